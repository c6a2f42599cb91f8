/*
 * Binds AfterOrderListActivity's views to its fields by id and routes taps on the right button to
 * onViewClicked; unbind clears all of them. Required lookups throw if an id is missing from the
 * layout, so a layout change that drops one fails at bind time.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class AfterOrderListActivity_ViewBinding implements Unbinder {
  private AfterOrderListActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View view2131755622;

  @UiThread
  public AfterOrderListActivity_ViewBinding(AfterOrderListActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AfterOrderListActivity_ViewBinding(final AfterOrderListActivity target, View source) {
    this.target = target;

    View view;
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    // One lookup serves as both the mRightBtn field and the click target.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'mRightBtn' and method 'onViewClicked'");
    target.mRightBtn = Utils.castView(view, R.id.right_btn, "field 'mRightBtn'", ImageView.class);
    view2131755622 = view;
    // The debouncing listener ignores a second click that comes before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.mTitleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'mTitleToolbar'", Toolbar.class);
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
    target.mRefLayout = Utils.findRequiredViewAsType(source, R.id.ref_layout, "field 'mRefLayout'", SmartRefreshLayout.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tipLayout, "field 'tipLayout'", TipLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AfterOrderListActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mRightBtn = null;
    target.mTitleToolbar = null;
    target.mListview = null;
    target.mRefLayout = null;
    target.tipLayout = null;

    // Removing the listener stops the view from holding on to the activity.
    view2131755622.setOnClickListener(null);
    view2131755622 = null;
  }
}
