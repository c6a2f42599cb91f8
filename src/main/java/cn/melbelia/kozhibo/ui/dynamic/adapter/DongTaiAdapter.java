/*
 * List adapter that shows a feed of DynamicListDto posts in the item_dongtai layout. newView makes
 * a ViewHolder for each new row and stores it as the row's tag. holderView reads it back and fills
 * the row: the author, the follow button, the counts, the image grid and video cover, two sections
 * chosen by status for the recent repost and the original post, and the like icon. It then
 * attaches listeners. Taps on the head, name, follow, share, item, message and like views go to
 * the OnItemClickListener given through setListener, with the row position. Taps on images, video
 * covers and the original author's name open activities directly.
 */
package cn.melbelia.kozhibo.ui.dynamic.adapter;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.DynamicListDto;
import cn.melbelia.kozhibo.ui.dynamic.VideoActivity;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;

import com.library.activity.ImageActivity;
import com.library.adapter.MyMBaseAdapter;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;
import com.library.widget.CircleImageView;
import com.library.widget.NGridView;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DongTaiAdapter extends MyMBaseAdapter<DynamicListDto> {

    /**
     * Optional receiver of row taps; while it is null those taps do nothing.
     */
    private OnItemClickListener onItemClickListener;
    /**
     * Reassigned each time a row with images is bound, so it only ever holds the adapter of the
     * row bound last. Each grid keeps its own reference to the adapter it was given.
     */
    private ImageAdapter mImageAdapter;
    private ImageAdapter mOriginAdapter;
    /**
     * Same rule as the adapters: these lists and arrays are overwritten on each bind, so after
     * binding they describe only the row bound last.
     */
    private List<String> mData = new ArrayList<>();
    private List<String> mOriginData = new ArrayList<>();
    private String[] strs;
    private String[] mOriginStrs;

    /**
     * Every callback receives the row position that holderView was called with, not an image
     * index.
     */
    public interface OnItemClickListener {
        void onItemClickSeePersonlPage(int postion);

        void onItemClickConcern(int postion);

        void onItemClickShare(int postion);

        void onItemClickMessage(int postion);

        void onItemClickLike(int postion);
    }

    /**
     * The data list and the item layout go to the base adapter, which uses them to produce rows.
     */
    public DongTaiAdapter(Context context, List<DynamicListDto> data) {
        super(context, data, R.layout.item_dongtai);
    }

    @Override
    protected void newView(View convertView, int position) {
        // Binding happens once per new row view. The holder stored as the tag is what holderView
        // reads for every later bind of that view.
        DongTaiAdapter.ViewHolder holder = new DongTaiAdapter.ViewHolder(convertView);
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(final View convertView, final DynamicListDto itemObject, final int position) {
        // Relies on newView having set the tag on this view; any other tag type fails this cast.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        //头像
        GlideUtil.loadAvatarPicture(itemObject.getAvatar(), holder.iv_head);

        //昵称
        holder.tv_nick_name.setText(itemObject.getNickName());

        //位置
        holder.tv_location.setText(itemObject.getDistance() + "km");
        //关注
        String userId = "" + Hawk.get("id");
        // userId is the stored "id" converted to text. When it equals the post's uid, the follow
        // button is hidden, so it is not offered on the viewer's own posts.
        if (userId.equals(itemObject.getUid())) {
            holder.tv_concern.setVisibility(View.GONE);
        } else {
            holder.tv_concern.setVisibility(View.VISIBLE);
        }
        // isFollow 1 gives the "unfollow" label (取消关注) with the zan colour and the filled shape.
        // Any other value gives "+follow". Both branches set the text, colour and background, so a
        // recycled row never keeps the previous item's style.
        if (itemObject.getIsFollow() == 1) {
            holder.tv_concern.setText("取消关注");
            holder.tv_concern.setTextColor(context.getResources().getColor(R.color.zan));
            holder.tv_concern.setBackground(context.getResources().getDrawable(R.drawable.shape_myfans_item_btn_true));
        } else {
            // The spaces around the label widen the button's text.
            holder.tv_concern.setText("   +关注   ");
            holder.tv_concern.setTextColor(context.getResources().getColor(R.color.guanzhu2));
            holder.tv_concern.setBackground(context.getResources().getDrawable(R.drawable.shape_myfans_item_btn));
        }
        //内容
        holder.tv_content.setText(itemObject.getContentText());
        //时间
        holder.tv_time.setText(itemObject.getCreateDate());
        //转发数量
        holder.tv_share.setText(itemObject.getTranspondCount() + "");
        //评论数量
        holder.tv_message.setText(itemObject.getCommentCount() + "");
        //喜欢数量
        holder.tv_support.setText(itemObject.getSupportCount() + "");
        // getImages() is a comma-separated list of URLs. For example, "a.jpg,b.jpg" splits into 2
        // entries and takes the three-column branch, while "a.jpg" alone gives a one-column grid
        // with isOne true.
        if (CheckUtil.isNull(itemObject.getImages())) {
            holder.gridview.setVisibility(View.GONE);
        } else {
            holder.gridview.setVisibility(View.VISIBLE);

            strs = itemObject.getImages().split(",");
            mData = Arrays.asList(strs);
            // A fresh ImageAdapter is built on every bind, so the grid always shows this item's
            // URLs. Arrays.asList gives a fixed-size list backed by the split array.
            mImageAdapter = new ImageAdapter(context, mData);
            if (mData.size() == 1) {
                mImageAdapter.isOne = true;
                holder.gridview.setNumColumns(1);

            } else {
                mImageAdapter.isOne = false;
                holder.gridview.setNumColumns(3);
                // The 8-pixel gaps are set only in the multi-image branch.
                holder.gridview.setHorizontalSpacing(8);
                holder.gridview.setVerticalSpacing(8);
            }
            holder.gridview.setAdapter(mImageAdapter);
        }
        // A post with a video shows a cover image loaded from getVideoImg(); tapping it plays
        // getVideos(), as set further down.
        if (CheckUtil.isNull(itemObject.getVideos())) {
            holder.rlVideoCover.setVisibility(View.GONE);
        } else {
            holder.rlVideoCover.setVisibility(View.VISIBLE);
            GlideUtil.loadPicture(itemObject.getVideoImg(), holder.ivVideoCover);
        }
        //筛选数据
        if (itemObject.getRecentlyDynamicStatus() == 3) {
            // RecentlyDynamicStatus decides the recent-repost area: 3 hides both blocks, 2 shows
            // only the deleted notice, 1 shows only the repost block. Any other value leaves both
            // blocks as this view last had them.
            holder.ll_dynamic_delete.setVisibility(View.GONE);
            holder.ll_trasmsit.setVisibility(View.GONE);
        } else if (itemObject.getRecentlyDynamicStatus() == 2) {
            holder.ll_dynamic_delete.setVisibility(View.VISIBLE);
            holder.ll_trasmsit.setVisibility(View.GONE);
        } else if (itemObject.getRecentlyDynamicStatus() == 1) {
            holder.ll_dynamic_delete.setVisibility(View.GONE);
            holder.ll_trasmsit.setVisibility(View.VISIBLE);
        }
        // A full-width colon follows the nickname. The nickname and content are set whatever the
        // status, even when their block is hidden.
        holder.tv_recent_nick.setText(itemObject.getRecentlyNickName() + "：");
        holder.tv_recent_content.setText(itemObject.getRecentlyTranspond());

        // OriginDynamicStatus 3 hides the whole original-post area. Otherwise 2 shows the deleted
        // notice and 1 shows the original content inside it.
        if (itemObject.getOriginDynamicStatus() == 3) {
            holder.ll_share_other.setVisibility(View.GONE);
        } else {
            holder.ll_share_other.setVisibility(View.VISIBLE);
            if (itemObject.getOriginDynamicStatus() == 2) {
                holder.ll_tramsmit_delete.setVisibility(View.VISIBLE);
                holder.ll_tramsmit.setVisibility(View.GONE);
            } else if (itemObject.getOriginDynamicStatus() == 1) {
                holder.ll_tramsmit_delete.setVisibility(View.GONE);
                holder.ll_tramsmit.setVisibility(View.VISIBLE);
            }
        }

        // getOriginDynamic() is dereferenced here and below for every item, whatever its status,
        // so each item must carry a non-null origin object.
        holder.origin_name.setText(itemObject.getOriginDynamic().getOriginNickname() + "：");
        holder.origin_content.setText(itemObject.getOriginDynamic().getOriginContextText());

        holder.origin_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The original author's uid is converted with StringUtil.toLong before the
                // personal home page opens.
                PersonalHomePageActivity.openActivity(context,StringUtil.toLong(itemObject.getOriginDynamic().getOriginUid()));
            }
        });

        // Same single-image and multi-image rule as the main grid, applied to the original post's
        // images with its own adapter.
        if (CheckUtil.isNull(itemObject.getOriginDynamic().getOriginImages())) {
            holder.origin_gridview.setVisibility(View.GONE);
        } else {
            holder.origin_gridview.setVisibility(View.VISIBLE);

            mOriginStrs = itemObject.getOriginDynamic().getOriginImages().split(",");
            mOriginData = Arrays.asList(mOriginStrs);
            mOriginAdapter = new ImageAdapter(context, mOriginData);
            if (mOriginData.size() == 1) {
                mOriginAdapter.isOne = true;
                holder.origin_gridview.setNumColumns(1);

            } else {
                mOriginAdapter.isOne = false;
                holder.origin_gridview.setNumColumns(3);
                holder.origin_gridview.setHorizontalSpacing(8);
                holder.origin_gridview.setVerticalSpacing(8);
            }
            holder.origin_gridview.setAdapter(mOriginAdapter);
        }

        if (CheckUtil.isNull(itemObject.getOriginDynamic().getOriginVideos())) {
            holder.rlOriginVideoCover.setVisibility(View.GONE);
        } else {
            holder.rlOriginVideoCover.setVisibility(View.VISIBLE);
            GlideUtil.loadPicture(itemObject.getOriginDynamic().getOriginVideoImg(), holder.ivOriginVideoCover);
        }

        // isSupport 1 shows the pressed like icon; any other value shows the plain icon.
        if(itemObject.getIsSupport() == 1) {
            holder.iv_like.setBackgroundResource(R.mipmap.icon_like_pressed);
        }else {
            holder.iv_like.setBackgroundResource(R.mipmap.icon_like);
        }

        holder.ivVideoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the video URL and its cover image to the player screen.
                VideoActivity.openActivity(context,itemObject.getVideos(),itemObject.getVideoImg());
            }
        });

        holder.ivOriginVideoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoActivity.openActivity(context,itemObject.getOriginDynamic().getOriginVideos(),itemObject.getOriginDynamic().getOriginVideoImg());
            }
        });

        //监听事件
        holder.iv_head.setOnClickListener(new View.OnClickListener() {
            // Every listener is replaced on each bind. The position and item captured here
            // therefore always match the row the recycled view shows now.
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickSeePersonlPage(position);
                }
            }
        });
        holder.tv_nick_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickSeePersonlPage(position);
                }
            }
        });
        holder.tv_concern.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickConcern(position);
                }
            }
        });
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickShare(position);
                }
            }
        });
        // The whole item and the message area both report onItemClickMessage, so tapping either
        // one gives the same result.
        holder.llItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickMessage(position);
                }
            }
        });
        holder.ll_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickMessage(position);
                }
            }
        });
        holder.ll_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickLike(position);
                }
            }
        });

        holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The URLs are split again from this row's item at tap time; mData may already
                // belong to a different row. For example, with images "a,b,c" and the second
                // picture tapped, the call is ImageActivity.open(context, 1, [a, b, c]).
                String[] strs = itemObject.getImages().split(",");
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < strs.length; i++) {
                    urls.add(strs[i]);
                }
                ImageActivity.open(context, position, urls);
            }
        });
        holder.origin_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as above for the original post's grid, using the original images of the
                // row's item.
                String[] strs = itemObject.getOriginDynamic().getOriginImages().split(",");
                ArrayList<String> urls = new ArrayList<>();
                for (int i = 0; i < strs.length; i++) {
                    urls.add(strs[i]);
                }
                ImageActivity.open(context, position, urls);
            }
        });
    }

    /**
     * Can be called at any time, because the listeners read the field when a tap happens. Passing
     * null turns off row callbacks.
     */
    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    //==============viewholder
    class ViewHolder {
        /**
         * Fields filled by ButterKnife.bind from ids in item_dongtai; every id must exist in that
         * layout, or binding throws.
         */
        @BindView(R.id.iv_head)
        CircleImageView iv_head;
        @BindView(R.id.tv_nick_name)
        TextView tv_nick_name;
        @BindView(R.id.tv_location)
        TextView tv_location;
        @BindView(R.id.tv_concern)
        TextView tv_concern;
        @BindView(R.id.tv_content)
        TextView tv_content;
        @BindView(R.id.gridview)
        NGridView gridview;
        @BindView(R.id.tv_time)
        TextView tv_time;
        @BindView(R.id.ll_share)
        LinearLayout ll_share;
        @BindView(R.id.ll_message)
        LinearLayout ll_message;
        @BindView(R.id.ll_like)
        LinearLayout ll_like;
        @BindView(R.id.tv_dian_zan)
        TextView tv_dian_zan;
        @BindView(R.id.iv_like)
        ImageView iv_like;
        @BindView(R.id.tv_share)
        TextView tv_share;
        @BindView(R.id.tv_message)
        TextView tv_message;
        @BindView(R.id.tv_support)
        TextView tv_support;
        @BindView(R.id.ll_trasmsit)
        LinearLayout ll_trasmsit;
        @BindView(R.id.ll_dynamic_delete)
        LinearLayout ll_dynamic_delete;
        @BindView(R.id.tv_recent_nick)
        TextView tv_recent_nick;
        @BindView(R.id.tv_recent_content)
        TextView tv_recent_content;
        @BindView(R.id.ll_tramsmit_delete)
        LinearLayout ll_tramsmit_delete;
        @BindView(R.id.ll_tramsmit)
        LinearLayout ll_tramsmit;
        @BindView(R.id.ll_share_other)
        LinearLayout ll_share_other;
        @BindView(R.id.origin_name)
        TextView origin_name;
        @BindView(R.id.origin_content)
        TextView origin_content;
        @BindView(R.id.origin_gridview)
        NGridView origin_gridview;
        @BindView(R.id.rl_head)
        RelativeLayout rlHead;
        @BindView(R.id.ll_recentlyDynamic)
        LinearLayout llRecentlyDynamic;
        @BindView(R.id.ll_item)
        LinearLayout llItem;
        @BindView(R.id.iv_video_cover)
        ImageView ivVideoCover;
        @BindView(R.id.rl_video_cover)
        RelativeLayout rlVideoCover;
        @BindView(R.id.iv_origin_video_cover)
        ImageView ivOriginVideoCover;
        @BindView(R.id.rl_origin_video_cover)
        RelativeLayout rlOriginVideoCover;

        /**
         * Binds all the annotated fields against the given row view as soon as the holder is
         * created.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
