/*
 * Wraps a PopupWindow with two text entries, a "black" action and a cancel, shown below an anchor
 * view. Both entries dismiss the popup. Only the black entry then notifies the registered
 * OnClickListener. The black entry's label can be read and replaced at any time, and
 * showAsDropDown reapplies focus, touch and background settings before each show.
 */
package cn.melbelia.kozhibo.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.melbelia.kozhibo.R;

public class PersonalPopWindow {

    private Context context;
    private LayoutInflater inflater;
    private PopupWindow popupWindow;
    private OnClickListener onClickListener;
    /**
     * Assigned once in the constructor so the label accessors can reach it after construction.
     */
    private final TextView tvBlack;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public PersonalPopWindow(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the root's XML layout size is not applied; the PopupWindow
        // constructor sets the size instead.
        View view = inflater.inflate(R.layout.dialog_personlpop, null);

        // Width is fixed to the px250dp dimension in pixels, and height wraps the content.
        popupWindow = new PopupWindow(view,
                context.getResources().getDimensionPixelSize(R.dimen.px250dp),
                ViewGroup.LayoutParams.WRAP_CONTENT);

        tvBlack = (TextView) view.findViewById(R.id.tv_dialog_personlpop_black);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialog_personlpop_cancel);

        tvBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The popup is dismissed whether or not a listener is set; the callback runs after
                // dismissal.
                if (onClickListener != null) {
                    onClickListener.onBlackClick();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

    }


    public void setBlackUserText(String text) {
        tvBlack.setText(text);
    }

    public String getBlackUserText() {
        // Returns the label as currently shown, either the layout default or the last
        // setBlackUserText value.
        return tvBlack.getText().toString();
    }


    public void showAsDropDown(View v) {
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // On older Android versions a PopupWindow closes on outside touches or Back only when it
        // has a background. An empty BitmapDrawable turns that on without drawing anything.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popupWindow.showAsDropDown(v);
    }

    public interface OnClickListener {
        void onBlackClick();
    }


}
