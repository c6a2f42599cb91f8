package com.library.listener;

import android.view.View;

/**
 * Click on a list item: the clicked view and the item's position.
 */
public interface OnItemListener {
    void onItem(View view, int position);
}
