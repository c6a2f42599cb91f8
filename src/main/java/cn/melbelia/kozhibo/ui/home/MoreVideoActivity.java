/*
 * Shows one user's videos in a two-column grid, fetched 20 per page from the hot-media endpoint
 * using the user id and the latitude/longitude stored in Hawk. The uid comes from the bundle
 * before init builds the grid and sends the first request. Pull-to-refresh and the tip layout's
 * reload both restart at page 1, while load-more moves to the next page unless the last page came
 * back empty. A successful response fills the list that backs the adapter, and onLoad stops the
 * refresh indicators and records whether more pages exist; a failure moves the page counter back
 * so the same page is requested again.
 */
package cn.melbelia.kozhibo.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.HotApi;
import cn.melbelia.kozhibo.tiaotiaoDto.UserHotMediaDto;
import cn.melbelia.kozhibo.ui.home.adapter.PersonVideoAdapter2;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.tool.PreferenceKey;
import com.library.widget.TipLayout;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MoreVideoActivity extends BaseActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tiplayout)
    TipLayout tiplayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private PersonVideoAdapter2 videoAdapter;
    /**
     * Shared with the adapter and changed in place, never replaced, so notifyDataSetChanged always
     * reflects the current contents.
     */
    private List<UserHotMediaDto> videoData=new ArrayList<>();
    /**
     * getLong returns 0 when the "uid" key is absent, so after onGetBundle this is never null.
     */
    private Long uid;
    /**
     * One-based page sent to the server: load-more raises it, refresh and reload set it to 1, and
     * a failed request lowers it again.
     */
    private int mPageNumber = 1;
    /**
     * Set only by onLoad; true after a page with zero items, which makes the next load-more stop
     * without sending a request.
     */
    private boolean isNoMoreData;

    @Override
    protected void onGetBundle(Bundle bundle) {
        uid = bundle.getLong("uid");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_more_video;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.video_list));
        GridLayoutManager manager1=new GridLayoutManager(context,2);
        recyclerView.setLayoutManager(manager1);
        videoAdapter = new PersonVideoAdapter2(videoData);
        recyclerView.setAdapter(videoAdapter);
        // First request uses page 1, so its success clears the list before adding items.
        initData();
    }

    @Override
    protected void initListener() {
        tiplayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                // Reloading restarts at page 1 so the success handler replaces the list rather
                // than appending to it.
                mPageNumber = 1;
                initData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNumber = 1;
                initData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    mPageNumber++;
                    initData();
                }
            }
        });
    }

    /**
     * Requests page mPageNumber with 20 items per page; if no position was ever stored, Hawk
     * returns the 0.0 defaults and those values are sent.
     */
    private void initData() {
        //获取用户作品列表
        Http.http.createApi(HotApi.class).hotmedia2(mPageNumber, 20, uid, Hawk.get(PreferenceKey.LATITUDE,0d), Hawk.get(PreferenceKey.LONGITUDE,0d))
                .enqueue(new CallBack<List<UserHotMediaDto>>() {
                    @Override
                    public void success(List<UserHotMediaDto> response) {
                        // Only a non-null response changes the list, and onLoad is called only
                        // from this branch, so a null response leaves the indicators untouched.
                        if (response != null) {
                            // Page 1 replaces the list and later pages append to it: a refresh
                            // after three loaded pages drops 60 items and then adds the new page.
                            if (mPageNumber == 1) {
                                videoData.clear();
                            }
                            videoData.addAll(response);
                            videoAdapter.notifyDataSetChanged();
                            // The empty view depends on the accumulated list, so an empty page 3
                            // still shows the items from pages 1 and 2.
                            if (videoData.size() == 0) {
                                tiplayout.showEmpty();
                            } else {
                                tiplayout.showContent();
                            }
                            // Passes the size of this page, not the total, so an empty page marks
                            // the end of the data.
                            onLoad(response.size());
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        ToastUtils.showToast(context,code,message);
                        tiplayout.showNetError();
                        // Going from page 2 to 3 and failing sets this back to 2, so the next
                        // load-more asks for page 3 again; page 1 stays at 1.
                        if (mPageNumber > 1) {
                            mPageNumber--;
                        }
                        // -1 is not zero, so after a failure isNoMoreData is false and load-more
                        // will try again.
                        onLoad(-1);
                    }
                });
    }

    /**
     * Stops both indicators and treats only a zero-size page as the end; if refreshLayout is null,
     * the flag is left unchanged.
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
