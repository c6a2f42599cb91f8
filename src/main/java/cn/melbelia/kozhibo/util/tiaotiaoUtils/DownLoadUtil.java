/*
 * Downloads files through HttpClient.downloadFile into the app's Music or Effect directory and
 * passes the outcome to the nested Callback. FileUtils creates the target directory if it is
 * absent, so callers only supply a URL, a file name and a listener. The exception is dropped
 * before the Callback is told, and onFinish is left empty.
 */
package cn.melbelia.kozhibo.util.tiaotiaoUtils;

import android.util.Log;

import java.io.File;

public class DownLoadUtil {
    /**
     * callback must be non-null, because both the success and the failure path call it.
     */
    public static void downloadMp3(String url, final String voiceName, final Callback callback) {
        HttpClient.downloadFile(url, FileUtils.getMusicDir(), voiceName, new HttpCallback<File>() {
            @Override
            public void onSuccess(File response) {
                Log.e("lrcFile", response.getAbsolutePath() + response.getName());
                callback.onSuccess(response);
            }

            @Override
            public void onFail(Exception e) {
                // Only the fact of failure reaches the caller; the exception itself is discarded.
                callback.onFail();
            }

            @Override
            public void onFinish() {

            }
        });
    }
    
    public static void downloadEffectFile(String url, String name, final Callback callback) {
        HttpClient.downloadFile(url, FileUtils.getEffectDir(), name, new HttpCallback<File>() {
            @Override
            public void onSuccess(File response) {
                Log.e("lrcFile", response.getAbsolutePath());
                callback.onSuccess(response);
            }

            @Override
            public void onFail(Exception e) {
                callback.onFail();
                // Unlike downloadMp3, this path also prints the stack trace, after the caller's
                // onFail has already run.
                e.printStackTrace();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public interface Callback {
        void onSuccess(File file);

        void onFail();
    }
}
