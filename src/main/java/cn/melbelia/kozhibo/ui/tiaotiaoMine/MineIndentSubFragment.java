/*
 * Shows one tab of a paged order list in a pull-to-refresh ListView; the tab is picked by the
 * integer "type" argument that newInstance stores. init reads that argument, attaches the adapter
 * to the shared mData list and calls getData, which chooses between the all-orders request and the
 * status-filtered request. Both success handlers clear mData on page 1, append rows, switch the
 * TipLayout between empty and content, and pass the page size to onLoad. Refresh, cancel and the
 * shipping event reset mPageNum to 1 before reloading, load-more increments it first, and onLoad
 * rolls it back on failure. Adapter callbacks read rows from mData by position.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ListView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.HintDialog;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderListDto;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.OrderAdapter;
import cn.melbelia.kozhibo.util.EventBusConst;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseApplication;
import com.library.activity.BaseFragment;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.StringUtil;
import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MineIndentSubFragment extends BaseFragment {
    @BindView(R.id.listview)
     ListView mListview;
    @BindView(R.id.ref_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
        /**
         * Created in init over mData and renders that list directly, so every change to mData must
         * be followed by notifyDataSetChanged.
         */
        private OrderAdapter mAdapter;
        /**
         * Rows currently shown; every position passed to the adapter callbacks indexes into this
         * list.
         */
        private List<OrderListDto> mData = new ArrayList<>();
        private MineApi mMineApi = Http.http.createApi(MineApi.class);
        /**
         * 1-based page requested next; page 1 replaces mData, higher pages append to it.
         */
        private int mPageNum = 1;
        /**
         * Tab index read from the arguments; getData maps values 1 to 5 to a status code.
         */
        private int type;
        private int mOrderType;
        /**
         * Set by onLoad when the last page came back empty; the load-more listener checks it
         * before requesting.
         */
        private boolean isNoMoreData;
        /**
         * Scratch copy of the latest response, refilled on each success so item.get(i) is the same
         * row as response.get(i).
         */
        List<OrderListDto> item = new ArrayList<>();

    /**
     * init reads the tab index back from the same "type" key, so the fragment is meant to be
     * created through this method.
     */
    public static MineIndentSubFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type",type);
        MineIndentSubFragment fragment = new MineIndentSubFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getViewId() {
        return R.layout.fragment_indent_sub;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Read before getData, which branches on it.
        type = getArguments().getInt("type");
        mAdapter = new OrderAdapter(context, mData);
        mListview.setAdapter(mAdapter);
          getData();
        // Runs after the adapter is created because it registers the item callbacks on mAdapter.
        initListener();
    }
    // Maps the tab index to the order status code sent to the server; tab 0 loads all orders
    private void getData() {
        // Tab 0 uses a separate request that takes no status code.
        if(type==0){
            getAllOrderListRequest();
        }else{
            if(type==1){
                mOrderType=10;
            }
            if(type==2){
                mOrderType=20;
            }
            if(type==3){
                mOrderType=40;
            }
            if(type==4){
                mOrderType=50;
            }
            if(type==5){
                mOrderType=0;
            }
            // For example, type 3 sets mOrderType to 40, which turns on the after-sales filtering
            // in getOrderListRequest.
            getOrderListRequest(mOrderType);
        }
    }

    /**
     * Requests page mPageNum, 10 rows per page, for one status; orderType is final so the callback
     * can branch on it.
     */
    private void getOrderListRequest(final int orderType) {
        context.showLoadingDialog();
        mMineApi.getSalerOrderList(orderType, mPageNum, 10,1)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<OrderListDto>>() {
                    @Override
                    public void success(List<OrderListDto> response) {
                        context.dismissLoadingDialog();
                        if (response != null) {
                            // Page 1 replaces the list; later pages append to it.
                            if(mPageNum==1){
                                mData.clear();
                            }

                            item.clear();
                            item.addAll(response);

                            // For code 40, a row whose after-sales status string is "1" is kept
                            // only if its first order item's aftersales status is 0; for example,
                            // a "1" row whose first item has status 2 is dropped here.
                            if (orderType==40) {
                                for (int i = 0; i < response.size(); i++) {
                                    if (StringUtil.toInt(response.get(i).getAfterSalesStatus()) != 1) {
                                        mData.add(item.get(i));
                                    }else{
                                        //因为在售后中的订单算在售后/退款里，如果不判断有些页面就会两个页面显示，所以要判断该商品是否正处在退款中
                                        if (response.get(i).getOrderItem().get(0).getAftersalesStatus() == 0){
                                            mData.add(item.get(i));
                                        }
                                    }
                                }

                            }else if(orderType==50){
                                for (int i = 0; i < response.size(); i++) {
                                    if (StringUtil.toInt(response.get(i).getAfterSalesStatus()) != 1) {
                                        mData.add(item.get(i));
                                    }else{
                                        if (response.get(i).getOrderItem().get(0).getAftersalesStatus() != 0){
                                            mData.add(item.get(i));
                                        }
                                    }
                                }
                            }else{
                                mData.addAll(item);
                            }
                            mAdapter.notifyDataSetChanged();
                            // Tests the whole of mData, so an empty later page keeps the content
                            // view.
                            if(mData.size()==0){
                                tipLayout.showEmpty();
                            }else{
                                tipLayout.showContent();
                            }
                            // Passes the raw response size, not the filtered count, so a page
                            // whose rows were all filtered out does not set isNoMoreData.
                            onLoad(response.size());
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        context.showToast(message);
                        // The network-error view is shown only on the first page; on later pages
                        // the rows already loaded stay visible.
                        if (mPageNum == 1) {
                            tipLayout.showNetError();
                        }
                        // -1 tells onLoad to undo the page increment made by load-more.
                        onLoad(-1);
                    }
                });
    }
    /**
     * Same paging as getOrderListRequest, but every returned row is shown without filtering.
     */
    private void getAllOrderListRequest() {
        context.showLoadingDialog();
        mMineApi.getSalerAllOrderList( mPageNum, 10,1)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<OrderListDto>>() {
                    @Override
                    public void success(List<OrderListDto> response) {
                        context.dismissLoadingDialog();
                        if (response != null) {
                            if(mPageNum==1){
                                mData.clear();
                            }
                            mData.addAll(response);
                            if(mData.size()==0){
                                tipLayout.showEmpty();
                            }else{
                                tipLayout.showContent();
                            }
                            mAdapter.notifyDataSetChanged();
                            onLoad(response.size());
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        context.showToast(message);
                        if (mPageNum == 1) {
                            tipLayout.showNetError();
                        }
                        onLoad(-1);
                    }
                });
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success handler clear mData before adding rows.
                mPageNum = 1;
                getData();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No request is made after an empty page; both finish calls stop whichever
                // indicator is spinning.
                if (isNoMoreData) {
                    context.showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    // Incremented before getData because the request reads mPageNum; onLoad
                    // decrements it if the request fails.
                    mPageNum++;
                    getData();
                }
            }
        });
        mAdapter.setListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void onDetail(int position) {
                Bundle bundle = new Bundle();
                boolean isAfter = false;
                OrderListDto orderListDto = mData.get(position);
                // A row whose after-sales status is "1" opens its details by the first order
                // item's id instead of the order id, and isAfter tells the detail screen which one
                // it got.
                if (orderListDto.getAfterSalesStatus().equals("1")) {
                    isAfter = true;
                }
                bundle.putString("orderId", isAfter ? mData.get(position).getOrderItem().get(0).getOrderItemId() : mData.get(position).getOrderId());
                bundle.putString("orderBn", mData.get(position).getBn());
                bundle.putBoolean("isAfter",isAfter);
                startActivity(bundle, IndentDetailActivity.class);
            }

            @Override
            public void onCancel(final int position) {
                // The cancel request is sent only from the dialog's confirm callback.
                HintDialog dialog = new HintDialog(context, getString(R.string.confirm_cancle_order));
                dialog.show();
                dialog.setCallback(new HintDialog.Callback() {
                    @Override
                    public void onConfirm() {
                                // The row is looked up by position when the user confirms, not
                                // when the dialog opens.
                                cancel(mData.get(position).getOrderId());
                    }
                });
            }
            @Override
            public void onSend(int position) {
                Bundle consignor = new Bundle();
                consignor.putString("orderId", mData.get(position).getOrderId());
                startActivity(consignor, ConsignorActivity.class);
            }

            @Override
            public void onSeeLogistics(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mData.get(position).getOrderId());
                bundle.putString("orderBn", mData.get(position).getBn());
                startActivity(bundle, SeeLogisticsActivity.class);
            }
        });
    }
    /**
     * size -1 marks a failure. For example, if loading page 3 fails, mPageNum goes back to 2, so
     * the next load-more asks for page 3 again; page 1 is never rolled back. Only size 0 sets
     * isNoMoreData, so a failure clears the flag and load-more can be retried.
     */
    private void onLoad(int size) {
        if (size == -1 && mPageNum > 1) {
            mPageNum--;
        }
        // The binding's unbind sets mRefreshLayout to null, so a response that arrives after the
        // view is gone skips these calls.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }
    /**
     * The string order id is converted with StringUtil.toLong before the request.
     */
    private void cancel(String orderId) {
        context.showLoadingDialog();
        mMineApi
                .cancel(StringUtil.toLong(orderId))
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<Void>() {
                    @Override
                    public void success(Void response) {
                        context.dismissLoadingDialog();
                        BaseApplication.showToast(getString(R.string.cancle_success));
                        // Reloads from page 1, so the list is cleared before rows are added.
                        mPageNum = 1;
                        getData();
                    }
                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        ToastUtils.showToast(context,errCode,message);
                    }
                });
    }

    @Override
    public boolean isBindEventBusHere() {
        // Returning true lets onEventComing below receive events.
        return true;
    }
    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        switch (event.getEventCode()) {
            // Reloads the current tab from page 1.
            case EventBusConst.SEND_GOODS_OK:
                mPageNum = 1;
                getData();
                break;
            default:
                break;
        }
    }
    }
