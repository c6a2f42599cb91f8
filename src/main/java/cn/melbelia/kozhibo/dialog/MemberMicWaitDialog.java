/*
 * Shows a non-cancellable prompt with a 15-second countdown and reports the user's choice through
 * an optional Callback. The timer starts in the constructor and writes the remaining seconds into
 * tvCountDown each second. When the timer finishes it dismisses the dialog if it is still showing,
 * without calling the callback. The two buttons dismiss the dialog and pass true (start) or false
 * (cancel) to whatever callback setCallback stored.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

public class MemberMicWaitDialog extends Dialog {


    @BindView(R.id.tv_count_down)
    TextView tvCountDown;

    private Callback callback;

    /**
     * Runs 15 s in total and ticks every 1 s. Integer division shows whole seconds, so 14,999 ms
     * left displays "14".
     */
    private CountDownTimer mCountDownTimer = new CountDownTimer(15 * 1000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            tvCountDown.setText((millisUntilFinished / 1000) + "");
        }

        @Override
        public void onFinish() {
            // The guard skips dismiss when a button has already closed the dialog. A timeout never
            // reaches the callback.
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public MemberMicWaitDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_member_mic_wait);
        ButterKnife.bind(this);
        // The back key and outside taps cannot close it, so only the two buttons or the end of the
        // timer do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        init();
    }

    private void init() {
        mCountDownTimer.start();
    }


    @OnClick({R.id.tv_start, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                dismiss();
                // If setCallback was never called, the choice is dropped after dismissing.
                if (callback != null) {
                    callback.callback(true);
                }
                break;
            case R.id.tv_cancel:
                dismiss();
                if (callback != null) {
                    callback.callback(false);
                }
                break;
            default:
                break;
        }
    }


    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {

        void callback(boolean isStart);

    }
}
