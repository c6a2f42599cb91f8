/*
 * Uploads files to Qiniu storage through one shared UploadManager held by a static instance that
 * init creates. Each public upload first fetches an upload token from AuthApi, using the calling
 * activity's schedulers, and only then starts the upload. Single uploads report through CallBack
 * with the stored key, or null on any failure. Multi-file and video uploads chain their uploads
 * one after another with one token and report an ordered key list through ListBack, or null if any
 * step fails. init must run before any upload, because the static methods call the instance
 * directly.
 */
package cn.melbelia.kozhibo.util;

import android.content.Context;
import android.util.Log;

import cn.melbelia.kozhibo.tiaotiaoApi.AuthApi;
import cn.melbelia.kozhibo.tiaotiaoDto.QiNiuDto;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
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

public class QiniuUtils {
    /**
     * Built once in the constructor and reused by every upload this instance starts.
     */
    UploadManager uploadManager;
    /**
     * Source of upload tokens; each upload request fetches a new one.
     */
    private final AuthApi commonApi = Http.http.createApi(AuthApi.class);
    /**
     * Replaced on each init call; stays null until init runs.
     */
    private static QiniuUtils qiniuUtils;

    public static void init(Context context) {
        qiniuUtils = new QiniuUtils(context);
    }

    public static void upload(BaseActivity context, File file, CallBack callBack) {
        qiniuUtils.doSubmit(context, file, callBack);
    }

    /**
     * A missing file reports null at once, without fetching a token.
     */
    public static void upload(BaseActivity context, String filePath, CallBack callBack) {
        File file = new File(filePath);
        if (!file.exists()) {
            callBack.complete(null);
            return;
        }
        qiniuUtils.doSubmit(context, file, callBack);
    }


    /**
     * Uploads a thumbnail made from the video and then the video itself. On success the list holds
     * the thumbnail key followed by the video key.
     */
    public static void updateVedio(BaseActivity context, String filepath, ListBack callBack) {
        qiniuUtils.doVedioSubmit(context, filepath, callBack);
    }

    /**
     * Uploads the paths strictly one at a time, in list order.
     */
    public static void uploads(BaseActivity context, List<String> filepathList, ListBack callBack) {
        qiniuUtils.doSubmitList(context, filepathList, callBack);
    }

    /**
     * Receives the keys in upload order, or null as soon as any step fails.
     */
    public interface ListBack {
        void complete(List<String> key);
    }

    /**
     * complete receives the stored key, or null on failure; process receives progress reported by
     * the upload manager.
     */
    public interface CallBack {
        void complete(String key);

        void process(double per);
    }

    public QiniuUtils(Context context) {
        // The cache directory string is joined directly to "qiniu" with no separator added here.
        String QINIU_PATH = SdCardUtil.getExternalCacheDir(context) + "qiniu";
        try {
            // Creating the recorder can throw IOException, which sends construction into the
            // fallback branch below.
            Recorder recorder = new FileRecorder(QINIU_PATH);
            // Makes each resume record unique per file. For example, key "a" and path "/x/y.jpg"
            // give "a_._gpj.y/x/".
            KeyGenerator keyGen = new KeyGenerator() {
                public String gen(String key, File file) {
                    return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                }
            };
            // Files over the 512 KB threshold go up in 256 KB pieces; for example, a 1 MB file
            // becomes 4 pieces. UP_HOST is null when app.qiniu.up is unset.
            Configuration config = new Configuration.Builder().
                    chunkSize(256 * 1024)  //分片上传时，每片的大小 256K
                    .putThreshhold(512 * 1024)  // 启用分片上传阀值 512K
                    .connectTimeout(10) // 链接超时 10秒
                    .responseTimeout(60) // 服务器响应超时 60秒
                    .recorder(recorder)  // recorder分片上传时，已上传片记录器
                    .recorder(recorder, keyGen)  // keyGen 分片上传时，生成标识符，用于片记录器区分是那个文件的上传记录
                    .zone(Zone.zone0) // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                    .urlConverter(QiniuConstants.UP_HOST)
                    .build();
            // 重用uploadManager。一般地，只需要创建一个uploadManager对象
            uploadManager = new UploadManager(config);
        } catch (IOException e) {
            // If the recorder cannot be created, uploads run without a piece recorder.
            e.printStackTrace();
            // Same limits and zone, but with no recorder, so an interrupted piece upload cannot
            // resume from a record.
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

    private void doSubmit(BaseActivity context, final File datas, final CallBack callBack) {
        // The upload starts only inside success, after the token arrives.
        commonApi.getToken().compose(context.applySchedulers()).subscribe(new RequestCallBack<QiNiuDto>() {
            @Override
            public void success(QiNiuDto response) {
                UploadHandler uploadHandler = new UploadHandler(callBack);
                // A null key leaves naming to the token's policy; the key is read back from the
                // response JSON. The same handler is passed as the progress handler so that
                // progress also reaches CallBack.process.
                uploadManager.put(datas, null, response.getToken(), uploadHandler, new UploadOptions(null, null, false, uploadHandler, null));
            }

            @Override
            public void fail(int errCode, String failMsg) {
                callBack.complete(null);
            }
        });
    }

    //上传视频缩略图和视频
    private void doVedioSubmit(BaseActivity context, final String datas, final ListBack listBack) {
        // One token is fetched and then shared by both the thumbnail upload and the video upload.
        commonApi.getToken().compose(context.applySchedulers()).subscribe(new RequestCallBack<QiNiuDto>() {
            @Override
            public void success(QiNiuDto response) {
                List<String> keyList = new ArrayList<>();
                // Index 0 starts the chain with the thumbnail.
                doVedio(keyList, datas, listBack, 0, response.getToken());
            }

            @Override
            public void fail(int errCode, String failMsg) {
                listBack.complete(null);
            }
        });
    }

    //多个上传
    private void doSubmitList(BaseActivity context, final List<String> dataList, final ListBack listBack) {
        // One token covers every file in the list.
        commonApi.getToken().compose(context.applySchedulers()).subscribe(new RequestCallBack<QiNiuDto>() {
            @Override
            public void success(QiNiuDto response) {
                List<String> keyList = new ArrayList<>();
                uploadNext(keyList, response.getToken(), dataList, listBack);
            }

            @Override
            public void fail(int errCode, String failMsg) {
                listBack.complete(null);
            }
        });
    }

    /**
     * The size of keyList doubles as the index of the next file, and each success appends a key
     * and recurses. For example, three paths cause three puts, then complete gets three keys. An
     * empty list completes at once with an empty list. A failure stops the chain and drops the
     * keys gathered so far.
     */
    private void uploadNext(final List<String> keyList, final String token, final List<String> dataList, final ListBack listBack) {
        if (keyList.size() == dataList.size()) {
            listBack.complete(keyList);
            return;
        }
        int index = keyList.size();
        UpCompletionHandler completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        Log.d("key:", response.getString("key"));
                        keyList.add(response.getString("key"));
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
        // The upload gets no progress handler, so no per-file progress is reported.
        uploadManager.put(dataList.get(index), null, token, completionHandler, new UploadOptions(null, null, false, null, null));
    }

    /**
     * Index 0 uploads thumbnail bytes and index 1 uploads the video file. Only these two values
     * are used.
     */
    private void doVedio(final List<String> keyList, final String file, final ListBack listBack, final int index, final String token) {

        UpCompletionHandler completionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    try {
                        keyList.add(response.getString("key"));
                            // The second success ends the chain, with the thumbnail key first.
                            if(index==1)
                            {
                                listBack.complete(keyList);
                            }else {
                                doVedio(keyList, file, listBack, 1,token);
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
        if (index==0) {

                // The thumbnail is uploaded as a byte array from BitmapUtil rather than as a file.
                uploadManager.put(BitmapUtil.getThumbByte(file),null,  token, completionHandler, new UploadOptions(null, null, false, null, null));

        } else {
                uploadManager.put(file, null, token, completionHandler, new UploadOptions(null, null, false, null, null));
        }
    }

    /**
     * Serves as both the completion handler and the progress handler for a single upload,
     * forwarding both to the same CallBack.
     */
    private class UploadHandler implements UpCompletionHandler, UpProgressHandler {
        private CallBack callBack;

        public UploadHandler(CallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {

            // A missing "key" in a successful response falls through and reports null.
            if (info.isOK() && callBack != null) {
                try {
                    callBack.complete(response.getString("key"));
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
        public void progress(String key, double per) {
            if (callBack != null) {
                callBack.process(per);
            }
        }
    }

}
