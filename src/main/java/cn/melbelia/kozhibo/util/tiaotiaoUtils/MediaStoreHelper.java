package cn.melbelia.kozhibo.util.tiaotiaoUtils;

import android.app.Activity;
import android.database.Cursor;
import android.provider.MediaStore;

import cn.melbelia.kozhibo.tiaotiaoDto.MediaDirectory;
import cn.melbelia.kozhibo.tiaotiaoDto.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地视频：queries the device's MediaStore for videos and groups them by folder.
 */
public class MediaStoreHelper {

    private static final String[] PROJECTION = {
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.DURATION,
    };

    /**
     * Reads the videos off the main thread and answers on it: one MediaDirectory per folder, in
     * the order of each folder's newest video, with its videos newest first. Each Photo carries the
     * file path and the duration in milliseconds (as a string). Files that no longer exist are
     * left out. The list is empty when there are no videos or the store cannot be read.
     */
    public static void getVedioDirs(final Activity activity, final MediaResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaDirectory> dirs = queryVideoDirs(activity);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResultCallback(dirs);
                        }
                    }
                });
            }
        }).start();
    }

    private static List<MediaDirectory> queryVideoDirs(Activity activity) {
        Map<String, MediaDirectory> byBucket = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            if (cursor != null) {
                int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                int bucketColumn = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);
                int durationColumn = cursor.getColumnIndex(MediaStore.Video.Media.DURATION);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataColumn);
                    if (path == null || !new File(path).exists()) {
                        continue;
                    }
                    String bucket = cursor.getString(bucketColumn);
                    MediaDirectory dir = byBucket.get(bucket);
                    if (dir == null) {
                        dir = new MediaDirectory();
                        dir.setPhotos(new ArrayList<Photo>());
                        byBucket.put(bucket, dir);
                    }
                    Photo photo = new Photo();
                    photo.setPath(path);
                    photo.setDuration(String.valueOf(cursor.getLong(durationColumn)));
                    dir.getPhotos().add(photo);
                }
            }
        } catch (RuntimeException e) {
            // no permission to read the store: answer no videos
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return new ArrayList<>(byBucket.values());
    }

    public interface MediaResultCallback {
        void onResultCallback(List<MediaDirectory> dirs);
    }
}
