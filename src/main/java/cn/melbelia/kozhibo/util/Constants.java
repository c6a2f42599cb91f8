/*
 * Shared values: the yuan sign for price text and a default page size of 10.
 */
package cn.melbelia.kozhibo.util;

public class Constants {

    public static final String YUAN = "¥";
    public static final int DEFAULT_PAGE_SIZE = 10;
}
