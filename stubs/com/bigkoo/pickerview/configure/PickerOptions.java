// Small working stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry),
// written from the app's calls: the settings TimePickerBuilder collects for TimePickerView.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {

    public Context context;
    public OnTimeSelectListener timeSelectListener;

    /**
     * Which wheels show: year, month, day, hours, minutes, seconds.
     */
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;

    public String textContentCancel = "取消";
    public String textContentConfirm = "确定";
    public int textColorCancel = Color.parseColor("#057DFF");
    public int textColorConfirm = Color.parseColor("#057DFF");
    public int bgColorTitle = Color.parseColor("#F5F5F5");
    public int bgColorWheel = Color.WHITE;
    /**
     * Text sizes in sp: the wheels, and the cancel and submit buttons.
     */
    public int textSizeContent = 18;
    public int textSizeSubmitCancel = 17;
    public float lineSpacingMultiplier = 1.6f;
}
