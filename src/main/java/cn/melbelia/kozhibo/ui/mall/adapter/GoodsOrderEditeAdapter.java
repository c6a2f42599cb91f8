/*
 * Fills each product row of one shop's cart list and handles the row's buttons, changing the cart
 * item object in place. newView attaches a holder to a new row. holderView then reads that holder
 * from the row's tag, fills the text, image and tick state, shows either the fixed count or the
 * edit controls according to STATUS, and sets new click listeners that edit the item and its row
 * views directly. Quantity increases are capped by stock: the matching SKU's store for self-run
 * shops, and the item's own stock otherwise. Tick changes are passed to the registered listener
 * with the row position.
 */
package cn.melbelia.kozhibo.ui.mall.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.StandSelectCarDialog;
import cn.melbelia.kozhibo.tiaotiaoDto.CarDto;
import cn.melbelia.kozhibo.ui.mall.MallGoodsDetailActivity;

import com.library.adapter.MBaseAdapter;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;

import java.util.List;

public class GoodsOrderEditeAdapter extends MBaseAdapter<CarDto.ItemListBean> {
    /**
     * Holds the most recently opened SKU dialog; each edit click replaces it.
     */
    private StandSelectCarDialog selectCarDialog;
    /**
     * Row mode, compared against ShoppingCartAdapter.NORMAL_STATUS and EDIT_STATUS. It starts at
     * 0, which matches neither, so until it is set, holderView leaves the count and edit views at
     * whatever visibility they already have.
     */
    private int STATUS;
    private onClickLinsten onClickLinsten;
    /**
     * Non-zero selects the per-SKU stock check in the add button; 0 uses the item's own stock.
     */
    private int isSelfshop;

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    public int getSTATUS() {
        return STATUS;
    }

    public GoodsOrderEditeAdapter(Context context, List<CarDto.ItemListBean> data, int isSelfshop) {
        // Every row uses the item_goods_order_edit_child layout.
        super(context, data, R.layout.item_goods_order_edit_child);
        this.isSelfshop=isSelfshop;
    }

    @Override
    protected void newView(View convertView, int position) {
        // The holder is stored in the tag so holderView can fetch it without repeating the view
        // lookups; holderView relies on this tag being set.
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(final View convertView, final CarDto.ItemListBean itemObject, final int position) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        GlideUtil.loadPicture(itemObject.getDefaultImage(),holder.ivGoodImg);
        holder.tvGoodName.setText(itemObject.getTitle());
        holder.tvGoodWeight.setText(itemObject.getSkuInfo());
        // The price is a string and is parsed to a double first, so a value that isn't a number
        // makes parseDouble throw and the rest of the row is not filled.
        holder.tvGoodPrice.setText(StringUtil.to2Decimal(StringUtil.to2Double(Double.parseDouble(itemObject.getPrice()))));
        holder.tvGoodNum.setText("x" + itemObject.getQuantity());
        // The 'x' count and the edit box show the same quantity, and every handler below updates
        // both together.
        holder.etEditNum.setText(String.valueOf(itemObject.getQuantity()));

        if (itemObject.getIsChecked() == 1) {
            holder.cbSelectGood.setImageResource(R.mipmap.home_music_tick_s);
        } else {
            holder.cbSelectGood.setImageResource(R.mipmap.home_music_tick_n);
        }
        // Normal mode shows the fixed "xN" count. Edit mode replaces it with the plus/minus
        // controls and the SKU edit icon.
        if (STATUS == ShoppingCartAdapter.NORMAL_STATUS) {
            holder.llEditNum.setVisibility(View.GONE);
            holder.ivEdit.setVisibility(View.GONE);
            holder.tvGoodNum.setVisibility(View.VISIBLE);
        } else if (STATUS == ShoppingCartAdapter.EDIT_STATUS){
            holder.llEditNum.setVisibility(View.VISIBLE);
            holder.ivEdit.setVisibility(View.VISIBLE);
            holder.tvGoodNum.setVisibility(View.GONE);

        }

        // Listeners are set again on each bind so they capture this row's item and holder; a
        // reused row's earlier listeners are replaced.
        holder.tvReduceNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counts down to zero and stops there. For example, 1 becomes 0 and a further
                // click does nothing. The item changes in place and the listener is not called.
                if (itemObject.getQuantity() != 0) {
                    itemObject.setQuantity(itemObject.getQuantity()-1);
                    holder.etEditNum.setText(String.valueOf(itemObject.getQuantity()));
                    holder.tvGoodNum.setText("x"+itemObject.getQuantity());
                }
            }
        });

        holder.tvAddNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSelfshop!=0){
                    // Self-run shops limit by the stock of the selected SKU
                    List<CarDto.ItemListBean.ProductsBean> products=itemObject.getProducts();
                    // Every product whose skuId equals the item's is checked. For example,
                    // quantity 3 with store 3 shows the toast and returns, while quantity 2 with
                    // store 3 becomes 3. If no product matches, the click changes nothing.
                    for (CarDto.ItemListBean.ProductsBean product:products) {
                        if (product.getSkuId()==itemObject.getSkuId()){
                            // At or above the stock count a toast shows the limit
                            // and the quantity is left as is.
                            if (itemObject.getQuantity() >= product.getStore()) {
                                context.showToast(context.getString(R.string.kucun_last)+product.getStore()+context.getString(R.string.jian));
                                return;
                            } else {
                                itemObject.setQuantity(itemObject.getQuantity()+1);
                                holder.etEditNum.setText(String.valueOf(itemObject.getQuantity()));
                                holder.tvGoodNum.setText("x"+itemObject.getQuantity());
                            }
                        }
                    }
                }else {
                    // Non-self shops cap at the item's own stock with the same test.
                    if (itemObject.getQuantity() >= itemObject.getStock()) {
                        context.showToast(context.getString(R.string.kucun_last) + itemObject.getStock() + context.getString(R.string.jian));
                    } else {
                        // For example, stock 5 lets quantity 4 reach 5, and the next click takes
                        // the toast branch above.
                        itemObject.setQuantity(itemObject.getQuantity() + 1);
                        holder.etEditNum.setText(String.valueOf(itemObject.getQuantity()));
                        holder.tvGoodNum.setText("x" + itemObject.getQuantity());
                    }
                }
            }
        });

        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with the current quantity and SKU. Its callback writes the
                // chosen SKU id, its description and the count back into the item, then refreshes
                // the three views that show them.
                selectCarDialog = new StandSelectCarDialog(context, itemObject,itemObject.getQuantity(),itemObject.getSkuId());
                selectCarDialog.setOnClickLinsten(new StandSelectCarDialog.onClickLinsten() {
                    @Override
                    public void onClick(int skuId, int num,String ReturnForMat) {
                        itemObject.setSkuInfo(ReturnForMat);
                        itemObject.setSkuId(skuId);
                        itemObject.setQuantity(num);
                        holder.tvGoodWeight.setText(itemObject.getSkuInfo());
                        holder.tvGoodNum.setText("x"+itemObject.getQuantity());
                        holder.etEditNum.setText(String.valueOf(itemObject.getQuantity()));
                    }
                });
                selectCarDialog.show();
            }
        });
        holder.llSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than 1 counts as unticked and becomes 1.
                if (itemObject.getIsChecked() == 1) {
                    itemObject.setIsChecked(0);
                } else {
                    itemObject.setIsChecked(1);
                }
                if (itemObject.getIsChecked() == 1) {
                    holder.cbSelectGood.setImageResource(R.mipmap.home_music_tick_s);
                } else {
                    holder.cbSelectGood.setImageResource(R.mipmap.home_music_tick_n);
                }
                // The tick flag is already flipped when the listener runs, so the listener can
                // read the new state from the item at this position.
                if (onClickLinsten!=null)
                onClickLinsten.onClick(position);
            }
        });

        holder.rlGoodContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the product detail screen, passing the item id under the key itemId.
                Bundle bundle=new Bundle();
                bundle.putString("itemId",itemObject.getItemId());
                context.startActivity(bundle, MallGoodsDetailActivity.class);
            }
        });
    }

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null turns the tick
     * callback off.
     */
    public void setOnClickLinsten(GoodsOrderEditeAdapter.onClickLinsten onClickLinsten) {
        this.onClickLinsten = onClickLinsten;
    }

    /**
     * Receives the row's position within this shop's list after a tick toggle.
     */
    public interface onClickLinsten {
        void onClick(int childposition);
    }

    /**
     * Field names and types must match the binding class, which assigns and clears these fields by
     * name.
     */
    class ViewHolder {

        @BindView(R.id.cb_select_good)
        ImageView cbSelectGood;
        @BindView(R.id.iv_good_img)
        ImageView ivGoodImg;
        @BindView(R.id.tv_good_name)
        TextView tvGoodName;
        @BindView(R.id.tv_good_weight)
        TextView tvGoodWeight;
        @BindView(R.id.tv_good_price)
        TextView tvGoodPrice;
        @BindView(R.id.tv_good_num)
        TextView tvGoodNum;
        @BindView(R.id.iv_edit)
        ImageView ivEdit;
        @BindView(R.id.tv_reduce_num)
        TextView tvReduceNum;
        @BindView(R.id.et_edit_num)
        TextView etEditNum;
        @BindView(R.id.tv_add_num)
        TextView tvAddNum;
        @BindView(R.id.ll_edit_num)
        LinearLayout llEditNum;
        @BindView(R.id.rl_good_content)
        RelativeLayout rlGoodContent;
        @BindView(R.id.ll_select)
        LinearLayout llSelect;

        ViewHolder(View view) {

            // Finds the binding class for this holder and fills every field above from view; a
            // missing or mistyped view throws at this point.
            ButterKnife.bind(this, view);

        }

    }
}
