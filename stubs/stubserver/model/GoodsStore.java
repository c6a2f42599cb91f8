/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.State;

/**
 * The mall's goods, their categories and the users' showcases (橱窗). One per State (see of);
 * loaded from the seed's "goodsCategories" and "goods" on first use (image keys of the seed become
 * file URLs). Shared by the handlers of the short-video area (goods shown with a post, goods picked
 * when publishing), the mall, the shops and the orders.
 * <p>
 * Every method locks the State, as the routes do, so tests may call them from their own thread.
 */
public class GoodsStore {
    private static final String KEY = GoodsStore.class.getName();

    private final State state;
    private final JsonArray categories;
    private final Map<String, Goods> goods = new LinkedHashMap<>();
    /** user id -> itemIds in the user's showcase, in the order they were added. */
    private final Map<Long, Set<String>> showcases = new LinkedHashMap<>();

    /** The store of state (made and loaded from the seed on first call). */
    public static GoodsStore of(State state) {
        synchronized (state) {
            Map<Object, Object> stores = state.table("stores");
            GoodsStore s = (GoodsStore) stores.get(KEY);
            if (s == null) {
                s = new GoodsStore(state);
                stores.put(KEY, s);
            }
            return s;
        }
    }

    private GoodsStore(State state) {
        this.state = state;
        this.categories = state.seedArray("goodsCategories");
        for (JsonElement e : state.seedArray("goods")) {
            Goods g = fromSeed(e.getAsJsonObject());
            goods.put(g.itemId, g);
        }
    }

    private Goods fromSeed(JsonObject o) {
        Goods g = new Goods();
        g.itemId = str(o, "itemId");
        g.shopId = str(o, "shopId");
        g.catId = str(o, "catId");
        g.title = str(o, "title");
        g.notice = str(o, "notice");
        g.price = new BigDecimal(str(o, "price").isEmpty() ? "0" : str(o, "price"));
        g.expressFee = new BigDecimal(str(o, "expressFee").isEmpty() ? "0" : str(o, "expressFee"));
        g.ownStore = o.has("store") ? o.get("store").getAsInt() : 0;
        g.isOnSale = o.has("isOnSale") ? o.get("isOnSale").getAsInt() : 1;
        g.isSelfshop = o.has("isSelfshop") ? o.get("isSelfshop").getAsInt() : 0;
        g.defaultImage = imageUrl(str(o, "defaultImage"));
        g.listImage = imageUrls(str(o, "listImage"));
        g.monthlySoldQuantity = o.has("monthlySoldQuantity") ? o.get("monthlySoldQuantity").getAsInt() : 0;
        g.sold = g.monthlySoldQuantity;
        g.collectCount = o.has("collectCount") ? o.get("collectCount").getAsInt() : 0;
        g.address = str(o, "address");
        g.areaId = str(o, "areaId");
        g.anchorCommission = new BigDecimal(str(o, "anchorCommission").isEmpty() ? "0" : str(o, "anchorCommission"));
        g.platformCommission = new BigDecimal(str(o, "platformCommission").isEmpty() ? "0" : str(o, "platformCommission"));
        g.detail = str(o, "detail");
        g.detailmage = imageUrls(str(o, "detailmage"));
        if (o.has("specItemList")) {
            g.specItemList = o.getAsJsonArray("specItemList");
        }
        if (o.has("products")) {
            for (JsonElement p : o.getAsJsonArray("products")) {
                JsonObject po = p.getAsJsonObject();
                GoodsSku s = new GoodsSku();
                s.skuId = po.get("skuId").getAsLong();
                s.price = new BigDecimal(str(po, "price"));
                s.store = po.get("store").getAsInt();
                s.specValueIDS = str(po, "specValueIDS");
                s.specInfo = str(po, "specInfo");
                g.products.add(s);
            }
        }
        g.createTime = System.currentTimeMillis();
        return g;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A seed file key as its URL (BASE + "files/" + key); URLs and "" stay as they are. */
    public String imageUrl(String keyOrUrl) {
        if (keyOrUrl == null || keyOrUrl.isEmpty() || keyOrUrl.contains("://")) {
            return keyOrUrl == null ? "" : keyOrUrl;
        }
        return state.fileUrl(keyOrUrl);
    }

    private String imageUrls(String list) {
        if (list.isEmpty()) {
            return "";
        }
        StringBuilder b = new StringBuilder();
        for (String k : list.split(",")) {
            if (b.length() > 0) {
                b.append(',');
            }
            b.append(imageUrl(k.trim()));
        }
        return b.toString();
    }

    // ---- categories ----

    /** The category tree [{categoryId, categoryName, childCategories:[{categoryId, categoryName}]}] (a copy). */
    public JsonArray categoryTree() {
        return categories.deepCopy();
    }

    /** The name of a category of either level, or "". */
    public String categoryName(String catId) {
        for (JsonElement e : categories) {
            JsonObject top = e.getAsJsonObject();
            if (str(top, "categoryId").equals(catId)) {
                return str(top, "categoryName");
            }
            for (JsonElement c : children(top)) {
                if (str(c.getAsJsonObject(), "categoryId").equals(catId)) {
                    return str(c.getAsJsonObject(), "categoryName");
                }
            }
        }
        return "";
    }

    /** The first-level category a second-level one belongs to ("" if none). */
    public String parentCategoryOf(String catId) {
        for (JsonElement e : categories) {
            JsonObject top = e.getAsJsonObject();
            for (JsonElement c : children(top)) {
                if (str(c.getAsJsonObject(), "categoryId").equals(catId)) {
                    return str(top, "categoryId");
                }
            }
        }
        return "";
    }

    /** True if catId is a second-level category (the only level goods are filed under). */
    public boolean isLeafCategory(String catId) {
        return !parentCategoryOf(catId).isEmpty();
    }

    private static JsonArray children(JsonObject top) {
        JsonElement c = top.get("childCategories");
        return c == null || !c.isJsonArray() ? new JsonArray() : c.getAsJsonArray();
    }

    // ---- goods ----

    /** The goods item itemId (whatever its state), or null. */
    public Goods find(String itemId) {
        synchronized (state) {
            return itemId == null ? null : goods.get(itemId.trim());
        }
    }

    /** The goods item one of whose SKUs is skuId, or null. */
    public Goods findBySku(long skuId) {
        synchronized (state) {
            for (Goods g : goods.values()) {
                if (g.sku(skuId) != null) {
                    return g;
                }
            }
            return null;
        }
    }

    /** Every goods item, oldest first. */
    public List<Goods> all() {
        synchronized (state) {
            return new ArrayList<>(goods.values());
        }
    }

    /** The goods buyers see (Goods.visible()), oldest first. */
    public List<Goods> visible() {
        synchronized (state) {
            List<Goods> list = new ArrayList<>();
            for (Goods g : goods.values()) {
                if (g.visible()) {
                    list.add(g);
                }
            }
            return list;
        }
    }

    /**
     * For sale: passed review, on sale, and its shop open (goods of no known shop are the
     * operator's and count as open).
     */
    public boolean forSale(Goods g) {
        synchronized (state) {
            if (g == null || !g.visible()) {
                return false;
            }
            Shop shop = ShopStore.of(state).find(g.shopId);
            return shop == null || shop.isOpen();
        }
    }

    /** The goods for sale (forSale), oldest first. */
    public List<Goods> forSale() {
        synchronized (state) {
            List<Goods> list = new ArrayList<>();
            for (Goods g : goods.values()) {
                if (forSale(g)) {
                    list.add(g);
                }
            }
            return list;
        }
    }

    /** All goods of a shop (any state), oldest first. */
    public List<Goods> byShop(String shopId) {
        synchronized (state) {
            List<Goods> list = new ArrayList<>();
            for (Goods g : goods.values()) {
                if (g.shopId != null && g.shopId.equals(shopId)) {
                    list.add(g);
                }
            }
            return list;
        }
    }

    /**
     * Those of list in category cateId (second level) and parentId (first level); an empty or
     * null id does not filter.
     */
    public List<Goods> inCategory(List<Goods> list, String cateId, String parentId) {
        List<Goods> out = new ArrayList<>();
        for (Goods g : list) {
            if (cateId != null && !cateId.isEmpty() && !cateId.equals(g.catId)) {
                continue;
            }
            if (parentId != null && !parentId.isEmpty() && !parentId.equals(g.catId)
                    && !parentId.equals(parentCategoryOf(g.catId))) {
                continue;
            }
            out.add(g);
        }
        return out;
    }

    /**
     * Those of list shipping from the city of areaId (area codes compared by their first four
     * digits, so a district code matches its city); empty or null does not filter.
     */
    public List<Goods> inCity(List<Goods> list, String areaId) {
        if (areaId == null || areaId.trim().isEmpty()) {
            return new ArrayList<>(list);
        }
        List<Goods> out = new ArrayList<>();
        for (Goods g : list) {
            if (sameCity(g.areaId, areaId)) {
                out.add(g);
            }
        }
        return out;
    }

    /** Two area codes of one city (first four digits equal). */
    public static boolean sameCity(String a, String b) {
        if (a == null || b == null || a.length() < 4 || b.length() < 4) {
            return false;
        }
        return a.substring(0, 4).equals(b.substring(0, 4));
    }

    /**
     * Adds a goods item a shop published: gives it the next itemId and, when it has no SKU, one
     * SKU holding its whole stock (ownStore) at its price. Returns it.
     */
    public Goods add(Goods g) {
        synchronized (state) {
            g.itemId = String.valueOf(state.nextId("goods", 2001));
            g.createTime = System.currentTimeMillis();
            if (g.products.isEmpty()) {
                GoodsSku s = new GoodsSku();
                s.skuId = state.nextId("goodsSku", 900001);
                s.price = g.price;
                s.store = g.ownStore;
                s.specInfo = "";
                g.products.add(s);
            }
            goods.put(g.itemId, g);
            return g;
        }
    }

    /** Removes a goods item (and drops it from every showcase). */
    public void remove(String itemId) {
        synchronized (state) {
            goods.remove(itemId);
            for (Set<String> s : showcases.values()) {
                s.remove(itemId);
            }
        }
    }

    /** The operator's review of a published item: passed or refused. */
    public void review(String itemId, boolean passed) {
        synchronized (state) {
            Goods g = goods.get(itemId);
            if (g != null) {
                g.auditingStatus = passed ? Goods.AUDIT_PASSED : Goods.AUDIT_REFUSED;
            }
        }
    }

    /**
     * Takes count from the stock of the SKU skuId of the item (or the item's own stock when
     * skuId is null or the item has no SKUs). False, and nothing taken, if too few are left.
     */
    public boolean takeStock(String itemId, Long skuId, int count) {
        synchronized (state) {
            Goods g = goods.get(itemId);
            if (g == null || count <= 0) {
                return false;
            }
            GoodsSku s = skuOf(g, skuId);
            if (s == null) {
                if (g.ownStore < count) {
                    return false;
                }
                g.ownStore -= count;
            } else {
                if (s.store < count) {
                    return false;
                }
                s.store -= count;
            }
            g.sold += count;
            g.monthlySoldQuantity += count;
            return true;
        }
    }

    /** Puts count back (a cancelled or refunded order). */
    public void returnStock(String itemId, Long skuId, int count) {
        synchronized (state) {
            Goods g = goods.get(itemId);
            if (g == null || count <= 0) {
                return;
            }
            GoodsSku s = skuOf(g, skuId);
            if (s == null) {
                g.ownStore += count;
            } else {
                s.store += count;
            }
            g.sold = Math.max(0, g.sold - count);
            g.monthlySoldQuantity = Math.max(0, g.monthlySoldQuantity - count);
        }
    }

    private static GoodsSku skuOf(Goods g, Long skuId) {
        if (g.products.isEmpty()) {
            return null;
        }
        if (skuId == null) {
            return g.products.get(0);
        }
        return g.sku(skuId);
    }

    // ---- showcases (橱窗) ----

    /** The itemIds in a user's showcase, in the order they were added. */
    public List<String> showcase(long userId) {
        synchronized (state) {
            Set<String> s = showcases.get(userId);
            return s == null ? new ArrayList<String>() : new ArrayList<>(s);
        }
    }

    /** The goods of a user's showcase that are for sale (forSale), newest added first. */
    public List<Goods> showcaseGoods(long userId) {
        synchronized (state) {
            List<String> ids = showcase(userId);
            List<Goods> list = new ArrayList<>();
            for (int i = ids.size() - 1; i >= 0; i--) {
                Goods g = goods.get(ids.get(i));
                if (forSale(g)) {
                    list.add(g);
                }
            }
            return list;
        }
    }

    /** Adds the existing items of itemIds to the user's showcase (unknown ids are skipped). */
    public void addToShowcase(long userId, Collection<String> itemIds) {
        synchronized (state) {
            Set<String> s = showcases.get(userId);
            if (s == null) {
                s = new LinkedHashSet<>();
                showcases.put(userId, s);
            }
            for (String id : itemIds) {
                if (id != null && goods.containsKey(id.trim())) {
                    s.add(id.trim());
                }
            }
        }
    }

    public void removeFromShowcase(long userId, Collection<String> itemIds) {
        synchronized (state) {
            Set<String> s = showcases.get(userId);
            if (s == null) {
                return;
            }
            for (String id : itemIds) {
                if (id != null) {
                    s.remove(id.trim());
                }
            }
        }
    }
}
