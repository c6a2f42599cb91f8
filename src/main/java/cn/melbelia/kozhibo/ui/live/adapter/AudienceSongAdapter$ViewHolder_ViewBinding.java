/*
 * Binds the three text views of an audience song row onto the holder's fields: name,
 * want-to-listen count and choose-song. unbind nulls them all and can run only once; a second call
 * finds target null and throws IllegalStateException.
 */
package cn.melbelia.kozhibo.ui.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class AudienceSongAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AudienceSongAdapter.ViewHolder target;

  @UiThread
  public AudienceSongAdapter$ViewHolder_ViewBinding(AudienceSongAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the row view or is not a TextView, and the
    // message names the field.
    target.tv_songName = Utils.findRequiredViewAsType(source, R.id.tv_songName, "field 'tv_songName'", TextView.class);
    target.tv_want_listen = Utils.findRequiredViewAsType(source, R.id.tv_want_listen, "field 'tv_want_listen'", TextView.class);
    target.tv_choose_song = Utils.findRequiredViewAsType(source, R.id.tv_choose_song, "field 'tv_choose_song'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AudienceSongAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_songName = null;
    target.tv_want_listen = null;
    target.tv_choose_song = null;
  }
}
