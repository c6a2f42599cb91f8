/*
 * Grid adapter for music entries. newView stores a ButterKnife-bound holder in the cell's tag, and
 * holderView reads it back to fill the cell. Cell 0 is drawn from local resources as the "no
 * music" cell; the others load the cover and show song name and singer.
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
import cn.melbelia.kozhibo.tiaotiaoDto.MusiclibDto;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;

import java.util.List;

/**
 * 配乐网格：封面、歌名、歌手。The caller puts an empty entry first, shown as "no music". The
 * chosen cell (current_position) has a red name and a ticked mark.
 */
public class SelectMusicAdapter extends MBaseAdapter<MusiclibDto> {

    /**
     * Starts at 0, "no music"; the caller resets it to 0 on every first page.
     */
    public int current_position;

    public SelectMusicAdapter(Context context, List<MusiclibDto> data) {
        super(context, data, R.layout.item_select_music);
    }

    @Override
    protected void newView(View convertView, int position) {
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(View convertView, MusiclibDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Position 0 never reads its item; the singer text is cleared so a recycled cell does not
        // keep an old singer.
        if (position == 0) {
            holder.ivImage.setImageResource(R.mipmap.x_ic_21);
            holder.tvSongName.setText(R.string.music_none);
            holder.tvSinger.setText("");
        } else {
            GlideUtil.loadPicture(itemObject.getImg(), holder.ivImage, R.drawable.default_image);
            holder.tvSongName.setText(itemObject.getSongName());
            holder.tvSinger.setText(itemObject.getSinger());
        }
        // Both the name color and the tick image are set in each branch, since a recycled cell
        // must drop the look of an earlier choice.
        if (position == current_position) {
            holder.tvSongName.setTextColor(Color.parseColor("#df3234"));
            holder.ivTick.setImageResource(R.mipmap.home_music_tick_s);
        } else {
            holder.tvSongName.setTextColor(Color.parseColor("#ffffff"));
            holder.ivTick.setImageResource(R.mipmap.home_music_tick_n);
        }
    }

    class ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_song_name)
        TextView tvSongName;
        @BindView(R.id.tv_singer)
        TextView tvSinger;
        @BindView(R.id.iv_tick)
        ImageView ivTick;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
