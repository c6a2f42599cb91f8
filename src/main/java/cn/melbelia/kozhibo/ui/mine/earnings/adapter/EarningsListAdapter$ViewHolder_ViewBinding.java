/*
 * Attaches the three text views of an EarningsListAdapter row holder to views found in a row by
 * id, and detaches them again. The constructor fills the holder's fields from the given source
 * view. unbind clears those fields and the stored target, so it can succeed only once.
 */
package cn.melbelia.kozhibo.ui.mine.earnings.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class EarningsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EarningsListAdapter.ViewHolder target;

  @UiThread
  public EarningsListAdapter$ViewHolder_ViewBinding(EarningsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_item_earningslist_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_item_earningslist_time, "field 'tvTime'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_item_earningslist_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarningsListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvTime = null;
    target.tvNumber = null;
  }
}
