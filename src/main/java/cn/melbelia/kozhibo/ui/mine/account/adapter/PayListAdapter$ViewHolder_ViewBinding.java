/*
 * Fills the four view fields of a PayListAdapter row holder from that row's view and clears them
 * on unbind. Each lookup requires the id to exist in the row with the stated type. unbind may run
 * only once, because a second call throws IllegalStateException.
 */
package cn.melbelia.kozhibo.ui.mine.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class PayListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PayListAdapter.ViewHolder target;

  @UiThread
  public PayListAdapter$ViewHolder_ViewBinding(PayListAdapter.ViewHolder target, View source) {
    // Kept so that unbind clears the fields of this same holder.
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_item_accountpaylist_text, "field 'tvText'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_item_accountpaylist_time, "field 'tvTime'", TextView.class);
    target.tvFlag = Utils.findRequiredViewAsType(source, R.id.tv_item_accountpaylist_flag, "field 'tvFlag'", TextView.class);
    target.imgFlag = Utils.findRequiredViewAsType(source, R.id.img_item_accountpaylist_flag, "field 'imgFlag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.tvTime = null;
    target.tvFlag = null;
    target.imgFlag = null;
  }
}
