/*
 * Shows a fixed success screen with the get_success title after a red packet is claimed; it reads
 * nothing from its bundle and sets up no listeners.
 */
package cn.melbelia.kozhibo.ui.mine.earnings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;

public class EarningsRedPacketOkActivity extends BasicActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_default)
    TextView tvDefault;
    @BindView(R.id.ll_activity_myfans_default)
    LinearLayout llDefault;

    /**
     * EarningsRedPacketActivity opens this screen with a null bundle, so there is nothing here to
     * read.
     */
    @Override
    protected void onGetBundle(Bundle bundle) {

    }


    @Override
    protected int getViewId() {
        return R.layout.activity_earnings_redpacket_ok;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.get_success));
    }

    @Override
    protected void initListener() {

    }
}
