/*
 * Binds the views of one fan-list row to the fields of a FansListAdapter.ViewHolder and clears
 * them again. The constructor looks up each view by id under the row's root view, and unbind()
 * sets the same fields back to null. The two methods must be called in that order, and unbind()
 * only once.
 */
package cn.melbelia.kozhibo.ui.mine.myfans.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.CircleImageView;

public class FansListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled, and null once unbind() has run, which is how a second unbind()
   * is detected.
   */
  private FansListAdapter.ViewHolder target;

  @UiThread
  public FansListAdapter$ViewHolder_ViewBinding(FansListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent from the layout or the view has another type,
    // Butter Knife throws with the quoted field name in the message.
    target.imgItemMyfansHeader = Utils.findRequiredViewAsType(source, R.id.img_item_myfans_header, "field 'imgItemMyfansHeader'", CircleImageView.class);
    target.imgItemMyfansSex = Utils.findRequiredViewAsType(source, R.id.img_item_myfans_sex, "field 'imgItemMyfansSex'", CircleImageView.class);
    target.rlItemMyfansHeader = Utils.findRequiredViewAsType(source, R.id.rl_item_myfans_header, "field 'rlItemMyfansHeader'", RelativeLayout.class);
    target.tvItemMyfansUsername = Utils.findRequiredViewAsType(source, R.id.tv_item_myfans_username, "field 'tvItemMyfansUsername'", TextView.class);
    target.imgItemMyfansLevel = Utils.findRequiredViewAsType(source, R.id.img_item_myfans_level, "field 'imgItemMyfansLevel'", ImageView.class);
    target.tvItemMyfansSignature = Utils.findRequiredViewAsType(source, R.id.tv_item_myfans_signature, "field 'tvItemMyfansSignature'", TextView.class);
    target.llItemMyfansName = Utils.findRequiredViewAsType(source, R.id.ll_item_myfans_name, "field 'llItemMyfansName'", LinearLayout.class);
    target.btnItemMyfansFocus = Utils.findRequiredViewAsType(source, R.id.btn_item_myfans_focus, "field 'btnItemMyfansFocus'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FansListAdapter.ViewHolder target = this.target;
    // A second call fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so this binding no longer holds the holder.
    this.target = null;

    target.imgItemMyfansHeader = null;
    target.imgItemMyfansSex = null;
    target.rlItemMyfansHeader = null;
    target.tvItemMyfansUsername = null;
    target.imgItemMyfansLevel = null;
    target.tvItemMyfansSignature = null;
    target.llItemMyfansName = null;
    target.btnItemMyfansFocus = null;
  }
}
