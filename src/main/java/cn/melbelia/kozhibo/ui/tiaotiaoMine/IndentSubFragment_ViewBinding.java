/*
 * Connects the three views of IndentSubFragment to its fields and later clears them. The
 * constructor looks up each view by id in the root view and casts it, failing if a view is missing
 * or of another type. unbind sets the same fields to null.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IndentSubFragment_ViewBinding implements Unbinder {
  private IndentSubFragment target;

  @UiThread
  public IndentSubFragment_ViewBinding(IndentSubFragment target, View source) {
    this.target = target;

    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ref_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tipLayout, "field 'tipLayout'", TipLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndentSubFragment target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListview = null;
    target.mRefreshLayout = null;
    target.tipLayout = null;
  }
}
