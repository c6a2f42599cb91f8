package com.library.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Stack of the open activities, so a flow can close screens other than the current one.
 * Activities add themselves when created and remove themselves when destroyed.
 */
public class AppManager {
    private static AppManager instance;

    private final Stack<Activity> activityStack = new Stack<>();

    public static synchronized AppManager get() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * Finishes every open activity of the given class.
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * Finishes every open activity except those of the given class, e.g. all screens but the
     * login screen on logout.
     */
    public void finishActivitiesWithoutTarget(Class<?> cls) {
        List<Activity> activities = new ArrayList<>(activityStack);
        for (Activity activity : activities) {
            if (!activity.getClass().equals(cls)) {
                activityStack.remove(activity);
                activity.finish();
            }
        }
    }
}
