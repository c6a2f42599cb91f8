/*
 * Stand-in for the PLDroid player's com.pili.pldroid.player.widget.PLVideoView (Qiniu's player SDK,
 * whose native decoder is not available here). Written from the app's calls, not from the library.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnPreparedListener;

/**
 * A video view over Android's MediaPlayer (an android.widget.VideoView inside this frame). The
 * prepared listener fires once per setVideoPath; start() before that starts playing as soon as the
 * video is ready. Display aspect ratio: 0 the video's own size, 1 fit inside the view, 2 fill the
 * view (cropping what sticks out); the video is centred.
 */
public class PLVideoView extends FrameLayout {
    private static final int ASPECT_RATIO_ORIGIN = 0;
    private static final int ASPECT_RATIO_PAVED_PARENT = 2;

    private final VideoView videoView;
    private PLOnPreparedListener onPreparedListener;
    private int aspectRatio = 1;
    private boolean looping;
    private long openedAt;
    private boolean preparedReported;
    private int videoWidth;
    private int videoHeight;
    /** Where to go on after the surface was lost while in the background (VideoView re-opens then). */
    private int resumeAt;

    public PLVideoView(Context context) {
        this(context, null);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setLooping(looping);
                videoWidth = mp.getVideoWidth();
                videoHeight = mp.getVideoHeight();
                layoutVideo(getWidth(), getHeight());
                if (resumeAt > 0) {
                    videoView.seekTo(resumeAt);
                    resumeAt = 0;
                }
                if (!preparedReported) {
                    preparedReported = true;
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared((int) (SystemClock.elapsedRealtime() - openedAt));
                    }
                }
            }
        });
    }

    public void setDisplayAspectRatio(int ratio) {
        aspectRatio = ratio;
        layoutVideo(getWidth(), getHeight());
    }

    /** No effect: Android's MediaPlayer has none of the PLDroid decoder's settings. */
    public void setAVOptions(AVOptions options) {
    }

    public void setOnPreparedListener(PLOnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void setVideoPath(String path) {
        preparedReported = false;
        resumeAt = 0;
        videoWidth = 0;
        videoHeight = 0;
        openedAt = SystemClock.elapsedRealtime();
        videoView.setVideoPath(path);
    }

    public void start() {
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    public void stopPlayback() {
        videoView.stopPlayback();
    }

    /** Length of the video in milliseconds; -1 until it is prepared. */
    public long getDuration() {
        return videoView.getDuration();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Runs before the inner VideoView loses its surface (and with it the player).
        if (visibility != VISIBLE && videoView.getCurrentPosition() > 0) {
            resumeAt = videoView.getCurrentPosition();
        }
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // After this layout pass, which may not be changed from inside.
        post(new Runnable() {
            @Override
            public void run() {
                layoutVideo(w, h);
            }
        });
    }

    /** Sizes the inner view for the aspect ratio once both the view and the video sizes are known. */
    private void layoutVideo(int width, int height) {
        int w = LayoutParams.MATCH_PARENT;
        int h = LayoutParams.MATCH_PARENT;
        if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
            if (aspectRatio == ASPECT_RATIO_ORIGIN) {
                w = videoWidth;
                h = videoHeight;
            } else if (aspectRatio == ASPECT_RATIO_PAVED_PARENT) {
                float scale = Math.max((float) width / videoWidth, (float) height / videoHeight);
                w = Math.round(videoWidth * scale);
                h = Math.round(videoHeight * scale);
            }
        }
        LayoutParams params = (LayoutParams) videoView.getLayoutParams();
        if (params.width != w || params.height != h) {
            params.width = w;
            params.height = h;
            videoView.setLayoutParams(params);
        }
    }
}
