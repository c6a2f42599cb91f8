/*
 * Feeds a list of Conversation objects to a swipe-to-reveal list built on BaseSwipeAdapter.
 * generateView inflates item_conversation for each new row and stores a MessageAdapter.ViewHolder
 * as its tag. fillValues takes that holder back and lets MessageAdapter.bindConversation fill it,
 * so rows match MessageAdapter's. The row surface, the avatar and the delete area all report
 * through one Callback, which may be null and is checked at each tap.
 */
package cn.melbelia.kozhibo.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.melbelia.kozhibo.R;

import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.lib.txim.sample.model.Conversation;
import com.library.cache.QUser;

import java.util.List;

/**
 * 陌生人私信的会话列表（陌生人页，以及直播间的私信面板）：与 MessageAdapter 同样的一行——头像和未读数、
 * 昵称和等级、最后一条消息和时间，左滑露出"删除"。点这一行回调 onItemClickListener，点头像回调
 * onAvatarClick，点删除回调 onDeleteMessage。context 可以是任何 Context（直播间不是 BasicActivity）。
 */
public class StrangerMessageAdapter extends BaseSwipeAdapter {

    private final Context context;
    private final List<Conversation> data;
    private Callback callback;

    public StrangerMessageAdapter(Context context, List<Conversation> data) {
        this.context = context;
        this.data = data;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are shown.
        return data == null ? 0 : data.size();
    }

    @Override
    public Conversation getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions: row 3 has id 3 whatever conversation it holds.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every row returns the same id, which the swipe adapter uses to find the swipe layout
        // inside the row view.
        return R.id.swipe_conversation;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false);
        // fillValues casts this tag back, so every view it receives must come from here.
        view.setTag(new MessageAdapter.ViewHolder(view));
        return view;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        final MessageAdapter.ViewHolder holder = (MessageAdapter.ViewHolder) convertView.getTag();
        final Conversation conversation = data.get(position);
        MessageAdapter.bindConversation(holder, conversation);

        holder.rlConversationSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // The position is the one captured when the row was filled. fillValues runs
                    // again whenever a view is reused, and that replaces all three listeners.
                    callback.onItemClickListener(position);
                }
            }
        });
        holder.ivConversationAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When MessageAdapter.loadedUser returns null the avatar tap is ignored.
                QUser qUser = MessageAdapter.loadedUser(holder, conversation);
                if (callback != null && qUser != null) {
                    callback.onAvatarClick(qUser);
                }
            }
        });
        holder.llConversationDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is closed before the callback runs, so it is already closed whatever the
                // callback does with the list.
                holder.swipeConversation.close();
                if (callback != null) {
                    callback.onDeleteMessage(position);
                }
            }
        });
    }

    public interface Callback {
        void onAvatarClick(QUser qUser);

        void onDeleteMessage(int position);

        void onItemClickListener(int position);
    }
}
