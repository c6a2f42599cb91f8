/*
 * Fills SettingsBlackListActivity's eight annotated view fields from its layout and sets them back
 * to null on unbind. No click listeners are set here, because the activity attaches its own
 * refresh, load-more and item listeners in initListener.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.NListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SettingsBlackListActivity_ViewBinding implements Unbinder {
  private SettingsBlackListActivity target;

  @UiThread
  public SettingsBlackListActivity_ViewBinding(SettingsBlackListActivity target) {
    // Uses the window's decor view as the place to search, so the activity's layout must be set
    // before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsBlackListActivity_ViewBinding(SettingsBlackListActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so a layout change fails at startup instead of leaving a null for later.
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", Button.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_activity_settings_blacklist_list, "field 'lvList'", NListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout_activity_settings_blacklist, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
    target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_activity_live_blacklist_default, "field 'llDefault'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsBlackListActivity target = this.target;
    // Unbinding twice throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the fields are null. onLoad's null check on refreshLayout is what keeps a late
    // network callback from using a view that is gone.
    target.titleToolbar = null;
    target.title = null;
    target.arrow = null;
    target.rightBtn = null;
    target.lvList = null;
    target.refreshLayout = null;
    target.tvDefault = null;
    target.llDefault = null;
  }
}
