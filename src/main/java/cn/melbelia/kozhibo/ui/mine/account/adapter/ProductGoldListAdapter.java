/*
 * Lists gold packages from ProductListDto.GoldPayments in item_activity_account_pay_by_gold rows
 * and reports taps on a row's price view to a listener. newView caches a ViewHolder as the row
 * tag, and holderView fills it and sets the click handler. setOnCallBack registers the receiver,
 * which gets the position of the tapped row.
 */
package cn.melbelia.kozhibo.ui.mine.account.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.ProductListDto;

import com.library.adapter.MyMBaseAdapter;
import com.library.utils.StringUtil;

import java.util.List;

/**
 * 显示金币套餐的适配器
 */
public class ProductGoldListAdapter extends MyMBaseAdapter<ProductListDto.GoldPayments> {
    /**
     * Can be null; clicks do nothing until setOnCallBack is called.
     */
    private OnCallBack onCallBack;

    public ProductGoldListAdapter(Context context, List<ProductListDto.GoldPayments> data) {
        super(context, data, R.layout.item_activity_account_pay_by_gold);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
    }

    @Override
    protected void holderView(View convertView, ProductListDto.GoldPayments dto, final int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvGold.setText(StringUtil.to2Decimal(dto.getGold().doubleValue()));
        // intValue drops any fraction, so a payment of 9.9 shows as "9" followed by the jinbi
        // string.
        holder.tvFunsMoney.setText(dto.getPayment().intValue() + context.getString(R.string.jinbi));
        // Replaced on every bind so that a recycled row reports its current position; position is
        // final so the listener can capture it.
        holder.tvFunsMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener registered after binding still
                // receives clicks.
                if (onCallBack != null)
                    onCallBack.onGoldPayClick(position);
            }
        });
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public interface OnCallBack {
        void onGoldPayClick(int position);
    }

    static class ViewHolder {
        @BindView(R.id.tv_item_activity_account_pay_gold)
        TextView tvGold;
        @BindView(R.id.tv_funs_money)
        TextView tvFunsMoney;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
