package com.library.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 文件目录：拍照临时文件与缓存图片
 */
public class SdCardUtil {

    /**
     * file:// URI of the camera's output file (MediaStore.EXTRA_OUTPUT); set by initFileDir.
     */
    public static String TEMP;

    private static final String IMAGE_DIR = "images";

    /**
     * Creates the image cache folder and points TEMP at "temp.jpg" in the cache folder.
     */
    public static void initFileDir(Context context) {
        File imageDir = new File(getExternalCacheDir(context), IMAGE_DIR);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        TEMP = Uri.fromFile(new File(getExternalCacheDir(context), "temp.jpg")).toString();
    }

    /**
     * The app's cache folder on external storage (the internal one when there is none), ending
     * with "/".
     */
    public static String getExternalCacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * A new, not yet existing path for a jpg in the image cache folder, e.g.
     * ".../cache/images/1528000000000.jpg".
     */
    public static String getCacheTempImage(Context context) {
        File imageDir = new File(getExternalCacheDir(context), IMAGE_DIR);
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        long name = System.currentTimeMillis();
        File file = new File(imageDir, name + ".jpg");
        while (file.exists()) {
            name++;
            file = new File(imageDir, name + ".jpg");
        }
        return file.getAbsolutePath();
    }
}
