/*
 * Binds AutonymActivity's layout views into its fields and sends clicks on the image slot and the
 * submit button to target.onClick. Each lookup is required, so a missing id or a view of the wrong
 * type fails at bind time with a message naming the field. The binder keeps the two clickable
 * views so that unbind can remove their listeners, then nulls every field it set.
 */
package cn.melbelia.kozhibo.ui.mine.autonym;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class AutonymActivity_ViewBinding implements Unbinder {
  private AutonymActivity target;

  /**
   * Held only so unbind can remove the listeners from the same views.
   */
  private View imgAddView;
  private View btnSubmitView;

  @UiThread
  public AutonymActivity_ViewBinding(AutonymActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutonymActivity_ViewBinding(final AutonymActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent or the view is not the given type; the quoted text is used in
    // that error message.
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_activity_autonym_name, "field 'editName'", EditText.class);
    target.rBtnMan = Utils.findRequiredViewAsType(source, R.id.radioBtn_activity_autonym_man, "field 'rBtnMan'", RadioButton.class);
    target.rBtnWoman = Utils.findRequiredViewAsType(source, R.id.radioBtn_activity_autonym_woman, "field 'rBtnWoman'", RadioButton.class);
    target.rBtnSecret = Utils.findRequiredViewAsType(source, R.id.radioBtn_activity_autonym_secret, "field 'rBtnSecret'", RadioButton.class);
    target.editTelnumber = Utils.findRequiredViewAsType(source, R.id.edit_activity_autonym_telnumber, "field 'editTelnumber'", EditText.class);
    target.editIdcard = Utils.findRequiredViewAsType(source, R.id.edit_activity_autonym_idcard, "field 'editIdcard'", EditText.class);
    // Found and cast in two steps because the same view is also kept and given a click listener.
    view = Utils.findRequiredView(source, R.id.img_activity_autonym_add, "field 'imgAdd' and method 'onClick'");
    target.imgAdd = Utils.castView(view, R.id.img_activity_autonym_add, "field 'imgAdd'", ImageView.class);
    imgAddView = view;
    // The debouncing listener drops further clicks that arrive before the current one has been
    // handled, then forwards to the activity's onClick with the clicked view, which switches on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAdd = Utils.findRequiredViewAsType(source, R.id.tv_activity_autonym_add, "field 'tvAdd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_activity_autonym_submit, "field 'btnSubmit' and method 'onClick'");
    target.btnSubmit = Utils.castView(view, R.id.btn_activity_autonym_submit, "field 'btnSubmit'", Button.class);
    btnSubmitView = view;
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
    AutonymActivity target = this.target;
    // A second unbind throws; clearing target first is what makes that check work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.editName = null;
    target.rBtnMan = null;
    target.rBtnWoman = null;
    target.rBtnSecret = null;
    target.editTelnumber = null;
    target.editIdcard = null;
    target.imgAdd = null;
    target.tvAdd = null;
    target.btnSubmit = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views stop
    // referring to it.
    imgAddView.setOnClickListener(null);
    imgAddView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
  }
}
