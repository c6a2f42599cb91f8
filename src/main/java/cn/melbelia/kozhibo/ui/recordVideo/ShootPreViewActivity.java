/*
 * Previews a clip sequence built from recorded video files or from photos, and lets the user trim
 * it, add filters, background music, captions and animated stickers, then compile it to one file.
 * Setup builds a single timeline with one video track and one audio track. Photos are first
 * downscaled and then shown for three seconds each. Dialog callbacks and touches on the DrawRect
 * overlay edit the timeline through the shared streaming context, then reseek or resume playback
 * so the preview redraws. Compiling writes the timeline to storage, and the compile callback then
 * either opens the edit screen or uploads the file and opens the publish screen.
 */
package cn.melbelia.kozhibo.ui.recordVideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.FilterDialog;
import cn.melbelia.kozhibo.dialog.PreViewSelectMusicDialog;
import cn.melbelia.kozhibo.dialog.SelectStcikerDialog;
import cn.melbelia.kozhibo.dialog.WarnDialog;
import cn.melbelia.kozhibo.tiaotiaoDto.EffectDto;
import cn.melbelia.kozhibo.util.QiniuConstants;
import cn.melbelia.kozhibo.util.QiniuUtils;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.DownLoadUtil;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.FileUtils;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.ImageConverter;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.StorageUtil;

import com.library.activity.BaseActivity;
import com.library.dialog.DialogLoading;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.meicam.caption.timelineeditor.NvsTimelineEditor;
import com.meicam.caption.timelineeditor.NvsTimelineTimeSpan;
import com.meicam.caption.timelineeditor.NvsTimelineTimeSpan.OnTrimInChangeListener;
import com.meicam.caption.timelineeditor.NvsTimelineTimeSpan.OnTrimOutChangeListener;
import com.meicam.caption.utils.DrawRect;
import com.meicam.caption.utils.TimeSpanInfo;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsClip;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsTimelineAnimatedSticker;
import com.meicam.sdk.NvsTimelineCaption;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as engine, playback, compile and overlay listener: onResume hands the first four to the
 * streaming context, and initListener hands the touch and align listeners to mDrawRect.
 */
public class ShootPreViewActivity extends BaseActivity implements
        NvsStreamingContext.StreamingEngineCallback,
        NvsStreamingContext.PlaybackCallback,
        NvsStreamingContext.PlaybackCallback2,
        NvsStreamingContext.CompileCallback, DrawRect.OnTouchListener,
        DrawRect.OnAlignClickListener {

    /**
     * These match the values of type read in onGetBundle: 1 for recorded video clips, 2 for
     * photos. The rest of the class compares type against the literals rather than these
     * constants.
     */
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VIDEO = 1;
    String TAG = "ShootPreViewActivity";
    //字幕的code
    private final int EDIT_CAPTION_FONT =101;
    @BindView(R.id.live_window2)
    NvsLiveWindow liveWindow2;
    private File m_compileDir;
    /**
     * Preview surface the timeline is connected to in initTimeline. Its mapCanonicalToView and
     * mapViewToCanonical convert between caption or sticker coordinates and overlay pixels.
     */
    @BindView(R.id.liveWindow)
    NvsLiveWindow m_liveWindow;
    /**
     * Cut editor: it receives its thumbnail descriptors from initSequenceView2 and its single trim
     * span from initCut.
     */
    @BindView(R.id.m_timelineEditor)
    NvsTimelineEditor m_timelineEditor;
    @BindView(R.id.play_image)
    ImageView playImage;
    @BindView(R.id.replay_image)
    ImageView replayImage;
    /**
     * Caption and sticker editor, initialised by initSequenceView. Its spans are rebuilt by
     * readdCaptionTimeSpan or readdStickerTimeSpan.
     */
    @BindView(R.id.timelineEditor)
    NvsTimelineEditor mTimelineEditor;
    @BindView(R.id.range_bar)
    LinearLayout rangeBar;
    @BindView(R.id.rl_preview)
    RelativeLayout rlPreview;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.ll_music)
    LinearLayout llMusic;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    /**
     * Playback progress in timeline units: the maximum is set from the duration and the progress
     * comes from onPlaybackTimelinePosition.
     */
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.sequence_view_linear_layout)
    LinearLayout sequenceViewLinearLayout;
    @BindView(R.id.tv_cancle)
    TextView tvCancle;
    @BindView(R.id.btn_confrim)
    Button btnConfrim;
    /**
     * Panel shown while a caption or sticker is being edited; onResume resumes playback only while
     * it is GONE.
     */
    @BindView(R.id.sequence_view)
    LinearLayout mSequenceView;
    @BindView(R.id.iv_back2)
    ImageView ivBack2;
    /**
     * Overlay that outlines the current caption (mode 1) or sticker (mode 2) and reports drags,
     * pinches, deletes and taps back to this activity. Its alpha is 1 while editing and 0 after
     * the edit panel closes.
     */
    @BindView(R.id.draw_rect_view)
    DrawRect mDrawRect;
    @BindView(R.id.ll_special)
    LinearLayout llSpecial;
    @BindView(R.id.iv_special)
    ImageView ivSpecial;
    @BindView(R.id.iv_face)
    ImageView ivFace;
    @BindView(R.id.ll_cut)
    LinearLayout llCut;
    @BindView(R.id.btn_confrim_cut)
    Button btnConfrimCut;
    @BindView(R.id.tv_cancle_cut)
    TextView tvCancleCut;
    /**
     * Cut panel, opened by ll_cut and closed by both cut buttons.
     */
    @BindView(R.id.ll_cut_editor)
    LinearLayout llCutEditor;
    @BindView(R.id.ll_face)
    LinearLayout llFace;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.iv_music)
    ImageView ivMusic;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.ll_all_filter)
    LinearLayout llAllFilter;
    @BindView(R.id.ll_child_beauty_type)
    LinearLayout llChildBeautyType;
    @BindView(R.id.ll_child_fair)
    LinearLayout llChildFair;
    @BindView(R.id.seekbar_beauty_type)
    SeekBar seekbarBeautyType;
    @BindView(R.id.seekbar_fair)
    SeekBar seekbarFair;

    /**
     * Video file paths for type 1. They are appended to the track in list order, so list indices
     * match the track's clip indices.
     */
    private ArrayList<String> m_clips = new ArrayList<>();
    private NvsVideoClip m_clip;
    /**
     * The single video track. Every filter, volume and trim loop walks its clips by index.
     */
    private NvsVideoTrack m_videoTrack;
    private NvsAudioTrack m_audioTrack;

    /**
     * Tells onCompileFinished what follows a compile. Each compiling button sets it before calling
     * compileVideo, because the callback reads it only later.
     */
    private int compileType = Type_Spectial;
    /**
     * These are static, so they outlive this instance and other classes can reach them.
     * setBeforView and initTimeline replace them on each start.
     */
    public static NvsStreamingContext m_streamingContext;
    public static NvsTimeline m_TimeLine = null;
    /**
     * Duration captured once the clips are appended, and used as the seek bar maximum.
     */
    private long timeLineDurtion;
    /**
     * Output path chosen by compileVideo; the compile and upload callbacks read it afterwards.
     */
    private String storageFilePath;
    public static int Type_Spectial = 101;
    public static int Type_Next = 202;
    private PreViewSelectMusicDialog musicDialog;
    private FilterDialog filterDialog;
    /**
     * One second in timeline units: uploadVideo divides by it to get seconds, and photo clips last
     * SINGLE_PHOTO_DURTION times it.
     */
    private final int TIMEBASE = 1000000;//时间戳的单位一样
    /**
     * A tenth of TIMEBASE; onActivityResult moves the playhead forward by this step.
     */
    private final int CHILD_TIMEBASE = 100000;//时间戳的单位一样
    /**
     * Seconds each photo stays on screen.
     */
    private final int SINGLE_PHOTO_DURTION = 3;
    /**
     * 1 for video clips, 2 for photos. Set by onGetBundle and read by init, initTimeline and the
     * cut confirmation.
     */
    private int type = 1;
    /**
     * Start and end of the kept range, measured on the uncut timeline. initCut sets them and
     * dragging the cut span updates them, but they reach the clips only when btn_confrim_cut is
     * pressed.
     */
    private long m_trimIn;
    private long m_trimOut;
    /**
     * The same one-second value as TIMEBASE, held as a long; it gives captions and stickers their
     * five-second default length.
     */
    private static long NS_TIME_BASE = 1000000L;
    /**
     * Read from the bundle, then overwritten in uploadVideo with a bucketed duration before it is
     * passed on.
     */
    private int videoTime;
    private DialogLoading loading;
    /**
     * Original photo paths for type 2. Thumbnails are built from these, while the clips use the
     * converted copies in mUpdatePhotoList.
     */
    ArrayList<String> photoList = new ArrayList<>();
    /**
     * Converted image paths in photoList order. imageCompress fills the list and addClipInTimeline
     * appends its entries to the track.
     */
    private ArrayList<String> mUpdatePhotoList = new ArrayList<String>();
    /**
     * Converter created with the processor count. Its callback, set in init, drives the photo
     * setup.
     */
    private ImageConverter m_imgConvertor =
            new ImageConverter(Runtime.getRuntime().availableProcessors());
    /**
     * Links each span in mTimelineEditor to its caption or its sticker. Both modes share this
     * list, and whichever of readdCaptionTimeSpan or readdStickerTimeSpan ran last decides which
     * kind it holds.
     */
    private List<TimeSpanInfo> mTimeSpanInfoList = new ArrayList<TimeSpanInfo>();
    private SelectStcikerDialog stcikerDialog;
    @BindView(R.id.ll_specilPage)
    LinearLayout llSpecilPage;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Any type other than 1 is read as a photo list. Bundle.getStringArrayList returns null
        // when the key is missing, which replaces the empty list the field started with.
        type = bundle.getInt("type");
        videoTime = bundle.getInt("videoTime");
        if (type == 1) {
            m_clips = bundle.getStringArrayList("clipPath");
        } else {
            photoList = bundle.getStringArrayList("photoList");
        }
    }

    @Override
    public void setBeforView() {
        super.setBeforView();
        // Initialises the streaming context from a licence asset and stores it in the static field
        // that init's dialogs and initTimeline read.
        m_streamingContext = NvsStreamingContext.init(this, "assets:/LICENSE_FILE_PLACEHOLDER.lic");
    }

    @Override
    protected int getViewId() {
        // Asks for a translucent status bar on API 19 and above, then returns the layout to
        // inflate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        return R.layout.activity_shoot_preview;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Builds the dialogs and the timeline, then the thumbnail editors. Video clips are already
        // on the track once initTimeline returns, so their setup runs at once. Photos must be
        // converted first, so the same setup runs from the converter's onFinished callback, after
        // addClipInTimeline has appended them.
        loading = new DialogLoading(context);
        musicDialog = new PreViewSelectMusicDialog(context);
        stcikerDialog = new SelectStcikerDialog(context, m_streamingContext);
        filterDialog = new FilterDialog(context, m_streamingContext);

        // Must run before the setup below, which reads clips from m_videoTrack.
        initTimeline();
        if (type == 2) {
            //初始化图片压缩的函数
            m_compileDir = new File(getFilesDir(), "NvStreamingSdk" + File.separator + "photoImg");
            // If the directory cannot be created, init returns here and the photos are never
            // converted or added.
            if (!m_compileDir.exists()) {
                if (!m_compileDir.mkdirs()) {
                    return;
                }
            }
            LogUtil.e("adfdfd", m_compileDir.getAbsolutePath());
            m_imgConvertor.setCallback(new ImageConverter.ConverterCallback() {
                @Override
                public void onImageConversionFinished(String srcImageFilePath, String dstImageFilePath,
                                                      boolean succeeded) {
                }

                @Override
                public void onFinished() {
                    addClipInTimeline();
                    // Records each photo's trim out (three seconds each) before any cut, so the
                    // cut confirmation can reset every clip to it.
                    for (int i = 0; i < m_videoTrack.getClipCount(); i++) {
                        trimOutList.add(m_videoTrack.getClipByIndex(i).getTrimOut());
                    }
                    multiThumbnailSequenceView = mTimelineEditor.getMultiThumbnailSequenceView();
                    initSequenceView(photoList);
                    // initAction scrolls multiThumbnailSequenceView, so it must follow the
                    // assignment above.
                    initAction();
                    initSequenceView2(photoList);
                    initCut();
                }
            });
            imageCompress(photoList);
        }
        if (type == 1) {
            // Captures every clip's original trim out by index; btn_confrim_cut restores these
            // values before it recuts.
            for (int i = 0; i < m_videoTrack.getClipCount(); i++) {
                trimOutList.add(m_videoTrack.getClipByIndex(i).getTrimOut());
            }
            multiThumbnailSequenceView = mTimelineEditor.getMultiThumbnailSequenceView();
            initSequenceView(m_clips);
            initAction();
            initSequenceView2(m_clips);
            initCut();
        }

    }

    private void initSequenceView2(List<String> paths) {
        // Builds one thumbnail descriptor per path from the clip at the same track index, so paths
        // must not outnumber the clips. The descriptors go to the cut editor with the current
        // duration. This runs only during setup, so the cut editor shows the uncut timeline, which
        // is the scale m_trimIn and m_trimOut are measured on.
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> infoDescArray = new ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc>();
        for (int i = 0; i < paths.size(); i++) {
            NvsClip curClip = m_videoTrack.getClipByIndex(i);
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc infoDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            infoDesc.mediaFilePath = paths.get(i);
            infoDesc.trimIn = curClip.getTrimIn();
            infoDesc.trimOut = curClip.getTrimOut();
            infoDesc.inPoint = curClip.getInPoint();
            infoDesc.outPoint = curClip.getOutPoint();
            infoDesc.stillImageHint = false;
            infoDescArray.add(infoDesc);
        }
        m_timelineEditor.initTimelineEditor(infoDescArray, m_TimeLine.getDuration());
    }

    private void initCut() {
        // Adds one span covering the whole timeline to the cut editor. Dragging either edge stores
        // the new bound and seeks the preview there; the out edge seeks one unit earlier. Nothing
        // is cut until btn_confrim_cut applies the stored bounds.
        m_trimIn = 0;
        m_trimOut = m_TimeLine.getDuration();
        m_multiThumbnailSequenceView = m_timelineEditor.getMultiThumbnailSequenceView();
        m_timelineTimeSpan = m_timelineEditor.addTimeSpan(m_trimIn, m_trimOut);
        m_timelineTimeSpan.setOnChangeListener(new OnTrimInChangeListener() {
            @Override
            public void onChange(long timeStamp, boolean isDragEnd) {
                m_trimIn = timeStamp;
                seekTimeline(timeStamp, 2);
            }
        });
        m_timelineTimeSpan.setOnChangeListener(new OnTrimOutChangeListener() {
            @Override
            public void onChange(long timeStamp, boolean isDragEnd) {
                m_trimOut = timeStamp;
                seekTimeline(timeStamp - 1, 2);
            }
        });
    }

    /**
     * The single cut span created by initCut.
     */
    NvsTimelineTimeSpan m_timelineTimeSpan;

    /**
     * 重绘一下所有的字幕
     */
    private void readdCaptionTimeSpan() {
        // Drops every span, sticker spans included, and rebuilds one span per caption in timeline
        // order, so afterwards mTimeSpanInfoList holds only captions.
        mTimelineEditor.deleteAllTimeSpan();
        mTimeSpanInfoList.clear();
        // Add captions to mTimelineEditor
        mCurCaption = m_TimeLine.getFirstCaption();
        while (mCurCaption != null) {
            Log.e("abc: ","in: "+mCurCaption.getInPoint());
            Log.e("abc: ","duration: "+m_TimeLine.getDuration());
            Log.e("abc: ","out: "+mCurCaption.getOutPoint());
            Log.e("abc: ","cur: "+m_streamingContext.getTimelineCurrentPosition(m_TimeLine));
            NvsTimelineTimeSpan timeSpan = mTimelineEditor.addTimeSpan(mCurCaption.getInPoint(), mCurCaption.getOutPoint());
            //时间段和字幕的关联
            TimeSpanInfo timeSpanInfo = new TimeSpanInfo(mCurCaption, null, timeSpan);
            mTimeSpanInfoList.add(timeSpanInfo);

            // The listener finds its caption through mTimeSpanInfoList by span identity. The
            // caption's in point changes only when the drag ends; during the drag the preview just
            // seeks to the handle.
            timeSpan.setOnChangeListener(new OnTrimInChangeListener() {
                @Override
                public void onChange(long timeStamp, boolean isDragEnded) {
                    NvsTimelineCaption caption = null;
                    for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
                        if (mTimeSpanInfoList.get(i).timeSpan == timeSpan) {
                            caption = mTimeSpanInfoList.get(i).caption;
                            break;
                        }
                    }
                    if (caption != null && isDragEnded) {
                        caption.changeInPoint(timeStamp);
                        seekMultiThumbnailSequenceView();
                    }
                    changeCaptionViewVisible();
                    seekTimeline(timeStamp, 2);
                }
            });

            // The same lookup for the out edge; here the seek lands one unit before the new out
            // point.
            timeSpan.setOnChangeListener(new OnTrimOutChangeListener() {
                @Override
                public void onChange(long timeStamp, boolean isDragEnded) {
                    NvsTimelineCaption caption = null;
                    for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
                        if (mTimeSpanInfoList.get(i).timeSpan == timeSpan) {
                            caption = mTimeSpanInfoList.get(i).caption;
                            break;
                        }
                    }
                    if (caption != null && isDragEnded) {
                        caption.changeOutPoint(timeStamp);
                        seekMultiThumbnailSequenceView();
                    }
                    changeCaptionViewVisible();
                    seekTimeline(timeStamp - 1, 2);
                }
            });
            mCurCaption = m_TimeLine.getNextCaption(mCurCaption);
        }
        // Set current caption
        mCurCaption = m_TimeLine.getLastCaption();
        updateCaptionCoordinate(mCurCaption);
        long timelineCurrentPosition = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
        seekTimeline(timelineCurrentPosition, 2);
        selectCaptionTimeSpan();
    }

    private void seekMultiThumbnailSequenceView() {
        // Scrolls the thumbnail strip in proportion to the playhead. For a 12 s timeline at 3 s
        // with a 1200 px sequence, scrollPosX = 3/12 × 1200 = 300. It does nothing until init has
        // fetched the strip.
        if (multiThumbnailSequenceView != null) {
            long curPos = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
            long duration = m_TimeLine.getDuration();
            int scrollPosX = Math.round((float) curPos / duration * mTimelineEditor.getSequenceWidth());
            multiThumbnailSequenceView.scrollTo(scrollPosX, 0);
        }
    }

    private void initSequenceView(List<String> paths) {
        // Same descriptors as initSequenceView2, but for mTimelineEditor, the editor that receives
        // the caption and sticker spans.
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> infoDescArray = new ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc>();
        for (int i = 0; i < paths.size(); i++) {
            NvsClip curClip = m_videoTrack.getClipByIndex(i);
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc infoDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            infoDesc.mediaFilePath = paths.get(i);
            infoDesc.trimIn = curClip.getTrimIn();
            infoDesc.trimOut = curClip.getTrimOut();
            infoDesc.inPoint = curClip.getInPoint();
            infoDesc.outPoint = curClip.getOutPoint();
            infoDesc.stillImageHint = false;
            infoDescArray.add(infoDesc);
        }
        mTimelineEditor.initTimelineEditor(infoDescArray, m_TimeLine.getDuration());
    }


    private void initAction() {
        // Scrolls the thumbnail strip back to its left edge, the start of the timeline.
        multiThumbnailSequenceView.fullScroll(View.FOCUS_LEFT);
    }

    /**
     * Strip of mTimelineEditor, set in init and scrolled by seekMultiThumbnailSequenceView.
     */
    private NvsMultiThumbnailSequenceView multiThumbnailSequenceView = null;
    private NvsMultiThumbnailSequenceView m_multiThumbnailSequenceView = null;

    private void addClipInTimeline() {

        // Appends each converted photo in order and trims it to SINGLE_PHOTO_DURTION seconds, so
        // five photos give a 15 s timeline. A path that fails to append is logged and skipped,
        // leaving fewer clips on the track than there are entries in photoList.
        for (int i = 0; i < mUpdatePhotoList.size(); i++) {
            NvsVideoClip clip = m_videoTrack.appendClip(mUpdatePhotoList.get(i));
            if (clip == null) {
                Log.e(TAG, "clip is null!");
            } else {
                clip.changeTrimOutPoint(SINGLE_PHOTO_DURTION * TIMEBASE, true);
            }
        }
        // Sets up the seek bar and starts the first playback, as initTimeline does for videos.
        timeLineDurtion = m_TimeLine.getDuration();
        seekbar.setMax((int) timeLineDurtion);
        LogUtil.e("timeLineDurtion:", timeLineDurtion);
        m_streamingContext.playbackTimeline(m_TimeLine, 0, -1, 1, true, 0);
    }

    private void initTimeline() {
        if (m_streamingContext == null) {
            LogUtil.e("", "m_streamingContext is null!");
        } else {
            // Creates a 720×1280 portrait timeline at 25 fps with 44.1 kHz stereo audio. It adds
            // the watermark image at half opacity, connects the timeline to m_liveWindow, and
            // appends one video track and one audio track. Clips are appended here only for type
            // 1, back to back in m_clips order, followed by the first playback; photos come later
            // through addClipInTimeline.
            NvsVideoResolution videoEditRes = new NvsVideoResolution();
            videoEditRes.imageWidth = 720;
            videoEditRes.imageHeight = 1280;
            videoEditRes.imagePAR = new NvsRational(1, 1);
            NvsRational videoFps = new NvsRational(25, 1);
            NvsAudioResolution audioEditRes = new NvsAudioResolution();
            audioEditRes.sampleRate = 44100;
            audioEditRes.channelCount = 2;
            m_TimeLine = m_streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
            Log.e(TAG, "添加水印");
            float alpha = 0.5f;
            m_TimeLine.addWatermark("assets:/app_watermark.png", 300, 130, alpha,
                    3, 10, 10);
            Log.e(TAG, "添加水印后");
            if (m_TimeLine == null) {
                Log.e(TAG, "m_newTimeLine is null!");
            } else {
                m_liveWindow.setFillMode(1);
                // 在时间线和预览窗口建立联系
                m_streamingContext.connectTimelineWithLiveWindow(m_TimeLine, m_liveWindow);
                m_videoTrack = m_TimeLine.appendVideoTrack();

                LogUtil.e("dsfdas", m_videoTrack.getDuration());
                if (m_videoTrack == null) {
                    Log.e(TAG, "m_videoTrack is null!");
                } else {
                    m_audioTrack = m_TimeLine.appendAudioTrack();
                    if (m_audioTrack == null) {
                        Log.e("dsfdas", "音轨为空");
                    } else {
                        Log.e("dsfdas", "音轨不为空");
                        LogUtil.e("dsfdas", m_audioTrack.getDuration());
                    }
                    if (m_audioTrack == null) {
                        Log.e(TAG, "m_audioTrack is null!");
                    } else {
                        if (type == 1) {
                            if (m_clips.size() == 0) {
                                Log.e(TAG, "clip is null!");
                            } else {
                                for (int i = 0; i < m_clips.size(); i++) {
                                    // 拼接视频片段
                                    m_clip = m_videoTrack.appendClip(m_clips.get(i));

                                }
                                LogUtil.e(TAG, "视频轨道长度" + m_videoTrack.getDuration());
                                //拼接好以后进行视频的播放
                                timeLineDurtion = m_TimeLine.getDuration();
                                seekbar.setMax((int) timeLineDurtion);
                                LogUtil.e("timeLineDurtion:", timeLineDurtion);
                                m_streamingContext.playbackTimeline(m_TimeLine, 0, -1, 1, true, 0);
                            }
                        }
                    }
                }
            }
        }
    }


    //该函数用来处理等比例压缩功能
    private void imageCompress(ArrayList<String> lists) {
        // Queues one conversion per photo, scaled so the long side fits 1280 and the short side
        // fits 720 whatever the orientation. A 4000×3000 photo gives scaleMax 1280/4000 = 0.32 and
        // scaleMiM 720/3000 = 0.24, so the scale is 0.24 and the result 960×720; a 3000×4000
        // portrait gives 720×960.
        ArrayList<ImageConverter.ImageConversionTask> taskList = new ArrayList<ImageConverter.ImageConversionTask>();
        for (int i = 0; i < lists.size(); i++) {
            // Each startConversion call below receives a list holding only the current task.
            taskList.clear();
            //在此选择等比例缩放
            Bitmap bm = BitmapFactory.decodeFile(lists.get(i));
            int width = bm.getWidth();
            int height = bm.getHeight();
            int newWidth = 1280;
            int newHeight = 720;
            int maxNewWH = newWidth > newHeight ? newWidth : newHeight;
            int minNewWH = newWidth < newHeight ? newWidth : newHeight;
            int maxWH = width > height ? width : height;
            int minWH = width < height ? width : height;
            float scaleMax = (float) maxNewWH / maxWH;
            float scaleMiM = (float) minNewWH / minWH;
            // Taking the smaller factor keeps both sides within their bounds. A photo smaller than
            // the bounds is enlarged: 640×480 gives factors 2 and 1.5, so the result is 960×720.
            float scale = scaleMax < scaleMiM ? scaleMax : scaleMiM;
            int convertWidth = (int) (width * scale);
            int convertHeight = (int) (height * scale);

            // Flattening the source path, so /a/b/c.png becomes _a_b_c.png.jpg, gives each source
            // its own output file in m_compileDir.
            File file = new File(lists.get(i));
            // Generate a different output image filename for each image file.
            String outputFileName = file.getAbsolutePath().replace("/", "_") + ".jpg";
            // Construct output image file path.
            File outputImageFile = new File(m_compileDir, outputFileName);
            // Create a conversion task and add it to the task list.

            ImageConverter.ImageConversionTask task =
                    new ImageConverter.ImageConversionTask(lists.get(i), outputImageFile.getAbsolutePath());
            taskList.add(task);
            // Recorded in photo order so that addClipInTimeline appends the clips in the same
            // order.
            mUpdatePhotoList.add(outputImageFile.getAbsolutePath());

            //推送压缩任务
            // Start the conversion job.
            m_imgConvertor.startConversion(convertWidth, convertHeight, taskList);
        }
    }

    private int getCurrentEngineState() {
        // Callers compare this with 3 to restart playback only when the engine is not already
        // playing.
        return m_streamingContext.getStreamingEngineState();
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only once the warning dialog is confirmed; otherwise the screen
        // stays open.
        WarnDialog dialog = new WarnDialog(context);
        dialog.show();
        dialog.setCallback(new WarnDialog.Callback() {
            @Override
            public void onConfirm() {
                finish();
            }
        });
    }

    /**
     * 有关控件的操作的方法
     */
    @Override
    protected void initListener() {
        // Routes the overlay's events to onDrag, onScaleAndRotate, onDel, onTouchDown and
        // onAlignClick.
        mDrawRect.SetOnTouchListener(this);
        mDrawRect.SetOnAlignClickListener(this);
        // Builtin filter chosen by name. Each clip loses its current effects first, so filters
        // never stack, and the name "None" leaves the clips bare. Playback then resumes from the
        // playhead if it had stopped.
        filterDialog.setCallBack(new FilterDialog.Callback() {
            @Override
            public void onCallBack(String filterName) {
                for (int i = 0; i < m_videoTrack.getClipCount(); i++) {
                    NvsVideoClip videoClip = m_videoTrack.getClipByIndex(i);
                    //移除已有的滤镜
                    videoClip.removeAllFx();
                    if (!filterName.equals("None")) {
                        videoClip.appendBuiltinFx(filterName);
                    }
                }

                // 3: playback state
                if (getCurrentEngineState() != 3) {
                    LogUtil.e("adsff", "播放");
                    long startTime = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
                    m_streamingContext.playbackTimeline(m_TimeLine, startTime, m_TimeLine.getDuration(),
                            1, true, 0);
                }
            }

            @Override
            public void onSetFiter(int position, EffectDto dto) {
                if (position == 0) {
                    for (int i = 0; i < m_videoTrack.getClipCount(); i++) {
                        NvsVideoClip videoClip = m_videoTrack.getClipByIndex(i);
                        //移除已有的滤镜
                        videoClip.removeAllFx();
                    }
                    if (getCurrentEngineState() != 3) {
                        LogUtil.e("adsff", "播放");
                        long startTime = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
                        m_streamingContext.playbackTimeline(m_TimeLine, startTime, m_TimeLine.getDuration(), 1, true, 0);
                    }
                } else {

                    File licFile = new File(FileUtils.getEffectDir() + dto.getLicName() + ".lic");
                    if (licFile.exists()) {
                        LogUtil.e("sadfdf", "lic已存在");
                        installFiterFx(position, dto, licFile);
                    } else {
                        String licUrl = dto.getAccreditFile();
                        DownLoadUtil.downloadEffectFile(licUrl, dto.getLicName() + ".lic", new DownLoadUtil.Callback() {
                            @Override
                            public void onSuccess(File licFile) {
                                LogUtil.e(TAG, dto.getName2() + ".lic下载成功");
                                installFiterFx(position, dto, licFile);
                            }

                            @Override
                            public void onFail() {
                                LogUtil.e(TAG, "下载失败");
                            }
                        });
                    }

                }
            }
        });
        musicDialog.setCallBack(new PreViewSelectMusicDialog.CallBack() {
            @Override
            public void callBack(String songName, String singer, long musicStartTime, int orginalSound, int backgroundSound) {
                // An empty song name means original sound only. Clip volume becomes orginalSound
                // percent, so 80 gives a gain of 0.8 on both channels, and the background track is
                // emptied.
                if (CheckUtil.isNull(songName)) {
                    for (int i = 0; i < m_clips.size(); i++) {
                        NvsVideoClip clip = m_videoTrack.getClipByIndex(i);
                        clip.setVolumeGain(orginalSound / 100.0f, orginalSound / 100.0f);
                    }
                    m_audioTrack.removeAllClips();

                } else {
                    // With a song chosen, the clips are muted and backgroundSound sets the music
                    // volume instead.
                    for (int i = 0; i < m_clips.size(); i++) {
                        m_videoTrack.getClipByIndex(i).setVolumeGain(0, 0);
                    }
                    // The song is read from the music directory as name（singer）.mp3 with
                    // full-width brackets. If the file is absent the method returns without
                    // changing the audio track or resuming playback.
                    File file = new File(FileUtils.getMusicDir() + songName + "（" + singer + "）" + ".mp3");
                    if (!file.exists()) return;
                    // The audio clip starts at timeline 0 and plays the song from musicStartTime ×
                    // 1000 for the video track's length, so music and video end together. With
                    // musicStartTime 2000 and a 15 s track, the song plays from 2 s to 17 s.
                    NvsAudioClip clip = m_audioTrack.addClip(file.getAbsolutePath(), 0, musicStartTime * 1000, m_videoTrack.getDuration() + musicStartTime * 1000);
                    if (clip == null) {
                        Log.e(TAG, "audo clip is null");
                    } else {
                        clip.setVolumeGain(backgroundSound / 100.0f, backgroundSound / 100.0f);
                        Log.e(TAG, "audo clip is not null");
                    }
                }
                if (getCurrentEngineState() != 3) {
                    long startTime = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
                    m_streamingContext.playbackTimeline(m_TimeLine, startTime, m_TimeLine.getDuration(), 1, true, 0);
                }
            }

            @Override
            public void noUseMusic() {
                // Removes only the background music; clip volumes stay as they were.
                m_audioTrack.removeAllClips();
                if (getCurrentEngineState() != 3) {
                    long startTime = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
                    m_streamingContext.playbackTimeline(
                            m_TimeLine,
                            startTime,
                            m_TimeLine.getDuration(),
                            1,
                            true,
                            0);
                }
            }


        });


    }

    private void installFiterFx(int position, final EffectDto dto, final File licFile) {
        // Second stage after the licence. It uses the .videofx package named after
        // dto.getFileName() if that file is already in the effect directory, and otherwise
        // downloads it; both files then go to userFilterFx.
        final File videoFxFile = new File(FileUtils.getEffectDir() + dto.getFileName() + ".videofx");
        if (videoFxFile.exists()) {
            LogUtil.e(TAG, "videofx已存在");
            userFilterFx(dto, licFile, videoFxFile);

        } else {
            String videoFxUrl = dto.getFodderFile();
            DownLoadUtil.downloadEffectFile(videoFxUrl, dto.getFileName() + ".videofx", new DownLoadUtil.Callback() {
                @Override
                public void onSuccess(File file) {
                    LogUtil.e(TAG, file.getAbsolutePath());
                    LogUtil.e(TAG, dto.getName2() + ".videofx下载成功");
                    userFilterFx(dto, licFile, file);
                }

                @Override
                public void onFail() {
                    LogUtil.e(TAG, "下载失败");
                }
            });
        }
    }

    private void userFilterFx(EffectDto dto, File licFile, File videoFxFile) {
        // Installs the package as a video effect. When the install reports success or an already
        // installed package, every clip's effects are replaced with it. Any other result shows an
        // error and deletes both files, so the next selection downloads them again.
        boolean package1Valid = true;
        StringBuilder m_fxPackageId = new StringBuilder();
        // package type 0: video fx
        int error = m_streamingContext.getAssetPackageManager().installAssetPackage(videoFxFile.getAbsolutePath(), licFile.getAbsolutePath(), 0, true, m_fxPackageId);
        // 0: no error, 2: already installed
        if (error != 0 && error != 2) {
            Log.e(TAG, "Failed to install asset package!");
            package1Valid = false;
        }
        if (package1Valid) {
            for (int i = 0; i < m_videoTrack.getClipCount(); i++) {
                NvsVideoClip videoClip = m_videoTrack.getClipByIndex(i);
                //移除已有的滤镜
                videoClip.removeAllFx();
                // The effect is appended by dto.getFileName(), the same name the package file was
                // stored under.
                videoClip.appendPackagedFx(dto.getFileName());
            }
            if (getCurrentEngineState() != 3) {
                LogUtil.e("adsff", "播放");
                long startTime = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
                m_streamingContext.playbackTimeline(m_TimeLine, startTime, m_TimeLine.getDuration(), 1, true, 0);
            }
        } else {

            showMessage(getString(R.string.file_id_error));
            if (licFile != null && licFile.exists()) {
                licFile.delete();
            }
            if (videoFxFile != null && videoFxFile.exists()) {
                videoFxFile.delete();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers this activity's callbacks with the shared context each time the screen comes
        // to the front. Playback resumes only when no caption or sticker is being edited.
        m_streamingContext.setStreamingEngineCallback(this);
        m_streamingContext.setPlaybackCallback(this);
        m_streamingContext.setPlaybackCallback2(this);
        m_streamingContext.setCompileCallback(this);
        if (mSequenceView.getVisibility() == View.GONE) {
            if (getCurrentEngineState() != 3) {
                long startTime = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
                m_streamingContext.playbackTimeline(m_TimeLine, startTime, m_TimeLine.getDuration(),
                        1, true, 0);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the streaming engine while the screen is hidden; onResume starts playback again.
        m_streamingContext.stop();
    }

    /**
     * Original trim out of each clip by track index, filled once during setup. The cut
     * confirmation resets the clips to these values and uses them as clip lengths on the uncut
     * timeline.
     */
    private List<Long> trimOutList = new ArrayList<>();


    /**
     * Single handler for the bottom bar, the edit panel and the cut panel buttons.
     */
    @OnClick({R.id.btn_next
            , R.id.iv_back
            , R.id.iv_music
            , R.id.iv_filter
            , R.id.ll_music
            , R.id.ll_filter
            , R.id.tv_cancle
            , R.id.btn_confrim
            , R.id.ll_special
            , R.id.ll_face
            , R.id.ll_cut
            , R.id.tv_cancle_cut
            , R.id.btn_confrim_cut})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                WarnDialog dialog = new WarnDialog(context);
                dialog.show();
                dialog.setCallback(new WarnDialog.Callback() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
                break;
            case R.id.btn_next:
                // The loading dialog shows the compile progress. compileType tells
                // onCompileFinished to upload the result instead of opening the edit screen.
                loading.show();
                compileType = Type_Next;

                compileVideo();
                break;
            case R.id.iv_music:
            case R.id.ll_music:
                musicDialog.show();
                break;
            case R.id.iv_filter:
            case R.id.ll_filter:
                filterDialog.show();
                break;


            case R.id.tv_cancle:
            case R.id.btn_confrim:
                // Cancel and confirm both just close the edit panel, because the caption or
                // sticker change is already on the timeline.
                mSequenceView.setVisibility(View.GONE);
                rlBottom.setVisibility(View.VISIBLE);
                mDrawRect.setAlpha(0);
                if (getCurrentEngineState() != 3) {
                    long startTime = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
                    m_streamingContext.playbackTimeline(
                            m_TimeLine,
                            startTime,
                            m_TimeLine.getDuration(),
                            1,
                            true,
                            0);
                }
                break;
            case R.id.ll_special:
                // Compiles the current timeline; onCompileFinished then opens EditVideoActivity
                // with the output.
                loading.show();
                compileType = Type_Spectial;
                compileVideo();

                break;

            case R.id.ll_face:

                // Type 0 adds the returned text as a caption at the playhead and opens the caption
                // editor; type 1 does nothing.
                stcikerDialog.show();
                stcikerDialog.setCallBack(new SelectStcikerDialog.CallBack() {


                    @Override
                    public void callBack(int type, String content) {
                        switch (type) {
                            case 0:
                                mDrawRect.setAlpha(1);
                                addCaption(content);
                                enterEditCaptionMode();
                                mSequenceView.setVisibility(View.VISIBLE);
                                rlBottom.setVisibility(View.GONE);
                                break;
                            case 1:
                                break;

                        }
                    }

                    @Override
                    public void setSticker(int position, EffectDto dto) {
                        // Keeps dto for onDel. It then gets the licence, downloading it when
                        // absent, and moves on to downLoadSticker. A dto without a licence URL
                        // only shows an error.
                        currentEffectDto = dto;
                        if (CheckUtil.isNull(dto.getAccreditFile())) {
                            showMessage(getString(R.string.file_no_exit));
                        } else {
                            File licFile = new File(FileUtils.getEffectDir() + dto.getLicName() + ".lic");
                            if (licFile.exists()) {
                                LogUtil.e("sadfdf", "lic已存在");
                                downLoadSticker(dto, licFile);
                            } else {
                                String licUrl = dto.getAccreditFile();
                                DownLoadUtil.downloadEffectFile(licUrl, dto.getLicName() + ".lic", new DownLoadUtil.Callback() {
                                    @Override
                                    public void onSuccess(File file) {
                                        downLoadSticker(dto, licFile);
                                    }

                                    @Override
                                    public void onFail() {
                                        LogUtil.e(TAG, "下载失败");
                                    }
                                });
                            }
                        }
                    }
                });
                break;
            case R.id.ll_cut:
                // The cut panel replaces the bottom bar until one of its buttons is pressed.
                llCutEditor.setVisibility(View.VISIBLE);
                rlBottom.setVisibility(View.GONE);
                break;
            case R.id.tv_cancle_cut:
                llCutEditor.setVisibility(View.GONE);
                rlBottom.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_confrim_cut:
                // Applies the cut span to the clips. Every clip is restored to its original trims,
                // then placed on the uncut timeline, and only the part inside [m_trimIn,
                // m_trimOut] is kept.
                llCutEditor.setVisibility(View.GONE);
                rlBottom.setVisibility(View.VISIBLE);

                //如果是视频 就用下面的方法取消前面的trimout
                if (type == 1) {
                    for (int i = 0; i < m_clips.size(); i++) {
                        m_clip = m_videoTrack.getClipByIndex(i);
                        m_clip.changeTrimInPoint(0, true);
                        m_clip.changeTrimOutPoint(trimOutList.get(i), true);
                    }
                    //如果是图片 就用下面的方法取消前面的trimout
                } else if (type == 2) {
                    for (int i = 0; i < photoList.size(); i++) {
                        m_clip = m_videoTrack.getClipByIndex(i);
                        m_clip.changeTrimInPoint(0, true);
                        m_clip.changeTrimOutPoint(trimOutList.get(i), true);
                    }
                }
                LogUtil.e("adfsafa", "初始化时长" + m_videoTrack.getDuration());
                LogUtil.e("fdasfad", "m_trimIn" + m_trimIn);
                LogUtil.e("fdasfad", "m_trimOut" + m_trimOut);
                //修改已有videoclip的时长
                for (int i = 0; i < m_videoTrack.getClipCount(); i++) {
                    NvsVideoClip clip = m_videoTrack.getClipByIndex(i);
                    // After the reset above, trimIn is 0 here and trimOut is the clip's original
                    // length.
                    long trimIn = clip.getTrimIn();
                    long trimOut = clip.getTrimOut();
                    LogUtil.e("fdfadfdaf", trimIn);

                    // trimIn and trimOut become the clip's start and end on the uncut timeline by
                    // adding the original trimOut of every earlier clip from trimOutList, which
                    // stays the same while earlier clips are cut in this loop.
                    for (int j = 0; j < i; j++) {
                        trimIn += trimOutList.get(j);
                        LogUtil.e("asdfadsf",trimIn);
                        trimOut += trimOutList.get(j);
                    }
                    //切除整个clip的时候
                    if (m_trimOut <= trimIn || trimOut <= m_trimIn) {
                        // A clip lying wholly outside the kept range is cut to zero length.
                        clip.changeTrimInPoint(0, true);
                        clip.changeTrimOutPoint(0, true);
                    } else if (m_trimOut > trimIn) {
                        //切除其中的某一部分
                        if (trimIn<=m_trimIn){
                            // Subtracting the offset turns positions back into clip-local times.
                            // With original lengths 4 s and 6 s and a kept range of 2 s to 7 s,
                            // clip 0 (0–4) gets trim in 2 and keeps trim out 4. Clip 1 (4–10) gets
                            // trim in 0 and trim out 7 − 4 = 3, so 2 s + 3 s = 5 s remain.
                            clip.changeTrimInPoint(m_trimIn-trimIn, true);
                            if (trimOut < m_trimOut) {
                                // The clip ends before the kept range does, so its trim out is
                                // left as it is.
                                clip.changeTrimOutPoint(clip.getTrimOut(), true);
                            } else {
                                // tempTripOut is this clip's start on the uncut timeline, the same
                                // offset that was added above.
                                long tempTripOut=0;
                                for (int j = 0; j <i ; j++) {
                                    tempTripOut += trimOutList.get(j);
                                }
                                clip.changeTrimOutPoint(m_trimOut-tempTripOut, true);
                            }
                        }else {
                            // The kept range began before this clip, so the clip is kept from its
                            // own start.
                            clip.changeTrimInPoint(0,true);
                            if (trimOut < m_trimOut) {
                                clip.changeTrimOutPoint(clip.getTrimOut(), true);
                            } else {
                                long tempTripOut=0;
                                for (int j = 0; j <i ; j++) {
                                    tempTripOut += trimOutList.get(j);
                                }

                                clip.changeTrimOutPoint(m_trimOut-tempTripOut, true);
                            }
                        }

                    }
                    LogUtil.e("fasdfadsfd", "i=" + i + ",tirmIn=" + clip.getTrimIn());
                    LogUtil.e("fasdfadsfd", "i=" + i + ",tirmOut=" + clip.getTrimOut());
                }

                LogUtil.e("adfsafa", "现在的时长" + m_videoTrack.getDuration());
                // The seek bar is resized to the shortened track, and playback restarts from 0.
                seekbar.setMax((int) m_videoTrack.getDuration());
                m_streamingContext.playbackTimeline(m_TimeLine, 0, m_TimeLine.getDuration(),
                        1, true, 0);
                break;
        }
    }

    private void downLoadSticker(EffectDto dto, File licFile) {
        // The same two-stage fetch as installFiterFx, but for a .animatedsticker package.
        // Whichever file already exists or arrives is passed to userSticker together with the
        // licence path.
        final File videoFxFile = new File(FileUtils.getEffectDir() + dto.getFileName() + ".animatedsticker");
        if (videoFxFile.exists()) {
            LogUtil.e(TAG, "videofx已存在");
            userSticker(dto, licFile, videoFxFile);

        } else {
            String videoFxUrl = dto.getFodderFile();
            DownLoadUtil.downloadEffectFile(videoFxUrl, dto.getFileName() + ".animatedsticker", new DownLoadUtil.Callback() {
                @Override
                public void onSuccess(File file) {
                    userSticker(dto, licFile, file);
                }

                @Override
                public void onFail() {
                    LogUtil.e(TAG, "下载失败");
                }
            });
        }
    }

    private EffectDto currentEffectDto;

    private void userSticker(final EffectDto dto, File licFile, File videoFxFile) {
        // On a successful or repeated install, the sticker is added at the playhead and sticker
        // editing opens with the edit panel shown. Otherwise an error is shown and both files are
        // deleted, so they are downloaded again next time.
        boolean package1Valid = true;
        // package type 3: animated sticker
        int error = m_streamingContext.getAssetPackageManager().installAssetPackage(videoFxFile.getAbsolutePath(), licFile.getAbsolutePath(), 3, true, new StringBuilder());
        if (error != 0 && error != 2) {
            Log.e(TAG, "Failed to install sticker package!");
            package1Valid = false;
        }
        if (package1Valid) {
            // false places the sticker at the playhead for up to five seconds.
            addSticker(dto.getFileName(), false);
            enterEditStickerMode();
            mDrawRect.setAlpha(1);
            rlBottom.setVisibility(View.GONE);
            mSequenceView.setVisibility(View.VISIBLE);
        } else {
            showMessage(getString(R.string.file_id_error));
            if (licFile != null && licFile.exists()) {
                licFile.delete();
            }
            if (videoFxFile != null && videoFxFile.exists()) {
                videoFxFile.delete();
            }
        }
    }

    /**
     * 开启字幕绘制功能
     */
    private void enterEditCaptionMode() {
        // Outlines the first caption, then readdCaptionTimeSpan makes the last caption in the
        // timeline current and outlines that one instead.
        updateCaptionCoordinate(m_TimeLine.getFirstCaption());
        mDrawRect.setVisibility(View.VISIBLE);
        readdCaptionTimeSpan();
    }

    /**
     * 更新字幕的坐标
     *
     * @param caption
     */
    private void updateCaptionCoordinate(NvsTimelineCaption caption) {
        // A null caption leaves the overlay unchanged. Otherwise the caption's box corners are
        // mapped from canonical timeline coordinates to live-window pixels and drawn in caption
        // mode 1.
        if (caption != null) {
            // Get the bounding rectangle's vertex coordinates
            List<PointF> list = caption.getBoundingRectangleVertices();
            List<PointF> newList = new ArrayList<PointF>();
            // Map vertex coordinates to coordinates of mDrawRect
            for (int i = 0; i < list.size(); i++) {
                PointF pointF = m_liveWindow.mapCanonicalToView(list.get(i));
                newList.add(pointF);
            }
            mDrawRect.SetDrawRect(newList, 1);
        }
    }


    /**
     * The caption that the overlay, the align button and the delete action work on. Being static
     * and public, it persists across instances of this activity.
     */
    public static NvsTimelineCaption mCurCaption = null;

    /**
     * @param caption 添加字幕进入时间线
     */
    private void addCaption(String caption) {
        // Places the caption at the playhead for five seconds, shortened so it ends with the
        // timeline. At 9 s on a 12 s timeline, outPoint 14 s exceeds 12 s, so the duration becomes
        // 3 s; at the very end the duration is 0.
        long inPoint = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
        long duration = 5 * NS_TIME_BASE;
        long outPoint = inPoint + duration;
        long timelineDuration = m_TimeLine.getDuration();
        if (outPoint > timelineDuration) {
            duration = timelineDuration - inPoint;
        }
        mCurCaption = m_TimeLine.addCaption(caption, inPoint, duration, null);
        // Seeking to the same position refreshes the preview so the new caption appears.
        long timelineCurrentPosition = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
        seekTimeline(timelineCurrentPosition, 2);
    }

    /**
     * 预览功能
     *
     * @param timestamp
     */
    private void seekTimeline(long timestamp, int flag) {
        // Every caller passes flag 2, and seeking to the current position is used throughout to
        // refresh the preview after an edit.
        m_streamingContext.seekTimeline(m_TimeLine, timestamp,
                1, flag);
    }

    @Override
    public void onStreamingEngineStateChanged(int i) {

    }

    @Override
    public void onFirstVideoFramePresented(NvsTimeline nvsTimeline) {

    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {
        LogUtil.e("adfadsfas", "onPlaybackPreloadingCompletion");
    }

    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {
    }

    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {
        // Restarts from the start with the same call as the first playback, so the preview loops.
        m_streamingContext.playbackTimeline(m_TimeLine, 0, -1,
                1, true, 0);
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long timePosition) {
        // Progress is in timeline units, matching the maximum taken from the duration.
        seekbar.setProgress((int) timePosition);
    }

    @Override
    public void onCompileProgress(NvsTimeline nvsTimeline, int i) {
        // i is the percentage appended to the loading dialog's label.
        if (loading != null && loading.isShowing()) {
            loading.setDialogLabel(getString(R.string.yishengcheng) + i + "%");
        }
    }

    @Override
    public void onCompileFinished(NvsTimeline nvsTimeline) {
        // compileType picks the next step: the special button sends the compiled file to the edit
        // screen under clipsPath, and the next button uploads it.
        loading.dismiss();
        if (compileType == Type_Spectial) {
            ArrayList<String> videoPaths = new ArrayList<>();
            videoPaths.add(storageFilePath);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("clipsPath", videoPaths);
            startActivity(bundle, EditVideoActivity.class);
        } else if (compileType == Type_Next) {
            //上传至七牛云
            uploadVideo();
        }
    }

    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
        showMessage(getString(R.string.compiled_fail));
    }

    /**
     * 压缩视频但不显示
     */
    private void compileVideo() {
        // Each compile takes a new output path and keeps it in storageFilePath for the callbacks.
        // The whole timeline, from 0 to its duration, is written; progress and the result arrive
        // in onCompileProgress, onCompileFinished and onCompileFailed.
        storageFilePath = StorageUtil.getStorageFilePath();
        m_streamingContext.compileTimeline(
                m_TimeLine,
                0,
                m_TimeLine.getDuration(),
                storageFilePath,
                4,
                2,
                0);
    }

    /**
     * 将视频上传至七牛云
     */
    private void uploadVideo() {
        loading.show();
        loading.setDialogLabel("上传中： 0%");
        LogUtil.e("afdsfsaf", storageFilePath);
        File file = new File(storageFilePath);
        // The existence check only logs; the upload is attempted either way.
        if (file.exists()) {
            LogUtil.e("sdafdas", "文件存在");
        } else {
            LogUtil.e("sdafdas", "文件bu存在");
        }
        QiniuUtils.upload(context, storageFilePath, new QiniuUtils.CallBack() {
            @Override
            public void complete(String key) {
                LogUtil.e("dsfadfad", key);
                if (loading != null && loading.isShowing()) {
                    loading.dismiss();
                }

                // An empty key counts as a failed upload.
                if (!CheckUtil.isNull(key)) {
                    String videoUrl = QiniuConstants.basePath + key;
                    Bundle bundle = new Bundle();
                    //动态的时长
                    long duration = m_videoTrack.getDuration();
                    // Integer division drops the fraction, and the seconds are then bucketed
                    // upward: 15.9 s gives 15 and stays 15, 22 s becomes 30, and anything over 30
                    // becomes 60.
                    videoTime = (int) (duration / TIMEBASE);
                    //为服务器的传输出视频的时长区间
                    if (videoTime <= 15) {
                        videoTime = 15;
                    } else if (videoTime > 15 && videoTime <= 30) {
                        videoTime = 30;
                    } else {
                        videoTime = 60;
                    }
                    bundle.putString("videoTime", videoTime + "");
                    bundle.putString("videoUrl", videoUrl);
                    ArrayList<String> videoPaths = new ArrayList<>();
                    videoPaths.add(storageFilePath);
                    bundle.putStringArrayList("clipPath", videoPaths);
                    // The cover is the timeline's first frame, grabbed with a 1/1 ratio and saved
                    // to a file whose path goes into the bundle.
                    NvsRational videoFps = new NvsRational(1, 1);
                    Bitmap bitmap = m_streamingContext.grabImageFromTimeline(m_TimeLine, 0, videoFps);
                    //将封面存储到文件当中
                    bundle.putString("cover", StorageUtil.saveBitmap(context, bitmap));
                    startActivity(bundle, ShootPublishActivity.class);
                } else {
                    loading.dismiss();
                    showMessage(getString(R.string.upload_video_fail));
                }
            }

            @Override
            public void process(double persont) {
                LogUtil.e("上传视频进度:", persont);
                // persont is a fraction from 0 to 1, shown as a whole percentage.
                loading.setDialogLabel(getString(R.string.uploading) + (int) (persont * 100) + "%");
            }
        });
    }

    @Override
    public void onDrag(PointF prePointF, PointF nowPointF, int mode) {//移动居中
        // Any drag opens the edit panel. The movement is the difference between both points after
        // mapping them to canonical coordinates. It is applied to the current caption (mode 1) or
        // sticker (mode 2), whose outline is then redrawn, and the final seek refreshes the
        // preview.
        LogUtil.e("sdafdfasdfaf", "onDrag");
        LogUtil.e("dafadsfasdf", mode);
        mDrawRect.setAlpha(1);
        rlBottom.setVisibility(View.GONE);
        mSequenceView.setVisibility(View.VISIBLE);
        PointF pre = m_liveWindow.mapViewToCanonical(prePointF);
        PointF p = m_liveWindow.mapViewToCanonical(nowPointF);
        PointF timeLinePointF = new PointF(p.x - pre.x, p.y - pre.y);
        // mode 1: caption, mode 2: animated sticker
        if (mode == 1) {
            if (mCurCaption != null) {
                mCurCaption.translateCaption(timeLinePointF);
                updateCaptionCoordinate(mCurCaption);
            }
        } else if (mode == 2) {
            mCurSticker.translateAnimatedSticker(timeLinePointF);
            updateStickerOriCoordinate(mCurSticker);
        }
        long timelineCurrentPosition = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
        seekTimeline(timelineCurrentPosition, 2);
    }

    @Override
    public void onScaleAndRotate(float scaleFactor, PointF anchor, float angle, int mode) {
        // The anchor is mapped to canonical coordinates. A caption is scaled around it and rotated
        // by angle; a sticker is both scaled and rotated around it.
        LogUtil.e("sdafdfasdfaf", "onScaleAndRotate");
        if (mode == 1) {
            mCurCaption.scaleCaption(scaleFactor, m_liveWindow.mapViewToCanonical(anchor));
            mCurCaption.rotateCaption(angle);
            updateCaptionCoordinate(mCurCaption);
        } else if (mode == 2) {
            mCurSticker.scaleAnimatedSticker(scaleFactor, m_liveWindow.mapViewToCanonical(anchor));
            mCurSticker.rotateAnimatedSticker(angle, m_liveWindow.mapViewToCanonical(anchor));
            updateStickerOriCoordinate(mCurSticker);
        }
        long timelineCurrentPosition = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
        seekTimeline(timelineCurrentPosition, 2);
    }

    @Override
    public void onDel(int mode) {
        // Deletes the current item of the given mode, closes the edit panel, hides the overlay
        // through its alpha, and resumes playback if it had stopped.
        LogUtil.e("sdafdfasdfaf", "onDel");

        if (mode == 1) {
            deleteCaption();
        } else if (mode == 2) {
            deleteSticker();
        }
        mSequenceView.setVisibility(View.GONE);
        rlBottom.setVisibility(View.VISIBLE);
        mDrawRect.setAlpha(0);

        if (mode == 1 && mCurCaption == null) {
            LogUtil.e("asdfdafa", "sticker");
            if (mCurSticker != null) {
                addSticker(currentEffectDto.getFileName(), false);
                enterEditStickerMode();
                deleteSticker();
            } else if (mode == 2 && mCurSticker == null) {
                LogUtil.e("asdfdafa", "caption");
                if (mCurCaption != null) {
                    addCaption("");
                    enterEditCaptionMode();
                    deleteCaption();
                }
            }
        }
        if (getCurrentEngineState() != 3) {
            long startTime = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
            m_streamingContext.playbackTimeline(m_TimeLine, startTime, m_TimeLine.getDuration(), 1, true, 0);
        }
    }

    /**
     * Time of the last caption tap that did not open the editor, used to detect a double tap.
     */
    private long lastTimePressed = 0;

    @Override
    public void onTouchDown(PointF curPoint, int mode) {
        LogUtil.e("sdafdfasdfaf", "onTouchDown");
        // In caption mode, a tap selects the caption under the finger. A tap within 500 ms of the
        // recorded tap opens EditCationActvity. The opening path does not update lastTimePressed,
        // so every further tap within that window opens the editor again.
        if (mode == 1) {
            selectCaption(curPoint);

            long c = System.currentTimeMillis();
            //由双击来判断
            if (c - lastTimePressed < 500) {
                startForResult(null, EDIT_CAPTION_FONT, EditCationActvity.class);
            } else {
                lastTimePressed = System.currentTimeMillis();
            }
        } else if (mode == 2) {
            selectSticker(curPoint);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the caption editor returns OK, the playhead moves forward by CHILD_TIMEBASE, a
        // tenth of a second, which also redraws the preview.
        if (resultCode == -1) {//Activity.RESULT_OK = -1（非自定义）
            switch (requestCode) {
                case EDIT_CAPTION_FONT:
                    long l = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
                    l += CHILD_TIMEBASE;
                    seekTimeline(l, 2);
                    break;
            }
        }
    }

    private void selectSticker(PointF curPoint) {
        // Hit-tests the stickers active at the playhead, in list order. Each outline is mapped to
        // view pixels, closed into a path and turned into a Region, so a rotated outline is tested
        // by its real shape. The first sticker containing the point becomes current and its span
        // is selected; a miss changes nothing.
        NvsTimelineAnimatedSticker sticker = null;
        List<NvsTimelineAnimatedSticker> stickerList = m_TimeLine.getAnimatedStickersByTimelinePosition(m_streamingContext.getTimelineCurrentPosition(m_TimeLine));
        if (stickerList.size() > 0) {
            for (int j = 0; j < stickerList.size(); j++) {
                sticker = stickerList.get(j);
                // Get the bounding rectangle's vertex coordinates
                List<PointF> list = sticker.getBoundingRectangleVertices();
                List<PointF> newList = new ArrayList<PointF>();
                // Map vertex coordinates to coordinates of mDrawRect
                for (int i = 0; i < list.size(); i++) {
                    PointF pointF = m_liveWindow.mapCanonicalToView(list.get(i));
                    newList.add(pointF);
                }
                RectF r = new RectF();
                Path path = new Path();
                path.moveTo(newList.get(0).x, newList.get(0).y);//0左上角 1右上角
                //居中时的区域包约判定
                path.lineTo(newList.get(1).x, newList.get(1).y);
                path.lineTo(newList.get(2).x, newList.get(2).y);
                path.lineTo(newList.get(3).x, newList.get(3).y);
                path.close();
                //居中判断时的区域的判定
                path.computeBounds(r, true);
                Region region = new Region();
                // Region.setPath needs a clip region; using the path's own bounds keeps the whole
                // quadrilateral.
                region.setPath(path, new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
                if (region.contains((int) curPoint.x, (int) curPoint.y)) {
                    mDrawRect.SetDrawRect(newList, 2);
                    mCurSticker = sticker;
                    selectStickerTimeSpan();
                    break;
                }
            }
        }
    }

    private void selectCaption(PointF curPoint) {
        // The same hit test as selectSticker, applied to captions; a hit draws the outline in mode
        // 1 and selects the caption's span.
        NvsTimelineCaption caption = null;
        List<NvsTimelineCaption> captionList = m_TimeLine.getCaptionsByTimelinePosition(m_streamingContext.getTimelineCurrentPosition(m_TimeLine));
        if (captionList.size() > 0) {
            for (int j = 0; j < captionList.size(); j++) {
                caption = captionList.get(j);
                // Get the bounding rectangle's vertex coordinates
                List<PointF> list = caption.getBoundingRectangleVertices();
                List<PointF> newList = new ArrayList<PointF>();
                // Map vertex coordinates to coordinates of mDrawRect
                for (int i = 0; i < list.size(); i++) {
                    PointF pointF = m_liveWindow.mapCanonicalToView(list.get(i));
                    newList.add(pointF);
                }
                RectF r = new RectF();
                Path path = new Path();
                path.moveTo(newList.get(0).x, newList.get(0).y);//0左上角 1右上角
                //居中时的区域包约判定
                path.lineTo(newList.get(1).x, newList.get(1).y);
                path.lineTo(newList.get(2).x, newList.get(2).y);
                path.lineTo(newList.get(3).x, newList.get(3).y);
                path.close();
                //居中判断时的区域的判定
                path.computeBounds(r, true);
                Region region = new Region();
                region.setPath(path, new Region((int) r.left, (int) r.top, (int) r.right, (int) r.bottom));
                if (region.contains((int) curPoint.x, (int) curPoint.y)) {
                    mDrawRect.SetDrawRect(newList, 1);
                    mCurCaption = caption;

                    selectCaptionTimeSpan();
                    break;
                }
            }
        }
    }

    private void selectCaptionTimeSpan() {
        // Finds mCurCaption's span by identity. Nothing is selected while the list holds sticker
        // spans.
        for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
            if (mTimeSpanInfoList.get(i).caption == mCurCaption) {
                mTimelineEditor.selectTimeSpan(mTimeSpanInfoList.get(i).timeSpan);
                break;
            }
        }
    }

    private void deleteSticker() {
        // The span is removed first, while mCurSticker still names the sticker, then the sticker
        // leaves the timeline. The returned sticker becomes current, or, if that is null, the
        // sticker of the first remaining span; the outline and the visibility then follow it.
        deleteCurStickerTimeSpan();
        mCurSticker = m_TimeLine.removeAnimatedSticker(mCurSticker);
        if (mCurSticker == null && mTimeSpanInfoList.size() > 0) {
            mCurSticker = mTimeSpanInfoList.get(0).sticker;
        }
        long timelineCurrentPosition = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
        seekTimeline(timelineCurrentPosition, 2);
        updateStickerOriCoordinate(mCurSticker);
        changeStickerViewVisible();
    }

    private void deleteCurStickerTimeSpan() {
        // Removes only the first span linked to mCurSticker.
        for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
            if (mTimeSpanInfoList.get(i).sticker == mCurSticker) {
                mTimelineEditor.deleteSelectedTimeSpan(mTimeSpanInfoList.get(i).timeSpan);
                mTimeSpanInfoList.remove(i);
                break;
            }
        }

    }

    private void deleteCaption() {
        // The caption counterpart of deleteSticker, with the same order and the same fallback to
        // the first remaining span.
        deleteCurCaptionTimeSpan();
        mCurCaption = m_TimeLine.removeCaption(mCurCaption);
        if (mCurCaption == null && mTimeSpanInfoList.size() > 0) {
            mCurCaption = mTimeSpanInfoList.get(0).caption;
        }
        long timelineCurrentPosition = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
        seekTimeline(timelineCurrentPosition, 2);
        updateCaptionCoordinate(mCurCaption);
        changeCaptionViewVisible();
    }

    private void addSticker(String stickerId, boolean isDeltet) {
        // Uses the same five-second default, clamped to the timeline end, as addCaption. With
        // isDeltet true the sticker is placed at 0 for 10 timeline units instead. The preview is
        // refreshed only when the add succeeded.
        long inPoint = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
        long duration = 5 * NS_TIME_BASE;
        long outPoint = inPoint + duration;
        long timelineDuration = m_TimeLine.getDuration();
        if (outPoint > timelineDuration) {
            duration = timelineDuration - inPoint;
        }
        if (isDeltet) {
            mCurSticker = m_TimeLine.addAnimatedSticker(0, 10, stickerId);
        } else {
            mCurSticker = m_TimeLine.addAnimatedSticker(inPoint, duration, stickerId);
        }
        if (mCurSticker != null) {
            long timelineCurrentPosition = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
            seekTimeline(timelineCurrentPosition, 2);
        }
    }


    //为STICKER模式 新加变量mCurSticker必须
    private NvsTimelineAnimatedSticker mCurSticker = null;
    /**
     * Both start true and enterEditStickerMode sets the sticker flag again. While a flag is false,
     * its visibility helper leaves the overlay alone.
     */
    private boolean mEditStickerBtnMode = true;
    private boolean mEditCaptionBtnMode = true;

    /**
     * 开启sticker绘制功能
     */
    private void enterEditStickerMode() {
        // Outlines the first sticker and sets visibility from the current one, then rebuilds the
        // spans, which leaves the last sticker current and selected.
        mEditStickerBtnMode = true;
        addStickerView();
        changeStickerViewVisible();

        readdStickerTimeSpan();
    }

    private void addStickerView() {
        // Draws the overlay around the first sticker on the timeline, if there is one.
        NvsTimelineAnimatedSticker stickerNow = m_TimeLine.getFirstAnimatedSticker();
        updateStickerOriCoordinate(stickerNow);
    }

    private void updateStickerOriCoordinate(NvsTimelineAnimatedSticker sticker) {
        // The same mapping as updateCaptionCoordinate, drawn in sticker mode 2; a null sticker
        // leaves the overlay unchanged.
        if (sticker != null) {
            // Get the bounding rectangle's vertex coordinates
            List<PointF> list = sticker.getBoundingRectangleVertices();
            List<PointF> newList = new ArrayList<PointF>();
            // Map vertex coordinates to coordinates of mDrawRect
            for (int i = 0; i < list.size(); i++) {
                PointF pointF = m_liveWindow.mapCanonicalToView(list.get(i));
                newList.add(pointF);
            }
            mDrawRect.SetDrawRect(newList, 2);
        }
    }

    private void changeStickerViewVisible() {
        // Hides the overlay while the playhead is outside the current sticker's range, and shows
        // it otherwise.
        if (!mEditStickerBtnMode) {
            return;
        }
        if (!isStickerInandOut()) {
            mDrawRect.setVisibility(View.INVISIBLE);
        } else {
            mDrawRect.setVisibility(View.VISIBLE);
        }
    }

    private void selectStickerTimeSpan() {
        // Finds mCurSticker's span by identity. Nothing is selected while the list holds caption
        // spans.
        for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
            if (mTimeSpanInfoList.get(i).sticker == mCurSticker) {
                mTimelineEditor.selectTimeSpan(mTimeSpanInfoList.get(i).timeSpan);
                break;
            }
        }
    }

    private boolean isStickerInandOut() {//判断inpoint和outpoint是不是包含当前
        // True only when there is a current sticker and the playhead lies between its in and out
        // points, both ends included.
        if (mCurSticker != null && m_streamingContext.getTimelineCurrentPosition(m_TimeLine) >= mCurSticker.getInPoint()
                && m_streamingContext.getTimelineCurrentPosition(m_TimeLine) <= mCurSticker.getOutPoint()) {
            return true;
        }
        return false;
    }

    /**
     * 添加以后重绘所有已有的sticker
     */
    private void readdStickerTimeSpan() {

        // Drops every span, caption spans included, and rebuilds one span per sticker in timeline
        // order, so afterwards mTimeSpanInfoList holds only stickers.
        mTimelineEditor.deleteAllTimeSpan();
        mTimeSpanInfoList.clear();
        // Add stickers to mTimelineEditor
        mCurSticker = m_TimeLine.getFirstAnimatedSticker();
        while (mCurSticker != null) {
            NvsTimelineTimeSpan timeSpan = mTimelineEditor.addTimeSpan(mCurSticker.getInPoint(), mCurSticker.getOutPoint());
            TimeSpanInfo timeSpanInfo = new TimeSpanInfo(null, mCurSticker, timeSpan);
            mTimeSpanInfoList.add(timeSpanInfo);

            // Finds its sticker through mTimeSpanInfoList by span identity. The in point changes
            // only when the drag ends, and the seek follows the handle on every move.
            timeSpan.setOnChangeListener(new OnTrimInChangeListener() {
                @Override
                public void onChange(long timeStamp, boolean isDragEnded) {
                    NvsTimelineAnimatedSticker sticker = null;
                    for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
                        if (mTimeSpanInfoList.get(i).timeSpan == timeSpan) {
                            sticker = mTimeSpanInfoList.get(i).sticker;
                            break;
                        }
                    }
                    if (sticker != null && isDragEnded) {
                        sticker.changeInPoint(timeStamp);
                        seekMultiThumbnailSequenceView();
                    }
                    changeStickerViewVisible();
                    seekTimeline(timeStamp, 2);
                }
            });

            // The same lookup for the out edge; the seek lands one unit before the new out point.
            timeSpan.setOnChangeListener(new OnTrimOutChangeListener() {
                @Override
                public void onChange(long timeStamp, boolean isDragEnded) {
                    NvsTimelineAnimatedSticker sticker = null;
                    for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
                        if (mTimeSpanInfoList.get(i).timeSpan == timeSpan) {
                            sticker = mTimeSpanInfoList.get(i).sticker;
                            break;
                        }
                    }
                    if (sticker != null && isDragEnded) {
                        sticker.changeOutPoint(timeStamp);
                        seekMultiThumbnailSequenceView();
                    }
                    changeStickerViewVisible();
                    seekTimeline(timeStamp - 1, 2);
                }
            });
            mCurSticker = m_TimeLine.getNextAnimatedSticker(mCurSticker);
        }
        // Set current sticker
        mCurSticker = m_TimeLine.getLastAnimatedSticker();
        long timelineCurrentPosition = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
        seekTimeline(timelineCurrentPosition, 2);
        selectStickerTimeSpan();
    }

    //改变字幕显示
    private void changeCaptionViewVisible() {
        // Hides the overlay while the playhead is outside the current caption's range, and shows
        // it otherwise.
        if (!mEditCaptionBtnMode) {
            return;
        }
        if (!isCaptionInandOut()) {
            mDrawRect.setVisibility(View.INVISIBLE);
        } else {
            mDrawRect.setVisibility(View.VISIBLE);
        }
    }

    private boolean isCaptionInandOut() {
        //判断当前的是否是选中字幕
        if (mCurCaption != null && m_streamingContext.getTimelineCurrentPosition(m_TimeLine) >= mCurCaption.getInPoint()
                && m_streamingContext.getTimelineCurrentPosition(m_TimeLine) <= mCurCaption.getOutPoint()) {
            return true;
        }
        return false;
    }


    private void deleteCurCaptionTimeSpan() {
        // Removes only the first span linked to mCurCaption.
        for (int i = 0; i < mTimeSpanInfoList.size(); i++) {
            if (mTimeSpanInfoList.get(i).caption == mCurCaption) {
                mTimelineEditor.deleteSelectedTimeSpan(mTimeSpanInfoList.get(i).timeSpan);
                mTimeSpanInfoList.remove(i);
                break;
            }
        }
    }

    @Override
    public void onAlignClick() {
        LogUtil.e("sdafdfasdfaf", "onAlignClick");
        // With no current caption nothing happens. An alignment outside 0 to 2 is left unchanged,
        // and so is the overlay's align index.
        if (mCurCaption != null) {
            // cycle the text alignment 0 -> 1 -> 2 -> 0
            switch (mCurCaption.getTextAlignment()) {
                case 0:
                    mCurCaption.setTextAlignment(1);
                    mDrawRect.setalignIndex(1);
                    break;
                case 1:
                    mCurCaption.setTextAlignment(2);
                    mDrawRect.setalignIndex(2);
                    break;
                case 2:
                    mCurCaption.setTextAlignment(0);
                    mDrawRect.setalignIndex(0);
                    break;
            }
            long timelineCurrentPosition = m_streamingContext.getTimelineCurrentPosition(m_TimeLine);
            seekTimeline(timelineCurrentPosition, 2);
        }
    }

}
