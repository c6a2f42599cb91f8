/*
 * Lists who opened a red packet. holder() returns a ViewHolder whose build() loads the avatar,
 * sets the name, and writes the amount as a whole number followed by the coin string.
 */
package cn.melbelia.kozhibo.ui.live.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.OpenRedPacketDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

/**
 * 红包领取记录：领取人的头像、昵称和抢到的金币（取整，与 RedPacketHarvestActivity 顶部一致）。
 */
public class OpenRedPacketDialogAdapter extends RecyclerAdapter<OpenRedPacketDto> {

    public OpenRedPacketDialogAdapter(List<OpenRedPacketDto> data) {
        super(data, R.layout.item_open_red_packet);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<OpenRedPacketDto> {
        @BindView(R.id.img_open_red_packet_avatar)
        CircleImageView imgAvatar;
        @BindView(R.id.tv_open_red_packet_name)
        TextView tvName;
        @BindView(R.id.tv_open_red_packet_money)
        TextView tvMoney;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(OpenRedPacketDto object, int position) {
            GlideUtil.loadAvatarPicture(object.getUserAvatar(), imgAvatar);
            tvName.setText(object.getUserName());
            // A null amount shows as 0. intValue drops the fraction, so 12.8 shows as 12 followed
            // by the coin text.
            int money = object.getMoney() == null ? 0 : object.getMoney().intValue();
            tvMoney.setText(money + context.getString(R.string.jinbi));
        }
    }
}
