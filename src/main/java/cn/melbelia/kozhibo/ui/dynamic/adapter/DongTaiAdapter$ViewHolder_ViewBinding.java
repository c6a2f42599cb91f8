/*
 * Binds each view field of DongTaiAdapter.ViewHolder to its view inside one item layout, and
 * clears those fields again when asked. The constructor searches the source view's subtree for
 * each id with Utils.findRequiredViewAsType, which fails with the quoted field name when a view is
 * missing or has the wrong type. unbind then drops the holder reference and nulls every field it
 * set. The calls must follow this order: construct once, then unbind at most once, because a
 * second unbind throws IllegalStateException.
 */
package cn.melbelia.kozhibo.ui.dynamic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.CircleImageView;
import com.library.widget.NGridView;

public class DongTaiAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound; it is non-null from construction until unbind, and null afterwards
   * marks the bindings as cleared.
   */
  private DongTaiAdapter.ViewHolder target;

  /**
   * Runs on the UI thread. source is the root of one inflated item, and every lookup below
   * searches only inside it. A single missing id aborts the whole binding, so every id listed here
   * must be present in the layout.
   */
  @UiThread
  public DongTaiAdapter$ViewHolder_ViewBinding(DongTaiAdapter.ViewHolder target, View source) {
    // Stored before the lookups, so unbind can later reach the same holder.
    this.target = target;

    // The quoted "field '…'" text appears only in the error raised by a failed lookup. The class
    // argument both checks and sets the type of the value assigned, for example CircleImageView
    // for the head image.
    target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", CircleImageView.class);
    target.tv_nick_name = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tv_nick_name'", TextView.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.tv_concern = Utils.findRequiredViewAsType(source, R.id.tv_concern, "field 'tv_concern'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    // The same NGridView type is bound twice, here and as origin_gridview, once for each image
    // grid in the item.
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", NGridView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
    target.ll_message = Utils.findRequiredViewAsType(source, R.id.ll_message, "field 'll_message'", LinearLayout.class);
    target.ll_like = Utils.findRequiredViewAsType(source, R.id.ll_like, "field 'll_like'", LinearLayout.class);
    target.tv_dian_zan = Utils.findRequiredViewAsType(source, R.id.tv_dian_zan, "field 'tv_dian_zan'", TextView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.tv_message = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tv_message'", TextView.class);
    target.tv_support = Utils.findRequiredViewAsType(source, R.id.tv_support, "field 'tv_support'", TextView.class);
    target.ll_trasmsit = Utils.findRequiredViewAsType(source, R.id.ll_trasmsit, "field 'll_trasmsit'", LinearLayout.class);
    target.ll_dynamic_delete = Utils.findRequiredViewAsType(source, R.id.ll_dynamic_delete, "field 'll_dynamic_delete'", LinearLayout.class);
    target.tv_recent_nick = Utils.findRequiredViewAsType(source, R.id.tv_recent_nick, "field 'tv_recent_nick'", TextView.class);
    target.tv_recent_content = Utils.findRequiredViewAsType(source, R.id.tv_recent_content, "field 'tv_recent_content'", TextView.class);
    target.ll_tramsmit_delete = Utils.findRequiredViewAsType(source, R.id.ll_tramsmit_delete, "field 'll_tramsmit_delete'", LinearLayout.class);
    target.ll_tramsmit = Utils.findRequiredViewAsType(source, R.id.ll_tramsmit, "field 'll_tramsmit'", LinearLayout.class);
    target.ll_share_other = Utils.findRequiredViewAsType(source, R.id.ll_share_other, "field 'll_share_other'", LinearLayout.class);
    target.origin_name = Utils.findRequiredViewAsType(source, R.id.origin_name, "field 'origin_name'", TextView.class);
    target.origin_content = Utils.findRequiredViewAsType(source, R.id.origin_content, "field 'origin_content'", TextView.class);
    target.origin_gridview = Utils.findRequiredViewAsType(source, R.id.origin_gridview, "field 'origin_gridview'", NGridView.class);
    // Here the field names differ from the id names (rlHead against rl_head). The quoted text
    // follows the field name, so an error points at the holder field.
    target.rlHead = Utils.findRequiredViewAsType(source, R.id.rl_head, "field 'rlHead'", RelativeLayout.class);
    target.llRecentlyDynamic = Utils.findRequiredViewAsType(source, R.id.ll_recentlyDynamic, "field 'llRecentlyDynamic'", LinearLayout.class);
    target.llItem = Utils.findRequiredViewAsType(source, R.id.ll_item, "field 'llItem'", LinearLayout.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    target.rlVideoCover = Utils.findRequiredViewAsType(source, R.id.rl_video_cover, "field 'rlVideoCover'", RelativeLayout.class);
    target.ivOriginVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_origin_video_cover, "field 'ivOriginVideoCover'", ImageView.class);
    target.rlOriginVideoCover = Utils.findRequiredViewAsType(source, R.id.rl_origin_video_cover, "field 'rlOriginVideoCover'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DongTaiAdapter.ViewHolder target = this.target;
    // Guards against a second call; without it the method would silently null fields on a holder
    // that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the guard above.
    this.target = null;

    // Nulling each field removes the holder's references to this item's views. Any use of a field
    // after unbind then finds null.
    target.iv_head = null;
    target.tv_nick_name = null;
    target.tv_location = null;
    target.tv_concern = null;
    target.tv_content = null;
    target.gridview = null;
    target.tv_time = null;
    target.ll_share = null;
    target.ll_message = null;
    target.ll_like = null;
    target.tv_dian_zan = null;
    target.iv_like = null;
    target.tv_share = null;
    target.tv_message = null;
    target.tv_support = null;
    target.ll_trasmsit = null;
    target.ll_dynamic_delete = null;
    target.tv_recent_nick = null;
    target.tv_recent_content = null;
    target.ll_tramsmit_delete = null;
    target.ll_tramsmit = null;
    target.ll_share_other = null;
    target.origin_name = null;
    target.origin_content = null;
    target.origin_gridview = null;
    target.rlHead = null;
    target.llRecentlyDynamic = null;
    target.llItem = null;
    target.ivVideoCover = null;
    target.rlVideoCover = null;
    target.ivOriginVideoCover = null;
    target.rlOriginVideoCover = null;
  }
}
