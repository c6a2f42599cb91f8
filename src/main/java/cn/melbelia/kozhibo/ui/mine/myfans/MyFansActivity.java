/*
 * Shows a paged list of users: a given user's fans, a given user's follows, or the signed-in
 * user's own fans, chosen by which of uidFans and uidFollows is non-zero. init sets up the list
 * over the shared mData and requests page 1. Pull-to-refresh and the reload tip reset pageNumber
 * to 1, while load-more advances it unless an empty page has already come back. Each response
 * either replaces mData (page 1) or appends to it, and onLoad then closes the refresh indicators
 * and records whether paging is finished. Tapping a follow button calls the follow or unfollow
 * API, updates that entry and its button, and posts an EventBus event carrying the new state.
 */
package cn.melbelia.kozhibo.ui.mine.myfans;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.BlackListDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.ui.mine.myfans.adapter.FansListAdapter;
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

public class MyFansActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.recyclerview_activity_myfans_list)
    RecyclerView recyclerviewActivityMyfansList;
    @BindView(R.id.refreshLayout_activity_myfans)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_activity_myfans_default)
    LinearLayout llDefault;
    @BindView(R.id.tv_default)
    TextView tvDefault;
    @BindView(R.id.tiplayout)
    TipLayout tiplayout;

    /**
     * Toolbar title, taken from the launch bundle.
     */
    private String title;
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    /**
     * 1-based page index sent with each request. It is reset to 1 on refresh or reload,
     * incremented on load-more, and stepped back by onLoad when a later page fails.
     */
    private int pageNumber = 1;
    /**
     * Requested page size. A page shorter than this does not end paging; only an empty page does.
     */
    private int pageSize = 10;
    /**
     * Backing list shared with the adapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<BlackListDto> mData = new ArrayList<>();
    private FansListAdapter adapter;
    /**
     * Set by onLoad when a page comes back with no entries; load-more then shows a message instead
     * of sending a request.
     */
    private boolean isNoMoreData;
    /**
     * Non-zero selects that user's fans. It is checked before uidFollows, so it wins if both are
     * set. With both at zero, the signed-in user's own fans are listed.
     */
    private long uidFans = 0;
    private long uidFollows = 0;

    /**
     * Passes the title and the two user ids in a Bundle under the keys that onGetBundle reads
     * back; pass 0 for the id not in use.
     */
    public static void openActivity(BasicActivity context, String title, long uidFans, long uidFollows) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putLong("uidFans", uidFans);
        bundle.putLong("uidFollows", uidFollows);
        context.startActivity(bundle, MyFansActivity.class);

    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        title = bundle.getString("title");
        uidFans = bundle.getLong("uidFans");
        uidFollows = bundle.getLong("uidFollows");
        // Only the empty-state text is chosen here. With both ids zero, tvDefault keeps whatever
        // text it already has.
        if (uidFans != 0) {
            tvDefault.setText(R.string.no_fans);
        } else if (uidFollows != 0) {
            tvDefault.setText(R.string.no_concern_others);
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_myfans;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, title);
        recyclerviewActivityMyfansList.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
        adapter = new FansListAdapter(this, mData);
        recyclerviewActivityMyfansList.setAdapter(adapter);
        // Loads page 1 right away, since pageNumber starts at 1.
        getFansData();
    }

    @Override
    protected void initListener() {
        //加载更多和刷新
        tiplayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                //网络访问失败后的加载点击事件
                pageNumber = 1;
                getFansData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getFansData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // isNoMoreData only turns true after an empty page, so a short last page still
                // allows one more request; that request comes back empty and ends paging. Both
                // finish calls are made so neither indicator keeps spinning.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    // Advanced before the request; onLoad undoes it if this page fails.
                    pageNumber++;
                    getFansData();
                }
            }
        });

        adapter.setListener(new FansListAdapter.OnItemClickListener() {
            @Override
            public void onItmeClick(final int position, final View view) {
                // isFollow 1 means the signed-in user already follows this entry, so the tap
                // unfollows; any other value follows.
                if (mData.get(position).getIsFollow() == 1) {
                    //正在关注，取消关注
                    showLoadingDialog();
                    // The callbacks read mData by the position captured at click time and restyle
                    // the button inside the clicked row's view.
                    mineApi.delFollow(mData.get(position).getUid()).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            // Unfollow sets isFollow to 2, which the check above treats as not
                            // following, so the next tap follows again.
                            mData.get(position).setIsFollow(2);
                            // The uid is sent as a string in the event map.
                            refreshDynamicList(2, mData.get(position).getUid() + "");

                            //按钮添加效果,取消关注
                            Button btn = (Button) view.findViewById(R.id.btn_item_myfans_focus);
                            btn.setSelected(false);
                            btn.setText(R.string.add_concern);
                            btn.setTextColor(Color.rgb(173, 147, 151));
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);
                            // On failure only the text colour is reset; isFollow stays as it was,
                            // so the next tap tries the same action again.
                            Button btn = (Button) view.findViewById(R.id.btn_item_myfans_focus);
                            btn.setTextColor(Color.rgb(99, 15, 38));
                            adapter.notifyDataSetChanged();
                        }
                    });

                } else {
                    showLoadingDialog();
                    mineApi.followUser(mData.get(position).getUid()).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            // isFollow 1 makes the next tap on this entry unfollow.
                            mData.get(position).setIsFollow(1);
                            refreshDynamicList(1, mData.get(position).getUid() + "");

                            //按钮添加效果
                            Button btn = (Button) view.findViewById(R.id.btn_item_myfans_focus);
                            btn.setSelected(true);
                            btn.setText(R.string.cancle_concern);
                            btn.setTextColor(Color.rgb(99, 15, 38));
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);

                            //按钮添加效果,关注失败
                            Button btn = (Button) view.findViewById(R.id.btn_item_myfans_focus);
                            btn.setTextColor(Color.rgb(173, 147, 151));
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    /**
     * 通过调用不同的Api，获取到不同的值
     */
    public void getFansData() {
        // The loading dialog is dismissed in every callback, whether success or fail.
        showLoadingDialog();
        //如果是查看用户的粉丝
        if (uidFans != 0) {
            // All three branches handle their responses the same way; only the API call and its id
            // differ.
            mineApi.getOneFans(uidFans, pageNumber, pageSize).enqueue(new CallBack<List<BlackListDto>>() {
                @Override
                public void success(List<BlackListDto> response) {
                    dismissLoadingDialog();
                    if (response != null) {
                        // Page 1 replaces the list and hides the error tip. The empty-state view
                        // appears only when page 1 is empty, so an empty later page leaves the
                        // existing rows visible.
                        if (pageNumber == 1) {
                            mData.clear();
                            tiplayout.setVisibility(View.GONE);
                            if (response.size() != 0) {
                                llDefault.setVisibility(View.GONE);
                                recyclerviewActivityMyfansList.setVisibility(View.VISIBLE);
                            } else {
                                llDefault.setVisibility(View.VISIBLE);
                                recyclerviewActivityMyfansList.setVisibility(View.GONE);
                            }
                        }
                        // Later pages are appended after the rows already shown.
                        mData.addAll(response);
                        adapter.notifyDataSetChanged();

                        // The row-click listener is set again on each success. It reads mData at
                        // click time, so it opens the profile of whichever entry is at that
                        // position now.
                        adapter.setOnItemClickListener(new OnItemListener() {
                            @Override
                            public void onItem(View view, int position) {
                                //进入个人主页
                                PersonalHomePageActivity.openActivity(MyFansActivity.this.context, mData.get(position).getUid());
                            }
                        });
                        // Passes the entry count so onLoad can mark paging finished when it is 0.
                        onLoad(response.size());
                    }
                }

                @Override
                public void fail(int code, String message) {
                    dismissLoadingDialog();
                    showMessage(message);
                    // -1 tells onLoad the request failed, so it rolls back pageNumber without
                    // marking paging finished.
                    onLoad(-1);
                    tiplayout.showNetError();//网络访问失败后显示这个布局
                    // The empty-state view is hidden so only the error tip shows.
                    llDefault.setVisibility(View.GONE);
                }
            });
            //如果是查看用户的关注
        } else if (uidFollows != 0) {
            // Same handling as the fans branch, but for the users that uidFollows follows.
            mineApi.getOneFollows(uidFollows, pageNumber, pageSize).enqueue(new CallBack<List<BlackListDto>>() {
                @Override
                public void success(List<BlackListDto> response) {
                    dismissLoadingDialog();
                    if (response != null) {
                        if (adapter == null) {
                            adapter = new FansListAdapter(MyFansActivity.this, mData);
                            recyclerviewActivityMyfansList.setAdapter(adapter);
                        }
                        if (pageNumber == 1) {
                            mData.clear();
                            tiplayout.setVisibility(View.GONE);
                            if (response.size() != 0) {
                                llDefault.setVisibility(View.GONE);
                                recyclerviewActivityMyfansList.setVisibility(View.VISIBLE);
                            } else {
                                llDefault.setVisibility(View.VISIBLE);
                                recyclerviewActivityMyfansList.setVisibility(View.GONE);
                            }
                        }
                        mData.addAll(response);
                        adapter.notifyDataSetChanged();

                        adapter.setOnItemClickListener(new OnItemListener() {
                            @Override
                            public void onItem(View view, int position) {
                                //进入个人主页
                                PersonalHomePageActivity.openActivity(MyFansActivity.this.context, mData.get(position).getUid());
                            }
                        });
                        onLoad(response.size());
                    }
                }

                @Override
                public void fail(int code, String message) {
                    dismissLoadingDialog();
                    showMessage(message);
                    onLoad(-1);
                    tiplayout.showNetError();//网络访问失败后显示这个布局
                    llDefault.setVisibility(View.GONE);
                }
            });
            //查看自己的粉丝信息
        } else {
            // With both ids zero, the signed-in user's own fans are requested.
            mineApi.getFans(pageNumber, pageSize).enqueue(new CallBack<List<BlackListDto>>() {
                @Override
                public void success(List<BlackListDto> response) {
                    dismissLoadingDialog();
                    if (response != null) {
                        if (adapter == null) {
                            adapter = new FansListAdapter(MyFansActivity.this, mData);
                            recyclerviewActivityMyfansList.setAdapter(adapter);
                        }
                        if (pageNumber == 1) {
                            mData.clear();
                            tiplayout.setVisibility(View.GONE);
                            if (response.size() != 0) {
                                llDefault.setVisibility(View.GONE);
                                recyclerviewActivityMyfansList.setVisibility(View.VISIBLE);
                            } else {
                                llDefault.setVisibility(View.VISIBLE);
                                recyclerviewActivityMyfansList.setVisibility(View.GONE);
                            }
                        }
                        mData.addAll(response);
                        adapter.notifyDataSetChanged();

                        adapter.setOnItemClickListener(new OnItemListener() {
                            @Override
                            public void onItem(View view, int position) {
                                //进入个人主页
                                PersonalHomePageActivity.openActivity(MyFansActivity.this.context, mData.get(position).getUid());
                            }
                        });
                        onLoad(response.size());
                    }
                }

                @Override
                public void fail(int code, String message) {
                    dismissLoadingDialog();
                    showMessage(message);
                    onLoad(-1);
                    tiplayout.showNetError();//网络访问失败后显示这个布局
                    llDefault.setVisibility(View.GONE);
                }
            });
        }

    }

    /**
     * 刷新主页面的动态列表
     */
    private void refreshDynamicList(int isFollow, String uid) {
        // The event carries the new follow state (1 following, 2 not) and the target uid under the
        // keys isFollow and uid, tagged Constant.IsConcern for subscribers.
        Map<String, Object> params = new HashMap<>();
        params.put("isFollow", isFollow);
        params.put("uid", uid);
        MessageEvent event = new MessageEvent(Constant.IsConcern, params);
        EventBus.getDefault().post(event);
    }


    /**
     * size is the number of entries in the page just received, or -1 after a failed request.
     */
    private void onLoad(int size) {
        // A failed later page is requested again on the next load-more.
        if (size < 0 && pageNumber > 1) {
            pageNumber--;
        }
        // The indicators and the flag are updated only while refreshLayout is bound; the
        // pageNumber rollback above runs either way.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Only an empty page ends paging. Size 10 or 3 gives false, -1 from a failure also
            // gives false, and 0 gives true.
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
}
