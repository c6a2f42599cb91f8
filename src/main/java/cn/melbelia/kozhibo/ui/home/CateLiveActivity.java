/*
 * Shows the live rooms of one category as a paged list with pull-to-refresh and load-more, and
 * lets the user switch category through a dialog. The first page of each category replaces the
 * list and later pages are appended, ten rooms per request, while the pageNumber and isNoMoreData
 * fields track where paging stands. Tapping a room's head image checks its status and type, asks
 * for a password when the room needs one, validates access with the server and then opens the
 * room. The tapped room is kept in onItemClickRoomsBean so that the password dialog callback and
 * the validation response can both reach it later.
 */
package cn.melbelia.kozhibo.ui.home;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.HomeApi;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dialog.HomeCateDialog;
import cn.melbelia.kozhibo.dialog.LivePasswordDialog;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.HitLiveDto;
import cn.melbelia.kozhibo.dto.LiveTypeDto;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.home.adapter.HomeLiveAdapter;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Expects typeDto and cateData to be filled from the extras before init runs, because init reads
 * typeDto.getName() straight away.
 */
public class CateLiveActivity extends BasicActivity {

    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.ref_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.noGuanzhuLayout)
    LinearLayout noGuanzhuLayout;
    private HomeApi homeApi = Http2.http.createApi(HomeApi.class);
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
    private LiveTypeDto typeDto;
    private List<LiveTypeDto> cateData;
    private List<HitLiveDto.AppliveRoomsBean> homeliveList;
    private HomeCateDialog homeCateDialog;
    private HomeLiveAdapter adapter;
    private LivePasswordDialog passwordDialog;
    /**
     * Set on each head-image tap and read again when the password callback fires and when
     * validation succeeds.
     */
    private HitLiveDto.AppliveRoomsBean onItemClickRoomsBean = null;

    private int pageNumber = 1;
    /**
     * Becomes true after a successful page that holds no rooms, which turns the next load-more
     * into a no-op.
     */
    private boolean isNoMoreData;

    /**
     * The cast only succeeds when the caller's list really is Serializable, such as an ArrayList;
     * the keys must match those read in onGetBundle.
     */
    public static void openCateActivity(BasicActivity context, LiveTypeDto type, List<LiveTypeDto> cateData) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("type", type);
        bundle.putSerializable("cateData", (Serializable) cateData);
        context.startActivity(bundle, CateLiveActivity.class);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        typeDto = (LiveTypeDto) bundle.getSerializable("type");
        cateData = (List<LiveTypeDto>) bundle.getSerializable("cateData");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_catelive;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, typeDto.getName());
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to the icon's own minimum size first.
        Drawable nav_up = getResources().getDrawable(R.mipmap.icon_classify);
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        rightBtn.setCompoundDrawables(null, null, nav_up, null);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("");
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        homeliveList = new ArrayList<>();
        adapter = new HomeLiveAdapter(context, homeliveList);
        listview.setAdapter(adapter);
        homeCateDialog = new HomeCateDialog(context, cateData);
        homeCateDialog.setOnCheckClick(new HomeCateDialog.OnCheckClick() {
            @Override
            public void onClickBack(LiveTypeDto type) {
                // Replacing typeDto matters because refresh and load-more read the category name
                // from it.
                typeDto = type;
                setToolbar(titleToolbar, type.getName());
                // a new category starts again from the first page
                pageNumber = 1;
                getLiveList(pageNumber, typeDto.getName());
            }
        });
        passwordDialog = new LivePasswordDialog(context);
        passwordDialog.setCallback(passwordCallback);
        getLiveList(pageNumber, typeDto.getName());
    }

    /**
     * The pageNumber parameter shadows the field and is final so the callback sees the page that
     * was actually requested.
     */
    private void getLiveList(final int pageNumber, String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("liveType", name);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", 10);
        showLoadingDialog();
        homeApi.getHitLiveList(params).enqueue(new CallBack<HitLiveDto>() {
            @Override
            public void success(HitLiveDto response) {
                dismissLoadingDialog();
                // Page 1 clears first, so a refresh or a category switch replaces the old rooms
                // instead of adding to them.
                if (pageNumber == 1) {
                    homeliveList.clear();
                }
                homeliveList.addAll(response.getAppliveRooms());
                adapter.notifyDataSetChanged();
                onLoad(response.getAppliveRooms().size());
                // When even the accumulated list is empty, the refresh layout is hidden and the
                // empty-state layout shows in its place.
                if (homeliveList.size() == 0) {
                    refreshLayout.setVisibility(View.GONE);
                    noGuanzhuLayout.setVisibility(View.VISIBLE);
                } else {
                    noGuanzhuLayout.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
                // Passing -1 is non-zero, so a failed request clears isNoMoreData and still ends
                // any refresh or load-more animation.
                onLoad(-1);
                // Rolls back a failed load-more so that the next pull asks for the same page
                // again, for example field 3 back to 2 so the retry requests 3. It is skipped when
                // a refresh has since reset the field, because the field then no longer equals the
                // failed page.
                if (pageNumber > 1 && CateLiveActivity.this.pageNumber == pageNumber) {
                    CateLiveActivity.this.pageNumber--;
                }
            }
        });
    }

    @Override
    protected void initListener() {
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeCateDialog.show();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                CateLiveActivity.this.pageNumber = 1;
                getLiveList(CateLiveActivity.this.pageNumber, typeDto.getName());
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No request is sent here, so onLoad never runs and the animations have to be
                // finished directly.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    pageNumber++;
                    getLiveList(pageNumber, typeDto.getName());
                }
            }
        });
        adapter.setOnItemClickListener(new HomeLiveAdapter.OnItemClickListener() {
            @Override
            public void onHeadImageClick(int position) {
                onItemClickRoomsBean = homeliveList.get(position);
                // Any status other than 1 counts as ended. A live room of type 2 needs a password,
                // type 1 is validated with a null password, and other types do nothing.
                if (onItemClickRoomsBean.getStatus() != 1) {
                    showMessage(getString(R.string.zhibo_end));
                } else {
                    if (onItemClickRoomsBean.getType() == 2) {
                        passwordDialog.show();
                    } else if (onItemClickRoomsBean.getType() == 1) {
                        validateLiveRoomPass(onItemClickRoomsBean.getId(), null);
                    }
                }
            }
        });
    }


    private LivePasswordDialog.Callback passwordCallback = new LivePasswordDialog.Callback() {
        @Override
        public void callback(String password) {
            // With an empty entry the user is prompted again and no request is made.
            if (CheckUtil.isNull(password)) {
                showMessage(getString(R.string.print_room_psw));
            } else {
                validateLiveRoomPass(onItemClickRoomsBean.getId(), password);
            }
        }
    };

    private void validateLiveRoomPass(long roomId, String password) {
        showLoadingDialog();
        liveApi.validateLiveRoomPass(roomId, password).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
                // The room fields are read from onItemClickRoomsBean when the response arrives,
                // not from the roomId that was validated, so they come from whichever room was
                // tapped last.
                BizLiveActivity.navToLive(context, false,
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
                dismissLoadingDialog();
                showMessage(message);
            }
        });

    }

    /**
     * Does nothing, not even updating isNoMoreData, when refreshLayout is null, which is the state
     * after the view binding's unbind has cleared it.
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
