/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

import stubserver.Handler;
import stubserver.Router;
import stubserver.State;

/**
 * cn.melbelia.kozhibo.tiaotiaoApi.MineApi (shop backend, router.shop).
 */
public class ShopMineHandler extends Handler {

    public ShopMineHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        // No path served yet: each job adds its paths here, e.g. router.shop("path.json", this::name).
    }
}
