/*
 * Binds AccountPayListActivity's toolbar, list, empty placeholder, refresh layout and tip layout
 * to its fields by id, with no click handlers. Each lookup throws if the view is missing or has
 * the wrong type, so the layout must contain all five ids. unbind clears the fields once and
 * throws if it is called again.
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

public class AccountPayListActivity_ViewBinding implements Unbinder {
  private AccountPayListActivity target;

  @UiThread
  public AccountPayListActivity_ViewBinding(AccountPayListActivity target) {
    // The decor view is the source, so the whole activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountPayListActivity_ViewBinding(AccountPayListActivity target, View source) {
    this.target = target;

    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.lvPayList = Utils.findRequiredViewAsType(source, R.id.lv_activity_account_pay_list, "field 'lvPayList'", ListView.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_activity_account_pay_list_default, "field 'llDefault'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout_acitivyt_account_pay_list, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tiplayout = Utils.findRequiredViewAsType(source, R.id.tiplayout, "field 'tiplayout'", TipLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountPayListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call hits the check above instead of running
    // again.
    this.target = null;

    target.titleToolbar = null;
    target.lvPayList = null;
    target.llDefault = null;
    target.refreshLayout = null;
    target.tiplayout = null;
  }
}
