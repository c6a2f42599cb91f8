/*
 * Runs one live room screen on top of the iLive room manager. onCreate loads the cached identity,
 * builds the views and role-based buttons, then logs in if needed before creating or joining.
 * Shared flags gate every async callback: destroyed stops view work after onDestroy, exiting makes
 * leaving happen once, and roomEntered, favorHidden and resumed decide whether hearts appear. Room
 * messages go through handleMessage either into the text list or to handleCmd, which runs a mic
 * handshake of invite, agree, refuse and cancel. The host tracks it in pendingInvite and
 * linkedAccount, the audience in idStatus 2. One main-thread Handler drives the invite timeout,
 * the record clock and the gift effect queue.
 */
package com.lib.txlive.views;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.txlive.model.CurLiveInfo;
import com.lib.txlive.model.LiveInfoJson;
import com.lib.txlive.model.MySelfInfo;
import com.lib.txlive.utils.SxbLog;
import com.lib.txlive.views.customviews.BaseActivity;
import com.lib.txlive.widget.GiftRootLayout;
import com.lib.txlive.widget.bean.GiftBean;
import com.library.R;
import com.library.http.JsonUtil;
import com.library.utils.GlideUtil;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveConstants;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRecordOption;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.data.ILiveMessage;
import com.tencent.ilivesdk.view.AVRootView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 直播间基类。主播（MySelfInfo.idStatus 1）创建房间，观众（0）加入房间，连麦的观众为 2。
 * <p>
 * onCreate 中先调用 initParam()，再按身份创建或加入 iLive 房间，结果回调 enterRoomComplete。
 * 文字消息和自定义命令（礼物、点歌、踢人、禁言、点赞、连麦邀请…）都是房间的群消息，
 * 自定义命令的格式为 {"userAction":cmd,"actionParam":param}，本类处理点赞和连麦命令，其余交给 parseCusText。
 * 退出房间（hostExitLive / memberExitLive，或被踢、房间关闭）后回调 quiteRoomComplete。
 * 子类通过 on*Click 等方法响应界面上的按钮。
 */
public abstract class LiveActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LiveActivity.class.getSimpleName();

    /**
     * 消息列表中的消息类型：文字、进入、离开、通知（只显示内容）
     */
    public static final int TEXT_TYPE = 0;
    public static final int MEMBER_ENTER = 1;
    public static final int MEMBER_EXIT = 2;
    /**
     * Any type other than these three falls into the content-only branch of refreshTextListView.
     */
    public static final int NOTICE_TYPE = 7;

    /**
     * 自定义命令
     */
    public static final int CMD_PRAISE = 2001;
    /**
     * handleCmd handles 2001 to 2005 itself; 3000 to 3003 and any other number go to parseCusText.
     */
    public static final int CMD_MIC_INVITE = 2002;
    public static final int CMD_MIC_AGREE = 2003;
    public static final int CMD_MIC_REFUSE = 2004;
    public static final int CMD_MIC_CANCEL = 2005;
    public static final int CMD_GIFT = 3000;
    public static final int CMD_SONG = 3001;
    public static final int CMD_KICK_OUT = 3002;
    public static final int CMD_SHUT_UP = 3003;

    /**
     * 连麦邀请的有效时间，与观众端等待对话框的 15 秒一致
     */
    private static final long INVITE_TIMEOUT = 15 * 1000;
    /**
     * TextAdapter.add drops the oldest lines past this, so the list holds at most 200.
     */
    private static final int MAX_TEXT_COUNT = 200;
    /**
     * How long a gift effect stays before effectEnd starts its 300 ms fade.
     */
    private static final long EFFECT_MILLIS = 3000;
    /**
     * onAddFavor picks one of these at random for each heart.
     */
    private static final int[] FAVOR_COLORS = {0xFFFF4081, 0xFFFFD54F, 0xFF4FC3F7, 0xFF81C784, 0xFFBA68C8};

    /**
     * 待播放的礼物特效图片地址，add 之后调用 setSVGAParser() 播放
     */
    protected List<String> movieEffect = new ArrayList<>();

    private AVRootView avRootView;
    private LinearLayout llHostHeadContent;
    private ImageView ivHostAvatar;
    private TextView tvHostName;
    private TextView tvRoomNum;
    private TextView tvLikeHost;
    private LinearLayout llMemberList;
    private TextView tvMemberCount;
    private TextView tvLiveClose;
    private TextView tvReceivedGold;
    private TextView tvRedPacketComing;
    private TextView tvRemindGoods;
    private LinearLayout llHostTools;
    private TextView tvBlackList;
    private TextView tvShutUp;
    private ImageView ivMovieEffect;
    private GiftRootLayout giftRoot;
    private FrameLayout flFavor;
    private ListView lvMessage;
    private TextView tvComment;
    private TextView tvGift;
    private TextView tvMusic;
    private TextView tvRedPacket;
    private TextView tvPrivateMsg;
    private TextView tvConnectMic;
    private TextView tvCloseMic;
    private TextView tvRecord;
    private TextView tvScreenShot;
    private TextView tvShare;
    private LinearLayout llRecordLayout;
    private TextView tvRecordTime;
    private TextView tvRecordStart;
    private TextView tvRecordClose;
    private LinearLayout llCloseLayout;
    private TextView tvCloseTitle;
    private TextView tvClosePeople;
    private TextView tvCloseGold;
    private LinearLayout llCloseShare;
    private TextView tvShareMoment;
    private TextView tvShareQq;
    private TextView tvShareWechat;
    private TextView tvShareSina;
    private TextView tvCloseBack;

    /**
     * Main-looper handler for the invite timeout, the record ticker and the effect end; onDestroy
     * removes all its callbacks at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private TextAdapter textAdapter;
    /**
     * 账号 -> 昵称，来自进出房间和消息
     */
    private final Map<String, String> names = new HashMap<>();

    /**
     * True only between a successful enter and quiteRoomComplete; it gates audience likes and
     * tells requestExit whether a real exit is needed.
     */
    private boolean roomEntered;
    /**
     * Set once when leaving starts, in exitLive or onRoomDisconnected, and never cleared. A second
     * exit is therefore ignored, and requestExit then just finishes the screen.
     */
    private boolean exiting;
    /**
     * Set first in onDestroy; async SDK callbacks check it before touching views.
     */
    private boolean destroyed;
    private boolean resumed;
    /**
     * Starts true, so hearts stay hidden until entering the room succeeds.
     */
    private boolean favorHidden = true;
    /**
     * Message of the last failed login or enter. When it is non-null and roomEntered is false,
     * back closes the screen directly.
     */
    private String enterError;
    /**
     * Set only by onRoomDisconnected; showMemberCloseLive uses it when it gets no text.
     */
    private String disconnectReason;
    /**
     * 点了关闭/返回（openExitDialog）之后又未做其他操作时为 true：此时的 memberExitLive 是观众自己退出
     */
    private boolean exitAsked;
    /**
     * Copied from exitAsked when memberExitLive runs and forced false on a disconnect, so it is
     * true only when the user chose to leave.
     */
    private boolean memberExit;

    private boolean recording;
    private long recordStartTime;

    /**
     * True from the start of one effect until its fade ends, so setSVGAParser plays only one at a
     * time.
     */
    private boolean effectPlaying;

    /**
     * 主播：等待回复的连麦邀请对象、邀请截止时间、正在连麦的观众
     */
    private String pendingInvite;
    /**
     * Wall-clock time when the pending invite expires; 0 when there is none.
     */
    private long inviteDeadline;
    /**
     * Host side only: the audience member now on mic. A non-null value shows the close-mic button
     * to the host.
     */
    private String linkedAccount;

    /**
     * Fires INVITE_TIMEOUT after sendInviteMessage unless cancelInvite removed it first. The
     * invite is cleared before the hook runs, so the hook sees no pending invite left.
     */
    private final Runnable inviteTimeout = new Runnable() {
        @Override
        public void run() {
            String account = pendingInvite;
            pendingInvite = null;
            inviteDeadline = 0;
            if (account != null) {
                onConnectMicTimeout(account);
            }
        }
    };

    /**
     * Reposts itself every second while recording. Stopping sets recording to false and removes
     * it, and a run that finds recording false does not repost.
     */
    private final Runnable recordTicker = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                tvRecordTime.setText(getString(R.string.txlive_record_time, getRecordTime()));
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Fades the effect out, then frees the slot and calls setSVGAParser again so the next queued
     * effect plays.
     */
    private final Runnable effectEnd = new Runnable() {
        @Override
        public void run() {
            ivMovieEffect.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                @Override
                public void run() {
                    ivMovieEffect.setVisibility(View.GONE);
                    effectPlaying = false;
                    setSVGAParser();
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole live session.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live);
        // Fills id and sig from the cache only where memory has none, before initParam and
        // enterRoom read them.
        MySelfInfo.getInstance().getCache(this);
        // The order matters: initParam sets the identity and room before applyRole reads idStatus
        // and enterRoom chooses between create and join.
        initParam();
        initView();
        applyRole();
        // The render view is handed to the room manager before entering, so video can show as soon
        // as the room is up.
        ILiveRoomManager.getInstance().initAvRootView(avRootView);
        enterRoom();
    }

    /**
     * 读取进入直播间的参数（身份、房间号、主播账号），在进入房间之前调用
     */
    protected void initParam() {
    }

    private void initView() {
        avRootView = (AVRootView) findViewById(R.id.av_root_view);
        llHostHeadContent = (LinearLayout) findViewById(R.id.ll_host_head_content);
        ivHostAvatar = (ImageView) findViewById(R.id.iv_host_avatar);
        tvHostName = (TextView) findViewById(R.id.tv_host_name);
        tvRoomNum = (TextView) findViewById(R.id.tv_room_num);
        tvLikeHost = (TextView) findViewById(R.id.tv_like_host);
        llMemberList = (LinearLayout) findViewById(R.id.ll_member_list);
        tvMemberCount = (TextView) findViewById(R.id.tv_member_count);
        tvLiveClose = (TextView) findViewById(R.id.tv_live_close);
        tvReceivedGold = (TextView) findViewById(R.id.tv_received_gold);
        tvRedPacketComing = (TextView) findViewById(R.id.tv_red_packet_coming);
        tvRemindGoods = (TextView) findViewById(R.id.tv_remind_goods);
        llHostTools = (LinearLayout) findViewById(R.id.ll_host_tools);
        tvBlackList = (TextView) findViewById(R.id.tv_black_list);
        tvShutUp = (TextView) findViewById(R.id.tv_shut_up);
        ivMovieEffect = (ImageView) findViewById(R.id.iv_movie_effect);
        giftRoot = (GiftRootLayout) findViewById(R.id.gift_root);
        flFavor = (FrameLayout) findViewById(R.id.fl_favor);
        lvMessage = (ListView) findViewById(R.id.lv_live_message);
        tvComment = (TextView) findViewById(R.id.tv_live_comment);
        tvGift = (TextView) findViewById(R.id.tv_live_gift);
        tvMusic = (TextView) findViewById(R.id.tv_live_music);
        tvRedPacket = (TextView) findViewById(R.id.tv_live_red_packet);
        tvPrivateMsg = (TextView) findViewById(R.id.tv_live_private_msg);
        tvConnectMic = (TextView) findViewById(R.id.tv_live_connect_mic);
        tvCloseMic = (TextView) findViewById(R.id.tv_live_close_mic);
        tvRecord = (TextView) findViewById(R.id.tv_live_record);
        tvScreenShot = (TextView) findViewById(R.id.tv_live_screen_shot);
        tvShare = (TextView) findViewById(R.id.tv_live_share);
        llRecordLayout = (LinearLayout) findViewById(R.id.ll_record_layout);
        tvRecordTime = (TextView) findViewById(R.id.tv_record_time);
        tvRecordStart = (TextView) findViewById(R.id.tv_record_start);
        tvRecordClose = (TextView) findViewById(R.id.tv_record_close);
        llCloseLayout = (LinearLayout) findViewById(R.id.ll_live_close_layout);
        tvCloseTitle = (TextView) findViewById(R.id.tv_close_title);
        tvClosePeople = (TextView) findViewById(R.id.tv_close_people);
        tvCloseGold = (TextView) findViewById(R.id.tv_close_gold);
        llCloseShare = (LinearLayout) findViewById(R.id.ll_close_share);
        tvShareMoment = (TextView) findViewById(R.id.tv_share_moment);
        tvShareQq = (TextView) findViewById(R.id.tv_share_qq);
        tvShareWechat = (TextView) findViewById(R.id.tv_share_wechat);
        tvShareSina = (TextView) findViewById(R.id.tv_share_sina);
        tvCloseBack = (TextView) findViewById(R.id.tv_close_back);

        // Every listed view routes its clicks to this activity's onClick.
        View[] clickable = {llHostHeadContent, tvLikeHost, tvLiveClose, tvReceivedGold, tvRedPacketComing,
                tvRemindGoods, tvBlackList, tvShutUp, flFavor, tvComment, tvGift, tvMusic, tvRedPacket,
                tvPrivateMsg, tvConnectMic, tvCloseMic, tvRecord, tvScreenShot, tvShare, tvRecordStart,
                tvRecordClose, tvShareMoment, tvShareQq, tvShareWechat, tvShareSina, tvCloseBack};
        for (View v : clickable) {
            v.setOnClickListener(this);
        }

        textAdapter = new TextAdapter();
        lvMessage.setAdapter(textAdapter);
    }

    /**
     * 按身份显示按钮：礼物和关注只给观众，黑名单/禁言只给主播，断开连麦给连麦中的双方
     */
    private void applyRole() {
        // idStatus 1 is the host; both 0 and 2 count as audience for the gift and tool buttons.
        boolean host = MySelfInfo.getInstance().getIdStatus() == 1;
        tvGift.setVisibility(host ? View.GONE : View.VISIBLE);
        llHostTools.setVisibility(host ? View.VISIBLE : View.GONE);
        if (host) {
            // Hidden here only for the host; for the audience its visibility is left to
            // updateHostFollowInfo.
            tvLikeHost.setVisibility(View.GONE);
        }
        // The close-mic button shows for a host with a linked member, or for an audience member on
        // mic; a host with linkedAccount null, or audience with idStatus 0, hides it.
        boolean onMic = host ? linkedAccount != null : MySelfInfo.getInstance().getIdStatus() == 2;
        tvCloseMic.setVisibility(onMic ? View.VISIBLE : View.GONE);
    }

    // ---------------------------------------------------------------- 进入房间

    private void enterRoom() {
        // Login is skipped only when the SDK is logged in as the same account as MySelfInfo; a
        // different logged-in user or a null id goes through a fresh login with the cached sig.
        ILiveLoginManager login = ILiveLoginManager.getInstance();
        String id = MySelfInfo.getInstance().getId();
        if (login.isLogin() && id != null && id.equals(login.getMyUserId())) {
            createOrJoinRoom();
            return;
        }
        // 直播尚未登录（例如应用重新启动后）：用缓存的签名登录
        login.iLiveLogin(id, MySelfInfo.getInstance().getUserSig(), new ILiveCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The screen may have closed while login ran; then no room is entered.
                if (!destroyed) {
                    createOrJoinRoom();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                onEnterFail(module, errCode, errMsg);
            }
        });
    }

    private void createOrJoinRoom() {
        final boolean host = MySelfInfo.getInstance().getIdStatus() == 1;
        // The host owns the room under its own id; the audience joins the host from CurLiveInfo.
        String hostId = host ? MySelfInfo.getInstance().getId() : CurLiveInfo.getHostID();
        ILiveRoomOption option = new ILiveRoomOption(hostId)
                .messageListener(new ILiveRoomOption.MessageListener() {
                    @Override
                    public void onNewMessage(ILiveMessage message) {
                        handleMessage(message);
                    }
                })
                .memberStatusListener(new ILiveRoomOption.MemberStatusListener() {
                    @Override
                    public void onMemberJoin(String identifier, String name) {
                        memberJoin(identifier, name);
                    }

                    @Override
                    public void onMemberQuit(String identifier, String name) {
                        memberQuit(identifier, name);
                    }

                    @Override
                    public void onMemberVideo(String identifier, boolean on) {
                        // Host side: when the linked member's video goes off, that member is off
                        // mic, so linkedAccount is dropped and the close-mic button is updated.
                        if (!on && identifier != null && identifier.equals(linkedAccount)) {
                            linkedAccount = null;
                            applyRole();
                        }
                    }
                })
                .roomDisconnectListener(new ILiveRoomOption.RoomDisconnectListener() {
                    @Override
                    public void onRoomDisconnect(int errCode, String errMsg) {
                        onRoomDisconnected(errCode, errMsg);
                    }
                });
        ILiveCallBack<Object> callBack = new ILiveCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                // If the user left while entering was in progress, the room just entered is quit
                // at once and no completion is reported.
                if (destroyed || exiting) {
                    // 进房过程中已离开页面或已退出
                    ILiveRoomManager.getInstance().quitRoom(null);
                    return;
                }
                SxbLog.i(TAG, "enter room succ");
                roomEntered = true;
                enterRoomComplete(MySelfInfo.getInstance().getIdStatus(), true);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                onEnterFail(module, errCode, errMsg);
            }
        };
        // The host creates a room with its own room number; the audience joins the number in
        // CurLiveInfo.
        if (host) {
            ILiveRoomManager.getInstance().createRoom(MySelfInfo.getInstance().getMyRoomNum(), option, callBack);
        } else {
            ILiveRoomManager.getInstance().joinRoom(CurLiveInfo.getRoomNum(), option, callBack);
        }
    }

    private void onEnterFail(String module, int errCode, String errMsg) {
        SxbLog.e(TAG, "enter room fail " + module + " " + errCode + " " + errMsg);
        // After onDestroy the failure is only logged, so no view is touched.
        if (destroyed) {
            return;
        }
        enterError = errMsg;
        enterRoomComplete(MySelfInfo.getInstance().getIdStatus(), false);
    }

    /**
     * 进入房间的结果。成功后开始显示点赞；失败时显示结束页和原因
     */
    public void enterRoomComplete(int id_status, boolean succ) {
        if (succ) {
            // Hearts still need resumed as well, see isHideFavor.
            favorHidden = false;
        } else {
            // A null error message shows as an empty reason.
            showCloseLayout(getString(R.string.txlive_enter_fail, enterError == null ? "" : enterError));
        }
    }

    // ---------------------------------------------------------------- 退出房间

    /**
     * 主播退出直播：停止录制，退出（关闭）房间，回调 quiteRoomComplete
     */
    public void hostExitLive() {
        exitLive(false);
    }

    /**
     * 观众退出直播：连麦中的先下麦，退出房间，回调 quiteRoomComplete
     */
    public void memberExitLive() {
        exitLive(true);
    }

    /**
     * 观众是否是自己点了退出（而不是被踢、房间关闭等原因）
     */
    public boolean isMemberExit() {
        return memberExit;
    }

    private void exitLive(boolean member) {
        // Only the first exit request runs; later ones return here.
        if (exiting) {
            return;
        }
        exiting = true;
        if (member) {
            // True only if the last click was close or back. Any other click clears exitAsked, so
            // a leave started by a subclass button records false.
            memberExit = exitAsked;
            // An audience member on mic drops back to plain audience so the close-mic button
            // hides.
            if (MySelfInfo.getInstance().getIdStatus() == 2) {
                // 退出房间时服务端会一并关闭视频
                MySelfInfo.getInstance().setIdStatus(0);
                applyRole();
            }
        }
        // The pending invite and any recording end before the room is left, and neither reports a
        // result.
        cancelInvite();
        stopRecordQuietly();
        // When the user is not in a room, because entering failed or never finished, completion is
        // reported at once with local info.
        if (!ILiveRoomManager.getInstance().isEnterRoom()) {
            quiteRoomComplete(MySelfInfo.getInstance().getIdStatus(), true, localLiveInfo());
            return;
        }
        ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // After onDestroy no completion is reported.
                if (destroyed) {
                    return;
                }
                // If data or its parse result is null, localLiveInfo is used, with only the room
                // number and host id and counts at 0.
                LiveInfoJson info = data == null ? null : JsonUtil.fromJson(data, LiveInfoJson.class);
                quiteRoomComplete(MySelfInfo.getInstance().getIdStatus(), true, info == null ? localLiveInfo() : info);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                SxbLog.e(TAG, "quit room fail " + module + " " + errCode + " " + errMsg);
                if (!destroyed) {
                    // A failed quit is still reported, with succ false, so the screen can move on.
                    quiteRoomComplete(MySelfInfo.getInstance().getIdStatus(), false, localLiveInfo());
                }
            }
        });
    }

    /**
     * 被踢出、主播关闭房间或直播登录失效：不经 memberExitLive 离开了房间
     */
    private void onRoomDisconnected(int errCode, String errMsg) {
        SxbLog.w(TAG, "room disconnect " + errCode + " " + errMsg);
        // Ignored during an exit already under way or after onDestroy.
        if (exiting || destroyed) {
            return;
        }
        exiting = true;
        memberExit = false;
        // The reason text is picked from the code: ROOM_KICKED gives kicked, ROOM_CLOSED gives the
        // live-ended text, anything else gives offline.
        if (errCode == ILiveConstants.ROOM_KICKED) {
            disconnectReason = getString(R.string.txlive_kicked);
        } else if (errCode == ILiveConstants.ROOM_CLOSED) {
            disconnectReason = getString(R.string.txlive_live_end);
        } else {
            disconnectReason = getString(R.string.txlive_offline);
        }
        if (MySelfInfo.getInstance().getIdStatus() == 2) {
            MySelfInfo.getInstance().setIdStatus(0);
            applyRole();
        }
        cancelInvite();
        stopRecordQuietly();
        // Reported as success with local info; no quitRoom is called here.
        quiteRoomComplete(MySelfInfo.getInstance().getIdStatus(), true, localLiveInfo());
    }

    /**
     * Fallback summary when the SDK gives none: memberCount and duration stay 0.
     */
    private LiveInfoJson localLiveInfo() {
        LiveInfoJson info = new LiveInfoJson();
        info.setRoomNum(CurLiveInfo.getRoomNum());
        info.setHostId(CurLiveInfo.getHostID());
        return info;
    }

    /**
     * 已退出房间：不再显示点赞，清除连麦状态
     */
    public void quiteRoomComplete(int id_status, boolean succ, LiveInfoJson liveinfo) {
        // An override that does not call super skips this reset.
        roomEntered = false;
        favorHidden = true;
        linkedAccount = null;
        applyRole();
    }

    /**
     * 点了关闭或返回键。默认不确认，直接退出
     */
    protected void openExitDialog(boolean isHost) {
        // With no dialog the exit starts straight away; a subclass can ask first and call these
        // two methods later.
        if (isHost) {
            hostExitLive();
        } else {
            memberExitLive();
        }
    }

    @Override
    public void onBackPressed() {
        requestExit();
    }

    /**
     * Finishes the screen directly when an exit already began, the end page is shown, or entering
     * failed. Otherwise it marks the request as the user's own and goes through openExitDialog.
     */
    private void requestExit() {
        // 房间已退出或未能进入时直接关闭页面
        if (exiting || llCloseLayout.getVisibility() == View.VISIBLE || (!roomEntered && enterError != null)) {
            finish();
            return;
        }
        // Set before openExitDialog, so a subclass dialog that confirms later still counts as the
        // user's exit, unless another click comes first.
        exitAsked = true;
        openExitDialog(MySelfInfo.getInstance().getIdStatus() == 1);
    }

    // ---------------------------------------------------------------- 成员

    /**
     * 有观众进入房间
     */
    public void memberJoin(String id, String name) {
        // The name is stored before the line is built, so the entry line shows the nickname.
        rememberName(id, name);
        refreshTextListView(id, getString(R.string.txlive_member_enter), MEMBER_ENTER);
    }

    /**
     * 有观众离开（或被移出）房间
     */
    protected void memberQuit(String id, String name) {
        rememberName(id, name);
        refreshTextListView(id, getString(R.string.txlive_member_quit), MEMBER_EXIT);
        // A member who leaves can no longer answer, so the invite and its timer are dropped
        // without calling onConnectMicTimeout.
        if (id != null && id.equals(pendingInvite)) {
            cancelInvite();
        }
        // A linked member who leaves is off mic, so the close-mic button is updated.
        if (id != null && id.equals(linkedAccount)) {
            linkedAccount = null;
            applyRole();
        }
    }

    /**
     * 观众人数和观众列表（adapter 的每一项显示在顶部的横向列表中）
     */
    public void updateMemberList(long total, ListAdapter adapter) {
        // The count comes from total, not from the adapter, so it can be larger than the number of
        // avatars shown.
        tvMemberCount.setText(getString(R.string.txlive_member_count, total));
        // The row is rebuilt fully on every call.
        llMemberList.removeAllViews();
        if (adapter == null) {
            return;
        }
        // A 4 dp gap between avatars: at density 2 that is 8 px.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each item is built fresh with no convertView, because the views are placed straight
            // into a LinearLayout.
            View item = adapter.getView(i, null, llMemberList);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = margin;
            llMemberList.addView(item, lp);
        }
    }

    // ---------------------------------------------------------------- 直播间信息

    public void updateLiveInfo(String avatar, String name, String roomNum) {
        GlideUtil.loadAvatarPicture(avatar, ivHostAvatar);
        tvHostName.setText(name);
        tvRoomNum.setText(getString(R.string.txlive_room_num, roomNum));
        // The host's name is stored so the host's messages show the nickname.
        rememberName(CurLiveInfo.getHostID(), name);
    }

    /**
     * 1 已关注，2 未关注；观众未关注时显示关注按钮
     */
    public void updateHostFollowInfo(int isFollow) {
        // Shown only to the audience when isFollow is 2; for example, audience with 1 hides it,
        // and the host never sees it.
        boolean show = MySelfInfo.getInstance().getIdStatus() != 1 && isFollow == 2;
        tvLikeHost.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void updateReceivedGold(String gold) {
        tvReceivedGold.setText(getString(R.string.txlive_received_gold, gold));
    }

    public void updateRedPacketComing(boolean isComing) {
        tvRedPacketComing.setVisibility(isComing ? View.VISIBLE : View.GONE);
    }

    public void showRemindGoodsBtn(boolean show) {
        tvRemindGoods.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 主播的结束页：观看人数、收到的金币和分享
     */
    public void showHostCloseLive(String people, long gold) {
        // showCloseLayout hides the people, gold and share parts first; this host version turns
        // them back on.
        showCloseLayout(getString(R.string.txlive_host_end));
        tvClosePeople.setText(getString(R.string.txlive_close_people, people));
        tvClosePeople.setVisibility(View.VISIBLE);
        tvCloseGold.setText(getString(R.string.txlive_close_gold, gold));
        tvCloseGold.setVisibility(View.VISIBLE);
        llCloseShare.setVisibility(View.VISIBLE);
    }

    /**
     * 观众的结束页；text 为空时显示离开房间的原因或“直播已结束”
     */
    public void showMemberCloseLive(String text) {
        if (text == null || text.isEmpty()) {
            // A null or empty text uses the disconnect reason, and without one the live-ended
            // text.
            text = disconnectReason != null ? disconnectReason : getString(R.string.txlive_live_end);
        }
        showCloseLayout(text);
    }

    private void showCloseLayout(String title) {
        // The end page also stops hearts and hides the record panel.
        favorHidden = true;
        llRecordLayout.setVisibility(View.GONE);
        tvCloseTitle.setText(title);
        tvClosePeople.setVisibility(View.GONE);
        tvCloseGold.setVisibility(View.GONE);
        llCloseShare.setVisibility(View.GONE);
        llCloseLayout.setVisibility(View.VISIBLE);
    }

    // ---------------------------------------------------------------- 消息列表

    /**
     * 在消息列表中加一条消息
     *
     * @param id   发送者账号
     * @param text 内容
     * @param type TEXT_TYPE 显示“昵称: 内容”，MEMBER_ENTER / MEMBER_EXIT 显示“昵称 内容”，其他只显示内容
     */
    public void refreshTextListView(String id, String text, int type) {
        // Nickname lookup: a null id gives an empty name, and an id with no stored nickname shows
        // the id itself.
        String name = id == null ? "" : names.get(id);
        if (name == null || name.isEmpty()) {
            name = id == null ? "" : id;
        }
        SpannableStringBuilder line = new SpannableStringBuilder();
        if (type == TEXT_TYPE) {
            line.append(name).append(": ");
            // The span is set before the text is appended and is exclusive at both ends, so only
            // the "name: " prefix is coloured.
            line.setSpan(new ForegroundColorSpan(0xFFFFD54F), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            line.append(text == null ? "" : text);
        } else if (type == MEMBER_ENTER || type == MEMBER_EXIT) {
            line.append(name).append(' ').append(text == null ? "" : text);
            // Entry and exit lines are coloured as a whole; the fallback branch colours only the
            // content.
            line.setSpan(new ForegroundColorSpan(0xFFB3E5FC), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            line.append(text == null ? "" : text);
            line.setSpan(new ForegroundColorSpan(0xFF80DEEA), 0, line.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The adapter trims to MAX_TEXT_COUNT and refreshes the list.
        textAdapter.add(line);
    }

    private void rememberName(String id, String name) {
        // Null or empty names are ignored, so a known nickname is never replaced by an empty one.
        if (id != null && name != null && !name.isEmpty()) {
            names.put(id, name);
        }
    }

    /**
     * 弹出输入框，发送的内容交给 onCommendTextSend
     */
    public void inputMsgDialog() {
        final EditText editText = new EditText(this);
        editText.setHint(R.string.txlive_say_something);
        new AlertDialog.Builder(this)
                .setView(editText)
                .setPositiveButton(R.string.txlive_send, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is passed on even when empty; inputDialogSendText drops empty
                        // text.
                        onCommendTextSend(editText.getText().toString());
                    }
                })
                .setNegativeButton(R.string.txlive_cancel, null)
                .show();
    }

    /**
     * 输入框中发送的文字，默认直接发到房间
     */
    protected void onCommendTextSend(String msg) {
        inputDialogSendText(msg);
    }

    /**
     * 把文字消息发到房间，成功后显示在自己的消息列表中
     */
    public void inputDialogSendText(final String text) {
        // Only null or empty text is dropped; whitespace-only text is still sent.
        if (text == null || text.isEmpty()) {
            return;
        }
        ILiveRoomManager.getInstance().sendGroupTextMessage(text, new ILiveCallBack<ILiveMessage>() {
            @Override
            public void onSuccess(ILiveMessage data) {
                if (destroyed) {
                    return;
                }
                // The user's own line appears only after the server accepts the message, named by
                // the sender in the returned message.
                rememberName(data.getSender(), data.getSenderName());
                refreshTextListView(data.getSender(), text, TEXT_TYPE);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                SxbLog.e(TAG, "send text fail " + errCode + " " + errMsg);
                if (!destroyed) {
                    toast(getString(R.string.txlive_send_fail, errMsg));
                }
            }
        });
    }

    /**
     * The sender's name is stored before anything else, so a command's hook and the text line both
     * find it.
     */
    private void handleMessage(ILiveMessage message) {
        rememberName(message.getSender(), message.getSenderName());
        if (message.getType() == ILiveMessage.TEXT) {
            refreshTextListView(message.getSender(), message.getText(), TEXT_TYPE);
            return;
        }
        int cmd;
        String param;
        try {
            // userAction is required: a message without it, or with invalid JSON, is logged and
            // dropped. A missing actionParam becomes "".
            JSONObject json = new JSONObject(message.getData());
            cmd = json.getInt("userAction");
            param = json.optString("actionParam", "");
        } catch (JSONException e) {
            SxbLog.w(TAG, "unknown custom message: " + message.getData());
            return;
        }
        handleCmd(cmd, param, message.getSender());
    }

    private void handleCmd(int cmd, String param, String sender) {
        // The identity is read once so every case checks the same values.
        String myId = MySelfInfo.getInstance().getId();
        int idStatus = MySelfInfo.getInstance().getIdStatus();
        switch (cmd) {
            case CMD_PRAISE:
                // A praise from others floats a heart only while hearts are shown.
                if (!isHideFavor()) {
                    onAddFavor();
                }
                break;
            case CMD_MIC_INVITE:
                // An invite is addressed by the account in param, and only plain audience (0)
                // shows the dialog; a member already on mic ignores it.
                if (param.equals(myId) && idStatus == 0) {
                    showInviteDialog();
                }
                break;
            case CMD_MIC_AGREE:
                // Only the host acts. An agree counts only from the member still invited;
                // otherwise that member is told to go off mic. Example: a member answers after 15
                // s, pendingInvite is already null, so a CMD_MIC_CANCEL with their account goes
                // out, and their handleCmd sees param equal to their id with status 2 and calls
                // leaveMic.
                if (idStatus == 1) {
                    if (sender != null && sender.equals(pendingInvite)) {
                        cancelInvite();
                        linkedAccount = sender;
                        applyRole();
                        refreshTextListView(sender, getString(R.string.txlive_mic_agreed), MEMBER_ENTER);
                        memberAgreeMicInvite();
                    } else {
                        // 邀请已超时或已取消：让对方下麦
                        sendCmd(CMD_MIC_CANCEL, sender, false);
                    }
                }
                break;
            case CMD_MIC_REFUSE:
                // A refusal from anyone but the member currently invited is ignored.
                if (idStatus == 1 && sender != null && sender.equals(pendingInvite)) {
                    cancelInvite();
                    memberRefuseMicInvite();
                }
                break;
            case CMD_MIC_CANCEL:
                // Only the named member, and only while on mic, goes off mic and notes it in its
                // own list.
                if (param.equals(myId) && idStatus == 2) {
                    leaveMic();
                    refreshTextListView(myId, getString(R.string.txlive_mic_closed), NOTICE_TYPE);
                }
                break;
            default:
                // Gift, song, kick-out, shut-up and any unknown number go to the subclass.
                parseCusText(cmd, param, sender);
                break;
        }
    }

    /**
     * 收到的其他自定义命令（礼物、点歌、踢人、禁言…），id 为发送者账号。自己发出的命令也会在发送成功后回调这里
     */
    protected void parseCusText(int cmd, String param, String id) {
    }

    /**
     * Sends {"userAction":cmd,"actionParam":param} to the room. echo is true only for gift, song,
     * kick-out and shut-up, whose success is passed to parseCusText with the sender from the
     * returned message.
     */
    private void sendCmd(final int cmd, final String param, final boolean echo) {
        JSONObject json = new JSONObject();
        try {
            json.put("userAction", cmd);
            // A null param is sent as ""; the echo passes param as it was given.
            json.put("actionParam", param == null ? "" : param);
        } catch (JSONException e) {
            return;
        }
        ILiveRoomManager.getInstance().sendGroupCustomMessage(json.toString(), new ILiveCallBack<ILiveMessage>() {
            @Override
            public void onSuccess(ILiveMessage data) {
                if (echo && !destroyed) {
                    parseCusText(cmd, param, data.getSender());
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // A failure is only logged; the caller and the screen are not told.
                SxbLog.e(TAG, "send cmd " + cmd + " fail " + errCode + " " + errMsg);
            }
        });
    }

    public void sendGiftCmd(String json) {
        sendCmd(CMD_GIFT, json, true);
    }

    public void sendSongCmd(String json) {
        sendCmd(CMD_SONG, json, true);
    }

    public void sendKickOutCmd(String text) {
        sendCmd(CMD_KICK_OUT, text, true);
    }

    public void sendShutUpCmd(String text) {
        sendCmd(CMD_SHUT_UP, text, true);
    }

    // ---------------------------------------------------------------- 礼物

    public void showGiftRoot(GiftBean bean) {
        // Hands the gift straight to the gift layout, which does the display.
        giftRoot.loadGift(bean);
    }

    /**
     * 依次播放 movieEffect 中的礼物特效（特效图片在画面中央放大显示几秒）
     */
    public void setSVGAParser() {
        // One effect at a time: a call while one plays, with an empty queue, or after onDestroy
        // does nothing; effectEnd calls this again when the effect is done.
        if (effectPlaying || movieEffect.isEmpty() || destroyed) {
            return;
        }
        effectPlaying = true;
        // Queue order is first in, first out.
        String url = movieEffect.remove(0);
        GlideUtil.loadPicture(url, ivMovieEffect);
        // Any running animation is stopped before the view is reset.
        ivMovieEffect.animate().cancel();
        ivMovieEffect.setAlpha(0f);
        ivMovieEffect.setScaleX(0.5f);
        ivMovieEffect.setScaleY(0.5f);
        ivMovieEffect.setVisibility(View.VISIBLE);
        // Timeline for one effect: it grows in over 400 ms, effectEnd starts at 3000 ms, the fade
        // ends near 3300 ms, then the next URL starts.
        ivMovieEffect.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(400);
        handler.postDelayed(effectEnd, EFFECT_MILLIS);
    }

    // ---------------------------------------------------------------- 点赞

    /**
     * 页面不在前台、未进入房间或直播已结束时不显示点赞
     */
    public boolean isHideFavor() {
        // Hearts need both a live room that has not ended and the screen in the foreground.
        return favorHidden || !resumed;
    }

    /**
     * 飘一颗心
     */
    public void onAddFavor() {
        // Each heart is its own short-lived view.
        final TextView heart = new TextView(this);
        heart.setText("\u2665");
        heart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        heart.setTextColor(FAVOR_COLORS[random.nextInt(FAVOR_COLORS.length)]);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // Hearts start at the bottom centre of the favor area.
        flFavor.addView(heart, lp);
        float density = getResources().getDisplayMetrics().density;
        // Rises 220 dp with a random sideways drift of up to 25 dp and fades over 2.5 s, then the
        // view is removed so hearts do not pile up. At density 3 that is 660 px up and within 75
        // px sideways.
        heart.animate()
                .translationY(-220 * density)
                .translationX((random.nextFloat() - 0.5f) * 50 * density)
                .alpha(0f)
                .setDuration(2500)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        flFavor.removeView(heart);
                    }
                });
    }

    /**
     * Only audience in a live room send a praise, and they show their own heart at once without
     * waiting for it to come back. The subclass hook runs on every click, host clicks too.
     */
    private void onFavorClick() {
        if (MySelfInfo.getInstance().getIdStatus() != 1 && roomEntered) {
            sendCmd(CMD_PRAISE, MySelfInfo.getInstance().getId(), false);
            onAddFavor();
        }
        onFavorLayoutClick();
    }

    // ---------------------------------------------------------------- 连麦

    /**
     * 主播邀请观众 account 连麦，15 秒内未回复回调 onConnectMicTimeout
     */
    public void sendInviteMessage(String account) {
        if (account == null || account.isEmpty()) {
            return;
        }
        // One invite at a time: a new one silently drops the previous invite's timer.
        cancelInvite();
        pendingInvite = account;
        // Kept so getTimeOutInviteTime can report the time left.
        inviteDeadline = System.currentTimeMillis() + INVITE_TIMEOUT;
        sendCmd(CMD_MIC_INVITE, account, false);
        // The timer starts even if sending fails, since send errors are only logged.
        handler.postDelayed(inviteTimeout, INVITE_TIMEOUT);
    }

    /**
     * 等待回复的连麦邀请还剩的毫秒数，没有邀请时为 0
     */
    public long getTimeOutInviteTime() {
        if (pendingInvite == null) {
            return 0;
        }
        // Example: 6 s after the invite it returns 9000; once past the deadline it returns 0.
        return Math.max(0, inviteDeadline - System.currentTimeMillis());
    }

    /**
     * Removes the timer along with the state, so onConnectMicTimeout does not fire for a cancelled
     * invite.
     */
    private void cancelInvite() {
        handler.removeCallbacks(inviteTimeout);
        pendingInvite = null;
        inviteDeadline = 0;
    }

    /**
     * 观众收到连麦邀请，默认弹出接受/拒绝的对话框
     */
    public void showInviteDialog() {
        // Not cancelable, so the member has to agree or refuse, and the host always gets an
        // answer.
        new AlertDialog.Builder(this)
                .setMessage(R.string.txlive_mic_invite)
                .setCancelable(false)
                .setPositiveButton(R.string.txlive_mic_agree, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        agreeMicInvite();
                    }
                })
                .setNegativeButton(R.string.txlive_mic_refuse, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        refuseMicInvite();
                    }
                })
                .show();
    }

    /**
     * 观众接受连麦：打开自己的视频，成功后告诉主播
     */
    public void agreeMicInvite() {
        // Video goes up first; only after it succeeds does the member become status 2 and tell the
        // host. On failure a refusal is sent so the host stops waiting.
        ILiveRoomManager.getInstance().upVideo(new ILiveCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (destroyed) {
                    return;
                }
                MySelfInfo.getInstance().setIdStatus(2);
                applyRole();
                sendCmd(CMD_MIC_AGREE, MySelfInfo.getInstance().getId(), false);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                SxbLog.e(TAG, "up video fail " + errCode + " " + errMsg);
                if (!destroyed) {
                    toast(getString(R.string.txlive_mic_fail, errMsg));
                    sendCmd(CMD_MIC_REFUSE, MySelfInfo.getInstance().getId(), false);
                }
            }
        });
    }

    /**
     * Also sent when upVideo fails in agreeMicInvite.
     */
    public void refuseMicInvite() {
        sendCmd(CMD_MIC_REFUSE, MySelfInfo.getInstance().getId(), false);
    }

    /**
     * 主播：观众接受了连麦
     */
    public void memberAgreeMicInvite() {
    }

    /**
     * 主播：观众拒绝了连麦
     */
    public void memberRefuseMicInvite() {
    }

    /**
     * 主播：连麦邀请 account 超时未回复
     */
    protected void onConnectMicTimeout(String account) {
    }

    /**
     * 断开 account 的连麦：自己（连麦观众）直接下麦，主播则通知该观众下麦
     */
    public void downMemberVideo(String account) {
        // Null or empty accounts are ignored.
        if (account == null || account.isEmpty()) {
            return;
        }
        // For the user's own account: going off mic is local and sends no command, and only a
        // member on mic does anything.
        if (account.equals(MySelfInfo.getInstance().getId())) {
            if (MySelfInfo.getInstance().getIdStatus() == 2) {
                leaveMic();
            }
            return;
        }
        // For another account a cancel is sent; the receiver acts only if param is its own id and
        // it is on mic.
        sendCmd(CMD_MIC_CANCEL, account, false);
        if (account.equals(linkedAccount)) {
            linkedAccount = null;
            applyRole();
        }
    }

    /**
     * Video goes down without waiting for the result, and the status is reset straight away.
     */
    private void leaveMic() {
        ILiveRoomManager.getInstance().downVideo(null);
        MySelfInfo.getInstance().setIdStatus(0);
        applyRole();
    }

    // ---------------------------------------------------------------- 录制

    /**
     * 开始录制直播，fileName 为录制文件名
     */
    public void startRecord(String fileName) {
        // A start while already recording is ignored.
        if (recording) {
            return;
        }
        ILiveRoomManager.getInstance().startRecordVideo(new ILiveRecordOption().fileName(fileName), new ILiveCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (destroyed) {
                    return;
                }
                // recording turns true only after the SDK accepts the start.
                recording = true;
                recordStartTime = System.currentTimeMillis();
                tvRecordStart.setText(R.string.txlive_record_stop);
                // The first tick runs at once, so the time label shows 0 straight away.
                handler.post(recordTicker);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                SxbLog.e(TAG, "start record fail " + errCode + " " + errMsg);
                if (!destroyed) {
                    toast(getString(R.string.txlive_record_fail, errMsg));
                }
            }
        });
    }

    /**
     * 停止录制，结果回调 stopRecordCallback
     */
    public void stopRecord() {
        if (!recording) {
            return;
        }
        // Cleared before the SDK call, so the ticker and getRecordTime stop at once, whatever the
        // result.
        recording = false;
        handler.removeCallbacks(recordTicker);
        ILiveRoomManager.getInstance().stopRecordVideo(new ILiveCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> data) {
                if (!destroyed) {
                    stopRecordCallback(true, data);
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                SxbLog.e(TAG, "stop record fail " + errCode + " " + errMsg);
                if (!destroyed) {
                    toast(getString(R.string.txlive_record_fail, errMsg));
                    // On failure the callback gets an empty list, never null.
                    stopRecordCallback(false, new ArrayList<String>());
                }
            }
        });
    }

    /**
     * Used when leaving or destroying: it stops without a callback, so stopRecordCallback does not
     * run.
     */
    private void stopRecordQuietly() {
        if (recording) {
            recording = false;
            handler.removeCallbacks(recordTicker);
            ILiveRoomManager.getInstance().stopRecordVideo(null);
        }
    }

    /**
     * 录制结束，videoIds 为录制好的视频 id
     */
    public void stopRecordCallback(boolean isSucc, List<String> videoIds) {
        // Resets the start button label and clears the time.
        tvRecordStart.setText(R.string.txlive_record_start);
        tvRecordTime.setText("");
    }

    /**
     * 已录制的秒数
     */
    public int getRecordTime() {
        if (!recording) {
            return 0;
        }
        // Whole seconds only: a recording started 65,400 ms ago gives 65.
        return (int) ((System.currentTimeMillis() - recordStartTime) / 1000);
    }

    /**
     * Hides the panel only; a recording that is running keeps going.
     */
    public void closeRecordLayout() {
        llRecordLayout.setVisibility(View.GONE);
    }

    /**
     * 录制面板的开始/停止按钮，isMemberStop 为 true 表示正在录制（要停止）
     */
    protected void onLiveMemberVideoClick(boolean isMemberStop) {
        if (isMemberStop) {
            stopRecord();
        } else {
            // The file name comes from the current millisecond time.
            startRecord("record_" + System.currentTimeMillis());
        }
    }

    /**
     * 关闭录制面板，isRecord 为 true 表示正在录制
     */
    protected void onCloseRecordLayout(boolean isRecord) {
        if (isRecord) {
            stopRecord();
        }
        // A recording is stopped first, then the panel is hidden.
        closeRecordLayout();
    }

    // ---------------------------------------------------------------- 按钮

    @Override
    public void onClick(View v) {
        // Any click other than close clears exitAsked, so a later memberExitLive does not count as
        // the user's own exit.
        int id = v.getId();
        if (id != R.id.tv_live_close) {
            exitAsked = false;
        }
        if (id == R.id.tv_live_close) {
            requestExit();
        } else if (id == R.id.ll_host_head_content) {
            onHostHeadContentClick();
        } else if (id == R.id.tv_like_host) {
            onLikeHostClick();
        } else if (id == R.id.tv_received_gold) {
            onGoldDetailClick();
        } else if (id == R.id.tv_red_packet_coming) {
            onRedPacketComingClick();
        } else if (id == R.id.tv_remind_goods) {
            showRemindGoodsDialog();
        } else if (id == R.id.tv_black_list) {
            onBlackListClick();
        } else if (id == R.id.tv_shut_up) {
            onShutUpClick();
        } else if (id == R.id.fl_favor) {
            onFavorClick();
        } else if (id == R.id.tv_live_comment) {
            inputMsgDialog();
        } else if (id == R.id.tv_live_gift) {
            onGiftClick();
        } else if (id == R.id.tv_live_music) {
            onMusicClick();
        } else if (id == R.id.tv_live_red_packet) {
            onRedPacketClick();
        } else if (id == R.id.tv_live_private_msg) {
            onPrivateMessageClick();
        } else if (id == R.id.tv_live_connect_mic) {
            // The same button invites for the host and asks the host for everyone else.
            if (MySelfInfo.getInstance().getIdStatus() == 1) {
                onConnectMemberClick();
            } else {
                onConnectHostClick();
            }
        } else if (id == R.id.tv_live_close_mic) {
            onCloseConnectMic();
        } else if (id == R.id.tv_live_record) {
            // Only opens the record panel; recording starts from its own button.
            llRecordLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.tv_record_start) {
            // The current recording state decides between stop and start.
            onLiveMemberVideoClick(recording);
        } else if (id == R.id.tv_record_close) {
            onCloseRecordLayout(recording);
        } else if (id == R.id.tv_live_screen_shot) {
            onCameraScreenShot();
        } else if (id == R.id.tv_live_share) {
            onShareDialog();
        } else if (id == R.id.tv_share_moment) {
            onShareWeChatMoment();
        } else if (id == R.id.tv_share_qq) {
            onShareQQ();
        } else if (id == R.id.tv_share_wechat) {
            onShareWeChat();
        } else if (id == R.id.tv_share_sina) {
            onShareSina();
        } else if (id == R.id.tv_close_back) {
            // Closes the screen from the end page.
            finish();
        }
    }

    /**
     * 点了主播头像
     */
    protected void onHostHeadContentClick() {
    }

    /**
     * 点了关注主播
     */
    protected void onLikeHostClick() {
    }

    /**
     * 点了金币数（送礼排行）
     */
    protected void onGoldDetailClick() {
    }

    /**
     * 点了红包提示（抢红包）
     */
    protected void onRedPacketComingClick() {
    }

    /**
     * 点了商品按钮
     */
    public void showRemindGoodsDialog() {
    }

    protected void onBlackListClick() {
    }

    protected void onShutUpClick() {
    }

    /**
     * 点了点赞区域（观众点赞已发到房间）
     */
    protected void onFavorLayoutClick() {
    }

    protected void onGiftClick() {
    }

    protected void onMusicClick() {
    }

    protected void onRedPacketClick() {
    }

    protected void onPrivateMessageClick() {
    }

    /**
     * 主播点了连麦（邀请观众）
     */
    protected void onConnectMemberClick() {
    }

    /**
     * 观众点了连麦（申请连麦）
     */
    protected void onConnectHostClick() {
    }

    /**
     * 点了断开连麦
     */
    protected void onCloseConnectMic() {
    }

    protected void onCameraScreenShot() {
    }

    protected void onShareDialog() {
    }

    protected void onShareWeChatMoment() {
    }

    protected void onShareQQ() {
    }

    protected void onShareWeChat() {
    }

    protected void onShareSina() {
    }

    // ---------------------------------------------------------------- 生命周期

    @Override
    protected void onResume() {
        // Hearts can show again only once the screen is in front.
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super, so hearts stop while the screen is not in front.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Set first, so any SDK callback that arrives after this point skips view work.
        destroyed = true;
        // Removes the invite timeout, the record ticker and the effect end together.
        handler.removeCallbacksAndMessages(null);
        stopRecordQuietly();
        // The room is quit here only if no exit already began and the user is still in a room; the
        // result is ignored.
        if (!exiting && ILiveRoomManager.getInstance().isEnterRoom()) {
            ILiveRoomManager.getInstance().quitRoom(null);
        }
        super.onDestroy();
    }

    /**
     * Short toast shown on this activity.
     */
    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 消息列表，最多保留 MAX_TEXT_COUNT 条
     */
    private class TextAdapter extends BaseAdapter {
        /**
         * Lines are stored already styled, so getView only sets the text.
         */
        private final List<CharSequence> lines = new ArrayList<>();

        void add(CharSequence line) {
            lines.add(line);
            // A while loop trims every line past 200 on each add.
            while (lines.size() > MAX_TEXT_COUNT) {
                lines.remove(0);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return lines.size();
        }

        @Override
        public Object getItem(int position) {
            return lines.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * convertView is reused when given, so padding and style are set only when a new row is
         * made.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(LiveActivity.this);
                // The padding is 4 dp top and bottom and 8 dp at the sides: at density 2 that is 8
                // px and 16 px.
                int pad = (int) (4 * getResources().getDisplayMetrics().density);
                tv.setPadding(pad * 2, pad, pad * 2, pad);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tv.setTextColor(Color.WHITE);
                tv.setShadowLayer(2, 1, 1, Color.BLACK);
            }
            tv.setText(lines.get(position));
            return tv;
        }
    }
}
