package com.lib.txim.presentation.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;

import com.lib.txim.presentation.viewfeatures.ConversationView;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 会话界面逻辑: the C2C conversations of the logged-in user for a ConversationView. New messages
 * reach the view through updateMessage (the newest of each conversation) for as long as the
 * view lives: the listener holds this presenter weakly and leaves once the presenter is gone or
 * its activity is finishing.
 */
public class ConversationPresenter {

    private ConversationView view;

    public ConversationPresenter(ConversationView view) {
        this.view = view;
        TIMManager.getInstance().addMessageListener(new NewMessageListener(this));
    }

    /**
     * 获取会话: the C2C conversations that hold messages, newest first, go to view.initView.
     */
    public void getConversations() {
        List<TIMConversation> list = new ArrayList<>();
        for (TIMConversation conversation : TIMManager.getInstance().getConversionList()) {
            if (conversation.getType() == TIMConversationType.C2C && !conversation.getLastMsgs(1).isEmpty()) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation a, TIMConversation b) {
                long ta = a.getLastMsgs(1).get(0).timestamp();
                long tb = b.getLastMsgs(1).get(0).timestamp();
                return ta < tb ? 1 : (ta > tb ? -1 : 0);
            }
        });
        view.initView(list);
    }

    /**
     * The last message of each conversation goes to view.updateMessage.
     */
    public void getLastMessage(List<TIMConversation> conversations) {
        for (TIMConversation conversation : new ArrayList<>(conversations)) {
            List<TIMMessage> last = conversation.getLastMsgs(1);
            if (!last.isEmpty()) {
                view.updateMessage(last.get(0));
            }
        }
    }

    /**
     * 获取最后一条消息: callBack gets a list holding the conversation's last message (empty when
     * it has none).
     */
    public void getLastMessage(TIMConversation conversation, TIMValueCallBack<List<TIMMessage>> callBack) {
        conversation.getMessage(1, null, callBack);
    }

    private boolean isViewGone() {
        if (view instanceof Activity) {
            return ((Activity) view).isFinishing();
        }
        return false;
    }

    private boolean isViewHidden() {
        if (view instanceof Fragment) {
            return !((Fragment) view).isAdded();
        }
        if (view instanceof Dialog) {
            return !((Dialog) view).isShowing();
        }
        return false;
    }

    private void onNewMessages(List<TIMMessage> messages) {
        if (isViewHidden()) {
            return;
        }
        // Only the newest message of each conversation: the view reloads on an unknown one.
        Map<String, TIMMessage> newest = new LinkedHashMap<>();
        for (TIMMessage message : messages) {
            TIMConversation c = message.getConversation();
            if (c != null && c.getType() == TIMConversationType.C2C) {
                newest.remove(c.getPeer());
                newest.put(c.getPeer(), message);
            }
        }
        for (TIMMessage message : newest.values()) {
            view.updateMessage(message);
        }
    }

    private static class NewMessageListener implements TIMMessageListener {
        private final WeakReference<ConversationPresenter> presenter;

        NewMessageListener(ConversationPresenter presenter) {
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        public boolean onNewMessages(List<TIMMessage> messages) {
            ConversationPresenter p = presenter.get();
            if (p == null || p.isViewGone()) {
                TIMManager.getInstance().removeMessageListener(this);
                return false;
            }
            p.onNewMessages(messages);
            return false;
        }
    }
}
