/*
 * Binds the three views of MineIndentSubFragment by id and clears them again. The constructor
 * finds listview, ref_layout and tipLayout in the given root view and stores them in the
 * fragment's fields; it fails if one is missing or has the wrong type. unbind sets those fields
 * and the stored target to null.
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

public class MineIndentSubFragment_ViewBinding implements Unbinder {
  private MineIndentSubFragment target;

  @UiThread
  public MineIndentSubFragment_ViewBinding(MineIndentSubFragment target, View source) {
    this.target = target;

    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.ref_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tipLayout, "field 'tipLayout'", TipLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MineIndentSubFragment target = this.target;
    // The target is cleared below, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListview = null;
    target.mRefreshLayout = null;
    target.tipLayout = null;
  }
}
