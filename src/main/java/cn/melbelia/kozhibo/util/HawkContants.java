/*
 * Keys for values stored with Hawk; VideoFragment writes the four location keys after a fix with
 * positive coordinates.
 */
package cn.melbelia.kozhibo.util;

public class HawkContants {

    public static final String LOCATION_ADDRESS = "location_address";
    public static final String LOCATION_CITY = "location_city";
    public static final String LOCATION_PROVINCE = "location_province";
    public static final String LOCATION_DISTRICT = "location_district";

    public static final String MAIN_FRAGMENT_HEIGHT = "mainFragmentHeight";
}
