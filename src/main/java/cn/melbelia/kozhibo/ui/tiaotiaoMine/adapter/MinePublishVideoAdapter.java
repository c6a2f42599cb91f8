/*
 * Shows each published video as a cover image from getMainImg and a praise count, with the holder
 * made once per row view and kept in its tag.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.Hotmediabean;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;

import java.util.List;

/**
 * 我发布的视频网格：封面和点赞数，点一格由页面打开详情。
 */
public class MinePublishVideoAdapter extends MBaseAdapter<Hotmediabean> {

    public MinePublishVideoAdapter(Context context, List<Hotmediabean> data) {
        super(context, data, R.layout.item_mine_publish_video);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, Hotmediabean itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // default_image is passed to GlideUtil alongside the cover address.
        GlideUtil.loadPicture(itemObject.getMainImg(), holder.ivCover, R.drawable.default_image);
        // The count is prefixed with a heart sign and shown as returned, with no shortening of
        // large numbers.
        holder.tvPraise.setText("♥ " + itemObject.getPointPraiseQuantity());
    }

    static class ViewHolder {
        @BindView(R.id.iv_mine_publish_video_cover)
        ImageView ivCover;
        @BindView(R.id.tv_mine_publish_video_praise)
        TextView tvPraise;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
