/*
 * Lazily created singleton for the signed-in user's live identity; only id and userSig are
 * persisted, in the PREFS file. writeToCache saves them after a login succeeds. getCache fills
 * only the fields that are missing, so values already in memory win. clearCache wipes the prefs
 * and resets every field to its default.
 */
package com.lib.txlive.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 当前用户的直播身份：账号、签名、房间号和在房间中的角色。账号和签名缓存在 SharedPreferences 中
 */
public class MySelfInfo {
    private static final String PREFS = "txlive_myself";
    private static final String KEY_ID = "id";
    private static final String KEY_USER_SIG = "user_sig";

    private static MySelfInfo instance;

    private String id;
    private String userSig;
    private int myRoomNum;
    /**
     * 1 主播，0 观众，2 连麦观众
     */
    private int idStatus;
    /**
     * true 创建房间（主播），false 加入房间
     */
    private boolean joinRoomWay;

    /**
     * synchronized so that two threads calling this at first use cannot create two instances.
     */
    public static synchronized MySelfInfo getInstance() {
        if (instance == null) {
            instance = new MySelfInfo();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserSig() {
        return userSig;
    }

    public void setUserSig(String userSig) {
        this.userSig = userSig;
    }

    public int getMyRoomNum() {
        return myRoomNum;
    }

    public void setMyRoomNum(int myRoomNum) {
        this.myRoomNum = myRoomNum;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public boolean isJoinRoomWay() {
        return joinRoomWay;
    }

    public void setJoinRoomWay(boolean joinRoomWay) {
        this.joinRoomWay = joinRoomWay;
    }

    /**
     * 保存账号和签名，下次启动后可直接登录直播
     */
    public void writeToCache(Context context) {
        // apply writes asynchronously; a null id or sig is stored as a missing key.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_ID, id)
                .putString(KEY_USER_SIG, userSig)
                .apply();
    }

    /**
     * 读取缓存的账号和签名（内存中没有时）
     */
    public void getCache(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Only null fields are filled: if memory holds id "a" and the prefs hold "b", id stays
        // "a".
        if (id == null) {
            id = prefs.getString(KEY_ID, null);
        }
        if (userSig == null) {
            userSig = prefs.getString(KEY_USER_SIG, null);
        }
    }

    /**
     * Leaves the user as audience (idStatus 0) with room 0 and join mode false.
     */
    public void clearCache(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
        id = null;
        userSig = null;
        myRoomNum = 0;
        idStatus = 0;
        joinRoomWay = false;
    }
}
