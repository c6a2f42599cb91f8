/*
 * Shows a paged list of records of one kind, chosen by the int "type" passed to open, with
 * pull-to-refresh, load-more and reload after an error. Every path leads to getOrderListData,
 * which requests page pageNumber of pageSize rows; page 1 replaces the list and later pages are
 * appended. pageNumber and isNoMoreData hold the paging state. The listeners reset or increment
 * the page before calling, the failure path rolls the page back, and onLoad decides whether
 * another page is worth requesting.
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
 * 充值记录 / 兑换记录
 */

public class AccountPayListActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.lv_activity_account_pay_list)
    ListView lvPayList;
    @BindView(R.id.ll_activity_account_pay_list_default)
    LinearLayout llDefault;
    @BindView(R.id.refreshLayout_acitivyt_account_pay_list)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tiplayout)
    TipLayout tiplayout;

    private PayListAdapter adapter;
    /**
     * Created when the activity is constructed and shared by every request on this screen.
     */
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    /**
     * Owned here and handed to the adapter, so it is changed in place and then
     * notifyDataSetChanged tells the adapter to redraw.
     */
    private List<WithdrawLogDto> mData = new ArrayList<WithdrawLogDto>();
    /**
     * Read back from the bundle in onGetBundle. A value of 1 selects one title and any other value
     * selects the other; it is sent unchanged with every request.
     */
    private int type;
    /**
     * Set by onLoad. It becomes true when a response comes back with zero rows, and then load-more
     * sends nothing until a later load returns rows or fails.
     */
    private boolean isNoMoreData;
    private int pageNumber = 1;
    private int pageSize = 10;

    public static void open(BasicActivity context, int type) {
        // The type is stored under the same key that onGetBundle reads.
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        context.startActivity(bundle, AccountPayListActivity.class);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        type = bundle.getInt("type");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_account_pay_list;
    }

    @Override
    protected void init() {
        if (type == 1) {
            setToolbar(titleToolbar, getString(R.string.chongzhi_record));
        } else {
            setToolbar(titleToolbar, getString(R.string.duihuan_record));
        }
        adapter = new PayListAdapter(context, mData, 10000);
        lvPayList.setAdapter(adapter);
        getOrderListData();
    }

    @Override
    protected void initListener() {
        tiplayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                // Resetting to the first page makes the reload replace the whole list and redo the
                // empty-state check.
                pageNumber = 1;
                getOrderListData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Same reset as reload, so a pull-to-refresh always starts over from page 1.
                pageNumber = 1;
                getOrderListData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After an empty page this only stops the spinners and shows a message; no request
                // is sent.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();

                } else {
                    // For example, moving from page 2 to 3. If the request fails, the fail handler
                    // moves the page back to 2.
                    pageNumber++;
                    getOrderListData();
                }
            }
        });
    }

    public void getOrderListData() {
        showLoadingDialog();
        mineApi.getOrderList(pageNumber, pageSize,type).enqueue(new CallBack<List<WithdrawLogDto>>() {
            @Override
            public void success(List<WithdrawLogDto> response) {
                dismissLoadingDialog();
                // Only page 1 clears old rows and chooses between the list and the empty
                // placeholder; later pages just append, even when they are empty.
                if (pageNumber == 1) {
                    mData.clear();
                    tiplayout.setVisibility(View.GONE);
                    if (response.size() != 0) {
                        llDefault.setVisibility(View.GONE);
                        lvPayList.setVisibility(View.VISIBLE);
                    } else {
                        llDefault.setVisibility(View.VISIBLE);
                        lvPayList.setVisibility(View.GONE);
                    }
                }
                mData.addAll(response);
                adapter.notifyDataSetChanged();
                // The number of rows received decides whether further load-more requests go out.
                onLoad(response.size());
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
                // Undoes the load-more increment so the next attempt asks for the same page. A
                // failed request for page 3 leaves pageNumber at 2, and the next load-more asks
                // for 3 again. Page 1 stays at 1.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                // -1 is not 0, so a failure clears isNoMoreData and load-more remains possible.
                onLoad(-1);
                tiplayout.showNetError();
                llDefault.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 完成刷新
     *
     * @param size
     */
    private void onLoad(int size) {
        // The views are null once unbound, for example when a response arrives after the screen is
        // gone. In that case neither the spinners nor the flag are touched.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Only an empty page ends paging. A short page, such as 4 rows out of 10, still allows
            // one more request; that request returns 0 rows and then sets the flag.
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }
}
