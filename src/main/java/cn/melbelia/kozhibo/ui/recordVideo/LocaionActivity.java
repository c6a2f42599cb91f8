/*
 * Shows a paged list of map points of interest from AMapSearchUtil, lets the user pick one or
 * choose "no location", and returns the choice to the caller when the right button is pressed. The
 * search callback, the refresh and load-more listeners and onLoad all share pageNumber, mData and
 * isNoMoreData. Refresh sets the page to 0 before searching, load-more raises it first, and a
 * failed search lowers it again. A list tap and the no-location row both write areaId, address and
 * topAddress, which the confirm button packs into the result Intent.
 */
package cn.melbelia.kozhibo.ui.recordVideo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.ui.recordVideo.adapter.LocaionAdapter;
import cn.melbelia.kozhibo.util.AMapSearchUtil;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.library.activity.BaseActivity;
import com.library.utils.LogUtil;
import com.library.widget.NListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LocaionActivity extends BaseActivity {


    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.ll_no_location)
    LinearLayout llNoLocation;
    @BindView(R.id.listview)
    NListView listview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Set by onLoad after each search; true only when the last returned page was empty, and
     * checked on every pull-up.
     */
    private boolean isNoMoreData;//没有更多数据

    private LocaionAdapter mAdapter;
    /**
     * The adapter is built over this same list, so every change here is followed by
     * notifyDataSetChanged.
     */
    private List<PoiItem> mData = new ArrayList<>();

    /**
     * "0" is also the value the no-location row restores. address and topAddress stay null until a
     * choice is made, so confirming straight away returns null for both.
     */
    private String areaId = "0";
    private String address;
    /**
     * Zero-based page index; 0 makes the callback replace the list rather than append to it.
     */
    private int pageNumber = 0;
    private int pageSize = 20;
    private String topAddress;

    @Override
    protected int getViewId() {
        return R.layout.activity_my_location;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.dingwei));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.queding);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        mAdapter = new LocaionAdapter(context, mData);
        listview.setAdapter(mAdapter);
        // Loads the first page on open, with pageNumber still 0.
        initData();
    }

    private void initData() {

        AMapSearchUtil.getInstance().search(context, "", "", pageSize, pageNumber, new AMapSearchUtil.CallBack() {
            @Override
            public void onPoiSearched(boolean isSuccess, PoiResult poiResult) {
                if (isSuccess) {
                    // A first page replaces the list, so the old selection index is reset to -1
                    // because it would point into stale data.
                    if (pageNumber == 0) {
                        mData.clear();
                        mData.addAll(poiResult.getPois());
                        mAdapter.current_position=-1;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mData.addAll(poiResult.getPois());
                        mAdapter.notifyDataSetChanged();
                    }
                    onLoad(poiResult.getPois().size());
                    LogUtil.e("fasdfa", poiResult.getPois().size());
                } else {
                    showMessage(getString(R.string.dingwei_fail));
                    // Undoes the increment made by load-more so a retry asks for the same page; on
                    // a failed refresh the page is already 0 and stays there.
                    if (pageNumber > 0) {
                        pageNumber--;
                    }
                    onLoad(-1);
                }

            }
        });
    }

    @Override
    protected void initListener() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before searching so the callback takes the replace branch.
                pageNumber = 0;
                initData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After an empty page, no request is sent; both spinners are stopped at once
                // instead.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                } else {
                    // Raised before the request; the failure branch of the callback lowers it
                    // again.
                    pageNumber++;
                    initData();
                }


            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Picking a row clears the no-location check mark, and the position indexes mData
                // directly.
                ivCheck.setVisibility(View.GONE);
                mAdapter.current_position = position;
                mAdapter.notifyDataSetChanged();
                areaId = mData.get(position).getAdCode();
                // City name, district name and snippet are joined with no separator.
                address = mData.get(position).getCityName() + mData.get(position).getAdName() + mData.get(position).getSnippet();
                topAddress = mData.get(position).getTitle();
            }
        });
    }


    /**
     * Stops both refresh and load-more spinners whichever started the request. Only an empty page
     * (size 0) marks the end of data. A failed search passes -1, which clears the flag, so the
     * next pull-up asks for that page again.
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

    /**
     * The confirm button returns the current selection; the no-location row restores the defaults
     * of areaId "0" and empty strings.
     */
    @OnClick({R.id.right_btn, R.id.ll_no_location})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                Intent intent = new Intent();
                intent.putExtra("areaId", areaId);
                intent.putExtra("address", address);
                intent.putExtra("topAddress", topAddress);
                finishResult(intent);
                break;
            case R.id.ll_no_location:
                ivCheck.setVisibility(View.VISIBLE);
                // -1 tells the adapter that no list row is selected.
                mAdapter.current_position = -1;
                mAdapter.notifyDataSetChanged();
                areaId = "0";
                address = "";
                topAddress = "";
                break;
        }
    }
}
