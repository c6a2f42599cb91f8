/*
 * Binds location search results (PoiItem) into rows showing the place title and an address line.
 * The row whose index equals current_position gets a red title and a visible check mark; every
 * other row gets a dark grey title and no mark. The caller changes current_position and refreshes
 * the list; the adapter itself never changes it.
 */
package cn.melbelia.kozhibo.ui.recordVideo.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;

import com.amap.api.services.core.PoiItem;
import com.library.adapter.MBaseAdapter;
import com.library.utils.StringUtil;

import java.util.List;

/**
 * 发布视频时选择所在位置：地点名称、地址，选中的一行显示对勾并标红。
 */
public class LocaionAdapter extends MBaseAdapter<PoiItem> {

    /**
     * The chosen row; -1 (the start) means none, as when "no location" is chosen.
     */
    public int current_position = -1;

    public LocaionAdapter(Context context, List<PoiItem> data) {
        super(context, data, R.layout.item_shoot_location);
    }

    @Override
    protected void newView(View convertView, int position) {
        // One holder is made per new row view and stored in its tag, so holderView can reuse it
        // without looking the views up again.
        convertView.setTag(new ViewHolder(convertView));
    }

    @Override
    protected void holderView(View convertView, PoiItem itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvTitle.setText(itemObject.getTitle());
        // City, getAdName and snippet are joined with no separator; for example, "A", "B" and "C"
        // give "ABC".
        holder.tvAddress.setText(StringUtil.toString(itemObject.getCityName()) + StringUtil.toString(itemObject.getAdName())
                + StringUtil.toString(itemObject.getSnippet()));
        // Both branches set the row, so a recycled row never keeps an old check.
        if (position == current_position) {
            holder.tvTitle.setTextColor(Color.parseColor("#df3234"));
            holder.ivCheck.setImageResource(R.mipmap.e_17_ic_duigou_s);
            holder.ivCheck.setVisibility(View.VISIBLE);
        } else {
            holder.tvTitle.setTextColor(Color.parseColor("#333333"));
            holder.ivCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Views of one row, bound once by ButterKnife and kept in the row's tag.
     */
    class ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.iv_check)
        ImageView ivCheck;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
