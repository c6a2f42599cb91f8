/*
 * Shows tracking for one order. The order number from the bundle is printed at once, and a single
 * shipping request keyed by the order id then fills in the courier name, the tracking number and
 * the list of tracking entries. The entries go into mData, which the adapter was built on in init,
 * so appending and notifying is enough to redraw.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.ShippingDto;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.SeeLogisticsAdapter;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.widget.TipLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询物流
 */

public class SeeLogisticsActivity extends BaseActivity {


    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_order_bn)
    TextView tvOrderBn;
    @BindView(R.id.tv_com)
    TextView tvCom;
    @BindView(R.id.tv_delivery_bn)
    TextView tvDeliveryBn;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    private List<ShippingDto.DataBean> mData = new ArrayList<>();
    private SeeLogisticsAdapter mAdapter;
    private String orderId;
    private String orderBn;
    /**
     * One API proxy per activity, created when the fields are initialised, which happens before
     * onGetBundle runs.
     */
    private MineApi mMineApi = Http.http.createApi(MineApi.class);

    @Override
    protected void onGetBundle(Bundle bundle) {
        orderId = bundle.getString("orderId");
        orderBn = bundle.getString("orderBn");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_see_logistics;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.see_logistcis));
        // Shows orderBn, the display number, while the request below uses orderId; the two come
        // from separate bundle keys.
        tvOrderBn.setText(getString(R.string.dingdan_bianhao) + orderBn);
        mAdapter = new SeeLogisticsAdapter(context, mData);
        listview.setAdapter(mAdapter);
        shippingRequest(orderId);
    }

    @Override
    protected void initListener() {

    }

    private void shippingRequest(String orderId) {
        showLoadingDialog();
        mMineApi.shipping(orderId)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<ShippingDto>() {
                    @Override
                    public void success(ShippingDto response) {
                        dismissLoadingDialog();
                        if (response != null) {
                            // The courier and tracking-number labels are built by appending the
                            // response fields to their prefix strings.
                            tvCom.setText(getString(R.string.kuaidi_com_) + response.getCom());
                            tvDeliveryBn.setText(getString(R.string.kuaidi_danhao_) + response.getNu());
                            // Appends without clearing; the request runs once from init, so the
                            // list starts empty.
                            mData.addAll(response.getData());


                            mAdapter.notifyDataSetChanged();

                        }


                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        // On failure the order number stays shown and the list stays empty.
                        showMessage(message);
                    }
                });
    }
}
