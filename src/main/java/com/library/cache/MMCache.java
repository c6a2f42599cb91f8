/*
 * Memory cache of users whose budget is one eighth of the VM's maximum memory, counted in the
 * units that each user's getSize returns; the least recently used entries are evicted once the
 * total exceeds it.
 */
package com.library.cache;

import android.support.v4.util.LruCache;

public class MMCache {

    private LruCache<String, QUser> cache = null;


    MMCache() {
        cache = new LruCache<String, QUser>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, QUser value) {
                return value.getSize();
            }
        };
    }

    public QUser put(String key, QUser value) {
        return cache.put(key, value);
    }

    public QUser get(String key) {
        return cache.get(key);
    }

    public LruCache<String, QUser> get() {
        return cache;
    }

}
