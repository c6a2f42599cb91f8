/*
 * Collects the string keys for entries kept in preferences, plus the action strings grouped in
 * ActionClass, so code that writes an entry and code that reads it can share one name. The keys
 * are plain constants and hold no values themselves.
 */
package com.library.tool;

public class PreferenceKey {
    /**
     * These first five keys are not final, so assigning one at runtime changes the key used from
     * then on.
     */
    public static String LATITUDE = "latitude";
    public static String LONGITUDE = "longitude";
    public static String AREAID = "areaId";
    public static String USER_ID = "userId";
    /**
     * NICKNAME and USER_NAME hold the same string, so both address the same stored entry.
     */
    public static String NICKNAME = "nickname";
    /************************
     * 启动欢迎界面是否已经进过主页面
     *************************/
    public final static String FIRST_IN = "first_in";

    public static final String AREACODE = "areaCode";
    public static final String USER_PHONE = "phone";
    public static final String USER_NAME = "nickname";
    public static final String JINGDU = "jingdu";
    public static final String WEIDU = "weidu";
    public static final String CITYCODE = "citycode";
    public static final String HAS_LOGIN = "has_login";
    public static final String LIVE_SIG = "live_sig"; //直播的签名
    public static final String USERINFO = "userinfo";
    /**
     * Http2 reads its session from the entry under this key when that class loads.
     */
    public static final String SESSION = "user_session";
    public static final String SEXTYPE = "sextype";
    public static final String ID = "id";
    public static final String LOGINTYPE = "logintype";
    public static final String QQ_ACCOUNT = "qqAccount";
    public static final String WEIXIN_ACCOUNT = "weixinAccount";
    public static final String WEIBO_ACCOUNT = "weiboAccount";
    public static final String LIVE_ACCOUNT = "live_account";

    public static final String STATUS = "status";
    public static final String AVATAR = "user_avatar";
    public static final String BAR_HIGHT = "bar_hight";
    public static final String VERSION = "version";
    public static final String FLAG_STATUSBAR_SET = "Flag_StatusBar_Set";
    public static final String LIVE_REMIND = "liveRemind";  //直播提醒
    public static final String STRANGE_MESSAGE = "strangeMessage"; //是否接收陌生人消息
    public static final String NO_DISTURB = "noDisturb";   //勿扰模式

    public final static String LOGIN_PASSWORD = "LoginPassword";
    public final static String LOGIN_PHONE = "LoginPhone";

    /**
     * These action strings are separate from the storage keys. ACTION_CONNECT_MIC_INVITE_OTHER
     * only extends the text of ACTION_CONNECT_MIC_INVITE, so matching by prefix would confuse the
     * two; compare whole strings.
     */
    public static class ActionClass {
        //推送接收
        public static final String ACTION_JPUSH_RECEIVER = "action_jpush_receiver";
        //点歌界面
        public static final String ACTION_CHOOSE_SONG = "action_choose_song";
        public static final String ACTION_DEL_FOLLOW = "action_del_follow";
        /**
         * 邀请别人连麦
         */
        public static final String ACTION_CONNECT_MIC_INVITE = "action_connect_mic_invite";
        /**
         * 邀请连麦成功 发送广播 OTHER
         */
        public static final String ACTION_CONNECT_MIC_INVITE_OTHER = "action_connect_mic_invite_other";

    }
}
