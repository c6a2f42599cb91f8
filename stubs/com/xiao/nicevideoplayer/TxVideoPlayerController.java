/*
 * Stand-in for com.xiao.nicevideoplayer.TxVideoPlayerController (the xiaoyanger0825
 * NiceVideoPlayer library). Written from the app's calls, not from the library.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * The controls laid over a NiceVideoPlayer: the cover image (until the video plays), the title at
 * the top, the length at the bottom right, a play mark while not playing and a spinner while the
 * video loads. A tap anywhere pauses or plays.
 */
public class TxVideoPlayerController extends FrameLayout {
    private final ImageView cover;
    private final TextView title;
    private final TextView length;
    private final ImageView playMark;
    private final ProgressBar loading;
    private NiceVideoPlayer player;

    public TxVideoPlayerController(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = Math.round(12 * density);

        cover = new ImageView(context);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        title.setPadding(padding, padding, padding, padding);
        addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        length = new TextView(context);
        length.setTextColor(Color.WHITE);
        length.setPadding(padding, padding, padding, padding);
        length.setVisibility(GONE);
        addView(length, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));

        playMark = new ImageView(context);
        playMark.setImageResource(android.R.drawable.ic_media_play);
        int markSize = Math.round(56 * density);
        addView(playMark, new LayoutParams(markSize, markSize, Gravity.CENTER));

        loading = new ProgressBar(context);
        loading.setVisibility(GONE);
        addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) {
                    player.togglePlay();
                }
            }
        });
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** Length in milliseconds, shown as m:ss; 0 or less shows nothing. */
    public void setLenght(long millis) {
        if (millis <= 0) {
            length.setVisibility(GONE);
        } else {
            long seconds = millis / 1000;
            length.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
            length.setVisibility(VISIBLE);
        }
    }

    /** The cover image view, for the caller to load the cover into. */
    public ImageView imageView() {
        return cover;
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
    }

    void onPlayStateChanged(int state) {
        loading.setVisibility(state == NiceVideoPlayer.STATE_PREPARING ? VISIBLE : GONE);
        cover.setVisibility(state == NiceVideoPlayer.STATE_IDLE || state == NiceVideoPlayer.STATE_PREPARING
                || state == NiceVideoPlayer.STATE_COMPLETED ? VISIBLE : GONE);
        playMark.setVisibility(state == NiceVideoPlayer.STATE_PLAYING || state == NiceVideoPlayer.STATE_PREPARING
                ? GONE : VISIBLE);
        // The title and length show only before playing and when paused or done.
        int info = state == NiceVideoPlayer.STATE_PLAYING ? GONE : VISIBLE;
        title.setVisibility(info);
        if (length.getText().length() > 0) {
            length.setVisibility(info);
        }
    }
}
