/*
 * Stand-in for the Tencent IM SDK (old API, com.tencent.TIM*): the real SDK cannot be had; this
 * replacement carries C2C messages through the backend replacement (stubserver.ImHandler).
 */
package com.tencent;

import com.google.gson.JsonObject;

/**
 * One element of a message. On the wire (stubserver.ImHandler stores them as they come) an
 * element is a JSON object with "type" ("Text" or "Custom") and its fields.
 */
public abstract class TIMElem {

    public abstract TIMElemType getType();

    abstract JsonObject toJson();

    /** The element a JSON object stands for; null for a kind this stand-in does not know. */
    static TIMElem fromJson(JsonObject json) {
        String type = json.has("type") ? json.get("type").getAsString() : "";
        if ("Text".equals(type)) {
            TIMTextElem elem = new TIMTextElem();
            elem.setText(json.has("text") ? json.get("text").getAsString() : "");
            return elem;
        }
        if ("Custom".equals(type)) {
            TIMCustomElem elem = new TIMCustomElem();
            elem.setData(TIMCustomElem.decode(json.has("data") ? json.get("data").getAsString() : ""));
            elem.setDesc(json.has("desc") ? json.get("desc").getAsString() : "");
            return elem;
        }
        return null;
    }
}
