/*
 * Stand-in for the Tencent IM SDK (old API, com.tencent.TIM*): the real SDK cannot be had; this
 * replacement carries C2C messages through the backend replacement (stubserver.ImHandler).
 */
package com.tencent;

/**
 * Cached information of a group, handed to conversation views when a group changes. This
 * stand-in keeps no groups (room groups belong to the iLive stand-in), so none is ever handed
 * out; the type is here for ConversationView.updateGroupInfo.
 */
public class TIMGroupCacheInfo {
}
