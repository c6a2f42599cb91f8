/*
 * Connects each field of DynamicListAdapter.TranspondViewHolder to its view in a forwarded-post
 * row, and later clears those links. ButterKnife.bind in the holder's constructor finds this class
 * from the holder's binary name plus _ViewBinding. It calls the constructor with the holder and
 * the row inflated from item_mydynamic_transpond. The constructor assigns all twenty-three fields,
 * and unbind sets the same twenty-three to null, at most once.
 */
package cn.melbelia.kozhibo.ui.mine.mydynamic.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class DynamicListAdapter$TranspondViewHolder_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind. unbind uses null here as its marker that bindings
     * were already cleared.
     */
    private DynamicListAdapter.TranspondViewHolder target;

    /**
     * Each call looks up one id inside source and casts it to the stated class. If the id is
     * absent, or the view has another class, Butter Knife throws an exception whose message names
     * the quoted field. The row layout must therefore hold all twenty-three ids with matching view
     * types. The lookups are independent of each other, so their order carries no meaning.
     */
    @UiThread
    public DynamicListAdapter$TranspondViewHolder_ViewBinding(DynamicListAdapter.TranspondViewHolder target,
                                                              View source) {
        this.target = target;

        target.checkBox = Utils
                .findRequiredViewAsType(source, R.id.radioBtn_item_mydynamic_transpond, "field 'checkBox'",
                        CheckBox.class);
        target.rlCheck = Utils
                .findRequiredViewAsType(source, R.id.rl_item_mydynamic_transpond_radio, "field 'rlCheck'",
                        RelativeLayout.class);
        target.tvText = Utils
                .findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_text, "field 'tvText'",
                        TextView.class);
        target.lldelete = Utils
                .findRequiredViewAsType(source, R.id.ll_item_mydynamic_transpond_dynamicdelete, "field 'lldelete'",
                        LinearLayout.class);
        target.tvRecentlyName = Utils
                .findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_recently_name,
                        "field 'tvRecentlyName'", TextView.class);
        target.tvRecentlyText = Utils
                .findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_recently_text,
                        "field 'tvRecentlyText'", TextView.class);
        // llTrasmsit and lldelete form the pair that onBindViewHolder switches by the most recent
        // forward status.
        target.llTrasmsit = Utils.findRequiredViewAsType(source, R.id.ll_trasmsit, "field 'llTrasmsit'",
                LinearLayout.class);
        target.llTranspond = Utils
                .findRequiredViewAsType(source, R.id.ll_item_mydynamic_transpond, "field 'llTranspond'",
                        LinearLayout.class);
        target.tvOrigintname = Utils
                .findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_origintname,
                        "field 'tvOrigintname'", TextView.class);
        target.tvOrigintext = Utils
                .findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_origintext, "field 'tvOrigintext'",
                        TextView.class);
        target.recyclerviewPhoto = Utils
                .findRequiredViewAsType(source, R.id.recyclerview_item_mydynamic_transpond_photo,
                        "field 'recyclerviewPhoto'", RecyclerView.class);
        target.tvDate = Utils
                .findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_date, "field 'tvDate'",
                        TextView.class);
        target.tvComment = Utils
                .findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_comment, "field 'tvComment'",
                        TextView.class);
        // Unlike the other ids here, this one has no transpond part. It is the same id the
        // photo-row binding uses for its comments area, so both row layouts must define it.
        target.rlComments = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_comments, "field " +
                        "'rlComments'",
                RelativeLayout.class);
        target.tvSupport = Utils
                .findRequiredViewAsType(source, R.id.tv_item_mydynamic_transpond_support, "field 'tvSupport'",
                        TextView.class);
        // rlTranspond and llOrgindelete are the two views onBindViewHolder shows one of, depending
        // on getOriginDynamicStatus.
        target.rlTranspond = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_transpond,
                "field 'rlTranspond'", RelativeLayout.class);
        target.llOrgindelete = Utils
                .findRequiredViewAsType(source, R.id.ll_item_mydynamic_transpond_origindelete,
                        "field 'llOrgindelete'", LinearLayout.class);
        target.tvTranspondDel = Utils.findRequiredViewAsType(source, R.id
                        .tv_item_mydynamic_transpond_transpond_del,
                "field 'tvTranspondDel'", TextView.class);
        target.llTranspondMain = Utils
                .findRequiredViewAsType(source, R.id.ll_item_mydynamic_transpond_main, "field 'llTranspondMain'",
                        LinearLayout.class);
        target.rlSupport = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_transpond_like, "field " +
                        "'rlSupport'",
                RelativeLayout.class);
        target.imgSupport = Utils
                .findRequiredViewAsType(source, R.id.img_item_mydynamic_transpond_img_like, "field 'imgSupport'",
                        ImageView.class);
        // These two views hold the video cover, which onBindViewHolder loads from the forwarding
        // item's own getVideoImg.
        target.ivOriginVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_origin_video_cover, "field " +
                        "'ivOriginVideoCover'",
                ImageView.class);
        target.rlOriginVideoCover = Utils
                .findRequiredViewAsType(source, R.id.rl_origin_video_cover, "field 'rlOriginVideoCover'",
                        RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicListAdapter.TranspondViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields so any later unbind fails at once. The local copy still gives
        // access to the holder below.
        this.target = null;

        // Nulls every field bound in the constructor, so the holder stops referencing the row's
        // views. Code touching these fields after unbind meets null.
        target.checkBox = null;
        target.rlCheck = null;
        target.tvText = null;
        target.lldelete = null;
        target.tvRecentlyName = null;
        target.tvRecentlyText = null;
        target.llTrasmsit = null;
        target.llTranspond = null;
        target.tvOrigintname = null;
        target.tvOrigintext = null;
        target.recyclerviewPhoto = null;
        target.tvDate = null;
        target.tvComment = null;
        target.rlComments = null;
        target.tvSupport = null;
        target.rlTranspond = null;
        target.llOrgindelete = null;
        target.tvTranspondDel = null;
        target.llTranspondMain = null;
        target.rlSupport = null;
        target.imgSupport = null;
        target.ivOriginVideoCover = null;
        target.rlOriginVideoCover = null;
    }
}
