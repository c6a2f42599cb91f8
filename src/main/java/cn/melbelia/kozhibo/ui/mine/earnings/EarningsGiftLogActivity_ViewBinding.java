/*
 * Binds six views from EarningsGiftLogActivity's layout into its fields. There are no click
 * bindings, so unbind only clears the fields and blocks a second unbind. Each lookup is required,
 * so a missing id or a wrong view type throws when binding.
 */
package cn.melbelia.kozhibo.ui.mine.earnings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EarningsGiftLogActivity_ViewBinding implements Unbinder {
  private EarningsGiftLogActivity target;

  @UiThread
  public EarningsGiftLogActivity_ViewBinding(EarningsGiftLogActivity target) {
    // Uses the window's decor view, so the activity's content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EarningsGiftLogActivity_ViewBinding(EarningsGiftLogActivity target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type; the quoted field text goes into
    // that error.
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_activity_earnings_giflog, "field 'lvList'", ListView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_activity_earnings_giflog_total, "field 'tvTotal'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout_activity_earnings_giflog, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llGiflogDefault = Utils.findRequiredViewAsType(source, R.id.ll_activity_earnings_giflog_default, "field 'llGiflogDefault'", LinearLayout.class);
    target.tiplayout = Utils.findRequiredViewAsType(source, R.id.tiplayout, "field 'tiplayout'", TipLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EarningsGiftLogActivity target = this.target;
    // A second unbind throws because target was already cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the activity's onLoad null check on refreshLayout skips
    // finishing the refresh for late responses.
    target.titleToolbar = null;
    target.lvList = null;
    target.tvTotal = null;
    target.refreshLayout = null;
    target.llGiflogDefault = null;
    target.tiplayout = null;
  }
}
