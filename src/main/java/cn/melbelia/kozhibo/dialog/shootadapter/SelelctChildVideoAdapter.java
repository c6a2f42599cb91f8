/*
 * Horizontal list of picked videos. The inner ViewHolder's build loads each cover from the file
 * path and formats the length with SelectVideoAdapter.formatDuration, so both lists show the same
 * m:ss text. No selection state or click handling.
 */
package cn.melbelia.kozhibo.dialog.shootadapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.Photo;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;

import java.util.List;

/**
 * 已选视频条（横向）：按选择顺序显示每段视频的首帧和时长。
 */
public class SelelctChildVideoAdapter extends RecyclerAdapter<Photo> {

    public SelelctChildVideoAdapter(List<Photo> datas) {
        super(datas, R.layout.item_select_child_video);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<Photo> {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_duration)
        TextView tvDuration;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(Photo object, int position) {
            // CENTER_CROP scales the frame to fill the cell and crops the overflow instead of
            // leaving bars.
            ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtil.loadPicture(object.getPath(), ivCover, R.drawable.default_image);
            // The duration string is read as milliseconds, so a length of 65 000 ms shows as
            // "1:05".
            tvDuration.setText(SelectVideoAdapter.formatDuration(StringUtil.toLong(object.getDuration())));
        }
    }
}
