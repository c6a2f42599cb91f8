/*
 * Binds MyFansActivity's view fields to views found by id under a root view, and clears them again
 * on unbind. The one-argument constructor uses the activity window's decor view as that root.
 */
package cn.melbelia.kozhibo.ui.mine.myfans;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyFansActivity_ViewBinding implements Unbinder {
  private MyFansActivity target;

  @UiThread
  public MyFansActivity_ViewBinding(MyFansActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyFansActivity_ViewBinding(MyFansActivity target, View source) {
    this.target = target;

    // Each lookup throws an error naming the field if the id is missing or the view has another
    // type, so a layout mismatch shows up at bind time.
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.recyclerviewActivityMyfansList = Utils.findRequiredViewAsType(source, R.id.recyclerview_activity_myfans_list, "field 'recyclerviewActivityMyfansList'", RecyclerView.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_activity_myfans_default, "field 'llDefault'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout_activity_myfans, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
    target.tiplayout = Utils.findRequiredViewAsType(source, R.id.tiplayout, "field 'tiplayout'", TipLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFansActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views.
    target.titleToolbar = null;
    target.recyclerviewActivityMyfansList = null;
    target.llDefault = null;
    target.refreshLayout = null;
    target.tvDefault = null;
    target.tiplayout = null;
  }
}
