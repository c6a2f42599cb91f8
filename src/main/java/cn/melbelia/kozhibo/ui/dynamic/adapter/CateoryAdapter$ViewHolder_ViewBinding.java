/*
 * Looks up the rb_cate text view into a CateoryAdapter.ViewHolder and nulls it on unbind. The
 * lookup throws if the id is missing. A second unbind throws IllegalStateException because the
 * first call has already cleared target.
 */
package cn.melbelia.kozhibo.ui.dynamic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class CateoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CateoryAdapter.ViewHolder target;

  @UiThread
  public CateoryAdapter$ViewHolder_ViewBinding(CateoryAdapter.ViewHolder target, View source) {
    this.target = target;

    target.rbCate = Utils.findRequiredViewAsType(source, R.id.rb_cate, "field 'rbCate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CateoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rbCate = null;
  }
}
