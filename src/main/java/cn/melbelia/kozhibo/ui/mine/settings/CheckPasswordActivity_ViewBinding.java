/*
 * Connects CheckPasswordActivity's annotated fields and its onClick handler to views in the
 * activity's layout, and later disconnects them. The constructor finds each required view under
 * the source view and stores it in the activity's fields. It also gives the right button and the
 * eye icon click listeners that forward to onClick. unbind clears those fields and listeners, and
 * it can succeed only once.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class CheckPasswordActivity_ViewBinding implements Unbinder {
  private CheckPasswordActivity target;

  private View view2131755622;

  private View view2131755964;

  @UiThread
  public CheckPasswordActivity_ViewBinding(CheckPasswordActivity target) {
    // With no source given, views are looked up in the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckPasswordActivity_ViewBinding(final CheckPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    // If the layout has no such view, this throws an exception naming the field and the method
    // instead of leaving a null.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    view2131755622 = view;
    // The debouncing listener drops a further click that comes before the previous one is handled,
    // so a quick double tap on "next" does not send two checks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_settings_safe_bind_password, "field 'editPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_visibility, "field 'imgVisibility' and method 'onClick'");
    target.imgVisibility = Utils.castView(view, R.id.img_visibility, "field 'imgVisibility'", ImageView.class);
    view2131755964 = view;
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
    CheckPasswordActivity target = this.target;
    // A second unbind call throws here instead of running against fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.rightBtn = null;
    target.editPassword = null;
    target.imgVisibility = null;

    // The listeners are removed through the view references kept in this object, because the
    // activity's own fields were set to null above.
    view2131755622.setOnClickListener(null);
    view2131755622 = null;
    view2131755964.setOnClickListener(null);
    view2131755964 = null;
  }
}
