/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A short video or picture post a user published (api/media/pay.json), shown in the video feed
 * (api/index/index.json) and on its page (api/index/mediaDetail.json). Kept by HotStore.
 */
public class HotMedia {
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PICTURE = 2;

    public long id;
    /** The author. */
    public long userId;
    public int type = TYPE_VIDEO;
    /** Cover URL. */
    public String mainImg = "";
    /** The video's URL, or the pictures' URLs comma-separated. */
    public String url = "";
    public String details = "";
    /** Seconds (15, 30, 60). */
    public int videoTime;
    /** Where it was published (LocaionActivity): area code, address; "0" / "" if not chosen. */
    public String areaId = "0";
    public String areaFullName = "";
    public double latitude;
    public double longitude;
    /** 1: the author's showcase goods are shown with it. */
    public int windowsStatus;
    /** Goods picked when publishing (also put in the author's showcase). */
    public final List<String> goodsIds = new ArrayList<>();
    public int playVolume;
    public int browsingAmount;
    /** Ids of the users who like it. */
    public final Set<Long> likes = new LinkedHashSet<>();
    public final List<HotComment> comments = new ArrayList<>();
    public long createTime;
    public boolean deleted;
}
