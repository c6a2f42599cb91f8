/*
 * Shows blacklisted users, one swipeable row per BlackListDto, and reports taps on a row's avatar
 * or its hidden delete panel to a listener by list position. The swipe base adapter asks
 * generateView for a new row and fillValues to bind it. fillValues binds the row's views through a
 * fresh ViewHolder and fills name, signature, level, avatar and sex icon from the DTO at that
 * position. It then attaches the two click handlers. The list passed to the constructor is used as
 * given and never changed here.
 */
package cn.melbelia.kozhibo.ui.mine.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.BlackListDto;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.library.enums.GradeEnum;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

public class BlackListAdapter extends BaseSwipeAdapter {

    private List<BlackListDto> dataList;
    private Context context;
    /**
     * Read when a tap happens rather than when a row is bound, so setting it after rows are shown
     * still takes effect. While it is null, taps do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public BlackListAdapter(Context context, List<BlackListDto> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Must match the SwipeLayout id inside item_settingsblacklist, which is the same id the
        // ViewHolder binds as swipelayout.
        return R.id.swipelayout_item_blacklist;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_settingsblacklist, null);
    }

    @Override
    public void fillValues(final int position, View convertView) {
        ViewHolder holder = new ViewHolder(convertView);

        // LayDown keeps the delete panel fixed underneath while the row slides, and addDrag places
        // llDel behind the right edge.
        holder.swipelayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        holder.swipelayout.addDrag(SwipeLayout.DragEdge.Right, holder.llDel);
        BlackListDto dto = dataList.get(position);
        holder.tvUsername.setText(dto.getNickName());
        holder.tvSignature.setText(dto.getSignature());
        holder.imgLevel.setImageResource(GradeEnum.getGradeRes(dto.getLevel()));
        GlideUtil.loadAvatarPicture(dto.getAvatar(), holder.imgHeader);
        // Sex 1 shows the male icon and 2 the female icon, while any other value hides the icon.
        // Each branch sets visibility explicitly, so the result never depends on the row's earlier
        // state.
        if (dto.getSex() == 1) {
            holder.imgSex.setVisibility(View.VISIBLE);
            holder.imgSex.setImageResource(R.mipmap.icon_male);
        } else if (dto.getSex() == 2) {
            holder.imgSex.setVisibility(View.VISIBLE);
            holder.imgSex.setImageResource(R.mipmap.icon_female);
        } else {
            holder.imgSex.setVisibility(View.GONE);
        }

        // Both handlers capture this fill's position, which is an index into dataList.
        holder.imgHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnHeaderClick(position);
                }
            }
        });

        holder.llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnDeleteClick(position);
                }
            }
        });
    }

    @Override
    public int getCount() {
        // A null list counts as 0 rows, the same as an empty one.
        return dataList != null && !dataList.isEmpty() ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ViewHolder {
        @BindView(R.id.ll_item_settingsblacklist_del)
        LinearLayout llDel;
        @BindView(R.id.img_item_myfans_header)
        CircleImageView imgHeader;
        @BindView(R.id.img_item_myfans_sex)
        CircleImageView imgSex;
        @BindView(R.id.tv_item_myfans_username)
        TextView tvUsername;
        @BindView(R.id.tv_item_settingsblacklist_signature)
        TextView tvSignature;
        @BindView(R.id.img_item_settingsblacklist_level)
        ImageView imgLevel;
        @BindView(R.id.swipelayout_item_blacklist)
        SwipeLayout swipelayout;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void OnHeaderClick(int position);

        void OnDeleteClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
