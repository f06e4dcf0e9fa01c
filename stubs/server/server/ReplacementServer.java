/*
 * Replacement for the app's servers, for runs and tests here: one local HTTP server (JDK
 * HttpServer) answering every call the app makes to its app server, news server, ad server,
 * reward server and yoyoplat ad server, and the H5 game demo page. Point the app at it with the system property
 * wallet.server = url() (see util.RetrofitFactory.baseUrl).
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The server and its router: each route is one method and one path, handled by the user,
 * content or ad handlers. State lives in memory; fixed content is read from JSON files in the
 * data folder (see {@link DataFiles}).
 */
public class ReplacementServer {
    private final HttpServer mServer;
    private final ExecutorService mExecutor;
    private final Map<String, Route> mRoutes = new HashMap<>();
    /** endpoints whose body isn't JSON: they answer the exchange themselves */
    private final Map<String, HttpHandler> mRawRoutes = new HashMap<>();
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private final AdApi mAdApi;

    /** one endpoint: the reply object is written as JSON */
    interface Route {
        Object handle(Request request) throws IOException;
    }

    private ReplacementServer(int port) throws IOException {
        // bound first: the handlers hand out URLs on it
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        DataFiles data = new DataFiles();
        new UserApi().register(this);
        new ContentApi(data).register(this);
        mAdApi = new AdApi(data);
        mAdApi.register(this);
        new SpeedApi().register(this);
        new GameApi(data).register(this);
        new ReleaseApi(data).register(this);
        mExecutor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "replacement-server");
            thread.setDaemon(true);
            return thread;
        });
        mServer.setExecutor(mExecutor);
        mServer.createContext("/", this::dispatch);
    }

    /**
     * Starts a server on 127.0.0.1:port (0 = any free port).
     */
    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer server = new ReplacementServer(port);
        server.mServer.start();
        return server;
    }

    /** "http://127.0.0.1:PORT", the value for the wallet.server property */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    /** what the ad calls have left on the server (see AdApi.counters) */
    public JsonObject adCounters() {
        return mAdApi.counters();
    }

    public void stop() {
        mServer.stop(0);
        mExecutor.shutdownNow();
    }

    /** args[0]: the port (default 8080) */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ReplacementServer server = start(port);
        System.out.println("Replacement server at " + server.url());
    }

    void get(String path, Route route) {
        mRoutes.put("GET " + path, route);
    }

    void post(String path, Route route) {
        mRoutes.put("POST " + path, route);
    }

    void raw(String method, String path, HttpHandler handler) {
        mRawRoutes.put(method + " " + path, handler);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod().toUpperCase();
            String path = exchange.getRequestURI().getPath();
            HttpHandler raw = mRawRoutes.get(method + " " + path);
            if (raw != null) {
                raw.handle(exchange);
                return;
            }
            Route route = mRoutes.get(method + " " + path);
            if (route == null) {
                boolean otherMethod = mRoutes.containsKey("GET " + path) || mRoutes.containsKey("POST " + path);
                send(exchange, otherMethod ? 405 : 404, "{\"error\":\"" + (otherMethod ? "method not allowed" : "not found") + "\"}");
                return;
            }
            Object reply;
            try {
                reply = route.handle(new Request(exchange));
            } catch (Reply.Failure failure) {
                reply = failure.reply;
            }
            send(exchange, 200, mGson.toJson(reply));
        } catch (RuntimeException e) {
            send(exchange, 500, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
        } finally {
            exchange.close();
        }
    }

    private static void send(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
