/*
 * Shows the withdrawable balance passed in the launch bundle, fills the bank details from
 * MineApi.shopInfo, and submits a withdrawal through MineApi.withdraw using the typed amount and
 * the loaded bank card. The loaded ShopInfoDto is shared state: confirm refuses to submit until it
 * holds a bank card, and the change link hands it on for editing. A CHANG_SHOP_INFO event, or the
 * tip layout's reload after a failed load, runs the load again so the form follows any edit.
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
import cn.melbelia.kozhibo.tiaotiaoDto.ShopInfoDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ShopWalletDto;
import cn.melbelia.kozhibo.util.EventBusConst;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.widget.TipLayout;

import java.util.HashMap;
import java.util.Map;

public class ShopWithDrawActivity extends BaseActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_bank)
    TextView tvBank;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_bank_card)
    TextView tvBankCard;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tiplayout)
    TipLayout tiplayout;
    private MineApi mineApi = Http.http.createApi(MineApi.class);

    /**
     * Set only by a successful, non-null shopInfo response; while it is null, confirm shows a
     * message and the change link does nothing.
     */
    private ShopInfoDto shopInfoDto;
    /**
     * Wallet read from the bundle key ShopWalletDto; init reads its amount, so it is expected to
     * be set before init runs.
     */
    private ShopWalletDto dto;
    @BindView(R.id.tv_change)
    TextView tvChange;

    @Override
    protected void onGetBundle(Bundle bundle) {
        dto = (ShopWalletDto) bundle.getSerializable("ShopWalletDto");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_shop_withdraw;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.tixian));
        // Prefixes the yuan sign, so a value of 120.5 shows as ¥120.5.
        tvMoney.setText( "¥" + dto.getValidWithdrawAmount());
        initData();
    }

    @Override
    protected void initListener() {
        tiplayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                initData();
            }
        });
    }

    private void initData() {
        // Loading covers the form until the request ends; success shows the content even for a
        // null response, leaving the fields as they were, while failure shows the error view whose
        // reload calls back here.
        tiplayout.showLoading();
        mineApi.shopInfo()
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<ShopInfoDto>() {
                    @Override
                    public void success(ShopInfoDto response) {
                        tiplayout.showContent();
                        if(response != null) {
                            shopInfoDto = response;
                            tvBankCard.setText(response.getBankcard());
                            tvBank.setText(response.getBank());
                            tvPhone.setText(response.getBankMobile());
                            tvName.setText(response.getRealName());
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        tiplayout.showNetError();
                        ToastUtils.showToast(context, errCode, message);
                    }
                });
    }


    @OnClick({R.id.btn_confirm, R.id.tv_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // Separators are stripped before sending, so 1,200.50 becomes 1200.50; no other
                // parsing or range check is done here.
                String money = etMoney.getText().toString().replaceAll(",","");
                if(CheckUtil.isNull(money)) {
                    showMessage(getString(R.string.tixian_jine_null));
                    break;
                }
                // The account sent with the withdrawal is the loaded bank card, so a missing or
                // blank one stops the request.
                if(shopInfoDto == null || CheckUtil.isNull(shopInfoDto.getBankcard())) {
                    showMessage(getString(R.string.bank_not_null));
                    break;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("amount", money);
                map.put("account", shopInfoDto.getBankcard());
                // type and bizType are fixed values sent with every withdrawal from this screen.
                map.put("type", 3);
                map.put("bizType", 2);
                // The dialog is dismissed in both callbacks; success closes the screen, failure
                // keeps it open with the typed amount for a retry.
                showLoadingDialog();
                mineApi.withdraw(map)
                        .compose(applySchedulers())
                        .subscribe(new RequestCallBack<EmptyDto>() {
                            @Override
                            public void success(EmptyDto response) {
                                dismissLoadingDialog();
                                showMessage(getString(R.string.tixian_apply_success));
                                finish();
                            }

                            @Override
                            public void fail(int errCode, String message) {
                                dismissLoadingDialog();
                                ToastUtils.showToast(context, errCode, message);
                            }
                        });
                break;
            case R.id.tv_change:
                // Does nothing until shop info has loaded; the edit screen gets the current
                // details under the key ShopInfoDto.
                if (shopInfoDto != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ShopInfoDto", shopInfoDto);
                    startActivity(bundle, ChangShopInfoActivity.class);
                }
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        // Registration lets onMessageEvent receive the notice sent after shop info changes.
        return true;
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.getEventCode()) {
            // Reloads the bank details so the form matches the edit; other codes are left to the
            // base class.
            case EventBusConst.CHANG_SHOP_INFO:
                initData();
                break;
        }
    }
}
