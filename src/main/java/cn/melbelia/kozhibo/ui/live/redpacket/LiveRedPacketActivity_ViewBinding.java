/*
 * Connects LiveRedPacketActivity's annotated fields to views under a root view, wires the two tab
 * labels' clicks to its onClick, and undoes both on unbind. The one-argument constructor binds
 * against the activity's decor view; the two-argument one looks up each id and fails through Utils
 * when a view is missing or of the wrong type. unbind clears the target's fields and the stored
 * click listeners, and a second call throws IllegalStateException.
 */
package cn.melbelia.kozhibo.ui.live.redpacket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.widget.NoScrollViewPager;

public class LiveRedPacketActivity_ViewBinding implements Unbinder {
  private LiveRedPacketActivity target;

  /**
   * Holds the tv_zhubo view so unbind can remove its click listener after the target's fields are
   * cleared.
   */
  private View view2131755585;

  /**
   * Holds the tv_qunzhong view for the same reason.
   */
  private View view2131755587;

  @UiThread
  public LiveRedPacketActivity_ViewBinding(LiveRedPacketActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveRedPacketActivity_ViewBinding(final LiveRedPacketActivity target, View source) {
    this.target = target;

    View view;
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.tv_zhubo, "field 'tvZB' and method 'onClick'");
    target.tvZB = Utils.castView(view, R.id.tv_zhubo, "field 'tvZB'", TextView.class);
    view2131755585 = view;
    // Both labels forward through doClick to the same target.onClick, which then branches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewZB = Utils.findRequiredView(source, R.id.view_bottom_zhubo, "field 'viewZB'");
    view = Utils.findRequiredView(source, R.id.tv_qunzhong, "field 'tvQZ' and method 'onClick'");
    target.tvQZ = Utils.castView(view, R.id.tv_qunzhong, "field 'tvQZ'", TextView.class);
    view2131755587 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.viewQZ = Utils.findRequiredView(source, R.id.view_bottom_qunzhong, "field 'viewQZ'");
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager_acitivyt_live_redpacket, "field 'viewpager'", NoScrollViewPager.class);
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_acitivity_live_redpacket_title, "field 'rlTitle'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRedPacketActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.tvZB = null;
    target.viewZB = null;
    target.tvQZ = null;
    target.viewQZ = null;
    target.viewpager = null;
    target.rlTitle = null;

    // Listeners are detached through the views kept here, since the target's own fields were
    // nulled just above.
    view2131755585.setOnClickListener(null);
    view2131755585 = null;
    view2131755587.setOnClickListener(null);
    view2131755587 = null;
  }
}
