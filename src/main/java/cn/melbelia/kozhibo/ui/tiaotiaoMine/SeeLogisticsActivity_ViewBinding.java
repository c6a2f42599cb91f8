/*
 * Binds the six view fields of SeeLogisticsActivity by id and clears them again on unbind. The
 * one-argument constructor looks the views up under the window's decor view. Each lookup goes
 * through Utils.findRequiredViewAsType, which takes the field name for its error message when the
 * id is missing or the type differs. unbind nulls the target first, so a second call throws
 * IllegalStateException instead of clearing twice.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.TipLayout;

public class SeeLogisticsActivity_ViewBinding implements Unbinder {
    private SeeLogisticsActivity target;

    @UiThread
    public SeeLogisticsActivity_ViewBinding(SeeLogisticsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SeeLogisticsActivity_ViewBinding(SeeLogisticsActivity target, View source) {
        this.target = target;

        target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
        target.tvOrderBn = Utils.findRequiredViewAsType(source, R.id.tv_order_bn, "field 'tvOrderBn'", TextView.class);
        target.tvCom = Utils.findRequiredViewAsType(source, R.id.tv_com, "field 'tvCom'", TextView.class);
        target.tvDeliveryBn = Utils.findRequiredViewAsType(source, R.id.tv_delivery_bn, "field 'tvDeliveryBn'", TextView.class);
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.tipLayout = Utils.findRequiredViewAsType(source, R.id.tipLayout, "field 'tipLayout'", TipLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SeeLogisticsActivity target = this.target;
        // Guards against a second unbind, since the next line clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views once bindings are
        // cleared.
        target.titleToolbar = null;
        target.tvOrderBn = null;
        target.tvCom = null;
        target.tvDeliveryBn = null;
        target.listview = null;
        target.tipLayout = null;
    }
}
