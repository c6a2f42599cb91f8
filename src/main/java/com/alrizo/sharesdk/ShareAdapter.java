/*
 * Feeds a grid of share targets, where each cell shows the icon and name of the ShareDto at its
 * position and a null list shows an empty grid. getView reuses recycled cells and keeps their
 * child views in a ViewHolder stored as the view's tag, so the lookups happen only when a cell is
 * first inflated.
 */
package com.alrizo.sharesdk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melbelia.kozhibo.R;

import java.util.List;

/**
 * 分享弹窗的宫格适配器：每格一个图标和名称。点击由 GridView 的 OnItemClickListener 处理。
 */
public class ShareAdapter extends BaseAdapter {

    private List<ShareDto> data;

    public ShareAdapter(List<ShareDto> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public ShareDto getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id changes when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_share, parent, false);
            holder = new ViewHolder();
            holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_share_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_share_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every cell is rebound from the list on each call, since a recycled cell still shows its
        // previous item.
        ShareDto dto = data.get(position);
        holder.ivIcon.setImageResource(dto.icon);
        holder.tvName.setText(dto.name);
        return convertView;
    }

    static class ViewHolder {
        ImageView ivIcon;
        TextView tvName;
    }
}
