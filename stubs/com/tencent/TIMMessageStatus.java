/*
 * Stand-in for the Tencent IM SDK (old API, com.tencent.TIM*): the real SDK cannot be had; this
 * replacement carries C2C messages through the backend replacement (stubserver.ImHandler).
 */
package com.tencent;

/**
 * State of a message: a new local message is Sending until the server has it (SendSucc) or has
 * refused it (SendFail). HasDeleted marks a message removed from its conversation.
 */
public enum TIMMessageStatus {
    Sending,
    SendSucc,
    SendFail,
    HasDeleted
}
