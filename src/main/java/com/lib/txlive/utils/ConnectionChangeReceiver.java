/*
 * Broadcast receiver that reacts only to connectivity-change broadcasts. It logs the connected
 * network type, or, when no active network is connected, logs a warning and shows a short toast.
 */
package com.lib.txlive.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.library.R;

/**
 * 网络状态变化监听：网络断开时提示用户
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {
    private static final String TAG = ConnectionChangeReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as no network, so the user still gets the
        // disconnect toast.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            SxbLog.i(TAG, "network connected: " + info.getTypeName());
        } else {
            SxbLog.w(TAG, "network disconnected");
            Toast.makeText(context, R.string.txlive_net_disconnected, Toast.LENGTH_SHORT).show();
        }
    }
}
