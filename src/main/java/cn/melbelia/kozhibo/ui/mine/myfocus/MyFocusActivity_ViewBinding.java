/*
 * Binds MyFocusActivity's toolbar, list, empty-state layout, refresh layout and tip layout to its
 * fields, and clears them in unbind(). The one-argument constructor searches the activity's whole
 * window. After unbind() the fields are null, and a second call throws.
 */
package cn.melbelia.kozhibo.ui.mine.myfocus;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MyFocusActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity, or null once unbind() has run.
     */
    private MyFocusActivity target;

    @UiThread
    public MyFocusActivity_ViewBinding(MyFocusActivity target) {
        // The decor view is the root of the whole window, so every id in the activity layout can
        // be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyFocusActivity_ViewBinding(MyFocusActivity target, View source) {
        this.target = target;

        // A missing id or a view of the wrong type makes the lookup throw, naming the field.
        target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
        target.recyclerviewActivityMyfocusList = Utils.findRequiredViewAsType(source, R.id.recyclerview_activity_myfocus_list, "field 'recyclerviewActivityMyfocusList'", RecyclerView.class);
        target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_activity_myfocus_default, "field 'llDefault'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout_activity_myfocus, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tiplayout = Utils.findRequiredViewAsType(source, R.id.tiplayout, "field 'tiplayout'", TipLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyFocusActivity target = this.target;
        // The check guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleToolbar = null;
        target.recyclerviewActivityMyfocusList = null;
        target.llDefault = null;
        target.refreshLayout = null;
        target.tiplayout = null;
    }
}
