/*
 * Feeds a grid with one cell per image path from the caller's list plus a final add cell, inflated
 * from item_grid_image. Image cells show their path through GlideUtil and a delete icon that
 * removes the entry from the caller's list. The add cell reports its position to OnItemClick.
 * Photo taps are not handled, and cells at or past maxImages are hidden.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.melbelia.kozhibo.R;

import com.library.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class Imageadapter extends BaseAdapter {


    private Context context;
    private ArrayList<String> imagesList;
    public List<String> images = new ArrayList<>();
    /**
     * Null until setOnItemClick is called; until then add taps do nothing.
     */
    private OnItemClick onItemClick;

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    private int maxImages;

    public Imageadapter(Context context, ArrayList<String> datas, int max) {
        this.context = context;
        this.imagesList = datas;
        this.maxImages = max;
    }

    @Override
    public int getCount() {
        // One more than the path count; the last position is the add cell.
        return imagesList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return imagesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_grid_image, null);
        ImageView iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        RelativeLayout rl_add = (RelativeLayout) view.findViewById(R.id.rl_add);
        ImageView iv_deletePhoto = (ImageView) view.findViewById(R.id.iv_deletePhoto);

        // A position equal to the list size marks the add cell; every smaller position is an
        // image.
        if (position != imagesList.size()) {
            rl_add.setVisibility(View.GONE);
            iv_deletePhoto.setVisibility(View.VISIBLE);
            iv_photo.setVisibility(View.VISIBLE);
        } else {
            rl_add.setVisibility(View.VISIBLE);
            iv_deletePhoto.setVisibility(View.GONE);
            iv_photo.setVisibility(View.GONE);
        }
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    onItemClick.onclick(position);
                }
            }
        });
        iv_deletePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagesList.remove(position);
                // images loses an entry only when it has one at this index; either way imagesList
                // shrinks by one and the grid redraws.
                if (images.size() >= position + 1) {
                    images.remove(position);
                }
                notifyDataSetChanged();
            }
        });
        // With max 9 and 9 paths the add cell at position 9 is hidden, so no more can be added.
        if (position >= maxImages) {
            view.setVisibility(View.GONE);
        }
        // The last cell has no path, so only image cells load a picture.
        if (position != getCount() - 1) GlideUtil.loadPicture(imagesList.get(position), iv_photo);
        return view;
    }


    public interface OnItemClick {
        void onclick(int position);
    }


}
