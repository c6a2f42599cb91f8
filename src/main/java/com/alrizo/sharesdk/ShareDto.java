/*
 * Plain holder pairing an icon resource id and display name with the ShareType that a share grid
 * cell stands for.
 */
package com.alrizo.sharesdk;

/**
 * 分享弹窗中的一个分享目标：图标、名称和分享类别
 */
public class ShareDto {
    /**
     * 图标资源id
     */
    public int icon;
    /**
     * 显示的名称
     */
    public String name;
    /**
     * 点击后交给 ShareSdkUtil.share 的分享类别
     */
    public ShareType shareType;

    public ShareDto(int icon, String name, ShareType shareType) {
        this.icon = icon;
        this.name = name;
        this.shareType = shareType;
    }
}
