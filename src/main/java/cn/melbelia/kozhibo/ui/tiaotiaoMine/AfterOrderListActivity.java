/*
 * Shows after-sales orders in a pull-to-refresh list, fetched ten per page for the fixed order
 * type 50 and filtered before reaching GoodsOrderAdapter. mPageNum, mData and isNoMoreData are
 * shared by the refresh, load-more, event and response paths. Refresh and the cancel event reset
 * to page 1, load-more advances a page, and a failed later page steps back. Tapping an item opens
 * SeeAfterActivity with that order's first item, and the search button opens
 * SearchOrderResultActivity.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderListDto;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.GoodsOrderAdapter;
import cn.melbelia.kozhibo.util.EventBusConst;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.StringUtil;
import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description: 售后列表
 */
public class AfterOrderListActivity extends BaseActivity {
    @BindView(R.id.right_btn)
    ImageView mRightBtn;
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.title_toolbar)
    Toolbar mTitleToolbar;
    @BindView(R.id.listview)
    ListView mListview;
    @BindView(R.id.ref_layout)
    SmartRefreshLayout mRefLayout;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;

    /**
     * Backs the adapter; it is cleared only when page 1 arrives, so later pages append.
     */
    private List<OrderListDto> mData = new ArrayList<>();
    private GoodsOrderAdapter mAdapter;

    /**
     * Copy of the latest response, so its indexes match the response indexes used in the filter.
     */
    List<OrderListDto> item = new ArrayList<>();
    private MineApi mMineApi = Http.http.createApi(MineApi.class);
    private int mPageNum = 1;
    /**
     * Set by onLoad when a page comes back with zero orders; load-more then stops asking.
     */
    private boolean isNoMoreData;
    private int mOrderType;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_after_order_list;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(mTitleToolbar, getString(R.string.shouhou_dingdan));
        mRightBtn.setBackgroundResource(R.mipmap.nav_ic_search);
        mRightBtn.setVisibility(View.VISIBLE);

        mAdapter = new GoodsOrderAdapter(context, mData);
        mListview.setAdapter(mAdapter);
        // This one order type is used for the first load and every reload.
        mOrderType = 50;
        getOrderListRequest(mOrderType);
    }

    @Override
    protected void initListener() {
        // Only onDetail acts; the other callbacks are left empty for this list.
        mAdapter.setListener(new GoodsOrderAdapter.OnItemClickListener() {
            @Override
            public void onPay(int position) {

            }

            @Override
            public void onWarnSend(int position) {

            }

            @Override
            public void onConfirmReceive(int position) {

            }

            @Override
            public void onSeeLogistics(int position) {

            }

            @Override
            public void onEvaluate(int position) {

            }

            @Override
            public void onCancel(int position) {

            }

            @Override
            public void onDetail(int position) {
                Bundle goodsMessage = new Bundle();
                // Passes the first item of the tapped order; the cast fails at run time if that
                // item is not Serializable.
                goodsMessage.putSerializable("goodsMessage", (Serializable) mData.get(position).getOrderItem().
                        get(0));
                context.startActivity(goodsMessage, SeeAfterActivity.class);
            }
        });
        mRefLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes the success callback clear mData before adding.
                mPageNum = 1;
                getOrderListRequest(mOrderType);
            }
        });
        mRefLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Both finish calls are needed to stop whichever indicator is spinning.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    // Advanced before the request; the fail callback rolls it back.
                    mPageNum++;
                    getOrderListRequest(mOrderType);
                }
            }
        });
    }

    private void getOrderListRequest(int orderType) {
        context.showLoadingDialog();
        mMineApi.getOrderList(orderType, mPageNum, 10).compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<OrderListDto>>() {
                    @Override
                    public void success(List<OrderListDto> response) {
                        context.dismissLoadingDialog();
                        // A null response leaves the list and the refresh indicators as they were,
                        // since onLoad is not reached.
                        if (response != null) {
                            if (mPageNum == 1) {
                                mData.clear();
                            }
                            item.clear();
                            item.addAll(response);
                            for (int i = 0; i < response.size(); i++) {
                                // Orders whose after-sales status is not 1 are always kept; those
                                // with status 1 are kept only when their first item's after-sales
                                // status is non-zero. For example, status "1" with item status 0
                                // is dropped, while status "2" is kept.
                                if (StringUtil.toInt(response.get(i).getAfterSalesStatus()) != 1) {

                                    mData.add(item.get(i));
                                } else {
                                    if (response.get(i).getOrderItem().get(0).getAftersalesStatus() != 0) {

                                        mData.add(item.get(i));
                                    }
                                }
                            }
                            // Judged on the accumulated list, so an empty later page does not hide
                            // earlier results.
                            if (mData.size() == 0) {
                                tipLayout.showEmpty();
                            } else {
                                tipLayout.showContent();
                            }
                            mAdapter.notifyDataSetChanged();
                            // Uses the raw response size, so a page whose orders were all filtered
                            // out still counts as having more data.
                            onLoad(response.size());
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        context.showToast(message);
                        // Rolling back lets the next load-more retry the same page; only a page-1
                        // failure shows the network-error view.
                        if (mPageNum > 1) {
                            mPageNum--;
                        } else {
                            tipLayout.showNetError();
                        }
                        // -1 is not 0, so a failure clears isNoMoreData rather than ending paging.
                        onLoad(-1);
                    }
                });
    }

    private void onLoad(int size) {
        // Skipped if the view has been released, since a reply can arrive after the activity
        // closes.
        if (mRefLayout != null) {
            mRefLayout.finishRefresh();
            mRefLayout.finishLoadMore();
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }

    @OnClick({R.id.right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                startActivity(null, SearchOrderResultActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        // Turning registration on is what lets onMessageEvent receive events.
        return true;
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.getEventCode()) {
            // After an after-sales cancel, the list is reloaded from page 1.
            case EventBusConst.CANCLE_AFTERSAL:
                mPageNum = 1;
                getOrderListRequest(mOrderType);
                break;
            default:
                break;
        }
    }


}
