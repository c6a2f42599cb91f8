/*
 * Fills item_myfans rows for a list of BlackListDto users with avatar, sex icon, nickname,
 * signature and level icon, plus a button whose label depends on the adapter's type. newView
 * stores a ViewHolder in a new row's tag, and holderView reads it back to fill the row, so newView
 * must have run on a view before holderView gets it. Taps on the button go to an optional listener
 * as the row position, and the listener is read at tap time.
 */
package cn.melbelia.kozhibo.ui.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.BlackListDto;

import com.library.adapter.MyMBaseAdapter;
import com.library.enums.GradeEnum;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

public class BlackListAdapter extends MyMBaseAdapter<BlackListDto> {

    private OnControlsClickListener onControlsClickListener;
    // 1、禁言用户 2、黑名单
    private int type;

    /**
     * type is fixed for the adapter's life; any value other than 1 or 2 leaves the button text as
     * the layout or an earlier row left it.
     */
    public BlackListAdapter(Context context, List<BlackListDto> data, int type) {
        super(context, data, R.layout.item_myfans);
        this.type = type;
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
    }

    @Override
    protected void holderView(View convertView, final BlackListDto itemObject, final int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        GlideUtil.loadAvatarPicture(itemObject.getAvatar(), holder.imgHeader);
        // Sex 0 hides the icon, 1 shows the male icon and 2 the female icon; any other value
        // changes nothing, so a reused row keeps the icon and visibility it last had.
        if (itemObject.getSex() == 0) {
            holder.imgSex.setVisibility(View.GONE);
        } else if (itemObject.getSex() == 1) {
            holder.imgSex.setVisibility(View.VISIBLE);
            holder.imgSex.setImageResource(R.mipmap.icon_male);
        } else if (itemObject.getSex() == 2) {
            holder.imgSex.setVisibility(View.VISIBLE);
            holder.imgSex.setImageResource(R.mipmap.icon_female);
        }
        holder.tvUsername.setText(itemObject.getNickName());
        holder.tvSignature.setText(itemObject.getSignature());
        // The level icon resource comes from GradeEnum.getGradeRes for the user's level number.
        holder.imgLevel.setImageResource(GradeEnum.getGradeRes(itemObject.getLevel()));
        if (type == 1){
            // 取消禁言
            holder.btnBlack.setText(R.string.quxiao_jinyan);
        }else if (type == 2){
            // 取消黑名单
            holder.btnBlack.setText(R.string.cancle_black);
        }
        // Text color and selected state are set on every bind, so every row shows the button the
        // same way whatever state a reused view had before.
        holder.btnBlack.setTextColor(Color.rgb(99, 15, 38));
        holder.btnBlack.setSelected(false);
        // The listener is replaced on each bind, so the position it reports is the one this row
        // shows now.
        holder.btnBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onControlsClickListener != null) {
                    onControlsClickListener.onButtonClick(position);
                }
            }
        });
    }

    public void setOnControlsClickListener(OnControlsClickListener onControlsClickListener) {
        this.onControlsClickListener = onControlsClickListener;
    }

    public interface OnControlsClickListener {

        void onButtonClick(int position);
    }

    static class ViewHolder {
        @BindView(R.id.img_item_myfans_header)
        CircleImageView imgHeader;
        @BindView(R.id.img_item_myfans_sex)
        CircleImageView imgSex;
        @BindView(R.id.rl_item_myfans_header)
        RelativeLayout rlHeader;
        @BindView(R.id.tv_item_myfans_username)
        TextView tvUsername;
        @BindView(R.id.img_item_myfans_level)
        ImageView imgLevel;
        @BindView(R.id.tv_item_myfans_signature)
        TextView tvSignature;
        @BindView(R.id.btn_item_myfans_focus)
        Button btnBlack;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
