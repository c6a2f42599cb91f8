/*
 * Two public entry points share one private download routine, each adapting its Listener to the
 * caller's callback type and calling onFinish right after onSuccess or onFail. The routine builds
 * the request and enqueues it on one shared OkHttpClient. It then streams the body into a
 * temporary sibling file, renames that into place and posts every outcome through one main-thread
 * Handler. Malformed URLs, network errors, a bad HTTP status and file errors all end in postFail.
 */
package cn.melbelia.kozhibo.util.tiaotiaoUtils;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 文件下载。Downloads run on OkHttp's threads; every callback comes on the main thread. A file is
 * written under a temporary name and renamed when complete, so a file found under the final name
 * is always whole.
 */
public class HttpClient {

    /**
     * One client for all downloads, so connections and threads are shared across calls.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Saves url to dir + fileName (dir ends with "/" and is created when missing).
     */
    public static void downloadFile(String url, String dir, String fileName, final HttpCallback<File> callback) {
        // Progress is still computed by download but dropped here.
        download(url, dir, fileName, new Listener() {
            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public void onSuccess(File file) {
                // onFinish always follows the outcome, so callers can put cleanup there.
                callback.onSuccess(file);
                callback.onFinish();
            }

            @Override
            public void onFail(Exception e) {
                callback.onFail(e);
                callback.onFinish();
            }
        });
    }

    /**
     * Like downloadFile, also reporting progress as a fraction from 0 to 1 of the total length
     * (the total is -1 when the server does not send it, and then progress stays 0).
     */
    public static void downloadFileWithProgress(String url, String dir, String fileName, final HttpCallback2<File> callback) {
        download(url, dir, fileName, new Listener() {
            @Override
            public void onProgress(float progress, long total) {
                // The third argument is always 0 here.
                callback.inProgress(progress, total, 0);
            }

            @Override
            public void onSuccess(File file) {
                callback.onSuccess(file);
                callback.onFinish();
            }

            @Override
            public void onFail(Exception e) {
                callback.onFail(e);
                callback.onFinish();
            }
        });
    }

    private static void download(String url, String dir, String fileName, final Listener listener) {
        final File folder = new File(dir);
        final File target = new File(folder, fileName);
        // Bytes go to this name first, so a broken download never leaves a partial file under
        // fileName.
        final File temp = new File(folder, fileName + ".download");
        Request request;
        try {
            // The builder's exception is reported through postFail, so the caller still hears back
            // on the main thread and no call is enqueued.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            // no or malformed url
            postFail(listener, e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postFail(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes an IOException, which the catch below turns into a
                    // failure after deleting the temp file.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + response.message());
                    }
                    // The folder is created only once a good response arrives, so failed requests
                    // leave no empty directories.
                    if (!folder.exists() && !folder.mkdirs()) {
                        throw new IOException("cannot create " + folder);
                    }
                    ResponseBody body = response.body();
                    // contentLength is -1 when the server sends no length; progress is then never
                    // reported.
                    final long total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(temp);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (total > 0) {
                                // For example, 8192 of 200000 bytes gives 819200 / 200000 = 4, so
                                // progress 0.04 is posted once and further reads that still give 4
                                // are skipped.
                                final int percent = (int) (done * 100 / total);
                                // one report per whole percent
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    // percent and total are final copies, so each posted Runnable
                                    // reports the value of its own moment.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            listener.onProgress(percent / 100f, total);
                                        }
                                    });
                                }
                            }
                        }
                    } finally {
                        // Both streams close even when writing fails, before the rename is tried.
                        out.close();
                        in.close();
                    }
                    // An older file at the target name is removed first, since renameTo may fail
                    // when the target exists.
                    if (target.exists()) {
                        target.delete();
                    }
                    if (!temp.renameTo(target)) {
                        throw new IOException("cannot rename " + temp + " to " + target);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(target);
                        }
                    });
                } catch (IOException e) {
                    // The partial temp file is removed on any I/O failure, including a failed
                    // rename.
                    temp.delete();
                    postFail(listener, e);
                } finally {
                    // Closes the response on every path, releasing the connection.
                    response.close();
                }
            }
        });
    }

    private static void postFail(final Listener listener, final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onFail(e);
            }
        });
    }

    private interface Listener {
        void onProgress(float progress, long total);

        void onSuccess(File file);

        void onFail(Exception e);
    }
}
