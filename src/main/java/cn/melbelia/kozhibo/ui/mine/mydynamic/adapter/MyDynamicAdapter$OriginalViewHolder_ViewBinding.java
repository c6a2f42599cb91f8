/*
 * Fills the view fields of a MyDynamicAdapter.OriginalViewHolder from an inflated row, and later
 * clears them. The constructor finds each field's view in the source by resource id and casts it
 * to the field's type. unbind sets the same fields back to null. Each binding is cleared once:
 * after unbind the stored holder is null, and a second call throws.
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

public class MyDynamicAdapter$OriginalViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It stays set from construction until unbind, and a null value is how
   * a repeated unbind is detected.
   */
  private MyDynamicAdapter.OriginalViewHolder target;

  /**
   * Must run on the UI thread. Every lookup is required: if the source row has no view with the
   * id, or the view is of another class, ButterKnife's Utils throws and uses the quoted field
   * description in the message. The row layout must therefore contain all thirteen ids.
   */
  @UiThread
  public MyDynamicAdapter$OriginalViewHolder_ViewBinding(MyDynamicAdapter.OriginalViewHolder target,
      View source) {
    this.target = target;

    target.cheBoxEdit = Utils.findRequiredViewAsType(source, R.id.cheBox_item_mydynamic_original_edit, "field 'cheBoxEdit'", CheckBox.class);
    target.rlItemEdit = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_original_edit, "field 'rlItemEdit'", RelativeLayout.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_original_text, "field 'tvText'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview_item_mydynamic_original, "field 'recyclerview'", RecyclerView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_original_date, "field 'tvDate'", TextView.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_original_comments, "field 'tvComments'", TextView.class);
    target.rlComments = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_original_comments, "field 'rlComments'", RelativeLayout.class);
    target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_item_mydynamic_original_img_like, "field 'imgLike'", ImageView.class);
    target.tvSupport = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_original_support, "field 'tvSupport'", TextView.class);
    target.rlLick = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_original_lick, "field 'rlLick'", RelativeLayout.class);
    target.llItemDynamic = Utils.findRequiredViewAsType(source, R.id.ll_item_mydynamic_original, "field 'llItemDynamic'", LinearLayout.class);
    target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'", ImageView.class);
    target.rlVideoCover = Utils.findRequiredViewAsType(source, R.id.rl_video_cover, "field 'rlVideoCover'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads and clears the stored holder before touching its fields. A repeated call then sees
    // null and fails at once with IllegalStateException instead of clearing twice.
    MyDynamicAdapter.OriginalViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the row's views be released even while the holder object
    // itself is still reachable.
    target.cheBoxEdit = null;
    target.rlItemEdit = null;
    target.tvText = null;
    target.recyclerview = null;
    target.tvDate = null;
    target.tvComments = null;
    target.rlComments = null;
    target.imgLike = null;
    target.tvSupport = null;
    target.rlLick = null;
    target.llItemDynamic = null;
    target.ivVideoCover = null;
    target.rlVideoCover = null;
  }
}
