/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.State;

/**
 * The mall's shops: the seed's "shops" (the operator's, open from the start) and the shops users
 * apply for. One per State (see of). A user has at most one shop; an application waits for the
 * operator's review (review(), e.g. from a test).
 * <p>
 * Every method locks the State, as the routes do, so tests may call them from their own thread.
 */
public class ShopStore {
    private static final String KEY = ShopStore.class.getName();

    private final State state;
    private final Map<String, Shop> shops = new LinkedHashMap<>();

    /** The store of state (made and loaded from the seed on first call). */
    public static ShopStore of(State state) {
        synchronized (state) {
            Map<Object, Object> stores = state.table("stores");
            ShopStore s = (ShopStore) stores.get(KEY);
            if (s == null) {
                s = new ShopStore(state);
                stores.put(KEY, s);
            }
            return s;
        }
    }

    private ShopStore(State state) {
        this.state = state;
        GoodsStore goods = GoodsStore.of(state);
        for (JsonElement e : state.seedArray("shops")) {
            JsonObject o = e.getAsJsonObject();
            Shop s = new Shop();
            s.shopId = str(o, "shopId");
            s.shopname = str(o, "shopname");
            s.shopUserName = str(o, "shopUserName");
            s.logo = goods.imageUrl(str(o, "logo"));
            s.star = o.has("star") ? str(o, "star") : "5";
            s.isSelfshop = o.has("isSelfshop") ? o.get("isSelfshop").getAsInt() : 0;
            s.serviceTel = str(o, "serviceTel");
            s.qqaccount = str(o, "qqaccount");
            s.applyState = Shop.APPLY_PASSED;
            s.createTime = System.currentTimeMillis();
            shops.put(s.shopId, s);
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public Shop find(String shopId) {
        synchronized (state) {
            return shopId == null ? null : shops.get(shopId.trim());
        }
    }

    /** The shop (or application) of a user, or null. */
    public Shop byOwner(long userId) {
        synchronized (state) {
            for (Shop s : shops.values()) {
                if (s.ownerId != null && s.ownerId == userId) {
                    return s;
                }
            }
            return null;
        }
    }

    /** Every shop and application, oldest first. */
    public List<Shop> all() {
        synchronized (state) {
            return new ArrayList<>(shops.values());
        }
    }

    /** The open shops (Shop.isOpen()), oldest first. */
    public List<Shop> open() {
        synchronized (state) {
            List<Shop> list = new ArrayList<>();
            for (Shop s : shops.values()) {
                if (s.isOpen()) {
                    list.add(s);
                }
            }
            return list;
        }
    }

    /**
     * The user's application: a new shop under review, or the user's refused one filled in
     * again and put back under review. The caller sets the application's fields on the result.
     * Null if the user's shop is under review or open already.
     */
    public Shop apply(long userId) {
        synchronized (state) {
            Shop s = byOwner(userId);
            if (s == null) {
                s = new Shop();
                s.shopId = String.valueOf(state.nextId("shop", 101));
                s.ownerId = userId;
                s.createTime = System.currentTimeMillis();
                shops.put(s.shopId, s);
            } else if (s.applyState == Shop.APPLY_REVIEW || s.applyState == Shop.APPLY_PASSED) {
                return null;
            }
            s.applyState = Shop.APPLY_REVIEW;
            return s;
        }
    }

    /** The operator's review of an application: approved (the shop opens) or refused. */
    public void review(String shopId, boolean approved) {
        synchronized (state) {
            Shop s = shops.get(shopId);
            if (s != null && s.applyState == Shop.APPLY_REVIEW) {
                s.applyState = approved ? Shop.APPLY_PASSED : Shop.APPLY_REFUSED;
            }
        }
    }

    /** The operator closes (banned true) or reopens a shop. */
    public void ban(String shopId, boolean banned) {
        synchronized (state) {
            Shop s = shops.get(shopId);
            if (s != null) {
                s.shopState = banned ? Shop.STATE_BANNED : Shop.STATE_NORMAL;
            }
        }
    }
}
