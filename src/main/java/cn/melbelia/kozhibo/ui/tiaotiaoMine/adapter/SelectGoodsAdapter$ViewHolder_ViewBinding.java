/*
 * Looks up each view of a selectable goods row by id and stores it in
 * SelectGoodsAdapter.ViewHolder; the ivCheck icon is the one view MyShopAdapter's holder does not
 * have. The constructor performs all eleven lookups at once. unbind nulls the same fields, and it
 * may run only once, since a second call finds the holder reference already cleared and throws.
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

public class SelectGoodsAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder the views are written into; it is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private SelectGoodsAdapter.ViewHolder target;

  @UiThread
  public SelectGoodsAdapter$ViewHolder_ViewBinding(SelectGoodsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has another class, naming the quoted
    // field in the message. A row layout without any of these ids therefore fails when the holder
    // is created.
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
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGoodsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a second unbind throws IllegalStateException
    // instead of repeating the work.
    this.target = null;

    // Nulling the view fields lets the row views be released even if the holder object is still
    // reachable.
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
    target.ivCheck = null;
  }
}
