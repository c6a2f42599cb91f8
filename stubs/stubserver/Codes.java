/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver;

/**
 * Envelope codes. The first group are the codes the app's code reacts to; the second group are
 * codes of the replacement's own choosing, for errors where the app only shows msg.
 */
public final class Codes {
    public static final int OK = 0;

    /** 未登录: no sessionid header. ToastUtils sends the user to LoginActivity. */
    public static final int NOT_LOGGED_IN = 40001;
    /** 登录信息已过期: a sessionid the server does not know (also after a restart). */
    public static final int SESSION_EXPIRED = 5000103;
    /** Wrong SMS code; RegisterActivity counts them and re-sends the code on the 3rd. */
    public static final int WRONG_CAPTCHA = 5000107;
    /** Not enough gold for a gift. */
    public static final int NO_GOLD_FOR_GIFT = 5000711;
    /** Balance too low for a red packet. */
    public static final int BALANCE_TOO_LOW_RED_PACKET = 5000716;
    /** Like limit reached. */
    public static final int LIKE_LIMIT = 5000727;
    /** Third-party account not bound to a phone yet. */
    public static final int THIRD_NOT_BOUND = 5000730;
    /** No delivery address. */
    public static final int NO_ADDRESS = 83002;

    public static final int BAD_PARAM = 5000001;
    public static final int NO_SUCH_ACCOUNT = 5000101;
    public static final int WRONG_PASSWORD = 5000102;
    public static final int PHONE_TAKEN = 5000104;
    public static final int CAPTCHA_EXPIRED = 5000108;
    public static final int PHONE_NOT_VERIFIED = 5000109;
    public static final int NOT_FOUND = 5000404;

    private Codes() {
    }
}
