/*
 * Uploads files to Qiniu storage and reports the stored keys. Each upload first requests an upload
 * token from AuthApi, then hands the data to one shared UploadManager. The static methods delegate
 * to the instance created by init, so init must run before any upload. There are three flows: a
 * single file with progress reports, a list of paths uploaded one after another, and a video sent
 * as a thumbnail followed by the file. A failure in fetching the token, uploading or reading the
 * response key is reported to the callback as null.
 */
package cn.melbelia.kozhibo.util;

import android.content.Context;
import android.util.Log;

import cn.melbelia.kozhibo.api.AuthApi;
import cn.melbelia.kozhibo.dto.QiniuTokenDto;

import com.library.http.Http2;
import com.library.utils.BitmapUtil;
import com.library.utils.SdCardUtil;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.Recorder;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQiniuUtils {

    UploadManager uploadManager;
    /**
     * Set by init and used by every static upload method, so those methods throw a
     * NullPointerException if called before init.
     */
    private static MyQiniuUtils myQiniuUtils;

    private final AuthApi commonApi = Http2.http.createApi(AuthApi.class);

    public MyQiniuUtils(Context context) {
        String QINIU_PATH = SdCardUtil.getExternalCacheDir(context) + "qiniu";
        // If creating the recorder throws, uploadManager is built without a recorder.
        try {
            // A file recorder under the cache directory keeps track of uploaded chunks, so an
            // interrupted chunked upload can continue from them.
            Recorder recorder = new FileRecorder(QINIU_PATH);
            KeyGenerator keyGen = new KeyGenerator() {
                // Record keys join the upload key with the reversed absolute path, so different
                // files under one key keep separate records. For example, key k and path /a/b.mp4
                // give k_._4pm.b/a/.
                public String gen(String key, File file) {
                    String path = file.getAbsolutePath();
                    StringBuffer buffer = new StringBuffer(path);
                    return key + "_._" + buffer.reverse();
                }
            };
            // Files above the 512 KB threshold are sent in 256 KB chunks, and smaller ones go in a
            // single request.
            Configuration config = new Configuration.Builder()
                    .chunkSize(256 * 1024)  //分块上传时，每块的大小
                    .putThreshhold(512 * 1024)  // 启用分片上传阀值
                    .connectTimeout(10) // 链接超时
                    .responseTimeout(60) // 服务器响应超时
                    .recorder(recorder)  // recorder分片上传时，已上传片记录器
                    .recorder(recorder, keyGen)  // keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                    .zone(Zone.zone0) // 设置区域
                    .urlConverter(QiniuConstants.UP_HOST)
                    .build();
            uploadManager = new UploadManager(config);
        } catch (IOException e) {
            // 失败处理
            e.printStackTrace();
            // Uses the same settings without the recorder, so uploads still run but chunk progress
            // is not recorded.
            uploadManager = new UploadManager(new Configuration.Builder()
                    .chunkSize(256 * 1024)
                    .putThreshhold(512 * 1024)
                    .connectTimeout(10)
                    .responseTimeout(60)
                    .zone(Zone.zone0)
                    .urlConverter(QiniuConstants.UP_HOST)
                    .build());
        }
    }


    /**
     * Acts as both completion and progress handler for single-file uploads, so progress and the
     * final key reach the same CallBack.
     */
    private class UploadHandler implements UpCompletionHandler, UpProgressHandler {

        private CallBack callBack;

        public UploadHandler(CallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
            // On success the key is read from the response JSON. If reading it throws, control
            // falls through to the null report below, so a non-null callback gets exactly one
            // complete call.
            if (respInfo.isOK() && callBack != null) { //上传成功,获取上传返回参数
                try {
                    callBack.complete(jsonData.getString("key"));
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (callBack != null) {
                callBack.complete(null);
            }
        }

        @Override
        public void progress(String key, double percent) {
            if (callBack != null) {
                callBack.process(percent);
            }
        }
    }

    private void doSubmit(final File datas, final CallBack callBack) {
        commonApi.getToken().enqueue(new com.library.http.CallBack<QiniuTokenDto>() {
            @Override
            public void success(QiniuTokenDto response) {
                final MyQiniuUtils.UploadHandler handle = new MyQiniuUtils.UploadHandler(callBack);
                // A null key leaves naming to the service, and the handler is passed again inside
                // UploadOptions as the progress handler.
                uploadManager.put(datas, null, response.token, handle,
                        new UploadOptions(null, null, false, handle, null));
            }

            @Override
            public void fail(int errCode, String msg) {
                // A token failure is reported as a null key and no upload starts.
                callBack.complete(null);
            }
        });
    }

    private void doVedioSubmit(final String datas, final ListBack callBack) {
        commonApi.getToken().enqueue(new com.library.http.CallBack<QiniuTokenDto>() {
            @Override
            public void success(QiniuTokenDto response) {
                List<String> keyList = new ArrayList<>();
                // Starts the two-step video upload at step 0 with an empty key list.
                doVedio(keyList,datas, callBack, 0, response.token);
            }

            @Override
            public void fail(int errCode, String msg) {
                callBack.complete(null);
            }
        });
    }

    private void doSubmitList(final List<String> dataList, final ListBack listBack) {
        commonApi.getToken().enqueue(new com.library.http.CallBack<QiniuTokenDto>() {
            @Override
            public void success(QiniuTokenDto response) {
                final List<String> keyList = new ArrayList<>();
                // Every file in the list is uploaded with the one token fetched here.
                uploadNext(keyList, response.token, dataList, listBack);
            }

            @Override
            public void fail(int errCode, String msg) {
                listBack.complete(null);
            }
        });
    }

    private void uploadNext(final List<String> keyList, final String token, final List<String> dataList, final ListBack listBack) {
        // The key list also works as the cursor: its size is the index of the next file, and equal
        // sizes mean every file is done. For example, three paths upload indices 0, 1 and 2 in
        // order and complete with three keys, while an empty list completes at once with an empty
        // list.
        if (keyList.size() == dataList.size()) {
            listBack.complete(keyList);
        } else {
            final int index = keyList.size();
            UpCompletionHandler handle = new UpCompletionHandler() {
                @Override
                public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                    // A failed upload or an unreadable key reports null and ends the chain, and
                    // keys already collected are not reported.
                    if (respInfo.isOK()) {
                        try {
                            Log.d("key:", jsonData.getString("key"));
                            keyList.add(jsonData.getString("key"));
                            uploadNext(keyList, token, dataList, listBack);
                        } catch (JSONException e) {
                            listBack.complete(null);
                            e.printStackTrace();
                        }
                    } else {
                        listBack.complete(null);
                    }
                }
            };
            // No progress handler is given, so list uploads report no progress.
            uploadManager.put(dataList.get(index), null, token, handle
                    , new UploadOptions(null, null, false, null, null));
        }
    }

    private void doVedio(final List<String> keyList, final String file, final ListBack listBack, final int index, final String token) {
        UpCompletionHandler handle = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo respInfo, JSONObject jsonData) {
                if (respInfo.isOK()) {
                    try {
                        keyList.add(jsonData.getString("key"));
                        // Step 1 is the video itself, and finishing it completes with the
                        // thumbnail key followed by the video key. A successful step 0 recurses
                        // into step 1 with the same token.
                        if (index == 1) {
                            listBack.complete(keyList);
                        } else {
                            doVedio(keyList, file, listBack, 1, token);
                        }
                    } catch (JSONException e) {
                        listBack.complete(null);
                        e.printStackTrace();
                    }
                } else {
                    listBack.complete(null);
                }
            }
        };
        // 先上传视频缩略图，再上传视频文件
        if (index == 0) {
            // Step 0 uploads thumbnail bytes built from the video path rather than a file.
            uploadManager.put(BitmapUtil.getThumbByte(file), null, token, handle
                    , new UploadOptions(null, null, false, null, null));
        } else {
            uploadManager.put(file, null, token, handle
                    , new UploadOptions(null, null, false, null, null));
        }
    }


    public interface CallBack {
        void complete(String key);

        void process(double percent);
    }

    public interface ListBack {
        void complete(List<String> dataList);
    }

    public static void init(final Context context) {
        myQiniuUtils = new MyQiniuUtils(context);
    }

    public static void upload(final File file, final CallBack callBack) {
        myQiniuUtils.doSubmit(file, callBack);
    }

    /**
     * A missing file is reported as null at once without requesting a token; the File overload
     * makes no such check.
     */
    public static void upload(String path, final CallBack callBack) {
        final File file = new File(path);
        if (!file.exists()) {
            callBack.complete(null);
            return;
        }
        myQiniuUtils.doSubmit(file, callBack);
    }

    public static void updateVedio(String path, final ListBack callBack) {
        myQiniuUtils.doVedioSubmit(path, callBack);
    }

    public static void uploads(List<String> dataList, final ListBack callBack) {
        myQiniuUtils.doSubmitList(dataList, callBack);
    }
}
