/*
 * First step of binding a phone number: the user types a number, taps the next button, and
 * BindPhoneSetPasswordActivity opens for a result with that number. When that screen returns
 * RESULT_OK, the number it sends back is passed on to this activity's own caller and this screen
 * closes.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;
import com.library.utils.CheckUtil;

/**
 * 绑定手机
 */
public class BindPhoneActivity extends BasicActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.edit_settings_safe_bind_phone)
    EditText editPhone;
    /**
     * Drops an inserted chunk that is exactly one space or one newline by returning an empty
     * string; returning null keeps any other input as typed.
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
    /**
     * Request code that onActivityResult matches to pick out the password screen's result.
     */
    private static int RequestCode = 1;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_settings_safe_bindphone;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.bind_phone));
        rightBtn.setText(R.string.next);
        rightBtn.setVisibility(View.VISIBLE);
        // Zero is a fully transparent color, so the button shows only its text.
        rightBtn.setBackgroundColor(0);
        //限制输入空格换行
        InputFilter[] inputFilter = {filter};
        editPhone.setFilters(inputFilter);
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.right_btn)
    public void onClick() {
        // CheckUtil.isNull decides whether the field counts as empty; the number gets no other
        // check before moving on.
        if (CheckUtil.isNull(editPhone.getText().toString())) {
            showMessage(getString(R.string.mobile_not_null));
        } else {
            BindPhoneSetPasswordActivity.openActivity(context, RequestCode, editPhone.getText().toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == RequestCode) {
            Intent intent = new Intent();
            // The number is read from the returned intent under the same key the password screen
            // writes.
            intent.putExtra("phoneNumber",data.getStringExtra
                    ("phoneNumber"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
