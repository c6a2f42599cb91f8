/*
 * Fills and clears the single name text view of a RedPacketListAdapter HTViewHolder, the holder
 * used for rows whose view type is 1. The view is looked up by id in the given source and must
 * exist there as a TextView.
 */
package cn.melbelia.kozhibo.ui.mine.earnings.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class RedPacketListAdapter$HTViewHolder_ViewBinding implements Unbinder {
  private RedPacketListAdapter.HTViewHolder target;

  @UiThread
  public RedPacketListAdapter$HTViewHolder_ViewBinding(RedPacketListAdapter.HTViewHolder target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_item_dialog_red_packet_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketListAdapter.HTViewHolder target = this.target;
    // Calling unbind again after the target is cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
  }
}
