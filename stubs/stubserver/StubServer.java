/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import stubserver.handlers.DynamicHandler;
import stubserver.handlers.HomeHandler;
import stubserver.handlers.HotHandler;
import stubserver.handlers.ImHandler;
import stubserver.handlers.LiveAuthHandler;
import stubserver.handlers.LiveHandler;
import stubserver.handlers.LiveMineHandler;
import stubserver.handlers.LiveRoomHandler;
import stubserver.handlers.MallHandler;
import stubserver.handlers.NewsHandler;
import stubserver.handlers.PlaceHandler;
import stubserver.handlers.ShopAuthHandler;
import stubserver.handlers.ShopHandler;
import stubserver.handlers.ShopMineHandler;

/**
 * The backend replacement: okhttp's MockWebServer on 127.0.0.1 with a Dispatcher that routes every
 * request to the handler of its API interface. BASE is "http://127.0.0.1:PORT/":
 * <ul>
 * <li>live API (api.*, Http2): BASE + "live/api/app/", envelope {"code":0,"msg":"ok","data":...}</li>
 * <li>shop API (tiaotiaoApi.* and api.HomeApi, Http): BASE, envelope {"code":0,"msg":"ok","object":...}</li>
 * <li>errors: {"code":N,"msg":"..."} with HTTP 200; 40001 = not logged in</li>
 * <li>Qiniu upload: BASE + "qiniu" (see Qiniu); stored files: BASE + "files/KEY"</li>
 * </ul>
 * Seed data: the file named by system property "stub.seed", else stubs/stubserver/seed.json under
 * the working directory, else the class-path resource /stubserver/seed.json.
 * Set -Dstub.log=true to print every request.
 */
public final class StubServer {
    private static final Logger MOCK_LOGGER = Logger.getLogger(MockWebServer.class.getName());

    private static MockWebServer server;
    private static String baseUrl;
    private static volatile State state;
    private static volatile Router router;

    private StubServer() {
    }

    /** Starts the server on a free port (or returns the running one); returns BASE. */
    public static synchronized String start() {
        return start(0);
    }

    /** Starts the server on port (0 = any free port), or returns the running one's BASE. */
    public static synchronized String start(int port) {
        if (server != null) {
            return baseUrl;
        }
        MOCK_LOGGER.setLevel(Level.WARNING);
        final MockWebServer s = new MockWebServer();
        s.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                try {
                    return router.dispatch(request);
                } finally {
                    // MockWebServer keeps every request for takeRequest(); nothing here reads them.
                    while (s.takeRequest(0, TimeUnit.MILLISECONDS) != null) {
                        // drop
                    }
                }
            }
        });
        try {
            s.start(InetAddress.getByName("127.0.0.1"), port);
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start", e);
        }
        server = s;
        baseUrl = "http://127.0.0.1:" + s.getPort() + "/";
        build();
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server == null) {
            return;
        }
        try {
            server.shutdown();
        } catch (IOException e) {
            e.printStackTrace();
        }
        server = null;
        baseUrl = null;
        state = null;
        router = null;
    }

    /** Drops all state (users, sessions, files...) and reloads the seed; the server keeps its port. */
    public static synchronized void reset() {
        if (server != null) {
            build();
        }
    }

    /** The running server's state (null when stopped). */
    public static State state() {
        return state;
    }

    /** "http://127.0.0.1:PORT/" of the running server (null when stopped). */
    public static synchronized String baseUrl() {
        return baseUrl;
    }

    private static void build() {
        State s = new State(loadSeed());
        s.baseUrl = baseUrl;
        Router r = new Router(s);
        Handler[] handlers = {
                new Qiniu(s),
                new PushHandler(s),
                new LiveAuthHandler(s),
                new DynamicHandler(s),
                new HomeHandler(s),
                new LiveHandler(s),
                new LiveMineHandler(s),
                new LiveRoomHandler(s),
                new NewsHandler(s),
                new ShopAuthHandler(s),
                new HotHandler(s),
                new MallHandler(s),
                new ShopMineHandler(s),
                new ShopHandler(s),
                new ImHandler(s),
                new PlaceHandler(s),
        };
        for (Handler h : handlers) {
            h.register(r);
        }
        state = s;
        router = r;
    }

    static JsonObject loadSeed() {
        try {
            String path = System.getProperty("stub.seed");
            if (path != null) {
                return parse(Files.readAllBytes(new File(path).toPath()));
            }
            File file = new File("stubs/stubserver/seed.json");
            if (file.isFile()) {
                return parse(Files.readAllBytes(file.toPath()));
            }
            InputStream in = StubServer.class.getResourceAsStream("/stubserver/seed.json");
            if (in == null) {
                throw new IllegalStateException("seed not found: set -Dstub.seed=PATH or run from the "
                        + "project root (stubs/stubserver/seed.json)");
            }
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("seed cannot be read", e);
        }
    }

    private static JsonObject parse(byte[] bytes) {
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static void log(String line) {
        System.out.println("[stubserver] " + line);
    }

    static void debug(String line) {
        if (Boolean.getBoolean("stub.log")) {
            log(line);
        }
    }

    /** Standalone: java ... stubserver.StubServer [PORT] (default 8080); runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String base = start(port);
        log("running at " + base);
        log("live API   " + base + "live/api/app/");
        log("shop API   " + base);
        log("files      " + base + "files/");
        log("Qiniu up   " + base + "qiniu");
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        new CountDownLatch(1).await();
    }
}
