/*
 * Registers a phone number by requesting an SMS code and verifying it before the password screen
 * (SettPasswordActivity) opens. Extras can prefill and lock the number and invite code, and can
 * carry a third-party identity (isThree) that is passed on unchanged. The area label is prefixed
 * to the number for both server calls. A 60-second countdown blocks repeat code requests, and
 * after three wrong-code failures a fresh code is requested automatically.
 */
package cn.melbelia.kozhibo.ui.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.AuthApi;
import cn.melbelia.kozhibo.dialog.SelectAreaDialog;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsUsDetailsActivity;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.orhanobut.hawk.Hawk;

public class RegisterActivity extends BasicActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.editPhone)
    EditText editPhone;
    @BindView(R.id.editCode)
    EditText editCode;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.getCode)
    TextView getCode;
    @BindView(R.id.checkbox_agreed)
    CheckBox checkboxAgreed;
    @BindView(R.id.edInvCode)
    EditText edInvCode;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.tv_area)
    TextView tvArea;
    /**
     * Invite code from the extras; empty when none was passed.
     */
    private String invCode = "";//邀请码
    private String phone = "";

    /**
     * These third-party fields are filled only when the extras carry isThree true, and are
     * forwarded as they are after the code is verified.
     */
    private String raw = "";
    private String nickname = "";
    private String uname = "";
    private int loginType = 0;
    private boolean isThree = false;

    /**
     * Set from the "invTime" extra, which LoginActivity's clipboard handling passes as true.
     */
    private boolean ivTime = false;

    private AuthApi authApi = Http2.http.createApi(AuthApi.class);

    private SelectAreaDialog dialog;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Without extras, no field is prefilled and the stored invite code is not restored.
        if (bundle != null) {
            invCode = bundle.getString("invCode", "");
            phone = bundle.getString("phone", "");
            // A passed number is shown read-only, so verification uses the number the caller
            // supplied.
            if (!phone.isEmpty()) {
                editPhone.setText(phone);
                editPhone.setEnabled(false);
            }
            if (!invCode.isEmpty()) {
                edInvCode.setText(invCode);
                edInvCode.setEnabled(false);
            }
            ivTime = bundle.getBoolean("invTime", false);
            // With invTime the invite field is locked and the code is persisted under "invCode",
            // so a later visit without one can restore it.
            if (ivTime) {
                edInvCode.setText(invCode);
                edInvCode.setEnabled(false);

                Hawk.put("invCode",invCode);

            } else if (invCode.isEmpty()) {
                // Restores the persisted invite code, left editable, when none was passed in.
                edInvCode.setText(Hawk.get("invCode", ""));
            }
            isThree = bundle.getBoolean("isThree", false);
            if (isThree) {
                uname = bundle.getString("uname", uname);
                raw = bundle.getString("raw", raw);
                nickname = bundle.getString("nickname", nickname);
                loginType = bundle.getInt("loginType", loginType);
            }

        }


    }

    @Override
    protected int getViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.print_phone));

        dialog = new SelectAreaDialog(context);

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.tv_area, R.id.getCode, R.id.btn_next, R.id.tv_protocol})
    public void onClick(View view) {
        // Built before the switch for every click, e.g. area "86" and number "13800000000" give
        // "8613800000000".
        final String phone = tvArea.getText().toString()+editPhone.getText().toString();
        switch (view.getId()) {
            case R.id.tv_area:
                dialog.show();
                dialog.setCallback(new SelectAreaDialog.Callback() {
                    @Override
                    public void callBack(String areaId) {
                        tvArea.setText(areaId);
                    }
                });

                break;
            case R.id.tv_protocol:
                SettingsUsDetailsActivity.open(context, 6);

                break;
            case R.id.getCode:
                getcaptcha(phone);
                break;
            case R.id.btn_next:
                checkCode(phone);
                break;
        }
    }

    /**
     * 校验验证码
     *
     * @param phone 手机号
     */
    private void checkCode(final String phone) {
        String code = editCode.getText().toString();
        // Blankness is tested on the bare number, since the combined string always contains the
        // area code.
        if (CheckUtil.isNull(editPhone.getText().toString())) {
            showMessage(getString(R.string.print_mobile));
            return;
        }
        if (CheckUtil.isNull(code)) {
            showMessage(getString(R.string.print_vaild_code));
            return;
        }
        if (!checkboxAgreed.isChecked()) {
            showMessage(getString(R.string.agree_user_proctal));
            return;
        }
        showLoadingDialog();
        authApi.CheckCode(phone, code).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(final EmptyDto response) {
                dismissLoadingDialog();

                //跳入设置密码界面
                Bundle bundle = new Bundle();
                // The bare number is forwarded, not the area-prefixed one; the area code goes to
                // Hawk below instead.
                bundle.putString("phone", editPhone.getText().toString());
                bundle.putString("invCode", edInvCode.getText().toString());
                if (isThree) {
                    bundle.putString("uname", uname);
                    bundle.putString("raw", raw);
                    bundle.putString("nickname", nickname);
                    bundle.putInt("loginType", loginType);
                    bundle.putBoolean("isThree", true);
                }
                Hawk.put("areaCode",tvArea.getText().toString());
                // Request code 1001; a RESULT_OK result ends this screen through onActivityResult.
                startForResult(bundle, 1001, SettPasswordActivity.class);
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                // Only code 5000107 counts toward the limit, e.g. three such failures take
                // errorCount from 0 to 3.
                if(code==5000107){
                    errorCount++;
                }
                // At 3 a new code is requested instead of showing the error, and getcaptcha resets
                // the count once that request succeeds.
                if(errorCount==3){
                    getcaptcha(phone);
                }else{
                    showMessage(message);
                }

            }
        });
    }

    /**
     * 获取验证码
     *
     * @param phone 手机号码
     */
    private void getcaptcha(String phone) {
        // Blankness is checked on the bare number; the area-prefixed value is what gets sent.
        if (CheckUtil.isNull(editPhone.getText().toString())) {
            showMessage(getString(R.string.print_mobile));
            return;
        }
        showLoadingDialog();
        authApi.getCode(phone).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(final EmptyDto response) {
                dismissLoadingDialog();
                // After an automatic resend the user is told why a new code arrived, and the
                // counter starts over.
                if(errorCount==3){
                    showMessage(getString(R.string.error_vaild_code_three));
                    errorCount = 0;
                }else{
                    showMessage(getString(R.string.has_send_code));
                }
                // The countdown starts only after the server accepts the request, so a failed
                // request leaves the button usable.
                mCountDownTimer.start();

            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked; RESULT_OK from any child ends this screen via
        // finishResult.
        if (resultCode == RESULT_OK) {
            finishResult();
        }
    }

    /**
     * Counts wrong-code failures from the server since the last successful code request.
     */
    private int errorCount = 0;

    /**
     * 60 s in 1 s steps; while it runs the code button stays disabled and shows the seconds left.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(60 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setEnabled(false);
            // Integer division truncates, e.g. 59400 ms left shows "59s".
            getCode.setText(millisUntilFinished / 1000 + "s");
        }

        @Override
        public void onFinish() {
            getCode.setText(getString(R.string.gain_code));
            getCode.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to this activity.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling first stops further ticks from updating getCode after the activity is
        // destroyed.
        mCountDownTimer.cancel();
        super.onDestroy();
    }
}
