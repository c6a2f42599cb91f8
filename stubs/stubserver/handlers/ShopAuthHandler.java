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

/**
 * cn.melbelia.kozhibo.tiaotiaoApi.AuthApi (shop backend). Serves so far: the Qiniu token.
 */
public class ShopAuthHandler extends Handler {

    public ShopAuthHandler(State state) {
        super(state);
    }

    @Override
    public void register(Router router) {
        router.shop("api/common/getQiniuToken.json", this::qiniuToken);
    }

    /** tiaotiaoDto.QiNiuDto: token (and the stored files' URL prefix). */
    private Reply qiniuToken(Request req) {
        return Reply.ok(Json.map("token", state.files.issueToken(), "prefix", state.fileUrl("")));
    }
}
