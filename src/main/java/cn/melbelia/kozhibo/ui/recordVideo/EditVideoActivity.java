package cn.melbelia.kozhibo.ui.recordVideo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.shootadapter.SpecialEffectAdapter;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.EffectDto;
import cn.melbelia.kozhibo.util.QiniuConstants;
import cn.melbelia.kozhibo.util.QiniuUtils;
import cn.melbelia.kozhibo.util.ToastUtils;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.DownLoadUtil;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.FileUtils;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.StorageUtil;

import com.library.activity.BaseActivity;
import com.library.dialog.DialogLoading;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 特效编辑：puts the video ShootPreViewActivity compiled ("clipsPath") on a timeline of its own
 * and lets the user lay one special effect from the effect list (api/common/listEffect.json) over
 * it; the first entry of the list removes it again. Below the preview: the thumbnail strip, and
 * the range bar, which shows how far playback is and seeks where it is touched. Next compiles the
 * result, uploads it and opens ShootPublishActivity with what ShootPreViewActivity's own next
 * step sends (videoTime, videoUrl, clipPath, cover). Back closes this screen and leaves the
 * preview as it was.
 */
public class EditVideoActivity extends BaseActivity implements
        NvsStreamingContext.PlaybackCallback,
        NvsStreamingContext.PlaybackCallback2,
        NvsStreamingContext.CompileCallback {

    private static final String TAG = "EditVideoActivity";
    /**
     * Timeline units per second.
     */
    private static final int TIMEBASE = 1000000;
    /**
     * Engine state while a timeline plays.
     */
    private static final int STATE_PLAYBACK = 3;

    @BindView(R.id.iv_back2)
    ImageView iv_back;
    @BindView(R.id.tv_next)
    TextView tv_next;
    @BindView(R.id.live_window2)
    NvsLiveWindow m_liveWindow;
    @BindView(R.id.play_image)
    ImageView m_play_image;
    @BindView(R.id.replay_image)
    ImageView m_replay_image;
    @BindView(R.id.sequence_view_linear_layout)
    LinearLayout m_sequence_view_linear_layout;
    @BindView(R.id.range_bar)
    LinearLayout m_range_bar;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_specilPage)
    LinearLayout llSpecilPage;

    private ArrayList<String> m_clips = new ArrayList<>();
    private NvsStreamingContext m_streamingContext;
    private NvsTimeline m_timeline;
    private NvsVideoTrack m_videoTrack;
    /**
     * The two parts of the range bar: played so far, and the rest. Their weights are the two
     * durations.
     */
    private View m_rangePlayed;
    private View m_rangeRest;

    /**
     * Index 0 is the "undo" entry (SpecialEffectAdapter draws it from its own icon and text), the
     * server's effects follow.
     */
    private List<EffectDto> mData = new ArrayList<>();
    private SpecialEffectAdapter effectAdapter;
    private DialogLoading loading;
    private String compileFilePath;
    private MallApi mallApi = Http.http.createApi(MallApi.class);

    @Override
    protected void onGetBundle(Bundle bundle) {
        ArrayList<String> clips = bundle.getStringArrayList("clipsPath");
        if (clips != null) {
            m_clips = clips;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_edit_video;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tv_next.setText(R.string.next);
        loading = new DialogLoading(context);
        // ShootPreViewActivity, which opens this screen, has made the engine already.
        m_streamingContext = NvsStreamingContext.getInstance();
        if (m_streamingContext == null) {
            m_streamingContext = NvsStreamingContext.init(this, "assets:/LICENSE_FILE_PLACEHOLDER.lic");
        }
        initTimeline();
        initSequenceView();
        initRangeBar();
        initEffectList();
        getEffectList();
    }

    private void initTimeline() {
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = 720;
        videoEditRes.imageHeight = 1280;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsRational videoFps = new NvsRational(25, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        m_timeline = m_streamingContext.createTimeline(videoEditRes, videoFps, audioEditRes);
        m_liveWindow.setFillMode(1);
        m_streamingContext.connectTimelineWithLiveWindow(m_timeline, m_liveWindow);
        m_videoTrack = m_timeline.appendVideoTrack();
        // Only the clips that could be added stay in m_clips, so clip i is m_clips.get(i).
        ArrayList<String> added = new ArrayList<>();
        for (String path : m_clips) {
            if (m_videoTrack.appendClip(path) == null) {
                Log.e(TAG, "clip not added: " + path);
            } else {
                added.add(path);
            }
        }
        m_clips = added;
    }

    private void initSequenceView() {
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> infoDescArray = new ArrayList<>();
        for (int i = 0; i < m_videoTrack.getClipCount(); i++) {
            NvsVideoClip clip = m_videoTrack.getClipByIndex(i);
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc infoDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            infoDesc.mediaFilePath = m_clips.get(i);
            infoDesc.trimIn = clip.getTrimIn();
            infoDesc.trimOut = clip.getTrimOut();
            infoDesc.inPoint = clip.getInPoint();
            infoDesc.outPoint = clip.getOutPoint();
            infoDesc.stillImageHint = false;
            infoDescArray.add(infoDesc);
        }
        NvsMultiThumbnailSequenceView sequenceView = new NvsMultiThumbnailSequenceView(context);
        sequenceView.setThumbnailSequenceDescArray(infoDescArray);
        m_sequence_view_linear_layout.removeAllViews();
        m_sequence_view_linear_layout.addView(sequenceView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void initRangeBar() {
        m_range_bar.setOrientation(LinearLayout.HORIZONTAL);
        m_range_bar.removeAllViews();
        m_rangePlayed = new View(context);
        m_rangePlayed.setBackgroundColor(getResources().getColor(R.color.edit_video_range_played));
        m_rangeRest = new View(context);
        m_rangeRest.setBackgroundColor(getResources().getColor(R.color.edit_video_range_rest));
        m_range_bar.addView(m_rangePlayed, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0));
        m_range_bar.addView(m_rangeRest, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        m_range_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
                    // The touched place, as a share of the bar's width, is the same share of
                    // the video: a touch in the middle of the bar shows the middle frame.
                    float fraction = Math.max(0f, Math.min(1f, event.getX() / Math.max(1, v.getWidth())));
                    long position = (long) (fraction * m_timeline.getDuration());
                    m_streamingContext.seekTimeline(m_timeline, position, 1, 0);
                    m_play_image.setVisibility(View.VISIBLE);
                    updateRangeBar(position);
                }
                return true;
            }
        });
    }

    private void updateRangeBar(long position) {
        long duration = m_timeline.getDuration();
        long played = Math.max(0, Math.min(position, duration));
        ((LinearLayout.LayoutParams) m_rangePlayed.getLayoutParams()).weight = played;
        ((LinearLayout.LayoutParams) m_rangeRest.getLayoutParams()).weight = duration - played;
        m_range_bar.requestLayout();
    }

    private void initEffectList() {
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        mData.add(new EffectDto());
        effectAdapter = new SpecialEffectAdapter(mData);
        recyclerView.setAdapter(effectAdapter);
    }

    /**
     * 获取特效列表
     */
    private void getEffectList() {
        mallApi.listEffect()
                .compose(applySchedulers())
                .subscribe(new RequestCallBack<List<EffectDto>>() {
                    @Override
                    public void success(List<EffectDto> response) {
                        mData.clear();
                        mData.add(new EffectDto());
                        mData.addAll(response);
                        effectAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        ToastUtils.showToast(context, errCode, errStr);
                    }
                });
    }

    @Override
    protected void initListener() {
        m_liveWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // a tap on the picture pauses
                if (m_streamingContext.getStreamingEngineState() == STATE_PLAYBACK) {
                    m_streamingContext.stop();
                    m_play_image.setVisibility(View.VISIBLE);
                }
            }
        });
        effectAdapter.setOnItemLongPressListener(new SpecialEffectAdapter.OnItemLongPressListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    removeEffect();
                } else {
                    setEffect(mData.get(position));
                }
            }

            @Override
            public void onItemLongPress(View view, int position) {
                // Holding an entry plays the video from the start; on release the tap applies
                // the entry, so the effect is seen from the first frame.
                playTimeline(0);
            }
        });
    }

    @OnClick({R.id.iv_back2, R.id.tv_next, R.id.play_image, R.id.replay_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back2:
                finish();
                break;
            case R.id.tv_next:
                loading.show();
                compileVideo();
                break;
            case R.id.play_image:
                playTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));
                break;
            case R.id.replay_image:
                playTimeline(0);
                break;
        }
    }

    /**
     * Plays from start to the end; a start at the end plays from the beginning.
     */
    private void playTimeline(long start) {
        if (start >= m_timeline.getDuration()) {
            start = 0;
        }
        m_streamingContext.playbackTimeline(m_timeline, start, m_timeline.getDuration(), 1, true, 0);
        m_play_image.setVisibility(View.GONE);
    }

    /**
     * 撤销特效
     */
    private void removeEffect() {
        for (int i = 0; i < m_videoTrack.getClipCount(); i++) {
            m_videoTrack.getClipByIndex(i).removeAllFx();
        }
        playTimeline(0);
    }

    /**
     * The effect needs its licence (.lic) and its package (.videofx); both are kept in the
     * effect folder under the names the entry gives and downloaded only when missing.
     */
    private void setEffect(final EffectDto dto) {
        if (CheckUtil.isNull(dto.getAccreditFile())) {
            showMessage(getString(R.string.file_no_exit));
            return;
        }
        File licFile = new File(FileUtils.getEffectDir() + dto.getLicName() + ".lic");
        if (licFile.exists()) {
            downloadEffect(dto, licFile);
        } else {
            showLoadingDialog();
            DownLoadUtil.downloadEffectFile(dto.getAccreditFile(), dto.getLicName() + ".lic", new DownLoadUtil.Callback() {
                @Override
                public void onSuccess(File file) {
                    dismissLoadingDialog();
                    downloadEffect(dto, file);
                }

                @Override
                public void onFail() {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.effect_download_fail));
                }
            });
        }
    }

    private void downloadEffect(final EffectDto dto, final File licFile) {
        File videoFxFile = new File(FileUtils.getEffectDir() + dto.getFileName() + ".videofx");
        if (videoFxFile.exists()) {
            useEffect(dto, licFile, videoFxFile);
        } else {
            showLoadingDialog();
            DownLoadUtil.downloadEffectFile(dto.getFodderFile(), dto.getFileName() + ".videofx", new DownLoadUtil.Callback() {
                @Override
                public void onSuccess(File file) {
                    dismissLoadingDialog();
                    useEffect(dto, licFile, file);
                }

                @Override
                public void onFail() {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.effect_download_fail));
                }
            });
        }
    }

    private void useEffect(EffectDto dto, File licFile, File videoFxFile) {
        // package type 0: video fx; 0 is installed, 2 was installed before
        int error = m_streamingContext.getAssetPackageManager().installAssetPackage(videoFxFile.getAbsolutePath(),
                licFile.getAbsolutePath(), 0, true, new StringBuilder());
        if (error != 0 && error != 2) {
            Log.e(TAG, "Failed to install effect package, error " + error);
            showMessage(getString(R.string.file_id_error));
            // removed so the next tap downloads them again
            licFile.delete();
            videoFxFile.delete();
            return;
        }
        // One effect at a time: it replaces whatever lay on the video before. The package id is
        // the entry's file name.
        for (int i = 0; i < m_videoTrack.getClipCount(); i++) {
            NvsVideoClip clip = m_videoTrack.getClipByIndex(i);
            clip.removeAllFx();
            clip.appendPackagedFx(dto.getFileName());
        }
        playTimeline(0);
    }

    /**
     * Writes the whole timeline, effect included, to a new file; onCompileFinished goes on.
     */
    private void compileVideo() {
        compileFilePath = StorageUtil.getStorageFilePath();
        if (compileFilePath == null
                || !m_streamingContext.compileTimeline(m_timeline, 0, m_timeline.getDuration(), compileFilePath, 4, 2, 0)) {
            loading.dismiss();
            showMessage(getString(R.string.compiled_fail));
        }
    }

    /**
     * 上传至七牛云，然后去发布
     */
    private void uploadVideo() {
        loading.show();
        loading.setDialogLabel(getString(R.string.uploading) + "0%");
        QiniuUtils.upload(context, compileFilePath, new QiniuUtils.CallBack() {
            @Override
            public void complete(String key) {
                loading.dismiss();
                if (CheckUtil.isNull(key)) {
                    showMessage(getString(R.string.upload_video_fail));
                    return;
                }
                // The length goes to the server as its bucket: up to 15 s is 15, up to 30 s is
                // 30, anything longer 60.
                int videoTime = (int) (m_videoTrack.getDuration() / TIMEBASE);
                if (videoTime <= 15) {
                    videoTime = 15;
                } else if (videoTime <= 30) {
                    videoTime = 30;
                } else {
                    videoTime = 60;
                }
                Bundle bundle = new Bundle();
                bundle.putString("videoTime", videoTime + "");
                bundle.putString("videoUrl", QiniuConstants.basePath + key);
                ArrayList<String> videoPaths = new ArrayList<>();
                videoPaths.add(compileFilePath);
                bundle.putStringArrayList("clipPath", videoPaths);
                // the cover is the first frame
                Bitmap bitmap = m_streamingContext.grabImageFromTimeline(m_timeline, 0, new NvsRational(1, 1));
                bundle.putString("cover", StorageUtil.saveBitmap(context, bitmap));
                startActivity(bundle, ShootPublishActivity.class);
            }

            @Override
            public void process(double persont) {
                loading.setDialogLabel(getString(R.string.uploading) + (int) (persont * 100) + "%");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The engine is shared with ShootPreViewActivity, which takes the callbacks back on its
        // own resume.
        m_streamingContext.setPlaybackCallback(this);
        m_streamingContext.setPlaybackCallback2(this);
        m_streamingContext.setCompileCallback(this);
        playTimeline(m_streamingContext.getTimelineCurrentPosition(m_timeline));
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_streamingContext.stop();
    }

    @Override
    protected void onDestroy() {
        // Skipped once ShootActivity has closed the engine, which drops its timelines itself.
        if (m_timeline != null && m_streamingContext != null
                && m_streamingContext == NvsStreamingContext.getInstance()) {
            m_streamingContext.removeTimeline(m_timeline);
            m_timeline = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPlaybackPreloadingCompletion(NvsTimeline nvsTimeline) {
    }

    @Override
    public void onPlaybackStopped(NvsTimeline nvsTimeline) {
        // Also heard when a new playback replaces the running one, so the play button is shown
        // where this screen stops playback itself (pause, seek, end), not here.
    }

    @Override
    public void onPlaybackEOF(NvsTimeline nvsTimeline) {
        m_play_image.setVisibility(View.VISIBLE);
        updateRangeBar(m_timeline.getDuration());
    }

    @Override
    public void onPlaybackTimelinePosition(NvsTimeline nvsTimeline, long position) {
        if (nvsTimeline == m_timeline) {
            updateRangeBar(position);
        }
    }

    @Override
    public void onCompileProgress(NvsTimeline nvsTimeline, int progress) {
        if (loading != null && loading.isShowing()) {
            loading.setDialogLabel(getString(R.string.yishengcheng) + progress + "%");
        }
    }

    @Override
    public void onCompileFinished(NvsTimeline nvsTimeline) {
        loading.dismiss();
        LogUtil.e(TAG, "compiled to " + compileFilePath);
        uploadVideo();
    }

    @Override
    public void onCompileFailed(NvsTimeline nvsTimeline) {
        loading.dismiss();
        showMessage(getString(R.string.compiled_fail));
    }
}
