/*
 * Connects MyLevelActivity's view fields to the views in its window and routes taps on the back
 * image to the activity's onClick. The one-argument constructor uses the window's decor view as
 * the search root. The two-argument one does the lookups and keeps the back view so its listener
 * can be removed later. unbind clears every field and that listener, and may be called only once.
 */
package cn.melbelia.kozhibo.ui.mine.mylevel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.widget.MySeekBar;

public class MyLevelActivity_ViewBinding implements Unbinder {
  private MyLevelActivity target;

  /**
   * Held only so unbind can remove the click listener, which otherwise keeps the activity
   * reachable from the view.
   */
  private View imgBackView;

  @UiThread
  public MyLevelActivity_ViewBinding(MyLevelActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLevelActivity_ViewBinding(final MyLevelActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_activity_mylevel_back, "field 'imgBack' and method 'onClick'");
    target.imgBack = Utils.castView(view, R.id.img_activity_mylevel_back, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap
    // calls onClick, and thus finish, once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_activity_mylevel_level, "field 'tvLevel'", TextView.class);
    target.seekbarDef = Utils.findRequiredViewAsType(source, R.id.seekbar_def, "field 'seekbarDef'", MySeekBar.class);
    target.tvNowlevel = Utils.findRequiredViewAsType(source, R.id.tv_activity_mylevel_nowlevel, "field 'tvNowlevel'", TextView.class);
    target.tvNextlevel = Utils.findRequiredViewAsType(source, R.id.tv_activity_mylevel_nextlevel, "field 'tvNextlevel'", TextView.class);
    target.tvExp = Utils.findRequiredViewAsType(source, R.id.tv_activity_mylevel_exp, "field 'tvExp'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview_activity_mylevel, "field 'webview'", WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.rl_activity_mylevel_toolbar, "field 'toolbar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLevelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvLevel = null;
    target.seekbarDef = null;
    target.tvNowlevel = null;
    target.tvNextlevel = null;
    target.tvExp = null;
    target.webview = null;
    target.toolbar = null;

    // Runs after the target is already cleared, so a click arriving afterwards has no listener to
    // reach the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
