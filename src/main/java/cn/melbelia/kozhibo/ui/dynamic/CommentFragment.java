/*
 * Shows the comments of the dynamic whose id is held in Constant.dynamicId, ten per page, in a
 * list inside a refresh layout that belongs to the host activity. initData fetches the page
 * numbered by mPageNumber: pull-down resets it to 1, pull-up advances it, and a failed fetch steps
 * it back. onLoad then ends the refresh and allows pull-up only after a full page. Tapping someone
 * else's comment posts a reply event carrying their uid and nickname. Long-pressing a deletable
 * comment opens a popup that deletes it on the server, removes the row and posts a deletion event.
 */
package cn.melbelia.kozhibo.ui.dynamic;

import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.DynamicApi;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.GetCommentsDto;
import cn.melbelia.kozhibo.ui.dynamic.adapter.CommentAdapter;
import cn.melbelia.kozhibo.util.Constant;

import com.library.activity.BasicFragment;
import com.library.dto.MessageEvent;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.library.widget.NListView;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论
 */
public class CommentFragment extends BasicFragment {

    @BindView(R.id.listView)
    NListView listView;
    private DynamicApi dynamicApi = Http2.http.createApi(DynamicApi.class);
    private List<GetCommentsDto> mData;
    private CommentAdapter mAdapter;
    private RefreshLayout refreshLayout;
    /**
     * 1-based page number sent to getComments; the refresh listeners and the event handler set it,
     * and the fail path lowers it.
     */
    private int mPageNumber = 1;
    private PopupWindow popupWindow;

    @Override
    protected int getViewId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void init() {
        // Looked up in the activity's layout rather than this fragment's view, so it can be null;
        // every later use checks for that.
        refreshLayout = ((RefreshLayout) getActivity().findViewById(R.id.refreshLayout));
        mData = new ArrayList<>();
        // The adapter works on mData, so row changes appear only after notifyDataSetChanged; it
        // must exist before initListener attaches its listener.
        mAdapter = new CommentAdapter(context, mData);
        listView.setAdapter(mAdapter);
        initData();
    }

    private void initData() {
        context.showLoadingDialog();
        // Always asks for 10 items per page; onLoad compares the response size against the same 10
        // to decide whether pull-up stays enabled.
        dynamicApi.getComments(Constant.dynamicId, mPageNumber, 10).enqueue(new CallBack<List<GetCommentsDto>>() {
            @Override
            public void success(List<GetCommentsDto> response) {
                context.dismissLoadingDialog();
                if (response != null) {

                    // Rows are cleared only once page one has arrived, so the old list stays
                    // visible while a refresh is in flight; later pages are appended.
                    if (mPageNumber == 1) {
                        mData.clear();
                    }
                    mData.addAll(response);
                    mAdapter.notifyDataSetChanged();
                    onLoad(response.size());
                }

            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                if (refreshLayout != null && refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                // Undo the pull-up increment so the next pull-up asks for the same page again,
                // e.g. a failed page 3 leaves 2, and the next pull-up requests 3 again.
                if (mPageNumber > 1) {
                    mPageNumber--;
                }
                showMessage(message);
            }
        });
    }

    @Override
    protected void initListener() {
        if (refreshLayout != null) {
        refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {

            @Override
            public void onPullDownToRefresh() {
                mPageNumber = 1;
                initData();
            }

            @Override
            public void onPullUpToRefresh() {
                mPageNumber++;
                initData();
            }
        });
        }

        mAdapter.setListener(new CommentAdapter.OnItemClickListener() {
            @Override
            public void onItemLongClick(final int position, View view) {

                //自己的评论可以删除自己的
                if (mData.get(position).getEnableDel() == 1) {


                    showPopupWindow(position, view);
                }


            }

            @Override
            public void onItmeClick(int position, View view) {
                //自己不能评论自己
                if (!CheckUtil.checkEquels(mData.get(position).getUid(), Hawk.get("id", 0L))) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("uid", mData.get(position).getUid());
                    params.put("nickName", mData.get(position).getNickNime());
                    MessageEvent event = new MessageEvent(Constant.ReplyToComment, params);
                    EventBus.getDefault().post(event);
                }


            }
        });
    }

    private void showPopupWindow(final int position, View view) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.item_delete, null);
        // Focusable, wrap-content popup; it is kept in a field so the delete callback can dismiss
        // it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Measuring with zero (unspecified) specs gives the popup's natural size before it is
        // shown, which the placement below needs.
        popupView.measure(0, 0);
        int popupWidth = popupView.getMeasuredWidth();
        int popupHeight = popupView.getMeasuredHeight();
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Centres the popup horizontally over the pressed row and puts its bottom edge at the
        // row's top: a row at x 100 with width 200 and an 80-wide popup gives x = 100 + 100 - 40 =
        // 160.
        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, (location[0] + view.getWidth() / 2) - popupWidth / 2, location[1] - popupHeight);
        TextView button = (TextView) popupView.findViewById(R.id.tv_delete);

        //实现事件
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.showLoadingDialog();
                // position is the index captured at long-press time; both the server delete and
                // the local removal below use it.
                dynamicApi.delComment(mData.get(position).getId()).enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        context.dismissLoadingDialog();
                        popupWindow.dismiss();
                        mData.remove(position);
                        mAdapter.notifyDataSetChanged();
                        MessageEvent event = new MessageEvent(Constant.CommentDeleted);
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void fail(int code, String message) {
                        context.dismissLoadingDialog();
                        showMessage(message);
                    }
                });
            }
        });
    }

    /**
     * size is the number of comments just received: fewer than 10 allows pull-down only, e.g. 7
     * gives TOP, while a full page of 10 allows both directions so another page can be requested.
     */
    private void onLoad(int size) {
        if (refreshLayout != null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            if (size < 10) {
                refreshLayout.setDirection(RefreshLayoutDirection.TOP);
            } else {
                refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
            }
        }

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDataEvent(MessageEvent event) {
        switch (event.getEventCode()) {

            // Restarts from page one; the list is replaced when that response arrives.
            case 33: {
                //评论
                mPageNumber = 1;
                initData();
            }
            break;
        }

    }

}
