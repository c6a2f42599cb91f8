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

/**
 * Connects PersonalDataIdentityActivity's annotated fields to views in its layout and routes
 * clicks on the done button and the clear icon to the activity's onClick. The one-argument
 * constructor searches the window's decor view, and each lookup fails when a required id is
 * missing or has the wrong type. The two clickable views are kept in fields so unbind can remove
 * their listeners. unbind nulls the target first, so a second call throws IllegalStateException;
 * it then clears every bound field and both listeners.
 */
public class PersonalDataIdentityActivity_ViewBinding implements Unbinder {
  private PersonalDataIdentityActivity target;

  private View view2131755622;

  private View view2131755784;

  @UiThread
  public PersonalDataIdentityActivity_ViewBinding(PersonalDataIdentityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataIdentityActivity_ViewBinding(final PersonalDataIdentityActivity target,
      View source) {
    this.target = target;

    View view;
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
    target.editIdentity = Utils.findRequiredViewAsType(source, R.id.edit_activity_personaldata_identity, "field 'editIdentity'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_activity_personaldata_identity_del, "field 'imgEditDel' and method 'onClick'");
    target.imgEditDel = Utils.castView(view, R.id.img_activity_personaldata_identity_del, "field 'imgEditDel'", ImageView.class);
    view2131755784 = view;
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
    PersonalDataIdentityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.editIdentity = null;
    target.imgEditDel = null;

    view2131755622.setOnClickListener(null);
    view2131755622 = null;
    view2131755784.setOnClickListener(null);
    view2131755784 = null;
  }
}
