package cn.melbelia.kozhibo.util;

import java.util.List;

/**
 * 列表工具
 */
public class ListUtil {

    /**
     * Joins the items with commas, e.g. ["3", "7"] gives "3,7" (the form the server takes for id
     * and image lists). An empty list gives "".
     */
    public static String listToString(List<String> list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(list.get(i));
        }
        return sb.toString();
    }
}
