/*
 * Screen for reposting a dynamic with the user's own comment and a chosen category. The
 * DynamicListDto arrives through the bundle in onGetBundle. init then picks which blocks to show
 * from getOriginDynamicStatus. It previews either the nested original dynamic or the dto's own
 * content, with its text, an optional video cover and an image grid. The category dialog fills
 * labelId and makes tvCate visible. The send button checks the text and that visibility before
 * calling transpondDynamic. On success it posts Constant.RefreshDynamicList over EventBus, sets
 * RESULT_OK and closes.
 */
package cn.melbelia.kozhibo.ui.dynamic;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.DynamicApi;
import cn.melbelia.kozhibo.dialog.CateoryDialog;
import cn.melbelia.kozhibo.dto.DynamicLabelDto;
import cn.melbelia.kozhibo.dto.DynamicListDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.ui.dynamic.adapter.ImageAdapter;
import cn.melbelia.kozhibo.util.Constant;

import com.library.activity.BasicActivity;
import com.library.dto.MessageEvent;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.http.JsonUtil;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.widget.NGridView;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * @描述: 转载
 */
public class TramsmitActivity extends BasicActivity {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_cate)
    TextView tvCate;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.imageView)
    ImageView imageView;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.rl_select)
    RelativeLayout rlSelect;
    @BindView(R.id.origin_name)
    TextView originName;
    @BindView(R.id.origin_content)
    TextView originContent;
    @BindView(R.id.origin_gridview)
    NGridView originGridview;
    @BindView(R.id.iv_origin_video_cover)
    ImageView ivOriginVideoCover;
    @BindView(R.id.rl_origin_video_cover)
    RelativeLayout rlOriginVideoCover;
    //最近转载人的名字
    @BindView(R.id.tv_recent_nick)
    TextView tvRecentNick;
    //最近转载人的评论文字
    @BindView(R.id.tv_recent_content)
    TextView tvRecentContent;
    //最近转载
    @BindView(R.id.ll_trasmsit)
    LinearLayout llTrasmsit;
    //分享到其他地方
    @BindView(R.id.ll_share_other)
    LinearLayout llShareOther;
    //动态已删除
    @BindView(R.id.ll_dynamic_delete)
    LinearLayout llDynamicDelete;
    @BindView(R.id.ll_tramsmit_delete)
    LinearLayout llTramsmitDelete;
    //原文图片gridview
    private ImageAdapter mOriginAdapter;
    /**
     * Image URLs of the previewed dynamic, split from a comma-separated string. init replaces this
     * with a fixed-size Arrays.asList view, so nothing may be added to it or removed from it.
     */
    private List<String> mOriginData;
    private CateoryDialog dialog;

    /**
     * Category choices for the dialog; the empty list from the constructor is replaced in init by
     * DynamicFragment.getCateData().
     */
    private List<DynamicLabelDto> cateData;
    //标签id
    private int labelId = -1;

    /**
     * The dynamic being reposted, set only in onGetBundle. While it is null, init shows no
     * preview; its id is what the send request reposts.
     */
    private DynamicListDto dto;
    private DynamicApi dynamicApi;

    /**
     * The lists and the API are created in the constructor, so they exist before onGetBundle and
     * init run.
     */
    public TramsmitActivity() {
        dynamicApi = Http2.http.createApi(DynamicApi.class);
        mOriginData = new ArrayList<>();
        cateData = new ArrayList<>();
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            // The extra key "DynamicListDto" must match what the caller puts; a missing bundle
            // leaves dto null.
            this.dto = (DynamicListDto) bundle.getSerializable("DynamicListDto");
            LogUtil.e("onGetBundle", JsonUtil.toJson(dto));
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_tramsmit;
    }

    @Override
    protected void init() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setToolbar(titleToolbar, getString(R.string.translate));
        // Background colour 0 is fully transparent, so the send button shows only its text on the
        // toolbar.
        rightBtn.setBackgroundColor(0);
        rightBtn.setText(R.string.send);
        rightBtn.setVisibility(View.VISIBLE);

        // The rl_select handler opens the category dialog only when this is not null.
        cateData = DynamicFragment.getCateData();

        if (null != dto) {
            // Status 1 previews the nested origin dynamic plus the latest reposter's name and
            // comment. Status 2 shows only the ll_tramsmit_delete block. Status 3 previews the
            // dto's own fields as the original, without the reposter block. Any other value
            // changes no visibility and leaves the layout's defaults.
            switch (dto.getOriginDynamicStatus()) {
                case 1:
                    llTramsmitDelete.setVisibility(View.GONE);
                    llShareOther.setVisibility(View.VISIBLE);
                    // Every field in this branch is read through getOriginDynamic(), so status 1
                    // expects that object to be present.
                    originName.setText(dto.getOriginDynamic().getOriginNickname() + "：");
                    originContent.setText(dto.getOriginDynamic().getOriginContextText());

                    llDynamicDelete.setVisibility(View.GONE);
                    llTrasmsit.setVisibility(View.VISIBLE);
                    tvRecentNick.setText(dto.getNickName() + "：");//最近转载人的名字
                    tvRecentContent.setText(dto.getContentText());//最近转载人的评论文字

                    // The video cover and its click handler are set up only when a video URL is
                    // present; the click passes both the video URL and the cover image.
                    if (CheckUtil.isNull(dto.getOriginDynamic().getOriginVideos())) {
                        rlOriginVideoCover.setVisibility(View.GONE);
                    } else {
                        rlOriginVideoCover.setVisibility(View.VISIBLE);
                        GlideUtil.loadPicture(dto.getOriginDynamic().getOriginVideoImg(), ivOriginVideoCover);
                        rlOriginVideoCover.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VideoActivity.openActivity(context, dto.getOriginDynamic().getOriginVideos(), dto.getOriginDynamic().getOriginVideoImg());
                            }
                        });
                    }

                    if (CheckUtil.isNull(dto.getOriginDynamic().getOriginImages())) {//没有图
                        originGridview.setVisibility(View.GONE);
                    } else {
                        originGridview.setVisibility(View.VISIBLE);
                        // Splitting "a.jpg" gives one item, a single-column grid and isOne set to
                        // true; "a.jpg,b.jpg" gives two items in three columns with 8-pixel
                        // spacing.
                        String[] strs = dto.getOriginDynamic().getOriginImages().split(",");

                        mOriginData = Arrays.asList(strs);
                        // A new adapter is built because mOriginData was replaced, not refilled.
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
                    break;
                case 2:
                    // Only the deleted notice is shown; the origin name, content, video and grid
                    // views are left untouched in this branch.
                    llTramsmitDelete.setVisibility(View.VISIBLE);

                    llShareOther.setVisibility(View.GONE);
                    llDynamicDelete.setVisibility(View.GONE);
                    llTrasmsit.setVisibility(View.GONE);
                    break;
                case 3:
                    llTramsmitDelete.setVisibility(View.GONE);
                    llShareOther.setVisibility(View.VISIBLE);
                    // Here the dto itself is treated as the original: its nickname and text go
                    // into the origin fields, and its own video and image fields drive the same
                    // cover and grid logic as status 1.
                    originName.setText(dto.getNickName() + "：");
                    originContent.setText(dto.getContentText());

                    llDynamicDelete.setVisibility(View.GONE);
                    llTrasmsit.setVisibility(View.GONE);

                    if (CheckUtil.isNull(dto.getVideos())) {
                        rlOriginVideoCover.setVisibility(View.GONE);
                    } else {
                        rlOriginVideoCover.setVisibility(View.VISIBLE);
                        GlideUtil.loadPicture(dto.getVideoImg(), ivOriginVideoCover);
                        rlOriginVideoCover.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                VideoActivity.openActivity(context, dto.getVideos(), dto.getVideoImg());
                            }
                        });
                    }

                    if (CheckUtil.isNull(dto.getImages())) {//没有图
                        originGridview.setVisibility(View.GONE);
                    } else {
                        originGridview.setVisibility(View.VISIBLE);
                        String[] strs = dto.getImages().split(",");

                        mOriginData = Arrays.asList(strs);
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
                    break;
            }
        }
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.rl_select, R.id.right_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_select:
                // The dialog is rebuilt on every tap. Its callback stores the picked label's id in
                // labelId and makes tvCate visible, and the send check below depends on that.
                if (cateData != null) {
                    dialog = new CateoryDialog(context, cateData);
                    dialog.show();
                    dialog.setOnCheckClick(new CateoryDialog.onCheckClick() {
                        @Override
                        public void onClickBack(DynamicLabelDto dto) {
                            tvCate.setVisibility(View.VISIBLE);
                            tvCate.setText(dto.getName());
                            labelId = dto.getId();
                        }
                    });
                }
                break;
            case R.id.right_btn://发送
                // The text is not trimmed, so leading and trailing spaces are sent as typed.
                String content = etText.getText().toString();
                if (CheckUtil.isNull(content)) {
                    showMessage(getString(R.string.not_null_content));
                } else if (tvCate.getVisibility() == View.GONE) {
                    showMessage(getString(R.string.select_fenlei));
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // dto.getId() is called without a null check, so sending assumes onGetBundle
                    // received a dynamic.
                    params.put("dynamicId", dto.getId());
                    params.put("labelId", labelId);
                    params.put("contentText", content);
                    // Coordinates come from Hawk under the keys "weidu" and "jingdu", falling back
                    // to 0L when nothing is stored.
                    params.put("longitude", Hawk.get("weidu", 0L));
                    params.put("latitude", Hawk.get("jingdu", 0L));

                    showLoadingDialog();
                    dynamicApi.transpondDynamic(params).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            // The event is posted before finishing so that subscribers to
                            // Constant.RefreshDynamicList can reload; RESULT_OK also informs a
                            // caller that started this screen for a result.
                            EventBus.getDefault().post(new MessageEvent(Constant.RefreshDynamicList));
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void fail(int code, String message) {
                            // On failure the screen stays open and keeps the typed text, so the
                            // user can send again.
                            dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                }
                break;
        }
    }


}
