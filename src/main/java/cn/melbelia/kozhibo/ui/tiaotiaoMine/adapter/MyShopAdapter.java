/*
 * Shows a list of goods, one row per MyShopGoodsListDto, built from the item_my_shop layout.
 * MBaseAdapter calls newView to attach a ViewHolder to a new row view and holderView to fill that
 * row for a position. holderView reads the holder back from the view's tag, so newView must
 * already have run for that view. Row clicks pass their position to the listener registered
 * through setListener.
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

public class MyShopAdapter extends MBaseAdapter<MyShopGoodsListDto> {


    public MyShopAdapter(Context context, List<MyShopGoodsListDto> data) {
        super(context, data, R.layout.item_my_shop);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, final MyShopGoodsListDto itemObject, final int position) {
        // Rows are recycled, so every visibility below is set again on each bind rather than kept
        // from the previous item.
        final ViewHolder holder = (ViewHolder) convertView.getTag();

        // Both status buttons start hidden, and only the checks below show one of them.
        holder.btnAudit.setVisibility(View.GONE);
        holder.btnSoldOut.setVisibility(View.GONE);

        GlideUtil.loadPicture(itemObject.getImage(), holder.hotIvImg, R.drawable.default_image);
        if (itemObject.getAuditingStatus() == 1) {
            holder.btnAudit.setVisibility(View.VISIBLE);
            holder.btnSoldOut.setVisibility(View.GONE);
        }
        // This check comes after the audit one, so it wins. For example, an item with
        // auditingStatus 1 and isOnsale 0 ends with the sold-out button shown and the audit button
        // hidden.
        if (itemObject.getIsOnsale() == 0) {
            holder.btnAudit.setVisibility(View.GONE);
            holder.btnSoldOut.setVisibility(View.VISIBLE);
        }

        // The sold and collect counts appear only when the item is neither auditingStatus 1 nor
        // isOnsale 0. For example, status 0 with isOnsale 1 shows both counts.
        if (itemObject.getAuditingStatus() == 1 || itemObject.getIsOnsale() == 0) {
            holder.productTvSold.setVisibility(View.GONE);
            holder.productTvCollect.setVisibility(View.GONE);
        } else {
            holder.productTvSold.setVisibility(View.VISIBLE);
            holder.productTvCollect.setVisibility(View.VISIBLE);
        }

        holder.productTvName.setText(itemObject.getTitle());
        // The label comes from string resources and is followed directly by the count, with no
        // separator added here.
        holder.productTvSold.setText(context.getString(R.string.has_sold) + itemObject.getSold());
        holder.productTvCollect.setText(context.getString(R.string.collect) + itemObject.getCollectNum());

        // The price string is parsed to a double and then formatted to two decimals.
        holder.tvPrice.setText(StringUtil.to2Decimal(StringUtil.toDouble(itemObject.getPrice())));


        // A new listener is attached on every bind, so the captured position always matches the
        // item this recycled row currently shows.
        holder.rlAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks do nothing until setListener has supplied a listener.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }


    /**
     * Holds the views of one row. It is created once per row view, bound by ButterKnife, and kept
     * in that view's tag.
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

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Single optional listener; each call to setListener replaces the previous one.
     */
    private OnItemClickListener onItemClickListener;

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
