// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: a video
// track, whose clips play one after another, written from the app's calls.
package com.meicam.sdk;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NvsVideoTrack {
    final List<NvsVideoClip> m_clips = new ArrayList<>();

    NvsVideoTrack() {
    }

    /**
     * Appends the whole file as a clip: a video for its own length, a still image for
     * MediaFiles.STILL_IMAGE_DURATION. Answers null when the file does not exist.
     */
    public NvsVideoClip appendClip(String filePath) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        NvsVideoClip clip;
        if (MediaFiles.isStillImage(filePath)) {
            clip = new NvsVideoClip(this, filePath, MediaFiles.STILL_IMAGE_DURATION, -1);
        } else {
            long duration = MediaFiles.videoDuration(filePath);
            clip = new NvsVideoClip(this, filePath, duration, duration);
        }
        m_clips.add(clip);
        return clip;
    }

    public int getClipCount() {
        return m_clips.size();
    }

    public NvsVideoClip getClipByIndex(int clipIndex) {
        if (clipIndex < 0 || clipIndex >= m_clips.size()) {
            return null;
        }
        return m_clips.get(clipIndex);
    }

    public long getDuration() {
        long duration = 0;
        for (NvsVideoClip clip : m_clips) {
            duration += clip.m_trimOut - clip.m_trimIn;
        }
        return duration;
    }

    long inPointOf(NvsVideoClip clip) {
        long inPoint = 0;
        for (NvsVideoClip c : m_clips) {
            if (c == clip) {
                break;
            }
            inPoint += c.m_trimOut - c.m_trimIn;
        }
        return inPoint;
    }
}
