/*
 * Binds the views of PersonalDataLocationActivity from a view tree into its fields, and sends
 * clicks on the two RelativeLayout rows to the activity's onClick. The constructor does the
 * lookups and unbind undoes them, and unbind may run only once for each binding.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.NListView;

public class PersonalDataLocationActivity_ViewBinding implements Unbinder {
  /**
   * Held so that unbind can clear the activity's fields. It becomes null once unbind has run,
   * which is how a second call is detected.
   */
  private PersonalDataLocationActivity target;

  /**
   * This field and the next keep the location and positioning rows so that unbind can remove their
   * click listeners.
   */
  private View view2131755787;

  private View view2131755785;

  @UiThread
  public PersonalDataLocationActivity_ViewBinding(PersonalDataLocationActivity target) {
    // Uses the window's decor view as the search root, so every id must be present in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataLocationActivity_ViewBinding(final PersonalDataLocationActivity target,
      View source) {
    this.target = target;

    View view;
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_location, "field 'tvLocation'", TextView.class);
    // findRequiredView throws if the id is absent, and the description string names the field and
    // the method in that error.
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_location, "field 'rlLocation' and method 'onClick'");
    target.rlLocation = Utils.castView(view, R.id.rl_activity_personaldata_location, "field 'rlLocation'", RelativeLayout.class);
    view2131755787 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before it hands the view to
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listviewLocation = Utils.findRequiredViewAsType(source, R.id.listview_activity_personaldata_location, "field 'listviewLocation'", NListView.class);
    target.tvPositioning = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_positioning, "field 'tvPositioning'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_positioning, "field 'rlPositioning' and method 'onClick'");
    target.rlPositioning = Utils.castView(view, R.id.rl_activity_personaldata_positioning, "field 'rlPositioning'", RelativeLayout.class);
    view2131755785 = view;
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
    PersonalDataLocationActivity target = this.target;
    // Fails fast on a second unbind, since the listener views below are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.tvLocation = null;
    target.rlLocation = null;
    target.listviewLocation = null;
    target.tvPositioning = null;
    target.rlPositioning = null;

    // Detaching the listeners drops the anonymous classes' reference to the activity.
    view2131755787.setOnClickListener(null);
    view2131755787 = null;
    view2131755785.setOnClickListener(null);
    view2131755785 = null;
  }
}
