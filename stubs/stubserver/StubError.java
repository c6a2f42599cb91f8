/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver;

/**
 * Thrown by a route (or by the State and Request helpers it calls) to answer the error envelope
 * {"code":code,"msg":message} with HTTP 200.
 */
public class StubError extends RuntimeException {
    public final int code;

    public StubError(int code, String msg) {
        super(msg, null, false, false);
        this.code = code;
    }
}
