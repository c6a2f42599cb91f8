// Plain stand-in for JPush's TagAliasCallback (cn.jpush.android.api, Android client SDK, not served by any
// registry), written from the app's callbacks: the result of JPushInterface.setAlias / setTags.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {

    /**
     * @param code  0 on success; 6002 when the push service could not be reached
     * @param alias the device's alias as the push service holds it
     * @param tags  the device's tags as the push service holds them
     */
    void gotResult(int code, String alias, Set<String> tags);
}
