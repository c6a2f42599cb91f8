/*
 * Shows the contribution ranking for one user, whose uid comes from the launch bundle. init sets
 * up the toolbar and a RankingAdapter over rankList, then loads the list. Pull-to-refresh and the
 * TipLayout reload button both repeat that same load. Each successful load replaces rankList
 * wholesale and switches between the list and the empty view. Tapping a row opens that row's
 * user's personal home page.
 */
package cn.melbelia.kozhibo.ui.mine.fansgiving;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.HomeApi;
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
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FansGivingActivity extends BasicActivity{
    @BindView(R.id.lv_activity_fansgiving)
    ListView listview;
    @BindView(R.id.ll_activity_fansgiving_default)
    LinearLayout llDefault;
    @BindView(R.id.refreshLayout_activity_fansgiving)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tiplayout)
    TipLayout tiplayout;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;

    /**
     * Created when the field is initialised, so the API is ready before init runs its first
     * request.
     */
    private HomeApi homeApi= Http2.http.createApi(HomeApi.class);
    /**
     * Set only in onGetBundle; 0 means no user was passed, and getFansGivingData then sends
     * nothing.
     */
    private Long uid;
    private RankingAdapter adapter;
    /**
     * Loads clear and refill this list in place and then call notifyDataSetChanged; item clicks
     * read from it by position.
     */
    private List<RankingDto> rankList=new ArrayList<>();
    private boolean isNoMoreData;

    /**
     * uid must not be null, because putLong unboxes it and a null would throw
     * NullPointerException.
     */
    public static void openActivity (BasicActivity context, Long uid){
        Bundle bundle=new Bundle();
        bundle.putLong("uid", uid);
        context.startActivity(bundle, FansGivingActivity.class);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing key yields 0L, which stops every later load in getFansGivingData.
        uid=bundle.getLong("uid", 0L);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_fansgiving;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.fensi_dasahgn));
        adapter=new RankingAdapter(context, rankList, RankingFragment.RankGXB);
        listview.setAdapter(adapter);
        getFansGivingData();
    }

    @Override
    protected void initListener() {
        tiplayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                getFansGivingData();
            }
        });
        // Only pull-to-refresh is enabled, because the contribution list arrives in a single
        // request with no page number.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getFansGivingData();
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's position indexes rankList directly to get the uid passed to
                // PersonalHomePageActivity.
                PersonalHomePageActivity.openActivity(context, rankList.get(position).getUid());
            }
        });
    }

    private void getFansGivingData(){
        // The boxed uid is unboxed for the comparison, so a uid of 0 skips the request and leaves
        // the screen as it is.
        if (uid!=0L){
            tiplayout.showLoadingTransparent();
            homeApi.getContributeList(uid).enqueue(new CallBack<List<RankingDto>>() {
                @Override
                public void success(List<RankingDto> response) {
                    tiplayout.showContent();
                    // The response replaces the old rows rather than appending, so a refresh never
                    // duplicates entries.
                    rankList.clear();
                    rankList.addAll(response);
                    adapter.notifyDataSetChanged();
                    // Ends the refresh spinner before the views are switched.
                    onLoad(response.size());
                    // An empty response hides the refresh layout, which holds the list, and shows
                    // llDefault in its place.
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
                    showMessage(message);
                    // The network-error state carries the reload button, which calls
                    // getFansGivingData again.
                    tiplayout.showNetError();
                    llDefault.setVisibility(View.GONE);
                    // Passing -1 ends the spinner; since -1 is not 0, isNoMoreData is set to
                    // false.
                    onLoad(-1);
                }
            });
        }
    }

    /**
     * @param size 加载更多数据长度
     */
    private void onLoad(int size) {
        // refreshLayout is null once unbind has cleared the bindings, so a late response does
        // nothing here.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Only an empty result marks the end of the data; any positive size, or -1 after a
            // failure, clears the flag.
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }
}
