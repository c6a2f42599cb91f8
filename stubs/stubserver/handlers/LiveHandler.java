/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import stubserver.Codes;
import stubserver.Handler;
import stubserver.Json;
import stubserver.PushHandler;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.State;
import stubserver.StubError;
import stubserver.User;
import stubserver.model.LiveContribution;
import stubserver.model.LiveRedPacket;
import stubserver.model.LiveRoom;
import stubserver.model.MoneyLog;

/**
 * cn.melbelia.kozhibo.api.LiveApi (live backend, router.live): anchor applications, live rooms and
 * what happens in them (comments, likes, gifts, red packets, songs, connect-mic, moderation), the
 * room's contribution list and the share link.
 * <p>
 * A room is the anchor's LiveRoom (table "liveRooms"); its audience is the membership of the
 * iLive room of the same roomNumber (LiveRoomHandler), so a user counts as in the room once the
 * iLive stand-in has joined it. Room events reach the app through the JPush stand-in
 * (PushHandler): custom messages {"type":N,"content":...} to the tag live_roomId_ID (1 red packet,
 * 3 room closed), to live_anchorId_UID (2 red packet for the anchor) or to a user's alias
 * userId_UID (7 kicked, 8 muted). Gold moves between the users (User.gold), noted in the money
 * log, and every gift, song, red packet to the anchor, like and visit is a LiveContribution, from
 * which the rankings and contribution lists are summed.
 * <p>
 * An anchor application (startlive/sendLiveApplication.json) waits for the operator:
 * POST BASE + "operator/liveApplication" (userId, status = 3 passed | 2 refused | 4 banned) sets
 * User.liveApplyStatus; only an anchor (3) may go live, and a ban (4) ends a show on air (JPush
 * type 4). POST BASE + "operator/userStatus" (userId, status = 2 banned | 1 normal) bans an
 * account (JPush type 9 to its devices). The share links
 * (authuser/getshareurl.json, HomeApi's api/auths/getShareUrl.json) point to small pages served at
 * BASE + "share/live/ROOMID" and BASE + "share/media/MID".
 */
public class LiveHandler extends Handler {
    /** Refusals of the replacement's own choosing (the app shows msg). */
    public static final int NOT_ANCHOR = 5000801;
    public static final int NO_ROOM = 5000802;
    public static final int ROOM_REFUSED = 5000803;
    public static final int SHUT_UP = 5000804;
    public static final int NOT_ROOM_ANCHOR = 5000805;
    public static final int BAD_PASSWORD = 5000806;
    public static final int NO_PACKET = 5000807;

    /** The text the app looks for in closeLive's refusal (R.string.zhibo_not_exit) to close the room. */
    private static final String ROOM_NOT_LIVE = "直播不存在";

    private final Random random = new Random();

    public LiveHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        // anchor application
        router.live("startlive/getLiveApplication.json", this::getLiveApplication);
        router.live("startlive/sendLiveApplication.json", this::sendLiveApplication);
        router.live("startlive/getLiveArticle.json", this::getLiveArticle);
        router.root("operator/liveApplication", this::reviewApplication);
        router.root("operator/userStatus", this::userStatus);
        // rooms
        router.live("startlive/createLiveRoom.json", this::createLiveRoom);
        router.live("startlive/closeLive.json", this::closeLive);
        router.live("live/validateLiveRoomPass.json", this::validateLiveRoomPass);
        router.live("live/getLiveRoomInfo.json", this::getLiveRoomInfo);
        router.live("live/anchorHeartbeat.json", this::anchorHeartbeat);
        router.live("live/guestHeartbeat.json", this::guestHeartbeat);
        router.live("live/getLiveGuests.json", this::getLiveGuests);
        router.live("live/addLike.json", this::addLike);
        router.live("live/sendLiveComment.json", this::sendLiveComment);
        router.live("live/sendLiveLiveGuests.json", this::sendLiveLiveGuests);
        router.live("live/getRelation.json", this::getRelation);
        router.live("live/getMiniCard.json", this::getMiniCard);
        router.live("live/inform.json", this::inform);
        router.live("live/liveContributeList.json", this::liveContributeList);
        // moderation
        router.live("startlive/roomblack.json", this::roomblack);
        router.live("startlive/delBlackroom.json", this::delBlackroom);
        router.live("startlive/roomblackList.json", this::roomblackList);
        router.live("startlive/shutup.json", this::shutup);
        router.live("startlive/delShutup.json", this::delShutup);
        router.live("startlive/shutupList.json", this::shutupList);
        // gifts
        router.live("live/getLiveGif.json", this::getLiveGif);
        router.live("live/sentLiveGif.json", this::sentLiveGif);
        // red packets
        router.live("live/getRedPacketConfig.json", this::getRedPacketConfig);
        router.live("live/sendRedPacket2Anchor.json", this::sendRedPacket2Anchor);
        router.live("live/sendRedPacket2Group.json", this::sendRedPacket2Group);
        router.live("live/getLiveRedPacketsList.json", this::getLiveRedPacketsList);
        router.live("live/getLiveRedPackets.json", this::getLiveRedPackets);
        // connect mic
        router.live("live/getAnchorLiveLinks.json", this::getAnchorLiveLinks);
        router.live("live/getGuestLiveLinks.json", this::getGuestLiveLinks);
        router.live("live/getLiveLinkStatus.json", this::getLiveLinkStatus);
        router.live("live/setLiveLink.json", this::setLiveLink);
        router.live("live/startLiveLink.json", this::startLiveLink);
        router.live("live/closeLiveLink.json", this::closeLiveLink);
        // songs
        router.live("live/getLiveSongs.json", this::getLiveSongs);
        router.live("live/getGuestSongs.json", this::getGuestSongs);
        router.live("live/chooseLiveSong.json", this::chooseLiveSong);
        // share, recordings
        router.live("authuser/getshareurl.json", this::getShareUrl);
        router.live("authuser/getVideoByVid.json", this::getVideoByVid);
        router.rootPrefix("share", this::sharePage);
    }

    // ================================================================ anchor application

    /** Integer: User.liveApplyStatus (0 none, 1 under review, 2 refused, 3 anchor, 4 banned). */
    private Reply getLiveApplication(Request req) {
        return Reply.ok(req.user().liveApplyStatus);
    }

    /** name, sex, phone, idCard, image (ID photo URL): the application goes to review (1). */
    private Reply sendLiveApplication(Request req) {
        User u = req.user();
        if (u.liveApplyStatus == 1) {
            throw new StubError(ROOM_REFUSED, "您的申请正在审核中，请耐心等待");
        }
        if (u.liveApplyStatus == 3) {
            throw new StubError(ROOM_REFUSED, "您已经是主播了");
        }
        if (u.liveApplyStatus == 4) {
            throw new StubError(ROOM_REFUSED, "您已被禁播");
        }
        state.table("liveApplications").put(u.id, Json.map(
                "userId", u.id,
                "name", req.need("name"),
                "sex", req.str("sex", ""),
                "phone", req.need("phone"),
                "idCard", req.need("idCard"),
                "image", req.need("image"),
                "createTime", System.currentTimeMillis()));
        u.liveApplyStatus = 1;
        return Reply.ok(Json.map());
    }

    /** String: the live agreement (HTML) from the seed. */
    private Reply getLiveArticle(Request req) {
        JsonElement e = state.seed("liveArticle");
        return Reply.ok(e == null ? "" : e.getAsString());
    }

    /** The operator's review: userId, status (3 passed, 2 refused, 4 banned from live). */
    private Reply reviewApplication(Request req) {
        User u = state.userById(req.lng("userId", 0));
        if (u == null) {
            throw new StubError(Codes.NOT_FOUND, "用户不存在");
        }
        int status = req.integer("status", 3);
        if (status < 2 || status > 4) {
            throw new StubError(Codes.BAD_PARAM, "status只能是2、3、4");
        }
        u.liveApplyStatus = status;
        LiveRoom live = roomOfUser(state, u.id);
        if (status == 4 && live != null && live.isLive()) {
            // banned while on air: the show ends, the anchor and the viewers hear it (JPush type 4)
            endShow(live, 4, "主播已被封禁，直播已关闭");
        }
        String text = status == 3 ? "恭喜，您的主播申请已通过审核，快去开播吧！"
                : status == 2 ? "很抱歉，您的主播申请未通过审核，请核对资料后重新申请。"
                : "您的直播权限已被封禁。";
        state.postSystemMessage(u.id, "主播申请", text);
        return Reply.ok(Json.map("userId", u.id, "liveApplyStatus", u.liveApplyStatus));
    }

    // ================================================================ rooms

    /**
     * description, liveType, image, province, city, type (1 public, 2 password), password, lng,
     * lat, windowsStatus -> CreateLiveDto. Opens the anchor's room for a new show; the followers get a
     * notification (type startLive_&lt;roomId&gt;: the app opens the room).
     */
    private Reply createLiveRoom(Request req) {
        User u = req.user();
        if (u.liveApplyStatus == 4) {
            throw new StubError(NOT_ANCHOR, "您已被禁播");
        }
        if (u.liveApplyStatus != 3) {
            throw new StubError(NOT_ANCHOR, "您还不是主播，请先申请成为主播");
        }
        int type = req.integer("type", LiveRoom.PUBLIC);
        String password = req.str("password", "");
        if (type == LiveRoom.PRIVATE && password.trim().isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "请设置房间密码");
        }
        LiveRoom r = roomOfUser(state, u.id);
        if (r == null) {
            r = new LiveRoom();
            r.id = state.nextId("liveRoom", 1);
            r.roomNumber = (int) (100000 + r.id);
            r.userId = u.id;
            state.table("liveRooms").put(r.id, r);
        }
        r.description = req.str("description", "");
        r.liveType = req.str("liveType", "");
        r.image = req.str("image", "");
        r.province = req.str("province", "");
        r.city = req.str("city", "");
        r.type = type == LiveRoom.PRIVATE ? LiveRoom.PRIVATE : LiveRoom.PUBLIC;
        r.password = r.type == LiveRoom.PRIVATE ? password : "";
        r.lng = req.dbl("lng", 0);
        r.lat = req.dbl("lat", 0);
        r.windowsStatus = req.integer("windowsStatus", 0);
        // a new show
        long now = System.currentTimeMillis();
        r.status = LiveRoom.LIVE;
        r.startTime = now;
        r.endTime = 0;
        r.gold = 0;
        r.anchorBeat = now;
        r.guests.clear();
        r.guestBeats.clear();
        r.likes.clear();
        r.micQueue.clear();
        r.songClicks.clear();
        if (r.lat != 0 || r.lng != 0) {
            HomeHandler.notePosition(state, u.id, r.lat, r.lng);
        }
        // followers with the live reminder on (LiveMineHandler's "messageRemind", type3 0)
        for (Long f : state.followersOf(u.id)) {
            int[] remind = (int[]) state.table("messageRemind").get(f);
            if (remind == null || remind[2] == 0) {
                PushHandler.notifyAlias(state, "userId_" + f, "开播提醒", u.nickName + "开播啦，快来围观吧",
                        Json.GSON.toJson(Json.map("type", "startLive_" + r.id)));
            }
        }
        long guestId = guestIdOf(r, u.id);
        return Reply.ok(Json.map(
                "guestId", guestId,
                "id", r.id,
                "image", r.image,
                "isFollow", 2,
                "roomNumber", r.roomNumber,
                "userAvatar", u.avatar,
                "userId", u.id,
                "userName", u.nickName,
                "windowsStatus", r.windowsStatus));
    }

    /** roomId -> CloseLiveDto {gold, people}: the anchor ends the show. */
    private Reply closeLive(Request req) {
        User u = req.user();
        LiveRoom r = room(req.lng("roomId", 0));
        if (r.userId != u.id) {
            throw new StubError(NOT_ROOM_ANCHOR, "您不是该直播间的主播");
        }
        if (!r.isLive()) {
            throw new StubError(NO_ROOM, ROOM_NOT_LIVE);
        }
        endShow(r, 3, "直播已结束");
        return Reply.ok(Json.map("gold", r.gold, "people", LiveRoomHandler.visitorCount(state, r.roomNumber)));
    }

    /**
     * The show ends: the room's devices hear it (JPush type 3 closed, 4 the anchor banned); red
     * packets go on expiring.
     */
    private void endShow(LiveRoom r, int type, String text) {
        r.status = LiveRoom.ENDED;
        r.endTime = System.currentTimeMillis();
        r.micQueue.clear();
        pushToRoom(r, type, text);
    }

    /**
     * The operator bans (status 2) or restores (1) an account. A banned user can no longer log in,
     * and a device of theirs in a live room hears it (JPush type 9 to userId_ID) and leaves.
     */
    private Reply userStatus(Request req) {
        User u = user(req.lng("userId", 0));
        int status = req.integer("status", User.STATUS_BANNED);
        if (status != User.STATUS_NORMAL && status != User.STATUS_BANNED) {
            throw new StubError(Codes.BAD_PARAM, "status只能是1、2");
        }
        u.status = status;
        if (status == User.STATUS_BANNED) {
            PushHandler.pushToAlias(state, "userId_" + u.id, event(9, "您的账号已被封禁"), "");
        }
        return Reply.ok(Json.map("userId", u.id, "status", u.status));
    }

    /** id, password: may the user enter? Ended, kicked or a wrong password is refused. */
    private Reply validateLiveRoomPass(Request req) {
        User u = req.user();
        LiveRoom r = room(req.lng("id", 0));
        if (!r.isLive()) {
            throw new StubError(NO_ROOM, "直播已结束");
        }
        if (r.userId != u.id) {
            if (r.black.contains(u.id)) {
                throw new StubError(ROOM_REFUSED, "您已被主播移出直播间，无法进入");
            }
            if (r.type == LiveRoom.PRIVATE && !r.password.equals(req.str("password", ""))) {
                throw new StubError(BAD_PASSWORD, "房间密码错误");
            }
        }
        return Reply.ok(Json.map());
    }

    /**
     * id -> LiveRoomInfoDto. A viewer of a live room gets a guestId for the heartbeat (the first
     * time in a show counts as a visit: popularity for the anchor).
     */
    private Reply getLiveRoomInfo(Request req) {
        User u = req.user();
        LiveRoom r = room(req.lng("id", 0));
        User anchor = state.userById(r.userId);
        long guestId = 0;
        if (r.isLive()) {
            boolean first = !r.guests.containsKey(u.id);
            guestId = guestIdOf(r, u.id);
            if (first && u.id != r.userId) {
                contribute(LiveContribution.VISIT, u.id, r, 0);
            }
        }
        JsonElement notice = state.seed("liveRoomNotice");
        return Reply.ok(Json.map(
                "account", anchor.account,
                "guestId", guestId,
                "id", r.id,
                "image", r.image,
                "isFollow", state.isFollowing(u.id, r.userId) ? 1 : 2,
                "roomNumber", r.roomNumber,
                "userAvatar", anchor.avatar,
                "userId", anchor.id,
                "userName", anchor.nickName,
                "windowsStatus", r.windowsStatus,
                "gold", r.gold,
                "roomMes", notice == null ? "" : notice.getAsString(),
                "status", r.status,
                "type", r.type));
    }

    private Reply anchorHeartbeat(Request req) {
        User u = req.user();
        LiveRoom r = room(req.lng("roomId", 0));
        if (r.userId != u.id) {
            throw new StubError(NOT_ROOM_ANCHOR, "您不是该直播间的主播");
        }
        if (!r.isLive()) {
            throw new StubError(NO_ROOM, ROOM_NOT_LIVE);
        }
        long now = System.currentTimeMillis();
        r.anchorBeat = now;
        long guestId = req.lng("guestId", 0);
        if (r.guestBeats.containsKey(guestId)) {
            r.guestBeats.put(guestId, now);
        }
        return Reply.ok(Json.map());
    }

    private Reply guestHeartbeat(Request req) {
        req.user();
        long guestId = req.lng("guestId", 0);
        for (LiveRoom r : rooms(state)) {
            if (r.isLive() && r.guestBeats.containsKey(guestId)) {
                r.guestBeats.put(guestId, System.currentTimeMillis());
                return Reply.ok(Json.map());
            }
        }
        throw new StubError(NO_ROOM, ROOM_NOT_LIVE);
    }

    /** roomId -> LiveGuestsDto: who is in the iLive room now, how many, the show's gold. */
    private Reply getLiveGuests(Request req) {
        req.user();
        LiveRoom r = room(req.lng("roomId", 0));
        List<Object> guests = new ArrayList<>();
        int viewers = 0;
        for (User m : audience(r)) {
            guests.add(Json.map("avatar", m.avatar, "userId", m.id));
            if (m.id != r.userId) {
                viewers++;
            }
        }
        return Reply.ok(Json.map("guests", guests, "peopleTotal", viewers, "totalgold", r.gold));
    }

    /** anchorId, roomId: a like (popularity); more than the seed's liveLikeLimit answers 5000727. */
    private Reply addLike(Request req) {
        User u = req.user();
        LiveRoom r = liveRoom(req.lng("roomId", 0));
        JsonObject limit = state.seed("liveLikeLimit") == null ? new JsonObject()
                : state.seed("liveLikeLimit").getAsJsonObject();
        int count = limit.has("count") ? limit.get("count").getAsInt() : 5;
        long window = (limit.has("seconds") ? limit.get("seconds").getAsLong() : 60) * 1000;
        long now = System.currentTimeMillis();
        List<Long> times = r.likes.get(u.id);
        if (times == null) {
            times = new ArrayList<>();
            r.likes.put(u.id, times);
        }
        Iterator<Long> it = times.iterator();
        while (it.hasNext()) {
            if (it.next() <= now - window) {
                it.remove();
            }
        }
        if (times.size() >= count) {
            throw new StubError(Codes.LIKE_LIMIT, "点赞太频繁了，请稍后再试");
        }
        times.add(now);
        contribute(LiveContribution.LIKE, u.id, r, 0);
        return Reply.ok(Json.map());
    }

    /** roomId, content -> FilterCommentDto: the text with blocked words starred, and the words. */
    private Reply sendLiveComment(Request req) {
        User u = req.user();
        LiveRoom r = liveRoom(req.lng("roomId", 0));
        if (r.shutUp.contains(u.id)) {
            throw new StubError(SHUT_UP, "您已被主播禁言");
        }
        String content = req.need("content");
        return Reply.ok(filter(state, content));
    }

    /** content, account (the peer) -> FilterCommentDto, for a private message. */
    private Reply sendLiveLiveGuests(Request req) {
        User u = req.user();
        String content = req.need("content");
        User peer = userByAccount(state, req.need("account"));
        if (peer == null) {
            throw new StubError(Codes.NOT_FOUND, "用户不存在");
        }
        if (state.isBlocked(peer.id, u.id)) {
            throw new StubError(ROOM_REFUSED, "对方已将你拉黑，无法发送消息");
        }
        return Reply.ok(filter(state, content));
    }

    /**
     * accounts (comma-separated) -> FriendRelationDto per account, in the same order: isBlack 1
     * when the user has blocked it (else 0), isStranger 1 when the user does not follow it, 2 when
     * the user does (the message tab keeps only 1s apart, the strangers' list drops the 2s).
     */
    private Reply getRelation(Request req) {
        User u = req.user();
        List<Object> list = new ArrayList<>();
        for (String account : req.str("accounts", "").split(",")) {
            if (account.trim().isEmpty()) {
                continue;
            }
            User peer = userByAccount(state, account.trim());
            boolean black = peer != null && state.isBlocked(u.id, peer.id);
            boolean follows = peer != null && state.isFollowing(u.id, peer.id);
            list.add(Json.map("isBlack", black ? 1 : 0, "isStranger", follows ? 2 : 1));
        }
        return Reply.ok(list);
    }

    /** roomId, userId -> MiniCardDto. */
    private Reply getMiniCard(Request req) {
        User me = req.user();
        LiveRoom r = room(req.lng("roomId", 0));
        User u = user(req.lng("userId", 0));
        return Reply.ok(Json.map(
                "account", u.account,
                "avatar", u.avatar,
                "city", u.city,
                "fans", state.followersOf(u.id).size(),
                "follows", state.followingOf(u.id).size(),
                "getGif", goldReceived(state, u.id),
                "giveGif", goldGiven(state, u.id),
                "isFollow", state.isFollowing(me.id, u.id) ? 1 : 2,
                "isShutUp", r.shutUp.contains(u.id) ? 2 : 1,
                "level", u.level,
                "myId", u.id,
                "nickName", u.nickName,
                "sex", u.sex,
                "signature", u.signature,
                "songs", songNames(u)));
    }

    /** roomId, userId: a report, for the operator (table "liveReports"). */
    private Reply inform(Request req) {
        User me = req.user();
        LiveRoom r = room(req.lng("roomId", 0));
        User u = user(req.lng("userId", 0));
        if (u.id == me.id) {
            throw new StubError(Codes.BAD_PARAM, "不能举报自己");
        }
        long id = state.nextId("liveReport", 1);
        state.table("liveReports").put(id, Json.map("id", id, "roomId", r.id, "userId", u.id,
                "reporterId", me.id, "createTime", System.currentTimeMillis()));
        return Reply.ok(Json.map());
    }

    /** roomId, userId (the anchor), pageNumber, pageSize -> RankingDto: gold given this show. */
    private Reply liveContributeList(Request req) {
        req.user();
        LiveRoom r = room(req.lng("roomId", 0));
        long anchorId = req.lng("userId", r.userId);
        List<Map<String, Object>> rows = ranking(state, RANK_GIVEN, anchorId, r.id, r.startTime);
        return Reply.ok(page(rows, req.integer("pageNumber", 1), req.integer("pageSize", 10)));
    }

    // ================================================================ moderation

    /** userId, roomId: the anchor puts the user out (iLive kick, JPush type 7) and keeps them out. */
    private Reply roomblack(Request req) {
        LiveRoom r = anchorRoom(req);
        User u = target(req, r);
        r.black.add(u.id);
        r.micQueue.remove(u.id);
        LiveRoomHandler.kick(state, r.roomNumber, u.account);
        PushHandler.pushToAlias(state, "userId_" + u.id, event(7, u.nickName + "已被踢出房间"), "");
        return Reply.ok(Json.map());
    }

    private Reply delBlackroom(Request req) {
        LiveRoom r = anchorRoom(req);
        r.black.remove(req.lng("userId", 0));
        return Reply.ok(Json.map());
    }

    private Reply roomblackList(Request req) {
        LiveRoom r = anchorRoom(req);
        return Reply.ok(page(userRows(r.userId, r.black), req.integer("pageNumber", 1), req.integer("pageSize", 10)));
    }

    /** userId, roomId: the anchor mutes the user in the room (JPush type 8 tells them). */
    private Reply shutup(Request req) {
        LiveRoom r = anchorRoom(req);
        User u = target(req, r);
        r.shutUp.add(u.id);
        r.micQueue.remove(u.id);
        PushHandler.pushToAlias(state, "userId_" + u.id, event(8, u.nickName + "已被禁言"), "");
        return Reply.ok(Json.map());
    }

    private Reply delShutup(Request req) {
        LiveRoom r = anchorRoom(req);
        r.shutUp.remove(req.lng("userId", 0));
        return Reply.ok(Json.map());
    }

    private Reply shutupList(Request req) {
        LiveRoom r = anchorRoom(req);
        return Reply.ok(page(userRows(r.userId, r.shutUp), req.integer("pageNumber", 1), req.integer("pageSize", 10)));
    }

    /** The room of roomId, which must be the user's own. */
    private LiveRoom anchorRoom(Request req) {
        User u = req.user();
        LiveRoom r = room(req.lng("roomId", 0));
        if (r.userId != u.id) {
            throw new StubError(NOT_ROOM_ANCHOR, "只有主播可以管理直播间");
        }
        return r;
    }

    /** The user of the field userId, not the anchor. */
    private User target(Request req, LiveRoom r) {
        User u = user(req.lng("userId", 0));
        if (u.id == r.userId) {
            throw new StubError(Codes.BAD_PARAM, "不能对主播本人操作");
        }
        return u;
    }

    /** BlackListDto rows of the ids, latest first; isFollow as seen by viewer. */
    private List<Map<String, Object>> userRows(long viewer, Set<Long> ids) {
        List<Long> order = new ArrayList<>(ids);
        Collections.reverse(order);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Long id : order) {
            User u = state.userById(id);
            if (u != null) {
                rows.add(Json.map("avatar", u.avatar, "isFollow", state.isFollowing(viewer, u.id) ? 1 : 2,
                        "level", u.level, "nickName", u.nickName, "sex", u.sex, "signature", u.signature,
                        "uid", u.id));
            }
        }
        return rows;
    }

    // ================================================================ gifts

    /** List<LiveGifDto>: the seed's gifts grouped by their category (the tab name). */
    private Reply getLiveGif(Request req) {
        Map<String, List<Object>> pages = new LinkedHashMap<>();
        for (JsonElement e : state.seedArray("gifts")) {
            JsonObject g = e.getAsJsonObject();
            String category = g.has("category") ? g.get("category").getAsString() : "礼物";
            List<Object> gifts = pages.get(category);
            if (gifts == null) {
                gifts = new ArrayList<>();
                pages.put(category, gifts);
            }
            gifts.add(giftJson(g));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, List<Object>> p : pages.entrySet()) {
            list.add(Json.map("name", p.getKey(), "appLiveGifs", p.getValue()));
        }
        return Reply.ok(list);
    }

    private Map<String, Object> giftJson(JsonObject g) {
        String effects = g.has("effectsImage") ? g.get("effectsImage").getAsString() : "";
        return Json.map(
                "id", g.get("id").getAsLong(),
                "name", g.get("name").getAsString(),
                "image", state.fileUrl(g.get("image").getAsString()),
                "effectsImage", effects.isEmpty() ? "" : state.fileUrl(effects),
                "gold", g.get("gold").getAsInt(),
                "isContinue", g.has("isContinue") ? g.get("isContinue").getAsInt() : 0);
    }

    /**
     * roomId, gifId, num -> String: the gold the anchor received this show, after num gifts whose
     * price goes from the sender to the anchor. Too little gold answers 5000711.
     */
    private Reply sentLiveGif(Request req) {
        User u = req.user();
        LiveRoom r = liveRoom(req.lng("roomId", 0));
        if (r.userId == u.id) {
            throw new StubError(Codes.BAD_PARAM, "不能给自己送礼物");
        }
        long gifId = req.lng("gifId", 0);
        JsonObject gift = null;
        for (JsonElement e : state.seedArray("gifts")) {
            if (e.getAsJsonObject().get("id").getAsLong() == gifId) {
                gift = e.getAsJsonObject();
            }
        }
        if (gift == null) {
            throw new StubError(Codes.NOT_FOUND, "礼物不存在");
        }
        int num = req.integer("num", 1);
        if (num < 1) {
            throw new StubError(Codes.BAD_PARAM, "礼物数量错误");
        }
        long cost = gift.get("gold").getAsLong() * num;
        String name = gift.get("name").getAsString();
        User anchor = state.userById(r.userId);
        if (u.gold < cost) {
            throw new StubError(Codes.NO_GOLD_FOR_GIFT, "余额不足，请先充值");
        }
        moveGold(u, anchor, cost, "赠送礼物" + name + "x" + num, "收到礼物" + name + "x" + num);
        r.gold += cost;
        state.logGiftReceived(anchor.id, u.id, name, num);
        contribute(LiveContribution.GIFT, u.id, r, cost);
        return Reply.ok(String.valueOf(r.gold));
    }

    /**
     * from pays amount of gold (酷币) to to, whose earnings (User.balance: 收益, withdrawn or
     * exchanged in the account screens) grow by it; both see it in the money log; both gain experience.
     */
    private void moveGold(User from, User to, long amount, String fromText, String toText) {
        from.gold -= amount;
        to.balance = to.balance.add(BigDecimal.valueOf(amount));
        state.logMoney(from.id, MoneyLog.GOLD, BigDecimal.valueOf(-amount), fromText);
        state.logMoney(to.id, MoneyLog.BALANCE, BigDecimal.valueOf(amount), toText);
        state.addExperience(from, amount);
        state.addExperience(to, amount);
    }

    // ================================================================ red packets

    /** List<RedPacketConfigDto>: [0] the anchor packet's limits, [1] the group packet's. */
    private Reply getRedPacketConfig(Request req) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : state.seedArray("redPacketConfig")) {
            JsonObject c = e.getAsJsonObject();
            list.add(Json.map("minimum", c.get("minimum").getAsBigDecimal(),
                    "maximum", c.get("maximum").getAsBigDecimal(),
                    "redCount", c.get("redCount").getAsInt(),
                    "expiryDate", c.get("expiryDate").getAsInt()));
        }
        return Reply.ok(list);
    }

    /** roomId, amountMoney, anchorId, content: a packet only the anchor may open. */
    private Reply sendRedPacket2Anchor(Request req) {
        User u = req.user();
        LiveRoom r = packetRoom(req);
        if (r.userId == u.id) {
            throw new StubError(Codes.BAD_PARAM, "不能给自己发红包");
        }
        long amount = packetAmount(req, 0);
        LiveRedPacket p = newPacket(u, r, LiveRedPacket.ANCHOR, amount, req.str("content", ""));
        p.shares.add(amount);
        PushHandler.pushToTag(state, "live_anchorId_" + r.userId, event(2, u.nickName + "给主播发了一个红包"), "");
        return Reply.ok(String.valueOf(p.id));
    }

    /** roomId, amountMoney, anchorId, content, num: num random shares for the room. */
    private Reply sendRedPacket2Group(Request req) {
        User u = req.user();
        LiveRoom r = packetRoom(req);
        long amount = packetAmount(req, 1);
        int num = req.integer("num", 0);
        JsonObject config = config(1);
        int minCount = config.get("redCount").getAsInt();
        if (num < minCount) {
            throw new StubError(Codes.BAD_PARAM, "红包个数不能少于" + minCount + "个");
        }
        if (num > amount) {
            throw new StubError(Codes.BAD_PARAM, "红包金额不能少于红包个数");
        }
        LiveRedPacket p = newPacket(u, r, LiveRedPacket.GROUP, amount, req.str("content", ""));
        long rest = amount;
        for (int left = num; left > 1; left--) {
            long upper = Math.min(rest - (left - 1), Math.max(1, 2 * (rest / left)));
            long share = 1 + (long) (random.nextDouble() * upper);
            share = Math.min(share, upper);
            p.shares.add(share);
            rest -= share;
        }
        p.shares.add(rest);
        Collections.shuffle(p.shares, random);
        pushToRoom(r, 1, u.nickName + "发了一个红包");
        return Reply.ok(String.valueOf(p.id));
    }

    private LiveRoom packetRoom(Request req) {
        LiveRoom r = liveRoom(req.lng("roomId", 0));
        if (req.has("anchorId") && req.lng("anchorId", 0) != r.userId) {
            throw new StubError(Codes.BAD_PARAM, "主播信息错误");
        }
        return r;
    }

    /** amountMoney (whole gold) within config index's limits. */
    private long packetAmount(Request req, int index) {
        long amount;
        try {
            amount = new BigDecimal(req.need("amountMoney").trim()).longValueExact();
        } catch (ArithmeticException | NumberFormatException e) {
            throw new StubError(Codes.BAD_PARAM, "红包金额必须是整数");
        }
        JsonObject config = config(index);
        if (amount < config.get("minimum").getAsLong()) {
            throw new StubError(Codes.BAD_PARAM, "红包总金额不能低于" + config.get("minimum").getAsString());
        }
        if (amount > config.get("maximum").getAsLong()) {
            throw new StubError(Codes.BAD_PARAM, "红包总金额不能高于" + config.get("maximum").getAsString());
        }
        return amount;
    }

    private JsonObject config(int index) {
        return state.seedArray("redPacketConfig").get(index).getAsJsonObject();
    }

    /** The sender pays; too little gold answers 5000716. */
    private LiveRedPacket newPacket(User u, LiveRoom r, int type, long amount, String content) {
        if (u.gold < amount) {
            throw new StubError(Codes.BALANCE_TOO_LOW_RED_PACKET, "余额不足，请先充值");
        }
        u.gold -= amount;
        state.logMoney(u.id, MoneyLog.GOLD, BigDecimal.valueOf(-amount),
                type == LiveRedPacket.ANCHOR ? "发送主播红包" : "发送直播间红包");
        LiveRedPacket p = new LiveRedPacket();
        p.id = state.nextId("liveRedPacket", 1);
        p.roomId = r.id;
        p.anchorId = r.userId;
        p.userId = u.id;
        p.type = type;
        p.amount = amount;
        p.content = content.trim().isEmpty() ? "恭喜发财，大吉大利" : content;
        p.createTime = System.currentTimeMillis();
        int hours = config(type == LiveRedPacket.ANCHOR ? 0 : 1).get("expiryDate").getAsInt();
        p.expireTime = p.createTime + hours * 3600L * 1000L;
        state.table("liveRedPackets").put(p.id, p);
        return p;
    }

    /**
     * pageSize, pageNumber, roomId -> LiveRedPacketsDto: the room's packets the user may still
     * open (not emptied, not expired, not opened by them yet; anchor packets for the anchor only).
     */
    private Reply getLiveRedPacketsList(Request req) {
        User u = req.user();
        long roomId = req.lng("roomId", 0);
        expirePackets();
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Object> all = new ArrayList<>(state.table("liveRedPackets").values());
        Collections.reverse(all);
        for (Object o : all) {
            LiveRedPacket p = (LiveRedPacket) o;
            if (p.roomId == roomId && !p.expired && !p.shares.isEmpty() && !p.grabbed.containsKey(u.id)
                    && (p.type == LiveRedPacket.GROUP || p.anchorId == u.id)) {
                User sender = state.userById(p.userId);
                rows.add(Json.map("amountMoney", String.valueOf(p.amount), "anchorId", p.anchorId,
                        "content", p.content, "id", p.id, "redId", p.id, "roomId", p.roomId, "type", p.type,
                        "userAvatar", sender.avatar, "userId", sender.id, "userName", sender.nickName));
            }
        }
        return Reply.ok(page(rows, req.integer("pageNumber", 1), req.integer("pageSize", 10)));
    }

    /**
     * roomId, redId, id, sendUserId, type, anchorId -> OpenRedPacketDto: opens the packet (one
     * share per user, gold to the user) and answers who got how much. Type 3 is a platform packet
     * of the seed's "platformRedPackets": each account claims it once, its amount goes to
     * User.balance (claims in the table "platformRedPacketClaims", "packetId/userId" -> amount).
     */
    private Reply getLiveRedPackets(Request req) {
        User u = req.user();
        long id = req.has("id") && req.lng("id", 0) != 0 ? req.lng("id", 0) : req.lng("redId", 0);
        if (req.integer("type", 0) == 3) {
            return claimPlatformPacket(u, id);
        }
        expirePackets();
        LiveRedPacket p = (LiveRedPacket) state.table("liveRedPackets").get(id);
        if (p == null) {
            throw new StubError(NO_PACKET, "红包不存在");
        }
        boolean mayOpen = p.type == LiveRedPacket.GROUP || p.anchorId == u.id;
        if (mayOpen && !p.expired && !p.shares.isEmpty() && !p.grabbed.containsKey(u.id)) {
            long share = p.shares.remove(0);
            p.grabbed.put(u.id, share);
            u.gold += share;
            state.logMoney(u.id, MoneyLog.GOLD, BigDecimal.valueOf(share), "领取直播间红包");
            if (p.type == LiveRedPacket.ANCHOR) {
                LiveRoom r = (LiveRoom) state.table("liveRooms").get(p.roomId);
                if (r != null && r.isLive()) {
                    r.gold += share;
                }
                if (r != null) {
                    contribute(LiveContribution.RED_PACKET, p.userId, r, share);
                }
                state.addExperience(state.userById(p.userId), share);
                state.addExperience(u, share);
            }
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, Long> g : p.grabbed.entrySet()) {
            User w = state.userById(g.getKey());
            list.add(Json.map("money", BigDecimal.valueOf(g.getValue()), "userId", String.valueOf(w.id),
                    "userName", w.nickName, "userAvatar", w.avatar));
        }
        return Reply.ok(list);
    }

    private Reply claimPlatformPacket(User u, long id) {
        JsonObject packet = null;
        for (JsonElement e : state.seedArray("platformRedPackets")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) {
                packet = e.getAsJsonObject();
            }
        }
        if (packet == null) {
            throw new StubError(NO_PACKET, "红包不存在");
        }
        Map<Object, Object> claims = state.table("platformRedPacketClaims");
        String key = id + "/" + u.id;
        if (!claims.containsKey(key)) {
            BigDecimal amount = packet.get("amount").getAsBigDecimal();
            claims.put(key, amount);
            u.balance = u.balance.add(amount);
            state.logMoney(u.id, MoneyLog.BALANCE, amount, "领取" + packet.get("content").getAsString());
        }
        List<Object> list = new ArrayList<>();
        list.add(Json.map("money", claims.get(key), "userId", String.valueOf(u.id),
                "userName", u.nickName, "userAvatar", u.avatar));
        return Reply.ok(list);
    }

    /** Packets past their time give what is left back to the sender. */
    private void expirePackets() {
        long now = System.currentTimeMillis();
        for (Object o : state.table("liveRedPackets").values()) {
            LiveRedPacket p = (LiveRedPacket) o;
            if (!p.expired && p.expireTime <= now) {
                p.expired = true;
                long rest = p.rest();
                p.shares.clear();
                if (rest > 0) {
                    User sender = state.userById(p.userId);
                    sender.gold += rest;
                    state.logMoney(sender.id, MoneyLog.GOLD, BigDecimal.valueOf(rest), "红包过期退回");
                }
            }
        }
    }

    // ================================================================ connect mic

    /**
     * roomId, anchorId, pageNumber, pageSize -> MicLiveUserInfoDto: the room's viewers (those who
     * applied first, in order) and the user on the mic now (video up in the iLive room), if any.
     */
    private Reply getAnchorLiveLinks(Request req) {
        req.user();
        LiveRoom r = liveRoom(req.lng("roomId", 0));
        List<User> present = audience(r);
        List<User> order = new ArrayList<>();
        for (Long id : r.micQueue) {
            User u = state.userById(id);
            if (present.contains(u)) {
                order.add(u);
            }
        }
        for (User u : present) {
            if (u.id != r.userId && !order.contains(u)) {
                order.add(u);
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : order) {
            rows.add(micUser(r, u));
        }
        Map<String, Object> linkuser = null;
        User anchor = state.userById(r.userId);
        for (String account : LiveRoomHandler.videoMembers(state, r.roomNumber)) {
            User v = userByAccount(state, account);
            if (v != null && v.id != anchor.id && linkuser == null) {
                linkuser = Json.map("account", v.account, "nickName", v.nickName, "userId", v.id);
            }
        }
        return Reply.ok(Json.map("linkuser", linkuser,
                "users", page(rows, req.integer("pageNumber", 1), req.integer("pageSize", 10))));
    }

    /** roomId, anchorId, pageNumber, pageSize -> GuestMicLiveUserInfoDto: the queue, the user's place. */
    private Reply getGuestLiveLinks(Request req) {
        User me = req.user();
        LiveRoom r = liveRoom(req.lng("roomId", 0));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Long id : r.micQueue) {
            rows.add(micUser(r, state.userById(id)));
        }
        int sort = r.micQueue.indexOf(me.id) + 1;
        return Reply.ok(Json.map("sort", sort,
                "users", page(rows, req.integer("pageNumber", 1), req.integer("pageSize", 10))));
    }

    /** MicLiveUserInfoDto.UsersBean; follow as the anchor sees it. */
    private Map<String, Object> micUser(LiveRoom r, User u) {
        return Json.map("account", u.account, "avatar", u.avatar,
                "follow", state.isFollowing(r.userId, u.id) ? 1 : 0, "userId", u.id, "userName", u.nickName);
    }

    /** roomId, userId -> MicLiveStatusDto: 0 not queued, 1 may not apply (muted), 2 queued. */
    private Reply getLiveLinkStatus(Request req) {
        req.user();
        LiveRoom r = room(req.lng("roomId", 0));
        long userId = req.lng("userId", 0);
        int status = r.shutUp.contains(userId) ? 1 : r.micQueue.contains(userId) ? 2 : 0;
        return Reply.ok(Json.map("linkStatus", status));
    }

    /** roomId, anchorId: the user applies to connect (joins the queue). */
    private Reply setLiveLink(Request req) {
        User me = req.user();
        LiveRoom r = liveRoom(req.lng("roomId", 0));
        if (me.id == r.userId) {
            throw new StubError(Codes.BAD_PARAM, "主播不能申请连麦");
        }
        if (r.shutUp.contains(me.id)) {
            throw new StubError(SHUT_UP, "您没有抢麦的权限");
        }
        if (!r.micQueue.contains(me.id)) {
            r.micQueue.add(me.id);
        }
        return Reply.ok(Json.map());
    }

    /** roomId, userId -> String (the user's account): the anchor invites the user to the mic. */
    private Reply startLiveLink(Request req) {
        User me = req.user();
        LiveRoom r = liveRoom(req.lng("roomId", 0));
        if (me.id != r.userId) {
            throw new StubError(NOT_ROOM_ANCHOR, "只有主播可以发起连麦");
        }
        User u = user(req.lng("userId", 0));
        if (!audience(r).contains(u) || u.id == r.userId) {
            throw new StubError(Codes.BAD_PARAM, "该用户已不在直播间");
        }
        r.micQueue.remove(u.id);
        return Reply.ok(u.account);
    }

    /** roomId, userId: the anchor drops the user's link, or the user withdraws. */
    private Reply closeLiveLink(Request req) {
        User me = req.user();
        LiveRoom r = room(req.lng("roomId", 0));
        long userId = req.lng("userId", 0);
        if (me.id != r.userId && me.id != userId) {
            throw new StubError(NOT_ROOM_ANCHOR, "无权操作");
        }
        r.micQueue.remove(userId);
        return Reply.ok(Json.map());
    }

    // ================================================================ songs

    /** userId (the anchor) -> GuestSongDto: the anchor's songs, price, times chosen this show. */
    private Reply getLiveSongs(Request req) {
        req.user();
        User anchor = user(req.lng("userId", 0));
        LiveRoom r = roomOfUser(state, anchor.id);
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, String> s : anchor.songs.entrySet()) {
            list.add(song(r, s.getKey(), s.getValue()));
        }
        return Reply.ok(list);
    }

    /** roomId -> GuestSongDto: the songs the audience chose this show, most wanted first. */
    private Reply getGuestSongs(Request req) {
        req.user();
        final LiveRoom r = room(req.lng("roomId", 0));
        User anchor = state.userById(r.userId);
        List<Long> ids = new ArrayList<>();
        for (Long id : r.songClicks.keySet()) {
            if (anchor.songs.containsKey(id)) {
                ids.add(id);
            }
        }
        Collections.sort(ids, new Comparator<Long>() {
            @Override
            public int compare(Long a, Long b) {
                return Integer.compare(r.songClicks.get(b), r.songClicks.get(a));
            }
        });
        List<Object> list = new ArrayList<>();
        for (Long id : ids) {
            list.add(song(r, id, anchor.songs.get(id)));
        }
        return Reply.ok(list);
    }

    private Map<String, Object> song(LiveRoom r, long id, String name) {
        Integer clicks = r == null || !r.isLive() ? null : r.songClicks.get(id);
        return Json.map("clickTotal", clicks == null ? 0 : clicks, "gold", songPrice(), "id", id,
                "songName", name);
    }

    private long songPrice() {
        JsonElement e = state.seed("songPrice");
        return e == null ? 10 : e.getAsLong();
    }

    /** roomId, id (the song) -> String: the show's gold after the price went to the anchor. */
    private Reply chooseLiveSong(Request req) {
        User u = req.user();
        LiveRoom r = liveRoom(req.lng("roomId", 0));
        if (u.id == r.userId) {
            throw new StubError(Codes.BAD_PARAM, "不能给自己点歌");
        }
        User anchor = state.userById(r.userId);
        long id = req.lng("id", 0);
        String name = anchor.songs.get(id);
        if (name == null) {
            throw new StubError(Codes.NOT_FOUND, "歌曲不存在");
        }
        long price = songPrice();
        if (u.gold < price) {
            throw new StubError(Codes.NO_GOLD_FOR_GIFT, "余额不足，请先充值");
        }
        moveGold(u, anchor, price, "点歌《" + name + "》", "被点歌《" + name + "》");
        r.gold += price;
        Integer clicks = r.songClicks.get(id);
        r.songClicks.put(id, clicks == null ? 1 : clicks + 1);
        contribute(LiveContribution.SONG, u.id, r, price);
        return Reply.ok(String.valueOf(r.gold));
    }

    // ================================================================ share, recordings

    /** roomId (0: the user's own room) -> String: the room's share page. */
    private Reply getShareUrl(Request req) {
        User u = req.user();
        long roomId = req.lng("roomId", 0);
        if (roomId == 0) {
            LiveRoom own = roomOfUser(state, u.id);
            roomId = own == null ? 0 : own.id;
        }
        return Reply.ok(state.baseUrl + "share/live/" + roomId);
    }

    /** vid -> GetVideoDto: the recording the iLive stand-in stored (table "liveRecords"). */
    @SuppressWarnings("unchecked")
    private Reply getVideoByVid(Request req) {
        req.user();
        Map<String, Object> rec = (Map<String, Object>) state.table("liveRecords").get(req.need("vid"));
        if (rec == null) {
            throw new StubError(Codes.NOT_FOUND, "视频不存在");
        }
        List<Object> playSet = new ArrayList<>();
        playSet.add(Json.map("url", rec.get("url")));
        List<Object> list = new ArrayList<>();
        list.add(Json.map("duration", String.valueOf(rec.get("duration")), "playSet", playSet));
        return Reply.ok(list);
    }

    /** GET share/live/ROOMID, share/media/MID: the page a shared link opens. */
    private Reply sharePage(Request req) {
        String[] parts = req.subPath.split("/");
        String title = "分享";
        String body = "内容不存在";
        if (parts.length == 2 && "live".equals(parts[0])) {
            LiveRoom r = (LiveRoom) state.table("liveRooms").get(parseLong(parts[1]));
            if (r != null) {
                User anchor = state.userById(r.userId);
                title = anchor.nickName + "的直播间";
                body = r.isLive() ? anchor.nickName + "正在直播：" + r.description + "，快来围观吧！"
                        : anchor.nickName + "的直播已结束，下次早点来哦。";
            }
        } else if (parts.length == 2 && "media".equals(parts[0])) {
            title = "精彩视频";
            body = "视频编号 " + parts[1] + "，打开App观看完整内容。";
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body><h3>"
                + escape(title) + "</h3><p>" + escape(body) + "</p></body></html>";
        return Reply.raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ================================================================ helpers (also for the Home and Dynamic handlers)

    /** All rooms. */
    public static List<LiveRoom> rooms(State state) {
        List<LiveRoom> list = new ArrayList<>();
        for (Object o : state.table("liveRooms").values()) {
            list.add((LiveRoom) o);
        }
        return list;
    }

    /** The user's room, or null if the user never went live. */
    public static LiveRoom roomOfUser(State state, long userId) {
        for (LiveRoom r : rooms(state)) {
            if (r.userId == userId) {
                return r;
            }
        }
        return null;
    }

    /** Viewers in the room now (the iLive room's members, without the anchor). */
    public static int viewerCount(State state, LiveRoom r) {
        int n = 0;
        for (String account : LiveRoomHandler.members(state, r.roomNumber)) {
            User u = userByAccount(state, account);
            if (u != null && u.id != r.userId) {
                n++;
            }
        }
        return n;
    }

    /** The iLive room's members now as users (the anchor first when present). */
    private List<User> audience(LiveRoom r) {
        List<User> list = new ArrayList<>();
        for (String account : LiveRoomHandler.members(state, r.roomNumber)) {
            User u = userByAccount(state, account);
            if (u != null) {
                list.add(u);
            }
        }
        return list;
    }

    /**
     * HitLiveDto.AppliveRoomsBean of a room (also NearByLiveDto's room fields), isFollow as the
     * viewer (null: a guest) sees it.
     */
    public static Map<String, Object> roomBean(State state, LiveRoom r, User viewer) {
        User anchor = state.userById(r.userId);
        long now = System.currentTimeMillis();
        return Json.map(
                "account", anchor.account,
                "city", r.city,
                "description", r.description,
                "guestId", 0,
                "id", r.id,
                "image", r.image,
                "isFollow", viewer != null && state.isFollowing(viewer.id, anchor.id) ? 1 : 2,
                "liveType", r.liveType,
                "people", r.isLive() ? LiveRoomHandler.visitorCount(state, r.roomNumber) : 0,
                "roomNumber", r.roomNumber,
                "songs", songNames(anchor),
                "status", r.status,
                "timeLong", r.minutes(now),
                "type", r.type,
                "userAvatar", anchor.avatar,
                "userId", anchor.id,
                "userName", anchor.nickName,
                "windowsStatus", r.windowsStatus);
    }

    /** The user's song names, comma-separated ("" if none). */
    public static String songNames(User u) {
        StringBuilder sb = new StringBuilder();
        for (String name : u.songs.values()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(name);
        }
        return sb.toString();
    }

    /**
     * FilterCommentDto of a text: {content: the text with each of the seed's blockWords replaced
     * by stars, blockContent: the words found, comma-separated ("" if none)}.
     */
    public static Map<String, Object> filter(State state, String text) {
        Set<String> found = new LinkedHashSet<>();
        String content = text;
        for (JsonElement e : state.seedArray("blockWords")) {
            String word = e.getAsString();
            if (!word.isEmpty() && content.contains(word)) {
                found.add(word);
                StringBuilder stars = new StringBuilder();
                for (int i = 0; i < word.length(); i++) {
                    stars.append('*');
                }
                content = content.replace(word, stars.toString());
            }
        }
        return Json.map("content", content, "blockContent", String.join(",", found));
    }

    /** Total gold the user received in live rooms (gifts, songs, red packets to them as anchor). */
    public static long goldReceived(State state, long userId) {
        long sum = 0;
        for (LiveContribution c : contributions(state)) {
            if (c.isGold() && c.toUserId == userId) {
                sum += c.gold;
            }
        }
        return sum;
    }

    /** Total gold the user gave in live rooms. */
    public static long goldGiven(State state, long userId) {
        long sum = 0;
        for (LiveContribution c : contributions(state)) {
            if (c.isGold() && c.fromUserId == userId) {
                sum += c.gold;
            }
        }
        return sum;
    }

    public static List<LiveContribution> contributions(State state) {
        List<LiveContribution> list = new ArrayList<>();
        for (Object o : state.table("liveContributions").values()) {
            list.add((LiveContribution) o);
        }
        return list;
    }

    /** live/rankingList.json's type: 贡献榜, the users who gave the most gold. */
    public static final int RANK_GIVEN = 1;
    /** 人气榜: the anchors with the most likes and visits. */
    public static final int RANK_POPULARITY = 2;
    /** 收入榜: the anchors who received the most gold. */
    public static final int RANK_RECEIVED = 3;

    /**
     * A ranking (RANK_GIVEN, RANK_POPULARITY, RANK_RECEIVED) as RankingDto rows (uid, avatar,
     * nickName, level, amount), largest first. toUserId (0 = anyone) and roomId (0 = any room)
     * narrow it; only contributions from since (ms) on count.
     */
    public static List<Map<String, Object>> ranking(State state, int rankType, long toUserId, long roomId, long since) {
        final Map<Long, Long> sums = new LinkedHashMap<>();
        for (LiveContribution c : contributions(state)) {
            if (c.createTime < since || (toUserId != 0 && c.toUserId != toUserId)
                    || (roomId != 0 && c.roomId != roomId)) {
                continue;
            }
            long key;
            long amount;
            if (rankType == RANK_GIVEN) {
                if (!c.isGold()) {
                    continue;
                }
                key = c.fromUserId;
                amount = c.gold;
            } else if (rankType == RANK_POPULARITY) {
                if (c.isGold()) {
                    continue;
                }
                key = c.toUserId;
                amount = 1;
            } else {
                if (!c.isGold()) {
                    continue;
                }
                key = c.toUserId;
                amount = c.gold;
            }
            Long old = sums.get(key);
            sums.put(key, old == null ? amount : old + amount);
        }
        List<Long> ids = new ArrayList<>(sums.keySet());
        Collections.sort(ids, new Comparator<Long>() {
            @Override
            public int compare(Long a, Long b) {
                return Long.compare(sums.get(b), sums.get(a));
            }
        });
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Long id : ids) {
            User u = state.userById(id);
            if (u != null) {
                rows.add(Json.map("uid", u.id, "avatar", u.avatar, "nickName", u.nickName, "level", u.level,
                        "amount", sums.get(id)));
            }
        }
        return rows;
    }

    /** Items of page pageNumber (from 1) of size pageSize. */
    public static <T> List<T> page(List<T> all, int pageNumber, int pageSize) {
        int size = pageSize < 1 ? 10 : pageSize;
        int from = (Math.max(pageNumber, 1) - 1) * size;
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    public static User userByAccount(State state, String account) {
        for (User u : state.userList()) {
            if (account != null && account.equals(u.account)) {
                return u;
            }
        }
        return null;
    }

    private void contribute(int kind, long from, LiveRoom r, long gold) {
        LiveContribution c = new LiveContribution();
        c.id = state.nextId("liveContribution", 1);
        c.kind = kind;
        c.fromUserId = from;
        c.toUserId = r.userId;
        c.roomId = r.id;
        c.gold = gold;
        c.createTime = System.currentTimeMillis();
        state.table("liveContributions").put(c.id, c);
    }

    /** The user's guestId in the room's current show (made on first use). */
    private long guestIdOf(LiveRoom r, long userId) {
        Long id = r.guests.get(userId);
        if (id == null) {
            id = state.nextId("liveGuest", 1);
            r.guests.put(userId, id);
            r.guestBeats.put(id, System.currentTimeMillis());
        }
        return id;
    }

    private void pushToRoom(LiveRoom r, int type, String content) {
        PushHandler.pushToTag(state, "live_roomId_" + r.id, event(type, content), "");
    }

    /** A JPush custom message the app reads as JPushReceiverDto. */
    private static String event(int type, String content) {
        return Json.GSON.toJson(Json.map("type", type, "content", content));
    }

    private LiveRoom room(long id) {
        LiveRoom r = (LiveRoom) state.table("liveRooms").get(id);
        if (r == null) {
            throw new StubError(NO_ROOM, ROOM_NOT_LIVE);
        }
        return r;
    }

    /** The room, which must be on air. */
    private LiveRoom liveRoom(long id) {
        LiveRoom r = room(id);
        if (!r.isLive()) {
            throw new StubError(NO_ROOM, "直播已结束");
        }
        return r;
    }

    private User user(long id) {
        User u = state.userById(id);
        if (u == null) {
            throw new StubError(Codes.NOT_FOUND, "用户不存在");
        }
        return u;
    }
}
