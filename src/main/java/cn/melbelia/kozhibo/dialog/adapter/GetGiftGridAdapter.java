/*
 * List adapter for a grid of gift cells built from one list of AppLiveGifsBean. getView binds the
 * image, name and gold price, tints the cell when the bean's iscCheck flag is set, and reports
 * taps with the position inside this list. Selection lives in the beans, so whoever changes
 * iscCheck must call notifyDataSetChanged for the tint to move.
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
 * 礼物弹窗一页（最多8个）礼物的宫格：图片、名称、价格。选中状态读礼物的 iscCheck；
 * 点击一格把该页内的位置交给 listener（ViewGridAdapter 换算成全局位置并改选中状态）。
 */
public class GetGiftGridAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference. Null is accepted and counts as empty.
     */
    private List<LiveGifDto.AppLiveGifsBean> data;
    private OnItemClickListener onItemClickListener;

    public GetGiftGridAdapter(Context context, List<LiveGifDto.AppLiveGifsBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // getItem and getView use the list directly. They are reached only for positions below
        // this count, which is 0 for a null list.
        return data == null ? 0 : data.size();
    }

    @Override
    public LiveGifDto.AppLiveGifsBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Holder pattern: each inflated cell looks up its views once and keeps them in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_get_gift_grid, parent, false);
            holder = new ViewHolder();
            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_get_gift_image);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_get_gift_name);
            holder.tvGold = (TextView) convertView.findViewById(R.id.tv_get_gift_gold);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiveGifDto.AppLiveGifsBean bean = data.get(position);
        GlideUtil.loadPicture(bean.getImage(), holder.ivImage);
        holder.tvName.setText(bean.getName());
        // The gold value, a space, then the kubi string.
        holder.tvGold.setText(bean.getGold() + " " + context.getString(R.string.kubi));
        // 选中的礼物加一层浅色底
        convertView.setBackgroundColor(bean.isIscCheck() ? Color.parseColor("#33ffffff") : Color.TRANSPARENT);
        // The listener is replaced on each bind, so a recycled cell reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    public void setListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder {
        ImageView ivImage;
        TextView tvName;
        TextView tvGold;
    }
}
