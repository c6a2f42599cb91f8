/*
 * Binds amap PoiItem search results to the rows of a RecyclerView. holder() wraps each inflated
 * row in a ViewHolder, and build fills it and sets a click listener for that position. The owner
 * registers its callback through setListener.
 */
package cn.melbelia.kozhibo.ui.dynamic.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;

import com.amap.api.services.core.PoiItem;
import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.StringUtil;

import java.util.List;

/**
 * 附近地点列表：地点名称和地址（城市 + 区 + 详细地址）。A tap on a row reports its position.
 */
public class LocationAdapter extends RecyclerAdapter<PoiItem> {

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public LocationAdapter(List<PoiItem> datas) {
        super(datas, R.layout.item_location);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    class ViewHolder extends BaseViewHolder<PoiItem> {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_address)
        TextView tvAddress;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(PoiItem object, final int position) {
            tvTitle.setText(object.getTitle());
            // Joins city, district and snippet with no separator, each passed through
            // StringUtil.toString first. For city Hangzhou, district Xihu and snippet X, the text
            // is HangzhouXihuX.
            tvAddress.setText(StringUtil.toString(object.getCityName()) + StringUtil.toString(object.getAdName())
                    + StringUtil.toString(object.getSnippet()));
            // The listener is replaced on each build, so the reported position is the one this row
            // was last bound to. With no listener set, a tap does nothing.
            itemView.setOnClickListener(new View.OnClickListener() {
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
