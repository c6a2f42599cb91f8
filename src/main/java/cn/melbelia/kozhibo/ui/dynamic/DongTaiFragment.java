/*
 * Shows a paged list of dynamics for one category, whose id comes from the "categoryId" argument
 * set by newInstance, and keeps each row in step with actions taken here and elsewhere. initData
 * sends the category, an optional labelId, stored coordinates and the page number to
 * getDynamicList. Page one replaces the list and later pages append to it, after which onLoad ends
 * the refresh indicators and sets isNoMoreData, which load-more checks before asking for another
 * page. Row callbacks open share, message and profile pages, or toggle like and follow through the
 * API and patch mData locally. A "refresh" broadcast and event-bus events reload the list or patch
 * the row stored in click_position.
 */
package cn.melbelia.kozhibo.ui.dynamic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.DynamicApi;
import cn.melbelia.kozhibo.dto.DynamicListDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.ui.dynamic.adapter.DongTaiAdapter;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.util.Constant;

import com.library.activity.BasicFragment;
import com.library.dto.MessageEvent;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.library.utils.StringUtil;
import com.library.widget.TipLayout;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 获取动态列表
 */
public class DongTaiFragment extends BasicFragment {
    @BindView(R.id.listview)
    ListView listview;

    private DynamicApi dynamicapi = Http2.http.createApi(DynamicApi.class);
    private List<DynamicListDto> mData;
    private DongTaiAdapter mAdapter;
    /**
     * 1-based page number; every reload path resets it to 1, load-more raises it, and a failed
     * fetch lowers it again.
     */
    private int mPageNumber = 1;
    /**
     * -1 means no label filter, in which case initData sends no labelId at all.
     */
    private int labelId = -1;
    /** The row whose page this tab opened; -1 until it opens one (the other tabs hear event 66 too). */
    private int click_position = -1;
    /**
     * Last follow status read from an IsConcern event; it is kept between events, so an event
     * without "isFollow" reuses the previous value.
     */
    private int isFollow;

    @BindView(R.id.tiplayout)
    TipLayout tiplayout;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Guards the one-time list and adapter setup, so a repeated init call keeps the existing rows
     * and does not fetch again.
     */
    private boolean isCreated;

    /**
     * Set by onLoad only when a response holds zero items; while true, load-more shows a message
     * instead of requesting a page.
     */
    private boolean isNoMoreData;



    @Override
    protected int getViewId() {
        return R.layout.fragment_dongtai;
    }

    /**
     * categoryId must be non-null because putInt unboxes it; initData later reads it back and
     * sends it as "type".
     */
    public static DongTaiFragment newInstance(Integer categoryId) {

        DongTaiFragment fragment = new DongTaiFragment();
        Bundle args = new Bundle();
        args.putInt("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @BindView(R.id.noDynamicLayout)
    LinearLayout noDynamicLayout;

    @Override
    protected void init() {
        // Runs on every init call, outside the isCreated guard; onDestroy unregisters the receiver
        // on the same context.
        registerBoradcastReceiver();

        if (!isCreated) {

            isCreated = true;

            mData = new ArrayList<>();
            mAdapter = new DongTaiAdapter(context, mData);
            listview.setAdapter(mAdapter);
            initData();
        }
    }

    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", getArguments().get("categoryId"));
        if (labelId != -1) {
            params.put("labelId", labelId);
        }
        // Stored location values read from Hawk, defaulting to 0L when nothing has been saved.
        params.put("longitude", Hawk.get("weidu", 0L));
        params.put("latitude", Hawk.get("jingdu", 0L));
        params.put("pageNumber", mPageNumber);
        params.put("pageSize", 10);
        context.showLoadingDialog();
        dynamicapi.getDynamicList(params).enqueue(new CallBack<List<DynamicListDto>>() {
            @Override
            public void success(List<DynamicListDto> response) {
                // A null tiplayout means the bound views are no longer there, so only the dialog
                // is dismissed and no view is touched.
                if (tiplayout == null) {
                    context.dismissLoadingDialog();
                    return;
                }
                // A null body keeps the current rows and calls onLoad(-1), which stops the
                // indicators and clears isNoMoreData, since -1 is not 0.
                if (response == null) {
                    context.dismissLoadingDialog();
                    onLoad(-1);
                } else {
                    if (response != null) {
                        // Page one replaces the rows and hides the error tip; an empty page one
                        // swaps the list for noDynamicLayout, and a non-empty one shows the list
                        // again.
                        if (mPageNumber == 1) {
                            mData.clear();
                            tiplayout.setVisibility(View.GONE);

                            if (response.size() == 0) {
                                noDynamicLayout.setVisibility(View.VISIBLE);
                                refreshLayout.setVisibility(View.GONE);
                            } else {
                                noDynamicLayout.setVisibility(View.GONE);
                                refreshLayout.setVisibility(View.VISIBLE);

                            }
                        }

                        mData.addAll(response);
                        mAdapter.notifyDataSetChanged();

                        context.dismissLoadingDialog();
                        // The raw count drives isNoMoreData: a page of 4 items still lets one more
                        // load-more run, and only a following empty page stops further requests.
                        onLoad(response.size());
                    }
                }
            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                showMessage(message);
                if (tiplayout != null) {
                    tiplayout.showNetError();
                }
                // Undo the load-more increment so the failed page is requested again next time,
                // e.g. a failure on page 3 leaves 2.
                if (mPageNumber > 1) {
                    mPageNumber--;
                }
                // -1 stops both indicators and leaves load-more enabled after the error.
                onLoad(-1);
            }
        });
    }

    @Override
    protected void initListener() {
        tiplayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                mPageNumber = 1;
                initData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNumber = 1;
                initData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No request is made and the page number stays; both indicators are finished so
                // the load-more spinner does not stay on screen.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    mPageNumber++;
                    initData();
                }
            }
        });

        mAdapter.setListener(new DongTaiAdapter.OnItemClickListener() {
            @Override
            public void onItemClickShare(int position) {

                //转发
                Bundle bundle = new Bundle();
                // Rows are handed over as Serializable, so the cast throws unless the
                // DynamicListDto object is Serializable.
                bundle.putSerializable("DynamicListDto", (Serializable) mData.get(position));
                startActivity(bundle, TramsmitActivity.class);

            }

            @Override
            public void onItemClickMessage(int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("DynamicListDto", (Serializable) mData.get(position));
                // Remembers the opened row so that comment and like events coming back from that
                // page can patch it later.
                click_position = position;
                startActivity(bundle, Message2Activity.class);
            }

            @Override
            public void onItemClickSeePersonlPage(int positon) {
                PersonalHomePageActivity.openActivity(context, StringUtil.toLong(mData.get(positon).getUid()));
            }

            @Override
            public void onItemClickLike(final int position) {
                // isSupport 2 means not liked: a like that succeeds sets 1 and adds one to the
                // count, e.g. 5 becomes 6. Any other value takes the unlike path, which sets 2 and
                // subtracts one. The row changes only after the server call succeeds.
                if (mData.get(position).getIsSupport() == 2) {
                    context.showLoadingDialog();
                    dynamicapi.support(mData.get(position).getId()).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            context.dismissLoadingDialog();
                            mData.get(position).setIsSupport(1);

                            long support_count = mData.get(position).getSupportCount();
                            mData.get(position).setSupportCount(++support_count);

                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail(int code, String message) {
                            context.dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                } else {//取消点赞
                    context.showLoadingDialog();
                    dynamicapi.cancelSupport(mData.get(position).getId()).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            context.dismissLoadingDialog();
                            mData.get(position).setIsSupport(2);

                            long support_count = mData.get(position).getSupportCount();
                            mData.get(position).setSupportCount(--support_count);

                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail(int code, String message) {
                            context.dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                }

            }

            @Override
            public void onItemClickConcern(final int position) {
                // Only 2 counts as not followed; any other value is treated as followed and goes
                // to delFollow.
                if (mData.get(position).getIsFollow() == 2) {
                    //未关注
                    context.showLoadingDialog();
                    dynamicapi.followUser(mData.get(position).getUid()).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            context.dismissLoadingDialog();

                            // One user can author several rows, so every row with the same uid
                            // gets the new status, not only the tapped one.
                            for (int i = 0; i < mData.size(); i++) {
                                if (mData.get(i).getUid().equals(mData.get(position).getUid())) {
                                    mData.get(i).setIsFollow(1);
                                }
                            }

                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail(int code, String message) {
                            context.dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                } else {//已关注
                    context.showLoadingDialog();
                    dynamicapi.delFollow(mData.get(position).getUid()).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            context.dismissLoadingDialog();

                            for (int i = 0; i < mData.size(); i++) {
                                if (mData.get(i).getUid().equals(mData.get(position).getUid())) {
                                    mData.get(i).setIsFollow(2);
                                }
                            }

                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail(int code, String message) {
                            context.dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                }


            }
        });
    }

    /**
     * Reacts to intents with action "refresh" whose "refresh" extra is also "refresh". It reloads
     * page one and scrolls to the top, but only while listview is bound.
     */
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle b = intent.getExtras();
            String data = b.getString("refresh");
            if (CheckUtil.checkEquels("refresh", data)) {
                if (listview != null) {
                    mPageNumber = 1;
                    initData();
                    listview.setSelection(0);
                }

            }
        }
    };

    /**
     * 注册广播
     */
    private void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("refresh");
        //注册广播
        context.registerReceiver(myReceiver, myIntentFilter);
    }


    /**
     * size is the item count of the response, or -1 for a null body or a failure; only exactly 0
     * sets isNoMoreData.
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
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDataEvent(MessageEvent event) {
        switch (event.getEventCode()) {
            // Reload from page one; the rows are replaced when the response arrives.
            case Constant.RefreshDynamicList:
                mPageNumber = 1;
                initData();
                break;
            case Constant.RefreshDynamicListComment: {
                //评论
                long comment_count = (long) event.getData();
                // The event data must be a Long, or the cast above throws ClassCastException. The
                // count goes to the row last opened through onItemClickMessage, in the tab that opened it.
                if (click_position >= 0) {
                    mData.get(click_position).setCommentCount(comment_count);
                    mAdapter.notifyDataSetChanged();
                }
            }
            break;
            case Constant.RefreshDynamicListSupport: {
                //点赞
                Map<String, Object> params = (Map<String, Object>) event.getData();
                // The map must hold a Long under "support_count" and an Integer under
                // "is_support", or these casts throw.
                long support_count = (long) params.get("support_count");
                int is_support = (int) params.get("is_support");
                // Applied to the row last opened through onItemClickMessage; nothing changes until
                // this tab has opened one.
                if (click_position >= 0) {
                    mData.get(click_position).setSupportCount(support_count);
                    mData.get(click_position).setIsSupport(is_support);
                    mAdapter.notifyDataSetChanged();
                }
            }
            break;
            case Constant.IsConcern: {
                //status 1表示 已关注 2表示 未关注
                Map<String, Object> params = (Map<String, Object>) event.getData();


                // Per the comment above, 1 means followed and 2 not followed. The uid must be a
                // String, and it is matched with equals against every row.
                if (params.get("isFollow") != null) {
                    isFollow = (int) params.get("isFollow");
                }
                String uid = (String) params.get("uid");

                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getUid().equals(uid)) {
                        mData.get(i).setIsFollow(isFollow);
                    }
                    mAdapter.notifyDataSetChanged();
                }


            }


            break;
        }

    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in registerBoradcastReceiver before the fragment finishes
        // destroying.
        context.unregisterReceiver(myReceiver);
        super.onDestroy();
    }


}
