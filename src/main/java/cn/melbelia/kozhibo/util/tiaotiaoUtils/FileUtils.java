/*
 * Builds absolute paths on external storage: a camera directory for saved media, and app-owned
 * Music and Effect subdirectories under /kozhibo. The app getters create their folder on demand
 * through mkdirs. Every getter returns the path with a trailing slash, so callers can append a
 * file name directly.
 */
package cn.melbelia.kozhibo.util.tiaotiaoUtils;

import android.os.Environment;

import com.library.utils.LogUtil;

import java.io.File;

public class FileUtils {

    public static String getXiangCeDir() {
        // A folder named 相机 at the storage root wins if it exists; otherwise DCIM/Camera is
        // returned. Neither folder is created here.
        File cameraDir = new File(Environment.getExternalStorageDirectory() + "/相机");
        String xiangCeFile;
        if (cameraDir.exists()) { //相机显示为相机
            LogUtil.e("Dsfdf", "目录存在");
            xiangCeFile = Environment.getExternalStorageDirectory() + "/相机/";
        } else {//相机显示为Camera
            LogUtil.e("Dsfdf", "目录不存在");
            xiangCeFile = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
        }
        return xiangCeFile;
    }

    private static String getAppDir() {
        return Environment.getExternalStorageDirectory() + "/kozhibo";
    }

    public static String getMusicDir() {
        String src = getAppDir() + "/Music/";
        return mkdirs(src);
    }
    
    public static String getEffectDir() {
        String src = getAppDir() + "/Effect/";
        return mkdirs(src);
    }

    private static String mkdirs(String src) {
        File f = new File(src);
        // The boolean from mkdirs is not checked, so the path is returned either way.
        if (!f.exists()) {
            f.mkdirs();
        }
        return src;
    }
}
