/*
 * Shows a paged list of gold earnings log entries and two totals, loaded from MineApi ten entries
 * per page. init builds the adapter over the shared mData list and fetches the first page. The
 * reload button, pull-to-refresh and load-more listeners all call the same getGoldLogData after
 * setting pageNumber. Page 1 replaces mData and any later page is appended to it; onLoad then
 * stops the refresh animations and records whether the last page came back empty, which decides
 * whether load-more sends another request.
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
import cn.melbelia.kozhibo.dto.GoldEarningsLogDto;
import cn.melbelia.kozhibo.ui.mine.earnings.adapter.GoldEarningsListAdapter;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class EarningsGoldLogActivity extends BasicActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.ll_activity_earnings_giflog_default)
    LinearLayout llGiflogDefault;
    @BindView(R.id.lv_activity_earnings_giflog)
    ListView lvGiflog;
    @BindView(R.id.refreshLayout_activity_earnings_giflog)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tiplayout)
    TipLayout tiplayout;
    @BindView(R.id.rl_linqu)
    LinearLayout rlLinqu;
    @BindView(R.id.tv_total_money)
    TextView tvTotalMoney;
    @BindView(R.id.tv_total_funs)
    TextView tvTotalFuns;

    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    /**
     * One-based page index sent with each request: reload and refresh reset it to 1, load-more
     * increments it first, and a failed later page rolls it back.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Only an empty page sets this (see onLoad); while it is true, load-more shows a message and
     * sends no request.
     */
    private boolean isNoMoreData;
    private GoldEarningsListAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and then notifyDataSetChanged is
     * called.
     */
    private List<GoldEarningsLogDto.UserGoldLogsBean> mData = new ArrayList<>();

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_earnings_gold_log;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.shouyi_water));
        adapter = new GoldEarningsListAdapter(context, mData);
        lvGiflog.setAdapter(adapter);
        getGoldLogData();
    }

    @Override
    protected void initListener() {
        tiplayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                pageNumber = 1;
                getGoldLogData();
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getGoldLogData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No request runs on this branch, so both finish calls are needed here to stop the
                // spinner the gesture started.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    pageNumber++;
                    getGoldLogData();
                }
            }
        });
    }

    private void getGoldLogData() {
        showLoadingDialog();
        mineApi.getGoldLog(pageNumber, pageSize).enqueue(new CallBack<GoldEarningsLogDto>() {
            @Override
            public void success(GoldEarningsLogDto response) {
                dismissLoadingDialog();
                // View fields are nulled when the bindings are cleared, so a response arriving
                // after that returns here without touching any view.
                if (rlLinqu == null) {
                    return;
                }
                rlLinqu.setVisibility(View.VISIBLE);
                if (response != null) {
                    // Only the first page sets the totals, clears old entries and chooses between
                    // the empty placeholder and the list; later pages only append.
                    if (pageNumber == 1) {
                        tvTotalMoney.setText(response.getGoldCoin().toString());
                        tvTotalFuns.setText(response.getGoldFuns().toString());
                        mData.clear();
                        tiplayout.setVisibility(View.GONE);
                        if (response.getUserGoldLogs().size() != 0) {
                            llGiflogDefault.setVisibility(View.GONE);
                            lvGiflog.setVisibility(View.VISIBLE);
                        } else {
                            llGiflogDefault.setVisibility(View.VISIBLE);
                            lvGiflog.setVisibility(View.GONE);
                        }
                    }
                    // After a clear on page 1 this fills the list fresh; on page 2 the new entries
                    // follow page 1's, and so on.
                    mData.addAll(response.getUserGoldLogs());
                    adapter.notifyDataSetChanged();
                    // Passing the page's entry count lets onLoad set isNoMoreData when it is 0.
                    onLoad(response.getUserGoldLogs().size());
                }
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
                // Undoes the increment made by load-more so the next attempt asks for the same
                // page again; page 1 is never lowered.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                // -1 is not 0, so a failure stops the spinners and clears isNoMoreData.
                onLoad(-1);
                if (rlLinqu == null) {
                    return;
                }
                rlLinqu.setVisibility(View.GONE);
                tiplayout.showNetError();
            }
        });
    }

    /**
     * Stops both the refresh and the load-more animation, whichever is running, and derives
     * isNoMoreData from size: 0 sets it, and any other value, including the -1 sent on failure,
     * clears it. Nothing happens when refreshLayout is null after unbinding.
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
