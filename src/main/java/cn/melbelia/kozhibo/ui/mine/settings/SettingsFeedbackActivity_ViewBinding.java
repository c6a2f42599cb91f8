/*
 * Connects the feedback activity's annotated fields and click handler to the views of its layout,
 * and undoes that in unbind. The constructor looks up each required view under the given source
 * view, which by default is the window's decor view. It also wires the submit button to the
 * activity's onClick.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class SettingsFeedbackActivity_ViewBinding implements Unbinder {
  private SettingsFeedbackActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same button it was attached to.
   */
  private View view2131755948;

  @UiThread
  public SettingsFeedbackActivity_ViewBinding(SettingsFeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsFeedbackActivity_ViewBinding(final SettingsFeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.editFeedback = Utils.findRequiredViewAsType(source, R.id.edit_activity_settings_feedback, "field 'editFeedback'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_activity_settings_feedback_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_activity_settings_feedback_submit, "field 'btnSubmit'", Button.class);
    view2131755948 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // quick double tap does not call onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsFeedbackActivity target = this.target;
    // target is set to null on the first call, so a second unbind throws here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.editFeedback = null;
    target.btnSubmit = null;

    view2131755948.setOnClickListener(null);
    view2131755948 = null;
  }
}
