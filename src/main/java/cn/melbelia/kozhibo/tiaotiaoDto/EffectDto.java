/*
 * Holds six strings (accreditFile, coverImg, fileName, fodderFile, licName and name2), each with a
 * plain getter and setter and no checks or derived values.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class EffectDto {

    /**
     * Every field is a String that stays null until set, so callers must check accreditFile,
     * fileName, fodderFile and the others before using them.
     */
    private String accreditFile;
    private String coverImg;
    private String fileName;
    private String fodderFile;
    private String licName;
    private String name2;

    public String getAccreditFile() {
        return accreditFile;
    }

    public void setAccreditFile(String accreditFile) {
        this.accreditFile = accreditFile;
    }

    public String getCoverImg() {
        return coverImg;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFodderFile() {
        return fodderFile;
    }

    public void setFodderFile(String fodderFile) {
        this.fodderFile = fodderFile;
    }

    public String getLicName() {
        return licName;
    }

    public void setLicName(String licName) {
        this.licName = licName;
    }

    public String getName2() {
        return name2;
    }

    public void setName2(String name2) {
        this.name2 = name2;
    }
}
