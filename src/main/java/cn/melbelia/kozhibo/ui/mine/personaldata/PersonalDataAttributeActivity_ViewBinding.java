/*
 * Connects a PersonalDataAttributeActivity to the views of its window. The constructor finds each
 * view by resource id, casts it to the field's type, stores it in the activity's field, and hooks
 * four of the views to the activity's onClick. It also keeps its own reference to each clickable
 * view, so unbind can detach the listeners after the activity's fields are cleared. unbind works
 * once per binding: it nulls the target first, so a second call throws IllegalStateException.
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

public class PersonalDataAttributeActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value here is how unbind tells that the
   * bindings were already cleared.
   */
  private PersonalDataAttributeActivity target;

  /**
   * These saved clickable views are kept only so unbind can remove their listeners.
   */
  private View rightBtnView;
  private View rlPView;
  private View rlTView;
  private View rlHView;

  @UiThread
  public PersonalDataAttributeActivity_ViewBinding(PersonalDataAttributeActivity target) {
    // Searches the whole window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataAttributeActivity_ViewBinding(final PersonalDataAttributeActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and uses this text to name the field and method
    // in the message.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    rightBtnView = view;
    // Each listener forwards the clicked view to the one onClick, which must tell the views apart
    // by id; the debouncing base class drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Found and cast in one step; this view gets no listener, so unbind only nulls its field.
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.imgP = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_emotional_p, "field 'imgP'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_emotional_p, "field 'rlP' and method 'onClick'");
    target.rlP = Utils.castView(view, R.id.rl_activity_personaldata_emotional_p, "field 'rlP'", RelativeLayout.class);
    rlPView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgT = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_emotional_t, "field 'imgT'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_emotional_t, "field 'rlT' and method 'onClick'");
    target.rlT = Utils.castView(view, R.id.rl_activity_personaldata_emotional_t, "field 'rlT'", RelativeLayout.class);
    rlTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgH = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_emotional_h, "field 'imgH'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_emotional_h, "field 'rlH' and method 'onClick'");
    target.rlH = Utils.castView(view, R.id.rl_activity_personaldata_emotional_h, "field 'rlH'", RelativeLayout.class);
    rlHView = view;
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
    PersonalDataAttributeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.imgP = null;
    target.rlP = null;
    target.imgT = null;
    target.rlT = null;
    target.imgH = null;
    target.rlH = null;

    // Listeners are removed through the saved views rather than the activity's fields, which were
    // nulled just above.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    rlPView.setOnClickListener(null);
    rlPView = null;
    rlTView.setOnClickListener(null);
    rlTView = null;
    rlHView.setOnClickListener(null);
    rlHView = null;
  }
}
