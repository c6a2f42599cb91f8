/*
 * Shows a paged gift earnings log with pull-to-refresh and load-more. Requests go through
 * getGiftLogData using pageNumber and pageSize. Page 1 replaces the shared mData list and updates
 * the total, while later pages append to it. The adapter is built on that same list, so each
 * change is followed by notifyDataSetChanged. onLoad ends the refresh animations and records
 * whether the last page came back empty. Load-more reads that flag to skip further requests, and a
 * failed page rolls pageNumber back so the same page is asked for again.
 */
package cn.melbelia.kozhibo.ui.mine.earnings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.EarningsLogDto;
import cn.melbelia.kozhibo.dto.GoldLogsDto;
import cn.melbelia.kozhibo.ui.mine.earnings.adapter.EarningsListAdapter;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.LogUtil;
import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class EarningsGiftLogActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_activity_earnings_giflog_total)
    TextView tvTotal;
    @BindView(R.id.lv_activity_earnings_giflog)
    ListView lvList;
    @BindView(R.id.refreshLayout_activity_earnings_giflog)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_activity_earnings_giflog_default)
    LinearLayout llGiflogDefault;
    @BindView(R.id.tiplayout)
    TipLayout tiplayout;
    
    private EarningsListAdapter adapter;
    /**
     * Set only in onLoad: true after a page returns zero items, false after a non-empty page or a
     * failure.
     */
    private boolean isNoMoreData;
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    /**
     * One-based page index sent with each request; each page asks for up to pageSize records.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * The same list instance is handed to the adapter and changed only in place, so the adapter
     * always sees the current rows.
     */
    private List<GoldLogsDto> mData = new ArrayList<>();

    @Override
    protected int getViewId() {
        return R.layout.activity_earnings_giflog;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.liwu_water));
        // Shown by tiplayout.showEmpty when no records have been loaded at all.
        tiplayout.setEmptyImageResource(R.mipmap.default_page_record);
        tiplayout.setEmptyText(getString(R.string.no_lingqu_record));
        getGiftLogData();
        adapter = new EarningsListAdapter(this, mData);
        lvList.setAdapter(adapter);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts again from page 1, which makes the success handler clear the old
                // rows and reset the total.
                pageNumber = 1;
                getGiftLogData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After an empty page no request is sent; both finish calls are still needed so
                // the load-more spinner stops.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");

                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    // The page number is raised before the request; if it fails, fail() lowers it
                    // again. For example, a failed page 3 drops back to 2, so the next load-more
                    // asks for 3 again.
                    pageNumber++;
                    getGiftLogData();
                }
            }
        });
    }

    private void getGiftLogData() {
        showLoadingDialog();
        mineApi.getGifLog(pageNumber, pageSize)
                .enqueue(new CallBack<EarningsLogDto>() {
                    @Override
                    public void success(EarningsLogDto response) {
                        LogUtil.e("EarningsGiftLogActivity","success");
                        dismissLoadingDialog();
                        if (response != null) {
                            // Only the first page updates the total and clears the list, so
                            // refreshed data replaces the old rows instead of being added after
                            // them.
                            if (pageNumber == 1) {
                                tvTotal.setText(response.getTotal()+"");
                                mData.clear();
                            }
                            // A non-empty page swaps the default layout for the list; an empty
                            // page leaves their visibility as it was.
                            if (response.getAppUserGoldLogs().size()!=0) {
                                llGiflogDefault.setVisibility(View.GONE);
                                lvList.setVisibility(View.VISIBLE);
                            }
                            mData.addAll(response.getAppUserGoldLogs());
                            adapter.notifyDataSetChanged();
                            // The empty state depends on all rows loaded so far, not on this page
                            // alone. If page 1 brought 10 rows and page 2 brings 0, the content
                            // stays shown while onLoad marks that there is no more data.
                            if (mData.size()==0) {
                                tiplayout.showEmpty();
                                
                            }else {
                                tiplayout.showContent();
                            }
                            // Passes this page's item count, so a page with zero items stops later
                            // load-more requests.
                            onLoad(response.getAppUserGoldLogs().size());
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        LogUtil.e("EarningsGiftLogActivity","code = "+code);
                        LogUtil.e("EarningsGiftLogActivity","message = "+message);

                        dismissLoadingDialog();
                        showMessage(message);
                        // Only pages after the first are rolled back, so pageNumber never drops
                        // below 1.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // Passing -1, which is not zero, clears isNoMoreData, so load-more can
                        // retry after a failure.
                        onLoad(-1);
                    }
                });
    }

    private void onLoad(int size) {
        // The binder's unbind sets refreshLayout to null, so a response that arrives after that
        // point only dismisses the dialog and skips this step.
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
