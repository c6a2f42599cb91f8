/*
 * Holds one song entry with four strings: an image, the singer, the song name and the song URL,
 * each with a plain getter and setter.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class MusiclibDto {

    private String img;
    private String singer;
    private String songName;
    /**
     * Stored exactly as given. Nothing here checks the string's form.
     */
    private String songUrl;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getSongName() {
        return songName;
    }

    public void setSongName(String songName) {
        this.songName = songName;
    }

    public String getSongUrl() {
        return songUrl;
    }

    public void setSongUrl(String songUrl) {
        this.songUrl = songUrl;
    }
}
