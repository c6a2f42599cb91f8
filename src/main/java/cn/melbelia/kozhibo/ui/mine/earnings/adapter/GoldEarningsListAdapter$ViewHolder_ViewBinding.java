/*
 * Wires the name, time and number text views of a GoldEarningsListAdapter row holder from a row
 * view, and later releases them. Each lookup is required, so a layout that lacks one of these ids,
 * or holds a view of another type there, fails at bind time rather than later.
 */
package cn.melbelia.kozhibo.ui.mine.earnings.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class GoldEarningsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GoldEarningsListAdapter.ViewHolder target;

  @UiThread
  public GoldEarningsListAdapter$ViewHolder_ViewBinding(GoldEarningsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_item_earningslist_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_item_earningslist_time, "field 'tvTime'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_item_earningslist_number, "field 'tvNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoldEarningsListAdapter.ViewHolder target = this.target;
    // Guards against unbinding twice, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvTime = null;
    target.tvNumber = null;
  }
}
