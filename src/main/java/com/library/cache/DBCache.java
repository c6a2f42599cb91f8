/*
 * Stores all cached users as one map under a single Hawk key. Every read loads the whole map, and
 * every write reads it, changes it and stores it again. saveContact runs these steps under the
 * class lock, so two background tasks saving at once cannot drop each other's update.
 */
package com.library.cache;

import android.support.v4.util.LruCache;

import com.orhanobut.hawk.Hawk;

import java.util.HashMap;

public class DBCache {

    public static final String DB_QUSER_KEY = "db_quser_key";

    public void saveContactList(HashMap<String, QUser> contactList) {
        Hawk.put(DB_QUSER_KEY, contactList);
    }


    public HashMap<String, QUser> getContactList() {
        // Returns a new empty map when nothing is stored.
        return Hawk.get(DB_QUSER_KEY, new HashMap<String, QUser>());
    }


    public void deleteContact(String account) {
        HashMap<String, QUser> contactList = getContactList();
        contactList.remove(account);
        saveContactList(contactList);
    }

    public void saveContact(QUser user) {
        synchronized (DBCache.class) {
            HashMap<String, QUser> contactList = getContactList();
            contactList.put(user.getAccount(), user);
            saveContactList(contactList);
        }
    }

    public QUser get(String account) {
        HashMap<String, QUser> contactList = getContactList();
        return contactList.get(account);
    }

    /**
     * A null target is ignored; stored entries overwrite memory entries that have the same key.
     */
    public void loadCache(LruCache<String, QUser> users) {
        if (users != null) {
            HashMap<String, QUser> contactList = getContactList();
            for (String key : contactList.keySet()) {
                QUser dbUser = contactList.get(key);
                users.put(key, dbUser);
            }
        }
    }


    public void clear() {
        Hawk.delete(DB_QUSER_KEY);
    }

}
