/*
 * Lets the user search points of interest by keyword through AMapSearchUtil, lists them in a paged
 * RecyclerView and returns the tapped title to the caller. The Enter key, the search button,
 * pull-to-refresh and load-more all lead into search(), which reads mPageNumber. The first three
 * reset the page to 0, while load-more advances it. The search callback clears mData only for page
 * 0 and appends later pages. It also switches between the list and an empty-result layout, and
 * rolls the page back on failure. onLoad records whether the last page was empty, so later
 * load-more requests stop without a request.
 */
package cn.melbelia.kozhibo.ui.dynamic;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.ui.dynamic.adapter.LocationAdapter;
import cn.melbelia.kozhibo.util.AMapSearchUtil;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.library.activity.BasicActivity;
import com.library.utils.CheckUtil;
import com.library.utils.KeyBoardUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @描述: 搜索页面
 */
public class NearLocationActivity extends BasicActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.noSearchLayout)
    LinearLayout noSearchLayout;

    /**
     * Zero-based page index sent with each search; page 0 replaces the list, and higher pages are
     * appended to it.
     */
    private int mPageNumber = 0;
    private LocationAdapter mAdapter;
    private List<PoiItem> mData;
    /**
     * Set by onLoad from the size of the last successful page. It is true only after a page
     * returns no POIs, so a short page such as 7 of 20 still allows one more load-more request.
     */
    private boolean isNoMoreData;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_near_loaction;
    }

    @Override
    protected void init() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mData = new ArrayList<>();
        // The adapter holds the same list instance as mData, so clear/addAll on mData followed by
        // notifyDataSetChanged is what updates the screen; assigning a new list to mData would
        // detach it.
        mAdapter = new LocationAdapter(mData);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flage = false;
                // Only the key-down Enter event starts a search, and returning true consumes it;
                // every other key returns false and passes through to the EditText.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    KeyBoardUtils.closeKeybord(context, etSearch);
                    mPageNumber = 0;
                    search();
                    flage = true;
                }
                return flage;
            }
        });

        mAdapter.setListener(new LocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // position indexes mData directly because the adapter renders that same list; only
                // the POI title is sent back, under the extra key "location".
                String location = mData.get(position).getTitle();
                Intent intent = new Intent();
                intent.putExtra("location", location);
                finishResult(intent);
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNumber = 0;
                search();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // When the last page came back empty, no request is made, and both indicators are
                // finished so the load-more spinner does not stay on screen.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    mPageNumber++;
                    search();
                }
            }
        });
    }

    private void search() {
        // The text is trimmed first, so input of only spaces counts as empty. The empty branch
        // still finishes both indicators because search() can be entered from a pull gesture.
        String content = etSearch.getText().toString().trim();
        if (CheckUtil.isNull(content)) {
            showMessage(getString(R.string.search_content_not_null));
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        } else {
            // Requests 20 results for the current mPageNumber. The callback reads mPageNumber when
            // it runs, not when the request was sent.
            AMapSearchUtil.getInstance().search(context, content, "", 20, mPageNumber, new AMapSearchUtil.CallBack() {
                @Override
                public void onPoiSearched(boolean isSuccess, PoiResult poiResult) {
                    if (poiResult != null) {
                        if (isSuccess) {
                            if (mPageNumber == 0) {
                                mData.clear();
                            }
                            mData.addAll(poiResult.getPois());
                            mAdapter.notifyDataSetChanged();
                            onLoad(poiResult.getPois().size());
                            // The empty layout depends on the whole list, not on this page, so a
                            // later page with no POIs leaves the earlier results visible.
                            if (mData.size() == 0) {
                                noSearchLayout.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                noSearchLayout.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showMessage(getString(R.string.dingwei_fail));
                        }
                    }
                    // On a null result or a failure, the page index steps back (not below 0) so
                    // the next load-more asks for the same page again. For example, a failed page
                    // 3 returns mPageNumber to 2, and the next load-more retries 3. The indicators
                    // are finished here because onLoad is not reached on this path.
                    if (poiResult == null || !isSuccess) {
                        if (mPageNumber > 0) {
                            mPageNumber--;
                        }
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                            refreshLayout.finishLoadMore();
                        }
                    }
                }
            });
        }
    }

    @OnClick({R.id.iv_delete, R.id.iv_back, R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Clearing the text leaves the list as it is; the old results stay until the next
                // search.
                etSearch.setText("");
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_search:
                mPageNumber = 0;
                search();
                break;
        }
    }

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
