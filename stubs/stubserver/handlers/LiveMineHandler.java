/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.Codes;
import stubserver.Handler;
import stubserver.Json;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.State;
import stubserver.StubError;
import stubserver.User;
import stubserver.model.CartStore;
import stubserver.model.DynamicPost;
import stubserver.model.GiftLog;
import stubserver.model.GoodsStore;
import stubserver.model.MineFormat;
import stubserver.model.MineOrder;
import stubserver.model.MineWithdrawal;
import stubserver.model.MoneyLog;
import stubserver.model.Shop;
import stubserver.model.ShopStore;

/**
 * cn.melbelia.kozhibo.api.MineApi (live backend, router.live): the user's profile and songs,
 * follows, fans and blacklist, account safety, gold recharge and exchange, withdrawals,
 * earnings, platform red packets, levels, settings, help and protocols. Paths MineApi shares
 * with AuthApi (authuser/sendCaptcha, filterWord) are served by LiveAuthHandler, with
 * DynamicApi (followfans/followUser, delFollow: State.follow writes the system message) by
 * DynamicHandler, and
 * startlive/getLiveArticle by LiveHandler (which also serves the anchor application,
 * startlive/getLiveApplication and sendLiveApplication, and its operator review).
 * <p>
 * Money: User.gold is 酷币 (bought, spent in live rooms: MyAccountDto.goldCoin), User.balance is
 * 金币/余额 (earned, exchanged for gold or withdrawn: goldfuns). Every change is noted with
 * State.logMoney.
 * <p>
 * Operator route (BASE + path, not the app's): operator/withdrawal (id, pass = 1 | 0) pays out
 * or refuses a withdrawal.
 * <p>
 * Tables: "mineOrders", "mineWithdrawals", "messageRemind" (user id -> int[3]), "feedback".
 */
public class LiveMineHandler extends Handler {
    /** Refusals of this handler (codes of the replacement's choosing; the app shows msg). */
    public static final int BALANCE_TOO_LOW = 5000740;
    public static final int WITHDRAW_REFUSED = 5000741;
    public static final int NOT_ALLOWED = 5000742;

    /** Type of a platform red packet in LiveRedPacketsDto (1 and 2 are users' packets). */
    public static final int PLATFORM_RED_PACKET = 3;

    private static final BigDecimal WITHDRAW_MIN = new BigDecimal(100);
    private static final BigDecimal WITHDRAW_MAX = new BigDecimal(200000);
    /** A checkOldPwd is good for the password change within this time. */
    private static final long OLD_PWD_MILLIS = 10 * 60 * 1000L;
    private static final String OLD_PWD_CHECKED = "oldPwdCheckedAt";

    public LiveMineHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        // profile
        router.live("appuser/getUserInfo.json", this::getUserInfo);
        router.live("appuser/updateUserInfo.json", this::updateUserInfo);
        router.live("appuser/updateInfo.json", this::updateInfo);
        router.live("appuser/getSongList.json", this::getSongList);
        router.live("appuser/addSong.json", this::addSong);
        router.live("appuser/deleteSong.json", this::deleteSong);
        router.live("user/myLevel.json", this::myLevel);
        // follows, fans, blacklist
        router.live("followfans/getFollows.json", this::getFollows);
        router.live("followfans/getFans.json", this::getFans);
        router.live("followfans/getOneFollows.json", this::getOneFollows);
        router.live("followfans/getOneFans.json", this::getOneFans);
        router.live("followfans/blackUser.json", this::blackUser);
        router.live("followfans/delBlack.json", this::delBlack);
        router.live("followfans/getBlackList.json", this::getBlackList);
        // account safety
        router.live("appuser/bindPhone.json", this::bindPhone);
        router.live("appuser/updatePhone.json", this::updatePhone);
        router.live("appuser/checkOldPwd.json", this::checkOldPwd);
        router.live("appuser/updatePassword.json", this::updatePassword);
        router.live("appuser/thirdbind.json", this::thirdBind);
        router.live("appuser/deletebind.json", this::deleteBind);
        // gold, balance, earnings
        router.live("userOrder/myAccount.json", this::myAccount);
        router.live("userOrder/productList.json", this::productList);
        router.live("userOrder/toBuyGold.json", this::toBuyGold);
        router.live("userOrder/toPay.json.json", this::toPay);
        router.live("userOrder/getOrderList.json", this::getOrderList);
        router.live("userOrder/goldCoinPay.json", this::goldCoinPay);
        router.live("userOrder/getbalance.json", this::getBalance);
        router.live("userOrder/withdrawMoneny.json", this::withdrawMoneny);
        router.live("userOrder/withdrawLog.json", this::withdrawLog);
        router.live("userOrder/getSumLog.json", this::getSumLog);
        router.live("userOrder/getGoldLog.json", this::getGoldLog);
        router.live("userOrder/getGifLog.json", this::getGifLog);
        router.live("userOrder/getPlatRedPackets.json", this::getPlatRedPackets);
        // settings, help, protocols
        router.live("user/messageRemind.json", this::messageRemind);
        router.live("user/messageRemindList.json", this::messageRemindList);
        router.live("user/helpCenter.json", this::helpCenter);
        router.live("user/feedback.json", this::feedback);
        router.live("user/protocol.json", this::protocol);
        // the operator's side
        router.root("operator/withdrawal", this::reviewWithdrawal);
    }

    // ---- profile ----

    /** dto.PersonlInfoDto of the logged-in user. */
    private Reply getUserInfo(Request req) {
        User u = req.user();
        List<String> songs = new ArrayList<>(u.songs.values());
        Shop shop = ShopStore.of(state).byOwner(u.id);
        return Reply.ok(Json.map(
                "id", u.id,
                "myId", u.id,
                "nickName", u.nickName,
                "avatar", u.avatar,
                "phone", phoneWithoutArea(u),
                "sex", u.sex,
                "sexType", u.sexType,
                "status", u.status,
                "signature", u.signature,
                "level", state.levelOf(u.experience),
                "birth", u.birth,
                "age", age(u.birth),
                "occupation", u.occupation,
                "identity", u.identity,
                "myBodyType", u.myBodyType,
                "myFeature", u.myFeature,
                "wantTo", u.wantTo,
                "favouriteBodyType", u.favouriteBodyType,
                "favouriteFeature", u.favouriteFeature,
                "myRole", u.myRole,
                "emotionalState", u.emotionalState,
                "myAttribute", u.myAttribute,
                "province", u.province,
                "city", u.city,
                "songs", String.join(",", songs),
                "follows", state.followingOf(u.id).size(),
                "fans", state.followersOf(u.id).size(),
                "dynamicTotal", String.valueOf(dynamicCount(u.id)),
                "countFav", String.valueOf(favouriteCount(u.id)),
                "anchor", u.liveApplyStatus == 3 ? 1 : 0,
                "supplier", shop != null && shop.applyState == Shop.APPLY_PASSED ? 1 : 0,
                "qqAccount", u.qqAccount == null ? "" : u.qqAccount,
                "weixinAccount", u.weixinAccount == null ? "" : u.weixinAccount,
                "weiboAccount", u.weiboAccount == null ? "" : u.weiboAccount));
    }

    /**
     * The profile fields sent (the app sends one per call): nickName (2-16 characters, no
     * blocked words), sex (1 | 2; fixed by sex type 2 and 3), signature (no blocked words),
     * birth (yyyy-MM-dd, not in the future), occupation and identity (at most 16), myBodyType,
     * myFeature, wantTo, favouriteBodyType, favouriteFeature, myRole, emotionalState (0-8),
     * myAttribute, province, city, avatar. All are checked before any is saved.
     */
    private Reply updateUserInfo(Request req) {
        User u = req.user();
        if (req.form.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "没有要修改的资料");
        }
        Map<String, String> fields = new LinkedHashMap<>(req.form);
        for (Map.Entry<String, String> e : fields.entrySet()) {
            e.setValue(e.getValue().trim());
            check(u, e.getKey(), e.getValue());
        }
        for (Map.Entry<String, String> e : fields.entrySet()) {
            apply(u, e.getKey(), e.getValue());
        }
        return Reply.ok(Json.map());
    }

    private void check(User u, String field, String value) {
        switch (field) {
            case "nickName":
                if (value.length() < 2 || value.length() > 16) {
                    throw new StubError(Codes.BAD_PARAM, "昵称为2-16个字符");
                }
                noBlockedWords(value);
                break;
            case "signature":
                noBlockedWords(value);
                break;
            case "sex":
                if (!"1".equals(value) && !"2".equals(value)) {
                    throw new StubError(Codes.BAD_PARAM, "性别只能是男或女");
                }
                if (u.sexType == 2 || u.sexType == 3) {
                    throw new StubError(NOT_ALLOWED, "当前性取向下不能修改性别");
                }
                break;
            case "birth":
                try {
                    SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                    f.setLenient(false);
                    if (f.parse(value).getTime() > System.currentTimeMillis()) {
                        throw new StubError(Codes.BAD_PARAM, "生日不能晚于今天");
                    }
                } catch (ParseException e) {
                    throw new StubError(Codes.BAD_PARAM, "生日格式错误");
                }
                break;
            case "occupation":
            case "identity":
                if (value.length() > 16) {
                    throw new StubError(Codes.BAD_PARAM, "最多16个字符");
                }
                break;
            case "emotionalState":
                int emotional;
                try {
                    emotional = Integer.parseInt(value);
                } catch (NumberFormatException e) {
                    throw new StubError(Codes.BAD_PARAM, "参数格式错误: emotionalState");
                }
                if (emotional < 0 || emotional > 8) {
                    throw new StubError(Codes.BAD_PARAM, "情感状态不正确");
                }
                break;
            case "avatar":
            case "myBodyType":
            case "myFeature":
            case "wantTo":
            case "favouriteBodyType":
            case "favouriteFeature":
            case "myRole":
            case "myAttribute":
            case "province":
            case "city":
                break;
            default:
                throw new StubError(Codes.BAD_PARAM, "不能修改的资料: " + field);
        }
    }

    private static void apply(User u, String field, String value) {
        switch (field) {
            case "nickName":
                u.nickName = value;
                break;
            case "signature":
                u.signature = value;
                break;
            case "sex":
                u.sex = Integer.parseInt(value);
                break;
            case "birth":
                u.birth = value;
                break;
            case "occupation":
                u.occupation = value;
                break;
            case "identity":
                u.identity = value;
                break;
            case "emotionalState":
                u.emotionalState = Integer.parseInt(value);
                break;
            case "avatar":
                u.avatar = value;
                break;
            case "myBodyType":
                u.myBodyType = value;
                break;
            case "myFeature":
                u.myFeature = value;
                break;
            case "wantTo":
                u.wantTo = value;
                break;
            case "favouriteBodyType":
                u.favouriteBodyType = value;
                break;
            case "favouriteFeature":
                u.favouriteFeature = value;
                break;
            case "myRole":
                u.myRole = value;
                break;
            case "myAttribute":
                u.myAttribute = value;
                break;
            case "province":
                u.province = value;
                break;
            default:
                u.city = value;
                break;
        }
    }

    private void noBlockedWords(String text) {
        Object blocked = LiveAuthHandler.filter(state, text).get("blockContent");
        if (blocked != null && !blocked.toString().isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "内容包含敏感词：" + blocked);
        }
    }

    /**
     * sexType (1, 2, 3) -> dto.UserInfoDto with the caller's session (the app saves it as its
     * login). The sex type is chosen once: when it is set already the request leaves it as it
     * is and the answer carries the one the user has. Types 2 (男男) and 3 (女女) fix the sex.
     */
    private Reply updateInfo(Request req) {
        User u = req.user();
        int sexType = req.integer("sexType", 0);
        if (sexType < 1 || sexType > 3) {
            throw new StubError(Codes.BAD_PARAM, "请选择性取向");
        }
        if (u.sexType == 0) {
            u.sexType = sexType;
            if (sexType == 2) {
                u.sex = 1;
            } else if (sexType == 3) {
                u.sex = 2;
            }
        }
        return Reply.ok(LiveAuthHandler.userInfo(u, req.sessionId()));
    }

    /** dto.SongDto list of the user's songs (id, songName), in the order added. */
    private Reply getSongList(Request req) {
        User u = req.user();
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Long, String> e : u.songs.entrySet()) {
            list.add(Json.map("id", e.getKey(), "songName", e.getValue()));
        }
        return Reply.ok(list);
    }

    /** songName (1-16 characters, not a song the user has) -> added. */
    private Reply addSong(Request req) {
        User u = req.user();
        String name = req.need("songName").trim();
        if (name.length() > 16) {
            throw new StubError(Codes.BAD_PARAM, "歌名最多16个字符");
        }
        if (u.songs.containsValue(name)) {
            throw new StubError(NOT_ALLOWED, "已添加过这首歌");
        }
        noBlockedWords(name);
        u.songs.put(state.nextId("song", 1), name);
        return Reply.ok(Json.map());
    }

    /** id of one of the user's songs -> removed. */
    private Reply deleteSong(Request req) {
        User u = req.user();
        long id = req.lng("id", 0);
        if (u.songs.remove(id) == null) {
            throw new StubError(Codes.NOT_FOUND, "歌曲不存在");
        }
        return Reply.ok(Json.map());
    }

    /** dto.MyLevelDto: the level of the user's experience, what the next needs, the rules. */
    private Reply myLevel(Request req) {
        User u = req.user();
        u.level = state.levelOf(u.experience);
        List<Long> starts = new ArrayList<>();
        for (JsonElement e : state.seedArray("levels")) {
            starts.add(e.getAsLong());
        }
        long remain = u.level < starts.size() ? starts.get(u.level) - u.experience : 0;
        return Reply.ok(Json.map(
                "level", u.level,
                "remainExperenceValue", Math.max(0, remain),
                "content", seedString("levelArticle")));
    }

    // ---- follows, fans, blacklist ----

    private Reply getFollows(Request req) {
        User u = req.user();
        return Reply.ok(userRows(latestFirst(state.followingOf(u.id)), u, req));
    }

    private Reply getFans(Request req) {
        User u = req.user();
        return Reply.ok(userRows(latestFirst(state.followersOf(u.id)), u, req));
    }

    /** uid -> the users uid follows; isFollow as seen by the caller (if logged in). */
    private Reply getOneFollows(Request req) {
        User of = target(req);
        return Reply.ok(userRows(latestFirst(state.followingOf(of.id)), req.userOrNull(), req));
    }

    private Reply getOneFans(Request req) {
        User of = target(req);
        return Reply.ok(userRows(latestFirst(state.followersOf(of.id)), req.userOrNull(), req));
    }

    /** uid -> blocked by the caller (the follows between the two end). */
    private Reply blackUser(Request req) {
        User u = req.user();
        User to = target(req);
        if (to.id == u.id) {
            throw new StubError(NOT_ALLOWED, "不能拉黑自己");
        }
        state.block(u.id, to.id);
        return Reply.ok(Json.map());
    }

    private Reply delBlack(Request req) {
        User u = req.user();
        User to = target(req);
        state.unblock(u.id, to.id);
        return Reply.ok(Json.map());
    }

    private Reply getBlackList(Request req) {
        User u = req.user();
        return Reply.ok(userRows(latestFirst(state.blockedBy(u.id)), u, req));
    }

    /** The user named by the field uid (404 if unknown). */
    private User target(Request req) {
        User u = state.userById(req.lng("uid", 0));
        if (u == null) {
            throw new StubError(Codes.NOT_FOUND, "用户不存在");
        }
        return u;
    }

    private static List<Long> latestFirst(List<Long> ids) {
        Collections.reverse(ids);
        return ids;
    }

    /** One page of dto.BlackListDto rows; isFollow 1 when viewer follows the user, else 2. */
    private List<Object> userRows(List<Long> ids, User viewer, Request req) {
        List<Object> rows = new ArrayList<>();
        for (Long id : MineFormat.page(ids, req)) {
            User o = state.userById(id);
            if (o == null) {
                continue;
            }
            boolean follows = viewer != null && state.isFollowing(viewer.id, o.id);
            rows.add(Json.map(
                    "uid", o.id,
                    "avatar", o.avatar,
                    "nickName", o.nickName,
                    "sex", o.sex,
                    "signature", o.signature,
                    "level", state.levelOf(o.experience),
                    "isFollow", follows ? 1 : 2));
        }
        return rows;
    }

    // ---- account safety ----

    /**
     * phone (as the code was sent to it), password (6-16 letters or digits), captcha: binds a
     * phone to an account that has none (third-party accounts); the password is the one for
     * phone login. A number without area code is stored with 86, the app's default area.
     */
    private Reply bindPhone(Request req) {
        User u = req.user();
        String phone = req.need("phone").trim();
        String password = req.need("password");
        String captcha = req.need("captcha");
        if (u.phone != null && !u.phone.isEmpty()) {
            throw new StubError(NOT_ALLOWED, "已绑定手机号");
        }
        String stored = state.areaCodeOf(phone).isEmpty() ? "86" + phone : phone;
        if (state.userByPhone(stored) != null) {
            throw new StubError(Codes.PHONE_TAKEN, "该手机号已被其他账号使用");
        }
        if (!password.matches("[A-Za-z0-9]{6,16}")) {
            throw new StubError(Codes.BAD_PARAM, "密码为6-16位字母或数字");
        }
        state.checkCaptcha(phone, captcha);
        state.consumeCaptcha(phone);
        u.phone = stored;
        u.areaCode = state.areaCodeOf(stored);
        u.password = password;
        return Reply.ok(Json.map());
    }

    /** newPhone (area code + number), password (the account's), captcha -> the new phone. */
    private Reply updatePhone(Request req) {
        User u = req.user();
        String phone = req.need("newPhone").trim();
        String password = req.str("password", "");
        String captcha = req.need("captcha");
        if (!password.equals(u.password)) {
            throw new StubError(Codes.WRONG_PASSWORD, "密码错误");
        }
        User other = state.userByPhone(phone);
        if (other != null && other.id != u.id) {
            throw new StubError(Codes.PHONE_TAKEN, "该手机号已被其他账号使用");
        }
        state.checkCaptcha(phone, captcha);
        state.consumeCaptcha(phone);
        u.phone = phone;
        u.areaCode = state.areaCodeOf(phone);
        return Reply.ok(Json.map());
    }

    /** password: right -> the password may be changed (updatePassword) for ten minutes. */
    private Reply checkOldPwd(Request req) {
        User u = req.user();
        if (!req.str("password", "").equals(u.password)) {
            u.extra.remove(OLD_PWD_CHECKED);
            throw new StubError(Codes.WRONG_PASSWORD, "原密码错误");
        }
        u.extra.put(OLD_PWD_CHECKED, System.currentTimeMillis());
        return Reply.ok(Json.map());
    }

    /** newPassword (6-16 letters or digits), after a right checkOldPwd. */
    private Reply updatePassword(Request req) {
        User u = req.user();
        String password = req.need("newPassword");
        Object checked = u.extra.get(OLD_PWD_CHECKED);
        if (!(checked instanceof Long) || System.currentTimeMillis() - (Long) checked > OLD_PWD_MILLIS) {
            throw new StubError(NOT_ALLOWED, "请先验证原密码");
        }
        if (!password.matches("[A-Za-z0-9]{6,16}")) {
            throw new StubError(Codes.BAD_PARAM, "密码为6-16位字母或数字");
        }
        u.password = password;
        u.extra.remove(OLD_PWD_CHECKED);
        return Reply.ok(Json.map());
    }

    /**
     * thirdAccount, name, avatar, bindType (2 WeChat, 3 QQ, 4 Sina) -> bound to the caller,
     * unless another user has it -> dto.UserInfoDto.
     */
    private Reply thirdBind(Request req) {
        User u = req.user();
        String thirdAccount = req.need("thirdAccount");
        int type = req.integer("bindType", 0);
        String name = type >= 2 && type <= 4 ? LiveAuthHandler.THIRD_NAMES[type] : "";
        User other = type >= 2 && type <= 4 ? LiveAuthHandler.userByThirdAccount(state, type, thirdAccount) : null;
        if (other != null && other.id != u.id) {
            throw new StubError(NOT_ALLOWED, "该" + name + "账号已绑定其他用户");
        }
        String bound = type >= 2 && type <= 4 ? LiveAuthHandler.thirdAccountOf(u, type) : null;
        if (bound != null && !bound.isEmpty() && !bound.equals(thirdAccount)) {
            throw new StubError(NOT_ALLOWED, "已绑定其他" + name + "账号，请先解绑");
        }
        LiveAuthHandler.setThirdAccount(u, type, thirdAccount);
        return Reply.ok(LiveAuthHandler.userInfo(u, req.sessionId()));
    }

    /** bindType (2, 3, 4) -> unbound, unless it is the last way the user can log in. */
    private Reply deleteBind(Request req) {
        User u = req.user();
        int type = req.integer("bindType", 0);
        if (type < 2 || type > 4) {
            throw new StubError(Codes.BAD_PARAM, "不支持的绑定方式");
        }
        String bound = LiveAuthHandler.thirdAccountOf(u, type);
        if (bound == null || bound.isEmpty()) {
            throw new StubError(NOT_ALLOWED, "未绑定" + LiveAuthHandler.THIRD_NAMES[type]);
        }
        int ways = u.phone == null || u.phone.isEmpty() ? 0 : 1;
        for (int t = 2; t <= 4; t++) {
            String a = LiveAuthHandler.thirdAccountOf(u, t);
            if (a != null && !a.isEmpty()) {
                ways++;
            }
        }
        if (ways <= 1) {
            throw new StubError(NOT_ALLOWED, "至少保留一种登录方式，不能解绑");
        }
        LiveAuthHandler.setThirdAccount(u, type, null);
        return Reply.ok(LiveAuthHandler.userInfo(u, req.sessionId()));
    }

    // ---- gold, balance, earnings ----

    /** dto.MyAccountDto: goldCoin (User.gold), goldfuns (User.balance). */
    private Reply myAccount(Request req) {
        User u = req.user();
        return Reply.ok(Json.map("goldCoin", new BigDecimal(u.gold), "goldfuns", u.balance));
    }

    /**
     * deviceType 3 -> the exchange products (seed "exchangeProducts") and total = the balance;
     * otherwise the recharge products (seed "goldProducts"), total = the gold, isFirstRecharge
     * 1 until a recharge was paid. dto.ProductListDto.
     */
    private Reply productList(Request req) {
        User u = req.user();
        boolean exchange = req.integer("deviceType", 1) == 3;
        List<Object> products = new ArrayList<>();
        for (JsonElement e : state.seedArray(exchange ? "exchangeProducts" : "goldProducts")) {
            JsonObject o = e.getAsJsonObject();
            products.add(Json.map("id", o.get("id").getAsLong(), "gold", o.get("gold").getAsBigDecimal(),
                    "payment", o.get("payment").getAsBigDecimal()));
        }
        boolean recharged = false;
        for (MineOrder o : orders(u.id)) {
            recharged |= o.listType() == 1 && o.status == MineOrder.PAID;
        }
        return Reply.ok(Json.map(
                "goldPayments", products,
                "total", exchange ? u.balance : new BigDecimal(u.gold),
                "isFirstRecharge", recharged ? 0 : 1));
    }

    /**
     * payType (1 WeChat, 2 Alipay: a recharge product; 4: an exchange product), id -> a new
     * unpaid order, dto.BuyGoldDto.
     */
    private Reply toBuyGold(Request req) {
        User u = req.user();
        int payType = req.integer("payType", 0);
        if (payType != MineOrder.PAY_WECHAT && payType != MineOrder.PAY_ALIPAY && payType != MineOrder.PAY_BALANCE) {
            throw new StubError(Codes.BAD_PARAM, "请选择支付方式");
        }
        long productId = req.lng("id", 0);
        JsonObject product = null;
        for (JsonElement e : state.seedArray(payType == MineOrder.PAY_BALANCE ? "exchangeProducts" : "goldProducts")) {
            if (e.getAsJsonObject().get("id").getAsLong() == productId) {
                product = e.getAsJsonObject();
            }
        }
        if (product == null) {
            throw new StubError(Codes.NOT_FOUND, "商品不存在");
        }
        MineOrder o = new MineOrder();
        o.id = state.nextId("mineOrder", 20001);
        o.userId = u.id;
        o.payType = payType;
        o.productId = productId;
        o.gold = product.get("gold").getAsBigDecimal();
        o.payment = product.get("payment").getAsBigDecimal();
        o.createTime = System.currentTimeMillis();
        state.table("mineOrders").put(o.id, o);
        return Reply.ok(Json.map("orderId", o.id));
    }

    /**
     * payType, orderId, ip -> what the payment app needs: for Alipay (2) its order string, for
     * WeChat (1) util.pay.PayWeixin. The order stays unpaid: only the payment provider's notice
     * would settle it, and the payment apps are not part of the replacement.
     */
    private Reply toPay(Request req) {
        User u = req.user();
        MineOrder o = order(u, req.lng("orderId", 0));
        int payType = req.integer("payType", o.payType);
        if (o.payType == MineOrder.PAY_BALANCE || payType != o.payType) {
            throw new StubError(Codes.BAD_PARAM, "支付方式与订单不符");
        }
        if (o.status != MineOrder.UNPAID) {
            throw new StubError(NOT_ALLOWED, "订单已支付");
        }
        String money = o.payment.setScale(2, RoundingMode.HALF_UP).toPlainString();
        String nonce = UUID.randomUUID().toString().replace("-", "");
        if (payType == MineOrder.PAY_ALIPAY) {
            String content = "app_id=" + System.getProperty("stub.alipay.appid", "2021000000000000")
                    + "&biz_content={\"out_trade_no\":\"" + o.id + "\",\"total_amount\":\"" + money
                    + "\",\"subject\":\"充值" + o.gold.toPlainString() + "酷币\",\"product_code\":\"QUICK_MSECURITY_PAY\"}"
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + MineFormat.time(System.currentTimeMillis()) + "&version=1.0";
            return Reply.ok(content + "&sign=" + md5(content + nonce));
        }
        String appId = System.getProperty("stub.wechat.appid", "YOUR_WECHAT_APP_ID");
        String partnerId = "1900000109";
        String prepayId = "wx" + o.id + nonce.substring(0, 16);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partnerId
                + "&prepayid=" + prepayId + "&timestamp=" + timestamp).toUpperCase();
        return Reply.ok(Json.map(
                "appid", appId,
                "partnerid", partnerId,
                "prepayid", prepayId,
                "packageValue", "Sign=WXPay",
                "noncestr", nonce,
                "timestamp", timestamp,
                "sign", sign));
    }

    /**
     * pageNumber, pageSize, type (1 recharges, 2 exchanges) -> dto.WithdrawLogDto rows, newest
     * first; status 2 paid, 3 waiting for payment, 4 failed. Exchanges are listed once paid or
     * refused.
     */
    private Reply getOrderList(Request req) {
        User u = req.user();
        int type = req.integer("type", 1);
        List<MineOrder> list = new ArrayList<>();
        for (MineOrder o : orders(u.id)) {
            if (o.listType() == type && (type == 1 || o.status != MineOrder.UNPAID)) {
                list.add(o);
            }
        }
        Collections.reverse(list);
        List<Object> rows = new ArrayList<>();
        for (MineOrder o : MineFormat.page(list, req)) {
            String text = type == 1
                    ? "充值" + o.gold.toPlainString() + "酷币（" + (o.payType == MineOrder.PAY_ALIPAY ? "支付宝" : "微信") + "）"
                    : o.payment.toPlainString() + "金币兑换" + o.gold.toPlainString() + "酷币";
            rows.add(Json.map(
                    "text", text,
                    "totalFee", o.payment,
                    "status", o.status,
                    "createTime", MineFormat.time(o.createTime),
                    "createDate", MineFormat.date(o.createTime)));
        }
        return Reply.ok(rows);
    }

    /** orderId of an unpaid exchange order -> paid from the balance, the gold credited. */
    private Reply goldCoinPay(Request req) {
        User u = req.user();
        MineOrder o = order(u, req.lng("orderId", 0));
        if (o.payType != MineOrder.PAY_BALANCE) {
            throw new StubError(Codes.BAD_PARAM, "该订单不能用余额支付");
        }
        if (o.status != MineOrder.UNPAID) {
            throw new StubError(NOT_ALLOWED, "订单已处理");
        }
        if (u.balance.compareTo(o.payment) < 0) {
            o.status = MineOrder.FAILED;
            throw new StubError(BALANCE_TOO_LOW, "余额不足，无法兑换");
        }
        u.balance = u.balance.subtract(o.payment);
        u.gold += o.gold.longValue();
        o.status = MineOrder.PAID;
        state.logMoney(u.id, MoneyLog.BALANCE, o.payment.negate(), "兑换酷币");
        state.logMoney(u.id, MoneyLog.GOLD, o.gold, "金币兑换");
        return Reply.ok(Json.map());
    }

    /**
     * dto.BalanceDto: balance, isApply (1 a withdrawal is waiting, 2 one may be made) and, when
     * gold is sent, money: the yuan that gold would pay out.
     */
    private Reply getBalance(Request req) {
        User u = req.user();
        BigDecimal gold = req.decimal("gold", null);
        return Reply.ok(Json.map(
                "balance", u.balance,
                "isApply", pendingWithdrawal(u.id) != null ? 1 : 2,
                "money", gold == null ? null : money(gold)));
    }

    /**
     * gold (100 to 200000, at most the balance), account (Alipay), realName: an anchor's
     * withdrawal, one waiting at a time. The gold leaves the balance now.
     */
    private Reply withdrawMoneny(Request req) {
        User u = req.user();
        BigDecimal gold = req.decimal("gold", null);
        String account = req.str("account", "").trim();
        String realName = req.str("realName", "").trim();
        if (u.status == User.STATUS_BANNED || u.liveApplyStatus == 4) {
            throw new StubError(WITHDRAW_REFUSED, "账号已被封禁，无法提现");
        }
        if (u.liveApplyStatus != 3) {
            throw new StubError(WITHDRAW_REFUSED, "只有主播才能提现");
        }
        if (pendingWithdrawal(u.id) != null) {
            throw new StubError(WITHDRAW_REFUSED, "已有提现申请在处理中，请耐心等待");
        }
        if (gold == null) {
            throw new StubError(Codes.BAD_PARAM, "请输入提现金币数");
        }
        if (gold.compareTo(WITHDRAW_MIN) < 0) {
            throw new StubError(WITHDRAW_REFUSED, "提现金币数不能少于100");
        }
        if (gold.compareTo(WITHDRAW_MAX) > 0) {
            throw new StubError(WITHDRAW_REFUSED, "单次最多可提现20万金币");
        }
        if (gold.compareTo(u.balance) > 0) {
            throw new StubError(WITHDRAW_REFUSED, "金币不足" + gold.toPlainString() + "，无法提现");
        }
        if (account.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "请输入支付宝账号");
        }
        if (realName.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "请输入真实姓名");
        }
        MineWithdrawal w = new MineWithdrawal();
        w.id = state.nextId("mineWithdrawal", 1);
        w.userId = u.id;
        w.gold = gold;
        w.money = money(gold);
        w.account = account;
        w.realName = realName;
        w.createTime = System.currentTimeMillis();
        state.table("mineWithdrawals").put(w.id, w);
        u.balance = u.balance.subtract(gold);
        state.logMoney(u.id, MoneyLog.BALANCE, gold.negate(), "提现");
        state.postSystemMessage(u.id, "提现申请已提交",
                "您申请提现" + gold.toPlainString() + "金币，到账" + w.money.toPlainString() + "元（支付宝" + account + "），请等待审核。");
        return Reply.ok(Json.map());
    }

    /** pageNumber, pageSize -> dto.WithdrawLogDto rows of the withdrawals, newest first. */
    private Reply withdrawLog(Request req) {
        User u = req.user();
        List<MineWithdrawal> list = withdrawals(u.id);
        Collections.reverse(list);
        List<Object> rows = new ArrayList<>();
        for (MineWithdrawal w : MineFormat.page(list, req)) {
            rows.add(Json.map(
                    "totalFee", w.money,
                    "status", w.status,
                    "createTime", MineFormat.time(w.createTime),
                    "createDate", MineFormat.date(w.createTime)));
        }
        return Reply.ok(rows);
    }

    /** dto.SumLogDto: gif = gifts received, red = platform red packets not claimed yet. */
    private Reply getSumLog(Request req) {
        User u = req.user();
        long gifts = 0;
        for (GiftLog g : giftLogs(u.id)) {
            gifts += g.number;
        }
        return Reply.ok(Json.map("gif", gifts, "red", unclaimedPlatformRedPackets(u).size()));
    }

    /**
     * pageNumber, pageSize -> dto.GoldEarningsLogDto: the gold and balance now, and the money
     * log (every change of either, newest first; type3 1 gold, 2 balance).
     */
    private Reply getGoldLog(Request req) {
        User u = req.user();
        List<MoneyLog> list = new ArrayList<>();
        for (Object o : state.table("moneyLogs").values()) {
            if (((MoneyLog) o).userId == u.id) {
                list.add((MoneyLog) o);
            }
        }
        Collections.reverse(list);
        List<Object> rows = new ArrayList<>();
        for (MoneyLog l : MineFormat.page(list, req)) {
            rows.add(Json.map(
                    "createTime", MineFormat.time(l.createTime),
                    "gold", l.amount,
                    "text", l.text,
                    "type3", l.kind));
        }
        return Reply.ok(Json.map("goldCoin", new BigDecimal(u.gold), "goldFuns", u.balance, "userGoldLogs", rows));
    }

    /** pageNumber, pageSize -> dto.EarningsLogDto: gifts received (total, rows newest first). */
    private Reply getGifLog(Request req) {
        User u = req.user();
        List<GiftLog> list = giftLogs(u.id);
        long total = 0;
        for (GiftLog g : list) {
            total += g.number;
        }
        Collections.reverse(list);
        List<Object> rows = new ArrayList<>();
        for (GiftLog g : MineFormat.page(list, req)) {
            User from = state.userById(g.fromUserId);
            rows.add(Json.map(
                    "createTime", MineFormat.time(g.createTime),
                    "number", g.number,
                    "text", (from == null ? "" : from.nickName) + " 送出 " + g.giftName));
        }
        return Reply.ok(Json.map("total", total, "appUserGoldLogs", rows));
    }

    /**
     * pageNumber, pageSize -> dto.LiveRedPacketsDto list of the platform red packets (seed
     * "platformRedPackets") the user has not claimed: type 3, id = redId = the packet, roomId 0.
     * They are claimed through live/getLiveRedPackets (LiveHandler).
     */
    private Reply getPlatRedPackets(Request req) {
        User u = req.user();
        List<Object> rows = new ArrayList<>();
        for (JsonObject p : MineFormat.page(unclaimedPlatformRedPackets(u), req)) {
            long id = p.get("id").getAsLong();
            rows.add(Json.map(
                    "id", id,
                    "redId", id,
                    "roomId", 0L,
                    "anchorId", 0L,
                    "userId", 0L,
                    "userName", "平台",
                    "userAvatar", "",
                    "type", PLATFORM_RED_PACKET,
                    "content", p.get("content").getAsString(),
                    "amountMoney", p.get("amount").getAsBigDecimal().toPlainString()));
        }
        return Reply.ok(rows);
    }

    // ---- settings, help, protocols ----

    /** type1 no-disturb, type2 stranger messages, type3 live reminder (0 on, 1 off). */
    private Reply messageRemind(Request req) {
        User u = req.user();
        int[] r = remind(u);
        r[0] = flag(req, "type1", r[0]);
        r[1] = flag(req, "type2", r[1]);
        r[2] = flag(req, "type3", r[2]);
        return Reply.ok(Json.map());
    }

    private static int flag(Request req, String name, int old) {
        int v = req.integer(name, old);
        if (v != 0 && v != 1) {
            throw new StubError(Codes.BAD_PARAM, "参数格式错误: " + name);
        }
        return v;
    }

    /** dto.MessageRemindDto: nodisturbType, directmessageType, openliveType. */
    private Reply messageRemindList(Request req) {
        int[] r = remind(req.user());
        return Reply.ok(Json.map("nodisturbType", r[0], "directmessageType", r[1], "openliveType", r[2]));
    }

    /** The user's reminder switches; new users: no-disturb off, the other two on. */
    private int[] remind(User u) {
        Map<Object, Object> t = state.table("messageRemind");
        int[] r = (int[]) t.get(u.id);
        if (r == null) {
            r = new int[]{1, 0, 0};
            t.put(u.id, r);
        }
        return r;
    }

    /** dto.HelpCenterDto list (seed "helpArticles"). */
    private Reply helpCenter(Request req) {
        List<Object> list = new ArrayList<>();
        for (JsonElement e : state.seedArray("helpArticles")) {
            JsonObject o = e.getAsJsonObject();
            list.add(Json.map("question", o.get("question").getAsString(), "answer", o.get("answer").getAsString()));
        }
        return Reply.ok(list);
    }

    /** content -> kept for the operator (table "feedback"). */
    private Reply feedback(Request req) {
        User u = req.user();
        String content = req.need("content").trim();
        long id = state.nextId("feedback", 1);
        state.table("feedback").put(id, Json.map("id", id, "userId", u.id, "content", content,
                "createTime", MineFormat.time(System.currentTimeMillis())));
        return Reply.ok(Json.map());
    }

    /** id (6 user agreement, 7 privacy, 8 contact) -> the HTML (seed "protocols"). */
    private Reply protocol(Request req) {
        String id = req.need("id").trim();
        JsonElement protocols = state.seed("protocols");
        JsonElement html = protocols == null ? null : protocols.getAsJsonObject().get(id);
        if (html == null) {
            throw new StubError(Codes.NOT_FOUND, "协议不存在");
        }
        return Reply.ok(html.getAsString());
    }

    // ---- operator ----

    /** id, pass (1 paid out, 0 refused: the gold goes back to the balance) of a waiting withdrawal. */
    private Reply reviewWithdrawal(Request req) {
        Object o = state.table("mineWithdrawals").get(req.lng("id", 0));
        if (!(o instanceof MineWithdrawal) || ((MineWithdrawal) o).status != MineWithdrawal.PENDING) {
            throw new StubError(Codes.NOT_FOUND, "没有待处理的提现");
        }
        MineWithdrawal w = (MineWithdrawal) o;
        User u = state.userById(w.userId);
        if (req.integer("pass", 0) == 1) {
            w.status = MineWithdrawal.PAID;
            state.postSystemMessage(w.userId, "提现成功", "您提现的" + w.money.toPlainString() + "元已转入支付宝" + w.account + "。");
        } else {
            w.status = MineWithdrawal.REFUSED;
            if (u != null) {
                u.balance = u.balance.add(w.gold);
                state.logMoney(u.id, MoneyLog.BALANCE, w.gold, "提现退回");
            }
            state.postSystemMessage(w.userId, "提现失败", "您的提现申请未通过，" + w.gold.toPlainString() + "金币已退回余额。");
        }
        return Reply.ok(Json.map("id", w.id, "status", w.status));
    }

    // ---- platform red packets ----

    /**
     * The seed's platform red packets u has not claimed yet. LiveHandler's live/getLiveRedPackets
     * (type 3) claims them into the table "platformRedPacketClaims" ("packetId/userId" -> amount).
     */
    private List<JsonObject> unclaimedPlatformRedPackets(User u) {
        Map<Object, Object> claims = state.table("platformRedPacketClaims");
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.seedArray("platformRedPackets")) {
            JsonObject p = e.getAsJsonObject();
            if (!claims.containsKey(p.get("id").getAsLong() + "/" + u.id)) {
                list.add(p);
            }
        }
        return list;
    }

    // ---- helpers ----

    private MineOrder order(User u, long id) {
        Object o = state.table("mineOrders").get(id);
        if (!(o instanceof MineOrder) || ((MineOrder) o).userId != u.id) {
            throw new StubError(Codes.NOT_FOUND, "订单不存在");
        }
        return (MineOrder) o;
    }

    private List<MineOrder> orders(long userId) {
        List<MineOrder> list = new ArrayList<>();
        for (Object o : state.table("mineOrders").values()) {
            if (((MineOrder) o).userId == userId) {
                list.add((MineOrder) o);
            }
        }
        return list;
    }

    private List<MineWithdrawal> withdrawals(long userId) {
        List<MineWithdrawal> list = new ArrayList<>();
        for (Object o : state.table("mineWithdrawals").values()) {
            if (((MineWithdrawal) o).userId == userId) {
                list.add((MineWithdrawal) o);
            }
        }
        return list;
    }

    private MineWithdrawal pendingWithdrawal(long userId) {
        for (MineWithdrawal w : withdrawals(userId)) {
            if (w.status == MineWithdrawal.PENDING) {
                return w;
            }
        }
        return null;
    }

    private List<GiftLog> giftLogs(long userId) {
        List<GiftLog> list = new ArrayList<>();
        for (Object o : state.table("giftLogs").values()) {
            if (((GiftLog) o).userId == userId) {
                list.add((GiftLog) o);
            }
        }
        return list;
    }

    /** Yuan for gold of the balance (seed "withdrawRate" yuan each), two decimals. */
    private BigDecimal money(BigDecimal gold) {
        JsonElement rate = state.seed("withdrawRate");
        return gold.multiply(rate == null ? BigDecimal.ONE : rate.getAsBigDecimal()).setScale(2, RoundingMode.DOWN);
    }

    private String seedString(String name) {
        JsonElement e = state.seed(name);
        return e == null ? "" : e.getAsString();
    }

    /** The phone as the app keeps it (Hawk LoginPhone): without the area code. */
    private static String phoneWithoutArea(User u) {
        if (u.phone == null) {
            return "";
        }
        String area = u.areaCode == null ? "" : u.areaCode;
        return u.phone.startsWith(area) ? u.phone.substring(area.length()) : u.phone;
    }

    /** Full years since birth (yyyy-MM-dd); 0 when not set. */
    private static int age(String birth) {
        if (birth == null || birth.isEmpty()) {
            return 0;
        }
        try {
            Date d = new SimpleDateFormat("yyyy-MM-dd").parse(birth);
            Calendar b = Calendar.getInstance();
            b.setTime(d);
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - b.get(Calendar.YEAR);
            if (now.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                    || now.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                    && now.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
                age--;
            }
            return Math.max(0, age);
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder b = new StringBuilder();
            for (byte x : md.digest(text.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user's dynamics that are not deleted (for PersonlInfoDto.dynamicTotal). */
    private int dynamicCount(long userId) {
        int n = 0;
        for (DynamicPost p : DynamicHandler.posts(state)) {
            if (p.uid == userId && !p.deleted) {
                n++;
            }
        }
        return n;
    }

    /** Goods the user collected (PersonlInfoDto.countFav), as api/personalCenter/keepGoods lists them. */
    private int favouriteCount(long userId) {
        GoodsStore goods = GoodsStore.of(state);
        int n = 0;
        for (String id : CartStore.of(state).favourites(userId, CartStore.FAV_GOODS)) {
            if (goods.find(id) != null) {
                n++;
            }
        }
        return n;
    }
}
