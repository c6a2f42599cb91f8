/*
 * Collects a nickname, a sex type and an optional avatar, then finishes one of three flows chosen
 * by the flags read in onGetBundle: phone registration, binding a third-party login to a phone, or
 * updating the profile of a user who is already logged in. The registration and third-party flows
 * get an account and sign from the server, log into the live service with iLiveLogin, and end in
 * saveData. saveData writes the session and profile to Hawk, opens MainActivity and finishes with
 * a result. The avatar is picked from the gallery or the camera, cropped to a temp file, and
 * uploaded with MyQiniuUtils. The resulting URL is held in avatar until it is sent.
 */
package cn.melbelia.kozhibo.ui.auth;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.AuthApi;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.api.UpdateUserInfoUtils;
import cn.melbelia.kozhibo.dialog.SelectImageDialog;
import cn.melbelia.kozhibo.dto.MessageRemindDto;
import cn.melbelia.kozhibo.dto.UserInfoDto;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.util.JPushUtil;
import cn.melbelia.kozhibo.util.MyQiniuUtils;
import cn.melbelia.kozhibo.util.PhotoUtil;
import cn.melbelia.kozhibo.util.QiNiuUrlUtils;

import com.lib.txim.sample.ui.IMLoginActivity;
import com.lib.txlive.views.LiveLoginActivity;
import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.utils.SdCardUtil;
import com.library.widget.CircleImageView;
import com.orhanobut.hawk.Hawk;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * iLiveLogin and openCamera are inherited, since neither is defined in this class.
 */
public class SettUserInfoActivity extends IMLoginActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    private AuthApi authApi = Http2.http.createApi(AuthApi.class);
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    @BindView(R.id.headImage)
    CircleImageView headImage;
    @BindView(R.id.nickName)
    EditText editnickName;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * Starts at 1, the same value the rb_boyBygirl button sets, so if the user never touches the
     * radio group the value still matches that choice. It is sent to registerAccount and to
     * updateInfo.
     */
    private int sexType = 1;
    private String phone;
    private String password;
    private String inviteCode;
    /**
     * Full URL of the uploaded avatar. It stays null until an upload completes, and finishRegister
     * turns null into "" before sending it to registerAccount.
     */
    private String avatar;
    /**
     * True means the user is already logged in and only completes the profile. False means the
     * phone, password and invite code extras are read and a new account is finished.
     */
    private boolean flagLogin = false;
    /**
     * raw, nickname and uname default to "", so a missing third-party extra falls back to an empty
     * string instead of null.
     */
    private String raw = "";
    private String nickname = "";
    private String uname = "";
    private boolean isThree = false;
    private int loginType = 0;
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    private SelectImageDialog imageDialog;
    private ArrayList<String> list;
    /**
     * Path of the crop output. It is set when the crop starts and read again when the 3001 result
     * arrives, so it must survive between the two results.
     */
    private String tempImage;

    /**
     * Puts only the login flag in the bundle and starts this screen for result with request code
     * 1001.
     */
    public static void openActivity(BasicActivity activity, boolean login) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login", login);
        activity.startForResult(bundle, 1001, SettUserInfoActivity.class);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        flagLogin = bundle.getBoolean("login", false);
        if (!flagLogin) {
            password = bundle.getString("password");
            phone = bundle.getString("phone");
            inviteCode = bundle.getString("invCode");
        }
        // isThree is read whatever the login flag is, but finishRegister only looks at it when
        // flagLogin is false.
        isThree = bundle.getBoolean("isThree", false);
        if (isThree) {
            uname = bundle.getString("uname", uname);
            raw = bundle.getString("raw", raw);
            nickname = bundle.getString("nickname", nickname);
            loginType = bundle.getInt("loginType", loginType);
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_settuserinfo;
    }

    @Override
    protected void init() {
        if (!flagLogin) {
            setToolbar(titleToolbar, getString(R.string.register_finish));
        } else {
            // In profile mode the avatar and nickname fields are pre-filled from the values cached
            // in Hawk.
            setToolbar(titleToolbar, getString(R.string.buchong_info));
            GlideUtil.loadAvatarPicture(Hawk.get("user_avatar",""),headImage);
            editnickName.setText(Hawk.get("nickname",""));
        }
        // The dialog is built once here and shown again on each tap of the head image.
        imageDialog = new SelectImageDialog(context);
        imageDialog.setOnClickListener(new SelectImageDialog.OnClickListener() {
            @Override
            public void onOpenCameraClick() {
                openCamera();
            }

            @Override
            public void onSelectPhoto() {
                openPhotoDialog();
            }
        });
    }


    @Override
    protected void initListener() {
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = editnickName.getText().toString();
                finishRegister(nickname);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each button to a sex type: rb_boyByboy to 2, rb_boyBygirl to 1 and
                // rb_girlBygirl to 3. Any other id leaves sexType unchanged.
                switch (checkedId) {
                    case R.id.rb_boyByboy:
                        sexType = 2;
                        break;
                    case R.id.rb_boyBygirl:
                        sexType = 1;
                        break;
                    case R.id.rb_girlBygirl:
                        sexType = 3;
                        break;
                }

            }
        });
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageDialog.show();
            }
        });
    }

    /**
     * Checks the typed nickname first. An empty name and a length outside 2 to 16 are rejected
     * with a message, so "A" fails and a 16-character name passes. The flags then choose between
     * the third-party bind, plain registration and a profile update. The nickname parameter hides
     * the field of the same name, so every branch sends what the user typed.
     */
    private void finishRegister(final String nickname) {
        if (CheckUtil.isNull(nickname)) {
            showMessage(getString(R.string.print_nickname));
        } else if (nickname.length() < 2 || nickname.length() > 16) {
            showMessage(getString(R.string.nickname_include));
        } else {
            if (CheckUtil.isNull(avatar)) {
                avatar = "";
            }
            if (!flagLogin) {
                if (isThree) {
                    showLoadingDialog();
                    // The phone gets the area code cached in Hawk as a prefix, with "86" as the
                    // default, so "13800000000" is sent as "8613800000000".
                    authApi.thirdLoginBindPhone(uname, raw, nickname, loginType, Hawk.get("areaCode", "86") + phone, inviteCode, password).enqueue(new CallBack<UserInfoDto>() {
                        @Override
                        public void success(final UserInfoDto response) {
                            // Status 2 stops the flow: a message is shown, has_login is set to
                            // false and no session is kept.
                            if (response.getStatus() == 2) {
                                dismissLoadingDialog();
                                showMessage(getString(R.string.has_fenghao));
                                Hawk.put("has_login", false);
                            } else {
                                // The session is stored before any of the follow-up requests below
                                // are issued.
                                Http2.user_session = response.getSessionId();
                                Hawk.put("user_session", response.getSessionId());
                                iLiveLogin(response.getAccount(), response.getSign(), new LiveLoginActivity.LoginCallback() {
                                    @Override
                                    public void onSuccess() {
                                        configurationData();
                                        // The avatar update is not awaited. updateInfo is sent
                                        // right away, and the avatar callback does nothing.
                                        if (!CheckUtil.isNull(avatar)) {
                                            UpdateUserInfoUtils.upDateUserInfo(context, "avatar", avatar, new UpdateUserInfoUtils.OnCallBack() {
                                                @Override
                                                public void onSuccess() {
                                                }
                                            });
                                        }
                                        // saveData receives this updateInfo response, not the bind
                                        // response. configurationData therefore runs twice on this
                                        // path.
                                        mineApi.updateInfo(sexType).enqueue(new CallBack<UserInfoDto>() {
                                            @Override
                                            public void success(final UserInfoDto response) {
                                                dismissLoadingDialog();
                                                configurationData();
                                                saveData(response);
                                            }

                                            @Override
                                            public void fail(int code, String message) {
                                                dismissLoadingDialog();
                                                showMessage(message);
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFail(String mode, int code, String errorinfo) {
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
                } else {
                    showLoadingDialog();
                    // avatar is "" here if no upload has finished. The response body is not used;
                    // the same credentials are sent to login() instead.
                    authApi.registerAccount(Hawk.get("areaCode", "86") + phone, password, avatar, nickname, sexType, inviteCode).enqueue(new CallBack<UserInfoDto>() {
                        @Override
                        public void success(UserInfoDto response) {
                            dismissLoadingDialog();
                            Hawk.put("LoginPhone", phone);
                            Hawk.put("LoginPassword", password);
                            // login() shows its own loading dialog, opened right after this one is
                            // dismissed.
                            login(Hawk.get("areaCode", "86") + phone, password);
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                }
            } else {
                // The nickname update runs alongside updateInfo and its result is not awaited.
                // Only updateInfo decides when saveData runs.
                UpdateUserInfoUtils.upDateUserInfo(context, "nickName", nickname, new UpdateUserInfoUtils.OnCallBack() {
                    @Override
                    public void onSuccess() {
                    }
                });
                showLoadingDialog();
                mineApi.updateInfo(sexType).enqueue(new CallBack<UserInfoDto>() {
                    @Override
                    public void success(final UserInfoDto response) {
                        dismissLoadingDialog();
                        configurationData();
                        saveData(response);
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                    }
                });
            }
        }
    }

    /**
     * Logs in with the full account, area code included. A status of 2 is handled the same way as
     * in the third-party bind. Otherwise the response's account and sign are used for the live
     * login, and the same response is passed to saveData. Every failure shows the generic
     * login_fail message, not the server's message.
     */
    private void login(final String account, final String password) {
        showLoadingDialog();
        authApi.login(account, password).enqueue(new CallBack<UserInfoDto>() {
            @Override
            public void success(final UserInfoDto response) {
                if (response.getStatus() == 2) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.has_fenghao));
                    Hawk.put("has_login", false);
                } else {
                    // phone comes from the field and holds no area code, while password is the
                    // parameter passed in.
                    Hawk.put("LoginPhone", phone);
                    Hawk.put("LoginPassword", password);
                    iLiveLogin(response.getAccount(), response.getSign(), new LiveLoginActivity.LoginCallback() {
                        @Override
                        public void onSuccess() {
                            dismissLoadingDialog();
                            configurationData();
                            saveData(response);
                        }

                        @Override
                        public void onFail(String mode, int code, String errorinfo) {
                            dismissLoadingDialog();
                            showMessage(getString(R.string.login_fail));
                        }
                    });
                }
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(getString(R.string.login_fail));
            }
        });
    }

    /**
     * Every successful flow ends here. The push alias is "userId_" followed by the id, so id 42
     * gives "userId_42". The profile fields are cached, has_login is set to true, MainActivity is
     * opened and this screen closes with a result.
     */
    private void saveData(UserInfoDto response) {
        JPushUtil.get().setAlias("userId_" + response.getId());
        Http2.user_session = response.getSessionId();
        Hawk.put("user_session", response.getSessionId());
        Hawk.put("user_avatar", response.getAvatar());
        Hawk.put("id", response.getId());
        Hawk.put("logintype", response.getLoginType());
        Hawk.put("nickname", response.getNickName());
        Hawk.put("phone", response.getPhone());
        Hawk.put("status", response.getStatus());
        Hawk.put("sextype", response.getSexType());
        Hawk.put("has_login", true);
        Hawk.put("qqAccount", response.getQqAccount());
        Hawk.put("weixinAccount", response.getWeixinAccount());
        Hawk.put("weiboAccount", response.getWeiboAccount());
        Hawk.put("live_account", response.getAccount());
        Hawk.put("live_sig", response.getSign());
        Hawk.put("LoginPhone", phone);
        startActivity(null, MainActivity.class);
        finishResult();
    }

    /**
     * Caches three message settings from the server without blocking the caller. A failure is
     * ignored, so the old cached values remain.
     */
    private void configurationData() {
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


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result that is not RESULT_OK is ignored. The gallery and camera results both lead to
        // a crop with request 3001, whose output goes to a new temp path.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY:
                    // The picker runs in single-select mode, so only the first path is used.
                    list = data.getStringArrayListExtra("select_result");
                    tempImage = SdCardUtil.getCacheTempImage(context);
                    PhotoUtil.cropPhoto(context, 3001, Uri.fromFile(new File(list.get(0))), "file:///" + tempImage);
                    break;
                // Request 1001 is treated as a camera capture, and its image is read from
                // SdCardUtil.TEMP.
                case 1001:
                    tempImage = SdCardUtil.getCacheTempImage(context);
                    PhotoUtil.cropPhoto(context, 3001, Uri.fromFile(new File(Uri.parse(SdCardUtil.TEMP).getPath())), "file:///" + tempImage);
                    break;
                case 3001:
                    LogUtil.i("JIA", "==== : " + "tempImage" + tempImage);
                    // The cropped file is shown locally at once, then uploaded.
                    GlideUtil.loadAvatarPicture(tempImage, headImage);
                    uploadAvatar(tempImage);
                    break;
            }
        }
    }

    /**
     * Shows a loading dialog for the whole upload and ignores progress. On completion the URL is
     * built as the QiNiuUrl base plus the returned key. In profile mode the avatar is saved on the
     * server at once; in registration mode it is only kept in avatar for finishRegister.
     */
    private void uploadAvatar(String tempImage) {
        File file = new File(tempImage);
        showLoadingDialog();
        MyQiniuUtils.upload(file, new MyQiniuUtils.CallBack() {
            @Override
            public void complete(String key) {
                dismissLoadingDialog();
                avatar = QiNiuUrlUtils.QiNiuUrl + key;
                GlideUtil.loadAvatarPicture(avatar, headImage);
                if (flagLogin) {
                    UpdateUserInfoUtils.upDateUserInfo(context, "avatar", avatar, new UpdateUserInfoUtils.OnCallBack() {
                        @Override
                        public void onSuccess() {
                            GlideUtil.loadAvatarPicture(avatar, headImage);
                        }
                    });
                }
            }

            @Override
            public void process(double persont) {

            }
        });
    }

    /**
     * The result comes back to onActivityResult under REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY.
     */
    private void openPhotoDialog() {
        //启动多选图片界面
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", false);//是否显示照相机
        intent.putExtra("select_count_mode", 0); // 单选
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
    }
}
