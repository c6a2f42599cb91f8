/*
 * Fills and clears the four view fields of StayCheckActivity: the constructor looks up each id in
 * a root view and casts it to the field's type, failing if a view is absent, and unbind nulls the
 * fields so the activity stops holding its views.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class StayCheckActivity_ViewBinding implements Unbinder {
  private StayCheckActivity target;

  @UiThread
  public StayCheckActivity_ViewBinding(StayCheckActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StayCheckActivity_ViewBinding(StayCheckActivity target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", Button.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StayCheckActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.arrow = null;
    target.rightBtn = null;
    target.titleToolbar = null;
  }
}
