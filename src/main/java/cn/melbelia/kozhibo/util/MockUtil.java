/*
 * Returns a raw list holding the same fixed string size times; a size of zero or less gives an
 * empty list.
 */
package cn.melbelia.kozhibo.util;

import java.util.ArrayList;
import java.util.List;

public class MockUtil {
    public static List getList(int size) {
        List mData = new ArrayList<String>();
        for (int i = 0; i < size; i++) {
            mData.add("dsf");
        }
        return mData;
    }
}
