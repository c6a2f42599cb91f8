/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.State;

/**
 * The users' delivery addresses. One per State (see of). A user's first address becomes the
 * default; setting another as default clears the old one; removing the default makes the newest
 * remaining address the default. Area names come from the seed's "areas" (area code -> name, the
 * same regions as the app's city picker).
 * <p>
 * Every method locks the State, as the routes do, so tests may call them from their own thread.
 */
public class AddressStore {
    private static final String KEY = AddressStore.class.getName();

    private final State state;
    private final Map<Long, Address> addresses = new LinkedHashMap<>();

    /** The store of state (made on first call). */
    public static AddressStore of(State state) {
        synchronized (state) {
            Map<Object, Object> stores = state.table("stores");
            AddressStore s = (AddressStore) stores.get(KEY);
            if (s == null) {
                s = new AddressStore(state);
                stores.put(KEY, s);
            }
            return s;
        }
    }

    private AddressStore(State state) {
        this.state = state;
    }

    /** A user's addresses: the default first, then the newest first. */
    public List<Address> list(long userId) {
        synchronized (state) {
            List<Address> list = new ArrayList<>();
            for (Address a : addresses.values()) {
                if (a.userId == userId) {
                    list.add(0, a);
                }
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).defAddr == 1) {
                    list.add(0, list.remove(i));
                    break;
                }
            }
            return list;
        }
    }

    /** The user's address addrId, or null (also when it is someone else's). */
    public Address find(long userId, long addrId) {
        synchronized (state) {
            Address a = addresses.get(addrId);
            return a == null || a.userId != userId ? null : a;
        }
    }

    /** The user's default address (else the newest), or null when the user has none. */
    public Address defaultOf(long userId) {
        synchronized (state) {
            List<Address> list = list(userId);
            return list.isEmpty() ? null : list.get(0);
        }
    }

    /** Adds an address (its fields set by the caller); gives it its id and area name. */
    public Address add(Address a) {
        synchronized (state) {
            a.addrId = state.nextId("address", 1);
            a.createTime = System.currentTimeMillis();
            a.area = areaName(a.areaId);
            boolean first = list(a.userId).isEmpty();
            addresses.put(a.addrId, a);
            if (first || a.defAddr == 1) {
                makeDefault(a);
            } else {
                a.defAddr = 0;
            }
            return a;
        }
    }

    /** After the caller changed a's fields: the area name and the default follow. */
    public void updated(Address a) {
        synchronized (state) {
            a.area = areaName(a.areaId);
            if (a.defAddr == 1) {
                makeDefault(a);
            } else if (list(a.userId).size() == 1) {
                a.defAddr = 1;
            }
        }
    }

    public void remove(Address a) {
        synchronized (state) {
            addresses.remove(a.addrId);
            if (a.defAddr == 1) {
                List<Address> rest = list(a.userId);
                if (!rest.isEmpty()) {
                    rest.get(0).defAddr = 1;
                }
            }
        }
    }

    private void makeDefault(Address a) {
        for (Address other : addresses.values()) {
            if (other.userId == a.userId) {
                other.defAddr = other == a ? 1 : 0;
            }
        }
    }

    /**
     * The full name of an area code: province, city (left out when it repeats the province, as
     * for 北京市) and county, e.g. 330106 -> "浙江省杭州市西湖区". Unknown parts are left out.
     */
    public String areaName(long areaId) {
        String code = String.valueOf(areaId);
        if (code.length() != 6) {
            return "";
        }
        String province = name(code.substring(0, 2) + "0000");
        String city = name(code.substring(0, 4) + "00");
        String county = code.endsWith("00") ? "" : name(code);
        StringBuilder b = new StringBuilder(province);
        if (!city.equals(province)) {
            b.append(city);
        }
        return b.append(county).toString();
    }

    private String name(String code) {
        JsonElement areas = state.seed("areas");
        if (areas == null || !areas.isJsonObject()) {
            return "";
        }
        JsonElement n = areas.getAsJsonObject().get(code);
        return n == null || n.isJsonNull() ? "" : n.getAsString();
    }
}
