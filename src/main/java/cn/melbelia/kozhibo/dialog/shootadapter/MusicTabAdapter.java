/*
 * Shows a row of music category tabs. Position 0 always shows the fixed "all" label; every other
 * position shows the item's category name. The tab whose position equals current_position gets red
 * text and the rest get white. Clicks pass only the position to the listener given to setListener.
 * Nothing here changes current_position, so the highlight moves only when the owner sets it and
 * the items are bound again.
 */
package cn.melbelia.kozhibo.dialog.shootadapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.MusicCatagoryDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;

import java.util.List;

public class MusicTabAdapter extends RecyclerAdapter<MusicCatagoryDto>
{

    class ViewHolder extends BaseViewHolder<MusicCatagoryDto>
    {
        @BindView(R.id.tv_filter)
        TextView tvFilter;

        public ViewHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        public void build(MusicCatagoryDto object, final int position) {
            // Index 0 ignores the item's category name, so whatever the first list entry holds is
            // shown as the "all" tab.
            if (position == 0) {
                tvFilter.setText(R.string.all);
            } else {
                tvFilter.setText(object.getCategoryName());
            }
            // current_position is read at bind time; with current_position 2, only the third tab
            // is red until it is rebound.
            if (position == current_position) {
                tvFilter.setTextColor(Color.parseColor("#df3234"));
            } else {
                tvFilter.setTextColor(Color.parseColor("#ffffff"));
            }
            // The listener field is read when the click happens, so a listener set after binding
            // still gets clicks. The position sent is the one captured at bind time.
            tvFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Index of the highlighted tab. It defaults to 0, so the "all" tab is red until the owner
     * changes it.
     */
    public int current_position;

    public MusicTabAdapter(List<MusicCatagoryDto> data)
    {
        super(data, R.layout.item_music_tab);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType)
    {
        return new ViewHolder(view);
    }

    /**
     * Null until setListener is called; clicks are dropped while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public void setListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
