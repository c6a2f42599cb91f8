/*
 * Lets the user type feedback and submit it to the server through MineApi. init sets the toolbar
 * title, and the submit button's click handler validates the text and then sends the request. A
 * loading dialog covers the request and is dismissed on both outcomes. On success the screen
 * closes.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.EmptyDto;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;

public class SettingsFeedbackActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.edit_activity_settings_feedback)
    EditText editFeedback;
    @BindView(R.id.btn_activity_settings_feedback_submit)
    Button btnSubmit;

    /**
     * The API proxy is created once per activity instance, when the field initialises.
     */
    private MineApi mineApi = Http2.http.createApi(MineApi.class);

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_settings_feedback;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.feedback));
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.btn_activity_settings_feedback_submit)
    public void onClick() {
        String content = editFeedback.getText().toString();
        // Empty input is rejected locally with a message, and no request is sent; CheckUtil.isNull
        // decides what counts as empty.
        if (CheckUtil.isNull(content)) {
            showMessage(getString(R.string.not_null_content));
        } else {
            showLoadingDialog();
            mineApi.postFeedBack(content).enqueue(new CallBack<EmptyDto>() {
                @Override
                public void success(EmptyDto response) {
                    dismissLoadingDialog();
                    showMessage((getString(R.string.commit_success)));
                    // Because the screen closes only on success, the typed text stays in place
                    // after a failure so the user can retry.
                    finish();
                }

                @Override
                public void fail(int code, String message) {
                    dismissLoadingDialog();
                    showMessage(message);
                }
            });
        }
    }
}
