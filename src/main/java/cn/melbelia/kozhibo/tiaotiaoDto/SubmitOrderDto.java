/*
 * Builds the request for submitting orders. It carries one shared receiver, address and
 * totalPayment, plus a list with one entry per shop holding that shop's invoice choices, postage,
 * remark and goods. The goods reuse OrderListDto.OrderItemBean, so an item read from an order list
 * can be placed in a submission unchanged. All amounts are text and setters do no checks, so the
 * caller must keep totals consistent before sending.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.util.List;

public class SubmitOrderDto {

    /**
     * addressId is an int that reads 0 until set. receiverName, receiverMobile, receiverAddr and
     * area are stored separately, so nothing here keeps them in step with that address.
     */
    private int addressId;
    private String area;
    private List<OrderListBean> orderList;
    private String receiverAddr;
    private String receiverMobile;
    private String receiverName;
    /**
     * The overall total is text, and each shop entry has its own totalPaymen. For example, two
     * shops at "30.00" and "12.50" add to 42.50, which the caller must compute and format itself.
     */
    private String totalPayment;

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public List<OrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<OrderListBean> orderList) {
        this.orderList = orderList;
    }

    public String getReceiverAddr() {
        return receiverAddr;
    }

    public void setReceiverAddr(String receiverAddr) {
        this.receiverAddr = receiverAddr;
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

    public String getTotalPayment() {
        return totalPayment;
    }

    public void setTotalPayment(String totalPayment) {
        this.totalPayment = totalPayment;
    }

    /**
     * Does not implement Serializable, though the item type it lists does.
     */
    public static class OrderListBean {

        private String invoiceContent;
        private String invoiceTitle;
        private int invoiceTitleType;
        private int invoiceType;
        /**
         * needInvoice, invoiceType and invoiceTitleType are ints that read 0 until set.
         * invoiceTitle, invoiceContent and taxIdentificationNumber are text and stay null when no
         * invoice data is given.
         */
        private int needInvoice;
        private String postFee;
        private String remark;
        /**
         * shopId is a long here but text in OrderListDto and ShopInfoDto, so a value taken from
         * those needs parsing before it is set.
         */
        private long shopId;
        private String shopName;
        private List<OrderListDto.OrderItemBean> orderItem;
        private String taxIdentificationNumber;
        /**
         * Spelled totalPaymen, unlike the outer totalPayment, so name-based mapping needs each key
         * exactly as written.
         */
        private String totalPaymen;

        public String getInvoiceContent() {
            return invoiceContent;
        }

        public void setInvoiceContent(String invoiceContent) {
            this.invoiceContent = invoiceContent;
        }

        public String getInvoiceTitle() {
            return invoiceTitle;
        }

        public void setInvoiceTitle(String invoiceTitle) {
            this.invoiceTitle = invoiceTitle;
        }

        public int getInvoiceTitleType() {
            return invoiceTitleType;
        }

        public void setInvoiceTitleType(int invoiceTitleType) {
            this.invoiceTitleType = invoiceTitleType;
        }

        public int getInvoiceType() {
            return invoiceType;
        }

        public void setInvoiceType(int invoiceType) {
            this.invoiceType = invoiceType;
        }

        public int getNeedInvoice() {
            return needInvoice;
        }

        public void setNeedInvoice(int needInvoice) {
            this.needInvoice = needInvoice;
        }

        public String getPostFee() {
            return postFee;
        }

        public void setPostFee(String postFee) {
            this.postFee = postFee;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public long getShopId() {
            return shopId;
        }

        public void setShopId(long shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public List<OrderListDto.OrderItemBean> getOrderItem() {
            return orderItem;
        }

        public void setOrderItem(List<OrderListDto.OrderItemBean> orderItem) {
            this.orderItem = orderItem;
        }

        public String getTaxIdentificationNumber() {
            return taxIdentificationNumber;
        }

        public void setTaxIdentificationNumber(String taxIdentificationNumber) {
            this.taxIdentificationNumber = taxIdentificationNumber;
        }

        public String getTotalPaymen() {
            return totalPaymen;
        }

        public void setTotalPaymen(String totalPaymen) {
            this.totalPaymen = totalPaymen;
        }
    }
}
