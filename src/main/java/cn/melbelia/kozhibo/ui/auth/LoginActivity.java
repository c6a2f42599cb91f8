/*
 * Signs a user in with a phone number and password, or through a WeChat, Sina Weibo or QQ identity
 * from ShareSdkUtil. Both paths call authApi, then log in to the live/IM service through
 * iLiveLogin with the returned account and sign. Only when that succeeds does saveData persist the
 * profile to Hawk and route to setup or the main screen, and configurationData then fetch
 * notification switches. A provider identity the server rejects with code 5000730 is forwarded to
 * RegisterActivity. onResume also watches the clipboard for an invite JSON and jumps into
 * registration with its code.
 */
package cn.melbelia.kozhibo.ui.auth;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.AuthApi;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dialog.SelectAreaDialog;
import cn.melbelia.kozhibo.dto.CopyDto;
import cn.melbelia.kozhibo.dto.MessageRemindDto;
import cn.melbelia.kozhibo.dto.UserInfoDto;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsUsDetailsActivity;
import cn.melbelia.kozhibo.util.JPushUtil;
import cn.melbelia.kozhibo.util.StatusBarUtil;
import cn.sharesdk.framework.Platform;

import com.google.gson.reflect.TypeToken;
import com.lib.txim.sample.ui.IMLoginActivity;
import com.lib.txlive.views.LiveLoginActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.http.JsonUtil;
import com.library.utils.CheckUtil;
import com.orhanobut.hawk.Hawk;
import com.alrizo.sharesdk.ShareSdkUtil;
import com.alrizo.sharesdk.ShareType;
import com.alrizo.sharesdk.ThirdPartLoginCallback;

public class LoginActivity extends IMLoginActivity {

    @BindView(R.id.edit_account)
    EditText editAccount;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.checkbox_agreed)
    CheckBox checkboxAgreed;
    @BindView(R.id.tv_area)
    TextView tvArea;

    /**
     * Both API proxies are built once per activity at field initialisation from the shared
     * Http2.http client.
     */
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    private AuthApi authApi = Http2.http.createApi(AuthApi.class);
    private SelectAreaDialog dialog;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {
        String phone = Hawk.get("LoginPhone", "");
        // The saved number has any leading copy of the saved area code removed, e.g.
        // "8613800000000" with area "86" becomes "13800000000"; the code is spliced into a regex
        // anchored with "^".
        phone = phone.replaceFirst("^" + Hawk.get("areaCode", "86"),"");
        editAccount.setText(phone);
        editPassword.setText(Hawk.get("LoginPassword", ""));
        StatusBarUtil.setStatusBarTransparent(context);
        dialog = new SelectAreaDialog(context);

        // Restores the last area used, since login later reads the area code from this label's
        // text, not from a field.
        tvArea.setText(Hawk.get("areaCode", "86"));
    }


    @Override
    protected void initListener() {
    }


    @OnClick({R.id.tv_area, R.id.forgetPsw, R.id.forgetPsw2, R.id.tv_protocol, R.id.btn_Login, R.id.btn_Register, R.id.im_Wechat,
            R.id.im_Sina, R.id.im_Qq})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_area:
                dialog.show();
                // Only the label changes; the chosen code is read back from tvArea at login time
                // and saved by saveData.
                dialog.setCallback(new SelectAreaDialog.Callback() {
                    @Override
                    public void callBack(String areaId) {
                        tvArea.setText(areaId);
                    }
                });
                break;
            case R.id.forgetPsw://忘记密码
            case R.id.forgetPsw2:
                startActivity(null, ForgetPasswordActivity.class);
                break;
            case R.id.tv_protocol:
                SettingsUsDetailsActivity.open(context, 6);
                break;
            case R.id.btn_Login://登录
                // The agreement checkbox gates password login and every third-party login alike;
                // registration and password recovery are not gated.
                if (!checkboxAgreed.isChecked()) {
                    showMessage(getString(R.string.agree_user_proctal));
                    return;
                }
                // A blank number yields "" so login() shows the enter-phone prompt; otherwise the
                // area label is prefixed, e.g. "86" + "13800000000" gives "8613800000000".
                String account = CheckUtil.isNull(editAccount.getText().toString()) ? "" : tvArea.getText().toString()+editAccount.getText().toString();
                String password = editPassword.getText().toString();
                login(account, password);
                break;
            case R.id.btn_Register://注册
                Bundle bundle = new Bundle();
                // Started for result so that a RESULT_OK from registration closes this screen via
                // onActivityResult.
                startForResult(bundle, 1001, RegisterActivity.class);
                break;
            case R.id.im_Wechat://微信登录
                if (!checkboxAgreed.isChecked()) {
                    showMessage(getString(R.string.agree_user_proctal));
                    return;
                }
                // The loading dialog is dismissed inside thirdPartLoginCallback, on success, error
                // or cancel.
                showLoadingDialog();
                ShareSdkUtil.thirdPartLogin(ShareType.Wechat, thirdPartLoginCallback);
                break;
            case R.id.im_Sina://新浪微博
                if (!checkboxAgreed.isChecked()) {
                    showMessage(getString(R.string.agree_user_proctal));
                    return;
                }
                showLoadingDialog();
                ShareSdkUtil.thirdPartLogin(ShareType.Sina, thirdPartLoginCallback);
                break;
            case R.id.im_Qq://QQ登录
                if (!checkboxAgreed.isChecked()) {
                    showMessage(getString(R.string.agree_user_proctal));
                    return;
                }
                showLoadingDialog();
                ShareSdkUtil.thirdPartLogin(ShareType.QQ, thirdPartLoginCallback);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // An invite JSON copied to the clipboard opens registration with its invite code
        if (cm == null) return;
        // Only the first clip item is read, and any clip without text is ignored.
        ClipData clipData = cm.getPrimaryClip();


        if (clipData != null) {
            ClipData.Item item = clipData.getItemAt(0);
            if (item == null || item.getText() == null) return;
            String invCode = item.getText().toString();

            // Text that is not a valid CopyDto JSON throws inside JsonUtil and is swallowed by the
            // empty catch, so ordinary clipboard text is simply ignored.
            if (!invCode.isEmpty()) {
                try {
                    CopyDto copyDto = JsonUtil.fromJson(invCode, TypeToken.get(CopyDto.class));
                    if (copyDto != null) {
                        Bundle bundle = new Bundle();
                        // invTime true tells RegisterActivity to lock the invite field and persist
                        // the code.
                        bundle.putString("invCode", copyDto.getInvite_code());
                        bundle.putBoolean("invTime", true);
                        startActivity(null, LoginActivity.class);
                        startActivity(bundle, RegisterActivity.class);
                        // The guide screen is launched only while the "first_in" flag is unset or
                        // true.
                        boolean firstInApp = Hawk.get("first_in", true);
                        if (firstInApp) {
                            startActivity(null, GuideActivity.class);
                        }
                        // Replacing the clip with empty text stops the invite from triggering
                        // again, e.g. in the new LoginActivity's own onResume.
                        ClipData cleanData = ClipData.newPlainText(null, "");
                        cm.setPrimaryClip(cleanData);
                        if (cm.hasPrimaryClip()) {
                            cm.getPrimaryClip().getItemAt(0).getText();
                        }
                        finish();
                    }
                } catch (Exception e) {
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so RESULT_OK from any child, such as registration,
        // closes the login screen.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    private void login(final String account, final String password) {
        // Checks run in order, number then password, and only the first failure is reported.
        if (CheckUtil.isNull(account)) {
            showMessage(getString(R.string.print_your_phone));
            return;
        }
        if (CheckUtil.isNull(password)) {
            showMessage(getString(R.string.print_password));
            return;
        }

        showLoadingDialog();
        authApi.login(account, password).enqueue(new CallBack<UserInfoDto>() {
            @Override
            public void success(final UserInfoDto response) {

                // Status 2 stops the login before any session is saved and clears the "has_login"
                // flag.
                if (response.getStatus() == 2) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.has_fenghao));
                    Hawk.put("has_login", false);
                    return;
                } else {
                    // The bare number from the input is stored, not the area-prefixed account;
                    // init later strips a leading area code if one is present.
                    Hawk.put("LoginPhone", editAccount.getText().toString());
                    Hawk.put("LoginPassword", password);
                    //腾讯云登录
                    iLiveLogin(response.getAccount(), response.getSign(), new LiveLoginActivity.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            dismissLoadingDialog();
                            //保存用户数据，并跳转到主页面
                            saveData(response);
                            //获取推送开关，并进行相关设置（要在保存会话之后请求）
                            configurationData();
                        }

                        @Override
                        public void onFail(String module, int errCode, String errMsg) {
                            dismissLoadingDialog();
                            showMessage(getString(R.string.login_fail));
                        }
                    });
                }
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    /**
     * 三方登录
     *
     * @param uname     uname
     * @param raw       raw
     * @param nickname  nickname
     * @param loginType loginType
     */
    private void thirdPartLogin(final String uname, final String raw, final String nickname, final int loginType) {
        // Shows its own loading dialog because the SDK callback has already dismissed the one
        // shown on tap.
        showLoadingDialog();
        authApi.thirdLogin(uname, raw, nickname, loginType).enqueue(new CallBack<UserInfoDto>() {
            @Override
            public void success(final UserInfoDto response) {
                // Same status-2 handling as the password login; no session is stored.
                if (response.getStatus() == 2) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.has_fenghao));
                    Hawk.put("has_login", false);
                    return;
                } else {
                    //腾讯云登录
                    iLiveLogin(response.getAccount(), response.getSign(), new LiveLoginActivity.LoginCallback() {@Override
                        public void onSuccess() {
                            dismissLoadingDialog();
                            saveData(response);
                            //获取推送开关，并进行相关设置（要在保存会话之后请求）
                            configurationData();
                        }

                        @Override
                        public void onFail(String module, int errCode, String errMsg) {
                            dismissLoadingDialog();
                            showMessage(getString(R.string.login_fail));
                        }
                    });
                }
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                // For code 5000730 the provider identity is handed to RegisterActivity with
                // isThree true, so registration can carry it through to password setup.
                if (code == 5000730) {
                    Bundle bundle = new Bundle();
                    bundle.putString("uname", uname);
                    bundle.putString("raw", raw);
                    bundle.putString("nickname", nickname);
                    bundle.putInt("loginType", loginType);
                    bundle.putBoolean("isThree", true);
                    startActivity(bundle, RegisterActivity.class);
                } else {
                    showMessage(message);
                }
            }
        });

    }

    /**
     * 保存用户数据，并跳转到主页面
     *
     * @param dto 用户信息
     */
    private void saveData(UserInfoDto dto) {
        // The push alias is derived from the user id, e.g. id 42 gives "userId_42".
        JPushUtil.get().setAlias("userId_" + dto.getId());

        // The session is kept both in memory on Http2 and persisted under "user_session".
        Http2.user_session = dto.getSessionId();
        Hawk.put("user_session", dto.getSessionId());
        Hawk.put("user_avatar", dto.getAvatar());
        Hawk.put("id", dto.getId());
        Hawk.put("logintype", dto.getLoginType());
        Hawk.put("nickname", dto.getNickName());
        Hawk.put("phone", dto.getPhone());
        Hawk.put("status", dto.getStatus());
        Hawk.put("sextype", dto.getSexType());
        Hawk.put("has_login", true);

        Hawk.put("qqAccount", dto.getQqAccount());
        Hawk.put("weixinAccount", dto.getWeixinAccount());
        Hawk.put("weiboAccount", dto.getWeiboAccount());

        Hawk.put("live_account", dto.getAccount());
        Hawk.put("live_sig", dto.getSign());

        // The area code comes from the label, so the next launch restores the area used for this
        // login.
        Hawk.put("areaCode",tvArea.getText().toString());
        // 跳列表
        if (dto.getSexType() == 0) {// 第一次登陆性别未选择
            // A sexType of 0 routes to the profile setup screen instead of the main screen; both
            // branches finish login.
            SettUserInfoActivity.openActivity(context, true);
            finish();
        } else {
            startActivity(null, MainActivity.class);
            finish();
        }

    }

    /**
     * 获取推送开关，并进行相关设置
     */
    private void configurationData() {

        // Results overwrite the three Hawk switches; on failure nothing is written and earlier
        // values remain.
        mineApi.messageRemindList().enqueue(new CallBack<MessageRemindDto>() {
            @Override
            public void success(final MessageRemindDto response) {
                Hawk.put("noDisturb", response.getNodisturbType());
                Hawk.put("strangeMessage", response.getDirectmessageType());
                Hawk.put("liveRemind", response.getOpenliveType());
            }

            @Override
            public void fail(int code, String message) {

            }
        });
    }

    //第三方登录回调
    private ThirdPartLoginCallback thirdPartLoginCallback = new ThirdPartLoginCallback() {
        // The SDK callback may arrive off the main thread, so all dialog and message work is
        // posted through runOnUiThread.
        @Override
        public void success(final String uname, final String nickname, final String raw, final String thumbnail, final ShareType shareType) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();

                    Log.e("TAG", "uname=" + uname);
                    Log.e("TAG", "nickname=" + nickname);
                    Log.e("TAG", "thumbnail=" + thumbnail);

                    // Provider types map to server login types: Wechat 2, QQ 3, Sina 4; any other
                    // type falls through with no request.
                    if (shareType == ShareType.QQ) {
                        thirdPartLogin(uname, raw, nickname, 3);
                    } else if (shareType == ShareType.Sina) {
                        thirdPartLogin(uname, raw, nickname, 4);
                    } else if (shareType == ShareType.Wechat) {
                        thirdPartLogin(uname, raw, nickname, 2);
                    }
                }
            });
        }

        @Override
        public void error(final Platform platform, final Throwable throwable) {
            throwable.printStackTrace();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();

                    // The throwable is matched by its string form, so only a message containing
                    // that exception name gets the install-WeChat prompt; all other errors get the
                    // generic auth failure.
                    if (("" + String.valueOf(throwable)).contains("WechatClientNotExistException")) {
                        showMessage(getString(R.string.no_wechat_client));
                    } else {
                        showMessage(getString(R.string.auth_fail));
                    }
                }
            });
        }

        @Override
        public void cancel(Platform platform) {
            // A cancelled authorisation only closes the dialog and informs the user; no request is
            // made.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.cancle_auth));
                }
            });
        }
    };
}
