/*
 * Finds each view of a blacklist row inside a source view and stores it in the matching field of a
 * BlackListAdapter.ViewHolder, then clears those fields again on unbind. The constructor fills
 * every field at once. unbind may run only once, because it nulls the kept target and a second
 * call then throws.
 */
package cn.melbelia.kozhibo.ui.mine.settings.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.daimajia.swipe.SwipeLayout;
import com.library.widget.CircleImageView;

public class BlackListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can reach the holder. It becomes null after the first unbind.
   */
  private BlackListAdapter.ViewHolder target;

  @UiThread
  public BlackListAdapter$ViewHolder_ViewBinding(BlackListAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, with the quoted field name in its message, when the id is
    // missing or the view has another type. So no field is left null after construction.
    target.llDel = Utils.findRequiredViewAsType(source, R.id.ll_item_settingsblacklist_del, "field 'llDel'", LinearLayout.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_item_myfans_header, "field 'imgHeader'", CircleImageView.class);
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_item_myfans_sex, "field 'imgSex'", CircleImageView.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_item_myfans_username, "field 'tvUsername'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_item_settingsblacklist_signature, "field 'tvSignature'", TextView.class);
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.img_item_settingsblacklist_level, "field 'imgLevel'", ImageView.class);
    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.swipelayout_item_blacklist, "field 'swipelayout'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llDel = null;
    target.imgHeader = null;
    target.imgSex = null;
    target.tvUsername = null;
    target.tvSignature = null;
    target.imgLevel = null;
    target.swipelayout = null;
  }
}
