/*
 * Shows a popup with reply, see-dynamic and cancel entries for a comment. The constructor inflates
 * dialog_replypop, binds its clicks to this object, and sizes the popup px280dp wide with content
 * height. showAsDropDown places it at the center of the window that holds the given view. A tap on
 * reply or see forwards to the registered listener, if one is set.
 */
package cn.melbelia.kozhibo.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

/**
 * 评论 回复 查看相关动态
 */
public class ReplyPopWindow {
    private Context context;
    private PopupWindow popupWindow;
    private LayoutInflater inflater;
    private ReplyPopWindow.onClickListener onClickListener;

    public ReplyPopWindow(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_replypop, null);
        ButterKnife.bind(this, view);
        popupWindow = new PopupWindow(view, context.getResources().getDimensionPixelSize(R.dimen.px280dp), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Despite its name, this centers the popup through showAtLocation instead of anchoring it
     * below v. It is focusable, and outside touches are not delivered to it.
     */
    public void showAsDropDown(View v) {
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(false);
        // Sets a background drawable built with no bitmap, so nothing visible is drawn behind the
        // content.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    // Any other bound view only closes the popup
    @OnClick({R.id.textReply, R.id.textSee, R.id.textCancel})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.textReply:
                if (onClickListener!=null){
                    onClickListener.onClickReply();
                }
                break;
            case R.id.textSee:
                if (onClickListener!=null){
                    onClickListener.onClickSeeDynamic();
                }
                break;
        }
        popupWindow.dismiss();
    }

    public void setOnClickListener(ReplyPopWindow.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The listener is optional. Either method runs before the popup closes.
     */
    public interface onClickListener {
        void onClickReply();

        void onClickSeeDynamic();
    }
}
