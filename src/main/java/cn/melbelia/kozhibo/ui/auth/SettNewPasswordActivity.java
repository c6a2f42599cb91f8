/*
 * Lets a user reset a forgotten password for a phone number received in the launching bundle.
 * Tapping getCode asks AuthApi for a verification code for the area code followed by the number.
 * On success it starts a 60-second countdown that blocks repeat requests. Tapping the right
 * toolbar button checks the typed code and password, then sends both with the same number to
 * resetPassword, and a successful reset finishes the activity with a result. Both requests show a
 * loading dialog that each callback dismisses, and server failures show the returned message.
 */
package cn.melbelia.kozhibo.ui.auth;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.AuthApi;
import cn.melbelia.kozhibo.dto.EmptyDto;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.library.utils.StringUtil;

public class SettNewPasswordActivity extends BasicActivity {

    @BindView(R.id.editCode)
    EditText editCode;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.getCode)
    TextView getCode;

    /**
     * Set in onGetBundle and joined into one string for both requests, so they must be read before
     * any click is handled.
     */
    private String phoneNum ;
    private String areaCode ;
    private AuthApi authApi = Http2.http.createApi(AuthApi.class);

    @Override
    protected void onGetBundle(Bundle bundle) {
        phoneNum = bundle.getString("phoneNum");
        areaCode = bundle.getString( "areaCode");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_settnewpassword;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.new_psw));
        rightBtn.setText(R.string.wancheng);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initListener() {
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String newPsw = editPassword.getText().toString();
                String newCode = editCode.getText().toString();

                    // The code is checked before the password, so when both are wrong only the
                    // code message is shown.
                    if (CheckUtil.isNull(newCode)) {
                        showMessage(getString(R.string.print_vaild_code));
                        return;
                    }
                    // Passwords must pass the digits-and-letters check and be 6 to 16 characters
                    // inclusive: 5 characters is rejected, 16 is accepted.
                    if (!StringUtil.isDigitalAndAlphabet(newPsw) || newPsw.length() < 6 || newPsw.length() > 16) {
                        showMessage(getString(R.string.print_psw_include));
                        return;
                }
                ResetPassword(newPsw,newCode);
            }
        });

        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPhoneCode();
            }
        });
    }

    private void ResetPassword(String newPsw, String newCode){
        showLoadingDialog();
        // The number is plain concatenation with no separator, e.g. area code "86" and number
        // "1234567" give "861234567"; the arguments go in the order number, code, new password.
        authApi.resetPassword(areaCode+phoneNum,newCode,newPsw)
                .enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.change_success));
                        // Finishing only on success keeps the form open after a failure so the
                        // user can retry.
                        finishResult();
                    }
                    @Override
                    public void fail(int code, String msg) {
                        dismissLoadingDialog();
                        showMessage(msg);
                    }
                });
    }





    /**
     * Counts down 60 seconds in 1-second steps, and integer division truncates, so 42500 ms left
     * shows "42s". The label is disabled on each tick and gets its original text back, enabled,
     * when the count ends.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setEnabled(false);
            getCode.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            getCode.setText(getString(R.string.gain_code));
            getCode.setEnabled(true);
        }
    };
    private void getPhoneCode(){
        showLoadingDialog();
        authApi.getForgetPwdCode(areaCode+phoneNum).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
                showMessage(getString(R.string.get_code));
                // The countdown starts only after the server accepts the request, so a failed
                // request leaves the label clickable.
                mCountDownTimer.start();
            }

            @Override
            public void fail(int code, String msg) {
                dismissLoadingDialog();
                showMessage(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise keep updating the label after the activity
        // is destroyed.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

}
