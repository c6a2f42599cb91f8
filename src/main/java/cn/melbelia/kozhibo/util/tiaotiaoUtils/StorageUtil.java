/*
 * Produces file paths on external storage: a timestamped .mp4 path under TiaoTiao/Compile, and a
 * cache image path that a given bitmap is written to.
 */
package cn.melbelia.kozhibo.util.tiaotiaoUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.melbelia.kozhibo.R;

import com.library.utils.BitmapUtil;
import com.library.utils.LogUtil;
import com.library.utils.SdCardUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class StorageUtil {
    static String TAG = "StorageUtil";

    public static String getStorageFilePath() {
        final File storageDir = new File(Environment.getExternalStorageDirectory(), "TiaoTiao" + File.separator + "Compile");
        String storageFilePath = null;

        //check storage directory
        if (storageDir.exists() || storageDir.mkdirs()) {
            String name = getCharacterAndNumber();
            String extension = ".mp4";

            String storageFileName = name + extension;
            File f = new File(storageDir, storageFileName);
            // A file already at this path is deleted. Two calls within the same second get the
            // same name, and the later one removes the earlier output.
            if(f.exists()){
                f.delete();
            }

            storageFilePath = f.getAbsolutePath();
        } else {
            LogUtil.e(TAG, "Failed to make Compile directory");
        }

        return storageFilePath;
    }

    public static String getCharacterAndNumber() {
        // Fourteen digits, from year down to second, in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
// 获取当前时间
        Date curDate = new Date(System.currentTimeMillis());
        return simpleDateFormat.format(curDate);
    }

    public static String saveBitmap(Context ctx, Bitmap bm) {
        // A null bitmap is replaced by the bundled default_image drawable, so a cover file is
        // still written.
        if (bm == null) {
            LogUtil.e("saveBitmap", "bitmap == null");
            bm = BitmapFactory.decodeResource(ctx.getResources(), R.drawable.default_image);
        }
        String coverName = SdCardUtil.getCacheTempImage(ctx);

        LogUtil.e("saveBitmap", "保存图片 : " + coverName);

        // Whether savePicture succeeded is not checked; the path from SdCardUtil is returned in
        // every case.
        BitmapUtil.savePicture(coverName, bm);
        return coverName;
    }


}
