package cn.melbelia.kozhibo.dto;

import java.io.Serializable;

/**
 * Custom JPush message, parsed from the message JSON and broadcast to the live room.
 */
public class JPushReceiverDto implements Serializable {

    private String content;
    private int type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
