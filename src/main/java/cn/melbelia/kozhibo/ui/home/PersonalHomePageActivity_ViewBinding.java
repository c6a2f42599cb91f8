/*
 * Binds the personal home page activity's views by id into its fields, wires three "more" text
 * views to the activity's onViewClicked, and reverses all of this in unbind. The one-argument
 * constructor binds against the window's decor view, so it must run after the activity's content
 * view is set. Each clicked view is also kept in a field so unbind can detach its listener. unbind
 * clears the target first and throws if it is called a second time.
 */
package cn.melbelia.kozhibo.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.widget.PersonalHomeHeaderView;

import com.library.widget.NListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonalHomePageActivity_ViewBinding implements Unbinder {
  private PersonalHomePageActivity target;

  /**
   * Holds the tv_dynamic_more view so unbind can remove its click listener.
   */
  private View view2131755852;

  /**
   * Holds the tv_shop_more view so unbind can remove its click listener.
   */
  private View view2131755848;

  /**
   * Holds the tv_video_more view so unbind can remove its click listener.
   */
  private View view2131755850;

  @UiThread
  public PersonalHomePageActivity_ViewBinding(PersonalHomePageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalHomePageActivity_ViewBinding(final PersonalHomePageActivity target, View source) {
    this.target = target;

    View view;
    // Fails at once if the id is missing from the layout or has another view type; the quoted
    // string names the field in that error.
    target.imgFragmentMineMainEdit = Utils.findRequiredViewAsType(source, R.id.img_fragment_mine_main_edit, "field 'imgFragmentMineMainEdit'", ImageView.class);
    target.imgFragmentMineMainBack = Utils.findRequiredViewAsType(source, R.id.img_fragment_mine_main_back, "field 'imgFragmentMineMainBack'", ImageView.class);
    target.tvFragmentMineMainTitle = Utils.findRequiredViewAsType(source, R.id.tv_fragment_mine_main_title, "field 'tvFragmentMineMainTitle'", TextView.class);
    target.rlFragmentMineMainNav = Utils.findRequiredViewAsType(source, R.id.rl_fragment_mine_main_nav, "field 'rlFragmentMineMainNav'", RelativeLayout.class);
    // Looked up as a plain View and cast separately, because the same view also receives a click
    // listener below.
    view = Utils.findRequiredView(source, R.id.tv_shop_more, "field 'tvShopMore' and method 'onViewClicked'");
    target.tvShopMore = Utils.castView(view, R.id.tv_shop_more, "field 'tvShopMore'", TextView.class);
    view2131755848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three "more" views call the same method, so the activity tells them apart by the
        // view passed in.
        target.onViewClicked(p0);
      }
    });
    target.ryShop = Utils.findRequiredViewAsType(source, R.id.ry_shop, "field 'ryShop'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_video_more, "field 'tvVideoMore' and method 'onViewClicked'");
    target.tvVideoMore = Utils.castView(view, R.id.tv_video_more, "field 'tvVideoMore'", TextView.class);
    view2131755850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dynamic_more, "field 'tvDynamicMore' and method 'onViewClicked'");
    target.tvDynamicMore = Utils.castView(view, R.id.tv_dynamic_more, "field 'tvDynamicMore'", TextView.class);
    view2131755852 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.listDynamic = Utils.findRequiredViewAsType(source, R.id.list_dynamic, "field 'listDynamic'", NListView.class);
    target.btnFollow = Utils.findRequiredViewAsType(source, R.id.btn_follow, "field 'btnFollow'", Button.class);
    target.btnChat = Utils.findRequiredViewAsType(source, R.id.btn_chat, "field 'btnChat'", Button.class);
    target.idBottomLy = Utils.findRequiredViewAsType(source, R.id.id_bottom_ly, "field 'idBottomLy'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.headerView = Utils.findRequiredViewAsType(source, R.id.headerView, "field 'headerView'", PersonalHomeHeaderView.class);
    target.ryVideo = Utils.findRequiredViewAsType(source, R.id.ry_video, "field 'ryVideo'", RecyclerView.class);
    target.llShop = Utils.findRequiredViewAsType(source, R.id.ll_shop, "field 'llShop'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalHomePageActivity target = this.target;
    // The null target marks bindings that were already cleared, so a second call fails here
    // instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgFragmentMineMainEdit = null;
    target.imgFragmentMineMainBack = null;
    target.tvFragmentMineMainTitle = null;
    target.rlFragmentMineMainNav = null;
    target.tvShopMore = null;
    target.ryShop = null;
    target.tvVideoMore = null;
    target.tvDynamicMore = null;
    target.listDynamic = null;
    target.btnFollow = null;
    target.btnChat = null;
    target.idBottomLy = null;
    target.refreshLayout = null;
    target.headerView = null;
    target.ryVideo = null;
    target.llShop = null;

    // Removing the listeners breaks the link from the views back to the activity through the
    // anonymous classes.
    view2131755848.setOnClickListener(null);
    view2131755848 = null;
    view2131755850.setOnClickListener(null);
    view2131755850 = null;
    view2131755852.setOnClickListener(null);
    view2131755852 = null;
  }
}
