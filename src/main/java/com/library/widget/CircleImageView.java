/*
 * Clips an image view's drawing to the circle inscribed in its padded content area. onSizeChanged
 * builds a path covering everything outside that circle, and onDraw draws the image into an
 * offscreen layer, then erases that path with a CLEAR paint before the layer is merged back.
 */
package com.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆形 ImageView：图片按 View 内容区的内切圆裁剪，圆外透明。
 * XML 没有指定 scaleType 时按 CENTER_CROP 铺满。
 */
public class CircleImageView extends AppCompatImageView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 圆以外的区域 */
    private final Path outsidePath = new Path();

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Only a scaleType written directly on the XML tag is seen here; one coming from a style
        // leaves CENTER_CROP in place.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "scaleType") == null) {
            setScaleType(ScaleType.CENTER_CROP);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float contentWidth = w - getPaddingLeft() - getPaddingRight();
        float contentHeight = h - getPaddingTop() - getPaddingBottom();
        outsidePath.reset();
        // The radius is half the shorter side: a 100x60 content area gets a circle of radius 30
        // centred in it.
        outsidePath.addCircle(getPaddingLeft() + contentWidth / 2f, getPaddingTop() + contentHeight / 2f,
                Math.min(contentWidth, contentHeight) / 2f, Path.Direction.CW);
        // INVERSE_WINDING makes the path fill the area outside the circle, which is the part
        // erased.
        outsidePath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer lets CLEAR erase only the image's own pixels, not whatever the
        // parent drew beneath the view.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawPath(outsidePath, clearPaint);
        canvas.restoreToCount(count);
    }
}
