package com.lib.txim.presentation.presenter;

import com.lib.txim.presentation.viewfeatures.ChatView;
import com.library.utils.LogUtil;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;
import com.tencent.TIMMessageListener;
import com.tencent.TIMValueCallBack;

import java.util.List;

/**
 * 聊天界面逻辑: one conversation for a ChatView. Between start() and stop() the messages that
 * arrive for this conversation go to the view and are marked read.
 */
public class ChatPresenter implements TIMMessageListener {

    private static final String TAG = "ChatPresenter";

    /**
     * Messages per page (the first page, and each older page).
     */
    private static final int LAST_MESSAGE_NUM = 20;

    private ChatView view;
    private TIMConversation conversation;
    private boolean isGetingMessage = false;

    public ChatPresenter(ChatView view, String identify, TIMConversationType type) {
        this.view = view;
        conversation = TIMManager.getInstance().getConversation(type, identify);
    }

    /**
     * 加载页面逻辑: listens for new messages, shows the newest page and the saved draft.
     */
    public void start() {
        TIMManager.getInstance().addMessageListener(this);
        getMessage(null);
        if (conversation.hasDraft()) {
            view.showDraft(conversation.getDraft());
        }
    }

    /**
     * 中止页面逻辑
     */
    public void stop() {
        TIMManager.getInstance().removeMessageListener(this);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /**
     * 发送消息: the view hears onSendMessageSuccess or onSendMessageFail.
     */
    public void sendMessage(final TIMMessage message) {
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                view.onSendMessageFail(code, desc, message);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
                view.onSendMessageSuccess(msg);
            }
        });
    }

    /**
     * 发送在线消息 (e.g. typing): reaches the peer only if online now, shown nowhere.
     */
    public void sendOnlineMessage(TIMMessage message) {
        conversation.sendOnlineMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                LogUtil.e(TAG, "send online message error: " + code + " " + desc);
            }

            @Override
            public void onSuccess(TIMMessage msg) {
            }
        });
    }

    /**
     * 获取消息: the page older than message (the newest page for null) goes to
     * view.showMessage(List), newest first, and the conversation is marked read. A request
     * while one is running is ignored.
     */
    public void getMessage(TIMMessage message) {
        if (isGetingMessage) {
            return;
        }
        isGetingMessage = true;
        conversation.getMessage(LAST_MESSAGE_NUM, message, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                isGetingMessage = false;
                LogUtil.e(TAG, "get message error: " + code + " " + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                isGetingMessage = false;
                view.showMessage(messages);
                conversation.setReadMessage();
            }
        });
    }

    /**
     * 保存草稿: the elements of message become the conversation's draft; null removes it.
     */
    public void saveDraft(TIMMessage message) {
        if (message == null) {
            conversation.setDraft(null);
            return;
        }
        TIMMessageDraft draft = new TIMMessageDraft();
        for (int i = 0; i < message.getElementCount(); i++) {
            draft.addElem(message.getElement(i));
        }
        conversation.setDraft(draft);
    }

    /**
     * Messages of this conversation go to the view one by one; the conversation is then read.
     */
    @Override
    public boolean onNewMessages(List<TIMMessage> messages) {
        boolean shown = false;
        for (TIMMessage message : messages) {
            TIMConversation c = message.getConversation();
            if (c != null && c.getType() == conversation.getType() && c.getPeer().equals(conversation.getPeer())) {
                view.showMessage(message);
                shown = true;
            }
        }
        if (shown) {
            conversation.setReadMessage();
        }
        return false;
    }
}
