package com.lib.txim.presentation.viewfeatures;

import com.tencent.TIMMessage;
import com.tencent.TIMMessageDraft;

import java.util.List;

/**
 * 聊天界面 (a chat screen), fed by ChatPresenter and driven by ChatInput.
 */
public interface ChatView {

    /**
     * One new message of this conversation (a received one, or one the user just sent); null only
     * asks for a redraw.
     */
    void showMessage(TIMMessage message);

    /**
     * A page of older messages, newest first, to put above the ones shown.
     */
    void showMessage(List<TIMMessage> messages);

    /**
     * 清除所有消息
     */
    void clearAllMessage();

    void onSendMessageSuccess(TIMMessage message);

    void onSendMessageFail(int code, String desc, TIMMessage message);

    /**
     * 发送图片消息
     */
    void sendImage();

    /**
     * 发送照片消息
     */
    void sendPhoto();

    /**
     * 发送文字消息 (the input's send button)
     */
    void sendText();

    /**
     * 发送文件
     */
    void sendFile();

    /**
     * 开始发送语音消息
     */
    void startSendVoice();

    /**
     * 结束发送语音消息
     */
    void endSendVoice();

    /**
     * 发送小视频消息
     */
    void sendVideo(String fileName);

    /**
     * 取消发送语音消息
     */
    void cancelSendVoice();

    /**
     * 正在输入 (the user is typing)
     */
    void sending();

    /**
     * 显示草稿
     */
    void showDraft(TIMMessageDraft draft);
}
