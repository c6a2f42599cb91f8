/*
 * Binds RankingDto items to ranking rows. newView stores a ButterKnife ViewHolder in the row's
 * tag. holderView fills in the rank number, avatar, name, level icon and an amount line. The
 * amount line's format string is chosen by the rankType fixed at construction.
 */
package cn.melbelia.kozhibo.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.RankingDto;
import cn.melbelia.kozhibo.ui.home.RankingFragment;

import com.library.adapter.MyMBaseAdapter;
import com.library.enums.GradeEnum;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

/**
 * 排行榜一行：名次、头像、昵称、等级，和榜单按的数值。rankType 是 RankingFragment 的
 * RankGXB（贡献，送出的金币）、RankRQB（人气）或 RankSRB（收入，收到的金币），决定数值怎么写。
 * 点一行由列表的 OnItemClickListener 处理（打开个人主页）。
 */
public class RankingAdapter extends MyMBaseAdapter<RankingDto> {

    private final int rankType;

    public RankingAdapter(Context context, List<RankingDto> data, int rankType) {
        super(context, data, R.layout.item_ranking);
        this.rankType = rankType;
    }

    @Override
    protected void newView(View convertView, int position) {
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(View convertView, RankingDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // The rank comes from the list position, not from the item, so the data must already be in
        // rank order. For example, position 0 shows 1 and position 9 shows 10.
        holder.tvRankingNumber.setText(String.valueOf(position + 1));
        GlideUtil.loadAvatarPicture(itemObject.getAvatar(), holder.ivRankingAvatar);
        holder.tvRankingName.setText(itemObject.getNickName());
        // GradeEnum.getGradeRes maps the item's level to the drawable shown as its level badge.
        holder.ivRankingLevel.setImageResource(GradeEnum.getGradeRes(itemObject.getLevel()));
        int format;
        // Any rankType other than RankRQB and RankSRB, including RankGXB, falls through to the
        // contribution format.
        if (rankType == RankingFragment.RankRQB) {
            format = R.string.ranking_amount_rqb;
        } else if (rankType == RankingFragment.RankSRB) {
            format = R.string.ranking_amount_srb;
        } else {
            format = R.string.ranking_amount_gxb;
        }
        // The amount is passed as the format argument of the chosen string resource, so each
        // format string must hold a placeholder that fits the amount's type.
        holder.tvRankingAmount.setText(context.getString(format, itemObject.getAmount()));
    }

    static class ViewHolder {
        @BindView(R.id.tv_ranking_number)
        TextView tvRankingNumber;
        @BindView(R.id.iv_ranking_avatar)
        CircleImageView ivRankingAvatar;
        @BindView(R.id.tv_ranking_name)
        TextView tvRankingName;
        @BindView(R.id.iv_ranking_level)
        ImageView ivRankingLevel;
        @BindView(R.id.tv_ranking_amount)
        TextView tvRankingAmount;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
