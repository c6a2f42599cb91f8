/*
 * Shows LiveTypeDto entries in item_livecate rows, with each type's name in one TextView. newView
 * stores a ViewHolder as the row's tag, and holderView reads it back. The row whose position
 * equals current_position gets the selected background and the dark text colour. Every other row
 * gets the unselected look.
 */
package cn.melbelia.kozhibo.ui.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.LiveTypeDto;

import com.library.adapter.MyMBaseAdapter;

import java.util.List;

/**
 * 主页  直播分类的adapter
 */


public class HomeLiveCateAdapter extends MyMBaseAdapter<LiveTypeDto> {


    public HomeLiveCateAdapter(Context context, List<LiveTypeDto> objects) {
        super(context, objects, R.layout.item_livecate);
    }


    /**
     * At -1 no position matches, so no row is highlighted until a caller assigns an index. A new
     * value shows only when rows are bound again through holderView.
     */
    public int current_position = -1;

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, final LiveTypeDto itemObject, final int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.rbCate.setText(itemObject.getName());

        // Both branches set background and colour. Without that, a recycled row would keep the
        // highlight of whichever position it showed before.
        if (current_position == position) {
            holder.rbCate.setBackgroundResource(R.mipmap.radiobtn_selected);
            holder.rbCate.setTextColor(Color.parseColor("#630F26"));
        } else {
            holder.rbCate.setBackgroundResource(R.mipmap.radiobtn_unselected);
            holder.rbCate.setTextColor(Color.parseColor("#d1bec2"));
        }
    }


    class ViewHolder {
        @BindView(R.id.rb_cate)
        TextView rbCate;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
