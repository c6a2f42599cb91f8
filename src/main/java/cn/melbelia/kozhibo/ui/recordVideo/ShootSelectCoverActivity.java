/*
 * Builds a 720×1280, 25 fps timeline from the clip paths received in the bundle and ties it to the
 * live window. It also gives the thumbnail strip each appended clip's trim and in/out points. The
 * seek bar counts milliseconds: moving it updates coverPosition and seeks the timeline, so the
 * live window shows the frame that Done later grabs. StorageUtil saves that grab, and its path is
 * returned to the caller. init relies on onGetBundle having filled clipsPath, and onDestroy
 * removes the timeline only while the same engine instance is still current.
 */
package cn.melbelia.kozhibo.ui.recordVideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.StorageUtil;

import com.library.activity.BaseActivity;
import com.meicam.sdk.NvsAudioResolution;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsRational;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoResolution;
import com.meicam.sdk.NvsVideoTrack;

import java.util.ArrayList;

/**
 * 选择封面：shows the video ("clipsPath") one frame at a time; the seek bar under the thumbnail
 * strip picks the frame. Done saves that frame as an image and returns its path as "cover".
 */
public class ShootSelectCoverActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.cover_live_window)
    NvsLiveWindow coverLiveWindow;
    @BindView(R.id.cover_sequence_view)
    NvsMultiThumbnailSequenceView coverSequenceView;
    @BindView(R.id.seekbar_cover)
    SeekBar seekbarCover;

    private ArrayList<String> clipsPath = new ArrayList<>();
    private NvsStreamingContext m_streamingContext;
    private NvsTimeline m_timeline;
    /**
     * Timeline position of the frame picked, in timeline units (1/1,000,000 s).
     */
    private long coverPosition = 0;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing list keeps the empty default, so init builds a timeline with no clips and the
        // seek bar's max becomes 0.
        ArrayList<String> clips = bundle.getStringArrayList("clipsPath");
        if (clips != null) {
            clipsPath = clips;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_shoot_select_cover;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tvConfirm.setText(R.string.wancheng);
        // The shooting screens have made the engine already.
        m_streamingContext = NvsStreamingContext.getInstance();
        // A new engine is initialised from the bundled license asset only when no shared instance
        // exists.
        if (m_streamingContext == null) {
            m_streamingContext = NvsStreamingContext.init(this, "assets:/LICENSE_FILE_PLACEHOLDER.lic");
        }
        NvsVideoResolution videoEditRes = new NvsVideoResolution();
        videoEditRes.imageWidth = 720;
        videoEditRes.imageHeight = 1280;
        videoEditRes.imagePAR = new NvsRational(1, 1);
        NvsAudioResolution audioEditRes = new NvsAudioResolution();
        audioEditRes.sampleRate = 44100;
        audioEditRes.channelCount = 2;
        // Edit format: 720×1280 with square pixels, 25 frames per second, and 44.1 kHz stereo
        // audio.
        m_timeline = m_streamingContext.createTimeline(videoEditRes, new NvsRational(25, 1), audioEditRes);
        coverLiveWindow.setFillMode(1);
        // From here on, every seekTimeline call on this timeline paints into coverLiveWindow.
        m_streamingContext.connectTimelineWithLiveWindow(m_timeline, coverLiveWindow);
        NvsVideoTrack videoTrack = m_timeline.appendVideoTrack();

        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> infoDescArray = new ArrayList<>();
        for (String path : clipsPath) {
            // Clips are appended end to end. A path the engine cannot open returns null and is
            // left out of both the timeline and the strip, which keeps the two aligned.
            NvsVideoClip clip = videoTrack.appendClip(path);
            if (clip == null) {
                continue;
            }
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc infoDesc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            infoDesc.mediaFilePath = path;
            // Trim values are in the source file's own time and in/out points are in timeline
            // time; the strip needs both to place each clip's thumbnails where that clip sits in
            // the timeline.
            infoDesc.trimIn = clip.getTrimIn();
            infoDesc.trimOut = clip.getTrimOut();
            infoDesc.inPoint = clip.getInPoint();
            infoDesc.outPoint = clip.getOutPoint();
            infoDesc.stillImageHint = false;
            infoDescArray.add(infoDesc);
        }
        coverSequenceView.setThumbnailSequenceDescArray(infoDescArray);

        // The seek bar runs in milliseconds, so its int range holds any video length.
        seekbarCover.setMax((int) (m_timeline.getDuration() / 1000));
        seekbarCover.setProgress(0);
        // Shows the first frame, matching coverPosition's starting 0, so pressing Done without
        // touching the bar grabs the frame at 0.
        m_streamingContext.seekTimeline(m_timeline, 0, 1, 0);
    }

    @Override
    protected void initListener() {
        seekbarCover.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is milliseconds: for example, 2500 becomes 2,500,000 timeline units
                // (2.5 s). The long literal keeps the product out of int range, so long videos do
                // not overflow.
                coverPosition = progress * 1000L;
                m_streamingContext.seekTimeline(m_timeline, coverPosition, 1, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_confirm:
                // Grabs at the position the live window was last sought to, with a 1:1 pixel
                // aspect ratio.
                Bitmap bitmap = m_streamingContext.grabImageFromTimeline(m_timeline, coverPosition, new NvsRational(1, 1));
                Intent intent = new Intent();
                // The caller gets the saved file's path under "cover", not the bitmap itself.
                intent.putExtra("cover", StorageUtil.saveBitmap(context, bitmap));
                finishResult(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Skipped once ShootActivity has closed the engine, which drops its timelines itself.
        if (m_timeline != null && m_streamingContext != null
                && m_streamingContext == NvsStreamingContext.getInstance()) {
            // Frees the timeline inside the engine that other screens share, and clearing the
            // field keeps it from being used after removal.
            m_streamingContext.removeTimeline(m_timeline);
            m_timeline = null;
        }
        super.onDestroy();
    }
}
