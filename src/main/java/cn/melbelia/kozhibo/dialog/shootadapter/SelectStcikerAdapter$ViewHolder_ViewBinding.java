/*
 * Links a SelectStcikerAdapter.ViewHolder to its item view. The constructor finds the btn_sticker
 * Button for btnSticker, and unbind clears the holder reference and that field.
 */
package cn.melbelia.kozhibo.dialog.shootadapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class SelectStcikerAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SelectStcikerAdapter.ViewHolder target;

  @UiThread
  public SelectStcikerAdapter$ViewHolder_ViewBinding(SelectStcikerAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws if btn_sticker is missing or is not a Button, so binding never leaves btnSticker
    // null.
    target.btnSticker = Utils.findRequiredViewAsType(source, R.id.btn_sticker, "field 'btnSticker'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStcikerAdapter.ViewHolder target = this.target;
    // A repeated unbind throws, since target was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnSticker = null;
  }
}
