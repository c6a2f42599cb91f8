// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: the view
// that shows the camera preview or a timeline, written from the app's calls. The stand-in renders
// nothing, so it is a plain black View; it still maps between its own coordinates and the canonical
// coordinates of the video it is connected to (origin at the video's centre, y up, one unit per video
// pixel), the video being fitted into the view (fill mode 1) or filling it (any other mode).
package com.meicam.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindow extends View {
    private static final int FILLMODE_FIT = 1;

    private int m_fillMode;
    private int m_contentWidth;
    private int m_contentHeight;

    public NvsLiveWindow(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setFillMode(int fillMode) {
        m_fillMode = fillMode;
    }

    /** Size of the video shown, set when a timeline or the capture preview is connected. */
    void setContentSize(int width, int height) {
        m_contentWidth = width;
        m_contentHeight = height;
    }

    public PointF mapCanonicalToView(PointF canonicalPoint) {
        float scale = viewUnitsPerCanonicalUnit();
        return new PointF(getWidth() / 2f + canonicalPoint.x * scale, getHeight() / 2f - canonicalPoint.y * scale);
    }

    public PointF mapViewToCanonical(PointF viewPoint) {
        float scale = viewUnitsPerCanonicalUnit();
        return new PointF((viewPoint.x - getWidth() / 2f) / scale, (getHeight() / 2f - viewPoint.y) / scale);
    }

    private float viewUnitsPerCanonicalUnit() {
        if (m_contentWidth <= 0 || m_contentHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return 1f;
        }
        float sx = (float) getWidth() / m_contentWidth;
        float sy = (float) getHeight() / m_contentHeight;
        return m_fillMode == FILLMODE_FIT ? Math.min(sx, sy) : Math.max(sx, sy);
    }
}
