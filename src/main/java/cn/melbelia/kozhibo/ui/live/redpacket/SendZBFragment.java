/*
 * Lets the user send a red packet to a live room's anchor: an amount and an optional message are
 * checked against the limits in a RedPacketConfigDto and then sent through LiveApi. getInstance
 * packs the room, anchor and config into the arguments Bundle. init reads them back, fills in the
 * limit and expiry texts, shows the anchor's avatar and name, and mirrors the amount into tvShow
 * as it is typed. onClick validates the input and uses sendFlag to block repeat sends while a
 * request is pending. On success it closes the host activity; on failure it clears the flag and
 * shows either a top-up prompt or the server's message.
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
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.math.BigDecimal;

public class SendZBFragment extends BasicFragment {
    private long roomId;//房间ID
    private long anchorId;//主播Id
    private String anchorAvatar;//头像
    private String anchorName;//用户昵称
    /**
     * Must be present in the arguments, because init reads the limits from it with no null check.
     */
    private RedPacketConfigDto configDto;
    /**
     * Both bounds are inclusive: onClick rejects only amounts strictly below miniMum or strictly
     * above maxMum.
     */
    private BigDecimal miniMum;//最小金额
    private BigDecimal maxMum;//最大金额

    @BindView(R.id.edit_redpacket_zb_money)
    EditText editMoney;
    @BindView(R.id.edit_redpacket_zb_text)
    EditText editText;
    @BindView(R.id.tv_redpacket_zb_show)
    TextView tvShow;
    @BindView(R.id.btn_redpacket_zb_send)
    Button btnSend;
    @BindView(R.id.tv_redpacket_zb_config)
    TextView tvConfig;
    @BindView(R.id.tv_redpacket_zb_time)
    TextView tvTime;

    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_name)
    TextView tvName;

    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);

    /**
     * Use this factory instead of the constructor, because init reads every value back from the
     * arguments under these same keys. The arguments Bundle is also kept when the system
     * re-creates the fragment.
     */
    public static SendZBFragment getInstance(long roomId,
                                             long anchorId,
                                             String anchorAvatar,
                                             String anchorName,
                                             RedPacketConfigDto configDto) {
        SendZBFragment f = new SendZBFragment();
        Bundle args = new Bundle();
        args.putLong("roomId", roomId);
        args.putLong("anchorId", anchorId);
        args.putString("anchorAvatar", anchorAvatar);
        args.putString("anchorName", anchorName);
        args.putSerializable("configDto", configDto);
        f.setArguments(args);
        return f;
    }

    @Override
    protected int getViewId() {
        return R.layout.fragment_redpacket_zb;
    }

    @Override
    protected void init() {
        // A missing id reads as 0, and a missing avatar or name reads as null.
        roomId = getArguments().getLong("roomId", 0);
        anchorId = getArguments().getLong("anchorId", 0);
        anchorAvatar = getArguments().getString("anchorAvatar");
        anchorName = getArguments().getString("anchorName");
        configDto = (RedPacketConfigDto) getArguments().getSerializable("configDto");

        miniMum = configDto.getMinimum();
        maxMum = configDto.getMaximum();
        // Built by concatenation: a minimum of 1 and a maximum of 200 give the min_xiange text +
        // "1" + the zuigao_xiane text + "200".
        tvConfig.setText(getString(R.string.min_xiange) + miniMum + getString(R.string.zuigao_xiane) + maxMum);
        tvTime.setText(getString(R.string.not_hongbao_will) + configDto.getExpiryDate() + getString(R.string.hour_tuihuan));
        editMoney.setFilters(new InputFilter[]{filter});
        GlideUtil.loadAvatarPicture(anchorAvatar, ivHead);
        tvName.setText(anchorName );
        // After each edit, the whole current amount is copied into tvShow, so the preview always
        // matches the field, even when it is empty.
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

    @Override
    protected void initListener() {

    }

    /**
     * Set when a send request goes out and cleared only in fail, so taps while a request is
     * pending do nothing.
     */
    private boolean sendFlag = false;

    @OnClick(R.id.btn_redpacket_zb_send)
    public void onClick() {
        String content = editText.getText().toString();
        String amountMoney = editMoney.getText().toString();
        // An empty amount is rejected before it reaches BigDecimal parsing.
        if (amountMoney.length() == 0) {
            showMessage(getString(R.string.input_jine));
        } else {
            // BigDecimal comparison is exact: with maxMum 200, the input "300" gives compareTo >
            // 0, so the total_price_max text followed by 200 is shown and nothing is sent.
            BigDecimal bigDecimalMoney = new BigDecimal(amountMoney);
            if (bigDecimalMoney.compareTo(miniMum) < 0) {
                showMessage(getString(R.string.total_price_min) + miniMum);
            } else if (bigDecimalMoney.compareTo(maxMum) > 0) {
                showMessage(getString(R.string.total_price_max) + maxMum);
            }else{
                // When CheckUtil.isNull reports no message, the haoyun_sagua text is sent in its
                // place, so the request always carries content.
                if (CheckUtil.isNull(content)) {
                    content = getString(R.string.haoyun_sagua);
                }
                if(!sendFlag){
                    sendFlag = true;
                    // The amount goes to the server as the typed text, not as the parsed
                    // BigDecimal.
                    liveApi.sendZBRedPacket(roomId,amountMoney, anchorId, content).enqueue(new CallBack<String>() {
                        @Override
                        public void success(String response) {
                            showMessage(context.getString(R.string.hongbao_has_send));
                            // context is the host activity, so the whole screen closes, not just
                            // this fragment.
                            context.finish();
                        }

                        @Override
                        public void fail(int code, String msg) {
                            // Cleared before the isAdded check so a later tap can retry even if
                            // the fragment was detached. The dialog and getString calls below need
                            // an attached fragment.
                            sendFlag = false;
                            if (!isAdded()) {
                                return;
                            }
                            // Confirming the dialog opens AccountPayActivity; cancelling only
                            // dismisses it.
                            if (code == 5000716) {//余额不足
                                HintDialog dialog = new HintDialog(context, getString(R.string.yue_buzu), new String[]{getString(R.string.cancle), getString(R.string.queding)});
                                dialog.setCallback(new HintDialog.Callback() {
                                    @Override
                                    public void callback() {
                                        AccountPayActivity.open(context);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                                dialog.show();
                            } else {
                                showMessage(msg);
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Returning "" drops the inserted text and returning source keeps it. Only an insertion that
     * is exactly "." is dropped, so typing 1, then ., then 5 leaves "15".
     */
    private InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source.equals(".")) {
                return "";
            }
            return source;
        }
    };

}
