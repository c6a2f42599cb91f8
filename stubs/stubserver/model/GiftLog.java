/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

/**
 * Gifts a user received (礼物流水, userOrder/getGifLog and getSumLog), written by
 * State.logGiftReceived. Kept in the table "giftLogs" (id -> GiftLog).
 */
public class GiftLog {
    public long id;
    /** Who received the gift. */
    public long userId;
    public long fromUserId;
    public String giftName;
    public int number;
    public long createTime;
}
