package com.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.library.R;

/**
 * Small progress dialog: a spinner above a label ("加载中…" until setDialogLabel changes it, e.g.
 * to an upload percentage). Not cancelable by touching outside; the back key closes it.
 */
public class DialogLoading extends Dialog {
    private TextView labelView;

    public DialogLoading(Context context) {
        super(context, R.style.DialogLoadingStyle);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        labelView = (TextView) findViewById(R.id.dialog_loading_label);
    }

    public void setDialogLabel(String label) {
        labelView.setText(label);
    }
}
