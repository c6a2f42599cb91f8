/*
 * Binds the profession screen's views to a PersonalDataProfessionActivity and sends clicks on the
 * right button and the clear icon to its single onClick, which switches on the view id. The
 * constructor looks views up under one root. It also holds the two clickable views here, so that
 * unbind can remove their listeners after nulling the activity's fields.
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

public class PersonalDataProfessionActivity_ViewBinding implements Unbinder {
  private PersonalDataProfessionActivity target;

  private View view2131755622;

  private View view2131755815;

  @UiThread
  public PersonalDataProfessionActivity_ViewBinding(PersonalDataProfessionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataProfessionActivity_ViewBinding(final PersonalDataProfessionActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    view2131755622 = view;
    // The debouncing listener ignores a repeat click that arrives before it re-enables itself, so
    // a quick double tap on the button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    // Finds the view and checks its type in one step; a view with this id that is not an EditText
    // causes an IllegalStateException.
    target.editProfession = Utils.findRequiredViewAsType(source, R.id.edit_activity_personaldata_profession, "field 'editProfession'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_activity_personaldata_profession_del, "field 'imgEditDel' and method 'onClick'");
    target.imgEditDel = Utils.castView(view, R.id.img_activity_personaldata_profession_del, "field 'imgEditDel'", ImageView.class);
    view2131755815 = view;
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
    PersonalDataProfessionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.editProfession = null;
    target.imgEditDel = null;

    // The listeners must be cleared because each one still holds the activity and calls its
    // onClick, even after the field references above are dropped.
    view2131755622.setOnClickListener(null);
    view2131755622 = null;
    view2131755815.setOnClickListener(null);
    view2131755815 = null;
  }
}
