/*
 * Lets the user pick goods from a grid filtered by a two-level category tree, and returns the
 * picks to the caller under "selectGoods". onGetBundle receives the caller's current list. init
 * builds the two dropdown category lists, then starts the category request and the goods request.
 * Each successful goods load folds the check marks of the grid being replaced into datas and
 * copies datas into copylistMediaGoodsDto. It then checks the new grid items found there and
 * strips them from that list. Confirm joins the checked grid items with what remains in
 * copylistMediaGoodsDto, so picks made under other filters survive.
 */
package cn.melbelia.kozhibo.ui.recordVideo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.CategoriesTreeDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ListMediaGoodsDto;
import cn.melbelia.kozhibo.tiaotiaoDto.MediaGoodsDto;
import cn.melbelia.kozhibo.ui.recordVideo.adapter.PupuScreenAdapter;
import cn.melbelia.kozhibo.ui.recordVideo.adapter.SecondPupuScreenAdapter;
import cn.melbelia.kozhibo.ui.recordVideo.adapter.SelectGoodsAdapter;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.JsonUtil;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Relies on onGetBundle having set listMediaGoodsDto and copylistMediaGoodsDto before init starts
 * the first goods load, because that load writes into copylistMediaGoodsDto's list.
 */
public class SelectGoodsActivity extends BaseActivity {


    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.iv_first)
    ImageView ivFirst;
    @BindView(R.id.tv_first)
    TextView tvFirst;
    @BindView(R.id.ll_first)
    LinearLayout llFirst;
    @BindView(R.id.iv_second)
    ImageView ivSecond;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.ll_second)
    LinearLayout llSecond;
    @BindView(R.id.ll_categories)
    LinearLayout llCategories;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;

    /**
     * Dropdowns anchored below llCategories; their dismiss listeners turn the matching arrow icon
     * back down.
     */
    private PopupWindow firstScreenWindow, secondScreenWindow;//筛选框
    private PupuScreenAdapter mFirstScreenAdapter;
    private SecondPupuScreenAdapter mSecondScreenAdapter;
    /**
     * First-level list shown in firstScreenWindow; index 0 is an empty placeholder entry, and real
     * categories start at index 1.
     */
    private List<CategoriesTreeDto> mCategoryData = new ArrayList<>();
    /**
     * Second-level list; index 0 is always a placeholder named second_fenlei, followed by the
     * children of the chosen first-level category.
     */
    private List<CategoriesTreeDto.ChildCategoriesBean> mSecondCategoryData = new ArrayList<>();
    private ListView firstList;
    private ListView secondList;
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Goods currently in the grid; each item's isCheck flag is the grid's selection mark, toggled
     * by item clicks.
     */
    private List<MediaGoodsDto> mData = new ArrayList<>();
    private SelectGoodsAdapter mAdapter;
    private MallApi mallApi = Http.http.createApi(MallApi.class);
    /**
     * Written by onLoad: true only after a load returned an empty list, false after a non-empty or
     * failed load.
     */
    private boolean isNoMoreData;
    /**
     * Filters sent with the goods request when CheckUtil.isNull says they are set; a first-level
     * pick sets parentId and clears cateId, a second-level pick sets only cateId.
     */
    private String parentId;
    private String cateId;
    private ListMediaGoodsDto listMediaGoodsDto;
    private List<MediaGoodsDto> datas = new ArrayList<>();
    /**
     * Assigned the same object as listMediaGoodsDto, not a copy, so both fields see every change
     * to its list; after each load it holds only picks whose ids are not in the current grid.
     */
    private ListMediaGoodsDto copylistMediaGoodsDto;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // The caller must supply a ListMediaGoodsDto under "selectGoods"; the next line
        // dereferences it without a check.
        listMediaGoodsDto = (ListMediaGoodsDto) bundle.getSerializable("selectGoods");
        // datas holds the current selections, starting from the incoming ones. Every load rebuilds
        // the carried-over list from it.
        datas.addAll(listMediaGoodsDto.getMediaGoodsDtos());
        copylistMediaGoodsDto = listMediaGoodsDto;
        LogUtil.e("adflajdf", JsonUtil.toJson(copylistMediaGoodsDto));
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_select_goods;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.add_goods));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.queding);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        // With load-more off, only pull-to-refresh, reload and category picks call getMediaGoods.
        refreshLayout.setEnableLoadMore(false);
        // Creates firstList, secondList and both windows, which initListener dereferences when it
        // attaches listeners.
        initFirstPopuList();
        initScondPopuList();
        mAdapter = new SelectGoodsAdapter(context, mData);
        gridview.setAdapter(mAdapter);
        // Category and goods requests run side by side; the first goods list is unfiltered because
        // parentId and cateId are still null here.
        initData();
        getMediaGoods();


    }

    /**
     * 获取所有商品
     */
    private void getMediaGoods() {
        // The query carries only the set filters and a fixed type of 2; pageNumber and pageSize
        // are not put into it.
        Map<String, Object> params = new HashMap<>();
        if (!CheckUtil.isNull(cateId)) {
            params.put("cateId", cateId);
        }
        if (!CheckUtil.isNull(parentId)) {
            params.put("parentId", parentId);
        }
        params.put("type", 2);
        // Both callbacks dismiss this dialog before touching the views.
        showLoadingDialog();
        mallApi.mediaGoods(params).compose(applySchedulers()).subscribe(new RequestCallBack<List<MediaGoodsDto>>() {

            @Override
            public void success(List<MediaGoodsDto> response) {
                dismissLoadingDialog();
                // A null response leaves the grid, the tip layout and the refresh spinners as they
                // were.
                if (response != null) {

                    // Keep the picks made in the grid being replaced.
                    for (MediaGoodsDto goods : mData) {
                        // Walking backwards keeps indices valid while removing every datas entry
                        // with this id, so an item the user unchecked drops out and a checked one
                        // is re-added once.
                        for (int j = datas.size() - 1; j >= 0; j--) {
                            if (datas.get(j).getId().equals(goods.getId())) {
                                datas.remove(j);
                            }
                        }
                        if (goods.isCheck()) {
                            datas.add(goods);
                        }
                    }
                    // Swap in the new grid, then rebuild the carried-over list from the merged
                    // datas.
                    mData.clear();
                    mData.addAll(response);
                    copylistMediaGoodsDto.getMediaGoodsDtos().clear();
                    copylistMediaGoodsDto.getMediaGoodsDtos().addAll(datas);
                    // Marks are rewritten only when at least one pick is carried over; with none,
                    // new items keep the isCheck value they arrived with.
                    if (copylistMediaGoodsDto != null && copylistMediaGoodsDto.getMediaGoodsDtos() != null && copylistMediaGoodsDto.getMediaGoodsDtos().size() > 0) {
                        {

                            LogUtil.e("adfjasjdf", "kaishdfsho");
                            // tempData records, for each grid item, the index of the first carried
                            // entry with the same id; later duplicates of that id are not looked
                            // at.
                            List<Integer> tempData = new ArrayList<>();//存放同样数据
                            for (int i = 0; i < mData.size(); i++) {
                                boolean isCheck = false;
                                for (int j = 0; j < copylistMediaGoodsDto.getMediaGoodsDtos().size(); j++) {
                                    if (mData.get(i).getId().equals(copylistMediaGoodsDto.getMediaGoodsDtos().get(j).getId())) {
                                        isCheck = true;
                                        tempData.add(j);
                                        LogUtil.e("asfdas", "trasdfa");

                                        break;
                                    }

                                }
                                // Every grid item gets a mark here, so an item is checked exactly
                                // when its id is among the carried picks.
                                mData.get(i).setCheck(isCheck);
                            }
                            LogUtil.e("asdfasdf", JsonUtil.toJson(tempData));
                            copylistMediaGoodsDto.getMediaGoodsDtos();
                            List<MediaGoodsDto> mediaGoodsDtos1 = new ArrayList<>();
                            for (int i = 0; i < tempData.size(); i++) {
                                mediaGoodsDtos1.add(copylistMediaGoodsDto.getMediaGoodsDtos().get(tempData.get(i)));
                            }
                            // Example: datas {A,B} and an old grid {A,C}, with A unchecked and C
                            // checked, give datas {B,C}. A new grid {B,D} checks B and records
                            // index 0, and removeAll leaves the carried list as {C}.
                            copylistMediaGoodsDto.getMediaGoodsDtos().removeAll(mediaGoodsDtos1);
                        }

                    }

                    // The empty tip is shown only when the server returned no goods for the
                    // current filters.
                    mAdapter.notifyDataSetChanged();
                    if (mData.size() == 0) {
                        tipLayout.showEmpty();
                    } else {
                        tipLayout.showContent();
                    }
                    // Passes the page size so onLoad can record whether this load came back empty.
                    onLoad(response.size());
                }
            }

            @Override
            public void fail(int errCode, String message) {
                dismissLoadingDialog();
                tipLayout.showNetError();
                // Passing -1 clears isNoMoreData, so a failed load does not block a later
                // load-more.
                onLoad(-1);
            }

        });
    }

    /**
     * Loads the category tree once; the first list gets an empty placeholder at index 0, and the
     * second list gets its placeholder plus the children of the first real category.
     */
    private void initData() {
        showLoadingDialog();
        mallApi.goodsCatagory().compose(applySchedulers()).subscribe(new RequestCallBack<List<CategoriesTreeDto>>() {
            @Override
            public void success(List<CategoriesTreeDto> response) {
                if (response != null) {
                    mCategoryData.clear();
                    CategoriesTreeDto dto = new CategoriesTreeDto();
                    mCategoryData.add(dto);
                    mCategoryData.addAll(response);
                    mFirstScreenAdapter.notifyDataSetChanged();
                    mSecondCategoryData.clear();
                    CategoriesTreeDto.ChildCategoriesBean bean = new CategoriesTreeDto.ChildCategoriesBean();
                    bean.setCategoryName(getString(R.string.second_fenlei));
                    mSecondCategoryData.add(bean);
                    // A size above 1 means the server returned at least one category; otherwise
                    // the second list holds only its placeholder.
                    if (mCategoryData.size() > 1) {
                        mSecondCategoryData.addAll(mCategoryData.get(1).getChildCategories());
                        mSecondScreenAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void fail(int errCode, String message) {
                dismissLoadingDialog();
                ToastUtils.showToast(context, errCode, message);


            }
        });
    }

    @Override
    protected void initListener() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Only the flag changes here; the pick reaches datas at the next goods load, or is
                // read straight from mData on confirm.
                mData.get(position).setCheck(!mData.get(position).isCheck());
                mAdapter.notifyDataSetChanged();
            }
        });
        tipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                // Reload and refresh keep the current parentId and cateId filters.
                pageNumber = 1;
                getMediaGoods();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getMediaGoods();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more is disabled in init, so this runs only if it is re-enabled; after an
                // empty load it just stops both spinners.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    pageNumber++;
                    getMediaGoods();
                }
            }
        });
        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int positon, long l) {
                // A first-level pick resets the second filter to its placeholder and reloads the
                // goods filtered by parentId alone.
                tvFirst.setText(mCategoryData.get(positon).getCategoryName());
                mFirstScreenAdapter.current_positon = positon;
                mFirstScreenAdapter.notifyDataSetChanged();
                mSecondScreenAdapter.current_positon = 0;
                mSecondScreenAdapter.notifyDataSetChanged();
                tvSecond.setText(R.string.second_fenlei);
                parentId = mCategoryData.get(positon).getCategoryId();
                cateId = null;
                pageNumber = 1;
                getMediaGoods();
                firstScreenWindow.dismiss();
                mSecondCategoryData.clear();
                // Position 0 is the placeholder, so its children are not read and the second list
                // keeps only its own placeholder.
                if (positon == 0) {
                    CategoriesTreeDto.ChildCategoriesBean bean = new CategoriesTreeDto.ChildCategoriesBean();
                    bean.setCategoryName(getString(R.string.second_fenlei));
                    mSecondCategoryData.add(bean);
                    mSecondScreenAdapter.notifyDataSetChanged();
                } else {
                    CategoriesTreeDto.ChildCategoriesBean bean = new CategoriesTreeDto.ChildCategoriesBean();
                    bean.setCategoryName(getString(R.string.second_fenlei));
                    mSecondCategoryData.add(bean);
                    mSecondCategoryData.addAll(mCategoryData.get(positon).getChildCategories());
                    mSecondScreenAdapter.notifyDataSetChanged();
                }
            }
        });
        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                tvSecond.setText(mSecondCategoryData.get(position).getCategoryName());
                mSecondScreenAdapter.current_positon = position;
                mSecondScreenAdapter.notifyDataSetChanged();
                // parentId is kept, so the reload filters by both the first-level and second-level
                // choice.
                cateId = mSecondCategoryData.get(position).getCategoryId();
                pageNumber = 1;
                getMediaGoods();
                secondScreenWindow.dismiss();
            }
        });
        firstScreenWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only the arrow is restored; the label colours set on opening stay until the
                // other dropdown opens.
                ivFirst.setImageResource(R.mipmap.user_icon_down_r);
            }
        });
        secondScreenWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ivSecond.setImageResource(R.mipmap.user_icon_down_r);
            }
        });
    }

    /**
     * 一级品类筛选初始化
     */
    private void initFirstPopuList() {

        View typeView = LayoutInflater.from(context).inflate(R.layout.popu_screen_window, null);
        firstList = typeView.findViewById(R.id.listview);
        mFirstScreenAdapter = new PupuScreenAdapter(context, mCategoryData);
        firstList.setAdapter(mFirstScreenAdapter);
        // A focusable window with a background drawable lets a tap outside or Back dismiss it,
        // which fires the dismiss listener set in initListener.
        firstScreenWindow = new PopupWindow(typeView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        firstScreenWindow.setBackgroundDrawable(new BitmapDrawable());
        // Measures the content with unspecified width and height.
        typeView.measure(0, 0);

    }

    /**
     * 二级品类初始化
     */
    private void initScondPopuList() {
        View typeView = LayoutInflater.from(context).inflate(R.layout.popu_screen_window2, null);
        secondList = typeView.findViewById(R.id.listview);
        mSecondScreenAdapter = new SecondPupuScreenAdapter(context, mSecondCategoryData);
        secondList.setAdapter(mSecondScreenAdapter);
        secondScreenWindow = new PopupWindow(typeView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        secondScreenWindow.setBackgroundDrawable(new BitmapDrawable());

        typeView.measure(0, 0);
    }

    @OnClick({R.id.right_btn, R.id.ll_first, R.id.ll_second})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_btn:

                // The result is the checked grid items followed by the carried picks from other
                // grids; with B and D checked and a carried list {C}, it is {B, D, C}.
                List<MediaGoodsDto> mSelectData = new ArrayList<>();
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isCheck()) {
                        mSelectData.add(mData.get(i));
                    }
                }
                ListMediaGoodsDto dto = new ListMediaGoodsDto();
                dto.setMediaGoodsDtos(mSelectData);
                dto.getMediaGoodsDtos().addAll(copylistMediaGoodsDto.getMediaGoodsDtos());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("selectGoods", dto);
                // The DTO goes into a Bundle that is itself an extra, both under "selectGoods", so
                // the receiver must read the bundle first.
                intent.putExtra("selectGoods", bundle);
                finishResult(intent);
                break;
            case R.id.ll_first:
                // Opening one dropdown flips its arrow up and highlights its label in red, while
                // greying the other label and resetting its arrow.
                firstScreenWindow.showAsDropDown(llCategories);
                ivFirst.setImageResource(R.mipmap.icon_direction_u);
                tvFirst.setTextColor(Color.parseColor("#df3234"));
                tvSecond.setTextColor(Color.parseColor("#b8b8b8"));
                ivSecond.setImageResource(R.mipmap.user_icon_down);
                break;
            case R.id.ll_second:
                secondScreenWindow.showAsDropDown(llCategories);
                ivSecond.setImageResource(R.mipmap.icon_direction_u);
                tvSecond.setTextColor(Color.parseColor("#df3234"));
                tvFirst.setTextColor(Color.parseColor("#b8b8b8"));
                ivFirst.setImageResource(R.mipmap.user_icon_down);

                break;
        }
    }

    private void onLoad(int size) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Only an empty load sets no-more-data; a -1 from a failure counts as non-empty here.
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }
}
