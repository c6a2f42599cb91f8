/*
 * Shows the guests of a live room as avatar items, one for each AppliveGuestsBean in the list it
 * is given, and reports a tap on an avatar to the callback with that guest's user id. getView
 * inflates item_live_guest only when no view is offered for reuse and keeps a ViewHolder in that
 * view's tag, then loads the avatar into it. The list is kept by reference, so changes to it show
 * once the views are redrawn.
 */
package cn.melbelia.kozhibo.ui.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.LiveGuestsDto;

import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

/**
 * 直播间客人列表
 */
public class LiveGuestAdapter extends BaseAdapter {

    private List<LiveGuestsDto.AppliveGuestsBean> data;
    private OnAvatarClick onAvatarClick;

    public LiveGuestAdapter(List<LiveGuestsDto.AppliveGuestsBean> data, OnAvatarClick onAvatarClick) {
        this.data = data;
        this.onAvatarClick = onAvatarClick;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so an id follows the slot in the list, not the
        // guest.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_guest, null);
            convertView.setTag(new ViewHolder(convertView));
        }

        // A reused view already carries its ViewHolder in the tag, so only new views pay for the
        // lookup.
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // itemObject is final so the click listener can capture this guest; a new listener is set
        // on each call, so a reused view reports the guest it shows now.
        final LiveGuestsDto.AppliveGuestsBean itemObject = data.get(position);
        GlideUtil.loadAvatarPicture(itemObject.getAvatar(), holder.ivGuestHead);
        holder.ivGuestHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAvatarClick != null) {
                    onAvatarClick.onAvatarClick(itemObject.getUserId());
                }
            }
        });

        return convertView;
    }

    public interface OnAvatarClick {
        void onAvatarClick(long userId);
    }


    static class ViewHolder {
        @BindView(R.id.iv_guest_head)
        CircleImageView ivGuestHead;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
