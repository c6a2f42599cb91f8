/*
 * Stand-in for Tencent's iLive SDK (com.tencent.ilivesdk): the real SDK cannot be had; this
 * replacement carries logins, rooms and room messages through the backend replacement
 * (stubserver.handlers.LiveRoomHandler) and renders no video.
 */
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Where the room's videos show. No video is decoded here: each member whose video is up gets a
 * plain tile with its identifier, the host's filling the view, the others small at the right.
 * ILiveRoomManager keeps it up to date (initAvRootView).
 */
public class AVRootView extends FrameLayout {
    private final Map<String, TextView> tiles = new LinkedHashMap<>();
    private String hostId;

    public AVRootView(Context context) {
        this(context, null);
    }

    public AVRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
        layoutTiles();
    }

    /** Shows (on) or removes the tile of identifier's video. */
    public void setVideo(String identifier, boolean on) {
        if (identifier == null || on == tiles.containsKey(identifier)) {
            return;
        }
        if (on) {
            TextView tile = new TextView(getContext());
            tile.setGravity(Gravity.CENTER);
            tile.setTextColor(Color.WHITE);
            tile.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tile.setText(identifier + "\n视频画面");
            tiles.put(identifier, tile);
            addView(tile);
        } else {
            removeView(tiles.remove(identifier));
        }
        layoutTiles();
    }

    public void clearVideos() {
        tiles.clear();
        removeAllViews();
    }

    public boolean isVideoOn(String identifier) {
        return tiles.containsKey(identifier);
    }

    public List<String> getVideoIds() {
        return new ArrayList<>(tiles.keySet());
    }

    private void layoutTiles() {
        float dp = getResources().getDisplayMetrics().density;
        int small = 0;
        for (Map.Entry<String, TextView> e : tiles.entrySet()) {
            TextView tile = e.getValue();
            LayoutParams lp;
            if (e.getKey().equals(hostId)) {
                lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                tile.setBackgroundColor(Color.rgb(0x30, 0x30, 0x38));
                tile.setGravity(Gravity.CENTER);
            } else {
                lp = new LayoutParams((int) (100 * dp), (int) (140 * dp), Gravity.END | Gravity.TOP);
                lp.topMargin = (int) ((120 + small * 150) * dp);
                lp.rightMargin = (int) (8 * dp);
                tile.setBackgroundColor(Color.rgb(0x44, 0x55, 0x66));
                small++;
            }
            tile.setLayoutParams(lp);
        }
        // The host's tile stays underneath the small ones.
        TextView host = hostId == null ? null : tiles.get(hostId);
        if (host != null && indexOfChild(host) != 0) {
            removeView(host);
            addView(host, 0);
        }
    }
}
