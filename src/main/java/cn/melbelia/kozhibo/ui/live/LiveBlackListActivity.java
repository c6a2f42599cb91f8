/*
 * Shows one live room's paged list of users and lets the owner remove entries from it. Type 1
 * lists muted users and type 2 lists blacklisted users. openActivity packs type and roomid into
 * the intent, and onGetBundle reads them back to choose the toolbar title and the empty-state
 * text. init relies on type already being set when it builds the adapter and loads page one.
 * Pull-to-refresh resets pageNumber to 1 and load-more advances it, and both go through
 * getLiveBlackListData, whose callbacks append to mData, redraw the adapter and call onLoad. A
 * removal calls the matching delete API and drops the row only after the server reports success.
 */
package cn.melbelia.kozhibo.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dto.BlackListDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.ui.live.adapter.BlackListAdapter;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class LiveBlackListActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.lv_activity_settings_live_list)
    ListView lvBalckList;
    @BindView(R.id.refreshLayout_activity_live_blacklist)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_default)
    TextView tvDefault;
    @BindView(R.id.ll_activity_live_blacklist_default)
    LinearLayout llDefault;

    /**
     * One API client shared by both list queries and both delete calls below.
     */
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
    private BlackListAdapter adapter;
    /**
     * The adapter holds this same list, so page appends and removals here show after
     * notifyDataSetChanged without a new adapter.
     */
    private List<BlackListDto> mData = new ArrayList<>();
    /**
     * 1-based page index sent to the server; page 1 replaces mData, higher pages append to it.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Set by onLoad when a response has zero rows; load-more then only stops the spinners instead
     * of asking for the next page.
     */
    private boolean isNoMoreData;
    /**
     * Defaults of 0 are kept when the extras are missing; type 0 matches neither request branch,
     * so nothing is loaded.
     */
    private long roomid = 0;
    private int type = 0;

    /**
     * type 1 gives the mute list; any other value gets the blacklist title, but only 2 issues
     * requests.
     */
    public static void openActivity(Context context, int type,long roomid) {
        Intent intent = new Intent(context, LiveBlackListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("roomid",roomid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        type = bundle.getInt("type", 0);
        roomid = bundle.getLong("roomid",0);
        if (type == 1){//禁言
            setToolbar(titleToolbar, getString(R.string.jinyan_list));
            tvDefault.setText(R.string.no_jinyan_user);
        }else{//黑名单
            setToolbar(titleToolbar, getString(R.string.black_list));
            tvDefault.setText(R.string.no_lahei_user);
        }

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_live_blacklist;
    }

    @Override
    protected void init() {
        // type must already be read from the bundle here, since the adapter is built with it.
        adapter = new BlackListAdapter(context, mData,type);
        lvBalckList.setAdapter(adapter);
        getLiveBlackListData(type);
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Back to page 1 so the success callback clears mData before adding, replacing the
                // list instead of appending duplicates.
                pageNumber = 1;
                getLiveBlackListData(type);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Both finish calls are made because the layout may be in either the refresh or
                // the load-more state.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                } else {
                    // Incremented before the request; on failure the callback steps it back.
                    // Example: page 2 loaded, load-more sets 3, a failure returns it to 2 so the
                    // next pull retries page 3.
                    pageNumber++;
                    getLiveBlackListData(type);
                }
            }
        });
        adapter.setOnControlsClickListener(new BlackListAdapter.OnControlsClickListener() {
            @Override
            public void onButtonClick(final int position) {
                showLoadingDialog();
                if (type == 1){ //禁言
                    // The uid is read from the tapped row; on success that same index is removed
                    // and the list redrawn, on failure the row stays and the server message is
                    // shown.
                    liveApi.delShutup(mData.get(position).getUid(),roomid).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            mData.remove(position);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                }else if (type == 2){//黑名单
                    // Same flow as the mute branch, but against the room blacklist.
                    liveApi.delBlackroom(mData.get(position).getUid(),roomid).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            mData.remove(position);
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                }

            }
        });
    }

    /***
     * 获取直播间禁言或黑名单数据
     */
    private void getLiveBlackListData(final int type) {
        showLoadingDialog();
        if (type == 1){
            // Requests the muted users of this room for the current pageNumber, pageSize rows at a
            // time.
            liveApi.shutupList(roomid,pageNumber, pageSize).enqueue(new CallBack<List<BlackListDto>>() {
                @Override
                public void success(List<BlackListDto> response) {
                    dismissLoadingDialog();
                    // Only a non-empty page switches from the placeholder to the list; an empty
                    // page leaves visibility as it was.
                    if (response.size()!=0){
                        llDefault.setVisibility(View.GONE);
                        lvBalckList.setVisibility(View.VISIBLE);
                    }
                    if (pageNumber == 1) {
                        mData.clear();
                    }
                    mData.addAll(response);
                    adapter.notifyDataSetChanged();
                    // Only zero rows marks the end: a short page such as 4 of 10 keeps
                    // isNoMoreData false, so one more request returns 0 before paging stops.
                    onLoad(response.size());
                }

                @Override
                public void fail(int code, String message) {
                    dismissLoadingDialog();
                    showMessage(message);
                    // Undo load-more's increment so pageNumber again names the last page that
                    // loaded; page 1 is never decremented.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    // -1 stops the spinners and clears isNoMoreData, so pulling up again retries.
                    onLoad(-1);
                }
            });
        }else if (type == 2){
            // Requests the blacklisted users of this room with the same paging.
            liveApi.roomblackList(roomid,pageNumber, pageSize).enqueue(new CallBack<List<BlackListDto>>() {
                @Override
                public void success(List<BlackListDto> response) {
                    dismissLoadingDialog();
                    if (response.size()!=0){
                        llDefault.setVisibility(View.GONE);
                        lvBalckList.setVisibility(View.VISIBLE);
                    }
                    if (pageNumber == 1) {
                        mData.clear();
                    }
                    // Builds the adapter here if none exists yet, so the rows below have something
                    // to render into.
                    if (adapter == null) {
                        adapter = new BlackListAdapter(context, mData,type);
                        lvBalckList.setAdapter(adapter);
                    }
                    mData.addAll(response);
                    adapter.notifyDataSetChanged();
                    onLoad(response.size());
                }

                @Override
                public void fail(int code, String message) {
                    dismissLoadingDialog();
                    showMessage(message);
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    onLoad(-1);
                }
            });
        }
    }

    /**
     * 停止加载刷新动画
     *
     * @param size 返回list的大小
     */
    private void onLoad(int size) {
        // refreshLayout is null once the view bindings are cleared, so a response arriving after
        // that skips this block.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // An exact zero ends paging; -1 from a failure and any positive count keep load-more
            // enabled.
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }
}
