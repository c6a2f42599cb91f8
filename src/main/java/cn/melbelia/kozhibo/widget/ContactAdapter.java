/*
 * Binds each followed contact to a list row: the avatar is loaded through GlideUtil, the nickname
 * is shown, and taps on the row go to one optional OnClickListener. holder() creates a ViewHolder
 * for each row view, and build() fills it and attaches new click and long-press handlers on every
 * bind, so a recycled row reports the item it currently shows.
 */
package cn.melbelia.kozhibo.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.ContactDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

/**
 * 通讯录列表：一行一个关注的人（头像、昵称）。分组字母标题由 SuspensionDecoration 画在每组上方。
 * 点一行回调 onItemClick，长按回调 onLongClick（带上对方 uid）。
 */
public class ContactAdapter extends RecyclerAdapter<ContactDto.AppFriendsBean> {

    /**
     * Optional; when it is null, taps do nothing and long presses are still consumed.
     */
    private OnClickListener onClickListener;

    public ContactAdapter(Context context, List<ContactDto.AppFriendsBean> datas) {
        // Rows are inflated from item_contact by the base adapter.
        super(datas, R.layout.item_contact);
        this.context = context;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<ContactDto.AppFriendsBean> {
        @BindView(R.id.iv_contact_avatar)
        CircleImageView ivContactAvatar;
        @BindView(R.id.tv_contact_name)
        TextView tvContactName;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(final ContactDto.AppFriendsBean object, final int position) {
            GlideUtil.loadAvatarPicture(object.getAvatar(), ivContactAvatar);
            tvContactName.setText(object.getNickName());
            // Handlers are replaced on every bind; the position and item captured here are the
            // ones from this bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onItemClick(position);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onLongClick(object.getUid(), position);
                    }
                    // Returning true consumes the long press, so the normal click does not fire
                    // after it, even when no listener is set.
                    return true;
                }
            });
        }
    }

    public interface OnClickListener {
        void onLongClick(Long uid, int position);

        void onItemClick(int position);
    }
}
