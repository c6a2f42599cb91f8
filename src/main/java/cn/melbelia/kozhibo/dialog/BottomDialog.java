/*
 * Bottom chooser for what to publish: video, dynamic, live, or picture-to-video. ButterKnife binds
 * the views from dialog_bottom and routes their clicks to onViewClicked. That method forwards the
 * choice to the CallBack set by the caller and then closes the dialog.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

public class BottomDialog extends Dialog {
    @BindView(R.id.tv_video)
    TextView tvVideo;
    @BindView(R.id.tv_dynamic)
    TextView tvDynamic;
    @BindView(R.id.tv_zhibo)
    TextView tvZhibo;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_image)
    TextView tvImage;
    /**
     * Optional; when it is unset, every click only dismisses the dialog.
     */
    private CallBack callBack;

    public BottomDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_bottom);
        ButterKnife.bind(this);
    }

    public void setCallBack(CallBack onCheckClick) {
        this.callBack = onCheckClick;
    }

    /**
     * The close icon has no case of its own, so tapping it just reaches dismiss below; each option
     * also dismisses after notifying the callback.
     */
    @OnClick({R.id.tv_image, R.id.tv_video, R.id.iv_close,R.id.tv_dynamic, R.id.tv_zhibo})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_video:
                if (callBack != null) {
                    callBack.onPublishVideo();
                }
                break;
            case R.id.tv_dynamic:
                if (callBack != null) {
                    callBack.onPublishDynamic();
                }
                break;
            case R.id.tv_zhibo:
                if (callBack != null) {
                    callBack.onPublisZhiBo();
                }
                break;
            case R.id.tv_image:
                if (callBack != null) {
                    callBack.onPictureToVideo();
                }
                break;
        }
        dismiss();
    }

    /**
     * One method per publish option, each called from onViewClicked for its matching view.
     */
    public interface CallBack {
        void onPublishVideo();

        void onPublishDynamic();

        void onPublisZhiBo();

        void onPictureToVideo();
    }
}
