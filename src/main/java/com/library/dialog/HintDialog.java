/*
 * Shows a message dialog with zero, one or two text buttons and, after the dialog closes, tells an
 * optional Callback which button was pressed. The constructor builds and labels the views, so
 * setCallback can be called at any time before a click.
 */
package com.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.library.R;

public class HintDialog extends Dialog implements View.OnClickListener {
    private TextView textView, cancel, confirm;
    private Callback callback;

    public HintDialog(Context context, String content, String[] btnText) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_hint);
        textView = (TextView) findViewById(R.id.textshow);
        cancel = (TextView) findViewById(R.id.cancel);
        confirm = (TextView) findViewById(R.id.commit);

        textView.setText(content);
        // Two or more labels fill cancel and then confirm, and any extra labels are ignored. One
        // label hides cancel. No labels hides both buttons, so touching outside is the only way to
        // close. A null array throws NullPointerException.
        if (btnText.length > 0) {
            if (btnText.length > 1) {
                cancel.setText(btnText[0]);
                confirm.setText(btnText[1]);
            } else {
                cancel.setVisibility(View.GONE);
                confirm.setText(btnText[0]);
            }
        } else {
            cancel.setVisibility(View.GONE);
            confirm.setVisibility(View.GONE);
        }

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i1 = v.getId();
        // The dialog is dismissed before the callback runs. Closing it by touching outside calls
        // neither callback method.
        if (i1 == R.id.commit) {
            dismiss();
            if (callback != null)
                callback.callback();
        } else if (i1 == R.id.cancel) {
            dismiss();
            if (callback != null)
                callback.cancel();
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void callback();

        void cancel();
    }
}
