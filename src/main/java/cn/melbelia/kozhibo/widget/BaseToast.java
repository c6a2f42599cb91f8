/*
 * Wraps one Android Toast around a custom layout inflated once in the constructor. Callers fill
 * its text views by id with setText, then call a show method. That method sets the duration on the
 * same Toast before showing it, and showCenter also sets its gravity.
 */
package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class BaseToast {
    private final View rootView;
    private Toast toast;
    public BaseToast(Context context,@LayoutRes int resLayout){
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent, the layout's root layout attributes are not applied.
        rootView = inflater.inflate(resLayout,null);
        toast = new Toast(context);
        toast.setView(rootView);
    }
    public <T extends View> T findViewByRootView(int id){
        return rootView.findViewById(id);
    }
    public void setText(@IdRes int viewID,String content){
        TextView findView = null;
        try {
            findView = (TextView) findViewByRootView(viewID);
            findView.setText(content);
        } catch (Exception e) {
            // A missing id (null view) or a view that is not a TextView both end here and surface
            // as a NullPointerException with no message.
            throw new NullPointerException();
        }
    }
    public void show(){
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public void showCenter() {
        // The gravity stays on the shared Toast, so a later plain show() call is still centered.
        toast.setGravity(Gravity.CENTER,0,0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
    public void show(int duration){
        toast.setDuration(duration);
        toast.show();
    }
}
