/*
 * Listens for connectivity changes for the whole life of the activity: a ConnectionChangeReceiver
 * is registered for CONNECTIVITY_ACTION in onCreate and unregistered in onDestroy.
 */
package com.lib.txlive.views.customviews;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.lib.txlive.utils.ConnectionChangeReceiver;
import com.library.activity.BasicKickActivity;

public class BaseActivity extends BasicKickActivity {
    private ConnectionChangeReceiver netWorkStateReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new ConnectionChangeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netWorkStateReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; the catch lets super.onDestroy still run.
            unregisterReceiver(netWorkStateReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
