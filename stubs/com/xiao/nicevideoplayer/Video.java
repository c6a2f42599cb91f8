/*
 * Stand-in for NiceVideoPlayer's demo bean com.xiao.nicevideoplayer.Video (the xiaoyanger0825
 * NiceVideoPlayer library). Written from the app's calls, not from the library.
 */
package com.xiao.nicevideoplayer;

/**
 * A video to play: title, length in milliseconds, cover image URL and video URL.
 */
public class Video {
    private final String title;
    private final long length;
    private final String imageUrl;
    private final String videoUrl;

    public Video(String title, long length, String imageUrl, String videoUrl) {
        this.title = title;
        this.length = length;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getLength() {
        return length;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
