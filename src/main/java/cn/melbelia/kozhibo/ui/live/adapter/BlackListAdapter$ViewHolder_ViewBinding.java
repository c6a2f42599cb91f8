/*
 * Connects the seven views of a black-list row to the fields of a BlackListAdapter.ViewHolder, and
 * nulls all of them on unbind. The holder stays in target between the two calls. unbind throws
 * IllegalStateException if it is called again after the bindings are cleared.
 */
package cn.melbelia.kozhibo.ui.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.CircleImageView;

public class BlackListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private BlackListAdapter.ViewHolder target;

  @UiThread
  public BlackListAdapter$ViewHolder_ViewBinding(BlackListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both the header and the sex views are looked up as CircleImageView, so the row layout must
    // declare them with that type or the lookup throws.
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_item_myfans_header, "field 'imgHeader'", CircleImageView.class);
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_item_myfans_sex, "field 'imgSex'", CircleImageView.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_item_myfans_header, "field 'rlHeader'", RelativeLayout.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_item_myfans_username, "field 'tvUsername'", TextView.class);
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.img_item_myfans_level, "field 'imgLevel'", ImageView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_item_myfans_signature, "field 'tvSignature'", TextView.class);
    // The field btnBlack is filled from the btn_item_myfans_focus id; the field and the id have
    // different names, and an error message uses the field name.
    target.btnBlack = Utils.findRequiredViewAsType(source, R.id.btn_item_myfans_focus, "field 'btnBlack'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHeader = null;
    target.imgSex = null;
    target.rlHeader = null;
    target.tvUsername = null;
    target.imgLevel = null;
    target.tvSignature = null;
    target.btnBlack = null;
  }
}
