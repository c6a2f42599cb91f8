package cn.melbelia.kozhibo.widget.red_pack_rain;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.Random;

/**
 * 红包雨中的一个下落物体。Built once as a template with Builder; FallingView makes its falling
 * copies from it.
 */
public class FallObject {

    private static final int DEFAULT_SPEED = 10;
    private static final Random random = new Random();

    private final Drawable drawable;
    /** Pixels fallen per frame. */
    private final int baseSpeed;
    private final boolean isSpeedRandom;

    private int speed;
    private float x;
    private float y;
    private int width;
    private int height;
    private boolean placed;

    private FallObject(Builder builder) {
        this.drawable = builder.drawable;
        this.baseSpeed = builder.speed;
        this.isSpeedRandom = builder.isSpeedRandom;
    }

    /** A copy of template that starts falling from a random place above the view. */
    FallObject(FallObject template, int size) {
        this.drawable = template.drawable;
        this.baseSpeed = template.baseSpeed;
        this.isSpeedRandom = template.isSpeedRandom;
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        this.width = size;
        this.height = w > 0 && h > 0 ? size * h / w : size;
    }

    /**
     * Draws the object and moves it down one frame; past the bottom it starts again above the
     * top at a new random place.
     */
    void drawAndMove(Canvas canvas, int viewWidth, int viewHeight) {
        if (!placed) {
            restart(viewWidth);
            // spread the first drops over the whole height above the view
            y = -height - random.nextInt(Math.max(1, viewHeight));
            placed = true;
        }
        drawable.setBounds((int) x, (int) y, (int) x + width, (int) y + height);
        drawable.draw(canvas);
        y += speed;
        if (y > viewHeight) {
            restart(viewWidth);
        }
    }

    private void restart(int viewWidth) {
        x = random.nextInt(Math.max(1, viewWidth - width));
        y = -height;
        // a random speed lies between half and one and a half times the set speed
        speed = isSpeedRandom ? Math.max(1, baseSpeed / 2 + random.nextInt(Math.max(1, baseSpeed))) : baseSpeed;
    }

    public static final class Builder {
        private final Drawable drawable;
        private int speed = DEFAULT_SPEED;
        private boolean isSpeedRandom;

        public Builder(Drawable drawable) {
            this.drawable = drawable;
        }

        /**
         * @param speed         pixels fallen per frame
         * @param isRandomSpeed give each copy its own speed around this one
         */
        public Builder setSpeed(int speed, boolean isRandomSpeed) {
            this.speed = speed;
            this.isSpeedRandom = isRandomSpeed;
            return this;
        }

        public FallObject build() {
            return new FallObject(this);
        }
    }
}
