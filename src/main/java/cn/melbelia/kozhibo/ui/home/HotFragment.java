/*
 * Shows live rooms for one category in a grid and opens a room once the server accepts it; a
 * banner carousel appears only for category 2. init binds HotLiveAdapter to appliveList and loads
 * page 1, through getFollowList for category 3 or getLiveList otherwise. Refresh and load-more set
 * pageNumber and call the same method. Results replace the list on page 1 and are appended after
 * that. onLoad ends the refresh animations and records whether the last page was empty. When no
 * rooms remain, both fetches swap the refresh layout for an empty layout. The tapped room stays in
 * onItemClickRoomsBean until the password callback and the validation response have used it.
 */
package cn.melbelia.kozhibo.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.HomeApi;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dialog.LivePasswordDialog;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.HitLiveDto;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.home.adapter.HotLiveAdapter;
import cn.melbelia.kozhibo.widget.BannerLayout;
import cn.melbelia.kozhibo.widget.MySmartRefreshLayout;

import com.library.activity.BasicFragment;
import com.library.activity.MyWebViewActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.widget.NGridView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotFragment extends BasicFragment {

    /**
     * The API clients are created from the shared Http2.http instance when the fragment object is
     * built, before views are bound.
     */
    private HomeApi homeApi = Http2.http.createApi(HomeApi.class);
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
    @BindView(R.id.noGuanzhuLayout)
    LinearLayout noGuanzhuLayout;

    @BindView(R.id.noDataText)
    TextView noDataText;

    @BindView(R.id.banner_layout)
    BannerLayout bannerLayout;

    @BindView(R.id.listview)
    NGridView listview;

    @BindView(R.id.ref_layout)
    MySmartRefreshLayout refreshLayout;
    /**
     * Holds appliveList itself, so the grid reflects each list change only after
     * notifyDataSetChanged.
     */
    private HotLiveAdapter adapter;
    /**
     * Becomes true when a page returns zero rooms; load-more then shows a message and sends
     * nothing.
     */
    private boolean isNoMoreData;

    private List<HitLiveDto.AppliveRoomsBean> appliveList;

    private List<HitLiveDto.AppBannerListBean> bannerList;
    private boolean isCreated;
    private LivePasswordDialog passwordDialog;

    /**
     * Starts at 1, reset by refresh, incremented before each load-more request, and decremented
     * again when that later page fails.
     */
    private int pageNumber = 1;

    /**
     * Set on each tap and read later by the password callback and the validation success handler,
     * so a newer tap replaces the room they use.
     */
    private HitLiveDto.AppliveRoomsBean onItemClickRoomsBean = null;

    /**
     * categoryId must be non-null because putInt unboxes it. The id is also logged before the
     * arguments are attached.
     */
    public static HotFragment newInstance(Integer categoryId, String title) {
        HotFragment fragment = new HotFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        bundle.putString("title", title);
        LogUtil.e("sfadf", categoryId + "");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_hotlive;
    }

    @Override
    protected void init() {
        // Runs the setup once per instance, so a repeated init neither replaces the lists, adapter
        // or dialog nor requests page 1 again.
        if (!isCreated) {
            isCreated = true;
            listview.setFocusable(false);
            refreshLayout.setBannerLayout(bannerLayout);
            bannerList = new ArrayList<>();
            appliveList = new ArrayList<>();
            adapter = new HotLiveAdapter(context, appliveList);
            listview.setAdapter(adapter);


            // The carousel starts visible only for category 2; getLiveList hides it when that
            // category's response has no banners.
            if (getArguments().getInt("categoryId") != 2) {
                bannerLayout.setVisibility(View.GONE);
            } else {
                bannerLayout.setVisibility(View.VISIBLE);
            }

            // Category 3 reads the follow endpoint, and all other categories read the live list
            // filtered by liveType.
            if (getArguments().getInt("categoryId") == 3) {
                getFollowList(pageNumber);
                noDataText.setText(getString(R.string.zhubo_not_zhibo));
            } else {
                getLiveList(pageNumber);
                noDataText.setText(getString(R.string.no_zhubo_zhibo));
            }
            passwordDialog = new LivePasswordDialog(context);
            passwordDialog.setCallback(passwordCallback);

        }

    }

    /**
     * Requests 10 rooms per page. Page 1 is cleared when its response arrives rather than before
     * the request, so old rows remain visible meanwhile.
     */
    private void getFollowList(final int pageNumber) {
        context.showLoadingDialog();
        homeApi.getFollowLiveList(pageNumber, 10).enqueue(new CallBack<List<HitLiveDto.AppliveRoomsBean>>() {
            @Override
            public void success(List<HitLiveDto.AppliveRoomsBean> response) {
                context.dismissLoadingDialog();
                if (pageNumber == 1) {
                    appliveList.clear();
                }
                appliveList.addAll(response);
                adapter.notifyDataSetChanged();
                onLoad(response.size());

                // An empty list hides the whole refresh layout behind the empty layout, and any
                // rows bring it back.
                if (appliveList.size() == 0) {
                    noGuanzhuLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    noGuanzhuLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                showMessage(message);
                // onLoad runs before the rollback here. -1 ends the animations and leaves
                // isNoMoreData false, so load-more stays available for a retry.
                onLoad(-1);
                // Rolls back only a later page that is still current. For example, if page 4 fails
                // while pageNumber is 4, pageNumber becomes 3 and the next load-more requests 4
                // again. After an intervening refresh the field is 1 and is left alone.
                if (pageNumber > 1 && HotFragment.this.pageNumber == pageNumber) {
                    HotFragment.this.pageNumber--;
                }
            }
        });
    }

    /**
     * Asks for 20 rooms per page, while getFollowList asks for 10. Only an empty page stops
     * load-more, so a page of 7 rooms still allows another request.
     */
    private void getLiveList(final int pageNumber) {
        Map<String, Object> params = new HashMap<>();
        if (getArguments().getInt("categoryId") == 2) {
            params.put("liveType", "");
        } else {
            params.put("liveType", getArguments().getString("title"));
        }
        params.put("pageNumber", pageNumber);
        params.put("pageSize", 20);
        context.showLoadingDialog();
        homeApi.getHitLiveList(params).enqueue(new CallBack<HitLiveDto>() {
            @Override
            public void success(HitLiveDto response) {
                context.dismissLoadingDialog();
                // onLoad runs before the lists change and receives this page's size alone, not the
                // total.
                onLoad(response.getAppliveRooms().size());
                if (pageNumber == 1) {
                    bannerList.clear();
                    appliveList.clear();
                }
                // Each category-2 response with banners replaces bannerList, even after page 1. An
                // empty banner list just hides the carousel.
                if (getArguments().getInt("categoryId") == 2) {
                    if (response.getAppBannerList().size() == 0) {
                        bannerLayout.setVisibility(View.GONE);
                    } else {
                        bannerLayout.setVisibility(View.VISIBLE);
                        bannerList.clear();
                        bannerList.addAll(response.getAppBannerList());
                        // URLs go to the carousel in bannerList order, which lets a click position
                        // find its banner again.
                        List<String> bannerImage = new ArrayList<>();
                        for (HitLiveDto.AppBannerListBean bannerListBean : bannerList) {
                            bannerImage.add(bannerListBean.getImage());
                        }
                        bannerLayout.setViewUrls(bannerImage);
                    }
                }


                appliveList.addAll(response.getAppliveRooms());
                adapter.notifyDataSetChanged();


                if (appliveList.size() == 0) {
                    noGuanzhuLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    noGuanzhuLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                showMessage(message);
                onLoad(-1);
                if (pageNumber > 1 && HotFragment.this.pageNumber == pageNumber) {
                    HotFragment.this.pageNumber--;
                }

            }
        });
    }

    @Override
    protected void initListener() {
        bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The modulo folds the carousel's position onto bannerList; for example, position
                // 5 with 2 banners opens index 1.
                int size = bannerList.size();
                MyWebViewActivity.loadHtml(context, bannerList.get(position % size).getTitle(), bannerList.get(position % size).getContent());
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes the success handler clear the old rows before adding the
                // new ones.
                pageNumber = 1;
                if (getArguments().getInt("categoryId") == 3) {
                    getFollowList(pageNumber);
                } else {
                    getLiveList(pageNumber);
                }

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // After an empty page no request is made, so both animations are ended here
                // instead of in onLoad.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    // Incremented before the request so that the fail handler can match it against
                    // the requested page and undo it.
                    pageNumber++;

                    if (getArguments().getInt("categoryId") == 3) {
                        getFollowList(pageNumber);
                    } else {
                        getLiveList(pageNumber);
                    }

                }
            }
        });


        adapter.setOnItemClickListener(new HotLiveAdapter.OnItemClickListener() {
            @Override
            public void onHeadImageClick(int position) {

                // Stores the tapped room for later use by the dialog callback and
                // validateLiveRoomPass. A status other than 1 only shows a message. Type 2 asks
                // for a password, type 1 validates at once with null, and other types do nothing.
                onItemClickRoomsBean = appliveList.get(position);
                if (onItemClickRoomsBean.getStatus() != 1) {
                    showMessage(getString(R.string.zhibo_end));
                } else if (onItemClickRoomsBean.getType() == 2) {
                    passwordDialog.show();
                } else if (onItemClickRoomsBean.getType() == 1) {
                    validateLiveRoomPass(onItemClickRoomsBean.getId(), null);
                }


            }
        });
    }

    /**
     * Receives the page's room count, or -1 after a failure; only 0 sets isNoMoreData. A null
     * refreshLayout skips the whole update.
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

    /**
     * A password that CheckUtil.isNull reports as missing only shows a prompt; any other input
     * validates the room from the last tap.
     */
    private LivePasswordDialog.Callback passwordCallback = new LivePasswordDialog.Callback() {
        @Override
        public void callback(String password) {
            if (CheckUtil.isNull(password)) {
                showMessage(getString(R.string.print_room_psw));
            } else {
                validateLiveRoomPass(onItemClickRoomsBean.getId(), password);
            }
        }
    };

    /**
     * Sends the room id and password, null for type-1 rooms. Navigation happens only on success
     * and takes every room field from onItemClickRoomsBean; a failure just shows the server's
     * message.
     */
    private void validateLiveRoomPass(long id, String password) {
        context.showLoadingDialog();
        liveApi.validateLiveRoomPass(id, password).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                context.dismissLoadingDialog();
                BizLiveActivity.navToLive(
                        context,
                        false,
                        onItemClickRoomsBean.getRoomNumber(),
                        onItemClickRoomsBean.getId(),
                        onItemClickRoomsBean.getGuestId(),
                        onItemClickRoomsBean.getUserId(),
                        onItemClickRoomsBean.getUserAvatar(),
                        onItemClickRoomsBean.getUserName(),
                        onItemClickRoomsBean.getIsFollow(),
                        onItemClickRoomsBean.getAccount(),
                        onItemClickRoomsBean.getImage(),
                        onItemClickRoomsBean.getWindowsStatus());
            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

}
