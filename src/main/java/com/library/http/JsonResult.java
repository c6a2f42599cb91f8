package com.library.http;

import java.io.Serializable;

/**
 * The envelope of every answer: {"code":0,"msg":"...","data":...} from the live backend (Http2),
 * {"code":0,"msg":"...","object":...} from the shop backend (Http). code 0 is success; any other
 * code comes to the callbacks' fail(code, msg).
 */
public class JsonResult<T> implements Serializable {
    public static final int OK = 0;

    public int code;
    public String msg;
    public T data;
    public T object;

    public boolean isOk() {
        return code == OK;
    }

    /** The payload, whichever of the two backends answered. */
    public T getData() {
        return data != null ? data : object;
    }
}
