/*
 * Draws five vector stars whose fill follows the score in star, and can let touches pick a
 * whole-star score. onMeasure turns the view size into starSize. onDraw lays the stars out left to
 * right from starSize and spacing, rebuilding the one shared starPath for each star. onTouchEvent
 * maps the touch x back to a star, stores it through setStar and tells the listener.
 */
package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 星级：一排 5 颗星，按 setStar 的分数涂色，3.5 分就是 3 颗整星加半颗。星星在代码里画，不用图片。
 * 设为 clickable 时可点选整颗星（评价商品用），选中的分数由 OnStarChangeListener 告知。
 */
public class RatingBar extends View {

    private static final int STAR_COUNT = 5;
    private static final int COLOR_FILL = Color.parseColor("#FFB400");
    private static final int COLOR_EMPTY = Color.parseColor("#DDDDDD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();
    private final float defaultStarSize;
    private final float spacing;
    /**
     * Set in onMeasure and read by onDraw and onTouchEvent; it stays 0 until the first measure
     * pass.
     */
    private float starSize;
    private float star;
    private OnStarChangeListener onStarChangeListener;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // Converts dp to pixels: at density 3 a star defaults to 42 px and the gap to 9 px.
        defaultStarSize = 14 * density;
        spacing = 3 * density;
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * 分数，0 到 5 之外的值按 0 或 5 画。
     */
    public void setStar(float star) {
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public float getStar() {
        return star;
    }

    public void setOnStarChangeListener(OnStarChangeListener onStarChangeListener) {
        this.onStarChangeListener = onStarChangeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int horizontalPadding = getPaddingLeft() + getPaddingRight();
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        // The preferred width is five stars plus four gaps (at density 3, 5*42+4*9 = 246 px plus
        // padding), which the parent's spec may override through resolveSize.
        int width = resolveSize((int) (STAR_COUNT * defaultStarSize + (STAR_COUNT - 1) * spacing) + horizontalPadding,
                widthMeasureSpec);
        int height = resolveSize((int) defaultStarSize + verticalPadding, heightMeasureSpec);
        // 星星取能放下的最大尺寸：不高过控件，5 颗加间距不宽过控件
        float byWidth = (width - horizontalPadding - (STAR_COUNT - 1) * spacing) / STAR_COUNT;
        // Example: an exact width of 300 px with no padding gives (300-36)/5 = 52.8 px per star,
        // but a 42 px tall content area caps it at 42; the outer max keeps a cramped view from
        // getting a negative size.
        starSize = Math.max(0, Math.min(height - verticalPadding, byWidth));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - starSize) / 2;
        for (int i = 0; i < STAR_COUNT; i++) {
            float left = getPaddingLeft() + i * (starSize + spacing);
            makeStarPath(left, top, starSize);
            paint.setColor(COLOR_EMPTY);
            canvas.drawPath(starPath, paint);

            // The part of star i to fill, from 0 to 1: for a score of 3.5, stars 0 to 2 get 1,
            // star 3 gets 0.5 and star 4 gets 0.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                // The gray star is already drawn, so clipping to the fill fraction paints gold
                // over its left part; restore drops the clip before the next star.
                canvas.save();
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                paint.setColor(COLOR_FILL);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
        }
    }

    /**
     * 五角星，外接正方形左上角在 (left, top)，边长 size，尖朝上。
     */
    private void makeStarPath(float left, float top, float size) {
        float cx = left + size / 2;
        float cy = top + size / 2;
        float outer = size / 2;
        float inner = outer * 0.4f;
        starPath.reset();
        for (int i = 0; i < 10; i++) {
            // Ten vertices 36 degrees apart alternate between outer tip and inner notch; starting
            // at -90 degrees puts the first tip straight up because screen y grows downward.
            double angle = Math.toRadians(-90 + i * 36);
            float radius = i % 2 == 0 ? outer : inner;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable() || !isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // 按到第几颗星就是几分，最少 1 分
                int touched = (int) Math.ceil((event.getX() - getPaddingLeft()) / (starSize + spacing));
                touched = Math.max(1, Math.min(STAR_COUNT, touched));
                // Only a changed score redraws and reaches the listener, so dragging within one
                // star fires it once.
                if (touched != star) {
                    setStar(touched);
                    if (onStarChangeListener != null) {
                        onStarChangeListener.onStarChange(touched);
                    }
                }
                break;
        }
        return true;
    }

    public interface OnStarChangeListener {
        void onStarChange(float star);
    }
}
