/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

/**
 * A comment on a post (api/media/comment.json, tiaotiaoDto.RateMediaDto). Replies have the
 * top-level comment as parentId (threads are two levels deep) and, when they answer a reply, the
 * name of the user answered as commentName.
 */
public class HotComment {
    public long id;
    public long mediaId;
    public long userId;
    /** 0 for a top-level comment. */
    public long parentId;
    public String commentName = "";
    public String content = "";
    public long createTime;
}
