/*
 * Lets the user request a withdrawal of income. It shows the withdrawable balance from a
 * ShopWalletDto passed in the launch bundle, checks three input fields, and posts them to
 * MineApi.withdraw. When confirm is pressed, the amount, account and real name are checked in that
 * order, and the first empty one stops the submit with its own message. A loading dialog covers
 * the request and is dismissed on both outcomes; success closes the screen.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ShopWalletDto;
import cn.melbelia.kozhibo.util.EditUtil;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 收入提现
 */

public class ProfitWithDrawActivity extends BaseActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    private MineApi mineApi = Http.http.createApi(MineApi.class);
    private ShopWalletDto dto;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // The value is cast from the bundle without a check, and init dereferences it, so the
        // launching bundle must carry a ShopWalletDto under this exact key.
        dto = (ShopWalletDto) bundle.getSerializable("ShopWalletDto");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_profit_withdraw;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.tixian));
        tvMoney.setText("¥ " + dto.getValidWithdrawAmount());
        EditUtil.setPricePoint(etMoney);
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Commas are stripped before the check and the send, so an entry of "1,000.50"
                // goes out as "1000.50"; the amount is still sent as a string.
                String money = etMoney.getText().toString().trim().replaceAll(",", "");
                if (CheckUtil.isNull(money)) {
                    showMessage(getString(R.string.tixian_jine_null));
                    return;
                }
                String account = etAccount.getText().toString().trim();
                if (CheckUtil.isNull(account)) {
                    showMessage(getString(R.string.zhifubao_null));
                    return;
                }
                String realName = etName.getText().toString().trim();
                if (CheckUtil.isNull(realName)) {
                    showMessage(getString(R.string.zhifubao_name_null));
                    return;
                }
                // The type and bizType values are fixed for every request from this screen; only
                // the three trimmed fields vary.
                Map<String, Object> map = new HashMap<>();
                map.put("amount", money);
                map.put("account", account);
                map.put("type", 2);
                map.put("realName", realName);
                map.put("bizType", 1);
                withdrawRequest(map);
                break;
            default:
                break;
        }
    }

    private void withdrawRequest(Map<String, Object> map) {
        showLoadingDialog();
        mineApi.withdraw(map).compose(context.<EmptyDto>applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        dismissLoadingDialog();
                        showToast(getString(R.string.tixian_apply_success));
                        // The activity closes only after the server accepts the request, so on
                        // failure the entered values stay on screen and the user can retry.
                        finish();
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, errCode, message);
                    }
                });
    }
}
