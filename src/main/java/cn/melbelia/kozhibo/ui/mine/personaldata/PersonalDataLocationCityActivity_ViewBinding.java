/*
 * Binds five views of PersonalDataLocationCityActivity from a view tree into its fields and clears
 * them again in unbind. No click listeners are attached, so unbind only has to null the fields.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.NListView;

public class PersonalDataLocationCityActivity_ViewBinding implements Unbinder {
  private PersonalDataLocationCityActivity target;

  @UiThread
  public PersonalDataLocationCityActivity_ViewBinding(
      PersonalDataLocationCityActivity target) {
    // Searches the window's decor view, so construction throws unless each required id is in the
    // activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataLocationCityActivity_ViewBinding(PersonalDataLocationCityActivity target,
      View source) {
    this.target = target;

    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_location, "field 'tvLocation'", TextView.class);
    // rlLocation is only stored, and clicks on it are not wired here.
    target.rlLocation = Utils.findRequiredViewAsType(source, R.id.rl_activity_personaldata_location, "field 'rlLocation'", RelativeLayout.class);
    target.listviewLocation = Utils.findRequiredViewAsType(source, R.id.listview_activity_personaldata_location, "field 'listviewLocation'", NListView.class);
    target.rlPositioning = Utils.findRequiredViewAsType(source, R.id.rl_activity_personaldata_positioning, "field 'rlPositioning'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDataLocationCityActivity target = this.target;
    // target doubles as the bound flag: null means unbind has already run, and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.tvLocation = null;
    target.rlLocation = null;
    target.listviewLocation = null;
    target.rlPositioning = null;
  }
}
