/*
 * Downloads a video with progress reporting into the camera directory picked by
 * FileUtils.getXiangCeDir, so the file sits beside the device's camera pictures. Progress events
 * and the final success or failure go on to the nested Callback. The exception is dropped on
 * failure, and onFinish does nothing.
 */
package cn.melbelia.kozhibo.util.tiaotiaoUtils;

import android.util.Log;

import com.library.utils.LogUtil;

import java.io.File;

public class DownLoadVideoUtil {
    public static void downloadVideo(String url, String fileName, final Callback callback) {
        // getXiangCeDir only picks a path and does not create it, unlike the Music and Effect
        // getters.
        HttpClient.downloadFileWithProgress(url, FileUtils.getXiangCeDir(), fileName, new HttpCallback2<File>() {
            @Override
            public void onSuccess(File response) {
                Log.e("lrcFile", response.getAbsolutePath() + response.getName());
                    callback.onSuccess(response);
            }

            @Override
            public void inProgress(float progress,long total,int id) {
                LogUtil.e("Adfsdf",progress);
                // The progress, total and id values go on to the caller unchanged.
                callback.onProgress(progress, total, id);
            }

            @Override
            public void onFail(Exception e) {
                callback.onFail();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public interface Callback {
        void onSuccess(File file);

        void onProgress(float progress, long total, int id);

        void onFail();
    }
}
