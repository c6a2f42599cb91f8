// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: its demo
// helper NvsTimelineTimeSpan, written from the app's calls. One time span of NvsTimelineEditor: a
// translucent band with a handle at each end. Dragging the left handle moves the in point and the
// right one the out point (each kept between 0, the other point and the timeline's end); every move
// reports the new time to the listener, with isDragEnd true when the finger lifts.
package com.meicam.caption.timelineeditor;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class NvsTimelineTimeSpan extends FrameLayout {

    public interface OnTrimInChangeListener {
        void onChange(long timeStamp, boolean isDragEnd);
    }

    public interface OnTrimOutChangeListener {
        void onChange(long timeStamp, boolean isDragEnd);
    }

    private static final int HANDLE_WIDTH_DP = 12;
    private static final int COLOR_NORMAL = Color.argb(0x40, 0xFF, 0xFF, 0xFF);
    private static final int COLOR_SELECTED = Color.argb(0x60, 0xFF, 0xD0, 0x00);

    private final NvsTimelineEditor m_editor;
    long m_inPoint;
    long m_outPoint;
    private OnTrimInChangeListener m_trimInChangeListener;
    private OnTrimOutChangeListener m_trimOutChangeListener;

    private float m_downRawX;
    private long m_downPoint;

    NvsTimelineTimeSpan(Context context, NvsTimelineEditor editor, long inPoint, long outPoint) {
        super(context);
        m_editor = editor;
        m_inPoint = inPoint;
        m_outPoint = outPoint;
        setBackgroundColor(COLOR_NORMAL);
        int handleWidth = (int) (HANDLE_WIDTH_DP * context.getResources().getDisplayMetrics().density);
        addView(newHandle(context, true), new LayoutParams(handleWidth, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.LEFT));
        addView(newHandle(context, false), new LayoutParams(handleWidth, ViewGroup.LayoutParams.MATCH_PARENT,
                Gravity.RIGHT));
    }

    public void setOnChangeListener(OnTrimInChangeListener listener) {
        m_trimInChangeListener = listener;
    }

    public void setOnChangeListener(OnTrimOutChangeListener listener) {
        m_trimOutChangeListener = listener;
    }

    void setSelectedSpan(boolean selected) {
        setBackgroundColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
    }

    private View newHandle(Context context, final boolean isInHandle) {
        View handle = new View(context);
        handle.setBackgroundColor(Color.WHITE);
        handle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        m_downRawX = event.getRawX();
                        m_downPoint = isInHandle ? m_inPoint : m_outPoint;
                        return true;
                    case MotionEvent.ACTION_MOVE:
                    case MotionEvent.ACTION_UP:
                        boolean dragEnd = event.getActionMasked() == MotionEvent.ACTION_UP;
                        long timeStamp = m_downPoint + m_editor.durationOfWidth(event.getRawX() - m_downRawX);
                        if (isInHandle) {
                            m_inPoint = Math.max(0, Math.min(timeStamp, m_outPoint));
                            m_editor.placeTimeSpan(NvsTimelineTimeSpan.this);
                            if (m_trimInChangeListener != null) {
                                m_trimInChangeListener.onChange(m_inPoint, dragEnd);
                            }
                        } else {
                            m_outPoint = Math.max(m_inPoint, Math.min(timeStamp, m_editor.getTimelineDuration()));
                            m_editor.placeTimeSpan(NvsTimelineTimeSpan.this);
                            if (m_trimOutChangeListener != null) {
                                m_trimOutChangeListener.onChange(m_outPoint, dragEnd);
                            }
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });
        return handle;
    }
}
