/*
 * Holds a media path, a duration kept as text, and a selection flag that starts false.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class Photo {

    private String duration;
    private String path;
    private boolean isCheck;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The isCheck/setCheck pair names the bean property check, not isCheck, for tools that go by
     * accessors.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
