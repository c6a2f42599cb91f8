// Plain stand-in for JPush's BasicPushNotificationBuilder (cn.jpush.android.api, Android client SDK, not
// served by any registry), written from util/NotificationUtil: the style of the notifications JPush shows.
// The stand-in shows its notifications in the style set as number 0 (see JPushInterface).
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {

    /** Small icon of the notification. */
    public int statusBarDrawable;
    /** Notification.FLAG_* bits. */
    public int notificationFlags;
    /** Notification.DEFAULT_* bits. */
    public int notificationDefaults;

    protected Context context;

    public BasicPushNotificationBuilder(Context context) {
        this.context = context;
    }
}
