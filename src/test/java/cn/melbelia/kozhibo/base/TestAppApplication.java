package cn.melbelia.kozhibo.base;

import android.content.Context;
import android.content.ContextWrapper;

import com.library.http.Http2;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;

/**
 * Robolectric uses this in place of AppApplication (by its name). Robolectric creates the manifest's
 * receivers before Application.onCreate, which Android never does, and JPushReceiver's field needs Hawk and
 * Http2 ready: they are set up as soon as the context is attached; onCreate then runs unchanged.
 */
public class TestAppApplication extends AppApplication {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // a new start has no thread of the last one: contact lookups an earlier test left running finish first,
        // so they cannot write that test's names into this start's storage
        java.util.concurrent.ThreadPoolExecutor lookups = org.robolectric.util.ReflectionHelpers.getStaticField(
                com.library.cache.ContactsCacheUtils.class, "DUAL_THREAD_EXECUTOR");
        try {
            for (int i = 0; i < 250 && (lookups.getActiveCount() > 0 || !lookups.getQueue().isEmpty()); i++) {
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Hawk.init(new ContextWrapper(base) {
            @Override
            public Context getApplicationContext() {
                return getBaseContext();
            }
        }).setEncryption(new NoEncryption()).build();
        // the device has passed the guide, so a start opens no GuideActivity over the screen a test reads
        Hawk.put(com.library.tool.PreferenceKey.FIRST_IN, false);
        Http2.initHttp(this);
        try {
            java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // JPushUtil keeps in a static the Application it was made with and the tags a screen set; a new
            // start makes it anew (onCreate)
            java.lang.reflect.Field jpush = cn.melbelia.kozhibo.util.JPushUtil.class.getDeclaredField("instance");
            jpush.setAccessible(true);
            jpush.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        com.tencent.TIMManager.getInstance().logout(null);
        // the contacts cache (IM account -> name, avatar) is a static of the app: a new start has only what
        // the fresh storage holds, not the accounts of an earlier test
        com.library.cache.ContactsCacheUtils.getInstance().rebuildData();
    }
}
