/*
 * Keeps the SeekBar's drawing but refuses every touch.
 */
package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatSeekBar;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 只用来显示进度的 SeekBar（如等级经验条），不响应拖动和点击。
 */
public class MySeekBar extends AppCompatSeekBar {

    public MySeekBar(Context context) {
        super(context);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false consumes nothing, so the thumb does not move under a finger and touches
        // go on to the views behind. Progress still changes through setProgress.
        return false;
    }
}
