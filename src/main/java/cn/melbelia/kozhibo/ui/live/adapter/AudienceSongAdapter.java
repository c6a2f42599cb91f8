/*
 * Lists GuestSongDto songs in item_audience_song rows, showing each song's name and its click
 * total followed by a string resource. Taps on choose-song go to one optional listener as the row
 * position. holder makes a ViewHolder per row view and build fills it whenever the row shows a
 * song. The listener field is read at tap time, so setting it later still applies to rows already
 * shown.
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

public class AudienceSongAdapter extends RecyclerAdapter<GuestSongDto> {

    private OnItemClickListener onItemClickListener;

    public AudienceSongAdapter(List<GuestSongDto> datas) {
        super(datas, R.layout.item_audience_song);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public void setListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public class ViewHolder extends BaseViewHolder<GuestSongDto>{
        @BindView(R.id.tv_songName)
        TextView tv_songName;
        @BindView(R.id.tv_want_listen)
        TextView tv_want_listen;
        @BindView(R.id.tv_choose_song)
        TextView tv_choose_song;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(GuestSongDto object, final int position) {
            tv_songName.setText(object.getSongName());
            // Count and suffix are joined with no space: a click total of 12 gives "12" directly
            // followed by the num_xiangting text, resolved through the outer adapter's context.
            tv_want_listen.setText(object.getClickTotal()+AudienceSongAdapter.this.context.getString(R.string.num_xiangting));
            // The listener is replaced on each build, so a reused row reports its current
            // position, and taps are dropped while no listener is set.
            tv_choose_song.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }
}
