package cn.melbelia.kozhibo.ui.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import cn.melbelia.kozhibo.R;

import com.library.adapter.MyMBaseAdapter;
import com.library.utils.Dp2PxUtil;
import com.library.utils.GlideUtil;

import java.util.List;

/**
 * 动态的图片九宫格。Several images are square cells as wide as a grid column; a single image
 * (isOne, set by the caller together with one column) is one wider cell of fixed height. Taps are
 * handled by the grid's own item listener.
 */
public class ImageAdapter extends MyMBaseAdapter<String> {

    /** Height of the cell when the post has only one image. */
    private static final int ONE_IMAGE_HEIGHT_DP = 200;

    public boolean isOne;

    public ImageAdapter(Context context, List<String> data) {
        super(context, data, R.layout.item_dynamic_image);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ViewHolder holder = (ViewHolder) view.getTag();
        ViewGroup.LayoutParams params = holder.ivImage.getLayoutParams();
        if (isOne) {
            params.height = Dp2PxUtil.dip2px(context, ONE_IMAGE_HEIGHT_DP);
        } else if (parent instanceof GridView && ((GridView) parent).getColumnWidth() > 0) {
            // The grid knows its column width once it has measured itself.
            params.height = ((GridView) parent).getColumnWidth();
        }
        holder.ivImage.setLayoutParams(params);
        return view;
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder();
        holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
        holder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, String itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        GlideUtil.loadPicture(itemObject, holder.ivImage, R.drawable.default_image);
    }

    static class ViewHolder {
        ImageView ivImage;
    }
}
