/*
 * Pairs an integer event code with an optional payload; the one-argument constructor leaves data
 * null.
 */
package com.library.dto;

public class MessageEvent {
    private int eventCode = -1;
    private Object data;

    public MessageEvent(int code, Object obj) {
        this.eventCode = code;
        this.data = obj;
    }

    public MessageEvent(int code) {
        this(code, null);
    }

    public int getEventCode() {
        return eventCode;
    }

    public Object getData() {
        return data;
    }
}
