/*
 * Wraps ShareSDK behind static calls: init sets up the SDK, showShareDialog opens a MyShareDialog,
 * and share or shareImage route a ShareType to a private builder that fills that platform's
 * ShareParams and calls Platform.share. Every builder attaches a fresh listener from
 * getSharePlatformActionListener, so outcomes appear only as toasts through BaseApplication.
 * thirdPartLogin uses the same platform lookup but attaches ThirdPartLoginListener and requests
 * the user's profile. Each path gets its Platform from ShareSDK.getPlatform, so they rely on init
 * having run.
 */
package com.alrizo.sharesdk;

import android.content.Context;
import android.graphics.Bitmap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.library.activity.BaseApplication;

import java.util.HashMap;

public class ShareSdkUtil {
    /**
     * 初始化分享sdk
     */
    public static void init(Context context) {
        ShareSDK.initSDK(context);
    }

    /**
     * 显示分享弹窗
     *
     * @param title       标题
     * @param content     内容
     * @param sinaContent 新浪内容
     * @param imageLink   图片连接
     * @param link        分享地址
     * @param bitmap      bitmap
     * @param isBitmap    是否为bitmap分享
     */
    public static void showShareDialog(Context context, String title, String content, String sinaContent, String imageLink, String link, Bitmap bitmap, boolean isBitmap) {
        // The dialog's constructor does not need these values, so assigning them afterwards and
        // then calling show is enough.
        MyShareDialog myShareDialog = new MyShareDialog(context);
        myShareDialog.title = title;
        myShareDialog.content = content;
        myShareDialog.sinaContent = sinaContent;
        myShareDialog.imageLink = imageLink;
        myShareDialog.link = link;
        myShareDialog.bitmap = bitmap;
        myShareDialog.isBitmap = isBitmap;
        myShareDialog.show();
    }

    /***
     * 第三方登录
     * @param shareType 分享方式
     * @param callback 回调函数
     */
    public static void thirdPartLogin(ShareType shareType, final ThirdPartLoginCallback callback) {
        // An empty string means no login platform; WechatMoment has no mapping here, so for it
        // plat stays empty.
        String plat = "";
        if (shareType == ShareType.QQ) {
            plat = QQ.NAME;
        } else if (shareType == ShareType.Wechat) {
            plat = Wechat.NAME;
        } else if (shareType == ShareType.Sina) {
            plat = SinaWeibo.NAME;
        }
        // For an unmapped type the method returns without ever calling the callback.
        if (!"".equals(plat)) {
            Platform pf = ShareSDK.getPlatform(plat);
            // Set before removeAccount and showUser, so the listener is in place when the platform
            // reports back.
            pf.setPlatformActionListener(new ThirdPartLoginListener(shareType, callback));
            pf.SSOSetting(false);//true不使用SSO授权，false使用SSO授权
            // Drops the platform's stored account before asking for the profile, so a previous
            // login is not reused.
            pf.removeAccount(true);
            //获取用户资料
            pf.showUser(null);
        }
    }

    /**
     * 平台分享
     *
     * @param type        分享类型
     * @param title       标题
     * @param content     内容
     * @param imageLink   图片连接
     * @param link        分享地址
     * @param bitmap      bitmap
     * @param isBitmap    是否为bitmap分享
     */
    public static void share(ShareType type, String title, String content, String imageLink, String link, Bitmap bitmap, boolean isBitmap) {
        // Each enum constant has its own case; a null type throws NullPointerException when the
        // switch evaluates it. Sina is the only case that drops title, since its builder takes
        // none.
        switch (type) {
            case QQ:
                shareQQ(title, content, imageLink, link, bitmap, isBitmap);
                break;
            case WechatMoment:
                shareWechatMoment(title, content, imageLink, link, bitmap, isBitmap);
                break;
            case Wechat:
                shareWechat(title, content, imageLink, link, bitmap, isBitmap);
                break;
            case Sina:
                shareSina(content, imageLink, link, bitmap, isBitmap);
                break;
        }
    }

    /**
     * 图片分享
     *
     * @param type     分享类型
     * @param title    标题
     * @param content  内容
     * @param fileName 多媒体文件名称或路径
     * @param bitmap    bitmap
     */
    public static void shareImage(ShareType type, String title, String content, String fileName, Bitmap bitmap) {
        // QQ shares from the file path and ignores title, content and bitmap. The other three use
        // the bitmap and ignore fileName, and Sina also drops title and content.
        switch (type) {
            case QQ:
                shareQQ(fileName);
                break;
            case WechatMoment:
                shareWechatMoment(title, content, bitmap);
                break;
            case Wechat:
                shareWechat(title, content, bitmap);
                break;
            case Sina:
                shareSina(bitmap);
                break;
        }
    }

    /**
     * 获得分享回调
     */
    private static PlatformActionListener getSharePlatformActionListener() {
        // A new listener is made for every share, and each callback only shows a toast.
        return new PlatformActionListener() {

            @Override
            public void onCancel(Platform platform, int action) {
                BaseApplication.showToast("取消分享");
            }

            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> hashMap) {
                BaseApplication.showToast("分享成功");
            }

            @Override
            public void onError(Platform platform, int errorCode, Throwable throwable) {
                // Concatenating with an empty string turns the throwable into its toString text,
                // or "null" if it is null. The check therefore matches on the exception's class
                // name appearing in that text.
                if ((throwable + "").contains("WechatClientNotExistException")) {
                    BaseApplication.showToast("未安装微信客户端");
                } else {
                    BaseApplication.showToast("分享失败");
                }
            }
        };
    }

    /**
     * 新浪分享
     */
    private static void shareSina(String content, String imageLink, String link, Bitmap bitmap, boolean isBitmap) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        // The text type is set even when an image is attached below.
        sp.setShareType(Platform.SHARE_TEXT);
        // The link is appended to the text after a space: content "Hi" and link "L" give "Hi L". A
        // null content becomes the word null.
        sp.setText(content + " " + link);
        // isBitmap picks in-memory image data over the URL; only one of the two is set.
        if (isBitmap) {
            sp.setImageData(bitmap);
        } else {
            sp.setImageUrl(imageLink);
        }
        Platform pf = ShareSDK.getPlatform(SinaWeibo.NAME);
        pf.setPlatformActionListener(getSharePlatformActionListener());
        pf.share(sp);
    }

    /**
     * 新浪bitmap分享
     */
    private static void shareSina(Bitmap bitmap) {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        // Only the image data is set; no text goes with this share.
        sp.setShareType(Platform.SHARE_TEXT);
        sp.setImageData(bitmap);
        Platform pf = ShareSDK.getPlatform(SinaWeibo.NAME);
        pf.setPlatformActionListener(getSharePlatformActionListener());
        pf.share(sp);
    }

    /**
     * QQ分享
     *
     * @param title     标题
     * @param content   内容
     * @param imageLink 图片连接
     * @param link      分享地址
     * @param bitmap    bitmap
     * @param isBitmap  是否bitmap分享
     */
    private static void shareQQ(String title, String content, String imageLink, String link, Bitmap bitmap, boolean isBitmap) {

        QQ.ShareParams sp = new QQ.ShareParams();
        // QQ gets a webpage share: the title links to link, and content becomes the body text.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(content);
        sp.setTitleUrl(link);

        // When isBitmap is true, the bitmap argument goes unused and a fixed image URL is sent
        // instead of imageLink.
        if (isBitmap) {
            String imageUrl = "http://videos.cdn.example/FtR6wP6GLyb4ZoDdN9ibioy0mwvU";
            sp.setImageUrl(imageUrl);
        } else {
            sp.setImageUrl(imageLink);
        }

        Platform pf = ShareSDK.getPlatform(QQ.NAME);
        pf.setPlatformActionListener(getSharePlatformActionListener());
        pf.share(sp);
    }

    /**
     * QQ图片分享
     *
     * @param fileName 图片地址
     */
    private static void shareQQ(String fileName) {

        QQ.ShareParams sp = new QQ.ShareParams();
        // Only the local image path is set, with no share type, title or text.
        sp.setImagePath(fileName);

        Platform pf = ShareSDK.getPlatform(QQ.NAME);
        pf.setPlatformActionListener(getSharePlatformActionListener());
        pf.share(sp);
    }

    /**
     * 微信好友分享
     *
     * @param title     标题
     * @param content   内容
     * @param imageLink 图片连接
     * @param link      分享地址
     * @param bitmap    bitmap
     * @param isBitmap  是否bitmap分享
     */
    private static void shareWechat(String title, String content, String imageLink, String link, Bitmap bitmap, boolean isBitmap) {

        Wechat.ShareParams sp = new Wechat.ShareParams();
        // A webpage share with the page address in setUrl; the Moments builder below uses the same
        // layout.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(content);
        sp.setUrl(link);
        // Same choice as the Sina builder: bitmap data when isBitmap is true, otherwise the remote
        // URL.
        if (isBitmap) {
            sp.setImageData(bitmap);
        } else {
            sp.setImageUrl(imageLink);
        }

        Platform pf = ShareSDK.getPlatform(Wechat.NAME);
        pf.setPlatformActionListener(getSharePlatformActionListener());
        pf.share(sp);
    }

    /**
     * 微信好友bitmap分享
     *
     * @param title   标题
     * @param content 内容
     * @param bitmap  图片
     */
    private static void shareWechat(String title, String content, Bitmap bitmap) {

        Wechat.ShareParams sp = new Wechat.ShareParams();
        // Image share type with no URL set; the bitmap is the only image source.
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setTitle(title);
        sp.setText(content);
        sp.setImageData(bitmap);

        Platform pf = ShareSDK.getPlatform(Wechat.NAME);
        pf.setPlatformActionListener(getSharePlatformActionListener());
        pf.share(sp);
    }

    /**
     * 微信朋友圈分享
     *
     * @param title     标题
     * @param content   内容
     * @param imageLink 图片连接
     * @param link      分享地址
     * @param bitmap    bitmap
     * @param isBitmap  是否bitmap分享
     */
    private static void shareWechatMoment(String title, String content, String imageLink, String link, Bitmap bitmap, boolean isBitmap) {

        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        // Sets the same fields as shareWechat, but sends them through the WechatMoments platform.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        sp.setTitle(title);
        sp.setText(content);
        sp.setUrl(link);
        if (isBitmap) {
            sp.setImageData(bitmap);
        } else {
            sp.setImageUrl(imageLink);
        }

        Platform pf = ShareSDK.getPlatform(WechatMoments.NAME);
        pf.setPlatformActionListener(getSharePlatformActionListener());
        pf.share(sp);
    }

    /**
     * 微信朋友圈bitmap分享
     *
     * @param title   标题
     * @param content 内容
     * @param bitmap  图片
     */
    private static void shareWechatMoment(String title, String content, Bitmap bitmap) {

        WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
        // Mirrors the image-only Wechat builder, targeting WechatMoments instead.
        sp.setShareType(Platform.SHARE_IMAGE);
        sp.setTitle(title);
        sp.setText(content);
        sp.setImageData(bitmap);

        Platform pf = ShareSDK.getPlatform(WechatMoments.NAME);
        pf.setPlatformActionListener(getSharePlatformActionListener());
        pf.share(sp);
    }

}
