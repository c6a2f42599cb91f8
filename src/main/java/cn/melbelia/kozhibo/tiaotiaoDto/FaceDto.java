/*
 * Holds two strings, filePath and licPath, each with a plain getter and setter; both read null
 * until set.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class FaceDto {

    private String filePath;
    private String licPath;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getLicPath() {
        return licPath;
    }

    public void setLicPath(String licPath) {
        this.licPath = licPath;
    }
}
