/*
 * Confirms a mall order before payment. It loads an order preview from the server, either for one
 * item bought directly or for the whole cart, and lists the per-shop entries with receiver,
 * postage and totals. It then submits the order and opens the payment screen. The fromType read at
 * launch picks buyNow or settlementCar; both store the response in orderDto and call showData. The
 * address, invoice and payment screens report back through onActivityResult with request codes
 * 1001 to 1004, which either reload the preview, patch one list entry or close this screen.
 */
package cn.melbelia.kozhibo.ui.mall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderResultDto;
import cn.melbelia.kozhibo.tiaotiaoDto.SubmitOrderDto;
import cn.melbelia.kozhibo.ui.mall.adapter.MallOrderAdapter;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.AddAddressActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyAddressActivity;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.JsonUtil;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;
import com.library.widget.TipLayout;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description : 商城确认订单界面
 */
public class ConfirmOrderActivity extends BaseActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.iv_local_icon)
    ImageView ivLocalIcon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_receiver_str)
    TextView tvReceiverStr;
    @BindView(R.id.tv_receiver)
    TextView tvReceiver;
    @BindView(R.id.tv_receive_phone)
    TextView tvReceivePhone;
    @BindView(R.id.tv_receive_address_str)
    TextView tvReceiveAddressStr;
    @BindView(R.id.tv_receive_address)
    TextView tvReceiveAddress;
    @BindView(R.id.tv_postfee)
    TextView tvPostfee;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.rl_empty)
    RelativeLayout rlEmpty;
    @BindView(R.id.rl_receive_address)
    RelativeLayout rlReceiveAddress;
    @BindView(R.id.rv_order)
    RecyclerView rvOrder;
    @BindView(R.id.tv_total_price)
    TextView tvTotalPrice;
    @BindView(R.id.tv_order_now)
    TextView tvOrderNow;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_goods_price)
    TextView tvGoodsPrice;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;

    /**
     * 1-立即购买
     * 其他-购物车结算
     */
    private int fromType;
    /**
     * The value -1 means the item has no SKU, and the skuId is then left out of both the buy-now
     * preview and the submission; for cart checkout it keeps the default 0 and is never sent.
     */
    private int skuId;
    private String itemId;
    private int buyNum;
    /**
     * The value 0 means no anchor, and only non-zero values are added to the preview and submit
     * requests.
     */
    private long anchorId = 0;


    /**
     * Entries shown by the adapter: showData clears and refills this list, and SubmitOrder builds
     * one submitted item from each entry.
     */
    private List<SubmitOrderDto.OrderListBean> mDatas;
    /**
     * Latest preview response; it stays null until a preview succeeds, and SubmitOrder only logs
     * and sends nothing while it is null.
     */
    private SubmitOrderDto orderDto;
    private OrderResultDto resultDto;
    /**
     * Set after a successful submission and never cleared here, so later taps on the order button
     * reopen payment for the same resultDto instead of creating another order.
     */
    private boolean isSubmitOrder;
    private LinearLayoutManager linearLayoutManager;
    private MallOrderAdapter orderAdapter;
    /**
     * Index of the entry whose invoice screen is open, so the 1002 result can be written back to
     * that entry.
     */
    private int clickPosition;
    /**
     * The value -1 means no address chosen, and it is then left out of the preview request; every
     * successful preview replaces it with the address id in the response.
     */
    private int addressId = -1;

    /**
     * Only fromType is read back for cart checkout; onGetBundle ignores the item arguments unless
     * fromType is 1.
     */
    public static void openActivity(BaseActivity activity, int skuId, String itemId, int buyNum, int fromType, long anchorId) {
        Bundle bundle = new Bundle();
        bundle.putInt("skuId", skuId);
        bundle.putString("itemId", itemId);
        bundle.putInt("buyNum", buyNum);
        bundle.putInt("fromType", fromType);
        bundle.putLong("anchorId", anchorId);
        activity.startActivity(bundle, ConfirmOrderActivity.class);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // For any fromType other than 1, itemId stays null and buyNum and skuId stay 0, which is
        // harmless because only buyNow and the isBuyNow branch of SubmitOrder read them.
        fromType = bundle.getInt("fromType");
        if (fromType == 1) {
            skuId = bundle.getInt("skuId");
            buyNum = bundle.getInt("buyNum");
            itemId = bundle.getString("itemId");
            anchorId = bundle.getLong("anchorId");
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.comfirm_order));
        // The list and adapter must exist before either request can succeed, because both success
        // handlers go through showData into mDatas and orderAdapter.
        initOrderList();
        if (fromType == 1)
            buyNow();
        else
            settlementCar();
    }

    private void initOrderList() {

        mDatas = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);

        orderAdapter = new MallOrderAdapter(this, mDatas);

        rvOrder.setLayoutManager(linearLayoutManager);
        rvOrder.setAdapter(orderAdapter);


    }

    /**
     * Cart checkout preview, whose only parameter is addressId once one is known. Error code 83002
     * is handled by showing the empty-address layout and opening AddAddressActivity with request
     * 1001, whose OK result reruns this method. Any other error shows a toast and closes the
     * screen, since there is nothing to display.
     */
    private void settlementCar() {
        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();

        if (addressId != -1) {
            params.put("addressId", addressId);
        }
        tipLayout.showLoading();
        Http.http.createApi(MallApi.class)
                .checkout(params)
                .compose(context.<SubmitOrderDto>applySchedulers())
                .subscribe(new RequestCallBack<SubmitOrderDto>() {
                    @Override
                    public void success(SubmitOrderDto response) {
                        tipLayout.showContent();
                        dismissLoadingDialog();
                        rlEmpty.setVisibility(View.GONE);
                        rlReceiveAddress.setVisibility(View.VISIBLE);
                        orderDto = response;
                        showData();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        if (errCode == 83002) {
                            tipLayout.showContent();
                            dismissLoadingDialog();
                            showMessage(getString(R.string.add_address_info));
                            rlEmpty.setVisibility(View.VISIBLE);
                            rlReceiveAddress.setVisibility(View.GONE);
                            startForResult(null, 1001, AddAddressActivity.class);
                        } else {
                            showMessage(errStr);
                            dismissLoadingDialog();
                            ToastUtils.showToast(context, errCode, errStr);
                            finish();
                        }


                    }
                });
    }

    /**
     * Single-item preview built from the launch arguments. On error 83002 it takes the same
     * add-address route as the cart path, but any other failure only shows a toast and keeps the
     * screen open.
     */
    private void buyNow() {

        showLoadingDialog();
        Map<String, Object> params = new HashMap<>();

        params.put("itemId", itemId);
        if (skuId != -1)
            params.put("skuId", skuId);

        params.put("quantity", buyNum);


        if (addressId != -1) {
            params.put("addressId", addressId);
        }
        if (anchorId != 0) {
            params.put("anchorId", anchorId);
        }
        Http.http.createApi(MallApi.class)
                .buyNow(params)
                .compose(context.<SubmitOrderDto>applySchedulers())
                .subscribe(new RequestCallBack<SubmitOrderDto>() {
                    @Override
                    public void success(SubmitOrderDto response) {


                        dismissLoadingDialog();
                        rlEmpty.setVisibility(View.GONE);
                        rlReceiveAddress.setVisibility(View.VISIBLE);
                        orderDto = response;
                        showData();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();


                        if (errCode == 83002) {
                            showMessage(getString(R.string.add_address_info));
                            rlEmpty.setVisibility(View.VISIBLE);
                            rlReceiveAddress.setVisibility(View.GONE);
                            startForResult(null, 1001, AddAddressActivity.class);
                        } else {
                            ToastUtils.showToast(context, errCode, errStr);
                        }


                    }
                });

    }

    /**
     * Fills the list and the receiver, postage and price labels from orderDto; it runs after every
     * successful preview, including reloads after an address change.
     */
    private void showData() {
        mDatas.clear();
        mDatas.addAll(orderDto.getOrderList());
        orderAdapter.notifyDataSetChanged();

        // Adopting the response's address keeps later reloads and the submission on the address
        // the preview was priced for.
        addressId = orderDto.getAddressId();
        tvReceiver.setText(orderDto.getReceiverName());
        // Area and street text are joined with no separator.
        tvReceiveAddress.setText(orderDto.getArea() + orderDto.getReceiverAddr());
        tvReceivePhone.setText(orderDto.getReceiverMobile());
        tvTotal.setText("￥" + StringUtil.to2Decimal(StringUtil.to2Double(Double.parseDouble(orderDto.getTotalPayment()))));
        tvTotalPrice.setText("￥" + StringUtil.to2Decimal(StringUtil.to2Double(Double.parseDouble(orderDto.getTotalPayment()))));

        // Postage is summed over every shop entry; for example two entries with postFee "5" and
        // "0.5" give 5.5.
        double postFee = 0.00;
        for (int i = 0; i < orderDto.getOrderList().size(); i++) {
            postFee += StringUtil.toDouble(orderDto.getOrderList().get(i).getPostFee());
        }

        // The goods price is derived rather than read: a total of "105.50" minus 5.5 postage shows
        // ￥100.00.
        double goosPrice = StringUtil.toDouble(orderDto.getTotalPayment()) - postFee;

        tvGoodsPrice.setText("￥" + StringUtil.to2Decimal(goosPrice));
        tvPostfee.setText("￥" + StringUtil.to2Decimal(postFee));


    }

    @Override
    protected void initListener() {
        // Entries exist only after showData has run, so orderDto is set when a tap arrives. The
        // entry's current invoice fields are passed so the invoice screen opens prefilled, and
        // request 1002 brings back the edited values.
        orderAdapter.setOnItemClickListenr(new MallOrderAdapter.onItemClickListenr() {
            @Override
            public void onClick(int position) {
                clickPosition = position;
                Bundle bundle = new Bundle();
                bundle.putInt("needInvoice", orderDto.getOrderList().get(position).getNeedInvoice());
                bundle.putString("invoiceTitle", orderDto.getOrderList().get(position).getInvoiceTitle());
                bundle.putInt("invoiceType", orderDto.getOrderList().get(position).getInvoiceType());
                bundle.putString("invoiceContent", orderDto.getOrderList().get(position).getInvoiceContent());
                bundle.putInt("invoiceTitleType", orderDto.getOrderList().get(position).getInvoiceTitleType());
                bundle.putString("taxIdentificationNumber", orderDto.getOrderList().get(position).getTaxIdentificationNumber());

                startForResult(bundle, 1002, InvoiceSettingActivity.class);
            }
        });
    }


    @OnClick({R.id.rl_receive_address, R.id.tv_order_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_receive_address:
                // Request 1003 expects an addressId extra in the returned intent.
                MyAddressActivity.openActivity(context, 1003);
                break;
            case R.id.tv_order_now:
                // After a successful submit this path reuses the stored result rather than
                // submitting again.
                if (isSubmitOrder) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("OrderResult", resultDto);
                    startForResult(bundle, 1004, OrderPayActivity.class);
                } else {
                    SubmitOrder();
                }
                break;
        }
    }

    /**
     * Builds the submission from mDatas plus the activity state. Each entry becomes a map in
     * itemList, sent as a JSON string. The invoice fields come only from an entry whose shopId is
     * -1: if several match the last one wins, and if none match needInvoice is not sent. The
     * invoice details are added only when needInvoice is 1.
     */
    private void SubmitOrder() {
        if (orderDto == null) {
            LogUtil.e("afdafds", "为空");
        } else {
            Map<String, Object> params = new HashMap<>();
            List<Map<String, Object>> itemlist = new ArrayList<>();

            for (SubmitOrderDto.OrderListBean bean : mDatas) {
                Map<String, Object> itemParams = new HashMap<>();
                itemParams.put("shopId", bean.getShopId());
                itemParams.put("postFee", bean.getPostFee());
                itemParams.put("totalPrice", bean.getTotalPaymen());
                itemParams.put("remark", bean.getRemark());
                itemlist.add(itemParams);
                if (bean.getShopId() == -1) {
                    params.put("needInvoice", bean.getNeedInvoice());
                    if (bean.getNeedInvoice() == 1) {
                        params.put("invoiceTitle", bean.getInvoiceTitle());
                        params.put("invoiceType", bean.getInvoiceType());
                        params.put("invoiceContent", bean.getInvoiceContent());
                        params.put("invoiceTitleType", bean.getInvoiceTitleType());
                        params.put("taxIdentificationNumber", bean.getTaxIdentificationNumber());
                    }
                }
            }
            params.put("itemList", JsonUtil.toJson(itemlist));

            params.put("addressId", addressId);
            // Province, city and district come from the location values stored with Hawk,
            // defaulting to empty strings, not from the chosen address.
            params.put("receiverProvince", Hawk.get("location_province", ""));
            params.put("receiverCity", Hawk.get("location_city", ""));
            params.put("receiverDistrict", Hawk.get("location_district", ""));
            // A buy-now order repeats item, quantity and SKU so the server can rebuild the
            // single-item order, while cart orders send only isBuyNow 0.
            if (fromType == 1) {
                params.put("isBuyNow", 1);
                params.put("quantity", buyNum);
                params.put("itemId", itemId);
                if (skuId != -1)
                    params.put("skuId", skuId);
            } else {
                params.put("isBuyNow", 0);
            }

            // The total is sent only when CheckUtil.isNull does not flag it.
            if (!CheckUtil.isNull(orderDto.getTotalPayment()))
                params.put("totalPrice", orderDto.getTotalPayment());

            if (anchorId != 0)
                params.put("anchorId", anchorId);
            LogUtil.e("JIA", "----params : " + params.toString());
            showLoadingDialog();
            Http.http.createApi(MallApi.class)
                    .submitOrder(params)
                    .compose(context.<OrderResultDto>applySchedulers())
                    .subscribe(new RequestCallBack<OrderResultDto>() {
                        @Override
                        public void success(OrderResultDto response) {

                            dismissLoadingDialog();

                            resultDto = response;
                            // Storing the result together with the flag lets onViewClicked reopen
                            // payment without a new request.
                            isSubmitOrder = true;

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("OrderResult", response);
                            // An OK result from payment (request 1004) finishes this screen.
                            startForResult(bundle, 1004, OrderPayActivity.class);

                        }

                        @Override
                        public void fail(int errCode, String errStr) {
                            showMessage(errStr);
                            dismissLoadingDialog();
                            ToastUtils.showToast(context, errCode, errStr);
                        }
                    });
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored; for example, cancelling the add-address screen
        // leaves the empty-address layout in place.
        if (resultCode == Activity.RESULT_OK) {

            // After an address is added, addressId is unchanged, so the preview is requested with
            // the same parameters as before.
            if (requestCode == 1001) {//添加地址
                if (fromType == 1) {
                    buyNow();
                } else {
                    settlementCar();
                }
            } else if (requestCode == 1002) {//存储发票信息
                // The returned invoice values overwrite the fields of the entry at clickPosition,
                // and the adapter is then refreshed to show them.
                orderDto.getOrderList().get(clickPosition).setNeedInvoice(data.getExtras().getInt("needInvoice"));
                orderDto.getOrderList().get(clickPosition).setInvoiceTitle(data.getExtras().getString("invoiceTitle"));
                orderDto.getOrderList().get(clickPosition).setInvoiceType(data.getExtras().getInt("invoiceType"));
                orderDto.getOrderList().get(clickPosition).setInvoiceContent(data.getExtras().getString("invoiceContent"));
                orderDto.getOrderList().get(clickPosition).setInvoiceTitleType(data.getExtras().getInt("invoiceTitleType"));
                orderDto.getOrderList().get(clickPosition).setTaxIdentificationNumber(data.getExtras().getString("taxIdentificationNumber"));
                orderAdapter.notifyDataSetChanged();
            } else if (requestCode == 1003) {
                // A newly chosen address triggers a fresh preview, so postage and totals are
                // recalculated for it.
                addressId = data.getExtras().getInt("addressId");
                if (fromType == 1) {
                    buyNow();
                } else {
                    settlementCar();
                }
            } else if (requestCode == 1004) {
                finish();
            }
        }

    }
}
