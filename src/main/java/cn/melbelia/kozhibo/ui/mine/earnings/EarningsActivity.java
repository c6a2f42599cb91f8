/*
 * Shows two earnings counters fetched from MineApi.getSumLog each time the screen resumes, and
 * links out to the log screens. The toolbar's right button opens EarningsGoldLogActivity and the
 * gift row opens EarningsGiftLogActivity. The packet row opens MineRedPacketDialog only when the
 * displayed packet count is non-zero. The text of tvPacketNumber serves both as the display and as
 * the value that click check reads.
 */
package cn.melbelia.kozhibo.ui.mine.earnings;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dialog.MineRedPacketDialog;
import cn.melbelia.kozhibo.dto.SumLogDto;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;

/**
 * 我的收益
 */
public class EarningsActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_activity_earnings_gift_number)
    TextView tvGiftNumber;
    @BindView(R.id.tv_activity_earnings_packet_number)
    TextView tvPacketNumber;
    @BindView(R.id.rl_activity_earnings_packet)
    RelativeLayout rlPacket;
    @BindView(R.id.rl_activity_earnings_gift)
    RelativeLayout rlGift;
    @BindView(R.id.right_btn)
    Button rightBtn;

    private MineRedPacketDialog mineRedPacketDialog;

    /**
     * API proxy from the shared Http2 client, created when the activity object is constructed.
     */
    private MineApi mineApi = Http2.http.createApi(MineApi.class);


    @Override
    protected int getViewId() {
        return R.layout.activity_earnings;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.shouyi));
        // The shared toolbar's right button is shown here as a transparent text link to the gold
        // log screen.
        rightBtn.setText(R.string.shouyi_water);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);


        // Created once and shown again on each qualifying tap.
        mineRedPacketDialog = new MineRedPacketDialog(context);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.right_btn, R.id.rl_activity_earnings_packet, R.id.rl_activity_earnings_gift})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                // No extras are passed; the log screen loads its own data.
                startActivity(null, EarningsGoldLogActivity.class);
                break;
            case R.id.rl_activity_earnings_packet:
                // The count is read back from the TextView, so it reflects the last getSumLog
                // response, or the layout's initial text before any response. For example "3"
                // parses to 3 and opens the dialog, while "0" shows the no-packet message.
                int i = Integer.valueOf(tvPacketNumber.getText().toString().trim());
                if (i != 0) {
                    mineRedPacketDialog.show();
                } else {
                    showMessage(getString(R.string.no_hongbao));
                }
                
                break;
            case R.id.rl_activity_earnings_gift:
                startActivity(null, EarningsGiftLogActivity.class);
                break;
            default:
                break;
        }
    }


    private void getSumLogData() {
        // Both callbacks dismiss the loading dialog, so it closes on success and on failure.
        showLoadingDialog();
        mineApi.getSumLog()
                .enqueue(new CallBack<SumLogDto>() {
                    @Override
                    public void success(SumLogDto response) {
                        dismissLoadingDialog();
                        // A missing gift count is shown as "0"; otherwise the value is turned into
                        // text by appending an empty string.
                        if (response.getGif()==null) {
                            tvGiftNumber.setText("0");
                        }else {
                            tvGiftNumber.setText(response.getGif() + "");

                        }
                        tvPacketNumber.setText(response.getRed() + "");
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calling the fetch here refreshes the counters on first display and again after returning
        // from the log screens or the dialog's activity flow.
        getSumLogData();
    }
}
