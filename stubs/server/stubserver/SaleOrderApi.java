// Stand-in for the app's HTTP server: sale orders (门店订单), saved drafts (已存订单), payment and print.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.d;
import static stubserver.Store.i;
import static stubserver.Store.money;
import static stubserver.Store.newestFirst;
import static stubserver.Store.s;

class SaleOrderApi {
    static final String[] PAY_STATES = {"", "未收款", "已收款", "取消收款", "部分收款"};

    static void register(Map<String, StubServer.Api> m, Store st) {
        m.put("counterman_put_order_list", r -> orderList(st, r));
        m.put("sale_order_search", r -> AccountApi.numberOrShopSuggestions(st, r, r.s("keywords"), st.saleOrders));
        m.put("counterman_cancel_sale_order", r -> cancel(st, r));
        m.put("put_pay", r -> pay(st, r));
        m.put("counterman_print_order_info", r -> print(st, r));
        m.put("get_shopping_order", r -> draftList(st, r));
        m.put("shopping_order_search", r -> draftSearch(st, r));
        m.put("counterman_delete_shopping_order", r -> deleteDrafts(st, r));
        m.put("counterman_get_shopping_order_info_v2_1", r -> draftInfo(st, r));
        m.put("reload_sale_order_info", r -> reloadOrder(st, r));
        m.put("counterman_put_shopping_order_info", r -> saveDraft(st, r));
        m.put("counterman_put_new_order_info", r -> placeOrder(st, r));
        m.put("counterman_same_sale_order", r -> sameOrders(st, r));
        m.put("counterman_get_order_product_info", r -> orderProducts(st, r));
        m.put("counterman_order_detail", r -> orderDetail(st, r));
    }

    static JsonObject order(Store st, Req r) {
        JsonObject o = Store.find(st.saleOrders, "orderId", r.need("orderId", "订单不存在"));
        if (o == null) {
            throw new StubServer.ApiError("订单不存在");
        }
        return o;
    }

    static String productNames(Store st, JsonArray lines) {
        StringBuilder sb = new StringBuilder();
        for (int id : Store.productIds(lines)) {
            JsonObject p = st.product(id);
            sb.append(s(p, "productName")).append(' ').append(s(p, "barcode")).append(' ');
        }
        return sb.toString();
    }

    private static boolean matches(Store st, JsonObject o, String kw) {
        JsonObject sh = st.shop(s(o, "shopId"));
        return Req.like(kw, s(o, "orderNo"), s(sh, "shopName"), s(sh, "shopContact"), s(sh, "shopTel"),
                productNames(st, o.getAsJsonArray("lines")));
    }

    // ------------------------------------------------------------------ sale order list

    /**
     * orderState = pay state, customState = order state ("0" all), orderKind / deliveryType /
     * floorKind JSON arrays, flag = 返 (isBack: "1" yes, "2" no, "0" all), dates, keywords.
     */
    static JsonElement orderList(Store st, Req r) {
        List<String> kinds = r.multi("orderKind");
        List<String> deliveries = r.multi("deliveryType");
        List<String> floors = r.multi("floorKind");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newestFirst(st.saleOrders)) {
            if (!r.all("orderState") && !r.s("orderState").equals(s(o, "payState"))) {
                continue;
            }
            if (!r.all("customState") && !r.s("customState").equals(s(o, "customState"))) {
                continue;
            }
            if (!kinds.isEmpty() && !kinds.contains(s(o, "orderKind"))) {
                continue;
            }
            if (!deliveries.isEmpty() && !deliveries.contains(s(o, "deliveryType"))) {
                continue;
            }
            if (!floors.isEmpty() && !floors.contains(s(o, "floorKind"))) {
                continue;
            }
            if (!r.all("flag") && !r.s("flag").equals(s(o, "isBack"))) {
                continue;
            }
            if (!r.inDates(s(o, "createDate")) || !matches(st, o, r.s("keywords"))) {
                continue;
            }
            rows.add(orderRow(st, o));
        }
        return r.page(rows);
    }

    static JsonObject orderRow(Store st, JsonObject o) {
        JsonObject sh = st.shop(s(o, "shopId"));
        JsonObject x = new JsonObject();
        x.addProperty("orderId", s(o, "orderId"));
        x.addProperty("orderOrgin", s(o, "orderNo"));
        x.addProperty("orderName", s(o, "orderNo"));
        x.addProperty("orderDate", s(o, "createDate"));
        x.addProperty("shopId", s(o, "shopId"));
        x.addProperty("shopName", s(sh, "shopName"));
        x.addProperty("shopAddress", Store.address(sh));
        x.addProperty("shopImage", st.url(s(sh, "shopImage")));
        x.addProperty("contactName", s(sh, "shopContact"));
        x.addProperty("productKind", String.valueOf(Store.productIds(o.getAsJsonArray("lines")).size()));
        x.addProperty("amountTotal", money(d(o, "amountTotal")));
        x.addProperty("editAmountTotal", money(d(o, "editAmountTotal")));
        x.addProperty("balanceTotal", money(d(o, "balanceTotal")));
        x.addProperty("smallMoney", money(d(o, "smallMoney")));
        x.addProperty("payState", s(o, "payState"));
        x.addProperty("customState", s(o, "customState"));
        x.addProperty("orderKind", s(o, "orderKind"));
        x.addProperty("isBack", s(o, "isBack"));
        x.addProperty("deliveryType", i(o, "deliveryType"));
        x.addProperty("floorKind", s(o, "floorKind"));
        return x;
    }

    // ------------------------------------------------------------------ cancel, pay, print

    /** Only 待提交 (-2) and 可分拣 (-1) orders can be cancelled; the stock goes back. */
    static JsonElement cancel(Store st, Req r) {
        JsonObject o = order(st, r);
        String state = s(o, "customState");
        if ("-3".equals(state)) {
            throw new StubServer.ApiError("订单已取消");
        }
        if (!"-2".equals(state) && !"-1".equals(state)) {
            throw new StubServer.ApiError("订单已进入分拣配送，不能取消");
        }
        o.addProperty("customState", "-3");
        st.release(o.getAsJsonArray("lines"), s(o, "floorKind"));
        if (d(o, "paid") > 0 || "2".equals(s(o, "payState")) || "4".equals(s(o, "payState"))) {
            o.addProperty("payState", "3");
        }
        return new JsonObject();
    }

    /** Collects money: cash + online + write-off (抹零) may not exceed what is still owed. */
    static JsonElement pay(Store st, Req r) {
        JsonObject o = order(st, r);
        if ("-3".equals(s(o, "customState"))) {
            throw new StubServer.ApiError("订单已取消，不能收款");
        }
        if ("2".equals(s(o, "payState")) || d(o, "balanceTotal") <= 0.005) {
            throw new StubServer.ApiError("该订单已收款");
        }
        double cash = r.d("cashPay");
        double online = r.d("thisPay");
        boolean useSmall = "1".equals(r.s("smallSwitch"));
        double small = useSmall ? r.d("smallMoney") : 0;
        if (cash < 0 || online < 0 || small < 0) {
            throw new StubServer.ApiError("收款金额不能为负数");
        }
        if (small > 0) {
            if (!"1".equals(s(st.supplier, "smallSwitch"))) {
                throw new StubServer.ApiError("未开启抹零");
            }
            if (small > d(st.supplier, "maxSmallMoney") + 0.0001) {
                throw new StubServer.ApiError("抹零金额不能超过" + s(st.supplier, "maxSmallMoney") + "元");
            }
            if (d(o, "smallMoney") > 0) {
                throw new StubServer.ApiError("该订单已抹零");
            }
        }
        double total = Store.round(cash + online + small);
        if (total <= 0) {
            throw new StubServer.ApiError("收款金额必须大于0");
        }
        double balance = d(o, "balanceTotal");
        if (total > balance + 0.005) {
            throw new StubServer.ApiError("收款金额不能大于未收金额" + money(balance) + "元");
        }
        JsonObject p = new JsonObject();
        p.addProperty("cashPay", cash);
        p.addProperty("thisPay", online);
        p.addProperty("smallMoney", small);
        p.addProperty("note", r.s("note"));
        p.addProperty("payDate", Store.now());
        p.addProperty("userName", s(r.user, "userName"));
        o.getAsJsonArray("payments").add(p);
        double left = Store.round(balance - total);
        o.addProperty("paid", Store.round(d(o, "paid") + cash + online));
        o.addProperty("smallMoney", Store.round(d(o, "smallMoney") + small));
        o.addProperty("balanceTotal", Math.max(0, left));
        o.addProperty("payState", left <= 0.005 ? "2" : "4");
        JsonObject x = new JsonObject();
        x.addProperty("balanceTotal", money(Math.max(0, left)));
        x.addProperty("payState", s(o, "payState"));
        return x;
    }

    static String kindName(String orderKind) {
        return "3".equals(orderKind) ? "城区订单" : "2".equals(orderKind) ? "自提订单" : "普通订单";
    }

    static String floorName(String floorKind) {
        return "2".equals(floorKind) ? "商行仓" : "共享仓";
    }

    static String deliveryName(String deliveryType) {
        return "2".equals(deliveryType) ? "客户自提" : "3".equals(deliveryType) ? "商行配送" : "共享配送";
    }

    /** PrintOrderInfoBean: {data: order head, product: one row per line}. */
    static JsonElement print(Store st, Req r) {
        JsonObject o = order(st, r);
        JsonObject sh = st.shop(s(o, "shopId"));
        JsonObject data = new JsonObject();
        data.addProperty("supplierName", s(st.supplier, "name"));
        data.addProperty("supplierTel", s(st.supplier, "tel"));
        data.addProperty("supplierAddress", s(st.supplier, "address"));
        data.addProperty("businessScope", s(st.supplier, "businessScope"));
        data.addProperty("bannerWord", s(st.supplier, "bannerWord"));
        data.addProperty("orderName", s(o, "orderNo"));
        data.addProperty("orderKind", kindName(s(o, "orderKind")));
        data.addProperty("createDate", s(o, "createDate"));
        data.addProperty("printTime", Store.now());
        data.addProperty("payState", PAY_STATES[i(o, "payState")]);
        data.addProperty("amountTotal", d(o, "editAmountTotal"));
        data.addProperty("amountTotalOld", d(o, "amountTotal"));
        data.addProperty("balanceMoney", d(o, "balanceTotal"));
        data.addProperty("amountWords", chineseMoney(d(o, "editAmountTotal")));
        data.addProperty("countermanName", s(r.user, "userName"));
        data.addProperty("operatorName", s(r.user, "userName"));
        data.addProperty("distrName", s(o, "driverName"));
        data.addProperty("licensePlate", s(o, "carNumber"));
        data.addProperty("fromStock", floorName(s(o, "floorKind")));
        data.addProperty("remarksInfo", s(o, "remarksInfo"));
        data.addProperty("flag", s(o, "isBack"));
        data.addProperty("shopName", s(sh, "shopName"));
        data.addProperty("addressStreet", Store.address(sh));
        JsonArray products = new JsonArray();
        int qty = 0;
        for (JsonElement e : o.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            JsonObject p = st.product(i(l, "productId"));
            JsonObject u = Store.unit(p, s(l, "unitsId"));
            boolean sale = "0".equals(s(l, "isFree"));
            JsonObject x = new JsonObject();
            x.addProperty("productName", s(p, "productName"));
            x.addProperty("barcode", s(p, "barcode"));
            x.addProperty("productStandard", s(p, "productStandard"));
            x.addProperty("uomName", s(u, "units"));
            x.addProperty("productQty", i(l, "qty"));
            x.addProperty("priceUnit", sale ? d(l, "unitsMoney") : 0);
            x.addProperty("priceSubtotal", sale ? Store.round(i(l, "qty") * d(l, "unitsMoney")) : 0);
            x.addProperty("priceSubtotalOld", sale ? Store.round(i(l, "qty") * d(u, "price")) : 0);
            x.addProperty("isFree", s(l, "isFree"));
            x.addProperty("note", s(l, "note"));
            products.add(x);
            qty += i(l, "qty");
        }
        data.addProperty("productQty", qty);
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.add("product", products);
        return out;
    }

    /** 1234.5 -> "壹仟贰佰叁拾肆元伍角整". */
    static String chineseMoney(double v) {
        String[] digits = {"零", "壹", "贰", "叁", "肆", "伍", "陆", "柒", "捌", "玖"};
        String[] units = {"", "拾", "佰", "仟"};
        String[] groups = {"", "万", "亿"};
        long cents = Math.round(v * 100);
        long yuan = cents / 100;
        int jiao = (int) (cents / 10 % 10);
        int fen = (int) (cents % 10);
        StringBuilder sb = new StringBuilder();
        if (yuan == 0) {
            sb.append("零");
        } else {
            String n = String.valueOf(yuan);
            boolean zero = false;
            for (int k = 0; k < n.length(); k++) {
                int digit = n.charAt(k) - '0';
                int pos = n.length() - 1 - k;
                if (digit == 0) {
                    zero = true;
                } else {
                    if (zero) {
                        sb.append("零");
                        zero = false;
                    }
                    sb.append(digits[digit]).append(units[pos % 4]);
                }
                if (pos % 4 == 0 && pos > 0 && sb.length() > 0 && !sb.toString().endsWith(groups[pos / 4])) {
                    sb.append(groups[pos / 4]);
                    zero = false;
                }
            }
        }
        sb.append("元");
        if (jiao == 0 && fen == 0) {
            return sb.append("整").toString();
        }
        if (jiao > 0) {
            sb.append(digits[jiao]).append("角");
        } else if (yuan > 0) {
            sb.append("零");
        }
        if (fen > 0) {
            sb.append(digits[fen]).append("分");
        } else {
            sb.append("整");
        }
        return sb.toString();
    }

    // ------------------------------------------------------------------ drafts

    static JsonElement draftList(Store st, Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : newestFirst(st.drafts)) {
            if (!matches(st, o, r.s("keywords"))) {
                continue;
            }
            JsonObject sh = st.shop(s(o, "shopId"));
            JsonObject x = new JsonObject();
            x.addProperty("orderId", s(o, "orderId"));
            x.addProperty("shoppingId", s(o, "orderId"));
            x.addProperty("shopId", s(o, "shopId"));
            x.addProperty("shopName", s(sh, "shopName"));
            x.addProperty("shopAddress", Store.address(sh));
            x.addProperty("shopImage", st.url(s(sh, "shopImage")));
            x.addProperty("createDate", s(o, "createDate"));
            x.addProperty("saleType", Store.productIds(o.getAsJsonArray("lines")).size());
            x.addProperty("saleNum", Store.totalQty(o.getAsJsonArray("lines")));
            x.addProperty("orderKind", s(o, "orderKind"));
            x.addProperty("isBack", s(o, "isBack"));
            x.addProperty("saleAmount", money(d(o, "saleAmount")));
            x.addProperty("editSaleAmount", money(d(o, "editAmountTotal")));
            x.addProperty("deliveryType", i(o, "deliveryType"));
            x.addProperty("floorKind", s(o, "floorKind"));
            rows.add(x);
        }
        return r.page(rows);
    }

    static JsonElement draftSearch(Store st, Req r) {
        List<String> words = new ArrayList<>();
        for (JsonObject o : newestFirst(st.drafts)) {
            JsonObject sh = st.shop(s(o, "shopId"));
            if (matches(st, o, r.s("keywords"))) {
                words.add(s(sh, "shopName"));
            }
        }
        return AccountApi.suggestions(r, words);
    }

    static JsonElement deleteDrafts(Store st, Req r) {
        List<String> ids = r.ids("orderList");
        if (ids.isEmpty()) {
            throw new StubServer.ApiError("请选择要删除的订单");
        }
        int removed = 0;
        for (String id : ids) {
            JsonObject o = Store.find(st.drafts, "orderId", id);
            if (o != null) {
                st.drafts.remove(o);
                removed++;
            }
        }
        if (removed == 0) {
            throw new StubServer.ApiError("订单不存在");
        }
        return new JsonObject();
    }

    /** ExistingOrderInfoBean: {data: order head, product: [P with the order's quantities]}. */
    static JsonObject orderInfo(Store st, JsonObject o, String currentGps, double saleAmount, double edit) {
        JsonObject sh = st.shop(s(o, "shopId"));
        JsonObject data = new JsonObject();
        data.addProperty("orderId", s(o, "orderId"));
        data.addProperty("shopId", s(o, "shopId"));
        data.addProperty("shopName", s(sh, "shopName"));
        data.addProperty("distance", st.distance(s(sh, "shopLng"), s(sh, "shopLat"), currentGps));
        data.addProperty("orderKind", s(o, "orderKind"));
        data.addProperty("deliveryType", s(o, "deliveryType"));
        data.addProperty("floorKind", s(o, "floorKind"));
        data.addProperty("isBack", s(o, "isBack"));
        data.addProperty("remarksInfo", s(o, "remarksInfo"));
        data.addProperty("saleAmount", money(saleAmount));
        data.addProperty("editAmountTotal", money(edit));
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.add("product", st.productsWithQty(o.getAsJsonArray("lines"), s(o, "floorKind"), s(o, "shopId")));
        return out;
    }

    static JsonElement draftInfo(Store st, Req r) {
        JsonObject o = Store.find(st.drafts, "orderId", r.need("orderId", "订单不存在"));
        if (o == null) {
            throw new StubServer.ApiError("订单不存在");
        }
        return orderInfo(st, o, r.s("currentGps"), d(o, "saleAmount"), d(o, "editAmountTotal"));
    }

    /** Re-order of a cancelled sale order: its shop, settings and lines. */
    static JsonElement reloadOrder(Store st, Req r) {
        JsonObject o = order(st, r);
        return orderInfo(st, o, r.s("currentGps"), d(o, "amountTotal"), d(o, "amountTotal"));
    }

    static JsonElement saveDraft(Store st, Req r) {
        JsonObject sh = st.needShop(r.s("shopId"));
        JsonArray lines = st.parseLines(r.lines());
        if (lines.size() == 0) {
            throw new StubServer.ApiError("请选择商品");
        }
        JsonObject o;
        if (r.s("orderId").isEmpty()) {
            o = new JsonObject();
            o.addProperty("orderId", st.nextId(st.drafts, "orderId"));
            o.addProperty("createDate", Store.now());
            st.drafts.add(o);
        } else {
            o = Store.find(st.drafts, "orderId", r.s("orderId"));
            if (o == null) {
                throw new StubServer.ApiError("订单不存在");
            }
        }
        double amount = Store.amount(lines);
        o.addProperty("shopId", s(sh, "shopId"));
        o.addProperty("orderKind", r.s("orderKind").isEmpty() ? "1" : r.s("orderKind"));
        o.addProperty("isBack", r.s("isBack").isEmpty() ? "2" : r.s("isBack"));
        o.addProperty("deliveryType", r.s("deliveryType"));
        o.addProperty("floorKind", Store.floor(r.s("floorKind")));
        o.addProperty("remarksInfo", r.s("remarksInfo"));
        o.addProperty("saleAmount", amount);
        o.addProperty("editAmountTotal", r.s("editAmountTotal").isEmpty() ? amount : r.d("editAmountTotal"));
        o.add("lines", lines);
        o.addProperty("updateDate", Store.now());
        JsonObject x = new JsonObject();
        x.addProperty("orderId", s(o, "orderId"));
        return x;
    }

    /** Which warehouse and delivery the supplier allows (supplierKind 1..4). */
    static void checkDelivery(Store st, String floor, String delivery) {
        String kind = s(st.supplier, "supplierKind");
        if (delivery.isEmpty()) {
            throw new StubServer.ApiError("请选择配送方式");
        }
        if (!delivery.matches("[123]")) {
            throw new StubServer.ApiError("配送方式错误");
        }
        boolean ok;
        switch (kind) {
            case "2": ok = !("1".equals(floor) && "3".equals(delivery)); break;
            case "3": ok = "2".equals(floor); break;
            case "4": ok = "2".equals(floor) && !"1".equals(delivery); break;
            default: ok = "1".equals(floor) && !"3".equals(delivery);
        }
        if (!ok) {
            throw new StubServer.ApiError(floorName(floor) + "不支持" + deliveryName(delivery));
        }
    }

    /**
     * Submits a sale order: checks warehouse/delivery, prices and the edited total, takes the goods
     * out of stock, and removes the draft it came from (orderType "2").
     */
    static JsonElement placeOrder(Store st, Req r) {
        JsonObject sh = st.needShop(r.s("shopId"));
        JsonArray lines = st.parseLines(r.lines());
        if (lines.size() == 0) {
            throw new StubServer.ApiError("请选择商品");
        }
        String floor = Store.floor(r.s("floorKind"));
        String delivery = r.s("deliveryType");
        checkDelivery(st, floor, delivery);
        if (i(st.supplier, "allowEdit") == 1) {
            for (JsonElement e : lines) {
                JsonObject l = e.getAsJsonObject();
                JsonObject u = Store.unit(st.product(i(l, "productId")), s(l, "unitsId"));
                if ("0".equals(s(l, "isFree")) && Math.abs(d(l, "unitsMoney") - d(u, "price")) > 0.005) {
                    throw new StubServer.ApiError("不允许修改商品单价");
                }
            }
        }
        double amount = Store.amount(lines);
        double old = 0;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            if ("0".equals(s(l, "isFree"))) {
                old += i(l, "qty") * d(Store.unit(st.product(i(l, "productId")), s(l, "unitsId")), "price");
            }
        }
        double edit = r.s("editAmountTotal").isEmpty() ? amount : Store.round(r.d("editAmountTotal"));
        if (edit < 0) {
            throw new StubServer.ApiError("销售总价不能小于0");
        }
        if (i(st.supplier, "isAllowEditAmount") == 2 && Math.abs(edit - amount) > 0.005) {
            throw new StubServer.ApiError("不允许修改销售总价");
        }
        JsonObject draft = null;
        if ("2".equals(r.s("orderType"))) {
            draft = Store.find(st.drafts, "orderId", r.s("orderId"));
            if (draft == null) {
                throw new StubServer.ApiError("订单不存在");
            }
        }
        st.consume(lines, floor);
        JsonObject o = new JsonObject();
        int id = st.nextId(st.saleOrders, "orderId");
        String now = Store.now();
        o.addProperty("orderId", id);
        o.addProperty("orderNo", Store.orderNo("XS", now, id));
        o.addProperty("shopId", s(sh, "shopId"));
        o.addProperty("userId", s(r.user, "userId"));
        o.addProperty("createDate", now);
        o.addProperty("orderKind", r.s("orderKind").isEmpty() ? "1" : r.s("orderKind"));
        o.addProperty("isBack", "1".equals(r.s("isBack")) ? "1" : "2");
        o.addProperty("deliveryType", delivery);
        o.addProperty("floorKind", floor);
        o.addProperty("remarksInfo", r.s("remarksInfo"));
        o.addProperty("amountTotal", amount);
        o.addProperty("amountTotalOld", Store.round(old));
        o.addProperty("editAmountTotal", edit);
        o.addProperty("paid", 0);
        o.addProperty("smallMoney", 0);
        o.addProperty("balanceTotal", edit);
        o.addProperty("payState", "1");
        o.addProperty("customState", "-1");
        o.add("payments", new JsonArray());
        o.add("lines", lines);
        st.saleOrders.add(o);
        if (draft != null) {
            st.drafts.remove(draft);
        }
        JsonObject x = new JsonObject();
        x.addProperty("orderId", String.valueOf(id));
        x.addProperty("orderNo", s(o, "orderNo"));
        return x;
    }

    /** Orders of the same shop placed today that hold any of the products (not cancelled). */
    static JsonElement sameOrders(Store st, Req r) {
        String shopId = r.need("shopId", "请选择门店");
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : r.lines()) {
            ids.add(i(e.getAsJsonObject(), "productId"));
        }
        String today = Store.now().substring(0, 10);
        JsonArray a = new JsonArray();
        for (JsonObject o : newestFirst(st.saleOrders)) {
            if (!shopId.equals(s(o, "shopId")) || "-3".equals(s(o, "customState"))
                    || !s(o, "createDate").startsWith(today)) {
                continue;
            }
            for (int id : Store.productIds(o.getAsJsonArray("lines"))) {
                if (ids.contains(id)) {
                    JsonObject x = new JsonObject();
                    x.addProperty("id", s(o, "orderId"));
                    x.addProperty("name", s(o, "orderNo"));
                    a.add(x);
                    break;
                }
            }
        }
        return a;
    }

    /** The sale order's lines with the refusals of its refuse orders added. */
    static JsonArray linesWithRefusals(Store st, JsonObject o) {
        JsonArray lines = o.getAsJsonArray("lines").deepCopy();
        for (JsonObject f : st.refuses) {
            if (!s(f, "saleOrderId").equals(s(o, "orderId")) || i(f, "orderState") == 4) {
                continue;
            }
            for (JsonElement fe : f.getAsJsonArray("lines")) {
                JsonObject fl = fe.getAsJsonObject();
                for (JsonElement e : lines) {
                    JsonObject l = e.getAsJsonObject();
                    if (i(l, "productId") == i(fl, "productId") && s(l, "unitsId").equals(s(fl, "unitsId"))
                            && s(l, "isFree").equals(s(fl, "isFree"))) {
                        l.addProperty("refuseQty", i(l, "refuseQty") + i(fl, "refuseQty"));
                        break;
                    }
                }
            }
        }
        return lines;
    }

    /** PD of a sale order (signed and refused quantities). */
    static JsonElement orderProducts(Store st, Req r) {
        JsonObject o = order(st, r);
        JsonObject pd = st.productDetail(linesWithRefusals(st, o), false);
        pd.addProperty("balanceTotal", money(d(o, "balanceTotal")));
        pd.addProperty("saleAmount", money(d(o, "editAmountTotal")));
        return pd;
    }

    /** The sale order head for its detail screen, with payments and the shop and supplier. */
    static JsonElement orderDetail(Store st, Req r) {
        JsonObject o = order(st, r);
        JsonObject sh = st.shop(s(o, "shopId"));
        JsonObject x = orderRow(st, o);
        x.addProperty("orderNum", s(o, "orderNo"));
        x.addProperty("createDate", s(o, "createDate"));
        x.addProperty("remarksInfo", s(o, "remarksInfo"));
        x.addProperty("amountTotalOld", money(d(o, "amountTotalOld")));
        x.addProperty("paidTotal", money(d(o, "paid")));
        x.addProperty("payStateName", PAY_STATES[i(o, "payState")]);
        x.addProperty("orderKindName", kindName(s(o, "orderKind")));
        x.addProperty("deliveryTypeName", deliveryName(s(o, "deliveryType")));
        x.addProperty("floorKindName", floorName(s(o, "floorKind")));
        x.addProperty("saleNum", Store.totalQty(o.getAsJsonArray("lines")));
        x.addProperty("saleType", Store.productIds(o.getAsJsonArray("lines")).size());
        st.putShop(x, sh);
        st.putSupplier(x);
        x.addProperty("countermanName", s(r.user, "userName"));
        x.addProperty("countermanTel", s(r.user, "phone"));
        x.addProperty("countermanCategory", "业务员");
        x.addProperty("driverName", s(o, "driverName"));
        x.addProperty("carNumber", s(o, "carNumber"));
        JsonArray pays = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("payments")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject y = new JsonObject();
            y.addProperty("cashPay", money(d(p, "cashPay")));
            y.addProperty("thisPay", money(d(p, "thisPay")));
            y.addProperty("smallMoney", money(d(p, "smallMoney")));
            y.addProperty("note", s(p, "note"));
            y.addProperty("payDate", s(p, "payDate"));
            pays.add(y);
        }
        x.add("payList", pays);
        return x;
    }
}
