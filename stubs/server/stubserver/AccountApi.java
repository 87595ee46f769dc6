// Stand-in for the app's HTTP server: app version, login, password, profile, notices, address book,
// feedback, leave, uploads and the supplier settings.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Function;

import static stubserver.Store.d;
import static stubserver.Store.i;
import static stubserver.Store.s;

class AccountApi {
    private static final String[] ROLES = {"", "运营经理", "仓库主管", "供应商", "业务员", "司机"};

    static void register(Map<String, StubServer.Api> m, Store st) {
        m.put("android", r -> android(st, r));
        m.put("login", r -> login(st, r));
        m.put("check_user", r -> checkUser(st, r));
        m.put("check_code", r -> checkCode(st, r));
        m.put("pwd_change", r -> pwdChange(st, r));
        m.put("counterman_get_info", r -> info(st, r.user));
        m.put("get_info", r -> info(st, r.user));
        m.put("shop_get_info", r -> info(st, r.user));
        m.put("avatar_change", r -> avatar(st, r));
        m.put("order_notice_info", r -> notices(st));
        m.put("order_notice_read", r -> noticeRead(st, r));
        m.put("get_mobile_book", r -> mobileBook(st, r));
        m.put("mobile_book_search", r -> mobileBookSearch(st, r));
        m.put("counterman_create_user_feedback", r -> feedback(st, r));
        m.put("get_storinfo", r -> storInfo(st));
        m.put("put_leave", r -> putLeave(st, r));
        m.put("put_leave_image", r -> putLeaveImage(st, r));
        m.put("uploadtempimage", r -> upload(st, r));
        m.put("small_switch_detail", r -> smallSwitch(st));
        m.put("counterman_allow_edit_price", r -> allowEditPrice(st));
        m.put("counterman_pay_type_list_v2", r -> payTypes(st));
    }

    // ------------------------------------------------------------------ version, login, password

    /** type "0" when the sent version is the latest, else "1" with the APK url. */
    static JsonElement android(Store st, Req r) {
        String latest = s(st.version, "version");
        JsonObject o = new JsonObject();
        if (compareVersions(r.s("version"), latest) >= 0) {
            o.addProperty("type", "0");
            o.addProperty("explain", "");
            o.addProperty("url", "");
        } else {
            o.addProperty("type", "1");
            o.addProperty("explain", s(st.version, "explain"));
            o.addProperty("url", st.url("/apk/" + s(st.version, "apk")));
        }
        o.addProperty("version", latest);
        return o;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.isEmpty() ? new String[]{"0"} : a.split("\\.");
        String[] y = b.isEmpty() ? new String[]{"0"} : b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int u = k < x.length ? num(x[k]) : 0;
            int v = k < y.length ? num(y[k]) : 0;
            if (u != v) {
                return Integer.compare(u, v);
            }
        }
        return 0;
    }

    private static int num(String v) {
        String digits = v.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    static JsonElement login(Store st, Req r) {
        String phone = r.need("userName", "请输入账号");
        String pwd = r.need("userPwd", "请输入密码");
        JsonObject u = st.userByPhone(phone);
        if (u == null) {
            throw new StubServer.ApiError("账号不存在");
        }
        if (!pwd.equals(s(u, "password"))) {
            throw new StubServer.ApiError("密码错误，请重新输入");
        }
        String token = st.newToken();
        String userKey = st.newToken();
        st.tokens.put(token, i(u, "userId"));
        st.tokens.put(userKey, i(u, "userId"));
        JsonObject o = new JsonObject();
        o.addProperty("userName", s(u, "userName"));
        o.addProperty("userType", s(u, "userType"));
        o.addProperty("userId", s(u, "userId"));
        o.addProperty("token", token);
        o.addProperty("userKey", userKey);
        o.addProperty("storLng", s(st.supplier, "storLng"));
        o.addProperty("storLat", s(st.supplier, "storLat"));
        o.addProperty("storName", s(st.supplier, "storName"));
        o.addProperty("supplierKind", s(st.supplier, "supplierKind"));
        return o;
    }

    static JsonElement checkUser(Store st, Req r) {
        String phone = r.need("userLogin", "请输入手机号");
        if (st.userByPhone(phone) == null) {
            throw new StubServer.ApiError("该手机号未注册");
        }
        JsonObject o = new JsonObject();
        o.addProperty("checkId", st.issueCode(phone));
        return o;
    }

    static JsonElement checkCode(Store st, Req r) {
        String phone = r.need("userLogin", "请输入手机号");
        String code = r.need("userCode", "请输入验证码");
        String checkId = r.need("checkId", "请先获取验证码");
        String pwd = r.need("newPassword", "请输入新密码");
        JsonObject c = st.checks.get(checkId);
        if (c == null || !s(c, "phone").equals(phone)) {
            throw new StubServer.ApiError("请先获取验证码");
        }
        if (System.currentTimeMillis() > Long.parseLong(s(c, "expires"))) {
            st.checks.remove(checkId);
            throw new StubServer.ApiError("验证码已过期，请重新获取");
        }
        if (!s(c, "code").equals(code)) {
            throw new StubServer.ApiError("验证码错误");
        }
        if (pwd.length() < 6) {
            throw new StubServer.ApiError("密码不能少于6位");
        }
        st.checks.remove(checkId);
        st.userByPhone(phone).addProperty("password", pwd);
        return new JsonPrimitive("0");
    }

    static JsonElement pwdChange(Store st, Req r) {
        JsonObject u = r.s("userId").isEmpty() ? r.user : Store.find(st.users, "userId", r.s("userId"));
        if (u == null) {
            throw new StubServer.ApiError("用户不存在");
        }
        String old = r.need("oldpassword", "请输入原密码");
        String pwd = r.need("newpassword", "请输入新密码");
        if (!old.equals(s(u, "password"))) {
            throw new StubServer.ApiError("原密码错误");
        }
        if (pwd.length() < 6) {
            throw new StubServer.ApiError("密码不能少于6位");
        }
        u.addProperty("password", pwd);
        return new JsonPrimitive("0");
    }

    // ------------------------------------------------------------------ profile

    static JsonElement info(Store st, JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", s(u, "userId"));
        o.addProperty("userLogin", s(u, "phone"));
        o.addProperty("userName", s(u, "userName"));
        o.addProperty("userContact", s(u, "userContact"));
        o.addProperty("userSex", s(u, "userSex"));
        o.addProperty("userType", s(u, "userType"));
        o.addProperty("userSupplier", "4".equals(s(u, "userType")) ? s(st.supplier, "name") : "false");
        o.addProperty("userIcon", st.url(s(u, "userIcon")));
        return o;
    }

    static JsonElement avatar(Store st, Req r) {
        String url = st.storeImage(r.need("images", "请选择头像"), "avatar");
        r.user.addProperty("userIcon", url);
        JsonObject o = new JsonObject();
        o.addProperty("userIcon", url);
        return o;
    }

    // ------------------------------------------------------------------ notices

    static JsonObject noticeJson(JsonObject n) {
        JsonObject o = new JsonObject();
        o.addProperty("notice_id", i(n, "noticeId"));
        o.addProperty("noticeId", i(n, "noticeId"));
        o.addProperty("order_id", i(n, "orderId"));
        o.addProperty("orderId", i(n, "orderId"));
        o.addProperty("value", s(n, "value"));
        o.addProperty("info", s(n, "info"));
        o.addProperty("date", s(n, "date"));
        o.addProperty("read", i(n, "read"));
        return o;
    }

    static JsonElement notices(Store st) {
        List<JsonObject> list = new ArrayList<>(st.notices);
        list.sort((a, b) -> s(b, "date").compareTo(s(a, "date")));
        JsonArray data = new JsonArray();
        int unread = 0;
        for (JsonObject n : list) {
            data.add(noticeJson(n));
            if (i(n, "read") == 0) {
                unread++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("flag", unread > 0 ? 1 : 0);
        o.addProperty("unread", unread);
        o.add("data", data);
        return o;
    }

    static JsonElement noticeRead(Store st, Req r) {
        JsonObject n = Store.find(st.notices, "noticeId", r.need("noticeId", "消息不存在"));
        if (n == null) {
            throw new StubServer.ApiError("消息不存在");
        }
        n.addProperty("read", 1);
        return new JsonPrimitive("0");
    }

    // ------------------------------------------------------------------ address book

    private static List<JsonObject> contacts(Store st, String category, String kw) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : st.contacts) {
            if (!category.isEmpty() && !"0".equals(category) && !category.equals(s(c, "category"))) {
                continue;
            }
            if (Req.like(kw, s(c, "name"), s(c, "tel"), s(c, "otherTel"), ROLES[i(c, "category")])) {
                out.add(c);
            }
        }
        return out;
    }

    /** Grouped by initial letter, "#" last. */
    static JsonElement mobileBook(Store st, Req r) {
        TreeMap<String, JsonArray> groups = new TreeMap<>((a, b) ->
                a.equals(b) ? 0 : "#".equals(a) ? 1 : "#".equals(b) ? -1 : a.compareTo(b));
        for (JsonObject c : contacts(st, r.s("categoryId"), r.s("keywords"))) {
            String letter = s(c, "letter").isEmpty() ? "#" : s(c, "letter").toUpperCase();
            JsonObject o = new JsonObject();
            o.addProperty("id", i(c, "contactId"));
            o.addProperty("name", s(c, "name"));
            o.addProperty("sex", i(c, "sex"));
            o.addProperty("category_id", i(c, "category"));
            o.addProperty("categoryId", i(c, "category"));
            o.addProperty("category_name", ROLES[i(c, "category")]);
            o.addProperty("categoryName", ROLES[i(c, "category")]);
            o.addProperty("contact_tel", s(c, "tel"));
            o.addProperty("contactTel", s(c, "tel"));
            o.addProperty("other_tel", s(c, "otherTel"));
            o.addProperty("otherTel", s(c, "otherTel"));
            o.addProperty("image", st.url(s(c, "image")));
            o.addProperty("letter", letter);
            groups.computeIfAbsent(letter, k -> new JsonArray()).add(o);
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("letter", g.getKey());
            o.add("data", g.getValue());
            a.add(o);
        }
        return a;
    }

    static JsonElement mobileBookSearch(Store st, Req r) {
        List<String> words = new ArrayList<>();
        for (JsonObject c : contacts(st, "", r.s("keywords"))) {
            words.add(s(c, "name"));
        }
        return suggestions(r, words);
    }

    /** One page of distinct suggestion words (SearchWordBean: a list of strings). */
    static JsonArray suggestions(Req r, List<String> words) {
        List<JsonPrimitive> distinct = new ArrayList<>();
        for (String w : words) {
            JsonPrimitive p = new JsonPrimitive(w);
            if (!w.isEmpty() && !distinct.contains(p)) {
                distinct.add(p);
            }
        }
        return r.page(distinct);
    }

    /** Suggestions from orders, the newest first: of each, the first of its texts that keywords match. */
    static JsonArray orderSuggestions(Req r, String keywords, List<JsonObject> orders, Function<JsonObject, String[]> texts) {
        List<String> words = new ArrayList<>();
        for (JsonObject o : Store.newestFirst(orders)) {
            for (String t : texts.apply(o)) {
                if (Req.like(keywords, t)) {
                    words.add(t);
                    break;
                }
            }
        }
        return suggestions(r, words);
    }

    /** Suggestions from orders: each order's number, or else its shop's name, that keywords match. */
    static JsonArray numberOrShopSuggestions(Store st, Req r, String keywords, List<JsonObject> orders) {
        return orderSuggestions(r, keywords, orders, o -> new String[]{s(o, "orderNo"), s(st.shop(s(o, "shopId")), "shopName")});
    }

    // ------------------------------------------------------------------ feedback, leave, uploads

    private static JsonArray jsonArray(String v) {
        if (v == null || v.isEmpty()) {
            return new JsonArray();
        }
        try {
            JsonElement e = JsonParser.parseString(v);
            return e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /** Base64 entries are stored as uploads; URLs are kept as they are. */
    private static JsonArray images(Store st, String v, String kind) {
        JsonArray out = new JsonArray();
        for (JsonElement e : jsonArray(v)) {
            String x = e.getAsString();
            out.add(x.startsWith("http") ? x : st.storeImage(x, kind));
        }
        return out;
    }

    static JsonElement feedback(Store st, Req r) {
        String text = r.need("descInfo", "请填写反馈内容");
        JsonObject f = new JsonObject();
        f.addProperty("feedbackId", st.nextId(st.feedbacks, "feedbackId"));
        f.addProperty("userId", s(r.user, "userId"));
        f.addProperty("osType", r.s("osType"));
        f.addProperty("userName", r.s("userName"));
        f.addProperty("userTel", r.s("userTel"));
        f.addProperty("descInfo", text);
        f.add("imageList", images(st, r.s("imageList"), "feedback"));
        f.addProperty("createDate", Store.now());
        st.feedbacks.add(f);
        JsonObject o = new JsonObject();
        o.addProperty("id", i(f, "feedbackId"));
        return o;
    }

    static JsonElement storInfo(Store st) {
        JsonObject o = new JsonObject();
        o.addProperty("storName", s(st.supplier, "storName"));
        o.addProperty("storTel", s(st.supplier, "storTel"));
        return o;
    }

    static JsonElement putLeave(Store st, Req r) {
        String reason = r.need("reason", "请填写请假原因");
        String b = r.need("dateBegin", "请选择开始日期");
        String e = r.need("dateEnd", "请选择结束日期");
        if (e.compareTo(b) < 0) {
            throw new StubServer.ApiError("结束日期不能早于开始日期");
        }
        JsonObject l = new JsonObject();
        int id = st.nextId(st.leaves, "leaveId");
        l.addProperty("leaveId", id);
        l.addProperty("userId", s(r.user, "userId"));
        l.addProperty("reason", reason);
        l.addProperty("dateBegin", b);
        l.addProperty("dateEnd", e);
        l.add("imageList", new JsonArray());
        st.leaves.add(l);
        r.top.put("id", new JsonPrimitive(id));
        return new JsonPrimitive("0");
    }

    static JsonElement putLeaveImage(Store st, Req r) {
        JsonObject l = Store.find(st.leaves, "leaveId", r.need("orderId", "请假记录不存在"));
        if (l == null) {
            throw new StubServer.ApiError("请假记录不存在");
        }
        l.getAsJsonArray("imageList").addAll(images(st, r.s("imageList"), "leave"));
        return new JsonPrimitive("0");
    }

    static JsonElement upload(Store st, Req r) {
        String type = r.s("type");
        String url = st.storeImage(r.need("image", "请选择图片"), "3".equals(type) ? "shop" : "img" + type);
        JsonObject o = new JsonObject();
        o.addProperty("path", url);
        o.addProperty("type", type);
        return o;
    }

    // ------------------------------------------------------------------ settings

    static JsonElement smallSwitch(Store st) {
        JsonObject o = new JsonObject();
        o.addProperty("maxSmallMoney", s(st.supplier, "maxSmallMoney"));
        o.addProperty("smallSwitch", s(st.supplier, "smallSwitch"));
        return o;
    }

    static JsonElement allowEditPrice(Store st) {
        JsonObject o = new JsonObject();
        o.addProperty("allowEdit", i(st.supplier, "allowEdit"));
        o.addProperty("isAllowEditAmount", i(st.supplier, "isAllowEditAmount"));
        return o;
    }

    static JsonElement payTypes(Store st) {
        JsonArray a = new JsonArray();
        for (JsonObject p : st.payTypes) {
            JsonObject o = p.deepCopy();
            o.addProperty("pay_showImg", st.url(s(p, "pay_showImg")));
            o.addProperty("pay_selectImg", st.url(s(p, "pay_selectImg")));
            a.add(o);
        }
        return a;
    }
}
