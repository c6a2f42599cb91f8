package cn.melbelia.kozhibo.widget.red_pack_rain;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包雨：draws falling objects over its area, one frame about every 16 ms, until dismiss().
 */
public class FallingView extends View {

    private static final int FRAME_DELAY = 16;
    /** Width of each falling object, in dp. */
    private static final int OBJECT_SIZE_DP = 40;

    private final List<FallObject> fallObjects = new ArrayList<>();

    public FallingView(Context context) {
        super(context);
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds num copies of fallObject, each falling from its own random place.
     */
    public void addFallObject(FallObject fallObject, int num) {
        int size = (int) (OBJECT_SIZE_DP * getResources().getDisplayMetrics().density);
        for (int i = 0; i < num; i++) {
            fallObjects.add(new FallObject(fallObject, size));
        }
        invalidate();
    }

    /**
     * Stops the rain: every falling object is removed.
     */
    public void dismiss() {
        fallObjects.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fallObjects.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        for (FallObject object : fallObjects) {
            object.drawAndMove(canvas, getWidth(), getHeight());
        }
        postInvalidateDelayed(FRAME_DELAY);
    }
}
