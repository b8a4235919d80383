package com.norvolor.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * The local replacement of the app's backend: a JDK HttpServer on 127.0.0.1:18067 serving the API
 * under /api/ (remote config apiBaseUrl), the pages the app loads under /appwv/ (appwvUrl), plain
 * placeholder images for covers and avatars under /img/ (img/ beside this class), and uploaded
 * covers under /uploads/.
 * Replies use the envelope api.ApiClient reads: {"status": true, "data": ...}, or
 * {"status": false, "message": ..., "error_code": ...} with the HTTP status of the refusal.
 * <p>
 * Sign-in (AccountRoutes): PUT auth/google takes a Google id token of the form "google:SUB" and
 * PUT auth/facebook a Facebook access token of the form "facebook:ID", where SUB or ID is 1 to 64
 * letters, digits, '.', '_' or '-'. The user with that Google or Facebook id is found, or made
 * (Google: with the name and avatar sent; Facebook: named after the id), and a new access token is
 * issued; any other token is refused with 401. Later requests carry the access token in
 * Authorization (and the user id in user-id); a token the server did not issue, or one ended by
 * users/logout, counts as signed out. The seed's users also hold the access tokens
 * "token-u1" ... "token-u6" (seed.json), so a test can sign in as one of them directly.
 * <p>
 * Tests call start() before the app makes a request, reset() to go back to the seed, and
 * updateAppInfo() to change what app/info answers. These reach the server over HTTP, so they work
 * from any Robolectric sandbox of the JVM, whichever copy of this class serves the port.
 */
public final class LocalServer {
    public static final int PORT = 18067;
    static final String BASE = "http://127.0.0.1:" + PORT + "/";

    private static boolean started;
    private static final Store store = new Store();
    private static final Router router = new Router();

    private LocalServer() {
    }

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() {
        if (started) return;
        store.reset();
        AppRoutes.register(router);
        StoryRoutes.register(router);
        SocialRoutes.register(router);
        AccountRoutes.register(router);
        AuthoringRoutes.register(router);
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            server.createContext("/", LocalServer::handle);
            // The dispatcher thread (which also runs the handlers, one request at a time) takes
            // the daemon state of the thread that starts it, so it never keeps the JVM alive.
            Thread starter = new Thread(server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
        } catch (BindException e) {
            // Another copy of this class (another Robolectric sandbox) already serves the port.
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        started = true;
    }

    /** Puts the server's data back to the seed. */
    public static void reset() {
        control("reset", "{}");
    }

    /**
     * Merges the given JSON object into app/info's "tyt_android" object; "ad" and "notification"
     * are merged key by key. Example: {"version": 68, "force_update": true}.
     */
    public static void updateAppInfo(String json) {
        control("app", json);
    }

    private static void control(String command, String json) {
        start();
        try {
            HttpURLConnection connection = (HttpURLConnection) URI.create(BASE + "test/" + command).toURL().openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            if (connection.getResponseCode() != 200) {
                throw new IllegalStateException(command + ": " + connection.getResponseCode());
            }
            connection.getInputStream().close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            byte[] body = exchange.getRequestBody().readAllBytes();
            if (path.startsWith("/api/")) {
                api(exchange, method, path.substring(5), body);
            } else if (path.startsWith("/test/") && method.equals("POST")) {
                test(path.substring(6), new String(body, StandardCharsets.UTF_8));
                send(exchange, 200, "application/json; charset=utf-8", "{\"status\": true}".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                send(exchange, 200, "image/png", image(path));
            } else if (path.equals("/appwv/upload") && method.equals("POST")) {
                store.uploads.add(body);
                String url = BASE + "uploads/" + store.uploads.size();
                send(exchange, 200, "application/json; charset=utf-8", Store.obj("url", url).toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/uploads/")) {
                int index = Integer.parseInt(path.substring(9)) - 1;
                send(exchange, 200, "application/octet-stream", store.uploads.get(index));
            } else {
                page(exchange, path);
            }
        } catch (RuntimeException e) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void api(HttpExchange exchange, String method, String path, byte[] body) throws IOException {
        while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        int status = 200;
        JSONObject reply;
        try {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            Request request = new Request(store, query(exchange.getRequestURI().getRawQuery()),
                    text.isEmpty() || text.equals("null") ? new JSONObject() : Store.parse(text),
                    exchange.getRequestHeaders());
            Object data = router.dispatch(method, path, request);
            reply = Store.obj("status", true, "data", data);
        } catch (ApiError e) {
            status = e.status;
            reply = Store.obj("status", false, "message", e.getMessage(), "error_code", e.code);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            reply = Store.obj("status", false, "message", String.valueOf(e), "error_code", "server_error");
        }
        send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void test(String command, String json) {
        if (command.equals("reset")) {
            store.reset();
        } else if (command.equals("app")) {
            JSONObject changes = Store.parse(json);
            for (Iterator<String> keys = changes.keys(); keys.hasNext(); ) {
                String key = keys.next();
                JSONObject into = store.appInfo.optJSONObject(key);
                JSONObject from = changes.optJSONObject(key);
                if (into != null && from != null) {
                    for (Iterator<String> inner = from.keys(); inner.hasNext(); ) {
                        String name = inner.next();
                        Store.put(into, name, from.opt(name));
                    }
                } else {
                    Store.put(store.appInfo, key, changes.opt(key));
                }
            }
        } else {
            throw new IllegalArgumentException(command);
        }
    }

    /** The pages the app loads into its web views, from web/ beside this class. */
    private static void page(HttpExchange exchange, String path) throws IOException {
        InputStream in = LocalServer.class.getResourceAsStream("web" + path);
        if (in == null) {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        try (in) {
            send(exchange, 200, "text/html; charset=utf-8", in.readAllBytes());
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw == null || raw.isEmpty()) return query;
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            String key = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A plain 8x8 PNG of one colour from img/ beside this class, picked by the path so covers and
     * avatars tell apart.
     */
    private static byte[] image(String path) throws IOException {
        String[] colours = {"blue", "red", "green", "ochre", "purple", "teal", "grey"};
        String colour = colours[Math.floorMod(path.hashCode(), colours.length)];
        try (InputStream in = LocalServer.class.getResourceAsStream("img/" + colour + ".png")) {
            return in.readAllBytes();
        }
    }
}
