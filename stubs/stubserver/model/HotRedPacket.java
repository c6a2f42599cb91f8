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
 * Gold a user put on a post for its viewers to pick up, in shares; each user picks up at most one
 * share. HEAT: a popularity packet (蹭人气红包, api/red_packet/sendHeatRedPacket.json), equal
 * shares of the unit price. RAIN: the packet published with the post (amountCoin, redPacketNum of
 * api/media/pay.json), the amount split into redPacketNum shares.
 */
public class HotRedPacket {
    public static final int HEAT = 1;
    public static final int RAIN = 2;

    public long id;
    public int kind = HEAT;
    public long mediaId;
    /** Who paid for it. */
    public long senderId;
    /** Gold in all. */
    public long total;
    /** The shares not picked up yet. */
    public final List<Long> shares = new ArrayList<>();
    /** user id -> gold picked up, in order. */
    public final Map<Long, Long> claims = new LinkedHashMap<>();
    public long createTime;

    public boolean hasShares() {
        return !shares.isEmpty();
    }
}
