/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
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

/**
 * cn.melbelia.kozhibo.api.AuthApi (live backend): SMS codes, registration, login, third-party
 * login and binding, password reset, Qiniu token, version, logout; plus the authuser/ paths of
 * other interfaces: getUserByAccount (NewsApi), filterWord (MineApi). authuser/getshareurl and
 * getVideoByVid (LiveApi) are served by LiveHandler.
 */
public class LiveAuthHandler extends Handler {

    public LiveAuthHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        router.live("authuser/sendCaptcha.json", this::sendCaptcha);
        router.live("authuser/checkCaptcha.json", this::checkCaptcha);
        router.live("authuser/register.json", this::registerAccount);
        router.live("authuser/login.json", this::login);
        router.live("authuser/qiniuToken.json", this::qiniuToken);
        router.live("authuser/thirdlogin.json", this::thirdLogin);
        router.live("authuser/fpGetCaptcha.json", this::fpGetCaptcha);
        router.live("authuser/forgetPassword.json", this::forgetPassword);
        router.live("authuser/getVersion.json", this::getVersion);
        router.live("authuser/logout.json", this::logout);
        router.live("authuser/getUserByAccount.json", this::getUserByAccount);
        router.live("authuser/filterWord.json", this::filterWord);
    }

    /** phone -> a new code in the SMS outbox. */
    private Reply sendCaptcha(Request req) {
        state.sendSms(req.need("phone"));
        return Reply.ok(Json.map());
    }

    /** phone, captcha: a wrong code answers 5000107; a right one lets the phone register. */
    private Reply checkCaptcha(Request req) {
        state.checkCaptcha(req.need("phone"), req.need("captcha"));
        return Reply.ok(Json.map());
    }

    /**
     * phone, password, avatar, nickName, sexType, inviteCode. The phone must have passed
     * checkCaptcha (the app checks the code on the screen before this one). Answers the new
     * account without a session; the app logs in next.
     */
    private Reply registerAccount(Request req) {
        String phone = req.need("phone");
        String password = req.need("password");
        if (state.userByPhone(phone) != null) {
            throw new StubError(Codes.PHONE_TAKEN, "该手机号已注册");
        }
        if (!state.isPhoneVerified(phone)) {
            throw new StubError(Codes.PHONE_NOT_VERIFIED, "请先验证手机号");
        }
        User inviter = null;
        if (req.has("inviteCode")) {
            inviter = state.userByInviteCode(req.str("inviteCode").trim());
            if (inviter == null) {
                throw new StubError(Codes.BAD_PARAM, "邀请码不存在");
            }
        }
        state.consumeCaptcha(phone);
        User u = state.createUser(phone, password);
        u.nickName = req.str("nickName", "");
        u.avatar = req.str("avatar", "");
        u.sexType = req.integer("sexType", 0);
        u.loginType = 1;
        u.invitedBy = inviter == null ? null : inviter.id;
        return Reply.ok(userInfo(u, null));
    }

    /** phone (area code + number), password -> the session payload (dto.UserInfoDto). */
    private Reply login(Request req) {
        String phone = req.need("phone");
        String password = req.need("password");
        User u = state.userByPhone(phone);
        if (u == null) {
            throw new StubError(Codes.NO_SUCH_ACCOUNT, "该手机号未注册");
        }
        if (!u.password.equals(password)) {
            throw new StubError(Codes.WRONG_PASSWORD, "密码错误");
        }
        // A banned account gets its data (status 2, the app shows 封号) but no session.
        String session = u.status == User.STATUS_BANNED ? null : state.openSession(u);
        return Reply.ok(userInfo(u, session));
    }

    /** dto.QiniuTokenDto: token for the upload, prefix of the stored files' URLs. */
    private Reply qiniuToken(Request req) {
        return Reply.ok(Json.map("token", state.files.issueToken(), "prefix", state.fileUrl("")));
    }

    /**
     * thirdAccount, avatar, name, loginType (2 WeChat, 3 QQ, 4 Sina). A third-party account
     * bound to a user logs that user in. An unbound one answers 5000730 (the app then binds a
     * phone), unless the call carries phone and password (thirdLoginBindPhone, after the phone
     * passed checkCaptcha): then a registered phone gets the account bound after its password is
     * checked, and a new phone gets a new user (inviteCode as at registration).
     */
    private Reply thirdLogin(Request req) {
        String thirdAccount = req.need("thirdAccount");
        int loginType = req.integer("loginType", 0);
        if (loginType < 2 || loginType > 4) {
            throw new StubError(Codes.BAD_PARAM, "不支持的登录方式");
        }
        User u = userByThirdAccount(state, loginType, thirdAccount);
        if (u == null) {
            if (!req.has("phone")) {
                throw new StubError(Codes.THIRD_NOT_BOUND, "该账号未绑定手机号，请先绑定");
            }
            String phone = req.need("phone");
            String password = req.need("password");
            u = state.userByPhone(phone);
            if (u != null) {
                if (!u.password.equals(password)) {
                    throw new StubError(Codes.WRONG_PASSWORD, "该手机号已注册，密码错误");
                }
                if (thirdAccountOf(u, loginType) != null && !thirdAccountOf(u, loginType).isEmpty()) {
                    throw new StubError(Codes.PHONE_TAKEN, "该手机号已绑定其他" + THIRD_NAMES[loginType]);
                }
            } else {
                if (!state.isPhoneVerified(phone)) {
                    throw new StubError(Codes.PHONE_NOT_VERIFIED, "请先验证手机号");
                }
                User inviter = inviter(req);
                state.consumeCaptcha(phone);
                u = state.createUser(phone, password);
                u.nickName = req.str("name", "");
                u.avatar = req.str("avatar", "");
                u.invitedBy = inviter == null ? null : inviter.id;
            }
            setThirdAccount(u, loginType, thirdAccount);
        }
        u.loginType = loginType;
        String session = u.status == User.STATUS_BANNED ? null : state.openSession(u);
        return Reply.ok(userInfo(u, session));
    }

    /** phone (area code + number) of a registered user -> a reset code in the SMS outbox. */
    private Reply fpGetCaptcha(Request req) {
        String phone = req.need("phone");
        if (state.userByPhone(phone) == null) {
            throw new StubError(Codes.NO_SUCH_ACCOUNT, "该手机号未注册");
        }
        state.sendSms(phone);
        return Reply.ok(Json.map());
    }

    /** phone, captcha, password: a right code sets the new password. */
    private Reply forgetPassword(Request req) {
        String phone = req.need("phone");
        String captcha = req.need("captcha");
        String password = req.need("password");
        User u = state.userByPhone(phone);
        if (u == null) {
            throw new StubError(Codes.NO_SUCH_ACCOUNT, "该手机号未注册");
        }
        state.checkCaptcha(phone, captcha);
        if (!password.matches("[A-Za-z0-9]{6,16}")) {
            throw new StubError(Codes.BAD_PARAM, "密码为6-16位字母或数字");
        }
        state.consumeCaptcha(phone);
        u.password = password;
        return Reply.ok(Json.map());
    }

    /** dto.VersionDto of the latest release (seed "version"); deviceType as the app sends it. */
    private Reply getVersion(Request req) {
        return Reply.ok(state.seed("version"));
    }

    /** Ends the caller's session (a session the server no longer knows is ended already). */
    private Reply logout(Request req) {
        String session = req.sessionId();
        if (session != null) {
            state.closeSession(session);
        }
        return Reply.ok(Json.map());
    }

    /** account (the IM identifier) -> dto.IMUserDto: avatar, id, level, name. */
    private Reply getUserByAccount(Request req) {
        String account = req.need("account");
        for (User u : state.userList()) {
            if (account.equals(u.account)) {
                return Reply.ok(Json.map("avatar", u.avatar, "id", u.id, "level", u.level, "name", u.nickName));
            }
        }
        throw new StubError(Codes.NOT_FOUND, "用户不存在");
    }

    /** content -> dto.FilterCommentDto (see filter). */
    private Reply filterWord(Request req) {
        return Reply.ok(filter(state, req.str("content", "")));
    }

    /**
     * dto.FilterCommentDto of a text: blockContent lists the seed's "blockWords" found in it,
     * comma-separated ("" if none), content is the text with each of them masked by '*'. For any
     * handler that filters what users write.
     */
    public static Map<String, Object> filter(State state, String text) {
        List<String> found = new ArrayList<>();
        String content = text == null ? "" : text;
        for (JsonElement e : state.seedArray("blockWords")) {
            String word = e.getAsString();
            if (!word.isEmpty() && content.contains(word)) {
                found.add(word);
                content = content.replace(word, stars(word.length()));
            }
        }
        return Json.map("content", content, "blockContent", String.join(",", found));
    }

    private static String stars(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append('*');
        }
        return b.toString();
    }

    private User inviter(Request req) {
        if (!req.has("inviteCode")) {
            return null;
        }
        User inviter = state.userByInviteCode(req.str("inviteCode").trim());
        if (inviter == null) {
            throw new StubError(Codes.BAD_PARAM, "邀请码不存在");
        }
        return inviter;
    }

    /** Names of the third-party login types 2, 3, 4. */
    public static final String[] THIRD_NAMES = {"", "手机", "微信", "QQ", "微博"};

    /** The user whose account of type (2 WeChat, 3 QQ, 4 Sina) is thirdAccount, or null. */
    public static User userByThirdAccount(State state, int type, String thirdAccount) {
        for (User u : state.userList()) {
            if (thirdAccount.equals(thirdAccountOf(u, type))) {
                return u;
            }
        }
        return null;
    }

    /** The user's bound account of type 2 WeChat, 3 QQ, 4 Sina (null or "" if not bound). */
    public static String thirdAccountOf(User u, int type) {
        switch (type) {
            case 2:
                return u.weixinAccount;
            case 3:
                return u.qqAccount;
            case 4:
                return u.weiboAccount;
            default:
                return null;
        }
    }

    /** Binds (or with null unbinds) the user's account of type 2 WeChat, 3 QQ, 4 Sina. */
    public static void setThirdAccount(User u, int type, String thirdAccount) {
        switch (type) {
            case 2:
                u.weixinAccount = thirdAccount;
                break;
            case 3:
                u.qqAccount = thirdAccount;
                break;
            case 4:
                u.weiboAccount = thirdAccount;
                break;
            default:
                throw new StubError(Codes.BAD_PARAM, "不支持的绑定方式");
        }
    }

    /**
     * dto.UserInfoDto, the payload of login (and of the other calls the app saves as its
     * session: thirdlogin, appuser/updateInfo.json). sessionId null leaves the key out. An
     * unbound third-party account is "" (the app reads exactly "" as not bound).
     */
    public static Map<String, Object> userInfo(User u, String sessionId) {
        return Json.map(
                "id", u.id,
                "account", u.account,
                "sign", u.sign,
                "sessionId", sessionId,
                "avatar", u.avatar,
                "nickName", u.nickName,
                "phone", u.phone,
                "sexType", u.sexType,
                "status", u.status,
                "loginType", u.loginType,
                "qqAccount", u.qqAccount == null ? "" : u.qqAccount,
                "weixinAccount", u.weixinAccount == null ? "" : u.weixinAccount,
                "weiboAccount", u.weiboAccount == null ? "" : u.weiboAccount);
    }
}
