/*
 * Binds the five views FansGivingActivity uses from the layout to its fields by resource id.
 * unbind later nulls them again. Each lookup is required, so a missing id or a view of the wrong
 * type fails when binding.
 */
package cn.melbelia.kozhibo.ui.mine.fansgiving;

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

public class FansGivingActivity_ViewBinding implements Unbinder {
  private FansGivingActivity target;

  @UiThread
  public FansGivingActivity_ViewBinding(FansGivingActivity target) {
    // With no root view given, the window's decor view is searched, so the whole activity layout
    // is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FansGivingActivity_ViewBinding(FansGivingActivity target, View source) {
    this.target = target;

    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.lv_activity_fansgiving, "field 'listview'", ListView.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_activity_fansgiving_default, "field 'llDefault'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout_activity_fansgiving, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tiplayout = Utils.findRequiredViewAsType(source, R.id.tiplayout, "field 'tiplayout'", TipLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansGivingActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before nulling its fields makes any later unbind call fail at the check
    // above.
    this.target = null;

    target.titleToolbar = null;
    target.listview = null;
    target.llDefault = null;
    target.refreshLayout = null;
    target.tiplayout = null;
  }
}
