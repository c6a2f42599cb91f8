/*
 * Shows one tab of the user's goods orders as a paged, pull-to-refresh list and runs the per-order
 * actions the adapter offers. The type argument picks the request that getOrderList sends: 0 loads
 * all orders, and 1 to 6 are mapped to a status code for the filtered request. Both requests share
 * mPageNum, mData and isNoMoreData. Page 1 replaces the list and later pages append to it, and
 * onLoad closes the refresh indicators and records whether the last page was empty. Cancelling or
 * confirming an order, and three event codes, reset to page 1 and reload.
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
import cn.melbelia.kozhibo.tiaotiaoDto.OrderResultDto;
import cn.melbelia.kozhibo.ui.mall.OrderPayActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.GoodsOrderAdapter;
import cn.melbelia.kozhibo.util.EventBusConst;

import com.library.activity.BaseApplication;
import com.library.activity.BaseFragment;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.StringUtil;
import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IndentSubFragment extends BaseFragment {

    /**
     * Tab selector read from the arguments in init; getOrderList maps it to the request it sends.
     */
    private int type;

    @BindView(R.id.listview)
    ListView mListview;

    @BindView(R.id.tipLayout)
    TipLayout tipLayout;

    /**
     * Backing list shared with the adapter, so it is only cleared and appended in place, never
     * replaced; each change is followed by notifyDataSetChanged.
     */
    private List<OrderListDto> mData = new ArrayList<>();

    private GoodsOrderAdapter mAdapter;

    @BindView(R.id.ref_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Set by onLoad only when the last page came back empty; while true, load-more shows a message
     * instead of asking for another page.
     */
    private boolean isNoMoreData;

    /**
     * Request code given to the pay screen opened from onPay.
     */
    private static final int RC_PAY = 1004;

    /**
     * Keeps the tab type in the arguments bundle, which Android restores when it re-creates the
     * fragment.
     */
    public static IndentSubFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        IndentSubFragment fragment = new IndentSubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_indent_sub;
    }

    @Override
    protected void init(Bundle savedInstanceState) {


        // The adapter must be attached before the first request because the success callbacks call
        // notifyDataSetChanged on it, and type must be read before getOrderList uses it.
        mAdapter = new GoodsOrderAdapter(context, mData);
        mListview.setAdapter(mAdapter);
        type = getArguments().getInt("type");
        getOrderList();
        initListener();


    }


    /**
     * Built with the fragment object, so it is ready before init sends the first request.
     */
    private MineApi mMineApi = Http.http.createApi(MineApi.class);

    /**
     * 1-based page index; load-more increments it before a request, and a failure rolls it back.
     */
    private int mPageNum = 1;


    /**
     * Fetches one page of 10 orders filtered by the given status code, with a loading dialog shown
     * during the call.
     */
    private void getOrderListRequest(int type) {
        context.showLoadingDialog();
        mMineApi.getOrderList(type, mPageNum, 10)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<OrderListDto>>() {
                    @Override
                    public void success(List<OrderListDto> response) {
                        context.dismissLoadingDialog();
                        if (response != null) {
                            // Page 1 replaces the list, whether it comes from pull-to-refresh or
                            // from a reload after an action; later pages append.
                            if (mPageNum == 1) {
                                mData.clear();
                            }
                            mData.addAll(response);
                            if (mData.size() == 0) {
                                tipLayout.showEmpty();
                            } else {
                                tipLayout.showContent();
                            }
                            mAdapter.notifyDataSetChanged();
                            // Passing this page's own size rather than the total lets an empty
                            // page mark the end of the data.
                            onLoad(response.size());
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        context.showToast(message);
                        // Undoes the load-more increment so the next attempt asks for the same
                        // page; for example, a failed page 3 sets mPageNum back to 2. Only a
                        // failure on page 1 shows the network-error view, so rows already loaded
                        // stay visible.
                        if (mPageNum > 1) {
                            mPageNum--;
                        } else {
                            tipLayout.showNetError();
                        }
                        // -1 is never 0, so a failure clears isNoMoreData and leaves load-more
                        // enabled.
                        onLoad(-1);
                    }
                });
    }

    /**
     * Same paging and error handling as getOrderListRequest, but for the unfiltered list used when
     * type is 0.
     */
    private void getAllOrderListRequest() {
        context.showLoadingDialog();
        mMineApi.getAllOrderList(mPageNum, 10)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<OrderListDto>>() {
                    @Override
                    public void success(List<OrderListDto> response) {
                        context.dismissLoadingDialog();
                        if (response != null) {
                            if (mPageNum == 1) {
                                mData.clear();
                            }
                            mData.addAll(response);
                            if (mData.size() == 0) {
                                tipLayout.showEmpty();
                            } else {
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
                        if (mPageNum > 1) {
                            mPageNum--;
                        } else {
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
                // Pull-to-refresh restarts from page 1, and the list is cleared when that request
                // succeeds.
                mPageNum = 1;
                getOrderList();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isNoMoreData) {
                    context.showMessage("没有更多数据了");
                    // The indicators are finished here because no request follows that would call
                    // onLoad.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                mPageNum++;
                getOrderList();

            }
        });

        // Each callback receives an adapter position and reads the order at that index in mData.
        mAdapter.setListener(new GoodsOrderAdapter.OnItemClickListener() {
            @Override
            public void onDetail(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mData.get(position).getOrderId());
                bundle.putString("orderBn", mData.get(position).getBn());
                startActivity(bundle, MyOrderDetailActivity.class);
            }

            @Override
            public void onPay(int position) {
                Bundle bundle = new Bundle();
                // Wraps this one order in an OrderResultDto whose result list holds a single bean,
                // and passes it under the OrderResult key.
                OrderResultDto mOrderResultDto=new OrderResultDto();
                OrderResultDto.OrderSubmitResultsBean orderSubmitResultsBean=new OrderResultDto.OrderSubmitResultsBean();
                orderSubmitResultsBean.setBn(mData.get(position).getBn());
                orderSubmitResultsBean.setOrderId(mData.get(position).getOrderId());
                List<OrderResultDto.OrderSubmitResultsBean> data=new ArrayList<OrderResultDto.OrderSubmitResultsBean>();
                data.add(orderSubmitResultsBean);

                // The total is set only when CheckUtil does not report the string as null;
                // otherwise the DTO keeps its default.
                if (!CheckUtil.isNull(mData.get(position).getTotalPayment()))
                mOrderResultDto.setTotalPaymen(StringUtil.toDouble(mData.get(position).getTotalPayment()));

                mOrderResultDto.setOrderSubmitResults(data);
                bundle.putSerializable("OrderResult", mOrderResultDto);
                startForResult(bundle, RC_PAY, OrderPayActivity.class);


            }

            @Override
            public void onWarnSend(int position) {
                remind(mData.get(position).getOrderId());
            }

            @Override
            public void onConfirmReceive(int position) {
                confirm(mData.get(position).getOrderId());
            }

            @Override
            public void onSeeLogistics(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mData.get(position).getOrderId());
                bundle.putString("orderBn", mData.get(position).getBn());
                startActivity(bundle, SeeLogisticsActivity.class);
            }

            @Override
            public void onEvaluate(int position) {
                Bundle goodsMessage = new Bundle();
                goodsMessage.putInt("evaluateType", 1);
                goodsMessage.putSerializable("goodsMessage", (Serializable) mData.get(position).getOrderItem());
                context.startActivity(goodsMessage, EvaluateGoodsActivity.class);
            }

            @Override
            public void onCancel(int position) {
                // Cancelling asks for confirmation first, and the request is sent only from the
                // dialog's confirm callback.
                HintDialog dialog=new HintDialog(context, getString(R.string.confirm_cancle_order));
                dialog.show();
                dialog.setCallback(new HintDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        cancel(mData.get(position).getOrderId());
                    }
                });

            }
        });
    }

    /**
     * Stops both the refresh and the load-more animations and records the end of data. It does
     * nothing when the refresh view is not bound, so isNoMoreData then keeps its old value.
     */
    private void onLoad(int size) {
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
     * Sends the order id converted to a long. On success it reloads from page 1 because the order
     * has changed; on failure it only shows the message and leaves the list as it is.
     */
    private void cancel(String orderId) {
        context.showLoadingDialog();
        mMineApi.cancel(StringUtil.toLong(orderId))
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<Void>() {
                    @Override
                    public void success(Void response) {
                        context.dismissLoadingDialog();
                        BaseApplication.showToast(getString(R.string.cancle_success));
                        mPageNum = 1;
                        getOrderList();
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        BaseApplication.showToast(message);
                    }
                });

    }

    /**
     * Unlike cancel and confirm, a successful reminder does not reload the list.
     */
    private void remind(String orderId) {
        context.showLoadingDialog();
        mMineApi.remind(StringUtil.toLong(orderId))
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<Void>() {
                    @Override
                    public void success(Void response) {
                        context.dismissLoadingDialog();
                        BaseApplication.showToast(getString(R.string.warn_success));

                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        BaseApplication.showToast(message);
                    }
                });
    }

    /**
     * Same flow as cancel, with a different endpoint and success text.
     */
    private void confirm(String orderId) {
        context.showLoadingDialog();
        mMineApi.confirm(StringUtil.toLong(orderId))
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<Void>() {
                    @Override
                    public void success(Void response) {
                        context.dismissLoadingDialog();
                        BaseApplication.showToast(getString(R.string.shouhuo_success));
                        mPageNum = 1;
                        getOrderList();
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        BaseApplication.showToast(message);
                    }
                });
    }

    /**
     * Status code derived from type for the filtered request.
     */
    private int mOrderType;

    /**
     * Uses the unfiltered request for type 0; otherwise it maps the tab to a status code, so type
     * 3 sends 20 and type 6 sends 0. Either way it requests the current mPageNum.
     */
    private void getOrderList() {
        if (type == 0) {
            getAllOrderListRequest();
        } else {
            if (type == 1) {
                mOrderType = 1;
            }
            if (type == 2) {
                mOrderType = 10;
            }
            if (type == 3) {
                mOrderType = 20;
            }
            if (type == 4) {
                mOrderType = 30;
            }
            if (type == 5) {
                mOrderType = 40;
            }
            if (type == 6) {
                mOrderType = 0;
            }
            getOrderListRequest(mOrderType);
        }

    }

    @Override
    public boolean isBindEventBusHere() {
        // Returns true to opt in to the base class's event handling, which onEventComing relies
        // on.
        return true;
    }

    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        // Any of these three codes reloads the tab from page 1; all other codes are ignored.
        switch (event.getEventCode()) {
            case EventBusConst.EVALUATE_SUCCESS:
            case EventBusConst.CANCLE_ORDER:
            case EventBusConst.CONFRIM_ORDER:
                mPageNum = 1;
                getOrderList();
                break;
            default:
                break;
        }
    }


}
