/*
 * Describes one red packet in a room: the amount, anchor, room, sender and message, with a type
 * code that decides whether the sender details apply. It has accessors only, and it implements
 * Serializable, so it can be passed through Java serialization along with its String and long
 * fields.
 */
package cn.melbelia.kozhibo.dto;

import java.io.Serializable;

public class LiveRedPacketsDto implements Serializable {

    /**
     * The amount is text, not a number, so arithmetic needs parsing first.
     */
    private String amountMoney;
    private long anchorId;
    private String content;
    /**
     * Separate from redId; both are plain longs defaulting to 0, and nothing here relates them.
     */
    private long id;
    private long redId;
    private long roomId;
    /**
     * 1 and 2 are sent by a user (avatar and name shown); others by the platform.
     */
    private int type;
    /**
     * Together with userId and userName, this describes the sender and matters only for the
     * user-sent types.
     */
    private String userAvatar;
    private long userId;
    private String userName;

    public String getAmountMoney() {
        return amountMoney;
    }

    public void setAmountMoney(String amountMoney) {
        this.amountMoney = amountMoney;
    }

    public long getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(long anchorId) {
        this.anchorId = anchorId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getRedId() {
        return redId;
    }

    public void setRedId(long redId) {
        this.redId = redId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
