/*
 * Looks up six views in a ShowLiveTextActivity's view tree by resource id and stores each in the
 * matching activity field, then clears those fields again when unbind is called. The binding keeps
 * the activity in target between the two calls. unbind works only once, since a second call finds
 * target null and throws IllegalStateException.
 */
package cn.melbelia.kozhibo.ui.live;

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

public class ShowLiveTextActivity_ViewBinding implements Unbinder {
  private ShowLiveTextActivity target;

  @UiThread
  public ShowLiveTextActivity_ViewBinding(ShowLiveTextActivity target) {
    // With no root given, the search starts at the window's decor view, so the activity's content
    // must already be set before this constructor runs or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShowLiveTextActivity_ViewBinding(ShowLiveTextActivity target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the quoted field if the id is absent from
    // source or the view found is of another type.
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", Button.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loadingBar, "field 'loadingBar'", ImageView.class);
    target.showText = Utils.findRequiredViewAsType(source, R.id.showText, "field 'showText'", TextView.class);
    target.ApplyBtn = Utils.findRequiredViewAsType(source, R.id.ApplyBtn, "field 'ApplyBtn'", Button.class);
    target.ImageSuccess = Utils.findRequiredViewAsType(source, R.id.ImageSuccess, "field 'ImageSuccess'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShowLiveTextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks this binding as spent before the activity fields are nulled, so
    // their views are no longer held through the activity.
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.loadingBar = null;
    target.showText = null;
    target.ApplyBtn = null;
    target.ImageSuccess = null;
  }
}
