/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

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
 * cn.melbelia.kozhibo.tiaotiaoApi.AuthApi (shop backend): SMS codes, registration, login by
 * password or by a third-party account, binding, password reset, phone change, the Qiniu token.
 * The accounts are the same as the live backend's (State users). The shop backend's "mobile" is
 * the number as typed; one without a known area code is taken as a mainland number ("86" +
 * mobile), as the live backend stores phones. SMS codes go to the outbox under the mobile as sent.
 * Third-party type: 1 WeChat, 2 QQ, 3 Sina Weibo.
 */
public class ShopAuthHandler extends Handler {

    public ShopAuthHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        router.shop("api/auths/login.json", this::login);
        router.shop("api/auths/register.json", this::registerByMobile);
        router.shop("api/auths/bind.json", this::bind);
        router.shop("api/common/msg.json", this::sendCode);
        router.shop("api/auths/checkcode.json", this::checkcode);
        router.shop("api/auths/resetPassword.json", this::resetPassword);
        router.shop("api/personalCenter/editPhone.json", this::editPhone);
        router.shop("api/auths/socialLogin.json", this::socialLogin);
        router.shop("api/common/getQiniuToken.json", this::qiniuToken);
    }

    /** mobile, password (loginIp) -> the session payload (LiveAuthHandler.userInfo, with sessionId). */
    private Reply login(Request req) {
        User u = userOf(req.need("mobile"));
        if (u == null) {
            throw new StubError(Codes.NO_SUCH_ACCOUNT, "该手机号未注册");
        }
        if (!u.password.equals(req.need("password"))) {
            throw new StubError(Codes.WRONG_PASSWORD, "密码错误");
        }
        return Reply.ok(session(u));
    }

    /** mobile, isRegister (1 registering: the number must be free; 0: it must be registered). */
    private Reply sendCode(Request req) {
        String mobile = req.need("mobile").trim();
        boolean known = userOf(mobile) != null;
        if (req.integer("isRegister", 0) == 1) {
            if (known) {
                throw new StubError(Codes.PHONE_TAKEN, "该手机号已注册");
            }
        } else if (!known) {
            throw new StubError(Codes.NO_SUCH_ACCOUNT, "该手机号未注册");
        }
        state.sendSms(mobile);
        return Reply.ok();
    }

    /** mobile, vcode: a wrong code answers 5000107. */
    private Reply checkcode(Request req) {
        state.checkCaptcha(req.need("mobile").trim(), req.need("vcode").trim());
        return Reply.ok(Json.map());
    }

    /** mobile, password, vcode: a new account. */
    private Reply registerByMobile(Request req) {
        String mobile = req.need("mobile").trim();
        String password = req.need("password");
        if (userOf(mobile) != null) {
            throw new StubError(Codes.PHONE_TAKEN, "该手机号已注册");
        }
        state.checkCaptcha(mobile, req.need("vcode").trim());
        state.consumeCaptcha(mobile);
        state.createUser(phoneOf(mobile), password);
        return Reply.ok();
    }

    /** mobile, vcode, password: a new password. */
    private Reply resetPassword(Request req) {
        String mobile = req.need("mobile").trim();
        User u = userOf(mobile);
        if (u == null) {
            throw new StubError(Codes.NO_SUCH_ACCOUNT, "该手机号未注册");
        }
        String password = req.need("password");
        state.checkCaptcha(mobile, req.need("vcode").trim());
        state.consumeCaptcha(mobile);
        u.password = password;
        return Reply.ok();
    }

    /** phone, verCode: the logged-in user's new phone number. */
    private Reply editPhone(Request req) {
        User u = req.user();
        String phone = req.need("phone").trim();
        User other = userOf(phone);
        if (other != null && other.id != u.id) {
            throw new StubError(Codes.PHONE_TAKEN, "该手机号已注册");
        }
        state.checkCaptcha(phone, req.need("verCode").trim());
        state.consumeCaptcha(phone);
        u.phone = phoneOf(phone);
        u.areaCode = state.areaCodeOf(u.phone);
        return Reply.ok("修改成功");
    }

    /** openid, avatar, nickname, type: the account bound to it, else 5000730. */
    private Reply socialLogin(Request req) {
        String openid = req.need("openid").trim();
        int type = req.integer("type", 0);
        thirdField(type);
        for (User u : state.userList()) {
            if (openid.equals(thirdAccount(u, type))) {
                return Reply.ok(session(u));
            }
        }
        throw new StubError(Codes.THIRD_NOT_BOUND, "该账号未绑定手机号，请先绑定");
    }

    /**
     * openid, mobile, vcode, password, type, avatar, nickname: binds the third-party account to
     * the phone's account (its password must match), or to a new account with that phone,
     * password, avatar and nickname; then logs in.
     */
    private Reply bind(Request req) {
        String openid = req.need("openid").trim();
        String mobile = req.need("mobile").trim();
        String password = req.need("password");
        int type = req.integer("type", 0);
        thirdField(type);
        User u = userOf(mobile);
        if (u != null && !u.password.equals(password)) {
            throw new StubError(Codes.WRONG_PASSWORD, "密码错误");
        }
        state.checkCaptcha(mobile, req.need("vcode").trim());
        state.consumeCaptcha(mobile);
        if (u == null) {
            u = state.createUser(phoneOf(mobile), password);
            u.nickName = req.str("nickname", "");
            u.avatar = req.str("avatar", "");
        }
        for (User other : state.userList()) {
            if (other.id != u.id && openid.equals(thirdAccount(other, type))) {
                setThirdAccount(other, type, null);
            }
        }
        setThirdAccount(u, type, openid);
        u.loginType = type + 1;
        return Reply.ok(session(u));
    }

    /** tiaotiaoDto.QiNiuDto: token (and the stored files' URL prefix). */
    private Reply qiniuToken(Request req) {
        return Reply.ok(Json.map("token", state.files.issueToken(), "prefix", state.fileUrl("")));
    }

    // ---- helpers ----

    /** The user data with a new session (none for a banned account, as the live login). */
    private Object session(User u) {
        String session = u.status == User.STATUS_BANNED ? null : state.openSession(u);
        return LiveAuthHandler.userInfo(u, session);
    }

    /** The stored phone of a mobile: as sent if it starts with a known area code, else "86" + it. */
    private String phoneOf(String mobile) {
        return state.areaCodeOf(mobile).isEmpty() ? "86" + mobile : mobile;
    }

    private User userOf(String mobile) {
        User u = state.userByPhone(mobile);
        return u != null ? u : state.userByPhone(phoneOf(mobile));
    }

    private static String thirdField(int type) {
        switch (type) {
            case 1:
                return "weixin";
            case 2:
                return "qq";
            case 3:
                return "weibo";
            default:
                throw new StubError(Codes.BAD_PARAM, "不支持的登录方式");
        }
    }

    private static String thirdAccount(User u, int type) {
        switch (type) {
            case 1:
                return u.weixinAccount;
            case 2:
                return u.qqAccount;
            default:
                return u.weiboAccount;
        }
    }

    private static void setThirdAccount(User u, int type, String openid) {
        switch (type) {
            case 1:
                u.weixinAccount = openid;
                break;
            case 2:
                u.qqAccount = openid;
                break;
            default:
                u.weiboAccount = openid;
                break;
        }
    }
}
