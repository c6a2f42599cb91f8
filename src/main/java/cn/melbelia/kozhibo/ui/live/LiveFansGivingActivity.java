/*
 * Shows the fan contribution ranking for one live room as a paged list, and opens a user's home
 * page when a row is tapped. open puts roomId and userId into the intent, onGetBundle reads them,
 * and init sets up a RankingAdapter over rankList before loading the first page. Refresh,
 * load-more and the TipLayout reload button all call liveContributeList. It sends the current
 * pageNumber and, on success, replaces or appends rows and switches between the list and the empty
 * view. The isLoadFailed and isNoMoreData flags, set in its callbacks, decide what the next
 * load-more does.
 */
package cn.melbelia.kozhibo.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dto.RankingDto;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.ui.home.RankingFragment;
import cn.melbelia.kozhibo.ui.home.adapter.RankingAdapter;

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

public class LiveFansGivingActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.lv_activity_fansgiving)
    ListView listview;
    @BindView(R.id.ll_activity_fansgiving_default)
    LinearLayout llDefault;
    @BindView(R.id.refreshLayout_activity_fansgiving)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tiplayout)
    TipLayout tiplayout;

    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
    private RankingAdapter adapter;
    /**
     * The adapter is given this list itself, so rows added here appear after notifyDataSetChanged,
     * and row clicks index into it directly.
     */
    private List<RankingDto> rankList = new ArrayList<>();
    private int pageNumber = 1;
    private int pageSize = 10;
    private boolean isNoMoreData;
    /**
     * True after a failed request and false after any success. Example: if page 3 fails, the next
     * load-more requests 3 again rather than 4.
     */
    private boolean isLoadFailed;
    private long roomId;
    private long userId;

    /**
     * 粉丝贡献榜
     *
     * @param context
     */
    public static void open(Context context, long roomId, long userId) {
        Intent intent = new Intent(context, LiveFansGivingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);//获取直播间id
        bundle.putLong("userId", userId);//用户id
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Missing extras default to 0, which liveContributeList treats as a reason not to request
        // anything.
        roomId = bundle.getLong("roomId", 0);
        userId = bundle.getLong("userId", 0);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_fansgiving;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.gongxian));
        adapter = new RankingAdapter(context, rankList, RankingFragment.RankGXB);
        listview.setAdapter(adapter);
        liveContributeList();
    }

    @Override
    protected void initListener() {
        tiplayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                // Reload keeps the current pageNumber, so it retries whatever page last failed.
                liveContributeList();
            }
        });
        //listview的下拉刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Page 1 makes the success callback clear rankList before adding, so a refresh
                // replaces rather than duplicates.
                pageNumber = 1;
                liveContributeList();
            }
        });
        //listview的上拉加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                } else {
                    // After a failed request, pageNumber still points at the page that failed.
                    if (!isLoadFailed) {
                        pageNumber++;
                    }
                    liveContributeList();
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No header views are added here, so position indexes rankList directly.
                PersonalHomePageActivity.openActivity(context, rankList.get(position).getUid());
            }
        });
    }

    /**
     * 直播间粉丝贡献榜
     */
    private void liveContributeList() {
        // Without both ids no request is sent and no loading tip is shown.
        if (roomId == 0 || userId == 0) {
            return;
        }
        tiplayout.showLoadingTransparent();
        // Sends the room, the user and the paging values; the callback runs on the response.
        liveApi.liveContributeList(roomId, userId, pageNumber, pageSize).enqueue(new CallBack<List<RankingDto>>() {
            @Override
            public void success(List<RankingDto> response) {
                // Clears the failure flag so the next load-more advances the page again.
                isLoadFailed = false;
                tiplayout.showContent();
                if (pageNumber == 1) {
                    rankList.clear();
                }
                rankList.addAll(response);
                adapter.notifyDataSetChanged();
                onLoad(response.size());
                // Visibility follows the accumulated list, not this page: an empty page 3 after
                // two full pages still shows the list.
                if (rankList.size() != 0) {
                    llDefault.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    llDefault.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(int code, String message) {
                isLoadFailed = true;
                showMessage(message);
                // The error tip takes the place of the empty view, which is hidden so the two do
                // not overlap; its reload button retries.
                tiplayout.showNetError();
                llDefault.setVisibility(View.GONE);
                // -1 stops the spinners without marking the end, so load-more stays available.
                onLoad(-1);
            }
        });
    }


    /**
     * Only a size of exactly 0 ends paging, so a short page like 3 of 10 allows one more request,
     * which returns 0 and sets isNoMoreData.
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
