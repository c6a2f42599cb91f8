/*
 * Searches users by the typed keyword and shows the results in pages, with the first hit of page 1
 * in a separate recommend header above a paged ListView inside a SmartRefreshLayout. The Enter
 * key, the search text button and pull-to-refresh reset mPageNumber to 1, and load-more increments
 * it. Each path then calls search(), which requests 10 users through HomeApi, fills mData (shared
 * with SearchAdapter) and calls onLoad to set isNoMoreData for the next load-more. Follow and
 * unfollow go through DynamicApi and update the follow state by uid in both the list and the
 * header. initListener calls mAdapter.setListener, so init must run first.
 */
package cn.melbelia.kozhibo.ui.home;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.DynamicApi;
import cn.melbelia.kozhibo.api.HomeApi;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.SearchUserDto;
import cn.melbelia.kozhibo.ui.home.adapter.SearchAdapter;
import cn.melbelia.kozhibo.util.StatusBarUtil;

import com.library.activity.BasicActivity;
import com.library.enums.GradeEnum;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.KeyBoardUtils;
import com.library.utils.StringUtil;
import com.library.widget.CircleImageView;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description:搜索页面
 */

public class SearchActivity extends BasicActivity {
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.titileLayout)
    LinearLayout titileLayout;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.noDataText)
    TextView noDataText;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.noSearchLayout)
    LinearLayout noSearchLayout;
    @BindView(R.id.tv_keyword)
    TextView tvKeyword;
    /**
     * Rows handed to SearchAdapter in init; search and the follow callbacks change this list in
     * place and then call notifyDataSetChanged.
     */
    private List<SearchUserDto> mData;
    private SearchAdapter mAdapter;
    private HomeApi homeApi = Http2.http.createApi(HomeApi.class);
    private DynamicApi dynamicapi = Http2.http.createApi(DynamicApi.class);
    /**
     * One-based page index. New searches reset it to 1 and load-more adds one. It is stepped back
     * by one when a later page fails or the text is empty, so the next load-more asks for the same
     * page again.
     */
    private int mPageNumber = 1;
    /**
     * Set only by onLoad: true after a response with zero users, otherwise false. onLoadMore reads
     * it to skip the request.
     */
    private boolean isNoMoreData;
    @BindView(R.id.btn_item_myfans_focus)
    CheckBox btnItemMyfansFocus;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.iv_grade)
    ImageView ivGrade;
    @BindView(R.id.iv_sex)
    ImageView ivSex;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.unit)
    TextView unit;
    @BindView(R.id.recommedLayout)
    RelativeLayout recommedLayout;
    /**
     * Page 1's first result, shown in the header. It is null until a search returns users and
     * again after an empty page 1; the header click handlers check it before use.
     */
    private SearchUserDto firstUserDto = null;

    /**
     * No extras are read from the launching intent.
     */
    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected void init() {
        StatusBarUtil.setStatusBarTransparent(context);
        StatusBarUtil.setTitleToolbarHeight(context, titileLayout, titileLayout);
        // The list and adapter are created here because initListener registers the item listener
        // on mAdapter.
        mData = new ArrayList<>();
        mAdapter = new SearchAdapter(context, mData);
        listview.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        etSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true only on Enter key-down, so the search runs once per press (not
                // again on key-up) and every other key still reaches the EditText.
                boolean bool = false;
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    KeyBoardUtils.closeKeybord(context, etSearch);
                    mPageNumber = 1;
                    search();
                    bool = true;
                }
                return bool;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // With empty text the spinner is just stopped; calling search would show the
                // empty-content toast instead.
                String content = etSearch.getText().toString().trim();
                if (!CheckUtil.isNull(content)) {
                    mPageNumber = 1;
                    search();
                } else {
                    refreshlayout.finishRefresh();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The flag reflects only the last response. For example, if page 2 returns 3 users
                // the flag stays false, page 3 is requested, and only its empty reply sets the
                // flag.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                } else {
                    // Incremented before the request; search and its fail callback roll it back if
                    // no page arrives.
                    mPageNumber++;
                    search();
                }
            }
        });
        mAdapter.setListener(new SearchAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // In the list only a state of 2 triggers follow; every other value triggers
                // unfollow.
                if (mData.get(position).getIsFollow() == 2) {
                    followUser(mData.get(position).getUid());
                } else {
                    deFollow(mData.get(position).getUid());
                }
            }

            @Override
            public void onItemClickView(int position) {
                // The uid string is converted to a long for the profile screen, and the search
                // screen closes.
                PersonalHomePageActivity.openActivity(context, StringUtil.toLong(mData.get(position).getUid()));
                finish();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors each edit into tvKeyword as the keyword label followed by the current
                // text.
                tvKeyword.setText(getString(R.string.keyword) + s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnItemMyfansFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstUserDto != null) {
                    // The header treats a state of 1 as followed and any other value as not
                    // followed.
                    if (firstUserDto.getIsFollow() == 1) {
                        deFollow(firstUserDto.getUid());
                    } else {
                        followUser(firstUserDto.getUid());
                    }
                }
            }
        });
        ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firstUserDto != null) {
                    PersonalHomePageActivity.openActivity(context, StringUtil.toLong(firstUserDto.getUid()));
                    finish();
                }
            }
        });
    }

    private void search() {
        // Trimmed, so text made only of spaces counts as empty.
        String content = etSearch.getText().toString().trim();
        if (CheckUtil.isNull(content)) {
            showMessage(getString(R.string.search_content_not_null));
            refreshLayout.finishLoadMore();
            // No request is made, so a load-more increment is undone here.
            if (mPageNumber > 1) mPageNumber--;
        } else {
            // The dialog is dismissed in both success and fail.
            showLoadingDialog();
            homeApi.searchUserList(content, mPageNumber, 10).enqueue(new CallBack<List<SearchUserDto>>() {
                @Override
                public void success(List<SearchUserDto> response) {
                    dismissLoadingDialog();
                    // Page 1 replaces the earlier results; later pages are appended after them.
                    if (mPageNumber == 1) mData.clear();
                    mData.addAll(response);
                    // On page 1, the first result is taken out of the list and shown in the
                    // recommend header instead. For example, a 10-user page 1 leaves 9 rows in the
                    // list and 1 in the header. Later pages are appended whole and leave the
                    // header as it is.
                    if (response.size() > 0 && mPageNumber == 1) {
                        mData.remove(0);
                        firstUserDto = response.get(0);
                        recommedLayout.setVisibility(View.VISIBLE);
                        GlideUtil.loadAvatarPicture(firstUserDto.getAvatar(), ivAvatar);
                        // Sex 1 shows the male icon, 2 the female icon, and any other value hides
                        // the icon.
                        if (firstUserDto.getSex() == 1) {
                            ivSex.setVisibility(View.VISIBLE);
                            ivSex.setImageResource(R.mipmap.icon_male);
                        } else if (firstUserDto.getSex() == 2) {
                            ivSex.setVisibility(View.VISIBLE);
                            ivSex.setImageResource(R.mipmap.icon_female);
                        } else {
                            ivSex.setVisibility(View.GONE);
                        }
                        tvName.setText(firstUserDto.getNickName());
                        unit.setText(firstUserDto.getSignature());
                        ivGrade.setImageResource(GradeEnum.getGradeRes(firstUserDto.getLevel()));
                        // When CheckUtil.checkEquels matches the header uid with the id stored in
                        // Hawk under "id" (0 when absent), the follow button is hidden so users
                        // cannot follow themselves.
                        if (CheckUtil.checkEquels(firstUserDto.getUid(), Hawk.get("id", 0L))) {
                            btnItemMyfansFocus.setVisibility(View.GONE);
                        } else {
                            btnItemMyfansFocus.setVisibility(View.VISIBLE);
                        }
                        // The button styling matches the follow state: 1 gets cancel text and the
                        // true-state shape; anything else gets the add text.
                        if (firstUserDto.getIsFollow() == 1) {
                            btnItemMyfansFocus.setText(getString(R.string.cancle_concern));
                            btnItemMyfansFocus.setTextColor(context.getResources().getColor(R.color.zan));
                            btnItemMyfansFocus.setBackground(context.getResources().getDrawable(R.drawable.shape_myfans_item_btn_true));
                        } else {
                            btnItemMyfansFocus.setText(getString(R.string.add_concern));
                            btnItemMyfansFocus.setTextColor(context.getResources().getColor(R.color.guanzhu2));
                            btnItemMyfansFocus.setBackground(context.getResources().getDrawable(R.drawable.shape_myfans_item_btn));
                        }
                    }
                    // Notified after the header entry is removed from mData, so the first user
                    // never shows in both places.
                    mAdapter.notifyDataSetChanged();
                    onLoad(response.size());
                    // An empty page 1 clears firstUserDto, so the header's follow and avatar
                    // click handlers do nothing until a later search returns results.
                    if (response.size() == 0 && mPageNumber == 1) {
                        firstUserDto = null;
                        recommedLayout.setVisibility(View.GONE);
                        noSearchLayout.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        noSearchLayout.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void fail(int code, String message) {
                    dismissLoadingDialog();
                    // onLoad(-1) stops both indicators and leaves isNoMoreData false, because -1
                    // is not 0, so a failed load-more can be retried.
                    if (mPageNumber > 1) mPageNumber--;
                    onLoad(-1);
                    showMessage(message);
                }
            });
        }
    }

    @OnClick({R.id.back_btn, R.id.tv_search, R.id.titileLayout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.tv_search:
                // Starts a fresh search from page 1, the same as pressing Enter.
                mPageNumber = 1;
                search();
                break;
        }
    }

    /**
     * On success every list row with this uid is marked followed (state 1), then the header too if
     * it shows the same uid. The UI changes only after the server accepts.
     */
    private void followUser(final String uid) {
        showLoadingDialog();
        dynamicapi.followUser(uid).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
                // Rows are matched by uid, so a user who appears on more than one page is updated
                // in every row.
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getUid().equals(uid)) {
                        mData.get(i).setIsFollow(1);
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (CheckUtil.checkEquels(uid, firstUserDto.getUid())) {
                    firstUserDto.setIsFollow(1);
                    btnItemMyfansFocus.setText(getString(R.string.cancle_concern));
                    btnItemMyfansFocus.setTextColor(context.getResources().getColor(R.color.zan));
                    btnItemMyfansFocus.setBackground(context.getResources().getDrawable(R.drawable.shape_myfans_item_btn_true));
                }
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    /**
     * Mirrors followUser: on success every matching row and the matching header get state 2, and
     * the button returns to add styling.
     */
    private void deFollow(final String uid) {
        showLoadingDialog();
        dynamicapi.delFollow(uid).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).getUid().equals(uid)) {
                        mData.get(i).setIsFollow(2);
                    }
                }
                mAdapter.notifyDataSetChanged();
                if (CheckUtil.checkEquels(uid, firstUserDto.getUid())) {
                    firstUserDto.setIsFollow(2);
                    btnItemMyfansFocus.setText(getString(R.string.add_concern));
                    btnItemMyfansFocus.setTextColor(context.getResources().getColor(R.color.guanzhu2));
                    btnItemMyfansFocus.setBackground(context.getResources().getDrawable(R.drawable.shape_myfans_item_btn));
                }
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    /**
     * Stops both the refresh and the load-more indicators, whichever is running. A size of 0 marks
     * the end of the results; any other size, including the -1 passed on failure, clears the flag.
     * For example, page 3 returning 0 users makes the next load-more only show the toast, until a
     * page-1 search with results resets the flag.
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
