/*
 * Lets the user edit their profession and hands the text back to the calling screen. The incoming
 * text arrives through onGetBundle, and an input filter drops a lone space or line break as it is
 * typed. A text watcher shows or hides the clear icon. Tapping the right button either warns when
 * the text is longer than 16 characters or finishes with the text stored under keyProfessiong and
 * result code 1.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.content.Intent;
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
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;

public class PersonalDataProfessionActivity extends BasicActivity implements TextWatcher {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.edit_activity_personaldata_profession)
    EditText editProfession;//职业
    @BindView(R.id.img_activity_personaldata_profession_del)
    ImageView imgEditDel;
    @BindView(R.id.right_btn)
    Button rightBtn;
    /**
     * Passed to setResult as the result code, not used as a request code; the value 1 equals
     * Activity.RESULT_FIRST_USER.
     */
    private final int RequestCode = 1;
    private final String keyProfessiong = "Professiong";
    /**
     * Text as it stood before the latest change, captured in beforeTextChanged and read in
     * afterTextChanged.
     */
    private CharSequence temp;

    @Override
    protected void onGetBundle(Bundle bundle) {
        editProfession.setText(bundle.getString("profession"));
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_personaldata_profession;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.job));
        rightBtn.setText(R.string.wancheng);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(0);
        editProfession.setFilters(new InputFilter[]{filter});
        // Shows the clear icon only if text is already present at this point.
        if (editProfession.getText().length() > 0) {
            imgEditDel.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void initListener() {
        editProfession.addTextChangedListener(this);
    }

    @OnClick({R.id.right_btn, R.id.img_activity_personaldata_profession_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                // Length counts characters, so a 16-character entry is accepted, while a
                // 17-character one only shows the message and the screen stays open.
                if (editProfession.getText().length() > 16) {
                    showMessage(getString(R.string.print_right_job));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra(keyProfessiong, editProfession.getText().toString());
                    setResult(RequestCode, intent);
                    finish();
                }
                break;
            case R.id.img_activity_personaldata_profession_del:
                editProfession.setText("");
                imgEditDel.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        imgEditDel.setVisibility(View.VISIBLE);
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (temp.length() == 0) {
            imgEditDel.setVisibility(View.GONE);
        } else {
            imgEditDel.setVisibility(View.VISIBLE);
        }
    }

    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            // Rejects an insertion only when it is exactly one space or one newline, by returning
            // an empty replacement. Returning null keeps the input, so pasted text such as "a b"
            // passes with its space.
            if (source.toString().equals(" ") || source.toString().contentEquals("\n")) {
                return "";
            }
            return null;
        }
    };

}
