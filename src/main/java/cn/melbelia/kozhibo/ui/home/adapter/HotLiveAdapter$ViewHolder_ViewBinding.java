/*
 * Fills the ten view fields of HotLiveAdapter.ViewHolder from an inflated row and clears them in
 * unbind. ButterKnife.bind runs the constructor from the holder's constructor, and each field gets
 * the view with the matching R.id in source. unbind nulls every field and the stored target.
 * Because the binding is one-shot, a second unbind throws IllegalStateException.
 */
package cn.melbelia.kozhibo.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.widget.MySelectableRoundedImageView;

import com.library.widget.CircleImageView;

public class HotLiveAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. After unbind it is null, and that null is what makes a repeated
   * unbind fail.
   */
  private HotLiveAdapter.ViewHolder target;

  @UiThread
  public HotLiveAdapter$ViewHolder_ViewBinding(HotLiveAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has another class. The
    // quoted field name appears in that error.
    target.songsLayout = Utils.findRequiredViewAsType(source, R.id.songsLayout, "field 'songsLayout'", LinearLayout.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.headImage, "field 'headImage'", CircleImageView.class);
    target.liveTime = Utils.findRequiredViewAsType(source, R.id.liveTime, "field 'liveTime'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tvCity, "field 'tvCity'", TextView.class);
    target.PeopleNum = Utils.findRequiredViewAsType(source, R.id.PeopleNum, "field 'PeopleNum'", TextView.class);
    // imageview is looked up as MySelectableRoundedImageView, so the view with this id must be of
    // that class or a subclass, or construction throws.
    target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", MySelectableRoundedImageView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.signText = Utils.findRequiredViewAsType(source, R.id.signText, "field 'signText'", TextView.class);
    target.songsTags = Utils.findRequiredViewAsType(source, R.id.songsTags, "field 'songsTags'", LinearLayout.class);
    target.UserName = Utils.findRequiredViewAsType(source, R.id.UserName, "field 'UserName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HotLiveAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.songsLayout = null;
    target.headImage = null;
    target.liveTime = null;
    target.tvCity = null;
    target.PeopleNum = null;
    target.imageview = null;
    target.status = null;
    target.signText = null;
    target.songsTags = null;
    target.UserName = null;
  }
}
