/*
 * Grid adapter for local video files. getView lets the base adapter build or reuse the cell, then,
 * when the parent is a GridView whose column width is known, sets the cover's height to that
 * width. holderView fills the cover, an m:ss duration and the order badge from selectPosition,
 * which the caller owns and refills. formatDuration is shared with SelelctChildVideoAdapter.
 */
package cn.melbelia.kozhibo.dialog.shootadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.Photo;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 本地视频网格：首帧、时长，已选的视频角上显示选择顺序（1、2、3…）。Cells are square, as wide
 * as a grid column. Taps are handled by the grid's item listener.
 */
public class SelectVideoAdapter extends MBaseAdapter<Photo> {

    /**
     * Grid positions of the picked videos in pick order; the caller refills it on every pick.
     */
    public List<Integer> selectPosition = new ArrayList<>();

    public SelectVideoAdapter(Context context, List<Photo> data) {
        super(context, data, R.layout.item_select_video);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The column width is 0 or less before the grid has been measured; the cover then keeps
        // its layout height for this bind.
        if (parent instanceof GridView && ((GridView) parent).getColumnWidth() > 0) {
            // Relies on the tag holding the ViewHolder that newView stored.
            ViewHolder holder = (ViewHolder) view.getTag();
            ViewGroup.LayoutParams params = holder.ivCover.getLayoutParams();
            params.height = ((GridView) parent).getColumnWidth();
            holder.ivCover.setLayoutParams(params);
        }
        return view;
    }

    @Override
    protected void newView(View convertView, int position) {
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(View convertView, Photo itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.loadPicture(itemObject.getPath(), holder.ivCover, R.drawable.default_image);
        holder.tvDuration.setText(formatDuration(StringUtil.toLong(itemObject.getDuration())));
        // indexOf gives the 0-based place in pick order, or -1 when not picked; with
        // selectPosition [5, 2], cell 5 shows "1" and cell 2 shows "2".
        int order = selectPosition.indexOf(position);
        if (order >= 0) {
            holder.tvIndex.setVisibility(View.VISIBLE);
            holder.tvIndex.setText(String.valueOf(order + 1));
        } else {
            // GONE on cells that are not picked, so a recycled view drops an old badge.
            holder.tvIndex.setVisibility(View.GONE);
        }
    }

    /**
     * Milliseconds as m:ss, e.g. 8 500 gives "0:08".
     */
    static String formatDuration(long millis) {
        // Integer division drops part seconds, and minutes are not capped at 59 since there is no
        // hours field: 3 725 000 ms gives 3725 s and "62:05".
        long seconds = millis / 1000;
        // Locale.US keeps ASCII digits whatever the device locale.
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    class ViewHolder {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_duration)
        TextView tvDuration;
        @BindView(R.id.tv_index)
        TextView tvIndex;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
