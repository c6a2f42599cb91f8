// Small working stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry),
// written from the app's calls: told the picked time when the time picker is submitted.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    /**
     * v is the view the picker was shown for; null when it was shown without one.
     */
    void onTimeSelect(Date date, View v);
}
