/*
 * Detail screen for one dynamic item, which arrives as a serialized DynamicListDto. onGetBundle
 * reads the item, init copies its counters and its follow and like flags into fields, and initView
 * fills the header, images, video cover, forwarded section and origin section before the comment
 * fragment is shown. Taps go through onClick, which opens profiles, videos, the forward screen and
 * the comment bar, sends comments and switches between CommentFragment and PraiseFragment with
 * replaceFragment. Follow, like and comment requests go through DynamicApi, and they change the
 * local counters and views only in their success callbacks. Each change is then pushed out as
 * EventBus MessageEvents, and for likes and comment deletions also as a "refresh" broadcast, while
 * onShowDataEvent takes comment deletions and reply requests coming back in.
 */
package cn.melbelia.kozhibo.ui.dynamic;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.DynamicApi;
import cn.melbelia.kozhibo.dto.DynamicListDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.ui.dynamic.adapter.ImageAdapter;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import cn.melbelia.kozhibo.util.Constant;
import cn.melbelia.kozhibo.util.ScreenUtil;

import com.library.activity.BasicActivity;
import com.library.activity.ImageActivity;
import com.library.dto.MessageEvent;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;
import com.library.widget.CircleImageView;
import com.library.widget.NGridView;
import com.library.widget.refreshlayout.RefreshLayout;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Message2Activity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_nick_name)
    TextView tvNickName;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_concern)
    TextView tvConcern;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.gridview)
    NGridView gridview;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.ll_like)
    LinearLayout llLike;
    @BindView(R.id.iv_like)
    ImageView ivLike;
    @BindView(R.id.tv_support)
    TextView tvSupport;
    @BindView(R.id.ll_message)
    LinearLayout llMessage;
    @BindView(R.id.tv_message)
    TextView tvMessage;
    @BindView(R.id.fragmentContainer)
    FrameLayout fragmentContainer;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.tv_dian_zan)
    TextView tvDianZan;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_send)
    TextView tvSend;
    @BindView(R.id.rl_etcontent)
    RelativeLayout rlEtcontent;
    @BindView(R.id.rl_video_cover)
    RelativeLayout rlVideoCover;
    @BindView(R.id.iv_video_cover)
    ImageView ivVideoCover;
    @BindView(R.id.tv_recent_nick)
    TextView tvRecentNick;
    @BindView(R.id.tv_recent_content)
    TextView tvRecentContent;
    @BindView(R.id.origin_name)
    TextView originName;
    @BindView(R.id.origin_content)
    TextView originContent;
    @BindView(R.id.iv_origin_video_cover)
    ImageView ivOriginVideoCover;
    @BindView(R.id.rl_origin_video_cover)
    RelativeLayout rlOriginVideoCover;
    @BindView(R.id.rl_head)
    RelativeLayout rlHead;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.rl_pinglun)
    RelativeLayout rlPinglun;
    @BindView(R.id.tv_pinglun)
    TextView tvPinglun;
    @BindView(R.id.view_pinglun)
    View viewPinglun;
    @BindView(R.id.rl_zan)
    RelativeLayout rlZan;
    @BindView(R.id.tv_zan)
    TextView tvZan;
    @BindView(R.id.view_zan)
    View viewZan;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.ll_tramsmit)
    LinearLayout llTramsmit;
    @BindView(R.id.ll_recentlyDynamic)
    LinearLayout llRecentlyDynamic;
    @BindView(R.id.ll_tramsmit_delete)
    LinearLayout llTramsmitDelete;
    @BindView(R.id.origin_gridview)
    NGridView originGridview;
    @BindView(R.id.ll_trasmsit)
    LinearLayout llTrasmsit;
    @BindView(R.id.ll_share_other)
    LinearLayout llShareOther;
    @BindView(R.id.ll_dynamic_delete)
    LinearLayout llDynamicDelete;

    /**
     * Adapters for this item's own images and for the origin item's images. Each one is created in
     * initView only when the matching image string is non-empty, so either can stay null.
     */
    private ImageAdapter mImageAdapter;
    private ImageAdapter mOriginAdapter;

    /**
     * Set only in onGetBundle and left null when the bundle is null; init and initView dereference
     * it without a check, so the launch extras must carry "DynamicListDto".
     */
    private DynamicListDto dto;//传递参数
    /**
     * Comma split of the image string that initView keeps. mData wraps this array through
     * Arrays.asList, so that list is fixed size and backed by the array.
     */
    private String[] strs;
    private String[] mOriginStrs;
    private long replyUid = 0;//如果是回复评论，记录此参数
    /**
     * Working copies of the three counters, taken from dto in init. After that only this screen's
     * own actions and events change them, and the views show these values, not dto's.
     */
    private long support_count, comment_count, transpondCount;
    /**
     * Concern calls followUser only when isFollow is exactly 2 and takes the delFollow path for
     * any other value; Support likewise calls support only for 2. initView instead tests dto's
     * flags against 1 to pick the look of the follow button and the like icon.
     */
    private int isFollow = 2;//当前关注状态
    private int isSupport = 1;//当前点赞状态
    private List<String> mData = new ArrayList<>();
    private List<String> mOriginData = new ArrayList<>();
    /**
     * Built once per activity instance, when the field initialisers run, from the shared Http2
     * client; every follow, like and comment request on this screen goes through it.
     */
    private DynamicApi dynamicapi = Http2.http.createApi(DynamicApi.class);

    @Override
    protected void onGetBundle(Bundle bundle) {
        // keyMyDynamic is an instance field set while the object is constructed, so it already
        // holds its value here even though it is declared further down. A "MyDynamic" flag hides
        // the follow button and the distance label.
        if (null != bundle) {
            dto = (DynamicListDto) bundle.getSerializable("DynamicListDto");
            String flagMyDynamic = bundle.getString(keyMyDynamic);
            if ("MyDynamic".equals(flagMyDynamic)) {
                tvConcern.setVisibility(View.GONE);
                tvLocation.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_message;
    }

    @Override
    protected void init() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);//窗口像素格式设为半透明
        setToolbar(titleToolbar, getString(R.string.dynamic));

        // Stored in a static field of Constant, so any code reading it sees the id of the item
        // opened most recently; opening another detail screen overwrites it.
        Constant.dynamicId = dto.getId();
        // Counters and flags are copied before initView runs, so that later increments and toggles
        // work on fields and leave dto unchanged.
        support_count = dto.getSupportCount();
        comment_count = dto.getCommentCount();
        transpondCount = dto.getTranspondCount();
        isFollow = dto.getIsFollow();
        isSupport = dto.getIsSupport();
        initView();
        //默认显示评论
        replaceFragment(CommentFragment.class.getName());
        // opened to reply (MyMessageActivity's reply dialog): the comment input is shown at once
        if (getIntent().getBooleanExtra("isOpenRelay", false)) {
            // replyUid is still 0 here, so the text typed after this opening goes out as a comment
            // on the item itself, with the author's nickname only in the hint.
            showEditText(dto.getNickName());
        }
    }

    /**
     * Serves both as the bundle key and as the value compared against in onGetBundle.
     */
    private String keyMyDynamic = "MyDynamic";

    /**
     * Fills every section from dto alone. Sections whose data string is empty are hidden, and the
     * texts are set even where their container ends up hidden.
     */
    private void initView() {
        GlideUtil.loadAvatarPicture(dto.getAvatar(), ivHead);//头像
        tvNickName.setText(dto.getNickName());//昵称
        // The distance is appended as-is, so a value of 1.5 shows as "1.5km".
        tvLocation.setText(dto.getDistance() + "km");//距离
        // Concatenating with "" turns the stored id into text, and a missing value becomes "null",
        // which matches no uid. When the ids match (for example stored 42 and uid "42"), the
        // follow button is hidden, so users never see it on their own items.
        String id = "" + Hawk.get("id");
        if (dto.getUid().equals(id)) {
            tvConcern.setVisibility(View.GONE);
        } else {
            tvConcern.setVisibility(View.VISIBLE);
        }
        //关注状态
        if (dto.getIsFollow() == 1) {
            tvConcern.setText(R.string.cancle_concern);
            tvConcern.setTextColor(context.getResources().getColor(R.color.zan));
            tvConcern.setBackground(context.getResources().getDrawable(R.drawable.shape_myfans_item_btn_true));
        } else {
            // The spaces around the label pad the unfollowed button so that it is wider than its
            // bare text.
            tvConcern.setText("   " + getString(R.string.add_concern) + "   ");
            tvConcern.setTextColor(context.getResources().getColor(R.color.guanzhu2));
            tvConcern.setBackground(context.getResources().getDrawable(R.drawable.shape_myfans_item_btn));
        }
        tvContent.setText(dto.getContentText());//讲点什么
        tvTime.setText(dto.getCreateDate());//发布时间
        tvShare.setText(dto.getTranspondCount() + "");//转发数
        tvMessage.setText(dto.getCommentCount() + "");//评论数
        tvSupport.setText(dto.getSupportCount() + "");//点赞数

        //图片九宫格
        if (CheckUtil.isNull(dto.getImages())) {
            gridview.setVisibility(View.GONE);
        } else {
            gridview.setVisibility(View.VISIBLE);
            // split drops trailing empty strings, so "a.jpg,b.jpg," gives 2 entries. Exactly one
            // entry gets a single column with isOne set on the adapter. Two or more entries get 3
            // columns with 8-pixel spacing both ways.
            strs = dto.getImages().split(",");
            mData = Arrays.asList(strs);
            mImageAdapter = new ImageAdapter(context, mData);
            if (mData.size() == 1) {
                mImageAdapter.isOne = true;
                gridview.setNumColumns(1);
            } else {
                mImageAdapter.isOne = false;
                gridview.setNumColumns(3);
                gridview.setHorizontalSpacing(8);
                gridview.setVerticalSpacing(8);
            }
            gridview.setAdapter(mImageAdapter);
        }

        //视频
        if (CheckUtil.isNull(dto.getVideos())) {
            rlVideoCover.setVisibility(View.GONE);
        } else {
            rlVideoCover.setVisibility(View.VISIBLE);
            GlideUtil.loadPicture(dto.getVideoImg(), ivVideoCover);
        }

        // Status 3 hides the whole forwarded section, 2 shows the deleted notice, and 1 shows
        // llTramsmit. Any other value leaves these views as the layout declares them.
        if (dto.getRecentlyDynamicStatus() == 3) {
            llDynamicDelete.setVisibility(View.GONE);
            llTramsmit.setVisibility(View.GONE);
            tvRecentNick.setVisibility(View.GONE);
            tvRecentContent.setVisibility(View.GONE);
        } else if (dto.getRecentlyDynamicStatus() == 2) {
            llDynamicDelete.setVisibility(View.VISIBLE);
            llTramsmit.setVisibility(View.GONE);
        } else if (dto.getRecentlyDynamicStatus() == 1) {
            llDynamicDelete.setVisibility(View.GONE);
            llTramsmit.setVisibility(View.VISIBLE);
        }
        tvRecentNick.setText(dto.getRecentlyNickName() + "：");//转发昵称
        tvRecentContent.setText(dto.getRecentlyTranspond());//转发内容

        // This block runs after the recent-status block and also sets llTramsmit, so when the
        // origin status is 1 or 2, its choice overrides the one made above.
        if (dto.getOriginDynamicStatus() == 3) {
            llShareOther.setVisibility(View.GONE);
        } else {
            llShareOther.setVisibility(View.VISIBLE);
            if (dto.getOriginDynamicStatus() == 2) {
                llTramsmitDelete.setVisibility(View.VISIBLE);
                llTramsmit.setVisibility(View.GONE);

            } else if (dto.getOriginDynamicStatus() == 1) {
                llTramsmitDelete.setVisibility(View.GONE);
                llTramsmit.setVisibility(View.VISIBLE);
            }
        }
        // getOriginDynamic() is dereferenced here and in the grid, video and click code without a
        // null check, so every dto shown must carry an origin object, even when the origin status
        // is 3.
        originName.setText(dto.getOriginDynamic().getOriginNickname() + "：");//源昵称
        originContent.setText(dto.getOriginDynamic().getOriginContextText());//源内容


        if (CheckUtil.isNull(dto.getOriginDynamic().getOriginImages())) {
            originGridview.setVisibility(View.GONE);
        } else {
            originGridview.setVisibility(View.VISIBLE);
            mOriginStrs = dto.getOriginDynamic().getOriginImages().split(",");
            mOriginData = Arrays.asList(mOriginStrs);
            mOriginAdapter = new ImageAdapter(context, mOriginData);
            if (mOriginData.size() == 1) {
                mOriginAdapter.isOne = true;
                originGridview.setNumColumns(1);
            } else {
                mOriginAdapter.isOne = false;
                originGridview.setNumColumns(3);
                originGridview.setHorizontalSpacing(8);
                originGridview.setVerticalSpacing(8);
            }
            originGridview.setAdapter(mOriginAdapter);
        }
        if (CheckUtil.isNull(dto.getOriginDynamic().getOriginVideos())) {
            rlOriginVideoCover.setVisibility(View.GONE);
        } else {
            rlOriginVideoCover.setVisibility(View.VISIBLE);
            GlideUtil.loadPicture(dto.getOriginDynamic().getOriginVideoImg(), ivOriginVideoCover);
        }

        //点赞状态
        if (dto.getIsSupport() == 1) {
            // A value of 1 shows the pressed icon; any other value shows the plain icon.
            ivLike.setBackgroundResource(R.mipmap.icon_like_pressed);
        } else {
            ivLike.setBackgroundResource(R.mipmap.icon_like);
        }

        // Tab labels embed the counts, for example a comment count of 4 gives the comment label
        // followed by "（4)".
        tvPinglun.setText(getString(R.string.comment) + "（" + dto.getCommentCount() + ")");
        tvZan.setText(getString(R.string.praise) + "（" + dto.getSupportCount() + "）");
    }

    @Override
    protected void initListener() {
        // The string is split again on each tap, in the same order the adapter was built from, so
        // the tapped position is the index of the image to open first. The URLs are copied into an
        // ArrayList for ImageActivity.open.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] strs = dto.getImages().split(",");
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < strs.length; i++) {
                    urls.add(strs[i]);
                }
                ImageActivity.open(context, position, urls);
            }
        });

        // Same as above for the origin item's images, with positions matching mOriginAdapter.
        originGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String[] strs = dto.getOriginDynamic().getOriginImages().split(",");
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < strs.length; i++) {
                    urls.add(strs[i]);
                }
                ImageActivity.open(context, position, urls);
            }
        });


        // Ties the comment bar to the listener's callbacks: onOpen shows rlEtcontent and focuses
        // etContent, and onClose hides the bar. etContent keeps its typed text, because nothing
        // here clears it on close.
        new ScreenUtil(context).observeInputlayout(getWindow().getDecorView(), new ScreenUtil.OnInputActionListener() {
            @Override
            public void onOpen() {
                rlEtcontent.setVisibility(View.VISIBLE);
                etContent.requestFocus();
            }

            @Override
            public void onClose() {
                rlEtcontent.setVisibility(View.GONE);
            }
        });

    }

    /**
     * One handler for all listed views, dispatched on the clicked view's id; the list holds 11
     * ids, and each id has its own case.
     */
    @OnClick({R.id.iv_head, R.id.tv_nick_name, R.id.rl_video_cover, R.id.ll_share, R.id.ll_like, R.id.rl_pinglun, R.id.rl_zan, R.id.ll_message, R.id.tv_send, R.id.tv_concern, R.id.rl_origin_video_cover})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_head:
                PersonalHomePageActivity.openActivity(context, StringUtil.toLong(dto.getUid()));
                break;
            case R.id.ll_share:
                // The item goes to TramsmitActivity under request code 1001; onActivityResult
                // raises the forward count only when that screen returns RESULT_OK.
                Bundle bundle = new Bundle();
                bundle.putSerializable("DynamicListDto", dto);
                startForResult(bundle, 1001, TramsmitActivity.class);
                break;
            case R.id.ll_message:
                // Resets any reply target set by a ReplyToComment event, so this path always
                // comments on the item itself.
                replyUid = 0;
                showEditText(dto.getNickName());
                break;
            case R.id.rl_pinglun:
                setStatus();
                tvPinglun.setTextColor(getResources().getColor(R.color.pinglun));
                viewPinglun.setVisibility(View.VISIBLE);
                replaceFragment(CommentFragment.class.getName());
                break;
            case R.id.rl_zan:
                setStatus();
                tvZan.setTextColor(getResources().getColor(R.color.pinglun));
                viewZan.setVisibility(View.VISIBLE);
                replaceFragment(PraiseFragment.class.getName());
                break;

            case R.id.tv_send:
                // Empty input stops the send here with a message and makes no request.
                String content = etContent.getText().toString();
                if (CheckUtil.isNull(content)) {
                    showMessage(getString(R.string.comment_content_not_null));
                    return;
                }
                Map<String, Object> params = new HashMap<>();
                params.put("dynamicId", dto.getId());
                // replyUid is sent only when it is non-zero, and it is not reset after a send, so
                // later sends keep going to the same uid until ll_message is tapped or a new
                // ReplyToComment arrives.
                if (replyUid != 0) {
                    params.put("replyUid", replyUid);
                }
                params.put("contentText", content);
                showLoadingDialog();
                // The bar, text and counters change only on success; on failure the typed text
                // stays in etContent so that it can be sent again.
                dynamicapi.setComment(params).enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        dismissLoadingDialog();
                        rlEtcontent.setVisibility(View.GONE);
                        etContent.setText("");
                        // Posts an event with code 33 before the counters change, and then a
                        // RefreshDynamicListComment event carrying the new count.
                        MessageEvent event = new MessageEvent(33);
                        EventBus.getDefault().post(event);
                        // Pre-increment, so with comment_count at 5 both labels show 6, and the
                        // event below carries 6 as a Long.
                        tvMessage.setText(++comment_count + "");
                        tvPinglun.setText(getString(R.string.comment) + "（" + comment_count + ")");
                        //发送刷新消息
                        MessageEvent event1 = new MessageEvent(Constant.RefreshDynamicListComment, Long.valueOf(comment_count));
                        EventBus.getDefault().post(event1);
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                    }
                });
                break;
            case R.id.tv_concern:
                Concern();
                break;
            case R.id.tv_nick_name:
                PersonalHomePageActivity.openActivity(context, StringUtil.toLong(dto.getUid()));
                break;

            case R.id.rl_video_cover:
                // Opens the player with the item's video and its cover image; the origin case
                // below does the same with the origin item's fields.
                VideoActivity.openActivity(context, dto.getVideos(),dto. getVideoImg());
                break;

            case R.id.rl_origin_video_cover:
                VideoActivity.openActivity(context, dto.getOriginDynamic().getOriginVideos(),  dto.getOriginDynamic().getOriginVideoImg());
                break;

            case R.id.ll_like:
                Support();
                break;


        }
    }

    /**
     * 评论输入框
     *
     * @param nickName
     */
    private void showEditText(String nickName) {
        // Shows the bar, focuses the field and sets the hint to the reply label, the nickname and
        // "：", for example the label followed by "Ann：" for nickname "Ann".
        rlEtcontent.setVisibility(View.VISIBLE);
        etContent.setHint(getString(R.string.reply) + nickName + "：");
        etContent.requestFocus();
        // showSoftInput opens the keyboard for etContent and leaves it open if it is already shown.
        // When etContent is not yet served, toggleSoftInput opens the hidden keyboard instead.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (!imm.showSoftInput(etContent, 0)) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Resets both tabs to the unselected color and hides both indicators; the caller then
     * highlights the chosen tab.
     */
    private void setStatus() {
        tvPinglun.setTextColor(getResources().getColor(R.color.zan));
        viewPinglun.setVisibility(View.GONE);
        tvZan.setTextColor(getResources().getColor(R.color.zan));
        viewZan.setVisibility(View.GONE);
    }

    /**
     * 关注操作
     */
    private void Concern() {
        // The dialog is closed in both callbacks. isFollow flips only on success, so a failed
        // request leaves the button and the flag as they were, and a second tap retries the same
        // call.
        if (isFollow == 2) {
            context.showLoadingDialog();
            dynamicapi.followUser(dto.getUid()).enqueue(new CallBack<EmptyDto>() {
                @Override
                public void success(EmptyDto response) {
                    context.dismissLoadingDialog();
                    tvConcern.setText(getString(R.string.cancle_concern));
                    tvConcern.setTextColor(context.getResources().getColor(R.color.zan));
                    tvConcern.setBackground(context.getResources().getDrawable(R.drawable.shape_myfans_item_btn_true));
                    // The flag is updated before refreshDynamicList so that the posted event
                    // carries the new state.
                    isFollow = 1;
                    //刷新话题动态列表
                    refreshDynamicList();
                }

                @Override
                public void fail(int code, String message) {
                    context.dismissLoadingDialog();
                    showMessage(message);
                }
            });

        } else {
            context.showLoadingDialog();
            dynamicapi.delFollow(dto.getUid()).enqueue(new CallBack<EmptyDto>() {
                @Override
                public void success(EmptyDto response) {
                    context.dismissLoadingDialog();
                    tvConcern.setText("   " + getString(R.string.add_concern) + "   ");
                    tvConcern.setTextColor(context.getResources().getColor(R.color.guanzhu2));
                    tvConcern.setBackground(context.getResources().getDrawable(R.drawable.shape_myfans_item_btn));
                    isFollow = 2;
                    //刷新话题动态列表
                    refreshDynamicList();
                }

                @Override
                public void fail(int code, String message) {
                    context.dismissLoadingDialog();
                    showMessage(message);
                }
            });
        }
    }

    /**
     * 刷新动态列表
     */
    private void refreshDynamicList() {
        // Posts an IsConcern event whose map holds the new isFollow value and the author's uid, so
        // listeners can update every item by that author.
        Map<String, Object> params = new HashMap<>();
        params.put("isFollow", isFollow);
        params.put("uid", dto.getUid());
        MessageEvent event = new MessageEvent(Constant.IsConcern, params);
        EventBus.getDefault().post(event);
    }

    /**
     * 点赞操作
     */
    private void Support() {
        // Same pattern as Concern: one request chosen by the flag, with the icon, count and flag
        // changed only in the success callback.
        if (isSupport == 2) {
            context.showLoadingDialog();
            dynamicapi.support(dto.getId()).enqueue(new CallBack<EmptyDto>() {
                @Override
                public void success(EmptyDto response) {
                    context.dismissLoadingDialog();
                    ivLike.setBackgroundResource(R.mipmap.icon_like_pressed);
                    // addSupport posts is_support 1 itself, so the event is correct even though
                    // isSupport is set afterwards.
                    addSupport();
                    isSupport = 1;
                }

                @Override
                public void fail(int code, String message) {
                    context.dismissLoadingDialog();
                    showMessage(message);
                }
            });

        } else {
            context.showLoadingDialog();
            dynamicapi.cancelSupport(dto.getId()).enqueue(new CallBack<EmptyDto>() {
                @Override
                public void success(EmptyDto response) {
                    context.dismissLoadingDialog();
                    ivLike.setBackgroundResource(R.mipmap.icon_like);
                    minuSupport();
                    isSupport = 2;
                }

                @Override
                public void fail(int code, String message) {
                    context.dismissLoadingDialog();
                    showMessage(message);
                }
            });
        }
    }

    /**
     * 点赞+1
     */
    private void addSupport() {
        // Pre-increment: with 10 likes, both labels show 11, and the RefreshDynamicListSupport2
        // event carries 11 with is_support 1. The home list refresh broadcast follows.
        tvSupport.setText((++support_count) + "");
        tvZan.setText(getString(R.string.praise) + "（" + support_count + "）");
        Map<String, Object> params = new HashMap<>();
        params.put("support_count", support_count);
        params.put("is_support", 1);
        MessageEvent event1 = new MessageEvent(Constant.RefreshDynamicListSupport2, params);
        EventBus.getDefault().post(event1);
        refreshHomeDynamicList();
    }

    /**
     * 点赞-1
     */
    private void minuSupport() {
        // Mirror of addSupport: 11 becomes 10, and the event carries 10 with is_support 2.
        tvSupport.setText((--support_count) + "");
        tvZan.setText(getString(R.string.praise) + "（" + support_count + "）");
        Map<String, Object> params = new HashMap<>();
        params.put("support_count", support_count);
        params.put("is_support", 2);
        MessageEvent event1 = new MessageEvent(Constant.RefreshDynamicListSupport2, params);
        EventBus.getDefault().post(event1);
        refreshHomeDynamicList();
    }


    /**
     * 刷新首页动态列表
     */
    private void refreshHomeDynamicList() {
        // An implicit broadcast with action "refresh" and a "refresh" extra; any receiver
        // registered for that action gets it, and the item's data is not included.
        Intent intent = new Intent();
        intent.putExtra("refresh", "refresh");
        intent.setAction("refresh");
        sendBroadcast(intent);
    }

    @Override
    protected boolean isBindEventBusHere() {
        // onShowDataEvent receives events only while this activity is registered with EventBus,
        // and this method answers true for that.
        return true;
    }

    /**
     * Delivered on the main thread, so the handler can change views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowDataEvent(MessageEvent event) {
        switch (event.getEventCode()) {
            case Constant.CommentDeleted:
                // Pre-decrement, so 6 becomes 5 in both labels and in the
                // RefreshDynamicListComment2 event, followed by the same broadcast that like
                // changes send.
                tvMessage.setText((--comment_count) + "");
                tvPinglun.setText(getString(R.string.comment) + "（" + comment_count + ")");
                //发送刷新消息
                MessageEvent event1 = new MessageEvent(Constant.RefreshDynamicListComment2, Long.valueOf(comment_count));
                EventBus.getDefault().post(event1);
                //刷新首页动态列表
                refreshHomeDynamicList();
                break;

            case Constant.ReplyToComment:
                // The event data must be a Map holding a Long under "uid" and a String under
                // "nickName": a missing uid fails when it is unboxed into replyUid, and an Integer
                // fails the cast.
                Map<String, Object> params = (Map) event.getData();
                replyUid = (Long) params.get("uid");
                String nickName = (String) params.get("nickName");
                showEditText(nickName);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed forward screen returns here without touching the counter.
        if (RESULT_OK != resultCode) {
            return;
        }
        switch (requestCode) {
            case 1001:
                // Only the label changes; unlike likes and comments, the new forward count is not
                // posted to other screens.
                tvShare.setText((++transpondCount) + "");
                break;
        }
    }

    //切换fragment，避免重复创建
    protected void replaceFragment(String tag) {
        // Looks the fragment up by its tag, which is also its class name, so each tab's fragment
        // is created once and then reused.
        Fragment tempFragment = getSupportFragmentManager().findFragmentByTag(tag);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (tempFragment == null) {
            try {
                // Reflection needs a public no-argument constructor. If creation fails, the error
                // is only printed and nothing is added, and the loop below then hides every
                // existing fragment, which leaves the container empty.
                tempFragment = (Fragment) Class.forName(tag).newInstance();
                transaction.add(R.id.fragmentContainer, tempFragment, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A fragment added in this same transaction is not yet in getFragments(), so it is neither
        // shown nor hidden here and appears as added. Every existing fragment is shown if its tag
        // matches and hidden otherwise.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (fragments != null) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                if (fragment.getTag().equals(tag)) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
        }
        // Unlike commit, this does not throw when it runs after the state has been saved, but such
        // a change may be lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

}
