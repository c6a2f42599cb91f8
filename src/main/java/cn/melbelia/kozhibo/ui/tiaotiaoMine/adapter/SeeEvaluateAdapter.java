/*
 * Lists goods reviews, one row each with the reviewer's avatar, nickname, star rating, time and
 * review text. newView binds a ViewHolder and stores it as the row's tag. holderView reads the tag
 * back and copies each RateListBean field into its view, formatting only the time.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsEvluateDto;
import cn.melbelia.kozhibo.widget.RatingBar;

import com.library.adapter.MBaseAdapter;
import com.library.utils.DateUtil;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

/**
 * 商品评价列表：头像、昵称、星级、时间、评价内容。
 */
public class SeeEvaluateAdapter extends MBaseAdapter<GoodsEvluateDto.RateListBean> {

    public SeeEvaluateAdapter(Context context, List<GoodsEvluateDto.RateListBean> data) {
        super(context, data, R.layout.item_see_evaluate);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, GoodsEvluateDto.RateListBean itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        GlideUtil.loadAvatarPicture(itemObject.getAvatar(), holder.ivAvatar);
        holder.tvName.setText(itemObject.getNickname());
        // The star count goes to the app's own RatingBar as is, with no range check here.
        holder.ratingBar.setStar(itemObject.getStarCount());
        // The created time is formatted with the pattern "yyyy-MM-dd HH:mm", so it shows to the
        // minute on a 24-hour clock; a review written at 9:05 in the evening ends in "21:05".
        holder.tvTime.setText(DateUtil.parseToString(itemObject.getCreatedDateTime(), "yyyy-MM-dd HH:mm"));
        holder.tvContent.setText(itemObject.getContent());
    }

    /**
     * ButterKnife fills these fields by id when the holder is built; the avatar uses the library's
     * CircleImageView.
     */
    static class ViewHolder {
        @BindView(R.id.iv_see_evaluate_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tv_see_evaluate_name)
        TextView tvName;
        @BindView(R.id.rb_see_evaluate_star)
        RatingBar ratingBar;
        @BindView(R.id.tv_see_evaluate_time)
        TextView tvTime;
        @BindView(R.id.tv_see_evaluate_content)
        TextView tvContent;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
