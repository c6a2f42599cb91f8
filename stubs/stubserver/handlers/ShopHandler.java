/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.handlers;

import stubserver.Handler;
import stubserver.Json;
import stubserver.Reply;
import stubserver.Request;
import stubserver.Router;
import stubserver.State;
import stubserver.User;
import stubserver.model.Shop;
import stubserver.model.ShopStore;

/**
 * cn.melbelia.kozhibo.tiaotiaoApi.ShopApi (shop backend, router.shop). Its one path
 * (api/shop/shop.json) is also declared by tiaotiaoApi.MineApi.getShopStatus and is served here
 * for both: the state of the logged-in user's shop application (model.ShopStore).
 */
public class ShopHandler extends Handler {

    public ShopHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        router.shop("api/shop/shop.json", this::shopStatus);
    }

    /**
     * tiaotiaoDto.ShopStatusDto: applyState 0 never applied, 1 under review, 2 approved, 3
     * refused; shopState 1 when the operator closed the shop.
     */
    private Reply shopStatus(Request req) {
        User u = req.user();
        Shop shop = ShopStore.of(state).byOwner(u.id);
        if (shop == null) {
            return Reply.ok(Json.map("applyState", Shop.APPLY_NONE, "shopState", Shop.STATE_NORMAL));
        }
        return Reply.ok(Json.map("applyState", shop.applyState, "shopState", shop.shopState));
    }
}
