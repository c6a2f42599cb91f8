/*
 * Connects SettingsSafeActivity's @BindView fields and its @OnClick method to the views under a
 * root. Each view is looked up by id and cast to its field's type, failing with the quoted field
 * description when the view is absent. The phone button and the change-password row also get click
 * listeners that forward to target.onClick. unbind reverses all of this and may run only once.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class SettingsSafeActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private SettingsSafeActivity target;
    /**
     * The two clickable views are kept so that unbind can remove their listeners.
     */
    private View view2131755958;
    private View view2131755959;

    @UiThread
    public SettingsSafeActivity_ViewBinding(SettingsSafeActivity target) {
        // Without an explicit root, the activity's decor view is searched, so every bound id must
        // be present in that window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsSafeActivity_ViewBinding(final SettingsSafeActivity target, View source) {
        this.target = target;

        View view;
        target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
        target.tvTelnumber = Utils.findRequiredViewAsType(source, R.id.tv_activity_settings_safe_telnumber, "field 'tvTelnumber'", TextView.class);
        target.rlTelnumber = Utils.findRequiredViewAsType(source, R.id.rl_activity_settings_safe_telnumber, "field 'rlTelnumber'", RelativeLayout.class);
        target.btnWechat = Utils.findRequiredViewAsType(source, R.id.btn_activity_settings_safe_wechat, "field 'btnWechat'", Button.class);
        target.btnSina = Utils.findRequiredViewAsType(source, R.id.btn_activity_settings_safe_sina, "field 'btnSina'", Button.class);
        target.btnQq = Utils.findRequiredViewAsType(source, R.id.btn_activity_settings_safe_qq, "field 'btnQq'", Button.class);
        view = Utils.findRequiredView(source, R.id.btn_activity_settings_safe_telnumber, "field 'btnTelnumber' and method 'onClick'");
        target.btnTelnumber = Utils.castView(view, R.id.btn_activity_settings_safe_telnumber, "field 'btnTelnumber'", Button.class);
        view2131755958 = view;
        // DebouncingOnClickListener drops a click that arrives before the previous click's reset
        // has run, then passes the view to onClick, which switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_activity_settings_safe_changepassword, "field 'rlChangepassword' and method 'onClick'");
        target.rlChangepassword = Utils.castView(view, R.id.rl_activity_settings_safe_changepassword, "field 'rlChangepassword'", RelativeLayout.class);
        view2131755959 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsSafeActivity target = this.target;
        // A second call throws instead of clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleToolbar = null;
        target.tvTelnumber = null;
        target.rlTelnumber = null;
        target.btnWechat = null;
        target.btnSina = null;
        target.btnQq = null;
        target.btnTelnumber = null;
        target.rlChangepassword = null;

        // Listeners are detached so the views no longer call back into the activity after
        // unbinding.
        view2131755958.setOnClickListener(null);
        view2131755958 = null;
        view2131755959.setOnClickListener(null);
        view2131755959 = null;
    }
}
