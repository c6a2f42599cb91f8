/*
 * Connects SettingsSafeChangeBindActivity's annotated fields to views in its layout through Butter
 * Knife. The constructor looks up each view by id, casts it to the field type and assigns it to
 * the activity, then attaches click listeners for the four views its onClick handles. The four
 * private View fields keep those clicked views so unbind can detach their listeners, and unbind
 * also clears every field it set.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class SettingsSafeChangeBindActivity_ViewBinding implements Unbinder {
  private SettingsSafeChangeBindActivity target;

  private View view2131755889;
  private View view2131755964;
  private View view2131755972;
  private View view2131755232;

  /**
   * With no explicit root, lookups search the activity window's decor view, so the content view
   * must already be set.
   */
  @UiThread
  public SettingsSafeChangeBindActivity_ViewBinding(SettingsSafeChangeBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingsSafeChangeBindActivity_ViewBinding(final SettingsSafeChangeBindActivity target,
      View source) {
    this.target = target;

    View view;
    // These lookups are required: a missing id or a wrong type fails with the quoted field
    // description instead of leaving a null field.
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onClick'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TextView.class);
    view2131755889 = view;
    // Every click is forwarded to the same onClick, which switches on the view id. The debouncing
    // listener ignores repeat taps that arrive too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_activity_settings_safe_changebind_ok, "field 'btnChangebindOk' and method 'onClick'");
    target.btnChangebindOk = Utils.castView(view, R.id.btn_activity_settings_safe_changebind_ok, "field 'btnChangebindOk'", Button.class);
    view2131755972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three edit fields and the toolbar get no listener, so only the four clickable views are
    // kept in fields.
    target.editPhonenumber = Utils.findRequiredViewAsType(source, R.id.edit_changebind_phonenumber, "field 'editPhonenumber'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_changebind_code, "field 'editCode'", EditText.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_changebind_password, "field 'editPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_visibility, "field 'imgVisibility' and method 'onClick'");
    target.imgVisibility = Utils.castView(view, R.id.img_visibility, "field 'imgVisibility'", ImageView.class);
    view2131755964 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_area, "field 'tvArea' and method 'onClick'");
    target.tvArea = Utils.castView(view, R.id.tv_area, "field 'tvArea'", TextView.class);
    view2131755232 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsSafeChangeBindActivity target = this.target;
    // A second unbind call throws, since the target is cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.getCode = null;
    target.btnChangebindOk = null;
    target.editPhonenumber = null;
    target.editCode = null;
    target.editPassword = null;
    target.imgVisibility = null;
    target.tvArea = null;

    // Removing the listeners drops the activity reference held by the anonymous listener classes.
    view2131755889.setOnClickListener(null);
    view2131755889 = null;
    view2131755972.setOnClickListener(null);
    view2131755972 = null;
    view2131755964.setOnClickListener(null);
    view2131755964 = null;
    view2131755232.setOnClickListener(null);
    view2131755232 = null;
  }
}
