/*
 * Stand-in for the app's backend server, which can't be had here. Plain JDK HttpServer with gson,
 * an in-memory Store seeded from seed.json beside this class. It routes on the `s` query parameter,
 * case-insensitively, whatever the path, takes form-encoded bodies, and answers HTTP 200 with the
 * flat JSON object the app reads: status "1"/"0", msg, errmsg, errcode, then the payload keys.
 * In-process: StubServer.start(0) picks a free port on 127.0.0.1; on its own: StubServer [port].
 */
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** One request: its parameters (query and body) and the user its token names. */
    public static class Call {
        public final Map<String, String> params = new HashMap<>();
        /** Multipart file parts by part name (e.g. "img"): their bytes. */
        public final Map<String, byte[]> files = new HashMap<>();
        public String base;
        public Store.Row user;

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int page() {
            try {
                return Math.max(1, Integer.parseInt(param("page")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }

    /** A route answers a map (sent as JSON) or a String (sent as an HTML page). */
    public interface Route {
        Object handle(Call call) throws Exception;
    }

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    public StubServer(Store store) {
        this.store = store;
        Routes.register(this);
    }

    public void on(String s, Route route) {
        routes.put(s.toLowerCase(), route);
    }

    /** The route for this `s`, or null: for an endpoint that reads a page this server serves. */
    Route route(String s) {
        return routes.get(s.toLowerCase());
    }

    public static StubServer start(int port) throws Exception {
        StubServer server = new StubServer(Store.seeded());
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.http.createContext("/", server::serve);
        server.http.setExecutor(Executors.newFixedThreadPool(4));
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static Map<String, Object> ok(Object... keysAndValues) {
        Map<String, Object> m = envelope("1", "0", "");
        m.put("msg", "操作成功");
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    public static Map<String, Object> fail(String errmsg) {
        return envelope("0", "1", errmsg);
    }

    public static Map<String, Object> notLoggedIn() {
        return envelope("0", "20005", "请先登录");
    }

    /** The route for a logged-in member only; a guest or an unknown token gets notLoggedIn(). */
    public static Route member(Route route) {
        return c -> c.user == null || c.user.containsKey("_guest") ? notLoggedIn() : route.handle(c);
    }

    private static Map<String, Object> envelope(String status, String errcode, String errmsg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("errcode", errcode);
        m.put("errmsg", errmsg);
        m.put("msg", errmsg);
        return m;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/") || path.startsWith("/uploads/")) {
                byte[] file = store.files.get(path.startsWith("/files/") ? path.substring("/files/".length()) : path.substring(1));
                send(ex, file == null ? 404 : 200, "image/png", file == null ? new byte[0] : file);
                return;
            }
            Call call = new Call();
            parseForm(ex.getRequestURI().getRawQuery(), call.params);
            String query = call.param("s");
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(readAll(ex.getRequestBody()), type.substring(type.indexOf("boundary=") + 9), call);
            } else {
                parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), call.params);
            }
            call.params.put("s", query);
            call.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            call.user = store.userByToken(call.param("token"));
            Route route = routes.get(query.toLowerCase());
            Object reply;
            synchronized (store) {
                reply = route == null ? fail("未知接口 " + query) : route.handle(call);
            }
            System.out.println("[stub-server] " + query + " " + call.params.keySet());
            if (reply instanceof String) {
                send(ex, 200, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** A multipart body: parts with a filename go to call.files, the others are text fields. */
    private static void parseMultipart(byte[] body, String boundary, Call call) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary.replace("\"", "");
        for (String part : text.split(java.util.regex.Pattern.quote(delimiter))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String content = part.substring(end + 4, Math.max(end + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headers.contains("filename=")) {
                call.files.put(name.group(1), bytes);
            } else {
                call.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub-server] listening on " + server.url());
    }
}
