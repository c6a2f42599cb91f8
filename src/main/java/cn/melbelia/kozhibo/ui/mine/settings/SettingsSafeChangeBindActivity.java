/*
 * Lets the user rebind their account phone number. It shows an area code and a phone field,
 * requests a verification code for the area code plus the number, and submits the number, password
 * and code to change the binding. The phone number arrives in the launch bundle, and init applies
 * a whitespace filter to all three fields and loads the stored area code. One click handler
 * dispatches all four tappable views. A 60-second timer starts only after a code request succeeds,
 * and on a successful change the cached user info and area code are updated in Hawk and the screen
 * closes.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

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
import cn.melbelia.kozhibo.dialog.SelectAreaDialog;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.PersonlInfoDto;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.library.utils.StringUtil;
import com.orhanobut.hawk.Hawk;

public class SettingsSafeChangeBindActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.getCode)
    TextView getCode;
    @BindView(R.id.btn_activity_settings_safe_changebind_ok)
    Button btnChangebindOk;
    @BindView(R.id.edit_changebind_phonenumber)
    EditText editPhonenumber;
    @BindView(R.id.edit_changebind_code)
    EditText editCode;
    @BindView(R.id.edit_changebind_password)
    EditText editPassword;

    @BindView(R.id.img_visibility)
    ImageView imgVisibility;
    @BindView(R.id.tv_area)
    TextView tvArea;
    /**
     * Used by both the code request and the change request, and both send the area code placed
     * directly in front of the number.
     */
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    /**
     * Set from the phone field on each code or submit click. The success callback reads it again
     * to store the new number.
     */
    private String phoneNumber;
    /**
     * True while the password is shown as plain text. It starts false to match the masked default.
     */
    private boolean visiblilityFlag = false;
    private SelectAreaDialog dialog;

    /**
     * Counts down 60 s in 1 s steps. onTick shows whole seconds left (59999 ms becomes "59s") and
     * keeps the code button disabled until onFinish restores its label.
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(1000 * 60, 1000) {
        //参数：总时间，间隔
        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setEnabled(false);
            getCode.setText((millisUntilFinished / 1000) + "s");
        }
        @Override
        public void onFinish() {
            getCode.setText(R.string.gain_code);
            getCode.setEnabled(true);
        }};

    @Override
    protected int getViewId() {
        return R.layout.activity_settings_safe_changebind;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // The number passed in only pre-fills the field, and the user may edit it before
        // requesting a code.
        String phone = bundle.getString("phone");
        setToolbar(this.titleToolbar, getString(R.string.change_mobile));
        editPhonenumber.setText(phone);
    }
    @Override
    protected void init() {
        InputFilter[] inputFilter = new InputFilter[1];
        inputFilter[0] = filter;
        editPhonenumber.setFilters(inputFilter);
        editPassword.setFilters(inputFilter);
        editCode.setFilters(inputFilter);
        // Falls back to "86" when no area code has been stored. The submit success path writes the
        // chosen one back.
        tvArea.setText(Hawk.get("areaCode", "86"));
        dialog = new SelectAreaDialog(context);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onDestroy() {
        // Stops the timer so onTick and onFinish cannot touch the views after the activity is
        // gone.
        mCountDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Drops an edit only when the inserted text is exactly one space or one newline, so a typed
     * space or Enter is swallowed. Longer pasted text containing spaces passes through unchanged,
     * because returning null keeps the source as it is.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.toString().contentEquals(" ") || source.toString().contentEquals("\n"))
                return "";
            return null;
        }
    };

    @OnClick({R.id.getCode, R.id.img_visibility, R.id.btn_activity_settings_safe_changebind_ok,R.id.tv_area})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_area:
                dialog.show();
                // The callback is set again on every tap and replaces the previous one. The picked
                // value replaces the area label, which later prefixes the number.
                dialog.setCallback(new SelectAreaDialog.Callback() {
                    @Override
                    public void callBack(String areaId) {
                        tvArea.setText(areaId);
                    }
                });
                break;
            case R.id.getCode:
                phoneNumber = editPhonenumber.getText().toString();
                if (CheckUtil.isNull(phoneNumber)) {
                    showMessage(getString(R.string.mobile_not_null));
                } else {
                    // For example, area "86" and number "123456" are sent as "86123456", with no
                    // separator between them.
                    getPhoneCode(tvArea.getText().toString().trim() +phoneNumber);
                }
                break;
            case R.id.img_visibility:
                if (!visiblilityFlag) {
                    // Flips the flag to true. The lines below then show the text and put the
                    // cursor back at the end of the password.
                    visiblilityFlag = visiblilityFlag == true ? false : true;
                    imgVisibility.setImageResource(R.mipmap.icon_visual);
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editPassword.setSelection(editPassword.getText().length());
                } else {
                    visiblilityFlag = visiblilityFlag == true ? false : true;
                    imgVisibility.setImageResource(R.mipmap.unviewable);
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editPassword.setSelection(editPassword.getText().length());
                }
                break;
            case R.id.btn_activity_settings_safe_changebind_ok:
                phoneNumber = editPhonenumber.getText().toString();
                String password = editPassword.getText().toString();
                String code = editCode.getText().toString();
                // Only the number and the code are checked here, and the password is sent as
                // typed.
                if (CheckUtil.isNull(phoneNumber)) {

                    showMessage(getString(R.string.mobile_not_null));
                } else if (StringUtil.isEmpty(code)) {
                    showMessage(getString(R.string.print_vaild_code));
                } else{
                    mineApi.upDatePhone(tvArea.getText().toString().trim() + phoneNumber, password, code).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            // Stops any running countdown before the screen closes.
                            mCountDownTimer.cancel();
                            // The cached profile is updated only when present. "LoginPhone" gets
                            // the bare number and "areaCode" gets the area separately, unlike the
                            // combined value sent to the server.
                            PersonlInfoDto infoDto = Hawk.get("userinfo");
                            if(infoDto!=null) infoDto.setPhone(phoneNumber);
                            Hawk.put("LoginPhone", phoneNumber);
                            Hawk.put("areaCode",tvArea.getText().toString().trim());
                            Hawk.put("userinfo",infoDto);
                            showMessage(getString(R.string.has_chang_phone));
                            finish();
                        }
                        @Override
                        public void fail(int code, String message) {
                            showMessage(message);
                        }
                    });
                }
                break;
        }
    }

    /**
     * The argument already includes the area prefix. On success the countdown starts. On failure
     * the server message is shown and the button stays enabled.
     */
    private void getPhoneCode(String phoneNumber) {
        showLoadingDialog();
        mineApi.getCaptcha(phoneNumber).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();

                showMessage(getString(R.string.has_send_code));
                mCountDownTimer.start();
            }
            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }
}
