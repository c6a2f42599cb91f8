/*
 * Links a SelectFilterAdapter.ViewHolder to its row view. The constructor fills tvFilter from the
 * view's tv_filter TextView, and unbind drops the holder and nulls that field.
 */
package cn.melbelia.kozhibo.dialog.shootadapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class SelectFilterAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectFilterAdapter.ViewHolder target;

  @UiThread
  public SelectFilterAdapter$ViewHolder_ViewBinding(SelectFilterAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if tv_filter is absent or not a TextView, so the holder never keeps a null or wrongly
    // typed field from here.
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectFilterAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFilter = null;
  }
}
