/*
 * Wires the eight view fields of a focus-list row holder to views found by id in the row's root
 * view, and clears them again on unbind. The constructor does all lookups at once, so the holder
 * can be used as soon as it returns. unbind must come after it and at most once, because the
 * holder reference is dropped on the first call.
 */
package cn.melbelia.kozhibo.ui.mine.myfocus.adapter;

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

public class FocusListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FocusListAdapter.ViewHolder target;

  @UiThread
  public FocusListAdapter$ViewHolder_ViewBinding(FocusListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the row layout lacks the id or
    // holds a view of another type, so a layout change shows up here rather than as a later null.
    target.imgItemMyfocusHeader = Utils.findRequiredViewAsType(source, R.id.img_item_myfocus_header, "field 'imgItemMyfocusHeader'", CircleImageView.class);
    target.imgItemMyfocusSex = Utils.findRequiredViewAsType(source, R.id.img_item_myfocus_sex, "field 'imgItemMyfocusSex'", CircleImageView.class);
    target.rlItemMyfocusHeader = Utils.findRequiredViewAsType(source, R.id.rl_item_myfocus_header, "field 'rlItemMyfocusHeader'", RelativeLayout.class);
    target.tvItemMyfocusUsername = Utils.findRequiredViewAsType(source, R.id.tv_item_myfocus_username, "field 'tvItemMyfocusUsername'", TextView.class);
    target.imgItemMyfocusLevel = Utils.findRequiredViewAsType(source, R.id.img_item_myfocus_level, "field 'imgItemMyfocusLevel'", ImageView.class);
    target.tvItemMyfocusSignature = Utils.findRequiredViewAsType(source, R.id.tv_item_myfocus_signature, "field 'tvItemMyfocusSignature'", TextView.class);
    target.llItemMyfocusName = Utils.findRequiredViewAsType(source, R.id.ll_item_myfocus_name, "field 'llItemMyfocusName'", LinearLayout.class);
    target.btnItemMyfocusFocus = Utils.findRequiredViewAsType(source, R.id.btn_item_myfocus_focus, "field 'btnItemMyfocusFocus'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FocusListAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so callers must not release the same
    // binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgItemMyfocusHeader = null;
    target.imgItemMyfocusSex = null;
    target.rlItemMyfocusHeader = null;
    target.tvItemMyfocusUsername = null;
    target.imgItemMyfocusLevel = null;
    target.tvItemMyfocusSignature = null;
    target.llItemMyfocusName = null;
    target.btnItemMyfocusFocus = null;
  }
}
