/*
 * Draws a progress ring: a translucent full circle with an arc on top that sweeps clockwise from
 * twelve o'clock through progress degrees, both using the same stroke width. update clamps and
 * stores the degrees, then invalidates. onDraw recomputes the ring's bounds from the current size
 * and padding on every draw, so a resize needs no extra step.
 */
package cn.melbelia.kozhibo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形进度条：a ring whose coloured arc runs clockwise from the top. The progress is in degrees,
 * 0 to 360 (360 is a full ring).
 */
public class CircleProgressBar extends View {

    /**
     * Upper bound for update. It equals the degrees in a full circle, so the stored progress can
     * go straight to drawArc as a sweep angle.
     */
    private static final int MAX = 360;

    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This is 3dp in pixels, and both paints share it. onDraw insets the ring by half of this
        // width so the stroke is not clipped at the view's edge.
        float stroke = 3 * getResources().getDisplayMetrics().density;
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(stroke);
        backPaint.setColor(Color.argb(0x66, 0xFF, 0xFF, 0xFF));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
    }

    /**
     * Sets the progress in degrees (kept within 0..360) and redraws.
     */
    public void update(int progress) {
        // Clamps the value, so update(400) stores 360 and update(-5) stores 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets a ring 40dp across
        int defaultSize = (int) (40 * getResources().getDisplayMetrics().density);
        // resolveSize keeps an EXACTLY size, caps the 40dp default at an AT_MOST limit, and uses
        // 40dp when the spec is UNSPECIFIED.
        setMeasuredDimension(resolveSize(defaultSize, widthMeasureSpec), resolveSize(defaultSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // the ring is round and centred, whatever the view's shape
        float half = progressPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Half the stroke is taken off so the stroke's outer edge meets the shorter side. For
        // example, a 120x80 view at density 2 with no padding has stroke 6, radius 80/2 - 3 = 37
        // and centre (60, 40).
        float radius = Math.min(width, height) / 2 - half;
        float cx = getPaddingLeft() + width / 2;
        float cy = getPaddingTop() + height / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawArc(oval, 0, 360, false, backPaint);
        // Android angles run clockwise from three o'clock, so a start of -90 is twelve o'clock.
        // The sweep equals progress, so 90 fills a quarter of the ring.
        canvas.drawArc(oval, -90, progress, false, progressPaint);
    }
}
