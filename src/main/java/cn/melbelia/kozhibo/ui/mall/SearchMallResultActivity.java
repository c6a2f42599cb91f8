/*
 * Shows paged mall search results for a keyword in a two-column grid, with pull-to-refresh,
 * load-more and an in-place new search. Every load goes through initData, which requests the
 * current pageNumber. A success replaces the list on page 1 and appends on later pages. onLoad
 * then stops the refresh and load-more animations and records whether the last page came back
 * empty, which load-more checks before asking for another page.
 */
package cn.melbelia.kozhibo.ui.mall;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsDto;
import cn.melbelia.kozhibo.ui.mall.adapter.ProductAdapter;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchMallResultActivity extends BaseActivity {


    @BindView(R.id.search_ll_search)
    ImageView searchLlSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;

    /**
     * Set from the "keyword" extra on open and replaced when a new search is run from this screen.
     */
    private String keyword;
    private ProductAdapter mAdapter;
    private ArrayList<GoodsDto> mData = new ArrayList<>();
    /**
     * pageNumber starts at 1 and is reset to 1 by refresh, reload and a new search; pageSize is
     * sent with each request as the page length.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private MallApi mallApi = Http.http.createApi(MallApi.class);
    /**
     * Set only in onLoad: true after a page returns zero items, false after a non-empty page or a
     * failure.
     */
    private boolean isNoMoreData;


    @Override
    protected void onGetBundle(Bundle bundle) {
        // Reads the "keyword" extra put there by SearchMallActivity.
        keyword = bundle.getString("keyword");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_search_mall_result;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Shows the incoming keyword in the box, so it can be edited and searched again here.
        etSearch.setText(keyword);
        mAdapter = new ProductAdapter(context, mData);
        GridLayoutManager llManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(llManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        initData();
    }

    /**
     * Sends one request for the current keyword and page. Callers set pageNumber first: 1 to start
     * over, or one more than before to load the next page.
     */
    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);

        showLoadingDialog();
        mallApi.goodsearch(params)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<List<GoodsDto>>() {
                    @Override
                    public void success(List<GoodsDto> response) {
                        dismissLoadingDialog();
                        if (response != null) {

                            // Page 1 clears the list first, so refresh and a new search replace
                            // the old results instead of adding to them.
                            if (pageNumber == 1) {
                                mData.clear();
                            }

                            mData.addAll(response);

                            mAdapter.notifyDataSetChanged();

                            // The empty view appears only when the whole list is empty, not when a
                            // later page adds nothing.
                            if (mData.size() == 0) {
                                tipLayout.showEmpty();
                            } else {
                                tipLayout.showContent();
                            }

                            // Passes the count of new items, not the list total, so only an empty
                            // page marks the end; a short page such as 4 of 10 still allows one
                            // more request.
                            onLoad(response.size());

                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        tipLayout.showNetError();
                        ToastUtils.showToast(context, errCode, message);
                        // Rolls back the increment from load-more, so the next pull-up asks for
                        // the same page again; page 1 is never lowered.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // A size of -1 is not zero, so a failure clears isNoMoreData and leaves
                        // load-more enabled.
                        onLoad(-1);

                    }
                });
    }


    @Override
    protected void initListener() {
        tipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                pageNumber = 1;
                initData();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                initData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Once an empty page has been seen, pull-up shows a message and ends both
                // animations without a request, until a refresh or new search succeeds with data.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    pageNumber++;
                    initData();
                }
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
                if (CheckUtil.isNull(etSearch.getText().toString().trim())) {
                    showMessage(getString(R.string.search_content_not_null));
                    return;
                }
                // A new keyword restarts from page 1, which clears the old results on success.
                keyword = etSearch.getText().toString().trim();
                pageNumber = 1;
                initData();
                break;
        }

    }

    /**
     * Ends the refresh and load-more animations after each request and sets isNoMoreData only when
     * size is 0. The null check skips all of this, including the flag, when the view is no longer
     * bound.
     */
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
}
