/*
 * Exchanges the account balance for products without an outside payment app. productList, called
 * from onResume, loads the total and the product list. Tapping a product calls toBuyGold with pay
 * type 4, whose success hands the new order id to goldCoinPay. A successful goldCoinPay shows a
 * message and reloads the list so the total updates.
 */
package cn.melbelia.kozhibo.ui.mine.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.BuyGoldDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.ProductListDto;
import cn.melbelia.kozhibo.ui.mine.account.adapter.ProductGoldListAdapter;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.StringUtil;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.List;

public class AccountPayByGoldActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_activity_account_pay_money)
    TextView tvActivityAccountPayMoney;
    @BindView(R.id.listview_activity_account_pay)
    NListView listviewActivityAccountPay;
    @BindView(R.id.right_btn)
    Button rightBtn;

    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    private ProductGoldListAdapter adapter;
    private List<ProductListDto.GoldPayments> mData = new ArrayList<>();

    public static void open(Context context){
        Intent intent = new Intent(context,AccountPayByGoldActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_account_pay_by_gold;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.jinbi_chang));
        rightBtn.setText(R.string.duihuan_record);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);

        adapter = new ProductGoldListAdapter(context, mData);
        listviewActivityAccountPay.setAdapter(adapter);
    }

    /**
     * Reloading on every resume refreshes the total after returning from the records screen as
     * well as on first show.
     */
    @Override
    public void onResume() {
        super.onResume();
        productList();
    }

    private void productList() {
        showLoadingDialog();
        // Same endpoint as the top-up screen, queried with 3 instead of 1; unlike there, no
        // first-recharge flag is copied to the adapter.
        mineApi.productList(3).enqueue(new CallBack<ProductListDto>() {
            @Override
            public void success(ProductListDto response) {
                dismissLoadingDialog();
                // The total and the list are replaced only on success; a failed load keeps what
                // was shown before.
                tvActivityAccountPayMoney.setText(StringUtil.to2Decimal(response.getTotal().doubleValue()));
                mData.clear();
                mData.addAll(response.getGoldPayments());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    /**
     * Creates an order for goodsId. Only payType 4 continues to goldCoinPay, so with any other
     * value the order is created but not paid from this screen.
     */
    private void toBuyGold(Integer payType, Long goodsId) {
        showLoadingDialog();
        mineApi.toBuyGold(payType, goodsId)
                .enqueue(new CallBack<BuyGoldDto>() {
                    @Override
                    public void success(BuyGoldDto response) {
                        dismissLoadingDialog();
                        if (payType == 4) {
                            goldCoinPay(response.getOrderId());
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                    }
                });
    }

    /**
     * Pays the order from the balance. On failure the message is shown and the list is not
     * reloaded, so the old total stays.
     */
    private void goldCoinPay(Long orderId) {
        showLoadingDialog();
        mineApi.goldCoinPay(orderId)
                .enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.duihuan_success));
                        productList();
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                    }
                });
    }

    @Override
    protected void initListener() {
        adapter.setOnCallBack(new ProductGoldListAdapter.OnCallBack() {
            @Override
            public void onGoldPayClick(int position) {
                Long goodsId = mData.get(position).getId();
                // Every product tap here uses pay type 4; this screen offers no choice of payment
                // method.
                toBuyGold(4, goodsId);
            }
        });
    }

    @OnClick({R.id.right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                // Opens the shared records list with 2, where the top-up screen passes 1.
                AccountPayListActivity.open(context, 2);
                break;
        }
    }
}
