/*
 * Shows a paged two-column grid of media for one of three list kinds and loads each page through
 * HotApi. init builds the adapter, fills the shared params map with the stored location, and calls
 * initData, which adds the paging fields and sends the map. Refresh, load-more, reload, upData and
 * a publish event each reset or advance pageNumber before calling initData. onLoad stops the
 * refresh layout's animations and records whether the last page was empty, and load-more checks
 * that flag before it asks for another page. upData swaps the location fields for an area id, so
 * later page requests keep that filter.
 */
package cn.melbelia.kozhibo.ui.tiaotiaovideo;

import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.HotApi;
import cn.melbelia.kozhibo.tiaotiaoDto.IndexDto;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.adapter.HotAdapter;
import cn.melbelia.kozhibo.util.EventBusConst;
import cn.melbelia.kozhibo.widget.HotSpaceItemDecoration;

import com.library.activity.BasicFragment;
import com.library.dto.MessageEvent;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.tool.PreferenceKey;
import com.library.utils.StringUtil;
import com.library.widget.TipLayout;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 首页的子fragment
 */

public class HomeChildFragment extends BasicFragment {
    /**
     * These values are passed to getInstance and are also sent to the server as the "type"
     * parameter.
     */
    public static final int ATTENTION = 1;
    public static final int HOT = 2;
    public static final int CITY = 3;

    /**
     * Limits getInstance arguments to the three constants at compile time; the annotation is kept
     * only in source.
     */
    @IntDef({ATTENTION, HOT, CITY})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private int type;
    private HotAdapter mAdapter;
    private ArrayList<IndexDto.NohotmedialistBean> mDatas = new ArrayList<>();
    private GridLayoutManager mGridLayoutManager;


    /**
     * Request parameters shared by every load. Location or area keys persist between requests,
     * while initData overwrites the paging keys on each call.
     */
    private Map<String, Object> params = new HashMap<>();
    private HotApi hotApi = Http.http.createApi(HotApi.class);//热门接口

    private int pageNumber = 1;//当前页
    private int pageSize = 10;//每页加载的条目数
    /**
     * Starts at 1 and becomes 2 after the first pull-to-refresh; nothing here sets it back to 1.
     */
    private int orderType = 1;
    /**
     * Set by onLoad: true only when the last successful page returned zero items.
     */
    private boolean isNoMoreData;//是否没有更多数据


    /**
     * Stores the type in the fragment arguments, where onGetBundle reads it back.
     */
    public static HomeChildFragment getInstance(@Type int type) {
        HomeChildFragment f = new HomeChildFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        f.setArguments(bundle);
        return f;
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing "type" falls back to HOT.
        type = bundle.getInt("type", HOT);//默认是HOT
    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_home_child;
    }

    @Override
    protected void init() {
        //取消recyclerView局部刷新动画
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        mGridLayoutManager = new GridLayoutManager(context, 2);
        // Attention and hot lists pass true as the adapter's extra flag, while the city list uses
        // the three-argument constructor.
        if (type == ATTENTION || type == HOT) {
            mAdapter = new HotAdapter(context, mDatas, mGridLayoutManager, true);
        } else {
            mAdapter = new HotAdapter(context, mDatas, mGridLayoutManager);
        }

        recyclerView.setLayoutManager(mGridLayoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new HotSpaceItemDecoration(8, true, true));
        recyclerView.setAdapter(mAdapter);
        // The dialog opened here is closed by both the success and the fail callback in initData.
        context.showLoadingDialog();
        if (type == ATTENTION) {
            tipLayout.setDiyEmptyView(R.layout.widget_empty);
        }

        // Latitude and longitude fall back to 0 when nothing is stored.
        params.put("latitude", Hawk.get(PreferenceKey.LATITUDE, 0));//纬度
        params.put("longitude", Hawk.get(PreferenceKey.LONGITUDE, 0));//经度
        params.put("cityName", Hawk.get("location_city", ""));//城市名称
        initData();
    }

    @Override
    protected void initListener() {
        //点击刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull-to-refresh restarts at page 1 with orderType 2, so the response replaces
                // the whole list.
                orderType = 2;
                pageNumber = 1;
                initData();
            }
        });
        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After a page comes back empty, load-more sends no request and only ends the
                // animations.
                if (HomeChildFragment.this.isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    // The page number is raised before the request; if the request fails, the fail
                    // callback lowers it again so the same page is retried.
                    pageNumber++;
                    initData();
                }
            }
        });

        tipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                context.showLoadingDialog();
                pageNumber = 1;
                initData();
            }
        });

        mAdapter.setOnItemClickInteractor(new HotAdapter.OnItemClickInteractor() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle bundle = new Bundle();
                // Opens the detail page for the tapped item, passing its id under "mid".
                bundle.putLong("mid", Long.valueOf(mDatas.get(position).getId()));
                startActivity(bundle, VideoOrPictureDetailActivity.class);
            }
        });
    }

    /**
     * 切换布局
     */
    public void switchLayout() {
        // Toggles between one and two columns, then marks every item changed so each one is bound
        // again for the new span.
        if (mGridLayoutManager.getSpanCount() == 1) {
            mGridLayoutManager.setSpanCount(2);
        } else {
            mGridLayoutManager.setSpanCount(1);
        }
        mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Paging and sort fields are rewritten on every call, so the map always carries the
        // current page and order.
        params.put("pageNumber", pageNumber);//当前页码
        params.put("pageSize", pageSize);//每页加载条数
        params.put("type", type);
        params.put("orderType", orderType);

        hotApi.index(params).enqueue(new CallBack<IndexDto>() {
            @Override
            public void success(IndexDto response) {
                if (response != null) {
                    // Page 1 replaces the existing items; any later page is appended.
                    if (pageNumber == 1) {
                        mDatas.clear();
                    }
                    mDatas.addAll(response.getHotmedialist());
                    mAdapter.notifyDataSetChanged();

                    // The empty view appears only when the whole list is empty, so an empty later
                    // page keeps the earlier items on screen.
                    if (mDatas.size() == 0) {
                        tipLayout.showEmpty();
                    } else {
                        tipLayout.showContent();
                    }
                    // The size of this page, not the list total, decides isNoMoreData: a page of 0
                    // items sets it, and a page of 3 clears it.
                    onLoad(response.getHotmedialist().size());
                }
                context.dismissLoadingDialog();
            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                tipLayout.showNetError();
                showMessage(message);
                // Undoes the load-more increment so a retry asks for the same page; page 1 is
                // never lowered.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                // Passing -1 rather than 0 keeps isNoMoreData false after a failure, so load-more
                // can still try again.
                onLoad(-1);
            }
        });
    }

    /**
     * 上拉加载&&下拉刷新结束时调用
     *
     * @param size 每次加载的条数 大于0进行item加载 等于0则没有更多数据 等于-1，则加载失败
     */
    private void onLoad(int size) {
        // Without the view the method does nothing, including the flag update.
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
     * 更新数据
     *
     * @param areaId areaId 为空则全部，-1为定位城市（需要传入定位），其他为具体地区
     */
    public void upData(String areaId) {
        // Every update reloads from page 1. An empty areaId keeps the current params.
        pageNumber = 1;
        // An empty areaId reloads with whatever location or area keys params already holds.
        if (StringUtil.isEmpty(areaId)) {
            context.showLoadingDialog();
            initData();
        } else {
            // "-1" restores the stored location and drops areaId, and any other id does the
            // reverse, so after upData the map never holds both filters.
            if (areaId.equals("-1")) {//	 areaId为定位城市时，需要传入定位 纬度：latitude，经度：longitude,
                params.remove("areaId");
                params.put("latitude", Hawk.get(PreferenceKey.LATITUDE, 0));
                params.put("longitude", Hawk.get(PreferenceKey.LONGITUDE, 0));
                params.put("cityName", Hawk.get("location_city", ""));
            } else {
                params.put("areaId", areaId);
                params.remove("longitude");
                params.remove("latitude");
                params.remove("cityName");
            }
            context.showLoadingDialog();
            initData();
        }
    }

    /**
     * 是否绑定eventBus,如果需要自己处理，请重写onEventComing方法
     *
     * @return 需要绑定时重写这个方法，返回true即可
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * @param messageEvent 这个会在主线程
     */
    @Override
    protected void onEventComing(MessageEvent messageEvent) {
        super.onEventComing(messageEvent);
        switch (messageEvent.getEventCode()) {
            case EventBusConst.PUBLISH_SUCCESS://刷新动态
                // Only the city list reloads from page 1 after a publish; the other types ignore
                // the event.
                if (type == CITY) {
                    pageNumber = 1;
                    initData();
                }
                break;
        }
    }
}
