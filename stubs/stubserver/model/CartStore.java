/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.State;

/**
 * The users' shopping carts and favourites (收藏: goods, objectType 1, and shops, objectType 2).
 * One per State (see of). Adding a SKU already in the cart adds to its line. A favourite goods
 * item counts in Goods.collectCount.
 * <p>
 * Every method locks the State, as the routes do, so tests may call them from their own thread.
 */
public class CartStore {
    private static final String KEY = CartStore.class.getName();
    public static final int FAV_GOODS = 1;
    public static final int FAV_SHOP = 2;

    private final State state;
    private final Map<Long, CartLine> lines = new LinkedHashMap<>();
    /** user id -> "objectType:objectId" of the user's favourites, in the order added. */
    private final Map<Long, Set<String>> favourites = new LinkedHashMap<>();

    /** The store of state (made on first call). */
    public static CartStore of(State state) {
        synchronized (state) {
            Map<Object, Object> stores = state.table("stores");
            CartStore s = (CartStore) stores.get(KEY);
            if (s == null) {
                s = new CartStore(state);
                stores.put(KEY, s);
            }
            return s;
        }
    }

    private CartStore(State state) {
        this.state = state;
    }

    // ---- cart ----

    /** A user's cart lines, newest first. */
    public List<CartLine> cart(long userId) {
        synchronized (state) {
            List<CartLine> list = new ArrayList<>();
            for (CartLine l : lines.values()) {
                if (l.userId == userId) {
                    list.add(0, l);
                }
            }
            return list;
        }
    }

    /** The user's line cartId, or null. */
    public CartLine find(long userId, long cartId) {
        synchronized (state) {
            CartLine l = lines.get(cartId);
            return l == null || l.userId != userId ? null : l;
        }
    }

    /** The user's line of a SKU, or null. */
    public CartLine lineOf(long userId, String itemId, long skuId) {
        synchronized (state) {
            for (CartLine l : lines.values()) {
                if (l.userId == userId && l.itemId.equals(itemId) && l.skuId == skuId) {
                    return l;
                }
            }
            return null;
        }
    }

    /** A new line (the caller checked the stock). */
    public CartLine add(long userId, String itemId, long skuId, int quantity, long anchorId) {
        synchronized (state) {
            CartLine l = new CartLine();
            l.cartId = state.nextId("cartLine", 700001);
            l.userId = userId;
            l.itemId = itemId;
            l.skuId = skuId;
            l.quantity = quantity;
            l.anchorId = anchorId;
            l.createTime = System.currentTimeMillis();
            lines.put(l.cartId, l);
            return l;
        }
    }

    public void remove(long cartId) {
        synchronized (state) {
            lines.remove(cartId);
        }
    }

    /** The ticked lines of a user's cart, newest first. */
    public List<CartLine> checked(long userId) {
        synchronized (state) {
            List<CartLine> list = new ArrayList<>();
            for (CartLine l : cart(userId)) {
                if (l.isChecked == 1) {
                    list.add(l);
                }
            }
            return list;
        }
    }

    // ---- favourites ----

    public boolean isFavourite(long userId, int objectType, String objectId) {
        synchronized (state) {
            Set<String> s = favourites.get(userId);
            return s != null && s.contains(objectType + ":" + objectId);
        }
    }

    /** Adds a favourite; a goods item counts one more collector. False if it was one already. */
    public boolean addFavourite(long userId, int objectType, String objectId) {
        synchronized (state) {
            Set<String> s = favourites.get(userId);
            if (s == null) {
                s = new LinkedHashSet<>();
                favourites.put(userId, s);
            }
            boolean added = s.add(objectType + ":" + objectId);
            if (added && objectType == FAV_GOODS) {
                Goods g = GoodsStore.of(state).find(objectId);
                if (g != null) {
                    g.collectCount++;
                }
            }
            return added;
        }
    }

    public boolean removeFavourite(long userId, int objectType, String objectId) {
        synchronized (state) {
            Set<String> s = favourites.get(userId);
            boolean removed = s != null && s.remove(objectType + ":" + objectId);
            if (removed && objectType == FAV_GOODS) {
                Goods g = GoodsStore.of(state).find(objectId);
                if (g != null && g.collectCount > 0) {
                    g.collectCount--;
                }
            }
            return removed;
        }
    }

    /** The ids of a user's favourites of one type, newest first. */
    public List<String> favourites(long userId, int objectType) {
        synchronized (state) {
            List<String> list = new ArrayList<>();
            Set<String> s = favourites.get(userId);
            if (s != null) {
                String prefix = objectType + ":";
                for (String key : s) {
                    if (key.startsWith(prefix)) {
                        list.add(0, key.substring(prefix.length()));
                    }
                }
            }
            return list;
        }
    }
}
