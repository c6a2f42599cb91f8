/*
 * Binds the mic-queue list. Each UsersBean row shows its 1-based queue number, avatar, name and a
 * follow toggle, plus a link button whose visibility depends on the type passed to the
 * constructor. The library RecyclerAdapter asks holder() for a ViewHolder, and that holder's
 * build() fills the views and wires both buttons to the Callback set by setCallback. Taps report
 * both the bean and its position.
 */
package cn.melbelia.kozhibo.ui.live.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.MicLiveUserInfoDto;
import cn.melbelia.kozhibo.ui.live.ConnectMicActivity;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;
import com.orhanobut.hawk.Hawk;

import java.util.List;

/**
 * 申请连麦的用户列表（按麦序）：序号、头像、昵称、关注按钮；主播（TYPE_HOST）每行另有连麦按钮。
 * 自己那一行不显示关注按钮。
 */
public class ConnectMicAdapter extends RecyclerAdapter<MicLiveUserInfoDto.UsersBean> {

    /**
     * ConnectMicActivity.TYPE_HOST 或 TYPE_MEMBER
     */
    private int type;
    /**
     * Receives link and follow taps. It is null until setCallback is called, and taps are ignored
     * while it is null.
     */
    private Callback callback;

    public ConnectMicAdapter(List<MicLiveUserInfoDto.UsersBean> data, int type) {
        super(data, R.layout.item_connect_mic);
        this.type = type;
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        /**
         * 主播点击连麦
         */
        void onConnectMicClick(MicLiveUserInfoDto.UsersBean usersBean, int position);

        /**
         * 点击关注/取消关注
         */
        void onFocusClick(MicLiveUserInfoDto.UsersBean usersBean, int position);
    }

    class ViewHolder extends BaseViewHolder<MicLiveUserInfoDto.UsersBean> {
        @BindView(R.id.tv_connect_mic_sort)
        TextView tvSort;
        @BindView(R.id.img_connect_mic_avatar)
        CircleImageView imgAvatar;
        @BindView(R.id.tv_connect_mic_name)
        TextView tvName;
        @BindView(R.id.btn_connect_mic_focus)
        Button btnFocus;
        @BindView(R.id.btn_connect_mic_link)
        Button btnLink;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(final MicLiveUserInfoDto.UsersBean object, final int position) {
            // Rows show position + 1, so the first applicant in the queue reads 1.
            tvSort.setText(String.valueOf(position + 1));
            GlideUtil.loadAvatarPicture(object.getAvatar(), imgAvatar);
            tvName.setText(object.getUserName());

            // Hides the follow button on the row whose userId matches the id stored in Hawk under
            // "id" (0 when absent).
            if (object.getUserId() == Hawk.get("id", 0L)) {
                btnFocus.setVisibility(View.GONE);
            } else {
                btnFocus.setVisibility(View.VISIBLE);
                // follow == 1 shows the followed label with the button selected; any other value
                // shows the follow label, unselected.
                btnFocus.setText(object.getFollow() == 1 ? R.string.connect_mic_followed : R.string.guanzhu);
                btnFocus.setSelected(object.getFollow() == 1);
            }
            btnFocus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onFocusClick(object, position);
                    }
                }
            });

            // Only the host type gets a visible, clickable link button. The type is fixed at
            // construction, so every row of one adapter behaves the same way.
            if (type == ConnectMicActivity.TYPE_HOST) {
                btnLink.setVisibility(View.VISIBLE);
                btnLink.setText(R.string.lianmai);
                btnLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onConnectMicClick(object, position);
                        }
                    }
                });
            } else {
                btnLink.setVisibility(View.GONE);
                btnLink.setOnClickListener(null);
            }
        }
    }
}
