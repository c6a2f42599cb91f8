/*
 * Password prompt for a live room: show always clears the field, cancel just closes, and commit
 * closes and then passes the trimmed text, which may be empty, to the Callback.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

public class LivePasswordDialog extends Dialog {
    private Callback callback;
    @BindView(R.id.et_password)
    EditText etPassword;

    public LivePasswordDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_live_password);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @OnClick({R.id.cancel, R.id.commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                break;
            case R.id.commit:
                dismiss();
                // The text is read after dismiss; the bound EditText still holds what was typed.
                String etPasswordStr = etPassword.getText().toString().trim();
                if (callback != null) {
                    callback.callback(etPasswordStr);
                }
                break;
        }
    }


    @Override
    public void show() {
        // Clearing the field before super.show keeps an earlier entry from reappearing when the
        // same instance is shown again.
        etPassword.setText("");
        super.show();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void callback(String password);
    }
}
