/*
 * Connects a PersonalDataActivity to its laid-out views. The constructor looks up each required
 * view by resource id under a root view, casts it to the expected widget type and stores it in the
 * activity's own fields. Fifteen rows and the avatar also get a debounced click listener, and
 * every one of these listeners forwards to the activity's single onClick(View). The binding keeps
 * its own reference to each of those sixteen clickable views so that unbind can detach their
 * listeners. unbind may run only once, and after it every bound field on the activity is null.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.CircleImageView;

/**
 * Holds the activity only between construction and unbind; a null target is how unbind detects
 * that it has already run.
 */
public class PersonalDataActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; the listeners capture the constructor's target
   * parameter, not this field.
   */
  private PersonalDataActivity target;

  /**
   * Each of these holds the same instance as the matching activity field. They are kept separately
   * because unbind nulls the activity's fields before it removes the listeners.
   */
  private View rlNameView;
  private View rlSexView;
  private View rlSignatureView;
  private View rlAgeView;
  private View rlBirthdayView;
  private View rlProfessionView;
  private View rlIdentityView;
  private View rlEmotionalView;
  private View rlAttributeView;
  private View llLesbianView;
  private View rlIamView;
  private View rlLookingforView;
  private View rlRoleView;
  private View rlSongView;
  private View rlLocationView;

  /**
   * The avatar's view is kept the same way as the rows above, so unbind can clear its listener
   * too.
   */
  private View ivAvartView;

  @UiThread
  public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set. Any required id missing under this root makes the lookup throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataActivity_ViewBinding(final PersonalDataActivity target, View source) {
    // Only unbind reads this field. The listeners below use the final parameter directly.
    this.target = target;

    // Finds and casts in one call. The quoted text is used only in the error raised when the id is
    // absent or the view has another type.
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_name, "field 'tvName'", TextView.class);
    // Clickable rows are fetched untyped first, so the same instance fills the typed field and
    // receives the listener. The description names both the field and onClick so that a failure
    // message covers either use.
    View view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_main_name, "field 'rlName' and method 'onClick'");
    target.rlName = Utils.castView(view, R.id.rl_activity_personaldata_main_name, "field 'rlName'", RelativeLayout.class);
    // Saved so unbind can still reach this view after the activity's rlName has been nulled.
    rlNameView = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap on a row
    // delivers one onClick rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every row forwards to this same method, so the activity must tell rows apart by the
        // clicked view's id.
        target.onClick(p0);
      }
    });
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_sex, "field 'tvSex'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_main_sex, "field 'rlSex' and method 'onClick'");
    target.rlSex = Utils.castView(view, R.id.rl_activity_personaldata_main_sex, "field 'rlSex'", RelativeLayout.class);
    rlSexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_signature, "field 'tvSignature'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_main_signature, "field 'rlSignature' and method 'onClick'");
    target.rlSignature = Utils.castView(view, R.id.rl_activity_personaldata_main_signature, "field 'rlSignature'", RelativeLayout.class);
    rlSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_age, "field 'tvAge'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_main_age, "field 'rlAge' and method 'onClick'");
    target.rlAge = Utils.castView(view, R.id.rl_activity_personaldata_main_age, "field 'rlAge'", RelativeLayout.class);
    rlAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvType gets no row and no listener; it is a display-only field.
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_type, "field 'tvType'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_birthday, "field 'tvBirthday'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_main_birthday, "field 'rlBirthday' and method 'onClick'");
    target.rlBirthday = Utils.castView(view, R.id.rl_activity_personaldata_main_birthday, "field 'rlBirthday'", RelativeLayout.class);
    rlBirthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_profession, "field 'tvProfession'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_main_profession, "field 'rlProfession' and method 'onClick'");
    target.rlProfession = Utils.castView(view, R.id.rl_activity_personaldata_main_profession, "field 'rlProfession'", RelativeLayout.class);
    rlProfessionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvIdentity = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_identity, "field 'tvIdentity'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_main_identity, "field 'rlIdentity' and method 'onClick'");
    target.rlIdentity = Utils.castView(view, R.id.rl_activity_personaldata_main_identity, "field 'rlIdentity'", RelativeLayout.class);
    rlIdentityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvEmotional = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_emotional, "field 'tvEmotional'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_main_emotional, "field 'rlEmotional' and method 'onClick'");
    target.rlEmotional = Utils.castView(view, R.id.rl_activity_personaldata_main_emotional, "field 'rlEmotional'", RelativeLayout.class);
    rlEmotionalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvAttribute = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_attribute, "field 'tvAttribute'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_main_attribute, "field 'rlAttribute' and method 'onClick'");
    target.rlAttribute = Utils.castView(view, R.id.rl_activity_personaldata_main_attribute, "field 'rlAttribute'", RelativeLayout.class);
    rlAttributeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // llLesbian is bound as a LinearLayout, has no TextView paired with it, and still forwards its
    // clicks to onClick.
    view = Utils.findRequiredView(source, R.id.ll_activity_personaldata_lesbian, "field 'llLesbian' and method 'onClick'");
    target.llLesbian = Utils.castView(view, R.id.ll_activity_personaldata_lesbian, "field 'llLesbian'", LinearLayout.class);
    llLesbianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvIam = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_iam, "field 'tvIam'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_main_iam, "field 'rlIam' and method 'onClick'");
    target.rlIam = Utils.castView(view, R.id.rl_activity_personaldata_main_iam, "field 'rlIam'", RelativeLayout.class);
    rlIamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLookingfor = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_lookingfor, "field 'tvLookingfor'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_main_lookingfor, "field 'rlLookingfor' and method 'onClick'");
    target.rlLookingfor = Utils.castView(view, R.id.rl_activity_personaldata_main_lookingfor, "field 'rlLookingfor'", RelativeLayout.class);
    rlLookingforView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvRole = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_role, "field 'tvRole'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_main_role, "field 'rlRole' and method 'onClick'");
    target.rlRole = Utils.castView(view, R.id.rl_activity_personaldata_main_role, "field 'rlRole'", RelativeLayout.class);
    rlRoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Unlike llLesbian, llGay is only stored; tapping it reaches no handler through this binding.
    target.llGay = Utils.findRequiredViewAsType(source, R.id.ll_activity_personaldata_gay, "field 'llGay'", LinearLayout.class);
    target.tvSong = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_song, "field 'tvSong'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_main_song, "field 'rlSong' and method 'onClick'");
    target.rlSong = Utils.castView(view, R.id.rl_activity_personaldata_main_song, "field 'rlSong'", RelativeLayout.class);
    rlSongView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here to rlSextype, views are display-only. No listener is attached and the binding
    // keeps no copy, so unbind only nulls the activity's fields for them.
    target.tvFirstSongName = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_song_first, "field 'tvFirstSongName'", TextView.class);
    target.tvSecondSongName = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_song_second, "field 'tvSecondSongName'", TextView.class);
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_main_sex, "field 'imgSex'", ImageView.class);
    target.imgActivityPersonaldataMainImg01 = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_main_img01, "field 'imgActivityPersonaldataMainImg01'", ImageView.class);
    target.tvIamFirst = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_iam_first, "field 'tvIamFirst'", TextView.class);
    target.tvIamSecond = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_iam_second, "field 'tvIamSecond'", TextView.class);
    target.tvLookingforFirst = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_lookingfor_first, "field 'tvLookingforFirst'", TextView.class);
    target.tvLookingforSecond = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_lookingfor_second, "field 'tvLookingforSecond'", TextView.class);
    target.imgActivityPersonaldataMainImg03 = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_main_img03, "field 'imgActivityPersonaldataMainImg03'", ImageView.class);
    target.imgSextype = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_main_sextype, "field 'imgSextype'", ImageView.class);
    target.imgActivityPersonaldataMainImg02 = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_main_img02, "field 'imgActivityPersonaldataMainImg02'", ImageView.class);
    // rlSextype is a RelativeLayout like the clickable rows, but it is fetched with the typed
    // lookup and gets no listener.
    target.rlSextype = Utils.findRequiredViewAsType(source, R.id.rl_activity_personaldata_main_sextype, "field 'rlSextype'", RelativeLayout.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_activity_personaldata_main_location, "field 'tvLocation'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_main_location, "field 'rlLocation' and method 'onClick'");
    target.rlLocation = Utils.castView(view, R.id.rl_activity_personaldata_main_location, "field 'rlLocation'", RelativeLayout.class);
    rlLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The avatar must be a CircleImageView; a view of another type under this id makes castView
    // throw.
    view =  Utils.findRequiredView(source, R.id.iv_avart,"field 'ivAvart' and method 'onClick'");
    target.ivAvart =Utils.castView(view, R.id.iv_avart, "field 'ivAvart'", CircleImageView.class);
    ivAvartView = view;

    // Goes through the same debounced forwarding as the rows, so onClick also receives the
    // avatar's view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });


  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the activity's fields be cleared after this.target has been nulled.
    PersonalDataActivity target = this.target;
    // A second call fails loudly here instead of running listener removal on views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work, so a repeated call is caught by the check above.
    this.target = null;

    // After this block the activity no longer points into the view hierarchy. Activity code that
    // touches these fields after unbind gets a NullPointerException.
    target.titleToolbar = null;
    target.tvName = null;
    target.rlName = null;
    target.tvSex = null;
    target.rlSex = null;
    target.tvSignature = null;
    target.rlSignature = null;
    target.tvAge = null;
    target.rlAge = null;
    target.tvType = null;
    target.tvBirthday = null;
    target.rlBirthday = null;
    target.tvProfession = null;
    target.rlProfession = null;
    target.tvIdentity = null;
    target.rlIdentity = null;
    target.tvEmotional = null;
    target.rlEmotional = null;
    target.tvAttribute = null;
    target.rlAttribute = null;
    target.llLesbian = null;
    target.tvIam = null;
    target.rlIam = null;
    target.tvLookingfor = null;
    target.rlLookingfor = null;
    target.tvRole = null;
    target.rlRole = null;
    target.llGay = null;
    target.tvSong = null;
    target.rlSong = null;
    target.tvFirstSongName = null;
    target.tvSecondSongName = null;
    target.imgSex = null;
    target.imgActivityPersonaldataMainImg01 = null;
    target.tvIamFirst = null;
    target.tvIamSecond = null;
    target.tvLookingforFirst = null;
    target.tvLookingforSecond = null;
    target.imgActivityPersonaldataMainImg03 = null;
    target.imgSextype = null;
    target.imgActivityPersonaldataMainImg02 = null;
    target.rlSextype = null;
    target.tvLocation = null;
    target.rlLocation = null;
    target.ivAvart = null;

    // Listeners are removed through the binding's own references because the activity's fields are
    // already null. Each listener holds the activity, so removing it cuts the link from view to
    // activity.
    rlNameView.setOnClickListener(null);
    rlNameView = null;
    rlSexView.setOnClickListener(null);
    rlSexView = null;
    rlSignatureView.setOnClickListener(null);
    rlSignatureView = null;
    rlAgeView.setOnClickListener(null);
    rlAgeView = null;
    rlBirthdayView.setOnClickListener(null);
    rlBirthdayView = null;
    rlProfessionView.setOnClickListener(null);
    rlProfessionView = null;
    rlIdentityView.setOnClickListener(null);
    rlIdentityView = null;
    rlEmotionalView.setOnClickListener(null);
    rlEmotionalView = null;
    rlAttributeView.setOnClickListener(null);
    rlAttributeView = null;
    llLesbianView.setOnClickListener(null);
    llLesbianView = null;
    rlIamView.setOnClickListener(null);
    rlIamView = null;
    rlLookingforView.setOnClickListener(null);
    rlLookingforView = null;
    rlRoleView.setOnClickListener(null);
    rlRoleView = null;
    rlSongView.setOnClickListener(null);
    rlSongView = null;
    rlLocationView.setOnClickListener(null);
    rlLocationView = null;

    // The avatar is released last, in the same way as the rows.
    ivAvartView.setOnClickListener(null);
    ivAvartView = null;
  }
}
