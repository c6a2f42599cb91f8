/*
 * Binds the views of one photo-type row of the dynamic list to the fields of
 * DynamicListAdapter.PhotoListViewHolder, and later releases them. ButterKnife.bind, called from
 * the holder's constructor, finds this class by the holder's binary name with _ViewBinding
 * appended. It then runs the constructor with the holder and the row inflated from item_mydynamic.
 * The constructor fills every field, and unbind empties the same fourteen fields, at most once.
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

public class DynamicListAdapter$PhotoListViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder whose fields are filled. unbind sets it to null, and a second unbind uses that
     * null to know it has already run.
     */
    private DynamicListAdapter.PhotoListViewHolder target;

    /**
     * Each lookup searches source for one id and casts the view to the stated class. If the id is
     * absent, or the view is of another class, Butter Knife throws an exception whose message
     * carries the quoted field text. So the row must hold all fourteen ids with matching view
     * types.
     */
    @UiThread
    public DynamicListAdapter$PhotoListViewHolder_ViewBinding(DynamicListAdapter.PhotoListViewHolder target,
                                                              View source) {
        this.target = target;

        target.recyclerViewPhoto = Utils
                .findRequiredViewAsType(source, R.id.recyclerview_item_mydynamic_photolist,
                        "field 'recyclerViewPhoto'", RecyclerView.class);
        target.rlRadio = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_radio, "field 'rlRadio'",
                RelativeLayout.class);
        target.llDynamic = Utils.findRequiredViewAsType(source, R.id.ll_item_mydynamic, "field 'llDynamic'",
                LinearLayout.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_text, "field 'tvContent'",
                TextView.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_item_mydynamic_date, "field 'tvDate'",
                TextView.class);
        target.tvComment = Utils
                .findRequiredViewAsType(source, R.id.tv_item_mydynamic_comment, "field 'tvComment'",
                        TextView.class);
        target.tvSupport = Utils
                .findRequiredViewAsType(source, R.id.tv_item_mydynamic_support, "field 'tvSupport'",
                        TextView.class);
        target.checkBox = Utils.findRequiredViewAsType(source, R.id.radioBtn_item_mydynamic, "field 'checkBox'",
                CheckBox.class);
        target.imgSupport = Utils
                .findRequiredViewAsType(source, R.id.img_item_mydynamic_img_like, "field 'imgSupport'",
                        ImageView.class);
        target.rlSupport = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_like, "field 'rlSupport'",
                RelativeLayout.class);
        target.rlComments = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_comments,
                "field 'rlComments'",
                RelativeLayout.class);
        target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'ivVideoCover'",
                ImageView.class);
        target.rlVideoCover = Utils.findRequiredViewAsType(source, R.id.rl_video_cover, "field 'rlVideoCover'",
                RelativeLayout.class);
        target.rlItemMydynamicMoren = Utils.findRequiredViewAsType(source, R.id.rl_item_mydynamic_moren,
                "field 'rlItemMydynamicMoren'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DynamicListAdapter.PhotoListViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is cleared before the fields so the guard above fires on any later call. The
        // local copy still reaches the holder for the nulling below.
        this.target = null;

        // Dropping every view reference means the holder no longer keeps the row's views
        // reachable. Code that reads these fields after unbind gets null.
        target.recyclerViewPhoto = null;
        target.rlRadio = null;
        target.llDynamic = null;
        target.tvContent = null;
        target.tvDate = null;
        target.tvComment = null;
        target.tvSupport = null;
        target.checkBox = null;
        target.imgSupport = null;
        target.rlSupport = null;
        target.rlComments = null;
        target.ivVideoCover = null;
        target.rlVideoCover = null;
        target.rlItemMydynamicMoren = null;
    }
}
