/*
 * Stand-in for Tencent's iLive SDK (com.tencent.ilivesdk): the real SDK cannot be had; this
 * replacement carries logins, rooms and room messages through the backend replacement
 * (stubserver.handlers.LiveRoomHandler) and renders no video.
 */
package com.tencent.ilivesdk.core;

import com.tencent.ilivesdk.data.ILiveMessage;

/**
 * Options of createRoom/joinRoom: the room's host and the listeners that hear the room (all on
 * the main thread, never about the user's own doings).
 */
public class ILiveRoomOption {

    /** A text or custom message of another member of the room. */
    public interface MessageListener {
        void onNewMessage(ILiveMessage message);
    }

    /** Other members entering, leaving, and upping or downing their video. */
    public interface MemberStatusListener {
        void onMemberJoin(String identifier, String name);

        void onMemberQuit(String identifier, String name);

        void onMemberVideo(String identifier, boolean on);
    }

    /**
     * The user is out of the room without having quit: ILiveConstants.ROOM_KICKED, ROOM_CLOSED
     * (the host ended it) or ROOM_OFFLINE (the login ended).
     */
    public interface RoomDisconnectListener {
        void onRoomDisconnect(int errCode, String errMsg);
    }

    private final String hostId;
    private MessageListener messageListener;
    private MemberStatusListener memberStatusListener;
    private RoomDisconnectListener roomDisconnectListener;

    public ILiveRoomOption(String hostId) {
        this.hostId = hostId;
    }

    public ILiveRoomOption messageListener(MessageListener listener) {
        this.messageListener = listener;
        return this;
    }

    public ILiveRoomOption memberStatusListener(MemberStatusListener listener) {
        this.memberStatusListener = listener;
        return this;
    }

    public ILiveRoomOption roomDisconnectListener(RoomDisconnectListener listener) {
        this.roomDisconnectListener = listener;
        return this;
    }

    public String getHostId() {
        return hostId;
    }

    MessageListener getMessageListener() {
        return messageListener;
    }

    MemberStatusListener getMemberStatusListener() {
        return memberStatusListener;
    }

    RoomDisconnectListener getRoomDisconnectListener() {
        return roomDisconnectListener;
    }
}
