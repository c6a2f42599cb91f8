/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

import stubserver.Handler;
import stubserver.Router;
import stubserver.State;

/**
 * cn.melbelia.kozhibo.api.LiveApi (live backend, router.live).
 */
public class LiveHandler extends Handler {

    public LiveHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        // No path served yet: each job adds its paths here, e.g. router.live("path.json", this::name).
    }
}
