/*
 * Connects the sex-type activity's fields and click handling to views found in a layout, and
 * undoes that wiring on unbind. The constructor looks up each id under the source view, casts it
 * to the field's type and stores it on the target. The three rows and the right button also get a
 * DebouncingOnClickListener that forwards the clicked view to target.onClick. Those four views are
 * kept in private fields so unbind can detach their listeners after nulling every target field.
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

public class PersonalDataSexTypeActivity_ViewBinding implements Unbinder {
  private PersonalDataSexTypeActivity target;

  private View rlNormalView;
  private View rlGayView;
  private View rlLesbianView;
  private View rightBtnView;

  @UiThread
  public PersonalDataSexTypeActivity_ViewBinding(PersonalDataSexTypeActivity target) {
    // Uses the activity window's decor view as the lookup root, so the layout must already be set
    // on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataSexTypeActivity_ViewBinding(final PersonalDataSexTypeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type; the string names the
    // field in that error.
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.imgNormal = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_sextype_normal, "field 'imgNormal'", ImageView.class);
    // Clickable views are fetched untyped first so one reference can be cast for the field and
    // also kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_sextype_normal, "field 'rlNormal' and method 'onClick'");
    target.rlNormal = Utils.castView(view, R.id.rl_activity_personaldata_sextype_normal, "field 'rlNormal'", RelativeLayout.class);
    rlNormalView = view;
    // The listener forwards the raw view, and onClick tells the rows apart by view.getId().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgGay = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_sextype_gay, "field 'imgGay'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_sextype_gay, "field 'rlGay' and method 'onClick'");
    target.rlGay = Utils.castView(view, R.id.rl_activity_personaldata_sextype_gay, "field 'rlGay'", RelativeLayout.class);
    rlGayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgLesbian = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_sextype_lesbian, "field 'imgLesbian'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_sextype_lesbian, "field 'rlLesbian' and method 'onClick'");
    target.rlLesbian = Utils.castView(view, R.id.rl_activity_personaldata_sextype_lesbian, "field 'rlLesbian'", RelativeLayout.class);
    rlLesbianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    rightBtnView = view;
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
    PersonalDataSexTypeActivity target = this.target;
    // A second unbind throws rather than passing silently, because target is set to null on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.imgNormal = null;
    target.rlNormal = null;
    target.imgGay = null;
    target.rlGay = null;
    target.imgLesbian = null;
    target.rlLesbian = null;
    target.rightBtn = null;

    // Listeners are cleared through the stored views, since the target fields were just set to
    // null.
    rlNormalView.setOnClickListener(null);
    rlNormalView = null;
    rlGayView.setOnClickListener(null);
    rlGayView = null;
    rlLesbianView.setOnClickListener(null);
    rlLesbianView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
