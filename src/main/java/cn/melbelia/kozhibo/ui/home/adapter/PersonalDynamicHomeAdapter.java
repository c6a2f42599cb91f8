/*
 * Supplies list rows for DynamicListDto items using two row layouts, a plain post row and a repost
 * row. getItemViewType picks the layout from the item's origin-dynamic status, and getView then
 * inflates or reuses the matching holder. It fills in text, counts, the like icon, an image grid
 * or video cover, and a date header. The date header always appears on the first row and otherwise
 * only when the month or day differs from the previous item, which setDateLayout and changeMonthEg
 * work out. Taps are passed with the row position to the single OnItemClickListener set by the
 * caller; only opening a video is handled inside the adapter.
 */
package cn.melbelia.kozhibo.ui.home.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.DynamicListDto;
import cn.melbelia.kozhibo.ui.dynamic.VideoActivity;
import cn.melbelia.kozhibo.ui.mine.mydynamic.adapter.PhotoListAdapter;
import cn.melbelia.kozhibo.widget.MyGridLayoutManager;
import cn.melbelia.kozhibo.widget.MyLinearLayoutManage;

import com.library.activity.BasicActivity;
import com.library.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalDynamicHomeAdapter extends BaseAdapter {
    /**
     * Backing list, held as the reference passed in; getCount treats null as empty, but getItem,
     * getView, getItemViewType and setDateLayout index it directly.
     */
    private List<DynamicListDto> listData;
    private LayoutInflater inflater;
    /**
     * Used for inflating and, cast to BasicActivity, for opening VideoActivity, so a video tap
     * only works when the context passed in is a BasicActivity.
     */
    private Context context;

    /**
     * Row-action callbacks; each gets the adapter position of the tapped row. Both the whole-row
     * or main-area tap and the comments area report onCommentsClick.
     */
    public interface OnItemClickListener {
        void onVideoPlayerClick(int position);

        void onTranspondClick(int position);

        void onSupportClick(int position);

        void onCommentsClick(int position);
    }

    /**
     * Null until setOnItemClickListener is called; every tap handler checks it first, so taps
     * before that do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The inflater is created once from this context and reused for every row inflation.
     */
    public PersonalDynamicHomeAdapter(List<DynamicListDto> listData, Context context) {
        this.listData = listData;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override

    public int getCount() {
        // Returns 0 for both a null and an empty list, so the list view asks getView for no rows
        // in either case.
        if (listData != null && listData.isEmpty() == false)
            return listData.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Indexes without a range check; a position outside 0 to size-1 throws
        // IndexOutOfBoundsException.
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so an item's id changes when items before it are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Type 0 is an item whose origin status is 3 and type 1 is any other status; the list view
        // hands back a convertView from the same type, which the tag casts below rely on.
        int type = getItemViewType(position);
        // Final so the click handlers created below capture this row's item.
        final DynamicListDto data = listData.get(position);

        switch (type) {
            case 0: {
                PhotoListViewholder photoListViewholder;
                if (convertView == null) {
                    // Inflated without a parent; the holder is stored as the tag so a recycled
                    // view reuses its looked-up views instead of binding again.
                    convertView = inflater.inflate(R.layout.item_personalhomedynamic, null, false);
                    photoListViewholder = new PhotoListViewholder(convertView);
                    convertView.setTag(photoListViewholder);
                } else {
                    photoListViewholder = (PhotoListViewholder) convertView.getTag();
                }
                //视频显示
                if ("".equals(data.getVideos())) {
                    photoListViewholder.recyclerViewPhoto.setVisibility(View.VISIBLE);
                    photoListViewholder.rlVideoCover.setVisibility(View.GONE);
                } else {
                    photoListViewholder.rlVideoCover.setVisibility(View.VISIBLE);
                    GlideUtil.loadPicture(data.getVideoImg(), photoListViewholder.ivVideoCover);
                }
                //播放视频
                photoListViewholder.ivVideoCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoActivity.openActivity((BasicActivity) context, data.getVideos(), data.getVideoImg());
                    }
                });


                // The first row has no previous item, so its date header is always shown.
                // createDate is split on "-": a value shaped "Y-M-D T" gives month M and day D,
                // the third part cut at its first space, so M "03" shows "Mar". A createDate with
                // fewer than three hyphen parts throws ArrayIndexOutOfBoundsException.
                if (position <= 0) {
                    String month = data.getCreateDate().split("-")[1];
                    String day = data.getCreateDate().split("-")[2].split(" ")[0];

                    //显示时间
                    photoListViewholder.llDate.setVisibility(View.VISIBLE);
                    photoListViewholder.tvMonth.setText(changeMonthEg(month));
                    photoListViewholder.tvDay.setText(day);
                } else {
                    //显示时间
                    setDateLayout(photoListViewholder.llDate, photoListViewholder.tvMonth, photoListViewholder.tvDay, position);

                }
                // Images arrive as one comma-separated string. An empty string splits into a
                // single empty element, so "" gives length 1 with images[0] empty, "a,b" gives two
                // names, and trailing empty entries are dropped by split.
                String[] images = data.getImages().split(",");
                List<String> imagesList = new ArrayList<String>();
                for (int i = 0; i < images.length; i++) {
                    imagesList.add(images[i]);
                }
                photoListViewholder.tvContent.setText(data.getContentText());
                photoListViewholder.tvDate.setText(data.getCreateDate());
                // Appending "" turns the number into text; passing a bare int to setText would be
                // read as a string resource id.
                photoListViewholder.tvComment.setText(data.getCommentCount() + "");
                photoListViewholder.tvSupport.setText(data.getSupportCount() + "");
                photoListViewholder.tvTranspondCount.setText(data.getTranspondCount() + "");

                // Layout follows the image count: none hides the list, 1 uses a vertical linear
                // layout, and 2–3, 4–6 and 7–9 use MyGridLayoutManager with 3 and a third argument
                // of 1, 2 and 3. For example, 5 images take the (3, 2) branch. With 10 or more
                // images no branch matches, so a recycled row keeps its previous layout manager,
                // adapter and visibility.
                if ("".equals(images[0])) {
                    photoListViewholder.recyclerViewPhoto.setVisibility(View.GONE);
                } else if (images.length == 1) {
                    photoListViewholder.recyclerViewPhoto.setLayoutManager(new MyLinearLayoutManage(context, LinearLayoutManager.VERTICAL, false));
                    photoListViewholder.recyclerViewPhoto.setVisibility(View.VISIBLE);

                    // A fresh PhotoListAdapter is built on each bind from this row's image list.
                    photoListViewholder.recyclerViewPhoto.setAdapter(new PhotoListAdapter(context, imagesList));
                } else if (images.length > 1 && images.length < 4) {
                    MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 1);
                    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    photoListViewholder.recyclerViewPhoto.setLayoutManager(gridLayoutManager);
                    photoListViewholder.recyclerViewPhoto.setVisibility(View.VISIBLE);

                    photoListViewholder.recyclerViewPhoto.setAdapter(new PhotoListAdapter(context, imagesList));
                } else if (images.length > 3 && images.length < 7) {
                    MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 2);
                    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    photoListViewholder.recyclerViewPhoto.setLayoutManager(gridLayoutManager);
                    photoListViewholder.recyclerViewPhoto.setVisibility(View.VISIBLE);

                    photoListViewholder.recyclerViewPhoto.setAdapter(new PhotoListAdapter(context, imagesList));
                } else if (images.length > 6 && images.length < 10) {
                    MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 3);
                    gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    photoListViewholder.recyclerViewPhoto.setLayoutManager(gridLayoutManager);
                    photoListViewholder.recyclerViewPhoto.setVisibility(View.VISIBLE);

                    photoListViewholder.recyclerViewPhoto.setAdapter(new PhotoListAdapter(context, imagesList));
                }


                // Tapping anywhere on llItem reports onCommentsClick, the same callback the
                // comments area uses.
                photoListViewholder.llItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCommentsClick(position);
                        }
                    }
                });


                //转发
                photoListViewholder.rlTranspondBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onTranspondClick(position);
                        }
                    }
                });

                //点赞
                if (data.getIsSupport() == 1) {
                    photoListViewholder.imgSupport.setImageResource(R.mipmap.icon_like_pressed);
                } else
                    photoListViewholder.imgSupport.setImageResource(R.mipmap.icon_like);

                photoListViewholder.rlSupport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onSupportClick(position);
                        }
                    }
                });

                //评论
                photoListViewholder.rlComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCommentsClick(position);
                        }
                    }
                });
            }
            break;
            // Repost row: the repost's own text and counts plus the original post and latest
            // reposter, shown or hidden by their deletion statuses.
            case 1: {
                TranspondViewholder transpondViewholder;

                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_personalhomedynamic_transpont, null, false);
                    transpondViewholder = new TranspondViewholder(convertView);
                    convertView.setTag(transpondViewholder);
                } else {
                    transpondViewholder = (TranspondViewholder) convertView.getTag();
                }

                //转发的视频显示
                if ("".equals(data.getVideos())) {
                    transpondViewholder.recyclerviewPhoto.setVisibility(View.VISIBLE);
                    transpondViewholder.rlOriginVideoCover.setVisibility(View.GONE);
                } else {
                    transpondViewholder.rlOriginVideoCover.setVisibility(View.VISIBLE);
                    GlideUtil.loadPicture(data.getVideoImg(), transpondViewholder.ivOriginVideoCover);
                }

                //播放视频
                transpondViewholder.rlOriginVideoCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        VideoActivity.openActivity((BasicActivity) context, data.getVideos(), data.getVideoImg());
                    }
                });

                if (position <= 0) {
                    String month = data.getCreateDate().split("-")[1];
                    String day = data.getCreateDate().split("-")[2].split(" ")[0];

                    //显示时间
                    transpondViewholder.llDate.setVisibility(View.VISIBLE);
                    transpondViewholder.tvMonth.setText(changeMonthEg(month));
                    transpondViewholder.tvDay.setText(day);
                } else {
                    //显示时间
                    setDateLayout(transpondViewholder.llDate, transpondViewholder.tvMonth, transpondViewholder.tvDay, position);
                }
                // Fetched for every repost row but only dereferenced in the origin-status-1
                // branch.
                final DynamicListDto.OriginDynamicBean originData = data.getOriginDynamic();


                transpondViewholder.tvText.setText(data.getContentText());
                transpondViewholder.tvDate.setText(data.getCreateDate());
                transpondViewholder.tvComment.setText(data.getCommentCount() + "");
                transpondViewholder.tvSupport.setText(data.getSupportCount() + "");
                transpondViewholder.tvTranspondCount.setText(data.getTranspondCount() + "");


                //根据originDynamicStatus 判断源动态是否被删除，根据recentlyDynamicStatus 判断最近转发动态是否被删除
                if (data.getOriginDynamicStatus() == 1) {
                    transpondViewholder.llOrgindelete.setVisibility(View.GONE);
                    transpondViewholder.rlTranspond.setVisibility(View.VISIBLE);
                    transpondViewholder.tvOrigintname.setText(originData.getOriginNickname());
                    transpondViewholder.tvOrigintext.setText(originData.getOriginContextText());

                    if (data.getRecentlyDynamicStatus() == 1) {
                        transpondViewholder.tvRecentlyName.setText(data.getRecentlyNickName());
                        transpondViewholder.tvRecentlyText.setText(data.getRecentlyTranspond());
                        transpondViewholder.lldelete.setVisibility(View.GONE);
                        transpondViewholder.llTrasmsit.setVisibility(View.VISIBLE);
                    } else if (data.getRecentlyDynamicStatus() == 2) {
                        transpondViewholder.lldelete.setVisibility(View.VISIBLE);
                        transpondViewholder.llTrasmsit.setVisibility(View.GONE);

                    } else if (data.getRecentlyDynamicStatus() == 3) {
                        transpondViewholder.lldelete.setVisibility(View.GONE);
                        transpondViewholder.llTrasmsit.setVisibility(View.GONE);
                    }


                    //源动态图片显现
                    String[] originImages = originData.getOriginImages().split(",");
                    List<String> originImagesList = new ArrayList<>();
                    for (int i = 0; i < originImages.length; i++) {
                        originImagesList.add(originImages[i]);
                    }

                    if ("".equals(originImages[0])) {
                        transpondViewholder.recyclerviewPhoto.setVisibility(View.GONE);
                    } else if (originImages.length == 1) {
                        transpondViewholder.recyclerviewPhoto.setLayoutManager(new MyLinearLayoutManage(context, LinearLayoutManager.VERTICAL, false));
                        transpondViewholder.recyclerviewPhoto.setVisibility(View.VISIBLE);

                        transpondViewholder.recyclerviewPhoto.setAdapter(new PhotoListAdapter(context, originImagesList));
                    } else if (originImages.length > 1 && originImages.length < 4) {
                        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 1);
                        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        transpondViewholder.recyclerviewPhoto.setLayoutManager(gridLayoutManager);
                        transpondViewholder.recyclerviewPhoto.setVisibility(View.VISIBLE);

                        transpondViewholder.recyclerviewPhoto.setAdapter(new PhotoListAdapter(context, originImagesList));
                    } else if (originImages.length > 3 && originImages.length < 7) {
                        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 2);
                        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        transpondViewholder.recyclerviewPhoto.setLayoutManager(gridLayoutManager);
                        transpondViewholder.recyclerviewPhoto.setVisibility(View.VISIBLE);

                        transpondViewholder.recyclerviewPhoto.setAdapter(new PhotoListAdapter(context, originImagesList));
                    } else if (originImages.length > 6 && originImages.length < 10) {
                        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 3);
                        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        transpondViewholder.recyclerviewPhoto.setLayoutManager(gridLayoutManager);
                        transpondViewholder.recyclerviewPhoto.setVisibility(View.VISIBLE);

                        transpondViewholder.recyclerviewPhoto.setAdapter(new PhotoListAdapter(context, originImagesList));
                    }
                } else if (data.getOriginDynamicStatus() == 2) {
                    transpondViewholder.llOrgindelete.setVisibility(View.VISIBLE);
                    transpondViewholder.rlTranspond.setVisibility(View.GONE);
                    if (data.getRecentlyDynamicStatus() == 1) {
                        transpondViewholder.tvRecentlyName.setText(data.getRecentlyNickName());
                        transpondViewholder.tvRecentlyText.setText(data.getRecentlyTranspond());
                        transpondViewholder.lldelete.setVisibility(View.GONE);
                        transpondViewholder.llTrasmsit.setVisibility(View.VISIBLE);
                    } else if (data.getRecentlyDynamicStatus() == 2) {
                        transpondViewholder.lldelete.setVisibility(View.VISIBLE);
                        transpondViewholder.llTrasmsit.setVisibility(View.GONE);

                    } else if (data.getRecentlyDynamicStatus() == 3) {
                        transpondViewholder.lldelete.setVisibility(View.GONE);
                        transpondViewholder.llTrasmsit.setVisibility(View.GONE);
                    }
                }

                //点赞
                if (data.getIsSupport() == 1) {
                    transpondViewholder.imgSupport.setImageResource(R.mipmap.icon_like_pressed);
                } else
                    transpondViewholder.imgSupport.setImageResource(R.mipmap.icon_like);

                transpondViewholder.rlTranspondBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onTranspondClick(position);
                        }
                    }
                });

                transpondViewholder.rlSupport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onSupportClick(position);
                        }
                    }
                });

                // Tapping the repost's main area opens comments, matching the whole-row tap on the
                // plain layout.
                transpondViewholder.llTranspondMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCommentsClick(position);
                        }
                    }
                });

                //转发中的评论
                transpondViewholder.rlComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onCommentsClick(position);
                        }
                    }
                });

            }
            break;
        }

        // Returns the inflated or reused view now filled with this position's data.
        return convertView;
    }

    /**
     * Status 3 maps to type 0 and any other value to type 1; each returned type must stay below
     * getViewTypeCount, since the list view keeps recycled views grouped by this index.
     */
    @Override
    public int getItemViewType(int position) {
        //0为自己动态，1为转发动态
        return listData.get(position).getOriginDynamicStatus() == 3 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Called only for position 1 or above, because it reads the previous item. With previous month
     * "03" and day "07" and current month "03" and day "08", the days differ, so the header shows
     * Mar and 08; equal month and day hide it. The year is not compared, and the strings are
     * compared as written, so "7" and "07" count as different.
     */
    private void setDateLayout(LinearLayout dateLayout, TextView tvMonth, TextView tvDay, int position) {
        DynamicListDto dtoBefore = listData.get(position - 1);
        DynamicListDto dto = listData.get(position);
        String month = dto.getCreateDate().split("-")[1];
        String day = dto.getCreateDate().split("-")[2].split(" ")[0];

        String monthBefore = dtoBefore.getCreateDate().split("-")[1];
        String dayBefore = dtoBefore.getCreateDate().split("-")[2].split(" ")[0];

        if (!month.equals(monthBefore) || !day.equals(dayBefore)) {
            dateLayout.setVisibility(View.VISIBLE);
            tvMonth.setText(changeMonthEg(month));
            tvDay.setText(day);
        } else {
            dateLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Index 0 is January; the parsed month minus 1 selects the entry.
     */
    private String[] monthEg = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sept", "Oct", "Nov", "Dec"};

    /**
     * Turns a numeric month string into its short English name: "03" parses to 3, matches i = 2
     * and returns "Mar". A number outside 1–12 matches no index and comes back unchanged, while
     * text that is not a number makes parseInt throw NumberFormatException.
     */
    private String changeMonthEg(String month) {
        for (int i = 0; i < monthEg.length; i++) {
            if ((Integer.parseInt(month) - 1) == i) {
                month = monthEg[i];
                break;
            }
        }
        return month;
    }


    static class PhotoListViewholder {
        @BindView(R.id.tv_item_mydynamic_text)
        TextView tvContent;
        @BindView(R.id.tv_item_mydynamic_date)
        TextView tvDate;
        @BindView(R.id.tv_item_mydynamic_comment)
        TextView tvComment;
        @BindView(R.id.rl_item_mydynamic_comments)
        RelativeLayout rlComments;
        @BindView(R.id.img_item_mydynamic_img_like)
        ImageView imgSupport;
        @BindView(R.id.tv_item_mydynamic_support)
        TextView tvSupport;
        @BindView(R.id.rl_item_mydynamic_like)
        RelativeLayout rlSupport;
        @BindView(R.id.recyclerview_item_mydynamic_photolist)
        RecyclerView recyclerViewPhoto;
        @BindView(R.id.rl_item_mydynamic_bottom)
        RelativeLayout rlTranspondBottom;
        @BindView(R.id.tv_item_mydynamic_count)
        TextView tvTranspondCount;
        @BindView(R.id.ll_item_personalhomedynamic_date)
        LinearLayout llDate;
        @BindView(R.id.tv_item_personalhomedynamic_day)
        TextView tvDay;
        @BindView(R.id.tv_item_personalhomedynamic_month)
        TextView tvMonth;
        @BindView(R.id.iv_video_cover)
        ImageView ivVideoCover;
        @BindView(R.id.rl_video_cover)
        RelativeLayout rlVideoCover;
        @BindView(R.id.ll_item_mydynamic)
        LinearLayout llItemMydynamic;
        @BindView(R.id.ll_item)
        LinearLayout llItem;

        PhotoListViewholder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class TranspondViewholder {
        @BindView(R.id.tv_item_mydynamic_transpond_text)
        TextView tvText;
        @BindView(R.id.ll_item_mydynamic_transpond_dynamicdelete)
        LinearLayout lldelete;
        @BindView(R.id.tv_item_mydynamic_transpond_recently_name)
        TextView tvRecentlyName;
        @BindView(R.id.tv_item_mydynamic_transpond_recently_text)
        TextView tvRecentlyText;
        @BindView(R.id.ll_trasmsit)
        LinearLayout llTrasmsit;
        @BindView(R.id.ll_item_mydynamic_transpond)
        LinearLayout llTranspond;
        @BindView(R.id.tv_item_mydynamic_transpond_transpond_del)
        TextView tvTranspondDel;
        @BindView(R.id.ll_item_mydynamic_transpond_origindelete)
        LinearLayout llOrgindelete;
        @BindView(R.id.tv_item_mydynamic_transpond_origintname)
        TextView tvOrigintname;
        @BindView(R.id.tv_item_mydynamic_transpond_origintext)
        TextView tvOrigintext;
        @BindView(R.id.recyclerview_item_mydynamic_transpond_photo)
        RecyclerView recyclerviewPhoto;
        @BindView(R.id.rl_item_mydynamic_transpond)
        RelativeLayout rlTranspond;
        @BindView(R.id.tv_item_mydynamic_transpond_date)
        TextView tvDate;
        @BindView(R.id.tv_item_mydynamic_transpond_comment)
        TextView tvComment;
        /**
         * Same id as the plain row's rlComments, so both layouts must define it.
         */
        @BindView(R.id.rl_item_mydynamic_comments)
        RelativeLayout rlComments;
        @BindView(R.id.img_item_mydynamic_transpond_img_like)
        ImageView imgSupport;
        @BindView(R.id.tv_item_mydynamic_transpond_support)
        TextView tvSupport;
        @BindView(R.id.rl_item_mydynamic_transpond_like)
        RelativeLayout rlSupport;
        @BindView(R.id.ll_item_mydynamic_transpond_main)
        LinearLayout llTranspondMain;
        /**
         * Bound to the ..._transpond_count container; getView puts the repost tap on it.
         */
        @BindView(R.id.rl_item_mydynamic_transpond_count)
        RelativeLayout rlTranspondBottom;
        @BindView(R.id.tv_item_mydynamic_transpond_count)
        TextView tvTranspondCount;
        @BindView(R.id.ll_item_personalhomedynamic_transpont_date)
        LinearLayout llDate;
        @BindView(R.id.tv_item_personalhomedynamic_transpont_day)
        TextView tvDay;
        @BindView(R.id.tv_item_personalhomedynamic_transpont_month)
        TextView tvMonth;
        @BindView(R.id.iv_origin_video_cover)
        ImageView ivOriginVideoCover;
        @BindView(R.id.rl_origin_video_cover)
        RelativeLayout rlOriginVideoCover;

        /**
         * Binds all 26 annotated fields from view; any missing id or wrong widget class throws
         * during construction.
         */
        TranspondViewholder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
