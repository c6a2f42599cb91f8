/*
 * Fills the view fields of a MyDynamicAdapter.TranspondViewHolder, the row that shows a forwarded
 * post, from an inflated row, and later clears them. The constructor finds each field's view in
 * the source by resource id and casts it to the field's type. unbind sets the same fields back to
 * null. A binding is meant to be cleared once: after unbind the stored holder is null, and a
 * second call throws IllegalStateException.
 */
package cn.melbelia.kozhibo.ui.mine.mydynamic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class MyDynamicAdapter$TranspondViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. It is null after unbind, which is how a repeated unbind is
   * detected.
   */
  private MyDynamicAdapter.TranspondViewHolder target;

  /**
   * Must run on the UI thread. Every lookup is required: a missing id, or a view of another class
   * than the field, makes ButterKnife's Utils throw with the quoted field description in the
   * message. The forwarded row layout therefore needs all twenty-three ids.
   */
  @UiThread
  public MyDynamicAdapter$TranspondViewHolder_ViewBinding(
      MyDynamicAdapter.TranspondViewHolder target, View source) {
    this.target = target;

    target.checkBox = Utils.findRequiredViewAsType(source, R.id.radioBtn_item_mydynamic_transpond, "field 'checkBox'", CheckBox.class);
    target.rlCheck = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_transpond_radio, "field 'rlCheck'", RelativeLayout.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_text, "field 'tvText'", TextView.class);
    target.lldelete = Utils.findRequiredViewAsType(source, R.id.ll_item_mydynamic_transpond_dynamicdelete, "field 'lldelete'", LinearLayout.class);
    target.tvRecentlyName = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_recently_name, "field 'tvRecentlyName'", TextView.class);
    target.tvRecentlyText = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_recently_text, "field 'tvRecentlyText'", TextView.class);
    target.llTrasmsit = Utils.findRequiredViewAsType(source, R.id.ll_trasmsit, "field 'llTrasmsit'", LinearLayout.class);
    // llTranspond and rlTranspond use ids that differ only in their prefix. They are two distinct
    // views of different classes, and swapping them in the layout would fail the type check.
    target.llTranspond = Utils.findRequiredViewAsType(source, R.id.ll_item_mydynamic_transpond, "field 'llTranspond'", LinearLayout.class);
    target.tvOrigintname = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_origintname, "field 'tvOrigintname'", TextView.class);
    target.tvOrigintext = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_origintext, "field 'tvOrigintext'", TextView.class);
    target.recyclerviewPhoto = Utils.findRequiredViewAsType(source, R.id.recyclerview_item_mydynamic_transpond_photo, "field 'recyclerviewPhoto'", RecyclerView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_date, "field 'tvDate'", TextView.class);
    target.tvComment = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_comment, "field 'tvComment'", TextView.class);
    // Unlike its neighbours, this id has no transpond segment. The layout must carry exactly this
    // id for the lookup to succeed.
    target.rlComments = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_comments, "field 'rlComments'", RelativeLayout.class);
    target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_support, "field 'tvSupport'", TextView.class);
    target.rlTranspond = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_transpond, "field 'rlTranspond'", RelativeLayout.class);
    target.llOrgindelete = Utils.findRequiredViewAsType(source, R.id.ll_item_mydynamic_transpond_origindelete, "field 'llOrgindelete'", LinearLayout.class);
    target.tvTranspondDel = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_transpond_del, "field 'tvTranspondDel'", TextView.class);
    target.llTranspondMain = Utils.findRequiredViewAsType(source, R.id.ll_item_mydynamic_transpond_main, "field 'llTranspondMain'", LinearLayout.class);
    target.rlSupport = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_transpond_like, "field 'rlSupport'", RelativeLayout.class);
    target.imgSupport = Utils.findRequiredViewAsType(source, R.id.img_item_mydynamic_transpond_img_like, "field 'imgSupport'", ImageView.class);
    target.ivOriginVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_origin_video_cover, "field 'ivOriginVideoCover'", ImageView.class);
    target.rlOriginVideoCover = Utils.findRequiredViewAsType(source, R.id.rl_origin_video_cover, "field 'rlOriginVideoCover'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Takes the holder and clears the stored reference before nulling any field. The exception can
    // therefore only come from a call made after the bindings are already gone.
    MyDynamicAdapter.TranspondViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the twenty-three fields the constructor filled, so the holder no longer keeps
    // the row's view tree reachable.
    target.checkBox = null;
    target.rlCheck = null;
    target.tvText = null;
    target.lldelete = null;
    target.tvRecentlyName = null;
    target.tvRecentlyText = null;
    target.llTrasmsit = null;
    target.llTranspond = null;
    target.tvOrigintname = null;
    target.tvOrigintext = null;
    target.recyclerviewPhoto = null;
    target.tvDate = null;
    target.tvComment = null;
    target.rlComments = null;
    target.tvSupport = null;
    target.rlTranspond = null;
    target.llOrgindelete = null;
    target.tvTranspondDel = null;
    target.llTranspondMain = null;
    target.rlSupport = null;
    target.imgSupport = null;
    target.ivOriginVideoCover = null;
    target.rlOriginVideoCover = null;
  }
}
