/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Codes;
import stubserver.Handler;
import stubserver.Json;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.State;
import stubserver.StubError;
import stubserver.User;
import stubserver.model.CartStore;
import stubserver.model.Goods;
import stubserver.model.GoodsSku;
import stubserver.model.GoodsStore;
import stubserver.model.HotMedia;
import stubserver.model.HotStore;
import stubserver.model.Order;
import stubserver.model.OrderItem;
import stubserver.model.OrderStore;
import stubserver.model.OrderWalletLog;
import stubserver.model.Shop;
import stubserver.model.ShopStore;

/**
 * cn.melbelia.kozhibo.tiaotiaoApi.MineApi (shop backend, router.shop): my orders as buyer
 * (list, detail, logistics, cancel, remind, confirm, search, evaluation, after-sale) and as seller
 * (ifShopUser=1: ship, answer an after-sale), the shop (application, info, wallet and its flow,
 * withdrawal), publishing and editing goods (also MallApi's api/media/addgoods.json), the
 * showcase and its shops, my favourites, my posts, the gold balance, the wallet password.
 * (api/shop/shop.json is ShopHandler's; the goods lists and categories of the shop screens are
 * HotHandler's; the order badges, addresses, gold recharge and the wallet password state are
 * MallHandler's.)
 * <p>
 * Order states (model.Order): 1 unpaid -> 10 paid (api/order/pay.json) -> 20 shipped
 * (consignment) -> 30 received (confirm) -> 40 evaluated (comment/submit); 1 or 10 -> 0 cancelled
 * (a paid order's money goes back to the buyer's balance, the stock back to the goods). An item
 * of a finished order (40, as the app shows after-sales only there) may have an after-sale:
 * 1 applied -> 2 agreed (its
 * money goes back to the buyer) or 4 refused by the seller, or 5 taken back by the buyer.
 */
public class ShopMineHandler extends Handler {
    /** Errors of this area (the app shows msg). */
    public static final int ERR_NO_SHOP = 5000911;
    /** No logistics yet: MyOrderDetailActivity and IndentDetailActivity show 暂无物流信息. */
    public static final int ERR_NO_LOGISTICS = 90005;

    public ShopMineHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        // orders
        router.shop("api/order/list.json", this::orderList);
        router.shop("api/order/detail.json", this::orderDetail);
        router.shop("api/order/itemDetail.json", this::itemDetail);
        router.shop("api/order/findlist.json", this::findList);
        router.shop("api/order/shipping.json", this::shipping);
        router.shop("api/order/cancel.json", this::cancel);
        router.shop("api/order/delivery/remind.json", this::remind);
        router.shop("api/order/confirm.json", this::confirm);
        router.shop("api/order/comment/submit.json", this::commentSubmit);
        router.shop("api/order/applyRefund.json", this::applyRefund);
        router.shop("api/order/orderAfterSales.json", this::orderAfterSales);
        router.shop("api/order/aftercancel.json", this::afterCancel);
        router.shop("api/order/orderAfterReply.json", this::orderAfterReply);
        router.shop("api/order/consignment.json", this::consignment);
        router.shop("api/order/logisticsCorn/list.json", this::logisticsCompanies);
        // the shop
        router.shop("api/shop/shopApplication.json", this::shopApplication);
        router.shop("api/shop/shopInfo.json", this::shopInfo);
        router.shop("api/shop/updateInfo.json", this::updateShopInfo);
        router.shop("api/shop/getShopWallet.json", this::shopWallet);
        router.shop("api/shop/getWithdrawList.json", this::withdrawList);
        router.shop("api/media/addgoods.json", this::addGoods);
        router.shop("api/media/updateGoods.json", this::updateGoods);
        router.shop("api/goods/editDesc.json", this::editDesc);
        // personal centre
        router.shop("api/personalCenter/keepGoods.json", this::keepGoods);
        router.shop("api/personalCenter/addgoods.json", this::showcaseAdd);
        router.shop("api/personalCenter/delgoods.json", this::showcaseRemove);
        router.shop("api/personalCenter/shoplist.json", this::shopList);
        router.shop("api/personalCenter/hotmedia.json", this::myPosts);
        router.shop("api/userinfo/isInBlackList.json", this::isInBlackList);
        // wallet
        router.shop("api/user/wallet/myAccount.json", this::myAccount);
        router.shop("api/user/wallet/withdraw.json", this::withdraw);
        router.shop("api/user/wallet/setPassword.json", this::setPassword);
    }

    // ---- orders ----

    /**
     * orderStatus (none: all; 50: the orders with an after-sale, shown with status 50; else that
     * status), pageNumber, pageSize, ifShopUser (1: the orders of the user's shop, else the
     * user's own): OrderListDto list, newest first.
     */
    private Reply orderList(Request req) {
        User u = req.user();
        OrderStore store = OrderStore.of(state);
        List<Order> orders;
        if (req.integer("ifShopUser", 0) == 1) {
            Shop shop = ShopStore.of(state).byOwner(u.id);
            orders = shop == null ? new ArrayList<Order>() : store.byShop(shop.shopId);
        } else {
            orders = store.byBuyer(u.id);
        }
        boolean filter = req.has("orderStatus");
        int status = req.integer("orderStatus", -1);
        List<Order> hits = new ArrayList<>();
        for (Order o : orders) {
            if (!filter || (status == Order.AFTER_SALE ? o.hasAfterSale() : o.status == status)) {
                hits.add(o);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : MallHandler.page(hits, req, 10)) {
            list.add(store.orderBean(o, o.items, filter && status == Order.AFTER_SALE ? Order.AFTER_SALE : o.status));
        }
        return Reply.ok(list);
    }

    /** keyword (none: all), pageNumber, pageSize: the user's orders whose number, shop or goods hold keyword. */
    private Reply findList(Request req) {
        User u = req.user();
        OrderStore store = OrderStore.of(state);
        String keyword = req.str("keyword", "").trim();
        List<Order> hits = new ArrayList<>();
        for (Order o : store.byBuyer(u.id)) {
            if (keyword.isEmpty() || matches(o, keyword)) {
                hits.add(o);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order o : MallHandler.page(hits, req, 10)) {
            list.add(store.orderBean(o, o.items, o.status));
        }
        return Reply.ok(list);
    }

    private boolean matches(Order o, String keyword) {
        if (o.bn.contains(keyword)) {
            return true;
        }
        Shop shop = ShopStore.of(state).find(o.shopId);
        if (shop != null && shop.shopname.contains(keyword)) {
            return true;
        }
        for (OrderItem i : o.items) {
            if (i.title.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** orderId: the order (OrderListDto), for its buyer or its shop's owner. */
    private Reply orderDetail(Request req) {
        Order o = visibleOrder(req.user(), req.lng("orderId", 0));
        return Reply.ok(OrderStore.of(state).orderBean(o, o.items, o.status));
    }

    /** orderItemId: the order with only that item (OrderListDto), for an after-sale's page. */
    private Reply itemDetail(Request req) {
        User u = req.user();
        Order o = orderOfItem(req.lng("orderItemId", 0));
        visibleOrder(u, o.orderId);
        List<OrderItem> one = new ArrayList<>();
        one.add(o.item(req.lng("orderItemId", 0)));
        return Reply.ok(OrderStore.of(state).orderBean(o, one, o.status));
    }

    /**
     * orderId: the parcel's courier and tracking number and its trace, newest first (ShippingDto);
     * 90005 before the order is shipped.
     */
    private Reply shipping(Request req) {
        Order o = visibleOrder(req.user(), req.lng("orderId", 0));
        if (o.shipTime == 0) {
            throw new StubError(ERR_NO_LOGISTICS, "暂无物流信息");
        }
        List<Map<String, Object>> trace = new ArrayList<>();
        if (o.receiveTime != 0) {
            trace.add(Json.map("context", "已签收，签收人：" + o.receiverName, "time", OrderStore.time(o.receiveTime)));
        }
        trace.add(Json.map("context", "卖家已发货，" + o.expressCompany + " 运单号：" + o.expressCode,
                "time", OrderStore.time(o.shipTime)));
        return Reply.ok(Json.map("com", o.expressCompany, "nu", o.expressCode, "data", trace));
    }

    /**
     * orderId: cancels an unpaid order (its buyer or seller) or a paid one not shipped yet (its
     * buyer: the money goes back to the balance). The stock goes back to the goods.
     */
    private Reply cancel(Request req) {
        User u = req.user();
        Order o = visibleOrder(u, req.lng("orderId", 0));
        boolean paid = o.status == Order.PAID;
        if (o.status != Order.UNPAID && !(paid && o.buyerId == u.id)) {
            throw new StubError(MallHandler.ERR_ORDER_STATE, "当前订单不能取消");
        }
        if (paid) {
            OrderStore.of(state).refund(o, null, "订单取消退款");
        }
        GoodsStore goods = GoodsStore.of(state);
        for (OrderItem i : o.items) {
            goods.returnStock(i.itemId, i.skuId == 0 ? null : i.skuId, i.num);
        }
        o.status = Order.CANCELLED;
        return Reply.ok();
    }

    /** orderId: the buyer asks the seller to ship a paid order (a system message to the shop's owner). */
    private Reply remind(Request req) {
        User u = req.user();
        Order o = buyersOrder(u, req.lng("orderId", 0));
        if (o.status != Order.PAID) {
            throw new StubError(MallHandler.ERR_ORDER_STATE, "当前订单不需要提醒发货");
        }
        o.remindCount++;
        Shop shop = ShopStore.of(state).find(o.shopId);
        if (shop != null && shop.ownerId != null) {
            state.postSystemMessage(shop.ownerId, "提醒发货", "买家提醒您尽快发货，订单号：" + o.bn);
        }
        return Reply.ok();
    }

    /** orderId: the buyer received a shipped order (待评价). */
    private Reply confirm(Request req) {
        User u = req.user();
        Order o = buyersOrder(u, req.lng("orderId", 0));
        if (o.status != Order.SHIPPED) {
            throw new StubError(MallHandler.ERR_ORDER_STATE, "当前订单不能确认收货");
        }
        o.status = Order.RECEIVED;
        o.receiveTime = System.currentTimeMillis();
        return Reply.ok();
    }

    /**
     * orderId, isCopyFirst (1: the first evaluation for every item), orderItemRates = JSON
     * [{orderItemId, starCount, content}]: the buyer evaluates received goods; once every item is
     * evaluated the order is finished (40).
     */
    private Reply commentSubmit(Request req) {
        User u = req.user();
        Order o = buyersOrder(u, req.lng("orderId", 0));
        if (o.status != Order.RECEIVED) {
            throw new StubError(MallHandler.ERR_ORDER_STATE, "当前订单不能评价");
        }
        JsonArray rates;
        try {
            rates = JsonParser.parseString(req.need("orderItemRates")).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            throw new StubError(Codes.BAD_PARAM, "参数格式错误: orderItemRates");
        }
        if (rates.size() == 0) {
            throw new StubError(Codes.BAD_PARAM, "请填写评价内容");
        }
        List<Object[]> toRate = new ArrayList<>();
        for (JsonElement e : rates) {
            JsonObject r = e.getAsJsonObject();
            OrderItem i = o.item(r.has("orderItemId") ? r.get("orderItemId").getAsLong() : 0);
            if (i == null) {
                throw new StubError(Codes.NOT_FOUND, "订单中没有该商品");
            }
            String content = r.has("content") && !r.get("content").isJsonNull() ? r.get("content").getAsString().trim() : "";
            if (content.isEmpty()) {
                throw new StubError(Codes.BAD_PARAM, "请填写评价内容");
            }
            int star = r.has("starCount") ? r.get("starCount").getAsInt() : 5;
            toRate.add(new Object[]{i, Math.max(1, Math.min(5, star)), content});
        }
        if (req.integer("isCopyFirst", 0) == 1) {
            Object[] first = toRate.get(0);
            toRate.clear();
            for (OrderItem i : o.items) {
                toRate.add(new Object[]{i, first[1], first[2]});
            }
        }
        long now = System.currentTimeMillis();
        for (Object[] r : toRate) {
            OrderItem i = (OrderItem) r[0];
            if (i.rateTime != 0) {
                continue;
            }
            i.starCount = (Integer) r[1];
            i.rateContent = (String) r[2];
            i.rateTime = now;
        }
        boolean all = true;
        for (OrderItem i : o.items) {
            all &= i.rateTime != 0;
        }
        if (all) {
            o.status = Order.DONE;
        }
        return Reply.ok();
    }

    /**
     * orderItemId, reason, afterPic (comma-separated photo URLs): the buyer applies for an
     * after-sale of an item of a finished order (the app offers it and shows its states only at
     * 40: GoodsOrderAdapter, IndentDetailActivity); reason and photos required.
     */
    private Reply applyRefund(Request req) {
        User u = req.user();
        long itemId = req.lng("orderItemId", 0);
        Order o = orderOfItem(itemId);
        buyersOrder(u, o.orderId);
        OrderItem i = o.item(itemId);
        String reason = req.str("reason", "").trim();
        String pics = req.str("afterPic", "").trim();
        if (reason.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "请填写退款原因");
        }
        if (pics.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "请上传凭证照片");
        }
        if (o.status != Order.DONE) {
            throw new StubError(MallHandler.ERR_ORDER_STATE, "订单完成后才能申请售后");
        }
        if (i.aftersalesStatus == OrderItem.AFTER_APPLIED || i.aftersalesStatus == OrderItem.AFTER_AGREED
                || i.aftersalesStatus == OrderItem.AFTER_DONE) {
            throw new StubError(MallHandler.ERR_ORDER_STATE, "该商品已申请过售后");
        }
        i.aftersalesStatus = OrderItem.AFTER_APPLIED;
        i.afterReason = reason;
        i.afterPic = pics;
        i.afterReply = "";
        i.afterReplyTime = 0;
        i.afterStartTime = System.currentTimeMillis();
        Shop shop = ShopStore.of(state).find(o.shopId);
        if (shop != null && shop.ownerId != null) {
            state.postSystemMessage(shop.ownerId, "售后申请", "买家申请了售后：" + i.title + "，订单号：" + o.bn);
        }
        return Reply.ok();
    }

    /** orderItemId: the item's after-sale (AfterSaleGoodDetailsDto), for its buyer or seller. */
    private Reply orderAfterSales(Request req) {
        User u = req.user();
        long itemId = req.lng("orderItemId", 0);
        Order o = orderOfItem(itemId);
        visibleOrder(u, o.orderId);
        OrderItem i = o.item(itemId);
        User buyer = state.userById(o.buyerId);
        return Reply.ok(Json.map(
                "afterPic", i.afterPic,
                "afterReason", i.afterReason,
                "afterReply", i.afterReply,
                "afterReplyTime", OrderStore.time(i.afterReplyTime),
                "afterStartTime", OrderStore.time(i.afterStartTime),
                "aftersalesStatus", i.aftersalesStatus,
                "avatar", buyer == null ? "" : buyer.avatar,
                "nickname", OrderStore.displayName(buyer),
                "shopId", OrderStore.publicShopId(ShopStore.of(state).find(o.shopId))));
    }

    /** orderItemId: the buyer takes back an after-sale the seller has not answered. */
    private Reply afterCancel(Request req) {
        User u = req.user();
        long itemId = req.lng("orderItemId", 0);
        Order o = orderOfItem(itemId);
        buyersOrder(u, o.orderId);
        OrderItem i = o.item(itemId);
        if (i.aftersalesStatus != OrderItem.AFTER_APPLIED) {
            throw new StubError(MallHandler.ERR_ORDER_STATE, "当前售后不能取消");
        }
        i.aftersalesStatus = OrderItem.AFTER_CANCELLED;
        return Reply.ok(Json.map());
    }

    /**
     * orderItemId, aftersalesStatus (2 agree: afterReply is the return address; 4 refuse:
     * afterReply is the reason): the shop's owner answers an after-sale. Agreeing gives the item's
     * money back to the buyer's balance. Answers a message.
     */
    private Reply orderAfterReply(Request req) {
        User u = req.user();
        long itemId = req.lng("orderItemId", 0);
        Order o = orderOfItem(itemId);
        sellersOrder(u, o.orderId);
        OrderItem i = o.item(itemId);
        int answer = req.integer("aftersalesStatus", 0);
        String reply = req.str("afterReply", "").trim();
        if (answer != OrderItem.AFTER_AGREED && answer != OrderItem.AFTER_REFUSED) {
            throw new StubError(Codes.BAD_PARAM, "参数格式错误: aftersalesStatus");
        }
        if (reply.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, answer == OrderItem.AFTER_AGREED ? "请填写退货地址" : "请填写拒绝原因");
        }
        if (i.aftersalesStatus != OrderItem.AFTER_APPLIED) {
            throw new StubError(MallHandler.ERR_ORDER_STATE, "该售后已处理或已取消");
        }
        i.aftersalesStatus = answer;
        i.afterReply = reply;
        i.afterReplyTime = System.currentTimeMillis();
        if (answer == OrderItem.AFTER_AGREED) {
            BigDecimal back = OrderStore.of(state).refund(o, i, "售后退款");
            state.postSystemMessage(o.buyerId, "售后已同意",
                    "商家已同意您的售后申请，" + Goods.money(back) + "元已退回余额。退货地址：" + reply);
            return Reply.ok("已同意售后，款项已退回买家余额");
        }
        state.postSystemMessage(o.buyerId, "售后被拒绝", "商家拒绝了您的售后申请：" + reply);
        return Reply.ok("已拒绝售后申请");
    }

    /**
     * orderId, expressCode (the tracking number), expressCompany: the shop's owner ships a paid
     * order (待收货); the buyer gets a system message. Answers a message.
     */
    private Reply consignment(Request req) {
        User u = req.user();
        Order o = sellersOrder(u, req.lng("orderId", 0));
        String code = req.str("expressCode", "").trim();
        String company = req.str("expressCompany", "").trim();
        if (code.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "请输入快递单号");
        }
        if (company.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "请选择快递公司");
        }
        if (o.status != Order.PAID) {
            throw new StubError(MallHandler.ERR_ORDER_STATE, "当前订单不能发货");
        }
        o.expressCode = code;
        o.expressCompany = company;
        o.shipTime = System.currentTimeMillis();
        o.status = Order.SHIPPED;
        state.postSystemMessage(o.buyerId, "订单已发货", "您的订单" + o.bn + "已发货，" + company + " 运单号：" + code);
        return Reply.ok("发货成功");
    }

    /** The couriers to pick (seed "logisticsCompanies": LogisticsCornDto). */
    private Reply logisticsCompanies(Request req) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (JsonElement e : state.seedArray("logisticsCompanies")) {
            JsonObject o = e.getAsJsonObject();
            list.add(Json.map(
                    "corpName", o.get("corpName").getAsString(),
                    "fullName", o.get("fullName").getAsString(),
                    "id", o.get("id").getAsString()));
        }
        return Reply.ok(list);
    }

    private Order orderOfItem(long orderItemId) {
        Order o = OrderStore.of(state).findByItem(orderItemId);
        if (o == null) {
            throw new StubError(Codes.NOT_FOUND, "订单不存在");
        }
        return o;
    }

    /** The order, when u is its buyer or the owner of its shop. */
    private Order visibleOrder(User u, long orderId) {
        Order o = OrderStore.of(state).find(orderId);
        if (o == null) {
            throw new StubError(Codes.NOT_FOUND, "订单不存在");
        }
        if (o.buyerId != u.id && !ownsShop(u, o.shopId)) {
            throw new StubError(MallHandler.ERR_NOT_YOURS, "无权查看该订单");
        }
        return o;
    }

    private Order buyersOrder(User u, long orderId) {
        Order o = visibleOrder(u, orderId);
        if (o.buyerId != u.id) {
            throw new StubError(MallHandler.ERR_NOT_YOURS, "只有买家可以操作");
        }
        return o;
    }

    private Order sellersOrder(User u, long orderId) {
        Order o = visibleOrder(u, orderId);
        if (!ownsShop(u, o.shopId)) {
            throw new StubError(MallHandler.ERR_NOT_YOURS, "只有卖家可以操作");
        }
        return o;
    }

    private boolean ownsShop(User u, String shopId) {
        Shop shop = ShopStore.of(state).find(shopId);
        return shop != null && shop.ownerId != null && shop.ownerId == u.id;
    }

    // ---- the shop ----

    /**
     * realName, idCode, cardFront, cardObverse (ID card photo URLs), bankcard, bankMobile, bank:
     * applies to open a shop (or applies again after a refusal); the operator reviews it
     * (ShopStore.review).
     */
    private Reply shopApplication(Request req) {
        User u = req.user();
        String[] names = {"realName", "idCode", "cardFront", "cardObverse", "bankcard", "bankMobile", "bank"};
        String[] messages = {"请输入真实姓名", "请输入身份证号", "请上传身份证正面照", "请上传身份证反面照",
                "请输入银行卡号", "请输入银行预留手机号", "请输入开户银行"};
        for (int k = 0; k < names.length; k++) {
            if (req.str(names[k], "").trim().isEmpty()) {
                throw new StubError(Codes.BAD_PARAM, messages[k]);
            }
        }
        Shop shop = ShopStore.of(state).apply(u.id);
        if (shop == null) {
            throw new StubError(MallHandler.ERR_ORDER_STATE, "您的店铺申请正在审核中或已开通");
        }
        shop.realName = req.str("realName").trim();
        shop.idCode = req.str("idCode").trim();
        shop.cardFront = req.str("cardFront").trim();
        shop.cardObverse = req.str("cardObverse").trim();
        shop.bankcard = req.str("bankcard").trim();
        shop.bankMobile = req.str("bankMobile").trim();
        shop.bank = req.str("bank").trim();
        String name = OrderStore.displayName(u);
        if (shop.shopname.isEmpty()) {
            shop.shopname = name + "的小店";
        }
        shop.shopUserName = name;
        if (shop.logo.isEmpty()) {
            shop.logo = u.avatar == null ? "" : u.avatar;
        }
        return Reply.ok();
    }

    /** The user's shop (ShopInfoDto). */
    private Reply shopInfo(Request req) {
        Shop s = ownShop(req.user());
        return Reply.ok(Json.map(
                "bank", s.bank,
                "bankMobile", s.bankMobile,
                "bankcard", s.bankcard,
                "logo", s.logo,
                "realName", s.realName,
                "serviceTel", s.serviceTel,
                "shopId", s.shopId,
                "shopname", s.shopname));
    }

    /** shopId, shopname, serviceTel, logo (optional), realName, bank, bankcard, bankMobile. */
    private Reply updateShopInfo(Request req) {
        Shop s = ownShop(req.user());
        if (req.has("shopId") && !req.str("shopId").trim().equals(s.shopId)) {
            throw new StubError(MallHandler.ERR_NOT_YOURS, "只能修改自己的店铺");
        }
        String[] names = {"shopname", "serviceTel", "bankcard", "bank", "bankMobile", "realName"};
        String[] messages = {"请输入店铺名称", "请输入客服电话", "请输入银行卡号", "请输入开户银行",
                "请输入银行预留手机号", "请输入持卡人姓名"};
        for (int k = 0; k < names.length; k++) {
            if (req.str(names[k], "").trim().isEmpty()) {
                throw new StubError(Codes.BAD_PARAM, messages[k]);
            }
        }
        s.shopname = req.str("shopname").trim();
        s.serviceTel = req.str("serviceTel").trim();
        s.bankcard = req.str("bankcard").trim();
        s.bank = req.str("bank").trim();
        s.bankMobile = req.str("bankMobile").trim();
        s.realName = req.str("realName").trim();
        if (req.has("logo")) {
            s.logo = req.str("logo").trim();
        }
        return Reply.ok(Json.map());
    }

    /**
     * bizType (1 the user's showcase commissions, 2 the user's shop's sales): ShopWalletDto, what
     * was earned, withdrawn and is left to withdraw.
     */
    private Reply shopWallet(Request req) {
        User u = req.user();
        BigDecimal total;
        BigDecimal withdrawn;
        if (req.integer("bizType", OrderWalletLog.SHOP) == OrderWalletLog.SHOWCASE) {
            total = OrderStore.of(state).showcaseIncome(u.id);
            withdrawn = OrderStore.of(state).showcaseWithdrawn(u.id);
        } else {
            Shop s = ownShop(u);
            total = s.income;
            withdrawn = s.withdrawn;
        }
        return Reply.ok(Json.map(
                "alreadyWithdrawAmount", Goods.money(withdrawn),
                "totalAmount", Goods.money(total),
                "validWithdrawAmount", Goods.money(total.subtract(withdrawn))));
    }

    /** bizType, pageSize, pageNumber: the wallet's flow, newest first (WithdrawDto; amounts signed). */
    private Reply withdrawList(Request req) {
        User u = req.user();
        int bizType = req.integer("bizType", OrderWalletLog.SHOP);
        String owner = bizType == OrderWalletLog.SHOWCASE ? String.valueOf(u.id) : ownShop(u).shopId;
        List<Map<String, Object>> list = new ArrayList<>();
        for (OrderWalletLog l : MallHandler.page(OrderStore.of(state).walletLogs(bizType, owner), req, 10)) {
            list.add(Json.map(
                    "title", l.title,
                    "amount", (l.amount.signum() > 0 ? "+" : "") + Goods.money(l.amount),
                    "createTime", OrderStore.time(l.createTime)));
        }
        return Reply.ok(list);
    }

    private Shop ownShop(User u) {
        Shop s = ShopStore.of(state).byOwner(u.id);
        if (s == null) {
            throw new StubError(ERR_NO_SHOP, "您还没有开通店铺");
        }
        return s;
    }

    private Shop openShop(User u) {
        Shop s = ownShop(u);
        if (!s.isOpen()) {
            throw new StubError(ERR_NO_SHOP, s.applyState == Shop.APPLY_PASSED ? "店铺已被禁用" : "店铺尚未开通");
        }
        return s;
    }

    // ---- goods of the user's shop ----

    /**
     * catId (second level), title, notice, listImage, store, deliverCosts, price, areaId,
     * address, detail, detailmage, anchorCommission, platformCommission (each 0-1, together at
     * most 1): a new goods item of the user's open shop, waiting for the operator's review
     * (GoodsStore.review).
     */
    private Reply addGoods(Request req) {
        Shop shop = openShop(req.user());
        Goods g = new Goods();
        g.shopId = shop.shopId;
        g.isSelfshop = shop.isSelfshop;
        fillGoods(g, req);
        g.auditingStatus = Goods.AUDITING;
        g.isOnSale = 1;
        GoodsStore.of(state).add(g);
        return Reply.ok(Json.map());
    }

    /**
     * id and the fields of addgoods, isOnsale (1 on sale, 0 off): an edit of the shop's goods
     * item; it goes back to the operator's review.
     */
    private Reply updateGoods(Request req) {
        Goods g = ownGoods(req.user(), req.str("id"));
        fillGoods(g, req);
        g.isOnSale = req.integer("isOnsale", g.isOnSale) == 1 ? 1 : 0;
        g.auditingStatus = Goods.AUDITING;
        return Reply.ok();
    }

    /** itemId: the description of the shop's goods item for editing (DescDto). */
    private Reply editDesc(Request req) {
        Goods g = ownGoods(req.user(), req.str("itemId"));
        return Reply.ok(Json.map("detail", g.detail, "detailmage", g.detailmage));
    }

    private Goods ownGoods(User u, String itemId) {
        Shop shop = ownShop(u);
        Goods g = GoodsStore.of(state).find(itemId);
        if (g == null) {
            throw new StubError(Codes.NOT_FOUND, "该商品不存在");
        }
        if (!shop.shopId.equals(g.shopId)) {
            throw new StubError(MallHandler.ERR_NOT_YOURS, "只能编辑自己店铺的商品");
        }
        return g;
    }

    private void fillGoods(Goods g, Request req) {
        GoodsStore goods = GoodsStore.of(state);
        String catId = req.str("catId", "").trim();
        if (!goods.isLeafCategory(catId)) {
            throw new StubError(Codes.BAD_PARAM, "请选择商品分类");
        }
        String title = need(req, "title", "请输入商品标题");
        String listImage = need(req, "listImage", "请上传商品图片");
        BigDecimal price = decimal(req, "price", "请输入正确的价格");
        BigDecimal fee = decimal(req, "deliverCosts", "请输入正确的运费");
        int store;
        try {
            store = Integer.parseInt(need(req, "store", "请输入库存"));
        } catch (NumberFormatException e) {
            throw new StubError(Codes.BAD_PARAM, "请输入正确的库存");
        }
        String detail = need(req, "detail", "请输入商品详情");
        BigDecimal anchor = decimal(req, "anchorCommission", "请输入主播佣金比例");
        BigDecimal platform = decimal(req, "platformCommission", "请输入平台佣金比例");
        if (price.signum() <= 0 || store < 0) {
            throw new StubError(Codes.BAD_PARAM, price.signum() <= 0 ? "请输入正确的价格" : "请输入正确的库存");
        }
        if (anchor.compareTo(BigDecimal.ONE) > 0) {
            throw new StubError(Codes.BAD_PARAM, "主播佣金比例应在0到1之间");
        }
        if (platform.compareTo(BigDecimal.ONE) > 0) {
            throw new StubError(Codes.BAD_PARAM, "平台佣金比例应在0到1之间");
        }
        if (anchor.add(platform).compareTo(BigDecimal.ONE) > 0) {
            throw new StubError(Codes.BAD_PARAM, "主播与平台佣金比例之和不能大于1");
        }
        g.catId = catId;
        g.title = title;
        g.notice = req.str("notice", "").trim();
        g.listImage = listImage;
        g.defaultImage = listImage.split(",")[0].trim();
        g.price = price;
        g.expressFee = fee;
        g.ownStore = store;
        g.detail = detail;
        g.detailmage = req.str("detailmage", "").trim();
        g.anchorCommission = anchor;
        g.platformCommission = platform;
        if (req.has("areaId")) {
            g.areaId = req.str("areaId").trim();
        }
        if (req.has("address")) {
            g.address = req.str("address").trim();
        }
        // A published item has one SKU (GoodsStore.add): its price and stock follow the item's.
        if (g.products.size() == 1) {
            GoodsSku s = g.products.get(0);
            s.price = price;
            s.store = store;
        }
    }

    private static String need(Request req, String name, String message) {
        String v = req.str(name, "").trim();
        if (v.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, message);
        }
        return v;
    }

    private static BigDecimal decimal(Request req, String name, String message) {
        try {
            BigDecimal v = new BigDecimal(need(req, name, message));
            if (v.signum() < 0) {
                throw new StubError(Codes.BAD_PARAM, message);
            }
            return v;
        } catch (NumberFormatException e) {
            throw new StubError(Codes.BAD_PARAM, message);
        }
    }

    // ---- personal centre ----

    /** pageNumber, pageSize: the user's favourite goods, newest first (MyCollectionDto). */
    private Reply keepGoods(Request req) {
        User u = req.user();
        GoodsStore goods = GoodsStore.of(state);
        List<Goods> list = new ArrayList<>();
        for (String id : CartStore.of(state).favourites(u.id, CartStore.FAV_GOODS)) {
            Goods g = goods.find(id);
            if (g != null) {
                list.add(g);
            }
        }
        List<Map<String, Object>> beans = new ArrayList<>();
        for (Goods g : MallHandler.page(list, req, 10)) {
            beans.add(Json.map(
                    "itemId", g.itemId,
                    "title", g.title,
                    "defaultImage", g.firstImage(),
                    "price", Goods.money(g.price)));
        }
        return Reply.ok(beans);
    }

    /** goodsIds (comma-separated): into the user's showcase (goods for sale only). */
    private Reply showcaseAdd(Request req) {
        User u = req.user();
        GoodsStore goods = GoodsStore.of(state);
        List<String> ids = new ArrayList<>();
        for (String id : ids(req.need("goodsIds"))) {
            if (goods.forSale(goods.find(id))) {
                ids.add(id);
            }
        }
        if (ids.isEmpty()) {
            throw new StubError(MallHandler.ERR_OFF_SALE, "所选商品已下架");
        }
        goods.addToShowcase(u.id, ids);
        return Reply.ok(Json.map());
    }

    /** goodsIds (comma-separated): out of the user's showcase. */
    private Reply showcaseRemove(Request req) {
        User u = req.user();
        GoodsStore.of(state).removeFromShowcase(u.id, ids(req.need("goodsIds")));
        return Reply.ok(Json.map());
    }

    private static List<String> ids(String text) {
        List<String> ids = new ArrayList<>();
        for (String id : Arrays.asList(text.split(","))) {
            if (!id.trim().isEmpty()) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /**
     * uid (none: the viewer): the shops of a user's showcase (入驻的商家, ShopListDto): the user's
     * own open shop, then the shops whose goods the showcase holds. For the viewer's own list (to
     * pick showcase goods from) every open shop, since any shop's goods may go in a showcase.
     */
    private Reply shopList(Request req) {
        User viewer = req.userOrNull();
        long uid = req.has("uid") ? req.lng("uid", 0) : viewer == null ? 0 : viewer.id;
        ShopStore shops = ShopStore.of(state);
        List<Shop> list = new ArrayList<>();
        Shop own = shops.byOwner(uid);
        if (own != null && own.isOpen()) {
            list.add(own);
        }
        if (viewer != null && viewer.id == uid) {
            for (Shop s : shops.open()) {
                if (!list.contains(s)) {
                    list.add(s);
                }
            }
        } else {
            for (Goods g : GoodsStore.of(state).showcaseGoods(uid)) {
                Shop s = shops.find(g.shopId);
                if (s != null && s.isOpen() && !list.contains(s)) {
                    list.add(s);
                }
            }
        }
        List<Map<String, Object>> beans = new ArrayList<>();
        for (Shop s : list) {
            beans.add(Json.map(
                    "logo", s.logo,
                    "shopId", s.shopId,
                    "shopName", s.shopname,
                    "shopUserName", s.shopUserName,
                    "star", s.star));
        }
        return Reply.ok(beans);
    }

    /** pageNumber, pageSize: the user's own posts, newest first (Hotmediabean). */
    private Reply myPosts(Request req) {
        User u = req.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (HotMedia m : MallHandler.page(HotStore.of(state).byUser(u.id), req, 10)) {
            list.add(Json.map(
                    "id", String.valueOf(m.id),
                    "mainImg", m.mainImg,
                    "pointPraiseQuantity", m.likes.size()));
        }
        return Reply.ok(list);
    }

    /** userId: true when that user has blocked the viewer (拉黑). */
    private Reply isInBlackList(Request req) {
        User u = req.user();
        return Reply.ok(state.isBlocked(req.lng("userId", 0), u.id));
    }

    // ---- wallet ----

    /** The user's gold coins (MyAccountDto.goldCoin) and 余额 (MallApi's BalanceDto.balance). */
    private Reply myAccount(Request req) {
        User u = req.user();
        return Reply.ok(Json.map(
                "goldCoin", String.valueOf(u.gold),
                "balance", u.balance.doubleValue()));
    }

    /**
     * amount, account (the shop's bank card, or an Alipay account), type (3 bank card, 2
     * Alipay), realName, bizType (1 the showcase commissions, 2 the shop's income): a withdrawal,
     * never more than is left to withdraw; paid out at once (no payment provider here).
     */
    private Reply withdraw(Request req) {
        User u = req.user();
        String amountText = req.str("amount", "").trim();
        if (amountText.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "请输入提现金额");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountText);
        } catch (NumberFormatException e) {
            throw new StubError(Codes.BAD_PARAM, "请输入正确的提现金额");
        }
        if (amount.signum() <= 0) {
            throw new StubError(Codes.BAD_PARAM, "请输入正确的提现金额");
        }
        String account = req.str("account", "").trim();
        if (account.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, req.integer("type", 3) == 2 ? "请输入支付宝账号" : "请先填写银行卡");
        }
        OrderStore store = OrderStore.of(state);
        if (req.integer("bizType", OrderWalletLog.SHOP) == OrderWalletLog.SHOWCASE) {
            BigDecimal left = store.showcaseIncome(u.id).subtract(store.showcaseWithdrawn(u.id));
            if (amount.compareTo(left) > 0) {
                throw new StubError(MallHandler.ERR_BALANCE, "可提现金额不足");
            }
            store.withdrawShowcase(u.id, amount, account, req.str("realName", "").trim());
        } else {
            Shop s = ownShop(u);
            if (amount.compareTo(s.income.subtract(s.withdrawn)) > 0) {
                throw new StubError(MallHandler.ERR_BALANCE, "可提现金额不足");
            }
            store.withdrawShop(s, amount, account);
        }
        return Reply.ok(Json.map());
    }

    /**
     * password (or pwd): sets the user's wallet password for paying by balance. No screen of the
     * app calls it: the operator's (or a test's) way to set one.
     */
    private Reply setPassword(Request req) {
        User u = req.user();
        String pwd = req.str("password", req.str("pwd", "")).trim();
        if (pwd.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "请输入支付密码");
        }
        u.walletPassword = pwd;
        return Reply.ok();
    }
}
