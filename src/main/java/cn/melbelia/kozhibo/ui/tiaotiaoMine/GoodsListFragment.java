/*
 * Shows the user's own shop goods in a grid, loaded in pages of 10, with pull-to-refresh,
 * load-more and two popup category filters. Filter state is kept in parentId for the first level
 * and cateId for the second, together with mPageNum. Every handler that changes them resets the
 * page to 1 where needed and calls getGoodsRequest, which replaces mData on page 1 and appends on
 * later pages. onLoad turns each page's size into isNoMoreData, which stops load-more. The
 * category tree from goodsCatagory fills the first popup, and picking a first-level entry rebuilds
 * the second popup from that entry's children. An ADD_GOODS_SUCCESS event reloads page 1.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsCatagoryDto;
import cn.melbelia.kozhibo.tiaotiaoDto.MyShopGoodsListDto;
import cn.melbelia.kozhibo.ui.mall.GoodsDetailActivity;
import cn.melbelia.kozhibo.ui.mall.PublishGoodsActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.MyShopAdapter;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.PopupFirstAdapter;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.PopupSecondAdapter;
import cn.melbelia.kozhibo.util.EventBusConst;

import com.library.activity.BaseFragment;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.StringUtil;
import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsListFragment extends BaseFragment {
    Unbinder unbinder;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.tv_default_sort)
    TextView tvDefaultSort;
    @BindView(R.id.ll_default_sort)
    LinearLayout llDefaultSort;
    @BindView(R.id.view_left)
    View viewLeft;
    @BindView(R.id.tv_tv_new_goods)
    TextView tvTvNewGoods;
    @BindView(R.id.ll_new_goods)
    LinearLayout llNewGoods;
    @BindView(R.id.view_right)
    View viewRight;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.ref_layout)
    SmartRefreshLayout mRefLayout;

    /**
     * This list is never reassigned; it is only cleared and appended, each time followed by
     * mAdapter.notifyDataSetChanged.
     */
    private List<MyShopGoodsListDto> mData = new ArrayList<>();
    private MyShopAdapter mAdapter;
    /**
     * Makes init build the popups and the grid adapter only once, even if init runs again. The two
     * requests below still run on every init.
     */
    private boolean mIsCreated;
    private MineApi mMineApi = Http.http.createApi(MineApi.class);
    private PopupWindow firstWindow, secondWindow;
    private ListView firstList, secondList;
    /**
     * A 1-based page number. It is raised by load-more, reset to 1 by refresh, reload, filters and
     * events, and lowered again when a later page fails.
     */
    private int mPageNum = 1;
    private PopupFirstAdapter mFirstPopuAdapter;
    private PopupSecondAdapter mSecondPopuAdapter;
    /**
     * Set only by onLoad. It is true after a page comes back empty or null, and load-more then
     * skips the request.
     */
    private boolean isNoMoreData;
    private List<GoodsCatagoryDto.ChildCategoriesBean> mSecondData = new ArrayList<>();
    /**
     * Index 0 always holds a placeholder labelled R.string.first_fenlei, so popup positions are
     * one higher than the positions in the server's list.
     */
    private List<GoodsCatagoryDto> mFirstData = new ArrayList<>();
    private String cateId;
    private int filtrate = 0;
    /**
     * A first-level category id stored as a string. A value of "0" is left out of the query, the
     * same as a blank one.
     */
    private String parentId;

    @Override
    protected int getViewId() {
        return R.layout.fragment_goods_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.my_shop));
        if (!mIsCreated) {

            initFirstPopuList();
            initSecondPopuList();

            mAdapter = new MyShopAdapter(context, mData);
            gridview.setAdapter(mAdapter);
            mIsCreated = true;
        }

        // Both requests run after the one-time setup, because their callbacks use mAdapter and
        // mFirstPopuAdapter.
        getGoodsRequest();
        goodsCatagoryRequest();
    }

    private void goodsCatagoryRequest() {
        mMineApi.goodsCatagory().compose(context.applySchedulers()).subscribe(new RequestCallBack<List<GoodsCatagoryDto>>() {
                    @Override
                    public void success(List<GoodsCatagoryDto> response) {
                        // A null response leaves the current first-level list in place. A non-null
                        // one replaces it, with the placeholder put back at index 0.
                        if (response != null) {
                            mFirstData.clear();
                            mFirstData.add(new GoodsCatagoryDto(getString(R.string.first_fenlei)));
                            mFirstData.addAll(response);
                            mFirstPopuAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {

                    }
                });
    }

    private void getGoodsRequest() {
        context.showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        // Each filter is sent only when it is set, so the second-level cateId and the first-level
        // parentId can be sent together.
        if (!CheckUtil.isNull(cateId)) {
            params.put("cateId", cateId);
        }
        if (!CheckUtil.isNull(parentId) && !parentId.equals("0")) {
            params.put("parentId", parentId);
        }

        params.put("pageNumber", mPageNum);
        params.put("pageSize", 10);
        params.put("type", 2);
        params.put("viewType", 1);//查询的是自己的商品
        mMineApi.getGoods(params).compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<MyShopGoodsListDto>>() {
                    @Override
                    public void success(List<MyShopGoodsListDto> response) {
                        context.dismissLoadingDialog();

                        if (response != null) {
                            // Page 1 replaces the list and later pages append. For example, a
                            // refresh after three full pages drops all 30 items and shows at most
                            // 10.
                            if (mPageNum == 1) {
                                mData.clear();
                            }
                            mData.addAll(response);

                            // The empty view depends on the whole accumulated list, so an empty
                            // later page still keeps earlier items visible.
                            if (mData.size() == 0) {
                                tipLayout.showEmpty();
                            } else {
                                tipLayout.showContent();
                            }
                            mAdapter.notifyDataSetChanged();
                            // Only this page's size is passed. A short page, such as 4 of 10,
                            // leaves isNoMoreData false, so the next load-more still asks for
                            // another page.
                            onLoad(response.size());
                        } else {
                            // A null body counts as an empty page and ends paging.
                            onLoad(0);
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        context.showToast(message);
                        tipLayout.showNetError();
                        // Undoes the increment from onLoadMore so that a retry asks for the same
                        // page. Page 1 is never lowered.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        // -1 is not 0, so onLoad clears isNoMoreData and load-more remains
                        // possible after a failure.
                        onLoad(-1);
                    }
                });
    }

    @Override
    protected void initListener() {

        tipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                // Reload and refresh start again from page 1 but keep the current category
                // filters.
                mPageNum = 1;
                getGoodsRequest();
            }
        });
        mRefLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                getGoodsRequest();
            }
        });
        mRefLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Nothing is requested here, but both finish calls are still needed to stop the
                // load-more indicator.
                if (isNoMoreData) {
                    context.showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    mPageNum++;
                    getGoodsRequest();
                }
            }
        });

        // Needs mAdapter to be non-null; it is created in the one-time block of init.
        mAdapter.setListener(new MyShopAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // position indexes mData directly, so it relies on the grid showing mData in the
                // same order.
                bundle.putString("itemId", mData.get(position).getId());
                startActivity(bundle, GoodsDetailActivity.class);

            }
        });

    }

    @OnClick({R.id.tv_add, R.id.ll_default_sort, R.id.ll_new_goods})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                startActivity(null, PublishGoodsActivity.class);

                break;
            case R.id.ll_default_sort:
                // The chosen tab gets the #620F26 text color and the user_icon_down_r arrow, and
                // the other tab gets #b8b8b8 and user_icon_down. The ll_new_goods case does the
                // same with the roles swapped.
                viewLeft.setVisibility(View.VISIBLE);
                viewRight.setVisibility(View.INVISIBLE);
                tvDefaultSort.setTextColor(Color.parseColor("#620F26"));
                Drawable icon = context.getResources().getDrawable(R.mipmap.user_icon_down_r);
                icon.setBounds(0, 0, icon.getMinimumWidth(),
                        icon.getMinimumHeight());
                tvDefaultSort.setCompoundDrawables(null, null, icon, null);
                tvTvNewGoods.setTextColor(Color.parseColor("#b8b8b8"));
                Drawable icon2 = context.getResources().getDrawable(R.mipmap.user_icon_down);
                icon2.setBounds(0, 0, icon2.getMinimumWidth(),
                        icon2.getMinimumHeight());
                tvTvNewGoods.setCompoundDrawables(null, null, icon2, null);
                // Both popups drop down from the divider view, so they open in the same spot.
                firstWindow.showAsDropDown(divider);
                break;
            case R.id.ll_new_goods:
                viewLeft.setVisibility(View.INVISIBLE);
                viewRight.setVisibility(View.VISIBLE);
                Drawable icon3 = context.getResources().getDrawable(R.mipmap.user_icon_down_r);
                icon3.setBounds(0, 0, icon3.getMinimumWidth(),
                        icon3.getMinimumHeight());
                Drawable icon4 = context.getResources().getDrawable(R.mipmap.user_icon_down);
                icon4.setBounds(0, 0, icon4.getMinimumWidth(),
                        icon4.getMinimumHeight());
                tvDefaultSort.setTextColor(Color.parseColor("#b8b8b8"));
                tvDefaultSort.setCompoundDrawables(null, null, icon4, null);
                tvTvNewGoods.setTextColor(Color.parseColor("#620F26"));
                tvTvNewGoods.setCompoundDrawables(null, null, icon3, null);
                secondWindow.showAsDropDown(divider);
                break;
        }
    }

    private void initFirstPopuList() {
        View typeView = LayoutInflater.from(context).inflate(
                R.layout.popu_screen_window, null);
        firstList = (ListView) typeView.findViewById(R.id.listview);

        mFirstPopuAdapter = new PopupFirstAdapter(context, mFirstData);
        firstList.setAdapter(mFirstPopuAdapter);
        // true makes the window focusable, so it takes touch and key input while it is open.
        firstWindow = new PopupWindow(typeView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // 需要设置一下此参数，点击外边可消失
        firstWindow.setBackgroundDrawable(new BitmapDrawable());
        // Both measure specs are 0, which is MeasureSpec.UNSPECIFIED with size 0, so the content
        // is measured at its natural size.
        typeView.measure(0, 0);
        firstList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // Saves the tapped row in the adapter and refreshes it so the row shows as
                        // selected.
                        mFirstPopuAdapter.currentPosition = position;
                        mFirstPopuAdapter.notifyDataSetChanged();
                        firstWindow.dismiss();

                        filtrate = position;
                        mPageNum = 1;
                        tvDefaultSort.setText(mFirstData.get(position).getCategoryName());
                        // The first-level filter comes from the tapped row's category id,
                        // converted with StringUtil.toString.
                        parentId = StringUtil.toString(mFirstData.get(position).getCategoryId());
                        // A new first level clears the sub-category filter. The second popup's
                        // selection goes back to its placeholder row 0, and its label goes back to
                        // R.string.second_fenlei.
                        cateId = null;
                        mSecondPopuAdapter.currentPosition = 0;
                        tvTvNewGoods.setText(getString(R.string.second_fenlei));
                        // The request is sent before mSecondData is rebuilt; it does not read
                        // mSecondData, so the order has no effect on the query.
                        getGoodsRequest();
                        mSecondData.clear();
                        mSecondData.add(new GoodsCatagoryDto.ChildCategoriesBean(getString(R.string.second_fenlei)));
                        // Row 0 is the placeholder and adds no children. For example, picking row
                        // 2 gives mSecondData = [placeholder, children of mFirstData[2]], and
                        // addAll needs that child list to be non-null.
                        if (position != 0) {
                            mSecondData.addAll(mFirstData.get(position).getChildCategories());
                        }
                        mSecondPopuAdapter.notifyDataSetChanged();


                    }
                });

    }

    private void initSecondPopuList() {
        View typeView = LayoutInflater.from(context).inflate(
                R.layout.popu_screen_window2, null);
        secondList = (ListView) typeView.findViewById(R.id.listview);
        mSecondPopuAdapter = new PopupSecondAdapter(context, mSecondData);
        secondList.setAdapter(mSecondPopuAdapter);
        secondWindow = new PopupWindow(typeView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // 需要设置一下此参数，点击外边可消失
        secondWindow.setBackgroundDrawable(new BitmapDrawable());
        typeView.measure(0, 0);
        secondList
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        mSecondPopuAdapter.currentPosition = position;
                        mSecondPopuAdapter.notifyDataSetChanged();
                        secondWindow.dismiss();

                        tvTvNewGoods.setText(mSecondData.get(position).getCategoryName());
                        // Row 0 of the second popup is its placeholder and clears only cateId;
                        // parentId keeps the first-level filter.
                        if (position == 0) {
                            cateId = null;
                        } else {
                            cateId = StringUtil.toString(mSecondData.get(position).getCategoryId());

                        }
                        mPageNum = 1;
                        getGoodsRequest();
                    }
                });

    }


    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    private void onLoad(int size) {
        // When mRefLayout is null, neither the indicators nor isNoMoreData are changed.
        if (mRefLayout != null) {
            mRefLayout.finishRefresh();
            mRefLayout.finishLoadMore();
            // Only a size of exactly 0 ends paging. Any positive size, and the -1 used for
            // failures, keep it open.
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }

    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        switch (event.getEventCode()) {
            case EventBusConst.ADD_GOODS_SUCCESS:
                // A goods-added event reloads from page 1 with the current filters, so the new
                // item can show up.
                mPageNum = 1;
                getGoodsRequest();

                break;
        }
    }
}
