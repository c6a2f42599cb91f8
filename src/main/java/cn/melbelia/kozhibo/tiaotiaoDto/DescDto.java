/*
 * Holds two strings, detail and detailmage, with plain getters and setters and no other logic;
 * both are null until set.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class DescDto {

    private String detail;
    private String detailmage;

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getDetailmage() {
        return detailmage;
    }

    public void setDetailmage(String detailmage) {
        this.detailmage = detailmage;
    }
}
