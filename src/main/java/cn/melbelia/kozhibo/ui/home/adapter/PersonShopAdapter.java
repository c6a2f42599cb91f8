/*
 * Binds ShopListDto items to RecyclerView cells. holder() wraps each inflated cell in a
 * ViewHolder, and build loads the logo and name and attaches a click listener. The owner receives
 * taps through the callback set with setCallBack.
 */
package cn.melbelia.kozhibo.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.ShopListDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.GlideUtil;

import java.util.List;

/**
 * 个人主页的"TA 的店铺"：一格一个店铺（店铺 logo 和店名），点击回调 CallBack.onItemClick。
 */
public class PersonShopAdapter extends RecyclerAdapter<ShopListDto> {

    /**
     * This is null until setCallBack runs, and taps are dropped until then.
     */
    private CallBack callBack;

    public PersonShopAdapter(List<ShopListDto> datas) {
        super(datas, R.layout.item_person_shop);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<ShopListDto> {
        @BindView(R.id.iv_person_shop_logo)
        ImageView ivPersonShopLogo;
        @BindView(R.id.tv_person_shop_name)
        TextView tvPersonShopName;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(ShopListDto object, final int position) {
            GlideUtil.loadPicture(object.getLogo(), ivPersonShopLogo);
            tvPersonShopName.setText(object.getShopName());
            // The listener is replaced on every build, so the reported position is the one this
            // cell was last bound to.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBack != null) {
                        callBack.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * The callback gets only the adapter position, not the ShopListDto, so the implementor has to
     * look up the item itself.
     */
    public interface CallBack {
        void onItemClick(int position);
    }
}
