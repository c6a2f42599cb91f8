/*
 * Bottom-sheet dialog that shares to five platforms through ShareSDK, and can also download a
 * video to local storage and copy a share text to the clipboard. The five-argument constructor
 * fixes the title, introduction, image URL and download URL. The link used for sharing and copying
 * is set separately through updateLink and stays null until then. A tap is routed by view id:
 * share and copy run and then close the dialog, while a download also shows a progress dialog
 * driven by the downloader's callbacks.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.DownLoadVideoUtil;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.FileUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.library.activity.BaseActivity;
import com.library.dialog.DialogLoading;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;

import java.io.File;
import java.util.HashMap;

public class ShareDialog2 extends Dialog {

    @BindView(R.id.ll_wechat)
    LinearLayout llWechat;
    @BindView(R.id.ll_circle)
    LinearLayout llCircle;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.ll_qzone)
    LinearLayout llQzone;
    @BindView(R.id.ll_weibo)
    LinearLayout llWeibo;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    private BaseActivity activity;
    private String title;
    private String introduction;
    private String link;
    private String imageUrl;
    /**
     * The URL the video is downloaded from. It is set only by the five-argument constructor and is
     * never changed by updateLink.
     */
    private String downLink;
    /**
     * Progress dialog for a running download; a new one is made for each download and is closed by
     * the success or the failure callback.
     */
    DialogLoading loading;

    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            LogUtil.e("share", "成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            // A missing WeChat client is found by the exception class name in the throwable's text
            // form. Any other error gets the generic failure message and is logged.
            if (("" + throwable).contains("WechatClientNotExistException")) {
                activity.showMessage(activity.getString(R.string.no_wechat_client));
            } else {
                activity.showMessage(activity.getString(R.string.share_fail));
                LogUtil.e("share", throwable.getMessage());
                LogUtil.e("share", i + "");
            }
            LogUtil.e("share", "失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            activity.showMessage(activity.getString(R.string.share_cancle));
            LogUtil.e("share", "取消");
        }
    };

    public ShareDialog2(BaseActivity context) {
        super(context, R.style.Dialog);
        this.activity = context;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_myshare2);
        ButterKnife.bind(this);
    }

    /**
     * ButterKnife.bind needs setContentView first so the ids in dialog_myshare2 exist. The third
     * argument becomes the download URL, not the share link.
     */
    public ShareDialog2(BaseActivity context, String title, String introduction, String link,
                        String imageUrl) {
        super(context, R.style.Dialog);
        this.activity = context;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_myshare2);
        ButterKnife.bind(this);
        this.title = title;
        this.introduction = introduction;
        this.downLink = link;
        this.imageUrl = imageUrl;
    }

    @Override
    public void onStart() {
        // Places the window at the bottom and sizes it to the full display width, keeping the
        // height from the current attributes. The transparent background leaves only the layout
        // visible.
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        //去除background
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick({R.id.tv_cancel, R.id.ll_wechat, R.id.ll_circle, R.id.ll_qq, R.id.ll_qzone,
            R.id.ll_weibo, R.id.ll_downLoad, R.id.ll_copy})
    public void onViewClicked(View view) {
        // The share cases pass link, which is whatever updateLink last set. tv_cancel falls to
        // default, so it only dismisses.
        switch (view.getId()) {
            case R.id.ll_wechat:
                wechat(title, introduction, link, imageUrl);
                break;
            case R.id.ll_circle:
                wechatMoments(title, introduction, link, imageUrl);
                break;
            case R.id.ll_qq:
                qq(title, introduction, link, imageUrl);
                break;
            case R.id.ll_qzone:
                qqZone(title, introduction, link, imageUrl);
                break;
            case R.id.ll_weibo:
                weibo(title, introduction, link, imageUrl);
                break;
            case R.id.ll_downLoad:
                LogUtil.e("ShareDialog2", "link = " + downLink);
                // The file host's prefix is removed, then "-", ":", " " and "_" are dropped. For
                // example "ab-c:d e_f" becomes "abcdef". Files from another host keep their full URL
                // in the name.
                if (downLink == null) {
                    // With no download URL, this break leads straight to the dismiss below.
                    break;
                }
                // The prefix comes from the "app.files.base" system property, or from a fixed
                // default when that property is unset.
                String fileName = downLink.replace(System.getProperty("app.files.base", "http://files.example/"), "");
                LogUtil.e("ShareDialog2", "fileName = " + fileName);
                // This check only saves work; replacing characters that are absent would leave the
                // name unchanged anyway.
                if (fileName.contains("-") || fileName.contains(":") || fileName.contains(" ") || fileName.contains("_")) {
                    fileName = fileName.replaceAll("-", "").replaceAll(":", "").replaceAll(" ", "").replaceAll("_", "");
                }
                LogUtil.e("ShareDialog2", "fileName = " + fileName);
                // Looks for an existing file with the derived name plus ".mp4" in the directory
                // that FileUtils.getXiangCeDir returns.
                File videoFile = new File(FileUtils.getXiangCeDir() + fileName + ".mp4");
                if (videoFile.exists()) {
                    activity.showMessage(activity.getString(R.string.video_has_download));
                    // Returning here instead of breaking skips the dismiss below, so the share
                    // dialog stays open behind the message.
                    return;
                }
                loading = new DialogLoading(activity);
                loading.show();
                // The label shows 0% until the first progress callback arrives.
                loading.setDialogLabel(activity.getString(R.string.downloading) + "0%");
                // This dialog is dismissed right after the download starts. The download then
                // reports only through the loading dialog and the activity.
                DownLoadVideoUtil.downloadVideo(downLink, fileName + ".mp4", new DownLoadVideoUtil.Callback() {
                    @Override
                    public void onSuccess(File file) {
                        loading.dismiss();
                        activity.showMessage(activity.getString(R.string.video_save_success));
                        Uri localUri = Uri.fromFile(file);
                        // Asks the media scanner to index the saved file so that media apps can
                        // list it.
                        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                        activity.sendBroadcast(localIntent);
                        LogUtil.e("Adfadf",file.getAbsolutePath());
                    }

                    @Override
                    public void onFail() {
                        loading.dismiss();
                        activity.showMessage(activity.getString(R.string.video_save_fail));
                    }

                    @Override
                    public void onProgress(float progress, long total, int id) {
                        LogUtil.e("Adfadf","下载进度="+progress);
                        // Progress is treated as a fraction and truncated: 0.456 gives (int) 45.6
                        // = 45, shown as "45%".
                        loading.setDialogLabel(activity.getString(R.string.downloading) + ((int) (progress * 100) + "") + "%");
                    }
                });
                break;
            case R.id.ll_copy:
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                String copiedText = activity.getString(R.string.has_see_video) + link + activity.getString(R.string.copy_link);
                cm.setPrimaryClip(ClipData.newPlainText(null, copiedText));
                activity.showMessage(activity.getString(R.string.content_copy));
                break;
            default:
                break;
        }
        this.dismiss();
    }

    /**
     * QQ空间分享
     */
    private void qqZone(String title, String introduction, String link, String imageUrl) {
        QZone.ShareParams sp = new QZone.ShareParams();
        sp.setTitle(title);  //标题
        sp.setTitleUrl(link); // 标题的超链接
        sp.setText(introduction);   //文本
        // When CheckUtil.isNull reports no image, the fixed fallback image URL is sent instead.
        if (!CheckUtil.isNull(imageUrl)) {
            sp.setImageUrl(imageUrl);
        } else {
            imageUrl = "http://cdn.example/FtR6wP6GLyb4ZoDdN9ibioy0mwvU";
            sp.setImageUrl(imageUrl);//网络图片rul
        }
        sp.setSite(title);  //QZone分享完之后返回应用时提示框上显示的名称
        sp.setSiteUrl(link);//QZone分享参数
        Platform qzone = ShareSDK.getPlatform(QZone.NAME);
        qzone.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        qzone.share(sp);
    }

    /**
     * 微博分享
     */
    private void weibo(String title, String introduction, String link, String imageUrl) {
        cn.sharesdk.sina.weibo.SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.setTitle(title);
        // Weibo gets only the link as its text; the introduction argument is not used here.
        sp.setText(link);
        if (!StringUtil.isEmpty(imageUrl)) {
            sp.setImageUrl(imageUrl);
        }
        Platform sinaWeibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        sinaWeibo.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        sinaWeibo.share(sp);
    }

    /**
     * 朋友圈分享
     */
    private void wechatMoments(String title, String introduction, String link, String imageUrl) {
        WechatMoments.ShareParams wechat = new WechatMoments.ShareParams();
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        wechat.setTitle(title);  //标题
        wechat.setText(introduction);   //文本
        // An empty image URL leaves the image unset, because Moments has no fallback image in this
        // method.
        if (!StringUtil.isEmpty(imageUrl)) {
            wechat.setImageUrl(imageUrl);
        }
        wechat.setUrl(link);
        //朋友圈
        Platform pf = ShareSDK.getPlatform(WechatMoments.NAME);
        pf.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        pf.share(wechat);
    }

    /**
     * qq分享
     */
    private void qq(String title, String introduction, String link, String imageUrl) {
        QQ.ShareParams qq = new QQ.ShareParams();
        qq.setTitle(title);
        qq.setText(introduction);
        if (!StringUtil.isEmpty(imageUrl)) {
            qq.setImageUrl(imageUrl);
        } else {
            // An empty image URL falls back to the same fixed image as QZone.
            imageUrl = "http://cdn.example/FtR6wP6GLyb4ZoDdN9ibioy0mwvU";
            qq.setImageUrl(imageUrl);
        }
        qq.setTitleUrl(link);
        Platform pf = ShareSDK.getPlatform(QQ.NAME);
        pf.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        pf.share(qq);
    }

    /**
     * 微信分享
     */
    private void wechat(String title, String introduction, String link, String imageUrl) {
        Wechat.ShareParams wechat = new Wechat.ShareParams();
        wechat.setShareType(Platform.SHARE_WEBPAGE);
        wechat.setTitle(title);  //标题
        wechat.setText(introduction);   //文本
        if (!StringUtil.isEmpty(imageUrl)) {
            wechat.setImageUrl(imageUrl);
        }
        wechat.setUrl(link);
        Platform pf = ShareSDK.getPlatform(Wechat.NAME);
        // An invalid client only shows a message; the share still goes ahead and may also fail
        // through the listener.
        if (!pf.isClientValid()) {
            activity.showMessage(activity.getString(R.string.no_wechat));
        }
        pf.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        pf.share(wechat);
    }

    /**
     * Sets the link used by the five share actions and the copy action; the download URL is not
     * affected. Call it before the user can tap the dialog, or those actions use null.
     */
    public void updateLink(String link) {
        this.link = link;
    }
}
