/*
 * Sets up push notifications for two channels, JPush and the IM push helper, and checks whether
 * the app may post notifications. init reads the stored "noDisturb" value once and passes the same
 * do-not-disturb flag to both channels, so both see the same setting. isNotificationEnabled uses
 * reflection on AppOpsManager because the notification op constant and checkOpNoThrow are looked
 * up by name rather than called directly. Any reflection failure is logged and reported as "not
 * enabled".
 */
package cn.melbelia.kozhibo.util;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Notification;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.lib.txim.sample.utils.PushUtil;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NotificationUtil {

    private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
    private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

    public static void init(Context context) {
        Class mainClz = MainActivity.class;
        Class extraClz = BizLiveActivity.class;
        final int icon = R.mipmap.ic_launcher;
        // The stored value defaults to 1, so a missing setting means do-not-disturb is off; only
        // an explicit 0 turns it on.
        boolean isNoDisturb =  Hawk.get("noDisturb", 1) ==0 ? true:false;//0 :打开免打扰
        initJPushNotification(context, icon, isNoDisturb);
        initIMNotification(context, mainClz, icon, isNoDisturb, extraClz);
    }

    /**
     * Builds notification style 0 for JPush and sets its silent window from the do-not-disturb
     * flag.
     */
    private static void initJPushNotification(Context context, int icon, boolean isNoDisturb) {
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context.getApplicationContext());
        builder.statusBarDrawable = icon;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;  //设置为点击后自动消失
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动、呼吸灯闪烁都要
        // The arguments are start hour and minute, then end hour and minute. With do-not-disturb,
        // 3:23 to 3:22 wraps round nearly the whole day. Without it, 3:22 to 3:23 leaves a
        // one-minute silent window.
        if (isNoDisturb) {
            JPushInterface.setSilenceTime(context.getApplicationContext(), 3, 23, 3, 22);
        } else {
            JPushInterface.setSilenceTime(context.getApplicationContext(), 3, 22, 3, 23);
        }
        // 设置编号为 0 的通知样式
        JPushInterface.setPushNotificationBuilder(0, builder);
    }

    private static void initIMNotification(Context context, Class mainClz, int icon, boolean isNoDisturb, Class extraClz) {
        PushUtil.getInstance().init(context, mainClz, icon, isNoDisturb, extraClz);
    }


    /**
     * 检测通知权限是否打开
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            // The constant and method are looked up by name so the code compiles even where they
            // are not public API.
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                    String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);

            // The field is static, so the object passed to get is ignored.
            int value = (Integer) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; any other mode returns false.
            return ((Integer) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (ClassNotFoundException | NoSuchMethodException | NoSuchFieldException | InvocationTargetException
                | IllegalAccessException e) {
            e.printStackTrace();
        }
        return false;

    }


}
