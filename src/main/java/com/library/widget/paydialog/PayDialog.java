/*
 * Payment-password dialog: all typing goes into one EditText. Its watcher mirrors the current
 * length as dots in a row of boxes and passes the text to the PayInterface once it reaches six
 * characters. The close button only dismisses. The forget link and the finished password are
 * reported to the caller, which decides what follows, including dismissing. The keyboard is
 * requested and the input focused during construction.
 */
package com.library.widget.paydialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.R;

/**
 * 支付密码对话框：显示支付金额，输入满 6 位数字密码后回调 PayInterface.Payfinish(密码)，
 * 由调用方决定是否关闭；“忘记密码”回调 onForget。
 */
public class PayDialog extends Dialog {
    private static final int PASSWORD_LENGTH = 6;
    /** 已输入的每一位密码显示成圆点 */
    private static final String PASSWORD_DOT = "●";

    private final PayInterface payInterface;
    private final EditText inputView;
    private final LinearLayout boxesView;

    /**
     * @param money 要显示的金额文字，例如 "支付金额12.00元"
     */
    public PayDialog(Context context, String money, PayInterface payInterface) {
        super(context, R.style.Dialog);
        this.payInterface = payInterface;
        setContentView(R.layout.library_dialog_pay);
        ((TextView) findViewById(R.id.pay_dialog_amount)).setText(money);
        boxesView = (LinearLayout) findViewById(R.id.pay_dialog_boxes);
        inputView = (EditText) findViewById(R.id.pay_dialog_input);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every change, deletions included, so the dots always match the
                // current length.
                showDots(s.length());
                // It fires each time the length becomes exactly 6, so deleting one digit and
                // typing another reports the password again; the dialog stays open.
                if (s.length() == PASSWORD_LENGTH) {
                    PayDialog.this.payInterface.Payfinish(s.toString());
                }
            }
        });
        findViewById(R.id.pay_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; the caller gets no callback.
                dismiss();
            }
        });
        findViewById(R.id.pay_dialog_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PayDialog.this.payInterface.onForget();
            }
        });
        // Asks for the soft keyboard whenever the dialog window takes focus, and focusing the
        // input makes typing land in it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        inputView.requestFocus();
    }

    /**
     * 前 count 个格子显示圆点，其余清空
     */
    private void showDots(int count) {
        // Every child of the box row must be a TextView. A count at or beyond the number of boxes
        // fills all of them, and 0 clears them all.
        for (int i = 0; i < boxesView.getChildCount(); i++) {
            ((TextView) boxesView.getChildAt(i)).setText(i < count ? PASSWORD_DOT : "");
        }
    }

    public interface PayInterface {
        /**
         * 6 位密码输入完成
         */
        void Payfinish(String password);

        /**
         * 支付成功，由调用方在支付结果返回后自行处理
         */
        void onSucc();

        /**
         * 点击了“忘记密码”
         */
        void onForget();
    }
}
