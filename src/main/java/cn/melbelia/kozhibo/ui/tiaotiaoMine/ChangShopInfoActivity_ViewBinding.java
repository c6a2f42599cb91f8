/*
 * Wires a ChangShopInfoActivity to its views. It looks up the toolbar, the round image, the right
 * button and six text fields by id under a root view, and stores each one in the activity's
 * fields. Clicks on the button and on the image both go to the activity's single onViewClicked
 * handler. unbind undoes all of this, nulling every field and detaching both listeners, and it may
 * run only once per binding.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.CircleImageView;

public class ChangShopInfoActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can clear the activity's fields; it is set to null there, which marks this
   * binding as used up.
   */
  private ChangShopInfoActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners without searching the
   * layout again.
   */
  private View rightBtnView;
  private View ivImageView;

  @UiThread
  public ChangShopInfoActivity_ViewBinding(ChangShopInfoActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity window; the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangShopInfoActivity_ViewBinding(final ChangShopInfoActivity target, View source) {
    this.target = target;

    View view;
    // The untyped lookup is used because the raw view is needed both for the cast field and for
    // attaching the listener; the description string names the field and method for the failure
    // message.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onViewClicked'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    rightBtnView = view;
    // The debouncing listener collapses rapid repeated taps into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.iv_image, "field 'ivImage' and method 'onViewClicked'");
    target.ivImage = Utils.castView(view, R.id.iv_image, "field 'ivImage'", CircleImageView.class);
    ivImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.etShopName = Utils.findRequiredViewAsType(source, R.id.et_shop_name, "field 'etShopName'", EditText.class);
    target.etShopPhone = Utils.findRequiredViewAsType(source, R.id.et_shop_phone, "field 'etShopPhone'", EditText.class);
    target.etBankCard = Utils.findRequiredViewAsType(source, R.id.et_bank_card, "field 'etBankCard'", EditText.class);
    target.etBank = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'etBank'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etCardName = Utils.findRequiredViewAsType(source, R.id.et_card_name, "field 'etCardName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangShopInfoActivity target = this.target;
    // A second unbind throws instead of silently passing, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.ivImage = null;
    target.etShopName = null;
    target.etShopPhone = null;
    target.etBankCard = null;
    target.etBank = null;
    target.etPhone = null;
    target.etCardName = null;

    // Clearing the listeners drops the anonymous classes that still capture the activity, so the
    // views no longer reach it.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    ivImageView.setOnClickListener(null);
    ivImageView = null;
  }
}
