/*
 * Stand-in for Tencent's iLive SDK (com.tencent.ilivesdk): the real SDK cannot be had; this
 * replacement carries logins, rooms and room messages through the backend replacement
 * (stubserver.handlers.LiveRoomHandler) and renders no video.
 */
package com.tencent.ilivesdk;

/**
 * Answer of an asynchronous iLive call, always on the main thread.
 */
public interface ILiveCallBack<T> {

    void onSuccess(T data);

    /**
     * @param module  where it failed (ILiveConstants.MODULE_*)
     * @param errCode an ILiveConstants.ERR_* code, or the server's code
     */
    void onError(String module, int errCode, String errMsg);
}
