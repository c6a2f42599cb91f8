// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: an
// animated sticker on a timeline, written from the app's calls. Nothing is drawn; the sticker keeps
// its package id, time range and place, a STICKER_SIZE square in canonical coordinates (see NvsBox),
// centred on the video at first.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.List;

public class NvsTimelineAnimatedSticker {
    static final float STICKER_SIZE = 200f;

    private final String m_packageId;
    private long m_inPoint;
    private long m_outPoint;
    private final NvsBox m_box = new NvsBox();

    NvsTimelineAnimatedSticker(long inPoint, long duration, String packageId) {
        m_inPoint = inPoint;
        m_outPoint = inPoint + duration;
        m_packageId = packageId;
    }

    public long getInPoint() {
        return m_inPoint;
    }

    public long getOutPoint() {
        return m_outPoint;
    }

    /** Moves the in point, kept between 0 and the out point. */
    public void changeInPoint(long newInPoint) {
        m_inPoint = Math.max(0, Math.min(newInPoint, m_outPoint));
    }

    /** Moves the out point, kept after the in point. */
    public void changeOutPoint(long newOutPoint) {
        m_outPoint = Math.max(newOutPoint, m_inPoint);
    }

    public void translateAnimatedSticker(PointF translationOffset) {
        m_box.translate(translationOffset);
    }

    public void scaleAnimatedSticker(float scaleFactor, PointF anchor) {
        m_box.scale(scaleFactor, anchor);
    }

    public void rotateAnimatedSticker(float angle, PointF anchor) {
        m_box.rotate(angle, anchor);
    }

    public List<PointF> getBoundingRectangleVertices() {
        return m_box.vertices(STICKER_SIZE, STICKER_SIZE);
    }
}
