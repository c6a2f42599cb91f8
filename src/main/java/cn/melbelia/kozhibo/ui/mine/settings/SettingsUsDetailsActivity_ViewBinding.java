/*
 * Binds SettingsUsDetailsActivity's toolbar and WebView fields to their layout views through
 * Butter Knife and clears them in unbind. No click listeners are attached.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class SettingsUsDetailsActivity_ViewBinding implements Unbinder {
  private SettingsUsDetailsActivity target;

  @UiThread
  public SettingsUsDetailsActivity_ViewBinding(SettingsUsDetailsActivity target) {
    // Without an explicit root, the window's decor view is searched, so the layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsUsDetailsActivity_ViewBinding(SettingsUsDetailsActivity target, View source) {
    this.target = target;

    // Both lookups are required, so a missing id or a wrong view type fails here with the quoted
    // field name.
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview_activity_settings_us_details, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsUsDetailsActivity target = this.target;
    // Throws on a second unbind because the target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.webview = null;
  }
}
