/*
 * Holds a single bizNo string, which stays null until its setter is called.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class PayInfoDto {

    private String bizNo;

    public String getBizNo() {
        return bizNo;
    }

    public void setBizNo(String bizNo) {
        this.bizNo = bizNo;
    }
}
