/*
 * Grid adapter for sticker effects. newView keeps a ButterKnife-bound holder in the cell's tag,
 * and holderView loads the cover from getCoverImg, sets getName2 and colors the name. Unlike the
 * face and music grids, no cell is special, so position 0 is an ordinary sticker.
 */
package cn.melbelia.kozhibo.dialog.shootadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.EffectDto;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;

import java.util.List;

/**
 * 贴纸网格：贴纸图和名称。The cell at current_position (none at the start) has a red name.
 */
public class StickerGridAdapter extends MBaseAdapter<EffectDto> {

    /**
     * -1 until the user picks a sticker, so the first sticker can be picked too.
     */
    public int current_position = -1;

    public StickerGridAdapter(Context context, List<EffectDto> data) {
        super(context, data, R.layout.item_sticker_grid);
    }

    @Override
    protected void newView(View convertView, int position) {
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(View convertView, EffectDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        GlideUtil.loadPicture(itemObject.getCoverImg(), holder.ivCover);
        holder.tvName.setText(itemObject.getName2());
        // Both branches set the color, so recycled cells lose an earlier red.
        if (position == current_position) {
            holder.tvName.setTextColor(Color.parseColor("#df3234"));
        } else {
            holder.tvName.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    class ViewHolder {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
