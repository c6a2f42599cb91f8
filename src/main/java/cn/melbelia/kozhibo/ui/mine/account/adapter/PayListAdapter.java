/*
 * Binds WithdrawLogDto records to item_accountpaylist rows for either top-up or withdrawal
 * history, chosen by the type passed to the constructor. newView attaches a ViewHolder to each new
 * row as its tag, and holderView reads that tag back to fill the row's text, time and status. Rows
 * are recycled, so holderView resets the status views before choosing a mapping for the current
 * record.
 */
package cn.melbelia.kozhibo.ui.mine.account.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.WithdrawLogDto;

import com.library.adapter.MyMBaseAdapter;
import com.library.utils.StringUtil;

import java.util.List;

/**
 * 充值|提现记录
 */
public class PayListAdapter extends MyMBaseAdapter<WithdrawLogDto> {
    /**
     * The two values only need to differ; holderView compares type against them to choose the
     * status mapping.
     */
    public static final int TYPE_PAY = 10000;
    public static final int TYPE_WITHDRAW = 10000 * 2;
    /**
     * The constructor replaces this default. A value equal to neither constant leaves every status
     * flag blank.
     */
    private int type = TYPE_PAY;

    public PayListAdapter(Context context, List<WithdrawLogDto> data, int type) {
        super(context, data, R.layout.item_accountpaylist);
        this.type = type;
    }

    @Override
    protected void newView(View convertView, int position) {
        // Views are bound once per new row; later binds of a recycled row reuse this holder
        // through the tag.
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
    }

    @Override
    protected void holderView(View convertView, WithdrawLogDto dto, int position) {
        // Relies on newView having already set this row's tag.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Without custom text the label is built around getTotalFee, so a fee of 50 gives the
        // tixian string, then "50", then the yuan string.
        if (StringUtil.isEmpty(dto.getText())) {
            holder.tvText.setText(context.getString(R.string.tixian) + dto.getTotalFee() + context.getString(R.string.yuan));
        } else {
            holder.tvText.setText(dto.getText());
        }

        // createTime takes priority; createDate is used only when createTime is empty.
        if (StringUtil.isEmpty(dto.getCreateTime())) {
            holder.tvTime.setText(dto.getCreateDate());
        } else {
            holder.tvTime.setText(dto.getCreateTime());
        }


        // The same code means different states per type. For TYPE_PAY, 2 is success and 3 is
        // processing; for TYPE_WITHDRAW, 2 is processing and 3 is success. 4 is failure for both,
        // and other codes leave both flag views empty.
        holder.tvFlag.setText("");
        // A recycled row still shows the previous record's flag, so both views are cleared before
        // the switch.
        holder.imgFlag.setImageDrawable(null);
        if (type == TYPE_PAY) {
            switch (dto.getStatus()) {
                case 2:
                    holder.tvFlag.setText(R.string.success);
                    holder.tvFlag.setTextColor(Color.rgb(44, 180, 105));
                    holder.imgFlag.setImageResource(R.mipmap.icon_success);
                    break;
                case 3:
                    holder.tvFlag.setText(R.string.chulizhogn);
                    holder.tvFlag.setTextColor(Color.rgb(255, 142, 20));
                    holder.imgFlag.setImageResource(R.mipmap.icon_processing);
                    break;
                case 4:
                    holder.tvFlag.setText(R.string.fail);
                    holder.tvFlag.setTextColor(Color.rgb(247, 62, 92));
                    holder.imgFlag.setImageResource(R.mipmap.icon_failure);
                    break;
                default:
                    break;
            }
        } else if (type == TYPE_WITHDRAW) {
            // Uses the same texts, colours and icons as the pay branch, with codes 2 and 3
            // swapped.
            switch (dto.getStatus()) {
                case 2:
                    holder.tvFlag.setText(R.string.chulizhogn);
                    holder.tvFlag.setTextColor(Color.rgb(255, 142, 20));
                    holder.imgFlag.setImageResource(R.mipmap.icon_processing);
                    break;
                case 3:
                    holder.tvFlag.setText(R.string.success);
                    holder.tvFlag.setTextColor(Color.rgb(44, 180, 105));
                    holder.imgFlag.setImageResource(R.mipmap.icon_success);
                    break;
                case 4:
                    holder.tvFlag.setText(R.string.fail);
                    holder.tvFlag.setTextColor(Color.rgb(247, 62, 92));
                    holder.imgFlag.setImageResource(R.mipmap.icon_failure);
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Cached as each row's tag; its constructor fills the fields from the row view.
     */
    static class ViewHolder {
        @BindView(R.id.tv_item_accountpaylist_text)
        TextView tvText;
        @BindView(R.id.tv_item_accountpaylist_time)
        TextView tvTime;
        @BindView(R.id.tv_item_accountpaylist_flag)
        TextView tvFlag;
        @BindView(R.id.img_item_accountpaylist_flag)
        ImageView imgFlag;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
