/*
 * Holds one order as a flat record of receiver, invoice, shop, payment and status values, with its
 * goods in a list of the nested item type. Every field is set and read through plain accessors
 * with no checks, so values stay exactly as stored. Unset references are null and payType is 0.
 * Money and counts such as postFee, productTotalPrice, totalNum and totalPayment are kept as text,
 * so any sum or comparison needs parsing first. SubmitOrderDto reuses the nested item type for the
 * goods of each shop it submits.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.io.Serializable;
import java.util.List;

/**
 * Unlike its nested item type, this type does not implement Serializable, so Java serialization
 * can carry single items but not a whole order of this type.
 */
public class OrderListDto {

    private String afterSalesStatus;
    private String bn;
    private String createTime;
    private String invoiceTitle;
    private String invoiceType;
    private String orderId;
    /**
     * Nothing ties this list to totalNum or to productTotalPrice. A fresh instance holds null
     * here, not an empty list, so callers that iterate must check first.
     */
    private List<OrderItemBean> orderItem;
    /**
     * The only numeric field at the order level. It reads 0 until set, so 0 cannot be told apart
     * from a missing value.
     */
    private int payType;
    private String paymentSn;
    /**
     * Kept as text like the other amounts, in whatever format was received. For example, "10.00"
     * and "10" are different strings though equal in value.
     */
    private String postFee;
    private String productTotalPrice;
    private String receiverAddr;
    private String receiverArea;
    private String receiverMobile;
    private String receiverName;
    private String remark;
    private String shopId;
    private String shopName;
    /**
     * status and afterSalesStatus are free text here, while each item carries its own
     * aftersalesStatus as an int. The order-level and item-level values are separate and this
     * class does not keep them in step.
     */
    private String status;
    private String taxIdentificationNumber;
    private String totalNum;
    private String totalPayment;

    public String getAfterSalesStatus() {
        return afterSalesStatus;
    }

    public void setAfterSalesStatus(String afterSalesStatus) {
        this.afterSalesStatus = afterSalesStatus;
    }

    public String getBn() {
        return bn;
    }

    public void setBn(String bn) {
        this.bn = bn;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returns the stored list itself, so changes made through the returned list show up in this
     * order.
     */
    public List<OrderItemBean> getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(List<OrderItemBean> orderItem) {
        this.orderItem = orderItem;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPaymentSn() {
        return paymentSn;
    }

    public void setPaymentSn(String paymentSn) {
        this.paymentSn = paymentSn;
    }

    public String getPostFee() {
        return postFee;
    }

    public void setPostFee(String postFee) {
        this.postFee = postFee;
    }

    public String getProductTotalPrice() {
        return productTotalPrice;
    }

    public void setProductTotalPrice(String productTotalPrice) {
        this.productTotalPrice = productTotalPrice;
    }

    public String getReceiverAddr() {
        return receiverAddr;
    }

    public void setReceiverAddr(String receiverAddr) {
        this.receiverAddr = receiverAddr;
    }

    public String getReceiverArea() {
        return receiverArea;
    }

    public void setReceiverArea(String receiverArea) {
        this.receiverArea = receiverArea;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTaxIdentificationNumber() {
        return taxIdentificationNumber;
    }

    public void setTaxIdentificationNumber(String taxIdentificationNumber) {
        this.taxIdentificationNumber = taxIdentificationNumber;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getTotalPayment() {
        return totalPayment;
    }

    public void setTotalPayment(String totalPayment) {
        this.totalPayment = totalPayment;
    }

    /**
     * Serializable on its own, so a single item can be written with Java serialization. Its ints
     * aftersalesStatus and num read 0 until set.
     */
    public static class OrderItemBean implements Serializable {

        private String afterPic;
        private String afterReason;
        private int aftersalesStatus;
        private String avatar;
        private String nickname;
        /**
         * num is an int quantity while price is text, so a line total needs the price parsed and
         * then multiplied. For example, num 3 and price "2.50" give 7.50.
         */
        private int num;
        /**
         * Each item keeps an orderId of its own, and nothing here checks that it matches the
         * orderId of the order holding it.
         */
        private String orderId;
        private String orderItemId;
        private String pic;
        private String price;
        private String skuInfo;
        private String title;

        public String getAfterPic() {
            return afterPic;
        }

        public void setAfterPic(String afterPic) {
            this.afterPic = afterPic;
        }

        public String getAfterReason() {
            return afterReason;
        }

        public void setAfterReason(String afterReason) {
            this.afterReason = afterReason;
        }

        public int getAftersalesStatus() {
            return aftersalesStatus;
        }

        public void setAftersalesStatus(int aftersalesStatus) {
            this.aftersalesStatus = aftersalesStatus;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderItemId() {
            return orderItemId;
        }

        public void setOrderItemId(String orderItemId) {
            this.orderItemId = orderItemId;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getSkuInfo() {
            return skuInfo;
        }

        public void setSkuInfo(String skuInfo) {
            this.skuInfo = skuInfo;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
