/*
 * Searches orders by keyword, lists the results page by page, and passes each order action from
 * the adapter to the detail, send, logistics and cancel handlers. A search starts from the
 * keyboard's enter key or the search icon. Both store the trimmed text in keyword, reset mPageNum
 * to 1 and call searchOrderRequest, which reads those two fields. Refresh and load-more reuse the
 * stored keyword, so they repeat the last submitted search rather than whatever is typed now.
 * Results build up in mData, which the OrderAdapter shares, and the TipLayout switches between
 * content, empty and network-error states based on each response.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.HintDialog;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderListDto;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.OrderAdapter;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.KeyBoardUtils;
import com.library.utils.StringUtil;
import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SearchOrderResultActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.search_ll_search)
    ImageView searchLlSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.ref_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    private List<OrderListDto> mData = new ArrayList<>();
    /**
     * This is the last submitted search term. It changes only when a search is submitted with
     * non-blank text, so blank input leaves the previous term in place.
     */
    private String keyword;
    private boolean isNoMoreData;
    private OrderAdapter mAdapter;
    private MineApi mMineApi = Http.http.createApi(MineApi.class);
    private int mPageNum = 1;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_search_order_result;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (!CheckUtil.isNull(keyword)) {
            etSearch.setText(keyword);
        }
        mAdapter = new OrderAdapter(context, mData);
        listview.setAdapter(mAdapter);
    }

    private void searchOrderRequest() {
        showLoadingDialog();
        // Each request asks for a page of 10 orders. The page number starts at 1, which matches
        // the reset to 1 before every new search.
        mMineApi.searchOrder(keyword, mPageNum, 10).compose(context.<List<OrderListDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<OrderListDto>>() {
                    @Override
                    public void success(List<OrderListDto> response) {
                        dismissLoadingDialog();
                        // A null body is treated like no results: the empty view is shown and
                        // onLoad(-1) keeps load-more enabled, while mData is not cleared.
                        if (response != null) {
                            if (mPageNum == 1) {
                                mData.clear();
                            }
                            mData.addAll(response);
                            // The empty view depends on the whole list, not the page, so a later
                            // page of 0 rows after 10 earlier ones still shows content.
                            if (mData.size() == 0) {
                                tipLayout.showEmpty();
                            } else {
                                tipLayout.showContent();
                            }
                            mAdapter.notifyDataSetChanged();
                            onLoad(response.size());
                        } else {
                            tipLayout.showEmpty();
                            onLoad(-1);
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                        // A failed later page is rolled back, so load-more retries it and the rows
                        // already shown stay. Only a failed first page replaces the list with the
                        // network-error view.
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
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of an enter press runs a search. Returning true consumes
                // it even when the box is blank, while every other key returns false and is
                // handled normally.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    if (!CheckUtil.isNull(etSearch.getText().toString().trim())) {
                        // The keyboard is closed only on this path; the search-icon path leaves it
                        // open.
                        KeyBoardUtils.closeKeybord(context, etSearch);
                        keyword = etSearch.getText().toString().trim();
                        mPageNum = 1;
                        searchOrderRequest();
                    } else {
                        showMessage(getString(R.string.input_search_content));
                    }
                    return true;
                }
                return false;
            }
        });
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                searchOrderRequest();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No request runs in this branch, so the refresh and load-more spinners are
                // finished here instead of by onLoad.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    mPageNum++;
                    searchOrderRequest();
                }
            }
        });
        mAdapter.setListener(new OrderAdapter.OnItemClickListener() {
            @Override
            public void onDetail(int position) {
                Bundle bundle = new Bundle();
                boolean afterSales = false;
                OrderListDto dto = mData.get(position);
                // For an order with after-sales status "1", the detail screen gets the id of the
                // first order item instead of the order id, and isAfter tells it which kind of id
                // it received.
                if (dto.getAfterSalesStatus().equals("1")) {
                    afterSales = true;
                }
                bundle.putString("orderId", afterSales ? mData.get(position).getOrderItem().get(0).getOrderItemId() : mData.get(position).getOrderId());
                bundle.putString("orderBn", mData.get(position).getBn());
                bundle.putBoolean("isAfter", afterSales);
                startActivity(bundle, IndentDetailActivity.class);
            }

            @Override
            public void onCancel(final int position) {
                // The cancel request runs only from the dialog's confirm callback. position is
                // final so the callback can still read it later.
                HintDialog hintDialog = new HintDialog(context);
                hintDialog.show();
                hintDialog.setCallback(new HintDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        cancel(mData.get(position).getOrderId());
                    }
                });
            }

            @Override
            public void onSend(int position) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mData.get(position).getOrderId());
                startActivity(bundle, ConsignorActivity.class);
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

    @OnClick({R.id.iv_back, R.id.search_ll_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.search_ll_search:
                if (!CheckUtil.isNull(etSearch.getText().toString().trim())) {
                    keyword = etSearch.getText().toString().trim();
                    mPageNum = 1;
                    searchOrderRequest();
                } else {
                    showMessage(getString(R.string.input_search_content));
                }
                break;
        }
    }

    /**
     * row is the size of the page received, or -1 when none was. Only exactly 0 ends paging, so a
     * short page of 4 rows still allows one more request, which then returns 0.
     */
    private void onLoad(int row) {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
            mRefreshLayout.finishLoadMore();
            if (row == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }

    private void cancel(String id) {
        context.showLoadingDialog();
        // The order id is held as a string in the list but sent as a number, converted with
        // StringUtil.toLong.
        mMineApi.cancel(StringUtil.toLong(id))
                .compose(context.<Void>applySchedulers()).subscribe(new RequestCallBack<Void>() {
            @Override
            public void success(Void response) {
                context.dismissLoadingDialog();
                showToast(getString(R.string.cancle_success));
                // reload from the first page so the list is replaced, not appended to
                mPageNum = 1;
                searchOrderRequest();
            }

            @Override
            public void fail(int errCode, String message) {
                context.dismissLoadingDialog();
                showToast(message);
            }
        });
    }
}
