/*
 * A bottom sheet for reporting the item identified by mid. Four preset buttons each set reason to
 * their own label and mark themselves with icon_s_01, and confirm then sends that reason. The
 * other button swaps this dialog for ReportContentDialog. The text field, through a search or send
 * IME action or btn_finish, sends the typed text instead. A successful report clears reason and
 * closes; a failed one leaves the dialog open.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.HotApi;
import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.KeyBoardUtils;
import com.library.utils.StringUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 举报信息
 */
public class ReportDialog extends Dialog {
    @BindView(R.id.rg_top)
    RadioGroup rgTop;
    @BindView(R.id.btn_illegal)
    RadioButton btnIllegal;
    @BindView(R.id.btn_exaggeration)
    RadioButton btnExaggeration;
    @BindView(R.id.btn_pornography)
    RadioButton btnPornography;
    @BindView(R.id.btn_infringement)
    RadioButton btnInfringement;
    @BindView(R.id.btn_other)
    Button btnOther;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rl_et)
    LinearLayout rlEt;
    private long mid;
    private Context context;
    /**
     * The reason to send. It is set by a preset tap or from the text field, read by reportMedia
     * when it is called, and cleared after a success.
     */
    private String reason;
    /**
     * The check mark shown at the end of the chosen preset button.
     */
    private Drawable drawable;

    public ReportDialog(@NonNull Context context, long mid) {
        super(context, R.style.Dialog);
        this.context = context;
        this.mid = mid;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_report);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Slides in from the bottom with the given animation, spans the full display width and clears
     * the window background.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void init() {
        drawable = context.getResources().getDrawable(R.mipmap.icon_s_01);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // once here to the drawable's minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        etContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search and send actions submit. Returning false lets the keyboard's
                // default handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_SEND) {
                    reason = etContent.getText().toString();
                    if (StringUtil.isEmpty(reason)) {
                        Toast.makeText(context, R.string.print_content, Toast.LENGTH_SHORT).show();
                    } else {
                        reportMedia();
                        KeyBoardUtils.hideSoftKeyboard(context);
                    }
                }
                return false;
            }
        });
    }

    @OnClick({R.id.btn_illegal, R.id.btn_exaggeration, R.id.btn_pornography, R.id.btn_infringement, R.id.btn_other, R.id.btn_finish, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // With no preset picked and no text sent yet, reason is null or empty and a
                // report_type hint is shown.
                if (StringUtil.isEmpty(reason)) {
                    Toast.makeText(context, R.string.report_type, Toast.LENGTH_SHORT).show();
                } else {
                    reportMedia();
                }
                break;
            // Each preset case clears the icon on the other three buttons and sets it on its own,
            // so at most one button is marked. The label text itself becomes the reason.
            case R.id.btn_illegal:
                btnExaggeration.setCompoundDrawables(null, null, null, null);
                btnPornography.setCompoundDrawables(null, null, null, null);
                btnIllegal.setCompoundDrawables(null, null, drawable, null);
                btnInfringement.setCompoundDrawables(null, null, null, null);
                reason = btnIllegal.getText().toString();
                break;
            case R.id.btn_exaggeration:
                btnExaggeration.setCompoundDrawables(null, null, drawable, null);
                btnPornography.setCompoundDrawables(null, null, null, null);
                btnIllegal.setCompoundDrawables(null, null, null, null);
                btnInfringement.setCompoundDrawables(null, null, null, null);
                reason = btnExaggeration.getText().toString();
                break;
            case R.id.btn_pornography:
                btnExaggeration.setCompoundDrawables(null, null, null, null);
                btnPornography.setCompoundDrawables(null, null, drawable, null);
                btnIllegal.setCompoundDrawables(null, null, null, null);
                btnInfringement.setCompoundDrawables(null, null, null, null);
                reason = btnPornography.getText().toString();
                break;
            case R.id.btn_infringement:
                btnExaggeration.setCompoundDrawables(null, null, null, null);
                btnPornography.setCompoundDrawables(null, null, null, null);
                btnIllegal.setCompoundDrawables(null, null, null, null);
                btnInfringement.setCompoundDrawables(null, null, drawable, null);
                reason = btnInfringement.getText().toString();
                break;
            // Opens the free-text dialog for the same mid and closes this one; the current reason
            // is not carried over.
            case R.id.btn_other:
                ReportContentDialog reportContentDialog = new ReportContentDialog(context, mid);
                reportContentDialog.show();
                dismiss();
                break;
            // Same submit path as the IME action: the typed text replaces any preset reason.
            case R.id.btn_finish:
                reason = etContent.getText().toString();
                if (StringUtil.isEmpty(reason)) {
                    Toast.makeText(context, R.string.print_content, Toast.LENGTH_SHORT).show();
                } else {
                    reportMedia();
                    KeyBoardUtils.hideSoftKeyboard(context);
                }
                break;
        }
    }

    /**
     * Each show resets the view to the preset choice: the text area is hidden, all four icons are
     * cleared, and the confirm button and radio group are visible.
     */
    @Override
    public void show() {
        rlEt.setVisibility(View.GONE);
        btnExaggeration.setCompoundDrawables(null, null, null, null);
        btnPornography.setCompoundDrawables(null, null, null, null);
        btnIllegal.setCompoundDrawables(null, null, null, null);
        btnInfringement.setCompoundDrawables(null, null, null, null);
        btnConfirm.setVisibility(View.VISIBLE);
        rgTop.setVisibility(View.VISIBLE);
        super.show();
    }

    /**
     * Sends whatever reason holds at the moment of the call, so a later tap changes what the next
     * call sends.
     */
    private void reportMedia() {
        ((BaseActivity) context).showLoadingDialog();
        Http.http.createApi(HotApi.class)
                .reportMedia(mid, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        ((BaseActivity) context).dismissLoadingDialog();
                        Toast.makeText(context, R.string.report_success,Toast.LENGTH_SHORT).show();
                        // Cleared so that a confirm after the dialog is reopened needs a new
                        // choice.
                        reason = "";
                        dismiss();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        ((BaseActivity) context).dismissLoadingDialog();
                        ToastUtils.showToast((BaseActivity) context, errCode, errStr);
                    }
                });
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked() {
    }
}
