package com.library.cache;

import java.io.Serializable;

/**
 * Cached profile of an IM account (nickname, avatar, user id, level), kept in memory and in Hawk
 * (DBCache) and refetched once older than EXPIRE_TIME.
 */
public class QUser implements Serializable {
    /** 缓存有效期：一天 */
    public static final long EXPIRE_TIME = 24 * 60 * 60 * 1000L;

    private String Account;
    private String Avatar;
    private String NickName;
    private long Id;
    private int Level;
    private long CacheTime;

    public String getAccount() {
        return Account;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public long getId() {
        return Id;
    }

    public void setId(long id) {
        Id = id;
    }

    public int getLevel() {
        return Level;
    }

    public void setLevel(int level) {
        Level = level;
    }

    public long getCacheTime() {
        return CacheTime;
    }

    public void setCacheTime(long cacheTime) {
        CacheTime = cacheTime;
    }

    /**
     * True once the entry is older than EXPIRE_TIME (counted from CacheTime).
     */
    public boolean isExpire() {
        return System.currentTimeMillis() - CacheTime > EXPIRE_TIME;
    }

    /**
     * Rough size in bytes, the weight of this entry in the memory LRU (MMCache).
     */
    public int getSize() {
        int size = 40;
        size += Account == null ? 0 : Account.length() * 2;
        size += Avatar == null ? 0 : Avatar.length() * 2;
        size += NickName == null ? 0 : NickName.length() * 2;
        return size;
    }
}
