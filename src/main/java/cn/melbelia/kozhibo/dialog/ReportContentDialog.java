/*
 * Collects a free-text report reason for the item identified by mid and sends it through
 * reportMedia. Confirming with an empty field shows a hint and keeps the dialog open. Otherwise
 * the request starts and the dialog closes at once. The result toast uses the host activity, so it
 * still appears after the dialog is gone, and that host must be a BaseActivity.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.library.utils.StringUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReportContentDialog extends Dialog {
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    private Context context;
    private long mid;

    /**
     * A tap outside the dialog closes it without sending anything.
     */
    public ReportContentDialog(@NonNull Context context, long mid) {
        super(context, R.style.Dialog);
        this.context = context;
        this.mid = mid;
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_report_content);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.btn_confirm)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The text is sent exactly as typed; only an empty check is applied.
                String reason = etContent.getText().toString();
                if (StringUtil.isEmpty(reason)) {
                    Toast.makeText(context, R.string.print_content, Toast.LENGTH_SHORT).show();
                } else {
                    reportMedia(reason);
                    // The dialog closes without waiting for the response, so a failed report
                    // cannot be retried from here.
                    dismiss();
                }
                break;
        }
    }

    /**
     * Both outcomes hide the host's loading dialog. Success shows report_success; failure passes
     * the code and message to ToastUtils.
     */
    private void reportMedia(String reason) {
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
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        ((BaseActivity) context).dismissLoadingDialog();
                        ToastUtils.showToast((BaseActivity) context, errCode, errStr);
                    }
                });
    }
}
