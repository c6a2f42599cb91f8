/*
 * Serializable song entry: id, name, int price and click count, plus the host's total as a String.
 */
package cn.melbelia.kozhibo.dto;

import java.io.Serializable;

public class GuestSongDto implements Serializable {

    private int clickTotal;
    private int gold;
    private long id;
    private String songName;
    /**
     * The host's received gold after the song was chosen, as the server returns it (a String).
     */
    private String totalGold;

    public int getClickTotal() {
        return clickTotal;
    }

    public void setClickTotal(int clickTotal) {
        this.clickTotal = clickTotal;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    /**
     * Returned as the raw String; parse it before doing any arithmetic.
     */
    public String getTotalGold() {
        return totalGold;
    }

    public void setTotalGold(String totalGold) {
        this.totalGold = totalGold;
    }
}
