/*
 * Shows one post, either a video or a set of images, loaded by its id `mid`, together with its
 * author, likes, follow state, comments and replies, rewards, gifts, red packets and a falling
 * red-packet animation. `init` wires the adapters, dialogs, the push-tag subscription and a local
 * gift receiver, then calls `mediaDetail` to fill the screen. For a video, the player's prepared
 * callback starts a 125 ms timer that fills a circular progress ring and calls `mediatotal` each
 * time the ring completes a lap. Watch progress is stored per post in `AppApplication.videoHash`
 * and in the shared counter `AppApplication.total`, and the ring's starting point is derived from
 * that counter. Pushed gifts, user actions and server responses all update `giftRoot`, the lists
 * and the counters, and `onDestroy` stops the timers, tags, receiver and player.
 */
package cn.melbelia.kozhibo.ui.tiaotiaovideo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.CircleProgressBar;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.HomeApi;
import cn.melbelia.kozhibo.base.AppApplication;
import cn.melbelia.kozhibo.dialog.AllRewardDialog;
import cn.melbelia.kozhibo.dialog.GiftDialog;
import cn.melbelia.kozhibo.dialog.ReceiveRedPackDialog;
import cn.melbelia.kozhibo.dialog.RedPackListDialog;
import cn.melbelia.kozhibo.dialog.RemindGoodsDialog;
import cn.melbelia.kozhibo.dialog.ReportDialog;
import cn.melbelia.kozhibo.dialog.ShareDialog2;
import cn.melbelia.kozhibo.dialog.UserDataDialog;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.VideoLoadDto;
import cn.melbelia.kozhibo.tiaotiaoApi.HotApi;
import cn.melbelia.kozhibo.tiaotiaoDto.GiftDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GiftReceiverDto;
import cn.melbelia.kozhibo.tiaotiaoDto.HeatRedPacketDto;
import cn.melbelia.kozhibo.tiaotiaoDto.MediaDetailDto;
import cn.melbelia.kozhibo.tiaotiaoDto.RaidRedPackDto;
import cn.melbelia.kozhibo.tiaotiaoDto.RateMediaDto;
import cn.melbelia.kozhibo.tiaotiaoDto.RewardDto;
import cn.melbelia.kozhibo.tiaotiaoDto.RewardRecordDto;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.util.EventBusConst;
import cn.melbelia.kozhibo.util.JPushUtil;
import cn.melbelia.kozhibo.util.SoftKeyboardUtil;
import cn.melbelia.kozhibo.util.ToastUtils;
import cn.melbelia.kozhibo.widget.BannerView;
import cn.melbelia.kozhibo.widget.HeartLayout;
import cn.melbelia.kozhibo.widget.MyScrollView;
import cn.melbelia.kozhibo.widget.red_pack_rain.FallObject;
import cn.melbelia.kozhibo.widget.red_pack_rain.FallingView;

import com.lib.txlive.widget.GiftItemLayout;
import com.lib.txlive.widget.GiftRootLayout;
import com.lib.txlive.widget.bean.GiftBean;
import com.library.activity.BaseActivity;
import com.library.activity.ImageActivity;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.BaseViewHolder;
import com.library.adapter.QuickAdapter;
import com.library.adapter.RecyclerAdapter;
import com.library.dialog.DialogLoading;
import com.library.dto.MessageEvent;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.http.JsonUtil;
import com.library.http.RequestCallBack;
import com.library.listener.OnItemListener;
import com.library.utils.CheckUtil;
import com.library.utils.DateUtil;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;
import com.library.widget.CircleImageView;
import com.library.widget.NListView;
import com.orhanobut.hawk.Hawk;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

/**
 * Fills the `BaseActivity` hooks `getViewId`, `onGetBundle`, `init` and `initListener`.
 * `BaseActivity` decides when each hook runs.
 */
public class VideoOrPictureDetailActivity extends BaseActivity {

    /**
     * Every `BindView` field is filled by `ButterKnife.bind(this)` in `onCreate` and is null
     * before that call.
     */
    @BindView(R.id.scroll_view)
    MyScrollView scrollView;
    @BindView(R.id.view_top)
    View viewTop;
    @BindView(R.id.iv_cover)
    ImageView ivCover;
    /**
     * Bound to the same view id that `initOptions` looks up into `mVideoView`. The prepared
     * callback reads the duration through this reference and drives playback through the other.
     */
    @BindView(R.id.PLVideView)
    PLVideoView PLVideView;
    /**
     * Made visible only when `getRainRedPacket` returns at least one packet. Its tag then holds
     * the first packet's id as a `Long`, which the click handler passes to `ReceiveRedPackDialog`.
     */
    @BindView(R.id.fallingView)
    FallingView fallingView;
    /**
     * Ring driven by the playback timer in `initOptions`. Its value goes from 0 up to 360, and
     * reaching 360 counts as one completed lap.
     */
    @BindView(R.id.progress)
    CircleProgressBar progress;
    /**
     * Shown for two seconds each time the progress ring completes a lap, then set back to
     * `INVISIBLE`.
     */
    @BindView(R.id.ivUp)
    ImageView ivUp;
    @BindView(R.id.bannerView)
    BannerView bannerView;
    @BindView(R.id.firstItemLayout)
    GiftItemLayout firstItemLayout;
    @BindView(R.id.lastItemLayout)
    GiftItemLayout lastItemLayout;
    @BindView(R.id.giftRoot)
    GiftRootLayout giftRoot;
    @BindView(R.id.heart_layout)
    HeartLayout mHeartLayout;
    /**
     * Resized in `init` to the full screen width and height.
     */
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.iv_avatar)
    CircleImageView ivAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.tv_views)
    TextView tvViews;
    @BindView(R.id.tv_num_views)
    TextView tvNumViews;
    @BindView(R.id.tv_remark)
    TextView tvRemark;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.rv_reward)
    RecyclerView rvReward;
    @BindView(R.id.tv_create_time)
    TextView tvCreateTime;
    @BindView(R.id.tv_num_like)
    TextView tvNumLike;
    @BindView(R.id.tv_num_comment)
    TextView tvNumComment;
    @BindView(R.id.ll_gift_show)
    LinearLayout llGiftShow;
    @BindView(R.id.lv_comment)
    NListView lvComment;
    @BindView(R.id.rl_banner)
    RelativeLayout rlBanner;
    @BindView(R.id.rl_user_data)
    RelativeLayout rlUserData;
    /**
     * Comment input bar. It is shown by the comment button or a tap on a comment, hidden by back
     * or by sending, and its top margin is moved to sit above the soft keyboard.
     */
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.tv_red_pack_num)
    TextView tvRedPackNum;
    @BindView(R.id.btn_red_pack)
    ImageButton btnRedPack;
    @BindView(R.id.btn_goods)
    ImageButton btnGoods;
    @BindView(R.id.btn_gift)
    ImageButton btnGift;
    @BindView(R.id.btn_like)
    ImageButton btnLike;
    @BindView(R.id.btn_comment)
    Button btnComment;
    @BindView(R.id.btn_attention)
    Button btnAttention;
    @BindView(R.id.iv_menu)
    ImageButton ivMenu;
    @BindView(R.id.et_comment)
    EditText etComment;
    @BindView(R.id.ll_point_layout)
    LinearLayout llPointLayout;
    @BindView(R.id.iv_back)
    ImageButton ivBack;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.layout)
    LinearLayout layout;

    private final String TAG = VideoOrPictureDetailActivity.class.getSimpleName();
    /**
     * Set true on pause and by `addLayoutListener` when the keyboard is open. It is set to
     * `!isLike` on resume, and `like()` clears or sets it as the like state flips.
     */
    private boolean isHideFavor = false;
    private ShareDialog2 shareDialog;//分享弹框
    private ReportDialog reportDialog;//举报弹框
    /**
     * Copied from the server on every `mediaDetail` response. It switches the popup's second entry
     * between delete and report.
     */
    private boolean isMyself;//动态是否是自己的
    private Toast mToast = null;
    private boolean isFollow;//是否是关注
    private boolean isLike;//是否是喜欢
    /**
     * Local like count. It is reset from the server in `mediaDetail` and moved by exactly one in
     * `like()` after each successful toggle, so the label updates without a reload.
     */
    private int pointPraiseQuantity;

    PLVideoView mVideoView;
    private DialogLoading loading;
    private DialogLoading downLoading;
    private long lastStartAnimation = 0;

    /**
     * Backs `lvComment`. It is cleared and refilled with the full top-level list on every
     * `mediaDetail` response.
     */
    private QuickAdapter<RateMediaDto> commentAdapter;//评论列表adapter

    private int giftVisibleCount = 0;
    /**
     * 正在等待的礼物
     */
    private int waitingCount = 0;
    private GiftDialog giftDialog;//礼物对话框
    /**
     * Open red packets from `getHeatRedPacketsList`, cleared and refilled in place. When it is
     * empty, the red-packet button opens the publish screen instead of the list dialog.
     */
    private List<HeatRedPacketDto> redPacktList = new ArrayList<>();
    private RedPackListDialog redPackListDialog;

    private RecyclerAdapter<RewardDto> rewardAdapter;
    /**
     * The same list instance is handed to `rewardAdapter`, so `getRewardList` clears and refills
     * it in place rather than replacing it. Otherwise the adapter would keep showing the old
     * entries.
     */
    private List<RewardDto> rewardDatas;
    /**
     * Author of the post, set only on a full (non-refresh) `mediaDetail` load. It is 0 until then
     * and is used for follow, goods, the profile link and the reward dialog.
     */
    private long userId;//用户id
    private AllRewardDialog allRewardDialog;
    /**
     * Reused across `comment()` calls. That is why `comment()` removes `parentId` and
     * `commentName` explicitly when they do not apply, instead of leaving values from the previous
     * send.
     */
    private Map<String, Object> commentParmas = new HashMap<>();
    /**
     * Id sent as `parentId`: 0 for a new top-level comment, otherwise the top-level comment being
     * answered. `replyName` is filled only when answering a second-level reply.
     */
    private long replyId = 0;
    private String replyName = "";
    /**
     * Replaced by a new instance in the prepared callback, because a cancelled `java.util.Timer`
     * cannot schedule more tasks. It is cancelled in `finish`, `onBackPressed`, `onDestroy`, and
     * when watch progress reaches 96 %.
     */
    private Timer timer = new Timer();

    /**
     * Number of counted ticks since the ring last completed a lap. It only advances while the
     * video is playing.
     */
    private int current = 0;

    /**
     * Passes the post id under the key "mid", which `onGetBundle` reads back with a default of 0.
     */
    public static void openActivity(BaseActivity context, long mid) {
        Bundle bundle = new Bundle();
        bundle.putLong("mid", mid);
        context.startActivity(bundle, VideoOrPictureDetailActivity.class);
    }

    @Override
    protected int getViewId() {
        // Translucent status bar from API 19 on. The matching check in `init` hides `viewTop` on
        // older versions.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_video_or_picture_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT < 19) {
            viewTop.setVisibility(View.GONE);
        }
        // Keeps the display awake for as long as this window is shown, including during playback.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Shown in `mediaDetail` while a video is loading, and dismissed by the player's prepared
        // callback.
        loading = new DialogLoading(context);
        // The player options and prepared listener have to be in place before `mediaDetail` sets a
        // video path and starts playback further down.
        initOptions();
        // Moves the comment bar by its top margin. For example, with `screenHeight` 1920, a
        // keyboard of 800 and a bar height of 120, an open keyboard gives a margin of 1920 - 800 -
        // 120 = 1000, and a closed keyboard gives 1920 - 120 - 10 = 1790.
        SoftKeyboardUtil.observeSoftKeyboard(context, new SoftKeyboardUtil.OnSoftKeyboardChangeListener() {
            @Override
            public void onSoftKeyBoardChange(int softKeybardHeight, boolean visible) {
                SoftKeybardHeight = softKeybardHeight;
                if (visible) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rlComment.getLayoutParams());
                    lp.setMargins(0, screenHeight -
                            SoftKeybardHeight -
                            rlComment.getHeight(), 0, 0);
                    rlComment.setLayoutParams(lp);
                } else {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(rlComment.getLayoutParams());
                    lp.setMargins(0, screenHeight -
                            rlComment.getHeight()-10, 0, 0);
                    rlComment.setLayoutParams(lp);
                }

            }
        });

        // If push tags are already set, the `open_mediaId_` tag is only set once `handler2` finds
        // the tag set empty; it checks every 3 s. With no tags, or an empty set, the tag for this
        // post is set right away. `onDestroy` clears the tags again.
        if (JPushUtil.get().getTags() != null && JPushUtil.get().getTags().size() != 0) {
            handler2.sendEmptyMessageDelayed(MSG_SET_TAG, 1000 * 3L);
        } else {
            Set<String> tags = new HashSet<>();
            // `mid` must already hold the post id here, as read from the bundle in `onGetBundle`.
            tags.add("open_mediaId_" + mid);
            JPushUtil.get().setTags(tags);
            LogUtil.e("JPushUtil", "一进来tags就为空");
        }
        LogUtil.e("JPushUtil", "mid="+mid);

        // Gift notices arrive as local broadcasts with this action. The receiver is unregistered
        // in `onDestroy`, so the registration lasts exactly as long as the activity.
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("local_broadcast_action_gift");
        localBroadcastManager.registerReceiver(giftBroadcastReceiver, intentFilter);

        // Makes the top media area exactly one screen in size, using the screen dimensions
        // provided by `BaseActivity`.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlTop.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        rlTop.setLayoutParams(params);

        // Used by `getReplyTextView`. It must be set before the comment adapter renders its first
        // row.
        inflater = LayoutInflater.from(context);

        // Renders one top-level comment row. The avatar opens the commenter's profile, and the
        // row's click target carries the dto for `onClickCommentListener`.
        commentAdapter = new QuickAdapter<RateMediaDto>(context, R.layout.item_comment2) {
            @Override
            protected void convert(BaseAdapterHelper helper, RateMediaDto dto) {
                helper.setText(R.id.tv_name, dto.getName());
                helper.setText(R.id.tv_content, dto.getContent());
                helper.setText(R.id.tv_time, DateUtil.parseToString(dto.getCreateDate(), "MM/dd HH:mm"));
                CircleImageView ivAvatar = helper.getView(R.id.iv_avatar);
                GlideUtil.loadPicture(dto.getAvatar(), ivAvatar);
                ivAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonalHomePageActivity.openActivityCtx(context,StringUtil.toLong(dto.getUserId()));
                    }
                });

                // Rows are recycled, so the reply block is emptied before its replies are added
                // again. Without this, a reused row would keep the replies of the comment it
                // showed before.
                LinearLayout llReply = helper.getView(R.id.ll_reply);

                // The sub-reply list must be non-null. An empty list hides the block, and each
                // entry becomes one clickable reply line.
                List<RateMediaDto> subCommentList = dto.getSubRateMediaList();
                llReply.removeAllViews();
                if (subCommentList.size() == 0) {
                    llReply.setVisibility(View.GONE);
                } else {
                    for (RateMediaDto subDto : subCommentList) {
                        llReply.addView(getReplyTextView(subDto));
                    }
                    llReply.setVisibility(View.VISIBLE);
                }

                LinearLayout llComment = helper.getView(R.id.ll_comment);
                llComment.setTag(dto);
                llComment.setOnClickListener(onClickCommentListener);
            }
        };
        lvComment.setAdapter(commentAdapter);

        rewardDatas = new ArrayList<>();
        // Horizontal strip of reward avatars. A tap reads the user id at that position from
        // `rewardDatas` and opens that user's data dialog.
        rewardAdapter = new RecyclerAdapter<RewardDto>(rewardDatas, R.layout.item_reward) {
            @Override
            public BaseViewHolder holder(View view, int viewType) {
                ViewHolder viewHolder = new ViewHolder(view);
                viewHolder.setOnItemClickListener(new OnItemListener() {
                    @Override
                    public void onItem(View view, int position) {
                        long userId = rewardDatas.get(position).getUserId();
                        UserDataDialog userDataDialog = new UserDataDialog((BaseActivity)context,userId);
                        userDataDialog.show();
                    }
                });
                return viewHolder;
            }
        };
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvReward.setLayoutManager(manager);
        rvReward.setAdapter(rewardAdapter);

        // The gift, red-packet list and report dialogs are created once here, bound to the current
        // `mid`.
        giftDialog = new GiftDialog(context, mid);

        redPackListDialog = new RedPackListDialog(context, mid);

        reportDialog = new ReportDialog(context, mid);

        // The first load is a full setup (`isRefresh` false). The falling red-packet request runs
        // alongside it.
        mediaDetail(false);
        getRainRedPacket();

    }

    /**
     * Clears the mark count before putting the progress record back in the shared map, so the next
     * visit to this post counts from zero again.
     */
    @Override
    public void finish() {
        super.finish();
        timer.cancel();
        videoLoadDto.setMarkCount(0);
        AppApplication.videoHash.put(mid,videoLoadDto);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open comment bar. Only a second back press resets the progress
        // record, stops the timer and leaves.
        if (rlComment.getVisibility() == View.VISIBLE) {
            rlComment.setVisibility(View.GONE);
        } else {
            videoLoadDto.setMarkCount(0);
            timer.cancel();
            AppApplication.videoHash.put(mid,videoLoadDto);
            super.onBackPressed();
        }
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing id gives 0. The progress record is looked up by `mid` and, on a first visit,
        // created and stored, so later visits reuse the same record and its stored duration.
        mid = bundle.getLong("mid",0);
        videoLoadDto = AppApplication.videoHash.get(mid);
        if (videoLoadDto == null){
            videoLoadDto = new VideoLoadDto();
            AppApplication.videoHash.put(mid,videoLoadDto);
        }
    }

    /**
     * Position within the current lap, in ticks, derived from the shared total in the prepared
     * callback. It is reset to 0 after each lap.
     */
    long offset ;

    private void initOptions() {
        mVideoView = findViewById(R.id.PLVideView);
        mVideoView.setDisplayAspectRatio(2);
        // Reads the "mediaCodec" extra with a default of 0. `openActivity` does not put this
        // extra, so that path always uses 0.
        int codec = getIntent().getIntExtra("mediaCodec", 0);
        AVOptions options = new AVOptions();
        // the unit of timeout is ms
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("mediacodec", codec);
        //关闭直播低时延
        options.setInteger("live-streaming", 0);
        options.setInteger("log-level", 0);
        mVideoView.setAVOptions(options);

        // Runs once the stream is ready: dismisses the loading dialog and hides the cover image
        // after 500 ms via `handler`. It stores the duration only when the record has none yet,
        // then starts the tick timer.
        mVideoView.setOnPreparedListener(new PLOnPreparedListener() {
            @Override
            public void onPrepared(int value) {
                loading.dismiss();
                handler.sendEmptyMessageDelayed(0, 500);

                long duration = PLVideView.getDuration();
                if (videoLoadDto.getTotalCount() == 0){
                    videoLoadDto.setTotalCount(duration);
                }
                // Converts the shared total into a tick position within a lap. For example, a
                // total of 25000 gives 25000 / 125 = 200 and 200 % 160 = 40 ticks, so the ring
                // starts at 40 * 2.25 = 90.
                offset = AppApplication.total;
                Log.e("22222222222","total duration "+offset);
                offset = (long)((float)offset / 125f  % 160);
                Log.e("22222222222","total offset "+offset);
                progress.update((int) (offset*2.250));
                // Each tick runs on the UI thread. Ticks while the video is not playing return
                // early, so paused time adds nothing to `current`, the mark count or the shared
                // total.
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!mVideoView.isPlaying()) {
                                    return;
                                }
                                current++;
                                Log.e("22222222222",videoLoadDto.getMarkCount()+"");
                                Log.e("22222222222",videoLoadDto.getTotalCount()+"");
                                Log.e("22222222222",(float)videoLoadDto.getMarkCount()/(float)videoLoadDto.getTotalCount()+"");
                                // The mark count grows by 125 per tick and is compared against the
                                // stored duration. With a duration of 10000 the timer stops on the
                                // first tick that finds 9600 or more, after 77 counted ticks. If
                                // the stored duration is 0, the second counted tick already
                                // divides a positive count by zero, gets infinity and stops.
                                if ((float)videoLoadDto.getMarkCount()/(float)videoLoadDto.getTotalCount() >= 0.96){
                                    videoLoadDto.setMarkCount(0);
                                    timer.cancel();
                                }else {
                                    // The ring shows `(current % 160) * 2.25 + offset * 2.25`. For
                                    // example, with `current` 120 and `offset` 40 it shows 270 +
                                    // 90 = 360, which completes the lap below.
                                    progress.update((int) ((current%160f*2.250)+(offset*2.250)));
                                    videoLoadDto.setMarkCount( videoLoadDto.getMarkCount()+125);
                                    // Shared across every post, which is how the ring's starting
                                    // point carries over from one video to the next.
                                    AppApplication.total += 125;
                                    // Lap complete: flashes the up icon for two seconds and calls
                                    // `mediatotal`, ignoring both outcomes. It then resets
                                    // `current`, `offset` and the ring so the next lap starts from
                                    // zero.
                                    if (progress.getProgress()>=360){
                                        ivUp.setVisibility(View.VISIBLE);
                                        GlideUtil.load(R.mipmap.dims_up,ivUp);
                                        ivUp.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                ivUp.setVisibility(View.INVISIBLE);
                                            }
                                        },2000);

                                        HomeApi homeApi = Http.http.createApi(HomeApi.class);
                                        homeApi.mediatotal()
                                                .enqueue(new CallBack<EmptyDto>() {
                                                    @Override
                                                    public void success(EmptyDto response) {

                                                    }

                                                    @Override
                                                    public void fail(int code, String message) {

                                                    }
                                                });

                                        current = 0;offset = 0;
                                        progress.update(0);
                                    }
                                }
                            }
                        });
                    }
                };
                // Cancelling first leaves at most one task from this callback running. A fresh
                // `Timer` is needed because a cancelled one rejects new tasks. The task starts at
                // once and repeats every 125 ms.
                timer.cancel();
                timer = new Timer();
                timer.schedule(task,0,125);
            }
        });
        // With looping on, a video plays continuously, and the tick timer keeps counting until the
        // 96 % check stops it.
        mVideoView.setLooping(true);
    }

    /**
     * Retry loop for the push tag. It sets `open_mediaId_` plus `mid` only when the tag set is
     * non-null and empty; any other state, null included, checks again after 3 s. `onDestroy`
     * removes pending checks.
     */
    private Handler handler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_TAG:
                    if (JPushUtil.get().getTags() != null && JPushUtil.get().getTags().size() == 0) {
                        LogUtil.e("JPushUtil", "tags为0，重新设置tags为" + JsonUtil.toJson(JPushUtil.get().getTags()));
                        Set<String> tags = new HashSet<>();
                        tags.add("open_mediaId_" + mid);
                        JPushUtil.get().setTags(tags);
                    } else {
                        LogUtil.e("JPushUtil", "tags不为空，");
                        handler2.sendEmptyMessageDelayed(MSG_SET_TAG, 1000 * 3L);
                    }
                    break;
            }
        }
    };


    @Override
    protected void initListener() {
        // Header alpha starts at 150. `mutate()` gives this view its own drawable state, so the
        // alpha changes here do not affect other users of the same background drawable.
        rlUserData.getBackground().mutate().setAlpha(150);
        scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Alpha is half the scroll offset, kept between 150 and 255. For example, scrollY
                // 100 gives 50, raised to 150; 400 gives 200; 600 gives 300, capped at 255.
                int scroll = scrollY / 2;
                if (scroll < 255) {
                    rlUserData.getBackground().mutate().setAlpha(scroll < 150 ? 150 : scroll);
                } else {
                    rlUserData.getBackground().mutate().setAlpha(255);
                }
            }
        });

        // The keyboard's send or search action submits the text with the current `replyId`; empty
        // text only shows a hint toast. Returning false leaves the default IME handling in place.
        etComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                    String content = etComment.getText().toString();
                    if (StringUtil.isEmpty(content)) {
                        showToast(getString(R.string.print_content));
                    } else {
                        comment(content, replyId);
                    }
                }
                return false;
            }
        });

        // After a gift is sent, shows it straight away in `giftRoot` using the avatar and nickname
        // stored in `Hawk`, then reloads the reward strip to include the new entry.
        giftDialog.setCallBack(new GiftDialog.CallBack() {
            @Override
            public void onClickSend(GiftDto dto) {
                GiftReceiverDto giftReceiverDto = new GiftReceiverDto();
                giftReceiverDto.setAvatar(Hawk.get("user_avatar", ""));
                giftReceiverDto.setGiftAmount(dto.getSendNum());
                giftReceiverDto.setGiftImage(dto.getImage());
                giftReceiverDto.setGiftName(dto.getName());
                giftReceiverDto.setUserName(Hawk.get("nickname", ""));
                addGiftView(giftReceiverDto, null);

                getRewardList();
            }
        });

        // Reloads the open red-packet list and its badge whenever the list dialog reports it was
        // dismissed.
        redPackListDialog.setCallBack(new ReceiveRedPackDialog.CallBack() {
            @Override
            public void dismiss() {
                getHeatRedPacketsList();
            }
        });

        // Requires login first. After that it dismisses the rain and opens the claim dialog for
        // the packet id stored in the tag, and removes its own click listener so the rain can be
        // claimed only once per screen.
        fallingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppApplication.isLogin()) {
                    startActivity(null, LoginActivity.class);
                } else {
                    fallingView.dismiss();

                    ReceiveRedPackDialog receiveRedPackDialog = new ReceiveRedPackDialog(context, true, mid, (Long) fallingView.getTag());
                    receiveRedPackDialog.setCallBack(new ReceiveRedPackDialog.CallBack() {
                        @Override
                        public void dismiss() {
                            fallingView.setVisibility(View.GONE);
                        }
                    });
                    receiveRedPackDialog.show();

                    fallingView.setOnClickListener(null);
                }
            }
        });
    }

    /**
     * Login-gated actions (red packet, gift, comment) open `LoginActivity` instead. Like and
     * follow do the same check inside their own methods.
     */
    @OnClick({R.id.iv_back, R.id.btn_goods, R.id.iv_menu, R.id.tv_reward, R.id.rl_user_data, R.id.btn_red_pack, R.id.btn_gift, R.id.btn_like, R.id.btn_attention, R.id.btn_comment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_goods://商品
                // Created on the first tap and reused afterwards, so it keeps the author id that
                // was set at that moment.
                if (goodsDialog == null) {
                    goodsDialog = new RemindGoodsDialog(context, StringUtil.toLong(userId));
                }
                goodsDialog.show();
                break;

            case R.id.iv_menu://菜单弹框
                showPopu();
                break;

            case R.id.tv_reward:
                // `null` until the first full `mediaDetail` load succeeds, so a tap before that
                // does nothing.
                if (allRewardDialog != null) {
                    allRewardDialog.show();
                }

                break;

            case R.id.rl_user_data:
                PersonalHomePageActivity.openActivityCtx(context,StringUtil.toLong(userId));
                break;

            case R.id.btn_red_pack:
                if (!AppApplication.isLogin()) {
                    startActivity(null, LoginActivity.class);
                } else {
                    // With no open packets the user is sent to publish one; otherwise the list of
                    // open packets is shown.
                    if (redPacktList.size() == 0) {
                        PublishRedPackActivity.openActivity(context, mid);
                    } else {
                        redPackListDialog.show(redPacktList);
                    }
                }
                break;

            case R.id.btn_gift:
                if (!AppApplication.isLogin()) {
                    startActivity(null, LoginActivity.class);
                } else {
                    giftDialog.show();
                }
                break;

            case R.id.btn_like:

                like();

                break;
            case R.id.btn_attention:
                attention();
                break;

            case R.id.btn_comment:
                if (!AppApplication.isLogin()) {
                    startActivity(null, LoginActivity.class);
                } else {
                    // A new top-level comment: clears the reply target and hint left over from a
                    // previous tap on a comment or reply.
                    replyId = 0;
                    etComment.setHint("");
                    replyName = "";
                    rlComment.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private boolean isComplete;

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing hides the floating hearts and pauses a video that is playing. The tick timer
        // then skips ticks because `isPlaying()` is false.
        isHideFavor = true;
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onResume() {
        // Hearts are shown on resume only when the post is liked.
        isHideFavor = !isLike;
        super.onResume();

        getRewardList();
        // Also on the return from PublishRedPackActivity and after a grab (the list dialog's callBack).
        getHeatRedPacketsList();

        // `dto` stays null until the first `mediaDetail` succeeds, so the first start of a video
        // happens in `mediaDetail`. This call restarts it after a pause.
        if (dto != null && dto.getType() == 1) {
            mVideoView.start();
        }
    }

    private Timer favorTimer;

    @Override
    protected void onDestroy() {
        // Tear-down: stops the pending tag retry and the tick timer, releases the heart layout,
        // clears the push tags, unregisters the gift receiver, and finally stops the player.
        super.onDestroy();
        if (favorTimer != null) {
            favorTimer.cancel();
        }
        handler2.removeMessages(MSG_SET_TAG);
        timer.cancel();
        mHeartLayout.clean();
        mHeartLayout.release();

        JPushUtil.get().clearTags();
        // 取消订阅
        localBroadcastManager.unregisterReceiver(giftBroadcastReceiver);

        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }


    private LayoutInflater inflater;
    /**
     * Span styles for reply lines in `getReplyText`: blue for both names and grey for the joining
     * text and the content.
     */
    private ForegroundColorSpan colorCommentName = new ForegroundColorSpan(Color.parseColor("#3277df"));
    private ForegroundColorSpan colorName = new ForegroundColorSpan(Color.parseColor("#3277df"));
    private ForegroundColorSpan colorMidText = new ForegroundColorSpan(Color.parseColor("#666666"));
    private ForegroundColorSpan colorContent = new ForegroundColorSpan(Color.parseColor("#666666"));

    /**
     * 动态打赏通知 注册监听
     */
    private LocalBroadcastManager localBroadcastManager;
    /**
     * Reads the push message JSON from the "cn.jpush.android.MESSAGE" extra; an empty value is
     * ignored. A notice is skipped when its user id equals the logged-in id stored under "id" in
     * `Hawk` (0 when absent).
     */
    private BroadcastReceiver giftBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            assert bundle != null;
            String object = bundle.getString("cn.jpush.android.MESSAGE");
            if (!StringUtil.isEmpty(object)) {
                GiftReceiverDto giftReceiverDto = JsonUtil.fromJson(object, GiftReceiverDto.class);
                long nowUserId = Hawk.get("id", 0L);//登录用户
                //不是自己的动态打赏通知才展示
                if (giftReceiverDto.getUserId() != nowUserId) {
                    addGiftView(giftReceiverDto, null);
                }
            }
        }
    };

    /**
     * Converts a gift notice into a `GiftBean` for `giftRoot`. The amount becomes the group, and
     * the gift name gets a fixed prefix.
     */
    private void addGiftView(GiftReceiverDto receiverDto, GiftDto dto) {
        GiftBean bean = new GiftBean();
        bean.setGroup(receiverDto.getGiftAmount());
        bean.setSortNum(11);
        bean.setGiftImage(receiverDto.getGiftImage());
        bean.setGiftName("送了" + receiverDto.getGiftName());
        bean.setUserName(receiverDto.getUserName());
        bean.setUserAvatar(receiverDto.getAvatar());
        giftRoot.loadGift(bean);
    }

    private PopupWindow popupWindow;

    /**
     * The popup is built on the first call only, so the delete/report label and handlers are fixed
     * by `isMyself` at that time. Later calls just show it below the menu button.
     */
    private void showPopu() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_window, null);
        if (popupWindow == null) {
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView tv_share = contentView.findViewById(R.id.tv_share);
            TextView tv_report = contentView.findViewById(R.id.tv_report);

            tv_report.setText(isMyself ? getString(R.string.delete) : getString(R.string.report));
            tv_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    popupWindow.dismiss();
                    getShareUrl();
                }
            });

            tv_report.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deleting needs no login check here. Reporting requires login, and in that
                    // case it returns before dismissing, leaving the popup open behind the login
                    // screen.
                    if (isMyself) {
                        deleted();
                    } else {
                        if (!AppApplication.isLogin()) {
                            startActivity(null, LoginActivity.class);
                            return;
                        } else {
                            reportDialog.show();
                        }
                    }
                    popupWindow.dismiss();
                }
            });
        }
        popupWindow.showAsDropDown(ivMenu);
    }

    /**
     * Reports one play of this post. The result is ignored either way. It is called from a full
     * `mediaDetail` load of a video.
     */
    private void playVolume() {
        HotApi api = Http.http.createApi(HotApi.class);
        api.playVolume(mid)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<String>() {
                    @Override
                    public void success(String response) {

                    }

                    @Override
                    public void fail(int errCode, String errStr) {

                    }
                });
    }

    /**
     * 删除个人发布的帖子
     */
    private void deleted() {
        // On success, posts `DELETE_VIDEO` on `EventBus` so other screens can react, then closes
        // this screen. On failure, shows the server message.
        showLoadingDialog();
        HotApi api = Http.http.createApi(HotApi.class);
        api.deleted(mid)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        dismissLoadingDialog();
                        showToast(getString(R.string.delete_success));
                        EventBus.getDefault().post(new MessageEvent(EventBusConst.DELETE_VIDEO));
                        finish();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();
                        showToast(errStr);
                    }
                });
    }

    /**
     * 点赞
     */
    private void like() {
        // Toggles the like on the server, then flips the local state only after success. For
        // example, a count of 10 while not liked becomes 11 and liked, with four hearts added.
        // Liking also shows the hearts; unliking hides them.
        if (!AppApplication.isLogin()) {
            startActivity(null, LoginActivity.class);
        } else {
            showLoadingDialog();

            HotApi api = Http.http.createApi(HotApi.class);
            api.like(mid)
                    .compose(applySchedulers())
                    .subscribe(new RequestCallBack<String>() {
                        @Override
                        public void success(String response) {
                            dismissLoadingDialog();

                            if (isLike) {
                                pointPraiseQuantity--;
                            } else {
                                pointPraiseQuantity++;
                            }
                            tvNumLike.setText(String.format("%1$s", pointPraiseQuantity));

                            if (!isLike) {
                                mHeartLayout.addFavor(4);
                                isHideFavor = false;
                                showToast(getString(R.string.dianzan_success));
                                btnLike.setImageResource(R.mipmap.dianzan);
                            } else {
                                isHideFavor = true;
                                showToast(getString(R.string.cancle_dianzan));
                                btnLike.setImageResource(R.mipmap.weidianzan);
                            }

                            isLike = !isLike;
                        }

                        @Override
                        public void fail(int errCode, String errStr) {
                            dismissLoadingDialog();
                            ToastUtils.showToast(context, errCode, errStr);
                        }
                    });

        }
    }

    /**
     * 关注
     */
    private void attention() {
        // Sends 2 when already following and 1 otherwise. On success it flips `isFollow` and the
        // button text without reloading the post.
        if (!AppApplication.isLogin()) {
            startActivity(null, LoginActivity.class);
        } else {
            showLoadingDialog();

            HotApi api = Http.http.createApi(HotApi.class);
            api.attention(userId, isFollow ? 2 : 1)
                    .compose(applySchedulers())
                    .subscribe(new RequestCallBack<cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto>() {
                        @Override
                        public void success(cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto response) {
                            isFollow = !isFollow;
                            btnAttention.setText(isFollow ?
                                    getString(R.string.has_concern) : getString(R.string.add_concern));
                            dismissLoadingDialog();
                        }

                        @Override
                        public void fail(int errCode, String errStr) {
                            dismissLoadingDialog();
                            ToastUtils.showToast(context, errCode, errStr);
                        }
                    });

        }
    }

    /**
     * For a top-level comment, `parentId` is 0 and both optional keys are dropped. For a reply to
     * a reply, `parentId` is the top-level comment and `commentName` is the person answered.
     */
    private void comment(String content, long parentId) {
        commentParmas.put("mid", mid);
        commentParmas.put("content", content);
        //parentId为0时不传
        if (parentId == 0) {
            if (commentParmas.containsKey("parentId")) {
                commentParmas.remove("parentId");
            }
        } else {
            commentParmas.put("parentId", parentId);
        }
        //replyName为空时不传
        if (StringUtil.isEmpty(replyName)) {
            if (commentParmas.containsKey("commentName")) {
                commentParmas.remove("commentName");
            }
        } else {
            commentParmas.put("commentName", replyName);
        }
        // The bar is hidden before the request. On success the text is cleared and the post is
        // reloaded with `isRefresh` true, so the new comment appears in the list.
        rlComment.setVisibility(View.GONE);
        showLoadingDialog();
        HotApi api = Http.http.createApi(HotApi.class);
        api.comment(commentParmas)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        dismissLoadingDialog();
                        etComment.setText("");
                        mediaDetail(true);
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, errCode, errStr);
                    }
                });
    }

    /**
     * With `isRefresh` false, sets up the media, author, share and reward dialogs and the remark.
     * With true, it only refreshes counters, follow and like state, the goods button and the
     * comment list, which are updated on every response.
     */
    private void mediaDetail(final boolean isRefresh) {
        showLoadingDialog();
        HotApi api = Http.http.createApi(HotApi.class);
        api.mediaDetail(mid)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<MediaDetailDto>() {
                    @Override
                    public void success(MediaDetailDto response) {
                        dismissLoadingDialog();

                        if (response != null) {
                            dto = response;
                        }

                        // An `UPDATA_ATTENTION` event also lands here with false, so this branch
                        // rebuilds the share and reward dialogs and restarts the video path.
                        if (!isRefresh) {
                            if (response.getType() == 1) {//视频
                                bannerView.setVisibility(View.GONE);
                                mVideoView.setVisibility(View.VISIBLE);
                                ivCover.setVisibility(View.VISIBLE);


                                // The cover stays over the player until `handler` hides it 500 ms
                                // after the stream is prepared.
                                GlideUtil.loadPicture(response.getMainImg(), ivCover, -1);
                                loading.show();
                                mVideoView.setVideoPath(response.getUrl());
                                mVideoView.start();

                                tvViews.setText(R.string.play_liang);
                                tvNumViews.setText(String.format("%1$s", response.getPlayVolume()));
                                playVolume();
                            } else {//图片
                                bannerView.setVisibility(View.VISIBLE);
                                mVideoView.setVisibility(View.GONE);
                                ivCover.setVisibility(View.GONE);


                                // For images, `url` is a comma-separated list. For example,
                                // "a,b,c" gives three banner pages that change every 3000 ms, and
                                // a tap opens the full-screen viewer at the tapped index.
                                String[] banner = response.getUrl().split(",");
                                final ArrayList<String> imageUrls = new ArrayList<>();
                                for (String s : banner) {
                                    imageUrls.add(s);
                                }
                                bannerView.start(context, banner, null, 3000, llPointLayout,
                                        R.mipmap.home_banner_icon_red, R.mipmap.home_banner_icon_white);
                                bannerView.setOnItemClickListener(new BannerView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(int curIndex) {
                                        ImageActivity.open(context, curIndex, imageUrls);
                                    }
                                });

                                tvViews.setText(R.string.liulan_liang);
                                tvNumViews.setText(String.format("%1$s", response.getBrowsingAmount()));
                            }

                            // Built with the post's own URL. `getShareUrl` later swaps in the
                            // server's share link before showing it.
                            shareDialog = new ShareDialog2(context, Hawk.get("nickname", "") +
                                    getString(R.string.is_see_video), response.getDetails(), response.getUrl(), response.getMainImg());

                            GlideUtil.loadAvart(response.getAvatar(), ivAvatar);
                            tvName.setText(response.getNickName());
                            tvId.setText(String.format("(ID:%1$s)", response.getAssociateId()));
                            tvCreateTime.setText(DateUtil.parseToString(response.getCreateDate(), "MM-dd HH:mm"));
                            if (CheckUtil.isNull(response.getDetails())) {
                                tvRemark.setVisibility(View.GONE);
                            } else {
                                tvRemark.setVisibility(View.VISIBLE);
                                tvRemark.setText(response.getDetails());
                            }

                            // The author id must be set before follow, goods or the profile link
                            // are used. The reward dialog is built with it for this post.
                            userId = response.getUserId();
                            allRewardDialog = new AllRewardDialog(context, mid, userId);
                        }

                        btnGoods.setVisibility(response.getWindowstatus() == 1 ?
                                View.VISIBLE : View.GONE);

                        pointPraiseQuantity = response.getPointPraiseQuantity();
                        tvNumLike.setText(String.format("%1$s",response.getPointPraiseQuantity()));
                        isMyself = response.isIsmyself();
                        isFollow = response.isIsFriend();
                        btnAttention.setText(isFollow ?
                                getString(R.string.has_concern) : getString(R.string.add_concern));
                        isLike = response.isIslike();
                        btnLike.setImageResource(isLike ? R.mipmap.dianzan :
                                R.mipmap.weidianzan);
                        // The count shown covers the top-level comments returned, not their nested
                        // replies.
                        tvNumComment.setText(String.format(getString(R.string.comment_ss), response.getRateMediaList().size()));
                        commentAdapter.clear();
                        commentAdapter.addAll(response.getRateMediaList());

                        // Only a new top-level comment scrolls to the bottom. `replyId` is not
                        // cleared after a reply is sent, so later refreshes stay put until the
                        // comment button resets it.
                        if (isRefresh && replyId == 0) {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();
                        showToast(errStr);
                    }
                });
    }

    /**
     * 获取打赏列表
     */
    private void getRewardList() {
        // Requests only the first page of 30 rewards. The strip never shows more than that.
        HotApi api = Http.http.createApi(HotApi.class);
        api.getRewardList(mid, 1, 30)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<RewardRecordDto>() {
                    @Override
                    public void success(RewardRecordDto response) {
                        rewardDatas.clear();
                        rewardDatas.addAll(response.getRewardList());
                        rewardAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        showToast(errStr);
                    }
                });
    }

    /**
     * Replaces the open red-packet list and hides the count badge when it is empty, for example 0
     * hides it and 3 shows "3".
     */
    private void getHeatRedPacketsList() {
        HotApi api = Http.http.createApi(HotApi.class);
        api.getHeatRedPacketsList(mid)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<List<HeatRedPacketDto>>() {
                    @Override
                    public void success(List<HeatRedPacketDto> response) {
                        redPacktList.clear();
                        redPacktList.addAll(response);
                        int redPackNum = response.size();
                        tvRedPackNum.setVisibility(redPackNum == 0 ? View.GONE : View.VISIBLE);
                        tvRedPackNum.setText(String.valueOf(redPackNum));
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        ToastUtils.showToast(context, errCode, errStr);
                    }
                });
    }

    /**
     * An empty response leaves the rain hidden. Otherwise 20 falling packet images at speed 10 are
     * shown, and only the first packet's id is kept for the claim.
     */
    private void getRainRedPacket() {
        showLoadingDialog();
        HotApi api = Http.http.createApi(HotApi.class);
        api.getRainRedPacket(mid)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<List<RaidRedPackDto>>() {
                    @Override
                    public void success(List<RaidRedPackDto> response) {
                        dismissLoadingDialog();
                        if (response.size() != 0) {
                            FallObject fallObject = new FallObject.Builder(getResources().getDrawable(R.mipmap.u_ic_05))
                                    .setSpeed(10, true)
                                    .build();
                            fallingView.addFallObject(fallObject, 20);
                            fallingView.setTag(response.get(0).getId());
                            fallingView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();
                        showToast(errStr);
                    }
                });
    }

    /**
     * The share dialog exists only after the first full load; before that the link is fetched but
     * nothing is shown.
     */
    private void getShareUrl() {
        showLoadingDialog();
        HomeApi api = Http.http.createApi(HomeApi.class);
        api.getShareUrl(mid)
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        dismissLoadingDialog();
                        if (shareDialog != null) {
                            shareDialog.updateLink(response);
                            shareDialog.show();
                        }
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(context, errCode, errStr);
                    }
                });
    }

    /**
     * 监听输入框的键盘
     *
     * @param main
     */
    public void addLayoutListener(final View main, final View scroll) {
        // Keeps `scroll` visible above the keyboard by scrolling `main`. It treats more than 100
        // px of hidden window height as the keyboard being open and hides the hearts while it is.
        main.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                main.getWindowVisibleDisplayFrame(rect);
                // Example: a root height of 1920 and a visible bottom of 1100 give 820 hidden
                // pixels. With `scroll` ending at 1500, `main` scrolls up by 1500 - 1100 = 400.
                int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                if (mainInvisibleHeight > 100) {
                    isHideFavor = true;
                    int[] location = new int[2];
                    //获取scroll的绝对位置
                    scroll.getLocationInWindow(location);
                    //计算main需要滚动的高度
                    int srollHeight = (location[1] + scroll.getHeight()) - rect.bottom;
                    //让界面整体上移键盘的高度
                    main.scrollTo(0, srollHeight);
                } else {
                    //让界面保持原来的位置
                    main.scrollTo(0, 0);
                    isHideFavor = !isLike;
                }
            }

        });
    }

    /**
     * Builds "author + joining text + target + colon + content" with a colour per part. Without a
     * target, the joining text is dropped and its length counted as zero, so the span offsets
     * still line up.
     */
    private SpannableStringBuilder getReplyText(RateMediaDto dto) {
        String commentName = dto.getName();
        String name = dto.getCommentName();
        String midText = getString(R.string.huifu);
        String content = dto.getContent();

        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(commentName);
        stringBuilder.setSpan(colorCommentName, 0, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        if (!StringUtil.isEmpty(name)) {
            stringBuilder.append(midText);
            stringBuilder.setSpan(colorMidText, commentName.length(), stringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            midText = "";
        }

        stringBuilder.append(String.format("%1$s：", name));
        stringBuilder.setSpan(colorName, (commentName + midText).length(), stringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        stringBuilder.append(content);
        // The extra 1 skips the single colon character that the format above adds after the target
        // name.
        stringBuilder.setSpan(colorContent, (commentName + midText + name).length() + 1, stringBuilder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        return stringBuilder;
    }

    /**
     * 适配器：一级评论
     */
    private View.OnClickListener onClickCommentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RateMediaDto dto = (RateMediaDto) v.getTag();
            rlComment.setVisibility(View.VISIBLE);
            replyId = dto.getId();
            replyName = "";
            etComment.setHint(getString(R.string.huifu) + dto.getName() + "：");
        }
    };

    /**
     * Inflated with no parent and added to the row by the adapter. The dto is kept in the tag for
     * `onClickReplyListener`.
     */
    private TextView getReplyTextView(RateMediaDto dto) {
        TextView tvReply = (TextView) inflater.inflate(R.layout.widget_comment_text_view, null);
        tvReply.setText(getReplyText(dto));
        tvReply.setMovementMethod(LinkMovementMethod.getInstance());
        tvReply.setTag(dto);
        tvReply.setOnClickListener(onClickReplyListener);
        return tvReply;
    }

    /**
     * 适配器：二级评论
     */
    private View.OnClickListener onClickReplyListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            RateMediaDto dto = (RateMediaDto) v.getTag();
            rlComment.setVisibility(View.VISIBLE);
            replyId = dto.getParentId();
            replyName = dto.getName();
            etComment.setHint(getString(R.string.huifu) + replyName + "：");
        }
    };

    @Override
    protected boolean isRegisterEventBusHere() {
        // Has `BaseActivity` register this screen on `EventBus`, so `onMessageEvent` receives
        // events.
        return true;
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        switch (event.getEventCode()) {
            // A follow change elsewhere triggers a full reload, which also redoes the first-load
            // setup.
            case EventBusConst.UPDATA_ATTENTION:
                mediaDetail(false);
                break;
        }
    }

    private RemindGoodsDialog goodsDialog;


    /**
     * Row for the reward strip; it binds only the rewarder's avatar.
     */
    class ViewHolder extends BaseViewHolder<RewardDto> {
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void build(RewardDto dto, int position) {
            GlideUtil.loadAvart(dto.getAvatar(), ivAvatar);
        }
    }

    /**
     * Message code used only by `handler2` for the push-tag retry.
     */
    private final int MSG_SET_TAG = 2000;

    private class FavorTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isHideFavor()) {
                        mHeartLayout.addFavor(2);
                    }
                }
            });
        }
    }

    protected boolean isHideFavor() {
        return isHideFavor;
    }

    /**
     * Any message hides the cover image. The only message sent is the 500 ms delayed one from the
     * prepared callback.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            ivCover.setVisibility(View.GONE);
            return false;
        }
    });

    /**
     * 播放信息
     */
    private MediaDetailDto dto;


    /**
     * 获取媒体id
     */
    private long mid;
    private int SoftKeybardHeight;
    /**
     * Per-post progress record shared through `AppApplication.videoHash`. It holds the stored
     * duration and the mark count compared against it.
     */
    private VideoLoadDto videoLoadDto;
}
