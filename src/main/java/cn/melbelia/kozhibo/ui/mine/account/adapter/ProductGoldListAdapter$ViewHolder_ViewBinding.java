/*
 * Finds the gold amount and price views of a ProductGoldListAdapter row holder in the row's view
 * and sets them on the holder. unbind clears both fields once and throws if it is called again.
 */
package cn.melbelia.kozhibo.ui.mine.account.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class ProductGoldListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductGoldListAdapter.ViewHolder target;

  @UiThread
  public ProductGoldListAdapter$ViewHolder_ViewBinding(ProductGoldListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or is not a TextView.
    target.tvGold = Utils.findRequiredViewAsType(source, R.id.tv_item_activity_account_pay_gold, "field 'tvGold'", TextView.class);
    target.tvFunsMoney = Utils.findRequiredViewAsType(source, R.id.tv_funs_money, "field 'tvFunsMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductGoldListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGold = null;
    target.tvFunsMoney = null;
  }
}
