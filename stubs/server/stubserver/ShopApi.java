// Stand-in for the app's HTTP server: shops, areas, new-shop applications, the area map and
// shop corrections.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.i;
import static stubserver.Store.s;

class ShopApi {
    private static final String[] CHECK_STATES = {"", "正在审核", "审核通过", "已拒绝"};

    static void register(Map<String, StubServer.Api> m, Store st) {
        m.put("counterman_shop_list_v3", r -> shopList(st, r, false));
        m.put("counterman_shop_list_v2", r -> shopList(st, r, false));
        m.put("counterman_counterman_shop_area", r -> areas(st));
        m.put("counterman_counterman_shop_delivery_list_v2", r -> shopList(st, r, true));
        m.put("shop_search_v3", r -> shopSearch(st, r));
        m.put("counterman_temp_shop_list_v2", r -> tempShops(st, r));
        m.put("temp_shop_search", r -> tempShopSearch(st, r));
        m.put("create_shop", r -> createShop(st, r));
        m.put("put_temp_image", r -> putTempImage(st, r));
        m.put("counterman_getdrawdata", r -> drawData(st, r));
        m.put("counterman_get_shop_correct_info_v2", r -> shopInfo(st, r));
        m.put("counterman_temp_shopinfo", r -> tempShopInfo(st, r));
    }

    private static boolean matches(JsonObject sh, String kw) {
        return Req.like(kw, s(sh, "shopName"), s(sh, "shopNo"), s(sh, "shopContact"), s(sh, "shopTel"),
                Store.address(sh));
    }

    /**
     * Formal shops: keywords, gpsState ("0" all), areaId ("0" all), paged; distance from currentGps.
     * The delivery list (order screens) leaves out shops not audited (gpsState 1) or refused (5).
     */
    static JsonElement shopList(Store st, Req r, boolean delivery) {
        String kw = r.s("keywords");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject sh : st.shops) {
            int gps = i(sh, "gpsState");
            if (!r.all("gpsState") && gps != r.i("gpsState", 0)) {
                continue;
            }
            if (!r.all("areaId") && !r.s("areaId").equals(s(sh, "areaId"))) {
                continue;
            }
            if (delivery && (gps == 1 || gps == 5)) {
                continue;
            }
            if (!matches(sh, kw)) {
                continue;
            }
            rows.add(shopRow(st, sh, r.s("currentGps")));
        }
        return r.page(rows);
    }

    static JsonObject shopRow(Store st, JsonObject sh, String currentGps) {
        JsonObject o = new JsonObject();
        o.addProperty("shopId", s(sh, "shopId"));
        o.addProperty("shopNo", s(sh, "shopNo"));
        o.addProperty("shopName", s(sh, "shopName"));
        o.addProperty("shopContact", s(sh, "shopContact"));
        o.addProperty("shopTel", s(sh, "shopTel"));
        o.addProperty("otherTel", s(sh, "otherTel"));
        o.addProperty("shopAddress", Store.address(sh));
        o.addProperty("shopImage", st.url(s(sh, "shopImage")));
        o.addProperty("shopLng", s(sh, "shopLng"));
        o.addProperty("shopLat", s(sh, "shopLat"));
        o.addProperty("gpsState", i(sh, "gpsState"));
        o.addProperty("relateFlag", s(sh, "relateFlag"));
        o.addProperty("type", s(sh, "type"));
        o.addProperty("areaId", s(sh, "areaId"));
        o.addProperty("distance", st.distance(s(sh, "shopLng"), s(sh, "shopLat"), currentGps));
        return o;
    }

    static JsonElement shopSearch(Store st, Req r) {
        List<String> words = new ArrayList<>();
        for (JsonObject sh : st.shops) {
            if (matches(sh, r.s("keywords"))) {
                words.add(s(sh, "shopName"));
            }
        }
        return AccountApi.suggestions(r, words);
    }

    /** The regions of the store picker (never empty; the first is selected). */
    static JsonElement areas(Store st) {
        JsonArray a = new JsonArray();
        for (JsonObject ar : st.areas) {
            JsonObject o = new JsonObject();
            o.addProperty("area_id", s(ar, "areaId"));
            o.addProperty("areaId", s(ar, "areaId"));
            o.addProperty("area_name", s(ar, "areaName"));
            o.addProperty("areaName", s(ar, "areaName"));
            a.add(o);
        }
        return a;
    }

    // ------------------------------------------------------------------ new-shop applications

    static JsonElement tempShops(Store st, Req r) {
        List<JsonObject> list = new ArrayList<>(st.tempShops);
        list.sort((a, b) -> s(b, "createDate").compareTo(s(a, "createDate")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : list) {
            if (!r.all("orderState") && !r.s("orderState").equals(s(t, "checkState"))) {
                continue;
            }
            if (!matches(t, r.s("keywords"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("shopId", s(t, "shopId"));
            o.addProperty("shopName", s(t, "shopName"));
            o.addProperty("shopTel", s(t, "shopTel"));
            o.addProperty("shopAddress", Store.address(t));
            o.addProperty("check_state", s(t, "checkState"));
            o.addProperty("checkState", s(t, "checkState"));
            o.addProperty("shopImage", st.url(s(t, "shopImage")));
            o.addProperty("shopContact", s(t, "shopContact"));
            o.addProperty("createDate", s(t, "createDate"));
            rows.add(o);
        }
        return r.page(rows);
    }

    static JsonElement tempShopSearch(Store st, Req r) {
        List<String> words = new ArrayList<>();
        for (JsonObject t : st.tempShops) {
            if (matches(t, r.s("keywords"))) {
                words.add(s(t, "shopName"));
            }
        }
        return AccountApi.suggestions(r, words);
    }

    /**
     * Creates a new-shop application (check_state 1) when newShopId is empty; otherwise updates that
     * application (back to 1, under review) or the formal shop with that id.
     */
    static JsonElement createShop(Store st, Req r) {
        String name = r.need("shopName", "请输入门店名称");
        String contact = r.need("contactName", "请输入联系人");
        if (contact.length() < 2) {
            throw new StubServer.ApiError("联系人姓名不能少于2个字");
        }
        String tel = r.need("contactTel", "请输入联系电话");
        if (!tel.matches("\\d{11}")) {
            throw new StubServer.ApiError("请输入11位手机号码");
        }
        String other = r.s("otherTel");
        if (!other.isEmpty() && (other.length() < 7 || other.length() > 17)) {
            throw new StubServer.ApiError("其他联系电话格式错误");
        }
        String sex = r.s("sex").isEmpty() ? "1" : r.s("sex");
        String id = r.s("newShopId");
        JsonObject target;
        if (id.isEmpty()) {
            for (JsonObject t : st.tempShops) {
                if (s(t, "shopName").equals(name) && !"3".equals(s(t, "checkState"))) {
                    throw new StubServer.ApiError("该门店已提交申请");
                }
            }
            target = new JsonObject();
            target.addProperty("shopId", String.valueOf(Math.max(1001, st.nextId(st.tempShops, "shopId"))));
            target.addProperty("createDate", Store.now());
            target.addProperty("createName", s(r.user, "userName"));
            st.tempShops.add(target);
        } else {
            target = Store.find(st.tempShops, "shopId", id);
            if (target == null) {
                target = st.shop(id);
            }
            if (target == null) {
                throw new StubServer.ApiError("门店不存在");
            }
        }
        boolean temp = st.tempShops.contains(target);
        target.addProperty("shopName", name);
        target.addProperty("shopContact", contact);
        target.addProperty("shopTel", tel);
        target.addProperty("otherTel", other);
        target.addProperty("shopSex", sex);
        if (!r.s("images").isEmpty()) {
            target.addProperty("shopImage", r.s("images"));
        }
        double[] gps = Store.gps(r.s("partnerGps"));
        if (gps != null) {
            target.addProperty("shopLng", String.valueOf(gps[0]));
            target.addProperty("shopLat", String.valueOf(gps[1]));
        }
        for (String k : new String[]{"patchState", "patchCity", "patchTown", "patchStreet", "patchAddress",
                "calibrationDatetime"}) {
            if (!r.s(k).isEmpty() || temp && !target.has(k)) {
                target.addProperty(k, r.s(k));
            }
        }
        if (temp) {
            target.addProperty("checkState", "1");
            target.addProperty("checkReason", "");
            if (!target.has("imageList")) {
                target.add("imageList", new JsonArray());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("shopId", s(target, "shopId"));
        return o;
    }

    static JsonElement putTempImage(Store st, Req r) {
        JsonObject t = Store.find(st.tempShops, "shopId", r.need("shopId", "门店不存在"));
        if (t == null) {
            throw new StubServer.ApiError("门店不存在");
        }
        JsonArray list = t.has("imageList") ? t.getAsJsonArray("imageList") : new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(r.s("imageList")).getAsJsonArray()) {
                list.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            throw new StubServer.ApiError("图片格式错误");
        }
        t.add("imageList", list);
        return new JsonObject();
    }

    // ------------------------------------------------------------------ area map

    /**
     * BaseBean&lt;AreaListBean&gt;: {data:[{gps (warehouse), draw (fence of the chosen warehouse),
     * data (shops of ordinary areas), select (shops of city areas)}]}.
     */
    static JsonElement drawData(Store st, Req r) {
        String floor = Store.floor(r.s("floorKind"));
        JsonObject entry = new JsonObject();
        entry.addProperty("gps", s(st.supplier, "storLng") + "," + s(st.supplier, "storLat"));
        JsonArray draw = new JsonArray();
        JsonObject fences = st.supplier.getAsJsonObject("fences");
        for (JsonElement e : fences.getAsJsonArray(floor)) {
            JsonArray pt = e.getAsJsonArray();
            JsonObject o = new JsonObject();
            o.addProperty("lng", pt.get(0).getAsString());
            o.addProperty("lat", pt.get(1).getAsString());
            draw.add(o);
        }
        entry.add("draw", draw);
        JsonArray data = new JsonArray();
        JsonArray select = new JsonArray();
        for (JsonObject sh : st.shops) {
            if (!matches(sh, r.s("keywords"))) {
                continue;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", s(sh, "shopId"));
            o.addProperty("shopName", s(sh, "shopName"));
            o.addProperty("address", Store.address(sh));
            o.addProperty("contactName", s(sh, "shopContact"));
            o.addProperty("contactTel", s(sh, "shopTel"));
            o.addProperty("otherTel", s(sh, "otherTel"));
            o.addProperty("gps", s(sh, "shopLng") + "," + s(sh, "shopLat"));
            JsonObject area = Store.find(st.areas, "areaId", s(sh, "areaId"));
            (area != null && i(area, "city") == 1 ? select : data).add(o);
        }
        entry.add("data", data);
        entry.add("select", select);
        JsonArray list = new JsonArray();
        list.add(entry);
        JsonObject o = new JsonObject();
        o.add("data", list);
        return o;
    }

    // ------------------------------------------------------------------ shop detail and corrections

    /** RefuseStoreBean: the shop with its latest correction (GPS calibration) record. */
    static JsonObject shopDetail(Store st, JsonObject sh) {
        JsonObject o = new JsonObject();
        JsonObject c = sh.has("correction") ? sh.getAsJsonObject("correction") : new JsonObject();
        o.addProperty("shopId", s(sh, "shopId"));
        o.addProperty("shopName", s(sh, "shopName"));
        o.addProperty("shopNo", s(sh, "shopNo"));
        o.addProperty("shopContact", s(sh, "shopContact"));
        o.addProperty("shopTel", s(sh, "shopTel"));
        o.addProperty("otherTel", s(sh, "otherTel"));
        o.addProperty("shopSex", i(sh, "shopSex") == 0 ? 1 : i(sh, "shopSex"));
        o.addProperty("shopIcon", st.url(s(sh, "shopImage")));
        o.addProperty("shopImage", st.url(s(sh, "shopImage")));
        o.addProperty("shopAddress", Store.address(sh));
        o.addProperty("shopLng", s(sh, "shopLng"));
        o.addProperty("shopLat", s(sh, "shopLat"));
        o.addProperty("shopZip", s(sh, "shopZip"));
        o.addProperty("gpsState", s(sh, "gpsState"));
        o.addProperty("relateFlag", s(sh, "relateFlag"));
        o.addProperty("type", s(sh, "type"));
        o.addProperty("areaId", s(sh, "areaId"));
        JsonObject area = Store.find(st.areas, "areaId", s(sh, "areaId"));
        o.addProperty("areaName", area == null ? "" : s(area, "areaName"));
        o.addProperty("patchState", s(sh, "patchState"));
        o.addProperty("patchCity", s(sh, "patchCity"));
        o.addProperty("patchTown", s(sh, "patchTown"));
        o.addProperty("patchStreet", s(sh, "patchStreet"));
        o.addProperty("oldAddress", s(c, "oldAddress"));
        o.addProperty("applyGPS", s(c, "applyGps"));
        o.addProperty("createName", s(sh, "createName"));
        o.addProperty("createCategory", "业务员");
        o.addProperty("createDate", s(sh, "createDate"));
        o.addProperty("correctName", s(c, "correctName"));
        o.addProperty("correctCategory", c.has("correctName") ? "业务员" : "");
        o.addProperty("correctDate", s(c, "correctDate"));
        o.addProperty("reason", s(c, "reason"));
        o.addProperty("deliveryInfo", s(c, "deliveryInfo"));
        return o;
    }

    static JsonElement shopInfo(Store st, Req r) {
        return shopDetail(st, st.needShop(r.s("shopId")));
    }

    /** A new-shop application, in the RefuseStoreBean shape plus its review state and pictures. */
    static JsonElement tempShopInfo(Store st, Req r) {
        JsonObject t = Store.find(st.tempShops, "shopId", r.need("shopId", "门店不存在"));
        if (t == null) {
            throw new StubServer.ApiError("门店不存在");
        }
        JsonObject o = shopDetail(st, t);
        o.addProperty("check_state", s(t, "checkState"));
        o.addProperty("checkState", s(t, "checkState"));
        o.addProperty("checkStateName", CHECK_STATES[i(t, "checkState")]);
        o.addProperty("checkReason", s(t, "checkReason"));
        o.addProperty("calibrationDatetime", s(t, "calibrationDatetime"));
        o.add("imageList", st.urls(Store.strings(t, "imageList")));
        o.add("image_list", st.urls(Store.strings(t, "imageList")));
        return o;
    }
}
