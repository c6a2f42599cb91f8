/*
 * Connects LiveArticleActivity's toolbar and web view fields to their views by id and sends
 * start-button clicks to onViewClicked. unbind reverses this, clearing the fields and the click
 * listener.
 */
package cn.melbelia.kozhibo.ui.live;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class LiveArticleActivity_ViewBinding implements Unbinder {
  private LiveArticleActivity target;

  private View btnStartLiveView;

  @UiThread
  public LiveArticleActivity_ViewBinding(LiveArticleActivity target) {
    // Uses the window's decor view as the root in which the ids are looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveArticleActivity_ViewBinding(final LiveArticleActivity target, View source) {
    this.target = target;

    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webview'", WebView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_start_live, "method 'onViewClicked'");
    btnStartLiveView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not start two
    // uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveArticleActivity target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleToolbar = null;
    target.webview = null;

    btnStartLiveView.setOnClickListener(null);
    btnStartLiveView = null;
  }
}
