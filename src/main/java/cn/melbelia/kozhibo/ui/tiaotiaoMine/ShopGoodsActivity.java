/*
 * Lists one shop's goods in a paged grid, filtered by a first-level and a second-level category
 * picked from two popup lists and ordered by a sort choice picked from a small grid. init shows
 * the shop header from the fields onGetBundle stores, wires the adapters, then starts the goods
 * and category requests. Every filter change, refresh or reload resets mPageNum to 1 and calls
 * getGoodsRequest, which builds its query from the shared fields parentId, cateId, sortType and
 * mPageNum. Its callback replaces or extends mData, then calls onLoad to close the refresh
 * indicators and set isNoMoreData, which load-more checks before asking for the next page.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsCatagoryDto;
import cn.melbelia.kozhibo.tiaotiaoDto.MyShopGoodsListDto;
import cn.melbelia.kozhibo.ui.mall.MallGoodsDetailActivity;
import cn.melbelia.kozhibo.ui.mall.adapter.SecondClassfyAdapter;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.PopupFirstAdapter;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.PopupSecondAdapter;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.SelectGoodsAdapter;
import cn.melbelia.kozhibo.util.MockUtil;
import cn.melbelia.kozhibo.widget.RatingBar;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;
import com.library.widget.CircleImageView;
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
 * @ClassName: ShopGoodsActivity
 * @Description: 跳跳 店铺  商品列表
 */
public class ShopGoodsActivity extends BaseActivity {
    @BindView(R.id.grid_screen)
    GridView gridScreen;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    @BindView(R.id.ref_layout)
    SmartRefreshLayout refLayout;
    @BindView(R.id.iv_image)
    CircleImageView ivImage;
    @BindView(R.id.tv_user_name)
    TextView tvUserName;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.btn_collcet)
    Button btnCollcet;


    private PopupFirstAdapter mFirstPopuAdapter;
    private PopupSecondAdapter mSecondPopuAdapter;
    private PopupWindow secondWindow;
    private PopupWindow firstWindow;
    private ListView firstList;
    private ListView secondList;
    private SelectGoodsAdapter mAdapter;
    /**
     * Set by onLoad: true only after a successful page came back with zero items; load-more then
     * skips the request.
     */
    private boolean isNoMoreData;
    private List<MyShopGoodsListDto> mData = new ArrayList<>();
    /**
     * One-based page sent as pageNumber; reset to 1 by each filter, refresh and reload, raised by
     * load-more and lowered again when a later page fails, so the next load-more asks for the same
     * page.
     */
    private int mPageNum = 1;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.divider)
    View divider;
    private List<GoodsCatagoryDto> mFirstData = new ArrayList<>();
    private List<GoodsCatagoryDto.ChildCategoriesBean> mSecondData = new ArrayList<>();
    private SecondClassfyAdapter mClassfyAdapter;
    @BindView(R.id.ll_default_sort)
    LinearLayout llDefaultSort;
    @BindView(R.id.tv_default_sort)
    TextView tvDefaultSort;
    @BindView(R.id.tv_tv_new_goods)
    TextView tvTvNewGoods;
    @BindView(R.id.ll_new_goods)
    LinearLayout llNewGoods;

    //筛选商品类型
    private int filtrate = 0;
    private MineApi mMineApi = Http.http.createApi(MineApi.class);
    private String shopId;
    private String shoplogo;
    private String shopname;
    private String shopUserName;
    private float star;
    /**
     * String form of the chosen first-level category id; null, or the value "0", sends no parent
     * filter.
     */
    private String parentId;
    /**
     * Chosen second-level category id; null means no second-level filter.
     */
    private String cateId;
    private List<String> mClassfyData = new ArrayList<>();
    /**
     * 0 until the sort grid is tapped, then the tapped position plus one.
     */
    private int sortType = 0;
    /**
     * Forwarded unchanged to the goods detail screen.
     */
    private long anchorId;

    @Override
    protected void onGetBundle(Bundle bundle) {
        shopId = bundle.getString("shopId");
        shoplogo = bundle.getString("shoplogo");
        shopname = bundle.getString("shopname");
        shopUserName = bundle.getString("shopUserName");
        star = bundle.getFloat("star");
        anchorId = bundle.getLong("anchorId");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_shop_goods;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        GlideUtil.loadPicture(shoplogo, ivImage);
        tvShopName.setText(shopname);
        ratingBar.setStar(star);
        tvUserName.setText(shopUserName);

        mClassfyData = MockUtil.getList(4);
        mClassfyAdapter = new SecondClassfyAdapter(context, mClassfyData);
        gridScreen.setAdapter(mClassfyAdapter);
        // Both popup adapters exist before goodsCatagoryRequest runs, because its callback
        // notifies mFirstPopuAdapter and the first-level click handler resets mSecondPopuAdapter.
        initFirstPopuList();
        initSecondPopuList();
        mAdapter = new SelectGoodsAdapter(context, mData);
        mAdapter.isShowBox = false;
        gridview.setAdapter(mAdapter);
        getGoodsRequest();
        goodsCatagoryRequest();
    }

    /**
     * Fills the first-level popup with a leading entry named by R.string.first_fenlei followed by
     * the server's categories; on failure or a null body the popup stays empty.
     */
    private void goodsCatagoryRequest() {
        mMineApi.goodsCatagory2(shopId)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<GoodsCatagoryDto>>() {
                    @Override
                    public void success(List<GoodsCatagoryDto> response) {
                        if (response != null) {
                            // This prepended entry is always position 0, which the first-level
                            // click handler treats as having no children.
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

    /**
     * Shows the loading dialog and dismisses it in both callbacks; the query always carries
     * pageSize 10, type 2, viewType 2, shopId and sortType, and adds cateId and parentId only when
     * a filter is set, so choosing page 3 under a second-level category sends pageNumber 3 with
     * that cateId.
     */
    private void getGoodsRequest() {
        context.showLoadingDialog();
        Map<String, Object> params = new HashMap<>();
        if (!CheckUtil.isNull(cateId)) {
            params.put("cateId", cateId);
        }
        if (!CheckUtil.isNull(parentId) && !parentId.equals("0")) {
            params.put("parentId", parentId);
        }
        params.put("pageNumber", mPageNum);
        params.put("pageSize", 10);
        params.put("type", 2);
        params.put("viewType", 2);
        params.put("shopId", shopId);
        params.put("sortType", sortType);
        mMineApi.getGoods(params)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<MyShopGoodsListDto>>() {
                    @Override
                    public void success(List<MyShopGoodsListDto> response) {
                        context.dismissLoadingDialog();
                        // A null body leaves mData, the grid and the tip layout unchanged.
                        if (response != null) {
                            // Page 1 replaces the list and later pages append; a refresh after
                            // three loaded pages (30 items) drops back to the first 10.
                            if (mPageNum == 1) {
                                mData.clear();
                            }
                            mData.addAll(response);
                            // Emptiness is judged on the accumulated list, so an empty later page
                            // keeps the content shown.
                            if (mData.size() == 0) {
                                tipLayout.showEmpty();
                            } else {
                                tipLayout.showContent();
                            }
                            mAdapter.notifyDataSetChanged();
                            // Passes this page's own size, so only an empty page marks the end; a
                            // short page of 4 items still allows another load-more.
                            onLoad(response.size());
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        context.showToast(message);
                        tipLayout.showNetError();
                        // Undoes the load-more increment so the failed page is the one retried;
                        // page 1 is never lowered below 1.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        // -1 is not 0, so onLoad clears isNoMoreData and load-more stays possible
                        // after an error.
                        onLoad(-1);
                    }
                });
    }

    @Override
    protected void initListener() {
        tipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                mPageNum = 1;
                getGoodsRequest();
            }
        });
        refLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mPageNum = 1;
                getGoodsRequest();
            }
        });
        refLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // No request is made; both indicators are closed so the pull gesture does not stay
                // open.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    mPageNum++;
                    getGoodsRequest();
                }

            }
        });
        gridScreen.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mClassfyAdapter.current_position = position;
                mClassfyAdapter.notifyDataSetChanged();
                // Tapping the third grid item (position 2) sends sortType 3; the untapped state
                // sends 0.
                sortType = position + 1;
                mPageNum = 1;
                getGoodsRequest();
            }
        });
        mAdapter.setListener(new SelectGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Goods whose isOnsale is 0 only show a message and never open the detail screen.
                if (mData.get(position).getIsOnsale() == 0) {
                    showMessage(getString(R.string.goods_has_xiajia));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("itemId", mData.get(position).getId());
                bundle.putLong("anchorId", anchorId);
                startActivity(bundle, MallGoodsDetailActivity.class);
            }
        });
    }

    //popuwindow  界面初始化  一级分类
    private void initFirstPopuList() {
        // Builds the first-level popup once; its list shares mFirstData with goodsCatagoryRequest,
        // which fills it later.
        View typeView = LayoutInflater.from(context).inflate(R.layout.popu_screen_window, null);
        firstList = (ListView) typeView.findViewById(R.id.listview);
        mFirstPopuAdapter = new PopupFirstAdapter(context, mFirstData);
        firstList.setAdapter(mFirstPopuAdapter);
        firstWindow = new PopupWindow(typeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        // Some platform versions only let a focusable popup close on an outside touch when a
        // background drawable is set.
        firstWindow.setBackgroundDrawable(new BitmapDrawable());
        typeView.measure(0, 0);
        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A first-level pick sets parentId, clears cateId, fetches page 1, then rebuilds
                // the second-level list as a placeholder plus the picked category's children, with
                // the placeholder highlighted to match the cleared cateId.
                mFirstPopuAdapter.currentPosition = position;
                mFirstPopuAdapter.notifyDataSetChanged();
                firstWindow.dismiss();
                filtrate = position;
                mPageNum = 1;
                tvDefaultSort.setText(mFirstData.get(position).getCategoryName());
                parentId = StringUtil.toString(Integer.valueOf(mFirstData.get(position).getCategoryId()));
                cateId = null;
                // The request reads only parentId and cateId, both already set above, so
                // rebuilding the second list afterwards does not change what is fetched.
                getGoodsRequest();
                mSecondData.clear();
                mSecondPopuAdapter.currentPosition = 0;
                tvTvNewGoods.setText(getString(R.string.second_fenlei));
                mSecondData.add(new GoodsCatagoryDto.ChildCategoriesBean(getString(R.string.second_fenlei)));
                // Position 0 is the prepended entry from goodsCatagoryRequest, so it gets only the
                // placeholder and no children.
                if (position != 0) {
                    mSecondData.addAll(mFirstData.get(position).getChildCategories());
                }
                mSecondPopuAdapter.notifyDataSetChanged();
            }
        });
    }

    //popuwindow  界面初始化  二级分类
    private void initSecondPopuList() {
        // Builds the second-level popup; it starts empty and is filled only by a first-level pick.
        View typeView = LayoutInflater.from(context).inflate(R.layout.popu_screen_window2, null);
        secondList = (ListView) typeView.findViewById(R.id.listview);
        mSecondPopuAdapter = new PopupSecondAdapter(context, mSecondData);
        secondList.setAdapter(mSecondPopuAdapter);
        secondWindow = new PopupWindow(typeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                true);
        secondWindow.setBackgroundDrawable(new BitmapDrawable());
        typeView.measure(0, 0);
        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSecondPopuAdapter.currentPosition = position;
                mSecondPopuAdapter.notifyDataSetChanged();
                secondWindow.dismiss();
                tvTvNewGoods.setText(mSecondData.get(position).getCategoryName());
                // Position 0 is the placeholder, which clears the second-level filter while the
                // first-level parentId stays in force.
                if (position == 0) {
                    cateId = null;
                } else {
                    cateId = StringUtil.toString(Integer.valueOf(mSecondData.get(position).getCategoryId()));
                }
                mPageNum = 1;
                getGoodsRequest();

            }
        });
    }

    /**
     * Highlights the tapped tab in #620F26 with the red arrow, greys the other tab with the plain
     * arrow, and drops the matching popup below the divider; the close icon finishes the screen.
     */
    @OnClick({R.id.ll_default_sort, R.id.iv_close, R.id.ll_new_goods})
    public void onViewClicked(View view) {
        Drawable up;
        Drawable  down;
        switch (view.getId()) {
            case R.id.ll_default_sort:
                tvDefaultSort.setTextColor(Color.parseColor("#620F26"));
                up = context.getResources().getDrawable(R.mipmap.user_icon_down_r);
                // setCompoundDrawables draws nothing for a drawable without bounds, so each icon
                // gets its intrinsic size first.
                up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                tvDefaultSort.setCompoundDrawables(null, null, up, null);
                tvTvNewGoods.setTextColor(Color.parseColor("#b8b8b8"));
                down = context.getResources().getDrawable(R.mipmap.user_icon_down);
                down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                tvTvNewGoods.setCompoundDrawables(null, null, down, null);
                firstWindow.showAsDropDown(divider);
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.ll_new_goods:
                up = context.getResources().getDrawable(R.mipmap.user_icon_down_r);
                up.setBounds(0, 0, up.getMinimumWidth(), up.getMinimumHeight());
                down = context.getResources().getDrawable(R.mipmap.user_icon_down);
                down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                tvDefaultSort.setTextColor(Color.parseColor("#b8b8b8"));
                tvDefaultSort.setCompoundDrawables(null, null, down, null);
                tvTvNewGoods.setTextColor(Color.parseColor("#620F26"));
                tvTvNewGoods.setCompoundDrawables(null, null, up, null);
                secondWindow.showAsDropDown(divider);
                break;
        }
    }

    /**
     * Closes both refresh indicators after every response; any size other than 0, including the -1
     * from a failure, clears isNoMoreData.
     */
    private void onLoad(int size) {
        if (refLayout != null) {
            refLayout.finishRefresh();
            refLayout.finishLoadMore();
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }

}
