// Stand-in for the app's HTTP server: emergency orders (急单), pick-up orders (自提单), return orders
// (退货单), refused deliveries (拒收) and back orders (还货单), with their detail replies.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.d;
import static stubserver.Store.i;
import static stubserver.Store.money;
import static stubserver.Store.newestFirst;
import static stubserver.Store.s;

class OtherOrderApi {
    static final String[] BACK_STATES = {"", "待提取", "提取中", "已提取", "已取消"};

    static void register(Map<String, StubServer.Api> m, Store st) {
        m.put("counterman_fast_fast_order_list_v2", r -> emergencyList(st, r));
        m.put("fast_search", r -> emergencySearch(st, r));
        m.put("counterman_fast_put_fast_order_v2", r -> putEmergency(st, r));
        m.put("counterman_fast_fast_get_fast_productinfo_v2", r -> st.productDetail(lines(get(st.emergencies, r)), false));
        m.put("counterman_fast_fast_order_detail_v2", r -> emergencyDetail(st, r));

        m.put("counterman_ziti_order_list_v2", r -> pickupList(st, r));
        m.put("ziti_order_search", r -> AccountApi.numberOrShopSuggestions(st, r, r.s("keywords"), st.pickups));
        m.put("counterman_put_ziti_order_v2", r -> putPickup(st, r));
        m.put("counterman_ziti_sale_order_list", r -> pickupSaleOrders(st, r));
        m.put("counterman_ziti_order_detail_v2", r -> pickupDetail(st, r));
        m.put("counterman_ziti_sale_order_detail", r -> pickupSaleOrderDetail(st, r));

        m.put("counterman_unorder_uorder_list_v2", r -> returnList(st, r));
        m.put("unorder_search", r -> AccountApi.numberOrShopSuggestions(st, r, r.s("keywords"), st.returns));
        m.put("counterman_unorder_put_new_unorder_v2", r -> putReturn(st, r));
        m.put("counterman_cancel_unorder", r -> cancelReturn(st, r));
        m.put("reload_unorder_info", r -> reloadReturn(st, r));
        m.put("counterman_get_unorder_productinfo_v2", r -> returnProducts(st, r));
        m.put("counterman_unorder_unorder_detail_v2", r -> returnDetail(st, r));

        m.put("counterman_refuse_order_list_v2", r -> refuseList(st, r));
        m.put("refuse_order_search", r -> refuseSearch(st, r));
        m.put("counterman_refuse_get_product_info_v2", r -> refuseProducts(st, r));
        m.put("counterman_refuse_order_detail_v2", r -> refuseDetail(st, r));

        m.put("counterman_get_back_list", r -> backList(st, r));
        m.put("back_order_search", r -> AccountApi.numberOrShopSuggestions(st, r, keyWords(r), st.backs));
        m.put("counterman_cancel_back_order", r -> cancelBack(st, r));
        m.put("counterman_reload_back_order", r -> reloadBack(st, r));
        m.put("counterman_put_new_back", r -> putBack(st, r));
        m.put("counterman_back_order_detail", r -> backDetail(st, r));
    }

    static JsonObject get(List<JsonObject> list, Req r) {
        JsonObject o = Store.find(list, "orderId", r.need("orderId", "订单不存在"));
        if (o == null) {
            throw new StubServer.ApiError("订单不存在");
        }
        return o;
    }

    static JsonArray lines(JsonObject o) {
        return o.getAsJsonArray("lines");
    }

    private static boolean state(Req r, String key, JsonObject o, String field) {
        return r.all(key) || r.s(key).equals(s(o, field));
    }

    private static String window(String begin, String end) {
        return begin.isEmpty() ? end : end.isEmpty() ? begin : begin + " 至 " + end;
    }

    /** The parties a detail screen shows (salesman, warehouse, driver, car). */
    private static void putParties(Store st, JsonObject x, JsonObject o, JsonObject user) {
        x.addProperty("countermanName", s(user, "userName"));
        x.addProperty("countermanTel", s(user, "phone"));
        x.addProperty("countermanCategory", "业务员");
        x.addProperty("countermanDate", s(o, "createDate"));
        x.addProperty("putPerson", s(o, "putPerson"));
        x.addProperty("putTel", s(o, "putTel"));
        x.addProperty("putCategory", s(o, "putPerson").isEmpty() ? "" : "仓库主管");
        x.addProperty("putCDate", s(o, "putDate"));
        x.addProperty("putInfo", s(o, "putInfo"));
        x.addProperty("overName", s(o, "driverName"));
        x.addProperty("overTel", s(o, "driverTel"));
        x.addProperty("overCategory", s(o, "driverName").isEmpty() ? "" : "司机");
        x.addProperty("overWDate", s(o, "overDate"));
        x.addProperty("driverTel", s(o, "driverTel"));
        x.addProperty("carName", s(o, "driverName"));
        x.addProperty("carNumber", s(o, "carNumber"));
        x.addProperty("carWeight", i(o, "carWeight"));
        x.addProperty("carVolume", i(o, "carVolume"));
        st.putSupplier(x);
    }

    // ------------------------------------------------------------------ emergency orders

    static JsonElement emergencyList(Store st, Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newestFirst(st.emergencies)) {
            if (!state(r, "orderState", o, "orderState") || !r.inDates(s(o, "createDate"))) {
                continue;
            }
            if (!Req.like(r.s("keywords"), s(o, "orderNo"), s(o, "buyerName"), s(o, "buyerTel"))) {
                continue;
            }
            JsonObject x = new JsonObject();
            x.addProperty("orderId", i(o, "orderId"));
            x.addProperty("orderOrgin", s(o, "orderNo"));
            x.addProperty("contactName", s(o, "buyerName"));
            x.addProperty("address", Store.address(o));
            x.addProperty("orderDate", s(o, "createDate"));
            x.addProperty("saleNum", String.valueOf(Store.totalQty(lines(o))));
            x.addProperty("saleType", String.valueOf(Store.productIds(lines(o)).size()));
            x.addProperty("orderState", i(o, "orderState"));
            x.addProperty("shopImage", st.url(s(st.supplier, "logo")));
            rows.add(x);
        }
        return r.page(rows);
    }

    static JsonElement emergencySearch(Store st, Req r) {
        return AccountApi.orderSuggestions(r, r.s("keywords"), st.emergencies,
                o -> new String[]{s(o, "buyerName"), s(o, "orderNo")});
    }

    private static void checkWindow(String begin, String end) {
        if (begin.isEmpty() || end.isEmpty()) {
            throw new StubServer.ApiError("请选择时间");
        }
        if (end.compareTo(begin) < 0) {
            throw new StubServer.ApiError("结束时间不能早于开始时间");
        }
    }

    /** Creates an emergency order (可分拣) delivered to an address, from the 共享仓's stock. */
    static JsonElement putEmergency(Store st, Req r) {
        String name = r.need("buyerName", "请输入收货人");
        String tel = r.need("buyerTel", "请输入收货人电话");
        if (tel.length() < 7 || tel.length() > 17) {
            throw new StubServer.ApiError("收货人电话格式错误");
        }
        double[] gps = Store.gps(r.s("partnerGps"));
        if (gps == null) {
            throw new StubServer.ApiError("请选择收货地址");
        }
        checkWindow(r.s("beginDate"), r.s("endDate"));
        JsonArray lines = st.parseLines(r.lines());
        if (lines.size() == 0) {
            throw new StubServer.ApiError("请选择商品");
        }
        st.consume(lines, "1");
        JsonObject o = new JsonObject();
        int id = st.nextId(st.emergencies, "orderId");
        String now = Store.now();
        o.addProperty("orderId", id);
        o.addProperty("orderNo", Store.orderNo("JD", now, id));
        o.addProperty("buyerName", name);
        o.addProperty("buyerTel", tel);
        for (String k : new String[]{"patchState", "patchCity", "patchTown", "patchStreet", "patchAddress",
                "calibrationDatetime", "beginDate", "endDate"}) {
            o.addProperty(k, r.s(k));
        }
        o.addProperty("gps", r.s("partnerGps"));
        String distance = r.s("distance");
        if (distance.isEmpty()) {
            distance = st.distance(String.valueOf(gps[0]), String.valueOf(gps[1]), null);
        }
        o.addProperty("distance", distance);
        o.addProperty("orderState", -1);
        o.addProperty("createDate", now);
        o.addProperty("userId", s(r.user, "userId"));
        o.add("lines", lines);
        st.emergencies.add(o);
        return new JsonPrimitive("0");
    }

    /** EmergencyOrderDetailBean. The buyer stands in the shop fields. */
    static JsonElement emergencyDetail(Store st, Req r) {
        JsonObject o = get(st.emergencies, r);
        JsonObject x = new JsonObject();
        x.addProperty("orderId", i(o, "orderId"));
        x.addProperty("orderNum", s(o, "orderNo"));
        x.addProperty("orderDate", s(o, "createDate"));
        x.addProperty("orderState", i(o, "orderState"));
        x.addProperty("pickTime", window(s(o, "beginDate"), s(o, "endDate")));
        x.addProperty("distance", s(o, "distance"));
        x.addProperty("shopName", s(o, "buyerName"));
        x.addProperty("shopContact", s(o, "buyerName"));
        x.addProperty("shopTel", s(o, "buyerTel"));
        x.addProperty("shopAddress", Store.address(o));
        x.addProperty("shopImage", st.url(s(st.supplier, "logo")));
        double[] gps = Store.gps(s(o, "gps"));
        x.addProperty("shopLng", gps == null ? "" : String.valueOf(gps[0]));
        x.addProperty("shopLat", gps == null ? "" : String.valueOf(gps[1]));
        x.addProperty("saleNum", Store.totalQty(lines(o)));
        x.addProperty("saleType", Store.productIds(lines(o)).size());
        putParties(st, x, o, r.user);
        return x;
    }

    // ------------------------------------------------------------------ pick-up orders

    static JsonElement pickupList(Store st, Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newestFirst(st.pickups)) {
            JsonObject sh = st.shop(s(o, "shopId"));
            if (!state(r, "orderState", o, "orderState") || !r.inDates(s(o, "createDate"))) {
                continue;
            }
            if (!Req.like(r.s("keywords"), s(o, "orderNo"), s(sh, "shopName"), s(o, "contactName"),
                    s(o, "contactTel"))) {
                continue;
            }
            JsonObject x = new JsonObject();
            x.addProperty("orderId", s(o, "orderId"));
            x.addProperty("orderNum", s(o, "orderNo"));
            x.addProperty("orderState", s(o, "orderState"));
            x.addProperty("shopName", s(sh, "shopName"));
            x.addProperty("orderDate", s(o, "createDate"));
            x.addProperty("saleNum", String.valueOf(Store.productIds(lines(o)).size()));
            x.addProperty("address", Store.address(sh));
            x.addProperty("shopImage", st.url(s(sh, "shopImage")));
            rows.add(x);
        }
        return r.page(rows);
    }

    /** Creates a pick-up order (可分拣) for a shop, from the 共享仓's stock. */
    static JsonElement putPickup(Store st, Req r) {
        JsonObject sh = st.needShop(r.s("shopId"));
        String name = r.need("contactName", "请输入提货人");
        String tel = r.need("contactTel", "请输入提货人电话");
        if (tel.length() < 7 || tel.length() > 17) {
            throw new StubServer.ApiError("提货人电话格式错误");
        }
        checkWindow(r.s("beginDate"), r.s("endDate"));
        JsonArray lines = st.parseLines(r.lines());
        if (lines.size() == 0) {
            throw new StubServer.ApiError("请选择商品");
        }
        st.consume(lines, "1");
        JsonObject o = new JsonObject();
        int id = st.nextId(st.pickups, "orderId");
        String now = Store.now();
        o.addProperty("orderId", id);
        o.addProperty("orderNo", Store.orderNo("ZT", now, id));
        o.addProperty("shopId", s(sh, "shopId"));
        o.addProperty("contactName", name);
        o.addProperty("contactTel", tel);
        o.addProperty("beginDate", r.s("beginDate"));
        o.addProperty("endDate", r.s("endDate"));
        o.addProperty("orderState", -1);
        o.addProperty("createDate", now);
        o.add("saleOrderIds", new JsonArray());
        o.add("lines", lines);
        st.pickups.add(o);
        return new JsonPrimitive("0");
    }

    private static boolean inPickup(Store st, String saleOrderId) {
        for (JsonObject p : st.pickups) {
            for (JsonElement e : Store.strings(p, "saleOrderIds")) {
                if (e.getAsString().equals(saleOrderId) && i(p, "orderState") != -3) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Sale orders of the shop that the customer collects (客户自提) and no pick-up order holds yet. */
    static JsonElement pickupSaleOrders(Store st, Req r) {
        List<String> exclude = r.ids("orderList");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newestFirst(st.saleOrders)) {
            String state = s(o, "customState");
            if (!s(o, "shopId").equals(r.s("shopId")) || !"2".equals(s(o, "deliveryType"))
                    || "-3".equals(state) || "5".equals(state) || exclude.contains(s(o, "orderId"))
                    || inPickup(st, s(o, "orderId"))) {
                continue;
            }
            JsonObject sh = st.shop(s(o, "shopId"));
            if (!Req.like(r.s("keywords"), s(o, "orderNo"), s(sh, "shopName"))) {
                continue;
            }
            JsonObject x = new JsonObject();
            x.addProperty("orderId", s(o, "orderId"));
            x.addProperty("shopName", s(sh, "shopName"));
            x.addProperty("orderName", s(o, "orderNo"));
            x.addProperty("orderDate", s(o, "createDate"));
            x.addProperty("productQty", String.valueOf(Store.totalQty(lines(o))));
            x.addProperty("shopAddress", Store.address(sh));
            x.addProperty("amountTotal", money(d(o, "editAmountTotal")));
            rows.add(x);
        }
        return r.page(rows);
    }

    /** ShopPickDetailBean. */
    static JsonElement pickupDetail(Store st, Req r) {
        JsonObject o = get(st.pickups, r);
        JsonObject sh = st.shop(s(o, "shopId"));
        JsonObject x = new JsonObject();
        st.putShop(x, sh);
        st.putSupplier(x);
        x.addProperty("orderId", s(o, "orderId"));
        x.addProperty("orderNum", s(o, "orderNo"));
        x.addProperty("orderDate", s(o, "createDate"));
        x.addProperty("orderState", i(o, "orderState"));
        x.addProperty("address", Store.address(sh));
        x.addProperty("pickTime", window(s(o, "beginDate"), s(o, "endDate")));
        x.addProperty("zitiId", i(o, "orderId"));
        x.addProperty("zitiName", s(o, "contactName"));
        x.addProperty("zitiTel", s(o, "contactTel"));
        x.addProperty("userName", s(r.user, "userName"));
        x.addProperty("categoryName", "业务员");
        x.addProperty("saleNum", Store.productIds(lines(o)).size());
        return x;
    }

    /** The sale orders a pick-up order bundles (orderState "0" 未出库, "1" 已完成, "2" 已取消). */
    static JsonElement pickupSaleOrderDetail(Store st, Req r) {
        JsonObject p = Store.find(st.pickups, "orderId", r.s("orderId"));
        if (p == null) {
            p = Store.find(st.pickups, "orderId", r.s("zitiId"));
        }
        if (p == null) {
            throw new StubServer.ApiError("订单不存在");
        }
        JsonArray a = new JsonArray();
        for (JsonElement e : Store.strings(p, "saleOrderIds")) {
            JsonObject o = Store.find(st.saleOrders, "orderId", e.getAsString());
            if (o == null) {
                continue;
            }
            JsonObject sh = st.shop(s(o, "shopId"));
            String state = s(o, "customState");
            JsonObject x = new JsonObject();
            x.addProperty("orderId", s(o, "orderId"));
            x.addProperty("orderNum", s(o, "orderNo"));
            x.addProperty("shopName", s(sh, "shopName"));
            x.addProperty("shopTel", s(sh, "shopTel"));
            x.addProperty("saleNum", String.valueOf(Store.totalQty(lines(o))));
            x.addProperty("orderState", "5".equals(state) ? "1" : "-3".equals(state) ? "2" : "0");
            a.add(x);
        }
        return a;
    }

    // ------------------------------------------------------------------ return orders

    static JsonElement returnList(Store st, Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newestFirst(st.returns)) {
            JsonObject sh = st.shop(s(o, "shopId"));
            if (!state(r, "orderState", o, "orderState") || !r.inDates(s(o, "createDate"))) {
                continue;
            }
            if (!r.s("deliveryType").isEmpty() && !r.s("deliveryType").equals(s(o, "deliveryType"))) {
                continue;
            }
            if (!r.s("orderKind").isEmpty() && !r.s("orderKind").equals(s(o, "orderKind"))) {
                continue;
            }
            String names = SaleOrderApi.productNames(st, lines(o));
            if (!Req.like(r.s("orderName"), s(o, "orderNo")) || !Req.like(r.s("shopName"), s(sh, "shopName"))
                    || !Req.like(r.s("productName"), names)
                    || !Req.like(r.s("keywords"), s(o, "orderNo"), s(sh, "shopName"), s(sh, "shopContact"), names)) {
                continue;
            }
            int kinds = Store.productIds(lines(o)).size();
            JsonObject x = new JsonObject();
            x.addProperty("orderId", s(o, "orderId"));
            x.addProperty("orderOrgin", s(o, "orderNo"));
            x.addProperty("shopId", s(o, "shopId"));
            x.addProperty("shopName", s(sh, "shopName"));
            x.addProperty("shopAddress", Store.address(sh));
            x.addProperty("shopImage", st.url(s(sh, "shopImage")));
            x.addProperty("orderDate", s(o, "createDate"));
            x.addProperty("orderState", i(o, "orderState"));
            x.addProperty("orderKind", String.valueOf(kinds));
            x.addProperty("saleNum", String.valueOf(Store.totalQty(lines(o))));
            x.addProperty("saleType", String.valueOf(kinds));
            x.addProperty("money", money(Store.amount(lines(o))));
            x.addProperty("deliveryType", s(o, "deliveryType"));
            rows.add(x);
        }
        return r.page(rows);
    }

    /** Creates a return order (待指派); no stock changes until the goods are put in. */
    static JsonElement putReturn(Store st, Req r) {
        JsonObject sh = st.needShop(r.s("shopId"));
        String reason = r.need("reason", "请选择退货原因");
        // The return form leaves the pick-up window optional (a re-placed return starts without one).
        if (!r.s("beginDate").isEmpty() || !r.s("endDate").isEmpty()) {
            checkWindow(r.s("beginDate"), r.s("endDate"));
        }
        String delivery = r.s("deliveryType").isEmpty() ? "1" : r.s("deliveryType");
        if (!delivery.matches("[12]")) {
            throw new StubServer.ApiError("配送方式错误");
        }
        JsonArray lines = st.parseLines(r.lines());
        if (lines.size() == 0) {
            throw new StubServer.ApiError("请选择退货商品");
        }
        JsonArray images = new JsonArray();
        if (!r.s("imageList").isEmpty()) {
            try {
                for (JsonElement e : JsonParser.parseString(r.s("imageList")).getAsJsonArray()) {
                    images.add(e.getAsString());
                }
            } catch (RuntimeException e) {
                throw new StubServer.ApiError("图片格式错误");
            }
        }
        JsonObject o = new JsonObject();
        int id = st.nextId(st.returns, "orderId");
        String now = Store.now();
        o.addProperty("orderId", id);
        o.addProperty("orderNo", Store.orderNo("TH", now, id));
        o.addProperty("shopId", s(sh, "shopId"));
        o.addProperty("orderKind", r.s("orderKind").isEmpty() ? "1" : r.s("orderKind"));
        o.addProperty("deliveryType", delivery);
        o.addProperty("beginDate", r.s("beginDate"));
        o.addProperty("endDate", r.s("endDate"));
        o.addProperty("reason", reason);
        o.add("images", images);
        o.addProperty("orderState", 2);
        o.addProperty("createDate", now);
        o.add("lines", lines);
        st.returns.add(o);
        JsonObject x = new JsonObject();
        x.addProperty("orderId", String.valueOf(id));
        x.addProperty("orderNo", s(o, "orderNo"));
        return x;
    }

    /** Only before a driver takes it (待提交 1, 待指派 2). */
    static JsonElement cancelReturn(Store st, Req r) {
        JsonObject o = get(st.returns, r);
        int state = i(o, "orderState");
        if (state == -1) {
            throw new StubServer.ApiError("订单已取消");
        }
        if (state != 1 && state != 2) {
            throw new StubServer.ApiError("订单已指派司机，不能取消");
        }
        o.addProperty("orderState", -1);
        return new JsonObject();
    }

    static JsonElement reloadReturn(Store st, Req r) {
        JsonObject o = get(st.returns, r);
        JsonObject sh = st.shop(s(o, "shopId"));
        JsonObject data = new JsonObject();
        data.addProperty("orderId", s(o, "orderId"));
        data.addProperty("shopId", s(o, "shopId"));
        data.addProperty("shopName", s(sh, "shopName"));
        data.addProperty("distance", st.distance(s(sh, "shopLng"), s(sh, "shopLat"), r.s("currentGps")));
        data.addProperty("reason", s(o, "reason"));
        data.addProperty("orderKind", s(o, "orderKind"));
        data.addProperty("deliveryType", s(o, "deliveryType"));
        data.add("image_list", st.urls(Store.strings(o, "images")));
        data.add("imageList", st.urls(Store.strings(o, "images")));
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.add("product", st.productsWithQty(lines(o), "1", s(o, "shopId")));
        return out;
    }

    /**
     * PD of a return order with allowQty, plus (CargoReturnDetailBean) the shop's latest sale order
     * that held each product: orderId, orderName, productDate.
     */
    static JsonElement returnProducts(Store st, Req r) {
        JsonObject o = get(st.returns, r);
        JsonObject pd = st.productDetail(lines(o), true);
        for (JsonElement e : pd.getAsJsonArray("product")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject from = null;
            for (JsonObject sale : newestFirst(st.saleOrders)) {
                if (from == null && s(sale, "shopId").equals(s(o, "shopId")) && !"-3".equals(s(sale, "customState"))
                        && Store.productIds(lines(sale)).contains(i(p, "productId"))) {
                    from = sale;
                }
            }
            p.addProperty("orderId", from == null ? "" : s(from, "orderId"));
            p.addProperty("orderName", from == null ? "" : s(from, "orderNo"));
            p.addProperty("productDate", from == null ? "" : s(from, "createDate").substring(0, 10));
            p.addProperty("batchNumber", from == null ? "" : s(from, "orderNo"));
            p.addProperty("productNote", s(p, "note"));
        }
        return pd;
    }

    /** OrderReturnDetailBean. */
    static JsonElement returnDetail(Store st, Req r) {
        JsonObject o = get(st.returns, r);
        JsonObject sh = st.shop(s(o, "shopId"));
        JsonObject x = new JsonObject();
        st.putShop(x, sh);
        x.addProperty("orderId", s(o, "orderId"));
        x.addProperty("orderNum", s(o, "orderNo"));
        x.addProperty("orderDate", s(o, "createDate"));
        x.addProperty("orderState", i(o, "orderState"));
        x.addProperty("orderKind", s(o, "orderKind"));
        x.addProperty("orderType", s(o, "orderKind"));
        x.addProperty("deliveryType", s(o, "deliveryType"));
        x.addProperty("reason", s(o, "reason"));
        x.addProperty("auditComment", s(o, "auditComment"));
        x.addProperty("pickTime", window(s(o, "beginDate"), s(o, "endDate")));
        x.addProperty("money", money(Store.amount(lines(o))));
        x.add("imageList", st.urls(Store.strings(o, "images")));
        putParties(st, x, o, r.user);
        return x;
    }

    // ------------------------------------------------------------------ refused deliveries

    static JsonElement refuseList(Store st, Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newestFirst(st.refuses)) {
            JsonObject sh = st.shop(s(o, "shopId"));
            JsonObject sale = Store.find(st.saleOrders, "orderId", s(o, "saleOrderId"));
            if (!state(r, "orderState", o, "orderState") || !r.inDates(s(o, "createDate"))) {
                continue;
            }
            if (!Req.like(r.s("keywords"), s(o, "orderNo"), s(sale, "orderNo"), s(sh, "shopName"))) {
                continue;
            }
            JsonObject pd = st.productDetail(lines(o), false);
            JsonObject x = new JsonObject();
            x.addProperty("orderId", s(o, "orderId"));
            x.addProperty("refuseOrderNum", s(o, "orderNo"));
            x.addProperty("saleOrderNum", s(sale, "orderNo"));
            x.addProperty("saleOrderId", s(o, "saleOrderId"));
            x.addProperty("refuseNum", s(pd, "refuseTotalNum"));
            x.addProperty("refuseTotal", s(pd, "refuseTotalAmount"));
            x.addProperty("refuseType", s(o, "refuseType"));
            x.addProperty("shopName", s(sh, "shopName"));
            x.addProperty("shopImage", st.url(s(sh, "shopImage")));
            x.addProperty("orderDate", s(o, "createDate"));
            x.addProperty("orderState", i(o, "orderState"));
            rows.add(x);
        }
        return r.page(rows);
    }

    static JsonElement refuseSearch(Store st, Req r) {
        return AccountApi.orderSuggestions(r, r.s("keywords"), st.refuses, o -> new String[]{s(o, "orderNo"),
                s(Store.find(st.saleOrders, "orderId", s(o, "saleOrderId")), "orderNo"), s(st.shop(s(o, "shopId")), "shopName")});
    }

    /**
     * PD of a refuse order (saleId "0"), or, when saleId names a sale order, the refused lines of
     * that sale order. refusePutInNum counts what is already back in stock (已入库).
     */
    static JsonElement refuseProducts(Store st, Req r) {
        String saleId = r.s("saleId");
        JsonArray lines;
        boolean putIn;
        if (!saleId.isEmpty() && !"0".equals(saleId)) {
            JsonObject sale = Store.find(st.saleOrders, "orderId", saleId);
            if (sale == null) {
                throw new StubServer.ApiError("订单不存在");
            }
            lines = new JsonArray();
            for (JsonElement e : SaleOrderApi.linesWithRefusals(st, sale)) {
                if (i(e.getAsJsonObject(), "refuseQty") > 0) {
                    lines.add(e);
                }
            }
            putIn = false;
            for (JsonObject f : st.refuses) {
                putIn |= s(f, "saleOrderId").equals(saleId) && i(f, "orderState") == 3;
            }
        } else {
            JsonObject o = get(st.refuses, r);
            lines = lines(o);
            putIn = i(o, "orderState") == 3;
        }
        JsonObject pd = st.productDetail(lines, false);
        if (putIn) {
            for (JsonElement e : pd.getAsJsonArray("product")) {
                JsonObject ri = e.getAsJsonObject().getAsJsonObject("refuseInfo");
                ri.addProperty("refusePutInNum", s(ri, "refuseNum"));
            }
        }
        return pd;
    }

    /** StoreRejectedDetailBean. */
    static JsonElement refuseDetail(Store st, Req r) {
        JsonObject o = get(st.refuses, r);
        JsonObject sh = st.shop(s(o, "shopId"));
        JsonObject sale = Store.find(st.saleOrders, "orderId", s(o, "saleOrderId"));
        JsonObject pd = st.productDetail(lines(o), false);
        JsonObject x = new JsonObject();
        st.putShop(x, sh);
        x.addProperty("orderId", s(o, "orderId"));
        x.addProperty("orderNum", s(o, "orderNo"));
        x.addProperty("saleOrderId", s(o, "saleOrderId"));
        x.addProperty("saleOrderNum", s(sale, "orderNo"));
        x.addProperty("orderDate", s(o, "createDate"));
        x.addProperty("orderState", i(o, "orderState"));
        x.addProperty("refuseType", s(o, "refuseType"));
        x.addProperty("refuseReason", s(o, "refuseReason"));
        x.addProperty("refuseNum", s(pd, "refuseTotalNum"));
        x.addProperty("refuseTotal", s(pd, "refuseTotalAmount"));
        int state = i(o, "orderState");
        x.addProperty("checkName", state >= 2 ? s(o, "checkName") : "");
        x.addProperty("checkTel", state >= 2 ? s(o, "checkTel") : "");
        x.addProperty("checkCategory", state >= 2 ? "运营经理" : "");
        x.addProperty("inName", state == 3 ? s(o, "inName") : "");
        x.addProperty("inTel", state == 3 ? s(o, "inTel") : "");
        x.addProperty("inCategory", state == 3 ? "仓库主管" : "");
        putParties(st, x, o, r.user);
        return x;
    }

    // ------------------------------------------------------------------ back orders

    static String keyWords(Req r) {
        return r.s("keyWords").isEmpty() ? r.s("keywords") : r.s("keyWords");
    }

    static JsonElement backList(Store st, Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newestFirst(st.backs)) {
            JsonObject sh = st.shop(s(o, "shopId"));
            if (!state(r, "stateId", o, "stateId") || !r.inDates(s(o, "createDate"))) {
                continue;
            }
            if (!Req.like(keyWords(r), s(o, "orderNo"), s(sh, "shopName"), s(sh, "shopContact"),
                    SaleOrderApi.productNames(st, lines(o)))) {
                continue;
            }
            JsonObject x = new JsonObject();
            x.addProperty("orderId", s(o, "orderId"));
            x.addProperty("orderName", s(o, "orderNo"));
            x.addProperty("productKind", String.valueOf(Store.productIds(lines(o)).size()));
            x.addProperty("amountTotal", money(Store.amount(lines(o))));
            x.addProperty("stateId", i(o, "stateId"));
            x.addProperty("orderState", BACK_STATES[i(o, "stateId")]);
            x.addProperty("shopId", s(o, "shopId"));
            x.addProperty("shopName", s(sh, "shopName"));
            x.addProperty("shopImage", st.url(s(sh, "shopImage")));
            x.addProperty("addressStreet", Store.address(sh));
            x.addProperty("createDate", s(o, "createDate"));
            rows.add(x);
        }
        return r.page(rows);
    }

    /** Only 待提取 (1) back orders can be cancelled. */
    static JsonElement cancelBack(Store st, Req r) {
        JsonObject o = get(st.backs, r);
        if (i(o, "stateId") == 4) {
            throw new StubServer.ApiError("订单已取消");
        }
        if (i(o, "stateId") != 1) {
            throw new StubServer.ApiError("还货单已开始提取，不能取消");
        }
        o.addProperty("stateId", 4);
        return new JsonObject();
    }

    static JsonElement reloadBack(Store st, Req r) {
        JsonObject o = get(st.backs, r);
        JsonObject sh = st.shop(s(o, "shopId"));
        JsonObject data = new JsonObject();
        data.addProperty("orderId", s(o, "orderId"));
        data.addProperty("shopId", s(o, "shopId"));
        data.addProperty("shopName", s(sh, "shopName"));
        data.addProperty("distance", st.distance(s(sh, "shopLng"), s(sh, "shopLat"), r.s("currentGps")));
        data.addProperty("remarksInfo", s(o, "remarkInfo"));
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.add("product", st.productsWithQty(lines(o), "1", s(o, "shopId")));
        return out;
    }

    /** Creates a back order (待提取) for a shop. */
    static JsonElement putBack(Store st, Req r) {
        JsonObject sh = st.needShop(r.s("shopId"));
        JsonArray lines = st.parseLines(r.lines());
        if (lines.size() == 0) {
            throw new StubServer.ApiError("请选择商品");
        }
        JsonObject o = new JsonObject();
        int id = st.nextId(st.backs, "orderId");
        String now = Store.now();
        o.addProperty("orderId", id);
        o.addProperty("orderNo", Store.orderNo("HH", now, id));
        o.addProperty("shopId", s(sh, "shopId"));
        o.addProperty("remarkInfo", r.s("remarkInfo"));
        o.addProperty("stateId", 1);
        o.addProperty("createDate", now);
        o.add("lines", lines);
        st.backs.add(o);
        JsonObject x = new JsonObject();
        x.addProperty("orderId", String.valueOf(id));
        x.addProperty("orderNo", s(o, "orderNo"));
        return x;
    }

    /**
     * The back order (BackOrderDetailBean): head plus productInfo, one entry per product with its
     * lines (uomChange = quantity, outChange = already taken out, inChange = still to take).
     */
    static JsonElement backDetail(Store st, Req r) {
        JsonObject o = get(st.backs, r);
        JsonObject sh = st.shop(s(o, "shopId"));
        JsonObject x = new JsonObject();
        st.putShop(x, sh);
        st.putSupplier(x);
        x.addProperty("orderId", s(o, "orderId"));
        x.addProperty("orderName", s(o, "orderNo"));
        x.addProperty("orderNum", s(o, "orderNo"));
        x.addProperty("stateId", i(o, "stateId"));
        x.addProperty("orderState", BACK_STATES[i(o, "stateId")]);
        x.addProperty("createDate", s(o, "createDate"));
        x.addProperty("remarkInfo", s(o, "remarkInfo"));
        x.addProperty("remarksInfo", s(o, "remarkInfo"));
        x.addProperty("addressStreet", Store.address(sh));
        x.addProperty("amountTotal", money(Store.amount(lines(o))));
        x.addProperty("productKind", String.valueOf(Store.productIds(lines(o)).size()));
        x.addProperty("countermanName", s(r.user, "userName"));
        x.addProperty("countermanTel", s(r.user, "phone"));
        JsonArray products = new JsonArray();
        for (int id : Store.productIds(lines(o))) {
            JsonObject p = st.product(id);
            JsonObject y = new JsonObject();
            int qty = 0;
            double subtotal = 0;
            JsonArray units = new JsonArray();
            for (JsonElement e : lines(o)) {
                JsonObject l = e.getAsJsonObject();
                if (i(l, "productId") != id) {
                    continue;
                }
                JsonObject u = Store.unit(p, s(l, "unitsId"));
                int base = st.baseQty(l);
                int done = i(l, "refuseQty") * Math.max(1, i(u, "unitsSum"));
                if (i(o, "stateId") == 3) {
                    done = base;
                }
                qty += base;
                if ("0".equals(s(l, "isFree"))) {
                    subtotal += i(l, "qty") * d(l, "unitsMoney");
                }
                JsonObject info = new JsonObject();
                info.addProperty("isFree", s(l, "isFree"));
                info.addProperty("units", s(u, "units"));
                info.addProperty("unitsId", s(u, "unitsId"));
                info.addProperty("productQty", i(l, "qty"));
                info.addProperty("unitsMoney", money(d(l, "unitsMoney")));
                info.addProperty("uomChange", Store.qtyText(p, base));
                info.addProperty("outChange", Store.qtyText(p, done));
                info.addProperty("inChange", Store.qtyText(p, base - done));
                units.add(info);
            }
            y.addProperty("productId", s(p, "productId"));
            y.addProperty("productName", s(p, "productName"));
            y.addProperty("productStandard", s(p, "productStandard"));
            y.addProperty("barcode", s(p, "barcode"));
            y.addProperty("productImage", st.url(s(p, "image")));
            y.addProperty("mainImg", st.url(s(p, "image")));
            y.addProperty("priceSubtotal", money(subtotal));
            y.addProperty("uomChange", Store.qtyText(p, qty));
            y.add("resultUnits", units);
            products.add(y);
        }
        x.add("productInfo", products);
        x.add("product", products.deepCopy());
        return x;
    }
}
