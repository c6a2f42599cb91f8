package com.lib.txim.sample.model;

import com.library.cache.ContactsCacheUtils;
import com.library.cache.QUser;
import com.library.utils.CheckUtil;
import com.tencent.TIMConversationType;

/**
 * 会话数据: one row of a conversation list. Lists sort with the newest last message first; two
 * conversations are equal when they have the same peer and type.
 */
public abstract class Conversation implements Comparable<Conversation> {

    /**
     * 会话对象id (the peer's IM identifier)
     */
    protected String identify;

    protected TIMConversationType type;

    public String getIdentify() {
        return identify;
    }

    /**
     * The peer's nickname when the contacts cache has it, else the identifier.
     */
    public String getName() {
        QUser qUser = ContactsCacheUtils.getInstance().getCacheQUser(identify);
        if (qUser == null || CheckUtil.isNull(qUser.getNickName())) {
            return identify;
        }
        return qUser.getNickName();
    }

    /**
     * 获取最后一条消息的时间 (seconds; 0 without messages)
     */
    public abstract long getLastMessageTime();

    /**
     * 获取未读消息数量
     */
    public abstract long getUnreadNum();

    /**
     * 将所有消息标记为已读
     */
    public abstract void readAllMessage();

    /**
     * 获取最后一条消息摘要
     */
    public abstract String getLastMessageSummary();

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Conversation)) {
            return false;
        }
        Conversation that = (Conversation) o;
        return identify != null && identify.equals(that.identify) && type == that.type;
    }

    @Override
    public int hashCode() {
        int result = identify == null ? 0 : identify.hashCode();
        return 31 * result + (type == null ? 0 : type.hashCode());
    }

    @Override
    public int compareTo(Conversation another) {
        long mine = getLastMessageTime();
        long other = another.getLastMessageTime();
        return mine == other ? 0 : (mine > other ? -1 : 1);
    }
}
