/*
 * Stand-in for Tencent's iLive SDK (com.tencent.ilivesdk): the real SDK cannot be had; this
 * replacement carries logins, rooms and room messages through the backend replacement
 * (stubserver.handlers.LiveRoomHandler) and renders no video.
 */
package com.tencent.ilivesdk.data;

/**
 * A message of the room's group: TEXT (getText) or CUSTOM (getData, the sender's own format).
 */
public class ILiveMessage {
    public static final int TEXT = 1;
    public static final int CUSTOM = 2;

    private final int type;
    private final long seq;
    private final String sender;
    private final String senderName;
    private final String senderAvatar;
    private final String content;
    private final long time;

    public ILiveMessage(int type, long seq, String sender, String senderName, String senderAvatar,
                        String content, long time) {
        this.type = type;
        this.seq = seq;
        this.sender = sender;
        this.senderName = senderName;
        this.senderAvatar = senderAvatar;
        this.content = content;
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public long getSeq() {
        return seq;
    }

    public String getSender() {
        return sender;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    /** The text of a TEXT message (null for CUSTOM). */
    public String getText() {
        return type == TEXT ? content : null;
    }

    /** The data of a CUSTOM message (null for TEXT). */
    public String getData() {
        return type == CUSTOM ? content : null;
    }

    public long getTime() {
        return time;
    }
}
