package cn.melbelia.kozhibo.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘的弹出与收起
 */
public class SoftKeyboardUtil {

    /**
     * Reports the keyboard's height and whether it shows each time either changes. The height is
     * what the keyboard covers at the bottom of the screen; it counts as showing when that is
     * more than a quarter of the screen's height (smaller values are the navigation bar).
     */
    public static void observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int previousHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHeight = rect.bottom - rect.top;
                int height = decorView.getHeight();
                int keyboardHeight = height - displayHeight - rect.top;
                if (keyboardHeight < 0) {
                    keyboardHeight = 0;
                }
                if (keyboardHeight == previousHeight) {
                    return;
                }
                previousHeight = keyboardHeight;
                boolean visible = keyboardHeight > height / 4;
                if (listener != null) {
                    listener.onSoftKeyBoardChange(keyboardHeight, visible);
                }
            }
        });
    }

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeybardHeight, boolean visible);
    }
}
