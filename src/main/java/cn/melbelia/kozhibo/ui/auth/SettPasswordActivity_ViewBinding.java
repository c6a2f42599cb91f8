/*
 * Fills the activity's four bound view fields from a view tree, failing on a missing or wrongly
 * typed view, and clears them on unbind.
 */
package cn.melbelia.kozhibo.ui.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class SettPasswordActivity_ViewBinding implements Unbinder {
    private SettPasswordActivity target;

    @UiThread
    public SettPasswordActivity_ViewBinding(SettPasswordActivity target) {
        // Takes the window's decor view as root, so the layout must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettPasswordActivity_ViewBinding(SettPasswordActivity target, View source) {
        this.target = target;


        target.rightBtn = Utils.findRequiredViewAsType(source, R.id.right_btn, "field 'rightBtn'", Button.class);
        target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
        target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
        // The quoted field name goes into the error thrown when this layout has no such id or the
        // view is not an ImageView.
        target.imgVisibility = Utils.findRequiredViewAsType(source, R.id.img_activity_setpassword_visibility, "field 'imgVisibility'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettPasswordActivity target = this.target;
        // target is nulled right after this check, so a second unbind throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views the activity held.
        target.rightBtn = null;
        target.titleToolbar = null;
        target.editPassword = null;
        target.imgVisibility = null;

    }
}
