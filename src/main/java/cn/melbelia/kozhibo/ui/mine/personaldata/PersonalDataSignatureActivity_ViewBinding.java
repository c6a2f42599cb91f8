/*
 * Binds the signature activity's right button, toolbar, edit field and length label from a source
 * view. Right-button clicks go through a debouncing listener to the no-argument onClick. unbind
 * clears those fields and the one stored listener, and throws if called twice.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class PersonalDataSignatureActivity_ViewBinding implements Unbinder {
  private PersonalDataSignatureActivity target;

  private View rightBtnView;

  @UiThread
  public PersonalDataSignatureActivity_ViewBinding(PersonalDataSignatureActivity target) {
    // Looks up views under the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataSignatureActivity_ViewBinding(final PersonalDataSignatureActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    // Kept so unbind can remove the listener after target.rightBtn is set to null.
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view, so the clicked view p0 is not passed on.
        target.onClick();
      }
    });
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.editSignature = Utils.findRequiredViewAsType(source, R.id.edit_activity_personaldata_signature, "field 'editSignature'", EditText.class);
    target.tvTextlength = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_signature_textlength, "field 'tvTextlength'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDataSignatureActivity target = this.target;
    // target is nulled on the first call, so a repeated unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.editSignature = null;
    target.tvTextlength = null;

    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
