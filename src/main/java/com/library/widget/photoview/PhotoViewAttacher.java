/*
 * Turns a click on an ImageView into a position relative to the displayed image. onTouch only
 * remembers where the last finger went down and leaves the event unconsumed. The ImageView's own
 * click detection then calls onClick. onClick maps the drawable's bounds through the image matrix
 * and the padding, then divides the remembered point by the resulting rectangle.
 */
package com.library.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上点击图片的回调：点击时把按下的位置换算成在图片上的相对位置（0~1）交给 OnPhotoTapListener。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnClickListener {
    private final ImageView imageView;
    private OnPhotoTapListener photoTapListener;
    private float lastDownX;
    private float lastDownY;
    private final RectF displayRect = new RectF();

    /**
     * A view keeps a single touch listener and a single click listener, so these replace whatever
     * was set before.
     */
    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setOnTouchListener(this);
        imageView.setOnClickListener(this);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastDownX = event.getX();
            lastDownY = event.getY();
        }
        // 不消费事件，点击仍由 ImageView 自己识别
        return false;
    }

    @Override
    public void onClick(View v) {
        if (photoTapListener == null) {
            return;
        }
        float x = 0;
        float y = 0;
        Drawable drawable = imageView.getDrawable();
        // With no drawable, or one with no intrinsic size, the listener still fires, with 0, 0.
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            // 图片在 View 里实际显示的区域
            displayRect.set(drawable.getBounds());
            Matrix matrix = imageView.getImageMatrix();
            matrix.mapRect(displayRect);
            // The image matrix works inside the padding, so this offset moves the rectangle into
            // view coordinates.
            displayRect.offset(imageView.getPaddingLeft(), imageView.getPaddingTop());
            // Example: bounds of 100x50 scaled by 2 give 200x100, and left padding 10 puts left at
            // 10; a tap at x 110 gives (110-10)/200 = 0.5. Taps beside the image give values below
            // 0 or above 1.
            x = (lastDownX - displayRect.left) / displayRect.width();
            y = (lastDownY - displayRect.top) / displayRect.height();
        }
        photoTapListener.onPhotoTap(imageView, x, y);
    }

    public interface OnPhotoTapListener {
        /**
         * 点击了图片
         *
         * @param view 被点击的 View
         * @param x    点击位置在图片宽度上的比例，0 为左边、1 为右边
         * @param y    点击位置在图片高度上的比例，0 为上边、1 为下边
         */
        void onPhotoTap(View view, float x, float y);
    }
}
