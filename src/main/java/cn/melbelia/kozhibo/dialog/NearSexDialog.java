/*
 * Lets the user pick one of four radio options. Each checked change reports a code to the
 * registered onClickBack and then closes the dialog. The listener is attached in the constructor,
 * so the callback can be set at any point before the user picks. If none is set, the choice is
 * dropped but the dialog still closes.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;

public class NearSexDialog extends Dialog {


    /**
     * Public and also settable through setOnClickBack; may stay null, which every branch below
     * checks.
     */
    public onClickBack onClickBack;

    public void setOnClickBack(NearSexDialog.onClickBack onClickBack) {
        this.onClickBack = onClickBack;
    }

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;


    public NearSexDialog(Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_nearsex);
        ButterKnife.bind(this);

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each radio id to a code: rb_all gives 0, rb_boyBygirl 1, rb_boyByboy 2,
                // rb_girlBygirl 3. Checking rb_boyByboy, for example, calls onClickSexCallBack(2).
                switch (checkedId) {
                    case R.id.rb_all:
                        if (onClickBack != null) {
                            onClickBack.onClickSexCallBack(0);
                        }
                        break;
                    case R.id.rb_boyBygirl:
                        if (onClickBack != null) {
                            onClickBack.onClickSexCallBack(1);
                        }
                        break;
                    case R.id.rb_boyByboy:
                        if (onClickBack != null) {
                            onClickBack.onClickSexCallBack(2);
                        }
                        break;
                    case R.id.rb_girlBygirl:
                        if (onClickBack != null) {
                            onClickBack.onClickSexCallBack(3);
                        }
                        break;


                }
                // Runs after any checked change, including an id the switch does not match, so
                // every selection closes the dialog.
                dismiss();
            }
        });
    }

    /**
     * Receives the 0–3 code from the switch above.
     */
    public interface onClickBack {
        void onClickSexCallBack(int sex);
    }

}
