/*
 * Lists the users the current user follows, loading them page by page from MineApi.getFollows into
 * mData, which the adapter shows. Pull-to-refresh and reload reset pageNumber to 1, which clears
 * the list. Load-more raises pageNumber unless the last page came back empty. Tapping a row opens
 * that user's home page, and the row's button calls delFollow. On success it posts an EventBus
 * event with isFollow 2 and removes the row. When the list becomes empty, an empty-state layout
 * replaces it.
 */
package cn.melbelia.kozhibo.ui.mine.myfocus;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.BlackListDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.ui.mine.myfocus.adapter.FocusListAdapter;
import cn.melbelia.kozhibo.util.Constant;

import com.library.activity.BasicActivity;
import com.library.dto.MessageEvent;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.listener.OnItemListener;
import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:我的关注
 */
public class MyFocusActivity extends BasicActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.recyclerview_activity_myfocus_list)
    RecyclerView recyclerviewActivityMyfocusList;
    @BindView(R.id.ll_activity_myfocus_default)
    LinearLayout llDefault;
    @BindView(R.id.refreshLayout_activity_myfocus)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tiplayout)
    TipLayout tiplayout;

    private String title;
    /**
     * Page index starting at 1, and 1 means the next response replaces the list instead of
     * appending to it.
     */
    private int pageNumber = 1;
    private int pageSize = 10;

    /**
     * Set by onLoad when a page returns zero items, which stops load-more from requesting further
     * pages.
     */
    private boolean isNoMoreData;


    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    /**
     * Shared with the adapter, so it must be changed in place and followed by a notify call.
     */
    private List<BlackListDto> mData = new ArrayList<>();
    private FocusListAdapter adapter;

    /**
     * The title is passed through the bundle and read back in onGetBundle before init sets the
     * toolbar.
     */
    public static void openActivity(BasicActivity context, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        context.startActivity(bundle, MyFocusActivity.class);

    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        title = bundle.getString("title");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_myfocus;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, title);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerviewActivityMyfocusList.setLayoutManager(layoutManager);


        // The adapter holds the same list instance, so later addAll and remove calls show up after
        // a notify.
        adapter = new FocusListAdapter(context, mData);
        recyclerviewActivityMyfocusList.setAdapter(adapter);


        // The first load uses pageNumber 1.
        getFocusData();
    }

    @Override
    protected void initListener() {
        tiplayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                // Retry after a network error starts again from the first page.
                pageNumber=1;
                getFocusData();

            }
        });


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                pageNumber = 1;

                getFocusData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Both finish calls are needed to stop the refresh animations, because no request
                // is made here.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");

                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    // The page is advanced before the request, and getFocusData steps it back if
                    // the request fails.
                    pageNumber++;

                    getFocusData();
                }
            }
        });


        adapter.setOnItemClickListener(new OnItemListener() {
            @Override
            public void onItem(View view, int position) {
                PersonalHomePageActivity.openActivity(context, mData.get(position).getUid());

            }
        });

        // Unfollows the user in the tapped row, with the position taken from the adapter.
        adapter.setListener(new FocusListAdapter.OnItemClickListener() {
            @Override
            public void onItmeClick(final int position) {

                showLoadingDialog();
                mineApi.delFollow(mData.get(position).getUid()).enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {

                        dismissLoadingDialog();
                        Map<String, Object> params = new HashMap<>();
                        // Other screens listening on EventBus learn that this uid is now
                        // unfollowed, with the uid sent as a string.
                        params.put("isFollow", 2);
                        params.put("uid", "" + mData.get(position).getUid());
                        MessageEvent event = new MessageEvent(Constant.IsConcern, params);
                        EventBus.getDefault().post(event);


                        // The row is removed only after the server confirms.
                        mData.remove(position);
                        adapter.notifyItemRemoved(position);
                        // Rows after the removed one are rebound so their stored positions shift
                        // down. For example, removing position 2 from 5 items leaves 4, and rows 2
                        // to 3 are refreshed; removing the last row skips this.
                        if(position!=mData.size()){
                            adapter.notifyItemRangeChanged(position, mData.size()-position);
                        }

                        if (mData.size() == 0) {
                            llDefault.setVisibility(View.VISIBLE);
                            recyclerviewActivityMyfocusList.setVisibility(View.GONE);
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

    /**
     * Fetches page pageNumber of pageSize items. Page 1 replaces mData and chooses between the
     * list and the empty layout, while later pages are appended.
     */
    public void getFocusData() {
        showLoadingDialog();

        mineApi.getFollows(pageNumber, pageSize).enqueue(new CallBack<List<BlackListDto>>() {
            @Override
            public void success(List<BlackListDto> response) {
                dismissLoadingDialog();

                // A null response leaves the list untouched and does not call onLoad.
                if (response != null) {
                    if (pageNumber == 1) {
                        mData.clear();
                        tiplayout.setVisibility(View.GONE);
                        if (response.size() != 0) {
                            llDefault.setVisibility(View.GONE);
                            recyclerviewActivityMyfocusList.setVisibility(View.VISIBLE);
                        } else {
                            llDefault.setVisibility(View.VISIBLE);
                            recyclerviewActivityMyfocusList.setVisibility(View.GONE);
                        }
                    }
                    mData.addAll(response);
                    adapter.notifyDataSetChanged();
                    // An empty page marks the end of the data for load-more.
                    onLoad(response.size());
                }
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
                tiplayout.showNetError();
                llDefault.setVisibility(View.GONE);
                // Steps back the page that load-more advanced, so the next try asks for the same
                // page again. For example, if page 3 fails, pageNumber returns to 2.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                // -1 stops the refresh animations and leaves load-more enabled, since only 0 marks
                // the end.
                onLoad(-1);
            }
        });

    }

    /**
     * Ends both refresh animations and records whether the last page was empty; it does nothing if
     * the view binding has already been cleared.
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



    @Override
    protected boolean isBindEventBusHere() {
        // Registers this activity with EventBus through the base class.
        return true;
    }


}
