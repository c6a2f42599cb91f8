/*
 * Plain data bean filled either by JsonUtil from the room-exit result or by
 * LiveActivity.localLiveInfo. localLiveInfo sets only the room number and host id, so memberCount
 * and duration stay 0 there.
 */
package com.lib.txlive.model;

/**
 * 退出房间时的直播间概况（iLive 退房返回的 JSON）
 */
public class LiveInfoJson {
    private int roomNum;
    private String hostId;
    /**
     * 进入过房间的观众人数（不含主播）
     */
    private int memberCount;
    /**
     * 直播时长，秒
     */
    private long duration;

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
