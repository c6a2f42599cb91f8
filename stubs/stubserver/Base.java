/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver;

/**
 * The two backends the app talks to. The live backend (Retrofit client Http2, base
 * BASE + "live/api/app/", interfaces cn.melbelia.kozhibo.api.*) carries the payload of its
 * envelope under "data"; the shop/video backend (client Http, base BASE, interfaces
 * cn.melbelia.kozhibo.tiaotiaoApi.* and api.HomeApi) carries it under "object".
 */
public enum Base {
    LIVE("live/api/app/", "data"),
    SHOP("", "object");

    /** Path of the base below the server root, without a leading slash. */
    public final String prefix;
    /** Envelope key of the payload. */
    public final String payloadKey;

    Base(String prefix, String payloadKey) {
        this.prefix = prefix;
        this.payloadKey = payloadKey;
    }
}
