package com.library.utils;

public class AppConstants {
    public static UserType type;
    public static String ACTION_HOST_KICK = "clogs.host.kick";
    //聊天记录的分割
    public static String DIV = "|";

    //直播用到的一些文字
    public static final String BD_LIVE_MAIN_EXIT_APP = "bd_live_main_exit_app";
    public static final String BD_LIVE_FORCE_OFFLINE = "bd_live_force_offline";
    public static final String BD_LIVE_USERSIG_EXPIRED = "bd_live_usersig_expired";
    // The app's own signature permission: only this app may send to or receive these broadcasts.
    public static final String APP_BROADCAST_PERMISSION = "cn.melbelia.kozhibo.permission.APP_BROADCAST";
}
