/*
 * Stand-in for the Tencent IM SDK (old API, com.tencent.TIM*): the real SDK cannot be had; this
 * replacement carries C2C messages through the backend replacement (stubserver.ImHandler).
 */
package com.tencent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * One message: its elements, its sender and conversation, its state. A message made by the app
 * (new TIMMessage() + addElement) is sent with TIMConversation.sendMessage; the ones that arrive
 * come from TIMManager. Each message has a unique id made where it was written, which the server
 * keeps, so both sides know it by the same id; seq is the server's number of the message (0 until
 * the server has it).
 */
public class TIMMessage {
    private static final Random RANDOM = new SecureRandom();

    /** The core record of the message; the app reads {@code message.msg.isRead()}. */
    public final Msg msg = new Msg();

    private final List<TIMElem> elems = new ArrayList<>();
    private long uniqueId = RANDOM.nextLong() & Long.MAX_VALUE;
    private TIMMessageStatus status = TIMMessageStatus.Sending;
    private TIMConversation conversation;
    private String sender = "";
    private boolean self = true;
    /** Epoch milliseconds: when written here, then the server's time once sent or received. */
    long time = System.currentTimeMillis();
    long seq;
    /** Online messages (typing notices) are delivered once and kept nowhere. */
    boolean online;

    /** The read flag of a message. */
    public static final class Msg {
        boolean read;

        public boolean isRead() {
            return read;
        }
    }

    /** Adds an element; answers 0. */
    public int addElement(TIMElem elem) {
        elems.add(elem);
        return 0;
    }

    public int getElementCount() {
        return elems.size();
    }

    public TIMElem getElement(int i) {
        return elems.get(i);
    }

    public TIMMessageStatus status() {
        return status;
    }

    /** Messages the user sent are read; received ones until their conversation is read. */
    public boolean isRead() {
        return msg.read;
    }

    public boolean isSelf() {
        return self;
    }

    /** The IM identifier of the sender. */
    public String getSender() {
        return sender;
    }

    /** Seconds since the epoch. */
    public long timestamp() {
        return time / 1000;
    }

    public long getMsgUniqueId() {
        return uniqueId;
    }

    public String getMsgId() {
        return Long.toString(uniqueId);
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    // ---- used by TIMManager and TIMConversation ----

    void setStatus(TIMMessageStatus status) {
        this.status = status;
    }

    void prepareSend(TIMConversation conversation, String sender, boolean online) {
        this.conversation = conversation;
        this.sender = sender;
        this.self = true;
        this.online = online;
        this.msg.read = true;
        this.time = System.currentTimeMillis();
        this.status = TIMMessageStatus.Sending;
    }

    JsonArray elemsJson() {
        JsonArray array = new JsonArray();
        for (TIMElem e : elems) {
            array.add(e.toJson());
        }
        return array;
    }

    /**
     * A message as the server lists it: {seq, uniqueId, sender, receiver, time, online, read,
     * elems}; self tells whether the logged-in user wrote it.
     */
    static TIMMessage fromJson(JsonObject json, TIMConversation conversation, String me) {
        TIMMessage m = new TIMMessage();
        m.seq = json.get("seq").getAsLong();
        m.uniqueId = json.get("uniqueId").getAsLong();
        m.sender = json.get("sender").getAsString();
        m.self = m.sender.equals(me);
        m.time = json.get("time").getAsLong();
        m.online = json.has("online") && json.get("online").getAsBoolean();
        m.msg.read = m.self || (json.has("read") && json.get("read").getAsBoolean());
        m.status = TIMMessageStatus.SendSucc;
        m.conversation = conversation;
        for (JsonElement e : json.getAsJsonArray("elems")) {
            TIMElem elem = TIMElem.fromJson(e.getAsJsonObject());
            if (elem != null) {
                m.elems.add(elem);
            }
        }
        return m;
    }

    /** Takes the server's answer for a message this side sent or already holds. */
    void update(TIMMessage from) {
        seq = from.seq;
        time = from.time;
        status = TIMMessageStatus.SendSucc;
        msg.read = msg.read || from.msg.read;
    }
}
