/*
 * Binds twelve required child views of a FilterAndBeautyDialog to its fields by resource id and
 * nulls those fields again on unbind. One of the two constructors must run before unbind, and
 * unbind may run only once per instance.
 */
package cn.melbelia.kozhibo.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class FilterAndBeautyDialog_ViewBinding implements Unbinder {
  /**
   * Holds the dialog whose fields are filled; it is set to null by unbind, which is how a second
   * unbind is detected.
   */
  private FilterAndBeautyDialog target;

  @UiThread
  public FilterAndBeautyDialog_ViewBinding(FilterAndBeautyDialog target) {
    // Uses the dialog window's decor view as the search root, so the dialog's content view must
    // already be set for the ids below to be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilterAndBeautyDialog_ViewBinding(FilterAndBeautyDialog target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the quoted field if the id is absent from the
    // source hierarchy or the view is not of the given class, so a layout missing any of these ids
    // cannot be bound.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
    target.seekbarFair = Utils.findRequiredViewAsType(source, R.id.seekbar_fair, "field 'seekbarFair'", SeekBar.class);
    target.llChildFair = Utils.findRequiredViewAsType(source, R.id.ll_child_fair, "field 'llChildFair'", LinearLayout.class);
    target.llChildBeautyType = Utils.findRequiredViewAsType(source, R.id.ll_child_beauty_type, "field 'llChildBeautyType'", LinearLayout.class);
    target.llAllFilter = Utils.findRequiredViewAsType(source, R.id.ll_all_filter, "field 'llAllFilter'", LinearLayout.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    target.tvFairProgress = Utils.findRequiredViewAsType(source, R.id.tv_fair_progress, "field 'tvFairProgress'", TextView.class);
    target.sbFaceFit = Utils.findRequiredViewAsType(source, R.id.sb_face_fit, "field 'sbFaceFit'", SeekBar.class);
    target.tvFaceFit = Utils.findRequiredViewAsType(source, R.id.tv_face_fit, "field 'tvFaceFit'", TextView.class);
    target.sbBigEye = Utils.findRequiredViewAsType(source, R.id.sb_big_eye, "field 'sbBigEye'", SeekBar.class);
    target.tvBigEye = Utils.findRequiredViewAsType(source, R.id.tv_big_eye, "field 'tvBigEye'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterAndBeautyDialog target = this.target;
    // Clearing target before nulling the fields makes any later unbind call throw here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.gridview = null;
    target.seekbarFair = null;
    target.llChildFair = null;
    target.llChildBeautyType = null;
    target.llAllFilter = null;
    target.recyclerView2 = null;
    target.tvFairProgress = null;
    target.sbFaceFit = null;
    target.tvFaceFit = null;
    target.sbBigEye = null;
    target.tvBigEye = null;
  }
}
