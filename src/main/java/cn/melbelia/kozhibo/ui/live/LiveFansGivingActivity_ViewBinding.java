/*
 * Assigns LiveFansGivingActivity's annotated fields, including the TipLayout, from views found by
 * ID, and clears them on unbind. The one-argument form looks in the activity window's decor view,
 * while the other accepts any root view. A lookup throws if its ID is not found or the view is of
 * a different class.
 */
package cn.melbelia.kozhibo.ui.live;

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

public class LiveFansGivingActivity_ViewBinding implements Unbinder {
  private LiveFansGivingActivity target;

  @UiThread
  public LiveFansGivingActivity_ViewBinding(LiveFansGivingActivity target) {
    // Binding against the decor view covers all the content the activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveFansGivingActivity_ViewBinding(LiveFansGivingActivity target, View source) {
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
    LiveFansGivingActivity target = this.target;
    // Nulling target before the fields means a repeated unbind throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the activity's null check on refreshLayout in onLoad skips its work.
    target.titleToolbar = null;
    target.listview = null;
    target.llDefault = null;
    target.refreshLayout = null;
    target.tiplayout = null;
  }
}
