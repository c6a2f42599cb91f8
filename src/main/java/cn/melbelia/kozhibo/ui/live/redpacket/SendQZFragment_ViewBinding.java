/*
 * Wires the views of a SendQZFragment into its fields and sends taps on the send button to its
 * onClick, and unbind undoes both. The constructor runs on the UI thread after the layout is
 * inflated. Every lookup is required, so a missing id or a wrong view type fails at bind time, and
 * the quoted field name appears in the error. unbind can run only once: it nulls the view fields
 * and removes the click listener, so neither object keeps holding the other.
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

public class SendQZFragment_ViewBinding implements Unbinder {
  private SendQZFragment target;

  /**
   * Kept apart from target.btnSend because unbind nulls that field but still needs this view to
   * detach its listener.
   */
  private View btnSendView;

  @UiThread
  public SendQZFragment_ViewBinding(final SendQZFragment target, View source) {
    this.target = target;

    View view;
    target.editCount = Utils.findRequiredViewAsType(source, R.id.edit_redpacket_qz_count, "field 'editCount'", EditText.class);
    target.editMoney = Utils.findRequiredViewAsType(source, R.id.edit_redpacket_qz_money, "field 'editMoney'", EditText.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_redpacket_qz_text, "field 'editText'", EditText.class);
    target.tvShow = Utils.findRequiredViewAsType(source, R.id.tv_redpacket_qz_show, "field 'tvShow'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_redpacket_qz_send, "field 'btnSend' and method 'onClick'");
    target.btnSend = Utils.castView(view, R.id.btn_redpacket_qz_send, "field 'btnSend'", Button.class);
    btnSendView = view;
    // Butter Knife's debouncing listener filters rapid repeated taps before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.tvConfig = Utils.findRequiredViewAsType(source, R.id.tv_redpacket_qz_config, "field 'tvConfig'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_redpacket_qz_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SendQZFragment target = this.target;
    // A second unbind fails here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editCount = null;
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
