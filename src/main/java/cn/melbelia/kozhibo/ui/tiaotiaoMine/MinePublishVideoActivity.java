/*
 * Lists media items from the hotmedia request in a pull-to-refresh GridView, 30 per page, and
 * opens the detail screen for a tapped item. init builds the adapter over mData, creates the
 * params map and loads page 1. The reload button, pull-to-refresh and DELETE_VIDEO events reset
 * pageNumber to 1 before calling initData, while load-more increments it first. The callbacks
 * clear mData on page 1, append rows, switch the TipLayout and call onLoad, which records whether
 * the last page was empty.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.Hotmediabean;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.MinePublishVideoAdapter;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.VideoOrPictureDetailActivity;
import cn.melbelia.kozhibo.util.EventBusConst;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.tool.PreferenceKey;
import com.library.widget.TipLayout;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MinePublishVideoActivity extends BaseActivity{
    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.right_btn)
    Button mRightBtn;
    @BindView(R.id.title_toolbar)
    Toolbar mTitleToolbar;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    @BindView(R.id.ref_layout)
    SmartRefreshLayout mRefLayout;

    /**
     * Renders mData directly, so grid positions match indexes in mData.
     */
    private MinePublishVideoAdapter  mAdapter;
    private MineApi mMineApi = Http.http.createApi(MineApi.class);
    private List<Hotmediabean> mData = new ArrayList<>();
    /**
     * 1-based page requested next; page 1 replaces mData instead of appending to it.
     */
    private int pageNumber =1;
    private int pageSize =30;
    /**
     * One map reused by every request; initData overwrites the same four keys each time.
     */
    private Map<String,Object> params;
    /**
     * Set by onLoad when a page came back empty; checked before any load-more request.
     */
    private boolean isNoMoreData;

    @Override
    protected int getViewId() {
        return R.layout.activity_mine_publish_video;
    }
    @Override
    protected void onGetBundle(Bundle bundle) {

    }
    @Override
    protected void init(Bundle savedInstanceState) {

        setToolbar(mTitleToolbar, getString(R.string.my_publish_video));
        mAdapter=new MinePublishVideoAdapter(context,mData);
        gridview.setAdapter(mAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item id is parsed with Long.valueOf before the detail screen is opened.
                VideoOrPictureDetailActivity.openActivity(context, Long.valueOf(mData.get(i).getId()));
            }
        });

            // Must exist before initData, which writes into it on the next line's call.
            params = new HashMap<>();
        // The loading dialog is shown only for this first load, but both callbacks dismiss it on
        // every response.
        context.showLoadingDialog();
        initData();
    }

    @Override
    protected void initListener() {
        tipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                pageNumber=1;
                initData();
            }
        });

        mRefLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                initData();
            }
        });
        mRefLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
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

    private void initData() {
        params.put("pageNumber",pageNumber);
        params.put("pageSize",pageSize);
        // Coordinates come from Hawk storage and default to 0 when none are saved.
        params.put("latitude", Hawk.get(PreferenceKey.LATITUDE,0));
        params.put("longitude", Hawk.get(PreferenceKey.LONGITUDE,0));
        mMineApi.hotmedia(params)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<Hotmediabean>>() {
                    @Override
                    public void success(List<Hotmediabean> response) {
                        context.dismissLoadingDialog();
                        if (response != null) {
                                // Page 1 replaces the list; later pages append to it.
                                if(pageNumber==1){
                                    mData.clear();
                                }
                            mData.addAll(response);
                            mAdapter.notifyDataSetChanged();
                            if(mData.size()==0){
                                tipLayout.showEmpty();
                            }else{
                                tipLayout.showContent();
                            }
                            onLoad(response.size());
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        // On failure the network-error view is shown whatever the page, and
                        // pageNumber is rolled back so the next load-more asks for the same page
                        // again; for example, a failed page 4 leaves pageNumber at 3.
                        tipLayout.showNetError();
                        ToastUtils.showToast(context,errCode,message);
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // The rollback is already done above, so -1 here only finishes the
                        // indicators and clears isNoMoreData.
                        onLoad(-1);
                    }
                });
    }
    private void onLoad(int size) {
        if (mRefLayout != null) {
            mRefLayout.finishRefresh();
            mRefLayout.finishLoadMore();

            // Only an empty page stops further load-more requests; any other size, including -1,
            // allows them again.
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.getEventCode()) {
            // Reloads the list from page 1.
            case EventBusConst.DELETE_VIDEO:
                pageNumber = 1;
                initData();
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

}
