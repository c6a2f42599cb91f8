/*
 * Lists goods from the paged recommend2 call in a two-column grid in edit mode, lets the user tick
 * items one by one or all at once, and deletes the ticked ones. recommend fills datas for
 * pageNumber: page 1 replaces the items and later pages append. onLoad then closes the refresh
 * indicators and sets isNoMoreData. The tick state lives on each RecommendDto, and the select-all
 * icon is updated from it when items are ticked. After a successful delete the activity posts an
 * event and reloads from page 1.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.HotApi;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.tiaotiaoDto.RecommendDto;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.ChuChuangAdapter;
import cn.melbelia.kozhibo.util.EventBusConst;
import cn.melbelia.kozhibo.util.ListUtil;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.LogUtil;
import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的出窗
 */

public class ManagerChuChuangActivity extends BaseActivity {


    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Created in initData with edit mode on, before recommend runs.
     */
    private ChuChuangAdapter adapter;
    /**
     * 1-based page index; load-more increments it, and a failed load rolls it back.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Shared with the adapter and only changed in place, so notifyDataSetChanged shows every
     * change.
     */
    private List<RecommendDto> datas = new ArrayList<>();
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    @BindView(R.id.iv_check)
    ImageView ivCheck;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.btn_delete)
    Button btnDelete;
    @BindView(R.id.rl_delete)
    RelativeLayout rlDelete;
    /**
     * Client for the delete call; the list itself comes from HotApi.
     */
    private MineApi mineApi = Http.http.createApi(MineApi.class);

    @Override
    protected void onGetBundle(Bundle bundle) {

    }


    @Override
    protected int getViewId() {
        return R.layout.activity_chuchuang_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        setToolbar(titleToolbar, getString(R.string.my_chuchuang));
        initData();
    }

    private void initData() {
        // Two columns per row, scrolling vertically.
        GridLayoutManager manager = new GridLayoutManager(context, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);
        adapter = new ChuChuangAdapter(datas);
        adapter.isEdit = true;
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        recommend();
    }

    private void recommend() {
        // Fetches pageSize items for pageNumber on an IO thread and handles the result on the main
        // thread. Unlike the delete call, it shows no loading dialog.
        Http.http.createApi(HotApi.class).recommend2(pageNumber, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallBack<List<RecommendDto>>() {
                    @Override
                    public void success(List<RecommendDto> response) {

                        // Page 1 replaces the current items, so the old items and their ticks are
                        // discarded.
                        if (pageNumber == 1) {
                            datas.clear();
                        }
                        datas.addAll(response);

                        adapter.notifyDataSetChanged();
                        if (datas.size() == 0) {
                            tipLayout.showEmpty();
                        } else {
                            tipLayout.showContent();
                        }
                        onLoad(response.size());
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        Toast.makeText(context, errStr, Toast.LENGTH_SHORT).show();
                        // Undoes the load-more increment so a retry asks for the same page; for
                        // example, a failed page 2 goes back to 1. The error view is shown
                        // whatever the page.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        onLoad(-1);
                        tipLayout.showNetError();
                    }
                });
    }

    /**
     * True after a page comes back empty; load-more then stops asking for pages.
     */
    private boolean isNoMoreData;

    @Override
    protected void initListener() {
        // The error view's reload button restarts from page 1.
        tipLayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                pageNumber = 1;
                recommend();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                recommend();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    // The indicators are finished here because no request follows that would call
                    // onLoad.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                pageNumber++;
                recommend();

            }
        });
        adapter.setListener(new ChuChuangAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each tap flips that item's tick, then counts the ticks to set the select-all
                // icon. The icon shows selected only when every item is ticked and the list is not
                // empty. For example, with 3 items and 2 ticked, ticking the third makes count 3
                // equal size 3, so the icon turns selected.
                datas.get(position).setCheck(!datas.get(position).isCheck());
                adapter.notifyDataSetChanged();
                int count = 0;
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).isCheck()) {
                        count++;
                    }
                }
                if (count != 0 && count == datas.size()) {
                    ivCheck.setImageResource(R.mipmap.common_icon_selected);
                } else {
                    ivCheck.setImageResource(R.mipmap.common_icon_default);
                }
            }
        });
    }

    /**
     * size is the length of the page just received, or -1 on failure, which clears isNoMoreData;
     * nothing is recorded when the refresh view is not bound.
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

    @OnClick({R.id.ll_check, R.id.btn_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_check:
                // Select-all toggle: if every item is ticked, all are unticked; otherwise all are
                // ticked. With an empty list, count 0 equals size 0, so it takes the untick branch
                // and shows the default icon.
                int count = 0;
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).isCheck()) {
                        count++;
                    }
                }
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
            case R.id.btn_delete:
                // Collects the ids of the ticked items as strings; ListUtil joins them into the
                // single argument that delgoods takes.
                List<String> goodsList = new ArrayList<>();
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i).isCheck()) {
                        goodsList.add(datas.get(i).getId() + "");
                    }
                }
                // With nothing ticked, no request is made.
                if (goodsList.size() == 0) {
                    context.showMessage(getString(R.string.no_select_goods));
                    return;
                }
                context.showLoadingDialog();
                mineApi.delgoods(ListUtil.listToString(goodsList))
                        .compose(applySchedulers())
                        .subscribe(new RequestCallBack<EmptyDto>() {
                            @Override
                            public void success(EmptyDto response) {
                                context.dismissLoadingDialog();
                                context.showMessage(getString(R.string.delete_success));
                                // Reloads from page 1 so the deleted goods leave the list, resets
                                // the select-all icon, and posts DELETE_CHUCHAUNG_GOODS for any
                                // screen subscribed to it.
                                pageNumber = 1;
                                ivCheck.setImageResource(R.mipmap.common_icon_default);
                                EventBus.getDefault().post(new MessageEvent(EventBusConst.DELETE_CHUCHAUNG_GOODS));
                                recommend();
                            }

                            @Override
                            public void fail(int errCode, String message) {
                                context.dismissLoadingDialog();
                                // On failure the list and the ticks stay as they were, so the user
                                // can try again.
                                ToastUtils.showToast(context, errCode, message);
                            }
                        });
                break;
        }
    }
}
