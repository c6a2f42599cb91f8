/*
 * Base for login screens: onCreate builds a LoginHelper that reports back through the LoginView
 * methods, then asks for any missing runtime permissions. Subclasses call iLiveLogin, which saves
 * the identifier and signature in the MySelfInfo singleton, runs the initIMBusiness hook, and
 * hands the stored values to the helper. needLogin reads the same singleton, so it turns false
 * once an id has been stored.
 */
package com.lib.txlive.views;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.lib.txlive.model.MySelfInfo;
import com.lib.txlive.presenters.LoginHelper;
import com.lib.txlive.presenters.viewinface.LoginView;
import com.lib.txlive.utils.SxbLog;
import com.library.activity.BasicActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录Activity
 */
public abstract class LiveLoginActivity extends BasicActivity implements LoginView {
    /**
     * Created in onCreate and released in onDestroy, so it can only be used between those two
     * calls.
     */
    protected LoginHelper mLoginHeloper;
    private static final String TAG = LiveLoginActivity.class.getSimpleName();
    /**
     * Request code sent with the permission request; a subclass that handles the result must match
     * it against 0.
     */
    private final int REQUEST_PHONE_PERMISSIONS = 0;
    protected LoginCallback loginCallback;

    public interface LoginCallback {
        void onSuccess();

        void onFail(String module, int errCode, String errInfo);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        SxbLog.e(TAG, "LiveLoginActivity onCreate");
        mLoginHeloper = new LoginHelper(this,this);
        checkPermission();
	}

    protected void iLiveLogin(String identifier, String userSig, LoginCallback loginCallback) {
        // Kept in a field for subclasses, since the loginSucc and loginFail bodies here only log.
        this.loginCallback = loginCallback;
        MySelfInfo.getInstance().setId(identifier);
        MySelfInfo.getInstance().setUserSig(userSig);
        SxbLog.e(TAG, "LiveLoginActivity iLiveLogin getId :" + MySelfInfo.getInstance().getId());
        SxbLog.e(TAG, "LiveLoginActivity iLiveLogin getUserSig :" + MySelfInfo.getInstance().getUserSig());
        initIMBusiness(identifier,userSig);
        // Reads the values back from the singleton rather than using the parameters, so the helper
        // gets what MySelfInfo holds after the setters ran.
        mLoginHeloper.iLiveLogin(MySelfInfo.getInstance().getId(), MySelfInfo.getInstance().getUserSig());
    }

    /**
     * Empty hook that runs before the helper login; a subclass overrides it to prepare IM with the
     * same credentials.
     */
    protected void initIMBusiness(String identifier, String userSig) {
    }

    @Override
	protected void onDestroy() {
        // The helper is released before the framework teardown in super.onDestroy.
        mLoginHeloper.onDestory();
		super.onDestroy();
	}

	public boolean needLogin(){
		// True only while no id is stored; passing a null identifier to iLiveLogin keeps it true.
		return MySelfInfo.getInstance().getId() == null;
	}

    @Override
    public void loginSucc() {
        SxbLog.e(TAG, "LiveLoginActivity loginSucc");
    }

    @Override
    public void loginFail(String module, int errCode, String errInfo) {
        SxbLog.e(TAG, "LiveLoginActivity loginFail code : " + errCode + " errorinfo : " + errInfo);
    }

    /**
     * Runtime checks exist only from API 23 (M), because earlier versions grant manifest
     * permissions at install, so nothing is requested there. Only permissions not yet granted are
     * collected, and no dialog appears when the list is empty.
     */
    protected void checkPermission() {
        List<String> permissions = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (checkSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
            }
            if (checkSelfPermission(Manifest.permission.CHANGE_NETWORK_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CHANGE_NETWORK_STATE);
            }
            if (permissions.size() != 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]),
                        REQUEST_PHONE_PERMISSIONS);
            }
        }
    }
}
