package com.lib.txlive.widget;

/**
 * 礼物动画播放状态监听器
 */
public interface GiftAnimListener {

    /**
     * 回调方法
     */
    void giftAnimEnd(int user_account);
}
