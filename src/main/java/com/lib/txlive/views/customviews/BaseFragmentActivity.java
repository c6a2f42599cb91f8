/*
 * Fragment-hosting counterpart of the same pattern: a ConnectionChangeReceiver is registered for
 * CONNECTIVITY_ACTION in onCreate and removed in onDestroy, so it hears network changes only while
 * the activity exists.
 */
package com.lib.txlive.views.customviews;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;

import com.lib.txlive.utils.ConnectionChangeReceiver;
import com.library.activity.BasicKickActivity;

public class BaseFragmentActivity extends BasicKickActivity {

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
        try{
            // An unregistered receiver makes this throw IllegalArgumentException; catching it
            // keeps the teardown in super.onDestroy running.
            unregisterReceiver(netWorkStateReceiver);
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }

}
