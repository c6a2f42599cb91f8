/*
 * Stand-in for the Tencent IM SDK (old API, com.tencent.TIM*): the real SDK cannot be had; this
 * replacement carries C2C messages through the backend replacement (stubserver.ImHandler).
 */
package com.tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * Text a user left unsent in a conversation (TIMConversation.setDraft); kept on this device only.
 */
public class TIMMessageDraft {
    private final List<TIMElem> elems = new ArrayList<>();
    private final long timestamp = System.currentTimeMillis() / 1000;

    public void addElem(TIMElem elem) {
        elems.add(elem);
    }

    public List<TIMElem> getElems() {
        return elems;
    }

    /** When the draft was saved, in seconds. */
    public long getTimestamp() {
        return timestamp;
    }
}
