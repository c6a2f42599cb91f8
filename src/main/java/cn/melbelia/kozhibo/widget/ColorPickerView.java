/*
 * onSizeChanged lays out the bar and builds the gradient shader, and onDraw paints the bar and a
 * ring at position. The touch handler turns each finger x into position through pick. pick reports
 * the colour from colorAt, which reads the same COLORS array the shader uses, so the reported
 * colour follows the drawn one.
 */
package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 颜色选择条：a horizontal bar running from white through the hues to black. Touching or dragging
 * along it picks the colour under the finger; a ring marks the picked place.
 */
public class ColorPickerView extends View {

    /**
     * Eight stops spread evenly along the bar by the shader, giving seven equal segments that
     * colorAt reproduces.
     */
    private static final int[] COLORS = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF barRect = new RectF();
    /** Place of the picked colour along the bar, 0 (left end) to 1 (right end). */
    private float position = 0f;
    private OnColorPickerChangeListener listener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markPaint.setStyle(Paint.Style.STROKE);
        markPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        markPaint.setColor(Color.GRAY);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // wrap_content gets a bar 32dp high
        int defaultHeight = (int) (32 * getResources().getDisplayMetrics().density);
        // Width comes from the layout; a wrap_content height resolves to the default, capped by an
        // at-most parent size.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting the bar by half the height leaves room for the full ring at either end; at h =
        // 64 the bar spans y 16 to 48 and starts 32 pixels inside the left padding.
        float radius = h / 2f;
        barRect.set(getPaddingLeft() + radius, h / 4f, w - getPaddingRight() - radius, h * 3 / 4f);
        // The gradient runs between the bar's own ends, so positions 0 and 1 land exactly on white
        // and black.
        barPaint.setShader(new LinearGradient(barRect.left, 0, barRect.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float corner = barRect.height() / 2;
        canvas.drawRoundRect(barRect, corner, corner, barPaint);
        float x = barRect.left + position * barRect.width();
        // The ring's radius is half the view height minus the stroke width, centred vertically
        // over the picked x.
        canvas.drawCircle(x, getHeight() / 2f, getHeight() / 2f - markPaint.getStrokeWidth(), markPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag; released on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                pick(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                pick(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void pick(float x) {
        // Before layout the bar has no width, so picking is skipped rather than dividing by zero.
        if (barRect.width() <= 0) {
            return;
        }
        // x is mapped onto the bar and clamped, so a drag past either end sticks to white or
        // black.
        position = Math.max(0f, Math.min(1f, (x - barRect.left) / barRect.width()));
        invalidate();
        if (listener != null) {
            listener.onColorChanged(this, colorAt(position));
        }
    }

    /** The colour of the gradient at the fraction f of the bar. */
    private static int colorAt(float f) {
        float scaled = f * (COLORS.length - 1);
        // Clamping i keeps f = 1 in the last segment: scaled 7 gives i = 6 and t = 1, black. At f
        // = 0.5, scaled 3.5 gives i = 3 and t = 0.5, halfway from green to cyan, rgb(0, 255, 128).
        int i = Math.min((int) scaled, COLORS.length - 2);
        float t = scaled - i;
        int from = COLORS[i];
        int to = COLORS[i + 1];
        return Color.argb(255,
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }
}
