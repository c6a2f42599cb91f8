/*
 * Stand-in for com.xiao.nicevideoplayer.NiceVideoPlayer (the xiaoyanger0825 NiceVideoPlayer
 * library). Written from the app's calls, not from the library.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

import java.util.Map;

/**
 * A player view over Android's MediaPlayer (an android.widget.VideoView, fitted and centred) with
 * its controller laid over it. setUp gives the URL (headers are sent on Android 5.0 and later);
 * start() plays it, making this the one player of NiceVideoPlayerManager. A tap on the controller
 * pauses and resumes.
 */
public class NiceVideoPlayer extends FrameLayout {
    static final int STATE_IDLE = 0;
    static final int STATE_PREPARING = 1;
    static final int STATE_PLAYING = 2;
    static final int STATE_PAUSED = 3;
    static final int STATE_COMPLETED = 4;
    static final int STATE_ERROR = 5;

    private final VideoView videoView;
    private TxVideoPlayerController controller;
    private String url;
    private Map<String, String> headers;
    private boolean opened;
    private int state = STATE_IDLE;

    public NiceVideoPlayer(Context context) {
        this(context, null);
    }

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (state == STATE_PREPARING) {
                    setState(STATE_PLAYING);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(STATE_COMPLETED);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The next start() opens the video again.
                opened = false;
                setState(STATE_ERROR);
                // Handled: no system error dialog.
                return true;
            }
        });
    }

    public void setController(TxVideoPlayerController controller) {
        if (this.controller != null) {
            removeView(this.controller);
        }
        this.controller = controller;
        controller.setNiceVideoPlayer(this);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.onPlayStateChanged(state);
    }

    public void setUp(String url, Map<String, String> headers) {
        this.url = url;
        this.headers = headers;
        opened = false;
    }

    public void start() {
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
        if (!opened) {
            opened = true;
            if (headers != null && Build.VERSION.SDK_INT >= 21) {
                videoView.setVideoURI(Uri.parse(url), headers);
            } else {
                videoView.setVideoURI(Uri.parse(url));
            }
            setState(STATE_PREPARING);
        } else if (state == STATE_COMPLETED) {
            videoView.seekTo(0);
            setState(STATE_PLAYING);
        } else if (state == STATE_PAUSED) {
            setState(STATE_PLAYING);
        }
        videoView.start();
    }

    /** A tap on the controller: pause while playing, go on while paused, start otherwise. */
    void togglePlay() {
        if (state == STATE_PLAYING) {
            videoView.pause();
            setState(STATE_PAUSED);
        } else if (state != STATE_PREPARING) {
            start();
        }
    }

    void release() {
        videoView.stopPlayback();
        opened = false;
        setState(STATE_IDLE);
    }

    private void setState(int state) {
        this.state = state;
        if (controller != null) {
            controller.onPlayStateChanged(state);
        }
    }
}
