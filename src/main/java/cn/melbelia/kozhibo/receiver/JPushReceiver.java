/*
 * Handles JPush broadcasts by branching on the intent action. Registration, notification-received,
 * rich-push and connection events are only logged. A custom message whose text contains both
 * giftAmount and giftImage is resent inside the process as local_broadcast_action_gift, carrying
 * every JPush extra. Any other custom message is parsed into a JPushReceiverDto and resent as
 * action_jpush_receiver. When a notification is tapped, its EXTRA JSON is parsed into a
 * ReceiverDto and the type prefix picks the screen; for startLive, room data is fetched through
 * LiveApi before navigating.
 */
package cn.melbelia.kozhibo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dto.JPushReceiverDto;
import cn.melbelia.kozhibo.dto.LiveRoomInfoDto;
import cn.melbelia.kozhibo.dto.ReceiverDto;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.mine.DynamciActivity;
import cn.melbelia.kozhibo.ui.tiaotiaovideo.VideoOrPictureDetailActivity;

import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.http.JsonUtil;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPush";
    /**
     * Created on the first gift message in processCustomMessage and reused after that by this
     * receiver instance.
     */
    private LocalBroadcastManager localBroadcastManager;

    /**
     * Built when the receiver is instantiated, so Http2.http must already be set up before any
     * JPush broadcast arrives.
     */
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);


    @Override
    public void onReceive(final Context context, final Intent intent) {
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            Log.e(TAG, "[JPushReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            LogUtil.e(TAG, "[MyReceiver] message-----接收到推送下来的自定义消息extra: " + extra);

            // The gift check is plain substring matching on the raw message text, not a JSON
            // parse. A message that lacks either word goes to messageParsing instead.
            if (bundle.getString("cn.jpush.android.MESSAGE").contains("giftAmount") && bundle.getString("cn.jpush.android.MESSAGE").contains("giftImage")) {
                processCustomMessage(context, bundle);
            } else {
                //透传消息
                String message = bundle.getString("cn.jpush.android.MESSAGE");
                Log.e(TAG, "[ ] 接收到推送下来的自定义消息的Message: " + message);
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                Log.d(TAG, "[JPushReceiver] 接收到推送下来的自定义消息的Extra: " + extras);
                messageParsing(context, message);
            }
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.e(TAG, "[JPushReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");

            String message = bundle.getString("cn.jpush.android.MESSAGE");
            Log.e(TAG, "[JPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            Log.e(TAG, "[JPushReceiver] 接收到推送下来的通知的Message: " + message);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.e(TAG, "[JPushReceiver] 用户点击打开了通知");
            String extra = bundle.getString("cn.jpush.android.EXTRA");
            if (!CheckUtil.isNull(extra)) {
                ReceiverDto receiverDto = JsonUtil.fromJson(extra, ReceiverDto.class);
                if (receiverDto != null && !CheckUtil.isNull(receiverDto.getType())) {
                    // 开始直播
                    if (receiverDto.getType().startsWith("startLive")){
                        // The room id is the text after the startLive_ prefix. For type
                        // startLive_123 the replace leaves 123, which StringUtil.toLong converts
                        // before the asynchronous room lookup.
                        getLiveRoomInfo(context, StringUtil.toLong(receiverDto.getType().replace("startLive_", "")));
                    }
                    // 动态
                    else if (receiverDto.getType().startsWith("circle")) {
                        Intent intent1 = new Intent(context, DynamciActivity.class);
                        // Forwards the full JPush extras bundle to DynamciActivity, not just the
                        // parsed type.
                        intent1.putExtras(bundle);
                        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an
                        // Activity. CLEAR_TOP clears any activities above an existing instance of
                        // the target.
                        intent1.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent1);
                    }
                    // 详情页面
                    else if (receiverDto.getType().startsWith("video")) {
                        Bundle bundle2 = new Bundle();
                        // The media id follows video_, so type video_42 gives mid 42. If the
                        // remainder is not numeric, Long.valueOf throws NumberFormatException.
                        bundle2.putLong("mid", Long.valueOf(receiverDto.getType().replace("video_","")));
                        Intent intent2 = new Intent(context, VideoOrPictureDetailActivity.class);
                        intent2.putExtras(bundle2);
                        intent2.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent2);
                    }

                }
            }
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.e(TAG, "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.e(TAG, "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.e(TAG, "[JPushReceiver] Unhandled intent - " + intent.getAction());
        }

    }

    /**
     * Requests room details asynchronously and opens BizLiveActivity only on success. It passes
     * roomId through unchanged, along with the response's fields and false as the first flag. On
     * failure, the server message is shown as a short Toast using the context captured in
     * onReceive.
     */
    private void getLiveRoomInfo(final Context context, final Long roomId) {

        liveApi.getLiveRoomInfo(roomId).enqueue(new CallBack<LiveRoomInfoDto>() {
            @Override
            public void success(LiveRoomInfoDto response) {
                // 跳转到直播页面
                BizLiveActivity.navToLive(context, false, response.getRoomNumber(), roomId,
                        response.getGuestId(), response.getUserId(), response.getUserAvatar(),
                        response.getUserName(), response.getIsFollow(), response.getAccount(),
                        response.getImage(), response.getWindowsStatus());
            }

            @Override
            public void fail(int code, String message) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 解析收到的自定义消息
     * @param context
     * @param message
     */
    private void messageParsing(Context context, String message) {
        // A message that CheckUtil.isNull rejects, or that JsonUtil cannot map to a
        // JPushReceiverDto, is dropped without any broadcast.
        if (!CheckUtil.isNull(message)) {
            JPushReceiverDto receiver = JsonUtil.fromJson(message, JPushReceiverDto.class);
            if (receiver != null) {
                Log.e(TAG, receiver.toString());
                Intent intent = new Intent();
                intent.setAction("action_jpush_receiver");
                // Listeners for action_jpush_receiver must read the DTO under this exact key. This
                // broadcast is limited to this app's package, unlike the local gift broadcast.
                intent.setPackage(context.getPackageName());
                // Putting the DTO into an Intent extra requires JPushReceiverDto to be
                // Serializable or Parcelable.
                intent.putExtra("JPushReceiverDto",receiver);
                context.sendBroadcast(intent);
            }
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds a multi-line dump of every extra and reads each key with the getter for its
        // stored type. Bundle.getString would return null for the int notification id or the
        // boolean connection flag.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA is logged and skipped, so it adds no line to the
                // output.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        // Each top-level JSON key becomes its own line. For example, EXTRA
                        // {"type":"video_7"} yields key:cn.jpush.android.EXTRA, value: [type -
                        // video_7]. Invalid JSON adds nothing and only logs an error.
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }

                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void processCustomMessage(Context context, Bundle bundle) {
        if (localBroadcastManager == null) {
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
        }
        // Listeners registered with LocalBroadcastManager for this action receive every original
        // JPush extra, so they read the gift JSON from cn.jpush.android.MESSAGE.
        Intent msgIntent = new Intent("local_broadcast_action_gift");
        msgIntent.putExtras(bundle);
        localBroadcastManager.sendBroadcast(msgIntent);
    }
}
