/*
 * Wraps a date-only picker that opens on a date parsed from a "year-month-day" string and passes
 * the confirmed date to a callback. The constructor works out the starting date and the allowed
 * range, then builds the picker once. show and dismiss just forward to the picker.
 */
package cn.melbelia.kozhibo.dialog;

import android.content.Context;
import android.view.View;

import cn.melbelia.kozhibo.R;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.library.utils.StringUtil;

import java.util.Calendar;
import java.util.Date;

public class SelectTimeDialog {

  private final TimePickerView mTimePickerView;
  private Context mContext;
  /**
   * Read only when the user confirms, so a callback set after construction still gets the date;
   * while it is null, selections are dropped.
   */
  private SelectTimeDialog.CallBack mCallBack;

  public SelectTimeDialog(Context context, String nowDate) {
    this.mContext = context;
    Calendar startDate = Calendar.getInstance();
    Calendar endDate = Calendar.getInstance();
    Calendar selectedDate = Calendar.getInstance();
    // The earliest selectable day is January 1, 1920; endDate keeps the current time, so future
    // dates cannot be picked.
    startDate.set(1920, 0, 1);
    if (StringUtil.isEmpty(nowDate)) {
      selectedDate.set(1990, 0, 1);
    } else {
      String[] array = nowDate.split("-");
      if (array.length >= 3) {
        // The string's month is 1-based while Calendar months are 0-based, so "2000-05-17" sets
        // year 2000, month index 4, day 17. A non-numeric part makes Integer.valueOf throw
        // NumberFormatException.
        selectedDate.set(Integer.valueOf(array[0]), Integer.valueOf(array[1]) - 1,
            Integer.valueOf(array[2]));
      } else {
        selectedDate.set(1990, 0, 1);
      }
    }
    mTimePickerView = new TimePickerBuilder(context, new OnTimeSelectListener() {
      @Override
      public void onTimeSelect(Date date, View v) {
        if (mCallBack != null) {
          mCallBack.onTimeSelect(date);
        }
      }
    }).setType(new boolean[]{true, true, true, false, false, false})
        .setTitleBgColor(mContext.getResources().getColor(R.color.white))
        .setBgColor(mContext.getResources().getColor(R.color.white)).setContentTextSize(15)
        .setSubCalSize(15).setLineSpacingMultiplier(2).setCancelText("取消")
        .setCancelColor(mContext.getResources().getColor(R.color.gray_999)).setSubmitText("完成")
        .setSubmitColor(mContext.getResources().getColor(R.color.colorAccent)).setDate(selectedDate)
        .setRangDate(startDate, endDate).build();
  }

  public interface CallBack {

    void onTimeSelect(Date date);
  }

  public void show() {
    mTimePickerView.show();
  }

  public void dismiss() {
    mTimePickerView.dismiss();
  }

  public void setCallBack(CallBack callBack) {
    this.mCallBack = callBack;
  }
}
