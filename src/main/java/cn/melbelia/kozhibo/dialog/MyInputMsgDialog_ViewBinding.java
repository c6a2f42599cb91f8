/*
 * Wires a MyInputMsgDialog's view fields to views found by id in a source view, and sends clicks
 * on the confirm button to the dialog's onViewClicked through a debouncing listener. The
 * one-argument constructor searches the dialog window's decor view. unbind reverses the wiring by
 * nulling the dialog's fields and detaching the listener, and it may run only once.
 */
package cn.melbelia.kozhibo.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class MyInputMsgDialog_ViewBinding implements Unbinder {
  private MyInputMsgDialog target;

  /**
   * Kept apart from target.confrimBtn so unbind can still remove the listener after that field has
   * been nulled.
   */
  private View confrimBtnView;

  @UiThread
  public MyInputMsgDialog_ViewBinding(MyInputMsgDialog target) {
    // The lookups below run against the decor view, so the dialog's content view must already be
    // set or each required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInputMsgDialog_ViewBinding(final MyInputMsgDialog target, View source) {
    this.target = target;

    target.inputMessage = Utils.findRequiredViewAsType(source, R.id.input_message, "field 'inputMessage'", EditText.class);
    target.textPanel = Utils.findRequiredViewAsType(source, R.id.text_panel, "field 'textPanel'", LinearLayout.class);
    target.rlInputdlgView = Utils.findRequiredViewAsType(source, R.id.rl_inputdlg_view, "field 'rlInputdlgView'", LinearLayout.class);
    // One lookup serves both the field and the click handler; the description string is what
    // ButterKnife reports if the id is missing from the layout.
    View view = Utils.findRequiredView(source, R.id.confrim_btn, "field 'confrimBtn' and method 'onViewClicked'");
    target.confrimBtn = Utils.castView(view, R.id.confrim_btn, "field 'confrimBtn'", TextView.class);
    confrimBtnView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap runs
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInputMsgDialog target = this.target;
    // A second unbind fails here rather than dereferencing the already-cleared confrimBtnView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputMessage = null;
    target.textPanel = null;
    target.rlInputdlgView = null;
    target.confrimBtn = null;

    confrimBtnView.setOnClickListener(null);
    confrimBtnView = null;
  }
}
