// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: its demo
// helper NvsTimelineEditor, written from the app's calls. It shows the clips' thumbnail strip across
// its whole width and, over it, the time spans added to it; a span covers the strip from its in
// point to its out point, in proportion to the timeline's duration (microseconds).
package com.meicam.caption.timelineeditor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.meicam.sdk.NvsMultiThumbnailSequenceView;

import java.util.ArrayList;
import java.util.List;

public class NvsTimelineEditor extends FrameLayout {
    private final NvsMultiThumbnailSequenceView m_sequenceView;
    private final List<NvsTimelineTimeSpan> m_timeSpans = new ArrayList<>();
    private long m_timelineDuration;

    public NvsTimelineEditor(Context context) {
        this(context, null);
    }

    public NvsTimelineEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_sequenceView = new NvsMultiThumbnailSequenceView(context);
        addView(m_sequenceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public NvsMultiThumbnailSequenceView getMultiThumbnailSequenceView() {
        return m_sequenceView;
    }

    public void initTimelineEditor(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> sequenceDescArray,
                                   long timelineDuration) {
        m_timelineDuration = timelineDuration;
        m_sequenceView.setThumbnailSequenceDescArray(sequenceDescArray);
        for (NvsTimelineTimeSpan timeSpan : m_timeSpans) {
            placeTimeSpan(timeSpan);
        }
    }

    /** Width of the thumbnail strip in pixels; it spans the whole timeline. */
    public int getSequenceWidth() {
        return m_sequenceView.getWidth();
    }

    public NvsTimelineTimeSpan addTimeSpan(long inPoint, long outPoint) {
        NvsTimelineTimeSpan timeSpan = new NvsTimelineTimeSpan(getContext(), this, inPoint, outPoint);
        m_timeSpans.add(timeSpan);
        addView(timeSpan, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT));
        placeTimeSpan(timeSpan);
        return timeSpan;
    }

    public void selectTimeSpan(NvsTimelineTimeSpan timeSpan) {
        for (NvsTimelineTimeSpan span : m_timeSpans) {
            span.setSelectedSpan(span == timeSpan);
        }
    }

    public void deleteSelectedTimeSpan(NvsTimelineTimeSpan timeSpan) {
        if (m_timeSpans.remove(timeSpan)) {
            removeView(timeSpan);
        }
    }

    public void deleteAllTimeSpan() {
        for (NvsTimelineTimeSpan span : m_timeSpans) {
            removeView(span);
        }
        m_timeSpans.clear();
    }

    long getTimelineDuration() {
        return m_timelineDuration;
    }

    /** Timeline length shown by the given number of pixels of the strip. */
    long durationOfWidth(float pixels) {
        int width = getSequenceWidth();
        return width <= 0 ? 0 : (long) (pixels * m_timelineDuration / width);
    }

    private int xOf(long timestamp) {
        if (m_timelineDuration <= 0) {
            return 0;
        }
        return (int) (getSequenceWidth() * Math.max(0, Math.min(timestamp, m_timelineDuration)) / m_timelineDuration);
    }

    void placeTimeSpan(NvsTimelineTimeSpan timeSpan) {
        LayoutParams lp = (LayoutParams) timeSpan.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.leftMargin = xOf(timeSpan.m_inPoint);
        lp.width = Math.max(0, xOf(timeSpan.m_outPoint) - lp.leftMargin);
        timeSpan.setLayoutParams(lp);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // the strip's width is known only now; move the spans after this layout pass
        post(new Runnable() {
            @Override
            public void run() {
                for (NvsTimelineTimeSpan span : m_timeSpans) {
                    placeTimeSpan(span);
                }
            }
        });
    }
}
