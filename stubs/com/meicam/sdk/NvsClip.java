// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: a clip
// of a media file on a track, written from the app's calls. Times are microseconds; the part of the
// file that plays is [trimIn, trimOut), placed on the timeline from getInPoint().
package com.meicam.sdk;

public class NvsClip {
    final String m_filePath;
    long m_inPoint;
    long m_trimIn;
    long m_trimOut;
    /** Longest trim out the file allows, or -1 when any length is allowed (still images, audio). */
    final long m_maxTrimOut;
    float m_leftVolumeGain = 1f;
    float m_rightVolumeGain = 1f;

    NvsClip(String filePath, long inPoint, long trimIn, long trimOut, long maxTrimOut) {
        m_filePath = filePath;
        m_inPoint = inPoint;
        m_trimIn = trimIn;
        m_trimOut = trimOut;
        m_maxTrimOut = maxTrimOut;
    }

    public long getTrimIn() {
        return m_trimIn;
    }

    public long getTrimOut() {
        return m_trimOut;
    }

    public long getInPoint() {
        return m_inPoint;
    }

    public long getOutPoint() {
        return getInPoint() + m_trimOut - m_trimIn;
    }

    /** Moves the trim in, kept between 0 and the trim out; later clips on the track move with it. */
    public long changeTrimInPoint(long newTrimInPoint, boolean affectSibling) {
        m_trimIn = Math.max(0, Math.min(newTrimInPoint, m_trimOut));
        return m_trimIn;
    }

    /** Moves the trim out, kept between the trim in and the file's end. */
    public long changeTrimOutPoint(long newTrimOutPoint, boolean affectSibling) {
        long value = Math.max(m_trimIn, newTrimOutPoint);
        if (m_maxTrimOut >= 0) {
            value = Math.min(value, m_maxTrimOut);
        }
        m_trimOut = value;
        return m_trimOut;
    }

    public void setVolumeGain(float leftVolumeGain, float rightVolumeGain) {
        m_leftVolumeGain = leftVolumeGain;
        m_rightVolumeGain = rightVolumeGain;
    }
}
