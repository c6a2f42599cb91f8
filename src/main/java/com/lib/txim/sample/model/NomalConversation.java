/*
 * Adapts an SDK conversation to a Conversation row. The peer and type are copied once at
 * construction, so equals and hashCode are fixed for the object's life. The unread count and read
 * marking go straight to the SDK. The last message's time and summary come from the Message given
 * to setLastMessage, or else from the SDK's newest message as MessageFactory turns it into a
 * Message.
 */
package com.lib.txim.sample.model;

import com.tencent.TIMConversation;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * 好友或群聊的会话: a conversation of the IM SDK. Its last message is the one set with
 * setLastMessage, else the newest message the SDK holds for it.
 */
public class NomalConversation extends Conversation {

    private TIMConversation conversation;

    private Message lastMessage;

    public NomalConversation(TIMConversation conversation) {
        this.conversation = conversation;
        type = conversation.getType();
        identify = conversation.getPeer();
    }

    public void setLastMessage(Message lastMessage) {
        this.lastMessage = lastMessage;
    }

    /**
     * The result is null when no override is set and either the SDK holds no message or
     * MessageFactory does not support the newest one's kind.
     */
    private Message lastMessage() {
        if (lastMessage != null) {
            return lastMessage;
        }
        List<TIMMessage> last = conversation.getLastMsgs(1);
        return last.isEmpty() ? null : MessageFactory.getMessage(last.get(0));
    }

    @Override
    public long getLastMessageTime() {
        Message message = lastMessage();
        // A conversation without a shown last message reports 0, so compareTo places it after
        // every conversation that has one.
        return message == null ? 0 : message.getMessage().timestamp();
    }

    @Override
    public long getUnreadNum() {
        return conversation.getUnreadMessageNum();
    }

    @Override
    public void readAllMessage() {
        conversation.setReadMessage();
    }

    @Override
    public String getLastMessageSummary() {
        Message message = lastMessage();
        return message == null ? "" : message.getSummary();
    }
}
