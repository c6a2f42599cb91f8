/*
 * A video length as text, plus a list of play entries that each hold one url.
 */
package cn.melbelia.kozhibo.dto;

import java.util.List;

public class GetVideoDto {
    /**
     * Length of the video, as a number in a String.
     */
    private String duration;
    /**
     * Null until set; the getter returns the list itself, not a copy.
     */
    private List<PlaySetBean> playSet;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public List<PlaySetBean> getPlaySet() {
        return playSet;
    }

    public void setPlaySet(List<PlaySetBean> playSet) {
        this.playSet = playSet;
    }

    /**
     * Static nested class, so an entry can be created without a GetVideoDto.
     */
    public static class PlaySetBean {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
