/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An anchor's live room (直播间), made by the anchor's first startlive/createLiveRoom.json and
 * opened again by each later one. One per anchor: its id (the app's roomId: JPush tag
 * live_roomId_ID, every live/... call) and roomNumber (the iLive room, see LiveRoomHandler, whose
 * members are the room's audience) never change; the settings and the per-show figures are
 * those of the current (or last) show. Kept in the table "liveRooms" (id -> LiveRoom).
 */
public class LiveRoom {
    /** status: on air. */
    public static final int LIVE = 1;
    /** status: the show has ended (or never started). */
    public static final int ENDED = 0;

    /** type: anyone may enter. */
    public static final int PUBLIC = 1;
    /** type: entering asks for the password. */
    public static final int PRIVATE = 2;

    public long id;
    public int roomNumber;
    /** The anchor. */
    public long userId;

    public String description = "";
    /** The chosen category names, comma-separated (LiveTypeDto.name). */
    public String liveType = "";
    /** Cover URL. */
    public String image = "";
    public String province = "";
    public String city = "";
    public int type = PUBLIC;
    public String password = "";
    /** Where the anchor went live; 0 if unknown. */
    public double lng;
    public double lat;
    /** 1: the anchor's shop window (goods reminder) is shown in the room. */
    public int windowsStatus;

    public int status = ENDED;
    /** Start and end (ms) of the current or last show; endTime 0 while on air. */
    public long startTime;
    public long endTime;
    /** Gold received in the current or last show (gifts, songs, red packets to the anchor). */
    public long gold;
    /** The anchor's last anchorHeartbeat (ms). */
    public long anchorBeat;

    /** 禁言: user ids that may not comment (kept across shows). */
    public final Set<Long> shutUp = new LinkedHashSet<>();
    /** 拉黑 (kicked): user ids that may not enter (kept across shows). */
    public final Set<Long> black = new LinkedHashSet<>();

    /** The current show's viewers who asked for the room info: user id -> guestId. */
    public final Map<Long, Long> guests = new LinkedHashMap<>();
    /** guestId -> last guestHeartbeat (ms). */
    public final Map<Long, Long> guestBeats = new LinkedHashMap<>();
    /** user id -> times of this show's likes (ms), for the like limit. */
    public final Map<Long, List<Long>> likes = new LinkedHashMap<>();

    /** 连麦 queue of this show: user ids that applied (setLiveLink), in order. */
    public final List<Long> micQueue = new ArrayList<>();

    /** Songs chosen in this show: song id (User.songs of the anchor) -> times chosen. */
    public final Map<Long, Integer> songClicks = new LinkedHashMap<>();

    public boolean isLive() {
        return status == LIVE;
    }

    /** Minutes of the current show so far, or of the last show. */
    public long minutes(long now) {
        if (startTime == 0) {
            return 0;
        }
        long end = status == LIVE ? now : endTime;
        return Math.max(0, end - startTime) / 60000;
    }
}
