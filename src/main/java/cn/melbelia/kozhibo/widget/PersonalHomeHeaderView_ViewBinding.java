/*
 * Binds and clears the 24 view fields of PersonalHomeHeaderView. The constructor looks up each id
 * in a source view and writes the typed result into the target's field; unbind nulls every field
 * once. The instance keeps the target until unbind, which then drops it so a second call fails.
 * Callers must construct it on the UI thread.
 */
package cn.melbelia.kozhibo.widget;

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

public class PersonalHomeHeaderView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private PersonalHomeHeaderView target;

  @UiThread
  public PersonalHomeHeaderView_ViewBinding(PersonalHomeHeaderView target) {
    // The header view is the root of its own inflated hierarchy, so it serves as both target and
    // search source.
    this(target, target);
  }

  /**
   * The two-argument form lets the search start at any view that holds these ids, not only the
   * target.
   */
  @UiThread
  public PersonalHomeHeaderView_ViewBinding(PersonalHomeHeaderView target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to the given class. It throws with the
    // quoted field name if the view is missing or of another type, and one failure stops the
    // remaining bindings.
    target.imgFragmentMineMainUserHeader = Utils.findRequiredViewAsType(source, R.id.img_fragment_mine_main_user_header, "field 'imgFragmentMineMainUserHeader'", CircleImageView.class);
    target.imgFragmentMineMainSex = Utils.findRequiredViewAsType(source, R.id.img_fragment_mine_main_sex, "field 'imgFragmentMineMainSex'", CircleImageView.class);
    target.rlFragmentMineMainHeader = Utils.findRequiredViewAsType(source, R.id.rl_fragment_mine_main_header, "field 'rlFragmentMineMainHeader'", RelativeLayout.class);
    target.tvFragmentMineMainId = Utils.findRequiredViewAsType(source, R.id.tv_fragment_mine_main_id, "field 'tvFragmentMineMainId'", TextView.class);
    target.imgFragmentMineMainLevel = Utils.findRequiredViewAsType(source, R.id.img_fragment_mine_main_level, "field 'imgFragmentMineMainLevel'", ImageView.class);
    target.tvFragmentMineMainFollwingNum = Utils.findRequiredViewAsType(source, R.id.tv_fragment_mine_main_follwing_num, "field 'tvFragmentMineMainFollwingNum'", TextView.class);
    target.llFragmentMineMainFollwing = Utils.findRequiredViewAsType(source, R.id.ll_fragment_mine_main_follwing, "field 'llFragmentMineMainFollwing'", LinearLayout.class);
    target.tvFragmentMineMainFollwsNum = Utils.findRequiredViewAsType(source, R.id.tv_fragment_mine_main_follws_num, "field 'tvFragmentMineMainFollwsNum'", TextView.class);
    target.llFragmentMineMainFollws = Utils.findRequiredViewAsType(source, R.id.ll_fragment_mine_main_follws, "field 'llFragmentMineMainFollws'", LinearLayout.class);
    // The view with this id must be a LinearLayout for the cast to succeed.
    target.lvActivityFansgiving = Utils.findRequiredViewAsType(source, R.id.lv_activity_fansgiving, "field 'lvActivityFansgiving'", LinearLayout.class);
    target.tvIslive = Utils.findRequiredViewAsType(source, R.id.tv_activity_personalhomepage_islive, "field 'tvIslive'", TextView.class);
    target.rlIslive = Utils.findRequiredViewAsType(source, R.id.rl_activity_personalhomepage_islive, "field 'rlIslive'", RelativeLayout.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_activity_personalhomepage_signature, "field 'tvSignature'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_activity_personalhomepage_status, "field 'tvStatus'", TextView.class);
    target.tvAttribute = Utils.findRequiredViewAsType(source, R.id.tv_activity_personalhomepage_attribute, "field 'tvAttribute'", TextView.class);
    target.llLesbian = Utils.findRequiredViewAsType(source, R.id.ll_activity_personalhomepage_lesbian, "field 'llLesbian'", LinearLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_activity_personalhomepage_location, "field 'tvLocation'", TextView.class);
    target.tvHeFeature = Utils.findRequiredViewAsType(source, R.id.tv_activity_personalhomepage_he, "field 'tvHeFeature'", TextView.class);
    target.tvLookingfor = Utils.findRequiredViewAsType(source, R.id.tv_activity_personalhomepage_lookingfor, "field 'tvLookingfor'", TextView.class);
    target.tvHeRole = Utils.findRequiredViewAsType(source, R.id.tv_activity_personalhomepage_role, "field 'tvHeRole'", TextView.class);
    target.llGay = Utils.findRequiredViewAsType(source, R.id.ll_activity_personalhomepage_gay, "field 'llGay'", LinearLayout.class);
    // The last three ids bind CircleImageView fields from the library widget package.
    target.imgGxbFirst = Utils.findRequiredViewAsType(source, R.id.img_activity_personalhomepage_gxb_first, "field 'imgGxbFirst'", CircleImageView.class);
    target.imgGxbSecond = Utils.findRequiredViewAsType(source, R.id.img_activity_personalhomepage_gxb_second, "field 'imgGxbSecond'", CircleImageView.class);
    target.imgGxbThird = Utils.findRequiredViewAsType(source, R.id.img_activity_personalhomepage_gxb_third, "field 'imgGxbThird'", CircleImageView.class);
  }

  /**
   * Subclasses that override this must call it, as CallSuper marks.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local and nulls the field before clearing, so a repeated call hits
    // the null check and throws IllegalStateException.
    PersonalHomeHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the target's references to its child views. This list must
    // match the constructor's assignments one for one.
    target.imgFragmentMineMainUserHeader = null;
    target.imgFragmentMineMainSex = null;
    target.rlFragmentMineMainHeader = null;
    target.tvFragmentMineMainId = null;
    target.imgFragmentMineMainLevel = null;
    target.tvFragmentMineMainFollwingNum = null;
    target.llFragmentMineMainFollwing = null;
    target.tvFragmentMineMainFollwsNum = null;
    target.llFragmentMineMainFollws = null;
    target.lvActivityFansgiving = null;
    target.tvIslive = null;
    target.rlIslive = null;
    target.tvSignature = null;
    target.tvStatus = null;
    target.tvAttribute = null;
    target.llLesbian = null;
    target.tvLocation = null;
    target.tvHeFeature = null;
    target.tvLookingfor = null;
    target.tvHeRole = null;
    target.llGay = null;
    target.imgGxbFirst = null;
    target.imgGxbSecond = null;
    // After this, the header view's getters return null.
    target.imgGxbThird = null;
  }
}
