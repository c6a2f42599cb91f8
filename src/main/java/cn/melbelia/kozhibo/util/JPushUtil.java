/*
 * Keeps a JPush alias and tag set in sync with the push service, retrying until the service
 * confirms them. init creates one instance on the application context, and get returns it.
 * setAlias and setTags store the requested value and call JPush. The JPush callbacks compare the
 * confirmed value with the stored one, and on a mismatch or error code they post a delayed message
 * that the handler turns into another set call with the latest stored value.
 */
package cn.melbelia.kozhibo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.library.http.JsonUtil;
import com.library.utils.LogUtil;

import java.util.HashSet;
import java.util.Set;

public class JPushUtil {
    private static JPushUtil instance;
    private final String TAG = "JPushUtil";
    private Context context;
    private final int MSG_SET_ALIAS = 1000;
    private final int MSG_SET_TAG = 2000;
    private String alias = "";
    private Set<String> tags = null;

    private JPushUtil(Context context) {
        // Keeps only the application context, so the singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new JPushUtil(context);
        }
    }

    /**
     * Returns null until init has run.
     */
    public static JPushUtil get() {
        return instance;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the instance, so init
     * must run on a thread that has one.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    setAlias(alias);
                    break;
                case MSG_SET_TAG:
                    LogUtil.e(TAG, "tags为" + JsonUtil.toJson(tags));
                    setTags(tags);
                    break;
            }
        }
    };


    public Set<String> getTags() {
        return tags;
    }

    //自定义回调函数
    private TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String s, Set<String> set) {
            Log.e(TAG, "set : " + alias + " , result : " + s);
            switch (code) {
                case 0:
                    // Success needs code 0 and an echoed alias equal to the stored one. Anything
                    // else retries after 5 s, and retries repeat until that holds.
                    if (s.equals(alias)) {
                        Log.e(TAG, "set alias success : " + s);
                    } else {
                        Log.e(TAG, "set alias fail : " + s);
                        handler.sendEmptyMessageDelayed(MSG_SET_ALIAS, 1000 * 5);
                    }
                    break;
                default:
                    Log.e(TAG, "set alias fail : " + s);
                    handler.sendEmptyMessageDelayed(MSG_SET_ALIAS, 1000 * 5);
            }
        }
    };

    private TagAliasCallback tagsCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, String s, Set<String> set) {
            switch (code) {
                case 0:
                    // Tags are compared through their JSON strings. A mismatch, like a non-zero
                    // code, retries after 3 s with whatever tags are stored at that time.
                    if ((JsonUtil.toJson(set)).equals(JsonUtil.toJson(tags))) {
                        Log.e(TAG, "set tags success : " + JsonUtil.toJson(set));
                    } else {
                        Log.e(TAG, "set tags fail,code= : " + code + "," + JsonUtil.toJson(set));
                        handler.sendEmptyMessageDelayed(MSG_SET_TAG, 1000 * 3);
                    }
                    break;
                default:
                    Log.e(TAG, "set tags fail,code= : " + code + "," + JsonUtil.toJson(set));
                    handler.sendEmptyMessageDelayed(MSG_SET_TAG, 1000 * 3);
            }
        }
    };

    public void clearAlias() {
        setAlias("");
    }

    /**
     * @param alias 用户ID
     */
    public void setAlias(String alias) {
        Log.e(TAG, "setting alias... : " + alias);
        this.alias = alias;
        // Removing any pending retry means only the latest alias is retried.
        handler.removeMessages(MSG_SET_ALIAS);
        //调用JPush API设置Alias
        JPushInterface.setAlias(context, alias, aliasCallback);
    }

    public void clearTags() {
        setTags(new HashSet<>());
    }

    /**
     * @param tags 用户标签
     */
    public void setTags(Set<String> tags) {
        // tags must be non-null, because the loop reads it before anything is stored.
        for (String tag : tags) {
            Log.e(TAG, "setting tag... : " + tag);
        }
        this.tags = tags;
        handler.removeMessages(MSG_SET_TAG);
        JPushInterface.setTags(context, tags, tagsCallback);
    }
}
