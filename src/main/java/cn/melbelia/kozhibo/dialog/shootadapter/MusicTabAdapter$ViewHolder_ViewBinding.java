/*
 * Links a MusicTabAdapter.ViewHolder to its item view. The constructor looks up the tv_filter
 * TextView and stores it on the holder, and unbind clears both the kept holder and that field.
 */
package cn.melbelia.kozhibo.dialog.shootadapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class MusicTabAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MusicTabAdapter.ViewHolder target;

  @UiThread
  public MusicTabAdapter$ViewHolder_ViewBinding(MusicTabAdapter.ViewHolder target, View source) {
    this.target = target;

    // Fails at once if the view has no tv_filter child of type TextView, so a layout without it
    // cannot produce a half-bound holder.
    target.tvFilter = Utils.findRequiredViewAsType(source, R.id.tv_filter, "field 'tvFilter'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicTabAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so unbind can run only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFilter = null;
  }
}
