/*
 * Binds the three view fields of EarningsRedPacketOkActivity to the views in its layout and sets
 * them to null again on unbind. Each lookup fails if its id is missing or the view has another
 * type. A second unbind throws IllegalStateException, because the first one already cleared
 * target.
 */
package cn.melbelia.kozhibo.ui.mine.earnings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class EarningsRedPacketOkActivity_ViewBinding implements Unbinder {
    private EarningsRedPacketOkActivity target;

    @UiThread
    public EarningsRedPacketOkActivity_ViewBinding(EarningsRedPacketOkActivity target) {
        // Searches from the window's decor view, which holds the activity's whole layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EarningsRedPacketOkActivity_ViewBinding(EarningsRedPacketOkActivity target, View source) {
        this.target = target;

        target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
        target.tvDefault = Utils.findRequiredViewAsType(source, R.id.tv_default, "field 'tvDefault'", TextView.class);
        target.llDefault = Utils.findRequiredViewAsType(source, R.id.ll_activity_myfans_default, "field 'llDefault'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local first, so its fields can still be nulled after this.target is
        // cleared.
        EarningsRedPacketOkActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleToolbar = null;
        target.tvDefault = null;
        target.llDefault = null;
    }
}
