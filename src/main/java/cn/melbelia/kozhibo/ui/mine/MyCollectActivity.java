/*
 * Lists the user's collected goods in a two-column grid, fetched ten per page from
 * MineApi.keepGoods. Pull-to-refresh, the tip layout's reload button and collect add/delete events
 * all reset mPageNum to 1 and refetch, while load-more bumps it and appends. Each response goes
 * through getCollectionRequest's callbacks, which update mData, the adapter and the tip layout.
 * They then call onLoad, which stops the refresh animations and sets isNoMoreData, and the next
 * load-more checks that flag before sending a request.
 */
package cn.melbelia.kozhibo.ui.mine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.MyCollectionDto;
import cn.melbelia.kozhibo.ui.mine.adapter.CollectionProductAdapter;
import cn.melbelia.kozhibo.util.EventBusConst;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity {


    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ref_layout)
    SmartRefreshLayout mRefLayout;

    @BindView(R.id.tipLayout)
    TipLayout mTipLayout;

    private ArrayList<MyCollectionDto> mData = new ArrayList<>();
    private MineApi mMineApi = Http.http.createApi(MineApi.class);
    private CollectionProductAdapter mAdapter;

    /**
     * Page to request next; 1 means the next response replaces the list rather than appending to
     * it.
     */
    private int mPageNum = 1;

    /**
     * Set by onLoad once a page comes back empty; while true, load-more only shows a toast and
     * skips the request.
     */
    private boolean isNoMoreData;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_my_collect;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.collect_goods));
        mAdapter = new CollectionProductAdapter(context,mData);
        GridLayoutManager llManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(llManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(mAdapter);
        getCollectionRequest();
    }

    /**
     * Shows the loading dialog and asks for page mPageNum with a page size of 10; both callbacks
     * dismiss the dialog before doing anything else.
     */
    private void getCollectionRequest() {
        showLoadingDialog();
        mMineApi.keepGoods(mPageNum, 10)
                .compose(context.<List<MyCollectionDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<MyCollectionDto>>() {
                    @Override
                    public void success(List<MyCollectionDto> response) {
                        dismissLoadingDialog();
                        // A null bound view means the views are no longer available, so the
                        // response is dropped without touching the list.
                        if (mTipLayout == null) {
                            return;
                        }
                        // Page 1 replaces the list and later pages append to it. Clearing happens
                        // before the null check, so a null first page still drops the old items.
                        if (mPageNum == 1) {
                            mData.clear();
                        }
                        // A null body is treated like an unknown page size: onLoad(-1) stops the
                        // animations and clears isNoMoreData instead of setting it.
                        if (null == response) {
                            mAdapter.notifyDataSetChanged();
                            onLoad(-1);
                            return;
                        }

                        mData.addAll(response);
                        mAdapter.notifyDataSetChanged();

                        // mData.size() counts all pages so far, so the empty view appears only
                        // when the whole list is empty. For example, page 2 returning 0 items
                        // after a full page 1 keeps the content view, but passes 0 to onLoad,
                        // which blocks further load-more.
                        if (mData.size() > 0) {
                            mTipLayout.showContent();
                            onLoad(response.size());
                        } else {
                            mTipLayout.showEmpty();
                            onLoad(response.size());
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                        if (mTipLayout != null) {
                            mTipLayout.showNetError();
                        }
                        // Rolls back the increment done by load-more, so the next load-more asks
                        // for the same page again; e.g. a failure on page 3 leaves mPageNum at 2,
                        // and the next swipe requests 3.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        onLoad(-1);
                    }
                });
    }

    @Override
    protected void initListener() {
        mTipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                mPageNum = 1;
                getCollectionRequest();
            }
        });

        mRefLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                getCollectionRequest();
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
                    mPageNum++;
                    getCollectionRequest();
                }
            }
        });
    }

    /**
     * Only a size of exactly 0 marks the end. A short page such as 4 of 10 still leaves
     * isNoMoreData false, so one more request is needed to reach an empty page; -1 from the null
     * and failure paths also clears the flag.
     */
    private void onLoad(int size) {
        if (mRefLayout != null) {
            mRefLayout.finishRefresh();
            mRefLayout.finishLoadMore();
            if (size == 0) {
                isNoMoreData = true;
            }else {
                isNoMoreData = false;
            }
        }
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.getEventCode()) {
            // Adding or removing a collection elsewhere reloads from page 1, so the list follows
            // the server after such an event.
            case EventBusConst.ADD_COLLECT:
            case EventBusConst.DELETE_COLLECT:
                mPageNum = 1;
                getCollectionRequest();
                break;
        }
    }

}
