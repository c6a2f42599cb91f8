/*
 * Wires the views of a SendZBFragment, including the anchor avatar and name, into its fields and
 * sends send-button taps to its onClick. The constructor runs on the UI thread on an inflated
 * layout. Each lookup is required, so a missing id or a wrong type fails at bind time with the
 * quoted field name. unbind can run once: it nulls every view field and removes the button's
 * listener, so the views and the fragment stop referencing each other.
 */
package cn.melbelia.kozhibo.ui.live.redpacket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.CircleImageView;

public class SendZBFragment_ViewBinding implements Unbinder {
  private SendZBFragment target;

  private View btnSendView;

  @UiThread
  public SendZBFragment_ViewBinding(final SendZBFragment target, View source) {
    this.target = target;

    View view;
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.editMoney = Utils.findRequiredViewAsType(source, R.id.edit_redpacket_zb_money, "field 'editMoney'", EditText.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_redpacket_zb_text, "field 'editText'", EditText.class);
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_redpacket_zb_show, "field 'tvShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_redpacket_zb_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.btn_redpacket_zb_send, "field 'btnSend'", Button.class);
    // Stored apart from target.btnSend because unbind nulls that field but still needs this view
    // to remove the listener.
    btnSendView = view;
    // Butter Knife's debouncing listener filters rapid repeated taps before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvConfig = Utils.findRequiredViewAsType(source, R.id.tv_redpacket_zb_config, "field 'tvConfig'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_redpacket_zb_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendZBFragment target = this.target;
    // A second call fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvName = null;
    target.editMoney = null;
    target.editText = null;
    target.tvShow = null;
    target.btnSend = null;
    target.tvConfig = null;
    target.tvTime = null;

    btnSendView.setOnClickListener(null);
    btnSendView = null;
  }
}
