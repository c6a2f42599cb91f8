/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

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
import stubserver.model.Goods;
import stubserver.model.GoodsStore;
import stubserver.model.HotComment;
import stubserver.model.HotMedia;
import stubserver.model.HotRedPacket;
import stubserver.model.HotReward;
import stubserver.model.HotStore;
import stubserver.model.MoneyLog;
import stubserver.model.Shop;
import stubserver.model.ShopStore;

/**
 * cn.melbelia.kozhibo.tiaotiaoApi.HotApi (shop backend, router.shop): the short-video feed, a
 * post's page (likes, comments, follows, gifts, red packets, reports), a user's posts and
 * showcase. Also the paths the shooting and publishing screens call through tiaotiaoApi.MallApi
 * (filters, stickers, effects, music, goods to attach, api/media/pay.json which publishes; the
 * goods paths serve MineApi's shop screens as well). The seed's "webPages" (the red-packet rule,
 * the shop entry page) are served as HTML under the shop base. (api.HomeApi's mediatotal and
 * getShareUrl of the post's page are HomeHandler's.)
 * <p>
 * State: posts, comments, gifts, red packets and reports in model.HotStore; goods, categories and
 * showcases in model.GoodsStore; shops in model.ShopStore; gold in User.gold; follows in State.
 */
public class HotHandler extends Handler {
    /** Errors of this area (the app shows msg). */
    public static final int ERR_NO_MEDIA = 5000801;
    public static final int ERR_NOT_AUTHOR = 5000802;
    public static final int ERR_RED_PACKET = 5000803;
    public static final int ERR_WALLET_PASSWORD = 5000804;
    public static final int ERR_NO_USER = 5000805;

    /** Posts within this distance of the viewer count as in the viewer's city. */
    private static final double CITY_RADIUS_METERS = 50000;

    private final HotStore hot;

    public HotHandler(State state) {
        super(state);
        // Made now so that the seed's music and effect files are on the file host from the start.
        hot = HotStore.of(state);
    }

    @Override
    public void register(Router router) {
        // tiaotiaoApi.HotApi
        router.shop("api/goods/banner.json", this::banner);
        router.shop("api/index/index.json", this::index);
        router.shop("api/index/mediaDetail.json", this::mediaDetail);
        router.shop("api/index/userInfo.json", this::userInfo);
        router.shop("api/index/hotmedia.json", this::hotmedia);
        router.shop("api/index/goods.json", this::userGoods);
        router.shop("api/index/userSearch.json", this::userSearch);
        router.shop("api/index/hotSearch.json", this::hotSearch);
        router.shop("api/media/like.json", this::like);
        router.shop("api/personalCenter/attention.json", this::attention);
        router.shop("api/media/reportmedia.json", this::reportmedia);
        router.shop("api/userinfo/reportuser.json", this::reportuser);
        router.shop("api/media/deleted.json", this::deleted);
        router.shop("api/media/playVolume.json", this::playVolume);
        router.shop("api/index/recommend.json", this::recommend);
        router.shop("api/index/recommendList.json", this::recommendList);
        router.shop("api/gift/list.json", this::giftList);
        router.shop("api/gift/tip.json", this::tip);
        router.shop("api/rewardRecord/list.json", this::rewardList);
        router.shop("api/red_packet/getRainRedPacket.json", this::getRainRedPacket);
        router.shop("api/red_packet/getMediaRedPackets.json", this::getMediaRedPackets);
        router.shop("api/red_packet/getHeatRedPackets.json", this::getHeatRedPackets);
        router.shop("api/red_packet/getHeatRedPacketsList.json", this::getHeatRedPacketsList);
        router.shop("api/red_packet/getPacketUintPrice.json", this::getPacketUintPrice);
        router.shop("api/red_packet/sendHeatRedPacket.json", this::sendHeatRedPacket);
        router.shop("api/media/comment.json", this::comment);
        router.shop("api/report/reportMedia.json", this::reportMedia);
        // tiaotiaoApi.MallApi paths of the shooting and publishing screens
        router.shop("api/common/listTags.json", req -> effects("stickers"));
        router.shop("api/common/listBlur.json ", req -> effects("filters"));
        router.shop("api/common/listEffect.json", req -> effects("videoEffects"));
        router.shop("api/media/musicCatagory.json", this::musicCatagory);
        router.shop("api/media/musiclib.json", this::musiclib);
        router.shop("api/media/goodsCatagory.json", this::goodsCatagory);
        router.shop("api/media/goods.json", this::mediaGoods);
        router.shop("api/media/pay.json", this::pay);
        // web pages
        JsonElement pages = state.seed("webPages");
        if (pages != null && pages.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : pages.getAsJsonObject().entrySet()) {
                final byte[] html = e.getValue().getAsString().getBytes(StandardCharsets.UTF_8);
                router.shop(e.getKey(), req -> Reply.raw(200, "text/html; charset=utf-8", html));
            }
        }
    }

    // ---- the feed ----

    /** type (2), banner images of the mall: the seed's "banners" of that type. */
    private Reply banner(Request req) {
        int type = req.integer("type", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : state.seedArray("banners")) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("type") && o.get("type").getAsInt() != type) {
                continue;
            }
            list.add(Json.map(
                    "adForm", o.has("adForm") ? o.get("adForm").getAsInt() : 0,
                    "descript", str(o, "descript"),
                    "image", url(str(o, "image")),
                    "itemId", str(o, "itemId"),
                    "title", str(o, "title"),
                    "url", str(o, "url")));
        }
        return Reply.ok(list);
    }

    /**
     * The video feed (HomeChildFragment): type 1 the posts of the users the viewer follows (none
     * for a guest), 2 all posts, 3 the posts of the viewer's city (areaId, else cityName or within
     * 50 km of latitude/longitude; no filter when none is known). orderType 1 orders HOT by
     * popularity and CITY by distance, 2 (after a pull-refresh) newest first. Paged by
     * pageNumber/pageSize. Answers tiaotiaoDto.IndexDto.
     */
    private Reply index(Request req) {
        User viewer = req.userOrNull();
        int type = req.integer("type", 2);
        int orderType = req.integer("orderType", 1);
        final double lat = req.dbl("latitude", 0);
        final double lon = req.dbl("longitude", 0);
        String cityName = req.str("cityName", "").trim();
        String areaId = req.str("areaId", "").trim();

        List<HotMedia> list = new ArrayList<>();
        for (HotMedia m : hot.all()) {
            if (type == 1) {
                if (viewer == null || !state.isFollowing(viewer.id, m.userId)) {
                    continue;
                }
            } else if (type == 3) {
                if (!inCity(m, areaId, cityName, lat, lon)) {
                    continue;
                }
            }
            list.add(m);
        }
        if (orderType == 1 && type == 2) {
            Collections.sort(list, new Comparator<HotMedia>() {
                @Override
                public int compare(HotMedia a, HotMedia b) {
                    return Long.compare(heat(b), heat(a));
                }
            });
        } else if (orderType == 1 && type == 3 && known(lat, lon)) {
            Collections.sort(list, new Comparator<HotMedia>() {
                @Override
                public int compare(HotMedia a, HotMedia b) {
                    return Double.compare(distanceOrMax(a, lat, lon), distanceOrMax(b, lat, lon));
                }
            });
        }
        List<Map<String, Object>> beans = new ArrayList<>();
        for (HotMedia m : page(list, req, 10)) {
            beans.add(feedBean(m, lat, lon));
        }
        return Reply.ok(Json.map("hotmedialist", beans));
    }

    private boolean inCity(HotMedia m, String areaId, String cityName, double lat, double lon) {
        if (!areaId.isEmpty() && !"-1".equals(areaId)) {
            return GoodsStore.sameCity(m.areaId, areaId);
        }
        if (!cityName.isEmpty()) {
            String city = cityName.endsWith("市") ? cityName.substring(0, cityName.length() - 1) : cityName;
            if (!city.isEmpty() && m.areaFullName != null && m.areaFullName.contains(city)) {
                return true;
            }
            return known(lat, lon) && known(m.latitude, m.longitude)
                    && distance(lat, lon, m.latitude, m.longitude) <= CITY_RADIUS_METERS;
        }
        if (known(lat, lon)) {
            return known(m.latitude, m.longitude)
                    && distance(lat, lon, m.latitude, m.longitude) <= CITY_RADIUS_METERS;
        }
        return true;
    }

    /** Popularity: likes and comments weigh more than views; gifts by their gold. */
    private long heat(HotMedia m) {
        long gold = 0;
        for (HotReward r : hot.rewardsOf(m.id)) {
            gold += r.gold;
        }
        return m.likes.size() * 10L + m.comments.size() * 5L + m.playVolume + m.browsingAmount + gold;
    }

    /** IndexDto.NohotmedialistBean (also the hits of hotSearch). */
    private Map<String, Object> feedBean(HotMedia m, double lat, double lon) {
        User author = state.userById(m.userId);
        return Json.map(
                "id", String.valueOf(m.id),
                "mainImg", m.mainImg,
                "details", m.details,
                "type", m.type,
                "avatar", author == null ? "" : author.avatar,
                "nickName", name(author),
                "pointPraiseQuantity", m.likes.size(),
                "distance", distanceText(m, lat, lon));
    }

    /** pageNumber, pageSize, userId: a user's posts, newest first (tiaotiaoDto.UserHotMediaDto). */
    private Reply hotmedia(Request req) {
        long userId = req.lng("userId", 0);
        List<Map<String, Object>> list = new ArrayList<>();
        for (HotMedia m : page(hot.byUser(userId), req, 10)) {
            list.add(Json.map(
                    "id", String.valueOf(m.id),
                    "mainImg", m.mainImg,
                    "details", m.details,
                    "pointPraiseQuantity", m.likes.size()));
        }
        return Reply.ok(list);
    }

    /** pageNumber, pageSize, word: posts whose text holds word (hotmedialist, as the feed). */
    private Reply hotSearch(Request req) {
        String word = req.str("word", "").trim();
        double lat = req.dbl("latitude", 0);
        double lon = req.dbl("longitude", 0);
        List<HotMedia> hits = new ArrayList<>();
        for (HotMedia m : hot.all()) {
            if (word.isEmpty() || m.details.contains(word) || name(state.userById(m.userId)).contains(word)) {
                hits.add(m);
            }
        }
        List<Map<String, Object>> beans = new ArrayList<>();
        for (HotMedia m : page(hits, req, 10)) {
            beans.add(feedBean(m, lat, lon));
        }
        return Reply.ok(Json.map("hotmedialist", beans));
    }

    /** pageNumber, pageSize, word: users whose nickname holds word, or whose id it is. */
    private Reply userSearch(Request req) {
        String word = req.str("word", "").trim();
        User viewer = req.userOrNull();
        List<User> hits = new ArrayList<>();
        for (User u : state.userList()) {
            if (!word.isEmpty() && (u.nickName.contains(word) || String.valueOf(u.id).equals(word))) {
                hits.add(u);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : page(hits, req, 10)) {
            list.add(Json.map(
                    "userId", u.id,
                    "nickname", name(u),
                    "avatar", u.avatar,
                    "signature", u.signature,
                    "fans", state.followersOf(u.id).size(),
                    "ifHuGuan", viewer != null && state.isFollowing(viewer.id, u.id) ? 1 : 0));
        }
        return Reply.ok(Json.map("userList", list));
    }

    // ---- a post's page ----

    /** mid: the post (tiaotiaoDto.MediaDetailDto); a picture post counts one more view. */
    private Reply mediaDetail(Request req) {
        User viewer = req.userOrNull();
        HotMedia m = media(req.lng("mid", 0));
        if (m.type == HotMedia.TYPE_PICTURE) {
            m.browsingAmount++;
        }
        User author = state.userById(m.userId);
        List<Map<String, Object>> comments = new ArrayList<>();
        for (int i = m.comments.size() - 1; i >= 0; i--) {
            HotComment c = m.comments.get(i);
            if (c.parentId != 0) {
                continue;
            }
            List<Map<String, Object>> replies = new ArrayList<>();
            for (HotComment r : m.comments) {
                if (r.parentId == c.id) {
                    replies.add(commentBean(r, new ArrayList<Map<String, Object>>()));
                }
            }
            comments.add(commentBean(c, replies));
        }
        return Reply.ok(Json.map(
                "associateId", String.valueOf(m.userId),
                "avatar", author == null ? "" : author.avatar,
                "browsingAmount", m.browsingAmount,
                "createDate", date(m.createTime),
                "details", m.details,
                "isFriend", viewer != null && state.isFollowing(viewer.id, m.userId),
                "islike", viewer != null && m.likes.contains(viewer.id),
                "ismyself", viewer != null && viewer.id == m.userId,
                "mainImg", m.mainImg,
                "nickName", name(author),
                "playVolume", m.playVolume,
                "pointPraiseQuantity", m.likes.size(),
                "rateMediaList", comments,
                "type", m.type,
                "url", m.url,
                "userId", m.userId,
                "windowstatus", m.windowsStatus));
    }

    /** tiaotiaoDto.RateMediaDto. */
    private Map<String, Object> commentBean(HotComment c, List<Map<String, Object>> replies) {
        User u = state.userById(c.userId);
        return Json.map(
                "avatar", u == null ? "" : u.avatar,
                "commentName", c.commentName,
                "content", c.content,
                "createDate", date(c.createTime),
                "id", c.id,
                "name", name(u),
                "parentId", c.parentId,
                "subRateMediaList", replies,
                "userId", String.valueOf(c.userId));
    }

    /** mid: one more play of a video. */
    private Reply playVolume(Request req) {
        HotMedia m = media(req.lng("mid", 0));
        m.playVolume++;
        return Reply.ok(String.valueOf(m.playVolume));
    }

    /** mid: like, or take the like back (a toggle). */
    private Reply like(Request req) {
        User u = req.user();
        HotMedia m = media(req.lng("mid", 0));
        if (m.likes.remove(u.id)) {
            return Reply.ok("取消点赞");
        }
        m.likes.add(u.id);
        return Reply.ok("点赞成功");
    }

    /**
     * mid, content, parentId (a reply to that top-level comment), commentName (the user answered). The
     * author gets a notification (type video_&lt;mid&gt;: the app opens the post).
     */
    private Reply comment(Request req) {
        User u = req.user();
        HotMedia m = media(req.lng("mid", 0));
        String content = req.str("content", "").trim();
        if (content.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "请输入内容");
        }
        long parentId = req.lng("parentId", 0);
        if (parentId != 0) {
            HotComment parent = hot.comment(m, parentId);
            if (parent == null) {
                throw new StubError(Codes.NOT_FOUND, "该评论已不存在");
            }
            if (parent.parentId != 0) {
                parentId = parent.parentId;
            }
        }
        hot.addComment(m, u.id, parentId, req.str("commentName", ""), content);
        if (m.userId != u.id) {
            PushHandler.notifyAlias(state, "userId_" + m.userId, "新评论", name(u) + "评论了你的作品：" + content,
                    Json.GSON.toJson(Json.map("type", "video_" + m.id)));
        }
        return Reply.ok("评论成功");
    }

    /** mid: the author deletes the post. */
    private Reply deleted(Request req) {
        User u = req.user();
        HotMedia m = media(req.lng("mid", 0));
        if (m.userId != u.id) {
            throw new StubError(ERR_NOT_AUTHOR, "只能删除自己发布的作品");
        }
        hot.delete(m.id);
        return Reply.ok("删除成功");
    }

    /** id, type 1 follow / 2 unfollow: both users' lists change. */
    private Reply attention(Request req) {
        User u = req.user();
        User other = state.userById(req.lng("id", 0));
        if (other == null) {
            throw new StubError(ERR_NO_USER, "该用户不存在");
        }
        int type = req.integer("type", 1);
        if (type == 2) {
            state.unfollow(u.id, other.id);
        } else {
            if (other.id == u.id) {
                throw new StubError(Codes.BAD_PARAM, "不能关注自己");
            }
            state.follow(u.id, other.id);
        }
        return Reply.ok(Json.map());
    }

    /** userId: a user's card (tiaotiaoDto.UserInfoDto); ifHuGuan 1 when the viewer follows them. */
    private Reply userInfo(Request req) {
        User viewer = req.userOrNull();
        User u = state.userById(req.lng("userId", 0));
        if (u == null) {
            throw new StubError(ERR_NO_USER, "该用户不存在");
        }
        return Reply.ok(Json.map(
                "addr", addr(u),
                "associateId", String.valueOf(u.id),
                "attention", state.followingOf(u.id).size(),
                "avatar", u.avatar,
                "fans", state.followersOf(u.id).size(),
                "ifHuGuan", viewer != null && state.isFollowing(viewer.id, u.id) ? 1 : 0,
                "ifsignature", u.signature == null || u.signature.isEmpty() ? 2 : 1,
                "nickname", name(u),
                "sex", u.sex,
                "signature", u.signature));
    }

    /** mediaId, reason: a report of the post for the operator. */
    private Reply reportMedia(Request req) {
        User u = req.user();
        HotMedia m = media(req.lng("mediaId", 0));
        String reason = req.str("reason", "").trim();
        if (reason.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "请选择举报类型");
        }
        hot.report(u.id, m.id, m.userId, reason);
        return Reply.ok(Json.map());
    }

    /** mid: a report of the post without a reason. */
    private Reply reportmedia(Request req) {
        User u = req.user();
        HotMedia m = media(req.lng("mid", 0));
        hot.report(u.id, m.id, m.userId, "");
        return Reply.ok("举报成功");
    }

    /** userId: a report of a user. */
    private Reply reportuser(Request req) {
        User u = req.user();
        User other = state.userById(req.lng("userId", 0));
        if (other == null) {
            throw new StubError(ERR_NO_USER, "该用户不存在");
        }
        hot.report(u.id, 0, other.id, "");
        return Reply.ok("举报成功");
    }

    // ---- gifts ----

    /** pageNumber, pageSize: the seed's gifts (tiaotiaoDto.GiftDto; price in gold). */
    private Reply giftList(Request req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject g : page(gifts(), req, 50)) {
            list.add(Json.map(
                    "id", g.get("id").getAsLong(),
                    "image", url(str(g, "image")),
                    "name", str(g, "name"),
                    "price", g.get("gold").getAsInt()));
        }
        return Reply.ok(list);
    }

    /**
     * giftId, giftAmount, mediaId: the sender pays price x amount gold (5000711 if short), the
     * post's author receives it; the viewers of the post get the gift pushed (tag
     * open_mediaId_MID, tiaotiaoDto.GiftReceiverDto).
     */
    private Reply tip(Request req) {
        User u = req.user();
        HotMedia m = media(req.lng("mediaId", 0));
        int amount = req.integer("giftAmount", 0);
        if (amount <= 0) {
            throw new StubError(Codes.BAD_PARAM, "请输入礼物数量");
        }
        JsonObject gift = null;
        long giftId = req.lng("giftId", 0);
        for (JsonObject g : gifts()) {
            if (g.get("id").getAsLong() == giftId) {
                gift = g;
            }
        }
        if (gift == null) {
            throw new StubError(Codes.NOT_FOUND, "该礼物不存在");
        }
        long cost = gift.get("gold").getAsLong() * amount;
        if (u.gold < cost) {
            throw new StubError(Codes.NO_GOLD_FOR_GIFT, "金币不足，请先充值");
        }
        User author = state.userById(m.userId);
        String giftName = str(gift, "name");
        u.gold -= cost;
        state.logMoney(u.id, MoneyLog.GOLD, BigDecimal.valueOf(-cost), "打赏" + giftName + "x" + amount);
        state.addExperience(u, cost);
        if (author != null) {
            author.gold += cost;
            state.logMoney(author.id, MoneyLog.GOLD, BigDecimal.valueOf(cost), "收到打赏" + giftName + "x" + amount);
            state.logGiftReceived(author.id, u.id, giftName, amount);
        }
        HotReward r = new HotReward();
        r.mediaId = m.id;
        r.userId = u.id;
        r.receiverId = m.userId;
        r.giftId = giftId;
        r.giftName = giftName;
        r.giftImage = url(str(gift, "image"));
        r.amount = amount;
        r.gold = cost;
        hot.addReward(r);
        String message = Json.GSON.toJson(Json.map(
                "avatar", u.avatar,
                "giftAmount", amount,
                "giftImage", r.giftImage,
                "giftName", giftName,
                "userId", u.id,
                "userName", name(u)));
        PushHandler.pushToTag(state, "open_mediaId_" + m.id, message, null);
        return Reply.ok(Json.map());
    }

    /** mediaId, pageNumber, pageSize: who sent gifts on the post, most gold first (RewardRecordDto). */
    private Reply rewardList(Request req) {
        HotMedia m = media(req.lng("mediaId", 0));
        final Map<Long, Long> byUser = new LinkedHashMap<>();
        for (HotReward r : hot.rewardsOf(m.id)) {
            Long sum = byUser.get(r.userId);
            byUser.put(r.userId, (sum == null ? 0 : sum) + r.gold);
        }
        List<Long> ids = new ArrayList<>(byUser.keySet());
        Collections.sort(ids, new Comparator<Long>() {
            @Override
            public int compare(Long a, Long b) {
                return Long.compare(byUser.get(b), byUser.get(a));
            }
        });
        List<Map<String, Object>> list = new ArrayList<>();
        for (Long id : page(ids, req, 30)) {
            User s = state.userById(id);
            list.add(Json.map("avatar", s == null ? "" : s.avatar, "userId", id));
        }
        return Reply.ok(Json.map("rewardList", list));
    }

    // ---- red packets ----

    /** The gold of one popularity red packet (seed "heatRedPacketUnitPrice"). */
    private Reply getPacketUintPrice(Request req) {
        return Reply.ok((double) seedLong("heatRedPacketUnitPrice", 1));
    }

    /**
     * num, mediaId: the user pays num x the unit price in gold (5000716 if short) for num
     * popularity packets on the post, one unit each for the viewers who pick them up.
     */
    private Reply sendHeatRedPacket(Request req) {
        User u = req.user();
        HotMedia m = media(req.lng("mediaId", 0));
        int num = req.integer("num", 0);
        if (num <= 0) {
            throw new StubError(Codes.BAD_PARAM, "请输入红包个数");
        }
        long unit = seedLong("heatRedPacketUnitPrice", 1);
        long total = unit * num;
        if (u.gold < total) {
            throw new StubError(Codes.BALANCE_TOO_LOW_RED_PACKET, "金币余额不足，请先充值");
        }
        u.gold -= total;
        state.logMoney(u.id, MoneyLog.GOLD, BigDecimal.valueOf(-total), "发送人气红包");
        HotRedPacket p = new HotRedPacket();
        p.kind = HotRedPacket.HEAT;
        p.mediaId = m.id;
        p.senderId = u.id;
        p.total = total;
        for (int i = 0; i < num; i++) {
            p.shares.add(unit);
        }
        hot.addRedPacket(p);
        return Reply.ok("发送成功");
    }

    /** mediaId: the popularity packets with shares left that the viewer has not picked up. */
    private Reply getHeatRedPacketsList(Request req) {
        User viewer = req.userOrNull();
        HotMedia m = media(req.lng("mediaId", 0));
        List<Map<String, Object>> list = new ArrayList<>();
        for (HotRedPacket p : open(m, HotRedPacket.HEAT, viewer)) {
            User s = state.userById(p.senderId);
            list.add(Json.map(
                    "id", p.id,
                    "avatar", s == null ? "" : s.avatar,
                    "nikeName", name(s),
                    "totalAmount", String.valueOf(p.total)));
        }
        return Reply.ok(list);
    }

    /** mediaId, redId: picks up a share of a popularity packet (tiaotiaoDto.RedPackDto). */
    private Reply getHeatRedPackets(Request req) {
        User u = req.user();
        HotRedPacket p = claim(u, req, HotRedPacket.HEAT);
        User s = state.userById(p.senderId);
        return Reply.ok(Json.map(
                "addr", addr(s),
                "avatar", s == null ? "" : s.avatar,
                "brith", s == null ? "" : s.birth,
                "concernNum", String.valueOf(s == null ? 0 : state.followingOf(s.id).size()),
                "fansNum", String.valueOf(s == null ? 0 : state.followersOf(s.id).size()),
                "goldCoin", String.valueOf(p.claims.get(u.id)),
                "nikeName", name(s),
                "sex", s == null ? 0 : s.sex,
                "signature", s == null ? "" : s.signature,
                "totalAmount", String.valueOf(p.total),
                "userId", p.senderId));
    }

    /** mediaId: the post's red packet rain ([{id}]) the viewer can still pick up from. */
    private Reply getRainRedPacket(Request req) {
        User viewer = req.userOrNull();
        HotMedia m = media(req.lng("mediaId", 0));
        List<Map<String, Object>> list = new ArrayList<>();
        for (HotRedPacket p : open(m, HotRedPacket.RAIN, viewer)) {
            list.add(Json.map("id", p.id));
        }
        return Reply.ok(list);
    }

    /** mediaId, redId: picks up a share of the post's red packet rain (RedPackRainDto). */
    private Reply getMediaRedPackets(Request req) {
        User u = req.user();
        HotRedPacket p = claim(u, req, HotRedPacket.RAIN);
        User s = state.userById(p.senderId);
        return Reply.ok(Json.map(
                "addr", addr(s),
                "avatar", s == null ? "" : s.avatar,
                "concernNum", String.valueOf(s == null ? 0 : state.followingOf(s.id).size()),
                "fansNum", String.valueOf(s == null ? 0 : state.followersOf(s.id).size()),
                "goldCoin", String.valueOf(p.claims.get(u.id)),
                "isFriend", s != null && state.isFollowing(u.id, s.id) ? 1 : 0,
                "nikeName", name(s),
                "sex", s == null ? 0 : s.sex,
                "userId", p.senderId));
    }

    private List<HotRedPacket> open(HotMedia m, int kind, User viewer) {
        List<HotRedPacket> list = new ArrayList<>();
        for (HotRedPacket p : hot.redPacketsOf(m.id, kind)) {
            if (p.hasShares() && (viewer == null || !p.claims.containsKey(viewer.id))) {
                list.add(p);
            }
        }
        return list;
    }

    /** u picks up the next share of the packet redId on post mediaId: the gold is u's. */
    private HotRedPacket claim(User u, Request req, int kind) {
        HotMedia m = media(req.lng("mediaId", 0));
        HotRedPacket p = hot.redPacket(req.lng("redId", 0));
        if (p == null || p.kind != kind || p.mediaId != m.id) {
            throw new StubError(Codes.NOT_FOUND, "红包不存在");
        }
        if (p.claims.containsKey(u.id)) {
            throw new StubError(ERR_RED_PACKET, "你已经领过这个红包了");
        }
        if (!p.hasShares()) {
            throw new StubError(ERR_RED_PACKET, "红包已被领完");
        }
        long gold = p.shares.remove(0);
        p.claims.put(u.id, gold);
        u.gold += gold;
        state.logMoney(u.id, MoneyLog.GOLD, BigDecimal.valueOf(gold), "领取红包");
        return p;
    }

    // ---- showcase goods ----

    /** pageNumber, pageSize: the logged-in user's showcase (橱窗) goods (RecommendDto). */
    private Reply recommend(Request req) {
        User u = req.user();
        return Reply.ok(recommendBeans(page(GoodsStore.of(state).showcaseGoods(u.id), req, 10)));
    }

    /** pageNumber, pageSize, uid: a user's showcase goods, shown with the user's posts. */
    private Reply recommendList(Request req) {
        long uid = req.lng("uid", 0);
        return Reply.ok(recommendBeans(page(GoodsStore.of(state).showcaseGoods(uid), req, 10)));
    }

    /** pageNumber, pageSize, userId: a user's showcase goods. */
    private Reply userGoods(Request req) {
        long uid = req.lng("userId", 0);
        return Reply.ok(recommendBeans(page(GoodsStore.of(state).showcaseGoods(uid), req, 10)));
    }

    private static List<Map<String, Object>> recommendBeans(List<Goods> goods) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Goods g : goods) {
            list.add(Json.map(
                    "id", Long.parseLong(g.itemId),
                    "title", g.title,
                    "defaultImage", g.firstImage(),
                    "price", Goods.money(g.price)));
        }
        return list;
    }

    // ---- shooting and publishing (MallApi paths) ----

    /** The seed's filters, stickers or effects (tiaotiaoDto.EffectDto; files as URLs). */
    private Reply effects(String seedName) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : state.seedArray(seedName)) {
            JsonObject o = e.getAsJsonObject();
            list.add(Json.map(
                    "accreditFile", url(str(o, "accreditFile")),
                    "coverImg", url(str(o, "coverImg")),
                    "fileName", str(o, "fileName"),
                    "fodderFile", url(str(o, "fodderFile")),
                    "licName", str(o, "licName"),
                    "name2", str(o, "name2")));
        }
        return Reply.ok(list);
    }

    /** The seed's music categories (MusicCatagoryDto). */
    private Reply musicCatagory(Request req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : state.seedArray("musicCategories")) {
            JsonObject o = e.getAsJsonObject();
            list.add(Json.map("categoryName", str(o, "categoryName"), "id", str(o, "id")));
        }
        return Reply.ok(list);
    }

    /** cataId, keyword, pageNumber, pageSize: the seed's songs (MusiclibDto; files as URLs). */
    private Reply musiclib(Request req) {
        String cataId = req.str("cataId", "").trim();
        String keyword = req.str("keyword", "").trim();
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : state.seedArray("music")) {
            JsonObject o = e.getAsJsonObject();
            if (!cataId.isEmpty() && !cataId.equals(str(o, "cataId"))) {
                continue;
            }
            if (!keyword.isEmpty() && !str(o, "songName").contains(keyword) && !str(o, "singer").contains(keyword)) {
                continue;
            }
            hits.add(o);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonObject o : page(hits, req, 20)) {
            list.add(Json.map(
                    "img", url(str(o, "img")),
                    "singer", str(o, "singer"),
                    "songName", str(o, "songName"),
                    "songUrl", url(str(o, "songUrl"))));
        }
        return Reply.ok(list);
    }

    /**
     * shopId (optional): the goods category tree (CategoriesTreeDto, GoodsCatagoryDto; ids as
     * numbers, which both read); with shopId only the categories the shop has goods for sale in.
     */
    private Reply goodsCatagory(Request req) {
        GoodsStore goods = GoodsStore.of(state);
        String shopId = req.str("shopId", "").trim();
        List<Goods> shopGoods = null;
        if (!shopId.isEmpty()) {
            shopGoods = new ArrayList<>();
            for (Goods g : goods.byShop(shopId)) {
                if (goods.forSale(g)) {
                    shopGoods.add(g);
                }
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : goods.categoryTree()) {
            JsonObject top = e.getAsJsonObject();
            List<Map<String, Object>> children = new ArrayList<>();
            JsonElement c = top.get("childCategories");
            if (c != null && c.isJsonArray()) {
                for (JsonElement ce : c.getAsJsonArray()) {
                    JsonObject child = ce.getAsJsonObject();
                    String id = str(child, "categoryId");
                    if (shopGoods != null && goods.inCategory(shopGoods, id, null).isEmpty()) {
                        continue;
                    }
                    children.add(Json.map("categoryId", number(id), "categoryName", str(child, "categoryName")));
                }
            }
            if (shopGoods != null && children.isEmpty()) {
                continue;
            }
            list.add(Json.map(
                    "categoryId", number(str(top, "categoryId")),
                    "categoryName", str(top, "categoryName"),
                    "childCategories", children));
        }
        return Reply.ok(list);
    }

    /**
     * Goods lists of the publishing and shop screens (MediaGoodsDto, MyShopGoodsListDto): viewType
     * 1 all goods of the logged-in user's own shop, whatever their state; shopId the goods of
     * that shop for sale; otherwise every goods item for sale (to attach to a post). Filtered by
     * cateId / parentId, sorted by sortType (1 newest, 2 best-selling, 3 price up, 4 price down;
     * else newest), paged by pageNumber / pageSize when sent.
     */
    private Reply mediaGoods(Request req) {
        GoodsStore goods = GoodsStore.of(state);
        List<Goods> list;
        if (req.integer("viewType", 0) == 1) {
            User u = req.user();
            Shop shop = ShopStore.of(state).byOwner(u.id);
            list = shop == null ? new ArrayList<Goods>() : goods.byShop(shop.shopId);
        } else if (req.has("shopId")) {
            list = new ArrayList<>();
            for (Goods g : goods.byShop(req.str("shopId").trim())) {
                if (goods.forSale(g)) {
                    list.add(g);
                }
            }
        } else {
            list = goods.forSale();
        }
        list = goods.inCategory(list, req.str("cateId", ""), req.str("parentId", ""));
        String keyword = req.str("keyword", "").trim();
        if (!keyword.isEmpty()) {
            List<Goods> hits = new ArrayList<>();
            for (Goods g : list) {
                if (g.title.contains(keyword)) {
                    hits.add(g);
                }
            }
            list = hits;
        }
        Collections.reverse(list);
        switch (req.integer("sortType", 0)) {
            case 2:
                Collections.sort(list, new Comparator<Goods>() {
                    @Override
                    public int compare(Goods a, Goods b) {
                        return Integer.compare(b.sold, a.sold);
                    }
                });
                break;
            case 3:
                Collections.sort(list, new Comparator<Goods>() {
                    @Override
                    public int compare(Goods a, Goods b) {
                        return a.price.compareTo(b.price);
                    }
                });
                break;
            case 4:
                Collections.sort(list, new Comparator<Goods>() {
                    @Override
                    public int compare(Goods a, Goods b) {
                        return b.price.compareTo(a.price);
                    }
                });
                break;
            default:
                break;
        }
        if (req.has("pageNumber")) {
            list = page(list, req, 10);
        }
        List<Map<String, Object>> beans = new ArrayList<>();
        for (Goods g : list) {
            beans.add(Json.map(
                    "id", g.itemId,
                    "image", g.firstImage(),
                    "title", g.title,
                    "price", Goods.money(g.price),
                    "isOnsale", g.isOnSale,
                    "auditingStatus", g.auditingStatus,
                    "sold", g.sold,
                    "collectNum", g.collectCount));
        }
        return Reply.ok(beans);
    }

    /**
     * Publishes a post (ShootPublishActivity): type (1 video, 2 pictures), url, mainImg, details,
     * videoTime, areaId, areaFullName, latitude, longitude, windowsStatus, goodsIds (put in the
     * author's showcase too), and optionally amountCoin + redPacketNum, a red packet rain paid in
     * gold (5000716 if short). payWay 0 asks for the wallet password pwd. Answers the new post's
     * id.
     */
    private Reply pay(Request req) {
        User u = req.user();
        String url = req.need("url").trim();
        long amountCoin = req.lng("amountCoin", 0);
        int redPacketNum = req.integer("redPacketNum", 0);
        if (req.integer("payWay", 2) == 0) {
            if (u.walletPassword == null) {
                throw new StubError(ERR_WALLET_PASSWORD, "请先设置支付密码");
            }
            if (!u.walletPassword.equals(req.str("pwd", ""))) {
                throw new StubError(ERR_WALLET_PASSWORD, "支付密码错误");
            }
        }
        if (amountCoin > 0) {
            if (redPacketNum <= 0 || redPacketNum > amountCoin) {
                throw new StubError(Codes.BAD_PARAM, "红包个数不正确");
            }
            if (u.gold < amountCoin) {
                throw new StubError(Codes.BALANCE_TOO_LOW_RED_PACKET, "金币余额不足，请先充值");
            }
        }
        HotMedia m = new HotMedia();
        m.userId = u.id;
        m.type = req.integer("type", HotMedia.TYPE_VIDEO) == HotMedia.TYPE_PICTURE
                ? HotMedia.TYPE_PICTURE : HotMedia.TYPE_VIDEO;
        m.url = url;
        m.mainImg = req.str("mainImg", "");
        if (m.mainImg.isEmpty() && m.type == HotMedia.TYPE_PICTURE) {
            m.mainImg = url.split(",")[0];
        }
        m.details = req.str("details", "").trim();
        m.videoTime = req.integer("videoTime", 0);
        m.areaId = req.str("areaId", "0");
        m.areaFullName = req.str("areaFullName", "");
        m.latitude = req.dbl("latitude", 0);
        m.longitude = req.dbl("longitude", 0);
        m.windowsStatus = req.integer("windowsStatus", 0) == 1 ? 1 : 0;
        GoodsStore goods = GoodsStore.of(state);
        for (String id : req.str("goodsIds", "").split(",")) {
            if (!id.trim().isEmpty() && goods.find(id.trim()) != null) {
                m.goodsIds.add(id.trim());
            }
        }
        hot.publish(m);
        goods.addToShowcase(u.id, m.goodsIds);
        if (amountCoin > 0) {
            u.gold -= amountCoin;
            state.logMoney(u.id, MoneyLog.GOLD, BigDecimal.valueOf(-amountCoin), "发布作品红包");
            HotRedPacket p = new HotRedPacket();
            p.kind = HotRedPacket.RAIN;
            p.mediaId = m.id;
            p.senderId = u.id;
            p.total = amountCoin;
            for (int i = 0; i < redPacketNum; i++) {
                p.shares.add(amountCoin / redPacketNum + (i < amountCoin % redPacketNum ? 1 : 0));
            }
            hot.addRedPacket(p);
        }
        return Reply.ok(String.valueOf(m.id));
    }

    // ---- helpers ----

    private HotMedia media(long mid) {
        HotMedia m = hot.find(mid);
        if (m == null) {
            throw new StubError(ERR_NO_MEDIA, "该作品不存在或已删除");
        }
        return m;
    }

    private List<JsonObject> gifts() {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.seedArray("gifts")) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    /** The page pageNumber (from 1) of pageSize items (defaults 1 and defSize). */
    private static <T> List<T> page(List<T> list, Request req, int defSize) {
        int number = Math.max(1, req.integer("pageNumber", 1));
        int size = req.integer("pageSize", defSize);
        if (size <= 0) {
            size = defSize;
        }
        int from = (number - 1) * size;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static String name(User u) {
        if (u == null) {
            return "";
        }
        return u.nickName == null || u.nickName.isEmpty() ? "用户" + u.id : u.nickName;
    }

    private static String addr(User u) {
        if (u == null) {
            return "";
        }
        String p = u.province == null ? "" : u.province;
        String c = u.city == null ? "" : u.city;
        return p.equals(c) ? c : p + c;
    }

    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    private String url(String keyOrUrl) {
        return GoodsStore.of(state).imageUrl(keyOrUrl);
    }

    private long seedLong(String name, long def) {
        JsonElement e = state.seed(name);
        return e == null || !e.isJsonPrimitive() ? def : e.getAsLong();
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A numeric id as a number (read by DTOs whose id is an int as well as by String ones). */
    private static Object number(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return id;
        }
    }

    private static boolean known(double lat, double lon) {
        return lat != 0 || lon != 0;
    }

    /** Great-circle distance in meters. */
    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = Math.toRadians(lat2 - lat1);
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static double distanceOrMax(HotMedia m, double lat, double lon) {
        return known(m.latitude, m.longitude) ? distance(lat, lon, m.latitude, m.longitude) : Double.MAX_VALUE;
    }

    /** "850m" or "3.2km" from the viewer; "" when either place is unknown. */
    private static String distanceText(HotMedia m, double lat, double lon) {
        if (!known(lat, lon) || !known(m.latitude, m.longitude)) {
            return "";
        }
        double d = distance(lat, lon, m.latitude, m.longitude);
        if (d < 1000) {
            return Math.round(d) + "m";
        }
        return String.format(Locale.US, "%.1fkm", d / 1000);
    }
}
