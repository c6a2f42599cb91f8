/*
 * Measures and clears the app's cache folders. getTotalCacheSize sums getFolderSize over the
 * internal cache dir and, while the external storage state equals MEDIA_MOUNTED, the external
 * cache dir. It then turns the byte count into text with getFormatSize. clearAllCache deletes the
 * same folders with deleteDir. Both methods check the mount state on each call.
 */
package cn.melbelia.kozhibo.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存管理: the size of the app's cache (internal cache dir plus the external one when the card is
 * mounted) as a readable text, and clearing it.
 */
public class DataCleanManager {

    /**
     * 获取缓存大小, e.g. "0K", "12.50KB", "3.20MB".
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (isExternalMounted()) {
            // getFolderSize counts a null or missing folder as 0, so no null check is needed here.
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除缓存
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (isExternalMounted()) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    private static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Deletes the folder's contents and the folder itself.
     */
    private static boolean deleteDir(File dir) {
        // A null folder counts as a failed delete.
        if (dir == null) {
            return false;
        }
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (String child : children) {
                    // Deletion is depth-first, and the first child that fails stops the walk:
                    // later siblings and this folder stay in place, and false goes up to the
                    // caller.
                    if (!deleteDir(new File(dir, child))) {
                        return false;
                    }
                }
            }
        }
        // The cache folder itself is removed too, not only emptied.
        return dir.delete();
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // A folder whose listing comes back null adds 0 instead of failing the whole sum.
        File[] files = file.listFiles();
        if (files != null) {
            for (File child : files) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * 格式化单位
     */
    private static String getFormatSize(double size) {
        // The long byte count arrives as a double. For example, 500 bytes gives 0.49 KB, which is
        // under 1 and returns "0K", while 12800 bytes gives 12.5 KB and returns "12.50KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // setScale(2, ROUND_HALF_UP) rounds halves up to two places, and toPlainString keeps
            // the text free of exponent notation.
            return new BigDecimal(kiloByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return new BigDecimal(megaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gigaByte).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
