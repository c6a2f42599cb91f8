/*
 * Shows the cart as a list of shop blocks, each holding a nested list of its products driven by a
 * GoodsOrderEditeAdapter. The STATUS mode set here is passed to each shop's product adapter when
 * the block is built, so a mode change only affects blocks built afterwards. Shop header clicks
 * and product tick toggles go to one OnItemClickListener with the shop position and, for ticks,
 * the product position as well.
 */
package cn.melbelia.kozhibo.ui.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.CarDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.MutiRecyclerAdapter;
import com.library.widget.NListView;

import java.util.List;

public class ShoppingCartAdapter extends MutiRecyclerAdapter {
    /**
     * Mode codes shared with GoodsOrderEditeAdapter, which compares its own STATUS against them;
     * only equality with these two values is tested.
     */
    public static int NORMAL_STATUS= 0x25c;
    public static int EDIT_STATUS=0x57;
    private OnItemClickListener listener;
    /**
     * Overwritten on every build call, so it refers to the product adapter of the shop block built
     * most recently.
     */
    private GoodsOrderEditeAdapter mAdapter;
    private int STATUS = NORMAL_STATUS;

    public ShoppingCartAdapter(Context context, List datas) {
        super(context, datas);
    }

    public int getSTATUS() {
        return STATUS;
    }

    public void setSTATUS(int STATUS) {
        this.STATUS = STATUS;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every item uses the item_shopping_cart layout.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shopping_cart, parent, false);
        return new ShoppingCartViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void OnItemClick(int parentPosition);

        void OnItemShopClick(int parentPosition);

        /**
         * parentPosition is the shop block's position, and childposition is the product's position
         * inside that block.
         */
        void onItemSelectClick(int parentPosition, int childposition);
    }


    class ShoppingCartViewHolder extends BaseViewHolder<CarDto> {
        @BindView(R.id.iv_shop_icon)
        ImageView tvShopIcon;
        @BindView(R.id.tv_shop_name)
        TextView tvShopName;
        @BindView(R.id.rl_shop)
        RelativeLayout rlGoodContent;
        @BindView(R.id.lv_good_item)
        NListView lvGoodItem;

        public ShoppingCartViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(final CarDto object,final int position) {

            // A shop flagged 1 shows a fixed string resource instead of its shop name.
            if (object.getIsSelfshop()==1){
                tvShopName.setText(R.string.ziying);
            }else {
                tvShopName.setText(object.getShopName());
            }

            // A new product adapter is made on every build and receives the shop's self-run flag,
            // which drives its stock checks.
            mAdapter = new GoodsOrderEditeAdapter(context, object.getItemList(), object.getIsSelfshop());
            // Only the two known modes are passed on; any other STATUS leaves the product adapter
            // at its default of 0.
            if (STATUS==EDIT_STATUS){
                mAdapter.setSTATUS(EDIT_STATUS);
            }else if (STATUS==NORMAL_STATUS){
                mAdapter.setSTATUS(NORMAL_STATUS);
            }
            lvGoodItem.setAdapter(mAdapter);

            mAdapter.setOnClickLinsten(new GoodsOrderEditeAdapter.onClickLinsten() {
                @Override
                public void onClick(int childposition) {
                    // position is the value passed to this build, captured by the listener.
                    if (listener != null) {
                        listener.onItemSelectClick(position,childposition);
                    }
                }
            });

            rlGoodContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnItemShopClick(position);
                    }
                }
            });
        }


    }
}
