/*
 * Shows the feed posts for one label, 10 per page, with pull-to-refresh and load-more from
 * SmartRefreshLayout. onGetBundle takes the label and a type, and init sets up the list and makes
 * the first load only when a label is present. initData is the single fetch path, and mPageNumber
 * is its shared cursor: page 1 replaces the rows, later pages append, and a failed load-more steps
 * the page back. Like and follow actions call the API, change the local rows, then tell other
 * screens by broadcast or EventBus. EventBus events from elsewhere update the row at
 * click_position, mark an author's rows as followed or not, or reload from page 1.
 */
package cn.melbelia.kozhibo.ui.dynamic;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.DynamicApi;
import cn.melbelia.kozhibo.dialog.CateoryDialog;
import cn.melbelia.kozhibo.dto.DynamicLabelDto;
import cn.melbelia.kozhibo.dto.DynamicListDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.ui.dynamic.adapter.DongTaiAdapter;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.util.Constant;

import com.library.activity.BasicActivity;
import com.library.dto.MessageEvent;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.StringUtil;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CateDynamicActivity extends BasicActivity {

    private DynamicApi dynamicapi = Http2.http.createApi(DynamicApi.class);
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.ref_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.noGuanzhuLayout)
    LinearLayout noGuanzhuLayout;
    private DynamicLabelDto dto;
    private Drawable nav_up;
    private CateoryDialog cateoryDialog;
    private List<DynamicLabelDto> cateData = new ArrayList<>();

    private int type;

    private List<DynamicListDto> mData;
    private DongTaiAdapter mAdapter;
    private int mPageNumber = 1;

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            dto = (DynamicLabelDto) bundle.getSerializable("DynamicLabelDto");
            type = bundle.getInt("type");
            // The bundle's type is shifted up by one before it is sent as the "type" parameter, so
            // 0 becomes 1; with no bundle, type stays 0.
            type = type + 1;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_cate_dynamic;
    }

    @Override
    protected void init() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // Without a label nothing here is set up, so mData and mAdapter stay null and no first
        // load is made.
        if (dto != null) {
            setToolbar(titleToolbar, dto.getName());
            nav_up = getResources().getDrawable(R.mipmap.icon_classify);
            // 调用setCompoundDrawables时，必须调用Drawable.setBounds()方法,否则图片不显示
            nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
            rightBtn.setCompoundDrawables(null, null, nav_up, null);
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setText("");
            rightBtn.setBackgroundColor(0);
            // The category list is taken from DynamicFragment and later passed to the category
            // dialog.
            cateData = DynamicFragment.getCateData();

            mData = new ArrayList<>();
            mAdapter = new DongTaiAdapter(context, mData);

            listview.setAdapter(mAdapter);

            initData();
        }
    }

    private void initData() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("labelId", dto.getId());
        // 0 when no place is stored, as the feed sends it.
        params.put("longitude", Hawk.get("weidu", 0L));
        params.put("latitude", Hawk.get("jingdu", 0L));
        params.put("pageNumber", mPageNumber);
        params.put("pageSize", 10);

        // The loading dialog is dismissed in both callbacks.
        showLoadingDialog();
        dynamicapi.getDynamicList(params).enqueue(new CallBack<List<DynamicListDto>>() {
            @Override
            public void success(List<DynamicListDto> response) {
                dismissLoadingDialog();
                if (response != null) {
                    // Only the first page clears the rows and chooses between the empty layout and
                    // the list. A later empty page just appends nothing, so the list stays
                    // visible.
                    if (mPageNumber == 1) {
                        mData.clear();
                        if (response.size() == 0) {
                            noGuanzhuLayout.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            noGuanzhuLayout.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    mData.addAll(response);

                    mAdapter.notifyDataSetChanged();

                    // The page size decides isNoMoreData in onLoad, but only 0 counts as the end.
                    // A short page of, say, 4 rows leaves it false, so the next load-more still
                    // asks for another page.
                    onLoad(response.size());
                }
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
                // Steps the page back so a retry asks for the same page: if page 3 fails,
                // mPageNumber returns to 2 and the next load-more asks for 3 again. onLoad(-1)
                // closes the indicators and clears isNoMoreData.
                if (mPageNumber > 1) {
                    --mPageNumber;
                }
                onLoad(-1);
            }
        });
    }

    @Override
    protected void initListener() {
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap, listing cateData as it was set in init.
                cateoryDialog = new CateoryDialog(context, cateData);
                cateoryDialog.show();
                cateoryDialog.setOnCheckClick(new CateoryDialog.onCheckClick() {
                    @Override
                    public void onClickBack(DynamicLabelDto dto) {
                        title.setText(dto.getName());
                        // The picked label becomes the one listed (its id is sent as labelId); the
                        // tab's type stays.
                        CateDynamicActivity.this.dto = dto;
                        // Back to page 1 so the new label's posts replace the old ones rather than
                        // append.
                        mPageNumber = 1;
                        initData();
                    }
                });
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
                // isNoMoreData comes from the last onLoad; when it is set, no request is made and
                // both indicators are closed.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    ++mPageNumber;
                    initData();
                }
            }
        });

        // Row actions need the adapter, which exists only when a label arrived, so without one
        // they are never wired.
        if (mAdapter == null) {
            return;
        }
        mAdapter.setListener(new DongTaiAdapter.OnItemClickListener() {
            @Override
            public void onItemClickShare(int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("DynamicListDto", mData.get(position));
                startActivity(bundle, TramsmitActivity.class);
            }

            @Override
            public void onItemClickMessage(int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("DynamicListDto", mData.get(position));
                // Remembered so the RefreshDynamicListComment2 and RefreshDynamicListSupport2
                // events in onShowDataEvent update this row.
                click_position = position;
                startActivity(bundle, Message2Activity.class);
            }

            @Override
            public void onItemClickSeePersonlPage(int positon) {
                PersonalHomePageActivity.openActivity(context, StringUtil.toLong(mData.get(positon).getUid()));
            }

            @Override
            public void onItemClickLike(final int position) {
                // In this code isSupport 2 leads to a like request that sets it to 1; any other
                // value leads to a cancel that sets it to 2.
                if (mData.get(position).getIsSupport() == 2) {
                    context.showLoadingDialog();
                    dynamicapi.support(mData.get(position).getId()).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            mData.get(position).setIsSupport(1);
                            // The count changes locally by one instead of being fetched again,
                            // then refreshHomeDynamicList sends the "refresh" broadcast.
                            long support_count = mData.get(position).getSupportCount();
                            mData.get(position).setSupportCount(support_count + 1);
                            mAdapter.notifyDataSetChanged();

                            refreshHomeDynamicList();
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                } else {
                    showLoadingDialog();
                    dynamicapi.cancelSupport(mData.get(position).getId()).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            mData.get(position).setIsSupport(2);
                            long support_count = mData.get(position).getSupportCount();
                            mData.get(position).setSupportCount(support_count - 1);
                            mAdapter.notifyDataSetChanged();

                            refreshHomeDynamicList();
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                }
            }

            @Override
            public void onItemClickConcern(final int position) {
                // isFollow follows the same scheme: 2 sends a follow request that sets it to 1,
                // and any other value sends an unfollow that sets it to 2.
                if (mData.get(position).getIsFollow() == 2) {
                    showLoadingDialog();
                    dynamicapi.followUser(mData.get(position).getUid()).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            // One author can have several posts in the list, so every row with the
                            // same uid gets the new follow state, not only the one tapped.
                            for (int i = 0; i < mData.size(); i++) {
                                if (mData.get(i).getUid().equals(mData.get(position).getUid())) {
                                    mData.get(i).setIsFollow(1);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            // Stored so refreshDynamicList can post it, with the author's uid, as
                            // a Constant.IsConcern event.
                            isFollow = 1;
                            refreshDynamicList(position);
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                } else {
                    showLoadingDialog();
                    dynamicapi.delFollow(mData.get(position).getUid()).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();

                            for (int i = 0; i < mData.size(); i++) {
                                if (mData.get(i).getUid().equals(mData.get(position).getUid())) {
                                    mData.get(i).setIsFollow(2);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                            isFollow = 2;
                            refreshDynamicList(position);
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                }
            }
        });

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Index of the row last opened for messages; it stays 0 if no row was opened.
     */
    private int click_position;

    /**
     * Last follow state set here or read from an IsConcern event; refreshDynamicList posts it.
     */
    private int isFollow;

    /**
     * Handled on the main thread, since every branch changes mData or the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDataEvent(MessageEvent event) {
        switch (event.getEventCode()) {
            case Constant.RefreshDynamicListComment2:
                // The event data must be a boxed Long here, or the cast throws.
                long comment_count = (long) event.getData();
                mData.get(click_position).setCommentCount(comment_count);
                mAdapter.notifyDataSetChanged();
                break;
            // After updating the likes this branch falls into the IsConcern case, which reads the
            // same map. A map such as {support_count: 5, is_support: 1} with no "isFollow" stops
            // there after the likes change.
            case Constant.RefreshDynamicListSupport2:

                Map<String, Object> params1 = (Map<String, Object>) event.getData();

                // The map values must be a Long and an Integer for these casts to succeed.
                long support_count1 = (long) params1.get("support_count");
                int is_support = (int) params1.get("is_support");
                mData.get(click_position).setSupportCount(support_count1);
                mData.get(click_position).setIsSupport(is_support);

                mAdapter.notifyDataSetChanged();
                // falls through
            case Constant.IsConcern:

                Map<String, Object> params = (Map<String, Object>) event.getData();

                // Without "isFollow" in the map, the rows' follow state is left as it is.
                if (params.get("isFollow") == null) {
                    break;
                }
                isFollow = (int) params.get("isFollow");

                String uid = (String) params.get("uid");
                // Every row by that author gets the new state, because the uid is compared on each
                // row.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getUid().equals(uid)) {
                        mData.get(i).setIsFollow(isFollow);
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            // Reloads from the first page, replacing the current rows.
            case Constant.RefreshDynamicList:
                mPageNumber = 1;
                initData();

                break;
        }

    }

    /**
     * Posts the current isFollow with the uid of the row at position as a Constant.IsConcern
     * event.
     */
    private void refreshDynamicList(int position) {
        Map<String, Object> params = new HashMap<>();
        params.put("isFollow", isFollow);
        params.put("uid", mData.get(position).getUid());
        MessageEvent event = new MessageEvent(Constant.IsConcern, params);
        EventBus.getDefault().post(event);
    }

    /**
     * Sends a broadcast with action "refresh" and extra "refresh" = "refresh" for any receiver
     * registered for that action.
     */
    private void refreshHomeDynamicList() {
        Intent intent = new Intent();
        intent.putExtra("refresh", "refresh");
        intent.setAction("refresh");
        sendBroadcast(intent);
    }

    /**
     * Set by onLoad and read by the load-more listener to skip requests after an empty page.
     */
    private boolean isNoMoreData;

    /**
     * Closes both refresh indicators, then sets isNoMoreData only for size 0; -1 from a failure or
     * any positive size clears it. Nothing changes if refreshLayout is null.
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
