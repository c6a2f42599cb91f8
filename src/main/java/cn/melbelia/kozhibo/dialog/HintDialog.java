/*
 * Confirm/cancel prompt: either button closes the dialog, and only confirm first calls the
 * registered Callback. The second constructor also fills in the content text; no shown code sets
 * the title.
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

public class HintDialog extends Dialog {
    private Callback callback;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;

    /**
     * Both constructors apply the same style, layout and binding; ButterKnife.bind comes after
     * setContentView so that the bound views exist.
     */
    public HintDialog(Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_my_hint);
        ButterKnife.bind(this);
    }

    public HintDialog(Context context, String content) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_my_hint);
        ButterKnife.bind(this);
        tvContent.setText(content);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Confirm runs the callback before dismiss; cancel falls to the default branch and only
     * dismisses.
     */
    @OnClick({R.id.tv_confirm, R.id.tv_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
            default:
                break;
        }

        dismiss();
    }

    public interface Callback {
        void onConfirm();
    }
}
