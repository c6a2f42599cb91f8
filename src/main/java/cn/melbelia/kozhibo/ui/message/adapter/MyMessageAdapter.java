/*
 * Binds SysOrMyMessagDto items into item_my_message rows through the RecyclerAdapter base, which
 * creates a ViewHolder in holder() and fills it in build(). The item's type code decides two
 * things: the action text shown when the row is bound, and which OnItemClickListener method a tap
 * on the row reaches. One listener, set through setOnItemClickListener, serves every row. All
 * three click handlers read it when the tap happens, so a listener set after rows are bound still
 * takes effect, and while it is null taps do nothing.
 */
package cn.melbelia.kozhibo.ui.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.SysOrMyMessagDto;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.utils.CheckUtil;
import com.library.utils.DateUtil;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

/**
 * 我的消息：别人对我的动态做了什么。一行是对方头像、昵称、动作（评论/赞/转发了你的动态）、评论内容和
 * 时间。点头像回调 onClickHeaderListener；点一行按 type 分：评论回调 onClickReplyListener（可回复），
 * 赞和转发回调 onClickOtherListener，其它回调 onClickUnReplyListener；长按回调 onLongClick（删除）。
 */
public class MyMessageAdapter extends RecyclerAdapter<SysOrMyMessagDto> {

    /**
     * Type codes as returned by getType(). Any other value shows the item's title as the action
     * and sends row taps to onClickUnReplyListener.
     */
    public static final int TYPE_COMMENT = 1;
    public static final int TYPE_PRAISE = 2;
    public static final int TYPE_TRANSMIT = 3;

    /**
     * Read on every tap rather than captured at bind time, so it may stay null until
     * setOnItemClickListener is called.
     */
    private OnItemClickListener onItemClickListener;

    public MyMessageAdapter(Context context, List<SysOrMyMessagDto> datas) {
        // The base adapter gets the layout used for every row, and context goes to the inherited
        // field.
        super(datas, R.layout.item_my_message);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        // Every row uses the same ViewHolder, so viewType is ignored.
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<SysOrMyMessagDto> {
        @BindView(R.id.iv_my_message_avatar)
        CircleImageView ivMyMessageAvatar;
        @BindView(R.id.tv_my_message_name)
        TextView tvMyMessageName;
        @BindView(R.id.tv_my_message_action)
        TextView tvMyMessageAction;
        @BindView(R.id.tv_my_message_content)
        TextView tvMyMessageContent;
        @BindView(R.id.tv_my_message_time)
        TextView tvMyMessageTime;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(final SysOrMyMessagDto object, int position) {
            GlideUtil.loadAvatarPicture(object.getAvatar(), ivMyMessageAvatar);
            tvMyMessageName.setText(object.getNickName());
            // The three known types show a fixed string, and an unknown type shows the item's own
            // title: for example type 4 shows getTitle().
            if (object.getType() == TYPE_COMMENT) {
                tvMyMessageAction.setText(R.string.my_message_comment);
            } else if (object.getType() == TYPE_PRAISE) {
                tvMyMessageAction.setText(R.string.my_message_praise);
            } else if (object.getType() == TYPE_TRANSMIT) {
                tvMyMessageAction.setText(R.string.my_message_transmit);
            } else {
                tvMyMessageAction.setText(object.getTitle());
            }
            // Visibility is set on both branches because row views are recycled. A row that hid
            // empty content must show it again when it is bound to an item that has content.
            if (CheckUtil.isNull(object.getContent())) {
                tvMyMessageContent.setVisibility(View.GONE);
            } else {
                tvMyMessageContent.setVisibility(View.VISIBLE);
                tvMyMessageContent.setText(object.getContent());
            }
            tvMyMessageTime.setText(DateUtil.parseToString(object.getCreateTime()));

            // 位置都取点击时的：删掉前面的行后，这一行的位置会变
            ivMyMessageAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // getAdapterPosition() gives NO_POSITION while the row is being removed or
                    // before a data change has been laid out, and such taps are dropped.
                    if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                        onItemClickListener.onClickHeaderListener(pos);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (onItemClickListener == null || pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The type comes from the item captured at bind time, while the position is
                    // read now. For example, a comment row tapped after an earlier row was deleted
                    // still reports type 1, together with its new, lower position.
                    if (object.getType() == TYPE_COMMENT) {
                        onItemClickListener.onClickReplyListener(pos);
                    } else if (object.getType() == TYPE_PRAISE || object.getType() == TYPE_TRANSMIT) {
                        onItemClickListener.onClickOtherListener(pos);
                    } else {
                        onItemClickListener.onClickUnReplyListener(pos);
                    }
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = getAdapterPosition();
                    if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                        onItemClickListener.onLongClick(pos);
                    }
                    // Returns true even without a listener, so the long press is always consumed
                    // and never also fires the row's click listener.
                    return true;
                }
            });
        }
    }

    /**
     * Each method gets the adapter position read at tap time, and that position is never
     * NO_POSITION.
     */
    public interface OnItemClickListener {
        /**
         * 点了一条评论（可以回复）
         */
        void onClickReplyListener(int position);

        /**
         * 点了一条赞或转发
         */
        void onClickOtherListener(int position);

        /**
         * 点了其它消息
         */
        void onClickUnReplyListener(int position);

        /**
         * Called for avatar taps whatever the item's type.
         */
        void onClickHeaderListener(int position);

        /**
         * Called for a long press anywhere on the row.
         */
        void onLongClick(int position);
    }
}
