/*
 * Binds EarningsRedPacketActivity's view fields and connects its confirm button to onClick, then
 * releases both. The button is found once, cast to Button, kept in a field and given a
 * DebouncingOnClickListener that calls target.onClick, so that a second tap arriving right after
 * the first is ignored. unbind nulls the fields and removes that listener from the kept view.
 */
package cn.melbelia.kozhibo.ui.mine.earnings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.library.widget.CircleImageView;

public class EarningsRedPacketActivity_ViewBinding implements Unbinder {
    private EarningsRedPacketActivity target;

    /**
     * Keeps the confirm button so unbind can still remove its listener after target.btnOk has been
     * set to null.
     */
    private View view2131755409;

    @UiThread
    public EarningsRedPacketActivity_ViewBinding(EarningsRedPacketActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public EarningsRedPacketActivity_ViewBinding(final EarningsRedPacketActivity target, View source) {
        this.target = target;

        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_activity_earnings_redpacket_number, "field 'tvNumber'", TextView.class);
        View view;
        // Found as a plain View first because the same view is used both for the btnOk field and
        // for the click listener.
        view = Utils.findRequiredView(source, R.id.btn_activity_earnings_redpacket_ok, "field 'btnOk' and method 'onClick'");
        target.btnOk = Utils.castView(view, R.id.btn_activity_earnings_redpacket_ok, "field 'btnOk'", Button.class);
        view2131755409 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The listener captures the final target parameter, so it keeps a reference to the
                // activity until unbind detaches it.
                target.onClick();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar_activity_earnings_redpacket, "field 'toolbar'", Toolbar.class);
        target.imgHeader = Utils.findRequiredViewAsType(source, R.id.img_activity_earnings_redpacket_default_header, "field 'imgHeader'", CircleImageView.class);
        target.titileLayout = Utils.findRequiredViewAsType(source, R.id.titileLayout, "field 'titileLayout'", LinearLayout.class);
        target.llDefaultText = Utils.findRequiredViewAsType(source, R.id.ll_default_text, "field 'llDefaultText'", LinearLayout.class);
        target.tvNoPacket = Utils.findRequiredViewAsType(source, R.id.tv_no_packet, "field 'tvNoPacket'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EarningsRedPacketActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvNumber = null;
        target.btnOk = null;
        target.toolbar = null;
        target.imgHeader = null;
        target.titileLayout = null;
        target.llDefaultText = null;
        target.tvNoPacket = null;

        // Removing the listener drops the reference it holds to the activity, which is why the
        // view was kept.
        view2131755409.setOnClickListener(null);
        view2131755409 = null;
    }
}
