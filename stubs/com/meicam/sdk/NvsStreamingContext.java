// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: the
// streaming engine (camera capture, recording, timeline playback and compiling), written from the
// app's calls.
// It is a device and renderer stand-in, not a video engine: the camera preview shows nothing (the
// cameras are those Android reports), playback only moves the timeline's position to where it was
// asked to start, and effects are kept but not rendered. Recording and compiling write real files
// and answer through the callbacks on the main thread: startRecording writes a small file at the
// given path and stopRecording reports onCaptureRecordingFinished; compileTimeline writes the
// timeline's clip files one after another into the output file, then reports progress 100 and
// onCompileFinished (onCompileFailed when the file cannot be written).
// init keeps the licence file path exactly as given; the stand-in makes no key and checks nothing on
// the licence's behalf.
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class NvsStreamingContext {
    public static final int STREAMING_ENGINE_STATE_STOPPED = 0;
    public static final int STREAMING_ENGINE_STATE_CAPTUREPREVIEW = 1;
    public static final int STREAMING_ENGINE_STATE_CAPTURERECORDING = 2;
    public static final int STREAMING_ENGINE_STATE_PLAYBACK = 3;
    public static final int STREAMING_ENGINE_STATE_COMPILE = 5;

    public static final int VIDEO_CAPTURE_RESOLUTION_GRADE_HIGH = 2;

    /** What a recording file holds: the stand-in captures no frames. */
    private static final byte[] RECORDING_CONTENT = "NvStreamingSdk stand-in recording\n".getBytes();
    /** Grabbed images are this many times smaller than the timeline's video. */
    private static final int GRAB_DOWNSCALE = 8;

    public interface CaptureDeviceCallback {
        void onCaptureDeviceCapsReady(int captureDeviceIndex);

        void onCaptureDevicePreviewResolutionReady(int captureDeviceIndex);

        void onCaptureDevicePreviewStarted(int captureDeviceIndex);

        void onCaptureDeviceError(int captureDeviceIndex, int errorCode);

        void onCaptureDeviceStopped(int captureDeviceIndex);

        void onCaptureDeviceAutoFocusComplete(int captureDeviceIndex, boolean succeeded);

        void onCaptureRecordingFinished(int captureDeviceIndex);

        void onCaptureRecordingError(int captureDeviceIndex);
    }

    public interface StreamingEngineCallback {
        void onStreamingEngineStateChanged(int state);

        void onFirstVideoFramePresented(NvsTimeline timeline);
    }

    public interface PlaybackCallback {
        void onPlaybackPreloadingCompletion(NvsTimeline timeline);

        void onPlaybackStopped(NvsTimeline timeline);

        void onPlaybackEOF(NvsTimeline timeline);
    }

    public interface PlaybackCallback2 {
        void onPlaybackTimelinePosition(NvsTimeline timeline, long position);
    }

    public interface CompileCallback {
        void onCompileProgress(NvsTimeline timeline, int progress);

        void onCompileFinished(NvsTimeline timeline);

        void onCompileFailed(NvsTimeline timeline);
    }

    private static NvsStreamingContext s_instance;

    private final Context m_context;
    private final String m_sdkLicenseFilePath;
    private final int m_flags;
    private final Handler m_mainHandler = new Handler(Looper.getMainLooper());
    private final NvsAssetPackageManager m_assetPackageManager;

    private CaptureDeviceCallback m_captureDeviceCallback;
    private StreamingEngineCallback m_streamingEngineCallback;
    private PlaybackCallback m_playbackCallback;
    private PlaybackCallback2 m_playbackCallback2;
    private CompileCallback m_compileCallback;

    private int m_state = STREAMING_ENGINE_STATE_STOPPED;

    // capture
    private NvsLiveWindow m_captureLiveWindow;
    private int m_captureDeviceIndex = -1;
    private boolean m_flashOn;
    private final List<NvsCaptureVideoFx> m_captureVideoFx = new ArrayList<>();
    private String m_captureSceneId;
    private float m_recordVideoBitrateMultiplier = 1f;
    private String m_recordingFilePath;
    private long m_recordingStartTime;

    // playback
    private NvsTimeline m_playbackTimeline;

    private NvsStreamingContext(Context context, String sdkLicenseFilePath, int flags) {
        m_context = context == null || context.getApplicationContext() == null ? context : context.getApplicationContext();
        m_sdkLicenseFilePath = sdkLicenseFilePath;
        m_flags = flags;
        m_assetPackageManager = new NvsAssetPackageManager(m_context);
    }

    /** Creates the engine once; later calls answer the engine already made. */
    public static NvsStreamingContext init(Context context, String sdkLicenseFilePath, int flags) {
        if (s_instance == null) {
            s_instance = new NvsStreamingContext(context, sdkLicenseFilePath, flags);
        }
        return s_instance;
    }

    public static NvsStreamingContext init(Context context, String sdkLicenseFilePath) {
        return init(context, sdkLicenseFilePath, 0);
    }

    public static NvsStreamingContext getInstance() {
        return s_instance;
    }

    /** Stops whatever the engine does and drops it; getInstance() answers null until init again. */
    public static void close() {
        if (s_instance != null) {
            s_instance.stop();
            s_instance = null;
        }
    }

    public NvsAssetPackageManager getAssetPackageManager() {
        return m_assetPackageManager;
    }

    public int getStreamingEngineState() {
        return m_state;
    }

    /** Stops capture preview, recording, playback or compiling. */
    public void stop() {
        if (m_state == STREAMING_ENGINE_STATE_CAPTURERECORDING) {
            stopRecording();
        }
        if (m_state == STREAMING_ENGINE_STATE_CAPTUREPREVIEW) {
            final int deviceIndex = m_captureDeviceIndex;
            m_mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (m_captureDeviceCallback != null) {
                        m_captureDeviceCallback.onCaptureDeviceStopped(deviceIndex);
                    }
                }
            });
        } else if (m_state == STREAMING_ENGINE_STATE_PLAYBACK) {
            final NvsTimeline timeline = m_playbackTimeline;
            m_mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (m_playbackCallback != null) {
                        m_playbackCallback.onPlaybackStopped(timeline);
                    }
                }
            });
        }
        m_playbackTimeline = null;
        setState(STREAMING_ENGINE_STATE_STOPPED);
    }

    // ---- callbacks ----

    public void setCaptureDeviceCallback(CaptureDeviceCallback callback) {
        m_captureDeviceCallback = callback;
    }

    public void setStreamingEngineCallback(StreamingEngineCallback callback) {
        m_streamingEngineCallback = callback;
    }

    public void setPlaybackCallback(PlaybackCallback callback) {
        m_playbackCallback = callback;
    }

    public void setPlaybackCallback2(PlaybackCallback2 callback) {
        m_playbackCallback2 = callback;
    }

    public void setCompileCallback(CompileCallback callback) {
        m_compileCallback = callback;
    }

    private void setState(final int state) {
        if (state == m_state) {
            return;
        }
        m_state = state;
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (m_streamingEngineCallback != null) {
                    m_streamingEngineCallback.onStreamingEngineStateChanged(state);
                }
            }
        });
    }

    // ---- capture devices (the cameras Android reports) ----

    public int getCaptureDeviceCount() {
        return Camera.getNumberOfCameras();
    }

    public boolean isCaptureDeviceBackFacing(int captureDeviceIndex) {
        if (captureDeviceIndex < 0 || captureDeviceIndex >= getCaptureDeviceCount()) {
            return false;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(captureDeviceIndex, info);
        return info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    public boolean connectCapturePreviewWithLiveWindow(NvsLiveWindow liveWindow) {
        if (liveWindow == null) {
            return false;
        }
        m_captureLiveWindow = liveWindow;
        return true;
    }

    /** Starts the (blank) preview of a camera; fails when no live window is connected or no such camera exists. */
    public boolean startCapturePreview(int captureDeviceIndex, int videoResGrade, int flags, NvsRational aspectRatio) {
        if (m_captureLiveWindow == null || captureDeviceIndex < 0 || captureDeviceIndex >= getCaptureDeviceCount()) {
            return false;
        }
        if (m_state != STREAMING_ENGINE_STATE_CAPTUREPREVIEW) {
            stop();
        }
        m_captureDeviceIndex = captureDeviceIndex;
        setState(STREAMING_ENGINE_STATE_CAPTUREPREVIEW);
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (m_captureDeviceCallback != null) {
                    m_captureDeviceCallback.onCaptureDeviceCapsReady(captureDeviceIndex);
                    m_captureDeviceCallback.onCaptureDevicePreviewResolutionReady(captureDeviceIndex);
                    m_captureDeviceCallback.onCaptureDevicePreviewStarted(captureDeviceIndex);
                }
            }
        });
        return true;
    }

    public void startAutoFocus(RectF focusRect) {
        if (m_state != STREAMING_ENGINE_STATE_CAPTUREPREVIEW && m_state != STREAMING_ENGINE_STATE_CAPTURERECORDING) {
            return;
        }
        final int deviceIndex = m_captureDeviceIndex;
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (m_captureDeviceCallback != null) {
                    m_captureDeviceCallback.onCaptureDeviceAutoFocusComplete(deviceIndex, true);
                }
            }
        });
    }

    public void toggleFlash(boolean on) {
        m_flashOn = on;
    }

    public boolean isFlashOn() {
        return m_flashOn;
    }

    // ---- capture effects (kept, not rendered) ----

    public NvsCaptureVideoFx appendBeautyCaptureVideoFx() {
        NvsCaptureVideoFx fx = new NvsCaptureVideoFx(m_captureVideoFx, "Beauty");
        m_captureVideoFx.add(fx);
        return fx;
    }

    public NvsCaptureVideoFx appendBuiltinCaptureVideoFx(String videoFxName) {
        NvsCaptureVideoFx fx = new NvsCaptureVideoFx(m_captureVideoFx, videoFxName);
        m_captureVideoFx.add(fx);
        return fx;
    }

    public NvsCaptureVideoFx insertBuiltinCaptureVideoFx(String videoFxName, int insertPosition) {
        NvsCaptureVideoFx fx = new NvsCaptureVideoFx(m_captureVideoFx, videoFxName);
        m_captureVideoFx.add(Math.max(0, Math.min(insertPosition, m_captureVideoFx.size())), fx);
        return fx;
    }

    /** Answers null when no video fx package with that id is installed. */
    public NvsCaptureVideoFx appendPackagedCaptureVideoFx(String videoFxPackageId) {
        if (!m_assetPackageManager.isInstalled(videoFxPackageId, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_VIDEOFX)) {
            return null;
        }
        NvsCaptureVideoFx fx = new NvsCaptureVideoFx(m_captureVideoFx, videoFxPackageId);
        m_captureVideoFx.add(fx);
        return fx;
    }

    public boolean removeCaptureVideoFx(int captureVideoFxIndex) {
        if (captureVideoFxIndex < 0 || captureVideoFxIndex >= m_captureVideoFx.size()) {
            return false;
        }
        m_captureVideoFx.remove(captureVideoFxIndex);
        return true;
    }

    public void removeAllCaptureVideoFx() {
        m_captureVideoFx.clear();
    }

    public int getCaptureVideoFxCount() {
        return m_captureVideoFx.size();
    }

    public NvsCaptureVideoFx getCaptureVideoFxByIndex(int captureVideoFxIndex) {
        if (captureVideoFxIndex < 0 || captureVideoFxIndex >= m_captureVideoFx.size()) {
            return null;
        }
        return m_captureVideoFx.get(captureVideoFxIndex);
    }

    /** Answers false when no capture scene package with that id is installed. */
    public boolean applyCaptureScene(String captureSceneId) {
        if (!m_assetPackageManager.isInstalled(captureSceneId, NvsAssetPackageManager.ASSET_PACKAGE_TYPE_CAPTURESCENE)) {
            return false;
        }
        m_captureSceneId = captureSceneId;
        return true;
    }

    public void removeCurrentCaptureScene() {
        m_captureSceneId = null;
    }

    // ---- recording ----

    public void setRecordVideoBitrateMultiplier(float multiplier) {
        m_recordVideoBitrateMultiplier = multiplier;
    }

    /**
     * Starts recording the capture preview into outputFilePath, which is written at once. Fails when
     * no preview runs or the file cannot be written.
     */
    public boolean startRecording(String outputFilePath, int flags, Hashtable<String, Object> recordConfigurations) {
        if (m_state != STREAMING_ENGINE_STATE_CAPTUREPREVIEW || outputFilePath == null) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(outputFilePath);
            try {
                out.write(RECORDING_CONTENT);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
        m_recordingFilePath = outputFilePath;
        m_recordingStartTime = SystemClock.elapsedRealtime();
        setState(STREAMING_ENGINE_STATE_CAPTURERECORDING);
        return true;
    }

    /** Ends the recording; the file's length is the time it ran. Reports onCaptureRecordingFinished. */
    public void stopRecording() {
        if (m_state != STREAMING_ENGINE_STATE_CAPTURERECORDING) {
            return;
        }
        MediaFiles.rememberDuration(m_recordingFilePath, (SystemClock.elapsedRealtime() - m_recordingStartTime) * 1000L);
        m_recordingFilePath = null;
        setState(STREAMING_ENGINE_STATE_CAPTUREPREVIEW);
        final int deviceIndex = m_captureDeviceIndex;
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (m_captureDeviceCallback != null) {
                    m_captureDeviceCallback.onCaptureRecordingFinished(deviceIndex);
                }
            }
        });
    }

    // ---- timelines ----

    public NvsTimeline createTimeline(NvsVideoResolution videoEditRes, NvsRational videoFps, NvsAudioResolution audioEditRes) {
        if (videoEditRes == null || videoFps == null || audioEditRes == null) {
            return null;
        }
        return new NvsTimeline(this, videoEditRes, videoFps, audioEditRes);
    }

    /** Stops playback first when the timeline is the one playing. */
    public boolean removeTimeline(NvsTimeline timeline) {
        if (timeline == null) {
            return false;
        }
        if (timeline == m_playbackTimeline) {
            stop();
        }
        return true;
    }

    public boolean connectTimelineWithLiveWindow(NvsTimeline timeline, NvsLiveWindow liveWindow) {
        if (timeline == null || liveWindow == null) {
            return false;
        }
        liveWindow.setContentSize(timeline.m_videoRes.imageWidth, timeline.m_videoRes.imageHeight);
        return true;
    }

    /** Starts playback at startTime; the position stays there, as nothing is played. */
    public boolean playbackTimeline(NvsTimeline timeline, long startTime, long endTime, int videoSizeMode,
                                    boolean preload, int flags) {
        if (timeline == null) {
            return false;
        }
        stop();
        timeline.m_currentPosition = Math.max(0, Math.min(startTime, timeline.getDuration()));
        m_playbackTimeline = timeline;
        setState(STREAMING_ENGINE_STATE_PLAYBACK);
        final long position = timeline.m_currentPosition;
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (m_playbackCallback2 != null) {
                    m_playbackCallback2.onPlaybackTimelinePosition(timeline, position);
                }
            }
        });
        return true;
    }

    /** Moves the timeline's position; the engine is stopped afterwards. */
    public boolean seekTimeline(NvsTimeline timeline, long timestamp, int videoSizeMode, int flags) {
        if (timeline == null) {
            return false;
        }
        stop();
        timeline.m_currentPosition = Math.max(0, Math.min(timestamp, timeline.getDuration()));
        return true;
    }

    public long getTimelineCurrentPosition(NvsTimeline timeline) {
        return timeline == null ? 0 : timeline.m_currentPosition;
    }

    /** A blank image with the timeline's shape, GRAB_DOWNSCALE times smaller than its video. */
    public Bitmap grabImageFromTimeline(NvsTimeline timeline, long timestamp, NvsRational proxyScale) {
        if (timeline == null) {
            return null;
        }
        int width = Math.max(1, timeline.m_videoRes.imageWidth / GRAB_DOWNSCALE);
        int height = Math.max(1, timeline.m_videoRes.imageHeight / GRAB_DOWNSCALE);
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * Writes [startTime, endTime) of the timeline to outputFilePath: the files of the video clips
     * that play in that range, one after another. Answers false, with no callback, when there is no
     * path or nothing to write.
     */
    public boolean compileTimeline(final NvsTimeline timeline, long startTime, long endTime, String outputFilePath,
                                   int videoResolutionGrade, int videoBitrateGrade, int flags) {
        if (timeline == null || outputFilePath == null) {
            return false;
        }
        long duration = timeline.getDuration();
        long from = Math.max(0, startTime);
        long to = endTime < 0 || endTime > duration ? duration : endTime;
        List<String> sources = new ArrayList<>();
        for (NvsVideoTrack track : timeline.m_videoTracks) {
            for (NvsVideoClip clip : track.m_clips) {
                if (clip.getOutPoint() > clip.getInPoint() && clip.getInPoint() < to && clip.getOutPoint() > from) {
                    sources.add(clip.m_filePath);
                }
            }
        }
        if (sources.isEmpty() || to <= from) {
            return false;
        }
        stop();
        setState(STREAMING_ENGINE_STATE_COMPILE);
        File output = new File(outputFilePath);
        boolean written;
        try {
            MediaFiles.concatenate(sources, output);
            MediaFiles.rememberDuration(outputFilePath, to - from);
            written = true;
        } catch (IOException e) {
            output.delete();
            written = false;
        }
        final boolean succeeded = written;
        m_mainHandler.post(new Runnable() {
            @Override
            public void run() {
                setState(STREAMING_ENGINE_STATE_STOPPED);
                if (m_compileCallback == null) {
                    return;
                }
                if (succeeded) {
                    m_compileCallback.onCompileProgress(timeline, 100);
                    m_compileCallback.onCompileFinished(timeline);
                } else {
                    m_compileCallback.onCompileFailed(timeline);
                }
            }
        });
        return true;
    }
}
