/*
 * Fills the single rbCate field of HomeLiveCateAdapter.ViewHolder from the row's rb_cate view when
 * ButterKnife.bind runs, and clears it in unbind. Because the first unbind nulls target, a second
 * call throws IllegalStateException.
 */
package cn.melbelia.kozhibo.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class HomeLiveCateAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeLiveCateAdapter.ViewHolder target;

  @UiThread
  public HomeLiveCateAdapter$ViewHolder_ViewBinding(HomeLiveCateAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no rb_cate view or that view is not a TextView.
    target.rbCate = Utils.findRequiredViewAsType(source, R.id.rb_cate, "field 'rbCate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeLiveCateAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbCate = null;
  }
}
