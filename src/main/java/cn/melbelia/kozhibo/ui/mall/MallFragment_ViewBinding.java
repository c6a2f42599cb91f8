/*
 * Connects MallFragment's view fields to the views in its layout and sends clicks on the search
 * bar, the cart icon and the category area to its onViewClicked. The constructor does all the
 * binding, and unbind later nulls the fields and removes the click listeners. The fragment's null
 * checks in its network callbacks depend on that nulling.
 */
package cn.melbelia.kozhibo.ui.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.widget.MyBannerLayout;
import cn.melbelia.kozhibo.widget.MySmartRefreshLayout;

import com.library.widget.ProgressActivity;
import com.library.widget.SelectableRoundedImageView;
import com.library.widget.TipLayout;

public class MallFragment_ViewBinding implements Unbinder {
  private MallFragment target;

  /**
   * These three views are kept here so unbind can remove their click listeners after the target's
   * fields have already been set to null.
   */
  private View hotLlSearchView;
  private View hotIvRightView;
  private View mallRlCategoryView;

  @UiThread
  public MallFragment_ViewBinding(final MallFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id. The description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.hot_ll_search, "field 'hotLlSearch' and method 'onViewClicked'");
    target.hotLlSearch = Utils.castView(view, R.id.hot_ll_search, "field 'hotLlSearch'", LinearLayout.class);
    hotLlSearchView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // been handled, so one quick double tap opens only one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hot_iv_right, "field 'hotIvRight' and method 'onViewClicked'");
    target.hotIvRight = Utils.castView(view, R.id.hot_iv_right, "field 'hotIvRight'", ImageView.class);
    hotIvRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.mall_rl_category, "field 'mallRlCategory' and method 'onViewClicked'");
    target.mallRlCategory = Utils.castView(view, R.id.mall_rl_category, "field 'mallRlCategory'", RelativeLayout.class);
    mallRlCategoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast to their declared type in a single step.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.common_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.commonProgress = Utils.findRequiredViewAsType(source, R.id.common_progress, "field 'commonProgress'", ProgressActivity.class);
    target.homeScrollview = Utils.findRequiredViewAsType(source, R.id.home_scrollview, "field 'homeScrollview'", ScrollView.class);
    target.commonRefresh = Utils.findRequiredViewAsType(source, R.id.common_refresh, "field 'commonRefresh'", MySmartRefreshLayout.class);
    target.ivClassfy = Utils.findRequiredViewAsType(source, R.id.iv_classfy, "field 'ivClassfy'", SelectableRoundedImageView.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tipLayout, "field 'tipLayout'", TipLayout.class);
    target.bannerLayout = Utils.findRequiredViewAsType(source, R.id.banner_layout, "field 'bannerLayout'", MyBannerLayout.class);
    target.tvCartNum = Utils.findRequiredViewAsType(source, R.id.tv_cart_num, "field 'tvCartNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes a second unbind call fail with IllegalStateException instead of
    // running again.
    MallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hotLlSearch = null;
    target.hotIvRight = null;
    target.mallRlCategory = null;
    target.mRecyclerView = null;
    target.commonProgress = null;
    target.homeScrollview = null;
    target.commonRefresh = null;
    target.ivClassfy = null;
    target.tipLayout = null;
    target.bannerLayout = null;
    target.tvCartNum = null;

    // The listeners are removed through the saved views because the target's fields are already
    // null at this point.
    hotLlSearchView.setOnClickListener(null);
    hotLlSearchView = null;
    hotIvRightView.setOnClickListener(null);
    hotIvRightView = null;
    mallRlCategoryView.setOnClickListener(null);
    mallRlCategoryView = null;
  }
}
