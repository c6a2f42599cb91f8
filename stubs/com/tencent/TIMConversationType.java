/*
 * Stand-in for the Tencent IM SDK (old API, com.tencent.TIM*): the real SDK cannot be had; this
 * replacement carries C2C messages through the backend replacement (stubserver.ImHandler).
 */
package com.tencent;

/**
 * Kind of a conversation. This stand-in carries C2C (one-to-one) messages; the group messages of
 * live rooms travel through the iLive stand-in (com.tencent.ilivesdk), which may use Group.
 */
public enum TIMConversationType {
    Invalid,
    C2C,
    Group
}
