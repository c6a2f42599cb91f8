package com.lib.txim.sample.model;

import com.tencent.TIMMessage;

/**
 * 消息工厂: the Message kind for a TIMMessage, from its first element.
 */
public class MessageFactory {

    private MessageFactory() {
    }

    /**
     * A TextMessage or CustomMessage; null for null, for a message without elements and for kinds
     * this module does not show.
     */
    public static Message getMessage(TIMMessage message) {
        if (message == null || message.getElementCount() == 0) {
            return null;
        }
        switch (message.getElement(0).getType()) {
            case Text:
                return new TextMessage(message);
            case Custom:
                return new CustomMessage(message);
            default:
                return null;
        }
    }
}
