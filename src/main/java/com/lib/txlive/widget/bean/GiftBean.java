/*
 * Plain holder for one gift event; GiftRootLayout orders it by sortNum and GiftItemLayout displays
 * its fields.
 */
package com.lib.txlive.widget.bean;

/**
 * 一条礼物动画的内容
 */
public class GiftBean {
    /**
     * Loaded into the banner's gift image by GlideUtil.loadPicture; userAvatar goes through
     * GlideUtil.loadAvatarPicture.
     */
    private String giftImage;
    private String giftName;
    /**
     * 礼物数量（显示为 x数量）
     */
    private int group;
    /**
     * 排序，数值大的先显示
     */
    private int sortNum;
    private String userAvatar;
    /**
     * Shown on the banner's first text line, with giftName below it.
     */
    private String userName;

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
