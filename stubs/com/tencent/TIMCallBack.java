/*
 * Stand-in for the Tencent IM SDK (old API, com.tencent.TIM*): the real SDK cannot be had; this
 * replacement carries C2C messages through the backend replacement (stubserver.ImHandler).
 */
package com.tencent;

/**
 * Result of a call without a value (login, logout). Called on the main thread.
 */
public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
