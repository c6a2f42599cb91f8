/*
 * Connects a TranspondViewholder to the views of one inflated repost row and later disconnects it.
 * The constructor finds 26 views in source by id, casts each to the declared widget class and
 * assigns it to the holder's same-named field. unbind nulls those fields and the stored target,
 * and it may run only once per instance. Most ids here are repost-specific variants of the ids the
 * plain-row binding uses. rl_item_mydynamic_comments is the exact id both bindings look up, so
 * both row layouts must contain it.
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

public class PersonalDynamicHomeAdapter$TranspondViewholder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; it is null after unbind, and that null is what rejects a second unbind.
   */
  private PersonalDynamicHomeAdapter.TranspondViewholder target;

  @UiThread
  public PersonalDynamicHomeAdapter$TranspondViewholder_ViewBinding(
      PersonalDynamicHomeAdapter.TranspondViewholder target, View source) {
    // Set first so that unbind has the holder, even though only the lookups below give its fields
    // values.
    this.target = target;

    // Every lookup must find its id in source with the stated widget class, otherwise it throws an
    // exception carrying the quoted field text, so a repost layout missing any of these 26 ids
    // fails here, the first time such a row is bound.
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_text, "field 'tvText'", TextView.class);
    target.lldelete = Utils.findRequiredViewAsType(source, R.id.ll_item_mydynamic_transpond_dynamicdelete, "field 'lldelete'", LinearLayout.class);
    target.tvRecentlyName = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_recently_name, "field 'tvRecentlyName'", TextView.class);
    target.tvRecentlyText = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_recently_text, "field 'tvRecentlyText'", TextView.class);
    target.llTrasmsit = Utils.findRequiredViewAsType(source, R.id.ll_trasmsit, "field 'llTrasmsit'", LinearLayout.class);
    target.llTranspond = Utils.findRequiredViewAsType(source, R.id.ll_item_mydynamic_transpond, "field 'llTranspond'", LinearLayout.class);
    target.tvTranspondDel = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_transpond_del, "field 'tvTranspondDel'", TextView.class);
    target.llOrgindelete = Utils.findRequiredViewAsType(source, R.id.ll_item_mydynamic_transpond_origindelete, "field 'llOrgindelete'", LinearLayout.class);
    target.tvOrigintname = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_origintname, "field 'tvOrigintname'", TextView.class);
    target.tvOrigintext = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_origintext, "field 'tvOrigintext'", TextView.class);
    target.recyclerviewPhoto = Utils.findRequiredViewAsType(source, R.id.recyclerview_item_mydynamic_transpond_photo, "field 'recyclerviewPhoto'", RecyclerView.class);
    target.rlTranspond = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_transpond, "field 'rlTranspond'", RelativeLayout.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_date, "field 'tvDate'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_comment, "field 'tvComment'", TextView.class);
    // Unlike its neighbours this id has no transpond part; it is the same id the plain-row binding
    // uses for its own rlComments field.
    target.rlComments = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_comments, "field 'rlComments'", RelativeLayout.class);
    target.imgSupport = Utils.findRequiredViewAsType(source, R.id.img_item_mydynamic_transpond_img_like, "field 'imgSupport'", ImageView.class);
    target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_support, "field 'tvSupport'", TextView.class);
    target.rlSupport = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_transpond_like, "field 'rlSupport'", RelativeLayout.class);
    target.llTranspondMain = Utils.findRequiredViewAsType(source, R.id.ll_item_mydynamic_transpond_main, "field 'llTranspondMain'", LinearLayout.class);
    // rlTranspondBottom is bound to the ..._transpond_count container, not to a ..._bottom id as
    // in the plain-row binding; the adapter attaches the repost tap to whichever view this
    // resolves to.
    target.rlTranspondBottom = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_transpond_count, "field 'rlTranspondBottom'", RelativeLayout.class);
    target.tvTranspondCount = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_count, "field 'tvTranspondCount'", TextView.class);
    target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_item_personalhomedynamic_transpont_date, "field 'llDate'", LinearLayout.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_item_personalhomedynamic_transpont_day, "field 'tvDay'", TextView.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_item_personalhomedynamic_transpont_month, "field 'tvMonth'", TextView.class);
    // These two views hold the original post's video cover; the adapter shows or hides
    // rlOriginVideoCover depending on whether the row carries a video, and puts the play tap on
    // the container.
    target.ivOriginVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_origin_video_cover, "field 'ivOriginVideoCover'", ImageView.class);
    target.rlOriginVideoCover = Utils.findRequiredViewAsType(source, R.id.rl_origin_video_cover, "field 'rlOriginVideoCover'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDynamicHomeAdapter.TranspondViewholder target = this.target;
    // The first call left target null, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared so the binding stops referring to the holder.
    this.target = null;

    // All 26 fields return to null, releasing the holder's references to the row views; code that
    // touches them after unbind reads null.
    target.tvText = null;
    target.lldelete = null;
    target.tvRecentlyName = null;
    target.tvRecentlyText = null;
    target.llTrasmsit = null;
    target.llTranspond = null;
    target.tvTranspondDel = null;
    target.llOrgindelete = null;
    target.tvOrigintname = null;
    target.tvOrigintext = null;
    target.recyclerviewPhoto = null;
    target.rlTranspond = null;
    target.tvDate = null;
    target.tvComment = null;
    target.rlComments = null;
    target.imgSupport = null;
    target.tvSupport = null;
    target.rlSupport = null;
    target.llTranspondMain = null;
    target.rlTranspondBottom = null;
    target.tvTranspondCount = null;
    target.llDate = null;
    target.tvDay = null;
    target.tvMonth = null;
    target.ivOriginVideoCover = null;
    target.rlOriginVideoCover = null;
  }
}
