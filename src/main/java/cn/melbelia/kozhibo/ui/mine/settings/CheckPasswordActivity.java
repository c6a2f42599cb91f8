/*
 * Asks the user for their current password and checks it with the server before they can go on to
 * set a new one. init makes the toolbar's right button a "next" button and creates the MineApi
 * client. onClick serves both that button and the eye icon: it either sends the typed text through
 * checkOldPwd or switches the field between masked and plain text. A successful check replaces
 * this screen with ChangePasswordActivity, and a failure keeps it open and shows the server's
 * message.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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

public class CheckPasswordActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.edit_settings_safe_bind_password)
    EditText editPassword;
    @BindView(R.id.img_visibility)
    ImageView imgVisibility;

    private MineApi mineApi;
    /**
     * True while the password is shown as plain text. It starts false to match the masked field,
     * and each tap on the eye icon flips it.
     */
    private boolean visiblilityFlag = false;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_settings_safe_bind;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.change_psw));
        rightBtn.setText(R.string.next);
        rightBtn.setVisibility(View.VISIBLE);
        // Colour 0 is fully transparent, so only the button's text shows over the toolbar.
        rightBtn.setBackgroundColor(0);

        // Created once here and reused for every check request that onClick sends.
        mineApi = Http2.http.createApi(MineApi.class);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.right_btn, R.id.img_visibility})
    public void onClick(View view) {
        switch (view.getId()) {
            //下一步
            case R.id.right_btn:

                // An empty field sends no request and shows no message. Any other text, even
                // spaces alone, is sent exactly as typed.
                if (!"".equals(editPassword.getText().toString())) {
                    showLoadingDialog();

                    mineApi.checkOldPwd(editPassword.getText().toString()).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();

                            // Finishing right after starting the next screen takes this one off
                            // the back stack, so going back from ChangePasswordActivity skips the
                            // check step.
                            startActivity(null, ChangePasswordActivity.class);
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
            case R.id.img_visibility:
                if (!visiblilityFlag) {
                    // In this branch the flag was false, so this sets it to true, in step with the
                    // plain-text display below.
                    visiblilityFlag = !visiblilityFlag ? true : false;
                    imgVisibility.setImageResource(R.mipmap.icon_visual);
                    //设置EditText的显示和隐藏
                    editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                    //光标置底
                    editPassword.setSelection(editPassword.getText().length());
                } else {
                    // In this branch the flag was true, so this sets it back to false to match the
                    // masked display.
                    visiblilityFlag = !visiblilityFlag ? true : false;
                    imgVisibility.setImageResource(R.mipmap.unviewable);
                    //设置EditText的显示和隐藏
                    editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                    //光标置底
                    editPassword.setSelection(editPassword.getText().length());
                }

                break;
        }
    }
}
