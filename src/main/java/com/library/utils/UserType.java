package com.library.utils;

/**
 * 用户类型（AppConstants.type）
 */
public enum UserType {
    /** 普通用户 */
    USER,
    /** 主播 */
    ANCHOR
}
