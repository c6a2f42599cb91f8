/*
 * Collects a gold-coin count, asks the server what that count costs, and hands the order to the
 * payment screen. Tapping confirm validates the text, getCoinRate fetches the price, and
 * onActivityResult reacts when the payment screen returns with request code 1004. The "type" read
 * from the launch bundle decides whether a successful charge also broadcasts a red-packet event
 * and closes the page.
 */
package cn.melbelia.kozhibo.ui.tiaotiaovideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderResultDto;
import cn.melbelia.kozhibo.ui.mall.OrderPayActivity;
import cn.melbelia.kozhibo.util.EventBusConst;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 充值页
 */
public class ChargeGoldActivity extends BaseActivity {
    /**
     * A caller puts this value under "type" in the launch bundle so that a successful charge posts
     * ADD_REDPACKET and finishes this page.
     */
    public static int TYPE_ADD_REDPACKET = 1001;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Stays 0 when the bundle has no "type", because getInt falls back to 0; a successful charge
     * then only shows a toast.
     */
    private int type = 0;

    @Override
    protected void onGetBundle(Bundle bundle) {
        type = bundle.getInt("type");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_charge_gold;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, "充值");
    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
        String num = etContent.getText().toString();
        if (StringUtil.isEmpty(num)) {
            showToast("请输入金币个数");
            return;
        }
        // Empty text is rejected first; here the parsed count must reach 100, so "99" is refused
        // and "100" goes on to the price request.
        if (StringUtil.toLong(num) < 100) {
            showToast("最低充值100个");
            return;
        }
        getCoinRate(num);
    }

    private void getCoinRate(final String num) {
        showLoadingDialog();
        Http.http.createApi(MineApi.class).getCoinRate(num)

                .compose(applySchedulers())

                .subscribe(new RequestCallBack<Double>() {
                    @Override
                    public void success(Double response) {
                        Bundle bundle = new Bundle();
                        //配置支付信息
                        OrderResultDto orderResultDto = new OrderResultDto();
                        // The server's answer becomes the amount to pay, and the typed count is
                        // stored as the coin number, so "150" becomes 150.0.
                        orderResultDto.setTotalPaymen(response);
                        orderResultDto.setGoldNum(Double.valueOf(num));
                        bundle.putSerializable("OrderResult", orderResultDto);
                        // The request code 1004 must match the case in onActivityResult, or the
                        // charge result is never handled.
                        startForResult(bundle, 1004, OrderPayActivity.class);
                        dismissLoadingDialog();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();
                        showToast(errStr);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the payment screen counts as a successful charge; any other result
        // is ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1004:
                    showToast("充值成功");
                    if (type == TYPE_ADD_REDPACKET) {
                        EventBus.getDefault().post(new MessageEvent(EventBusConst.ADD_REDPACKET));
                        finish();
                    }
                    break;
            }
        }
    }


}
