/*
 * Connects the four views of a shop block in the cart to the shop holder's fields, and later
 * clears them. The constructor looks up each view by id and type from the source view. unbind sets
 * those fields to null and throws if it is called a second time.
 */
package cn.melbelia.kozhibo.ui.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.NListView;

public class ShoppingCartAdapter$ShoppingCartViewHolder_ViewBinding implements Unbinder {
  private ShoppingCartAdapter.ShoppingCartViewHolder target;

  @UiThread
  public ShoppingCartAdapter$ShoppingCartViewHolder_ViewBinding(ShoppingCartAdapter.ShoppingCartViewHolder target,
      View source) {
    this.target = target;

    // The shop header layout rl_shop is stored in rlGoodContent, which is the view that gets the
    // shop click listener.
    target.rlGoodContent = Utils.findRequiredViewAsType(source, R.id.rl_shop, "field 'rlGoodContent'", RelativeLayout.class);
    target.tvShopIcon = Utils.findRequiredViewAsType(source, R.id.iv_shop_icon, "field 'tvShopIcon'", ImageView.class);
    target.tvShopName = Utils.findRequiredViewAsType(source, R.id.tv_shop_name, "field 'tvShopName'", TextView.class);
    target.lvGoodItem = Utils.findRequiredViewAsType(source, R.id.lv_good_item, "field 'lvGoodItem'", NListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartAdapter.ShoppingCartViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlGoodContent = null;
    target.tvShopIcon = null;
    target.tvShopName = null;
    target.lvGoodItem = null;
  }
}
