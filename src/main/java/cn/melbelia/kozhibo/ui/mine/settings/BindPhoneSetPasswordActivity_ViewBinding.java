/*
 * Wires BindPhoneSetPasswordActivity's views. It looks up the toolbar, the code and password
 * fields, the code button, the confirm button and the eye icon in the given view tree. Clicks on
 * the last three go to the activity's onClick, which tells them apart by view id. unbind clears
 * every field and listener and may run only once.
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

public class BindPhoneSetPasswordActivity_ViewBinding implements Unbinder {
  private BindPhoneSetPasswordActivity target;

  /**
   * Held only so that unbind can remove each listener.
   */
  private View getCodeView;
  private View btnOkView;
  private View imgVisibilityView;

  @UiThread
  public BindPhoneSetPasswordActivity_ViewBinding(BindPhoneSetPasswordActivity target) {
    // Looks up views under the window's decor view, which needs the content view set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneSetPasswordActivity_ViewBinding(final BindPhoneSetPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_changebind_code, "field 'editCode'", EditText.class);
    // Each required lookup throws if the id is absent or, for the cast, if the view has another
    // type; the quoted text is used in that error.
    view = Utils.findRequiredView(source, R.id.getCode, "field 'getCode' and method 'onClick'");
    target.getCode = Utils.castView(view, R.id.getCode, "field 'getCode'", TextView.class);
    getCodeView = view;
    // ButterKnife's debouncing listener drops a click that lands right after another one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_changebind_password, "field 'editPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_activity_settings_safe_changebind_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_activity_settings_safe_changebind_ok, "field 'btnOk'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_visibility, "field 'imgVisibility' and method 'onClick'");
    target.imgVisibility = Utils.castView(view, R.id.img_visibility, "field 'imgVisibility'", ImageView.class);
    imgVisibilityView = view;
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
    BindPhoneSetPasswordActivity target = this.target;
    // Nulling target before clearing the fields makes a repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.editCode = null;
    target.getCode = null;
    target.editPassword = null;
    target.btnOk = null;
    target.imgVisibility = null;

    // Clearing the listeners removes their references to the activity.
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    imgVisibilityView.setOnClickListener(null);
    imgVisibilityView = null;
  }
}
