/*
 * Feeds a RecyclerView with one image per list entry. It uses a large single-picture layout when
 * the list holds exactly one URL and a smaller grid cell otherwise. Each bound image loads through
 * GlideUtil. A click joins the whole list into a comma-separated string, splits it back into a
 * list, and opens ImageActivity at the tapped position so the viewer can page through every image.
 */
package cn.melbelia.kozhibo.ui.mine.mydynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.melbelia.kozhibo.R;

import com.library.activity.ImageActivity;
import com.library.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子图片九宫格的适配器
 */
public class PhotoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> images;
    private int photoNum;

    /**
     * Only this constructor sets images. With the other two, images stays null, getItemCount
     * reports 0 and nothing is created or bound.
     */
    public PhotoListAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    public PhotoListAdapter(Context context) {
        this.context = context;
    }

    public PhotoListAdapter(Context context, int photoNum) {
        this.context = context;
        this.photoNum = photoNum;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // View type 0 comes from getItemViewType when there is exactly one image; any other type
        // gets the grid cell layout.
        if (viewType == 0) {
            //当圈子内容图片为单张时，使用刚大的样式显示
            View view = LayoutInflater.from(context).inflate(R.layout.item_mydynamic_firstphoto, null);
            holder = new FirstPhotoViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_mydynamic_ninephoto, null);
            holder = new NinePhotoViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the list size, not on position, so every item in one list
        // shares a layout: size 1 gives 0, size 3 gives 1 for all three cells.
        int itemType = 1;
        if (images.size() == 1) {
            itemType = 0;
        } else if (images.size() > 1) {
            itemType = 1;
        } else {
            itemType = super.getItemViewType(position);
        }
        return itemType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FirstPhotoViewHolder) {
            GlideUtil.loadPicture(images.get(position), ((FirstPhotoViewHolder) holder).imgFirst);
            // The joined string is built once per bind and captured by the listener, and the click
            // splits it back. For example [a, b, c] becomes "a,b,c" and then [a, b, c] again, and
            // position 1 opens the viewer on b.
            final String finalImagesData = getImagesData(images);
            ((FirstPhotoViewHolder) holder).imgFirst.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String m = finalImagesData;
                    String[] strs = m.split(",");
                    //将strs数组转成集合
                    ArrayList<String> urls = new ArrayList<>();
                    for (int n = 0; n < strs.length; n++) {
                        urls.add(strs[n]);
                    }
                    // position is the adapter position captured at bind time and indexes into
                    // urls, which keeps the same order as images.
                    ImageActivity.open(context, position, urls);
                }
            });
        } else if (holder instanceof NinePhotoViewHolder) {
            // Same flow as the single-image branch, using the grid cell's ImageView.
            GlideUtil.loadPicture(images.get(position), ((NinePhotoViewHolder) holder).imgNine);
            final String finalImagesData = getImagesData(images);
            ((NinePhotoViewHolder) holder).imgNine.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String m = finalImagesData;
                    String[] strs = m.split(",");
                    //将strs数组转成集合
                    ArrayList<String> urls = new ArrayList<>();
                    for (int n = 0; n < strs.length; n++) {
                        urls.add(strs[n]);
                    }
                    ImageActivity.open(context, position, urls);
                }
            });
        }
    }

    /**
     * 图片数据转成string 类型的数据，以逗号隔开
     *
     * @param imageList
     * @return
     */
    private String getImagesData(List<String> imageList) {
        // The first element is assigned directly and each later one is appended after a comma, so
        // there is no leading or trailing separator: [a, b] yields "a,b".
        String imagesData = new String();
        for (int i = 0; i < imageList.size(); i++) {
            if (i == 0) {
                imagesData = imageList.get(0);
            } else {
                imagesData = imagesData + "," + imageList.get(i);
            }
        }
        return imagesData;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero items, so no view is created or bound when images
        // was never supplied.
        return images != null && !images.isEmpty() ? images.size() : 0;
    }

    /**
     * Holder for the single-image layout; imgFirst is looked up once here and reused on every
     * bind.
     */
    class FirstPhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgFirst;

        public FirstPhotoViewHolder(View itemView) {
            super(itemView);
            imgFirst = (ImageView) itemView.findViewById(R.id.img_mydynamic_firstphoto);
        }
    }

    /**
     * Holder for one grid cell; imgNine is looked up once and reused on every bind.
     */
    class NinePhotoViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgNine;

        public NinePhotoViewHolder(View itemView) {
            super(itemView);
            imgNine = (ImageView) itemView.findViewById(R.id.img_item_mydynamic_ninephoto);
        }
    }
}
