/*
 * Shows the shop wallet totals and a paged withdrawal history, and opens the withdraw screen with
 * the latest wallet data. Two independent requests feed the screen. getShopWallet fills the three
 * amount labels and caches the ShopWalletDto. getWithdrawList adds one page of WithdrawDto rows
 * into mData, which the adapter shares. The page number and the isNoMoreData flag are fields
 * shared by the refresh and load-more listeners and the request callbacks, so each caller sets
 * pageNumber before it calls getWithdrawList.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.ShopWalletDto;
import cn.melbelia.kozhibo.tiaotiaoDto.WithdrawDto;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.ChuChuangProfitAdapter;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseFragment;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.widget.NListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺钱包与提现流水
 */

public class RunningWaterFragment extends BaseFragment {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_profit)
    TextView tvProfit;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.tv_has_withdraw)
    TextView tvHasWithdraw;
    @BindView(R.id.tv_can_withdraw)
    TextView tvCanWithdraw;
    @BindView(R.id.listView)
    NListView listView;
    Unbinder unbinder;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private ChuChuangProfitAdapter mAdapter;
    /**
     * This is the same list instance given to the adapter in init. It is cleared and refilled in
     * place rather than replaced, so notifyDataSetChanged sees the new rows.
     */
    private List<WithdrawDto> mData = new ArrayList<>();
    private int pageNumber = 1;
    private int pageSize = 10;
    private boolean isNoMoreData;
    private MineApi mineApi = Http.http.createApi(MineApi.class);
    private ShopWalletDto dto;

    @Override
    protected int getViewId() {
        return R.layout.fragment_chuchuang_profit;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.shop_water));
        mAdapter = new ChuChuangProfitAdapter(context, mData);
        listView.setAdapter(mAdapter);
    }

    /**
     * This runs on every resume, not just the first, so coming back from the withdraw screen
     * reloads the balances and restarts the history at page one.
     */
    @Override
    public void onResume() {
        super.onResume();
        getShopWallet();
        pageNumber = 1;
        getWithdrawList();
    }

    private void getWithdrawList() {
        context.showLoadingDialog();
        mineApi.getWithdrawList(2, pageSize, pageNumber).compose(applySchedulers()).subscribe(new RequestCallBack<List<WithdrawDto>>() {
            @Override
            public void success(List<WithdrawDto> response) {
                context.dismissLoadingDialog();
                // Only the first page replaces the existing rows; later pages append, so pages 1
                // and 2 of 10 rows each give 20 rows.
                if (pageNumber == 1) {
                    mData.clear();
                }
                mData.addAll(response);
                mAdapter.notifyDataSetChanged();
                onLoad(response.size());
            }

            @Override
            public void fail(int errCode, String message) {
                context.dismissLoadingDialog();
                ToastUtils.showToast(context, errCode, message);
                // This rolls back the increment made by load-more, so the next attempt asks for
                // the same page again; a failed first page stays at 1.
                if (pageNumber > 1) pageNumber--;
                onLoad(-1);
            }
        });
    }

    /**
     * row is the size of the page just received, or -1 after a failure. Only an empty page marks
     * the end: a short page of 3 rows leaves load-more enabled, and the following request that
     * returns 0 rows sets the flag. A failure clears the flag so load-more can retry.
     */
    private void onLoad(int row) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (row == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }

    private void getShopWallet() {
        mineApi.getShopWallet(2).compose(this.<ShopWalletDto>applySchedulers())
                .subscribe(new RequestCallBack<ShopWalletDto>() {
                    @Override
                    public void success(ShopWalletDto response) {
                        dto = response;
                        tvProfit.setText("¥" + response.getTotalAmount());
                        // The minus sign is removed from the already-withdrawn amount, so a value
                        // of "-120.00" is shown as "¥120.00".
                        tvHasWithdraw.setText("¥" + response.getAlreadyWithdrawAmount().replace("-", ""));
                        tvCanWithdraw.setText("¥" + response.getValidWithdrawAmount());
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        ToastUtils.showToast(context, errCode, message);
                    }
                });
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getShopWallet();
                pageNumber = 1;
                getWithdrawList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When the end has been reached, no request runs to call onLoad, so the spinners
                // must be finished here.
                if (isNoMoreData) {
                    context.showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    pageNumber++;
                    getWithdrawList();
                }
            }
        });

    }

    @OnClick({R.id.tv_withdraw})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_withdraw:
                Bundle bundle = new Bundle();
                // dto holds whatever the last successful wallet request stored. Before one
                // succeeds it is still null and goes into the bundle as null.
                bundle.putSerializable("ShopWalletDto", dto);
                startActivity(bundle, ShopWithDrawActivity.class);
                break;
            default:
                break;
        }
    }

}
