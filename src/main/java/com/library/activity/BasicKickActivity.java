/*
 * Base activity that, while it exists, listens for the force-offline and signature-expired
 * broadcasts, logs which one arrived and shows a modal one-button dialog; confirming the dialog
 * sends the app-exit broadcast through onForceOffline. The receiver is registered in onCreate and
 * unregistered in onDestroy, so subclasses that override either method must call super. It also
 * supplies the status bar height and a shared location array used by the toolbar task classes.
 */
package com.library.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.library.R;
import com.library.dialog.HintDialog;
import com.library.utils.AppConstants;
import com.library.utils.LogUtil;

public class BasicKickActivity extends AppCompatActivity {
    private static final String TAG = BasicKickActivity.class.getSimpleName();

    private BroadcastReceiver recv = new BroadcastReceiver() {
        @Override
        public void onReceive(Context mContext, Intent intent) {
            // userId is null when the sender left it out; it only feeds the log text.
            String userId = intent.getStringExtra("userId");
            if (intent.getAction().equals("bd_live_force_offline")) {
                LogUtil.e(TAG, AppConstants.ACTION_HOST_KICK + AppConstants.DIV + userId + AppConstants.DIV +
                        "on force off line");
            } else if (intent.getAction().equals(
                    "bd_live_usersig_expired")) {
                LogUtil.e(TAG, AppConstants.ACTION_HOST_KICK + AppConstants.DIV + userId + AppConstants.DIV +
                        "on usersig expired");
            }

            // The dialog cannot be closed by touching outside it or pressing back, so its button,
            // which leads to onForceOffline, is the only way out.
            HintDialog hintDialog = new HintDialog(BasicKickActivity.this, getString(R.string.info_out), new String[]{"确认"});
            hintDialog.setCallback(kickCallback);
            hintDialog.setCanceledOnTouchOutside(false);
            hintDialog.setCancelable(false);
            hintDialog.show();
        }
    };
    private HintDialog.Callback kickCallback = new HintDialog.Callback() {
        @Override
        public void callback() {
            onForceOffline();
        }

        @Override
        public void cancel() {

        }
    };
    /**
     * Scratch buffer for getLocationOnScreen, filled by TitleToolbarResetTask; index 1 holds the
     * vertical screen position.
     */
    int[] location = new int[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter();
        filter.addAction("bd_live_force_offline");
        filter.addAction("bd_live_usersig_expired");
        // Only senders holding the app broadcast permission can deliver to this receiver.
        registerReceiver(recv, filter, AppConstants.APP_BROADCAST_PERMISSION, null);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(recv);
        super.onDestroy();
    }

    /**
     * The exit request goes out as a plain broadcast through the base context; whatever receives
     * the exit action decides what closing the app means.
     */
    protected void onForceOffline() {
        Intent intent = new Intent("bd_live_main_exit_app");
        getBaseContext().sendBroadcast(intent);
    }

    protected void setStatusBarTransparent(final BasicKickActivity context) {

    }

    protected void setTitleToolbarHeight(final BasicKickActivity context, final View view, final View titleToolbar) {

    }

    /**
     * Looks up the platform dimension by name and returns 0 when no resource id is found.
     */
    protected int getStatusBarHeight() {
        int statusBarHeight = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }
}
