/*
 * Stand-in for the PLDroid player's com.pili.pldroid.player.PLOnPreparedListener (Qiniu's player
 * SDK). Written from the app's calls, not from the library.
 */
package com.pili.pldroid.player;

/**
 * Called on the main thread once the video set with setVideoPath is ready to play.
 */
public interface PLOnPreparedListener {
    /** preparedTime: milliseconds from setVideoPath to ready. */
    void onPrepared(int preparedTime);
}
