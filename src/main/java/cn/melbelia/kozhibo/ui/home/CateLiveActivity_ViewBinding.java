/*
 * Binds CateLiveActivity's five annotated view fields by looking up their ids in a source view,
 * and clears them again on unbind.
 */
package cn.melbelia.kozhibo.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CateLiveActivity_ViewBinding implements Unbinder {
  private CateLiveActivity target;

  @UiThread
  public CateLiveActivity_ViewBinding(CateLiveActivity target) {
    // When no source view is given, ids are looked up under the window's decor view, which covers
    // the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CateLiveActivity_ViewBinding(CateLiveActivity target, View source) {
    this.target = target;

    // The quoted field description appears in ButterKnife's error when a required view is missing
    // or has the wrong type.
    target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", Button.class);
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.ref_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.noGuanzhuLayout = Utils.findRequiredViewAsType(source, R.id.noGuanzhuLayout, "field 'noGuanzhuLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CateLiveActivity target = this.target;
    // A second unbind fails loudly because target has already been nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.listview = null;
    target.refreshLayout = null;
    target.noGuanzhuLayout = null;
  }
}
