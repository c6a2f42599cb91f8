/*
 * Binds the views of a TramsmitActivity layout to the activity's fields, wires two click handlers
 * and clears all of it again on unbind. The one-argument constructor passes the window's decor
 * view as the search root to the two-argument constructor, which does every lookup. Each required
 * lookup throws if the id is absent or the view has the wrong type. The right button and the
 * select row both forward debounced clicks to the activity's single onClick. Their views are also
 * kept in fields so unbind can detach the listeners after the activity's own fields are nulled.
 */
package cn.melbelia.kozhibo.ui.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.NGridView;

public class TramsmitActivity_ViewBinding implements Unbinder {
  private TramsmitActivity target;

  /**
   * Saved because unbind nulls target.rightBtn and target.rlSelect before removing listeners, so
   * these are the only remaining references to the clickable views.
   */
  private View rightBtnView;
  private View viewSource;

  @UiThread
  public TramsmitActivity_ViewBinding(TramsmitActivity target) {
    // Searching from the decor view reaches anything in the activity's content, but the content
    // view must already be set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TramsmitActivity_ViewBinding(final TramsmitActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
    // The view is both a bound field and a click source, so it is found once here and cast
    // separately on the next line.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    rightBtnView = view;
    // Debouncing means a quick second tap on either bound button is ignored until the first click
    // has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same onClick, so the activity must tell the right button and the
        // select row apart by the id of p0.
        target.onClick(p0);
      }
    });
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    target.etText = Utils.findRequiredViewAsType(source, R.id.et_text, "field 'etText'", EditText.class);
    target.llDynamicDelete = Utils.findRequiredViewAsType(source, R.id.ll_dynamic_delete, "field 'llDynamicDelete'", LinearLayout.class);
    target.tvRecentNick = Utils.findRequiredViewAsType(source, R.id.tv_recent_nick, "field 'tvRecentNick'", TextView.class);
    target.tvRecentContent = Utils.findRequiredViewAsType(source, R.id.tv_recent_content, "field 'tvRecentContent'", TextView.class);
    target.llTrasmsit = Utils.findRequiredViewAsType(source, R.id.ll_trasmsit, "field 'llTrasmsit'", LinearLayout.class);
    target.llTramsmitDelete = Utils.findRequiredViewAsType(source, R.id.ll_tramsmit_delete, "field 'llTramsmitDelete'", LinearLayout.class);
    target.originName = Utils.findRequiredViewAsType(source, R.id.origin_name, "field 'originName'", TextView.class);
    target.originContent = Utils.findRequiredViewAsType(source, R.id.origin_content, "field 'originContent'", TextView.class);
    target.originGridview = Utils.findRequiredViewAsType(source, R.id.origin_gridview, "field 'originGridview'", NGridView.class);
    target.llShareOther = Utils.findRequiredViewAsType(source, R.id.ll_share_other, "field 'llShareOther'", LinearLayout.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_select, "field 'rlSelect' and method 'onClick'");
    target.rlSelect = Utils.castView(view, R.id.rl_select, "field 'rlSelect'", RelativeLayout.class);
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvCate = Utils.findRequiredViewAsType(source, R.id.tv_cate, "field 'tvCate'", TextView.class);
    target.ivOriginVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_origin_video_cover, "field 'ivOriginVideoCover'", ImageView.class);
    target.rlOriginVideoCover = Utils.findRequiredViewAsType(source, R.id.rl_origin_video_cover, "field 'rlOriginVideoCover'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TramsmitActivity target = this.target;
    // A second unbind call fails here, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.arrow = null;
    target.rightBtn = null;
    target.titleToolbar = null;
    target.etText = null;
    target.llDynamicDelete = null;
    target.tvRecentNick = null;
    target.tvRecentContent = null;
    target.llTrasmsit = null;
    target.llTramsmitDelete = null;
    target.originName = null;
    target.originContent = null;
    target.originGridview = null;
    target.llShareOther = null;
    target.imageView = null;
    target.rlSelect = null;
    target.tvCate = null;
    target.ivOriginVideoCover = null;
    target.rlOriginVideoCover = null;

    // These listeners are removed through the saved views, since the matching activity fields were
    // nulled above.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    viewSource.setOnClickListener(null);
    viewSource = null;
  }
}
