/*
 * Bottom-sheet dialog that shares one title, introduction, link and image URL to one of five
 * social platforms through ShareSDK. The constructor inflates the layout and binds the views, and
 * onStart stretches the window across the bottom of the screen. A tap is routed by view id to a
 * per-platform method, which fills that platform's ShareParams and starts the share, and then the
 * dialog closes. Every platform reports back through one shared listener, which turns the outcome
 * into a message on the owning activity.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.library.activity.BaseActivity;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;

import java.util.HashMap;

public class ShareDialog extends Dialog {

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

  /**
   * The owning activity, used as the dialog context and to show result messages from the share
   * listener.
   */
  private BaseActivity activity;
  private String title;
  private String introduction;
  private String link;
  private String imageUrl;

  /**
   * Shared by all five platforms; success, failure and cancel arrive here as callbacks, not as
   * return values of share.
   */
  private PlatformActionListener platformActionListener = new PlatformActionListener() {
    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
      LogUtil.e("share", "成功");
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
      // Concatenating with "" turns the throwable into its toString text, or "null". A missing
      // WeChat client is then recognised by the exception class name in that text and gets its own
      // message.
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

  /**
   * setContentView must come before ButterKnife.bind so the bound ids exist. With this
   * constructor, title, introduction, link and imageUrl stay null.
   */
  public ShareDialog(BaseActivity context) {
    super(context, R.style.Dialog);
    this.activity = context;
    setCanceledOnTouchOutside(true);
    setContentView(R.layout.dialog_myshare);
    ButterKnife.bind(this);
  }

  public ShareDialog(BaseActivity context, String title, String introduction, String link,
      String imageUrl) {
    super(context, R.style.Dialog);
    this.activity = context;
    setCanceledOnTouchOutside(true);
    setContentView(R.layout.dialog_myshare);
    ButterKnife.bind(this);
    // The content set here is reused by every share and never changes afterwards, since no setter
    // touches it.
    this.title = title;
    this.introduction = introduction;
    this.link = link;
    this.imageUrl = imageUrl;
  }

  @Override
  public void onStart() {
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
      R.id.ll_weibo})
  public void onViewClicked(View view) {
    // tv_cancel matches no case, so it only reaches the dismiss below. Every other tap closes the
    // dialog right after starting its share.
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
    // This method alone tests the image with CheckUtil.isNull; when that reports no image, a fixed
    // fallback image URL is sent instead.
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
    // Weibo gets the introduction and link joined with no separator, so "Hi" and "site/1" give
    // "Hisite/1". A null introduction becomes the text "null".
    String text = introduction + link;
    sp.setText(text);
    // There is no fallback here: an empty image URL just leaves the image unset.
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
    // Moments always gets an image: the caller's URL, or the fixed fallback when it is empty.
    if (!StringUtil.isEmpty(imageUrl)) {
      wechat.setImageUrl(imageUrl);
    } else {
      imageUrl = "http://cdn.example/FtR6wP6GLyb4ZoDdN9ibioy0mwvU";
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
    // An empty image URL is replaced by the same fixed fallback before sharing.
    if (!StringUtil.isEmpty(imageUrl)) {
      qq.setImageUrl(imageUrl);
    } else {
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
    // An invalid WeChat client only triggers a message; the share is still attempted, so the
    // listener may report an error too.
    if (!pf.isClientValid()) {
      activity.showMessage(activity.getString(R.string.no_wechat));
    }
    pf.setPlatformActionListener(platformActionListener); // 设置分享事件回调
    pf.share(wechat);
  }
}
