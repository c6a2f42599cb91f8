/*
 * Holds a shop's display details and its bank payout details, all as text. It is Serializable, so
 * the whole record can be written with Java serialization.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.io.Serializable;

public class ShopInfoDto implements Serializable {

    private String bank;
    private String bankMobile;
    private String bankcard;
    private String logo;
    private String realName;
    private String serviceTel;
    /**
     * shopId is text here, as in OrderListDto and ShopListDto, but SubmitOrderDto.OrderListBean
     * keeps it as a long, so values moved there need parsing.
     */
    private String shopId;
    /**
     * Spelled shopname in lower case, unlike shopName elsewhere in this package, so name-based
     * mapping needs this exact key.
     */
    private String shopname;

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankMobile() {
        return bankMobile;
    }

    public void setBankMobile(String bankMobile) {
        this.bankMobile = bankMobile;
    }

    public String getBankcard() {
        return bankcard;
    }

    public void setBankcard(String bankcard) {
        this.bankcard = bankcard;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }
}
