/*
 * Wraps one string, appDesc, read and written through a getter and setter.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class GoodsDescDto {

    private String appDesc;

    public String getAppDesc() {
        return appDesc;
    }

    public void setAppDesc(String appDesc) {
        this.appDesc = appDesc;
    }
}
