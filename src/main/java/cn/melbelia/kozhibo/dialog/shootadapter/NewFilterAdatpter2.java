/*
 * Shows filter effects in rows, reusing views through the inner ViewHolder. The selection lives
 * only in the private selectPosition, so the caller learns of a choice only through the listener
 * given to setListener and cannot set the starting choice from outside.
 */
package cn.melbelia.kozhibo.dialog.shootadapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.EffectDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

/**
 * 滤镜列表（横向）：封面和名称。The caller puts a blank EffectDto first, shown as "no filter". A tap
 * marks the filter as chosen (red name) and reports its position.
 */
public class NewFilterAdatpter2 extends RecyclerAdapter<EffectDto> {

    /** The chosen filter; 0, "no filter", at the start. */
    private int selectPosition;
    /**
     * Null until setListener is called; taps still move the selection then, but no one is told.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public NewFilterAdatpter2(List<EffectDto> datas) {
        super(datas, R.layout.item_new_filter);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends BaseViewHolder<EffectDto> {
        @BindView(R.id.iv_cover)
        CircleImageView ivCover;
        @BindView(R.id.tv_name)
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(EffectDto object, final int position) {
            // Row 0 never reads its EffectDto, so the blank entry's fields may stay empty.
            if (position == 0) {
                ivCover.setImageResource(R.mipmap.x_ic_21);
                tvName.setText(R.string.filter_none);
            } else {
                GlideUtil.loadPicture(object.getCoverImg(), ivCover);
                tvName.setText(object.getName2());
            }
            // The color is set in both cases, so a recycled row drops an earlier red.
            tvName.setTextColor(Color.parseColor(position == selectPosition ? "#df3234" : "#ffffff"));
            // A new listener is attached on each bind and captures this row's final position;
            // notifyDataSetChanged rebinds the rows, so the captured positions stay current.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The choice is stored and the rows redrawn before reporting, so the highlight
                    // moves even when no listener is set.
                    selectPosition = position;
                    notifyDataSetChanged();
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }
}
