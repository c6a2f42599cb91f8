/*
 * Supplies an AdapterView with rows for a list of DynamicListDto posts, each drawn in one of two
 * layouts: a plain post, or a forwarded post that embeds its origin post, deleted notices and
 * recent-forward text. getView picks the layout with getItemViewType and reuses the holder kept in
 * the row's tag. It then fills in the text, row width, video cover, photo grid, like icon, click
 * listeners and checkbox state. Selection lives in checkedMap, keyed by list position, and can be
 * shared with the caller through setCheckedMap; the editor flag decides whether the checkboxes
 * show. User actions leave the adapter only through OnItemClickListener.
 */
package cn.melbelia.kozhibo.ui.mine.mydynamic.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.DynamicListDto;
import cn.melbelia.kozhibo.ui.dynamic.VideoActivity;
import cn.melbelia.kozhibo.widget.MyGridLayoutManager;
import cn.melbelia.kozhibo.widget.MyLinearLayoutManage;

import com.library.activity.BasicActivity;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 我的动态Adapter
 */

public class MyDynamicAdapter extends BaseAdapter {

    /**
     * Created once from the constructor's context and used to inflate every new row.
     */
    private LayoutInflater inflater;
    /**
     * Also cast to BasicActivity when a video cover is tapped, so video playback opens only if the
     * adapter was built with such an activity.
     */
    private Context context;
    /**
     * Kept by reference. Changes the caller makes to the list appear after notifyDataSetChanged.
     */
    private List<DynamicListDto> listData;
    /**
     * True hides the selection checkboxes and false shows them, so true is the normal, non-editing
     * state.
     */
    private boolean editor = true; // 默认不为编辑模式
    /**
     * Maps a position to its checked state. Positions never toggled are absent and count as
     * unchecked. Keys are positions, not item ids, so if items are removed from listData while the
     * map still holds entries, the entries then apply to whichever items now sit at those
     * positions.
     */
    private HashMap<Integer, Boolean> checkedMap = new HashMap<>();

    private OnItemClickListener onItemClickListener; // 设置点击事件

    /**
     * Width in pixels that each row's main layout is set to on every bind.
     */
    private int screenWidth;

    /**
     * pxwidth becomes the pixel width forced onto every row's content layout.
     */
    public MyDynamicAdapter(Context context, List<DynamicListDto> listData, int pxwidth) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listData = listData;
        this.screenWidth = pxwidth;
    }

    /**
     * Replaces the map by reference, so the caller and the adapter read and write the same map
     * afterwards. It does not redraw any rows.
     */
    public void setCheckedMap(HashMap<Integer, Boolean> checkedMap) {
        this.checkedMap = checkedMap;
    }

    /**
     * Takes effect the next time getView runs for a row. Call notifyDataSetChanged to show or hide
     * the checkboxes on rows already drawn.
     */
    public void setEditor(boolean editor) {
        this.editor = editor;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * A null list counts as empty and yields zero rows. getItem and getView still index listData
     * directly.
     */
    @Override
    public int getCount() {
        return listData != null && !listData.isEmpty() ? listData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    /**
     * Uses the position as the id, so an item's id changes when items are inserted or removed
     * before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // The AdapterView hands back a convertView from the recycle pool of this same view type.
        // That is why each case can cast the tag to its own holder class.
        int type = getItemViewType(position);
        final DynamicListDto data = listData.get(position);

        switch (type) {

            /**
             * 正常动态
             */
            case 0:
                final OriginalViewHolder originalHolder;
                // A fresh row is inflated and bound once, and its holder is stored in the tag so
                // that recycled rows skip the id lookups.
                if (view == null) {
                    view = inflater.inflate(R.layout.item_mydynamic_original, null);
                    originalHolder = new OriginalViewHolder(view);
                    view.setTag(originalHolder);
                } else {
                    originalHolder = (OriginalViewHolder) view.getTag();
                }

                // 内容
                originalHolder.tvText.setText(data.getContentText());
                // 发布时间
                originalHolder.tvDate.setText(data.getCreateDate());
                // 评论数量
                originalHolder.tvComments.setText("" + data.getCommentCount());
                // 支持数量
                originalHolder.tvSupport.setText("" + data.getSupportCount());

                // 设置Layout宽度
                LinearLayout.LayoutParams originaLayoutParams = (LinearLayout.LayoutParams) originalHolder.llItemDynamic.getLayoutParams();
                // The params are cast to LinearLayout.LayoutParams, which holds only while
                // llItemDynamic's parent is a LinearLayout. The width is reset on every bind, so a
                // recycled row always matches screenWidth.
                originaLayoutParams.width = screenWidth;
                originalHolder.llItemDynamic.setLayoutParams(originaLayoutParams);

                // 视频
                if (StringUtil.isEmpty(data.getVideos())) {
                    originalHolder.rlVideoCover.setVisibility(View.GONE);
                } else {
                    // Visibility is decided by getVideos, but the cover image is loaded from
                    // getVideoImg. Both values are handed to VideoActivity when the cover is
                    // tapped.
                    originalHolder.rlVideoCover.setVisibility(View.VISIBLE);
                    GlideUtil.loadPicture(data.getVideoImg(), originalHolder.ivVideoCover);
                }

                // The listener is attached even when the cover is hidden. A tap casts context to
                // BasicActivity.
                originalHolder.rlVideoCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VideoActivity.openActivity((BasicActivity) context, data.getVideos(), data.getVideoImg());
                    }
                });

                // 图片: 一张单列显示, 多张按三列网格显示
                String[] images = data.getImages().split(",");
                // String.split returns the whole string as one element when there is no comma, and
                // drops trailing empty pieces. So "" gives [""], and "a.jpg,b.jpg," gives two
                // entries. getImages must return a string here, or split cannot be called.
                List<String> imagesList = new ArrayList<String>();
                Collections.addAll(imagesList, images);

                // Only the first piece decides whether the photo list shows at all; the number of
                // pieces then picks the layout.
                if (StringUtil.isEmpty(images[0])) {
                    originalHolder.recyclerview.setVisibility(View.GONE);

                } else {
                    originalHolder.recyclerview.setVisibility(View.VISIBLE);
                    // One piece uses a vertical linear manager. Two to three, four to six and
                    // seven to nine pieces use a grid manager built with 3 and then 1, 2 or 3. For
                    // example, "a,b,c,d,e" has five pieces and takes the (3, 2) branch. Ten or
                    // more pieces match no branch, so the list is shown with whatever manager and
                    // adapter it kept from an earlier bind. Every matching branch creates a new
                    // PhotoListAdapter on each bind.
                    if (imagesList.size() == 1) {
                        originalHolder.recyclerview.setLayoutManager(new MyLinearLayoutManage(context, MyLinearLayoutManage.VERTICAL, false));
                        originalHolder.recyclerview.setVisibility(View.VISIBLE);
                        originalHolder.recyclerview.setAdapter(new PhotoListAdapter(context, imagesList));
                    } else if (images.length > 1 && images.length < 4) {
                        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 1);
                        gridLayoutManager.setOrientation(MyGridLayoutManager.VERTICAL);
                        originalHolder.recyclerview.setLayoutManager(gridLayoutManager);
                        originalHolder.recyclerview.setVisibility(View.VISIBLE);
                        originalHolder.recyclerview.setAdapter(new PhotoListAdapter(context, imagesList));
                    } else if (images.length > 3 && images.length < 7) {
                        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 2);
                        gridLayoutManager.setOrientation(MyGridLayoutManager.VERTICAL);
                        originalHolder.recyclerview.setLayoutManager(gridLayoutManager);
                        originalHolder.recyclerview.setVisibility(View.VISIBLE);
                        originalHolder.recyclerview.setAdapter(new PhotoListAdapter(context, imagesList));
                    } else if (images.length > 6 && images.length < 10) {
                        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 3);
                        gridLayoutManager.setOrientation(MyGridLayoutManager.VERTICAL);
                        originalHolder.recyclerview.setLayoutManager(gridLayoutManager);
                        originalHolder.recyclerview.setVisibility(View.VISIBLE);
                        originalHolder.recyclerview.setAdapter(new PhotoListAdapter(context, imagesList));
                    }
                }

                // 支持
                if (data.getIsSupport() == 1) {
                    // Any value other than 1 shows the plain icon. Both branches set the image, so
                    // a recycled row never keeps the previous item's icon.
                    originalHolder.imgLike.setImageResource(R.mipmap.icon_like_pressed);
                } else {
                    originalHolder.imgLike.setImageResource(R.mipmap.icon_like);
                }

                // The position is captured from this bind. Because the listener is replaced on
                // every bind, a recycled row reports its current position.
                originalHolder.rlLick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) onItemClickListener.onSupportClick(position);
                    }
                });

                // 评论
                originalHolder.rlComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) onItemClickListener.onCommentsClick(position);
                    }
                });

                // 监听多选事件,添加选择返回的数据
                originalHolder.cheBoxEdit.setTag(position);
                // The callback takes the position from the tag set just above, stores the new
                // state, and redraws the whole list.
                originalHolder.cheBoxEdit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        int tag = (Integer) compoundButton.getTag();

                        checkedMap.put(tag, b);
                        notifyDataSetChanged();
                    }
                });
                // 恢复选中状态
                if (checkedMap.containsKey(position) && checkedMap.get(position)) {
                    // The listener is attached before this restore. If setChecked changes the
                    // state of a recycled box, the listener fires: it writes the same value back,
                    // or false for a position not yet in the map, and calls notifyDataSetChanged
                    // again. For example, a box left checked by position 2 and reused for unmapped
                    // position 9 stores 9 → false.
                    originalHolder.cheBoxEdit.setChecked(true);
                } else {
                    originalHolder.cheBoxEdit.setChecked(false);
                }
                // 非编辑模式隐藏多选框
                if (editor) {
                    // While editor is true, the checkbox area is hidden and onDelClick receives
                    // the whole map on every bind of such a row. It therefore runs repeatedly as
                    // the list draws, not only after a user action.
                    originalHolder.rlItemEdit.setVisibility(View.GONE);
                    if (onItemClickListener != null) onItemClickListener.onDelClick(checkedMap);
                } else {
                    originalHolder.rlItemEdit.setVisibility(View.VISIBLE);
                }
                break;

            /**
             * 转发动态
             */
            case 1:
                // Read for every forwarded row, but used only on paths where the origin status is
                // 1.
                final DynamicListDto.OriginDynamicBean originData = data.getOriginDynamic();
                final TranspondViewHolder transHolder;
                if (view == null) {
                    view = inflater.inflate(R.layout.item_mydynamic_transpond, null);
                    transHolder = new TranspondViewHolder(view);
                    view.setTag(transHolder);
                } else {
                    transHolder = (TranspondViewHolder) view.getTag();
                }

                // 正文内容
                transHolder.tvText.setText(data.getContentText());
                // 当前日期
                transHolder.tvDate.setText(data.getCreateDate());
                // 评论
                transHolder.tvComment.setText("" + data.getCommentCount());
                // 支持
                transHolder.tvSupport.setText("" + data.getSupportCount());

                // 设置Layout宽度
                LinearLayout.LayoutParams transLayoutParams = (LinearLayout.LayoutParams) transHolder.llTranspondMain.getLayoutParams();
                // The same cast rule applies: llTranspondMain's parent must be a LinearLayout for
                // the width to be set.
                transLayoutParams.width = screenWidth;
                transHolder.llTranspondMain.setLayoutParams(transLayoutParams);

                // originDynamicStatus 1 原动态正常
                if (data.getOriginDynamicStatus() == 1) {
                    // Status 1 shows the origin block with its author and text and hides the
                    // deleted-origin notice.
                    transHolder.llOrgindelete.setVisibility(View.GONE);
                    transHolder.rlTranspond.setVisibility(View.VISIBLE);
                    // 原用户名称
                    transHolder.tvOrigintname.setText(originData.getOriginNickname());
                    // 原动态内容
                    transHolder.tvOrigintext.setText(originData.getOriginContextText());

                    // 根据 recentlyDynamicStatus 显示最近转发内容
                    if (data.getRecentlyDynamicStatus() == 1) {
                        // A recentlyDynamicStatus of 1 shows the latest forward's name and text, 2
                        // shows the deleted notice instead, and 3 hides both. Any other value sets
                        // neither, so the row keeps the visibility left by the post it showed
                        // before.
                        transHolder.tvRecentlyName.setText(data.getRecentlyNickName());
                        transHolder.tvRecentlyText.setText(data.getRecentlyTranspond());

                        transHolder.lldelete.setVisibility(View.GONE);
                        transHolder.llTrasmsit.setVisibility(View.VISIBLE);
                    } else if (data.getRecentlyDynamicStatus() == 2) {
                        transHolder.lldelete.setVisibility(View.VISIBLE);
                        transHolder.llTrasmsit.setVisibility(View.GONE);
                    } else if (data.getRecentlyDynamicStatus() == 3) {
                        transHolder.lldelete.setVisibility(View.GONE);
                        transHolder.llTrasmsit.setVisibility(View.GONE);
                    }

                    // 图片: 一张单列显示, 多张按三列网格显示
                    String[] originImages = originData.getOriginImages().split(",");
                    // The split follows the same rules as for plain-post images, but the empty
                    // test here is an exact match on "". Both "" and ",b.jpg" give an empty first
                    // piece and hide the grid.
                    List<String> originImagesList = new ArrayList<String>();
                    Collections.addAll(originImagesList, originImages);

                    if ("".equals(originImages[0])) {
                        transHolder.recyclerviewPhoto.setVisibility(View.GONE);
                    } else if (originImages.length == 1) {
                        // A single piece goes straight to the linear manager and is made visible.
                        // Counts of ten or more again match no branch.
                        transHolder.recyclerviewPhoto.setLayoutManager(new MyLinearLayoutManage(context, MyLinearLayoutManage.VERTICAL, false));
                        transHolder.recyclerviewPhoto.setVisibility(View.VISIBLE);
                        transHolder.recyclerviewPhoto.setAdapter(new PhotoListAdapter(context, originImagesList));
                    } else if (originImages.length > 1 && originImages.length < 4) {
                        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 1);
                        gridLayoutManager.setOrientation(MyGridLayoutManager.VERTICAL);
                        transHolder.recyclerviewPhoto.setLayoutManager(gridLayoutManager);
                        transHolder.recyclerviewPhoto.setVisibility(View.VISIBLE);
                        transHolder.recyclerviewPhoto.setAdapter(new PhotoListAdapter(context, originImagesList));
                    } else if (originImages.length > 3 && originImages.length < 7) {
                        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 2);
                        gridLayoutManager.setOrientation(MyGridLayoutManager.VERTICAL);
                        transHolder.recyclerviewPhoto.setLayoutManager(gridLayoutManager);
                        transHolder.recyclerviewPhoto.setVisibility(View.VISIBLE);
                        transHolder.recyclerviewPhoto.setAdapter(new PhotoListAdapter(context, originImagesList));
                    } else if (originImages.length > 6 && originImages.length < 10) {
                        MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 3);
                        gridLayoutManager.setOrientation(MyGridLayoutManager.VERTICAL);
                        transHolder.recyclerviewPhoto.setLayoutManager(gridLayoutManager);
                        transHolder.recyclerviewPhoto.setVisibility(View.VISIBLE);
                        transHolder.recyclerviewPhoto.setAdapter(new PhotoListAdapter(context, originImagesList));
                    }
                    // 原动态已删除
                } else if (data.getOriginDynamicStatus() == 2) {
                    // Status 2 hides the origin content and shows only the deleted-origin notice.
                    // The photo grid is left to the video check below. Status values other than 1
                    // and 2 change neither block.
                    transHolder.llOrgindelete.setVisibility(View.VISIBLE);// 呈现已删除
                    transHolder.rlTranspond.setVisibility(View.GONE);

                    // The recent-forward handling is the same as for status 1.
                    if (data.getRecentlyDynamicStatus() == 1) {
                        transHolder.tvRecentlyName.setText(data.getRecentlyNickName());
                        transHolder.tvRecentlyText.setText(data.getRecentlyTranspond());

                        transHolder.lldelete.setVisibility(View.GONE);
                        transHolder.llTrasmsit.setVisibility(View.VISIBLE);
                    } else if (data.getRecentlyDynamicStatus() == 2) {
                        transHolder.lldelete.setVisibility(View.VISIBLE);
                        transHolder.llTrasmsit.setVisibility(View.GONE);
                    } else if (data.getRecentlyDynamicStatus() == 3) {
                        transHolder.lldelete.setVisibility(View.GONE);
                        transHolder.llTrasmsit.setVisibility(View.GONE);
                    }
                }

                // Runs after both origin branches and overrides the grid. Any value of the item's
                // own video string other than "" hides the photos and shows the cover loaded from
                // getVideoImg.
                if (!"".equals(data.getVideos())) {
                    transHolder.recyclerviewPhoto.setVisibility(View.GONE);
                    transHolder.rlOriginVideoCover.setVisibility(View.VISIBLE);
                    GlideUtil.loadPicture(data.getVideoImg(), transHolder.ivOriginVideoCover);
                } else {
                    // Recomputes the grid visibility from scratch. The && stops before originData
                    // is touched unless the status is 1. For example, status 2 with images "a.jpg"
                    // still gives GONE.
                    transHolder.recyclerviewPhoto.setVisibility(data.getOriginDynamicStatus() == 1 && !"".equals(originData.getOriginImages().split(",")[0]) ? View.VISIBLE : View.GONE);
                    transHolder.rlOriginVideoCover.setVisibility(View.GONE);
                }

                // Here the tap target is the cover image itself rather than its container. It
                // opens the item's own video with the same BasicActivity cast.
                transHolder.ivOriginVideoCover.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        VideoActivity.openActivity((BasicActivity) context, data.getVideos(), data.getVideoImg());
                    }
                });

                // 支持
                if (data.getIsSupport() == 1) {
                    transHolder.imgSupport.setImageResource(R.mipmap.icon_like_pressed);
                } else {
                    transHolder.imgSupport.setImageResource(R.mipmap.icon_like);
                }

                // 支持
                transHolder.rlSupport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) onItemClickListener.onSupportClick(position);
                    }
                });

                // 评论
                transHolder.rlComments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onItemClickListener != null) onItemClickListener.onCommentsClick(position);
                    }
                });

                // 监听多选事件,添加选择返回的数据
                transHolder.checkBox.setTag(position);

                // Uses the same order as the plain row: tag, listener, then the restore below.
                // Restoring a changed state here fires the listener in the same way.
                transHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                        int tag = (Integer) compoundButton.getTag();

                        checkedMap.put(tag, b);
                        notifyDataSetChanged();
                    }
                });
                // 恢复选中状态
                if (checkedMap.containsKey(position) && checkedMap.get(position)) {
                    transHolder.checkBox.setChecked(true);
                } else {
                    transHolder.checkBox.setChecked(false);
                }
                // 非编辑模式隐藏多选框
                if (editor) {
                    // As in the plain row, every bind outside edit mode hands the map to
                    // onDelClick.
                    transHolder.rlCheck.setVisibility(View.GONE);
                    if (onItemClickListener != null) onItemClickListener.onDelClick(checkedMap);
                } else {
                    transHolder.rlCheck.setVisibility(View.VISIBLE);
                }
                break;
        }
        // getItemViewType returns only 0 or 1, so one of the two cases has run and the view has
        // been filled.
        return view;
    }

    /**
     * Origin status 3 selects the plain layout (0). Every other value, for example 1 or 2, selects
     * the forwarded layout (1).
     */
    @Override
    public int getItemViewType(int position) {
        // 0 = 普通动态 1 = 带原动态frame的转发动态
        return listData.get(position).getOriginDynamicStatus() == 3 ? 0 : 1;
    }

    /**
     * Must stay equal to the number of distinct values getItemViewType returns. The AdapterView
     * then keeps one recycle pool per layout, and the tag casts in getView hold.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    // 正常动态布局
    static class OriginalViewHolder {

        /**
         * The ids below must match the ones the OriginalViewHolder binding looks up, and every one
         * must exist in item_mydynamic_original.
         */
        @BindView(R.id.cheBox_item_mydynamic_original_edit)
        CheckBox cheBoxEdit;
        @BindView(R.id.rl_item_mydynamic_original_edit)
        RelativeLayout rlItemEdit;
        @BindView(R.id.tv_item_mydynamic_original_text)
        TextView tvText;
        @BindView(R.id.recyclerview_item_mydynamic_original)
        RecyclerView recyclerview;
        @BindView(R.id.tv_item_mydynamic_original_date)
        TextView tvDate;
        @BindView(R.id.tv_item_mydynamic_original_comments)
        TextView tvComments;
        @BindView(R.id.rl_item_mydynamic_original_comments)
        RelativeLayout rlComments;
        @BindView(R.id.img_item_mydynamic_original_img_like)
        ImageView imgLike;
        @BindView(R.id.tv_item_mydynamic_original_support)
        TextView tvSupport;
        @BindView(R.id.rl_item_mydynamic_original_lick)
        RelativeLayout rlLick;
        @BindView(R.id.ll_item_mydynamic_original)
        LinearLayout llItemDynamic;
        @BindView(R.id.iv_video_cover)
        ImageView ivVideoCover;
        @BindView(R.id.rl_video_cover)
        RelativeLayout rlVideoCover;

        OriginalViewHolder(View view) {
            // ButterKnife.bind runs the binding's lookups on this holder. The returned Unbinder is
            // not kept.
            ButterKnife.bind(this, view);
        }
    }

    // 转发动态布局
    static class TranspondViewHolder {
        /**
         * The fields below are filled from item_mydynamic_transpond, and each id must exist in
         * that layout.
         */
        @BindView(R.id.radioBtn_item_mydynamic_transpond)
        CheckBox checkBox;
        @BindView(R.id.rl_item_mydynamic_transpond_radio)
        RelativeLayout rlCheck;
        @BindView(R.id.tv_item_mydynamic_transpond_text)
        TextView tvText;
        @BindView(R.id.ll_item_mydynamic_transpond_dynamicdelete)
        LinearLayout lldelete;
        @BindView(R.id.tv_item_mydynamic_transpond_transpond_del)
        TextView tvTranspondDel;
        @BindView(R.id.tv_item_mydynamic_transpond_recently_name)
        TextView tvRecentlyName;
        @BindView(R.id.tv_item_mydynamic_transpond_recently_text)
        TextView tvRecentlyText;
        @BindView(R.id.ll_trasmsit)
        LinearLayout llTrasmsit;
        @BindView(R.id.ll_item_mydynamic_transpond_origindelete)
        LinearLayout llOrgindelete;
        @BindView(R.id.tv_item_mydynamic_transpond_origintname)
        TextView tvOrigintname;
        @BindView(R.id.tv_item_mydynamic_transpond_origintext)
        TextView tvOrigintext;
        @BindView(R.id.recyclerview_item_mydynamic_transpond_photo)
        RecyclerView recyclerviewPhoto;
        @BindView(R.id.tv_item_mydynamic_transpond_date)
        TextView tvDate;
        @BindView(R.id.tv_item_mydynamic_transpond_comment)
        TextView tvComment;
        @BindView(R.id.rl_item_mydynamic_comments)
        RelativeLayout rlComments;
        @BindView(R.id.tv_item_mydynamic_transpond_support)
        TextView tvSupport;
        @BindView(R.id.rl_item_mydynamic_transpond)
        RelativeLayout rlTranspond;
        @BindView(R.id.ll_item_mydynamic_transpond)
        LinearLayout llTranspond;
        @BindView(R.id.ll_item_mydynamic_transpond_main)
        LinearLayout llTranspondMain;
        @BindView(R.id.rl_item_mydynamic_transpond_like)
        RelativeLayout rlSupport;
        @BindView(R.id.img_item_mydynamic_transpond_img_like)
        ImageView imgSupport;
        @BindView(R.id.iv_origin_video_cover)
        ImageView ivOriginVideoCover;
        @BindView(R.id.rl_origin_video_cover)
        RelativeLayout rlOriginVideoCover;

        public TranspondViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Positions passed to these callbacks are valid only until listData changes. onDelClick
     * receives the adapter's own map, so any change the listener makes shows up in later binds.
     */
    public interface OnItemClickListener {
        // 评论
        void onCommentsClick(int position);

        // 是否点赞
        void onSupportClick(int position);

        // 多选之后删除
        void onDelClick(HashMap<Integer, Boolean> checkedMap);
    }

}
