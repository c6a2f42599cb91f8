/*
 * Builds and reads the typing signal that one chat client sends to the other. The first
 * constructor wraps a new TIMMessage around a custom element that holds the JSON as UTF-8 bytes.
 * The second constructor scans a received TIMMessage for its first custom element and parses those
 * bytes into type, which ChatActivity then reads. The message draws nothing and has an empty
 * summary.
 */
package com.lib.txim.sample.model;

import android.content.Context;

import com.lib.txim.sample.adapters.ChatAdapter;
import com.tencent.TIMCustomElem;
import com.tencent.TIMElemType;
import com.tencent.TIMMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.Charset;

/**
 * 自定义消息: a signal between the two clients rather than content, carried as the JSON
 * {"userAction":"typing"} in a custom element. It is never shown in the chat list.
 */
public class CustomMessage extends Message {

    /**
     * The same charset encodes in the first constructor and decodes in parse, so the JSON text
     * survives the round trip.
     */
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String USER_ACTION = "userAction";
    private static final String ACTION_TYPING = "typing";

    public enum Type {
        /** 正在输入 */
        TYPING,
        /** 无法识别的自定义消息 */
        INVALID
    }

    private Type type;

    /**
     * Type.INVALID writes the action "invalid", and parse reads that back as INVALID, because only
     * "typing" maps to TYPING.
     */
    public CustomMessage(Type type) {
        this.type = type;
        message = new TIMMessage();
        JSONObject data = new JSONObject();
        try {
            data.put(USER_ACTION, type == Type.TYPING ? ACTION_TYPING : "invalid");
        } catch (JSONException e) {
            // JSONObject.put throws only for a null name or a non-finite number, and neither can
            // occur with these constant strings.
            throw new IllegalStateException(e);
        }
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.toString().getBytes(UTF_8));
        elem.setDesc("");
        message.addElement(elem);
    }

    public CustomMessage(TIMMessage message) {
        this.message = message;
        // This default remains when the message has no custom element or its bytes are not JSON.
        type = Type.INVALID;
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i).getType() == TIMElemType.Custom) {
                parse(((TIMCustomElem) message.getElement(i)).getData());
                // Only the first custom element counts; any later custom elements are ignored.
                break;
            }
        }
    }

    private void parse(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, UTF_8));
            // optString gives an empty string when the key is missing, so JSON without userAction
            // leaves the type INVALID.
            if (ACTION_TYPING.equals(json.optString(USER_ACTION))) {
                type = Type.TYPING;
            }
        } catch (JSONException e) {
            type = Type.INVALID;
        }
    }

    public Type getType() {
        return type;
    }

    @Override
    public void showMessage(ChatAdapter.ViewHolder viewHolder, Context context) {
        // Signals are not drawn.
    }

    @Override
    public String getSummary() {
        return "";
    }
}
