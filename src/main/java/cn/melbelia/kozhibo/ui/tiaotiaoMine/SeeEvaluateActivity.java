/*
 * Pages through the ratings for one item, 10 per request, into a list with pull-to-refresh and
 * load-more. The item id and type from openActivity's bundle go into every request. The page field
 * tracks the last page asked for: page 1 replaces the list and later pages append to it. onLoad
 * ends both refresh animations and sets isNoMoreData from the size of the page just received, and
 * that flag gates the next load-more.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsEvluateDto;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.SeeEvaluateAdapter;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户评价列表
 */

public class SeeEvaluateActivity extends BaseActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    private List<GoodsEvluateDto.RateListBean> mData = new ArrayList<>();
    private SeeEvaluateAdapter mAdapter;
    private String itemId;
    private int page = 1;
    private boolean isNoMoreData;
    private int type;

    /**
     * Entry point; the keys "type" and "itemId" written here are the ones onGetBundle reads back.
     */
    public static void openActivity(BaseActivity context, String itemId, int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("itemId", itemId);
        context.startActivity(bundle, SeeEvaluateActivity.class);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        itemId = bundle.getString("itemId");
        type = bundle.getInt("type");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.comment));
        mAdapter = new SeeEvaluateAdapter(context, mData);
        listview.setAdapter(mAdapter);
        getData(page);
    }

    /**
     * The page parameter shadows the field, so the callbacks see the page this request was made
     * for even if the field has since moved.
     */
    private void getData(final int page) {
        showLoadingDialog();
        Http.http.createApi(MallApi.class)
                .getEvluateList(type, itemId, page, 10)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<GoodsEvluateDto>() {
                    @Override
                    public void success(GoodsEvluateDto response) {
                        dismissLoadingDialog();
                        // Clearing only on page 1 lets a refresh replace stale rows, while
                        // load-more keeps the earlier pages.
                        if (page == 1) {
                            mData.clear();
                        }
                        mData.addAll(response.getRateList());
                        // The empty view is chosen from the whole list, so an empty later page
                        // still leaves the earlier rows visible.
                        if (mData.size() == 0) {
                            tipLayout.showEmpty();
                        } else {
                            tipLayout.showContent();
                        }
                        mAdapter.notifyDataSetChanged();
                        // Passes the count of this page only; for example a page of 4 items leaves
                        // isNoMoreData false, and only a page of 0 items stops further requests.
                        onLoad(response.getRateList().size());
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();
                        // Passing -1 ends the animations and sets isNoMoreData to false, so
                        // load-more stays possible after an error.
                        onLoad(-1);
                        // Rolls the field back so the failed page is asked for again: if page 3
                        // fails, the field returns to 2 and the next load-more requests 3.
                        if (page > 1) {
                            SeeEvaluateActivity.this.page = page - 1;
                        }
                        // The network-error view replaces the list only when nothing has loaded
                        // yet.
                        if (mData.isEmpty()) {
                            tipLayout.showNetError();
                        }
                        showMessage(errStr);
                    }
                });
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success handler clear the list before adding.
                page = 1;
                getData(page);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When the last page came back empty, no request is made, and the two finish calls
                // stop the spinner that the gesture started.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    page += 1;
                    getData(page);
                }
            }
        });
    }

    private void onLoad(int size) {
        // When the layout reference is null, this skips all work, including the isNoMoreData
        // update.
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
