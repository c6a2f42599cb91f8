/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

/**
 * What one user did for another in a live room: gold given (a gift, a song, a red packet to the
 * anchor) or popularity (a like, a visit). The rankings (live/rankingList.json), contribution
 * lists (liveContributeList, contributeList), the home page's top contributors and the mini
 * card's given/received totals are sums over these. Kept in the table "liveContributions"
 * (id -> LiveContribution).
 */
public class LiveContribution {
    public static final int GIFT = 1;
    public static final int SONG = 2;
    public static final int RED_PACKET = 3;
    /** Popularity: a like (gold 0). */
    public static final int LIKE = 4;
    /** Popularity: a viewer came into the room for a show (gold 0). */
    public static final int VISIT = 5;

    public long id;
    public int kind;
    public long fromUserId;
    /** The anchor. */
    public long toUserId;
    public long roomId;
    public long gold;
    public long createTime;

    public boolean isGold() {
        return kind == GIFT || kind == SONG || kind == RED_PACKET;
    }
}
