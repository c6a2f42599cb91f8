/*
 * Shows and edits how the signed-in account can log in: a phone number and WeChat, QQ and Sina
 * links. The account object is read from Hawk "userinfo" on each resume and the phone from Hawk
 * "LoginPhone". changeBtnStyle turns both into the three social buttons' labels, which the social
 * click handler later reads back to choose between bind and unbind. Binding runs ShareSdkUtil
 * third-party login and then MineApi.thirdBind, while unbinding confirms in a dialog and then
 * calls MineApi.deleteBind; either success edits the in-memory account and re-renders the buttons.
 * An account whose status is 2 gets the has_fenghao message instead of any change.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.PersonlInfoDto;
import cn.melbelia.kozhibo.dto.UserInfoDto;
import cn.sharesdk.framework.Platform;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.StringUtil;
import com.orhanobut.hawk.Hawk;
import com.alrizo.sharesdk.ShareSdkUtil;
import com.alrizo.sharesdk.ShareType;
import com.alrizo.sharesdk.ThirdPartLoginCallback;

/**
 * 账号安全
 */

public class SettingsSafeActivity extends BasicActivity {

    /**
     * Request code for the bind-phone screen; onActivityResult only acts on results that carry
     * this code.
     */
    private final int RequestCode = 1;
    /**
     * Service for the bind and unbind requests, created from the shared Http2 client; its calls
     * are queued with enqueue and report back through CallBack.
     */
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    /**
     * Account copy that this screen edits. It is null if Hawk holds no "userinfo", and
     * changeBtnStyle then shows every social button as unbound.
     */
    private PersonlInfoDto infoDto;

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_activity_settings_safe_telnumber)
    TextView tvTelnumber;
    @BindView(R.id.rl_activity_settings_safe_telnumber)
    RelativeLayout rlTelnumber;
    @BindView(R.id.btn_activity_settings_safe_wechat)
    Button btnWechat;
    @BindView(R.id.btn_activity_settings_safe_sina)
    Button btnSina;
    @BindView(R.id.btn_activity_settings_safe_qq)
    Button btnQq;
    @BindView(R.id.btn_activity_settings_safe_telnumber)
    Button btnTelnumber;
    @BindView(R.id.rl_activity_settings_safe_changepassword)
    RelativeLayout rlChangepassword;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_settings_safe;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.zhanghao_anquan));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded from Hawk on every resume. Changes made on this screen are written back to Hawk
        // "userinfo" in onPause, before another screen runs, and in finish.
        infoDto = Hawk.get("userinfo");
        changeBtnStyle();
        // With no stored phone, the number row is hidden and the button offers binding. Otherwise
        // the number is passed through StringUtil.phone2Unknown before it is displayed, rather
        // than shown as stored.
        if ("".equals(Hawk.get("LoginPhone",""))) {
            tvTelnumber.setVisibility(View.GONE);
            btnTelnumber.setText(R.string.bind);
        } else
            tvTelnumber.setText(StringUtil.phone2Unknown(Hawk.get("LoginPhone","")));
        // The change-password row is only ever made visible in this class, here and after a phone
        // is bound; nothing here hides it again.
        if (!"".equals(Hawk.get("LoginPhone","")))
            rlChangepassword.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        // Only the three social buttons use this listener; the phone button and the password row
        // reach onClick(View) through the binding class.
        btnWechat.setOnClickListener(onClickListener);
        btnSina.setOnClickListener(onClickListener);
        btnQq.setOnClickListener(onClickListener);
    }

    @OnClick({R.id.btn_activity_settings_safe_telnumber, R.id.rl_activity_settings_safe_changepassword})
    public void onClick(View view) {
        Bundle bundle;
        switch (view.getId()) {
            case R.id.btn_activity_settings_safe_telnumber:
                // Status 2 blocks every change on this screen, and the same check guards each
                // branch of both click handlers.
                if (infoDto.getStatus() == 2)
                    showMessage(getString(R.string.has_fenghao));
                else {
                    // With no stored phone, BindPhoneActivity is opened for a result that
                    // onActivityResult handles. Otherwise the change-bind screen opens with the
                    // current number under "phone".
                    if ("".equals(Hawk.get("LoginPhone","")))
                        startForResult(null, RequestCode, BindPhoneActivity.class);
                    else {
                        bundle = new Bundle();
                        bundle.putString("phone", Hawk.get("LoginPhone",""));
                        startActivity(bundle, SettingsSafeChangeBindActivity.class);
                    }
                }
                break;
            case R.id.rl_activity_settings_safe_changepassword:
                if (infoDto.getStatus() == 2)
                    showMessage(getString(R.string.has_fenghao));
                else
                    startActivity(null, CheckPasswordActivity.class);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored, so the "phoneNumber" extra is
        // only read after the bind-phone screen returns RESULT_OK.
        if (resultCode == RESULT_OK && requestCode == RequestCode) {
            // Marks the phone as bound in the on-screen state and switches the button label to
            // chang_bind. "LoginPhone" is set too, so the phone counts as a login method and the
            // button goes on to change-bind.
            String phone = data.getStringExtra("phoneNumber");
            Hawk.put("LoginPhone", phone);
            infoDto.setPhone(phone);
            rlChangepassword.setVisibility(View.VISIBLE);
            tvTelnumber.setText(phone);
            tvTelnumber.setVisibility(View.VISIBLE);
            btnTelnumber.setText(R.string.chang_bind);
            // Re-run so the phone now counts towards bindCount. Example: with WeChat as the only
            // link its button read has_bind, and after this it reads unbind.
            changeBtnStyle();
        }
    }

    /**
     * Chooses the action from each button's current label. The "bind" label starts third-party
     * login; any other label goes to deleteBindDialog with the server type code (2 WeChat, 4 Sina,
     * 3 QQ), the same codes thirdBind uses.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_activity_settings_safe_wechat:
                    if (infoDto.getStatus() == 2)
                        showMessage(getString(R.string.has_fenghao));
                    else {
                        if (getString(R.string.bind).equals(btnWechat.getText())) {
                            // The loading dialog stays up until thirdPartLoginCallback reports
                            // success, error or cancel.
                            showLoadingDialog();
                            ShareSdkUtil.thirdPartLogin(ShareType.Wechat, thirdPartLoginCallback);
                        } else {
                            deleteBindDialog(btnWechat, 2);
                        }
                    }
                    break;
                case R.id.btn_activity_settings_safe_sina:
                    if (infoDto.getStatus() == 2)
                        showMessage(getString(R.string.has_fenghao));
                    else {
                        if (getString(R.string.bind).equals(btnSina.getText())) {
                            showLoadingDialog();
                            ShareSdkUtil.thirdPartLogin(ShareType.Sina, thirdPartLoginCallback);
                        } else {
                            deleteBindDialog(btnSina, 4);
                        }
                    }
                    break;
                case R.id.btn_activity_settings_safe_qq:
                    if (infoDto.getStatus() == 2)
                        showMessage(getString(R.string.has_fenghao));
                    else {
                        if (getString(R.string.bind).equals(btnQq.getText())) {
                            showLoadingDialog();
                            ShareSdkUtil.thirdPartLogin(ShareType.QQ, thirdPartLoginCallback);
                        } else {
                            deleteBindDialog(btnQq, 3);
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Each branch posts its work with runOnUiThread because it touches dialogs and views, and the
     * calling thread is chosen by ShareSdkUtil.
     */
    private ThirdPartLoginCallback thirdPartLoginCallback = new ThirdPartLoginCallback() {
        @Override
        public void success(final String uname, final String nickname, final String raw, String thumbnail, final ShareType shareType) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    // Maps the platform back to its server type code and button, matching the
                    // codes the click listener passes when unbinding.
                    if (shareType == ShareType.QQ)
                        FSBThirdBind(uname, raw, nickname, 3, btnQq);
                    else if (shareType == ShareType.Sina)
                        FSBThirdBind(uname, raw, nickname, 4, btnSina);
                    else if (shareType == ShareType.Wechat)
                        FSBThirdBind(uname, raw, nickname, 2, btnWechat);
                }
            });
        }

        @Override
        public void error(Platform platform, final Throwable throwable) {
            throwable.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    // A missing WeChat app is detected by the exception name in the throwable's
                    // string form; every other error shows auth_fail.
                    if (("" + String.valueOf(throwable)).contains("WechatClientNotExistException"))
                        showMessage(getString(R.string.no_wechat_client));
                    else
                        showMessage(getString(R.string.auth_fail));
                }
            });
        }

        @Override
        public void cancel(Platform platform) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.cancle_auth));
                }
            });
        }
    };

    /**
     * Sends the third-party identity to the server. On success, only the account field for the
     * given type is set to uname, and changeBtnStyle re-derives the labels from it. On failure,
     * the server message is shown and the account is left unchanged.
     */
    private void FSBThirdBind(final String uname, String raw, String nickname, final int type, final Button btn) {
        showLoadingDialog();
        mineApi.thirdBind(uname, nickname, raw, type).enqueue(new CallBack<UserInfoDto>() {
            @Override
            public void success(UserInfoDto response) {
                dismissLoadingDialog();
                if (type == 2)
                    infoDto.setWeixinAccount(uname);
                else if (type == 3)
                    infoDto.setQqAccount(uname);
                else if (type == 4)
                    infoDto.setWeiboAccount(uname);
                changeBtnStyle();
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    /**
     * Opens the confirm dialog only when the label is not has_bind. changeBtnStyle leaves has_bind
     * on a link only when it is the account's sole login method, so that method cannot be removed.
     * Example: with no phone and only QQ linked, bindCount is 1, QQ reads has_bind, and a tap does
     * nothing.
     */
    private void deleteBindDialog(Button btn, final int type) {
        if (!getString(R.string.has_bind).equals(btn.getText().toString())) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.confirm_bind);
            builder.setPositiveButton(R.string.unbind, new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog, int which) {
                    showLoadingDialog();
                    mineApi.deleteBind(type).enqueue(new CallBack<UserInfoDto>() {
                        @Override
                        public void success(UserInfoDto response) {
                            dismissLoadingDialog();
                            dialog.dismiss();
                            // Clearing the field to an empty string is what changeBtnStyle reads
                            // as unbound.
                            if (type == 2)
                                infoDto.setWeixinAccount("");
                            else if (type == 3)
                                infoDto.setQqAccount("");
                            else if (type == 4)
                                infoDto.setWeiboAccount("");
                            changeBtnStyle();
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);
                            dialog.dismiss();
                        }
                    });
                }
            });
            builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Derives each social button's text, colour and selected state from infoDto and "LoginPhone".
     * An unbound link shows bind; a bound one shows has_bind in another colour and is selected,
     * and its text switches to unbind when bindCount is above 1. The phone adds to bindCount, but
     * its own button is set elsewhere. Example: phone plus WeChat gives bindCount 2, so WeChat
     * reads unbind.
     */
    private void changeBtnStyle() {
        int bindPhone = 0, bindWechat = 0, bindQq = 0, bindSina = 0;
        if (infoDto != null) {
            // A field counts as bound whenever it is anything other than an empty string.
            bindPhone = "".equals(Hawk.get("LoginPhone","")) ? 0 : 1;
            bindWechat = "".equals(infoDto.getWeixinAccount()) ? 0 : 1;
            bindQq = "".equals(infoDto.getQqAccount()) ? 0 : 1;
            bindSina = "".equals(infoDto.getWeiboAccount()) ? 0 : 1;
        }
        int bindCount = bindPhone + bindWechat + bindQq + bindSina;

        if (bindWechat == 1) {
            btnWechat.setText(R.string.has_bind);
            btnWechat.setTextColor(Color.rgb(171, 146, 133));
            btnWechat.setSelected(true);
            if (bindCount > 1) btnWechat.setText(R.string.unbind);
        } else {
            btnWechat.setText(R.string.bind);
            btnWechat.setTextColor(Color.rgb(247, 62, 92));
            btnWechat.setSelected(false);
        }

        if (bindQq == 1) {
            btnQq.setText(R.string.has_bind);
            btnQq.setTextColor(Color.rgb(171, 146, 133));
            btnQq.setSelected(true);
            if (bindCount > 1) btnQq.setText(R.string.unbind);
        } else {
            btnQq.setText(R.string.bind);
            btnQq.setTextColor(Color.rgb(247, 62, 92));
            btnQq.setSelected(false);
        }

        if (bindSina == 1) {
            btnSina.setText(R.string.has_bind);
            btnSina.setTextColor(Color.rgb(171, 146, 133));
            btnSina.setSelected(true);
            if (bindCount > 1) btnSina.setText(R.string.unbind);
        } else {
            btnSina.setText(R.string.bind);
            btnSina.setTextColor(Color.rgb(247, 62, 92));
            btnSina.setSelected(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving on pause lets the next screen, and the next onResume here, read the edited
        // account from Hawk.
        Hawk.put("userinfo", infoDto);
    }

    @Override
    public void finish() {
        super.finish();
        // Also saved in finish, so the edited account is stored as soon as the screen is closed.
        Hawk.put("userinfo", infoDto);
    }
}
