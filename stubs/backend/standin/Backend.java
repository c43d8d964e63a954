// Stand-in for the school's backend server that the app calls (the real one cannot be had): a JDK HttpServer computing every answer from the seed data.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

/**
 * The server. Each route class registers its routes in {@link #registerAll}; a route is a path under the host
 * (no leading or trailing "/"), or a prefix ending in "*" (e.g. {@code LAPORAN + "pdf/*"}, see
 * {@link Req#rest}). Handlers run one at a time while holding this Backend's lock, so they may read and
 * change {@link Data} freely. Every JSON answer is HTTP 200 with exactly one JSON value.
 */
public final class Backend {
    /** Base paths of the app's three Retrofit instances (relative to {@link #host()}). */
    public static final String API = "api/";
    public static final String LAPORAN = "aplication/laporan/controller/";
    public static final String NILAI = "aplication/nilai/controller/";

    /** A route's code: returns an object sent as JSON (Gson; null values kept), or a {@link Raw} body. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A non-JSON answer (e.g. a PDF), sent with HTTP 200. */
    public static final class Raw {
        public final byte[] body;
        public final String type;

        public Raw(byte[] body, String type) {
            this.body = body;
            this.type = type;
        }
    }

    /** One request: its path, URL-decoded query and form params and the data it addresses. */
    public static final class Req {
        /** The request path without leading/trailing "/", e.g. "api/login". */
        public final String path;
        /** For a prefix route ("x/*"): the rest of the path after the prefix; else "". */
        public final String rest;
        private final Map<String, String> params;
        private final Data data;

        Req(String path, String rest, Map<String, String> params, Data data) {
            this.path = path;
            this.rest = rest;
            this.params = params;
            this.data = data;
        }

        /** The query or form param, URL-decoded; null when absent (Retrofit drops null params). */
        public String p(String name) {
            return params.get(name);
        }

        /** True when the request has no dbs param or names the school's own database. */
        public boolean knownDb() {
            String dbs = p("dbs");
            return dbs == null || dbs.equals(data.school.sekolah.dbs);
        }

        /** The live data, or a fresh empty Data for an unknown dbs (so every lookup finds no rows). */
        public Data db() {
            return knownDb() ? data : new Data();
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer server;
    private final ExecutorService threads;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixRoutes = new HashMap<>();
    private Data data;

    private Backend() throws IOException {
        data = Data.load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        threads = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(threads);
        server.createContext("/", this::serve);
        registerAll();
    }

    /**
     * One registration line per route class: each (package standin) has
     * {@code static void register(Backend b)} calling {@code b.route(API + "path", r -> ...)}.
     */
    private void registerAll() {
        AccountsApi.register(this);
        PaymentsApi.register(this);
        SchoolApi.register(this);
        BillsApi.register(this);
        MessagesApi.register(this);
        MoneyApi.register(this);
    }

    /** Starts the server on 127.0.0.1 at a free port, with the seed loaded. */
    public static Backend start() {
        try {
            Backend b = new Backend();
            b.server.start();
            return b;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend could not start", e);
        }
    }

    /** "http://127.0.0.1:&lt;port&gt;/"; the main API is at host() + {@link #API}. */
    public String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        threads.shutdownNow();
    }

    /** Reloads the seed and the routes, dropping every change made since (carts, orders, messages, profile edits, replaced routes). */
    public synchronized void reset() {
        data = Data.load();
        routes.clear();
        prefixRoutes.clear();
        registerAll();
    }

    /** The live data; change it only through {@link #update} (or while holding this Backend's lock). */
    public synchronized Data data() {
        return data;
    }

    /** Runs a change to the live data under the lock (e.g. a test adding its own records). */
    public synchronized void update(Consumer<Data> change) {
        change.accept(data);
    }

    /** Registers a handler for a path such as {@code API + "login"}, or a prefix such as {@code LAPORAN + "pdf/*"}. */
    public synchronized void route(String path, Handler h) {
        String p = trim(path);
        if (p.endsWith("*")) {
            prefixRoutes.put(p.substring(0, p.length() - 1), h);
        } else {
            routes.put(p, h);
        }
    }

    /** A JSON object from alternating keys and values, keeping their order (e.g. obj("jml", "1", "data", list)). */
    public static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = trim(URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8));
            Map<String, String> params = query(ex.getRequestURI().getRawQuery());
            // a form POST (the app's logins) sends its fields in the body
            params.putAll(query(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            Object answer;
            synchronized (this) {
                Handler h = routes.get(path);
                String rest = "";
                if (h == null) {
                    String best = null;
                    for (String prefix : prefixRoutes.keySet()) {
                        if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                            best = prefix;
                        }
                    }
                    if (best != null) {
                        h = prefixRoutes.get(best);
                        rest = path.substring(best.length());
                    }
                }
                if (h == null) {
                    send(ex, 404, "text/plain; charset=utf-8", ("no route: " + path).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                answer = h.handle(new Req(path, rest, params, data));
            }
            if (answer instanceof Raw) {
                Raw raw = (Raw) answer;
                send(ex, 200, raw.type, raw.body);
            } else {
                String json = GSON.toJson(answer == null ? obj() : answer);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return m;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /** Manual run: starts the server, prints its host and keeps running. */
    public static void main(String[] args) throws InterruptedException {
        Backend b = start();
        System.out.println(b.host());
        Thread.currentThread().join();
    }
}
