/*
 * Feeds a RecyclerView with dynamic posts from a list of DynamicListDto, choosing one of two row
 * layouts per item by getOriginDynamicStatus: 3 gives a photo row, and 1 or 2 a forwarded row.
 * onBindViewHolder fills the texts, lays out the image list by image count, and swaps it for a
 * video cover when the item has videos. It routes like and comment taps to OnItemClickListener and
 * cover taps to VideoActivity. Checkbox ticks are kept by item id in checkedIds rather than in the
 * reused views, and bindCheckBox restores them on each bind. setEditor switches between normal and
 * selection mode, and rows pick up the new mode as they are bound again.
 */
package cn.melbelia.kozhibo.ui.mine.mydynamic.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DynamicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context                context;
    /**
     * The caller's list is stored as given and read directly by getItemCount, getItemViewType and
     * onBindViewHolder. Changes to it reach the screen only after a RecyclerView notify call.
     */
    private List<DynamicListDto>   listData;
    private OnItemClickListener    onItemClickListener;
    /**
     * true：隐藏选择框（普通模式），false：显示选择框
     */
    private boolean                editor             = true;
    /**
     * View-type codes returned by getItemViewType and tested in onCreateViewHolder. The two must
     * differ from each other.
     */
    private final int              originalType       = 1;
    private final int              transpondType      = 2;
    /**
     * Ids of rows whose checkbox is ticked. Keying by id makes a tick follow its item rather than
     * the reused view as rows scroll. Entries leave only when a box is unticked. Two items sharing
     * an id share one tick.
     */
    private final Set<Long>        checkedIds         = new HashSet<>();

    /**
     * context is used for inflating and for layout managers. It is also cast to BasicActivity when
     * opening VideoActivity, so it must be one for those taps to work.
     */
    public DynamicListAdapter(Context context, List<DynamicListDto>
            listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * Receives delete, like and comment events. It may stay null, and every call site here checks
     * for null before calling it.
     */
    public void setDelCheckBoxListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Only stores the flag. Rows already on screen keep their old mode until they are bound again.
     */
    public void setEditor(boolean eidtor) {
        this.editor = eidtor;
    }

    /**
     * Returns null for any viewType other than originalType and transpondType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == originalType) {
            // Inflating with a null parent means the root's layout_ attributes from the XML are
            // not turned into layout params. RecyclerView then supplies its own default params.
            View view = LayoutInflater.from(context).inflate(R.layout.item_mydynamic, null);
            viewHolder = new PhotoListViewHolder(view);
        } else if (viewType == transpondType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_mydynamic_transpond, null);
            viewHolder = new TranspondViewHolder(view);
        }
        return viewHolder;
    }

    /**
     * Often called with a holder last used for another item, so most visible state is set on both
     * sides of each condition. The rest would keep the earlier item's values.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final DynamicListDto data = listData.get(position);
        if (holder instanceof PhotoListViewHolder) {
            final PhotoListViewHolder photoHolder = (PhotoListViewHolder) holder;
            // getImages is a comma-separated list. String.split drops trailing empty pieces, but
            // an empty string still yields one empty element. For example, "a.jpg,b.jpg" gives 2
            // pieces and "" gives [""], which the check below relies on.
            String[] images = data.getImages().split(",");
            List<String> imagesList = new ArrayList<>();
            Collections.addAll(imagesList, images);
            photoHolder.tvContent.setText(data.getContentText());
            photoHolder.tvDate.setText(data.getCreateDate());
            photoHolder.tvComment.setText(data.getCommentCount() + "");
            photoHolder.tvSupport.setText(data.getSupportCount() + "");
            // An empty first piece means no images. Otherwise the count picks the layout: 1 uses a
            // vertical MyLinearLayoutManage, while 2–3, 4–6 and 7–9 use MyGridLayoutManager with 3
            // and a second argument of 1, 2 or 3. For example, five images match the 4–6 branch.
            if ("".equals(images[0])) {
                photoHolder.recyclerViewPhoto.setVisibility(View.GONE);
            } else if (images.length == 1) {
                photoHolder.recyclerViewPhoto.setLayoutManager(new MyLinearLayoutManage(context, LinearLayoutManager.VERTICAL, false));
                photoHolder.recyclerViewPhoto.setVisibility(View.VISIBLE);
                photoHolder.recyclerViewPhoto.setAdapter(new PhotoListAdapter(context, imagesList));
            } else if (images.length > 1 && images.length < 4) {
                // A fresh layout manager and PhotoListAdapter are set on every bind, replacing
                // whatever the reused holder carried.
                MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 1);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                photoHolder.recyclerViewPhoto.setLayoutManager(gridLayoutManager);
                photoHolder.recyclerViewPhoto.setVisibility(View.VISIBLE);
                photoHolder.recyclerViewPhoto.setAdapter(new PhotoListAdapter(context, imagesList));
            } else if (images.length > 3 && images.length < 7) {
                MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 2);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                photoHolder.recyclerViewPhoto.setLayoutManager(gridLayoutManager);
                photoHolder.recyclerViewPhoto.setVisibility(View.VISIBLE);
                photoHolder.recyclerViewPhoto.setAdapter(new PhotoListAdapter(context, imagesList));
            } else if (images.length > 6 && images.length < 10) {
                MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 3);
                gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                photoHolder.recyclerViewPhoto.setLayoutManager(gridLayoutManager);
                photoHolder.recyclerViewPhoto.setVisibility(View.VISIBLE);
                photoHolder.recyclerViewPhoto.setAdapter(new PhotoListAdapter(context, imagesList));
            }

            // This runs after the image branches, so its visibility settings win. A non-empty
            // getVideos() hides the photo list and shows the cover; otherwise the list is shown
            // only when there are images.
            if (!"".equals(data.getVideos())) {
                photoHolder.recyclerViewPhoto.setVisibility(View.GONE);
                photoHolder.rlVideoCover.setVisibility(View.VISIBLE);
                GlideUtil.loadPicture(data.getVideoImg(), photoHolder.ivVideoCover);
            } else {
                photoHolder.recyclerViewPhoto.setVisibility("".equals(images[0]) ? View.GONE : View.VISIBLE);
                photoHolder.rlVideoCover.setVisibility(View.GONE);
            }

            // Attached even when the item has no video, in which case the cover is hidden. The
            // cast requires context to be a BasicActivity.
            photoHolder.rlVideoCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoActivity.openActivity((BasicActivity) context, data.getVideos(),
                            data.getVideoImg());
                }
            });

            // Any value other than 1 shows the plain icon. Both branches set an image, so a reused
            // row never keeps the previous item's icon.
            if (1==data.getIsSupport()){
                photoHolder.imgSupport.setImageResource(R.mipmap.icon_like_pressed);
            }else {
                photoHolder.imgSupport.setImageResource(R.mipmap.icon_like);
            }
            // position is the index passed to this bind, and the listener receives that index, not
            // the item id.
            photoHolder.rlSupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onSupportClick(position);
                    }
                }
            });
            photoHolder.rlComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onCommentsClick(position);
                    }
                }
            });

            // Must run before the editor check. It restores the tick from checkedIds and attaches
            // the listener that the setChecked(false) below goes through.
            bindCheckBox(photoHolder.checkBox, data.getId());
            if (editor) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoHolder.llDynamic.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                photoHolder.llDynamic.setLayoutParams(layoutParams);
                photoHolder.rlRadio.setVisibility(View.GONE);
                // This handles a ticked row when leaving selection mode. setChecked(false) fires
                // the bindCheckBox listener, which removes the id from checkedIds, and then
                // onDelClick gets the id and position. For example, with id 42 ticked,
                // setEditor(true) and a rebind empty the set and call onDelClick(42, position).
                // With no listener set, the tick is still cleared but nothing is reported.
                if (photoHolder.checkBox.isChecked()) {
                    photoHolder.checkBox.setChecked(false);
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelClick(data.getId(), position);
                        photoHolder.checkBox.setChecked(false);
                    }
                }

            } else {
                // Selection mode fixes the content column at its current measured pixel width
                // instead of matching the parent, then shows rlRadio. A row not yet measured
                // reports 0 here.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) photoHolder.llDynamic.getLayoutParams();
                layoutParams.width = photoHolder.llDynamic.getMeasuredWidth();
                photoHolder.llDynamic.setLayoutParams(layoutParams);
                photoHolder.rlRadio.setVisibility(View.VISIBLE);
            }
        } else if (holder instanceof TranspondViewHolder) {
            TranspondViewHolder transHolder = (TranspondViewHolder) holder;
            // Read only when getOriginDynamicStatus is 1, including in the visibility check
            // further down.
            final DynamicListDto.OriginDynamicBean originData = data.getOriginDynamic();


            transHolder.tvText.setText(data.getContentText());
            transHolder.tvDate.setText(data.getCreateDate());
            transHolder.tvComment.setText(data.getCommentCount() + "");
            transHolder.tvSupport.setText(data.getSupportCount() + "");

            // Status 1 shows rlTranspond with the original's name, text and images and hides
            // llOrgindelete. Status 2, below, does the reverse.
            if (data.getOriginDynamicStatus() == 1) {

                transHolder.llOrgindelete.setVisibility(View.GONE);
                transHolder.rlTranspond.setVisibility(View.VISIBLE);
                transHolder.tvOrigintname.setText(originData.getOriginNickname());
                transHolder.tvOrigintext.setText(originData.getOriginContextText());
                // getRecentlyDynamicStatus 1 shows llTrasmsit with the latest forwarder's name and
                // text, 2 shows lldelete, and 3 hides both.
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
                // Same splitting and count-based layout as the photo row, applied to the original
                // post's images.
                String[] originImages = originData.getOriginImages().split(",");
                List<String> originImagesList = new ArrayList<>();
                Collections.addAll(originImagesList, originImages);
                if ("".equals(originImages[0])) {
                    transHolder.recyclerviewPhoto.setVisibility(View.GONE);
                } else if (originImages.length == 1) {
                    transHolder.recyclerviewPhoto.setLayoutManager(new MyLinearLayoutManage(context, LinearLayoutManager.VERTICAL, false));
                    transHolder.recyclerviewPhoto.setVisibility(View.VISIBLE);
                    transHolder.recyclerviewPhoto.setAdapter(new PhotoListAdapter(context, originImagesList));
                } else if (originImages.length > 1 && originImages.length < 4) {
                    MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 1);
                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    transHolder.recyclerviewPhoto.setLayoutManager(gridLayoutManager);
                    transHolder.recyclerviewPhoto.setVisibility(View.VISIBLE);
                    transHolder.recyclerviewPhoto.setAdapter(new PhotoListAdapter(context, originImagesList));
                } else if (originImages.length > 3 && originImages.length < 7) {
                    MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 2);
                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    transHolder.recyclerviewPhoto.setLayoutManager(gridLayoutManager);
                    transHolder.recyclerviewPhoto.setVisibility(View.VISIBLE);
                    transHolder.recyclerviewPhoto.setAdapter(new PhotoListAdapter(context, originImagesList));
                } else if (originImages.length > 6 && originImages.length < 10) {
                    MyGridLayoutManager gridLayoutManager = new MyGridLayoutManager(context, 3, 3);
                    gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
                    transHolder.recyclerviewPhoto.setLayoutManager(gridLayoutManager);
                    transHolder.recyclerviewPhoto.setVisibility(View.VISIBLE);
                    transHolder.recyclerviewPhoto.setAdapter(new PhotoListAdapter(context, originImagesList));
                }


            } else if (data.getOriginDynamicStatus() == 2) {
                // The original's name, text and images are not written in this case, so originData
                // is never touched.
                transHolder.llOrgindelete.setVisibility(View.VISIBLE);
                transHolder.rlTranspond.setVisibility(View.GONE);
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
            // Uses the forwarding item's own getVideos and getVideoImg, not fields of originData.
            // It overrides the image list visibility set above.
            if (!"".equals(data.getVideos())) {
                transHolder.recyclerviewPhoto.setVisibility(View.GONE);
                transHolder.rlOriginVideoCover.setVisibility(View.VISIBLE);
                GlideUtil.loadPicture(data.getVideoImg(), transHolder.ivOriginVideoCover);
            } else {
                // Recomputed from the same split: visible only for status 1 with a non-empty first
                // piece. && short-circuits, so for status 2 originData is not read.
                transHolder.recyclerviewPhoto.setVisibility(data.getOriginDynamicStatus() == 1
                        && !"".equals(originData.getOriginImages().split(",")[0]) ? View.VISIBLE : View.GONE);
                transHolder.rlOriginVideoCover.setVisibility(View.GONE);
            }

            // Same BasicActivity cast on context as the photo row.
            transHolder.rlOriginVideoCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoActivity.openActivity((BasicActivity) context, data.getVideos(),
                            data.getVideoImg());
                }
            });

            // Both branches set an icon, so a reused row shows the current item's like state.
            if (1==data.getIsSupport()){
                transHolder.imgSupport.setImageResource(R.mipmap.icon_like_pressed);
            }else {
                transHolder.imgSupport.setImageResource(R.mipmap.icon_like);
            }
            transHolder.rlSupport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                        onItemClickListener.onSupportClick(position);
                    }
                }
            });

            transHolder.rlComments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener!=null){
                    onItemClickListener.onCommentsClick(position);}
                }
            });


            // Same order as the photo row: restore the tick, then apply the mode. A ticked row
            // leaving selection mode is unticked, dropped from checkedIds and reported through
            // onDelClick.
            bindCheckBox(transHolder.checkBox, data.getId());
            if (editor) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) transHolder.llTranspondMain.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                transHolder.llTranspondMain.setLayoutParams(layoutParams);
                transHolder.rlCheck.setVisibility(View.GONE);
                if (transHolder.checkBox.isChecked()) {
                    transHolder.checkBox.setChecked(false);
                    if (onItemClickListener != null) {
                        onItemClickListener.onDelClick(data.getId(), position);
                        transHolder.checkBox.setChecked(false);
                    }
                }

            } else {
                // Same width pinning as the photo row, on llTranspondMain, before the rlCheck
                // column is shown.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) transHolder.llTranspondMain.getLayoutParams();
                layoutParams.width = transHolder.llTranspondMain.getMeasuredWidth();
                transHolder.llTranspondMain.setLayoutParams(layoutParams);
                transHolder.rlCheck.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null list and an empty list both count as zero rows. RecyclerView then never asks for view
     * types or binds, which would read listData.
     */
    @Override
    public int getItemCount() {
        return listData != null && !listData.isEmpty() ? listData.size() : 0;
    }


    /**
     * Status 3 marks an original post and gets the photo row. Statuses 1 and 2 get the forwarded
     * row. Any other status returns the base class's default type.
     */
    @Override
    public int getItemViewType(int position) {
        return listData.get(position).getOriginDynamicStatus() == 3 ? originalType :
                (listData.get(position).getOriginDynamicStatus() == 1 || listData.get(position).getOriginDynamicStatus() == 2 ? transpondType : super.getItemViewType(position));
    }

    /**
     * Ties a reused checkbox to this bind's item id. The old listener is detached first because
     * setChecked would otherwise fire it and change the previous item's entry. For example, a box
     * ticked for id 7 and reused for id 9 would remove 7 from checkedIds.
     */
    private void bindCheckBox(CheckBox checkBox, final Long id) {
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checkedIds.contains(id));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    checkedIds.add(id);
                } else {
                    checkedIds.remove(id);
                }
            }
        });
    }

    /**
     * Views of an item_mydynamic row, filled by ButterKnife.bind from the ids on each field.
     */
    static class PhotoListViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.recyclerview_item_mydynamic_photolist)
        RecyclerView  recyclerViewPhoto;
        @BindView(R.id.rl_item_mydynamic_radio)
        RelativeLayout rlRadio;
        @BindView(R.id.ll_item_mydynamic)
        LinearLayout  llDynamic;
        @BindView(R.id.tv_item_mydynamic_text)
        TextView      tvContent;
        @BindView(R.id.tv_item_mydynamic_date)
        TextView      tvDate;
        @BindView(R.id.tv_item_mydynamic_comment)
        TextView      tvComment;
        @BindView(R.id.tv_item_mydynamic_support)
        TextView      tvSupport;
        @BindView(R.id.radioBtn_item_mydynamic)
        CheckBox      checkBox;
        @BindView(R.id.img_item_mydynamic_img_like)
        ImageView  imgSupport;
        @BindView(R.id.rl_item_mydynamic_like)
        RelativeLayout rlSupport;
        @BindView(R.id.rl_item_mydynamic_comments)
        RelativeLayout rlComments;
        @BindView(R.id.iv_video_cover)
        ImageView      ivVideoCover;
        @BindView(R.id.rl_video_cover)
        RelativeLayout rlVideoCover;
        @BindView(R.id.rl_item_mydynamic_moren)
        RelativeLayout rlItemMydynamicMoren;


        /**
         * ButterKnife.bind assigns every annotated field before the constructor returns, so
         * onBindViewHolder can use them at once.
         */
        public PhotoListViewHolder(View itemView) {

            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Views of an item_mydynamic_transpond row. rlComments uses rl_item_mydynamic_comments, an id
     * without the transpond part found in its other ids.
     */
    static class TranspondViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.radioBtn_item_mydynamic_transpond)
        CheckBox      checkBox;
        @BindView(R.id.rl_item_mydynamic_transpond_radio)
        RelativeLayout rlCheck;
        @BindView(R.id.tv_item_mydynamic_transpond_text)
        TextView       tvText;
        @BindView(R.id.ll_item_mydynamic_transpond_dynamicdelete)
        LinearLayout lldelete;
        @BindView(R.id.tv_item_mydynamic_transpond_recently_name)
        TextView       tvRecentlyName;
        @BindView(R.id.tv_item_mydynamic_transpond_recently_text)
        TextView       tvRecentlyText;
        @BindView(R.id.ll_trasmsit)
        LinearLayout llTrasmsit;
        @BindView(R.id.ll_item_mydynamic_transpond)
        LinearLayout llTranspond;
        @BindView(R.id.tv_item_mydynamic_transpond_origintname)
        TextView       tvOrigintname;
        @BindView(R.id.tv_item_mydynamic_transpond_origintext)
        TextView       tvOrigintext;
        @BindView(R.id.recyclerview_item_mydynamic_transpond_photo)
        RecyclerView   recyclerviewPhoto;
        @BindView(R.id.tv_item_mydynamic_transpond_date)
        TextView       tvDate;
        @BindView(R.id.tv_item_mydynamic_transpond_comment)
        TextView       tvComment;
        @BindView(R.id.rl_item_mydynamic_comments)
        RelativeLayout rlComments;
        @BindView(R.id.tv_item_mydynamic_transpond_support)
        TextView       tvSupport;
        @BindView(R.id.rl_item_mydynamic_transpond)
        RelativeLayout rlTranspond;
        @BindView(R.id.ll_item_mydynamic_transpond_origindelete)
        LinearLayout   llOrgindelete;
        @BindView(R.id.tv_item_mydynamic_transpond_transpond_del)
        TextView       tvTranspondDel;
        @BindView(R.id.ll_item_mydynamic_transpond_main)
        LinearLayout   llTranspondMain;
        @BindView(R.id.rl_item_mydynamic_transpond_like)
        RelativeLayout rlSupport;
        @BindView(R.id.img_item_mydynamic_transpond_img_like)
        ImageView   imgSupport;
        @BindView(R.id.iv_origin_video_cover)
        ImageView      ivOriginVideoCover;
        @BindView(R.id.rl_origin_video_cover)
        RelativeLayout rlOriginVideoCover;

        /**
         * Binds all annotated fields here, so a missing view in the layout fails at holder
         * creation rather than at bind time.
         */
        public TranspondViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * onDelClick receives the id and position of a ticked row when selection mode is left.
     * onSupportClick and onCommentsClick receive only the position bound to the tapped area.
     */
    public interface OnItemClickListener {
        void onDelClick(Long id, int position);

        void onSupportClick(int position);

        void onCommentsClick(int position);
    }
}
