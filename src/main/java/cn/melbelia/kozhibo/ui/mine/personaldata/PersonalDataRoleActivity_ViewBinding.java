/*
 * Binds the role screen's toolbar, button, three icons and three rows to a
 * PersonalDataRoleActivity, and routes clicks on the button and on each row to its onClick. The
 * icons are bound as plain fields without listeners, so only the rows and the button have click
 * handlers attached. The four clickable views are kept in this object's fields. unbind nulls the
 * eight activity fields and then detaches those four listeners; a second unbind throws.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class PersonalDataRoleActivity_ViewBinding implements Unbinder {
  private PersonalDataRoleActivity target;

  private View view2131755622;

  private View view2131755816;

  private View view2131755818;

  private View view2131755820;

  @UiThread
  public PersonalDataRoleActivity_ViewBinding(PersonalDataRoleActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must be set
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataRoleActivity_ViewBinding(final PersonalDataRoleActivity target, View source) {
    this.target = target;

    // One local variable is reused for each clickable view: it is found, cast, stored in its own
    // field and given a listener before the next lookup overwrites it.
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
    // No listener is attached to the icon; the row below drives the selection.
    target.img0 = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_role_0, "field 'img0'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_role_0, "field 'rl0' and method 'onClick'");
    target.rl0 = Utils.castView(view, R.id.rl_activity_personaldata_role_0, "field 'rl0'", RelativeLayout.class);
    view2131755816 = view;
    // Each row gets its own listener object, but all of them call the same onClick, which tells
    // the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img05 = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_role_05, "field 'img05'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_role_05, "field 'rl05' and method 'onClick'");
    target.rl05 = Utils.castView(view, R.id.rl_activity_personaldata_role_05, "field 'rl05'", RelativeLayout.class);
    view2131755818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_role_1, "field 'img1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_role_1, "field 'rl1' and method 'onClick'");
    target.rl1 = Utils.castView(view, R.id.rl_activity_personaldata_role_1, "field 'rl1'", RelativeLayout.class);
    view2131755820 = view;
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
    PersonalDataRoleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields so that any later unbind sees null and throws.
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.img0 = null;
    target.rl0 = null;
    target.img05 = null;
    target.rl05 = null;
    target.img1 = null;
    target.rl1 = null;

    view2131755622.setOnClickListener(null);
    view2131755622 = null;
    view2131755816.setOnClickListener(null);
    view2131755816 = null;
    view2131755818.setOnClickListener(null);
    view2131755818 = null;
    view2131755820.setOnClickListener(null);
    view2131755820 = null;
  }
}
