/*
 * Form for sending a red packet in a room, created through getInstance, which stores room, anchor
 * and one RedPacketConfigDto in its arguments. init reads them back, shows the config's limits and
 * expiry text, and mirrors the typed amount into tvShow. The send button checks amount and count
 * against that config in a fixed order and, when all pass, calls sendQZRedPacket, with sendFlag
 * blocking a second request while one is pending. Success finishes the host activity; failure
 * re-enables sending and shows either a top-up dialog or the server message.
 */
package cn.melbelia.kozhibo.ui.live.redpacket;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dto.RedPacketConfigDto;
import cn.melbelia.kozhibo.ui.mine.account.AccountPayActivity;

import com.library.activity.BasicFragment;
import com.library.dialog.HintDialog;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;

import java.math.BigDecimal;

public class SendQZFragment extends BasicFragment {
    @BindView(R.id.edit_redpacket_qz_text)
    EditText editText;
    @BindView(R.id.edit_redpacket_qz_count)
    EditText editCount;
    @BindView(R.id.edit_redpacket_qz_money)
    EditText editMoney;
    @BindView(R.id.tv_redpacket_qz_show)
    TextView tvShow;
    @BindView(R.id.tv_redpacket_qz_time)
    TextView tvTime;
    @BindView(R.id.btn_redpacket_qz_send)
    Button btnSend;
    @BindView(R.id.tv_redpacket_qz_config)
    TextView tvConfig;

    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
    private long roomId;
    private long anchorId;

    private RedPacketConfigDto configDto;

    /**
     * Limits on the total amount, both taken from configDto in init; onClick accepts totals equal
     * to either end, so with 10 and 1000, both 10 and 1000 pass while 9 fails.
     */
    private BigDecimal miniMum;
    private BigDecimal maxMum;
    /**
     * Set true when a send request starts and reset only in fail, since success finishes the
     * activity.
     */
    private boolean sendFlag = false;

    public static SendQZFragment getInstance(long roomId, long anchorId, RedPacketConfigDto configDto) {
        SendQZFragment instance = new SendQZFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);
        bundle.putLong("anchorId", anchorId);
        bundle.putSerializable("configDto", configDto);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_redpacket_qz;
    }

    @Override
    protected void init() {
        // Needs the arguments set by getInstance; configDto is dereferenced right away to read the
        // limits.
        roomId = getArguments().getLong("roomId", 0);
        anchorId = getArguments().getLong("anchorId", 0);
        configDto = (RedPacketConfigDto) getArguments().getSerializable("configDto");
        miniMum = configDto.getMinimum();
        maxMum = configDto.getMaximum();
        tvConfig.setText(getString(R.string.min_xiange) + miniMum + getString(R.string.zuigao_xiane) + maxMum);
        tvTime.setText(getString(R.string.not_hongbao_will) + configDto.getExpiryDate() + getString(R.string.hour_tuihuan));
        // tvShow echoes whatever the amount field holds after each change, including text the
        // filter has already altered.
        editMoney.setFilters(new InputFilter[]{filter});
        editMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                tvShow.setText(editMoney.getText());

            }
        });
    }

    /**
     * A "." inserted on its own is replaced with nothing, so typed amounts stay whole numbers; a
     * pasted decimal still compares by value in onClick.
     */
    private InputFilter filter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(".")) {
                return "";
            }
            return source;
        }
    };

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.btn_redpacket_qz_send)
    public void onClick() {
        // The amount and count are sent to the API as these raw strings; the parsed BigDecimals
        // are used only for the checks.
        String amountMoney=editMoney.getText().toString();
        String content=editText.getText().toString();
        String num=editCount.getText().toString();
        if (amountMoney.length() == 0) {
            showMessage(getString(R.string.input_jine));
        }else {
            // Checks stop at the first failure, in this order: count present, count not above
            // amount, count at least redCount, amount not below miniMum, amount not above maxMum;
            // for example amount "3" with count "10" fails the second check.
            BigDecimal bigDecimalMoney = new BigDecimal(amountMoney);
            if (num.length() == 0) {
                showMessage(getString(R.string.print_num_hongbao));
            } else if (new BigDecimal(num).compareTo(bigDecimalMoney) > 0) {//判断金额不能小于红包个数
                showMessage(getString(R.string.jine_big_num));
            } else if (new BigDecimal(num).compareTo(BigDecimal.valueOf(configDto.getRedCount())) < 0) {
                showMessage(getString(R.string.hongbao_min)+ configDto.getRedCount() + getString(R.string.ge));
            } else if (bigDecimalMoney.compareTo(miniMum) < 0) {
                showMessage(getString(R.string.total_price_min) + miniMum);
            } else if (bigDecimalMoney.compareTo(maxMum) > 0) {
                showMessage(getString(R.string.total_price_max)+ maxMum);
            } else {
                // An empty message is replaced by the R.string.haoyun_sagua text before sending.
                if (CheckUtil.isNull(content)) {
                    content = getString(R.string.haoyun_sagua);
                }

                // A tap while a request is pending does nothing and shows no message.
                if (!sendFlag) {
                    sendFlag = true;
                    liveApi.sendQZRedPacket(roomId, amountMoney, anchorId, content
                            , num).enqueue(new CallBack<String>() {
                        @Override
                        public void success(String response) {
                            showMessage(context.getString(R.string.hongbao_has_send));
                            // finish closes the host activity, which takes this fragment with it,
                            // so sendFlag is left set.
                            context.finish();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            sendFlag = false;
                            // sendFlag is reset before this check so sending is enabled again even
                            // when the fragment is no longer attached; the dialog and getString
                            // are used only while attached.
                            if (!isAdded()) {
                                return;
                            }
                            // Only this code opens a HintDialog built from R.string.yue_buzu,
                            // whose confirm callback opens AccountPayActivity and whose cancel
                            // does nothing; any other code shows the server's msg.
                            if (code == 5000716) {
                                HintDialog hintDialog = new HintDialog(context, getString(R.string.yue_buzu), new String[]{getString(R.string.cancle)
                                        , getString(R.string.queding)});
                                hintDialog.setCallback(new HintDialog.Callback() {
                                    @Override
                                    public void callback() {
                                        AccountPayActivity.open(context);
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                                hintDialog.show();
                            } else {
                                showMessage(msg);
                            }
                        }
                    });
                }
            }
        }
    }
}
