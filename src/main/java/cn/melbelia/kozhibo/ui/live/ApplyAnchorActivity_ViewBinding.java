/*
 * Binds the views of ApplyAnchorActivity's layout to its annotated fields and routes clicks on the
 * agreement text to its onClick method. The one-argument constructor uses the window's decor view
 * as the root to search. Each lookup throws if the id is absent or of the wrong type, naming the
 * field in the message. unbind may be called only once; it clears every bound field and detaches
 * the click listener.
 */
package cn.melbelia.kozhibo.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class ApplyAnchorActivity_ViewBinding implements Unbinder {
  private ApplyAnchorActivity target;

  /**
   * Kept apart from target.tvAgreement so unbind can still reach the view to remove its listener
   * after target is cleared.
   */
  private View tvAgreementView;

  @UiThread
  public ApplyAnchorActivity_ViewBinding(ApplyAnchorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ApplyAnchorActivity_ViewBinding(final ApplyAnchorActivity target, View source) {
    this.target = target;

    View view;
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", Button.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.editActivityAutonymName = Utils.findRequiredViewAsType(source, R.id.edit_activity_autonym_name, "field 'editActivityAutonymName'", EditText.class);
    target.editActivityAutonymTelnumber = Utils.findRequiredViewAsType(source, R.id.edit_activity_autonym_telnumber, "field 'editActivityAutonymTelnumber'", EditText.class);
    target.editActivityAutonymIdcard = Utils.findRequiredViewAsType(source, R.id.edit_activity_autonym_idcard, "field 'editActivityAutonymIdcard'", EditText.class);
    target.imgActivityAutonymAdd = Utils.findRequiredViewAsType(source, R.id.img_activity_autonym_add, "field 'imgActivityAutonymAdd'", ImageView.class);
    target.btnActivityAutonymSubmit = Utils.findRequiredViewAsType(source, R.id.btn_activity_autonym_submit, "field 'btnActivityAutonymSubmit'", Button.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.checkboxAgreed = Utils.findRequiredViewAsType(source, R.id.checkbox_agreed, "field 'checkboxAgreed'", CheckBox.class);
    // The agreement view is looked up once as a plain View and then cast, because it is needed
    // both for the field and for attaching the click listener.
    view = Utils.findRequiredView(source, R.id.tv_activity_apply_anchor_agreement, "field 'tvAgreement' and method 'onClick'");
    target.tvAgreement = Utils.castView(view, R.id.tv_activity_apply_anchor_agreement, "field 'tvAgreement'", TextView.class);
    tvAgreementView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a rapid double tap opens the agreement screen once.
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
    ApplyAnchorActivity target = this.target;
    // A second call throws instead of passing silently, since the first call has already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.editActivityAutonymName = null;
    target.editActivityAutonymTelnumber = null;
    target.editActivityAutonymIdcard = null;
    target.imgActivityAutonymAdd = null;
    target.btnActivityAutonymSubmit = null;
    target.radioGroup = null;
    target.checkboxAgreed = null;
    target.tvAgreement = null;

    // Removing the listener drops the last reference from the view back to the activity through
    // the click handler.
    tvAgreementView.setOnClickListener(null);
    tvAgreementView = null;
  }
}
