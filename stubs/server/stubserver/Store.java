// Stand-in for the app's HTTP server: the in-memory data, seeded from the one data file seed.json,
// and the shapes (product, units, order lines) that many replies share.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/** All data of the replacement server. Every access happens under a lock on this object. */
class Store {
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    String baseUrl = "http://127.0.0.1:8080/";

    JsonObject supplier;
    JsonObject version;
    JsonObject pages;
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> areas = new ArrayList<>();
    final List<JsonObject> shops = new ArrayList<>();
    final List<JsonObject> tempShops = new ArrayList<>();
    final List<JsonObject> categories = new ArrayList<>();
    final List<JsonObject> products = new ArrayList<>();
    final List<JsonObject> saleOrders = new ArrayList<>();
    final List<JsonObject> drafts = new ArrayList<>();
    final List<JsonObject> emergencies = new ArrayList<>();
    final List<JsonObject> pickups = new ArrayList<>();
    final List<JsonObject> returns = new ArrayList<>();
    final List<JsonObject> refuses = new ArrayList<>();
    final List<JsonObject> backs = new ArrayList<>();
    final List<JsonObject> notices = new ArrayList<>();
    final List<JsonObject> contacts = new ArrayList<>();
    final List<JsonObject> payTypes = new ArrayList<>();
    final List<JsonObject> feedbacks = new ArrayList<>();
    final List<JsonObject> leaves = new ArrayList<>();
    /** Uploaded files by name, served under /upload/NAME. */
    final Map<String, byte[]> uploads = new HashMap<>();
    /** token (and userKey) -> userId. */
    final Map<String, Integer> tokens = new HashMap<>();
    /** checkId -> {phone, code, expires}. */
    final Map<String, JsonObject> checks = new LinkedHashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final Random random = new Random();
    private byte[] apkBytes;
    private int uploadSeq = 1;

    static Store load() {
        InputStream in = Store.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the classpath");
        }
        JsonObject seed;
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        seed = resolveDates(seed).getAsJsonObject();
        Store st = new Store();
        st.supplier = seed.getAsJsonObject("supplier");
        st.version = seed.getAsJsonObject("version");
        st.pages = seed.getAsJsonObject("pages");
        fill(st.users, seed, "users");
        fill(st.areas, seed, "areas");
        fill(st.shops, seed, "shops");
        fill(st.tempShops, seed, "tempShops");
        fill(st.categories, seed, "categories");
        fill(st.products, seed, "products");
        fill(st.saleOrders, seed, "saleOrders");
        fill(st.drafts, seed, "drafts");
        fill(st.emergencies, seed, "emergencyOrders");
        fill(st.pickups, seed, "pickupOrders");
        fill(st.returns, seed, "returnOrders");
        fill(st.refuses, seed, "refuseOrders");
        fill(st.backs, seed, "backOrders");
        fill(st.notices, seed, "notices");
        fill(st.contacts, seed, "contacts");
        fill(st.payTypes, seed, "payTypes");
        st.prepare();
        return st;
    }

    private static void fill(List<JsonObject> list, JsonObject seed, String key) {
        if (seed.has(key)) {
            for (JsonElement e : seed.getAsJsonArray(key)) {
                list.add(e.getAsJsonObject());
            }
        }
    }

    /** "@-3 10:20" -> that time 3 days ago ("yyyy-MM-dd HH:mm:ss"); "@-3" -> the day ("yyyy-MM-dd"). */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                o.add(m.getKey(), resolveDates(m.getValue()));
            }
            return o;
        }
        if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement x : e.getAsJsonArray()) {
                a.add(resolveDates(x));
            }
            return a;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String v = e.getAsString();
            if (v.matches("@[+-]?\\d+( \\d{2}:\\d{2})?")) {
                String[] parts = v.substring(1).split(" ");
                LocalDate day = LocalDate.now().plusDays(Long.parseLong(parts[0].replace("+", "")));
                if (parts.length == 1) {
                    return new JsonPrimitive(day.format(DAY));
                }
                return new JsonPrimitive(day.format(DAY) + " " + parts[1] + ":00");
            }
        }
        return e;
    }

    /** Turns the compact seed lines into stored lines and fills the derived order fields. */
    private void prepare() {
        for (List<JsonObject> list : List.of(saleOrders, drafts, emergencies, pickups, returns, refuses, backs)) {
            for (JsonObject o : list) {
                JsonArray lines = new JsonArray();
                for (JsonElement e : o.getAsJsonArray("lines")) {
                    JsonArray a = e.getAsJsonArray();
                    JsonObject p = product(a.get(0).getAsInt());
                    JsonObject u = unit(p, a.get(1).getAsString());
                    JsonObject l = new JsonObject();
                    l.addProperty("productId", a.get(0).getAsInt());
                    l.addProperty("unitsId", a.get(1).getAsString());
                    l.addProperty("qty", a.get(2).getAsInt());
                    l.addProperty("isFree", a.size() > 3 ? a.get(3).getAsString() : "0");
                    l.addProperty("unitsMoney", d(u, "price"));
                    l.addProperty("refuseQty", a.size() > 4 ? a.get(4).getAsInt() : 0);
                    l.addProperty("note", "");
                    l.addProperty("arrIndex", "0");
                    lines.add(l);
                }
                o.add("lines", lines);
            }
        }
        for (JsonObject o : saleOrders) {
            double amount = amount(o.getAsJsonArray("lines"));
            o.addProperty("amountTotal", amount);
            o.addProperty("amountTotalOld", amount);
            double edit = o.has("editAmountTotal") ? d(o, "editAmountTotal") : amount;
            o.addProperty("editAmountTotal", edit);
            double small = d(o, "smallMoney");
            o.addProperty("smallMoney", small);
            double paid = o.has("paid") ? d(o, "paid") : ("2".equals(s(o, "payState")) ? edit - small : 0);
            o.addProperty("paid", paid);
            o.addProperty("balanceTotal", round(Math.max(0, edit - paid - small)));
            if (!o.has("payments")) {
                o.add("payments", new JsonArray());
            }
            ensureNo(o, "XS");
        }
        for (JsonObject o : drafts) {
            double amount = amount(o.getAsJsonArray("lines"));
            o.addProperty("saleAmount", amount);
            if (!o.has("editAmountTotal")) {
                o.addProperty("editAmountTotal", amount);
            }
        }
        for (JsonObject o : emergencies) {
            ensureNo(o, "JD");
        }
        for (JsonObject o : pickups) {
            ensureNo(o, "ZT");
        }
        for (JsonObject o : returns) {
            ensureNo(o, "TH");
        }
        for (JsonObject o : refuses) {
            ensureNo(o, "JS");
        }
        for (JsonObject o : backs) {
            ensureNo(o, "HH");
        }
    }

    private static void ensureNo(JsonObject o, String prefix) {
        if (!o.has("orderNo")) {
            o.addProperty("orderNo", orderNo(prefix, s(o, "createDate"), i(o, "orderId")));
        }
    }

    static String orderNo(String prefix, String date, int id) {
        return prefix + date.substring(0, 10).replace("-", "") + String.format(Locale.ROOT, "%04d", id);
    }

    // ------------------------------------------------------------------ small JSON helpers

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int i(JsonObject o, String k) {
        String v = s(o, k);
        if (v.isEmpty()) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(JsonObject o, String k) {
        String v = s(o, k);
        if (v.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Money as text, two decimals ("12.50"). */
    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String now() {
        return LocalDateTime.now().format(DT);
    }

    /** Ids never come back after a delete: one counter per list, starting above the seeded ids. */
    private final Map<List<JsonObject>, Integer> counters = new java.util.IdentityHashMap<>();

    int nextId(List<JsonObject> list, String key) {
        int max = counters.getOrDefault(list, 0);
        for (JsonObject o : list) {
            max = Math.max(max, i(o, key));
        }
        counters.put(list, max + 1);
        return max + 1;
    }

    /** Orders, the latest created first (ties: the higher id first). */
    static List<JsonObject> newestFirst(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort((a, b) -> {
            int c = s(b, "createDate").compareTo(s(a, "createDate"));
            return c != 0 ? c : Integer.compare(i(b, "orderId"), i(a, "orderId"));
        });
        return out;
    }

    static JsonObject find(List<JsonObject> list, String key, String id) {
        for (JsonObject o : list) {
            if (s(o, key).equals(id)) {
                return o;
            }
        }
        return null;
    }

    static JsonArray strings(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Absolute URL for a stored path ("/img/a.png" -> "http://127.0.0.1:PORT/img/a.png"). */
    String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http")) {
            return path == null ? "" : path;
        }
        return baseUrl + (path.startsWith("/") ? path.substring(1) : path);
    }

    JsonArray urls(JsonArray paths) {
        JsonArray a = new JsonArray();
        for (JsonElement e : paths) {
            a.add(url(e.getAsString()));
        }
        return a;
    }

    /** "lng,lat" -> {lng, lat}, or null. */
    static double[] gps(String v) {
        if (v == null) {
            return null;
        }
        String[] p = v.split(",");
        if (p.length != 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static double haversineKm(double[] a, double[] b) {
        double r = 6371.0088;
        double dLat = Math.toRadians(b[1] - a[1]);
        double dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    // ------------------------------------------------------------------ users, tokens, codes

    JsonObject defaultSalesman() {
        for (JsonObject u : users) {
            if ("4".equals(s(u, "userType"))) {
                return u;
            }
        }
        return users.get(0);
    }

    JsonObject userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null ? null : find(users, "userId", String.valueOf(id));
    }

    JsonObject userByPhone(String phone) {
        return find(users, "phone", phone);
    }

    String newToken() {
        return Long.toHexString(random.nextLong()) + Long.toHexString(System.nanoTime());
    }

    String issueCode(String phone) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        String checkId = String.valueOf(100000 + checks.size() + 1) + random.nextInt(10);
        JsonObject c = new JsonObject();
        c.addProperty("phone", phone);
        c.addProperty("code", code);
        c.addProperty("expires", System.currentTimeMillis() + 10 * 60 * 1000L);
        checks.put(checkId, c);
        lastCodes.put(phone, code);
        return checkId;
    }

    String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    // ------------------------------------------------------------------ uploads, pages, apk

    /** Stores a Base64 image (a data: prefix is allowed) and returns its absolute URL. */
    String storeImage(String base64, String kind) {
        String b = base64;
        int comma = b.indexOf("base64,");
        if (comma >= 0) {
            b = b.substring(comma + 7);
        }
        byte[] data;
        try {
            data = Base64.getMimeDecoder().decode(b.replace(' ', '+'));
        } catch (IllegalArgumentException e) {
            throw new StubServer.ApiError("图片格式错误");
        }
        if (data.length == 0) {
            throw new StubServer.ApiError("图片不能为空");
        }
        boolean png = data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N';
        String name = kind + "_" + (uploadSeq++) + (png ? ".png" : ".jpg");
        uploads.put(name, data);
        return url("/upload/" + name);
    }

    String page(String name) {
        if (pages == null || !pages.has(name)) {
            return null;
        }
        JsonObject pg = pages.getAsJsonObject(name);
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>").append(esc(s(pg, "title"))).append("</title></head><body>")
                .append("<h2>").append(esc(s(pg, "title"))).append("</h2>");
        for (JsonElement e : strings(pg, "body")) {
            sb.append("<p>").append(esc(e.getAsString())).append("</p>");
        }
        sb.append("<p style=\"color:#999\">").append(esc(s(supplier, "name"))).append("</p></body></html>");
        return sb.toString();
    }

    /** The 消息 page (XX + partnerId): the notices, newest first. */
    String messagePage(String partnerId) {
        StringBuilder sb = new StringBuilder();
        sb.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\">")
                .append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">")
                .append("<title>消息</title></head><body><h2>消息</h2>");
        List<JsonObject> list = new ArrayList<>(notices);
        list.sort((a, b) -> s(b, "date").compareTo(s(a, "date")));
        if (list.isEmpty()) {
            sb.append("<p>暂无消息</p>");
        }
        for (JsonObject n : list) {
            sb.append("<div><h4>").append(esc(s(n, "value"))).append("</h4><p>").append(esc(s(n, "info")))
                    .append("</p><p style=\"color:#999\">").append(esc(s(n, "date"))).append("</p></div>");
        }
        return sb.append("</body></html>").toString();
    }

    private static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    byte[] apk(String name) {
        if (!name.equals(s(version, "apk"))) {
            return null;
        }
        if (apkBytes == null) {
            apkBytes = new byte[Math.max(1024, i(version, "apkSize"))];
            new Random(7).nextBytes(apkBytes);
            apkBytes[0] = 'P';
            apkBytes[1] = 'K';
            apkBytes[2] = 3;
            apkBytes[3] = 4;
        }
        return apkBytes;
    }

    // ------------------------------------------------------------------ shops

    JsonObject shop(String id) {
        return find(shops, "shopId", id);
    }

    JsonObject needShop(String id) {
        JsonObject sh = shop(id);
        if (sh == null) {
            throw new StubServer.ApiError(id.isEmpty() ? "请选择门店" : "门店不存在");
        }
        return sh;
    }

    /** patchAddress is the whole address (seed) or, as the app sends it, the part after the street. */
    static String address(JsonObject sh) {
        String full = s(sh, "patchAddress");
        String parts = s(sh, "patchState") + s(sh, "patchCity") + s(sh, "patchTown") + s(sh, "patchStreet");
        return full.startsWith(parts) ? full : parts + full;
    }

    /** Distance in km (two decimals) from currentGps, or from the warehouse when none is given. */
    String distance(String lng, String lat, String currentGps) {
        double[] from = gps(currentGps);
        if (from == null) {
            from = gps(s(supplier, "storLng") + "," + s(supplier, "storLat"));
        }
        double[] to = gps(lng + "," + lat);
        if (from == null || to == null) {
            return "";
        }
        return money(haversineKm(from, to));
    }

    // ------------------------------------------------------------------ catalogue and stock

    JsonObject product(int id) {
        return find(products, "productId", String.valueOf(id));
    }

    static JsonArray units(JsonObject p) {
        return p.getAsJsonArray("units");
    }

    static JsonObject unit(JsonObject p, String unitsId) {
        if (p == null) {
            return null;
        }
        for (JsonElement e : units(p)) {
            if (s(e.getAsJsonObject(), "unitsId").equals(unitsId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The base unit (unitsSum 1, the last in the list). */
    static JsonObject baseUnit(JsonObject p) {
        JsonArray u = units(p);
        return u.get(u.size() - 1).getAsJsonObject();
    }

    /** floorKind "2" is the 商行仓; anything else the 共享仓 ("1"). */
    static String floor(String floorKind) {
        return "2".equals(floorKind) ? "2" : "1";
    }

    int stock(JsonObject p, String floorKind) {
        return i(p.getAsJsonObject("stock"), floor(floorKind));
    }

    void addStock(JsonObject p, String floorKind, int delta) {
        JsonObject s = p.getAsJsonObject("stock");
        s.addProperty(floor(floorKind), i(s, floor(floorKind)) + delta);
    }

    /** "1箱=4提=24罐" */
    static String unitsChange(JsonObject p) {
        JsonArray u = units(p);
        if (u.size() < 2) {
            return "1" + s(u.get(0).getAsJsonObject(), "units");
        }
        StringBuilder sb = new StringBuilder("1").append(s(u.get(0).getAsJsonObject(), "units"));
        for (int k = 1; k < u.size(); k++) {
            JsonObject x = u.get(k).getAsJsonObject();
            sb.append('=').append(i(u.get(0).getAsJsonObject(), "unitsSum") / Math.max(1, i(x, "unitsSum")))
                    .append(s(x, "units"));
        }
        return sb.toString();
    }

    /** A base-unit quantity as text in the units, largest first: 485 -> "20箱5瓶". */
    static String qtyText(JsonObject p, int qty) {
        if (qty <= 0) {
            return "0" + s(baseUnit(p), "units");
        }
        StringBuilder sb = new StringBuilder();
        int left = qty;
        for (JsonElement e : units(p)) {
            JsonObject u = e.getAsJsonObject();
            int sum = Math.max(1, i(u, "unitsSum"));
            if (left >= sum) {
                sb.append(left / sum).append(s(u, "units"));
                left %= sum;
            }
        }
        return sb.toString();
    }

    /** Pending back-order quantities of a shop for a product, per isFree kind (BackDataBean). */
    JsonArray backData(JsonObject p, String shopId) {
        Map<String, Integer> per = new LinkedHashMap<>();
        for (JsonObject b : backs) {
            int state = i(b, "stateId");
            if (!s(b, "shopId").equals(shopId) || (state != 1 && state != 2)) {
                continue;
            }
            for (JsonElement e : b.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                if (i(l, "productId") == i(p, "productId")) {
                    per.merge(s(l, "isFree"), baseQty(l), Integer::sum);
                }
            }
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> m : per.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("isFree", m.getKey());
            o.addProperty("stock", String.valueOf(m.getValue()));
            o.addProperty("uomChangeSale", qtyText(p, m.getValue()));
            a.add(o);
        }
        return a;
    }

    /** Shape P (ProductBean) for a warehouse (floorKind) and a shop. */
    JsonObject productJson(JsonObject p, String floorKind, String shopId) {
        JsonObject o = new JsonObject();
        JsonObject base = baseUnit(p);
        int stock = stock(p, floorKind);
        o.addProperty("productId", s(p, "productId"));
        o.addProperty("productName", s(p, "productName"));
        o.addProperty("productStandard", s(p, "productStandard"));
        o.addProperty("productModel", s(p, "productModel"));
        o.addProperty("productNum", s(p, "productNum"));
        o.addProperty("barcode", s(p, "barcode"));
        o.addProperty("productImage", url(s(p, "image")));
        o.addProperty("mainImg", url(s(p, "image")));
        o.addProperty("productUom", s(base, "units"));
        o.addProperty("productPrice", money(d(base, "price")));
        o.addProperty("productWeight", s(p, "productWeight"));
        o.addProperty("productVolume", s(p, "productVolume"));
        o.addProperty("unitsChange", unitsChange(p));
        o.addProperty("units_change", unitsChange(p));
        o.addProperty("uomChange", qtyText(p, stock));
        o.addProperty("uomChangeSale", qtyText(p, stock));
        o.addProperty("timeSwitch", s(p, "timeSwitch"));
        o.addProperty("productStock", stock);
        o.addProperty("note", "");
        JsonArray units = new JsonArray();
        for (JsonElement e : units(p)) {
            units.add(unitJson(e.getAsJsonObject()));
        }
        o.add("resultUnits", units);
        o.add("result_units", units.deepCopy());
        o.add("backData", shopId == null || shopId.isEmpty() ? new JsonArray() : backData(p, shopId));
        return o;
    }

    /** Shape U (ProductUnitBean). */
    static JsonObject unitJson(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("units", s(u, "units"));
        o.addProperty("unitsId", s(u, "unitsId"));
        o.addProperty("unitsSum", i(u, "unitsSum"));
        o.addProperty("unitsMoney", d(u, "price"));
        o.addProperty("unitsWeight", s(u, "weight"));
        o.addProperty("unitsVolume", s(u, "volume"));
        o.addProperty("productQty", 0);
        o.addProperty("productQtyShow", 0);
        o.addProperty("productQtyFree", 0);
        o.addProperty("productQtyExchange", 0);
        return o;
    }

    // ------------------------------------------------------------------ order lines

    int baseQty(JsonObject line) {
        JsonObject u = unit(product(i(line, "productId")), s(line, "unitsId"));
        return i(line, "qty") * (u == null ? 1 : Math.max(1, i(u, "unitsSum")));
    }

    /** Σ qty × price of the sale lines (isFree "0"). */
    static double amount(JsonArray lines) {
        double t = 0;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            if ("0".equals(s(l, "isFree"))) {
                t += i(l, "qty") * d(l, "unitsMoney");
            }
        }
        return round(t);
    }

    /**
     * Reads lineList (shape L) into stored lines; lines with quantity 0 are skipped. The unit comes
     * from the catalogue; the price from unitsMoney (or price) when sent.
     */
    JsonArray parseLines(JsonArray in) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject l = e.getAsJsonObject();
            int qty = i(l, "productNum");
            if (qty <= 0) {
                continue;
            }
            JsonObject p = product(i(l, "productId"));
            if (p == null) {
                throw new StubServer.ApiError("商品不存在");
            }
            JsonObject u = unit(p, s(l, "unitsId"));
            if (u == null) {
                throw new StubServer.ApiError("商品单位不存在：" + s(p, "productName"));
            }
            String priceText = s(l, "unitsMoney").isEmpty() ? s(l, "price") : s(l, "unitsMoney");
            double price;
            try {
                price = priceText.isEmpty() ? d(u, "price") : Double.parseDouble(priceText);
            } catch (NumberFormatException ex) {
                throw new StubServer.ApiError("商品价格格式错误：" + s(p, "productName"));
            }
            if (price < 0) {
                throw new StubServer.ApiError("商品价格不能小于0：" + s(p, "productName"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("productId", i(p, "productId"));
            o.addProperty("unitsId", s(u, "unitsId"));
            o.addProperty("qty", qty);
            o.addProperty("isFree", s(l, "isFree").isEmpty() ? "0" : s(l, "isFree"));
            o.addProperty("unitsMoney", price);
            o.addProperty("refuseQty", 0);
            o.addProperty("note", s(l, "note"));
            o.addProperty("arrIndex", s(l, "arrIndex").isEmpty() ? "0" : s(l, "arrIndex"));
            out.add(o);
        }
        return out;
    }

    /** Takes the lines' goods out of a warehouse; refused when any product is short. */
    void consume(JsonArray lines, String floorKind) {
        Map<Integer, Integer> need = new LinkedHashMap<>();
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            need.merge(i(l, "productId"), baseQty(l), Integer::sum);
        }
        for (Map.Entry<Integer, Integer> m : need.entrySet()) {
            JsonObject p = product(m.getKey());
            if (stock(p, floorKind) < m.getValue()) {
                throw new StubServer.ApiError("商品库存不足：" + s(p, "productName") + "（库存"
                        + qtyText(p, stock(p, floorKind)) + "）");
            }
        }
        for (Map.Entry<Integer, Integer> m : need.entrySet()) {
            addStock(product(m.getKey()), floorKind, -m.getValue());
        }
    }

    /** Puts the lines' goods back into a warehouse. */
    void release(JsonArray lines, String floorKind) {
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            addStock(product(i(l, "productId")), floorKind, baseQty(l));
        }
    }

    static List<Integer> productIds(JsonArray lines) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : lines) {
            int id = i(e.getAsJsonObject(), "productId");
            if (!ids.contains(id)) {
                ids.add(id);
            }
        }
        return ids;
    }

    static int totalQty(JsonArray lines) {
        int t = 0;
        for (JsonElement e : lines) {
            t += i(e.getAsJsonObject(), "qty");
        }
        return t;
    }

    /**
     * Products of an order as shape P, each unit carrying the order's quantities (productQty sale,
     * productQtyShow display, productQtyFree gift, productQtyExchange exchange) and price.
     */
    JsonArray productsWithQty(JsonArray lines, String floorKind, String shopId) {
        JsonArray out = new JsonArray();
        for (int id : productIds(lines)) {
            JsonObject p = product(id);
            JsonObject o = productJson(p, floorKind, shopId);
            JsonArray units = o.getAsJsonArray("resultUnits");
            for (JsonElement e : lines) {
                JsonObject l = e.getAsJsonObject();
                if (i(l, "productId") != id) {
                    continue;
                }
                if (!s(l, "note").isEmpty()) {
                    o.addProperty("note", s(l, "note"));
                }
                for (JsonElement ue : units) {
                    JsonObject u = ue.getAsJsonObject();
                    if (!s(u, "unitsId").equals(s(l, "unitsId"))) {
                        continue;
                    }
                    String key;
                    switch (s(l, "isFree")) {
                        case "1": key = "productQtyFree"; break;
                        case "3": key = "productQtyShow"; break;
                        case "4": key = "productQtyExchange"; break;
                        default:
                            key = "productQty";
                            u.addProperty("unitsMoney", d(l, "unitsMoney"));
                    }
                    u.addProperty(key, i(u, key) + i(l, "qty"));
                }
            }
            o.add("result_units", units.deepCopy());
            out.add(o);
        }
        return out;
    }

    /**
     * Shape PD (ProductDetailBean.ResultBean) for an order's lines: per product the units lines,
     * amounts and refusals, plus the order totals.
     */
    JsonObject productDetail(JsonArray lines, boolean withAllowQty) {
        JsonArray products = new JsonArray();
        int saleNum = 0;
        int refuseNum = 0;
        double refuseAmount = 0;
        for (int id : productIds(lines)) {
            JsonObject p = product(id);
            JsonObject o = new JsonObject();
            double amount = 0;
            int qty = 0;
            int refused = 0;
            double refusedAmount = 0;
            String note = "";
            JsonArray resultUnits = new JsonArray();
            for (JsonElement e : lines) {
                JsonObject l = e.getAsJsonObject();
                if (i(l, "productId") != id) {
                    continue;
                }
                JsonObject u = unit(p, s(l, "unitsId"));
                int sum = Math.max(1, i(u, "unitsSum"));
                boolean sale = "0".equals(s(l, "isFree"));
                double lineAmount = sale ? round(i(l, "qty") * d(l, "unitsMoney")) : 0;
                double lineRefuse = sale ? round(i(l, "refuseQty") * d(l, "unitsMoney")) : 0;
                amount += lineAmount;
                qty += i(l, "qty") * sum;
                refused += i(l, "refuseQty") * sum;
                refusedAmount += lineRefuse;
                if (!s(l, "note").isEmpty()) {
                    note = s(l, "note");
                }
                JsonObject ud = new JsonObject();
                ud.addProperty("units", s(u, "units"));
                ud.addProperty("unitsId", s(u, "unitsId"));
                ud.addProperty("unitsMoney", money(d(l, "unitsMoney")));
                ud.addProperty("unitsAmount", money(lineAmount));
                ud.addProperty("productQty", s(l, "qty"));
                ud.addProperty("refuseQty", s(l, "refuseQty"));
                ud.addProperty("refuseAmount", money(lineRefuse));
                ud.addProperty("isFree", s(l, "isFree"));
                ud.addProperty("arrIndex", s(l, "arrIndex"));
                resultUnits.add(ud);
            }
            JsonObject base = baseUnit(p);
            o.addProperty("productId", s(p, "productId"));
            o.addProperty("productName", s(p, "productName"));
            o.addProperty("productImage", url(s(p, "image")));
            o.addProperty("mainImg", url(s(p, "image")));
            o.addProperty("barcode", s(p, "barcode"));
            o.addProperty("productStandard", s(p, "productStandard"));
            o.addProperty("productModel", s(p, "productModel"));
            o.addProperty("productUom", s(base, "units"));
            o.addProperty("productPrice", money(d(base, "price")));
            o.addProperty("productQty", String.valueOf(qty));
            o.addProperty("amountTotal", money(amount));
            o.addProperty("amountTotalOld", money(amount));
            o.addProperty("editAmountTotal", money(amount));
            o.addProperty("refuseQty", String.valueOf(refused));
            o.addProperty("refuseTotal", money(refusedAmount));
            o.addProperty("unitsChange", unitsChange(p));
            o.addProperty("note", note);
            if (withAllowQty) {
                o.addProperty("allowQty", String.valueOf(qty));
            }
            JsonObject ri = new JsonObject();
            ri.addProperty("refuseTotalNum", String.valueOf(qty));
            ri.addProperty("refuseNum", String.valueOf(refused));
            ri.addProperty("refusePutInNum", "0");
            o.add("refuseInfo", ri);
            JsonArray uomList = new JsonArray();
            for (JsonElement ue : units(p)) {
                JsonObject u = ue.getAsJsonObject();
                JsonObject x = new JsonObject();
                x.addProperty("units", s(u, "units"));
                x.addProperty("unitsId", s(u, "unitsId"));
                x.addProperty("unitsMoney", money(d(u, "price")));
                x.addProperty("unitsSum", s(u, "unitsSum"));
                x.addProperty("is_free", "0");
                x.addProperty("productUom", s(base, "units"));
                x.addProperty("unitsWms", "0");
                x.addProperty("unitsClWms", "0");
                x.addProperty("unitsZsWms", "0");
                x.addProperty("unitsVolume", s(u, "volume"));
                x.addProperty("unitsWeight", s(u, "weight"));
                uomList.add(x);
            }
            o.add("uomList", uomList);
            o.add("resultUnits", resultUnits);
            products.add(o);
            saleNum += qty;
            refuseNum += refused;
            refuseAmount += refusedAmount;
        }
        JsonObject r = new JsonObject();
        r.addProperty("saleNum", String.valueOf(saleNum));
        r.addProperty("refuseTotalNum", String.valueOf(refuseNum));
        r.addProperty("refuseTotalAmount", money(refuseAmount));
        r.addProperty("saleAmount", money(amount(lines)));
        r.addProperty("balanceTotal", money(amount(lines)));
        r.addProperty("productKind", String.valueOf(products.size()));
        r.addProperty("putState", "");
        r.add("putImage", new JsonArray());
        JsonObject data = new JsonObject();
        data.addProperty("refuseTotalNum", String.valueOf(refuseNum));
        r.add("data", data);
        r.add("product", products);
        return r;
    }

    /** Shop fields that the detail replies share (shopName, shopTel, shopContact, ...). */
    void putShop(JsonObject o, JsonObject sh) {
        o.addProperty("shopId", s(sh, "shopId"));
        o.addProperty("shopName", s(sh, "shopName"));
        o.addProperty("shopContact", s(sh, "shopContact"));
        o.addProperty("shopTel", s(sh, "shopTel"));
        o.addProperty("otherTel", s(sh, "otherTel"));
        o.addProperty("shopAddress", address(sh));
        o.addProperty("shopImage", url(s(sh, "shopImage")));
        o.addProperty("shopLng", s(sh, "shopLng"));
        o.addProperty("shopLat", s(sh, "shopLat"));
    }

    /** Supplier and warehouse fields that the detail replies share. */
    void putSupplier(JsonObject o) {
        o.addProperty("supplierName", s(supplier, "name"));
        o.addProperty("supplierContact", s(supplier, "contact"));
        o.addProperty("supplierTel", s(supplier, "tel"));
        o.addProperty("storName", s(supplier, "storName"));
        o.addProperty("storTel", s(supplier, "storTel"));
        o.addProperty("storCategory", "仓库主管");
    }
}
