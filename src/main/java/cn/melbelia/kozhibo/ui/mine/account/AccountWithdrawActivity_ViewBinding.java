/*
 * Binds AccountWithdrawActivity's toolbar, two buttons, three input fields and two labels to its
 * fields. Both buttons are wired to the same onClick method, which tells them apart by view id.
 * Each lookup throws if the id is missing or the view has another type. The two button views are
 * also kept here so that unbind can detach their listeners after clearing the activity fields;
 * unbind may run only once.
 */
package cn.melbelia.kozhibo.ui.mine.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class AccountWithdrawActivity_ViewBinding implements Unbinder {
  private AccountWithdrawActivity target;

  /**
   * Stored so that unbind can remove the listener once target.rightBtn has been set to null.
   */
  private View rightBtnView;

  private View btnSubmitView;

  @UiThread
  public AccountWithdrawActivity_ViewBinding(AccountWithdrawActivity target) {
    // The decor view is the source, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountWithdrawActivity_ViewBinding(final AccountWithdrawActivity target, View source) {
    this.target = target;

    View view;
    // If the view is absent, this description becomes part of the exception message and names both
    // the field and the method.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    rightBtnView = view;
    // A second tap that arrives before the first has been handled is ignored, which keeps a fast
    // double tap from calling onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_activity_account_withdraw_money, "field 'tvMoney'", TextView.class);
    target.editGold = Utils.findRequiredViewAsType(source, R.id.edit_activity_account_withdraw_number, "field 'editGold'", EditText.class);
    target.editAlipayNumber = Utils.findRequiredViewAsType(source, R.id.edit_activity_account_withdraw_alipay_number, "field 'editAlipayNumber'", EditText.class);
    target.editWithdrawName = Utils.findRequiredViewAsType(source, R.id.edit_activity_account_withdraw_name, "field 'editWithdrawName'", EditText.class);
    // The same local variable is reused for the submit button, which is bound the same way as the
    // right button.
    view = Utils.findRequiredView(source, R.id.btn_activity_account_withdraw_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_activity_account_withdraw_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvToAccountMoney = Utils.findRequiredViewAsType(source, R.id.tv_activity_account_withdraw_to_account_money, "field 'tvToAccountMoney'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountWithdrawActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second call fails the check above.
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.tvMoney = null;
    target.editGold = null;
    target.editAlipayNumber = null;
    target.editWithdrawName = null;
    target.btnSubmit = null;
    target.tvToAccountMoney = null;

    // The listeners are removed through the stored views because the activity's fields are already
    // null at this point.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
