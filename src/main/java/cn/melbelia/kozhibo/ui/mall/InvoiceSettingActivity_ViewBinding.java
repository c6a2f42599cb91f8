/*
 * Binds the invoice screen's views by id into the activity's fields and routes right_btn clicks to
 * onViewClicked; unbind detaches that listener and clears the fields again.
 */
package cn.melbelia.kozhibo.ui.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class InvoiceSettingActivity_ViewBinding implements Unbinder {
  private InvoiceSettingActivity target;

  /**
   * Holds the confirm button so unbind can remove its click listener after the activity's field is
   * cleared.
   */
  private View view2131755622;

  @UiThread
  public InvoiceSettingActivity_ViewBinding(InvoiceSettingActivity target) {
    // The decor view is used as the root, so every id must be found somewhere in the activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceSettingActivity_ViewBinding(final InvoiceSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent and uses the quoted text in its message, so a
    // layout without these views fails here rather than later.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onViewClicked'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    view2131755622 = view;
    // The debouncing listener drops clicks that arrive in quick succession, which keeps a double
    // tap from sending two results.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.rgInvoiceType = Utils.findRequiredViewAsType(source, R.id.rg_invoice_type, "field 'rgInvoiceType'", RadioGroup.class);
    target.rgInvoiceHead = Utils.findRequiredViewAsType(source, R.id.rg_invoice_head, "field 'rgInvoiceHead'", RadioGroup.class);
    target.etInvoiceHead = Utils.findRequiredViewAsType(source, R.id.et_invoice_head, "field 'etInvoiceHead'", EditText.class);
    target.etInvoiceNum = Utils.findRequiredViewAsType(source, R.id.et_invoice_num, "field 'etInvoiceNum'", EditText.class);
    target.llShowOrhide = Utils.findRequiredViewAsType(source, R.id.ll_showOrhide, "field 'llShowOrhide'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceSettingActivity target = this.target;
    // target is set to null first, so a second unbind fails here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.rgInvoiceType = null;
    target.rgInvoiceHead = null;
    target.etInvoiceHead = null;
    target.etInvoiceNum = null;
    target.llShowOrhide = null;

    view2131755622.setOnClickListener(null);
    view2131755622 = null;
  }
}
