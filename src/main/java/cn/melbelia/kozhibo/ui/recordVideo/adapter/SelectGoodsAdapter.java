/*
 * Fills each grid cell from a MediaGoodsDto: the picture through GlideUtil with default_image
 * passed along, the title, the formatted price, and a ticked or unticked image chosen from
 * isCheck. The adapter only reflects the flag. After the grid listener flips it, the list must be
 * refreshed for the tick to change.
 */
package cn.melbelia.kozhibo.ui.recordVideo.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.MediaGoodsDto;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;

import java.util.List;

/**
 * 视频关联商品的选择网格：商品图、名称、价格和勾选标记。Taps are handled by the grid's item
 * listener, which flips the item's check flag.
 */
public class SelectGoodsAdapter extends MBaseAdapter<MediaGoodsDto> {

    public SelectGoodsAdapter(Context context, List<MediaGoodsDto> data) {
        super(context, data, R.layout.item_media_goods);
    }

    @Override
    protected void newView(View convertView, int position) {
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(View convertView, MediaGoodsDto itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        GlideUtil.loadPicture(itemObject.getImage(), holder.ivImage, R.drawable.default_image);
        holder.tvTitle.setText(itemObject.getTitle());
        holder.tvPrice.setText(context.getString(R.string.media_goods_price,
                StringUtil.to2Decimal(StringUtil.toDouble(itemObject.getPrice()))));
        // Both branches set the image, so a recycled cell shows this item's check state and not
        // the previous item's.
        if (itemObject.isCheck()) {
            holder.ivCheck.setImageResource(R.mipmap.e_17_ic_duigou_s);
        } else {
            holder.ivCheck.setImageResource(R.mipmap.e_17_ic_duigou_n);
        }
    }

    /**
     * Views of one grid cell, bound once by ButterKnife and stored in the cell's tag.
     */
    class ViewHolder {
        @BindView(R.id.iv_image)
        ImageView ivImage;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.iv_check)
        ImageView ivCheck;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
