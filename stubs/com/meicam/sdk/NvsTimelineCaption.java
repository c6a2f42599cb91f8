// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: a text
// caption on a timeline, written from the app's calls. Nothing is drawn; the caption keeps its text,
// style, time range and place. Its box is one font size high and one font size wide per character,
// in canonical coordinates (see NvsBox), centred on the video at first.
package com.meicam.sdk;

import android.graphics.PointF;

import java.util.List;

public class NvsTimelineCaption {
    static final float DEFAULT_FONT_SIZE = 40f;
    static final int DEFAULT_TEXT_ALIGNMENT = 1;

    private String m_text;
    private long m_inPoint;
    private long m_outPoint;
    private float m_fontSize = DEFAULT_FONT_SIZE;
    private NvsColor m_textColor = new NvsColor(1f, 1f, 1f, 1f);
    private int m_textAlignment = DEFAULT_TEXT_ALIGNMENT;
    private final String m_captionStylePackageId;
    private final NvsBox m_box = new NvsBox();

    NvsTimelineCaption(String text, long inPoint, long duration, String captionStylePackageId) {
        m_text = text;
        m_inPoint = inPoint;
        m_outPoint = inPoint + duration;
        m_captionStylePackageId = captionStylePackageId;
    }

    public String getText() {
        return m_text;
    }

    public void setText(String text) {
        m_text = text;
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

    public NvsColor getTextColor() {
        return new NvsColor(m_textColor.r, m_textColor.g, m_textColor.b, m_textColor.a);
    }

    public void setTextColor(NvsColor textColor) {
        m_textColor = new NvsColor(textColor.r, textColor.g, textColor.b, textColor.a);
    }

    public float getFontSize() {
        return m_fontSize;
    }

    public void setFontSize(float fontSize) {
        m_fontSize = fontSize;
    }

    public int getTextAlignment() {
        return m_textAlignment;
    }

    public void setTextAlignment(int textAlignment) {
        m_textAlignment = textAlignment;
    }

    public void translateCaption(PointF translationOffset) {
        m_box.translate(translationOffset);
    }

    public void scaleCaption(float scaleFactor, PointF anchor) {
        m_box.scale(scaleFactor, anchor);
    }

    /** Turns the caption about its own centre. */
    public void rotateCaption(float angle) {
        m_box.rotate(angle, null);
    }

    public List<PointF> getBoundingRectangleVertices() {
        int chars = m_text == null ? 0 : m_text.length();
        return m_box.vertices(m_fontSize * Math.max(1, chars), m_fontSize);
    }
}
