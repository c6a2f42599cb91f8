/*
 * Bottom-anchored dialog offering camera, photo library or cancel. Its buttons are bound to
 * onClick through ButterKnife after the content view is set. Camera and photo notify the listener
 * first, if one is set, and then dismiss, while cancel only dismisses.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

public class SelectImageDialog extends Dialog {

    private OnClickListener onClickListener;

    public SelectImageDialog(Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_mine_header);
        // Binding after setContentView lets ButterKnife find the three buttons named in the
        // @OnClick annotation.
        ButterKnife.bind(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Full screen width in pixels, with the height taken from the current window attributes.
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    @OnClick({R.id.btn_dialog_mine_header_camera, R.id.btn_dialog_mine_header_photo, R.id.btn_dialog_mine_header_cancel})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_mine_header_camera:
                // With no listener set, a tap on camera or photo still closes the dialog.
                if (onClickListener != null) {
                    onClickListener.onOpenCameraClick();
                }
                dismiss();
                break;
            case R.id.btn_dialog_mine_header_photo:
                if (onClickListener != null) {
                    onClickListener.onSelectPhoto();
                }
                dismiss();
                break;
            case R.id.btn_dialog_mine_header_cancel:
                dismiss();
                break;
        }
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Not the same type as View.OnClickListener; it has one method per choice instead of a view
     * argument.
     */
    public interface OnClickListener {
        void onOpenCameraClick();

        void onSelectPhoto();
    }
}
