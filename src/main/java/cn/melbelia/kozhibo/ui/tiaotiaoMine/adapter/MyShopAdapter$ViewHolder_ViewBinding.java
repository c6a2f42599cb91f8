/*
 * Looks up each view of a goods row by id in the given root view and stores it in the matching
 * field of a MyShopAdapter.ViewHolder. The constructor does all ten lookups at once, and unbind
 * sets those same fields back to null. Each binding can be unbound only once, because unbind drops
 * its own reference to the holder before clearing the fields, so a second call finds it null and
 * throws.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class MyShopAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder the views are written into; it becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private MyShopAdapter.ViewHolder target;

  @UiThread
  public MyShopAdapter$ViewHolder_ViewBinding(MyShopAdapter.ViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: if source has no view with the id, or the view is not of the given
    // class, the call fails with an exception naming the quoted field. A layout missing any of
    // these ids therefore fails here rather than later when rows are filled.
    target.hotIvImg = Utils.findRequiredViewAsType(source, R.id.hot_iv_img, "field 'hotIvImg'", ImageView.class);
    target.btnAudit = Utils.findRequiredViewAsType(source, R.id.btn_audit, "field 'btnAudit'", Button.class);
    target.btnSoldOut = Utils.findRequiredViewAsType(source, R.id.btn_sold_out, "field 'btnSoldOut'", Button.class);
    target.rlGoods = Utils.findRequiredViewAsType(source, R.id.rl_goods, "field 'rlGoods'", RelativeLayout.class);
    target.productTvName = Utils.findRequiredViewAsType(source, R.id.product_tv_name, "field 'productTvName'", TextView.class);
    target.productTvSold = Utils.findRequiredViewAsType(source, R.id.product_tv_sold, "field 'productTvSold'", TextView.class);
    target.productTvCollect = Utils.findRequiredViewAsType(source, R.id.product_tv_collect, "field 'productTvCollect'", TextView.class);
    target.hotLlPortrait = Utils.findRequiredViewAsType(source, R.id.hot_ll_portrait, "field 'hotLlPortrait'", LinearLayout.class);
    target.rlAll = Utils.findRequiredViewAsType(source, R.id.rl_all, "field 'rlAll'", RelativeLayout.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyShopAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind throws instead of repeating
    // the work.
    this.target = null;

    // Nulling each view field lets the row views be released even if the holder object itself is
    // still reachable.
    target.hotIvImg = null;
    target.btnAudit = null;
    target.btnSoldOut = null;
    target.rlGoods = null;
    target.productTvName = null;
    target.productTvSold = null;
    target.productTvCollect = null;
    target.hotLlPortrait = null;
    target.rlAll = null;
    target.tvPrice = null;
  }
}
