/*
 * Binds AllIndentActivity's toolbar, tab layout, view pager and right button to views found by id,
 * and routes right-button clicks to the activity's onViewClicked through a debouncing listener.
 * The constructor must run after the activity's layout is set, because each lookup is required and
 * fails if the id is missing. unbind clears the same fields and the listener, and it may be called
 * only once.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.flyco.tablayout.SlidingTabLayout;

public class AllIndentActivity_ViewBinding implements Unbinder {
  private AllIndentActivity target;

  private View rightBtnView;

  @UiThread
  public AllIndentActivity_ViewBinding(AllIndentActivity target) {
    // With no explicit source view, views are searched from the window's decor view, so the whole
    // activity layout is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllIndentActivity_ViewBinding(final AllIndentActivity target, View source) {
    this.target = target;

    View view;
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.mSl = Utils.findRequiredViewAsType(source, R.id.sl, "field 'mSl'", SlidingTabLayout.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onViewClicked'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AllIndentActivity target = this.target;
    // A second unbind throws instead of clearing again, because target is set to null on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.mSl = null;
    target.mVp = null;
    target.rightBtn = null;

    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
