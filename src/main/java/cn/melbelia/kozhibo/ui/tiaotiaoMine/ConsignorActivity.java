/*
 * Lets the user submit a courier company and tracking number for one order as a shipment.
 * onGetBundle reads the order id from the "orderId" extra. Tapping the company row opens
 * SelectCompanyActivity for a result, and onActivityResult copies its "cornName" extra into tvCom.
 * Commit checks that both fields are filled, then calls MineApi.consignment. On success it posts
 * SEND_GOODS_OK on EventBus and closes the screen.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.util.EventBusConst;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;

import org.greenrobot.eventbus.EventBus;

public class ConsignorActivity extends BaseActivity {

    /**
     * Request code that links the SelectCompanyActivity launch to its result; the value passed to
     * startForResult and the case in onActivityResult must stay the same.
     */
    private static final int RC_SELECT_COMPANY = 101;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_com)
    TextView tvCom;
    @BindView(R.id.ll_select_com)
    LinearLayout llSelectCom;
    @BindView(R.id.et_tracking_number)
    EditText etTrackingNumber;
    @BindView(R.id.btn_commit)
    Button btnCommit;

    /**
     * Sent to the server exactly as it was read, with no check, so a missing "orderId" extra
     * reaches consignment as null.
     */
    private String orderId;
    private MineApi mMineApi = Http.http.createApi(MineApi.class);

    @Override
    protected void onGetBundle(Bundle bundle) {
        orderId = bundle.getString("orderId");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_consignor;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.fahuo));

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.ll_select_com, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_select_com:
                startForResult(null, RC_SELECT_COMPANY, SelectCompanyActivity.class);
                break;
            case R.id.btn_commit:
                // The tracking number is trimmed, so whitespace-only input is rejected. It is
                // checked before the company, so when both are empty only the tracking-number
                // toast shows.
                if (CheckUtil.isNull(etTrackingNumber.getText().toString().trim())) {
                    showToast(getString(R.string.print_danhao));
                    return;
                }
                // The company label is not trimmed; it holds whatever onActivityResult last put
                // into tvCom.
                if (CheckUtil.isNull(tvCom.getText().toString())) {
                    showToast(getString(R.string.print_kuaidi_com));
                    return;
                }
                consignmentRequest(orderId, etTrackingNumber.getText().toString()
                        .trim(), tvCom.getText().toString());
                break;

        }
    }

    private void consignmentRequest(String orderId, String expressCode, String expressCompany) {
        // The dialog is shown before the call, and each callback dismisses it, so it cannot stay
        // on screen after either outcome.
        showLoadingDialog();
        mMineApi.consignment(orderId, expressCode, expressCompany).compose(context.applySchedulers
                ()).subscribe(new RequestCallBack<String>() {

            @Override
            public void success(String response) {
                dismissLoadingDialog();

                showToast(response);
                // Screens subscribed to SEND_GOODS_OK get the event before this activity finishes.
                EventBus.getDefault().post(new MessageEvent(EventBusConst.SEND_GOODS_OK));
                finish();
            }

            @Override
            public void fail(int errCode, String message) {
                dismissLoadingDialog();
                // On failure the screen stays open with the input kept, so the user can submit
                // again.
                showToast(message);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result with no data leaves the current company label unchanged.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case RC_SELECT_COMPANY:
                    String cornName = data.getStringExtra("cornName");
                    String cornId = data.getStringExtra("cornId");
                    // A blank name is ignored, so an empty result does not clear a company chosen
                    // earlier.
                    if (!CheckUtil.isNull(cornName)) {
                        tvCom.setText(cornName);
                    }
                    break;
            }
        }
    }
}
