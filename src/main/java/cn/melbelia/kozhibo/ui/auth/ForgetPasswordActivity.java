/*
 * Collects a phone number and an area code for password recovery and hands both to
 * SettNewPasswordActivity under the keys "phoneNum" and "areaCode". The area starts as "86" and
 * changes only through SelectAreaDialog. The number must not be blank before the next screen
 * opens. When that screen returns RESULT_OK, this screen closes too.
 */
package cn.melbelia.kozhibo.ui.auth;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.SelectAreaDialog;

import com.library.activity.BasicActivity;
import com.library.utils.CheckUtil;

public class ForgetPasswordActivity extends BasicActivity {
    @BindView(R.id.edit_account)
    EditText editAccount;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.tv_area)
    TextView tvArea;

    private SelectAreaDialog dialog;

    /**
     * Starts at "86" and is replaced by whatever code the area dialog returns, so a recovery
     * request always carries an area code even if the user never opens the dialog.
     */
    private String areaCode = "86";//默认中国区号


    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_forgetpassword;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.find_psw));
        rightBtn.setText(R.string.next);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);

        dialog = new SelectAreaDialog(context);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so RESULT_OK from any child activity closes this
        // screen.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    @OnClick({R.id.right_btn, R.id.tv_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_area:
                dialog.show();
                // Both the stored areaCode and the visible label are updated, so the value sent on
                // "next" always matches what the user sees.
                dialog.setCallback(new SelectAreaDialog.Callback() {
                    @Override
                    public void callBack(String areaId) {
                        areaCode = areaId;
                        tvArea.setText(areaId);
                    }
                });
                break;
            case R.id.right_btn:
                // Only blankness is checked here; the number is passed on exactly as typed,
                // without the area code in front.
                if (CheckUtil.isNull(editAccount.getText().toString())) {
                    showMessage(getString(R.string.print_your_phone));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("phoneNum", editAccount.getText().toString());
                bundle.putString("areaCode", areaCode);
                // Request code 1001; the result comes back through onActivityResult above.
                startForResult(bundle, 1001, SettNewPasswordActivity.class);
                break;
        }
    }

}
