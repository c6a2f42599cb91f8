/*
 * Collects a new password as the first setup step and passes it on to SettUserInfoActivity. It
 * sends the password together with the phone and invitation code, plus the extra account fields
 * received in the launching bundle for third-party logins. A toggle icon shows or hides the typed
 * password. When the next screen returns RESULT_OK, this screen finishes with a result too, so the
 * two close together.
 */
package cn.melbelia.kozhibo.ui.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;
import com.library.utils.StringUtil;

public class SettPasswordActivity extends BasicActivity {

    @BindView(R.id.edit_password)           EditText editPassword;
    @BindView(R.id.right_btn)               Button rightBtn;
    @BindView(R.id.title_toolbar)           Toolbar titleToolbar;
    @BindView(R.id.img_activity_setpassword_visibility) ImageView imgVisibility;

    /**
     * Empty and zero defaults are kept when the bundle lacks the third-party keys.
     */
    private String invCode="";
    private String phone="";
    private String raw="";
    private String nickname="";
    private String uname="";
    private int loginType=0;
    private boolean isThree = false;//true代表来自三方登录，
    private boolean visiblilityFlag = false;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Bundle.getString without a default returns null for a missing key, so phone and invCode
        // can be null and are forwarded as they are.
        phone= bundle.getString("phone");
        invCode = bundle.getString("invCode");
        isThree = bundle.getBoolean("isThree",false);
        // The third-party fields are read only in that mode, matching what the next-button handler
        // forwards.
        if (isThree){
            uname = bundle.getString("uname",uname);
            raw = bundle.getString("raw",raw);
            nickname = bundle.getString("nickname",nickname);
            loginType = bundle.getInt("loginType",loginType);
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_setpassword;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar,getString(R.string.set_psw));
        rightBtn.setText(R.string.next);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void initListener() {

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strPassword = editPassword.getText().toString();
                // Same rule as the reset screen: digits and letters only, 6 to 16 characters
                // inclusive; "abc12", with 5 characters, is rejected.
                if(!StringUtil.isDigitalAndAlphabet(strPassword)||strPassword.length()<6||strPassword.length()>16){
                    showMessage(getString(R.string.print_psw_include));
                    return;
                }else{
                    Bundle bundle = new Bundle();
                    bundle.putString("password",strPassword);
                    bundle.putString("phone",phone);
                    bundle.putString("invCode",invCode);
                    if(isThree){
                        bundle.putString("uname",uname);
                        bundle.putString("raw",raw);
                        bundle.putString("nickname",nickname);
                        bundle.putInt("loginType",loginType);
                        bundle.putBoolean("isThree",true);
                    }
                    // Request code 1001 tags this launch, but onActivityResult does not compare
                    // it.
                    startForResult(bundle,1001,SettUserInfoActivity.class);
                }
            }
        });
        imgVisibility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!visiblilityFlag){
                    // The ternary just inverts the flag, so false becomes true here and the
                    // password is shown.
                    visiblilityFlag = visiblilityFlag ? false:true;
                    imgVisibility.setImageResource(R.mipmap.icon_visual);
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Changing the transformation method moves the caret, so it is put back after
                    // the last character.
                    editPassword.setSelection(editPassword.getText().length());
                }else {
                    visiblilityFlag = visiblilityFlag ? false:true;
                    imgVisibility.setImageResource(R.mipmap.unviewable);
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    editPassword.setSelection(editPassword.getText().length());
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result finishes this screen; a cancelled or other result leaves it open for
        // another try.
        if (resultCode == RESULT_OK){
            finishResult();
        }
    }
}
