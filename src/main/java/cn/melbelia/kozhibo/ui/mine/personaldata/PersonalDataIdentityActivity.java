/*
 * Edits a single identity text and returns it to the caller. The incoming bundle value fills the
 * field, an input filter drops space and newline input, and a TextWatcher toggles the clear icon
 * as the text changes. The done button rejects text longer than 16 characters with a message.
 * Otherwise it returns the text under the Identity key with result code 1 and closes the screen.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;

/**
 * 个人资料-身份
 */
public class PersonalDataIdentityActivity extends BasicActivity implements TextWatcher {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.edit_activity_personaldata_identity)
    EditText editIdentity;
    @BindView(R.id.img_activity_personaldata_identity_del)
    ImageView imgEditDel;
    //记录文字
    private CharSequence temp;
    private final String keyIdentity = "Identity";
    private final int RequestCode = 1;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing key gives null, which the EditText shows as empty text.
        editIdentity.setText(bundle.getString("identity"));
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_personaldata_identity;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.shenfen));
        rightBtn.setText(getString(R.string.wancheng));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        //实时过滤空格和换行
        editIdentity.setFilters(new InputFilter[]{filter});
        // Shows the clear icon when the field already holds text at this point. An empty field
        // keeps the icon's layout visibility.
        if (editIdentity.getText().length()>0){
            imgEditDel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        editIdentity.addTextChangedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.right_btn, R.id.img_activity_personaldata_identity_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                // 17 or more characters shows the message and leaves the screen open with nothing
                // returned. 16 or fewer, including empty text, is accepted.
                if (editIdentity.getText().length()>16){
                    showMessage(getString(R.string.print_right_shenfen));
                    break;
                }
                Intent intent = new Intent();
                intent.putExtra(keyIdentity, editIdentity.getText().toString());
                setResult(RequestCode, intent);
                finish();
                break;
            case R.id.img_activity_personaldata_identity_del:
                // The icon is hidden directly here as well as through the watcher callbacks that
                // setText triggers.
                editIdentity.setText("");
                imgEditDel.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
    // 监听EditView输入的内容
    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        temp = charSequence;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // Shown on every change. afterTextChanged then hides it again when the held text is empty.
        imgEditDel.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        if (temp.length() == 0) {
            imgEditDel.setVisibility(View.GONE);
        } else {
            imgEditDel.setVisibility(View.VISIBLE);
        }
    }

    //屏蔽空格与换行
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning an empty string discards the inserted text; returning null keeps the input
            // as typed.
            if (source.toString().contentEquals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };

}
