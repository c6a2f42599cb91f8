/*
 * Recycler adapter for the category tabs above the gift pages, one tab per LiveGifDto. Each bind
 * names the tab and marks it selected when its position equals currentPosition. Taps are forwarded
 * by position to the listener. The adapter never changes currentPosition itself.
 */
package cn.melbelia.kozhibo.dialog.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.LiveGifDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;

import java.util.List;

/**
 * 礼物弹窗顶部的分类标签，每个 LiveGifDto 一个。选中项由调用方改 currentPosition 后刷新。
 */
public class GetGiftAdapter extends RecyclerAdapter<LiveGifDto> {

    /**
     * 当前选中的分类，默认第一个
     */
    public int currentPosition = 0;
    private OnItemClickListener onItemClickListener;

    public GetGiftAdapter(List<LiveGifDto> data) {
        super(data, R.layout.item_get_gift_tab);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public void setListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class ViewHolder extends BaseViewHolder<LiveGifDto> {
        @BindView(R.id.tv_gift_tab)
        TextView tvGiftTab;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(LiveGifDto object, final int position) {
            // 没有分类名时显示“礼物1”“礼物2”……
            if (object.getName() == null || object.getName().isEmpty()) {
                // Uses position + 1, so the tab at position 2 gets the number 3.
                tvGiftTab.setText(context.getString(R.string.gift_tab_name, position + 1));
            } else {
                tvGiftTab.setText(object.getName());
            }
            boolean selected = position == currentPosition;
            // setSelected lets a selector background respond. The text colour is set by hand:
            // white when selected, grey otherwise.
            tvGiftTab.setSelected(selected);
            tvGiftTab.setTextColor(selected ? Color.parseColor("#ffffff") : Color.parseColor("#999999"));
            // A listener is attached on each bind with the bound position. Taps do nothing when no
            // listener is set.
            tvGiftTab.setOnClickListener(new View.OnClickListener() {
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
