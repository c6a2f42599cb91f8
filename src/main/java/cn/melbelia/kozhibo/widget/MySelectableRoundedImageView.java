/*
 * Makes the rounded image view square by replacing its measured height with its measured width.
 */
package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.library.widget.SelectableRoundedImageView;

/**
 * 正方形的圆角图片：高度跟随宽度，用于网格里的直播封面。
 */
public class MySelectableRoundedImageView extends SelectableRoundedImageView {

    public MySelectableRoundedImageView(Context context) {
        super(context);
    }

    public MySelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySelectableRoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is measured first and then overridden, so a cover 180 px wide is also
        // 180 px tall, whatever height the layout asks for.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
