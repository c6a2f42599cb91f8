package com.library.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.library.R;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;

/**
 * Base for paged RecyclerView list screens. Subclasses supply the adapter and load one page at a
 * time; pages are numbered from 1. Pull down reloads page 1, pull up loads the next page.
 */
public abstract class BasicListActivity extends BasicActivity {

    public RefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected Toolbar titleToll;
    protected int page = 1;

    @Override
    protected int getViewId() {
        return R.layout.activity_basic_list;
    }

    @Override
    protected void init() {
        titleToll = (Toolbar) findViewById(R.id.title_toolbar);
        setToolbar(titleToll);
        refreshLayout = (RefreshLayout) findViewById(R.id.ref_layout_basic_list);
        refreshLayout.setColorSchemeResources(R.color.main_color);
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
            @Override
            public void onPullDownToRefresh() {
                page = 1;
                loadData(page);
            }

            @Override
            public void onPullUpToRefresh() {
                page++;
                loadData(page);
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.recycler_basic_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(getAdapter());
    }

    /**
     * Subclasses pass the number of items just loaded (-1 on failure). Fewer than 10 is treated as
     * the last page, so pull-up is turned off.
     */
    public void onLoad(int size) {
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (size < 10) {
                refreshLayout.setDirection(RefreshLayoutDirection.TOP);
            } else {
                refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
            }
        }
    }

    public abstract RecyclerView.Adapter getAdapter();

    public abstract void loadData(int page);
}
