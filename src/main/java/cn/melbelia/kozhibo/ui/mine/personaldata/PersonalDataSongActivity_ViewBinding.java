/*
 * Binds the song activity's toolbar, list view, right button and add button from a source view.
 * Both buttons get a debouncing listener that passes the clicked view to target.onClick, which
 * branches on its id. unbind nulls the fields, detaches both listeners and throws on a second
 * call.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class PersonalDataSongActivity_ViewBinding implements Unbinder {
  private PersonalDataSongActivity target;

  private View rightBtnView;
  private View btnAddView;

  @UiThread
  public PersonalDataSongActivity_ViewBinding(PersonalDataSongActivity target) {
    // The decor view is the lookup root, so the views must already be inflated into the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataSongActivity_ViewBinding(final PersonalDataSongActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw with the field name if an id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    // Stored so unbind can detach the listener without going through the target field, which it
    // sets to null.
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.lvSong = Utils.findRequiredViewAsType(source, R.id.lv_activity_personaldata_song, "field 'lvSong'", ListView.class);
    view = Utils.findRequiredView(source, R.id.btn_activity_personaldata_song_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_activity_personaldata_song_add, "field 'btnAdd'", Button.class);
    btnAddView = view;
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
    PersonalDataSongActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.lvSong = null;
    target.btnAdd = null;

    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
