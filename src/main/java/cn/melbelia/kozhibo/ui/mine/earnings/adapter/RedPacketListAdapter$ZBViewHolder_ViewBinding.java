/*
 * Binds the avatar image and text view of a RedPacketListAdapter ZBViewHolder from a row view, and
 * unbinds them later. This holder is used for rows of view type 0. The avatar must be a
 * CircleImageView and the text a TextView, or the required lookup fails.
 */
package cn.melbelia.kozhibo.ui.mine.earnings.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.CircleImageView;

public class RedPacketListAdapter$ZBViewHolder_ViewBinding implements Unbinder {
  private RedPacketListAdapter.ZBViewHolder target;

  @UiThread
  public RedPacketListAdapter$ZBViewHolder_ViewBinding(RedPacketListAdapter.ZBViewHolder target,
      View source) {
    this.target = target;

    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_item_dialog_live_red_packet_header, "field 'imgHeader'", CircleImageView.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_item_dialog_live_red_packet_text, "field 'tvText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketListAdapter.ZBViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is nulled here, any later unbind call hits the check above and throws.
    this.target = null;

    target.imgHeader = null;
    target.tvText = null;
  }
}
