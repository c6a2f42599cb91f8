/*
 * Lists the users the current user has blacklisted, one page at a time, and lets them open a
 * user's home page or remove a user from the list. getBlackListData fetches the page that
 * pageNumber names. Its callback replaces or extends mData, which the adapter shows, and then
 * onLoad stops the refresh spinners and records whether that page was empty. Pull-to-refresh
 * starts again at page 1, and load-more asks for the next page until an empty page comes back. The
 * empty-state layout replaces the list when the first page is empty or the last entry is removed.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.BlackListDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.ui.mine.settings.adapter.BlackListAdapter;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.widget.NListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class SettingsBlackListActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.lv_activity_settings_blacklist_list)
    NListView lvList;
    @BindView(R.id.refreshLayout_activity_settings_blacklist)
    SmartRefreshLayout refreshLayout;

    /**
     * BlackListAdapter is built over this same list, so changes here show once
     * notifyDataSetChanged is called.
     */
    private List<BlackListDto> mData = new ArrayList<>();
    private BlackListAdapter adapter;

    @BindView(R.id.tv_default)
    TextView tvDefault;
    @BindView(R.id.ll_activity_live_blacklist_default)
    LinearLayout llDefault;

    private MineApi mineApi = Http2.http.createApi(MineApi.class);

    /**
     * The page index of the last request, counting from 1. pageSize is sent with every request.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Only onLoad sets this. It is true after a page came back with zero entries.
     */
    private boolean isNoMoreData;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_settings_blacklist;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.hei_mingdan));


        getBlackListData();

        adapter = new BlackListAdapter(this, mData);
        lvList.setAdapter(adapter);

    }

    @Override
    protected void initListener() {

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success path clear mData before adding, so rows are not
                // appended twice.
                pageNumber = 1;
                getBlackListData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example with 23 entries: pages 1 and 2 return 10 each and page 3 returns 3,
                // which still leaves load-more open. Page 4 returns 0 and sets the flag, so the
                // next pull shows this message and sends no request.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    pageNumber++;
                    getBlackListData();
                }
            }
        });

        adapter.setOnItemClickListener(new BlackListAdapter.OnItemClickListener() {
            @Override
            public void OnHeaderClick(int position) {
                // Positions from the adapter index mData directly, because the adapter shows the
                // same list in the same order.
                PersonalHomePageActivity.openActivity(context, mData.get(position).getUid());


            }

            @Override
            public void OnDeleteClick(final int position) {
                showLoadingDialog();

                mineApi.delBlack(mData.get(position).getUid()).enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        dismissLoadingDialog();

                        // Uses the position captured when delete was tapped. The row is removed
                        // only after the server confirms the removal.
                        mData.remove(position);
                        adapter.notifyDataSetChanged();
                        if (mData.size() == 0) {
                            llDefault.setVisibility(View.VISIBLE);
                            lvList.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();

                        showMessage(message);
                    }
                });

            }
        });


    }


    private void getBlackListData() {

        mineApi.getBlackList(pageNumber, pageSize).enqueue(new CallBack<List<BlackListDto>>() {
            @Override
            public void success(List<BlackListDto> response) {
                if (response != null) {

                    // Only the first page decides whether the empty state shows. Later pages just
                    // append.
                    if (pageNumber == 1) {
                        mData.clear();

                        if (response.size() != 0) {
                            llDefault.setVisibility(View.GONE);
                            lvList.setVisibility(View.VISIBLE);
                        } else {
                            llDefault.setVisibility(View.VISIBLE);
                            lvList.setVisibility(View.GONE);
                        }

                    }

                    mData.addAll(response);
                    adapter.notifyDataSetChanged();
                    // The size of this page, not of the whole list, decides whether more pages are
                    // asked for.
                    onLoad(response.size());
                }
            }

            @Override
            public void fail(int code, String message) {
                showMessage(message);
                // A failed page is requested again on the next load-more.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                // -1 is never 0, so a failure clears isNoMoreData and load-more stays available
                // for a retry.
                onLoad(-1);
            }
        });
    }

    private void onLoad(int size) {
        // The null check covers a callback that arrives after unbind has set refreshLayout to
        // null.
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
