/*
 * Lists nearby places from an AMap POI search, page by page, and returns the chosen place's title
 * to the caller as a "location" extra. init sets up the list and loads page 0. Pull-to-refresh
 * reloads from page 0 and load-more asks for the next page, and both go through initData. Its
 * callback replaces the list on page 0, appends on later pages, and updates mPageNumber and
 * isNoMoreData. A place picked on NearLocationActivity, opened from ll_search, is passed straight
 * back to the caller in the same way.
 */
package cn.melbelia.kozhibo.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.ui.dynamic.adapter.LocationAdapter;
import cn.melbelia.kozhibo.util.AMapSearchUtil;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.library.activity.BasicActivity;
import com.library.utils.LogUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LocationActivity extends BasicActivity{

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.noSearchLayout)
    LinearLayout noSearchLayout;


    private LocationAdapter mAdapter;
    private List<PoiItem> mData;



    /**
     * Zero-based page index sent to each search; refresh resets it to 0.
     */
    private int mPageNumber=0;//页数
    /**
     * Set from the size of the last successful page. While true, load-more shows a message and
     * makes no request.
     */
    private boolean isNoMoreData;
    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_location;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.gain_address));
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mData = new ArrayList<>();
        mAdapter = new LocationAdapter(mData);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(mAdapter);
        initData();

    }


    @Override
    protected void initListener() {
        mAdapter.setListener(new LocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes mData, the same list the adapter shows, and the tapped
                // PoiItem's title is what gets returned.
                String location = mData.get(position).getTitle();
                Intent intent=new Intent();
                intent.putExtra("location",location);
                finishResult(intent);
            }
        });



        // 刷新监听 和 加载更多监听 是不同的事件，对应不同的两个listenre。
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before initData so the result clears the list instead of appending to it.
                mPageNumber=0;
                //具体刷新数据的请求
                initData();

            }
        });


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isNoMoreData){
                    showMessage("没有更多数据了");
                    // No request is made here, so both indicators are stopped directly, or they
                    // would keep spinning.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }else {
                    // For example, after pages 0 and 1 have loaded this becomes 2; if that search
                    // fails, onSearchFailed rolls it back to 1.
                    mPageNumber++;
                    //具体加载更多的请求写这里面
                    initData();
                }





            }
        });

    }

    private void initData() {

        // The callback runs later; all list, page and visibility updates happen inside it.
        AMapSearchUtil.getInstance().search(context, "", "", 20, mPageNumber, new AMapSearchUtil.CallBack() {
            @Override
            public void onPoiSearched(boolean isSuccess, PoiResult poiResult) {
                if (poiResult != null) {
                    if (isSuccess) {
                        // Page 0 replaces the list. A refresh after three loaded pages clears them
                        // all before adding the fresh first page.
                        if (mPageNumber==0) {
                            mData.clear();
                        }
                        mData.addAll(poiResult.getPois());
                        mAdapter.notifyDataSetChanged();
                        // Passes this page's size, not the total, so an empty later page marks the
                        // end even though mData still holds earlier items.
                        onLoad(poiResult.getPois().size());
                        LogUtil.e("asdfa", ""+poiResult.getPois().size());
                        // mData is empty only when nothing has been loaded at all. In that case
                        // the placeholder is shown in place of the list.
                        if(mData.size() == 0){
                            noSearchLayout.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        }else{
                            noSearchLayout.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // An unsuccessful result shows a message; a null result only resets the
                        // page and indicators.
                        showMessage(getString(R.string.dingwei_fail));
                        onSearchFailed();
                    }
                } else {
                    onSearchFailed();
                }
            }
        });
    }


    @OnClick(R.id.ll_search)
    public void onClick(View v){
        switch (v.getId()) {
            case R.id.ll_search:
                // 1001 is the request code matched in onActivityResult.
                startForResult(null,1001,NearLocationActivity.class);
                break;
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored and this screen stays open.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 1001:
                    // Forwards the nested screen's "location" under the same key, so the caller
                    // reads one extra whichever way the place was chosen.
                    String location=data.getStringExtra("location");
                    Intent intent=new Intent();
                    intent.putExtra("location",location);
                    finishResult(intent);
                    break;
            }
        }
    }

    /**
     * Stops both indicators because either a refresh or a load-more may be the request that just
     * finished.
     */
    private void onLoad(int size) {
        if (refreshLayout!=null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (size==0){
                isNoMoreData=true;
            }else {
                isNoMoreData=false;
            }
        }
    }

    /**
     * Rolls back the page so the next load-more retries the same page. It never goes below 0, so a
     * failed page 0 stays at 0.
     */
    private void onSearchFailed() {
        if (mPageNumber > 0) {
            mPageNumber--;
        }
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

}
