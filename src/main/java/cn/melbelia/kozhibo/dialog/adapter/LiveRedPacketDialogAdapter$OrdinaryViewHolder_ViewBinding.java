/*
 * Binds OrdinaryViewHolder's avatar and text fields to the views inside one list row, and clears
 * them again on unbind. The views are looked up once, when the binding is constructed. unbind may
 * succeed only once per binding.
 */
package cn.melbelia.kozhibo.dialog.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.CircleImageView;

public class LiveRedPacketDialogAdapter$OrdinaryViewHolder_ViewBinding implements Unbinder {
  private LiveRedPacketDialogAdapter.OrdinaryViewHolder target;

  @UiThread
  public LiveRedPacketDialogAdapter$OrdinaryViewHolder_ViewBinding(LiveRedPacketDialogAdapter.OrdinaryViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row has no view with this id or the view has another
    // type; the quoted field name appears in the error message.
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_item_dialog_live_red_packet_header, "field 'imgHeader'", CircleImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_item_dialog_live_red_packet_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveRedPacketDialogAdapter.OrdinaryViewHolder target = this.target;
    // A second unbind throws instead of passing silently, because the first call already nulled
    // the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHeader = null;
    target.tvText = null;
  }
}
