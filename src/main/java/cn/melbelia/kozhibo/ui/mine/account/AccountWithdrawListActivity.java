/*
 * Shows the user's withdrawal history as a paged list with pull-to-refresh and load-more. init
 * attaches a PayListAdapter in withdraw mode to the shared mData list and fetches the first page.
 * The reload button and pull-to-refresh reset pageNumber to 1, and load-more increments it unless
 * the last page came back empty. getPayListData requests the current pageNumber and pageSize, and
 * its callbacks replace or append to mData and switch between the empty, list and error views.
 * Both callbacks end in onLoad, which stops the refresh animations and records whether more data
 * exists.
 */
package cn.melbelia.kozhibo.ui.mine.account;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.WithdrawLogDto;
import cn.melbelia.kozhibo.ui.mine.account.adapter.PayListAdapter;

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

/**
 * 提现记录
 */
public class AccountWithdrawListActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.refreshLayout_acitivyt_account_pay_list)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.lv_activity_account_pay_list)
    ListView lvWithdrawList;
    @BindView(R.id.tiplayout)
    TipLayout tiplayout;
    @BindView(R.id.ll_activity_account_pay_list_default)
    LinearLayout llDefault;

    /**
     * Created in init over mData, so changes to that list appear after notifyDataSetChanged.
     */
    private PayListAdapter adapter;
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    /**
     * Backing list shared with the adapter; cleared when page 1 arrives and appended to for later
     * pages.
     */
    private List<WithdrawLogDto> mData = new ArrayList<>();
    /**
     * 1-based page sent with the next request; the callbacks read it to decide between replacing
     * and appending.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * Set by onLoad; true only after a page returned zero items, which makes the next load-more
     * stop without a request.
     */
    private boolean isNoMoreData;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_account_pay_list;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.tixian_record));
        adapter = new PayListAdapter(context, mData, PayListAdapter.TYPE_WITHDRAW);
        lvWithdrawList.setAdapter(adapter);
        getPayListData();
    }

    @Override
    protected void initListener() {
        tiplayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                // Reloading after an error starts over from the first page.
                pageNumber = 1;
                getPayListData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNumber = 1;
                getPayListData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    // No request will run and onLoad won't be reached, so both animations are
                    // finished here.
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                } else {
                    // Advanced before the request; fail rolls it back if the request does not
                    // succeed.
                    pageNumber++;
                    getPayListData();
                }
            }
        });
    }

    private void getPayListData() {
        showLoadingDialog();
        mineApi.getWithdrawLog(pageNumber, pageSize).enqueue(new CallBack<List<WithdrawLogDto>>() {
            @Override
            public void success(List<WithdrawLogDto> response) {
                dismissLoadingDialog();
                // Page 1 replaces the list. With 4 items it clears old rows, hides the error view
                // and shows the list. With 0 items it shows llDefault instead.
                if (pageNumber == 1) {
                    mData.clear();
                    tiplayout.setVisibility(View.GONE);
                    if (response.size() != 0) {
                        llDefault.setVisibility(View.GONE);
                        lvWithdrawList.setVisibility(View.VISIBLE);
                    } else {
                        llDefault.setVisibility(View.VISIBLE);
                        lvWithdrawList.setVisibility(View.GONE);
                    }
                }
                mData.addAll(response);
                adapter.notifyDataSetChanged();
                onLoad(response.size());
            }

            @Override
            public void fail(int errorEvent, String message) {
                dismissLoadingDialog();
                // Undoes the load-more increment so the next attempt asks for the same page; page
                // 1 stays at 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                showMessage(message);
                tiplayout.showNetError();
                llDefault.setVisibility(View.GONE);
                // -1 is not 0, so a failure leaves isNoMoreData false and load-more keeps trying.
                onLoad(-1);
            }
        });
    }

    /**
     * theLastSize is the item count of the page just received, or -1 after a failure.
     */
    private void onLoad(int theLastSize) {
        // refreshLayout is set to null by the binding's unbind, so a response arriving after that
        // skips both the animation calls and the isNoMoreData update.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();

            // Only exactly zero marks the end. A page of 3 out of a pageSize of 10 still allows
            // another load-more, and the end is found only when a later request returns nothing.
            if (theLastSize == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }

}
