/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An account of the replacement. Fields not listed here go into extra
 * (or are added here).
 */
public class User {
    public static final int STATUS_NORMAL = 1;
    /** 封号: the app refuses the login ("has_fenghao"). */
    public static final int STATUS_BANNED = 2;

    public long id;
    /** IM identifier handed out at login (UserInfoDto.account). */
    public String account;
    /** IM signature handed out at login (UserInfoDto.sign). */
    public String sign;
    /** As the app sends it: area code + number, e.g. "8613800000000". */
    public String phone;
    /** The area code part of phone, e.g. "86". */
    public String areaCode;
    public String password;
    public String nickName = "";
    public String avatar = "";
    /** 1 男, 2 女, 0 not set. */
    public int sex;
    /** 0 not chosen yet (the app then asks for it); 1, 2, 3 as SettUserInfoActivity's radios. */
    public int sexType;
    public int status = STATUS_NORMAL;
    /** 1 phone, 2 WeChat, 3 QQ, 4 Sina. */
    public int loginType = 1;
    public String signature = "";
    public String qqAccount;
    public String weixinAccount;
    public String weiboAccount;
    /** This user's own invite code. */
    public String inviteCode;
    /** Id of the user whose invite code was given at registration. */
    public Long invitedBy;
    public long createTime;
    /** 金币 (gold coins: gifts, songs, red packets in live rooms). */
    public long gold;
    /** 余额 (money: recharge, withdraw, mall payments by balance). */
    public java.math.BigDecimal balance = java.math.BigDecimal.ZERO;
    /** 支付密码 (wallet password for paying by balance); null until the operator sets it. */
    public String walletPassword;
    /** 经验值: what the user spent or earned, for levels. */
    public long experience;
    public int level = 1;
    /**
     * 主播申请 (startlive/getLiveApplication): 0 not applied, 1 under review, 2 refused, 3 passed
     * (an anchor: may go live and withdraw), 4 banned from live.
     */
    public int liveApplyStatus;
    /** The user's songs (appuser/getSongList, an anchor's songs in live rooms): song id -> name. */
    public final Map<Long, String> songs = new LinkedHashMap<>();
    // Profile (appuser/updateUserInfo; PersonlInfoDto, the user home page): "" when not written.
    /** yyyy-MM-dd, "" if not set; the age is computed from it. */
    public String birth = "";
    public String occupation = "";
    public String identity = "";
    public String myBodyType = "";
    /** Comma-separated. */
    public String myFeature = "";
    public String wantTo = "";
    public String favouriteBodyType = "";
    /** Comma-separated. */
    public String favouriteFeature = "";
    public String myRole = "";
    /** Index into the app's list of emotional states (0-8). */
    public int emotionalState;
    public String myAttribute = "";
    public String province = "";
    public String city = "";
    public final Map<String, Object> extra = new LinkedHashMap<>();
}
