/*
 * Shows a warning dialog with a content text and a confirm button that closes it; a touch outside
 * the dialog also closes it. The text can be passed to the constructor or set later with
 * setContent, and both write to the bound tvContent.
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

public class MyWarnDialog extends Dialog {


    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;


    public MyWarnDialog(Context context, String content) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_warn);
        // Binding must follow setContentView because it looks up tv_content and tv_confirm in the
        // inflated layout; until then tvContent is null.
        ButterKnife.bind(this);
        tvContent.setText(content);
    }

    /**
     * Leaves the text the layout defines until setContent is called.
     */
    public MyWarnDialog(Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_warn);
        ButterKnife.bind(this);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    @OnClick({R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Only tv_confirm is registered with @OnClick, so this is the only case that can match.
        switch (view.getId()) {
            case R.id.tv_confirm:

                dismiss();
                break;
        }
    }
}
