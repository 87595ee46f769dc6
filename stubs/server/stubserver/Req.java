// Stand-in for the app's HTTP server: one JSON request (form/query parameters and the caller).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Parameters of one call, the user it comes from, and helpers for paging and filters. */
class Req {
    final Store st;
    final Map<String, String> p;
    /** Known by the token (header, Authorization, form field or userKey); else the seeded salesman. */
    final JsonObject user;
    /** Extra top-level members of the reply (PUT_LEAVE puts its id next to code and result). */
    final Map<String, JsonElement> top = new LinkedHashMap<>();

    Req(Store st, Map<String, String> p, String tokenHeader, String authorization) {
        this.st = st;
        this.p = p;
        JsonObject u = null;
        String auth = authorization;
        if (auth != null && auth.startsWith("Bearer ")) {
            auth = auth.substring(7);
        }
        for (String t : new String[]{tokenHeader, p.get("token"), auth, p.get("userKey")}) {
            if (u == null && t != null && !t.isEmpty()) {
                u = st.userByToken(t);
            }
        }
        user = u != null ? u : st.defaultSalesman();
    }

    /** The value, or "" when missing or the text "null". */
    String s(String k) {
        String v = p.get(k);
        return v == null || "null".equals(v) ? "" : v.trim();
    }

    /** Required value: refused with the given message when empty. */
    String need(String k, String message) {
        String v = s(k);
        if (v.isEmpty()) {
            throw new StubServer.ApiError(message);
        }
        return v;
    }

    int i(String k, int def) {
        try {
            return (int) Double.parseDouble(s(k));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    double d(String k) {
        String v = s(k);
        if (v.isEmpty()) {
            return 0;
        }
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new StubServer.ApiError("金额格式错误");
        }
    }

    /** A filter where "" and "0" mean all. */
    boolean all(String k) {
        String v = s(k);
        return v.isEmpty() || "0".equals(v);
    }

    /** Multi-select filter sent as a JSON array (["1","3"]); [], "0" and "" mean all. */
    List<String> multi(String k) {
        String v = s(k);
        List<String> out = new ArrayList<>();
        if (v.isEmpty() || "0".equals(v) || "[]".equals(v)) {
            return out;
        }
        if (v.startsWith("[")) {
            try {
                for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) {
                    out.add(e.getAsString());
                }
                return out;
            } catch (RuntimeException e) {
                return ids(k);
            }
        }
        out.add(v);
        return out;
    }

    /** A list of ids sent as JSON ("[\"1\",\"2\"]") or Java toString ("[12, 15]"). */
    List<String> ids(String k) {
        String v = s(k);
        List<String> out = new ArrayList<>();
        v = v.replace("[", "").replace("]", "").replace("\"", "");
        for (String part : v.split(",")) {
            if (!part.trim().isEmpty()) {
                out.add(part.trim());
            }
        }
        return out;
    }

    /** The lineList JSON array, or an empty array. */
    JsonArray lines() {
        String v = s("lineList");
        if (v.isEmpty()) {
            return new JsonArray();
        }
        try {
            JsonElement e = JsonParser.parseString(v);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            throw new StubServer.ApiError("商品数据格式错误");
        }
    }

    /** 1-based page number from "offset". */
    int page() {
        return Math.max(1, i("offset", 1));
    }

    /** Page size: "limit" when sent, else 10. */
    int limit() {
        int l = i("limit", 10);
        return l <= 0 ? 10 : l;
    }

    /** One page of a list. */
    JsonArray page(List<? extends JsonElement> rows) {
        JsonArray a = new JsonArray();
        int size = limit();
        int from = (page() - 1) * size;
        for (int i = from; i < rows.size() && i < from + size; i++) {
            a.add(rows.get(i));
        }
        return a;
    }

    /** dateBegin/dateEnd filter (yyyy-MM-dd, inclusive) on a "yyyy-MM-dd HH:mm:ss" date. */
    boolean inDates(String date) {
        String b = s("dateBegin");
        String e = s("dateEnd");
        String day = date.length() >= 10 ? date.substring(0, 10) : date;
        if (!b.isEmpty() && day.compareTo(b.length() >= 10 ? b.substring(0, 10) : b) < 0) {
            return false;
        }
        return e.isEmpty() || day.compareTo(e.length() >= 10 ? e.substring(0, 10) : e) <= 0;
    }

    /** Fuzzy keyword match: an empty keyword matches everything, else any field that contains it, ignoring case. */
    static boolean like(String kw, String... fields) {
        if (kw == null || kw.isEmpty()) {
            return true;
        }
        String k = kw.toLowerCase();
        for (String f : fields) {
            if (f != null && f.toLowerCase().contains(k)) {
                return true;
            }
        }
        return false;
    }
}
