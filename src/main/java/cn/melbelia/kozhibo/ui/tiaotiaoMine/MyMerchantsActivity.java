/*
 * Lists the shops tied to a given uid, with pull-to-refresh and a reload button on the error view;
 * both call initData. The type from the bundle picks the toolbar title and where a row tap leads:
 * TYPE_MYSELF opens SelectGoodsActivity for that shop, and any other value opens ShopGoodsActivity
 * with the shop's details. mData is refilled on each successful load, and the tap handler reads
 * rows from it by position.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.ShopListDto;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.MyMerchantsAdapter;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.StringUtil;
import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述：我入驻的商家
 */

public class MyMerchantsActivity extends BaseActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    private MyMerchantsAdapter mAdapter;
    private List<ShopListDto> mData = new ArrayList<ShopListDto>();

    private MineApi mineApi = Http.http.createApi(MineApi.class);
    /**
     * Sent to the shoplist request, and for non-TYPE_MYSELF taps also passed on as anchorId
     * through StringUtil.toLong.
     */
    private String uid;
    /**
     * Read with getInt, so a missing key gives 0, which matches neither constant.
     */
    private int type;
    public static final int TYPE_MYSELF = 1;
    public static final int TYPE_ELSE = 2;

    @Override
    protected void onGetBundle(Bundle bundle) {
        uid = bundle.getString("uid");
        type = bundle.getInt("type");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_list;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        // Only TYPE_ELSE gets the shop-list title. Type 0 or TYPE_MYSELF gets the add-goods title,
        // yet type 0 still takes the ShopGoodsActivity branch when a row is tapped.
        if (type == TYPE_ELSE) {
            setToolbar(titleToolbar, getString(R.string.shop_list));
        } else {
            setToolbar(titleToolbar, getString(R.string.add_goods));
        }

        // Only pull-down refresh is enabled; the whole list comes back in one request, so there is
        // no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData();
            }
        });

        mAdapter = new MyMerchantsAdapter(context, mData);
        listview.setAdapter(mAdapter);
        initData();
    }

    private void initData() {
        showLoadingDialog();
        mineApi.shoplist(uid).compose(applySchedulers()).subscribe(new RequestCallBack<List<ShopListDto>>() {
            @Override
            public void success(List<ShopListDto> response) {
                dismissLoadingDialog();
                // finishRefresh is called on both success and failure so the pull indicator always
                // stops, even when the load started from init or the reload button.
                refreshLayout.finishRefresh();
                // A null response leaves the list, adapter and tip layout untouched, so earlier
                // rows stay on screen.
                if (response != null) {
                    mData.clear();
                    mData.addAll(response);
                    // The adapter was built on mData, so notifying it after refilling mData in
                    // place is enough to redraw.
                    mAdapter.notifyDataSetChanged();
                    if (mData.size() == 0) {
                        tipLayout.showEmpty();
                    } else {
                        tipLayout.showContent();
                    }
                }
            }

            @Override
            public void fail(int errCode, String message) {
                dismissLoadingDialog();
                refreshLayout.finishRefresh();
                ToastUtils.showToast(context, errCode, message);
                // The error view offers the reload button set up in initListener, which calls
                // initData again.
                tipLayout.showNetError();
            }
        });
    }

    @Override
    protected void initListener() {
        tipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                initData();
            }
        });
        mAdapter.setListener(new MyMerchantsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // TYPE_MYSELF only needs the shop id; the other branch sends the logo, name, star
                // rating, owner name and id so the next screen can draw its header.
                if (type == TYPE_MYSELF) {
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", mData.get(position).getShopId());
                    startActivity(bundle, SelectGoodsActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("shoplogo", mData.get(position).getLogo());
                    bundle.putString("shopname", mData.get(position).getShopName());
                    // The star value is converted from the DTO to a float with StringUtil.toFloat
                    // before it is put in the bundle.
                    bundle.putFloat("star", StringUtil.toFloat(mData.get(position).getStar()));
                    bundle.putString("shopUserName", mData.get(position).getShopUserName());
                    bundle.putString("shopId", mData.get(position).getShopId());
                    bundle.putLong("anchorId", StringUtil.toLong(uid));
                    startActivity(bundle, ShopGoodsActivity.class);
                }
            }
        });
    }



}
