/*
 * Stand-in for the Tencent IM SDK (old API, com.tencent.TIM*): the real SDK cannot be had; this
 * replacement carries C2C messages through the backend replacement (stubserver.ImHandler).
 */
package com.tencent;

import java.util.List;

/**
 * Receives the messages that arrive for the logged-in user, on the main thread, oldest first.
 * Listeners are called in the order they were added; one that returns true ends the round (the
 * later ones do not see these messages).
 */
public interface TIMMessageListener {
    boolean onNewMessages(List<TIMMessage> msgs);
}
