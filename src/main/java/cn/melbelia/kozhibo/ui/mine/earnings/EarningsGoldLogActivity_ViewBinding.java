/*
 * Connects EarningsGoldLogActivity's view fields to the views in its layout, and disconnects them
 * again. The one-argument constructor searches the activity window's decor view. The two-argument
 * constructor looks up each id under the given root and assigns the typed view, failing if a view
 * is missing or has another type. unbind sets every field back to null, which is why the
 * activity's network callbacks check rlLinqu and refreshLayout for null.
 */
package cn.melbelia.kozhibo.ui.mine.earnings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class EarningsGoldLogActivity_ViewBinding implements Unbinder {
    private EarningsGoldLogActivity target;

    @UiThread
    public EarningsGoldLogActivity_ViewBinding(EarningsGoldLogActivity target) {
        // The decor view is the window's root, so every view in the activity's layout can be found
        // under it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EarningsGoldLogActivity_ViewBinding(EarningsGoldLogActivity target, View source) {
        // Stored so that unbind can later reach the same activity and null its fields.
        this.target = target;

        target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
        target.llGiflogDefault = Utils.findRequiredViewAsType(source, R.id.ll_activity_earnings_giflog_default, "field 'llGiflogDefault'", LinearLayout.class);
        target.lvGiflog = Utils.findRequiredViewAsType(source, R.id.lv_activity_earnings_giflog, "field 'lvGiflog'", ListView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout_activity_earnings_giflog, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.tiplayout = Utils.findRequiredViewAsType(source, R.id.tiplayout, "field 'tiplayout'", TipLayout.class);
        target.rlLinqu = Utils.findRequiredViewAsType(source, R.id.rl_linqu, "field 'rlLinqu'", LinearLayout.class);
        target.tvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'tvTotalMoney'", TextView.class);
        target.tvTotalFuns = Utils.findRequiredViewAsType(source, R.id.tv_total_funs, "field 'tvTotalFuns'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EarningsGoldLogActivity target = this.target;
        // A second unbind call throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields makes any later call fail the check above.
        this.target = null;

        target.titleToolbar = null;
        target.llGiflogDefault = null;
        target.lvGiflog = null;
        target.refreshLayout = null;
        target.tiplayout = null;
        target.rlLinqu = null;
        target.tvTotalMoney = null;
        target.tvTotalFuns = null;
    }
}
