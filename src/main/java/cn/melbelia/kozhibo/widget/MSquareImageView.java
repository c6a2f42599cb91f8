/*
 * Measures an ImageView whose height always equals its measured width.
 */
package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView as high as it is wide (grid cells of photos).
 */
public class MSquareImageView extends ImageView {

    public MSquareImageView(Context context) {
        super(context);
    }

    public MSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed for both dimensions, so the image is measured as if its height
        // were bounded like its width. The result is then forced square, for example 240 × 240 for
        // a 240 px cell.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
