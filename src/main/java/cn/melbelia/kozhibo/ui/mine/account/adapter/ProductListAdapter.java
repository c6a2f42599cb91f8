/*
 * Shows ProductListDto.GoldPayments entries through MyMBaseAdapter, which calls newView for each
 * newly made row view and holderView for every row it shows. newView creates the ButterKnife
 * holder, stores it as the view's tag and sets the first-recharge label text once. holderView
 * fetches the holder, fills in gold and price, and shows the label according to the public
 * isFirstRecharge field. Because the field is read only at bind time, rows already visible change
 * only when they are bound again.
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
 * 充值金币套餐：金币数和价格按钮，点价格按钮回调 onPayClick。
 */
public class ProductListAdapter extends MyMBaseAdapter<ProductListDto.GoldPayments> {

    /**
     * 1 表示用户还没充值过，每个套餐旁显示“首充”标签。
     */
    public int isFirstRecharge;
    /**
     * One pay callback serves all rows, and pay taps do nothing while it is null.
     */
    private OnCallBack onCallBack;

    public ProductListAdapter(Context context, List<ProductListDto.GoldPayments> data) {
        super(context, data, R.layout.item_product_list);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        holder.tvFirst.setText(R.string.first_recharge_tag);
    }

    @Override
    protected void holderView(View convertView, ProductListDto.GoldPayments dto, final int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvGold.setText(StringUtil.toLong(dto.getGold()) + context.getString(R.string.jinbi));
        holder.tvPay.setText("¥" + StringUtil.to2Decimal(StringUtil.toDouble(dto.getPayment())));
        // Any value other than 1, including the default 0, hides the label.
        holder.tvFirst.setVisibility(isFirstRecharge == 1 ? View.VISIBLE : View.GONE);
        holder.tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCallBack != null) {
                    // Reports the position this row was last bound for. The listener is replaced
                    // on every bind, so a reused view reports its current item.
                    onCallBack.onPayClick(position);
                }
            }
        });
    }

    public void setOnCallBack(OnCallBack onCallBack) {
        this.onCallBack = onCallBack;
    }

    public interface OnCallBack {
        void onPayClick(int position);
    }

    static class ViewHolder {
        @BindView(R.id.tv_product_list_gold)
        TextView tvGold;
        @BindView(R.id.tv_product_list_first)
        TextView tvFirst;
        @BindView(R.id.tv_product_list_pay)
        TextView tvPay;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
