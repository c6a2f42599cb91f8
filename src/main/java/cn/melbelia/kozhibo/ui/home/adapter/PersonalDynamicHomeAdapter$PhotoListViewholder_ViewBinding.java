/*
 * Connects a PhotoListViewholder to the views of one inflated row and later disconnects it. The
 * constructor looks up 17 views in the given source view by id, casts each to its widget class and
 * stores it in the holder's matching field. unbind clears those same fields and the stored target.
 * The required order is construct, use the holder, then unbind at most once, because a second
 * unbind throws.
 */
package cn.melbelia.kozhibo.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class PersonalDynamicHomeAdapter$PhotoListViewholder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private PersonalDynamicHomeAdapter.PhotoListViewholder target;

  @UiThread
  public PersonalDynamicHomeAdapter$PhotoListViewholder_ViewBinding(
      PersonalDynamicHomeAdapter.PhotoListViewholder target, View source) {
    // Stored before the lookups so unbind can reach the holder; if any lookup below fails, the
    // constructor ends with an exception.
    this.target = target;

    // Each lookup needs the id to exist in source and the view to be of the named class, otherwise
    // it fails with an exception whose message carries the quoted field text, so a layout missing
    // one of these ids fails when the row is bound rather than on first use.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_text, "field 'tvContent'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_date, "field 'tvDate'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_comment, "field 'tvComment'", TextView.class);
    target.rlComments = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_comments, "field 'rlComments'", RelativeLayout.class);
    target.imgSupport = Utils.findRequiredViewAsType(source, R.id.img_item_mydynamic_img_like, "field 'imgSupport'", ImageView.class);
    target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_support, "field 'tvSupport'", TextView.class);
    target.rlSupport = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_like, "field 'rlSupport'", RelativeLayout.class);
    target.recyclerViewPhoto = Utils.findRequiredViewAsType(source, R.id.recyclerview_item_mydynamic_photolist, "field 'recyclerViewPhoto'", RecyclerView.class);
    target.rlTranspondBottom = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_bottom, "field 'rlTranspondBottom'", RelativeLayout.class);
    target.tvTranspondCount = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_count, "field 'tvTranspondCount'", TextView.class);
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_item_personalhomedynamic_date, "field 'llDate'", LinearLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_item_personalhomedynamic_day, "field 'tvDay'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_item_personalhomedynamic_month, "field 'tvMonth'", TextView.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    target.rlVideoCover = Utils.findRequiredViewAsType(source, R.id.rl_video_cover, "field 'rlVideoCover'", RelativeLayout.class);
    target.llItemMydynamic = Utils.findRequiredViewAsType(source, R.id.ll_item_mydynamic, "field 'llItemMydynamic'", LinearLayout.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDynamicHomeAdapter.PhotoListViewholder target = this.target;
    // The first call left target null, so each binding can be released only once and a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself no longer refers to the holder afterward.
    this.target = null;

    // Every field goes back to null, which drops the holder's references to the row's views; code
    // that reads these fields after unbind gets null.
    target.tvContent = null;
    target.tvDate = null;
    target.tvComment = null;
    target.rlComments = null;
    target.imgSupport = null;
    target.tvSupport = null;
    target.rlSupport = null;
    target.recyclerViewPhoto = null;
    target.rlTranspondBottom = null;
    target.tvTranspondCount = null;
    target.llDate = null;
    target.tvDay = null;
    target.tvMonth = null;
    target.ivVideoCover = null;
    target.rlVideoCover = null;
    target.llItemMydynamic = null;
    target.llItem = null;
  }
}
