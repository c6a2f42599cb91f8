/*
 * Stand-in for the Tencent IM SDK (old API, com.tencent.TIM*): the real SDK cannot be had; this
 * replacement carries C2C messages through the backend replacement (stubserver.ImHandler).
 */
package com.tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A conversation with one peer (TIMManager.getConversation): the messages this device holds,
 * oldest first, the count of unread ones and an unsent draft. Use it on the main thread.
 */
public class TIMConversation {
    private static final Comparator<TIMMessage> BY_TIME = new Comparator<TIMMessage>() {
        @Override
        public int compare(TIMMessage a, TIMMessage b) {
            if (a.time != b.time) {
                return a.time < b.time ? -1 : 1;
            }
            return a.seq == b.seq ? 0 : (a.seq < b.seq ? -1 : 1);
        }
    };

    private final TIMConversationType type;
    private final String peer;
    private final List<TIMMessage> messages = new ArrayList<>();
    long unread;
    private TIMMessageDraft draft;

    TIMConversation(TIMConversationType type, String peer) {
        this.type = type;
        this.peer = peer;
    }

    /** The other user's IM identifier (for a group, the group id). */
    public String getPeer() {
        return peer;
    }

    public TIMConversationType getType() {
        return type;
    }

    public long getUnreadMessageNum() {
        return unread;
    }

    /** Marks every message of the conversation read, here and on the server. */
    public void setReadMessage() {
        boolean changed = unread > 0;
        unread = 0;
        for (TIMMessage m : messages) {
            if (!m.msg.read) {
                m.msg.read = true;
                changed = true;
            }
        }
        if (changed) {
            TIMManager.getInstance().reportRead(this, lastSeq());
        }
    }

    /**
     * Sends message to the peer. It joins the conversation at once (Sending); callBack hears
     * SendSucc or the server's refusal (SendFail).
     */
    public void sendMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.getInstance().send(this, message, false, callBack);
    }

    /**
     * Sends message to the peer only if the peer is online now: it is not stored, not shown in
     * the conversation and not counted as unread (typing notices).
     */
    public void sendOnlineMessage(TIMMessage message, TIMValueCallBack<TIMMessage> callBack) {
        TIMManager.getInstance().send(this, message, true, callBack);
    }

    /**
     * Up to count messages older than lastMsg (the newest ones when lastMsg is null), newest
     * first. The server's history of the conversation is fetched first, so messages from
     * before this login are there too.
     */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> callBack) {
        TIMManager.getInstance().history(this, count, lastMsg, callBack);
    }

    /** The newest count messages this device holds, newest first. */
    public List<TIMMessage> getLastMsgs(long count) {
        return localBefore(null, (int) Math.min(count, Integer.MAX_VALUE));
    }

    public void setDraft(TIMMessageDraft draft) {
        this.draft = draft;
    }

    /** The saved draft, or null. */
    public TIMMessageDraft getDraft() {
        return draft;
    }

    public boolean hasDraft() {
        return draft != null;
    }

    // ---- used by TIMManager ----

    boolean isEmpty() {
        return messages.isEmpty();
    }

    long lastTime() {
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).time;
    }

    long lastSeq() {
        long seq = 0;
        for (TIMMessage m : messages) {
            seq = Math.max(seq, m.seq);
        }
        return seq;
    }

    /**
     * Adds message in time order. A message already held (same unique id) only takes the
     * server's seq and time; answers false then.
     */
    boolean add(TIMMessage message) {
        for (TIMMessage m : messages) {
            if (m.getMsgUniqueId() == message.getMsgUniqueId()) {
                if (m != message) {
                    m.update(message);
                }
                Collections.sort(messages, BY_TIME);
                return false;
            }
        }
        messages.add(message);
        Collections.sort(messages, BY_TIME);
        return true;
    }

    void resort() {
        Collections.sort(messages, BY_TIME);
    }

    /** Up to count messages older than last (or the newest), newest first. */
    List<TIMMessage> localBefore(TIMMessage last, int count) {
        int end = messages.size();
        if (last != null) {
            for (int i = 0; i < messages.size(); i++) {
                if (messages.get(i).getMsgUniqueId() == last.getMsgUniqueId()) {
                    end = i;
                    break;
                }
            }
        }
        List<TIMMessage> page = new ArrayList<>(messages.subList(Math.max(0, end - count), end));
        Collections.reverse(page);
        return page;
    }
}
