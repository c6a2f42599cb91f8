package cn.melbelia.kozhibo.util;

import com.qiniu.android.http.UrlConverter;

public class QiniuConstants {
    /**
     * Not final, so any code can reassign this base address while running.
     */
    public static String basePath = System.getProperty("app.files.base", "http://files.example/");

    /**
     * With app.qiniu.up set, every upload request (form and resumable) goes to that address instead of the
     * zone's upload host.
     */
    public static final UrlConverter UP_HOST = System.getProperty("app.qiniu.up") == null ? null : new UrlConverter() {
        @Override
        public String convert(String url) {
            return url.replaceFirst("^https?://[^/]+", System.getProperty("app.qiniu.up"));
        }
    };
}
