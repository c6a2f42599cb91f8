/*
 * Looks up the guest avatar CircleImageView in a guest row, stores it in the holder's ivGuestHead,
 * and clears it on unbind. target is nulled first, so a second unbind throws
 * IllegalStateException.
 */
package cn.melbelia.kozhibo.ui.live.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.CircleImageView;

public class LiveGuestAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LiveGuestAdapter.ViewHolder target;

  @UiThread
  public LiveGuestAdapter$ViewHolder_ViewBinding(LiveGuestAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws an exception that names ivGuestHead if the row has no iv_guest_head view of that
    // type.
    target.ivGuestHead = Utils.findRequiredViewAsType(source, R.id.iv_guest_head, "field 'ivGuestHead'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveGuestAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGuestHead = null;
  }
}
