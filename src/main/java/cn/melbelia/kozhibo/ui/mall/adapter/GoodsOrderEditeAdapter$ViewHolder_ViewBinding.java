/*
 * Connects each field of the goods row holder to its view in the row layout, and later clears
 * those links. The constructor stores the holder and looks up thirteen views by id from the source
 * view, casting each one to the declared widget type. unbind sets every one of those fields back
 * to null, so the holder no longer points at the row's views.
 */
package cn.melbelia.kozhibo.ui.mall.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class GoodsOrderEditeAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, and that is how a second unbind call is
   * detected.
   */
  private GoodsOrderEditeAdapter.ViewHolder target;

  @UiThread
  public GoodsOrderEditeAdapter$ViewHolder_ViewBinding(GoodsOrderEditeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view isn't of the requested type,
    // and the quoted text names the field in that error. etEditNum is looked up as a TextView,
    // matching the holder's declared type.
    target.cbSelectGood = Utils.findRequiredViewAsType(source, R.id.cb_select_good, "field 'cbSelectGood'", ImageView.class);
    target.ivGoodImg = Utils.findRequiredViewAsType(source, R.id.iv_good_img, "field 'ivGoodImg'", ImageView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.tvGoodWeight = Utils.findRequiredViewAsType(source, R.id.tv_good_weight, "field 'tvGoodWeight'", TextView.class);
    target.tvGoodPrice = Utils.findRequiredViewAsType(source, R.id.tv_good_price, "field 'tvGoodPrice'", TextView.class);
    target.tvGoodNum = Utils.findRequiredViewAsType(source, R.id.tv_good_num, "field 'tvGoodNum'", TextView.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.tvReduceNum = Utils.findRequiredViewAsType(source, R.id.tv_reduce_num, "field 'tvReduceNum'", TextView.class);
    target.etEditNum = Utils.findRequiredViewAsType(source, R.id.et_edit_num, "field 'etEditNum'", TextView.class);
    target.tvAddNum = Utils.findRequiredViewAsType(source, R.id.tv_add_num, "field 'tvAddNum'", TextView.class);
    target.llEditNum = Utils.findRequiredViewAsType(source, R.id.ll_edit_num, "field 'llEditNum'", LinearLayout.class);
    target.rlGoodContent = Utils.findRequiredViewAsType(source, R.id.rl_good_content, "field 'rlGoodContent'", RelativeLayout.class);
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.ll_select, "field 'llSelect'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsOrderEditeAdapter.ViewHolder target = this.target;
    // A second unbind call throws here instead of clearing a holder that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cbSelectGood = null;
    target.ivGoodImg = null;
    target.tvGoodName = null;
    target.tvGoodWeight = null;
    target.tvGoodPrice = null;
    target.tvGoodNum = null;
    target.ivEdit = null;
    target.tvReduceNum = null;
    target.etEditNum = null;
    target.tvAddNum = null;
    target.llEditNum = null;
    target.rlGoodContent = null;
    target.llSelect = null;
  }
}
