/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A post (动态): written by dynamic/sendDynamic.json, or a forward (dynamic/transpondDynamic.json)
 * of another post. A forward keeps the root post it goes back to (originId) and, when it forwards
 * a forward, that forward (recentlyId). Deleted posts stay (deleted) so that forwards can say the
 * original is gone. Kept in the table "dynamicPosts" (id -> DynamicPost).
 */
public class DynamicPost {
    public long id;
    public long uid;
    public String contentText = "";
    /** Comma-separated image URLs. */
    public String images = "";
    public String videos = "";
    public String videoImg = "";
    public String videoTime = "";
    public String location = "";
    /** Id of the seed's "dynamicLabels" entry. */
    public long labelId;
    /** 0 if unknown. */
    public double longitude;
    public double latitude;
    public long createTime;
    public boolean deleted;

    /** Forwards: the root post; 0 for an original post. */
    public long originId;
    /** Forwards of a forward: the forward that was forwarded; 0 otherwise. */
    public long recentlyId;

    /** 赞: user id -> time (ms), in order. */
    public final Map<Long, Long> supports = new LinkedHashMap<>();

    public boolean isForward() {
        return originId != 0;
    }
}
