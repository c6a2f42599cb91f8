/*
 * Lists one user's posts page by page. When that user is the signed-in one, meaning uid equals the
 * id stored in Hawk, it also lets them tick posts and delete them. getMyDynamicData fetches page
 * pageNumber, pageSize posts at a time; page 1 replaces mData and later pages append. Refresh,
 * reload and the return from Message2Activity all reset to page 1. The right button toggles edit
 * mode, and the adapter reports ticks into isCheckedMap through onDelClick. Leaving edit mode with
 * ticks opens a confirm dialog that leads to deleteItemData. Like and unlike change a post in
 * mData only after the server accepts them.
 */
package cn.melbelia.kozhibo.ui.mine.mydynamic;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.DynamicApi;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.DynamicListDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.ui.dynamic.Message2Activity;
import cn.melbelia.kozhibo.ui.mine.mydynamic.adapter.MyDynamicAdapter;

import com.library.activity.BasicActivity;
import com.library.dialog.HintDialog;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.LogUtil;
import com.library.widget.TipLayout;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyDynamicActivity extends BasicActivity {

    @BindView(R.id.refreshLayout_activity_mydynamic)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.ll_activity_mydynamic_default)
    LinearLayout llDefault;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tiplayout)
    TipLayout tiplayout;
    @BindView(R.id.listview_activity_mydynamic)
    ListView listview;


    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    private DynamicApi dynamicapi = Http2.http.createApi(DynamicApi.class);
    private MyDynamicAdapter dynamicListAdapter;
    /**
     * Counts the delete responses still pending; the deleted posts are removed from the list when
     * it reaches zero.
     */
    private int idListSize = 0;
    private List<DynamicListDto> mData = new ArrayList<>();
    private List<DynamicListDto> deleteList = new ArrayList<>();
    /**
     * Page numbers start at 1. A failed request for a later page steps this back so the next
     * load-more asks for the same page again.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    /**
     * Used both as the key and as the value of a bundle entry passed to Message2Activity.
     */
    private String keyMyDynamic = "MyDynamic";
    private long uid;
    /**
     * Set by onLoad when a page comes back empty; load-more then only shows a message and sends no
     * request.
     */
    private boolean isNoMoreData;
    private boolean editFlag = false;
    /**
     * Ensures editListener is attached to rightBtn only once, after the first successful load.
     */
    private boolean listenerFlag = false;
    /**
     * Request code for Message2Activity; onActivityResult reloads only when it matches.
     */
    private int RequestCode = 1;
    /**
     * Assigned only in onDelClick. Keys are row positions in mData, and a true value marks that
     * row as ticked for deletion.
     */
    private HashMap<Integer, Boolean> isCheckedMap;
    /**
     * Built once in init and reused; its callback is set again each time delDynamicDialog shows
     * it.
     */
    private HintDialog hintDialog;

    /**
     * The first tap clears the ticks and relabels the button as delete. The second tap relabels it
     * as edit and opens the confirm dialog if any ticks are recorded. setEditor receives
     * editFlag's value from before each toggle.
     */
    private View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!editFlag) {
                isCheckedMap.clear();
                rightBtn.setText(getString(R.string.delete));
                dynamicListAdapter.setEditor(editFlag);
                dynamicListAdapter.notifyDataSetChanged();
                editFlag = !editFlag;
            } else {
                rightBtn.setText(getString(R.string.edit));
                dynamicListAdapter.setEditor(editFlag);
                dynamicListAdapter.notifyDataSetChanged();
                editFlag = !editFlag;
                // size counts every key, even rows unticked back to false. deleteItemData keeps
                // only the true entries and returns early if none remain.
                if (isCheckedMap.size() > 0) {
                    delDynamicDialog();
                }
            }
        }
    };

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Without a default, a missing key gives 0.
        uid = bundle.getLong("uid");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_mydynamic;
    }

    @Override
    protected void init() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setToolbar(titleToolbar, getString(R.string.dynamic));
        rightBtn.setText(getString(R.string.edit));
        rightBtn.setBackgroundColor(0);
        LogUtil.e("sadfdas", "uid=" + uid);
        // The long uid is compared by value with the stored id, defaulting to 0, so the edit
        // button appears only on the user's own posts.
        if (uid == Hawk.get("id", 0L)) {
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
        hintDialog = new HintDialog(context, getString(R.string.delete_dongtai), new String[]{getString(R.string.cancle), getString(R.string.confirm)});
        dynamicListAdapter = new MyDynamicAdapter(context, mData, screenWidth);
        listview.setAdapter(dynamicListAdapter);
        getMyDynamicData();
    }

    @Override
    protected void initListener() {
        tiplayout.setOnReloadClick(new TipLayout.OnReloadClick() {
            @Override
            public void onReload() {
                pageNumber = 1;
                getMyDynamicData();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getMyDynamicData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // With no more pages, only the spinners are stopped and the page number stays
                // unchanged.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    // The page advances before the request, and fail rolls it back.
                    pageNumber++;
                    getMyDynamicData();
                }
            }
        });

        dynamicListAdapter.setOnItemClickListener(new MyDynamicAdapter.OnItemClickListener() {
            @Override
            public void onCommentsClick(int position) {
                Bundle bundle = new Bundle();
                // The cast means DynamicListDto must implement Serializable, or it throws
                // ClassCastException.
                bundle.putSerializable("DynamicListDto", (Serializable) mData.get(position));
                bundle.putString(keyMyDynamic, "MyDynamic");
                // The result reaches onActivityResult, which reloads from page 1 so the post's
                // changes appear.
                startForResult(bundle, RequestCode, Message2Activity.class);
            }

            @Override
            public void onSupportClick(final int position) {
                // If isSupport is 2, a support request is sent and success sets it to 1 and adds
                // one to the count. Any other value sends cancelSupport, and success sets it to 2
                // and subtracts one.
                if (mData.get(position).getIsSupport() == 2) {
                    showLoadingDialog();
                    dynamicapi.support(mData.get(position).getId()).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            mData.get(position).setIsSupport(1);
                            Long supportcount = mData.get(position).getSupportCount();
                            mData.get(position).setSupportCount(supportcount + 1);
                            dynamicListAdapter.notifyDataSetChanged();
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
                            Long supportcount = mData.get(position).getSupportCount();
                            mData.get(position).setSupportCount(supportcount - 1);
                            dynamicListAdapter.notifyDataSetChanged();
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
            public void onDelClick(HashMap<Integer, Boolean> checkedMap) {
                // Keeps the adapter's own map, so later clear calls here act on the same object
                // the adapter was given.
                isCheckedMap = checkedMap;
            }
        });
    }

    public void getMyDynamicData() {
        // One loading dialog covers the whole request and is dismissed in both callbacks.
        showLoadingDialog();
        mineApi.getDynamicsByUserId(uid, pageNumber, pageSize).enqueue(new CallBack<List<DynamicListDto>>() {
            @Override
            public void success(List<DynamicListDto> response) {
                dismissLoadingDialog();
                // A null body dismisses the dialog and changes nothing else.
                if (response != null) {
                    // Only page 1 clears mData and decides between the list and the empty view;
                    // later pages just append.
                    if (pageNumber == 1) {
                        mData.clear();
                        // Hides any network-error state that an earlier failure left showing.
                        tiplayout.setVisibility(View.GONE);
                        if (response.size() != 0) {
                            llDefault.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            // Shows the edit button only when the list is the signed-in user's
                            // own.
                            if (uid == Hawk.get("id", 0L)) {
                                rightBtn.setVisibility(View.VISIBLE);
                            } else {
                                rightBtn.setVisibility(View.GONE);
                            }
                        } else {
                            llDefault.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                            rightBtn.setVisibility(View.GONE);
                        }
                    }
                    mData.addAll(response);
                    dynamicListAdapter.notifyDataSetChanged();
                    if (!listenerFlag) {
                        rightBtn.setOnClickListener(editListener);
                        listenerFlag = !listenerFlag;
                    }
                    // A page shorter than pageSize but not empty still leaves isNoMoreData false;
                    // only an empty page sets it.
                    onLoad(response.size());

                }
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
                // Page 1 is never decremented, so pageNumber stays at 1 or higher.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                // The error state's reload button resets to page 1 and tries again.
                tiplayout.showNetError();
                llDefault.setVisibility(View.GONE);
                onLoad(-1);
            }
        });
    }

    private void delDynamicDialog() {
        // Skips a second dialog while one is already showing, and skips it when nothing is ticked.
        if (!hintDialog.isShowing() && isCheckedMap.size() > 0) {
            hintDialog.setCallback(new HintDialog.Callback() {
                @Override
                public void callback() {
                    deleteItemData();
                }

                @Override
                public void cancel() {
                    // Cancelling drops every tick and redraws, so the rows return to unticked.
                    isCheckedMap.clear();
                    deleteList.clear();
                    dynamicListAdapter.setCheckedMap(isCheckedMap);
                    dynamicListAdapter.notifyDataSetChanged();
                }
            });
            hintDialog.setCanceledOnTouchOutside(false);
            hintDialog.show();
        }
    }

    private void deleteItemData() {
        showLoadingDialog();
        // Walks the current rows by position and collects each row whose map entry is true; keys
        // with no matching row are ignored.
        for (int i = 0; i < mData.size(); i++) {
            if (isCheckedMap.containsKey(i)) {
                if (isCheckedMap.get(i)) {
                    deleteList.add(mData.get(i));
                }
            }
        }
        // Every entry was false, so no request is sent and the dialog is dismissed straight away.
        if (deleteList.isEmpty()) {
            dismissLoadingDialog();
            return;
        }
        // Sends one delete request per ticked post. idListSize counts the responses still
        // pending; a post whose request fails is dropped from deleteList, and after the last
        // response only the posts the server deleted are removed.
        idListSize = deleteList.size();
        for (int i = 0; i < deleteList.size(); i++) {
            final DynamicListDto item = deleteList.get(i);
            mineApi.delDynamic(item.getId()).enqueue(new CallBack<EmptyDto>() {
                @Override
                public void success(EmptyDto response) {
                    // Each response dismisses the loading dialog, not just the last one.
                    dismissLoadingDialog();
                    // Only the last pending response, success or failure, updates mData and the
                    // views.
                    if (--idListSize == 0) {
                        idListSize = 0;
                        // At this point deleteList holds only the posts whose delete succeeded, so
                        // failed ones stay in mData.
                        mData.removeAll(deleteList);
                        isCheckedMap.clear();
                        deleteList.clear();
                        dynamicListAdapter.setCheckedMap(isCheckedMap);
                        dynamicListAdapter.notifyDataSetChanged();
                        // Deleting the last post switches to the empty view and hides the edit
                        // button.
                        if (mData.size() == 0) {
                            llDefault.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                            rightBtn.setVisibility(View.GONE);
                        }
                    }
                }

                @Override
                public void fail(int code, String message) {
                    dismissLoadingDialog();
                    showMessage(message);
                    // Taking the failed post out of deleteList keeps it in mData when removeAll
                    // runs.
                    deleteList.remove(item);
                    // Routes the failure through success so that it still counts down idListSize.
                    success(null);
                }
            });
        }

    }

    /**
     * @param size 加载更多数据长度
     */
    private void onLoad(int size) {
        // refreshLayout is null once unbind has cleared the bindings, so a late response skips
        // this.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // An empty page sets the flag. A positive size, or -1 after a failure, clears it so
            // load-more can try again.
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked. The list is reloaded from page 1 and replaced.
        if (requestCode == RequestCode) {
            // Going back to page 1 makes the reload replace mData instead of appending to it.
            pageNumber = 1;
            getMyDynamicData();
        }
    }
}
