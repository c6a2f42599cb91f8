/*
 * Shows a full-width text input dialog at the bottom of the screen and passes non-empty text to an
 * optional listener. The window's position, animation, width and background are applied in
 * onStart, each time the dialog starts. Confirming clears the field and closes the dialog.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.library.utils.CheckUtil;

public class MyInputMsgDialog extends Dialog {

    private Context context;
    @BindView(R.id.input_message)
    EditText inputMessage;
    @BindView(R.id.confrim_btn)
    TextView confrimBtn;
    @BindView(R.id.text_panel)
    LinearLayout textPanel;
    @BindView(R.id.rl_inputdlg_view)
    LinearLayout rlInputdlgView;
    private OnTextSendListener onTextSendListener;

    public MyInputMsgDialog(Context context) {
        super(context, R.style.Dialog2);
        this.context = context;
        // Touching outside closes the dialog, and the typed text stays in the field for the next
        // showing.
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.activity_input_msg);

        ButterKnife.bind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM); // 此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style); // 添加动画
        DisplayMetrics dm = new DisplayMetrics(); //取得屏幕尺寸
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width becomes the screen width in pixels, and the height stays whatever the window
        // attributes already hold.
        window.setLayout(dm.widthPixels, window.getAttributes().height); // 宽度铺满屏幕
        window.setBackgroundDrawable(new ColorDrawable(0));//去掉空白处的灰色

    }

    @OnClick(R.id.confrim_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.confrim_btn:
                String content = inputMessage.getText().toString();
                // Text that CheckUtil.isNull rejects only shows a toast and leaves the dialog
                // open.
                if (CheckUtil.isNull(content)) {
                    Toast.makeText(context, getContext().getString(R.string.not_null_content), Toast.LENGTH_SHORT).show();
                } else {
                    if (onTextSendListener != null) {
                        onTextSendListener.onTextSend(content);
                    }
                    // The field is cleared after the listener receives the text, so the next
                    // showing starts empty.
                    inputMessage.setText("");
                    dismiss();
                }
                break;
        }
    }

    public interface OnTextSendListener {
        void onTextSend(String text);
    }

    public void setOnTextSendListener(OnTextSendListener onTextSendListener) {
        this.onTextSendListener = onTextSendListener;
    }
}
