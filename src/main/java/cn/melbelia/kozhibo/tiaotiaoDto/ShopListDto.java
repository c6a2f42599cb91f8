/*
 * Holds one shop in a list, with its logo, ids and names as text and a star value that is also
 * kept as text.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class ShopListDto {

    private String logo;
    private String shopId;
    private String shopName;
    private String shopUserName;
    /**
     * Because star is text, ranking shops by it needs parsing. As strings, "4.5" sorts above "10"
     * because the first characters are compared.
     */
    private String star;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopUserName() {
        return shopUserName;
    }

    public void setShopUserName(String shopUserName) {
        this.shopUserName = shopUserName;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
