/*
 * Second step of binding a phone. It receives the number through the bundle built by openActivity,
 * lets the user request a verification code for it, and submits that code with a new password to
 * bind the number. Sending a code starts a 60-second countdown that disables the code button. A
 * successful bind cancels the countdown and returns the number to the caller with RESULT_OK. The
 * code request, the submit callback and onDestroy all share the one countdown timer.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.EmptyDto;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.StringUtil;

public class BindPhoneSetPasswordActivity extends BasicActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.edit_changebind_code)
    EditText editCode;
    @BindView(R.id.getCode)
    TextView getCode;
    @BindView(R.id.edit_changebind_password)
    EditText editPassword;
    @BindView(R.id.btn_activity_settings_safe_changebind_ok)
    Button btnOk;
    @BindView(R.id.img_visibility)
    ImageView imgVisibility;
    /**
     * Created at field initialisation, before onGetBundle or init run.
     */
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    /**
     * Filled in onGetBundle from the phoneNumber key that openActivity writes; both the code
     * request and the bind use it.
     */
    private String phone;
    /**
     * False while the password is masked; each click on the eye icon flips it.
     */
    private boolean visiblilityFlag = false;
    /**
     * Runs for 60000 ms with a tick every 1000 ms. Each tick keeps the code button disabled and
     * shows the whole seconds left, so 45500 ms left shows 45s. onFinish restores the label and
     * enables the button again.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setEnabled(false);
            getCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            getCode.setText(R.string.gain_code);
            getCode.setEnabled(true);
        }
    };
    /**
     * An insertion that is exactly one space or one newline is dropped; anything else is kept.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.toString().contentEquals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };

    @Override
    protected void onGetBundle(Bundle bundle) {
        phone = bundle.getString("phoneNumber");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_settings_safe_setpassword;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.set_psw));
        //限制输入空格换行
        InputFilter[] inputFilter = {filter};
        editCode.setFilters(inputFilter);
        editPassword.setFilters(inputFilter);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.getCode, R.id.btn_activity_settings_safe_changebind_ok,
            R.id.img_visibility})
    public void onClick(View view) {
        switch (view.getId()) {
            //获取验证码
            case R.id.getCode:
                getPhoneCode(phone);
                break;
            case R.id.img_visibility:
                // Plain text uses HideReturnsTransformationMethod and masked text uses
                // PasswordTransformationMethod; moving the cursor to the end keeps typing at the
                // end after each swap.
                if (!visiblilityFlag) {
                    visiblilityFlag = visiblilityFlag ? false : true;
                    imgVisibility.setImageResource(R.mipmap.icon_visual);
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    editPassword.setSelection(editPassword.getText().length());
                } else {
                    visiblilityFlag = visiblilityFlag ? false : true;
                    imgVisibility.setImageResource(R.mipmap.unviewable);
                    editPassword.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    editPassword.setSelection(editPassword.getText().length());
                }
                break;
            //提交
            case R.id.btn_activity_settings_safe_changebind_ok:
                String password = editPassword.getText().toString();
                final String code = editCode.getText().toString();
                // The code is checked before the password, so only the first failing rule is
                // reported. The password must pass StringUtil.isDigitalAndAlphabet and be 6 to 16
                // characters long, so a 5-character entry fails on length.
                if (StringUtil.isEmpty(code)) {
                    showMessage(getString(R.string.print_vaild_code));
                } else if (!StringUtil.isDigitalAndAlphabet(password) || password.length() < 6 ||
                        password.length() > 16) {
                    showMessage(getString(R.string.beteen_6_16));
                } else {
                    showLoadingDialog();
                    mineApi.bindPhone(phone, password, code).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            // Stopping the countdown keeps it from ticking after finish.
                            mCountDownTimer.cancel();
                            showMessage(getString(R.string.bind_phone_success));
                            Intent intent = new Intent();
                            // BindPhoneActivity reads this extra under the same key and forwards
                            // it.
                            intent.putExtra("phoneNumber", phone);
                            setResult(RESULT_OK, intent);
                            finish();
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                }
                break;

        }
    }

    private void getPhoneCode(String phone) {
        showLoadingDialog();
        mineApi.getCaptcha(phone).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
                showMessage(getString(R.string.has_send_code));
                // The countdown starts only after the server accepts the request, so a failed
                // request leaves the button enabled.
                mCountDownTimer.start();
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    public static void openActivity(BasicActivity context, int requestCode, String phone) {
        Bundle mBundle = new Bundle();
        mBundle.putString("phoneNumber", phone);
        // The number travels in the bundle that onGetBundle reads back; the request code lets the
        // caller match the result.
        context.startForResult(mBundle, requestCode, BindPhoneSetPasswordActivity.class);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops pending ticks from updating getCode after the activity is gone.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

}
