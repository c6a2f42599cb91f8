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
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.Codes;
import stubserver.Handler;
import stubserver.Json;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.State;
import stubserver.StubError;
import stubserver.User;
import stubserver.model.Address;
import stubserver.model.AddressStore;
import stubserver.model.CartLine;
import stubserver.model.CartStore;
import stubserver.model.Goods;
import stubserver.model.GoodsSku;
import stubserver.model.GoodsStore;
import stubserver.model.MoneyLog;
import stubserver.model.Order;
import stubserver.model.OrderItem;
import stubserver.model.OrderStore;
import stubserver.model.Shop;
import stubserver.model.ShopStore;

/**
 * cn.melbelia.kozhibo.tiaotiaoApi.MallApi (shop backend, router.shop): the mall's goods (home
 * grid, categories, search, a goods page with its evaluations), favourites, the cart, quoting,
 * submitting and paying orders, the order badges; and the MineApi paths that go with them: gold
 * recharge, the wallet password state, delivery addresses. (The banner, the goods paths of the
 * publishing screens and api/media/pay.json are HotHandler's; a shop's paths, my orders and
 * api/media/addgoods.json are ShopMineHandler's.)
 * <p>
 * State: goods in model.GoodsStore (stock is taken when an order is submitted, given back when it
 * is cancelled), carts and favourites in model.CartStore, orders and the money they move in
 * model.OrderStore, addresses in model.AddressStore, money in User.balance / User.gold. Paying by
 * balance (payType 0) checks User.walletPassword and the balance; WeChat (2) and Alipay (1) answer
 * what the payment app needs and leave the order unpaid (the payment apps are outside services).
 */
public class MallHandler extends Handler {
    /** Errors of the mall (the app shows msg). */
    public static final int ERR_OFF_SALE = 5000901;
    public static final int ERR_STOCK = 5000902;
    public static final int ERR_NO_GOODS = 5000903;
    public static final int ERR_PAY_PASSWORD = 5000904;
    public static final int ERR_BALANCE = 5000905;
    public static final int ERR_ORDER_STATE = 5000906;
    public static final int ERR_NOT_YOURS = 5000907;

    public MallHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        router.shop("api/goods/indexCityList.json", this::indexCityList);
        router.shop("api/goods/productClassifyPicture.json", this::productClassifyPicture);
        router.shop("api/goods/categoriesTree.json", this::categoriesTree);
        router.shop("api/goods/list.json", this::goodsList);
        router.shop("api/goods/search.json", this::search);
        router.shop("api/goods/detail.json", this::detail);
        router.shop("api/goods/desc.json", this::desc);
        router.shop("api/goods/rate/list.json", this::rateList);
        router.shop("api/user/fav/add.json", this::addFav);
        router.shop("api/user/fav/remove.json", this::removeFav);
        router.shop("api/user/fav/multiAdd.json", this::multiAddFav);
        router.shop("api/cart/add.json", this::cartAdd);
        router.shop("api/cart/edit.json", this::cartList);
        router.shop("api/cart/update.json", this::cartUpdate);
        router.shop("api/cart/remove.json", this::cartRemove);
        router.shop("api/cart/checkout.json", this::checkout);
        router.shop("api/cart/buyNow.json", this::buyNow);
        router.shop("api/order/submit.json", this::submit);
        router.shop("api/order/pay.json", this::pay);
        router.shop("api/order/listnum.json", this::listnum);
        // tiaotiaoApi.MineApi paths of the mall
        router.shop("api/user/wallet/rechargeGoldcoin.json", this::rechargeGoldcoin);
        router.shop("api/user/wallet/walletPassword.json", this::walletPassword);
        router.shop("api/user/wallet/getCoinRate.json", this::getCoinRate);
        router.shop("api/user/addrs/list.json", this::addressList);
        router.shop("api/user/addrs/add.json", this::addressAdd);
        router.shop("api/user/addrs/update.json", this::addressUpdate);
        router.shop("api/user/addrs/remove.json", this::addressRemove);
    }

    // ---- goods ----

    /** pageNumber, pageSize: the goods for sale, best-selling first (GoodsDto). */
    private Reply indexCityList(Request req) {
        return Reply.ok(goodsBeans(page(sorted(GoodsStore.of(state).forSale(), 1), req, 10)));
    }

    /** The picture of the mall's category entry (a URL; seed "productClassifyPicture"). */
    private Reply productClassifyPicture(Request req) {
        JsonElement e = state.seed("productClassifyPicture");
        return Reply.ok(GoodsStore.of(state).imageUrl(e == null ? "" : e.getAsString()));
    }

    /** areaId (not used: every category may hold goods of any city): the category tree (CategoriesTreeDto). */
    private Reply categoriesTree(Request req) {
        return Reply.ok(GoodsStore.of(state).categoryTree());
    }

    /**
     * The goods of a category (CateGoodsActivity): categoryId (either level; 0 or none: all),
     * cityName (shipping from that city), areaId (of that city), sortType (0/1 综合 and 2 销量:
     * best-selling first, 3 价格: cheapest first, 4 新品: newest first), pageNumber, pageSize.
     * isSelfshop is the app's fixed 1 and does not filter.
     */
    private Reply goodsList(Request req) {
        GoodsStore store = GoodsStore.of(state);
        List<Goods> list = store.forSale();
        String cat = req.str("categoryId", "").trim();
        if (!cat.isEmpty() && !"0".equals(cat)) {
            list = store.isLeafCategory(cat) ? store.inCategory(list, cat, null) : store.inCategory(list, null, cat);
        }
        String city = req.str("cityName", "").trim();
        if (city.endsWith("市")) {
            city = city.substring(0, city.length() - 1);
        }
        if (!city.isEmpty()) {
            List<Goods> hits = new ArrayList<>();
            for (Goods g : list) {
                if (g.address != null && g.address.contains(city)) {
                    hits.add(g);
                }
            }
            list = hits;
        }
        list = store.inCity(list, req.str("areaId", ""));
        return Reply.ok(goodsBeans(page(sorted(list, req.integer("sortType", 0)), req, 10)));
    }

    /** keyword, pageNumber, pageSize: goods for sale whose title or notice holds keyword. */
    private Reply search(Request req) {
        String keyword = req.str("keyword", "").trim();
        List<Goods> hits = new ArrayList<>();
        for (Goods g : GoodsStore.of(state).forSale()) {
            if (keyword.isEmpty() || g.title.contains(keyword) || g.notice.contains(keyword)) {
                hits.add(g);
            }
        }
        return Reply.ok(goodsBeans(page(sorted(hits, 1), req, 10)));
    }

    /** Newest first, then ordered by sortType (see goodsList). */
    private static List<Goods> sorted(List<Goods> goods, int sortType) {
        List<Goods> list = new ArrayList<>(goods);
        Collections.reverse(list);
        if (sortType == 3) {
            Collections.sort(list, new Comparator<Goods>() {
                @Override
                public int compare(Goods a, Goods b) {
                    return a.price.compareTo(b.price);
                }
            });
        } else if (sortType != 4) {
            Collections.sort(list, new Comparator<Goods>() {
                @Override
                public int compare(Goods a, Goods b) {
                    return Integer.compare(b.monthlySoldQuantity, a.monthlySoldQuantity);
                }
            });
        }
        return list;
    }

    private static List<Map<String, Object>> goodsBeans(List<Goods> goods) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Goods g : goods) {
            list.add(Json.map(
                    "itemId", g.itemId,
                    "title", g.title,
                    "defaultImage", g.firstImage(),
                    "price", Goods.money(g.price),
                    "monthlySoldQuantity", g.monthlySoldQuantity));
        }
        return list;
    }

    /**
     * itemId: a goods item's page (GoodsDetailDto), with its shop; isFav 1 when the viewer
     * collected it. Answered whatever the item's state (the owner's shop screens read it too).
     * qqaccount is the IM account to chat with: the shop owner's.
     */
    private Reply detail(Request req) {
        User viewer = req.userOrNull();
        Goods g = goods(req.str("itemId"));
        Shop shop = ShopStore.of(state).find(g.shopId);
        User owner = shop == null || shop.ownerId == null ? null : state.userById(shop.ownerId);
        String qq = shop == null ? "" : shop.qqaccount;
        if ((qq == null || qq.isEmpty()) && owner != null) {
            qq = owner.account;
        }
        List<Map<String, Object>> products = new ArrayList<>();
        for (GoodsSku s : g.products) {
            products.add(Json.map(
                    "price", Goods.money(s.price),
                    "skuId", s.skuId,
                    "specInfo", s.specInfo,
                    "specValueIDS", s.specValueIDS,
                    "store", s.store));
        }
        return Reply.ok(Json.map(
                "address", g.address,
                "anchorCommission", g.anchorCommission.toPlainString(),
                "catId", g.catId,
                "collectCount", g.collectCount,
                "defaultImage", g.firstImage(),
                "expressFee", Goods.money(g.expressFee),
                "isFav", viewer != null && CartStore.of(state).isFavourite(viewer.id, CartStore.FAV_GOODS, g.itemId) ? 1 : 0,
                "isOnSale", g.isOnSale,
                "isSelfshop", g.isSelfshop,
                "itemId", g.itemId,
                "listImage", g.listImage.isEmpty() ? g.firstImage() : g.listImage,
                "monthlySoldQuantity", g.monthlySoldQuantity,
                "notice", g.notice,
                "platformCommission", g.platformCommission.toPlainString(),
                "price", Goods.money(g.price),
                "products", products,
                "qqaccount", qq == null ? "" : qq,
                "shopId", g.shopId,
                "shopUserName", shop == null ? "" : shop.shopUserName,
                "shoplogo", shop == null ? "" : shop.logo,
                "shopname", shop == null ? "" : shop.shopname,
                "specItemList", g.specItemList,
                "star", shop == null ? "5" : shop.star,
                "store", g.store(),
                "title", g.title));
    }

    /** itemId: the description as an HTML page (GoodsDescDto.appDesc): the text, then its pictures. */
    private Reply desc(Request req) {
        Goods g = goods(req.str("itemId"));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"></head><body>");
        html.append(g.detail == null ? "" : g.detail);
        for (String url : g.detailmage == null ? new String[0] : g.detailmage.split(",")) {
            if (!url.trim().isEmpty()) {
                html.append("<p><img src=\"").append(url.trim()).append("\" style=\"width:100%\"></p>");
            }
        }
        html.append("</body></html>");
        return Reply.ok(Json.map("appDesc", html.toString()));
    }

    /**
     * type 1 (id = itemId: the goods' evaluations) or 2 (id = orderId: one order's), pageNumber,
     * pageSize: GoodsEvluateDto, newest first, with the total count.
     */
    private Reply rateList(Request req) {
        int type = req.integer("type", 1);
        String id = req.str("id", "").trim();
        OrderStore orders = OrderStore.of(state);
        List<OrderItem> items;
        Map<Long, Order> orderOf = new LinkedHashMap<>();
        if (type == 2) {
            Order o = orders.find(parseLong(id));
            items = new ArrayList<>();
            if (o != null) {
                items.addAll(o.items);
            }
        } else {
            items = orders.itemsOfGoods(id);
        }
        final List<OrderItem> rated = new ArrayList<>();
        for (OrderItem i : items) {
            if (i.rateTime != 0) {
                rated.add(i);
                orderOf.put(i.orderItemId, orders.find(i.orderId));
            }
        }
        Collections.sort(rated, new Comparator<OrderItem>() {
            @Override
            public int compare(OrderItem a, OrderItem b) {
                return Long.compare(b.rateTime, a.rateTime);
            }
        });
        List<Map<String, Object>> list = new ArrayList<>();
        for (OrderItem i : page(rated, req, 10)) {
            Order o = orderOf.get(i.orderItemId);
            User buyer = o == null ? null : state.userById(o.buyerId);
            list.add(Json.map(
                    "avatar", buyer == null ? "" : buyer.avatar,
                    "content", i.rateContent,
                    "createdDateTime", OrderStore.time(i.rateTime),
                    "createdTime", OrderStore.time(i.rateTime),
                    "nickname", OrderStore.displayName(buyer),
                    "starCount", i.starCount));
        }
        return Reply.ok(Json.map("rateList", list, "totalCount", rated.size()));
    }

    // ---- favourites ----

    /** objectType (1 goods, 2 shop), objectId. */
    private Reply addFav(Request req) {
        User u = req.user();
        int type = req.integer("objectType", CartStore.FAV_GOODS);
        String id = req.need("objectId").trim();
        checkFavObject(type, id);
        CartStore.of(state).addFavourite(u.id, type, id);
        return Reply.ok(Json.map());
    }

    private Reply removeFav(Request req) {
        User u = req.user();
        int type = req.integer("objectType", CartStore.FAV_GOODS);
        CartStore.of(state).removeFavourite(u.id, type, req.need("objectId").trim());
        return Reply.ok(Json.map());
    }

    /**
     * objectType, objectIds (comma-separated): the cart's "move to favourites" sends its cart line
     * ids, so an id of one of the user's cart lines stands for that line's goods item.
     */
    private Reply multiAddFav(Request req) {
        User u = req.user();
        int type = req.integer("objectType", CartStore.FAV_GOODS);
        CartStore carts = CartStore.of(state);
        for (String raw : req.need("objectIds").split(",")) {
            String id = raw.trim();
            if (id.isEmpty()) {
                continue;
            }
            CartLine line = type == CartStore.FAV_GOODS ? carts.find(u.id, parseLong(id)) : null;
            String objectId = line != null ? line.itemId : id;
            checkFavObject(type, objectId);
            carts.addFavourite(u.id, type, objectId);
        }
        return Reply.ok(Json.map());
    }

    private void checkFavObject(int type, String id) {
        if (type == CartStore.FAV_SHOP ? ShopStore.of(state).find(id) == null : GoodsStore.of(state).find(id) == null) {
            throw new StubError(Codes.NOT_FOUND, type == CartStore.FAV_SHOP ? "该店铺不存在" : "该商品不存在");
        }
    }

    // ---- cart ----

    /**
     * itemId, quantity, skuId (none for goods with one SKU), anchorId (the showcase it came
     * from): into the cart, the same SKU's line grows; never beyond the stock.
     */
    private Reply cartAdd(Request req) {
        User u = req.user();
        Goods g = goodsForSale(req.str("itemId"));
        GoodsSku sku = sku(g, req.has("skuId") ? req.lng("skuId", 0) : null);
        int quantity = quantity(req.integer("quantity", 0));
        CartStore carts = CartStore.of(state);
        long skuId = sku == null ? 0 : sku.skuId;
        CartLine line = carts.lineOf(u.id, g.itemId, skuId);
        int total = quantity + (line == null ? 0 : line.quantity);
        checkStock(g, sku, total);
        if (line == null) {
            carts.add(u.id, g.itemId, skuId, quantity, req.lng("anchorId", 0));
        } else {
            line.quantity = total;
            line.isChecked = 1;
            if (req.has("anchorId")) {
                line.anchorId = req.lng("anchorId", 0);
            }
        }
        return Reply.ok(Json.map());
    }

    /** The cart (CarDto list): one entry per shop, the newest line's shop first. */
    private Reply cartList(Request req) {
        User u = req.user();
        GoodsStore goods = GoodsStore.of(state);
        CartStore carts = CartStore.of(state);
        Map<String, List<Map<String, Object>>> byShop = new LinkedHashMap<>();
        for (CartLine l : carts.cart(u.id)) {
            Goods g = goods.find(l.itemId);
            if (g == null) {
                carts.remove(l.cartId);
                continue;
            }
            List<Map<String, Object>> items = byShop.get(g.shopId);
            if (items == null) {
                items = new ArrayList<>();
                byShop.put(g.shopId, items);
            }
            items.add(cartItemBean(l, g));
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byShop.entrySet()) {
            Shop shop = ShopStore.of(state).find(e.getKey());
            list.add(Json.map(
                    "isSelfshop", shop == null ? 1 : shop.isSelfshop,
                    "itemList", e.getValue(),
                    "shopId", Long.parseLong(OrderStore.publicShopId(shop)),
                    "shopName", shop == null ? "" : shop.shopname));
        }
        return Reply.ok(list);
    }

    /** CarDto.ItemListBean: the line, its SKU's price and stock, and the goods' specs to change it. */
    private Map<String, Object> cartItemBean(CartLine l, Goods g) {
        GoodsSku sku = g.sku(l.skuId);
        List<Map<String, Object>> products = new ArrayList<>();
        for (GoodsSku s : g.products) {
            products.add(Json.map(
                    "price", Goods.money(s.price),
                    "skuId", s.skuId,
                    "specValueIDS", s.specValueIDS,
                    "store", s.store));
        }
        return Json.map(
                "cartId", l.cartId,
                "defaultImage", g.firstImage(),
                "isChecked", l.isChecked,
                "itemId", g.itemId,
                "price", Goods.money(sku == null ? g.price : sku.price),
                "products", products,
                "quantity", l.quantity,
                "skuId", l.skuId,
                "skuInfo", sku == null ? "" : sku.specInfo,
                "specItemList", g.specItemList,
                "stock", sku == null ? g.ownStore : sku.store,
                "title", g.title);
    }

    /**
     * carts = JSON [{cartId, skuId, quantity, isChecked}]: every line as the cart screen now has
     * it (its spec, count and tick). A count of 0 takes the line out; a count above the SKU's
     * stock refuses the whole change. Lines the user no longer has are skipped.
     */
    private Reply cartUpdate(Request req) {
        User u = req.user();
        JsonArray rows;
        try {
            rows = JsonParser.parseString(req.need("carts")).getAsJsonArray();
        } catch (JsonParseException | IllegalStateException e) {
            throw new StubError(Codes.BAD_PARAM, "参数格式错误: carts");
        }
        CartStore carts = CartStore.of(state);
        GoodsStore goods = GoodsStore.of(state);
        List<Object[]> changes = new ArrayList<>();
        for (JsonElement e : rows) {
            JsonObject row = e.getAsJsonObject();
            CartLine line = carts.find(u.id, row.has("cartId") ? row.get("cartId").getAsLong() : 0);
            Goods g = line == null ? null : goods.find(line.itemId);
            if (g == null) {
                continue;
            }
            long skuId = row.has("skuId") ? row.get("skuId").getAsLong() : line.skuId;
            GoodsSku sku = g.products.isEmpty() ? null : g.sku(skuId);
            if (!g.products.isEmpty() && sku == null) {
                throw new StubError(Codes.BAD_PARAM, "请先选择规格");
            }
            int quantity = row.has("quantity") ? row.get("quantity").getAsInt() : line.quantity;
            if (quantity > 0) {
                checkStock(g, sku, quantity);
            }
            int checked = row.has("isChecked") ? row.get("isChecked").getAsInt() : line.isChecked;
            changes.add(new Object[]{line, sku == null ? 0L : sku.skuId, quantity, checked == 1 ? 1 : 0});
        }
        for (Object[] c : changes) {
            CartLine line = (CartLine) c[0];
            int quantity = (Integer) c[2];
            if (quantity <= 0) {
                carts.remove(line.cartId);
                continue;
            }
            line.skuId = (Long) c[1];
            line.quantity = quantity;
            line.isChecked = (Integer) c[3];
        }
        // Two lines changed to one SKU become one line.
        Map<String, CartLine> seen = new LinkedHashMap<>();
        for (CartLine l : carts.cart(u.id)) {
            String key = l.itemId + ":" + l.skuId;
            CartLine first = seen.get(key);
            if (first == null) {
                seen.put(key, l);
            } else {
                first.quantity += l.quantity;
                carts.remove(l.cartId);
            }
        }
        return Reply.ok(Json.map());
    }

    /** cartIds (comma-separated): out of the cart. */
    private Reply cartRemove(Request req) {
        User u = req.user();
        CartStore carts = CartStore.of(state);
        for (String id : req.need("cartIds").split(",")) {
            CartLine l = id.trim().isEmpty() ? null : carts.find(u.id, parseLong(id.trim()));
            if (l != null) {
                carts.remove(l.cartId);
            }
        }
        return Reply.ok(Json.map());
    }

    // ---- quoting and submitting orders ----

    /** One goods line to order: from the cart or bought at once. */
    private static final class Pick {
        Goods goods;
        GoodsSku sku;
        int quantity;
        long anchorId;
        CartLine cartLine;

        BigDecimal price() {
            return sku == null ? goods.price : sku.price;
        }
    }

    /** addressId (optional; else the default address): the ticked cart lines quoted (SubmitOrderDto). */
    private Reply checkout(Request req) {
        User u = req.user();
        Address address = address(u, req);
        return Reply.ok(quote(address, cartPicks(u)));
    }

    /** itemId, skuId, quantity, addressId, anchorId: one goods item quoted (SubmitOrderDto). */
    private Reply buyNow(Request req) {
        User u = req.user();
        Address address = address(u, req);
        return Reply.ok(quote(address, buyNowPicks(req)));
    }

    /** The address addressId (or addrId) of the user, else the default; 83002 when the user has none. */
    private Address address(User u, Request req) {
        AddressStore addresses = AddressStore.of(state);
        long id = req.lng("addressId", req.lng("addrId", -1));
        Address a = id > 0 ? addresses.find(u.id, id) : null;
        if (a == null) {
            a = addresses.defaultOf(u.id);
        }
        if (a == null) {
            throw new StubError(Codes.NO_ADDRESS, "请先添加收货地址");
        }
        return a;
    }

    private List<Pick> cartPicks(User u) {
        GoodsStore goods = GoodsStore.of(state);
        List<Pick> picks = new ArrayList<>();
        for (CartLine l : CartStore.of(state).checked(u.id)) {
            Goods g = goods.find(l.itemId);
            if (g == null) {
                continue;
            }
            Pick p = new Pick();
            p.goods = g;
            p.sku = g.products.isEmpty() ? null : g.sku(l.skuId);
            p.quantity = l.quantity;
            p.anchorId = l.anchorId;
            p.cartLine = l;
            picks.add(p);
        }
        if (picks.isEmpty()) {
            throw new StubError(ERR_NO_GOODS, "请选择要结算的商品");
        }
        return picks;
    }

    private List<Pick> buyNowPicks(Request req) {
        Pick p = new Pick();
        p.goods = goodsForSale(req.str("itemId"));
        p.sku = sku(p.goods, req.has("skuId") ? req.lng("skuId", 0) : null);
        p.quantity = quantity(req.integer("quantity", 0));
        p.anchorId = req.lng("anchorId", 0);
        checkStock(p.goods, p.sku, p.quantity);
        List<Pick> picks = new ArrayList<>();
        picks.add(p);
        return picks;
    }

    /** The picks by shop (the first pick's shop first). */
    private static Map<String, List<Pick>> byShop(List<Pick> picks) {
        Map<String, List<Pick>> map = new LinkedHashMap<>();
        for (Pick p : picks) {
            List<Pick> list = map.get(p.goods.shopId);
            if (list == null) {
                list = new ArrayList<>();
                map.put(p.goods.shopId, list);
            }
            list.add(p);
        }
        return map;
    }

    /** One parcel per shop: its post fee is the highest of its goods'. */
    private static BigDecimal postFee(List<Pick> picks) {
        BigDecimal fee = BigDecimal.ZERO;
        for (Pick p : picks) {
            if (p.goods.expressFee != null && p.goods.expressFee.compareTo(fee) > 0) {
                fee = p.goods.expressFee;
            }
        }
        return fee;
    }

    private static BigDecimal goodsTotal(List<Pick> picks) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Pick p : picks) {
            sum = sum.add(p.price().multiply(BigDecimal.valueOf(p.quantity)));
        }
        return sum;
    }

    /** SubmitOrderDto: the address and one OrderListBean per shop with its goods and post fee. */
    private Map<String, Object> quote(Address a, List<Pick> picks) {
        List<Map<String, Object>> orderList = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, List<Pick>> e : byShop(picks).entrySet()) {
            Shop shop = ShopStore.of(state).find(e.getKey());
            BigDecimal postFee = postFee(e.getValue());
            BigDecimal shopTotal = goodsTotal(e.getValue()).add(postFee);
            total = total.add(shopTotal);
            List<Map<String, Object>> items = new ArrayList<>();
            for (Pick p : e.getValue()) {
                items.add(Json.map(
                        "afterPic", "",
                        "afterReason", "",
                        "aftersalesStatus", 0,
                        "num", p.quantity,
                        "pic", p.goods.firstImage(),
                        "price", Goods.money(p.price()),
                        "skuInfo", p.sku == null ? "" : p.sku.specInfo,
                        "title", p.goods.title));
            }
            orderList.add(Json.map(
                    "invoiceContent", "",
                    "invoiceTitle", "",
                    "invoiceTitleType", 1,
                    "invoiceType", 1,
                    "needInvoice", 0,
                    "orderItem", items,
                    "postFee", Goods.money(postFee),
                    "remark", "",
                    "shopId", Long.parseLong(OrderStore.publicShopId(shop)),
                    "shopName", shop == null ? "" : shop.shopname,
                    "taxIdentificationNumber", "",
                    "totalPaymen", Goods.money(shopTotal)));
        }
        return Json.map(
                "addressId", a.addrId,
                "area", a.area,
                "orderList", orderList,
                "receiverAddr", a.addr,
                "receiverMobile", a.mobile,
                "receiverName", a.name,
                "totalPayment", Goods.money(total));
    }

    /**
     * Submits the quoted goods as unpaid orders, one per shop (OrderResultDto): addressId,
     * isBuyNow 1 with itemId/skuId/quantity/anchorId, else the ticked cart lines (which leave the
     * cart); itemList = JSON [{shopId, remark, ...}] (shop ids as quoted) for the remarks; the
     * invoice fields (needInvoice...) for the platform's own shop (-1). Prices, post fees and
     * totals are the server's. The stock is taken now.
     */
    private Reply submit(Request req) {
        User u = req.user();
        Address a = address(u, req);
        boolean buyNow = req.integer("isBuyNow", 0) == 1;
        List<Pick> picks = buyNow ? buyNowPicks(req) : cartPicks(u);
        GoodsStore goods = GoodsStore.of(state);
        for (Pick p : picks) {
            if (!goods.forSale(p.goods)) {
                throw new StubError(ERR_OFF_SALE, p.goods.title + " 已下架");
            }
            checkStock(p.goods, p.sku, p.quantity);
        }
        Map<String, String> remarks = new LinkedHashMap<>();
        if (req.has("itemList")) {
            try {
                for (JsonElement e : JsonParser.parseString(req.str("itemList")).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    if (o.has("shopId") && o.has("remark") && !o.get("remark").isJsonNull()) {
                        remarks.put(o.get("shopId").getAsString(), o.get("remark").getAsString());
                    }
                }
            } catch (JsonParseException | IllegalStateException e) {
                throw new StubError(Codes.BAD_PARAM, "参数格式错误: itemList");
            }
        }
        OrderStore orders = OrderStore.of(state);
        List<Map<String, Object>> results = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, List<Pick>> e : byShop(picks).entrySet()) {
            Shop shop = ShopStore.of(state).find(e.getKey());
            String publicId = OrderStore.publicShopId(shop);
            Order o = new Order();
            o.buyerId = u.id;
            o.shopId = e.getKey();
            o.receiverName = a.name;
            o.receiverMobile = a.mobile;
            o.receiverArea = a.area;
            o.receiverAddr = a.addr;
            String remark = remarks.get(publicId);
            o.remark = remark == null ? "" : remark.trim();
            if ("-1".equals(publicId) && req.integer("needInvoice", 0) == 1) {
                o.needInvoice = 1;
                o.invoiceTitle = req.str("invoiceTitle", "");
                o.invoiceTitleType = req.integer("invoiceTitleType", 1);
                o.invoiceContent = req.str("invoiceContent", "");
                o.taxIdentificationNumber = req.str("taxIdentificationNumber", "");
            }
            for (Pick p : e.getValue()) {
                OrderItem i = new OrderItem();
                i.itemId = p.goods.itemId;
                i.skuId = p.sku == null ? 0 : p.sku.skuId;
                i.title = p.goods.title;
                i.pic = p.goods.firstImage();
                i.skuInfo = p.sku == null ? "" : p.sku.specInfo;
                i.price = p.price();
                i.num = p.quantity;
                i.anchorId = p.anchorId;
                i.anchorCommission = p.goods.anchorCommission;
                i.platformCommission = p.goods.platformCommission;
                o.items.add(i);
                goods.takeStock(p.goods.itemId, p.sku == null ? null : p.sku.skuId, p.quantity);
                if (p.cartLine != null) {
                    CartStore.of(state).remove(p.cartLine.cartId);
                }
            }
            o.postFee = postFee(e.getValue());
            o.productTotal = goodsTotal(e.getValue());
            o.totalPayment = o.productTotal.add(o.postFee);
            orders.add(o);
            total = total.add(o.totalPayment);
            results.add(Json.map("bn", o.bn, "orderId", String.valueOf(o.orderId)));
        }
        return Reply.ok(Json.map(
                "goldNum", 0,
                "orderSubmitResults", results,
                "totalPaymen", total.setScale(2, RoundingMode.HALF_UP).doubleValue()));
    }

    // ---- paying ----

    /**
     * payType (0 balance, 1 Alipay, 2 WeChat), orderIds (comma-separated, the user's unpaid
     * orders), pwd: by balance the wallet password and the balance are checked, the balance pays
     * and the orders are paid (PayInfoDto.bizNo = the payment number); Alipay answers its order
     * string, WeChat util.pay.PayWeixin as JSON, and the orders stay unpaid.
     */
    private Reply pay(Request req) {
        User u = req.user();
        int payType = req.integer("payType", Order.PAY_WECHAT);
        OrderStore store = OrderStore.of(state);
        List<Order> orders = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (String id : req.need("orderIds").split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            Order o = store.find(parseLong(id.trim()));
            if (o == null || o.buyerId != u.id) {
                throw new StubError(Codes.NOT_FOUND, "订单不存在");
            }
            if (o.status != Order.UNPAID) {
                throw new StubError(ERR_ORDER_STATE, "订单已支付或已取消");
            }
            if (!orders.contains(o)) {
                orders.add(o);
                total = total.add(o.totalPayment);
            }
        }
        if (orders.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "缺少参数orderIds");
        }
        String subject = "商城订单" + orders.get(0).bn;
        if (!isBalance(payType)) {
            return Reply.ok(Json.map("bizNo", thirdPartyBizNo(payType, orders.get(0).bn, total, subject)));
        }
        payByBalance(u, req.str("pwd", ""), total, "商城购物");
        String sn = paymentSn();
        for (Order o : orders) {
            store.markPaid(o, Order.PAY_BALANCE, sn);
        }
        return Reply.ok(Json.map("bizNo", sn));
    }

    /** 0 (OrderPayActivity) or 3 (the interface's own comment) is the balance. */
    private static boolean isBalance(int payType) {
        return payType == Order.PAY_BALANCE || payType == 3;
    }

    /** Checks the wallet password and the balance, then takes amount from the balance. */
    private void payByBalance(User u, String pwd, BigDecimal amount, String what) {
        if (u.walletPassword == null || u.walletPassword.isEmpty()) {
            throw new StubError(ERR_PAY_PASSWORD, "您还没有设置支付密码，请先设置");
        }
        if (!u.walletPassword.equals(pwd)) {
            throw new StubError(ERR_PAY_PASSWORD, "支付密码错误");
        }
        if (u.balance.compareTo(amount) < 0) {
            throw new StubError(ERR_BALANCE, "余额不足");
        }
        u.balance = u.balance.subtract(amount);
        state.logMoney(u.id, MoneyLog.BALANCE, amount.negate(), what);
    }

    private String paymentSn() {
        return "P" + System.currentTimeMillis() + state.nextId("mallPayment", 1);
    }

    /** What the Alipay (1) or WeChat (2) app needs to pay money for tradeNo. */
    private static String thirdPartyBizNo(int payType, String tradeNo, BigDecimal money, String subject) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        String amount = money.setScale(2, RoundingMode.HALF_UP).toPlainString();
        if (payType == Order.PAY_ALIPAY) {
            String content = "app_id=" + System.getProperty("stub.alipay.appid", "2021000000000000")
                    + "&biz_content={\"out_trade_no\":\"" + tradeNo + "\",\"total_amount\":\"" + amount
                    + "\",\"subject\":\"" + subject + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}"
                    + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                    + OrderStore.time(System.currentTimeMillis()) + "&version=1.0";
            return content + "&sign=" + md5(content + nonce);
        }
        String appId = System.getProperty("stub.wechat.appid", "YOUR_WECHAT_APP_ID");
        String partnerId = "1900000109";
        String prepayId = "wx" + tradeNo + nonce.substring(0, 8);
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = md5("appid=" + appId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partnerId
                + "&prepayid=" + prepayId + "&timestamp=" + timestamp).toUpperCase();
        Map<String, Object> weixin = new LinkedHashMap<>();
        weixin.put("appid", appId);
        weixin.put("partnerid", partnerId);
        weixin.put("prepayid", prepayId);
        weixin.put("package", "Sign=WXPay");
        weixin.put("noncestr", nonce);
        weixin.put("timestamp", timestamp);
        weixin.put("sign", sign);
        return Json.GSON.toJson(weixin);
    }

    private static String md5(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The badges (ListNumDto): the user's orders to pay, to ship, to receive, to evaluate, with an
     * after-sale waiting for the seller, and the cart's lines.
     */
    private Reply listnum(Request req) {
        User u = req.user();
        int pay = 0;
        int send = 0;
        int receive = 0;
        int evaluate = 0;
        int after = 0;
        for (Order o : OrderStore.of(state).byBuyer(u.id)) {
            switch (o.status) {
                case Order.UNPAID:
                    pay++;
                    break;
                case Order.PAID:
                    send++;
                    break;
                case Order.SHIPPED:
                    receive++;
                    break;
                case Order.RECEIVED:
                    evaluate++;
                    break;
                default:
                    break;
            }
            for (OrderItem i : o.items) {
                if (i.aftersalesStatus == OrderItem.AFTER_APPLIED) {
                    after++;
                    break;
                }
            }
        }
        return Reply.ok(Json.map(
                "afterSale", after,
                "awaitEvaluate", evaluate,
                "awaitPay", pay,
                "awaitReceive", receive,
                "awaitSend", send,
                "cart", CartStore.of(state).cart(u.id).size()));
    }

    // ---- gold recharge and the wallet password (MineApi) ----

    /** The price of one gold coin in 余额 (seed "coinRate"). */
    private BigDecimal coinRate() {
        JsonElement e = state.seed("coinRate");
        return e == null ? new BigDecimal("0.1") : e.getAsBigDecimal();
    }

    private static long coins(String text) {
        try {
            BigDecimal v = new BigDecimal(text.trim());
            if (v.signum() <= 0 || v.stripTrailingZeros().scale() > 0) {
                throw new StubError(Codes.BAD_PARAM, "请输入正确的金币个数");
            }
            return v.longValueExact();
        } catch (NumberFormatException | ArithmeticException e) {
            throw new StubError(Codes.BAD_PARAM, "请输入正确的金币个数");
        }
    }

    private BigDecimal cost(long coins) {
        return coinRate().multiply(BigDecimal.valueOf(coins)).setScale(2, RoundingMode.HALF_UP);
    }

    /** coinNum: what that many gold coins cost (a number of 余额/yuan). */
    private Reply getCoinRate(Request req) {
        return Reply.ok(cost(coins(req.need("coinNum"))).doubleValue());
    }

    /**
     * amount (gold coins, as the app formats a double), payType, pwd: by balance the coins are
     * paid from the balance at once (wallet password and balance checked); WeChat or Alipay answer
     * what the payment app needs and nothing changes.
     */
    private Reply rechargeGoldcoin(Request req) {
        User u = req.user();
        long coins = coins(req.need("amount"));
        BigDecimal cost = cost(coins);
        int payType = req.integer("payType", Order.PAY_WECHAT);
        String sn = paymentSn();
        if (!isBalance(payType)) {
            return Reply.ok(Json.map("bizNo", thirdPartyBizNo(payType, sn, cost, "充值" + coins + "金币")));
        }
        payByBalance(u, req.str("pwd", ""), cost, "充值" + coins + "金币");
        u.gold += coins;
        state.logMoney(u.id, MoneyLog.GOLD, BigDecimal.valueOf(coins), "余额充值金币");
        return Reply.ok(Json.map("bizNo", sn));
    }

    /** WalletPasswordStateDto: state 1 no wallet password yet, 2 set. */
    private Reply walletPassword(Request req) {
        User u = req.user();
        return Reply.ok(Json.map("state", u.walletPassword == null || u.walletPassword.isEmpty() ? 1 : 2));
    }

    // ---- addresses (MineApi) ----

    /** pageSize, pageNumber: the user's addresses, the default first (AddressDto). */
    private Reply addressList(Request req) {
        User u = req.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Address a : page(AddressStore.of(state).list(u.id), req, 20)) {
            list.add(Json.map(
                    "addr", a.addr,
                    "addrId", a.addrId,
                    "areaId", a.areaId,
                    "mobile", a.mobile,
                    "name", a.name,
                    "area", a.area,
                    "defAddr", a.defAddr));
        }
        return Reply.ok(list);
    }

    /** name, mobile, addr, areaId, defAddr (1 the default). */
    private Reply addressAdd(Request req) {
        User u = req.user();
        Address a = new Address();
        a.userId = u.id;
        fillAddress(a, req);
        AddressStore.of(state).add(a);
        return Reply.ok();
    }

    /** addrId and the fields of add. */
    private Reply addressUpdate(Request req) {
        User u = req.user();
        Address a = ownAddress(u, req);
        fillAddress(a, req);
        AddressStore.of(state).updated(a);
        return Reply.ok();
    }

    /** addrId. */
    private Reply addressRemove(Request req) {
        User u = req.user();
        AddressStore.of(state).remove(ownAddress(u, req));
        return Reply.ok();
    }

    private Address ownAddress(User u, Request req) {
        Address a = AddressStore.of(state).find(u.id, req.lng("addrId", 0));
        if (a == null) {
            throw new StubError(Codes.NOT_FOUND, "该地址不存在");
        }
        return a;
    }

    private static void fillAddress(Address a, Request req) {
        String name = req.str("name", "").trim();
        String mobile = req.str("mobile", "").trim();
        String addr = req.str("addr", "").trim();
        long areaId = req.lng("areaId", -1);
        if (name.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "请填写收货人");
        }
        if (mobile.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "请填写手机号码");
        }
        if (areaId <= 0) {
            throw new StubError(Codes.BAD_PARAM, "请选择所在地区");
        }
        if (addr.isEmpty()) {
            throw new StubError(Codes.BAD_PARAM, "请填写详细地址");
        }
        a.name = name;
        a.mobile = mobile;
        a.addr = addr;
        a.areaId = areaId;
        a.defAddr = req.integer("defAddr", 0) == 1 ? 1 : 0;
    }

    // ---- helpers ----

    private Goods goods(String itemId) {
        Goods g = GoodsStore.of(state).find(itemId);
        if (g == null) {
            throw new StubError(Codes.NOT_FOUND, "该商品不存在");
        }
        return g;
    }

    private Goods goodsForSale(String itemId) {
        Goods g = goods(itemId);
        if (!GoodsStore.of(state).forSale(g)) {
            throw new StubError(ERR_OFF_SALE, "该商品已下架");
        }
        return g;
    }

    /** The SKU skuId of g (null: its only SKU); null for goods without SKUs. */
    private static GoodsSku sku(Goods g, Long skuId) {
        if (g.products.isEmpty()) {
            return null;
        }
        if (skuId == null) {
            if (g.products.size() > 1) {
                throw new StubError(Codes.BAD_PARAM, "请先选择规格");
            }
            return g.products.get(0);
        }
        GoodsSku s = g.sku(skuId);
        if (s == null) {
            throw new StubError(Codes.BAD_PARAM, "请先选择规格");
        }
        return s;
    }

    private static int quantity(int quantity) {
        if (quantity <= 0) {
            throw new StubError(Codes.BAD_PARAM, "请选择数量");
        }
        return quantity;
    }

    private static void checkStock(Goods g, GoodsSku sku, int quantity) {
        int stock = sku == null ? g.ownStore : sku.store;
        if (quantity > stock) {
            throw new StubError(ERR_STOCK, g.title + " 库存仅剩" + stock + "件");
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The page pageNumber (from 1) of pageSize items (defaults 1 and defSize). */
    static <T> List<T> page(List<T> list, Request req, int defSize) {
        int number = Math.max(1, req.integer("pageNumber", 1));
        int size = req.integer("pageSize", defSize);
        if (size <= 0) {
            size = defSize;
        }
        int from = (number - 1) * size;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }
}
