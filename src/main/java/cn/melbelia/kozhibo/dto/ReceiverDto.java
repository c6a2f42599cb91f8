package cn.melbelia.kozhibo.dto;

/**
 * Extra JSON of a JPush notification.
 */
public class ReceiverDto {
    /**
     * startLive_<roomId>, circle..., video_<mid>.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
