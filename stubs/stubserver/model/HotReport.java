/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

/**
 * A report of a post or a user for the operator (api/report/reportMedia.json,
 * api/media/reportmedia.json, api/userinfo/reportuser.json).
 */
public class HotReport {
    public long id;
    /** Who reported. */
    public long userId;
    /** The post reported (0 for a user report). */
    public long mediaId;
    /** The user reported (the post's author for a post). */
    public long reportedUserId;
    public String reason = "";
    public long createTime;
}
