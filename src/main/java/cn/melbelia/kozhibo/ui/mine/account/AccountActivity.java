/*
 * Shows the account's two balances and links to the top-up, gold-exchange and withdraw screens.
 * The balances are reloaded in onResume, so they are fetched on first show and again whenever the
 * user comes back from one of those screens.
 */
package cn.melbelia.kozhibo.ui.mine.account;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.MyAccountDto;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.StringUtil;

public class AccountActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_activity_account_money)
    TextView tvMoney;
    @BindView(R.id.tv_activity_account_app_money)
    TextView tvAppMoney;

    private MineApi mineApi = Http2.http.createApi(MineApi.class);

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_account;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.account));
    }

    @Override
    protected void initListener() {

    }

    /**
     * Each row opens its screen through the base class's startActivity with a null bundle, so none
     * of the target screens receives extras from here.
     */
    @OnClick({R.id.rl_activity_account_pay, R.id.rl_activity_account_pay_by_gold, R.id.rl_activity_account_withdraw})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_activity_account_pay_by_gold:
                startActivity(null, AccountPayByGoldActivity.class);
                break;

            case R.id.rl_activity_account_pay:
                startActivity(null, AccountPayActivity.class);
                break;

            case R.id.rl_activity_account_withdraw:
                startActivity(null, AccountWithdrawActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        myAccount();
    }

    /**
     * Enqueues the account request. On success both amounts are converted with doubleValue() and
     * passed through StringUtil.to2Decimal before display; on failure the server message is shown
     * and the old text stays.
     */
    private void myAccount() {
        showLoadingDialog();
        mineApi.myAccount()
                .enqueue(new CallBack<MyAccountDto>() {
                    @Override
                    public void success(MyAccountDto response) {
                        dismissLoadingDialog();
                        // getGoldCoin fills the money view and getGoldfuns fills the app-money
                        // view.
                        tvMoney.setText(StringUtil.to2Decimal(response.getGoldCoin().doubleValue()));
                        tvAppMoney.setText(StringUtil.to2Decimal(response.getGoldfuns().doubleValue()));
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                    }
                });
    }
}
