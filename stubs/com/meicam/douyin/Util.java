// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: its demo
// helper com.meicam.douyin.Util, written from the app's calls, which only hand it the application
// context.
package com.meicam.douyin;

import android.content.Context;

public class Util {
    private static Context s_appContext;

    public static void init(Context context) {
        s_appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
