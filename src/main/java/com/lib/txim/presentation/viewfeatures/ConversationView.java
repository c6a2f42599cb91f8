package com.lib.txim.presentation.viewfeatures;

import com.tencent.TIMConversation;
import com.tencent.TIMGroupCacheInfo;
import com.tencent.TIMMessage;

import java.util.List;

/**
 * 会话列表界面 (conversation list screens), fed by ConversationPresenter.
 */
public interface ConversationView {

    /**
     * The whole list of C2C conversations, the one with the newest message first.
     */
    void initView(List<TIMConversation> conversationList);

    /**
     * A conversation has a new last message (a message that arrived, or the last message asked
     * for with getLastMessage); null only asks for a redraw.
     */
    void updateMessage(TIMMessage message);

    /**
     * 好友关系链消息
     */
    void updateFriendshipMessage();

    /**
     * The conversation with identify is gone.
     */
    void removeConversation(String identify);

    /**
     * 群信息更新
     */
    void updateGroupInfo(TIMGroupCacheInfo info);

    /**
     * Sort and redraw the list.
     */
    void refresh();
}
