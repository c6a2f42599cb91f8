/*
 * Stand-in for Tencent's iLive SDK (com.tencent.ilivesdk): the real SDK cannot be had; this
 * replacement carries logins, rooms and room messages through the backend replacement
 * (stubserver.handlers.LiveRoomHandler) and renders no video.
 */
package com.tencent.ilivesdk;

/**
 * Modules and error codes of this stand-in (besides these, errors carry the server's code).
 */
public final class ILiveConstants {
    public static final String MODULE_LOGIN = "ILiveLogin";
    public static final String MODULE_ROOM = "ILiveRoom";
    public static final String MODULE_MESSAGE = "ILiveMessage";
    public static final String MODULE_RECORD = "ILiveRecord";

    /** A call that needs a login was made without one. */
    public static final int ERR_NOT_LOGIN = 1001;
    /** The server could not be reached or answered something unreadable. */
    public static final int ERR_NETWORK = 1002;
    /** A room call was made outside a room. */
    public static final int ERR_NOT_IN_ROOM = 1003;
    /** createRoom/joinRoom while already in a room. */
    public static final int ERR_ALREADY_IN_ROOM = 1004;

    /** Force-offline codes (TILVBStatusListener): logged in elsewhere, sign expired. */
    public static final int EVENT_FORCE_OFFLINE = 8050;
    public static final int EVENT_SIG_EXPIRED = 8051;

    /** Room disconnect codes (ILiveRoomOption.RoomDisconnectListener). */
    public static final int ROOM_KICKED = 1101;
    public static final int ROOM_CLOSED = 1102;
    public static final int ROOM_OFFLINE = 1103;

    private ILiveConstants() {
    }
}
