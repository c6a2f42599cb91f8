/*
 * Shows one ranking list whose kind and period come from the arguments set by getInstance. init
 * wires an adapter to rankList, turns off load-more and loads the list at once and again on each
 * pull-to-refresh. getRankingList turns the arguments into request parameters, replaces the rows
 * on success and swaps in the empty layout when no rows come back. Tapping a row opens
 * PersonalHomePageActivity for that row's uid.
 */
package cn.melbelia.kozhibo.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.HomeApi;
import cn.melbelia.kozhibo.dto.RankingDto;
import cn.melbelia.kozhibo.ui.home.adapter.RankingAdapter;

import com.library.activity.BasicFragment;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.StringUtil;
import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingFragment extends BasicFragment {

    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.noPaiHangLayouot)
    LinearLayout noPaiHangLayouot;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tiplayout)
    TipLayout tiplayout;

    /**
     * Gets the rankType argument as well as the rows, so one adapter class can draw all three
     * kinds of list.
     */
    private RankingAdapter adapter;
    private HomeApi homeApi = Http2.http.createApi(HomeApi.class);
    /**
     * One list object shared by the adapter and the row-click handler; it is cleared and refilled
     * in place, never replaced, so the adapter keeps seeing the current rows.
     */
    private List<RankingDto> rankList;
    /**
     * Values passed as rankType; getRankingList maps each one to the request's type parameter.
     */
    public static int RankGXB = 2;
    public static int RankRQB = 1;
    public static int RankSRB = 3;
    /**
     * Both values go into the arguments Bundle rather than fields, so init and getRankingList read
     * them back from getArguments(); rankType picks the list kind and type is sent unchanged as
     * dateType.
     */
    public static RankingFragment getInstance(int rankType,int type){
        RankingFragment fragment = new RankingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("rankType",rankType);
        bundle.putInt("type",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_childrank;
    }

    @Override
    protected void init() {
        rankList = new ArrayList<>();
        adapter = new RankingAdapter(context,rankList,getArguments().getInt("rankType"));
        listview.setAdapter(adapter);
        // Only pull-to-refresh is enabled: each request returns the whole list, so there is no
        // paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                getRankingList();
            }
        });
        // First load when the fragment starts; later loads come from the refresh listener above.
        getRankingList();
    }

    private void getRankingList() {
        Map<String,Object> params = new HashMap<>();
        // The server code differs from the local constant: rankType 2 sends type 1, rankType 1
        // sends type 2, and any other value, such as 3, sends type 3.
        if(getArguments().getInt("rankType") == RankGXB){
            params.put("type",1);
        }else if(getArguments().getInt("rankType")== RankRQB){
            params.put("type",2);
        }else {
            params.put("type",3);

        }
        params.put("dateType",getArguments().getInt("type"));
        // Both callbacks dismiss this dialog and end the refresh animation, so a request that
        // returns always clears the spinners.
        context.showLoadingDialog();
        homeApi.getRankingList(params).enqueue(new CallBack<List<RankingDto>>() {
            @Override
            public void success(List<RankingDto> response) {
                context.dismissLoadingDialog();
                refreshLayout.finishRefresh();
                // Clearing before addAll stops rows from an earlier load from piling up on
                // refresh.
                rankList.clear();
                rankList.addAll(response);
                adapter.notifyDataSetChanged();
                // With zero rows the empty layout replaces the whole refresh layout; any other
                // count shows the list again.
                if(response.size() == 0){
                    noPaiHangLayouot.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }else {
                    noPaiHangLayouot.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                refreshLayout.finishRefresh();
                // On failure the rows from the last successful load stay on screen and only the
                // server message is shown.
                showMessage(message);
            }
        });
    }

    @Override
    protected void initListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         // position indexes rankList directly, which matches the adapter's order because both use
         // the same list; the uid is converted to a long before it is passed on.
         PersonalHomePageActivity.openActivity(context, StringUtil.toLong(rankList.get(position).getUid()));
            }
        });
    }
}
