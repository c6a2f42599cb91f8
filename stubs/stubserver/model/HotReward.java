/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

/**
 * A gift sent to the author of a post (打赏, api/gift/tip.json): gold went from userId to
 * receiverId.
 */
public class HotReward {
    public long id;
    public long mediaId;
    public long userId;
    public long receiverId;
    public long giftId;
    public String giftName = "";
    public String giftImage = "";
    public int amount;
    /** Gold paid in all (price x amount). */
    public long gold;
    public long createTime;
}
