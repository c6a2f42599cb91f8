/*
 * Shows goods for selection, one row per MyShopGoodsListDto from item_chu_select_goods, each row
 * with a check icon. The public isShowBox flag controls whether that icon is visible in every row
 * it binds. Each item's isCheck value picks which of the two icon images is shown. Status buttons,
 * image, title, counts and price are filled the same way as in MyShopAdapter, except that the
 * counts are never hidden here. Clicking a row only reports its position to the listener from
 * setListener; the adapter does not change check state itself.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.MyShopGoodsListDto;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;

import java.util.List;

public class SelectGoodsAdapter extends MBaseAdapter<MyShopGoodsListDto> {
    /**
     * Read on each holderView call, so a change affects a row only the next time that row is
     * bound.
     */
    public boolean isShowBox = true;

    public SelectGoodsAdapter(Context context, List<MyShopGoodsListDto> data) {
        super(context, data, R.layout.item_chu_select_goods);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, final MyShopGoodsListDto itemObject, final int position) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        if (isShowBox) {
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.ivCheck.setVisibility(View.GONE);
        }
        // Both branches set an image, so a recycled row never shows the previous item's check
        // state.
        if (itemObject.isCheck()) {
            holder.ivCheck.setImageResource(R.mipmap.e_17_ic_duigou_s);
        } else {
            holder.ivCheck.setImageResource(R.mipmap.e_17_ic_duigou_n);
        }

        // Both status buttons are reset before the checks below, because the row view may be
        // reused from another item.
        holder.btnAudit.setVisibility(View.GONE);
        holder.btnSoldOut.setVisibility(View.GONE);

        GlideUtil.loadPicture(itemObject.getImage(), holder.hotIvImg, R.drawable.default_image);
        if (itemObject.getAuditingStatus() == 1) {
            holder.btnAudit.setVisibility(View.VISIBLE);
            holder.btnSoldOut.setVisibility(View.GONE);
        }
        // Applied after the audit check, so an item that is both auditingStatus 1 and isOnsale 0
        // shows only the sold-out button.
        if (itemObject.getIsOnsale() == 0) {
            holder.btnAudit.setVisibility(View.GONE);
            holder.btnSoldOut.setVisibility(View.VISIBLE);
        }

        // Unlike the shop list, the sold and collect counts here are filled but their visibility
        // is never changed.
        holder.productTvName.setText(itemObject.getTitle());
        holder.productTvSold.setText(context.getString(R.string.has_sold) + itemObject.getSold());
        holder.productTvCollect.setText(context.getString(R.string.collect) + itemObject.getCollectNum());

        // The price string is parsed to a double and then shown with two decimals.
        holder.tvPrice.setText(StringUtil.to2Decimal(StringUtil.toDouble(itemObject.getPrice())));


        // The listener is replaced on every bind, so the captured position follows the item
        // currently shown in this recycled row.
        holder.rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored while no listener has been set.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }


    /**
     * Holds one row's views, including the check icon. It is created once per row view in newView
     * and reused through the view's tag.
     */
    class ViewHolder {
        @BindView(R.id.hot_iv_img)
        ImageView hotIvImg;
        @BindView(R.id.btn_audit)
        Button btnAudit;
        @BindView(R.id.btn_sold_out)
        Button btnSoldOut;
        @BindView(R.id.rl_goods)
        RelativeLayout rlGoods;
        @BindView(R.id.product_tv_name)
        TextView productTvName;
        @BindView(R.id.product_tv_sold)
        TextView productTvSold;
        @BindView(R.id.product_tv_collect)
        TextView productTvCollect;
        @BindView(R.id.hot_ll_portrait)
        LinearLayout hotLlPortrait;
        @BindView(R.id.rl_all)
        RelativeLayout rlAll;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.iv_check)
        ImageView ivCheck;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Optional listener; it stays null until setListener is called, and each call replaces it.
     */
    private OnItemClickListener onItemClickListener;

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
