/*
 * Binds the views of MessageFragment's layout to the fragment's fields and sends clicks on four of
 * them to the fragment's single onClick method, then undoes all of it in unbind. The constructor
 * looks up each view by resource id under the given root view. It keeps a separate reference to
 * every view that gets a listener, so unbind can detach those listeners after the fragment's
 * fields are cleared. unbind may run only once per binding.
 */
package cn.melbelia.kozhibo.ui.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.NListView;

public class MessageFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment until unbind runs; null means the bindings are already cleared, and unbind
   * then throws.
   */
  private MessageFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the fragment's own rightBtn field
   * is nulled first.
   */
  private View rightBtnView;

  private View systemLayoutView;

  private View mymessageLayoutView;

  private View StrangerLayoutView;

  /**
   * Each required lookup fails when the id is missing from source or the view has another type.
   * The descriptive string names the field and method in that failure message, so a layout change
   * that drops an id fails here rather than later.
   */
  @UiThread
  public MessageFragment_ViewBinding(final MessageFragment target, View source) {
    this.target = target;

    View view;
    // The same view backs both a field and a click handler, so it is found once and cast
    // separately instead of using findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    rightBtnView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so rapid taps do not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four clickable views call this same method, so the fragment must tell them apart by
        // the view it receives.
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one call, and no reference to them is
    // kept here.
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.systemCount = Utils.findRequiredViewAsType(source, R.id.systemCount, "field 'systemCount'", TextView.class);
    target.systemmessage = Utils.findRequiredViewAsType(source, R.id.systemmessage, "field 'systemmessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.systemLayout, "field 'systemLayout' and method 'onClick'");
    target.systemLayout = Utils.castView(view, R.id.systemLayout, "field 'systemLayout'", LinearLayout.class);
    systemLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mymessageCount = Utils.findRequiredViewAsType(source, R.id.mymessageCount, "field 'mymessageCount'", TextView.class);
    target.mymessage = Utils.findRequiredViewAsType(source, R.id.mymessage, "field 'mymessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mymessageLayout, "field 'mymessageLayout' and method 'onClick'");
    target.mymessageLayout = Utils.castView(view, R.id.mymessageLayout, "field 'mymessageLayout'", LinearLayout.class);
    mymessageLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", NListView.class);
    target.StrangerCount = Utils.findRequiredViewAsType(source, R.id.StrangerCount, "field 'StrangerCount'", TextView.class);
    target.StrangerMessage = Utils.findRequiredViewAsType(source, R.id.StrangerMessage, "field 'StrangerMessage'", TextView.class);
    target.StrangerTime = Utils.findRequiredViewAsType(source, R.id.StrangerTime, "field 'StrangerTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.StrangerLayout, "field 'StrangerLayout' and method 'onClick'");
    target.StrangerLayout = Utils.castView(view, R.id.StrangerLayout, "field 'StrangerLayout'", LinearLayout.class);
    StrangerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.systemmessageTime = Utils.findRequiredViewAsType(source, R.id.systemmessageTime, "field 'systemmessageTime'", TextView.class);
    target.mymessageTime = Utils.findRequiredViewAsType(source, R.id.mymessageTime, "field 'mymessageTime'", TextView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is read into a local and nulled before anything else, so a second unbind call hits
    // the null check and throws instead of clearing twice.
    MessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rightBtn = null;
    target.titleToolbar = null;
    target.systemCount = null;
    target.systemmessage = null;
    target.systemLayout = null;
    target.mymessageCount = null;
    target.mymessage = null;
    target.mymessageLayout = null;
    target.listview = null;
    target.StrangerCount = null;
    target.StrangerMessage = null;
    target.StrangerTime = null;
    target.StrangerLayout = null;
    target.systemmessageTime = null;
    target.mymessageTime = null;
    target.title = null;
    target.arrow = null;

    // Each anonymous listener captures the fragment, so detaching it stops the views from keeping
    // the fragment reachable after unbind.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    systemLayoutView.setOnClickListener(null);
    systemLayoutView = null;
    mymessageLayoutView.setOnClickListener(null);
    mymessageLayoutView = null;
    StrangerLayoutView.setOnClickListener(null);
    StrangerLayoutView = null;
  }
}
