/*
 * Feeds RecommendDto items to a RecyclerAdapter whose ViewHolder builds each grid cell; the page
 * owns both the data and the edit flag and gets taps back through OnItemClickListener.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.RecommendDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;

import java.util.List;

/**
 * 橱窗商品网格：图片、标题、价格。isEdit 为 true（管理橱窗）时每项左上角显示勾选框，
 * 勾选状态取自 RecommendDto.isCheck；点一项回调 onItemClick。
 */
public class ChuChuangAdapter extends RecyclerAdapter<RecommendDto> {

    /**
     * Read only when a cell is built, so after changing it the page must refresh the adapter for
     * cells already on screen to show or hide the check box.
     */
    public boolean isEdit;
    private OnItemClickListener onItemClickListener;

    public ChuChuangAdapter(List<RecommendDto> datas) {
        super(datas, R.layout.item_chuchuang);
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class ViewHolder extends BaseViewHolder<RecommendDto> {
        @BindView(R.id.iv_chuchuang_image)
        ImageView ivImage;
        @BindView(R.id.iv_chuchuang_check)
        ImageView ivCheck;
        @BindView(R.id.tv_chuchuang_title)
        TextView tvTitle;
        @BindView(R.id.tv_chuchuang_price)
        TextView tvPrice;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(RecommendDto data, final int position) {
            GlideUtil.loadPicture(data.getDefaultImage(), ivImage, R.drawable.default_image);
            tvTitle.setText(data.getTitle());
            // The price string is parsed to a double and formatted by StringUtil.to2Decimal before
            // the ¥ sign is put in front.
            tvPrice.setText("¥" + StringUtil.to2Decimal(StringUtil.toDouble(data.getPrice())));
            if (isEdit) {
                ivCheck.setVisibility(View.VISIBLE);
                ivCheck.setImageResource(data.isCheck() ? R.mipmap.common_icon_selected : R.mipmap.common_icon_default);
            } else {
                ivCheck.setVisibility(View.GONE);
            }
            // A new listener replaces the old one on every bind, so the reported position is the
            // one this cell was last built for; taps do nothing while no listener is set.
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
