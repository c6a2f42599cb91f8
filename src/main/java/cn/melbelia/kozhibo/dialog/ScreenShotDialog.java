/*
 * Previews a screenshot stored at the file path fname and shares it to Sina, WeChat, WeChat
 * Moments or QQ through ShareSdkUtil. The constructor loads the picture with GlideUtil and
 * registers a dismiss listener that deletes the file. The dialog therefore owns the file: once it
 * closes, by the close icon, an outside tap or back, the path is gone. Sharing does not close the
 * dialog, so several targets can be used in turn. share builds its texts from userName and string
 * resources and passes the path along with a thumbnail.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.library.utils.BitmapUtil;
import com.library.utils.GlideUtil;
import com.alrizo.sharesdk.ShareSdkUtil;
import com.alrizo.sharesdk.ShareType;

import java.io.File;

/**
 * 屏幕截图
 */
public class ScreenShotDialog extends Dialog {
    @BindView(R.id.iv_screen_shot)
    ImageView ivScreenShot;
    /**
     * Path of the screenshot file. It is shown, shared and finally deleted.
     */
    private String mFname;
    private String mUserName;

    public ScreenShotDialog(@NonNull Context context, String fname, String userName) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_screen_shoot);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        ButterKnife.bind(this);
        mFname = fname;
        mUserName = userName;
        GlideUtil.loadPicture(mFname, ivScreenShot);
        // The file is deleted when the dialog closes, so any share must begin while the dialog is
        // still open.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                File file = new File(mFname);
                if (file.exists()) {
                    file.delete();
                }
            }
        });
    }

    @OnClick({R.id.tv_sina, R.id.tv_wechat, R.id.tv_moment, R.id.tv_qq, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_sina:
                share(ShareType.Sina);
                break;
            case R.id.tv_wechat:
                share(ShareType.Wechat);
                break;
            case R.id.tv_moment:
                share(ShareType.WechatMoment);
                break;
            case R.id.tv_qq:
                share(ShareType.QQ);
                break;
        }
    }

    private void share(ShareType shareType) {
        // QQ, WeChat and Moments get title2 as the title and see_zhibo plus the name plus is_zhibo
        // as the text. Sina gets an empty title and the name followed by iszhibo_enter.
        String title2 = getContext().getString(R.string.see_zhibo);
        String content = title2 + mUserName + getContext().getString(R.string.is_zhibo);
        String sinaString = mUserName + getContext().getString(R.string.iszhibo_enter);
        //缩略图
         Bitmap bitmap = BitmapUtil.decodeResizeBitmapSd(mFname, 640, 480);
        // The thumbnail is decoded from the same file on each share, with 640 and 480 given as its
        // size limits.
        switch (shareType) {
            case QQ:
                ShareSdkUtil.shareImage(ShareType.QQ,title2,  content, mFname, bitmap);
                break;
            case Sina:
                ShareSdkUtil.shareImage(ShareType.Sina,"",  sinaString, mFname, bitmap);
                break;
            case Wechat:
                ShareSdkUtil.shareImage(ShareType.Wechat, title2,  content, mFname, bitmap);
                break;
            case WechatMoment:
                ShareSdkUtil.shareImage(ShareType.WechatMoment, title2,  content, mFname, bitmap);
                break;
        }
    }
}
