/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

/**
 * A comment on a post (dynamic/setComment.json), or a reply to a user under it (replyUid). Kept in
 * the table "dynamicComments" (id -> DynamicComment).
 */
public class DynamicComment {
    public long id;
    public long dynamicId;
    public long uid;
    /** The user replied to; 0 for a comment on the post itself. */
    public long replyUid;
    public String contentText = "";
    public long createTime;
}
