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
        Hawk.init(new ContextWrapper(base) {
            @Override
            public Context getApplicationContext() {
                return getBaseContext();
            }
        }).setEncryption(new NoEncryption()).build();
        Http2.initHttp(this);
    }
}
