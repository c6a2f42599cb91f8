/*
 * Stand-in for the Tencent IM SDK (old API, com.tencent.TIM*): the real SDK cannot be had; this
 * replacement carries C2C messages through the backend replacement (stubserver.ImHandler).
 */
package com.tencent;

/**
 * Result of a call that answers a value (a sent message, a page of messages). Called on the main
 * thread.
 */
public interface TIMValueCallBack<T> {
    void onError(int code, String desc);

    void onSuccess(T t);
}
