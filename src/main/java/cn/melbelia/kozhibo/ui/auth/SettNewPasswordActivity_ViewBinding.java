/*
 * Fills the activity's five bound view fields by looking each id up in a view tree, and clears
 * them again on unbind.
 */
package cn.melbelia.kozhibo.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class SettNewPasswordActivity_ViewBinding implements Unbinder {
    private SettNewPasswordActivity target;

    @UiThread
    public SettNewPasswordActivity_ViewBinding(SettNewPasswordActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must already be set
        // when binding runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettNewPasswordActivity_ViewBinding(SettNewPasswordActivity target, View source) {
        this.target = target;


        // Each lookup throws an error naming the field when the id is missing or the view is not
        // of the given class.
        target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", Button.class);
        target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
        target.getCode = Utils.findRequiredViewAsType(source, R.id.getCode, "field 'getCode'", TextView.class);
        target.editCode = Utils.findRequiredViewAsType(source, R.id.editCode, "field 'editCode'", EditText.class);
        target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettNewPasswordActivity target = this.target;
        // Clearing target right after this check makes a second unbind call throw instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.rightBtn = null;
        target.titleToolbar = null;
        target.getCode = null;
        target.editCode = null;
        target.editPassword = null;

    }
}
