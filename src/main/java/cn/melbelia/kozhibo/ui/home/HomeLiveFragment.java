/*
 * Shows a paged list of live rooms for one category and opens a room once the server accepts it;
 * the banner carousel is shown only for category 2. init builds the adapter over appliveList and
 * loads page 1, through getFollowList for category 3 and getLiveList for the others.
 * Pull-to-refresh resets pageNumber to 1 and load-more increments it, and each then calls the same
 * method. Both fetch methods clear the list only for page 1 and append results. They pass the
 * page's size to onLoad, which ends the refresh animations and sets isNoMoreData. A tap stores the
 * room in onItemClickRoomsBean, which the password callback and validateLiveRoomPass read later,
 * so that field must be set before either runs.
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
import cn.melbelia.kozhibo.ui.home.adapter.HomeLiveAdapter;
import cn.melbelia.kozhibo.widget.BannerLayout;
import cn.melbelia.kozhibo.widget.MySmartRefreshLayout;

import com.library.activity.BasicFragment;
import com.library.activity.MyWebViewActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.library.widget.NListView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeLiveFragment extends BasicFragment {

    /**
     * Both API clients come from the shared Http2.http instance and are created with the fragment
     * object, before any view is bound.
     */
    private HomeApi homeApi = Http2.http.createApi(HomeApi.class);
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);

    @BindView(R.id.banner_layout)
    BannerLayout bannerLayout;

    @BindView(R.id.noGuanzhuLayout)
    LinearLayout noGuanzhuLayout;

    @BindView(R.id.noDataText)
    TextView noDataText;

    @BindView(R.id.listview)
    NListView listview;

    @BindView(R.id.ref_layout)
    MySmartRefreshLayout refreshLayout;
    /**
     * Wraps appliveList itself, so each change to that list must be followed by
     * notifyDataSetChanged for the rows to match.
     */
    private HomeLiveAdapter adapter;
    /**
     * Set by onLoad to true once a page returns no rooms; while true, load-more shows a message
     * instead of requesting another page.
     */
    private boolean isNoMoreData;

    private List<HitLiveDto.AppliveRoomsBean> appliveList;

    /**
     * Kept alongside the image URLs handed to the carousel so that a banner click can look up that
     * banner's title and content by position.
     */
    private List<HitLiveDto.AppBannerListBean> bannerList;
    private boolean isCreated;
    private LivePasswordDialog passwordDialog;

    /**
     * Page shown or being requested, starting at 1. Refresh resets it, load-more increments it
     * before the request, and a failed later page rolls it back.
     */
    private int pageNumber = 1;

    /**
     * Room from the last tap. The password callback and the success handler of
     * validateLiveRoomPass read this field when they run, not a value captured at request time.
     */
    private HitLiveDto.AppliveRoomsBean onItemClickRoomsBean = null;

    /**
     * Stores categoryId and title under the keys that init, the fetch methods and the listeners
     * read back through getArguments(). categoryId must not be null, because putInt unboxes it.
     */
    public static HomeLiveFragment newInstance(Integer categoryId, String title) {

        HomeLiveFragment fragment = new HomeLiveFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", categoryId);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_homelive;
    }

    @Override
    protected void init() {
        // The flag limits this setup to once per fragment instance. If init runs again, the
        // existing lists, adapter and dialog are kept and page 1 is not requested a second time.
        if (!isCreated) {
            isCreated = true;
            listview.setFocusable(false);
            refreshLayout.setBannerLayout(bannerLayout);
            bannerList = new ArrayList<>();
            appliveList = new ArrayList<>();
            adapter = new HomeLiveAdapter(context, appliveList);
            listview.setAdapter(adapter);

            // Only category 2 starts with the carousel visible; getLiveList hides it again if that
            // category's response carries no banners.
            if (getArguments().getInt("categoryId") != 2) {
                bannerLayout.setVisibility(View.GONE);
            } else {
                bannerLayout.setVisibility(View.VISIBLE);
            }

            // Category 3 uses the follow endpoint. Every other category uses the live list,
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
     * Requests 10 rooms per page. Page 1 is cleared only when its response arrives, so the old
     * rows stay on screen until then.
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
                // Passing this page's size rather than the total means an empty later page stops
                // further load-more while the earlier rows stay.
                onLoad(response.size());

                // Here only the empty layout is toggled; the refresh layout stays visible.
                if(appliveList.size()==0){
                    noGuanzhuLayout.setVisibility(View.VISIBLE);
                }else{
                    noGuanzhuLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                showMessage(message);
                // Undoes a failed later page so the next load-more asks for it again. For example,
                // if page 3 fails, pageNumber goes back to 2, and the next load-more increments it
                // to 3. The equality check skips the rollback if a refresh has already reset the
                // field to 1.
                if (pageNumber > 1 && HomeLiveFragment.this.pageNumber == pageNumber) {
                    HomeLiveFragment.this.pageNumber--;
                }
                // -1 is not 0, so a failure ends the spinners without marking the list as
                // finished.
                onLoad(-1);
            }
        });
    }

    /**
     * Category 2 sends an empty liveType and the others send the title given to newInstance, along
     * with the page number and a page size of 10.
     */
    private void getLiveList(final int pageNumber) {
        Map<String, Object> params = new HashMap<>();
        if (getArguments().getInt("categoryId") == 2) {
            params.put("liveType", "");
        } else {
            params.put("liveType", getArguments().getString("title"));
        }
        params.put("pageNumber", pageNumber);
        params.put("pageSize", 10);
        context.showLoadingDialog();
        homeApi.getHitLiveList(params).enqueue(new CallBack<HitLiveDto>() {
            @Override
            public void success(HitLiveDto response) {
                context.dismissLoadingDialog();

                if (pageNumber == 1) {
                    bannerList.clear();
                    appliveList.clear();
                }
                // Each category-2 response with banners replaces bannerList, even on later pages.
                // An empty banner list only hides the carousel and leaves bannerList as it was.
                if (getArguments().getInt("categoryId") == 2) {
                    if (response.getAppBannerList().size() == 0) {
                        bannerLayout.setVisibility(View.GONE);
                    } else {
                        bannerLayout.setVisibility(View.VISIBLE);
                        bannerList.clear();
                        bannerList.addAll(response.getAppBannerList());
                        // The carousel receives image URLs in bannerList order, so the position
                        // reported on a click maps back to the matching banner.
                        List<String> bannerImage = new ArrayList<>();
                        for (HitLiveDto.AppBannerListBean bannerListBean : bannerList) {
                            bannerImage.add(bannerListBean.getImage());
                        }
                        bannerLayout.setViewUrls(bannerImage);
                    }
                }
                appliveList.addAll(response.getAppliveRooms());
                adapter.notifyDataSetChanged();
                onLoad(response.getAppliveRooms().size());
                // With no rooms at all, the whole refresh layout is hidden behind the empty
                // layout; any rooms bring it back.
                if(appliveList.size()==0){
                    noGuanzhuLayout.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                }else{
                    noGuanzhuLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                showMessage(message);
                // Same rollback as in getFollowList, so the next load-more retries the failed
                // page.
                if (pageNumber > 1 && HomeLiveFragment.this.pageNumber == pageNumber) {
                    HomeLiveFragment.this.pageNumber--;
                }
                onLoad(-1);

            }
        });
    }

    @Override
    protected void initListener() {
        bannerLayout.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The modulo folds the position the carousel reports onto bannerList; for example,
                // position 7 with 3 banners opens index 1.
                int size = bannerList.size();
                MyWebViewActivity.loadHtml(
                        context,
                        bannerList.get(position % size).getTitle(),
                        bannerList.get(position % size).getContent());
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, so the success handler clears the old rows before
                // adding the new ones.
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
                // No request is sent after an empty page. Both animations are ended here because
                // onLoad will not be called to do it.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    // The field is incremented before the request and also passed in, so the fail
                    // handler can compare the two and undo the step.
                    pageNumber++;

                    if (getArguments().getInt("categoryId") == 3) {
                        getFollowList(pageNumber);
                    } else {
                        getLiveList(pageNumber);
                    }

                }
            }
        });


        adapter.setOnItemClickListener(new HomeLiveAdapter.OnItemClickListener() {
            @Override
            public void onHeadImageClick(int position) {

                // The tapped room goes into the field because the dialog callback and
                // validateLiveRoomPass use it after this method returns. A status other than 1
                // only shows a message. Type 2 opens the password dialog first, type 1 validates
                // at once with a null password, and any other type does nothing.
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
     * Called after each fetch with the number of rooms received, or -1 on failure; only 0 sets
     * isNoMoreData. When refreshLayout is null, nothing runs, including the flag update.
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
     * Gets the text typed into the dialog. Input that CheckUtil.isNull reports as missing only
     * shows a prompt; otherwise the room stored by the last tap is validated.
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
     * The server checks the room id and the password, which is null for type-1 rooms. Only on
     * success does it navigate, using the fields of onItemClickRoomsBean; a failure shows the
     * server's message and stays on this screen.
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
