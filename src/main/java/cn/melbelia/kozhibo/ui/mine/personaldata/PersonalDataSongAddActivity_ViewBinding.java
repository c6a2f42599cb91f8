/*
 * Wires the song-add screen's views into PersonalDataSongAddActivity. It looks up the right-hand
 * button, toolbar, text field and delete icon in the given view tree and stores them in the
 * activity's fields. Clicks on the button and the icon both go to the activity's single onClick.
 * unbind reverses all of this and may run only once.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class PersonalDataSongAddActivity_ViewBinding implements Unbinder {
  private PersonalDataSongAddActivity target;

  private View rightBtnView;
  private View imgEditDelView;

  @UiThread
  public PersonalDataSongAddActivity_ViewBinding(PersonalDataSongAddActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataSongAddActivity_ViewBinding(final PersonalDataSongAddActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the tree, and the quoted text names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    // Kept so that unbind can detach this listener later.
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.editSongAdd = Utils.findRequiredViewAsType(source, R.id.edit_activity_personaldata_song_add, "field 'editSongAdd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_activity_personaldata_song_add_del, "field 'imgEditDel' and method 'onClick'");
    target.imgEditDel = Utils.castView(view, R.id.img_activity_personaldata_song_add_del, "field 'imgEditDel'", ImageView.class);
    imgEditDelView = view;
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
    PersonalDataSongAddActivity target = this.target;
    // Clearing target first makes a second unbind fail here instead of touching the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.editSongAdd = null;
    target.imgEditDel = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    imgEditDelView.setOnClickListener(null);
    imgEditDelView = null;
  }
}
