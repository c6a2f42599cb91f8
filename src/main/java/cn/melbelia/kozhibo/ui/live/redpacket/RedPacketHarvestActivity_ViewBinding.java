/*
 * Looks up each of RedPacketHarvestActivity's eight bound views under a root view, by id and
 * expected type, and assigns them to the activity's fields; unbind sets all of them back to null.
 * The one-argument constructor uses the activity's decor view as the root. No click listeners are
 * set here, so unbinding only clears fields, and a second unbind call throws
 * IllegalStateException.
 */
package cn.melbelia.kozhibo.ui.live.redpacket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.CircleImageView;

public class RedPacketHarvestActivity_ViewBinding implements Unbinder {
  private RedPacketHarvestActivity target;

  @UiThread
  public RedPacketHarvestActivity_ViewBinding(RedPacketHarvestActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RedPacketHarvestActivity_ViewBinding(RedPacketHarvestActivity target, View source) {
    this.target = target;

    // Each lookup passes a description string that Utils puts in its error when the view is
    // missing or of another type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_activity_earnings_redpacket, "field 'toolbar'", Toolbar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_activity_live_red_ppacket_harvest_name, "field 'tvName'", TextView.class);
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_activity_live_red_ppacket_harvest_number, "field 'tvGold'", TextView.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_activity_earnings_redpacket_header, "field 'imgHeader'", CircleImageView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview_activity_live_red_ppacket_harvest, "field 'listview'", RecyclerView.class);
    target.tvNoPacket = Utils.findRequiredViewAsType(source, R.id.tv_no_packet, "field 'tvNoPacket'", TextView.class);
    target.llGold = Utils.findRequiredViewAsType(source, R.id.ll_activity_live_red_ppacket_harvest_gold, "field 'llGold'", LinearLayout.class);
    target.titileLayout = Utils.findRequiredViewAsType(source, R.id.titileLayout, "field 'titileLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RedPacketHarvestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the null check above catches any repeated call.
    this.target = null;

    target.toolbar = null;
    target.tvName = null;
    target.tvGold = null;
    target.imgHeader = null;
    target.listview = null;
    target.tvNoPacket = null;
    target.llGold = null;
    target.titileLayout = null;
  }
}
