/*
 * Shows a list of GuestSongDto songs in rows built from item_anchor_song and reports taps on a
 * row's choose-song view to one listener as the row position. holder makes a ViewHolder for each
 * row view, and build fills it with a song name each time the row shows a song. The listener field
 * is read when a tap happens, so setting or replacing it after rows are shown still takes effect.
 */
package cn.melbelia.kozhibo.ui.live.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.GuestSongDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;

import java.util.List;

public class AnchorSongAdapter extends RecyclerAdapter<GuestSongDto> {
    private OnItemClickListener onItemClickListener;

    public AnchorSongAdapter(List<GuestSongDto> datas) {
        super(datas, R.layout.item_anchor_song);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends BaseViewHolder<GuestSongDto> {

        @BindView(R.id.tv_songName)
        TextView tv_songName;
        @BindView(R.id.tv_choose_song)
        TextView tv_choose_song;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(GuestSongDto object, final int position) {
            tv_songName.setText(object.getSongName());
            // A fresh click listener replaces the old one on every build, so a reused row reports
            // the position it now shows; with no listener set, taps do nothing.
            tv_choose_song.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }
}
