/*
 * Binds NearByLiveDto items to grid cells. newView stores a ButterKnife ViewHolder in the cell's
 * tag. holderView uses the two status fields to decide which picture and badge to show, then sets
 * the name and distance.
 */
package cn.melbelia.kozhibo.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.NearByLiveDto;
import cn.melbelia.kozhibo.widget.MySelectableRoundedImageView;

import com.library.adapter.MyMBaseAdapter;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;

import java.util.List;

/**
 * 附近：两列网格，一格一个附近的主播。正在直播（在线且 status 为 1）的显示直播封面和"直播中"，
 * 其他人显示头像；下面是昵称和距离。点击由 NearLiveFragment 的 GridView 处理。
 */
public class NearLiveAdapter extends MyMBaseAdapter<NearByLiveDto> {

    public NearLiveAdapter(Context context, List<NearByLiveDto> data) {
        super(context, data, R.layout.item_nearlive);
    }

    @Override
    protected void newView(View convertView, int position) {
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(View convertView, NearByLiveDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Both fields must equal 1. For example, isOnLine 1 with status 0 counts as not live, so
        // the cell gets the avatar and no badge.
        boolean isLive = itemObject.getIsOnLine() == 1 && itemObject.getStatus() == 1;
        // A live user with no cover image, as judged by CheckUtil.isNull, falls back to the avatar
        // but still shows the badge.
        if (isLive && !CheckUtil.isNull(itemObject.getImage())) {
            GlideUtil.loadPicture(itemObject.getImage(), holder.ivNearImage);
        } else {
            GlideUtil.loadPicture(itemObject.getUserAvatar(), holder.ivNearImage);
        }
        if (isLive) {
            holder.tvNearStatus.setVisibility(View.VISIBLE);
            holder.tvNearStatus.setText(R.string.zhibo_zhong);
            holder.tvNearStatus.setBackgroundResource(R.mipmap.bg_live_now);
        } else {
            // The badge is reset explicitly because a recycled cell may have shown it for a live
            // user.
            holder.tvNearStatus.setVisibility(View.GONE);
        }
        holder.tvNearName.setText(itemObject.getUserName());
        // The distance is shown as the item gives it, with no unit added here.
        holder.tvNearDistance.setText(itemObject.getDistance());
    }

    static class ViewHolder {
        @BindView(R.id.iv_near_image)
        MySelectableRoundedImageView ivNearImage;
        @BindView(R.id.tv_near_status)
        TextView tvNearStatus;
        @BindView(R.id.tv_near_name)
        TextView tvNearName;
        @BindView(R.id.tv_near_distance)
        TextView tvNearDistance;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
