/*
 * Binds a song row's name text and delete icon into a SongListAdapter.ViewHolder from the row's
 * view, and clears both fields on unbind; no click handlers are attached here.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class SongListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SongListAdapter.ViewHolder target;

  @UiThread
  public SongListAdapter$ViewHolder_ViewBinding(SongListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Both lookups throw if the row layout lacks the id or the view has a different type.
    target.tvSongname = Utils.findRequiredViewAsType(source, R.id.tv_item_personaldatasong_songname, "field 'tvSongname'", TextView.class);
    target.imgDel = Utils.findRequiredViewAsType(source, R.id.img_item_personaldatasong_del, "field 'imgDel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SongListAdapter.ViewHolder target = this.target;
    // A second unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSongname = null;
    target.imgDel = null;
  }
}
