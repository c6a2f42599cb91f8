/*
 * Receives new IM messages through the TIM listener that init registers, and passes each one
 * through pushNotify. pushNotify filters in order: with no context yet it drops everything, and it
 * also drops own, read, non-C2C, unparseable or custom messages, and messages from the sender
 * whose ChatActivity is resumed. Each message that passes raises the shared pushNum counter and
 * replaces the one notification under PUSH_ID, on a channel chosen by isNoDisturb. reset is the
 * only method that sets the counter back to zero, and it also cancels the notification.
 */
package com.lib.txim.sample.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.lib.txim.sample.QimsdkApplication;
import com.lib.txim.sample.model.CustomMessage;
import com.lib.txim.sample.model.Message;
import com.lib.txim.sample.model.MessageFactory;
import com.lib.txim.sample.ui.ChatActivity;
import com.library.R;
import com.library.cache.ContactsCacheUtils;
import com.library.cache.QUser;
import com.library.utils.CheckUtil;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.util.List;

/**
 * 在通知栏显示消息: each private message that arrives is shown in one notification (with the
 * count of messages since the last reset), unless the user has that chat open. Tapping it opens
 * the main screen, or brings back the extra screen (the live room) while one is running, so a
 * live show is not left. With do-not-disturb on, the notification comes without sound or
 * vibration.
 */
public class PushUtil implements TIMMessageListener {

    /**
     * Every post uses this same id, so each message replaces the previous notification instead of
     * adding another; reset cancels by the same id.
     */
    private static final int PUSH_ID = 1;
    private static final String CHANNEL_ID = "txim_c2c";
    /**
     * Each mode has its own channel id because on Android O and later an app cannot change a
     * channel's sound or importance after creating it; toggling isNoDisturb therefore switches to
     * the other channel.
     */
    private static final String QUIET_CHANNEL_ID = "txim_c2c_quiet";

    /**
     * Created eagerly when the class loads; init, reset and the listener all share this one
     * instance, so they share one counter and one context.
     */
    private static PushUtil instance = new PushUtil();

    private Context context;
    private Class<?> mainClz;
    private Class<?> extraClz;
    private int icon;
    private boolean isNoDisturb;
    /**
     * Messages posted since the last reset. Above 1 the count is shown in the text: the third
     * message reads as txim_push_more formatted with 3 and its summary.
     */
    private int pushNum = 0;

    private PushUtil() {
    }

    public static PushUtil getInstance() {
        return instance;
    }

    /**
     * @param mainClz     opened by a tap on the notification
     * @param icon        the notification's small icon
     * @param isNoDisturb 免打扰: no sound, no vibration
     * @param extraClz    brought back instead of mainClz while it runs
     */
    public void init(Context context, Class mainClz, int icon, boolean isNoDisturb, Class extraClz) {
        // Stored as the application context because the process-wide singleton keeps it. Until
        // init runs, context is null and pushNotify drops every message.
        this.context = context.getApplicationContext();
        this.mainClz = mainClz;
        this.icon = icon;
        this.isNoDisturb = isNoDisturb;
        this.extraClz = extraClz;
        // Notifications start only after this registration, when TIM begins calling onNewMessages
        // for arriving messages.
        TIMManager.getInstance().addMessageListener(this);
    }

    /**
     * 清除通知栏: the notification goes and the count starts again.
     */
    public void reset() {
        // The counter is cleared even before init, when there is no context to cancel with.
        pushNum = 0;
        if (context != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.cancel(PUSH_ID);
            }
        }
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> list) {
        // Each message in a batch is handled on its own, so a batch of three qualifying messages
        // raises pushNum by three and leaves only the last one's text shown.
        for (TIMMessage message : list) {
            pushNotify(message);
        }
        return false;
    }

    private void pushNotify(TIMMessage msg) {
        // The cheap checks on the raw TIM message run first, before MessageFactory parses it.
        if (context == null || msg == null || msg.isSelf() || msg.isRead() || msg.getConversation() == null
                || msg.getConversation().getType() != TIMConversationType.C2C) {
            return;
        }
        Message message = MessageFactory.getMessage(msg);
        // A null result means the factory could not map the message to a known type; custom
        // messages are never notified.
        if (message == null || message instanceof CustomMessage) {
            return;
        }
        Activity front = QimsdkApplication.getResumedActivity();
        // Nothing is shown while the user is reading this sender's chat, and the counter is not
        // raised either.
        if (front instanceof ChatActivity && msg.getSender().equals(((ChatActivity) front).getIdentify())) {
            return;
        }
        QUser qUser = ContactsCacheUtils.getInstance().getCacheQUser(msg.getSender());
        // The cached nickname is preferred; a missing user or blank nickname falls back to the raw
        // sender account.
        String senderStr = qUser == null || CheckUtil.isNull(qUser.getNickName()) ? msg.getSender() : qUser.getNickName();
        String contentStr = message.getSummary();
        pushNum++;

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        String channelId = isNoDisturb ? QUIET_CHANNEL_ID : CHANNEL_ID;
        // Channels exist only from API 26. Creating one with an existing id does not change its
        // importance or sound, so repeating this for every message just keeps the channel present.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    context.getString(R.string.txim_channel_name),
                    isNoDisturb ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_DEFAULT);
            if (isNoDisturb) {
                channel.setSound(null, null);
                channel.enableVibration(false);
            }
            manager.createNotificationChannel(channel);
        }
        Intent intent;
        // While extraClz is running, REORDER_TO_FRONT brings its existing instance forward without
        // finishing the screens above it. Otherwise CLEAR_TOP with SINGLE_TOP returns to an
        // existing mainClz and drops whatever sits above it.
        if (extraClz != null && QimsdkApplication.isRunning(extraClz)) {
            intent = new Intent(context, extraClz);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        } else {
            intent = new Intent(context, mainClz);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and refreshes
        // its extras, instead of making a new one each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(icon)
                .setContentTitle(senderStr)
                .setContentText(pushNum > 1 ? context.getString(R.string.txim_push_more, pushNum, contentStr) : contentStr)
                .setTicker(senderStr + ":" + contentStr)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The default sound, vibration and lights are added only outside do-not-disturb. On newer
        // systems the quiet channel already silences the notification; this covers older ones.
        if (!isNoDisturb) {
            builder.setDefaults(Notification.DEFAULT_ALL);
        }
        manager.notify(PUSH_ID, builder.build());
    }
}
