/*
 * Fills each row of the search-result list from a SearchUserDto, using the fan-list row layout.
 * newView builds a ViewHolder once per inflated row and stores it as the view tag. holderView
 * reads that holder back on every bind and sets the avatar, sex icon, nickname, level icon,
 * signature and follow button. Both click listeners are replaced on each bind and report the row
 * position to the one OnItemClickListener given to setListener, so the caller looks the item up in
 * its own list.
 */
package cn.melbelia.kozhibo.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.SearchUserDto;

import com.library.adapter.MyMBaseAdapter;
import com.library.enums.GradeEnum;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;
import com.orhanobut.hawk.Hawk;

import java.util.List;

/**
 * 搜索用户的结果行（与粉丝列表同一行布局）：头像、性别、昵称、等级、签名和关注按钮。
 * 点关注按钮回调 onItemClick（isFollow 1 已关注、2 未关注），点这一行其它地方回调 onItemClickView。
 * 自己那一行不显示关注按钮。
 */
public class SearchAdapter extends MyMBaseAdapter<SearchUserDto> {

    /**
     * Single receiver for both kinds of click. It stays null until setListener is called, and
     * clicks are dropped while it is null.
     */
    private OnItemClickListener listener;

    public SearchAdapter(Context context, List<SearchUserDto> data) {
        super(context, data, R.layout.item_myfans);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void newView(View convertView, int position) {
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(View convertView, SearchUserDto itemObject, final int position) {
        // This is the holder stored by newView; the cast assumes every view passed here came
        // through newView.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        GlideUtil.loadAvatarPicture(itemObject.getAvatar(), holder.imgItemMyfansHeader);
        // Sex 1 gets the male icon, 2 the female icon, and any other value hides the icon. Every
        // branch sets visibility, so a recycled row never keeps the previous user's icon.
        if (itemObject.getSex() == 1) {
            holder.imgItemMyfansSex.setVisibility(View.VISIBLE);
            holder.imgItemMyfansSex.setImageResource(R.mipmap.icon_male);
        } else if (itemObject.getSex() == 2) {
            holder.imgItemMyfansSex.setVisibility(View.VISIBLE);
            holder.imgItemMyfansSex.setImageResource(R.mipmap.icon_female);
        } else {
            holder.imgItemMyfansSex.setVisibility(View.GONE);
        }
        holder.tvItemMyfansUsername.setText(itemObject.getNickName());
        holder.imgItemMyfansLevel.setImageResource(GradeEnum.getGradeRes(itemObject.getLevel()));
        holder.tvItemMyfansSignature.setText(itemObject.getSignature());

        // Compares the row's uid with the id stored in Hawk under "id" (0 when absent) to hide the
        // follow button on the viewer's own row. The else branch is needed because a recycled row
        // may have had the button hidden.
        if (CheckUtil.checkEquels(itemObject.getUid(), Hawk.get("id", 0L))) {
            holder.btnItemMyfansFocus.setVisibility(View.GONE);
        } else {
            holder.btnItemMyfansFocus.setVisibility(View.VISIBLE);
        }
        // Any isFollow other than 1 counts as not followed. Selected state, label and text colour
        // are set in both branches so they always switch together.
        if (itemObject.getIsFollow() == 1) {//已关注
            holder.btnItemMyfansFocus.setSelected(true);
            holder.btnItemMyfansFocus.setText(R.string.cancle_concern);
            holder.btnItemMyfansFocus.setTextColor(Color.rgb(99, 15, 38));
        } else {//未关注
            holder.btnItemMyfansFocus.setSelected(false);
            holder.btnItemMyfansFocus.setText(R.string.add_concern);
            holder.btnItemMyfansFocus.setTextColor(Color.rgb(173, 147, 151));
        }
        // position is captured at bind time, so the listener reports the index this row was last
        // bound with.
        holder.btnItemMyfansFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        // A tap anywhere on the row outside the button goes to onItemClickView with the same
        // captured position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClickView(position);
                }
            }
        });
    }

    /**
     * Holds the row's views, which ButterKnife binds once, so holderView does not look them up
     * again on each bind.
     */
    static class ViewHolder {
        @BindView(R.id.img_item_myfans_header)
        CircleImageView imgItemMyfansHeader;
        @BindView(R.id.img_item_myfans_sex)
        CircleImageView imgItemMyfansSex;
        @BindView(R.id.tv_item_myfans_username)
        TextView tvItemMyfansUsername;
        @BindView(R.id.img_item_myfans_level)
        ImageView imgItemMyfansLevel;
        @BindView(R.id.tv_item_myfans_signature)
        TextView tvItemMyfansSignature;
        @BindView(R.id.btn_item_myfans_focus)
        Button btnItemMyfansFocus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        /**
         * 点了关注按钮
         */
        void onItemClick(int position);

        /**
         * 点了这一行（打开个人主页）
         */
        void onItemClickView(int position);
    }
}
