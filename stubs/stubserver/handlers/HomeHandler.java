/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

import stubserver.Handler;
import stubserver.Router;
import stubserver.State;

/**
 * cn.melbelia.kozhibo.api.HomeApi (live backend; the app also calls it through Http, so every path
 * is registered with router.both and answers under "data" or "object" by the base it came in on).
 */
public class HomeHandler extends Handler {

    public HomeHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        // No path served yet: each job adds its paths here, e.g. router.both("path.json", this::name).
    }
}
