/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import java.math.BigDecimal;

/**
 * One goods line of an order (订单商品) with its evaluation and after-sale. Field names follow
 * tiaotiaoDto.OrderListDto.OrderItemBean and AfterSaleGoodDetailsDto.
 */
public class OrderItem {
    /** aftersalesStatus: none. */
    public static final int AFTER_NONE = 0;
    /** aftersalesStatus: applied, waiting for the seller (审核中). */
    public static final int AFTER_APPLIED = 1;
    /** aftersalesStatus: the seller agreed; the item's money went back to the buyer. */
    public static final int AFTER_AGREED = 2;
    /** aftersalesStatus: finished (shown like agreed). */
    public static final int AFTER_DONE = 3;
    /** aftersalesStatus: the seller refused. */
    public static final int AFTER_REFUSED = 4;
    /** aftersalesStatus: the buyer took the application back. */
    public static final int AFTER_CANCELLED = 5;

    public long orderItemId;
    public long orderId;
    public String itemId;
    public long skuId;
    public String title = "";
    public String pic = "";
    public String skuInfo = "";
    /** Unit price when ordered. */
    public BigDecimal price = BigDecimal.ZERO;
    public int num;
    /** The anchor whose showcase sold it (0 none). */
    public long anchorId;
    /** The goods' commission shares when ordered (0-1). */
    public BigDecimal anchorCommission = BigDecimal.ZERO;
    public BigDecimal platformCommission = BigDecimal.ZERO;
    /** Set when paid: what the shop and the anchor got of price x num. */
    public BigDecimal shopShare = BigDecimal.ZERO;
    public BigDecimal anchorShare = BigDecimal.ZERO;

    // 评价 (0 rateTime: not evaluated)
    public int starCount;
    public String rateContent = "";
    public long rateTime;

    // 售后
    public int aftersalesStatus = AFTER_NONE;
    public String afterReason = "";
    /** Comma-separated photo URLs. */
    public String afterPic = "";
    /** The seller's answer: the return address when agreeing, the reason when refusing. */
    public String afterReply = "";
    public long afterStartTime;
    public long afterReplyTime;

    /** price x num. */
    public BigDecimal amount() {
        return price.multiply(BigDecimal.valueOf(num));
    }
}
