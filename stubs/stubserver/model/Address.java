/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

/**
 * A delivery address of a user (收货地址, api/user/addrs/*). Kept by AddressStore. Field names
 * follow tiaotiaoDto.AddressDto.
 */
public class Address {
    public long addrId;
    public long userId;
    /** 收货人. */
    public String name = "";
    public String mobile = "";
    /** The street part, as typed. */
    public String addr = "";
    /** Area code of the county (or city) picked in the app's city picker. */
    public long areaId;
    /** The area's full name, e.g. "浙江省杭州市西湖区" (from the seed's "areas"). */
    public String area = "";
    /** 1 the user's default address. */
    public int defAddr;
    public long createTime;
}
