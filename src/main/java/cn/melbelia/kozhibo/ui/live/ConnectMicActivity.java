/*
 * Shows a paged list of users for linking a viewer's mic into a live room, in one of two modes
 * chosen by the "type" extra. In host mode the user picks someone to link with, and any existing
 * link is closed first. In member mode the screen shows the viewer's queue position and a button
 * to apply for a link or cancel the application. Every server call is enqueued through LiveApi or
 * MineApi, and its success callback updates shared fields such as mData, pageNumber, linkStatus
 * and curinkuser. Starting a link sends a broadcast carrying the chosen user's account and closes
 * the screen, while a countdown timer blocks new invites until a pending one runs out.
 */
package cn.melbelia.kozhibo.ui.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.GuestMicLiveUserInfoDto;
import cn.melbelia.kozhibo.dto.MicLiveStatusDto;
import cn.melbelia.kozhibo.dto.MicLiveUserInfoDto;
import cn.melbelia.kozhibo.ui.live.adapter.ConnectMicAdapter;

import com.lib.txlive.model.MySelfInfo;
import com.library.activity.BasicActivity;
import com.library.dialog.HintDialog;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ConnectMicActivity extends BasicActivity {

    /**
     * Mode values passed through open() and handed to the adapter; TYPE_HOST is also the fallback
     * when the extra is missing.
     */
    public static final int TYPE_HOST = 10000;
    public static final int TYPE_MEMBER = 20000;

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.tv_mic_number)
    TextView tvMicNumber;
    @BindView(R.id.fl_top)
    FrameLayout flTop;


    /**
     * Both API proxies are created once for each activity instance and are shared by every request
     * method below.
     */
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    /**
     * Backs the adapter directly: it is cleared only when page 1 arrives and appended to for later
     * pages, so the adapter must be notified after each change.
     */
    private List<MicLiveUserInfoDto.UsersBean> mData;
    private ConnectMicAdapter adapter;
    /**
     * Held in milliseconds and rewritten each second by TimeOutInviteCountDownTimer; any non-zero
     * value makes onConnectMicClick refuse a new invite.
     */
    private long timeOutInviteTime;// 邀请剩余时间,0表示没有邀请中

    private int pageSize = 10;
    /**
     * The page to request next is 1-based and reset to 1 on pull-to-refresh; a failed load-more
     * rolls it back.
     */
    private int pageNumber = 1;
    /**
     * Set by onLoad only when a page comes back empty, so a short page such as 4 of 10 still lets
     * one more load-more request through.
     */
    private boolean isNoMoreData;
    private int mType = TYPE_HOST;
    /**
     * Filled from the server by getLiveLinkStatus and changed locally after apply or cancel;
     * onViewClicked switches on it.
     */
    private int linkStatus;
    private long roomId;
    private long anchorId;
    /**
     * Overwritten by every host-mode list response, including later pages, and read when deciding
     * whether an existing link must be closed first.
     */
    private MicLiveUserInfoDto.LinkUsersBean curinkuser = null;//正在连线的
    private TimeOutInviteCountDownTimer timeOutInviteCountDownTimer;

    /**
     * The bundle keys written here must match those read in onGetBundle; timeOutInviteTime is the
     * remaining invite time in milliseconds, or 0 for none.
     */
    public static void open(Context mContext, int type, long roomId, long anchorId, long timeOutInviteTime) {
        Intent intent = new Intent(mContext, ConnectMicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putLong("roomId", roomId);
        bundle.putLong("anchorId", anchorId);
        bundle.putLong("timeOutInviteTime", timeOutInviteTime);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Missing extras fall back to host mode, with 0 for the ids and no pending invite.
        mType = bundle.getInt("type", TYPE_HOST);
        roomId = bundle.getLong("roomId", 0);
        anchorId = bundle.getLong("anchorId", 0);
        timeOutInviteTime = bundle.getLong("timeOutInviteTime", 0);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_connect_mic;
    }

    @Override
    protected void init() {
        if (mType == TYPE_HOST) {
            setToolbar(titleToolbar, getString(R.string.select_lianmai));
            btnConfirm.setVisibility(View.GONE);
            flTop.setVisibility(View.GONE);
            // Only host mode resumes a pending invite; for example, 30000 starts a 30-second
            // countdown that keeps timeOutInviteTime current.
            if (timeOutInviteTime != 0) {
                timeOutInviteCountDownTimer = new TimeOutInviteCountDownTimer(timeOutInviteTime);
                timeOutInviteCountDownTimer.start();
            }
        } else if (mType == TYPE_MEMBER) {
            setToolbar(titleToolbar, getString(R.string.lianmai));
            btnConfirm.setVisibility(View.VISIBLE);
            flTop.setVisibility(View.VISIBLE);
        }

        LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvList.setLayoutManager(manager);
        rvList.setHasFixedSize(true);
        mData = new ArrayList<>();
        adapter = new ConnectMicAdapter(mData, mType);
        rvList.setAdapter(adapter);

        // Uses the user id stored in Hawk under "id", or 0 when absent, and asks for this user's
        // link status in both modes, though only member mode shows the button it labels.
        getLiveLinkStatus(Hawk.get("id", 0L));
        // pageNumber is still 1 here, so the first response replaces the empty list.
        getData();
    }

    @Override
    protected void initListener() {
        adapter.setCallback(new ConnectMicAdapter.Callback() {
            @Override
            public void onConnectMicClick(final MicLiveUserInfoDto.UsersBean usersBean, int position) {
                // Refuses while an invite is pending; with 12500 ms left the message shows 12,
                // because integer division drops the fraction.
                if (timeOutInviteTime != 0) {
                    showMessage(getString(R.string.has_lianmai) + timeOutInviteTime / 1000 + getString(R.string.second));
                    return;
                }
                // With a link already open, the user must confirm, and then the close request
                // starts the new link only after the old one has been closed.
                if (null != curinkuser) {
                    //建立连线前先把原有连线断开
                    HintDialog dialog = new HintDialog(context, getString(R.string.duankai_and) + curinkuser.getNickName() + getString(R.string.lianxian_and) +
                            usersBean.getUserName() + getString(R.string.lianxiama),
                            new String[]{getString(R.string.cancle), getString(R.string.queding)});
                    dialog.setCallback(new HintDialog.Callback() {
                        @Override
                        public void cancel() {

                        }

                        @Override
                        public void callback() {
                            //断开成功后再调用startLiveLink建立新连线
                            closeLiveLink(curinkuser.getUserId(), usersBean);
                        }
                    });
                    dialog.show();
                } else {
                    startLiveLink(usersBean, null);
                }
            }

            @Override
            public void onFocusClick(MicLiveUserInfoDto.UsersBean usersBean, int position) {
                // A follow value of 1 unfollows and 0 follows; any other value does nothing.
                if (usersBean.getFollow() == 1) {
                    delFollow(usersBean.getUserId(), position);
                } else if (usersBean.getFollow() == 0) {
                    followUser(usersBean.getUserId(), position);
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Because pageNumber is reset to 1, the success callback clears mData before
                // adding the fresh page.
                pageNumber = 1;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The refresh and load-more animations still have to be finished here, or the
                // footer would keep spinning without a request.
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    // The page is incremented before the request, and both fail callbacks
                    // decrement it back.
                    pageNumber++;
                    getData();
                }
            }
        });
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {

        // Any status outside 0 to 2 leaves the button click with no effect.
        switch (linkStatus) {
            //0未抢麦,1禁止抢线,2已申请连麦
            case 0:
                // A self-info id status of 2 blocks applying before any request is sent.
                if (MySelfInfo.getInstance().getIdStatus() == 2) {
                    showMessage(getString(R.string.not_qiangmai));
                    return;
                }
                setLiveLink();
                break;
            case 1:
                showMessage(getString(R.string.not_qiangmai_quanxian));
                break;
            case 2:
                // Cancels the user's own application by closing with the user's own id; the null
                // usersBean selects the reset-to-status-0 branch in closeLiveLink.
                closeLiveLink(Hawk.get("id", 0L), null);
                break;
        }
    }

    /**
     * A failure passes -1, which is non-zero, so isNoMoreData becomes false and load-more can
     * retry after an error.
     */
    private void onLoad(int dataSize) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (dataSize == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }

    private void getData() {
        if (mType == TYPE_HOST) {
            getAnchorLiveLinks();
        } else if (mType == TYPE_MEMBER) {
            getGuestLiveLinks();
        }
    }

    private void getGuestLiveLinks() {
        liveApi.getGuestLiveLinks(roomId, anchorId, pageNumber, pageSize).enqueue(new CallBack<GuestMicLiveUserInfoDto>() {
            @Override
            public void success(GuestMicLiveUserInfoDto response) {
                // Only the first page replaces the list; later pages append, so rows stay in
                // server order across pages.
                if (pageNumber == 1) {
                    mData.clear();
                }
                mData.addAll(response.getUsers());
                adapter.notifyDataSetChanged();
                onLoad(response.getUsers().size());
                // Shows the viewer's position in the mic queue using the sort value from the same
                // response.
                tvMicNumber.setText(getString(R.string.maixu) + response.getSort());
            }

            @Override
            public void fail(int code, String message) {
                showMessage(message);
                // Rolls back the increment from onLoadMore; for example, if page 3 fails,
                // pageNumber returns to 2 and the next load-more asks for page 3 again.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                onLoad(-1);
            }
        });
    }

    private void getAnchorLiveLinks() {
        liveApi.getAnchorLiveLinks(roomId, anchorId, pageNumber, pageSize).enqueue(new CallBack<MicLiveUserInfoDto>() {
            @Override
            public void success(MicLiveUserInfoDto response) {
                if (pageNumber == 1) {
                    mData.clear();
                }
                // Refreshed before the users are added, so a later confirm dialog names whoever
                // the latest page reports as linked.
                curinkuser = response.getLinkuser();
                mData.addAll(response.getUsers());
                adapter.notifyDataSetChanged();
                onLoad(response.getUsers().size());
            }

            @Override
            public void fail(int code, String message) {
                showMessage(message);
                if (pageNumber > 1) {
                    pageNumber--;
                }
                onLoad(-1);
            }
        });
    }

    private void setLiveLink() {
        showLoadingDialog();
        liveApi.setLiveLink(roomId, anchorId).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
                showMessage(getString(R.string.has_apply_lianmai));
                // Mirrors server status 2 locally without re-querying it, then reloads the list so
                // the queue position updates.
                btnConfirm.setText(R.string.cancle);
                linkStatus = 2;
                getData();
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    /**
     * Has two roles: with a null usersBean it cancels an application and resets the button, and
     * otherwise it ends the current link and then starts one with usersBean.
     */
    private void closeLiveLink(Long userId, final MicLiveUserInfoDto.UsersBean usersBean) {
        showLoadingDialog();
        liveApi.closeLiveLink(roomId, userId).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
                if (null == usersBean) {
                    showMessage(getString(R.string.has_cancle_lianmai));
                    btnConfirm.setText(R.string.qiangmai);
                    linkStatus = 0;
                    getData();
                } else {
                    // Hands over the curinkuser field, so the broadcast that follows is the
                    // replace-an-existing-link variant.
                    startLiveLink(usersBean, curinkuser);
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
     * The curinkuser parameter shadows the field; a null value means no link was replaced, and
     * this choice decides the broadcast action.
     */
    private void startLiveLink(final MicLiveUserInfoDto.UsersBean usersBean, final MicLiveUserInfoDto.LinkUsersBean curinkuser) {

        showLoadingDialog();
        liveApi.startLiveLink(roomId, usersBean.getUserId()).enqueue(new CallBack<String>() {
            @Override
            public void success(String response) {
                dismissLoadingDialog();
                Intent intent;
                // Both actions carry the new user's account and name; the replace action also adds
                // the previous linked user's account as curAccount.
                if (null == curinkuser) {
                    intent = new Intent("action_connect_mic_invite");
                    intent.putExtra("account", usersBean.getAccount());
                    intent.putExtra("userName", usersBean.getUserName());

                } else {
                    intent = new Intent("action_connect_mic_invite_other");
                    intent.putExtra("account", usersBean.getAccount());
                    intent.putExtra("userName", usersBean.getUserName());
                    intent.putExtra("curAccount", curinkuser.getAccount());
                }

                sendBroadcast(intent);
                // The screen closes only after the start request succeeds; on failure it stays
                // open with the error shown.
                finish();
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    private void getLiveLinkStatus(Long userId) {
        showLoadingDialog();
        liveApi.getLiveLinkStatus(roomId, userId).enqueue(new CallBack<MicLiveStatusDto>() {
            @Override
            public void success(MicLiveStatusDto response) {
                dismissLoadingDialog();
                // The status is stored even when it falls outside 0 to 2, in which case the button
                // keeps its current text.
                linkStatus = response.getLinkStatus();
                switch (response.getLinkStatus()) {
                    // 0未抢麦,1禁止抢线,2已申请连麦
                    case 0:
                        btnConfirm.setText(R.string.qiangmai);
                        break;
                    case 1:
                        btnConfirm.setText(R.string.has_jinmai);
                        break;
                    case 2:
                        btnConfirm.setText(R.string.cancle);
                        break;
                }
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    private void followUser(Long uid, final int position) {
        showLoadingDialog();
        mineApi.followUser(uid).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
                // Updates the row at the position captured when it was clicked and redraws only
                // that row instead of reloading the page.
                mData.get(position).setFollow(1);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    private void delFollow(Long uid, final int position) {
        showLoadingDialog();
        mineApi.delFollow(uid).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
                // Same local update as followUser, with the follow flag set back to 0.
                mData.get(position).setFollow(0);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the ticks so that timeOutInviteTime is no longer written after the screen is gone.
        if (timeOutInviteCountDownTimer != null) {
            timeOutInviteCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private class TimeOutInviteCountDownTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         */
        public TimeOutInviteCountDownTimer(long millisInFuture) {
            // Ticks once a second, so timeOutInviteTime is accurate to about one second.
            super(millisInFuture, 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timeOutInviteTime = millisUntilFinished;
        }

        @Override
        public void onFinish() {
            // Clears the pending invite so that onConnectMicClick accepts a new one.
            timeOutInviteTime = 0;
        }
    }
}
