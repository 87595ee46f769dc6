// Stand-in for the app's HTTP server (the real one is not available): serves the JSON endpoints that
// IPAPI names, the web pages the WebViews open, uploaded images, the map distance call and the update APK.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * The replacement server. JSON endpoints live at "/" + the IPAPI constant name in lower case and
 * answer {"code":0,"error":"","result":...} or {"code":1,"error":"..."}.
 */
public class StubServer {

    /** One JSON endpoint. Throws {@link ApiError} for a refusal (code 1 with the message). */
    public interface Api {
        JsonElement call(Req r);
    }

    /** A refusal: answered as {"code":1,"error":message}. */
    public static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public ApiError(String message) {
            super(message);
        }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    final Store store;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, byte[]> placeholders = new HashMap<>();

    private StubServer(int port) throws IOException {
        store = Store.load();
        AccountApi.register(apis, store);
        ShopApi.register(apis, store);
        ProductApi.register(apis, store);
        SaleOrderApi.register(apis, store);
        OtherOrderApi.register(apis, store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        store.baseUrl = getBaseUrl();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            return new StubServer(port);
        } catch (IOException e) {
            throw new IllegalStateException("cannot start the stub server on port " + port, e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the value for IPAPI's base URL. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The last verification code that CHECK_USER issued for this phone (no SMS exists), or null. */
    public String lastCode(String phone) {
        synchronized (store) {
            return store.lastCode(phone);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer s = start(port);
        System.out.println("stub server at " + s.getBaseUrl());
    }

    // ------------------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/h5/")) {
                page(ex, path.substring(4));
            } else if (path.startsWith("/v3/distance")) {
                distance(ex);
            } else if (path.startsWith("/upload/")) {
                upload(ex, path.substring(8));
            } else if (path.startsWith("/img/")) {
                placeholder(ex, path.substring(5));
            } else if (path.startsWith("/apk/")) {
                apk(ex, path.substring(5));
            } else {
                json(ex, path.substring(1));
            }
        } catch (IOException e) {
            // the client went away (e.g. the updater closes the first APK request after the headers)
        } catch (RuntimeException e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            ex.close();
        }
    }

    private void json(HttpExchange ex, String name) throws IOException {
        Map<String, String> params = params(ex);
        Api api = apis.get(name.toLowerCase());
        JsonObject out = new JsonObject();
        if (api == null) {
            send(ex, 404, "application/json; charset=utf-8",
                    "{\"code\":1,\"error\":\"接口不存在\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        synchronized (store) {
            Req r = new Req(store, params, header(ex, "token"), header(ex, "Authorization"));
            try {
                JsonElement result = api.call(r);
                out.addProperty("code", 0);
                out.addProperty("error", "");
                out.add("result", result);
                for (Map.Entry<String, JsonElement> e : r.top.entrySet()) {
                    out.add(e.getKey(), e.getValue());
                }
            } catch (ApiError e) {
                out = new JsonObject();
                out.addProperty("code", 1);
                out.addProperty("error", e.getMessage());
            }
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private static String header(HttpExchange ex, String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** Query string plus a form body (application/x-www-form-urlencoded, UTF-8). */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), m);
        if ("POST".equalsIgnoreCase(ex.getRequestMethod())) {
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = header(ex, "Content-Type");
            if (body.length > 0 && (type == null || type.contains("form-urlencoded"))) {
                parseForm(new String(body, StandardCharsets.UTF_8), m);
            }
        }
        return m;
    }

    private static void parseForm(String s, Map<String, String> m) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head ? -1 : (body.length == 0 ? -1 : body.length));
        if (!head && body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    // ------------------------------------------------------------------ web pages, files, distance

    private void page(HttpExchange ex, String file) throws IOException {
        String name = file.endsWith(".html") ? file.substring(0, file.length() - 5) : file;
        String html;
        synchronized (store) {
            if ("xx".equals(name)) {
                html = store.messagePage(params(ex).get("partnerId"));
            } else {
                html = store.page(name);
            }
        }
        if (html == null) {
            send(ex, 404, "text/html; charset=utf-8",
                    "<html><body><p>页面不存在</p></body></html>".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** AMap-REST shape: {"status":"1","info":"OK","results":[{"distance":"<metres>"}]}. */
    private void distance(HttpExchange ex) throws IOException {
        Map<String, String> p = params(ex);
        JsonObject out = new JsonObject();
        double[] from = Store.gps(p.get("origins"));
        double[] to = Store.gps(p.get("destination"));
        if (from == null || to == null) {
            out.addProperty("status", "0");
            out.addProperty("info", "INVALID_PARAMS");
            out.addProperty("infocode", "20000");
        } else {
            // This stub gives the straight-line (haversine) distance between the two points and a
            // duration of metres divided by 8, and always answers a single result with origin_id
            // 1, whereas AMap's distance service measures the driving route by default and answers
            // one result for each origin.
            long metres = Math.round(Store.haversineKm(from, to) * 1000);
            out.addProperty("status", "1");
            out.addProperty("info", "OK");
            out.addProperty("infocode", "10000");
            com.google.gson.JsonArray results = new com.google.gson.JsonArray();
            JsonObject r = new JsonObject();
            r.addProperty("origin_id", "1");
            r.addProperty("dest_id", "1");
            r.addProperty("distance", String.valueOf(metres));
            r.addProperty("duration", String.valueOf(Math.round(metres / 8.0)));
            results.add(r);
            out.add("results", results);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private void upload(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (store) {
            data = store.uploads.get(name);
        }
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", data);
    }

    /** Placeholder pictures for the seeded image URLs: a plain square whose colour comes from the name. */
    private void placeholder(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (placeholders) {
            data = placeholders.get(name);
            if (data == null) {
                BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
                Color c = new Color(0x808080 | (name.hashCode() & 0x7f7f7f));
                for (int y = 0; y < 96; y++) {
                    for (int x = 0; x < 96; x++) {
                        boolean border = x < 4 || y < 4 || x > 91 || y > 91;
                        img.setRGB(x, y, border ? 0xffffff : c.getRGB());
                    }
                }
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                ImageIO.write(img, "png", bos);
                data = bos.toByteArray();
                placeholders.put(name, data);
            }
        }
        send(ex, 200, "image/png", data);
    }

    /** The update APK: 200 with Content-Length, or 206 with Content-Range for "Range: bytes=a-b". */
    private void apk(HttpExchange ex, String name) throws IOException {
        byte[] data;
        synchronized (store) {
            data = store.apk(name);
        }
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        String range = header(ex, "Range");
        if (range != null && range.startsWith("bytes=")) {
            String spec = range.substring(6).split(",")[0].trim();
            int dash = spec.indexOf('-');
            long start;
            long end;
            try {
                if (dash == 0) {
                    long suffix = Long.parseLong(spec.substring(1));
                    start = Math.max(0, data.length - suffix);
                    end = data.length - 1;
                } else {
                    start = Long.parseLong(spec.substring(0, dash));
                    String e = spec.substring(dash + 1);
                    end = e.isEmpty() ? data.length - 1 : Math.min(Long.parseLong(e), data.length - 1);
                }
            } catch (NumberFormatException e) {
                start = -1;
                end = -1;
            }
            if (start < 0 || start >= data.length || end < start) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, "text/plain; charset=utf-8", new byte[0]);
                return;
            }
            byte[] part = java.util.Arrays.copyOfRange(data, (int) start, (int) end + 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            send(ex, 206, "application/vnd.android.package-archive", part);
            return;
        }
        send(ex, 200, "application/vnd.android.package-archive", data);
    }
}
