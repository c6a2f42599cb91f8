/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import stubserver.Request;

/**
 * Small helpers of the Mine/News/Auth handlers: the servers' time format and list pages.
 */
public final class MineFormat {

    private MineFormat() {
    }

    /** "yyyy-MM-dd HH:mm:ss", the form the app parses (DateUtil). */
    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** "yyyy-MM-dd". */
    public static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
    }

    /**
     * The page the request asks for (pageNumber from 1, pageSize; 1 and 10 when not sent) of
     * list; empty past the end.
     */
    public static <T> List<T> page(List<T> list, Request req) {
        int number = Math.max(1, req.integer("pageNumber", 1));
        int size = req.integer("pageSize", 10);
        if (size <= 0) {
            size = 10;
        }
        long from = (long) (number - 1) * size;
        if (from >= list.size()) {
            return Collections.emptyList();
        }
        return new ArrayList<>(list.subList((int) from, (int) Math.min(list.size(), from + size)));
    }
}
