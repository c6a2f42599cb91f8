/*
 * Binds SystemViewHolder's single text field to its row view and clears it on unbind. A second
 * call to unbind throws.
 */
package cn.melbelia.kozhibo.dialog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class LiveRedPacketDialogAdapter$SystemViewHolder_ViewBinding implements Unbinder {
  private LiveRedPacketDialogAdapter.SystemViewHolder target;

  @UiThread
  public LiveRedPacketDialogAdapter$SystemViewHolder_ViewBinding(LiveRedPacketDialogAdapter.SystemViewHolder target,
      View source) {
    this.target = target;

    // Throws if the row has no view with this id or the view is not a TextView.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_item_dialog_red_packet_name, "field 'tvName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRedPacketDialogAdapter.SystemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first marks this binding as used, so any later unbind fails.
    this.target = null;

    target.tvName = null;
  }
}
