/*
 * Feeds a list of BlackListDto entries into a recycler list of followed users, where each row
 * shows an avatar, a sex icon, a level badge, a nickname and a signature, plus a focus button. The
 * adapter hands the list and the row layout to its base class and creates a ViewHolder for each
 * row view. The base adapter's build call then fills a row from one entry. Taps on the button go
 * to a listener registered through setListener, carrying only the row position.
 */
package cn.melbelia.kozhibo.ui.mine.myfocus.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.BlackListDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.enums.GradeEnum;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

public class FocusListAdapter extends RecyclerAdapter<BlackListDto> {
    private Context context;

    private OnItemClickListener onItemClickListener;
    /**
     * This may be set at any time, even after rows are built, because the click handler reads the
     * field when the tap happens; passing null silences the button.
     */
    public void setListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItmeClick(int position);
    }

    public FocusListAdapter(Context context, List<BlackListDto> datas) {
        super(datas, R.layout.item_myfocus);
        this.context = context;
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<BlackListDto> {


        @BindView(R.id.img_item_myfocus_header)
        CircleImageView imgItemMyfocusHeader;
        @BindView(R.id.img_item_myfocus_sex)
        CircleImageView imgItemMyfocusSex;
        @BindView(R.id.rl_item_myfocus_header)
        RelativeLayout rlItemMyfocusHeader;
        @BindView(R.id.tv_item_myfocus_username)
        TextView tvItemMyfocusUsername;
        @BindView(R.id.img_item_myfocus_level)
        ImageView imgItemMyfocusLevel;
        @BindView(R.id.tv_item_myfocus_signature)
        TextView tvItemMyfocusSignature;
        @BindView(R.id.ll_item_myfocus_name)
        LinearLayout llItemMyfocusName;
        @BindView(R.id.btn_item_myfocus_focus)
        Button btnItemMyfocusFocus;


        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(final BlackListDto data, final int position) {
            //头像
            GlideUtil.loadAvatarPicture(data.getAvatar(), imgItemMyfocusHeader);
            //性别
            if (data.getSex() == 1) {//男
                imgItemMyfocusSex.setVisibility(View.VISIBLE);
                imgItemMyfocusSex.setImageResource(R.mipmap.icon_male);
            } else if (data.getSex() == 2) {//女
                imgItemMyfocusSex.setVisibility(View.VISIBLE);
                imgItemMyfocusSex.setImageResource(R.mipmap.icon_female);
            } else if (data.getSex() == 0) {//中性
                imgItemMyfocusSex.setVisibility(View.GONE);
            }
            //level
            imgItemMyfocusLevel.setImageResource(GradeEnum.getGradeRes(data.getLevel()));
            //username
            tvItemMyfocusUsername.setText(data.getNickName());
            //signature
            tvItemMyfocusSignature.setText(data.getSignature());
            btnItemMyfocusFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one given to this build call, so it names the row as
                    // bound, and the tap does nothing until a listener is set.
                    if (onItemClickListener!=null){
                        onItemClickListener.onItmeClick(position);
                    }
                }
            });
        }
    }
}
