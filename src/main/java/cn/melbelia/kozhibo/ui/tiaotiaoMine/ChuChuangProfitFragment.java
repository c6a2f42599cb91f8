/*
 * Shows a shop wallet summary and a paged list of withdrawal records. Each onResume and each
 * pull-to-refresh fetch the wallet totals and reload the records from page 1; load-more appends
 * the next page. The wallet response is kept in dto and passed to ProfitWithDrawActivity when the
 * withdraw text is tapped. That screen therefore gets the result of the latest successful fetch,
 * or null if none has succeeded yet.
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

public class ChuChuangProfitFragment extends BaseFragment {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    Unbinder unbinder;
    @BindView(R.id.tv_has_withdraw)
    TextView tvHasWithdraw;
    @BindView(R.id.tv_can_withdraw)
    TextView tvCanWithdraw;
    @BindView(R.id.tv_profit)
    TextView tvProfit;
    @BindView(R.id.tv_withdraw)
    TextView tvWithdraw;
    @BindView(R.id.listView)
    NListView listView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.arrow)
    ImageView arrow;
    /**
     * Holds all loaded withdrawal pages; page 1 replaces it and later pages are appended.
     */
    private List<WithdrawDto> mData = new ArrayList<>();
    private ChuChuangProfitAdapter mAdapter;

    private int pageNumber = 1;
    private int pageSize = 10;
    private MineApi mineApi = Http.http.createApi(MineApi.class);
    /**
     * Null until getShopWallet first succeeds; each success replaces it.
     */
    private ShopWalletDto dto;
    private boolean isNoMoreData;

    @Override
    protected int getViewId() {
        return R.layout.fragment_chuchuang_profit;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.my_chuchuang));

        // The adapter is created once here; later loads change mData and notify it.
        mAdapter = new ChuChuangProfitAdapter(context, mData);
        listView.setAdapter(mAdapter);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Both requests run each time the fragment resumes, so coming back from the withdraw
        // screen shows fresh totals and a list restarted from page 1.
        getShopWallet();
        pageNumber = 1;
        getWithdrawList();
    }

    private void getWithdrawList() {
        context.showLoadingDialog();
        // Sends a fixed 1 first, then pageSize before pageNumber; the argument order differs from
        // the fields' declaration order.
        mineApi.getWithdrawList(1, pageSize, pageNumber)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<List<WithdrawDto>>() {
                    @Override
                    public void success(List<WithdrawDto> response) {
                        context.dismissLoadingDialog();
                        // Example: page 1 gives 10 records; load-more page 2 gives 3, for 13 in
                        // total.
                        if (pageNumber == 1) {
                            mData.clear();
                        }
                        mData.addAll(response);
                        mAdapter.notifyDataSetChanged();
                        // Only a page with zero records sets isNoMoreData.
                        onLoad(response.size());
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        ToastUtils.showToast(context, errCode, message);
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // -1 is non-zero, so load-more stays enabled after a failure.
                        onLoad(-1);
                    }
                });
    }

    private void onLoad(int size) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }

    private void getShopWallet() {

        // The same fixed 1 is passed as for the withdrawal list.
        mineApi.getShopWallet(1)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<ShopWalletDto>() {
                    @Override
                    public void success(ShopWalletDto response) {
                        dto = response;
                        tvProfit.setText("¥" + response.getTotalAmount());
                        // Every minus sign is removed, so a value such as "-120.00" shows as
                        // "¥120.00".
                        tvHasWithdraw.setText("¥" + response.getAlreadyWithdrawAmount()
                                .replace("-", ""));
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
                // Once the end is reached, both indicators are finished and no request is sent.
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

    @OnClick(R.id.tv_withdraw)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_withdraw:
                Bundle bundle = new Bundle();
                // Passes the latest wallet response, which is null if no wallet fetch has
                // succeeded yet.
                bundle.putSerializable("ShopWalletDto", dto);
                startActivity(bundle, ProfitWithDrawActivity.class);
                break;
        }
    }
}
