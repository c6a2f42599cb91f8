/*
 * Binds shop records to rows of logo, shop name, owner name and star rating, and reports a tap on
 * the whole row with its position through OnItemClickListener; taps are ignored when no listener
 * is set.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.ShopListDto;
import cn.melbelia.kozhibo.widget.RatingBar;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;

import java.util.List;

/**
 * 店铺列表：店铺头像、店名、店主、星级；点一行回调 onItemClick。
 */
public class MyMerchantsAdapter extends MBaseAdapter<ShopListDto> {

    private OnItemClickListener onItemClickListener;

    public MyMerchantsAdapter(Context context, List<ShopListDto> data) {
        super(context, data, R.layout.item_my_merchants);
    }

    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, ShopListDto itemObject, final int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // default_image is passed to GlideUtil with the logo address.
        GlideUtil.loadPicture(itemObject.getLogo(), holder.ivLogo, R.drawable.default_image);
        holder.tvShopName.setText(itemObject.getShopName());
        holder.tvUserName.setText(itemObject.getShopUserName());
        // The star value arrives as a string and is turned into a float with StringUtil.toFloat
        // before it goes to the custom RatingBar.
        holder.ratingBar.setStar(StringUtil.toFloat(itemObject.getStar()));
        // The click listener is replaced on each bind of a recycled row view, so the position it
        // reports is the row's current one.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder {
        @BindView(R.id.iv_my_merchants_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_my_merchants_shop_name)
        TextView tvShopName;
        @BindView(R.id.tv_my_merchants_user_name)
        TextView tvUserName;
        @BindView(R.id.rb_my_merchants_star)
        RatingBar ratingBar;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
