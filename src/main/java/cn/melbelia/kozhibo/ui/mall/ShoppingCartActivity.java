/*
 * Shows the shopping cart as groups of items (CarDto, each with ItemListBean entries), reloading
 * it from the server on every onResume. The screen has two modes, switched by the right button and
 * detected by comparing that button's text with R.string.edit. In normal mode, selection changes
 * are sent to the server with updateCart, and the settlement button opens ConfirmOrderActivity. In
 * edit mode, selection stays local until the mode is left, and the settlement button deletes the
 * checked items. Every successful write calls getCarlist, which refills mDatas and then runs
 * checkCount to redraw the total, the button label and the select-all box.
 */
package cn.melbelia.kozhibo.ui.mall;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.CarDto;
import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.ui.mall.adapter.ShoppingCartAdapter;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.JsonUtil;
import com.library.http.RequestCallBack;
import com.library.utils.AppManager;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartActivity extends BaseActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.rv_shopping_cart)
    RecyclerView rvShoppingCart;
    @BindView(R.id.cb_select_all)
    AppCompatCheckBox cbSelectAll;
    @BindView(R.id.tv_shopping)
    TextView tvShopping;
    @BindView(R.id.layout_empty)
    RelativeLayout layoutEmpty;
    @BindView(R.id.tv_favorites)
    TextView tvFavorites;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.tv_settlement)
    TextView tvSettlement;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    private LinearLayoutManager linearLayoutManager;

    ShoppingCartAdapter mAdapter;
    /**
     * This is the same list instance the adapter was given. It is only cleared and refilled, never
     * replaced, so notifyDataSetChanged shows the new content.
     */
    List<CarDto> mDatas = new ArrayList<>();

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_shopping_cart;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.shop_cart));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(getString(R.string.edit));
        rightBtn.setBackgroundColor(getResources().getColor(R.color.transparent));
        initShoppingCartRecyclerView();
    }

    private void initShoppingCartRecyclerView() {
        linearLayoutManager = new LinearLayoutManager(this);
        mAdapter = new ShoppingCartAdapter(this, mDatas);
        rvShoppingCart.setLayoutManager(linearLayoutManager);
        rvShoppingCart.setAdapter(mAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means changes made on other screens, such as after ConfirmOrderActivity,
        // appear on return.
        getCarlist();
    }

    /**
     * 获取购物车列表
     */
    private void getCarlist() {
        showLoadingDialog();
        Http.http.createApi(MallApi.class)
                .getCartlist()
                .compose(this.<List<CarDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<CarDto>>() {
                    @Override
                    public void success(List<CarDto> response) {
                        dismissLoadingDialog();
                        mDatas.clear();
                        // The response is assumed non-null here; addAll on null would throw.
                        mDatas.addAll(response);
                        mAdapter.notifyDataSetChanged();
                        if (mDatas.size() == 0) {
                            layoutEmpty.setVisibility(View.VISIBLE);
                            rlContent.setVisibility(View.GONE);
                        } else {
                            layoutEmpty.setVisibility(View.GONE);
                            rlContent.setVisibility(View.VISIBLE);
                        }
                        // checkCount runs after the list is refilled, so the total, the label and
                        // select-all match the server state.
                        checkCount();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();
                        showToast(errStr);
                        ToastUtils.showToast(
                                context,
                                errCode,
                                errStr);
                        // Any load failure closes the screen. This includes the reload that
                        // follows a successful update or delete.
                        finish();
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void checkCount() {
        int checkNum = 0;
        int itemCount = 0;
        double totalPrice = 0;
        // Counts every item and sums price × quantity of checked items only. Example: a checked
        // item with price "12.50" and quantity 2, and an unchecked one with price "3", give
        // itemCount 2, checkNum 1 and totalPrice 25.0.
        for (CarDto dto : mDatas) {
            for (CarDto.ItemListBean bean : dto.getItemList()) {
                itemCount++;
                if (bean.getIsChecked() == 1) {
                    checkNum++;
                    totalPrice += StringUtil.toDouble(bean.getPrice()) * bean.getQuantity();
                }
            }
        }
        tvTotal.setText("￥" + StringUtil.to2Decimal(totalPrice));
        // The label follows the adapter status, so setSTATUS must run before checkCount when the
        // mode changes.
        if (mAdapter.getSTATUS() == ShoppingCartAdapter.NORMAL_STATUS) {
            tvSettlement.setText(getString(R.string.qujiesuan) + "(" + checkNum + ")");
        } else {
            tvSettlement.setText(getString(R.string.delete) + "(" + checkNum + ")");
        }
        // Select-all is ticked only when every item is checked. An empty cart gives 0 == 0, so it
        // is ticked then too.
        if (itemCount == checkNum) {
            cbSelectAll.setChecked(true);
        } else {
            cbSelectAll.setChecked(false);
        }
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(new ShoppingCartAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
            }

            @Override
            public void OnItemShopClick(int position) {
                CarDto dto = mDatas.get(position);
                // A shopId of -1 means no shop page is opened.
                if (dto.getShopId() != -1) {
                    PersonalHomePageActivity.openActivityCtx(context, StringUtil.toLong(dto.getShopId()));
                }

            }

            @Override
            public void onItemSelectClick(int parentPosition, int childPosition) {
                // In normal mode a tick is saved to the server and the cart reloads; in edit mode
                // only the local totals are redrawn.
                if (rightBtn.getText().toString().equals(getString(R.string.edit))) {
                    updateCart();
                } else {
                    checkCount();
                }

            }
        });

        cbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checkbox has already toggled when onClick runs, so isChecked is the new
                // state, and it is copied to every item.
                AppCompatCheckBox cb = (AppCompatCheckBox) v;
                for (CarDto dto : mDatas) {
                    for (CarDto.ItemListBean bean : dto.getItemList()) {
                        if (cb.isChecked()) {
                            bean.setIsChecked(1);
                        } else
                            bean.setIsChecked(0);
                    }
                }
                // This sends the new states in both modes, and the reload then redraws the totals.
                updateCart();
            }
        });
        tvShopping.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Sends the "action_to_mall" broadcast, then calls AppManager with MainActivity as
                // the target.
                sendBroadcast(new Intent("action_to_mall"));
                AppManager.get().finishActivitiesWithoutTarget(MainActivity.class);
            }
        });
    }


    @OnClick({R.id.right_btn, R.id.tv_favorites, R.id.tv_settlement})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                if (rightBtn.getText().toString().equals(getString(R.string.edit))) {
                    // The status is set before checkCount, so the settlement label switches to the
                    // delete text.
                    mAdapter.setSTATUS(ShoppingCartAdapter.EDIT_STATUS);
                    rightBtn.setText(getString(R.string.wancheng));
                    tvFavorites.setVisibility(View.VISIBLE);
                    checkCount();
                    // This redraws rows so the adapter can show its edit-mode layout.
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.setSTATUS(ShoppingCartAdapter.NORMAL_STATUS);
                    rightBtn.setText(getString(R.string.edit));
                    tvFavorites.setVisibility(View.GONE);
                    // Leaving edit mode pushes any local selection changes. With an empty cart
                    // there is nothing to send.
                    if (mDatas.size() != 0) {
                        updateCart();
                    }

                }
                break;
            case R.id.tv_favorites:
                addToFav();
                break;
            case R.id.tv_settlement:
                if (rightBtn.getText().toString().equals(getString(R.string.edit))) {
                    Bundle bundle = new Bundle();
                    // fromType 2 tells ConfirmOrderActivity it was opened from the cart.
                    bundle.putInt("fromType", 2);
                    startActivity(bundle, ConfirmOrderActivity.class);
                } else {
                    deleteCarItem();
                }
                break;
        }
    }

    /**
     * 加入收藏
     */
    private void addToFav() {
        // Builds a comma-joined list of checked cart ids with a trailing comma. Example: ids 5 and
        // 9 give "5,9,", and the substring below trims it to "5,9".
        String carIds = "";
        for (CarDto dto : mDatas) {
            for (CarDto.ItemListBean bean : dto.getItemList()) {
                if (bean.getIsChecked() == 1) {
                    carIds += bean.getCartId() + ",";
                }
            }
        }
        // With nothing checked the string stays empty and no request is made.
        if (!CheckUtil.isNull(carIds)) {
            showLoadingDialog();
            Http.http.createApi(MallApi.class)
                    .multiAdd(1,
                            carIds.substring(0, carIds.length() - 1))
                    .compose(this.<EmptyDto>applySchedulers())
                    .subscribe(new RequestCallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            // The cart is not reloaded after adding to favorites, so the items
                            // stay in the list.
                            showToast(getString(R.string.collect_success));
                        }

                        @Override
                        public void fail(int errCode, String errStr) {
                            dismissLoadingDialog();
                            showToast(errStr);
                            ToastUtils.showToast(
                                    context,
                                    errCode,
                                    errStr);
                        }
                    });
        }
    }

    /**
     * 删除购物车
     */
    private void deleteCarItem() {
        // Uses the same comma-joined checked-id string as addToFav.
        String carIds = "";
        for (CarDto dto : mDatas) {
            for (CarDto.ItemListBean bean : dto.getItemList()) {
                if (bean.getIsChecked() == 1) {
                    carIds += bean.getCartId() + ",";
                }
            }
        }
        if (!CheckUtil.isNull(carIds)) {
            showLoadingDialog();
            Http.http.createApi(MallApi.class)
                    .removeCart(carIds.substring(0, carIds.length() - 1))
                    .compose(this.<EmptyDto>applySchedulers())
                    .subscribe(new RequestCallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            // On success the cart is reloaded, and checkCount then refreshes the
                            // totals and the empty-state view.
                            getCarlist();
                        }

                        @Override
                        public void fail(int errCode, String errStr) {
                            dismissLoadingDialog();
                            showToast(errStr);
                            ToastUtils.showToast(
                                    context,
                                    errCode,
                                    errStr);

                        }
                    });
        }
    }

    /**
     * 更新购物车
     */
    private void updateCart() {
        List<Map<String, Object>> carparams = new ArrayList<>();
        // Every item is sent, checked or not, as a JSON array of {skuId, quantity, cartId,
        // isChecked} maps, so the server receives the full selection state.
        for (CarDto dto : mDatas) {
            for (CarDto.ItemListBean bean : dto.getItemList()) {
                Map<String, Object> params = new HashMap<>();
                params.put("skuId", bean.getSkuId());
                params.put("quantity", bean.getQuantity());
                params.put("cartId", bean.getCartId());
                params.put("isChecked", bean.getIsChecked());
                carparams.add(params);
            }
        }
        LogUtil.e("JIA", "----carparams : " + JsonUtil.toJson(carparams));
        // An empty cart sends nothing and does not reload.
        if (carparams.size() != 0) {
            showLoadingDialog();
            Http.http.createApi(MallApi.class)
                    .updateCartlist(JsonUtil.toJson(carparams))
                    .compose(this.<EmptyDto>applySchedulers())
                    .subscribe(new RequestCallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            getCarlist();
                        }

                        @Override
                        public void fail(int errCode, String errStr) {
                            dismissLoadingDialog();
                            showToast(errStr);
                            ToastUtils.showToast(
                                    context,
                                    errCode,
                                    errStr);
                        }
                    });
        }
    }
}
