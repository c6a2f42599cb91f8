/*
 * Attaches an AccountPayByGoldActivity's views to its fields and sends taps on the right toolbar
 * button to its onViewClicked method. The one-argument constructor searches the window's decor
 * view. The two-argument constructor looks up each required view, casts it to the field's type,
 * and throws if a view is missing or has the wrong class. unbind may run only once; it clears the
 * fields and the click listener.
 */
package cn.melbelia.kozhibo.ui.mine.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.NListView;

public class AccountPayByGoldActivity_ViewBinding implements Unbinder {
  private AccountPayByGoldActivity target;

  /**
   * Kept so that unbind can still detach the click listener after the target reference is gone.
   */
  private View rightBtnView;

  @UiThread
  public AccountPayByGoldActivity_ViewBinding(AccountPayByGoldActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountPayByGoldActivity_ViewBinding(final AccountPayByGoldActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onViewClicked'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    rightBtnView = view;
    // The debouncing listener ignores a second tap that comes before the first has been handled,
    // so a quick double tap gives one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.tvActivityAccountPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_activity_account_pay_money, "field 'tvActivityAccountPayMoney'", TextView.class);
    target.listviewActivityAccountPay = Utils.findRequiredViewAsType(source, R.id.listview_activity_account_pay, "field 'listviewActivityAccountPay'", NListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountPayByGoldActivity target = this.target;
    // A second unbind fails loudly instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.tvActivityAccountPayMoney = null;
    target.listviewActivityAccountPay = null;

    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
