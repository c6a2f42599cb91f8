// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: an audio
// track (background music), written from the app's calls.
package com.meicam.sdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NvsAudioTrack {
    final List<NvsAudioClip> m_clips = new ArrayList<>();

    NvsAudioTrack() {
    }

    /** Places [trimIn, trimOut) of the file at inPoint. Answers null when the file does not exist. */
    public NvsAudioClip addClip(String filePath, long inPoint, long trimIn, long trimOut) {
        if (filePath == null || !new File(filePath).isFile() || trimOut < trimIn) {
            return null;
        }
        NvsAudioClip clip = new NvsAudioClip(filePath, inPoint, trimIn, trimOut);
        m_clips.add(clip);
        return clip;
    }

    public void removeAllClips() {
        m_clips.clear();
    }

    public long getDuration() {
        long duration = 0;
        for (NvsAudioClip clip : m_clips) {
            duration = Math.max(duration, clip.getOutPoint());
        }
        return duration;
    }
}
