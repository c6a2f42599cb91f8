/*
 * Binds the six views MyDynamicActivity uses from the layout to its fields by resource id. unbind
 * later nulls them again. Each lookup is required, so a missing id or a view of the wrong type
 * fails at bind time rather than at first use.
 */
package cn.melbelia.kozhibo.ui.mine.mydynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyDynamicActivity_ViewBinding implements Unbinder {
  private MyDynamicActivity target;

  @UiThread
  public MyDynamicActivity_ViewBinding(MyDynamicActivity target) {
    // With no root view given, the window's decor view is searched, so the whole activity layout
    // is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyDynamicActivity_ViewBinding(MyDynamicActivity target, View source) {
    this.target = target;

    // rightBtn and title_toolbar are looked up by ids shared with other screens, so this layout
    // must contain them.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout_activity_mydynamic, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_activity_mydynamic_default, "field 'llDefault'", LinearLayout.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", Button.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.tiplayout = Utils.findRequiredViewAsType(source, R.id.tiplayout, "field 'tiplayout'", TipLayout.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview_activity_mydynamic, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDynamicActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target first makes any later unbind call fail at the check above.
    this.target = null;

    target.refreshLayout = null;
    target.llDefault = null;
    target.rightBtn = null;
    target.titleToolbar = null;
    target.tiplayout = null;
    target.listview = null;
  }
}
