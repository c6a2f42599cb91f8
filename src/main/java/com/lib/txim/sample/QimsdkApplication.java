package com.lib.txim.sample;

import android.app.Activity;
import android.os.Bundle;

import com.library.activity.BaseApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Application of the IM module: keeps track of the running activities, so that IM notifications
 * (PushUtil) know what the user is looking at.
 */
public class QimsdkApplication extends BaseApplication {

    /** Activities created and not yet destroyed, oldest first. */
    private static final List<Activity> activities = new ArrayList<>();
    private static Activity resumedActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
                if (resumedActivity == activity) {
                    resumedActivity = null;
                }
            }
        });
    }

    /**
     * The activity in front, or null while the app is in the background.
     */
    public static Activity getResumedActivity() {
        return resumedActivity;
    }

    /**
     * True while an activity of class clz exists.
     */
    public static boolean isRunning(Class<?> clz) {
        for (Activity activity : activities) {
            if (clz.isInstance(activity)) {
                return true;
            }
        }
        return false;
    }
}
