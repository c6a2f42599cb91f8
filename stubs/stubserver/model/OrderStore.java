/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.Json;
import stubserver.State;
import stubserver.User;

/**
 * The mall's orders and the money they move. One per State (see of).
 * <p>
 * Money: an order paid (markPaid) gives each goods line's anchor commission to the anchor whose
 * showcase sold it (the showcase wallet, bizType 1), the platform commission to nobody's wallet,
 * and the rest plus the post fee to the shop (Shop.income, bizType 2). A refund (a paid order
 * cancelled, an after-sale agreed) takes those shares back and returns the money to the buyer's
 * User.balance. Every change is written in the wallets' flow (OrderWalletLog).
 * <p>
 * Shop ids in the cart and order DTOs are what the app does with them: "-1" for the platform's own
 * shops (自营: invoices, no shop page), else the id of the shop's owner, whose home page the app
 * opens (publicShopId).
 * <p>
 * Every method locks the State, as the routes do, so tests may call them from their own thread.
 */
public class OrderStore {
    private static final String KEY = OrderStore.class.getName();

    private final State state;
    private final Map<Long, Order> orders = new LinkedHashMap<>();
    private final List<OrderWalletLog> walletLogs = new ArrayList<>();
    /** user id -> showcase commissions earned (net of refunds), and withdrawn. */
    private final Map<Long, BigDecimal> showcaseIncome = new LinkedHashMap<>();
    private final Map<Long, BigDecimal> showcaseWithdrawn = new LinkedHashMap<>();

    /** The store of state (made on first call). */
    public static OrderStore of(State state) {
        synchronized (state) {
            Map<Object, Object> stores = state.table("stores");
            OrderStore s = (OrderStore) stores.get(KEY);
            if (s == null) {
                s = new OrderStore(state);
                stores.put(KEY, s);
            }
            return s;
        }
    }

    private OrderStore(State state) {
        this.state = state;
    }

    // ---- orders ----

    /** Adds a new order (its fields and items set by the caller): gives it and its items ids. */
    public Order add(Order o) {
        synchronized (state) {
            o.orderId = state.nextId("order", 300001);
            o.createTime = System.currentTimeMillis();
            o.bn = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(o.createTime)) + o.orderId;
            for (OrderItem i : o.items) {
                i.orderItemId = state.nextId("orderItem", 400001);
                i.orderId = o.orderId;
            }
            orders.put(o.orderId, o);
            return o;
        }
    }

    public Order find(long orderId) {
        synchronized (state) {
            return orders.get(orderId);
        }
    }

    /** The order holding the item orderItemId, or null. */
    public Order findByItem(long orderItemId) {
        synchronized (state) {
            for (Order o : orders.values()) {
                if (o.item(orderItemId) != null) {
                    return o;
                }
            }
            return null;
        }
    }

    /** A buyer's orders, newest first. */
    public List<Order> byBuyer(long userId) {
        synchronized (state) {
            List<Order> list = new ArrayList<>();
            for (Order o : orders.values()) {
                if (o.buyerId == userId) {
                    list.add(0, o);
                }
            }
            return list;
        }
    }

    /** A shop's orders, newest first. */
    public List<Order> byShop(String shopId) {
        synchronized (state) {
            List<Order> list = new ArrayList<>();
            for (Order o : orders.values()) {
                if (o.shopId != null && o.shopId.equals(shopId)) {
                    list.add(0, o);
                }
            }
            return list;
        }
    }

    /** Every order item of a goods item, newest order first. */
    public List<OrderItem> itemsOfGoods(String itemId) {
        synchronized (state) {
            List<OrderItem> list = new ArrayList<>();
            for (Order o : orders.values()) {
                for (OrderItem i : o.items) {
                    if (i.itemId != null && i.itemId.equals(itemId)) {
                        list.add(0, i);
                    }
                }
            }
            return list;
        }
    }

    // ---- money ----

    /** The order is paid: status 待发货, and its money goes to the shop and the anchors. */
    public void markPaid(Order o, int payType, String paymentSn) {
        synchronized (state) {
            o.status = Order.PAID;
            o.payType = payType;
            o.paymentSn = paymentSn;
            o.payTime = System.currentTimeMillis();
            BigDecimal shopTotal = o.postFee;
            for (OrderItem i : o.items) {
                BigDecimal amount = i.amount();
                BigDecimal anchor = BigDecimal.ZERO;
                if (i.anchorId != 0 && i.anchorId != o.buyerId && state.userById(i.anchorId) != null) {
                    anchor = amount.multiply(i.anchorCommission).setScale(2, RoundingMode.HALF_UP);
                }
                BigDecimal platform = amount.multiply(i.platformCommission).setScale(2, RoundingMode.HALF_UP);
                i.anchorShare = anchor;
                i.shopShare = amount.subtract(anchor).subtract(platform);
                shopTotal = shopTotal.add(i.shopShare);
                if (anchor.signum() > 0) {
                    addShowcaseIncome(i.anchorId, anchor);
                    log(OrderWalletLog.SHOWCASE, String.valueOf(i.anchorId), "橱窗佣金 " + i.title, anchor);
                }
            }
            o.shopIncome = shopTotal;
            Shop shop = ShopStore.of(state).find(o.shopId);
            if (shop != null) {
                shop.income = shop.income.add(shopTotal);
                log(OrderWalletLog.SHOP, shop.shopId, "订单收入 " + o.bn, shopTotal);
            }
        }
    }

    /**
     * Gives a paid order's money back to its buyer's balance: the whole order (item null: its
     * goods and post fee) or one item (price x num). The shop and the anchor give back what they
     * got for it.
     */
    public BigDecimal refund(Order o, OrderItem item, String reason) {
        synchronized (state) {
            List<OrderItem> items = new ArrayList<>();
            BigDecimal back;
            BigDecimal fromShop;
            if (item == null) {
                items.addAll(o.items);
                back = o.totalPayment;
                fromShop = o.postFee;
            } else {
                items.add(item);
                back = item.amount();
                fromShop = BigDecimal.ZERO;
            }
            for (OrderItem i : items) {
                fromShop = fromShop.add(i.shopShare);
                if (i.anchorShare.signum() > 0) {
                    addShowcaseIncome(i.anchorId, i.anchorShare.negate());
                    log(OrderWalletLog.SHOWCASE, String.valueOf(i.anchorId), "佣金退回 " + i.title, i.anchorShare.negate());
                    i.anchorShare = BigDecimal.ZERO;
                }
                i.shopShare = BigDecimal.ZERO;
            }
            Shop shop = ShopStore.of(state).find(o.shopId);
            if (shop != null && fromShop.signum() != 0) {
                shop.income = shop.income.subtract(fromShop);
                o.shopIncome = o.shopIncome.subtract(fromShop);
                log(OrderWalletLog.SHOP, shop.shopId, "订单退款 " + o.bn, fromShop.negate());
            }
            User buyer = state.userById(o.buyerId);
            if (buyer != null && back.signum() > 0) {
                buyer.balance = buyer.balance.add(back);
                state.logMoney(buyer.id, MoneyLog.BALANCE, back, reason);
            }
            return back;
        }
    }

    private void addShowcaseIncome(long userId, BigDecimal amount) {
        BigDecimal now = showcaseIncome.get(userId);
        showcaseIncome.put(userId, (now == null ? BigDecimal.ZERO : now).add(amount));
    }

    /** An anchor's showcase commissions earned so far (net of refunds). */
    public BigDecimal showcaseIncome(long userId) {
        synchronized (state) {
            BigDecimal v = showcaseIncome.get(userId);
            return v == null ? BigDecimal.ZERO : v;
        }
    }

    /** What an anchor has withdrawn of the showcase commissions. */
    public BigDecimal showcaseWithdrawn(long userId) {
        synchronized (state) {
            BigDecimal v = showcaseWithdrawn.get(userId);
            return v == null ? BigDecimal.ZERO : v;
        }
    }

    /** Notes an anchor's withdrawal of showcase commissions (the caller checked the amount). */
    public void withdrawShowcase(long userId, BigDecimal amount, String account, String realName) {
        synchronized (state) {
            showcaseWithdrawn.put(userId, showcaseWithdrawn(userId).add(amount));
            OrderWalletLog l = log(OrderWalletLog.SHOWCASE, String.valueOf(userId), "提现到支付宝 " + account, amount.negate());
            l.withdrawal = true;
            l.account = account;
            l.realName = realName;
        }
    }

    /** Notes a shop's withdrawal of its income (the caller checked the amount). */
    public void withdrawShop(Shop shop, BigDecimal amount, String account) {
        synchronized (state) {
            shop.withdrawn = shop.withdrawn.add(amount);
            String tail = account.length() > 4 ? account.substring(account.length() - 4) : account;
            OrderWalletLog l = log(OrderWalletLog.SHOP, shop.shopId, "提现到银行卡 尾号" + tail, amount.negate());
            l.withdrawal = true;
            l.account = account;
            l.realName = shop.realName;
        }
    }

    private OrderWalletLog log(int bizType, String owner, String title, BigDecimal amount) {
        OrderWalletLog l = new OrderWalletLog();
        l.id = state.nextId("orderWalletLog", 1);
        l.bizType = bizType;
        l.owner = owner;
        l.title = title;
        l.amount = amount;
        l.createTime = System.currentTimeMillis();
        walletLogs.add(l);
        return l;
    }

    /** The flow of one wallet (bizType 1 owner = user id, 2 owner = shop id), newest first. */
    public List<OrderWalletLog> walletLogs(int bizType, String owner) {
        synchronized (state) {
            List<OrderWalletLog> list = new ArrayList<>();
            for (OrderWalletLog l : walletLogs) {
                if (l.bizType == bizType && l.owner.equals(owner)) {
                    list.add(0, l);
                }
            }
            return list;
        }
    }

    // ---- answers (tiaotiaoDto.OrderListDto and its OrderItemBean) ----

    /**
     * OrderListDto of an order with the given items (all of them, or the one itemDetail asks
     * for); status as given (the order's own, or 50 in the after-sale list).
     */
    public Map<String, Object> orderBean(Order o, List<OrderItem> items, int status) {
        synchronized (state) {
            List<Map<String, Object>> beans = new ArrayList<>();
            for (OrderItem i : items) {
                beans.add(itemBean(o, i));
            }
            Shop shop = ShopStore.of(state).find(o.shopId);
            return Json.map(
                    "afterSalesStatus", o.hasAfterSale() ? "1" : "0",
                    "bn", o.bn,
                    "createTime", time(o.createTime),
                    "invoiceTitle", o.invoiceTitle,
                    "invoiceType", o.needInvoice == 1 ? "1" : "0",
                    "orderId", String.valueOf(o.orderId),
                    "orderItem", beans,
                    "payType", o.payType,
                    "paymentSn", o.paymentSn,
                    "postFee", money(o.postFee),
                    "productTotalPrice", money(o.productTotal),
                    "receiverAddr", o.receiverAddr,
                    "receiverArea", o.receiverArea,
                    "receiverMobile", o.receiverMobile,
                    "receiverName", o.receiverName,
                    "remark", o.remark,
                    "shopId", publicShopId(shop),
                    "shopName", shop == null ? "" : shop.shopname,
                    "status", String.valueOf(status),
                    "taxIdentificationNumber", o.taxIdentificationNumber,
                    "totalNum", String.valueOf(o.totalNum()),
                    "totalPayment", money(o.totalPayment));
        }
    }

    /** OrderItemBean; avatar and nickname are the buyer's (the applicant of an after-sale). */
    public Map<String, Object> itemBean(Order o, OrderItem i) {
        synchronized (state) {
            User buyer = state.userById(o.buyerId);
            return Json.map(
                    "afterPic", i.afterPic,
                    "afterReason", i.afterReason,
                    "aftersalesStatus", i.aftersalesStatus,
                    "avatar", buyer == null ? "" : buyer.avatar,
                    "nickname", displayName(buyer),
                    "num", i.num,
                    "orderId", String.valueOf(o.orderId),
                    "orderItemId", String.valueOf(i.orderItemId),
                    "pic", i.pic,
                    "price", money(i.price),
                    "skuInfo", i.skuInfo,
                    "title", i.title);
        }
    }

    /** "-1" for the platform's own shops, else the owner's user id (see the class comment). */
    public static String publicShopId(Shop shop) {
        return shop == null || shop.ownerId == null ? "-1" : String.valueOf(shop.ownerId);
    }

    public static String displayName(User u) {
        if (u == null) {
            return "";
        }
        return u.nickName == null || u.nickName.isEmpty() ? "用户" + u.id : u.nickName;
    }

    public static String money(BigDecimal v) {
        return Goods.money(v);
    }

    /** "yyyy-MM-dd HH:mm:ss" ("" for 0). */
    public static String time(long millis) {
        return millis == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }
}
