/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * A mall order (订单): the goods of one shop bought by one user. Kept by OrderStore. Status codes
 * are the app's (GoodsOrderAdapter, MyOrderDetailActivity); field names follow
 * tiaotiaoDto.OrderListDto.
 */
public class Order {
    /** 已取消. */
    public static final int CANCELLED = 0;
    /** 待付款. */
    public static final int UNPAID = 1;
    /** 待发货 (paid). */
    public static final int PAID = 10;
    /** 待收货 (shipped). */
    public static final int SHIPPED = 20;
    /** 待评价 (received). */
    public static final int RECEIVED = 30;
    /** 已完成 (evaluated). */
    public static final int DONE = 40;
    /** 售后: the filter of orders with an after-sale (not a state of its own). */
    public static final int AFTER_SALE = 50;

    /** payType as OrderPayActivity sends it. */
    public static final int PAY_BALANCE = 0;
    public static final int PAY_ALIPAY = 1;
    public static final int PAY_WECHAT = 2;

    public long orderId;
    /** 订单号. */
    public String bn = "";
    public long buyerId;
    public String shopId;
    public int status = UNPAID;
    public final List<OrderItem> items = new ArrayList<>();
    public BigDecimal postFee = BigDecimal.ZERO;
    /** The goods' total (without the post fee). */
    public BigDecimal productTotal = BigDecimal.ZERO;
    public BigDecimal totalPayment = BigDecimal.ZERO;
    /** What the shop got when paid: its shares of the goods plus the post fee. */
    public BigDecimal shopIncome = BigDecimal.ZERO;

    // The delivery address when ordered.
    public String receiverName = "";
    public String receiverMobile = "";
    public String receiverArea = "";
    public String receiverAddr = "";
    public String remark = "";

    // 发票 (only the platform's own shop issues invoices).
    public int needInvoice;
    public String invoiceTitle = "";
    public int invoiceTitleType;
    public String invoiceContent = "";
    public String taxIdentificationNumber = "";

    public int payType = -1;
    /** 支付流水号, set when paid. */
    public String paymentSn = "";
    public long createTime;
    public long payTime;

    // Shipping (api/order/consignment.json) and receipt.
    public String expressCompany = "";
    public String expressCode = "";
    public long shipTime;
    public long receiveTime;
    /** How many times the buyer asked the seller to ship. */
    public int remindCount;

    public int totalNum() {
        int n = 0;
        for (OrderItem i : items) {
            n += i.num;
        }
        return n;
    }

    /** True if any item has (or had) an after-sale. */
    public boolean hasAfterSale() {
        for (OrderItem i : items) {
            if (i.aftersalesStatus != OrderItem.AFTER_NONE) {
                return true;
            }
        }
        return false;
    }

    public OrderItem item(long orderItemId) {
        for (OrderItem i : items) {
            if (i.orderItemId == orderItemId) {
                return i;
            }
        }
        return null;
    }
}
