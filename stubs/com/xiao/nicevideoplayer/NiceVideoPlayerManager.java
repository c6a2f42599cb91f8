/*
 * Stand-in for com.xiao.nicevideoplayer.NiceVideoPlayerManager (the xiaoyanger0825 NiceVideoPlayer
 * library). Written from the app's calls, not from the library.
 */
package com.xiao.nicevideoplayer;

/**
 * Keeps the one player that plays at a time: starting a player releases the one before it.
 */
public class NiceVideoPlayerManager {
    private static NiceVideoPlayerManager instance;

    private NiceVideoPlayer current;

    private NiceVideoPlayerManager() {
    }

    public static synchronized NiceVideoPlayerManager instance() {
        if (instance == null) {
            instance = new NiceVideoPlayerManager();
        }
        return instance;
    }

    /** Stops the playing player (if any) and frees its MediaPlayer. */
    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        if (current != player) {
            releaseNiceVideoPlayer();
            current = player;
        }
    }
}
