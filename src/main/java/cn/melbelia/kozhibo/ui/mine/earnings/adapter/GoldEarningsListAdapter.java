/*
 * Lists UserGoldLogsBean entries from a gold earnings log, using the same row layout as the plain
 * earnings list. As there, newView stores a ViewHolder in the row's tag and holderView reads it
 * back. holderView then writes the name, the time and an amount whose format depends on the
 * entry's type3 value.
 */
package cn.melbelia.kozhibo.ui.mine.earnings.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.GoldEarningsLogDto;

import com.library.adapter.MyMBaseAdapter;
import com.library.utils.StringUtil;

import java.util.List;

public class GoldEarningsListAdapter extends MyMBaseAdapter<GoldEarningsLogDto.UserGoldLogsBean> {

    public GoldEarningsListAdapter(Context context, List<GoldEarningsLogDto.UserGoldLogsBean> data) {
        super(context, data, R.layout.item_earningslist);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
    }

    @Override
    protected void holderView(View convertView, GoldEarningsLogDto.UserGoldLogsBean dto, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvName.setText(dto.getText());
        holder.tvTime.setText(dto.getCreateTime());
        // Type3 1 shows the gold as a whole number. intValue drops the fraction, so 12.7 is shown
        // as 12 followed by the kubi string.
        if (dto.getType3() == 1) {
            holder.tvNumber.setText(dto.getGold().intValue() + context.getString(R.string.kubi));
        } else if (dto.getType3() == 2) {
            holder.tvNumber.setText(StringUtil.to2Decimal(dto.getGold().doubleValue())+context. getString( R.string.jinbi));
        }
    }

    static class ViewHolder {
        @BindView(R.id.tv_item_earningslist_name)
        TextView tvName;
        @BindView(R.id.tv_item_earningslist_time)
        TextView tvTime;
        @BindView(R.id.tv_item_earningslist_number)
        TextView tvNumber;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
