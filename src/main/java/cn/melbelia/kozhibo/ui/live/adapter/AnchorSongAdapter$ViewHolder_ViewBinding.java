/*
 * Fills a song row holder's name and choose-song text views from the row view, and nulls them
 * again in unbind. unbind works once; a later call finds target null and throws
 * IllegalStateException.
 */
package cn.melbelia.kozhibo.ui.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class AnchorSongAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AnchorSongAdapter.ViewHolder target;

  @UiThread
  public AnchorSongAdapter$ViewHolder_ViewBinding(AnchorSongAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Both ids must be present in the row view as TextViews, or the lookup throws with the field
    // name in the message.
    target.tv_songName = Utils.findRequiredViewAsType(source, R.id.tv_songName, "field 'tv_songName'", TextView.class);
    target.tv_choose_song = Utils.findRequiredViewAsType(source, R.id.tv_choose_song, "field 'tv_choose_song'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorSongAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_songName = null;
    target.tv_choose_song = null;
  }
}
