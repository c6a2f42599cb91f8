/*
 * Shows a shop's goods in a paged grid, lets the user narrow them with a two-level category
 * drop-down and tick items, then submits the ticked ids. init builds both popups and the grid
 * adapter, then asks for the first goods page and the category tree. The filter fields parentId
 * and cateId and the page counter mPageNum are shared state that getGoodsRequest reads on every
 * call. Each refresh, reload or filter change sets mPageNum to 1 first, so a successful reply
 * replaces the grid instead of appending to it. The second-level list stays empty until an entry
 * in the first popup is picked, because it is rebuilt from that entry's children.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsCatagoryDto;
import cn.melbelia.kozhibo.tiaotiaoDto.MyShopGoodsListDto;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.PopupFirstAdapter;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.PopupSecondAdapter;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.SelectGoodsAdapter;
import cn.melbelia.kozhibo.util.EventBusConst;
import cn.melbelia.kozhibo.util.ListUtil;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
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

import org.greenrobot.eventbus.EventBus;

public class SelectGoodsActivity extends BaseActivity {


    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.gridview)
    GridView gridview;

    @BindView(R.id.ll_default_sort)
    LinearLayout llDefaultSort;

    @BindView(R.id.ll_new_goods)
    LinearLayout llNewGoods;

    @BindView(R.id.tv_default_sort)
    TextView tvDefaultSort;

    @BindView(R.id.tv_tv_new_goods)
    TextView tvTvNewGoods;

    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.tv_count)
    TextView tvCount;

    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @BindView(R.id.ref_layout)
    SmartRefreshLayout mRefLayout;

    @BindView(R.id.tipLayout)
    TipLayout tipLayout;

    private SelectGoodsAdapter mAdapter;
    /**
     * Backing list shared with the grid adapter. It is cleared only when page 1 succeeds and
     * appended to otherwise. Each item's check flag is the only record of what the user has
     * selected.
     */
    private List<MyShopGoodsListDto> mData = new ArrayList<>();
    /**
     * One-based page index. Load-more raises it before the request, and a failed request lowers it
     * again.
     */
    private int mPageNum = 1;
    /**
     * Set by onLoad when a page comes back empty; while true, load-more sends no request.
     */
    private boolean isNoMoreData;
    private MineApi mMineApi;

    private PopupFirstAdapter mFirstPopuAdapter;
    private PopupSecondAdapter mSecondPopuAdapter;
    private ListView firstList, secondList;
    /**
     * Index 0 holds a placeholder built from a string resource, followed by the server's
     * categories, so list positions match the first popup's rows.
     */
    private List<GoodsCatagoryDto> mFirstData = new ArrayList<>();
    /**
     * Index 0 is likewise a placeholder, and position 0 in the second popup means no child filter.
     */
    private List<GoodsCatagoryDto.ChildCategoriesBean> mSecondData = new ArrayList<>();
    private String shopId;
    /**
     * When null, the field is left out of the goods request; parentId is also left out when it
     * equals "0".
     */
    private String cateId, parentId;

    private int filtrate = 0;
    private PopupWindow firstWindow;
    private PopupWindow secondWindow;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Sent as shopId with every goods request.
        shopId = bundle.getString("shopId");
    }

    public SelectGoodsActivity() {
        // The API is created at construction, so it already exists when init fires the first
        // requests.
        mMineApi = Http.http.createApi(MineApi.class);
    }


    @Override
    protected int getViewId() {
        return R.layout.activity_chu_select_goods;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Order matters: both popups and their adapters must exist before goodsCatagoryRequest
        // succeeds, because its callback calls notifyDataSetChanged on mFirstPopuAdapter.
        setToolbar(titleToolbar, getString(R.string.add_goods));
        initFirstPopuList();
        initSecondPopuList();
        mAdapter = new SelectGoodsAdapter(context, mData);
        gridview.setAdapter(mAdapter);
        getGoodsRequest();
        goodsCatagoryRequest();
    }

    /**
     * Fetches the category tree once from init. The placeholder is prepended before the server
     * list. A null response or a failure leaves the first popup empty.
     */
    private void goodsCatagoryRequest() {
        mMineApi.goodsCatagory()
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<GoodsCatagoryDto>>() {
                    @Override
                    public void success(List<GoodsCatagoryDto> response) {
                        if (response != null) {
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
     * Builds the query from the current filter and page. For example, after picking a first-level
     * entry whose id is 5, parentId is "5" and cateId is null, so the request sends parentId=5,
     * pageNumber=1, pageSize=10 and the fixed type, viewType and shopId values.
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
        mMineApi.getGoods(params)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<MyShopGoodsListDto>>() {
                    @Override
                    public void success(List<MyShopGoodsListDto> response) {
                        context.dismissLoadingDialog();
                        if (response != null) {
                            // Page 1 replaces the list, so any earlier ticks are dropped and the
                            // count label goes back to zero.
                            if (mPageNum == 1) {
                                mData.clear();
                                tvCount.setText(R.string.has_select_0);
                            }
                            mData.addAll(response);
                            // The empty view is tested against the whole list, so an empty later
                            // page keeps the content already shown.
                            if (mData.size() == 0) {
                                tipLayout.showEmpty();
                            } else {
                                tipLayout.showContent();
                            }
                            mAdapter.notifyDataSetChanged();
                            // A zero-length page marks the end of the data for load-more.
                            onLoad(response.size());
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        context.showToast(message);
                        tipLayout.showNetError();
                        // Rolling the page back means the next load-more asks for the same page
                        // again. onLoad(-1) clears isNoMoreData because -1 is not 0.
                        if (mPageNum > 1) {
                            mPageNum--;
                        }
                        onLoad(-1);
                    }
                });
    }

    @Override
    protected void initListener() {
        tipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                // Reload starts over from page 1 with the current filters.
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
                // At the end of the data, both indicators are finished here because no request
                // will finish them.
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
        //点击事件
        mAdapter.setListener(new SelectGoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Toggles the tapped item, then recounts every loaded item rather than keeping a
                // running total. The label therefore stays correct after page-1 reloads clear the
                // list.
                mData.get(position).setCheck(!mData.get(position).isCheck());
                mAdapter.notifyDataSetChanged();
                //判断有几个已选按钮
                int count = 0;
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isCheck()) {
                        count++;
                    }
                }
                tvCount.setText(getString(R.string.yixuan) + count + getString(R.string.ge));
            }
        });
    }

    /**
     * A size of 0 sets the end-of-data flag. Any other value, including the -1 sent on failure,
     * clears it. The null check skips everything when the refresh layout is not bound.
     */
    private void onLoad(int size) {
        if (mRefLayout != null) {
            mRefLayout.finishRefresh();
            mRefLayout.finishLoadMore();
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }


    /**
     * Each sort header colours itself and shows the red arrow, greys the other header with the
     * plain arrow, and opens its own popup under the divider. Confirm submits the ticked goods.
     */
    @OnClick({R.id.ll_default_sort, R.id.ll_new_goods, R.id.btn_confirm})
    public void onViewClicked(View view) {
        Drawable drawable_up;
        Drawable drawable_down;
        switch (view.getId()) {
            case R.id.ll_default_sort:

                tvDefaultSort.setTextColor(Color.parseColor("#620F26"));

                drawable_up = context.getResources().getDrawable(R.mipmap.user_icon_down_r);
                // setCompoundDrawables draws nothing unless bounds are set, so the bounds come
                // from the drawable's own minimum size.
                drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
                tvDefaultSort.setCompoundDrawables(null, null, drawable_up, null);
                tvTvNewGoods.setTextColor(Color.parseColor("#b8b8b8"));
                drawable_down = context.getResources().getDrawable(R.mipmap.user_icon_down);
                drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(), drawable_down.getMinimumHeight());
                tvTvNewGoods.setCompoundDrawables(null, null, drawable_down, null);

                firstWindow.showAsDropDown(divider);

                break;

            case R.id.ll_new_goods:
                drawable_up = context.getResources().getDrawable(R.mipmap.user_icon_down_r);
                drawable_up.setBounds(0, 0, drawable_up.getMinimumWidth(), drawable_up.getMinimumHeight());
                drawable_down = context.getResources().getDrawable(R.mipmap.user_icon_down);
                drawable_down.setBounds(0, 0, drawable_down.getMinimumWidth(), drawable_down.getMinimumHeight());

                tvDefaultSort.setTextColor(Color.parseColor("#b8b8b8"));
                tvDefaultSort.setCompoundDrawables(null, null, drawable_down, null);
                tvTvNewGoods.setTextColor(Color.parseColor("#620F26"));
                tvTvNewGoods.setCompoundDrawables(null, null, drawable_up, null);
                secondWindow.showAsDropDown(divider);

                break;

            case R.id.btn_confirm:
                // Collects ids only from loaded items whose check flag is set; items on pages not
                // yet fetched cannot be ticked.
                List<String> gooodsList = new ArrayList<>();
                for (int i = 0; i < mData.size(); i++) {
                    if (mData.get(i).isCheck()) {
                        gooodsList.add(mData.get(i).getId());
                    }
                }

                // With nothing ticked, a message is shown and no request is sent.
                if (gooodsList.size() == 0) {
                    showMessage(getString(R.string.no_select_goods));
                    return;
                }

                //添加单品
                showLoadingDialog();
                // The ids are sent as one string built by ListUtil.listToString.
                mMineApi.addgoods(ListUtil.listToString(gooodsList))
                        .compose(applySchedulers())
                        .subscribe(new RequestCallBack<EmptyDto>() {
                            @Override
                            public void success(EmptyDto response) {
                                dismissLoadingDialog();
                                showMessage(getString(R.string.add_success));
                                // The event is posted before finish so that listeners elsewhere
                                // can react to the added goods.
                                EventBus.getDefault().post(new MessageEvent(EventBusConst.ADD_CHUCHAUNG_GOODS));
                                finish();
                            }

                            @Override
                            public void fail(int errCode, String message) {
                                dismissLoadingDialog();
                                // On failure the screen stays open with the ticks intact, so the
                                // user can try again.
                                ToastUtils.showToast(context,errCode,message);
                            }
                        });
                break;
        }
    }

    /**
     * Builds the first-level popup over mFirstData. It is full width and focusable, and its
     * adapter must exist before the category request returns.
     */
    private void initFirstPopuList() {
        View typeView = LayoutInflater.from(context).inflate(R.layout.popu_screen_window, null);
        firstList = (ListView) typeView.findViewById(R.id.listview);
        mFirstPopuAdapter = new PopupFirstAdapter(context, mFirstData);
        firstList.setAdapter(mFirstPopuAdapter);

        firstWindow = new PopupWindow(typeView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        //设置背景
        firstWindow.setBackgroundDrawable(new BitmapDrawable());

        //测量弹窗内容
        typeView.measure(0, 0);

        firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter's currentPosition is set before notifyDataSetChanged so that the
                // picked row is redrawn as selected.
                mFirstPopuAdapter.currentPosition = position;
                mFirstPopuAdapter.notifyDataSetChanged();
                firstWindow.dismiss();
                filtrate = position;
                mPageNum = 1;
                tvDefaultSort.setText(mFirstData.get(position).getCategoryName());

                // Choosing a parent clears any child filter, so the request filters by parent
                // only.
                parentId = StringUtil.toString(mFirstData.get(position).getCategoryId());
                cateId = null;

                // The request is asynchronous, so rebuilding the second list after this call does
                // not affect its parameters.
                getGoodsRequest();
                mSecondData.clear();
                // Resets the second popup and its header to the placeholder, since the old
                // children no longer apply.
                mSecondPopuAdapter.currentPosition = 0;
                tvTvNewGoods.setText(getString(R.string.second_fenlei));
                mSecondData.add(new GoodsCatagoryDto.ChildCategoriesBean(getString(R.string.second_fenlei)));
                // Position 0 is the placeholder and has no children, so the second popup then
                // holds only its own placeholder.
                if (position != 0) {
                    mSecondData.addAll(mFirstData.get(position).getChildCategories());
                }
                mSecondPopuAdapter.notifyDataSetChanged();

            }
        });


    }

    /**
     * Builds the second-level popup over mSecondData, the same way as the first. Its contents
     * change only when a first-level entry is picked.
     */
    private void initSecondPopuList() {
        View typeView = LayoutInflater.from(context).inflate(R.layout.popu_screen_window2, null);
        secondList = (ListView) typeView.findViewById(R.id.listview);
        mSecondPopuAdapter = new PopupSecondAdapter(context, mSecondData);
        secondList.setAdapter(mSecondPopuAdapter);
        secondWindow = new PopupWindow(typeView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        //设置背景
        secondWindow.setBackgroundDrawable(new BitmapDrawable());

        //测量弹窗内容
        typeView.measure(0, 0);


        secondList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mSecondPopuAdapter.currentPosition = position;
                mSecondPopuAdapter.notifyDataSetChanged();
                secondWindow.dismiss();
                tvTvNewGoods.setText(mSecondData.get(position).getCategoryName());
                // The placeholder row removes the child filter and leaves parentId as it was, so
                // only the parent filter applies.
                if (position == 0) {
                    cateId = null;
                } else {
                    cateId = StringUtil.toString(mSecondData.get(position).getCategoryId());
                }

                // The page is reset so that the filtered result replaces the grid instead of being
                // appended to it.
                mPageNum = 1;

                getGoodsRequest();
            }
        });


    }
}
