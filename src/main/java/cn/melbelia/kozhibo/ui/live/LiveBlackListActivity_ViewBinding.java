/*
 * Connects LiveBlackListActivity's annotated view fields to the matching views in its layout and
 * releases them again. The one-argument constructor searches the activity's window decor view, and
 * the two-argument one searches any root view given. Each lookup is required and typed, throwing
 * if the ID is absent or the view has another class.
 */
package cn.melbelia.kozhibo.ui.live;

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

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LiveBlackListActivity_ViewBinding implements Unbinder {
  private LiveBlackListActivity target;

  @UiThread
  public LiveBlackListActivity_ViewBinding(LiveBlackListActivity target) {
    // The decor view holds the whole window content, so every bound ID is found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveBlackListActivity_ViewBinding(LiveBlackListActivity target, View source) {
    this.target = target;

    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.lvBalckList = Utils.findRequiredViewAsType(source, R.id.lv_activity_settings_live_list, "field 'lvBalckList'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout_activity_live_blacklist, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_activity_live_blacklist_default, "field 'llDefault'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveBlackListActivity target = this.target;
    // target is cleared right after this check, so a second unbind call fails here instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these nulls the activity's own null checks, such as the guard in onLoad, take effect.
    target.titleToolbar = null;
    target.lvBalckList = null;
    target.refreshLayout = null;
    target.tvDefault = null;
    target.llDefault = null;
  }
}
