/*
 * Dialog that asks for a line of text under a given title. The context must be a BaseActivity,
 * which is used to show a message when the text is blank. Confirm hands the trimmed text to the
 * Callback and closes the dialog, while cancel just closes it.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.library.activity.BaseActivity;
import com.library.utils.CheckUtil;

public class EditTextDialog extends Dialog {
    @BindView(R.id.tv_cancle)
    TextView mTvCancle;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.et_content)
    EditText mEtContent;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    private Callback callback;


    public EditTextDialog(@NonNull Context context, String title) {
        super(context, R.style.Dialog2);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_edit_text);
        ButterKnife.bind(this);
        this.context = (BaseActivity) context;
        // An empty title leaves whatever title the layout already shows.
        if (title.length()  > 0 || !title.isEmpty()) {
            mTvTitle.setText(title);
        }

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private BaseActivity context;

    @OnClick({R.id.tv_confirm, R.id.tv_cancle})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // Blank or whitespace-only input shows a prompt and breaks out before dismiss, so
                // the dialog stays open for another try.
                if (CheckUtil.isNull(mEtContent.getText().toString().trim())) {
                    context.showMessage(context.getString(R.string.not_null_content));
                    break;
                } else {
                    if (callback != null) {
                        callback.onConfirm(mEtContent.getText().toString().trim());
                    }
                }
                // falls through to dismiss
            default:
                dismiss();
                break;
        }
    }

    /**
     * Called only with non-blank, trimmed text.
     */
    public interface Callback {
        void onConfirm(String content);
    }
}
