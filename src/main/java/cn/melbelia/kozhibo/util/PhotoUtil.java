package cn.melbelia.kozhibo.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 图片工具
 */
public class PhotoUtil {

    /**
     * 裁剪照片: a square 256 x 256 crop of uri by the system crop screen, written to filepath (a
     * file:// URI string); the result comes back to the activity with requestCode.
     */
    public static void cropPhoto(Activity activity, int requestCode, Uri uri, String filepath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 5);
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(filepath));
        activity.startActivityForResult(intent, requestCode);
    }
}
