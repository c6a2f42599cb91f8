/*
 * Static, process-wide holder for the room being watched. LiveActivity reads the host account and
 * room number from it when joining and when it builds local exit info.
 */
package com.lib.txlive.model;

/**
 * 当前直播间信息
 */
public class CurLiveInfo {
    private static String hostID;
    private static int roomNum;

    public static String getHostID() {
        return hostID;
    }

    public static void setHostID(String hostID) {
        CurLiveInfo.hostID = hostID;
    }

    public static int getRoomNum() {
        return roomNum;
    }

    public static void setRoomNum(int roomNum) {
        CurLiveInfo.roomNum = roomNum;
    }
}
