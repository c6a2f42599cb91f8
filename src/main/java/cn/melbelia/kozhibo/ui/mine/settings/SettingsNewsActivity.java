/*
 * Holds three notification switches (do-not-disturb, stranger messages and live reminders), stores
 * them locally with Hawk as ints and sends them to the server. initListener loads the stored
 * values into the fields and the checkboxes. Each click on any of the three boxes re-reads all
 * three, saves them and posts them together through messageRemind. Every value uses 0 for a
 * checked box and 1 for an unchecked one.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.util.NotificationUtil;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.orhanobut.hawk.Hawk;

public class SettingsNewsActivity extends BasicActivity {


    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.checkbox_no_disturb)
    CheckBox checkboxNoDisturb;
    @BindView(R.id.checkbox_strange_message)
    CheckBox checkboxStrangeMessage;
    @BindView(R.id.checkbox_live_remind)
    CheckBox checkboxLiveRemind;

    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    /**
     * 0 when the matching checkbox is checked and 1 when it is not; the two fields below follow
     * the same encoding.
     */
    private int noDisturb;
    private int strangeMessage;
    private int liveRemind;

    @Override
    protected void onGetBundle(Bundle bundle) {
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_settings_news;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.xiaoxi_tixing));
    }

    @Override
    protected void initListener() {
        // These defaults apply before anything is saved: noDisturb's 1 shows its box unchecked,
        // while the other two, at 0, show checked.
        noDisturb = Hawk.get("noDisturb", 1);
        strangeMessage = Hawk.get("strangeMessage", 0);
        liveRemind = Hawk.get("liveRemind", 0);
        checkboxNoDisturb.setChecked(noDisturb==0);
        checkboxStrangeMessage.setChecked(strangeMessage==0);
        checkboxLiveRemind.setChecked(liveRemind==0);
    }

    @OnClick({R.id.checkbox_no_disturb,
            R.id.checkbox_strange_message,
            R.id.checkbox_live_remind})
    public void onClick(View view) {
        // A CheckBox toggles its own state before the click handler runs, so isSelected reads the
        // new state.
        switch (view.getId()) {
            case R.id.checkbox_no_disturb:
                isSelected();
                setDataChange();
                // Only the do-not-disturb change also calls NotificationUtil.init, passing the
                // activity's context field.
                NotificationUtil.init(context);

                break;
            case R.id.checkbox_strange_message:
                isSelected();
                setDataChange();

                break;
            case R.id.checkbox_live_remind:
                isSelected();
                setDataChange();

                break;
        }
    }

    /**
     * All three current values are sent on every change, not just the one that changed. On failure
     * only a message is shown; the Hawk values and checkboxes keep the new state.
     */
    private void setDataChange() {
        showLoadingDialog();
        mineApi.messageRemind(noDisturb,
                strangeMessage, liveRemind).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }


    /**
     * Must run before setDataChange, which sends the fields set here. Example: with only the live
     * reminder box checked, this stores noDisturb 1, strangeMessage 1 and liveRemind 0.
     */
    private void isSelected() {
        noDisturb = checkboxNoDisturb.isChecked() ? 0 : 1;
        Hawk.put("noDisturb",  noDisturb);
        strangeMessage = checkboxStrangeMessage.isChecked() ? 0 :  1;
        Hawk.put("strangeMessage", strangeMessage);
        liveRemind = checkboxLiveRemind.isChecked() ?  0 : 1;
        Hawk.put("liveRemind",liveRemind);
    }
}
