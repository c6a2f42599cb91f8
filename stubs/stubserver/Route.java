/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver;

/**
 * One endpoint. Routes run one at a time (the router holds the State's lock), so they may read
 * and change the State freely.
 */
public interface Route {
    Reply handle(Request request);
}
