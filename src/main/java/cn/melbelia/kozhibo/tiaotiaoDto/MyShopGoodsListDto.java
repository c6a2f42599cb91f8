/*
 * Holds one goods entry with integer audit status, collect count, sale flag and sold count; string
 * id, image, price and title; and a boolean isCheck. Fields are only stored and returned, and no
 * status value is interpreted here.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class MyShopGoodsListDto {

    private int auditingStatus;
    private int collectNum;
    private String id;
    private String image;
    /**
     * An int flag spelled isOnsale with a lower-case s, unlike isOnSale in GoodsDetailDto, so the
     * two classes' accessor names differ.
     */
    private int isOnsale;
    private String price;
    private int sold;
    private String title;
    /**
     * Defaults to false and is exposed through isCheck and setCheck, which gives a JavaBeans
     * property named check.
     */
    private boolean isCheck;

    public int getAuditingStatus() {
        return auditingStatus;
    }

    public void setAuditingStatus(int auditingStatus) {
        this.auditingStatus = auditingStatus;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(int collectNum) {
        this.collectNum = collectNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIsOnsale() {
        return isOnsale;
    }

    public void setIsOnsale(int isOnsale) {
        this.isOnsale = isOnsale;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSold() {
        return sold;
    }

    public void setSold(int sold) {
        this.sold = sold;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
