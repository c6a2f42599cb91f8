/*
 * Shared payment constants: an action key for opening the mall, and an application ID.
 */
package cn.melbelia.kozhibo.util.pay;

public class Constants {
    public static final String ACTION_TO_MALL = "action_to_mall";//跳转到商城

    // 微信开放平台的应用APPID
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
