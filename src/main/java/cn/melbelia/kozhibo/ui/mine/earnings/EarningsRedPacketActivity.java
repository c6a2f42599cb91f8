/*
 * Confirms and claims a red packet described by a LiveRedPacketsDto. openActivity puts the dto
 * into the intent extras; onGetBundle reads it back and shows its amount, and init sets up the
 * transparent toolbar and shows the sender's avatar for types 1 and 2. The confirm button sends
 * the dto's ids to LiveApi. If the returned list of claims holds the current user's id, the
 * success screen opens and this one closes; otherwise the button is hidden and the no-packet text
 * is shown.
 */
package cn.melbelia.kozhibo.ui.mine.earnings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dto.LiveRedPacketsDto;
import cn.melbelia.kozhibo.dto.OpenRedPacketDto;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;
import com.library.widget.CircleImageView;
import com.orhanobut.hawk.Hawk;

import java.util.List;

public class EarningsRedPacketActivity extends BasicActivity {

    @BindView(R.id.tv_activity_earnings_redpacket_number)
    TextView tvNumber;
    @BindView(R.id.btn_activity_earnings_redpacket_ok)
    Button btnOk;
    @BindView(R.id.toolbar_activity_earnings_redpacket)
    Toolbar toolbar;
    @BindView(R.id.img_activity_earnings_redpacket_default_header)
    CircleImageView imgHeader;

    @BindView(R.id.titileLayout)
    LinearLayout titileLayout;
    @BindView(R.id.ll_default_text)
    LinearLayout llDefaultText;
    @BindView(R.id.tv_no_packet)
    TextView tvNoPacket;

    private LiveRedPacketsDto dto;
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
    /**
     * The current user's id from Hawk storage, or 0 when none is stored; each claim's user id in
     * the response is compared with it.
     */
    private long nowUserId = Hawk.get("id", 0L);

    /**
     * The dto travels through putSerializable, so LiveRedPacketsDto must be Serializable;
     * onGetBundle reads it back under the same "dto" key.
     */
    public static void openActivity(Context context, LiveRedPacketsDto dto) {
        Intent intent = new Intent(context, EarningsRedPacketActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("dto", dto);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // The cast and the setText both need a dto under the "dto" key from openActivity, and
        // tvNumber must already be bound when this runs.
        dto = (LiveRedPacketsDto) bundle.get("dto");
        tvNumber.setText(dto.getAmountMoney());
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_earnings_redpacket;
    }

    @Override
    protected void init() {
        toolbar.setNavigationIcon(R.mipmap.white_nav_icon_back);
        TextView tv = (TextView) toolbar.findViewById(R.id.title);
        if (tv != null) {
            tv.setText(R.string.queren_lingqu);
        }

        toolbar.setMinimumWidth(screenWidth);
        setSupportActionBar(toolbar);
        // getSupportActionBar is only set after setSupportActionBar on the line above, so these
        // calls must come after it.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setStatusBarTransparent(context);
        setTitleToolbarHeight(context, titileLayout, titileLayout);
        // Only types 1 and 2 load the sender's avatar; for any other type imgHeader is left as it
        // is.
        if (dto.getType() == 1 || dto.getType() == 2) {
            GlideUtil.loadAvatarPicture(dto.getUserAvatar(), imgHeader);
        }

    }

    @Override
    protected void initListener() {

    }

    @OnClick(R.id.btn_activity_earnings_redpacket_ok)
    public void onClick() {
        long roomId = dto.getRoomId();
        long redId = dto.getRedId();
        long id = dto.getId();
        long sendUserId = dto.getUserId();
        int type = dto.getType();
        long anchorId = dto.getAnchorId();
        showLoadingDialog();
        // All six values come straight from the dto passed to openActivity; the loading dialog
        // stays up until success or fail closes it.
        liveApi.getLiveRedPackets(roomId, redId, id, sendUserId, type, anchorId).enqueue(new CallBack<List<OpenRedPacketDto>>() {


            @Override
            public void success(List<OpenRedPacketDto> response) {
                dismissLoadingDialog();
                LogUtil.e("EarningsRedPacketActivity", "response.size = " + response.size());
                // Claim user ids are converted with StringUtil.toLong before being compared; the
                // first match opens the success screen, finishes this activity and returns.
                for (OpenRedPacketDto openRedPacketDto : response) {
                    if (nowUserId == StringUtil.toLong(openRedPacketDto.getUserId())) {
                        startActivity(null, EarningsRedPacketOkActivity.class);
                        EarningsRedPacketActivity.this.finish();
                        return;
                    }
                }

                // Reached when no claim matches the current user, including an empty list, so the
                // user cannot press confirm again.
                btnOk.setVisibility(View.GONE);
                llDefaultText.setVisibility(View.GONE);
                tvNoPacket.setVisibility(View.VISIBLE);
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }
}
