package com.lib.txim.sample.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lib.txim.sample.model.Message;
import com.library.R;
import com.library.cache.RecycleTextView;

import java.util.List;

/**
 * 聊天界面adapter: the rows of a chat (a ListView). The row layout (item_message) has a left
 * panel for the peer's messages and a right panel for the user's own; each Message draws itself
 * into its bubble.
 */
public class ChatAdapter extends ArrayAdapter<Message> {

    private int resourceId;
    private OnAvatarClickListener onAvatarClickListener;

    public interface OnAvatarClickListener {
        /**
         * The peer's avatar was tapped.
         *
         * @param sender the sender's IM identifier
         */
        void onAvatarClick(String sender);
    }

    /**
     * @param resource the row layout, R.layout.item_message
     */
    public ChatAdapter(Context context, int resource, List<Message> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener onAvatarClickListener) {
        this.onAvatarClickListener = onAvatarClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(resourceId, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        final Message data = getItem(position);
        if (data != null) {
            data.showMessage(viewHolder, getContext());
            viewHolder.leftAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onAvatarClickListener != null) {
                        onAvatarClickListener.onAvatarClick(data.getSender());
                    }
                }
            });
        }
        return view;
    }

    public static class ViewHolder {
        /** The time line above a message. */
        public TextView systemMessage;
        public LinearLayout leftPanel;
        public ImageView leftAvatar;
        /** The peer's nickname; loading it also loads leftAvatar. */
        public RecycleTextView sender;
        public FrameLayout leftMessage;
        public LinearLayout rightPanel;
        public ImageView rightAvatar;
        /** Hidden; loading the user's own entry into it loads rightAvatar. */
        public RecycleTextView selfName;
        public FrameLayout rightMessage;
        public ProgressBar sending;
        public ImageView error;
        public TextView rightDesc;

        ViewHolder(View view) {
            systemMessage = (TextView) view.findViewById(R.id.chat_time);
            leftPanel = (LinearLayout) view.findViewById(R.id.chat_left_panel);
            leftAvatar = (ImageView) view.findViewById(R.id.chat_left_avatar);
            sender = (RecycleTextView) view.findViewById(R.id.chat_sender);
            leftMessage = (FrameLayout) view.findViewById(R.id.chat_left_bubble);
            rightPanel = (LinearLayout) view.findViewById(R.id.chat_right_panel);
            rightAvatar = (ImageView) view.findViewById(R.id.chat_right_avatar);
            selfName = (RecycleTextView) view.findViewById(R.id.chat_self_name);
            rightMessage = (FrameLayout) view.findViewById(R.id.chat_right_bubble);
            sending = (ProgressBar) view.findViewById(R.id.chat_sending);
            error = (ImageView) view.findViewById(R.id.chat_error);
            rightDesc = (TextView) view.findViewById(R.id.chat_right_desc);
        }
    }
}
