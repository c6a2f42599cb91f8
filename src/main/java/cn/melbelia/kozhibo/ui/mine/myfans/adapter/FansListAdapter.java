/*
 * Shows the fan list as a RecyclerView adapter over BlackListDto items, with rows inflated from
 * the fan-item layout. Each ViewHolder fills in the avatar, sex icon, level badge, nickname and
 * signature, and styles the follow button from the item's follow state. A tap on that button goes
 * to the single listener set through setListener, with the row position captured at bind time.
 */
package cn.melbelia.kozhibo.ui.mine.myfans.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.BlackListDto;

import com.library.activity.BasicActivity;
import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.enums.GradeEnum;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

public class FansListAdapter extends RecyclerAdapter<BlackListDto> {

    /**
     * Optional; button taps are ignored while it is null.
     */
    private FansListAdapter.OnItemClickListener onItemClickListener;
    private BasicActivity context;

    public void setListener(FansListAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public FansListAdapter(Context context, List<BlackListDto> datas) {
        super(datas, R.layout.item_myfans);
        // The context must be a BasicActivity, or this cast throws ClassCastException; it is later
        // used to load the cancel-follow string.
        this.context = (BasicActivity) context;
    }


    @Override
    public BaseViewHolder holder(View view, int viewType) {
        // Every row uses the same holder type, whatever the viewType.
        return new ViewHolder(view);
    }

    /**
     * Its views are injected by annotation, and build() is called to fill them for one item.
     */
    class ViewHolder extends BaseViewHolder<BlackListDto> {
        @BindView(R.id.img_item_myfans_header)
        CircleImageView imgItemMyfansHeader;
        @BindView(R.id.img_item_myfans_sex)
        CircleImageView imgItemMyfansSex;
        @BindView(R.id.rl_item_myfans_header)
        RelativeLayout rlItemMyfansHeader;
        @BindView(R.id.tv_item_myfans_username)
        TextView tvItemMyfansUsername;
        @BindView(R.id.img_item_myfans_level)
        ImageView imgItemMyfansLevel;
        @BindView(R.id.tv_item_myfans_signature)
        TextView tvItemMyfansSignature;
        @BindView(R.id.ll_item_myfans_name)
        LinearLayout llItemMyfansName;
        @BindView(R.id.btn_item_myfans_focus)
        Button btnItemMyfansFocus;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(final BlackListDto data, final int position) {

            GlideUtil.loadAvatarPicture(data.getAvatar(), imgItemMyfansHeader);

            // Sex 1 shows the male icon, 2 the female icon, and 0 hides the icon entirely.
            if (data.getSex() == 1) {
                imgItemMyfansSex.setVisibility(View.VISIBLE);
                imgItemMyfansSex.setImageResource(R.mipmap.icon_male);
            } else if (data.getSex() == 2) {
                imgItemMyfansSex.setVisibility(View.VISIBLE);
                imgItemMyfansSex.setImageResource(R.mipmap.icon_female);
            } else if (data.getSex() == 0) {
                imgItemMyfansSex.setVisibility(View.GONE);

            }

            // The level drawable is chosen by GradeEnum from the numeric level.
            imgItemMyfansLevel.setImageResource(GradeEnum.getGradeRes(data.getLevel()));
            tvItemMyfansUsername.setText(data.getNickName());
            tvItemMyfansSignature.setText(data.getSignature());

            // isFollow 1 gives a selected button with the cancel text and a dark red color, and 2
            // gives an unselected button with the add text and a greyish color.
            if (data.getIsFollow() == 1) {//已关注
                btnItemMyfansFocus.setSelected(true);

                btnItemMyfansFocus.setText(context.getString(R.string.cancle_concern));

                btnItemMyfansFocus.setTextColor(Color.rgb(99, 15, 38));
            } else if (data.getIsFollow() == 2) {//未关注
                btnItemMyfansFocus.setSelected(false);

                btnItemMyfansFocus.setText(R.string.add_concern);

                btnItemMyfansFocus.setTextColor(Color.rgb(173, 147, 151));

            }

            // The position is fixed when the row is bound, so rows must be rebound after inserts
            // or removals for it to stay correct.
            btnItemMyfansFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (onItemClickListener != null) {
                        onItemClickListener.onItmeClick(position, v);
                    }
                }
            });

        }
    }

    /**
     * Receives the position of the row and the clicked button.
     */
    public interface OnItemClickListener {
        void onItmeClick(int position, View view);
    }
}
