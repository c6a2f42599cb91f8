/*
 * Dialog whose three labelled views are bound by ButterKnife to one click handler. That handler
 * always dismisses before dispatching by view id to the listener set with setOnClickListener.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

/**
 * 我的消息里点一条评论时弹出：回复 / 查看动态 / 取消（与 ReplyPopWindow 同一布局）。
 * 点任一项都会关闭对话框，前两项先回调 OnClickListener。
 */
public class ReplyDialog extends Dialog {

    private OnClickListener onClickListener;

    public ReplyDialog(Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_replypop);
        ButterKnife.bind(this);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @OnClick({R.id.textReply, R.id.textSee, R.id.textCancel})
    public void onClick(View v) {
        // Dismisses first so the dialog closes even when no listener is set, and before the
        // listener may open another screen.
        dismiss();
        if (onClickListener == null) {
            return;
        }
        // The cancel id matches no case, so it only closes the dialog.
        switch (v.getId()) {
            case R.id.textReply://回复
                onClickListener.onClickReply();
                break;
            case R.id.textSee://查看动态
                onClickListener.onClickSeeDynamic();
                break;
        }
    }

    public interface OnClickListener {
        void onClickReply();

        void onClickSeeDynamic();
    }
}
