// Part of the backend stand-in (stub.backend.Backend) for the servers the app calls.
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend (living_api, the device cloud, the update host and the portal
 * pages): one HTTP server on 127.0.0.1 that keeps its state in memory and computes each answer from
 * the request. The app's setting {@code server_address} points every host it names here; the
 * request path tells the bases apart. Each area registers its calls from its own class.
 */
public class Backend {

    public static final int PORT = 18999;
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** A living_api call: the first row of the body is {@link Req#p}. */
    public interface Living {
        Object handle(Req r) throws Exception;
    }

    /** Any other call, matched by HTTP method and a path pattern. */
    public interface Raw {
        Reply handle(Req r, Matcher path) throws Exception;
    }

    public static class Req {
        public String httpMethod;
        public String path;
        public Map<String, String> query = new LinkedHashMap<>();
        public Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body;
        public String contentType;
        /** Rows of a JSON body (an object is one row; form fields are one row). */
        public List<Map<String, Object>> rows = new ArrayList<>();
        /** The first row, values as strings. */
        public Map<String, String> p = new LinkedHashMap<>();

        public String get(String key) {
            String v = p.get(key);
            return v == null ? "" : v;
        }

        public String text() {
            return body == null ? "" : new String(body, StandardCharsets.UTF_8);
        }

        /** Parts of a multipart/form-data body: name -> bytes (file parts too). */
        public Map<String, byte[]> parts() {
            return Multipart.parse(contentType, body);
        }
    }

    public static class Reply {
        public int status = 200;
        public String contentType = "application/json; charset=utf-8";
        public byte[] body;

        public static Reply json(int status, Object o) {
            Reply r = new Reply();
            r.status = status;
            r.body = (o instanceof String ? (String) o : GSON.toJson(o)).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        public static Reply html(String html) {
            Reply r = json(200, html);
            r.contentType = "text/html; charset=utf-8";
            return r;
        }

        public static Reply bytes(String type, byte[] b) {
            Reply r = new Reply();
            r.contentType = type;
            r.body = b;
            return r;
        }
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Raw raw;

        Route(String method, Pattern pattern, Raw raw) {
            this.method = method;
            this.pattern = pattern;
            this.raw = raw;
        }
    }

    private final Map<String, Living> living = new ConcurrentHashMap<>();
    private final Map<String, Living> hiwatch = new ConcurrentHashMap<>();
    private final List<Route> routes = new CopyOnWriteArrayList<>();
    private final Map<String, List<String>> pushQueues = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> fileTypes = new ConcurrentHashMap<>();
    private final Map<Class<?>, Object> areas = new ConcurrentHashMap<>();
    private HttpServer server;
    private int port;

    /** The state of every area, reachable from the others. */
    public final Accounts accounts;

    public Backend() {
        accounts = new Accounts(this);
        Areas.registerAll(this);
        route("GET", "/getui/pull", (r, m) -> Reply.json(200, takePushes(r.query.get("cid"))));
        route("GET", "/files/(.+)", (r, m) -> {
            byte[] b = files.get(m.group(1));
            return b == null ? Reply.json(404, "{\"code\":\"404\"}") : Reply.bytes(fileTypes.get(m.group(1)), b);
        });
    }

    /** Keeps an area's object, so that the other areas and the tests reach its state. */
    public <T> T add(T area) {
        areas.put(area.getClass(), area);
        return area;
    }

    public <T> T area(Class<T> c) {
        return c.cast(areas.get(c));
    }

    public void living(String method, Living h) {
        living.put(method, h);
    }

    public void hiwatch(String action, Living h) {
        hiwatch.put(action, h);
    }

    /** pathRegex is matched against the whole path, with repeated and trailing slashes removed. */
    public void route(String httpMethod, String pathRegex, Raw h) {
        routes.add(new Route(httpMethod, Pattern.compile(pathRegex), h));
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    /** Keeps bytes and gives back the URL that serves them. */
    public String storeFile(String name, String contentType, byte[] bytes) {
        String key = UUID.randomUUID().toString().replace("-", "") + "/" + name;
        files.put(key, bytes);
        fileTypes.put(key, contentType == null ? "application/octet-stream" : contentType);
        return baseUrl() + "/files/" + key;
    }

    /** Queues a Getui payload for the client id that an account logged in with. */
    public void push(String clientId, String payload) {
        if (clientId == null || clientId.isEmpty()) return;
        pushQueues.computeIfAbsent(clientId, k -> new CopyOnWriteArrayList<>()).add(payload);
    }

    private List<String> takePushes(String clientId) {
        List<String> q = clientId == null ? null : pushQueues.remove(clientId);
        return q == null ? new ArrayList<>() : new ArrayList<>(q);
    }

    public static String guid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** The status reply of a living_api call: [{"ID":..., "RCode":code, extra...}]. */
    public static List<Map<String, Object>> status(Req r, String rcode, Object... extra) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", r.p.containsKey("ID") && !r.get("ID").isEmpty() ? r.get("ID") : guid());
        m.put("RCode", rcode);
        for (int i = 0; i + 1 < extra.length; i += 2) m.put(String.valueOf(extra[i]), extra[i + 1]);
        List<Map<String, Object>> l = new ArrayList<>();
        l.add(m);
        return l;
    }

    /** A row of string values built from key/value pairs. */
    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) m.put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
        return m;
    }

    /** Page (1-based) of a list, as the app's PAGE/PAGESIZE ask for it. */
    public static <T> List<T> page(List<T> all, String page, String size) {
        int p = parse(page, 1), s = parse(size, 10);
        int from = Math.max(0, (p - 1) * s);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + s)));
    }

    public static int parse(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return dflt;
        }
    }

    public synchronized Backend start(int port) throws IOException {
        if (server != null) return this;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        this.port = server.getAddress().getPort();
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            reply = dispatch(read(ex));
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, "{\"code\":\"500\",\"desc\":\"" + e + "\"}");
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        byte[] b = reply.body == null ? new byte[0] : reply.body;
        ex.sendResponseHeaders(reply.status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.httpMethod = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath().replaceAll("/+", "/").replaceAll("(.)/$", "$1");
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) r.query.putAll(form(q));
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.get(0)));
        r.contentType = r.headers.getOrDefault("content-type", "");
        try (InputStream in = ex.getRequestBody()) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
            r.body = bo.toByteArray();
        }
        String text = r.text().trim();
        if (text.startsWith("[") || text.startsWith("{")) {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) r.rows.add(toMap(e.getAsJsonObject()));
            else for (JsonElement x : e.getAsJsonArray()) if (x.isJsonObject()) r.rows.add(toMap(x.getAsJsonObject()));
        } else if (r.contentType.startsWith("application/x-www-form-urlencoded")) {
            r.rows.add(new LinkedHashMap<>(form(text)));
        } else if (r.contentType.startsWith("multipart/")) {
            Map<String, Object> m = new LinkedHashMap<>();
            r.parts().forEach((k, v) -> m.put(k, new String(v, StandardCharsets.UTF_8)));
            r.rows.add(m);
        }
        if (!r.rows.isEmpty()) r.rows.get(0).forEach((k, v) -> r.p.put(k, v == null ? "" : String.valueOf(v)));
        return r;
    }

    private Reply dispatch(Req r) throws Exception {
        if (r.path.endsWith("/rest") && r.query.containsKey("method")) {
            String m = r.query.get("method").replaceFirst("^com\\.dalnetix\\.living\\.", "");
            Living h = living.get(m);
            if (h == null) return Reply.json(200, "[{\"code\":\"404\",\"desc\":\"unknown method " + m + "\"}]");
            return Reply.json(200, h.handle(r));
        }
        if (r.path.endsWith("/hiwatchclient") && r.query.containsKey("action")) {
            Living h = hiwatch.get(r.query.get("action"));
            if (h == null) return Reply.json(200, "[{\"code\":\"404\",\"desc\":\"unknown action\"}]");
            return Reply.json(200, h.handle(r));
        }
        for (Route route : routes) {
            if (!route.method.equals(r.httpMethod)) continue;
            Matcher m = route.pattern.matcher(r.path);
            if (m.matches()) return route.raw.handle(r, m);
        }
        return Reply.json(404, "{\"code\":\"404\",\"message\":\"no such path " + r.path + "\"}");
    }

    private static Map<String, Object> toMap(JsonObject o) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            JsonElement v = e.getValue();
            m.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return m;
    }

    static Map<String, String> form(String q) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
            try {
                m.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            } catch (Exception e) {
                m.put(k, v);
            }
        }
        return m;
    }

    /** Runs the stand-in by itself: {@code java stub.backend.Backend [port]}. */
    public static void main(String[] args) throws Exception {
        Backend b = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("backend stand-in on " + b.baseUrl());
        Thread.currentThread().join();
    }
}
