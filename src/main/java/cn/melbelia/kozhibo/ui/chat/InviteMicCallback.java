/*
 * Handles both buttons of a mic-invite hint dialog: confirming opens the mic-connection screen for
 * the activity's room and host, and cancelling sends the invite message to the stored account.
 */
package cn.melbelia.kozhibo.ui.chat;

import cn.melbelia.kozhibo.ui.live.ConnectMicActivity;

import com.library.dialog.HintDialog;

class InviteMicCallback implements HintDialog.Callback {

    final String account;
    final BizLiveActivity activity;

    InviteMicCallback(BizLiveActivity activity, String account) {
        this.activity=activity;
        this.account = account;
    }

    @Override
    public void callback() {
        //跳入连麦页面
        ConnectMicActivity.open(activity, 10000, activity.roomId, activity.userId, 0);
    }

    @Override
    public void cancel() {
        activity.sendInviteMessage(account);
    }
}
