/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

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
 * cn.melbelia.kozhibo.api.AuthApi (live backend): SMS codes, registration, login, Qiniu token.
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
     * dto.UserInfoDto, the payload of login (and of the other calls the app saves as its
     * session: thirdlogin, appuser/updateInfo.json). sessionId null leaves the key out.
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
                "qqAccount", u.qqAccount,
                "weixinAccount", u.weixinAccount,
                "weiboAccount", u.weiboAccount);
    }
}
