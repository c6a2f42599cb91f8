package cn.melbelia.kozhibo.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a window's root view for the soft keyboard opening and closing.
 */
public class ScreenUtil {

    private Context context;
    private boolean isOpen;

    public ScreenUtil(Context context) {
        this.context = context;
    }

    /**
     * The keyboard counts as open while the visible part of the window is shorter than the screen
     * by more than a quarter of the screen's height. The listener hears each change once: onOpen
     * when it opens, onClose when it closes again.
     */
    public void observeInputlayout(final View rootView, final OnInputActionListener listener) {
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                rootView.getWindowVisibleDisplayFrame(rect);
                int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
                int hidden = screenHeight - rect.bottom;
                boolean open = hidden > screenHeight / 4;
                if (open == isOpen) {
                    return;
                }
                isOpen = open;
                if (listener != null) {
                    if (open) {
                        listener.onOpen();
                    } else {
                        listener.onClose();
                    }
                }
            }
        });
    }

    public interface OnInputActionListener {
        void onOpen();

        void onClose();
    }
}
