/*
 * Draws the current activity's decor view into an ARGB_8888 bitmap and writes it as a PNG to the
 * given path. startScreenShot measures and draws, then save creates missing folders and writes the
 * file. onFinish is posted to the main looper only after a successful save; a failed save is
 * logged and nothing is called back.
 */
package cn.melbelia.kozhibo.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.library.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 直播截图：把当前 Activity 的窗口画成图片，以 PNG 格式写入给定的文件，写好后在主线程回调
 * onFinish。data 是用户同意录屏（MediaProjection）后返回的 Intent；直接绘制本应用的窗口用不到它，
 * 只由调用方的授权流程传入。
 */
public class ScreenShotUtil {

    private static final String TAG = "ScreenShotUtil";

    private Activity activity;

    /**
     * The Intent argument is not stored or used by anything here.
     */
    public ScreenShotUtil(Activity activity, Intent data) {
        this.activity = activity;
    }

    /**
     * @param fileName 图片保存路径
     * @param listener 保存成功后回调；保存失败时不回调
     */
    public void startScreenShot(String fileName, final OnShotListener listener) {
        View decorView = activity.getWindow().getDecorView();
        int width = decorView.getWidth();
        int height = decorView.getHeight();
        // Before layout the decor view reports a size of 0, and Bitmap.createBitmap rejects a zero
        // size, so the display's pixel size is used instead.
        if (width <= 0 || height <= 0) {
            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height = dm.heightPixels;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decorView.draw(new Canvas(bitmap));
        try {
            save(bitmap, fileName);
        } catch (IOException e) {
            LogUtil.e(TAG, "截图保存失败: " + e);
            return;
        } finally {
            // The bitmap is recycled whether or not saving worked, and only after save has
            // finished writing it.
            bitmap.recycle();
        }
        if (listener != null) {
            // Posting, even when already on the main thread, makes onFinish run after
            // startScreenShot has returned.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onFinish();
                }
            });
        }
    }

    private void save(Bitmap bitmap, String fileName) throws IOException {
        File file = new File(fileName);
        File dir = file.getParentFile();
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // below throws and the shot counts as failed.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = new FileOutputStream(file);
        try {
            // A false result from compress is turned into an IOException, so the caller logs it
            // and skips onFinish, just as for a write error.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("compress failed: " + fileName);
            }
            out.flush();
        } finally {
            out.close();
        }
    }

    public interface OnShotListener {
        void onFinish();
    }
}
