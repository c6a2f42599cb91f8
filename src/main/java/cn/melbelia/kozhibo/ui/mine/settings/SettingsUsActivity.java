/*
 * Shows the about-us screen with three rows. Each row opens SettingsUsDetailsActivity with a type
 * number that selects what the details screen titles and loads.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;

public class SettingsUsActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.rl_acitivity_settings_us_agreement)
    RelativeLayout rlAgreement;
    @BindView(R.id.rl_acitivity_settings_us_policy)
    RelativeLayout rlPolicy;
    @BindView(R.id.rl_acitivity_settings_us_contact)
    RelativeLayout rlContact;

    @Override
    protected int getViewId() {
        return R.layout.activity_settings_us;
    }


    @Override
    protected void onGetBundle(Bundle bundle) {

    }


    @Override
    protected void init() {
        // The title is set in init, since this screen reads nothing from its launch bundle.
        setToolbar(this.titleToolbar, getString(R.string.about_us));
    }

    @Override
    protected void initListener() {
    }

    /**
     * The numbers 6, 7 and 8 equal the details activity's TYPE_USER_PROTOCOL,
     * TYPE_PRIVATE_PROTOCOL and TYPE_CONTACT_US constants, which pick the toolbar title and the
     * protocol request. A value matching no constant would leave the details screen untitled and
     * empty.
     */
    @OnClick({R.id.rl_acitivity_settings_us_agreement, R.id.rl_acitivity_settings_us_policy, R.id.rl_acitivity_settings_us_contact})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_acitivity_settings_us_agreement:
                SettingsUsDetailsActivity.open(context, 6);
                break;
            case R.id.rl_acitivity_settings_us_policy:
                SettingsUsDetailsActivity.open(context, 7);
                break;
            case R.id.rl_acitivity_settings_us_contact:
                SettingsUsDetailsActivity.open(context, 8);
                break;
        }
    }
}
