/*
 * Lists the goods of one category in a two-column grid, with a row of sort options above it and
 * pull-to-refresh and load-more paging. onGetBundle reads the category, the shop flag and optional
 * city and area filters; init sets up both adapters and fetches page 1. initData builds the
 * MallApi goodList query from the shared pageNumber, pageSize and sortType fields. Its callback
 * replaces or appends to mData, switches the tip layout, and records through onLoad whether the
 * last page came back empty. The listeners change sortType or pageNumber and then call initData
 * again.
 */
package cn.melbelia.kozhibo.ui.mall;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsDto;
import cn.melbelia.kozhibo.ui.mall.adapter.ProductAdapter;
import cn.melbelia.kozhibo.ui.mall.adapter.SecondClassfyAdapter;
import cn.melbelia.kozhibo.util.MockUtil;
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

/**
 * 商品分类页面
 */

public class CateGoodsActivity extends BaseActivity {

    private int cateId;
    private String areaId;
    private String cityName;
    private String categoryName;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.gridview)
    GridView gridview;
    private List<String> mClassfyData = new ArrayList<>();
    private SecondClassfyAdapter mClassfyAdapter;
    private ProductAdapter mAdapter;
    private ArrayList<GoodsDto> mData = new ArrayList<>();
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Paging state shared by initData and the listeners. pageNumber starts at 1, and sortType
     * stays 0 until a sort option is picked.
     */
    private int pageSize = 10;
    private int pageNumber = 1;
    private int sortType = 0;
    public int isSaleShop;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    @Override
    protected void onGetBundle(Bundle bundle) {
        isSaleShop = bundle.getInt("isSaleShop");
        cateId = bundle.getInt("cateId");
        areaId = bundle.getString("areaId");
        cityName = bundle.getString("cityName");
        categoryName = bundle.getString("categoryName");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_second_classfy;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, categoryName);
        // Only the positions of these four grid entries matter: a tapped position sets sortType.
        mClassfyData = MockUtil.getList(4);
        mClassfyAdapter = new SecondClassfyAdapter(context, mClassfyData);
        gridview.setAdapter(mClassfyAdapter);

        mAdapter = new ProductAdapter(context, mData);
        GridLayoutManager llManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(llManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        initData();
    }


    private void initData() {
        Map<String, Object> params = new HashMap<>();
        // Captured so fail can tell whether pageNumber still refers to this request when the
        // callback arrives.
        final int requestedPage = pageNumber;
        params.put("pageSize", pageSize);
        params.put("pageNumber", pageNumber);
        params.put("isSelfshop", isSaleShop);
        params.put("categoryId", cateId);
        // cityName is sent only when it is non-empty and not the literal "全国"; areaId is sent only
        // when it is non-empty.
        if (!CheckUtil.isNull(cityName) && !cityName.equals("全国")) {
            params.put("cityName", cityName);
        }
        params.put("sortType", sortType);
        if (!CheckUtil.isNull(areaId)) {
            params.put("areaId", areaId);
        }
        context.showLoadingDialog();
        Http.http.createApi(MallApi.class)
                .goodList(params)
                .compose(context.<List<GoodsDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<GoodsDto>>() {
                    @Override
                    public void success(List<GoodsDto> response) {
                        context.dismissLoadingDialog();
                        if (response != null) {
                            // Page 1 replaces the list and later pages append to it.
                            if (pageNumber == 1) {
                                mData.clear();
                            }
                            mData.addAll(response);
                            mAdapter.notifyDataSetChanged();
                            // The empty view appears only when the whole accumulated list is
                            // empty, so an empty later page keeps the earlier items on screen.
                            if (mData.size() == 0) {
                                tipLayout.showEmpty();
                            } else {
                                tipLayout.showContent();
                            }
                            // The size of this page, not of the total list, sets isNoMoreData: a
                            // page with 7 of 10 items still allows load-more, and only a page of 0
                            // stops it.
                            onLoad(response.size());

                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        tipLayout.showNetError();
                        ToastUtils.showToast(context, errCode, message);
                        // Undoes the load-more increment: if page 3 fails while pageNumber is
                        // still 3, it goes back to 2 so the next load-more asks for page 3 again.
                        // Page 1 is never rolled back, and a refresh that has already reset
                        // pageNumber is left alone.
                        if (requestedPage > 1 && pageNumber == requestedPage) {
                            pageNumber = requestedPage - 1;
                        }
                        // -1 is not 0, so isNoMoreData is cleared and load-more can be retried.
                        onLoad(-1);
                    }
                });
    }


    @Override
    protected void initListener() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mClassfyAdapter.current_position = position;
                mClassfyAdapter.notifyDataSetChanged();

                // Grid position 0 maps to sortType 1, so 0 is sent only before the first pick.
                // Paging restarts from page 1 under the new sort.
                sortType = position + 1;
                pageNumber = 1;
                initData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNumber = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // After an empty page, load-more only stops the spinners and shows a message; it
                // sends no request.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                } else {

                    // Advanced before the request goes out; fail rolls it back if that page fails.
                    pageNumber+=1;
                    initData();
                }
            }
        });
    }

    private boolean isNoMoreData;

    /**
     * When refreshLayout is null this does nothing, and isNoMoreData keeps its previous value.
     */
    private void onLoad(int size) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (size==0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }
}
