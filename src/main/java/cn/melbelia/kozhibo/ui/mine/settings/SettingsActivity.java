/*
 * Shows the settings menu: the cache size, the installed version, rows that open sub-screens,
 * cache clearing, an update check and logout. onClick sends each row either straight to another
 * activity or to a private helper. Clearing the cache and logging out first ask for confirmation
 * in a HintDialog, whose callback does the work. The update check compares the server's version
 * with the version text on screen. On a mismatch it offers an app-market page and falls back to
 * the server's download link. Logout asks the server first and clears local session data only
 * after the server agrees.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.AuthApi;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.VersionDto;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import cn.melbelia.kozhibo.util.DataCleanManager;
import cn.melbelia.kozhibo.util.JPushUtil;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.lib.txlive.views.LiveLogoutActivity;
import com.library.cache.ContactsCacheUtils;
import com.library.dialog.HintDialog;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.AppManager;
import com.library.utils.LogUtil;
import com.orhanobut.hawk.Hawk;

public class SettingsActivity extends LiveLogoutActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.rl_activity_settings_safe)
    RelativeLayout rlSafe;
    @BindView(R.id.rl_activity_settings_blacklist)
    RelativeLayout rlBlacklist;
    @BindView(R.id.rl_activity_settings_news)
    RelativeLayout rlNews;
    @BindView(R.id.rl_activity_settings_clear)
    RelativeLayout rlClear;
    @BindView(R.id.rl_activity_settings_help)
    RelativeLayout rlHelp;
    @BindView(R.id.rl_activity_settings_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.rl_activity_settings_us)
    RelativeLayout rlUs;
    @BindView(R.id.btn_activity_settings_log_out)
    Button btnLogOut;
    @BindView(R.id.tv_fragment_mine_set_cache)
    TextView tvCache;

    @BindView(R.id.tv_current_version)
    TextView mTvCurrentVersion;

    /**
     * Created when the activity object is built, so Http2.http must already be set up before this
     * screen opens.
     */
    private AuthApi authApi = Http2.http.createApi(AuthApi.class);

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_settings;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.setting));
        try {
            // Any exception while measuring the cache is only logged, and the label keeps whatever
            // text it had.
            tvCache.setText(DataCleanManager.getTotalCacheSize(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getVersion later compares against this text as the current version, so it must stay
        // exactly the package's versionName.
        mTvCurrentVersion.setText(getVerName(context));
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.rl_activity_settings_safe, R.id.rl_activity_settings_blacklist,
            R.id.rl_activity_settings_news, R.id.rl_activity_settings_us, R.id.btn_activity_settings_log_out, R.id.rl_activity_settings_clear,
            R.id.rl_activity_settings_help, R.id.rl_activity_settings_feedback,R.id.rl_check_update})
    public void onClick(View view) {
        switch (view.getId()) {
            //安全设置
            case R.id.rl_activity_settings_safe:
                startActivity(null, SettingsSafeActivity.class);
                break;
            //黑名单
            case R.id.rl_activity_settings_blacklist:
                startActivity(null, SettingsBlackListActivity.class);
                break;
            //消息提醒
            case R.id.rl_activity_settings_news:
                startActivity(null, SettingsNewsActivity.class);
                break;

            //清除缓存
            case R.id.rl_activity_settings_clear:
                clearCacheDialog();
                break;

            //我们
            case R.id.rl_activity_settings_us:
                startActivity(null, SettingsUsActivity.class);
                break;

            //帮助
            case R.id.rl_activity_settings_help:
                startActivity(null, SettingsHelpActivity.class);
                break;
            //反馈与建议
            case R.id.rl_activity_settings_feedback:
                startActivity(null, SettingsFeedbackActivity.class);
                break;

            case R.id.rl_check_update:

                getVersion();

                break;

            //退出登录
            case R.id.btn_activity_settings_log_out:
                logOutDialog();
                break;
        }
    }


    /**
     * Returns the installed versionName, or "" if the package lookup fails. Flags 0 asks for no
     * extra package details.
     */
    private String getVerName(Context context) {
        String verName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            verName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 清除缓存提示框
     */
    private void clearCacheDialog() {
        // Nothing is cleared unless the user confirms. The callback below does the actual
        // clearing.
        HintDialog hintDialog = new HintDialog(context, getString(R.string.confirm_clear_cahe),
                new String[]{getString(R.string.cancle), getString(R.string.confirm)});

        hintDialog.setCallback(new HintDialog.Callback() {
            @Override
            public void callback() {
                //清理缓存
                DataCleanManager.clearAllCache(context);
                // Also clears the cached contacts, then measures the cache again so the label
                // shows what is left.
                ContactsCacheUtils.getInstance().clearCache();
                try {
                    tvCache.setText(DataCleanManager.getTotalCacheSize(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void cancel() {

            }
        });
        hintDialog.show();
    }

    /**
     * 退出登录提示框
     */
    private void logOutDialog() {
        // Logout happens only through the dialog's callback. Cancel does nothing, so the session
        // stays as it was.
        HintDialog hintDialog = new HintDialog(context, getString(R.string.confirm_logout),
                new String[]{getString(R.string.cancle), getString(R.string.confirm)});

        hintDialog.setCallback(new HintDialog.Callback() {
            @Override
            public void callback() {
                logout();
            }

            @Override
            public void cancel() {

            }
        });
        hintDialog.show();
    }


    /**
     * 退出登录
     */
    private void logout() {
        // The loading dialog stays up until the server answers. On failure nothing local is
        // cleared, the user stays logged in, and the server's message is shown.
        showLoadingDialog();
        authApi.logout().enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
                // Local teardown runs only after the server accepts the logout: first the push
                // alias, then the live-service session, then the stored keys.
                JPushUtil.get().clearAlias();

                iLiveLogout();

                // Five Hawk keys are deleted one by one. Any other key stored for the session
                // stays unless it is added here.
                Hawk.delete("has_login");
                Hawk.delete("userinfo");
                Hawk.delete("live_account");
                Hawk.delete("live_sig");
                Hawk.delete("invCode");

                // LoginActivity is started before AppManager is told to finish activities other
                // than LoginActivity, so the user ends on the login screen.
                startActivity(null, LoginActivity.class);

                AppManager.get().finishActivitiesWithoutTarget(LoginActivity.class);

            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });

    }


    /**
     * 版本检测
     */
    private void getVersion(){
        showLoadingDialog();

        Http2.http
                .createApi(AuthApi.class)
                .getVersion(2)
                .enqueue(new CallBack<VersionDto>() {
                    @Override
                    public void success(final VersionDto response) {
                        // Both callbacks dismiss the loading dialog before they show anything
                        // else.
                        dismissLoadingDialog();

                        // This is plain string equality. For example, installed "1.2" against
                        // server "1.2.0" counts as different and offers an update, as does a
                        // server version lower than the installed one. If getVerName returned "",
                        // any non-empty server version offers an update.
                        if (mTvCurrentVersion.getText().toString().equals(response.getVersion())){
                            showMessage(getString(R.string.currently_the_latest_version));

                        } else {

                            // The dialog's text is the release notes the server sends.
                            HintDialog hintDialog = new HintDialog(context, response.getContent(),
                                    new String[]{"取消", "更新"});

                            hintDialog.setCallback(new HintDialog.Callback() {
                                @Override
                                public void callback() {
                                    //应用市场更新
                                    if (!toMarket(getPackageName(), "")) {
                                        // This runs only when toMarket could not open a market
                                        // page. The server's URL is then opened with ACTION_VIEW,
                                        // and a bad or unhandled link ends in the error message
                                        // below.
                                        try {
                                            //直接下载更新
                                            Uri uri = Uri.parse(response.getUrl());
                                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                            startActivity(intent);

                                        } catch (Exception e) {
                                            showMessage("服务器返回链接错误");
                                        }
                                    }
                                }

                                @Override
                                public void cancel() {
                                }
                            });
                            hintDialog.show();

                        }

                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        // ToastUtils gets the error code as well as the message, unlike the other
                        // failure paths in this class, which pass only the message.
                        ToastUtils.showToast(context, code, message);

                    }
                });
    }



    /**
     * 前往应用市场
     *
     * @param appPkg    应用包名
     * @param marketPkg 应用市场包名
     * @return Boolean 成功：true，失败：false
     */
    private boolean toMarket(String appPkg, String marketPkg) {
        LogUtil.e("SettingActivity","appPkg = " + appPkg);
        // Builds a market details link for the given package. When marketPkg is null or empty no
        // target package is set, so Android picks any installed app that handles market links.
        Uri uri = Uri.parse("market://details?id=" + appPkg);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // FLAG_ACTIVITY_NEW_TASK opens the store in its own task instead of on top of the settings
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (marketPkg != null && !marketPkg.isEmpty()) {
            intent.setPackage(marketPkg);
        }
        try {
            // If no app can handle the market link, startActivity throws. Catching it returns
            // false so the caller can fall back to the download URL.
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
