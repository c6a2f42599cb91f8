package com.lib.txim.sample.model;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.lib.txim.sample.adapters.ChatAdapter;
import com.library.cache.ContactsCacheUtils;
import com.library.utils.DateUtil;
import com.tencent.TIMMessage;

import java.util.Calendar;

/**
 * 消息数据基类: a TIMMessage as the chat list shows it. Each kind draws its own content into
 * the bubble of a ChatAdapter row.
 */
public abstract class Message {

    /**
     * Messages more than this many seconds apart get a time line between them.
     */
    private static final long TIME_GAP = 300;

    protected TIMMessage message;

    private boolean hasTime;

    /**
     * 消息描述 (e.g. why sending failed), shown beside the bubble.
     */
    private String desc;

    public TIMMessage getMessage() {
        return message;
    }

    /**
     * 显示消息
     *
     * @param viewHolder 界面样式
     * @param context    显示消息的上下文
     */
    public abstract void showMessage(ChatAdapter.ViewHolder viewHolder, Context context);

    /**
     * 获取消息摘要 (the text of conversation lists and notifications)
     */
    public abstract String getSummary();

    /**
     * 是否需要显示时间: always for the first message (message null), else when this message is
     * more than five minutes after message.
     */
    public void setHasTime(TIMMessage message) {
        if (message == null) {
            hasTime = true;
            return;
        }
        hasTime = this.message.timestamp() - message.timestamp() > TIME_GAP;
    }

    public boolean hasTime() {
        return hasTime;
    }

    public boolean isSelf() {
        return message.isSelf();
    }

    /**
     * The sender's IM identifier (the account).
     */
    public String getSender() {
        return message.getSender();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Sets up the row for this message (time line, side, avatar, description) and answers the
     * emptied bubble for the content.
     */
    protected FrameLayout getBubbleView(ChatAdapter.ViewHolder viewHolder) {
        viewHolder.systemMessage.setVisibility(hasTime ? View.VISIBLE : View.GONE);
        viewHolder.systemMessage.setText(timeText(message.timestamp() * 1000));
        viewHolder.rightDesc.setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
        viewHolder.rightDesc.setText(desc);
        if (message.isSelf()) {
            viewHolder.leftPanel.setVisibility(View.GONE);
            viewHolder.rightPanel.setVisibility(View.VISIBLE);
            viewHolder.selfName.setAvatar(viewHolder.rightAvatar);
            ContactsCacheUtils.getInstance().loadText(message.getSender(), viewHolder.selfName);
            viewHolder.rightMessage.removeAllViews();
            return viewHolder.rightMessage;
        } else {
            viewHolder.leftPanel.setVisibility(View.VISIBLE);
            viewHolder.rightPanel.setVisibility(View.GONE);
            viewHolder.sender.setAvatar(viewHolder.leftAvatar);
            ContactsCacheUtils.getInstance().loadText(message.getSender(), viewHolder.sender);
            viewHolder.leftMessage.removeAllViews();
            return viewHolder.leftMessage;
        }
    }

    /**
     * 显示消息状态: a spinner while sending, a warning mark when sending failed.
     */
    protected void showStatus(ChatAdapter.ViewHolder viewHolder) {
        switch (message.status()) {
            case Sending:
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.VISIBLE);
                break;
            case SendFail:
                viewHolder.error.setVisibility(View.VISIBLE);
                viewHolder.sending.setVisibility(View.GONE);
                break;
            default:
                viewHolder.error.setVisibility(View.GONE);
                viewHolder.sending.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * "HH:mm" today, "MM-dd HH:mm" this year, else "yyyy-MM-dd HH:mm".
     */
    private static String timeText(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        if (now.get(Calendar.YEAR) != then.get(Calendar.YEAR)) {
            return DateUtil.parseToString(millis, DateUtil.DEFAULT_PATTERN);
        }
        if (now.get(Calendar.DAY_OF_YEAR) != then.get(Calendar.DAY_OF_YEAR)) {
            return DateUtil.parseToString(millis, "MM-dd HH:mm");
        }
        return DateUtil.parseToString(millis, "HH:mm");
    }
}
