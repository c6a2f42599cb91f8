/*
 * Grid adapter for choosing photos: it shows one cell per path in photos plus one trailing "add"
 * cell. A cell's delete button removes that photo and refreshes the grid, and taps on a cell's
 * image go to the OnItemClick listener with the position. Cells at position 9 or above are hidden,
 * so at most nine cells are visible.
 */
package cn.melbelia.kozhibo.ui.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.widget.MSquareImageView;

import com.library.utils.GlideUtil;

import java.util.ArrayList;

public class TakePhotoAdapter extends BaseAdapter {
    private Context context;

    public TakePhotoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Callers fill and change this list directly, and must call notifyDataSetChanged afterwards
     * for the grid to update.
     */
    public ArrayList<String> photos = new ArrayList<>();

    @Override
    public int getCount() {
        // The extra cell is the add button; an empty list still gives 1 cell.
        return photos.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The last position has no photo behind it, so it returns an empty string.
        return position == getCount() - 1 ? "" : photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are inflated once per new cell; recycled views reuse the holder stored in
            // their tag.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_take_photo, null);
            ViewHolder holder = new ViewHolder();
            holder.iv = (MSquareImageView) convertView.findViewById(R.id.iv_photo);
            holder.btnDel = (ImageView) convertView.findViewById(R.id.btn);
            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // For example, with 2 photos the count is 3: positions 0 and 1 show photos with delete
        // buttons, and position 2 shows the add icon without one.
        if (position == getCount() - 1) {
            GlideUtil.loadResPicture(R.mipmap.icon_add_image, holder.iv);
            holder.btnDel.setVisibility(View.GONE);
        } else {
            GlideUtil.loadPicture(photos.get(position), holder.iv);
            holder.btnDel.setVisibility(View.VISIBLE);
        }

        // With 9 photos the count is 10, and position 9 (the add cell) is hidden, so no more
        // photos can be added from the grid.
        if(position >= 9) {
            convertView.setVisibility(View.GONE);
        }else {
            convertView.setVisibility(View.VISIBLE);
        }

        holder.iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position reported for the add cell equals photos.size(), which lets the
                // listener tell it apart from a photo.
                if (onItemClick != null) {
                    onItemClick.onclick(position);
                }
            }
        });
        holder.btnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by the position captured at this bind; listeners are rebound on each
                // getView, so it matches the photo shown.
                photos.remove(position);
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        MSquareImageView iv;
        ImageView btnDel;
    }

    public interface OnItemClick {
        void onclick(int postion);
    }

    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

}
