/*
 * Binds OpenRedPacketDialog's five view fields by id. Clicks on the close image and on the packet
 * area go to the dialog's single onClick, which tells them apart by view id. The one-argument
 * constructor searches the dialog window's decor view. unbind nulls the fields, detaches both
 * listeners and throws if it is called a second time.
 */
package cn.melbelia.kozhibo.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.CircleImageView;

public class OpenRedPacketDialog_ViewBinding implements Unbinder {
  private OpenRedPacketDialog target;

  /**
   * The two clickable views are held here so unbind can remove their listeners after the dialog's
   * fields are nulled.
   */
  private View imgEscView;

  private View rlOpenPacketsView;

  @UiThread
  public OpenRedPacketDialog_ViewBinding(OpenRedPacketDialog target) {
    // Requires the dialog's content view to be set already, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenRedPacketDialog_ViewBinding(final OpenRedPacketDialog target, View source) {
    this.target = target;

    // Finds the view once for both the field and the click handler; a missing id raises an error
    // naming that field and method.
    View view = Utils.findRequiredView(source, R.id.img_dialog_esc, "field 'imgEsc' and method 'onClick'");
    target.imgEsc = Utils.castView(view, R.id.img_dialog_esc, "field 'imgEsc'", ImageView.class);
    imgEscView = view;
    // Debounced, so a rapid double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_dialog_open_header, "field 'imgHeader'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_dialog_open_name, "field 'tvName'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_open_content, "field 'tvContent'", TextView.class);
    // The local view is reused for the second clickable view. imgEscView already holds the first
    // one.
    view = Utils.findRequiredView(source, R.id.rl_dialog_open_packets, "field 'rlOpenPackets' and method 'onClick'");
    target.rlOpenPackets = Utils.castView(view, R.id.rl_dialog_open_packets, "field 'rlOpenPackets'", RelativeLayout.class);
    rlOpenPacketsView = view;
    // Both listeners call the same onClick and pass the clicked view, so the dialog's switch on
    // getId chooses the branch.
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
    OpenRedPacketDialog target = this.target;
    // Prevents a second unbind from touching views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgEsc = null;
    target.imgHeader = null;
    target.tvName = null;
    target.tvContent = null;
    target.rlOpenPackets = null;

    // Clearing the listeners also releases the anonymous classes that capture the dialog as
    // target.
    imgEscView.setOnClickListener(null);
    imgEscView = null;
    rlOpenPacketsView.setOnClickListener(null);
    rlOpenPacketsView = null;
  }
}
