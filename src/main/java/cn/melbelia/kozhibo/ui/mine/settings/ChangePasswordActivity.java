/*
 * Lets the user set a new password by typing it twice. The right-hand button checks that both
 * entries match and meet the length and character rule, then sends the password with MineApi and
 * closes on success. Each of the two fields has its own eye icon and flag that switch it between
 * masked and plain text. MineApi is created in init, so clicks depend on init having run.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.EmptyDto;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.StringUtil;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BasicActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.edit_activity_settings_safe_bind_pwd)
    EditText editPwd;
    @BindView(R.id.edit_activity_settings_safe_bind_again_pwd)
    EditText editAgainPwd;
    @BindView(R.id.img_visibility)
    ImageView imgVisibility;
    @BindView(R.id.img_visibility_again)
    ImageView imgVisibilityAgain;

    /**
     * Both flags start false, matching the masked state; each one flips on every click of its
     * icon.
     */
    private boolean visiblilityFlag = false;
    private boolean visiblilityAgainFlag = false;

    private MineApi mineApi;
    /**
     * Drops an insertion that is exactly one space or one newline; anything else is kept
     * unchanged.
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.toString().equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @OnClick({R.id.right_btn, R.id.img_visibility,R.id.img_visibility_again})
    public void onClick(View view) {
        switch (view.getId()){
            //修改密码(完成)
            case R.id.right_btn:
                String password=editPwd.getText().toString();
                String againpwd=editAgainPwd.getText().toString();
                // The match is checked before the rule, so two different entries report the
                // mismatch even if one is also too short.
                if(!password.equals(againpwd)){
                    showMessage(getString(R.string.psw_not_same));
                }else if(!StringUtil.isDigitalAndAlphabet(password)||password.length()<6||
                        password.length()>16){
                    // Reached when StringUtil.isDigitalAndAlphabet rejects the entry or its length
                    // falls outside 6 to 16, so a 5-character entry fails on length.
                    showMessage(getString(R.string.print_psw_include));
                }else{
                    // Only the first field is sent, since the two entries already match.
                    mineApi.upDataPassword(password).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            showMessage(getString(R.string.change_psw_success));
                            // finish runs only on success; on failure the server message is shown
                            // and the entries stay for another try.
                            finish();
                        }
                        @Override
                        public void fail(int code, String message) {
                            showMessage(message);
                        }
                    });
                }
                break;
            //显示隐藏密码
            case R.id.img_visibility:
                // Plain text uses HideReturnsTransformationMethod and masked text uses
                // PasswordTransformationMethod; the cursor is put back at the end after each swap.
                if(!visiblilityFlag){
                    visiblilityFlag = visiblilityFlag ? false:true;
                    imgVisibility.setImageResource(R.mipmap.icon_visual);
                    editPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editPwd.setSelection(editPwd.getText().length());
                }else{
                    visiblilityFlag = visiblilityFlag ? false:true;
                    imgVisibility.setImageResource(R.mipmap.unviewable);
                    editPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editPwd.setSelection(editPwd.getText().length());
                }
                break;
            //显示隐藏密码（再次输入）
            case R.id.img_visibility_again:
                // Same toggle for the repeat field, with its own flag so the two fields switch
                // independently.
                if(!visiblilityAgainFlag){
                    visiblilityAgainFlag = visiblilityAgainFlag? false:true;
                    imgVisibilityAgain.setImageResource(R.mipmap.icon_visual);
                    editAgainPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    editAgainPwd.setSelection(editAgainPwd.getText().length());
                }else{
                    visiblilityAgainFlag = visiblilityAgainFlag ? false:true;
                    imgVisibilityAgain.setImageResource(R.mipmap.unviewable);
                    editAgainPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editAgainPwd.setSelection(editAgainPwd.getText().length());
                }
                break;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_settings_safe_bind_password;
    }

    @Override
    protected void init() {

        setToolbar(titleToolbar, getString(R.string.set_psw));
        rightBtn.setText(R.string.wancheng);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(0);
        // Created here rather than at field initialisation; the submit handler uses it.
        mineApi = Http2.http.createApi(MineApi.class);
        //限制输入空格换行
        InputFilter[] inputFilter = {filter};
        editAgainPwd.setFilters(inputFilter);
        // One filter instance serves both fields, as it keeps no state.
        editPwd.setFilters(inputFilter);
    }

    @Override
    protected void initListener() {

    }

}
