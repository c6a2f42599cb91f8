/*
 * Confirmation dialog with a title, content and confirm and cancel labels. Tapping outside or on
 * either label closes it. Only a confirm tap runs the optional callback, and it runs before the
 * dialog closes.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

/**
 * 系统提示
 */

public class WarnDialog extends Dialog {


    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    public WarnDialog(Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_my_warn);
        ButterKnife.bind(this);
    }

    /**
     * Same setup as the one-argument constructor, then fills the content text; the title stays as
     * the layout defines it.
     */
    public WarnDialog(Context context,String content) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_my_warn);
        ButterKnife.bind(this);
        tvContent.setText(content);
    }

    @OnClick({R.id.tv_confirm, R.id.tv_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // The callback may be unset; confirm still dismisses the dialog.
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
            case R.id.tv_cancle:
                break;
        }
        // Runs after both branches, so either label closes the dialog; on confirm it runs after
        // the callback returns.
        dismiss();
    }


    private Callback callback;

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onConfirm();
    }
}
