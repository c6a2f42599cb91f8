/*
 * Feeds a grid of media cards to a RecyclerView through the library's RecyclerAdapter. holder()
 * wraps each row view in a ViewHolder whose build fills one card: it sizes the cover from the
 * screen width and the layout manager's current span count, loads the cover and avatar, and shows
 * the video marker only for type 1. It then shows either the like count or the distance, depending
 * on isHot. Clicks reach the OnItemClickInteractor given to setOnItemClickInteractor, with the
 * position that build received.
 */
package cn.melbelia.kozhibo.ui.tiaotiaovideo.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.IndexDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.ArrayList;

/**
 * 首页视频/图片瀑布：封面、视频标记、描述、发布者头像和昵称。The hot and followed tabs
 * (isHot) show the like count under each card, the city tab shows the distance instead. The card
 * size follows the grid's span count (two columns: 3:4 portrait cover; one column: square cover),
 * so after the caller switches the span count and refreshes, the cards are redrawn to the new
 * width.
 */
public class HotAdapter extends RecyclerAdapter<IndexDto.NohotmedialistBean> {

    /** type of a video item; other types are pictures. */
    private static final int TYPE_VIDEO = 1;

    /**
     * Kept so the span count is read again at each bind rather than fixed at construction.
     */
    private final GridLayoutManager layoutManager;
    /**
     * Fixed for the adapter's life; the three-argument constructor passes false, which gives the
     * distance layout.
     */
    private final boolean isHot;
    /**
     * May stay null, in which case clicks on cards do nothing.
     */
    private OnItemClickInteractor onItemClickInteractor;

    public interface OnItemClickInteractor {
        void onItemClick(View v, int position);
    }

    public HotAdapter(Context context, ArrayList<IndexDto.NohotmedialistBean> datas, GridLayoutManager layoutManager) {
        this(context, datas, layoutManager, false);
    }

    public HotAdapter(Context context, ArrayList<IndexDto.NohotmedialistBean> datas, GridLayoutManager layoutManager,
                      boolean isHot) {
        super(datas, R.layout.item_hot_media);
        // context is not declared in this class; build uses it to read the display width.
        this.context = context;
        this.layoutManager = layoutManager;
        this.isHot = isHot;
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public void setOnItemClickInteractor(OnItemClickInteractor onItemClickInteractor) {
        this.onItemClickInteractor = onItemClickInteractor;
    }

    class ViewHolder extends BaseViewHolder<IndexDto.NohotmedialistBean> {
        @BindView(R.id.iv_cover)
        ImageView ivCover;
        @BindView(R.id.iv_video)
        ImageView ivVideo;
        @BindView(R.id.tv_details)
        TextView tvDetails;
        @BindView(R.id.iv_avatar)
        CircleImageView ivAvatar;
        @BindView(R.id.tv_nick_name)
        TextView tvNickName;
        @BindView(R.id.iv_like)
        ImageView ivLike;
        @BindView(R.id.tv_count)
        TextView tvCount;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(IndexDto.NohotmedialistBean object, final int position) {
            // Math.max turns a span count of 0 into 1, so the division below never divides by
            // zero.
            int spanCount = Math.max(1, layoutManager.getSpanCount());
            int width = context.getResources().getDisplayMetrics().widthPixels / spanCount;
            ViewGroup.LayoutParams params = ivCover.getLayoutParams();
            // For example, on a screen 1080 px wide, two spans give a width of 540 and a height of
            // 540 * 4 / 3 = 720, while one span gives 1080 by 1080. Integer division drops any
            // fraction.
            params.height = spanCount == 1 ? width : width * 4 / 3;
            ivCover.setLayoutParams(params);
            ivCover.setScaleType(ImageView.ScaleType.CENTER_CROP);

            GlideUtil.loadPicture(object.getMainImg(), ivCover, R.drawable.default_image);
            ivVideo.setImageResource(R.mipmap.icon_hot_video);
            // Any type other than 1 hides the marker, so a card that was a video before being
            // rebound does not keep it.
            ivVideo.setVisibility(object.getType() == TYPE_VIDEO ? View.VISIBLE : View.GONE);
            tvDetails.setText(object.getDetails());
            GlideUtil.loadAvatarPicture(object.getAvatar(), ivAvatar);
            tvNickName.setText(object.getNickName());
            if (isHot) {
                ivLike.setVisibility(View.VISIBLE);
                ivLike.setImageResource(R.mipmap.icon_like);
                tvCount.setText(String.valueOf(object.getPointPraiseQuantity()));
            } else {
                ivLike.setVisibility(View.GONE);
                // Hiding the like icon and writing the distance into the same tvCount view means
                // the two modes share one text slot.
                tvCount.setText(object.getDistance());
            }

            // A new listener replaces the old one on every build, and it reports the position from
            // the latest bind, not the item's place at click time.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read when the click happens, so a listener set after binding
                    // still receives clicks.
                    if (onItemClickInteractor != null) {
                        onItemClickInteractor.onItemClick(v, position);
                    }
                }
            });
        }
    }
}
