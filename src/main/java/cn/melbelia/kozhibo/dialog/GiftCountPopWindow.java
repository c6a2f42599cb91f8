/*
 * Popup menu of fixed gift quantities. init inflates the layout, appends one row per quantity
 * (1314, 666, 520, 188, 99, 1) and measures the result once, so that showAsDropDown can center the
 * popup over an anchor view. Each row carries its quantity as a tag; tapping a row reports that
 * number to the registered CallBack and closes the popup.
 */
package cn.melbelia.kozhibo.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melbelia.kozhibo.R;

public class GiftCountPopWindow {
    private Context context;
    private PopupWindow popupWindow;
    private int measuredWidth;
    private int measuredHeight;
    private CallBack callBack;

    public GiftCountPopWindow(Context context) {
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_gift_count, null);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout llMain = (LinearLayout) view.findViewById(R.id.ll_main);
        llMain.addView(getTextView(1314, context.getString(R.string.yishengyishi)));
        llMain.addView(getTextView(666, context.getString(R.string.haoyunlianlian)));
        llMain.addView(getTextView(520, context.getString(R.string.iloveyou)));
        llMain.addView(getTextView(188, context.getString(R.string.yaobaobao)));
        llMain.addView(getTextView(99, context.getString(R.string.forever)));
        llMain.addView(getTextView(1, context.getString(R.string.yixinyiyi)));
        // Measured with UNSPECIFIED specs before it is ever shown, so that the size is known for
        // positioning in showAsDropDown.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        measuredWidth = view.getMeasuredWidth();
        measuredHeight = view.getMeasuredHeight();
    }

    private View getTextView(int count, String text) {
        TextView textView = new TextView(context);
        // Each row fills the width at a fixed dimension height, with its text size given in raw
        // pixels from a dimension resource.
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.px80dp)));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.px10dp));
        textView.setTextColor(context.getResources().getColor(R.color.C_363C40));
        // The row text is the count followed by its label, such as 520 and then its string; the
        // tag keeps the plain int for the click handler.
        textView.setText(String.format("%1$s %2$s", count, text));
        textView.setTag(count);
        textView.setOnClickListener(onClickListener);
        return textView;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no callback registered, a tap does nothing and the popup stays open.
            if (callBack != null) {
                callBack.onClick((Integer) v.getTag());
                popupWindow.dismiss();

            }
        }
    };

    public void showAsDropDown(View view) {
        if (popupWindow != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Places the popup just above the anchor, centered on it horizontally. Example: an
            // anchor at x = 100, y = 800 and 60 wide, with a 200 × 300 popup, gives x = 100 + 30 -
            // 100 = 30 and y = 800 - 300 = 500.
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + view.getWidth() / 2 - measuredWidth / 2, location[1] - measuredHeight);
        }
    }

    public interface CallBack {
        /**
         * 点击整数回调
         *
         * @param i
         */
        void onClick(int i);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
