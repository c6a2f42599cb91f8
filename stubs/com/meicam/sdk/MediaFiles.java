// Stand-in for the Meishe (NvStreamingSdk) video SDK, which is not served by any registry: the
// stand-in's own helper (not an SDK type) for the media files that timelines use, written from the
// app's calls. Durations are in microseconds, like every timeline time.
package com.meicam.sdk;

import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class MediaFiles {
    /** Length a still image gets when it is put on a track. */
    static final long STILL_IMAGE_DURATION = 4000000L;
    /** Length of a video file whose duration the device cannot read. */
    static final long UNREADABLE_VIDEO_DURATION = 4000000L;

    /** Durations of the files this stand-in wrote itself (recordings and compiled timelines). */
    private static final Map<String, Long> s_writtenDurations = new HashMap<>();

    private MediaFiles() {
    }

    static synchronized void rememberDuration(String path, long duration) {
        s_writtenDurations.put(new File(path).getAbsolutePath(), duration);
    }

    static boolean isStillImage(String path) {
        String lower = path.toLowerCase(Locale.US);
        return lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".png")
                || lower.endsWith(".bmp") || lower.endsWith(".webp");
    }

    /** Duration of a video file: the length it was written with, else the length the device reads. */
    static long videoDuration(String path) {
        synchronized (MediaFiles.class) {
            Long written = s_writtenDurations.get(new File(path).getAbsolutePath());
            if (written != null) {
                return written;
            }
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (ms != null) {
                return Long.parseLong(ms.trim()) * 1000L;
            }
        } catch (RuntimeException e) {
            // unreadable by the device: fall through
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
        return UNREADABLE_VIDEO_DURATION;
    }

    /** Writes the given files one after another into target. */
    static void concatenate(List<String> sources, File target) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[64 * 1024];
            for (String source : sources) {
                InputStream in = new FileInputStream(source);
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            out.close();
        }
    }
}
