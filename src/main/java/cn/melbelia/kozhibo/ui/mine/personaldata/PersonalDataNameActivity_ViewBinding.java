/*
 * Binds the name screen's views to the fields of a PersonalDataNameActivity and routes clicks on
 * the right button and the delete icon to its onClick. The constructor looks up every view under
 * one root and assigns it, keeping the two clickable views in this object's own fields. unbind
 * later clears the activity's fields and detaches those two listeners. The binding must be created
 * once the layout is in place and unbound at most once.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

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

public class PersonalDataNameActivity_ViewBinding implements Unbinder {
  private PersonalDataNameActivity target;

  private View view2131755622;

  private View view2131755813;

  @UiThread
  public PersonalDataNameActivity_ViewBinding(PersonalDataNameActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataNameActivity_ViewBinding(final PersonalDataNameActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, quoting this field-and-method text, if the layout has no view
    // with this id.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    view2131755622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_activity_personaldata_name, "field 'editName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_activity_personaldata_name_del, "field 'imgEditDel' and method 'onClick'");
    target.imgEditDel = Utils.castView(view, R.id.img_activity_personaldata_name_del, "field 'imgEditDel'", ImageView.class);
    view2131755813 = view;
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
    PersonalDataNameActivity target = this.target;
    // A second call finds target null and throws here instead of clearing everything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.editName = null;
    target.imgEditDel = null;

    view2131755622.setOnClickListener(null);
    view2131755622 = null;
    view2131755813.setOnClickListener(null);
    view2131755813 = null;
  }
}
