/*
 * Binds the help list screen's toolbar and list view fields to views found under the given source
 * view, and clears them again in unbind. The single-argument constructor uses the activity
 * window's decor view as the source.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class SettingsHelpActivity_ViewBinding implements Unbinder {
  private SettingsHelpActivity target;

  @UiThread
  public SettingsHelpActivity_ViewBinding(SettingsHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsHelpActivity_ViewBinding(SettingsHelpActivity target, View source) {
    this.target = target;

    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.lvHelp = Utils.findRequiredViewAsType(source, R.id.lv_activity_settings_help, "field 'lvHelp'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsHelpActivity target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.lvHelp = null;
  }
}
