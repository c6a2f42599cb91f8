/*
 * Binds the sex screen's toolbar, button, two icons and two rows to a PersonalDataSexActivity and
 * forwards clicks on the button and both rows to its onClick. The three clickable views are
 * remembered in fields here so that unbind, after nulling the six activity fields, can remove
 * their listeners. The icons get no listeners. The binding must be built once the content view
 * exists and unbound at most once.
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

public class PersonalDataSexActivity_ViewBinding implements Unbinder {
  private PersonalDataSexActivity target;

  private View view2131755622;

  private View view2131755822;

  private View view2131755824;

  @UiThread
  public PersonalDataSexActivity_ViewBinding(PersonalDataSexActivity target) {
    // Looks views up under the decor view, so it works only after the activity's layout has been
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataSexActivity_ViewBinding(final PersonalDataSexActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException, with this text in the message, if the layout has no right_btn
    // view.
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
    target.imgMan = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_sex_man, "field 'imgMan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_sex_man, "field 'rlMan' and method 'onClick'");
    target.rlMan = Utils.castView(view, R.id.rl_activity_personaldata_sex_man, "field 'rlMan'", RelativeLayout.class);
    view2131755822 = view;
    // The debounced listener lets one click through and ignores repeats until it re-enables
    // itself, so a fast double tap on a row calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgWoman = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_sex_woman, "field 'imgWoman'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_sex_woman, "field 'rlWoman' and method 'onClick'");
    target.rlWoman = Utils.castView(view, R.id.rl_activity_personaldata_sex_woman, "field 'rlWoman'", RelativeLayout.class);
    view2131755824 = view;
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
    PersonalDataSexActivity target = this.target;
    // Guards against a second unbind, which would otherwise call setOnClickListener on views
    // already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.imgMan = null;
    target.rlMan = null;
    target.imgWoman = null;
    target.rlWoman = null;

    view2131755622.setOnClickListener(null);
    view2131755622 = null;
    view2131755822.setOnClickListener(null);
    view2131755822 = null;
    view2131755824.setOnClickListener(null);
    view2131755824 = null;
  }
}
