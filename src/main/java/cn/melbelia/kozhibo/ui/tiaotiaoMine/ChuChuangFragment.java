/*
 * Shows RecommendDto items from HotApi.recommend2 in a two-column grid, loaded page by page with
 * pull-to-refresh and load-more. The datas list is read by the adapter, the item-click handler,
 * the check-all toggle and the delete flow. pageNumber and isNoMoreData drive paging: reload,
 * refresh, the add/delete events and a successful delete reset to page 1, load-more increments,
 * and a failure steps back. Delete collects the ids of checked items, sends them in one
 * MineApi.delgoods call, and then reloads from page 1.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.PersonlInfoDto;
import cn.melbelia.kozhibo.tiaotiaoApi.HotApi;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.tiaotiaoDto.RecommendDto;
import cn.melbelia.kozhibo.ui.mall.MallGoodsDetailActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.ChuChuangAdapter;
import cn.melbelia.kozhibo.util.EventBusConst;
import cn.melbelia.kozhibo.util.ListUtil;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseFragment;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;
import com.library.widget.TipLayout;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ChuChuangFragment extends BaseFragment {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tiplayout)
    TipLayout tiplayout;
    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    Unbinder unbinder1;
    @BindView(R.id.refreshlayout)
    SmartRefreshLayout refreshlayout;
    Unbinder unbinder2;
    Unbinder unbinder3;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.right_btn)
    Button rightBtn;
    /**
     * 1-based page index sent with every request; pageSize stays at 10 items per page.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Holds every page loaded so far; page 1 replaces its contents and later pages are appended.
     */
    private List<RecommendDto> datas = new ArrayList<>();
    private ChuChuangAdapter adapter;
    /**
     * Set by onLoad: true after a page came back with zero items, so the next load-more only
     * closes the spinner and sends no request.
     */
    private boolean isNoMoreData;
    private MineApi mineApi = Http.http.createApi(MineApi.class);

    @Override
    protected int getViewId() {
        return R.layout.fragment_chuchuang;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.my_chuchuang));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.manager);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        initData();
    }

    private void initData() {
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        adapter = new ChuChuangAdapter(datas);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // The adapter must exist before initListener calls setListener on it; the first page
        // request starts here.
        recommend();
    }

    private void recommend() {
        Http.http.createApi(HotApi.class)
                .recommend2(pageNumber, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallBack<List<RecommendDto>>() {
                    @Override
                    public void success(List<RecommendDto> response) {
                        // Example: page 1 returns 10 items, so datas holds 10; load-more fetches
                        // page 2 with 4 items, so datas holds 14.
                        if (pageNumber == 1) {
                            datas.clear();
                        }
                        datas.addAll(response);
                        adapter.notifyDataSetChanged();
                        // The empty view depends on the whole list, so an empty later page leaves
                        // earlier items visible.
                        if (datas.size() == 0) {
                            tiplayout.showEmpty();
                        } else {
                            tiplayout.showContent();
                        }
                        // Passes this page's own size, so only an empty page (0) ends paging; a
                        // short page such as 4 of 10 still allows another load-more.
                        onLoad(response.size());
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        Toast.makeText(context, errStr, Toast.LENGTH_SHORT).show();
                        // A failed load-more steps the page number back so a retry asks for the same page.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        // -1 is non-zero, so isNoMoreData becomes false and load-more can retry
                        // the same page.
                        onLoad(-1);
                        tiplayout.showNetError();
                    }
                });
    }

    @Override
    protected void initListener() {
        tiplayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                // Reload and refresh both restart at page 1, so the success path clears datas
                // before adding.
                pageNumber = 1;
                recommend();
            }
        });
        refreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                recommend();
            }
        });
        refreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // At the end of the data, both indicators are finished so the load-more spinner
                // does not stay open.
                if (isNoMoreData) {
                    context.showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    // Incremented before the request; the fail callback steps it back.
                    pageNumber++;
                    recommend();
                }
            }
        });
        adapter.setListener(new ChuChuangAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // The tapped item's id is passed as a string under "itemId".
                bundle.putString("itemId", StringUtil.toString(datas.get(position).getId()));
                context.startActivity(bundle, MallGoodsDetailActivity.class);
            }
        });
    }

    /**
     * Stops both refresh indicators and records whether the last page was empty; the null check
     * skips all of it when refreshlayout is not set.
     */
    private void onLoad(int size) {
        if (refreshlayout != null) {
            refreshlayout.finishRefresh();
            refreshlayout.finishLoadMore();
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }

    @Override
    public boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComing(MessageEvent event) {
        super.onEventComing(event);
        switch (event.getEventCode()) {
            // Adding and deleting goods both reload the list from page 1.
            case EventBusConst.ADD_CHUCHAUNG_GOODS:
                pageNumber = 1;
                recommend();
                break;
            case EventBusConst.DELETE_CHUCHAUNG_GOODS:
                pageNumber = 1;
                recommend();
                break;
        }
    }

    @OnClick({R.id.ll_check, R.id.iv_add, R.id.btn_delete, R.id.right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_check:
                // Toggle: uncheck all if every item is checked, otherwise check all
                int count = 0;
                for (int q = 0; q < datas.size(); q++) {
                    if (datas.get(q).isCheck()) {
                        count++;
                    }
                }
                // Example: 3 items with 3 checked uncheck all; with 2 checked, all are checked. An
                // empty list gives 0 == 0 and takes the uncheck branch, which resets the icon.
                if (count == datas.size()) {
                    LogUtil.e("fdadsf", "选中");

                    ivCheck.setImageResource(R.mipmap.common_icon_default);

                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setCheck(false);
                    }
                } else {
                    ivCheck.setImageResource(R.mipmap.common_icon_selected);
                    for (int i = 0; i < datas.size(); i++) {
                        datas.get(i).setCheck(true);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.iv_add:
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                // Passes type 1 and the current user's id, read from the user info cached in Hawk
                // under "userinfo" and cast to PersonlInfoDto.
                bundle.putString("uid", StringUtil.toString(((PersonlInfoDto) Hawk.get("userinfo")).getId()));
                startActivity(bundle, MyMerchantsActivity.class);
                break;
            case R.id.btn_delete:
                // Only checked items are sent; each id is turned into a string.
                List<String> goodsList = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).isCheck()) {
                        goodsList.add(datas.get(i).getId() + "");
                    }
                }
                // If nothing is checked, a message is shown and no request is sent.
                if (goodsList.size() == 0) {
                    context.showMessage(getString(R.string.no_select_goods));
                    return;
                }
                context.showLoadingDialog();
                // All selected ids go in one request, as a single string built by
                // ListUtil.listToString.
                mineApi.delgoods(ListUtil.listToString(goodsList))
                        .compose(applySchedulers())
                        .subscribe(new RequestCallBack<EmptyDto>() {
                            @Override
                            public void success(EmptyDto response) {
                                context.dismissLoadingDialog();
                                context.showMessage(getString(R.string.delete_success));
                                // After a delete, the check-all icon resets and page 1 reloads,
                                // replacing datas, so the removed items drop out.
                                pageNumber = 1;
                                ivCheck.setImageResource(R.mipmap.common_icon_default);
                                recommend();
                            }

                            @Override
                            public void fail(int errCode, String message) {
                                context.dismissLoadingDialog();
                                ToastUtils.showToast(context, errCode, message);
                            }
                        });
                break;
            case R.id.right_btn:
                // Opens the management screen with no extras.
                startActivity(null, ManagerChuChuangActivity.class);
                break;
        }
    }

}
