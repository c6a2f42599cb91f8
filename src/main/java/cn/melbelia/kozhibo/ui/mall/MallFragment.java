/*
 * Shows a paged two-column grid of goods below an image banner and a category picture, with entry
 * points for search, the cart and categories. init sizes the banner and starts the banner,
 * category-picture and first goods requests. The refresh, load-more and reload listeners reuse the
 * same request methods. The goods requests share pageNumber, mDatas and isNoMoreData: page 1
 * replaces the list and later pages append to it. onLoad uses the last page size to decide whether
 * the next load-more gesture only shows a message or sends a request. Every resume refreshes the
 * cart badge when the stored login flag is set.
 */
package cn.melbelia.kozhibo.ui.mall;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.HotApi;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.BannerDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ListNumDto;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import cn.melbelia.kozhibo.ui.mall.adapter.MallAdapter;
import cn.melbelia.kozhibo.widget.MyBannerLayout;
import cn.melbelia.kozhibo.widget.MySmartRefreshLayout;

import com.library.activity.BasicFragment;
import com.library.activity.WebViewActivity;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.utils.GlideUtil;
import com.library.widget.ProgressActivity;
import com.library.widget.SelectableRoundedImageView;
import com.library.widget.TipLayout;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class MallFragment extends BasicFragment {
    @BindView(R.id.hot_iv_right)
    ImageView hotIvRight;
    @BindView(R.id.hot_ll_search)
    LinearLayout hotLlSearch;
    @BindView(R.id.iv_classfy)
    SelectableRoundedImageView ivClassfy;
    @BindView(R.id.common_rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.common_progress)
    ProgressActivity commonProgress;
    @BindView(R.id.home_scrollview)
    ScrollView homeScrollview;
    @BindView(R.id.common_refresh)
    MySmartRefreshLayout commonRefresh;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    @BindView(R.id.banner_layout)
    MyBannerLayout bannerLayout;
    @BindView(R.id.mall_rl_category)
    RelativeLayout mallRlCategory;
    @BindView(R.id.tv_cart_num)
    TextView tvCartNum;

    /**
     * 1-based page index. Reload and pull-to-refresh reset it to 1, load-more increments it, and a
     * failed request rolls the increment back.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private MallAdapter mAdapter;
    /**
     * The adapter is built on this same list, so clearing or appending here and then calling
     * notifyDataSetChanged is how the grid changes.
     */
    private ArrayList<GoodsDto> mDatas = new ArrayList<>();
    private ArrayList<String> mBannerList = new ArrayList<>();
    /**
     * 是否已无更多数据
     */
    private boolean isNoMoreData;
    private MallApi mallApi = Http.http.createApi(MallApi.class);//商品类的api
    private HotApi hotApi = Http.http.createApi(HotApi.class);//首页热门的api


    @Override
    protected int getViewId() {
        return R.layout.fragment_mall;
    }


    @Override
    protected void init() {
        // Together with making the grid unfocusable, this keeps the screen at the top with the
        // banner visible, instead of letting the grid take focus and pull the scroll view down.
        homeScrollview.smoothScrollTo(0, 0);
        mRecyclerView.setFocusable(false);
        mAdapter = new MallAdapter(context, mDatas);
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(manager);
        // The grid sits inside the outer ScrollView, so it scrolls as part of the page rather than
        // on its own.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(mAdapter);

        // The banner fills the screen width at 0.5625 of that width, i.e. 9:16. For example, 1080
        // px gives 1080 × 0.5625 = 607.5, which the int cast truncates to 607 px.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) bannerLayout.getLayoutParams();
        linearParams.width = context.screenWidth;
        double height = 0.5625;
        linearParams.height = (int) ((context.screenWidth) * height);
        bannerLayout.setLayoutParams(linearParams);
        getBannerList();
        productClassifyPicture();

        // The loading dialog is shown only for this first load; both callbacks of initData dismiss
        // it.
        context.showLoadingDialog();
        initData();

    }


    @Override
    protected void initListener() {
        tipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                // A retry after the error view restarts from the first page, so success replaces
                // the list rather than appending to it.
                pageNumber = 1;
                initData();
            }
        });
        commonRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                // Pull-to-refresh reloads the banner and the first goods page, but not the
                // category picture.
                getBannerList();
                initData();
            }
        });
        commonRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The indicators are finished here because no request runs that would later call
                // onLoad to stop them.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    pageNumber++;
                    initData();
                }
            }
        });
        mAdapter.setOnItemClickInteractor(new MallAdapter.OnItemClickInteractor() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle bundle = new Bundle();
                // The position indexes mDatas directly, which is valid because the adapter
                // displays that same list.
                bundle.putString("itemId", mDatas.get(position).getItemId());
                startActivity(bundle, MallGoodsDetailActivity.class);
            }
        });
    }

    private void initData() {
        // Requests page pageNumber with pageSize items. A null response only dismisses the dialog:
        // the list, the tip layout and the refresh indicators are left as they were, and onLoad is
        // not called.
        mallApi.indexCityList(pageNumber, pageSize).enqueue(new CallBack<List<GoodsDto>>() {
            @Override
            public void success(List<GoodsDto> response) {
                context.dismissLoadingDialog();
                if (response != null) {
                    // Page 1 clears first, so a refresh or reload replaces old items instead of
                    // duplicating them.
                    if (pageNumber == 1) {
                        mDatas.clear();
                    }
                    mDatas.addAll(response);
                    mAdapter.notifyDataSetChanged();
                    // tipLayout becomes null when the view bindings are cleared, so a response
                    // arriving after that skips the empty/content switch.
                    if (tipLayout != null) {
                        if (mDatas.size() == 0) {
                            tipLayout.showEmpty();
                        } else {
                            tipLayout.showContent();
                        }
                    }
                    // Only an empty page marks the end. A short page, such as 4 of 10, still
                    // allows one more load-more, which then returns 0 and sets isNoMoreData.
                    onLoad(response.size());
                }
            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                if (tipLayout != null) {
                    tipLayout.showNetError();
                }
                // Undoing the increment makes the next load-more ask for the same page again. Page
                // 1 is never lowered.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                showMessage(message);
                // -1 is not 0, so a failure clears isNoMoreData and lets the user try to load more
                // again.
                onLoad(-1);
            }
        });
    }

    /**
     * 获取banner图片
     */
    private void getBannerList() {
        // Image URLs are collected in response order, so a banner position matches the response
        // index used by the click listener below.
        hotApi.banner(2).enqueue(new CallBack<List<BannerDto>>() {
            @Override
            public void success(List<BannerDto> response) {
                if (response != null && bannerLayout != null) {
                    mBannerList.clear();
                    for (int i = 0; i < response.size(); i++) {
                        mBannerList.add(response.get(i).getImage());
                    }
                    bannerLayout.setViewUrls(mBannerList);
                    bannerLayout.setOnBannerItemClickListener(new MyBannerLayout.OnBannerItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // adForm chooses the action: 1 opens the descript text in the web
                            // view, 2 opens url, 3 opens goods detail with itemId, and any other
                            // value does nothing.
                            switch (response.get(position).getAdForm()) {
                                case 1:
                                    //html
                                    WebViewActivity.open(context, response.get(position).getTitle(), response.get(position).getDescript());
                                    break;
                                case 2:
                                    //网页
                                    WebViewActivity.open(context, response.get(position).getTitle(), response.get(position).getUrl());
                                    break;
                                case 3:
                                    //商品详情
                                    Bundle bundle = new Bundle();
                                    bundle.putString("itemId", response.get(position).getItemId());
                                    startActivity(bundle, MallGoodsDetailActivity.class);
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }

            // On failure the previously shown banner images stay in place.
            @Override
            public void fail(int code, String message) {

            }
        });
    }

    /**
     * 获取商品分类的背景图
     */
    private void productClassifyPicture() {
        mallApi.productClassifyPicture().enqueue(new CallBack<String>() {
            @Override
            public void success(String response) {
                // The response is treated as an image address and loaded into the category
                // background. On failure the image is left unchanged.
                GlideUtil.loadPicture(response, ivClassfy);
            }

            @Override
            public void fail(int code, String message) {
            }
        });
    }

    /**
     * 加载更多完毕
     */
    private void onLoad(int size) {
        // After the bindings are cleared this does nothing, including leaving isNoMoreData
        // unchanged.
        if (commonRefresh != null) {
            commonRefresh.finishRefresh();
            commonRefresh.finishLoadMore();
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }


    /**
     * Search opens without a login check. The cart requires the stored has_login flag and
     * otherwise opens the login screen. Category opens with isSaleShop set to 1.
     */
    @OnClick({R.id.hot_ll_search, R.id.hot_iv_right, R.id.mall_rl_category})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.hot_ll_search:
                //搜索
                startActivity(null, SearchMallActivity.class);
                break;
            case R.id.hot_iv_right:
                //购物车
                if (!Hawk.get("has_login", false)) {
                    startActivity(null, LoginActivity.class);
                } else {
                    startActivity(null, ShoppingCartActivity.class);
                }
                break;
            case R.id.mall_rl_category:
                //点击分类
                Bundle bundle = new Bundle();
                bundle.putInt("isSaleShop", 1);
                startActivity(bundle, GoodsClassfyActivity.class);
                break;
            default:
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume, so the badge follows logins and logouts that happen on other
        // screens.
        if (Hawk.get("has_login", false)) {
            listnum();
        } else {
            tvCartNum.setVisibility(View.GONE);
        }
    }

    /**
     * 查询各角标数量
     */
    private void listnum() {
        MineApi service = Http.http.createApi(MineApi.class);
        service.listnum().enqueue(new CallBack<ListNumDto>() {
            @Override
            public void success(ListNumDto response) {
                if (tvCartNum == null) {
                    return;
                }
                // Counts above 99 are capped: 150 shows "99+", while 99 shows "99". A count of 0
                // hides the badge.
                tvCartNum.setText((response.getCart() > 99) ? "99+" : String.valueOf(response.getCart()));
                tvCartNum.setVisibility((response.getCart() == 0) ? View.GONE : View.VISIBLE);
            }

            @Override
            public void fail(int code, String message) {
                // A failed count query hides the badge rather than keeping a stale number.
                if (tvCartNum != null) {
                    tvCartNum.setVisibility(View.GONE);
                }
            }
        });
    }
}
