/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Codes;
import stubserver.Handler;
import stubserver.Json;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.State;
import stubserver.StubError;
import stubserver.User;
import stubserver.model.DynamicComment;
import stubserver.model.DynamicPost;
import stubserver.model.LiveRoom;
import stubserver.model.NewsMessage;

/**
 * cn.melbelia.kozhibo.api.DynamicApi (live backend, router.live): posts (动态) with their labels,
 * likes, comments and forwards, following, and a user's home page; also MineApi's
 * dynamic/getDynamicsByUserId.json and dynamic/delDynamic.json, which read and change the same
 * posts.
 * <p>
 * Posts are DynamicPost (table "dynamicPosts"), comments DynamicComment ("dynamicComments"); the
 * labels are the seed's "dynamicLabels"; words of the seed's "blockWords" stop a post. A like, a
 * comment and a forward leave the other user a "my message" (State.postMyMessage); a follow, a
 * system message (State.follow).
 */
public class DynamicHandler extends Handler {
    public static final int POST_DELETED = 5000901;
    public static final int BLOCKED_WORDS = 5000902;
    public static final int BLACKED = 5000903;

    private static final String DATE = "yyyy-MM-dd HH:mm";

    public DynamicHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        router.live("dynamic/getDynamicLabel.json", this::getDynamicLabel);
        router.live("dynamic/getDynamicList.json", this::getDynamicList);
        router.live("dynamic/getDynamicDetail.json", this::getDynamicDetail);
        router.live("dynamic/sendDynamic.json", this::sendDynamic);
        router.live("dynamic/transpondDynamic.json", this::transpondDynamic);
        router.live("dynamic/support.json", this::support);
        router.live("dynamic/cancelSupport.json", this::cancelSupport);
        router.live("dynamic/getSupports.json", this::getSupports);
        router.live("dynamic/getComments.json", this::getComments);
        router.live("dynamic/setComment.json", this::setComment);
        router.live("dynamic/delComment.json", this::delComment);
        router.live("followfans/followUser.json", this::followUser);
        router.live("followfans/delFollow.json", this::delFollow);
        router.live("dynamic/userhomePage.json", this::userhomePage);
        // MineApi's paths on the same posts
        router.live("dynamic/getDynamicsByUserId.json", this::getDynamicsByUserId);
        router.live("dynamic/delDynamic.json", this::delDynamic);
    }

    // ---- labels and lists ----

    /** List<DynamicLabelDto>: the seed's labels. */
    private Reply getDynamicLabel(Request req) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : state.seedArray("dynamicLabels")) {
            JsonObject l = e.getAsJsonObject();
            list.add(Json.map("id", l.get("id").getAsInt(), "name", l.get("name").getAsString()));
        }
        return Reply.ok(list);
    }

    /**
     * type (1 newest, 2 hottest, 3 of the users one follows), labelId?, longitude, latitude,
     * pageNumber, pageSize -> DynamicListDto. Posts of users the reader blocked are left out.
     */
    private Reply getDynamicList(Request req) {
        final User me = req.user();
        int type = req.integer("type", 1);
        long labelId = req.lng("labelId", 0);
        double lat = req.dbl("latitude", 0);
        double lng = req.dbl("longitude", 0);
        List<DynamicPost> posts = new ArrayList<>();
        for (DynamicPost p : posts(state)) {
            if (p.deleted || state.isBlocked(me.id, p.uid) || (labelId != 0 && p.labelId != labelId)) {
                continue;
            }
            if (type == 3 && !state.isFollowing(me.id, p.uid)) {
                continue;
            }
            posts.add(p);
        }
        newestFirst(posts);
        if (type == 2) {
            Collections.sort(posts, new Comparator<DynamicPost>() {
                @Override
                public int compare(DynamicPost a, DynamicPost b) {
                    return Long.compare(heat(b), heat(a));
                }
            });
        }
        List<Object> list = new ArrayList<>();
        for (DynamicPost p : LiveHandler.page(posts, req.integer("pageNumber", 1), req.integer("pageSize", 10))) {
            list.add(dto(p, me, lat, lng));
        }
        return Reply.ok(list);
    }

    private long heat(DynamicPost p) {
        return p.supports.size() + commentsOf(p.id).size() + forwardCount(p.id);
    }

    /**
     * uid, pageNumber, pageSize -> DynamicListDto: the user's posts and forwards, newest first (also
     * for a guest, on a user's home page).
     */
    private Reply getDynamicsByUserId(Request req) {
        User me = req.userOrNull();
        long uid = req.lng("uid", 0);
        List<DynamicPost> posts = new ArrayList<>();
        for (DynamicPost p : posts(state)) {
            if (!p.deleted && p.uid == uid) {
                posts.add(p);
            }
        }
        newestFirst(posts);
        List<Object> list = new ArrayList<>();
        for (DynamicPost p : LiveHandler.page(posts, req.integer("pageNumber", 1), req.integer("pageSize", 10))) {
            list.add(dto(p, me, 0, 0));
        }
        return Reply.ok(list);
    }

    /** dynamicId -> DynamicListDto; a deleted post is refused. */
    private Reply getDynamicDetail(Request req) {
        User me = req.user();
        DynamicPost p = post(req.lng("dynamicId", 0));
        double[] pos = HomeHandler.position(state, me.id);
        return Reply.ok(dto(p, me, pos == null ? 0 : pos[0], pos == null ? 0 : pos[1]));
    }

    // ---- writing ----

    /**
     * images (comma-separated URLs), videos, videoImg, videoTime, location, labelId, contentText,
     * longitude, latitude: a new post. Blocked words stop it.
     */
    private Reply sendDynamic(Request req) {
        User me = req.user();
        String text = req.str("contentText", "");
        String images = req.str("images", "");
        String videos = req.str("videos", "");
        if (text.trim().isEmpty() && images.isEmpty() && videos.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "内容不能为空");
        }
        checkWords(text);
        DynamicPost p = newPost(me, req);
        p.contentText = text;
        p.images = images;
        p.videos = videos;
        p.videoImg = req.str("videoImg", "");
        p.videoTime = req.str("videoTime", "");
        p.location = req.str("location", "");
        return Reply.ok(Json.map());
    }

    /**
     * dynamicId, labelId, contentText, longitude, latitude: forwards the post. The forward keeps
     * the root post, and the forwarded forward if it was one.
     */
    private Reply transpondDynamic(Request req) {
        User me = req.user();
        DynamicPost target = post(req.lng("dynamicId", 0));
        String text = req.str("contentText", "");
        if (text.trim().isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "转发内容不能为空");
        }
        checkWords(text);
        DynamicPost p = newPost(me, req);
        p.contentText = text;
        p.originId = target.isForward() ? target.originId : target.id;
        p.recentlyId = target.isForward() ? target.id : 0;
        state.postMyMessage(target.uid, me.id, NewsMessage.TYPE_FORWARD, target.id, text);
        DynamicPost origin = (DynamicPost) state.table("dynamicPosts").get(p.originId);
        if (origin != null && origin.uid != target.uid) {
            state.postMyMessage(origin.uid, me.id, NewsMessage.TYPE_FORWARD, origin.id, text);
        }
        return Reply.ok(Json.map());
    }

    private DynamicPost newPost(User me, Request req) {
        DynamicPost p = new DynamicPost();
        p.id = state.nextId("dynamicPost", 1);
        p.uid = me.id;
        p.labelId = req.lng("labelId", 0);
        p.longitude = req.dbl("longitude", 0);
        p.latitude = req.dbl("latitude", 0);
        p.createTime = System.currentTimeMillis();
        if (p.latitude != 0 || p.longitude != 0) {
            HomeHandler.notePosition(state, me.id, p.latitude, p.longitude);
        }
        state.table("dynamicPosts").put(p.id, p);
        return p;
    }

    private void checkWords(String text) {
        String found = (String) LiveHandler.filter(state, text).get("blockContent");
        if (!found.isEmpty()) {
            throw new StubError(BLOCKED_WORDS, "内容包含敏感词：" + found);
        }
    }

    /** ids (comma-separated): deletes the user's own posts. */
    private Reply delDynamic(Request req) {
        User me = req.user();
        List<DynamicPost> list = new ArrayList<>();
        for (String s : req.need("ids").split(",")) {
            if (s.trim().isEmpty()) {
                continue;
            }
            DynamicPost p = post(parseId(s));
            if (p.uid != me.id) {
                throw new StubError(Codes.BAD_PARAM, "只能删除自己的动态");
            }
            list.add(p);
        }
        for (DynamicPost p : list) {
            p.deleted = true;
        }
        return Reply.ok(Json.map());
    }

    // ---- likes ----

    private Reply support(Request req) {
        User me = req.user();
        DynamicPost p = post(req.lng("dynamicId", 0));
        if (!p.supports.containsKey(me.id)) {
            p.supports.put(me.id, System.currentTimeMillis());
            state.postMyMessage(p.uid, me.id, NewsMessage.TYPE_LIKE, p.id, "赞了你的动态");
        }
        return Reply.ok(Json.map());
    }

    private Reply cancelSupport(Request req) {
        User me = req.user();
        post(req.lng("dynamicId", 0)).supports.remove(me.id);
        return Reply.ok(Json.map());
    }

    /** dynamicId, pageNumber, pageSize -> GetSupportDto: who liked it, latest first. */
    private Reply getSupports(Request req) {
        req.user();
        DynamicPost p = post(req.lng("dynamicId", 0));
        List<Long> ids = new ArrayList<>(p.supports.keySet());
        Collections.reverse(ids);
        List<Object> list = new ArrayList<>();
        for (Long id : LiveHandler.page(ids, req.integer("pageNumber", 1), req.integer("pageSize", 10))) {
            User u = state.userById(id);
            list.add(Json.map("uid", u.id, "avatar", u.avatar, "nickName", u.nickName));
        }
        return Reply.ok(list);
    }

    // ---- comments ----

    /** dynamicId, pageNumber, pageSize -> GetCommentsDto, latest first; enableDel on one's own. */
    private Reply getComments(Request req) {
        User me = req.user();
        DynamicPost p = post(req.lng("dynamicId", 0));
        List<DynamicComment> comments = commentsOf(p.id);
        Collections.reverse(comments);
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.CHINA);
        List<Object> list = new ArrayList<>();
        for (DynamicComment c : LiveHandler.page(comments, req.integer("pageNumber", 1), req.integer("pageSize", 10))) {
            User u = state.userById(c.uid);
            User reply = c.replyUid == 0 ? null : state.userById(c.replyUid);
            list.add(Json.map(
                    "avatar", u.avatar,
                    "contentText", c.contentText,
                    "createDate", format.format(new Date(c.createTime)),
                    "dynamicId", c.dynamicId,
                    "enableDel", c.uid == me.id ? 1 : 0,
                    "id", c.id,
                    "nickNime", u.nickName,
                    "replyAvatar", reply == null ? "" : reply.avatar,
                    "replyNickNime", reply == null ? "" : reply.nickName,
                    "replyUid", reply == null ? 0 : reply.id,
                    "uid", u.id));
        }
        return Reply.ok(list);
    }

    /** dynamicId, replyUid?, contentText: a comment, or a reply to replyUid. */
    private Reply setComment(Request req) {
        User me = req.user();
        DynamicPost p = post(req.lng("dynamicId", 0));
        String text = req.str("contentText", "");
        if (text.trim().isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "评论内容不能为空");
        }
        long replyUid = req.lng("replyUid", 0);
        if (replyUid != 0 && state.userById(replyUid) == null) {
            throw new StubError(Codes.NOT_FOUND, "回复的用户不存在");
        }
        DynamicComment c = new DynamicComment();
        c.id = state.nextId("dynamicComment", 1);
        c.dynamicId = p.id;
        c.uid = me.id;
        c.replyUid = replyUid;
        c.contentText = text;
        c.createTime = System.currentTimeMillis();
        state.table("dynamicComments").put(c.id, c);
        state.postMyMessage(p.uid, me.id, NewsMessage.TYPE_COMMENT, p.id, text);
        if (replyUid != 0 && replyUid != p.uid) {
            state.postMyMessage(replyUid, me.id, NewsMessage.TYPE_COMMENT, p.id, text);
        }
        return Reply.ok(Json.map());
    }

    /** id: deletes one's own comment. */
    private Reply delComment(Request req) {
        User me = req.user();
        DynamicComment c = (DynamicComment) state.table("dynamicComments").get(req.lng("id", 0));
        if (c == null) {
            throw new StubError(Codes.NOT_FOUND, "评论不存在");
        }
        if (c.uid != me.id) {
            throw new StubError(Codes.BAD_PARAM, "只能删除自己的评论");
        }
        state.table("dynamicComments").remove(c.id);
        return Reply.ok(Json.map());
    }

    // ---- following, home page ----

    /** uid: the user follows uid (both users' lists change). */
    private Reply followUser(Request req) {
        User me = req.user();
        User u = user(parseId(req.need("uid")));
        if (u.id == me.id) {
            throw new StubError(Codes.BAD_PARAM, "不能关注自己");
        }
        if (state.isBlocked(u.id, me.id)) {
            throw new StubError(BLACKED, "对方已将你拉黑，无法关注");
        }
        if (state.isBlocked(me.id, u.id)) {
            throw new StubError(BLACKED, "你已将对方拉黑，请先取消拉黑");
        }
        // State.follow tells the followed user (a system message, 新增粉丝).
        state.follow(me.id, u.id);
        return Reply.ok(Json.map());
    }

    /** uid: the user no longer follows uid. */
    private Reply delFollow(Request req) {
        User me = req.user();
        state.unfollow(me.id, user(parseId(req.need("uid"))).id);
        return Reply.ok(Json.map());
    }

    /** userId -> UserhomePageDto, as the user (or a guest) sees it. */
    private Reply userhomePage(Request req) {
        User me = req.userOrNull();
        User u = user(req.lng("userId", 0));
        LiveRoom r = LiveHandler.roomOfUser(state, u.id);
        boolean live = r != null && r.isLive();
        List<Object> top = new ArrayList<>();
        for (Map<String, Object> row : LiveHandler.page(
                LiveHandler.ranking(state, LiveHandler.RANK_GIVEN, u.id, 0, 0), 1, 3)) {
            top.add(Json.map("avatar", row.get("avatar")));
        }
        return Reply.ok(Json.map(
                "account", u.account,
                "appContribute", top,
                "avatar", u.avatar,
                "city", u.city,
                "emotionalState", u.emotionalState,
                "fans", state.followersOf(u.id).size(),
                "favouriteFeature", u.favouriteFeature,
                "follows", state.followingOf(u.id).size(),
                "isBlack", me != null && state.isBlocked(me.id, u.id) ? 1 : 2,
                "isFollow", me != null && state.isFollowing(me.id, u.id) ? 1 : 2,
                "isLive", live ? 1 : 0,
                "level", u.level,
                "myAttribute", u.myAttribute,
                "myFeature", u.myFeature,
                "myId", u.id,
                "myRole", u.myRole,
                "nickName", u.nickName,
                "privateRoom", r != null && r.type == LiveRoom.PRIVATE ? 1 : 0,
                "province", u.province,
                "roomId", r == null ? 0 : r.id,
                "roomPeople", live ? LiveHandler.viewerCount(state, r) : 0,
                "sex", u.sex,
                "sexType", u.sexType,
                "signature", u.signature));
    }

    // ---- the post as the app reads it ----

    /** DynamicListDto of p for the reader me (null: a guest) at (lat, lng) (0, 0 = unknown). */
    private Map<String, Object> dto(DynamicPost p, User me, double lat, double lng) {
        User author = state.userById(p.uid);
        SimpleDateFormat format = new SimpleDateFormat(DATE, Locale.CHINA);
        DynamicPost origin = p.originId == 0 ? null : (DynamicPost) state.table("dynamicPosts").get(p.originId);
        DynamicPost recently = p.recentlyId == 0 ? null : (DynamicPost) state.table("dynamicPosts").get(p.recentlyId);
        Map<String, Object> originBean;
        if (origin == null) {
            originBean = Json.map("originContextText", "", "originId", 0, "originImages", "", "originNickname", "",
                    "originUid", 0, "originVideos", "", "originVideoImg", "", "originVideotime", "");
        } else {
            User ou = state.userById(origin.uid);
            originBean = Json.map("originContextText", origin.contentText, "originId", origin.id,
                    "originImages", origin.images, "originNickname", ou.nickName, "originUid", ou.id,
                    "originVideos", origin.videos, "originVideoImg", origin.videoImg,
                    "originVideotime", origin.videoTime);
        }
        User ru = recently == null ? null : state.userById(recently.uid);
        String distance = "";
        if ((lat != 0 || lng != 0) && (p.latitude != 0 || p.longitude != 0)) {
            distance = String.format(Locale.US, "%.2f", HomeHandler.distanceKm(lat, lng, p.latitude, p.longitude));
        }
        boolean forwarded = false;
        for (DynamicPost f : posts(state)) {
            if (me != null && !f.deleted && f.uid == me.id && forwards(f, p.id)) {
                forwarded = true;
            }
        }
        return Json.map(
                "avatar", author.avatar,
                "commentCount", commentsOf(p.id).size(),
                "contentText", p.contentText,
                "createDate", format.format(new Date(p.createTime)),
                "distance", distance,
                "id", p.id,
                "images", p.images,
                "isFollow", me != null && state.isFollowing(me.id, p.uid) ? 1 : 2,
                "isSupport", me != null && p.supports.containsKey(me.id) ? 1 : 2,
                "isTranspond", forwarded ? 1 : 2,
                "label", labelName(p.labelId),
                "nickName", author.nickName,
                "originDynamic", originBean,
                "originDynamicStatus", origin == null ? 3 : origin.deleted ? 2 : 1,
                "recentlyDynamicStatus", recently == null ? 3 : recently.deleted ? 2 : 1,
                "recentlyId", recently == null ? 0 : recently.id,
                "recentlyNickName", ru == null ? "" : ru.nickName,
                "recentlyTranspond", recently == null ? "" : recently.contentText,
                "recentlyUid", ru == null ? 0 : ru.id,
                "supportCount", p.supports.size(),
                "transpondCount", forwardCount(p.id),
                "uid", String.valueOf(p.uid),
                "videoImg", p.videoImg,
                "videoTime", p.videoTime,
                "videos", p.videos);
    }

    private String labelName(long labelId) {
        for (JsonElement e : state.seedArray("dynamicLabels")) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("id").getAsLong() == labelId) {
                return l.get("name").getAsString();
            }
        }
        return "";
    }

    /** Forwards (not deleted) of post id itself. */
    private long forwardCount(long id) {
        long n = 0;
        for (DynamicPost f : posts(state)) {
            if (!f.deleted && forwards(f, id)) {
                n++;
            }
        }
        return n;
    }

    /** Whether f forwarded post id itself (not a forward of it). */
    private static boolean forwards(DynamicPost f, long id) {
        return f.recentlyId == id || (f.originId == id && f.recentlyId == 0);
    }

    private List<DynamicComment> commentsOf(long dynamicId) {
        List<DynamicComment> list = new ArrayList<>();
        for (Object o : state.table("dynamicComments").values()) {
            DynamicComment c = (DynamicComment) o;
            if (c.dynamicId == dynamicId) {
                list.add(c);
            }
        }
        return list;
    }

    public static List<DynamicPost> posts(State state) {
        List<DynamicPost> list = new ArrayList<>();
        for (Object o : state.table("dynamicPosts").values()) {
            list.add((DynamicPost) o);
        }
        return list;
    }

    private static void newestFirst(List<DynamicPost> posts) {
        Collections.sort(posts, new Comparator<DynamicPost>() {
            @Override
            public int compare(DynamicPost a, DynamicPost b) {
                return Long.compare(b.id, a.id);
            }
        });
    }

    /** The post, which must not be deleted. */
    private DynamicPost post(long id) {
        DynamicPost p = (DynamicPost) state.table("dynamicPosts").get(id);
        if (p == null || p.deleted) {
            throw new StubError(POST_DELETED, "该动态已删除");
        }
        return p;
    }

    private User user(long id) {
        User u = state.userById(id);
        if (u == null) {
            throw new StubError(Codes.NOT_FOUND, "用户不存在");
        }
        return u;
    }

    private static long parseId(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            throw new StubError(Codes.BAD_PARAM, "参数格式错误");
        }
    }
}
