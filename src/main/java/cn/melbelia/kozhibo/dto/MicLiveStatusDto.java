/*
 * Holds one int, linkStatus, defaulting to 0, with a plain getter and setter.
 */
package cn.melbelia.kozhibo.dto;

public class MicLiveStatusDto {
    private int linkStatus;

    public int getLinkStatus() {
        return linkStatus;
    }

    public void setLinkStatus(int linkStatus) {
        this.linkStatus = linkStatus;
    }
}
