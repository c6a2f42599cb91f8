/*
 * Recycler adapter that shows each sticker label string on a Button. The item at current_position
 * is drawn inverted, with white text on the red rounded background. Every other item has red text
 * on the white rounded background. A tap passes the item's position to the listener set with
 * setListener. The adapter never moves current_position itself.
 */
package cn.melbelia.kozhibo.dialog.shootadapter;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;

import java.util.List;

public class SelectStcikerAdapter extends RecyclerAdapter<String>
{

    class ViewHolder extends BaseViewHolder<String>
    {
        @BindView(R.id.btn_sticker)
        Button btnSticker;

        public ViewHolder(View itemView)
        {
            super(itemView);
        }

        @Override
        public void build(String object, final int position) {
            btnSticker.setText(object);
            // With current_position 0, the first button is white on red and all others are red on
            // white. Both text colour and background are set in each branch, so a recycled button
            // carries nothing over from its earlier item.
            if (current_position == position) {
                btnSticker.setTextColor(Color.parseColor("#ffffff"));
                btnSticker.setBackgroundResource(R.drawable.bg_btn_red_coner);
            } else {
                btnSticker.setTextColor(Color.parseColor("#df3234"));
                btnSticker.setBackgroundResource(R.drawable.bg_btn_white_coner);
            }
            // The listener is read at tap time, and the position sent is the one captured in this
            // bind.
            btnSticker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Selected index, 0 by default; the owner must update it and rebind for the highlight to move.
     */
    public int current_position;

    public SelectStcikerAdapter(List<String> data)
    {
        super(data, R.layout.item_select_sticker);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType)
    {
        return new ViewHolder(view);
    }

    /**
     * Stays null until setListener; taps are ignored while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
