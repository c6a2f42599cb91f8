/*
 * Clips an image view's drawing to a rounded rectangle over its padded content area, with 6dp
 * corners. onSizeChanged rebuilds the path of everything outside that shape, and onDraw erases
 * that path from an offscreen layer after the image is drawn.
 */
package com.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 圆角 ImageView：图片按圆角矩形（圆角 6dp）裁剪，四角透明。
 */
public class SelectableRoundedImageView extends AppCompatImageView {
    private static final int CORNER_RADIUS_DP = 6;

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** 圆角矩形以外的区域 */
    private final Path outsidePath = new Path();
    private final RectF rect = new RectF();
    private final float cornerRadius;

    public SelectableRoundedImageView(Context context) {
        this(context, null);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The radius is turned into pixels once: at density 3 it is 18px.
        cornerRadius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle follows the padding, so the padding band is erased along with the corners.
        rect.set(getPaddingLeft(), getPaddingTop(), w - getPaddingRight(), h - getPaddingBottom());
        outsidePath.reset();
        outsidePath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // INVERSE_WINDING makes the path fill everything outside the rounded rectangle.
        outsidePath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing into a separate layer keeps the CLEAR paint from erasing what the parent drew
        // behind the view.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.drawPath(outsidePath, clearPaint);
        canvas.restoreToCount(count);
    }
}
