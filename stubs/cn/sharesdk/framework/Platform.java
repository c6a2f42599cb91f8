// Plain stand-in for ShareSDK's Platform (cn.sharesdk.framework, not served by any registry), written from
// the app's calls: share, showUser, setPlatformActionListener, isClientValid, SSOSetting, removeAccount,
// getDb, the SHARE_* types and the nested ShareParams with the setters the app uses.
// The platform's app or web page is an outside service, so the stand-in answers in its place, on the main
// thread, through the listener:
// - share: onComplete, or onError when the platform needs its app and the app is not installed;
// - showUser (third-party sign-in): the account is taken from system properties sharesdk.user.id,
//   sharesdk.user.name and sharesdk.user.icon (there is no built-in account); without sharesdk.user.id,
//   or when the platform's app is needed and missing, it answers onError.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;

public abstract class Platform {

    private static final String TAG = "ShareSDK";

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    /** The action reported to the listener for showUser. */
    public static final int ACTION_USER_INFOR = 8;
    /** The action reported to the listener for share. */
    public static final int ACTION_SHARE = 9;

    private PlatformActionListener listener;
    private final PlatformDb db = new PlatformDb();

    protected Platform() {
    }

    /** The platform's NAME constant. */
    public abstract String getName();

    /** Whether the platform's app is installed. Platforms that work without their app answer true. */
    public boolean isClientValid() {
        return true;
    }

    /**
     * The error a platform reports when it needs its app and isClientValid() is false; null for
     * platforms that fall back to their web page.
     */
    protected Throwable clientMissing() {
        return null;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * true: authorize through the web page only; false: through the platform's app when present.
     * The stand-in answers in place of both, so the choice changes nothing.
     */
    public void SSOSetting(boolean disabled) {
    }

    /** Forgets the account taken by showUser. */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * Authorizes (when no account is held) and reads the user's profile; the listener gets
     * onComplete with the profile (keys "id", "nickname", "icon") and getDb() holds it.
     */
    public void showUser(String account) {
        final PlatformActionListener l = listener;
        Throwable missing = isClientValid() ? null : clientMissing();
        if (missing != null) {
            post(l, ACTION_USER_INFOR, null, missing);
            return;
        }
        if (!db.isValid()) {
            String id = System.getProperty("sharesdk.user.id");
            if (id == null || id.trim().isEmpty()) {
                post(l, ACTION_USER_INFOR, null,
                        new Throwable(getName() + ": no account to sign in with (sharesdk.user.id is not set)"));
                return;
            }
            db.set(id.trim(), System.getProperty("sharesdk.user.name", ""),
                    System.getProperty("sharesdk.user.icon", ""));
        }
        HashMap<String, Object> res = new HashMap<>();
        res.put("id", db.getUserId());
        res.put("nickname", db.getUserName());
        res.put("icon", db.getUserIcon());
        Log.i(TAG, getName() + " showUser: " + db.getUserId());
        post(l, ACTION_USER_INFOR, res, null);
    }

    /** Shares params on this platform; the result goes to the listener set before the call. */
    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        Throwable missing = isClientValid() ? null : clientMissing();
        if (missing != null) {
            post(l, ACTION_SHARE, null, missing);
            return;
        }
        Log.i(TAG, getName() + " share: " + params);
        post(l, ACTION_SHARE, new HashMap<String, Object>(), null);
    }

    private void post(final PlatformActionListener l, final int action, final HashMap<String, Object> res,
                      final Throwable error) {
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    l.onError(Platform.this, action, error);
                } else {
                    l.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    /** What to share. Each platform has its own subclass, as in ShareSDK. */
    public static class ShareParams {
        private String text;
        private String title;
        private String titleUrl;
        private String url;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;
        private int shareType;
        private String site;
        private String siteUrl;

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        @Override
        public String toString() {
            return "shareType=" + shareType + ", title=" + title + ", text=" + text + ", titleUrl=" + titleUrl
                    + ", url=" + url + ", imageUrl=" + imageUrl + ", imagePath=" + imagePath
                    + ", imageData=" + (imageData != null) + ", site=" + site + ", siteUrl=" + siteUrl;
        }
    }
}
