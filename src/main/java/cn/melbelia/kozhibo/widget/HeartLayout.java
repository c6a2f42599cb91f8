/*
 * Animates floating hearts over whatever the layout covers. addFavor schedules one heart per
 * count, 200 ms apart; each heart is an ImageView holding a HeartDrawable of a random color, added
 * at the bottom center and driven by its own ValueAnimator. The animator moves the heart upward
 * along a random cubic Bézier path over 3 seconds, and its end listener then drops it from the
 * animators list and removes the view. clean cancels every tracked animator and removes all
 * children; release calls clean and then makes addFavor a no-op.
 */
package cn.melbelia.kozhibo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 点赞飘心：addFavor 从底部中间放出若干颗彩色的心，沿随机的曲线向上飘，边飘边变淡，
 * 到顶后移除。clean 停止并移除正在飘的心，release 之后不再放出新的心。
 */
public class HeartLayout extends FrameLayout {

    /**
     * One of these is picked at random for each heart.
     */
    private static final int[] COLORS = {
            0xFFF73E5C, 0xFFFF9800, 0xFFFFC107, 0xFF4CAF50, 0xFF03A9F4, 0xFF9C27B0, 0xFFE91E63
    };
    /**
     * 一颗心飘到顶部的时间
     */
    private static final long DURATION = 3000;
    /**
     * 同一次 addFavor 中相邻两颗心的间隔
     */
    private static final long INTERVAL = 200;

    private final Random random = new Random();
    private final List<ValueAnimator> animators = new ArrayList<>();
    private final int heartSize;
    /**
     * Set by release and never cleared.
     */
    private boolean released;

    public HeartLayout(Context context) {
        this(context, null);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hearts are 28 dp squares, converted to pixels for the current screen.
        heartSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28,
                context.getResources().getDisplayMetrics());
    }

    /**
     * 放出 count 颗心
     */
    public void addFavor(int count) {
        if (released) {
            return;
        }
        // For example, addFavor(3) starts hearts after 0, 200 and 400 ms; a count of 0 or less
        // adds none.
        for (int i = 0; i < count; i++) {
            addHeart(i * INTERVAL);
        }
    }

    private void addHeart(long delay) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageDrawable(new HeartDrawable(COLORS[random.nextInt(COLORS.length)]));
        // Invisible until the first animation frame, so a heart that is still waiting out its
        // start delay is not seen at the bottom.
        heart.setAlpha(0f);
        LayoutParams params = new LayoutParams(heartSize, heartSize, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        addView(heart, params);

        // 三次贝塞尔曲线的横向比例（相对布局宽度的一半，-1 到 1），纵向由底到顶
        final float c1 = random.nextFloat() * 2 - 1;
        final float c2 = random.nextFloat() * 2 - 1;
        final float end = random.nextFloat() * 2 - 1;

        final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setStartDelay(delay);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                // Read on every frame, so a size change during the flight is followed.
                float halfWidth = Math.max(0, getWidth() - heartSize) / 2f;
                // Cubic Bézier with start point 0 and points c1, c2 and end. Because all of these
                // lie in -1 to 1, x stays within plus or minus halfWidth, and halfWidth is half
                // the width left over after the heart's own size, so the heart stays inside the
                // layout sideways.
                float x = (3 * u * u * t * c1 + 3 * u * t * t * c2 + t * t * t * end) * halfWidth;
                // A negative translation moves the heart up, from the bottom at t = 0 to the top
                // edge at t = 1.
                float y = -t * Math.max(0, getHeight() - heartSize);
                heart.setTranslationX(x);
                heart.setTranslationY(y);
                // 前 10% 放大出现，之后逐渐变淡
                float scale = Math.min(1f, 0.3f + t * 7);
                heart.setScaleX(scale);
                heart.setScaleY(scale);
                // Scale reaches 1 at t = 0.1 (0.3 + 0.7). Alpha u falls linearly, so at t = 0.5
                // the heart is half transparent and halfway up.
                heart.setAlpha(u);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Runs on a normal end and also on cancel, unless clean has removed this listener
                // first.
                animators.remove(animator);
                removeView(heart);
            }
        });
        animators.add(animator);
        animator.start();
    }

    /**
     * 停止并移除所有正在飘的心
     */
    public void clean() {
        // Iterates a copy and strips the listeners before cancelling. Otherwise cancel would run
        // the end listener, which removes entries from animators and views from the layout while
        // the loop is running.
        for (ValueAnimator animator : new ArrayList<>(animators)) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        animators.clear();
        // Removes every child of the layout, not only the hearts.
        removeAllViews();
    }

    /**
     * 页面销毁时调用：清掉正在飘的心，之后 addFavor 不再生效
     */
    public void release() {
        clean();
        released = true;
    }

    /**
     * 一颗纯色的心
     */
    private static class HeartDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        HeartDrawable(int color) {
            paint.setColor(color);
            paint.setStyle(Paint.Style.FILL);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            float w = bounds.width();
            float h = bounds.height();
            float left = bounds.left;
            float top = bounds.top;
            path.reset();
            // The path is rebuilt only when the bounds change and is reused by draw. Two mirrored
            // cubic curves run from the bottom tip at 95% of the height up to the notch at 28% and
            // back.
            path.moveTo(left + w / 2, top + h * 0.95f);
            path.cubicTo(left - w * 0.15f, top + h * 0.55f, left + w * 0.05f, top - h * 0.05f,
                    left + w / 2, top + h * 0.28f);
            path.cubicTo(left + w * 0.95f, top - h * 0.05f, left + w * 1.15f, top + h * 0.55f,
                    left + w / 2, top + h * 0.95f);
            path.close();
        }

        @Override
        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public int getIntrinsicWidth() {
            // -1 reports no intrinsic size, so the heart is drawn at whatever bounds its ImageView
            // gives it.
            return -1;
        }

        @Override
        public int getIntrinsicHeight() {
            return -1;
        }
    }
}
