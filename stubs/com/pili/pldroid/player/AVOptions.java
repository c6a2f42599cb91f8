/*
 * Stand-in for the PLDroid player's com.pili.pldroid.player.AVOptions (Qiniu's player SDK, whose
 * native decoder is not available here). Written from the app's calls, not from the library.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

/**
 * Decoder settings by name ("timeout", "mediacodec", "live-streaming", "log-level"...). PLVideoView
 * plays through Android's own MediaPlayer, which has none of these knobs, so they are only kept.
 */
public class AVOptions {
    private final Map<String, Integer> integers = new HashMap<>();

    public void setInteger(String key, int value) {
        integers.put(key, value);
    }
}
