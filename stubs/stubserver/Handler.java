/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver;

/**
 * Serves the paths of one API interface of the app: register() adds them to the router
 * (e.g. {@code router.live("authuser/login.json", this::login)}).
 */
public abstract class Handler {
    protected final State state;

    protected Handler(State state) {
        this.state = state;
    }

    public abstract void register(Router router);
}
