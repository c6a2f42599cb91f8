/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A red packet sent in a live room (live/sendRedPacket2Anchor.json, sendRedPacket2Group.json),
 * paid in gold by the sender. A group packet is split into num random shares that the room's
 * users grab one each; an anchor packet is one share that only the anchor grabs. What is not
 * grabbed within the config's expiryDate hours goes back to the sender. Kept in the table
 * "liveRedPackets" (id -> LiveRedPacket).
 */
public class LiveRedPacket {
    /** LiveRedPacketsDto.type: 群红包, for everyone in the room. */
    public static final int GROUP = 1;
    /** LiveRedPacketsDto.type: 主播红包, for the anchor only. */
    public static final int ANCHOR = 2;

    public long id;
    public long roomId;
    public long anchorId;
    /** The sender. */
    public long userId;
    public int type;
    public long amount;
    public String content = "";
    public long createTime;
    public long expireTime;
    /** Set once the rest went back to the sender. */
    public boolean expired;
    /** The shares not grabbed yet (gold each). */
    public final List<Long> shares = new ArrayList<>();
    /** Who grabbed how much, in order: user id -> gold. */
    public final Map<Long, Long> grabbed = new LinkedHashMap<>();

    public long rest() {
        long rest = 0;
        for (Long s : shares) {
            rest += s;
        }
        return rest;
    }
}
