/*
 * Connects AccountWithdrawListActivity's five view fields to views in its layout and releases them
 * later. The one-argument constructor searches under the window's decor view, and the two-argument
 * one searches the given source view. findRequiredViewAsType fails if an id is absent or the view
 * has a different type. unbind nulls the fields once, and a second call throws.
 */
package cn.melbelia.kozhibo.ui.mine.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AccountWithdrawListActivity_ViewBinding implements Unbinder {
  private AccountWithdrawListActivity target;

  @UiThread
  public AccountWithdrawListActivity_ViewBinding(AccountWithdrawListActivity target) {
    // The decor view is the root of the activity's window, so every view in the layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountWithdrawListActivity_ViewBinding(AccountWithdrawListActivity target, View source) {
    this.target = target;

    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.lvWithdrawList = Utils.findRequiredViewAsType(source, R.id.lv_activity_account_pay_list, "field 'lvWithdrawList'", ListView.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_activity_account_pay_list_default, "field 'llDefault'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout_acitivyt_account_pay_list, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tiplayout = Utils.findRequiredViewAsType(source, R.id.tiplayout, "field 'tiplayout'", TipLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountWithdrawListActivity target = this.target;
    // target is cleared just below, so this rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.lvWithdrawList = null;
    target.llDefault = null;
    // Once this is null, onLoad in the activity skips its refresh calls.
    target.refreshLayout = null;
    target.tiplayout = null;
  }
}
