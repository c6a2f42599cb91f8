/*
 * Finds the company-name TextView of a row by id and stores it in SelectCompanyAdapter.ViewHolder,
 * then clears it again on unbind. A second unbind throws IllegalStateException because the holder
 * reference is already null.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class SelectCompanyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectCompanyAdapter.ViewHolder target;

  @UiThread
  public SelectCompanyAdapter$ViewHolder_ViewBinding(SelectCompanyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Fails with an exception if the row has no view with this id or that view is not a TextView.
    target.tvCom = Utils.findRequiredViewAsType(source, R.id.tv_com, "field 'tvCom'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCompanyAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCom = null;
  }
}
