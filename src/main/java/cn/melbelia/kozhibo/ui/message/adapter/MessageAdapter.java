/*
 * Binds IM conversations into swipeable list rows. BaseSwipeAdapter calls generateView to inflate
 * a row and attach a ViewHolder, then calls fillValues for each position. fillValues fills the row
 * through bindConversation and sets three click handlers: the row surface is routed back to the
 * list's own item click, the avatar reports the loaded QUser, and the revealed delete button
 * closes the swipe and reports the position. Names, avatars and grades are filled by
 * ContactsCacheUtils into the RecycleTextView and may not be loaded yet, so loadedUser checks that
 * what the row holds belongs to its conversation.
 */
package cn.melbelia.kozhibo.ui.message.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.lib.txim.sample.model.Conversation;
import com.library.cache.ContactsCacheUtils;
import com.library.cache.QUser;
import com.library.cache.RecycleTextView;
import com.library.utils.DateUtil;
import com.library.widget.CircleImageView;

import java.util.List;

/**
 * 消息页的会话列表（好友的私信）：头像和未读数、昵称和等级（按对方 IM 账号从 ContactsCacheUtils 取，
 * 没缓存时去服务器取）、最后一条消息和时间。左滑露出"删除"，点了回调 onDeleteMessage；点头像回调
 * onAvatarClick；点这一行交给列表自己的 OnItemClickListener（MessageFragment 打开聊天）。
 */
public class MessageAdapter extends BaseSwipeAdapter {

    private final Context context;
    /**
     * The caller's list, used as given. getCount treats null as empty, but getItem and fillValues
     * index into it directly.
     */
    private final List<Conversation> data;
    private Callback callback;

    public MessageAdapter(Context context, List<Conversation> data) {
        this.context = context;
        this.data = data;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Conversation getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, and the same value is passed to performItemClick.
        return position;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Tells the swipe base class which view inside the row is the SwipeLayout.
        return R.id.swipe_conversation;
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // 这一行盖着删除按钮，点它不会传到 ListView，这里转给列表的 OnItemClickListener
        if (parent instanceof AdapterView) {
            holder.listView = (AdapterView<?>) parent;
        }
        view.setTag(holder);
        return view;
    }

    @Override
    public void fillValues(final int position, final View convertView) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        final Conversation conversation = data.get(position);
        bindConversation(holder, conversation);

        holder.rlConversationSurface.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.listView != null) {
                    // Calls the list's item click with this row's view, position and id, so
                    // listeners get the same arguments as for a normal row tap.
                    holder.listView.performItemClick(convertView, position, getItemId(position));
                }
            }
        });
        holder.ivConversationAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resolved at click time, because the name view may finish loading after binding.
                // No callback fires while no user is known.
                QUser qUser = loadedUser(holder, conversation);
                if (callback != null && qUser != null) {
                    callback.onAvatarClick(qUser);
                }
            }
        });
        holder.llConversationDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the open swipe before reporting the position for removal.
                holder.swipeConversation.close();
                if (callback != null) {
                    callback.onDeleteMessage(position);
                }
            }
        });
    }

    /**
     * 填一行会话：名字、头像和等级由 RecycleTextView 按对方账号加载
     */
    static void bindConversation(ViewHolder holder, Conversation conversation) {
        // Swipe setup runs on every bind. The delete panel lies under the row and is revealed by
        // dragging from the right edge.
        holder.swipeConversation.setShowMode(SwipeLayout.ShowMode.LayDown);
        holder.swipeConversation.addDrag(SwipeLayout.DragEdge.Right, holder.llConversationDelete);
        holder.tvConversationName.setAvatar(holder.ivConversationAvatar);
        holder.tvConversationName.setGrade(holder.ivConversationGrade);
        // The name view is given the avatar and grade views first, so loading by the conversation
        // identifier fills all three.
        ContactsCacheUtils.getInstance().loadText(conversation.getIdentify(), holder.tvConversationName);

        holder.tvConversationMessage.setText(conversation.getLastMessageSummary());
        long time = conversation.getLastMessageTime();
        // The last-message time is in seconds, and multiplying by 1000 gives milliseconds. A value
        // of 0 leaves the time blank.
        holder.tvConversationTime.setText(time == 0 ? "" : formatTime(time * 1000));
        long unread = conversation.getUnreadNum();
        if (unread > 0) {
            holder.tvConversationUnread.setVisibility(View.VISIBLE);
            // Counts above 99 are capped: 150 shows as 99+, 7 shows as 7, and 0 hides the badge.
            holder.tvConversationUnread.setText(unread > 99 ? "99+" : String.valueOf(unread));
        } else {
            holder.tvConversationUnread.setVisibility(View.GONE);
        }
    }

    /**
     * 这一行已加载的用户；还没加载完时取缓存里的，都没有时为 null
     */
    static QUser loadedUser(ViewHolder holder, Conversation conversation) {
        QUser qUser = holder.tvConversationName.getLoadData();
        // Loaded data is used only if its account matches this conversation, because a reused row
        // can still hold the user of an earlier conversation. Otherwise the cache is asked, and it
        // may return null.
        if (qUser == null || !conversation.getIdentify().equals(qUser.getAccount())) {
            qUser = ContactsCacheUtils.getInstance().getCacheQUser(conversation.getIdentify());
        }
        return qUser;
    }

    /**
     * 今天的消息显示时分，更早的显示月日
     */
    static String formatTime(long millis) {
        // A time from today shows as HH:mm, for example 14:05. Any other day shows as MM-dd.
        if (DateUtils.isToday(millis)) {
            return DateUtil.parseToString(millis, "HH:mm");
        }
        return DateUtil.parseToString(millis, "MM-dd");
    }

    static class ViewHolder {
        @BindView(R.id.swipe_conversation)
        SwipeLayout swipeConversation;
        @BindView(R.id.ll_conversation_delete)
        LinearLayout llConversationDelete;
        @BindView(R.id.rl_conversation_surface)
        RelativeLayout rlConversationSurface;
        @BindView(R.id.iv_conversation_avatar)
        CircleImageView ivConversationAvatar;
        @BindView(R.id.tv_conversation_unread)
        TextView tvConversationUnread;
        @BindView(R.id.tv_conversation_time)
        TextView tvConversationTime;
        @BindView(R.id.tv_conversation_name)
        RecycleTextView tvConversationName;
        @BindView(R.id.iv_conversation_grade)
        ImageView ivConversationGrade;
        @BindView(R.id.tv_conversation_message)
        TextView tvConversationMessage;
        /**
         * The parent list, captured in generateView when it is an AdapterView. If it is null,
         * row-surface taps are ignored.
         */
        AdapterView<?> listView;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public interface Callback {
        void onAvatarClick(QUser qUser);

        void onDeleteMessage(int position);
    }
}
