/*
 * Pairs a long song id with its name string, with plain getters and setters.
 */
package cn.melbelia.kozhibo.dto;

public class SongDto {

    private long id;
    private String songName;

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
}
