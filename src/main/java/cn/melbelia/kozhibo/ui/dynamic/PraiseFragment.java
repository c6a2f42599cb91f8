/*
 * Shows a paged list of entries fetched with getSupports for the dynamic whose id is held in
 * Constant.dynamicId, ten per page, and opens a user's home page when one is tapped. The pull
 * gestures come from a refresh layout that belongs to the host activity and is found by id in
 * init. Pull-down resets to page 1 and pull-up advances the page, both through initData. onLoad
 * stops the refresh indicator and turns pull-up on or off depending on how many rows the last call
 * returned.
 */
package cn.melbelia.kozhibo.ui.dynamic;

import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.DynamicApi;
import cn.melbelia.kozhibo.dto.GetSupportDto;
import cn.melbelia.kozhibo.ui.dynamic.adapter.PraiseAdapter;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.util.Constant;

import com.library.activity.BasicFragment;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.widget.NListView;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;

import java.util.ArrayList;
import java.util.List;

/**
 * 点赞Fragment
 */
public class PraiseFragment extends BasicFragment {

    @BindView(R.id.listview)
    NListView listview;
    protected PraiseAdapter mAdapter;
    private List<GetSupportDto> mData;
    private RefreshLayout refreshLayout;
    /**
     * One-based page index; page 1 replaces mData, and later pages are appended.
     */
    private int mPageNumber = 1;
    private DynamicApi dynamicapi;


    public PraiseFragment() {
        dynamicapi = Http2.http.createApi(DynamicApi.class);
    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_praise;
    }

    @Override
    protected void init() {
        // Looked up in the activity's view tree, not the fragment's, so the host layout must
        // contain R.id.refreshLayout. initListener uses this field without a null check.
        refreshLayout = getActivity().findViewById(R.id.refreshLayout);
        mData = new ArrayList<>();
        mAdapter = new PraiseAdapter(context, mData);
        listview.setAdapter(mAdapter);

        initData();
    }

    private void initData() {
        context.showLoadingDialog();
        dynamicapi.getSupports(Constant.dynamicId, mPageNumber, 10).enqueue(new CallBack<List<GetSupportDto>>() {
            @Override
            public void success(List<GetSupportDto> response) {
                context.dismissLoadingDialog();
                // A null response only dismisses the dialog; the refresh indicator is left as it
                // is because onLoad is not called.
                if (response != null) {
                    if (mPageNumber == 1) {
                        mData.clear();
                    }
                    mData.addAll(response);
                    mAdapter.notifyDataSetChanged();

                    onLoad(response.size());
                }
            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                showMessage(message);
                onLoad(-1);
            }
        });


    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                mPageNumber = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh() {
                mPageNumber++;
                initData();
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position maps straight into mData, which the adapter shares.
                PersonalHomePageActivity.openActivity(context, mData.get(position).getUid());
            }
        });
    }

    /**
     * 加载完成后结束刷新，并按本次返回条数决定是否允许上拉加载
     * size:本次返回条数，失败时为-1
     */
    private void onLoad(int size) {
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // Ten matches the page size passed to getSupports. A full page of 10 keeps both
            // directions, while a short page such as 4, or the -1 passed on failure, leaves only
            // pull-down enabled.
            if (size < 10) {
                refreshLayout.setDirection(RefreshLayoutDirection.TOP);//禁用
            } else {
                refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
            }
        }
    }
}
