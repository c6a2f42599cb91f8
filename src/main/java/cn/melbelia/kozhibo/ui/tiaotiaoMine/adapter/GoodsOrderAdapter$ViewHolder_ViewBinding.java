/*
 * Binds the views of one order row into a GoodsOrderAdapter.ViewHolder and releases them again.
 * The constructor looks up each of the nineteen required views by id in the source view and casts
 * it to its field's type. unbind clears the target reference first and then nulls every field. A
 * second unbind throws because the target is already gone.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.NListView;

public class GoodsOrderAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; its null value is what marks the bindings
   * as cleared.
   */
  private GoodsOrderAdapter.ViewHolder target;

  @UiThread
  public GoodsOrderAdapter$ViewHolder_ViewBinding(GoodsOrderAdapter.ViewHolder target, View source) {
    this.target = target;

    // The quoted description names the field in the error raised when the id is absent from source
    // or the view found has another type.
    target.tvShop = Utils.findRequiredViewAsType(source, R.id.tv_shop, "field 'tvShop'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    // listview is bound as the library's NListView type, matching the holder's field declaration.
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", NListView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.btnCancle = Utils.findRequiredViewAsType(source, R.id.btn_cancle, "field 'btnCancle'", Button.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
    target.llStayPay = Utils.findRequiredViewAsType(source, R.id.ll_stay_pay, "field 'llStayPay'", LinearLayout.class);
    target.btnWarnSend = Utils.findRequiredViewAsType(source, R.id.btn_warn_send, "field 'btnWarnSend'", Button.class);
    target.llStaySend = Utils.findRequiredViewAsType(source, R.id.ll_stay_send, "field 'llStaySend'", LinearLayout.class);
    target.btnSeeLogistcis = Utils.findRequiredViewAsType(source, R.id.btn_see_logistcis, "field 'btnSeeLogistcis'", Button.class);
    target.btnConfrim = Utils.findRequiredViewAsType(source, R.id.btn_confrim, "field 'btnConfrim'", Button.class);
    target.llStayReceive = Utils.findRequiredViewAsType(source, R.id.ll_stay_receive, "field 'llStayReceive'", LinearLayout.class);
    target.btnEvaluate = Utils.findRequiredViewAsType(source, R.id.btn_evaluate, "field 'btnEvaluate'", Button.class);
    target.llStayEvaluate = Utils.findRequiredViewAsType(source, R.id.ll_stay_evaluate, "field 'llStayEvaluate'", LinearLayout.class);
    target.llIndent = Utils.findRequiredViewAsType(source, R.id.ll_indent, "field 'llIndent'", LinearLayout.class);
    target.llAfter = Utils.findRequiredViewAsType(source, R.id.ll_after, "field 'llAfter'", LinearLayout.class);
    target.btnAfter = Utils.findRequiredViewAsType(source, R.id.btn_after, "field 'btnAfter'", Button.class);
    target.btnCancle2 = Utils.findRequiredViewAsType(source, R.id.btn_cancle2, "field 'btnCancle2'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsOrderAdapter.ViewHolder target = this.target;
    // Guards against a repeated unbind: the field is nulled just below, so a second call finds
    // null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the holder drop its references to the row's views once the binding
    // is released.
    target.tvShop = null;
    target.tvStatus = null;
    target.listview = null;
    target.tvCount = null;
    target.tvPrice = null;
    target.btnCancle = null;
    target.btnPay = null;
    target.llStayPay = null;
    target.btnWarnSend = null;
    target.llStaySend = null;
    target.btnSeeLogistcis = null;
    target.btnConfrim = null;
    target.llStayReceive = null;
    target.btnEvaluate = null;
    target.llStayEvaluate = null;
    target.llIndent = null;
    target.llAfter = null;
    target.btnAfter = null;
    target.btnCancle2 = null;
  }
}
