/*
 * Stand-in for the Tencent IM SDK (old API, com.tencent.TIM*): the real SDK cannot be had; this
 * replacement carries C2C messages through the backend replacement (stubserver.ImHandler).
 */
package com.tencent;

/**
 * Kind of a message element. The stand-in carries text and custom elements.
 */
public enum TIMElemType {
    Invalid,
    Text,
    Custom
}
