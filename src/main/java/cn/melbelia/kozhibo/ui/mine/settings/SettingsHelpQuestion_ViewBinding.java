/*
 * Binds the help question screen's toolbar, question text view and WebView fields to the views
 * with matching ids under the source view, and sets them back to null in unbind. Each lookup is
 * required, so a layout missing any of these ids makes construction throw.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class SettingsHelpQuestion_ViewBinding implements Unbinder {
  private SettingsHelpQuestion target;

  @UiThread
  public SettingsHelpQuestion_ViewBinding(SettingsHelpQuestion target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsHelpQuestion_ViewBinding(SettingsHelpQuestion target, View source) {
    this.target = target;

    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_activity_settings_help_question, "field 'tvQuestion'", TextView.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview_activity_settings_us_details, "field 'webview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsHelpQuestion target = this.target;
    // The target reference is cleared first, so any later unbind call hits this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.tvQuestion = null;
    target.webview = null;
  }
}
