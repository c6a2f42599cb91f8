/*
 * Shows a red packet's avatar, name and message, and lets the user either close it or open the
 * packet. All shown data comes from the LiveRedPacketsDto passed in. Opening closes the dialog and
 * passes the same dto and the stored context to RedPacketHarvestActivity.openActivity.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.LiveRedPacketsDto;
import cn.melbelia.kozhibo.ui.live.redpacket.RedPacketHarvestActivity;

import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

public class OpenRedPacketDialog extends Dialog {

    @BindView(R.id.img_dialog_esc)
    ImageView imgEsc;
    @BindView(R.id.img_dialog_open_header)
    CircleImageView imgHeader;
    @BindView(R.id.tv_dialog_open_name)
    TextView tvName;
    @BindView(R.id.tv_dialog_open_content)
    TextView tvContent;
    @BindView(R.id.rl_dialog_open_packets)
    RelativeLayout rlOpenPackets;


    /**
     * Used only when opening the packet, to start the harvest screen.
     */
    private Context context;

    /**
     * Must not be null, since the constructor reads it at once and onClick passes it on.
     */
    private LiveRedPacketsDto redPacketsDto;

    public OpenRedPacketDialog(Context context, LiveRedPacketsDto redPacketsDto) {
        super(context, R.style.dialog);

        setContentView(R.layout.dialog_open_live_red_packet);
        setCanceledOnTouchOutside(true);

        // Binding must come after setContentView, because the views are looked up in that layout.
        ButterKnife.bind(this);
        this.context = context;
        this.redPacketsDto = redPacketsDto;


        // Types 1 and 2 load the dto's avatar URL through GlideUtil. Every other type shows the
        // fixed red-packet icon.
        if (redPacketsDto.getType() == 1 || redPacketsDto.getType() == 2) {
            GlideUtil.loadAvatarPicture(redPacketsDto.getUserAvatar(), imgHeader);
        } else {
            imgHeader.setImageResource(R.mipmap.icon_red_packet_c);
        }
        tvName.setText(redPacketsDto.getUserName());
        tvContent.setText(redPacketsDto.getContent());
    }

    @OnClick({R.id.img_dialog_esc, R.id.rl_dialog_open_packets})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_dialog_esc:
                dismiss();
                break;
            case R.id.rl_dialog_open_packets:
                // The dialog is dismissed first so it does not stay open behind the harvest
                // screen.
                dismiss();
                RedPacketHarvestActivity.openActivity(context, redPacketsDto);
                break;
        }
    }


}
