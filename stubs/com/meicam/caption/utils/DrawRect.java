// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: its demo
// helper DrawRect, written from the app's calls. It draws the frame of the selected caption (mode 1)
// or sticker (mode 2) from the four corners it is given (top-left, top-right, bottom-right,
// bottom-left, in view coordinates) and turns touches into the listener's calls: a touch anywhere
// reports onTouchDown; dragging inside the frame reports onDrag; dragging the bottom-right handle
// reports onScaleAndRotate about the frame's centre (angle in degrees, counter-clockwise); tapping the
// top-left handle reports onDel; tapping the top-right handle of a caption reports onAlignClick.
package com.meicam.caption.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DrawRect extends View {

    public interface OnTouchListener {
        void onDrag(PointF prePointF, PointF nowPointF, int mode);

        void onScaleAndRotate(float scaleFactor, PointF anchor, float angle, int mode);

        void onDel(int mode);

        void onTouchDown(PointF curPoint, int mode);
    }

    public interface OnAlignClickListener {
        void onAlignClick();
    }

    private static final int MODE_CAPTION = 1;
    private static final float HANDLE_RADIUS_DP = 14f;
    /** Label of the align handle for text alignment 0, 1 and 2. */
    private static final String[] ALIGN_LABELS = {"左", "中", "右"};

    private static final int ACTION_NONE = 0;
    private static final int ACTION_DRAG = 1;
    private static final int ACTION_SCALE_ROTATE = 2;
    private static final int ACTION_DELETE = 3;
    private static final int ACTION_ALIGN = 4;

    private final Paint m_linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint m_handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint m_textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float m_handleRadius;

    private List<PointF> m_points = new ArrayList<>();
    private int m_mode;
    private int m_alignIndex = 1;
    private OnTouchListener m_touchListener;
    private OnAlignClickListener m_alignClickListener;

    private int m_action = ACTION_NONE;
    private PointF m_prevPoint;

    public DrawRect(Context context) {
        this(context, null);
    }

    public DrawRect(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_handleRadius = HANDLE_RADIUS_DP * getResources().getDisplayMetrics().density;
        m_linePaint.setColor(Color.WHITE);
        m_linePaint.setStyle(Paint.Style.STROKE);
        m_linePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        m_handlePaint.setColor(Color.WHITE);
        m_handlePaint.setStyle(Paint.Style.FILL);
        m_textPaint.setColor(Color.BLACK);
        m_textPaint.setTextAlign(Paint.Align.CENTER);
        m_textPaint.setTextSize(m_handleRadius);
    }

    public void SetOnTouchListener(OnTouchListener listener) {
        m_touchListener = listener;
    }

    public void SetOnAlignClickListener(OnAlignClickListener listener) {
        m_alignClickListener = listener;
    }

    public void SetDrawRect(List<PointF> points, int mode) {
        m_points = points == null ? new ArrayList<PointF>() : new ArrayList<>(points);
        m_mode = mode;
        invalidate();
    }

    public void setalignIndex(int alignIndex) {
        m_alignIndex = alignIndex;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (m_points.size() < 4) {
            return;
        }
        Path path = new Path();
        path.moveTo(m_points.get(0).x, m_points.get(0).y);
        for (int i = 1; i < 4; i++) {
            path.lineTo(m_points.get(i).x, m_points.get(i).y);
        }
        path.close();
        canvas.drawPath(path, m_linePaint);
        drawHandle(canvas, m_points.get(0), "×");
        drawHandle(canvas, m_points.get(2), "↻");
        if (m_mode == MODE_CAPTION && m_alignIndex >= 0 && m_alignIndex < ALIGN_LABELS.length) {
            drawHandle(canvas, m_points.get(1), ALIGN_LABELS[m_alignIndex]);
        }
    }

    private void drawHandle(Canvas canvas, PointF center, String label) {
        canvas.drawCircle(center.x, center.y, m_handleRadius, m_handlePaint);
        canvas.drawText(label, center.x, center.y + m_handleRadius / 3f, m_textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PointF now = new PointF(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                m_action = hitTest(now);
                m_prevPoint = now;
                if (m_touchListener != null) {
                    m_touchListener.onTouchDown(now, m_mode);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (m_prevPoint == null) {
                    break;
                }
                if (m_action == ACTION_DRAG && m_touchListener != null) {
                    m_touchListener.onDrag(m_prevPoint, now, m_mode);
                } else if (m_action == ACTION_SCALE_ROTATE && m_touchListener != null && m_points.size() >= 4) {
                    PointF center = center();
                    float prevDistance = distance(m_prevPoint, center);
                    if (prevDistance > 0) {
                        float scale = distance(now, center) / prevDistance;
                        // screen y points down, so a clockwise turn on screen is a negative angle
                        double turn = Math.atan2(now.y - center.y, now.x - center.x)
                                - Math.atan2(m_prevPoint.y - center.y, m_prevPoint.x - center.x);
                        float angle = (float) -Math.toDegrees(Math.atan2(Math.sin(turn), Math.cos(turn)));
                        m_touchListener.onScaleAndRotate(scale, center, angle, m_mode);
                    }
                }
                m_prevPoint = now;
                break;
            case MotionEvent.ACTION_UP:
                if (m_action == ACTION_DELETE && m_points.size() >= 4 && distance(now, m_points.get(0)) <= m_handleRadius) {
                    if (m_touchListener != null) {
                        m_touchListener.onDel(m_mode);
                    }
                } else if (m_action == ACTION_ALIGN && m_points.size() >= 4 && distance(now, m_points.get(1)) <= m_handleRadius) {
                    if (m_alignClickListener != null) {
                        m_alignClickListener.onAlignClick();
                    }
                }
                m_action = ACTION_NONE;
                m_prevPoint = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                m_action = ACTION_NONE;
                m_prevPoint = null;
                break;
            default:
                break;
        }
        return true;
    }

    private int hitTest(PointF p) {
        if (m_points.size() < 4) {
            return ACTION_NONE;
        }
        if (distance(p, m_points.get(0)) <= m_handleRadius) {
            return ACTION_DELETE;
        }
        if (m_mode == MODE_CAPTION && distance(p, m_points.get(1)) <= m_handleRadius) {
            return ACTION_ALIGN;
        }
        if (distance(p, m_points.get(2)) <= m_handleRadius) {
            return ACTION_SCALE_ROTATE;
        }
        return contains(p) ? ACTION_DRAG : ACTION_NONE;
    }

    /** Even-odd test of p against the frame's four corners. */
    private boolean contains(PointF p) {
        boolean inside = false;
        for (int i = 0, j = 3; i < 4; j = i++) {
            PointF a = m_points.get(i);
            PointF b = m_points.get(j);
            if ((a.y > p.y) != (b.y > p.y) && p.x < (b.x - a.x) * (p.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    private PointF center() {
        float x = 0;
        float y = 0;
        for (int i = 0; i < 4; i++) {
            x += m_points.get(i).x;
            y += m_points.get(i).y;
        }
        return new PointF(x / 4f, y / 4f);
    }

    private static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }
}
