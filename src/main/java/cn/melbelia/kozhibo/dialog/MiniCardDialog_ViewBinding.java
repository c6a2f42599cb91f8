/*
 * Connects MiniCardDialog's annotated fields to views found by id under a source view, and routes
 * clicks on five of those views to MiniCardDialog.onClick. The one-argument constructor uses the
 * dialog window's decor view as the source, so the dialog's content view must already be set. Each
 * clickable view is kept in its own field so unbind can remove its listener. unbind also nulls
 * every bound field and may run only once.
 */
package cn.melbelia.kozhibo.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.CircleImageView;

public class MiniCardDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which is how a second unbind call is detected.
   */
  private MiniCardDialog target;

  /**
   * Close button view, kept so unbind can remove its click listener.
   */
  private View view2131756195;

  /**
   * Report entry view, kept so unbind can remove its click listener.
   */
  private View view2131756197;

  /**
   * Kick entry view, kept so unbind can remove its click listener.
   */
  private View view2131756199;

  /**
   * Follow button view, kept so unbind can remove its click listener.
   */
  private View view2131756216;

  /**
   * Private-message button view, kept so unbind can remove its click listener.
   */
  private View view2131756217;

  @UiThread
  public MiniCardDialog_ViewBinding(MiniCardDialog target) {
    // Delegates with the decor view, which holds the dialog's views only after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MiniCardDialog_ViewBinding(final MiniCardDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error built from the description string when the id is
    // absent, and castView then checks that the view has the field's type.
    view = Utils.findRequiredView(source, R.id.img_dialog_esc, "field 'imgEsc' and method 'onClick'");
    target.imgEsc = Utils.castView(view, R.id.img_dialog_esc, "field 'imgEsc'", CircleImageView.class);
    view2131756195 = view;
    // The listener forwards the clicked view to onClick, which switches on its id;
    // DebouncingOnClickListener filters rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvReport gets no listener; the report click is bound to llReport below.
    target.tvReport = Utils.findRequiredViewAsType(source, R.id.tv_dialog_minicard_report, "field 'tvReport'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_dialog_minicard_report, "field 'llReport' and method 'onClick'");
    target.llReport = Utils.castView(view, R.id.ll_dialog_minicard_report, "field 'llReport'", LinearLayout.class);
    view2131756197 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_dialog_minicard_delete, "field 'llDelete' and method 'onClick'");
    target.llDelete = Utils.castView(view, R.id.ll_dialog_minicard_delete, "field 'llDelete'", LinearLayout.class);
    view2131756199 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_dialog_minicard_name, "field 'tvName'", TextView.class);
    target.imgLevel = Utils.findRequiredViewAsType(source, R.id.img_dialog_minicard_level, "field 'imgLevel'", ImageView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_dialog_minicard_id, "field 'tvId'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_dialog_minicard_location, "field 'tvLocation'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_dialog_minicard_signature, "field 'tvSignature'", TextView.class);
    target.tvFirstSong = Utils.findRequiredViewAsType(source, R.id.tv_dialog_minicard_first, "field 'tvFirstSong'", TextView.class);
    target.tvSecondSong = Utils.findRequiredViewAsType(source, R.id.tv_dialog_minicard_second, "field 'tvSecondSong'", TextView.class);
    target.tvThirdSong = Utils.findRequiredViewAsType(source, R.id.tv_dialog_minicard_third, "field 'tvThirdSong'", TextView.class);
    target.llSongname = Utils.findRequiredViewAsType(source, R.id.ll_dialog_minicard_songname, "field 'llSongname'", LinearLayout.class);
    target.tvFocus = Utils.findRequiredViewAsType(source, R.id.tv_dialog_minicard_focus, "field 'tvFocus'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_dialog_minicard_fans, "field 'tvFans'", TextView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_dialog_minicard_send, "field 'tvSend'", TextView.class);
    target.tvGift = Utils.findRequiredViewAsType(source, R.id.tv_dialog_minicard_gift, "field 'tvGift'", TextView.class);
    // The follow button and the private-message button are both bound as a field and as a click
    // target, like the close, report and kick views.
    view = Utils.findRequiredView(source, R.id.tv_dialog_minicard_add_focus, "field 'tvAddFocus' and method 'onClick'");
    target.tvAddFocus = Utils.castView(view, R.id.tv_dialog_minicard_add_focus, "field 'tvAddFocus'", TextView.class);
    view2131756216 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dialog_minicard_send_message, "field 'tvSendMessage' and method 'onClick'");
    target.tvSendMessage = Utils.castView(view, R.id.tv_dialog_minicard_send_message, "field 'tvSendMessage'", TextView.class);
    view2131756217 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_dialog_minicard_bottom, "field 'llBottom'", LinearLayout.class);
    target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_dialog_minicard_header, "field 'imgHeader'", CircleImageView.class);
    // viewBottomLine is bound as a plain View, so no type check is applied.
    target.viewBottomLine = Utils.findRequiredView(source, R.id.view_bottom_line, "field 'viewBottomLine'");
    target.llDialogMinicardOne = Utils.findRequiredViewAsType(source, R.id.ll_dialog_minicard_one, "field 'llDialogMinicardOne'", LinearLayout.class);
    target.imgSex = Utils.findRequiredViewAsType(source, R.id.img_dialog_minicard_sex, "field 'imgSex'", CircleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MiniCardDialog target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to its views.
    target.imgEsc = null;
    target.tvReport = null;
    target.llReport = null;
    target.llDelete = null;
    target.tvName = null;
    target.imgLevel = null;
    target.tvId = null;
    target.tvLocation = null;
    target.tvSignature = null;
    target.tvFirstSong = null;
    target.tvSecondSong = null;
    target.tvThirdSong = null;
    target.llSongname = null;
    target.tvFocus = null;
    target.tvFans = null;
    target.tvSend = null;
    target.tvGift = null;
    target.tvAddFocus = null;
    target.tvSendMessage = null;
    target.llBottom = null;
    target.imgHeader = null;
    target.viewBottomLine = null;
    target.llDialogMinicardOne = null;
    target.imgSex = null;

    // Listeners are removed from the kept views, so they no longer call into the cleared target.
    view2131756195.setOnClickListener(null);
    view2131756195 = null;
    view2131756197.setOnClickListener(null);
    view2131756197 = null;
    view2131756199.setOnClickListener(null);
    view2131756199 = null;
    view2131756216.setOnClickListener(null);
    view2131756216 = null;
    view2131756217.setOnClickListener(null);
    view2131756217 = null;
  }
}
