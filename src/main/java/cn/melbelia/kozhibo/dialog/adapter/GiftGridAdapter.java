/*
 * Feeds a GridView of gift cells from a list of gift beans. A cell layout is inflated only when no
 * recycled view is offered, and the looked-up views are kept in a ViewHolder stored in the view's
 * tag. Each bind loads the image, sets the name and a price line, and tints the background when
 * the position equals select_position.
 */
package cn.melbelia.kozhibo.dialog.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.LiveGifDto;

import com.library.utils.GlideUtil;

import java.util.List;

/**
 * 礼物弹窗（GetGiftDialog2）当前分类的礼物宫格：图片、名称、价格。点击由 GridView 的
 * OnItemClickListener 处理，调用方改 select_position 后刷新。
 */
public class GiftGridAdapter extends BaseAdapter {

    /**
     * 选中的位置，-1 表示没有选中
     */
    public int select_position = -1;
    private Context context;
    private List<LiveGifDto.AppLiveGifsBean> data;

    public GiftGridAdapter(Context context, List<LiveGifDto.AppLiveGifsBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public LiveGifDto.AppLiveGifsBean getItem(int position) {
        // Unlike getCount there is no null or bounds check here, so callers must pass a position
        // below getCount.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflating with the parent and false uses the parent's layout params without attaching
        // the view; a recycled view skips this and reads its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_gift_grid, parent, false);
            holder = new ViewHolder();
            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_gift_grid_image);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_gift_grid_name);
            holder.tvGold = (TextView) convertView.findViewById(R.id.tv_gift_grid_gold);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiveGifDto.AppLiveGifsBean bean = data.get(position);
        GlideUtil.loadPicture(bean.getImage(), holder.ivImage);
        holder.tvName.setText(bean.getName());
        // The price is the gold number, a space, then the currency string, so 100 gold shows "100
        // " followed by that text.
        holder.tvGold.setText(bean.getGold() + " " + context.getString(R.string.kubi));
        // The background is set on every bind, so a recycled cell loses an earlier tint; -1
        // matches no position, so nothing is tinted.
        convertView.setBackgroundColor(position == select_position ? Color.parseColor("#33ffffff") : Color.TRANSPARENT);
        return convertView;
    }

    static class ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvGold;
    }
}
