// Small working stand-in for Android-PickerView (com.bigkoo.pickerview, not served by any registry),
// written from the app's calls: the time picker, a bottom dialog with a top bar (cancel, submit) over
// one wheel (a NumberPicker) for each field setType asks for (year, month, day, hours, minutes,
// seconds). It starts on setDate's time (now when unset) and keeps every choice within setRangDate's
// range; submit reports the picked time to the OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.Calendar;

public class TimePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final PickerOptions options;
    private final Calendar current = Calendar.getInstance();
    private final Calendar start = Calendar.getInstance();
    private final Calendar end = Calendar.getInstance();
    private final NumberPicker[] wheels = new NumberPicker[FIELDS.length];
    private Dialog dialog;

    public TimePickerView(PickerOptions options) {
        this.options = options;
        if (options.startDate != null) {
            start.setTimeInMillis(options.startDate.getTimeInMillis());
        } else {
            start.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        }
        if (options.endDate != null) {
            end.setTimeInMillis(options.endDate.getTimeInMillis());
        } else {
            end.set(2100, Calendar.DECEMBER, 31, 23, 59, 59);
        }
        if (options.date != null) {
            current.setTimeInMillis(options.date.getTimeInMillis());
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = makeDialog();
        }
        refresh();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private Dialog makeDialog() {
        LinearLayout root = new LinearLayout(options.context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout topBar = new LinearLayout(options.context);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        topBar.setBackgroundColor(options.bgColorTitle);
        TextView cancelView = makeText(options.textContentCancel, options.textSizeSubmitCancel, options.textColorCancel);
        TextView submitView = makeText(options.textContentConfirm, options.textSizeSubmitCancel, options.textColorConfirm);
        topBar.addView(cancelView);
        topBar.addView(new View(options.context), new LinearLayout.LayoutParams(0, 1, 1));
        topBar.addView(submitView);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));

        LinearLayout wheelRow = new LinearLayout(options.context);
        wheelRow.setOrientation(LinearLayout.HORIZONTAL);
        wheelRow.setGravity(Gravity.CENTER);
        wheelRow.setBackgroundColor(options.bgColorWheel);
        // A wheel shows three rows, each the content text height times the line spacing.
        float rowHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                options.context.getResources().getDisplayMetrics()) * options.lineSpacingMultiplier;
        int wheelHeight = (int) (rowHeight * 3);
        for (int i = 0; i < FIELDS.length; i++) {
            final int index = i;
            NumberPicker wheel = new NumberPicker(options.context);
            wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            // Below API 29 NumberPicker has no setTextSize, so textSizeContent leaves the wheel
            // text at its default size there. Android-PickerView applies the content text size to
            // its own wheels on every API level.
            if (Build.VERSION.SDK_INT >= 29) {
                wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, options.textSizeContent,
                        options.context.getResources().getDisplayMetrics()));
            }
            wheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    onWheelChanged(index, newVal);
                }
            });
            wheels[i] = wheel;
            if (i < options.type.length && options.type[i]) {
                wheelRow.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, wheelHeight));
                TextView label = makeText(LABELS[i], options.textSizeContent, Color.parseColor("#333333"));
                label.setPadding(dp(2), 0, dp(8), 0);
                wheelRow.addView(label);
            }
        }
        root.addView(wheelRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // This stub always shows the picker in a Dialog. Android-PickerView by default adds the
        // picker to the activity's decor view and uses a dialog only when asked to.
        final Dialog picker = new Dialog(options.context);
        picker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        picker.setContentView(root);
        Window window = picker.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                if (options.timeSelectListener != null) {
                    // The view argument is always null in this stub, unlike Android-PickerView,
                    // whose TimePickerView passes on the view given to show(View). This stub has
                    // no show(View), so callers that read v get nothing here.
                    options.timeSelectListener.onTimeSelect(current.getTime(), null);
                }
            }
        });
        return picker;
    }

    /**
     * A wheel was turned: takes its value into the current time (a shorter month keeps the day
     * within it) and brings every wheel's range and value up to date.
     */
    private void onWheelChanged(int index, int wheelValue) {
        int value = index == 1 ? wheelValue - 1 : wheelValue;
        if (index <= 1) {
            int day = current.get(Calendar.DAY_OF_MONTH);
            current.set(Calendar.DAY_OF_MONTH, 1);
            current.set(FIELDS[index], value);
            current.set(Calendar.DAY_OF_MONTH, Math.min(day, current.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            current.set(FIELDS[index], value);
        }
        refresh();
    }

    /**
     * Keeps the current time within the range and sets each wheel's bounds: a field's bounds are
     * narrowed by the range's start (end) only while all bigger fields equal the start's (end's).
     */
    private void refresh() {
        if (current.before(start)) {
            current.setTimeInMillis(start.getTimeInMillis());
        }
        if (current.after(end)) {
            current.setTimeInMillis(end.getTimeInMillis());
        }
        for (int i = 0; i < FIELDS.length; i++) {
            int min = sameAbove(start, i) ? start.get(FIELDS[i]) : current.getActualMinimum(FIELDS[i]);
            int max = sameAbove(end, i) ? end.get(FIELDS[i]) : current.getActualMaximum(FIELDS[i]);
            int shift = i == 1 ? 1 : 0;
            setBounds(wheels[i], min + shift, max + shift);
            wheels[i].setValue(current.get(FIELDS[i]) + shift);
        }
    }

    private boolean sameAbove(Calendar limit, int index) {
        for (int i = 0; i < index; i++) {
            if (current.get(FIELDS[i]) != limit.get(FIELDS[i])) {
                return false;
            }
        }
        return true;
    }

    private void setBounds(NumberPicker wheel, int min, int max) {
        // The picker keeps min <= max at every step.
        if (min > wheel.getMaxValue()) {
            wheel.setMaxValue(max);
            wheel.setMinValue(min);
        } else {
            wheel.setMinValue(min);
            wheel.setMaxValue(max);
        }
        wheel.setWrapSelectorWheel(false);
    }

    private TextView makeText(String text, int sizeSp, int color) {
        TextView view = new TextView(options.context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                options.context.getResources().getDisplayMetrics());
    }
}
