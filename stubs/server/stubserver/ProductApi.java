// Stand-in for the app's HTTP server: categories, products with units, prices and stock.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Store.d;
import static stubserver.Store.i;
import static stubserver.Store.s;

class ProductApi {

    static void register(Map<String, StubServer.Api> m, Store st) {
        m.put("counterman_product_category_list", r -> categories(st));
        m.put("counterman_product_list_info", r -> productList(st, r));
        m.put("counterman_getproduct", r -> byBarcode(st, r));
        m.put("counterman_reload_product_list_info", r -> reload(st, r));
        m.put("product_list", r -> stockList(st, r));
        m.put("product_detail_info", r -> detail(st, r));
    }

    /** The sidebar: "全部" (id 0, all) first, then the categories. */
    static JsonElement categories(Store st) {
        JsonArray a = new JsonArray();
        for (JsonObject c : st.categories) {
            JsonObject o = new JsonObject();
            o.addProperty("category_id", s(c, "categoryId"));
            o.addProperty("categoryId", s(c, "categoryId"));
            o.addProperty("category_name", s(c, "categoryName"));
            o.addProperty("categoryName", s(c, "categoryName"));
            a.add(o);
        }
        return a;
    }

    private static boolean matches(JsonObject p, String kw) {
        if (Req.like(kw, s(p, "productName"), s(p, "barcode"), s(p, "productNum"), s(p, "productStandard"))) {
            return true;
        }
        for (JsonElement e : Store.units(p)) {
            if (Req.like(kw, s(e.getAsJsonObject(), "barcode"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The product picker and stock list: keywords, categId ("0" all; "-1", which the client never
     * pages, answers every match at once), flag "1" = only products in stock in the chosen warehouse
     * (floorKind), paged by 10; stock and back data for shopId.
     */
    static JsonElement productList(Store st, Req r) {
        String floor = r.s("floorKind");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st.products) {
            if (!r.all("categId") && !"-1".equals(r.s("categId")) && !r.s("categId").equals(s(p, "categoryId"))) {
                continue;
            }
            if ("1".equals(r.s("flag")) && st.stock(p, floor) <= 0) {
                continue;
            }
            if (!matches(p, r.s("keywords"))) {
                continue;
            }
            rows.add(st.productJson(p, floor, r.s("shopId")));
        }
        if ("-1".equals(r.s("categId"))) {
            JsonArray all = new JsonArray();
            rows.forEach(all::add);
            return all;
        }
        return r.page(rows);
    }

    /** A scanned barcode: the product's or one of its units'. */
    static JsonElement byBarcode(Store st, Req r) {
        String code = r.need("barCode", "条码不能为空");
        for (JsonObject p : st.products) {
            boolean hit = code.equals(s(p, "barcode"));
            for (JsonElement e : Store.units(p)) {
                hit |= code.equals(s(e.getAsJsonObject(), "barcode"));
            }
            if (hit) {
                return st.productJson(p, r.s("floorKind"), r.s("shopId"));
            }
        }
        throw new StubServer.ApiError("系统无此商品");
    }

    /** The cart's products again, priced and stocked for the (new) shop and warehouse. */
    static JsonElement reload(Store st, Req r) {
        JsonArray a = new JsonArray();
        for (String id : r.ids("productIdList")) {
            JsonObject p = Store.find(st.products, "productId", id);
            if (p != null) {
                a.add(st.productJson(p, r.s("floorKind"), r.s("shopId")));
            }
        }
        return a;
    }

    /** GoodsListActivity: every key present; stock is the total of both warehouses. */
    static JsonElement stockList(Store st, Req r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject p : st.products) {
            if (!matches(p, r.s("keywords"))) {
                continue;
            }
            JsonObject base = Store.baseUnit(p);
            JsonObject o = new JsonObject();
            o.addProperty("productId", s(p, "productId"));
            o.addProperty("productName", s(p, "productName"));
            o.addProperty("productStock", String.valueOf(st.stock(p, "1") + st.stock(p, "2")));
            o.addProperty("productPrice", Store.money(d(base, "price")));
            o.addProperty("productStandard", s(p, "productStandard"));
            o.addProperty("productImage", st.url(s(p, "image")));
            o.addProperty("productWeight", s(p, "productWeight"));
            o.addProperty("productVolume", s(p, "productVolume"));
            o.addProperty("productUom", s(base, "units"));
            rows.add(o);
        }
        return r.page(rows);
    }

    /** SpuStockDetailBean: the product's master data and its units. */
    static JsonElement detail(Store st, Req r) {
        JsonObject p = Store.find(st.products, "productId", r.need("productId", "商品不存在"));
        if (p == null) {
            throw new StubServer.ApiError("商品不存在");
        }
        JsonObject base = Store.baseUnit(p);
        JsonObject c = Store.find(st.categories, "categoryId", s(p, "categoryId"));
        JsonObject o = new JsonObject();
        o.addProperty("productId", s(p, "productId"));
        o.addProperty("productName", s(p, "productName"));
        o.addProperty("productBarcode", s(p, "barcode"));
        o.addProperty("productPrice", Store.money(d(base, "price")));
        o.addProperty("productModel", s(p, "productModel"));
        o.addProperty("productStandard", s(p, "productStandard"));
        o.addProperty("productWeight", s(p, "productWeight"));
        o.addProperty("productVolume", s(p, "productVolume"));
        o.addProperty("productLength", s(p, "productLength"));
        o.addProperty("productWidth", s(p, "productWidth"));
        o.addProperty("productHeight", s(p, "productHeight"));
        o.addProperty("minQty", s(p, "minQty"));
        o.addProperty("categoryName", c == null ? "" : s(c, "categoryName"));
        o.addProperty("supplierName", s(st.supplier, "name"));
        o.addProperty("productExpire", s(p, "productExpire"));
        o.addProperty("expirationWarning", s(p, "expirationWarning"));
        o.addProperty("impendingWarning", s(p, "impendingWarning"));
        o.addProperty("productNote", s(p, "productNote"));
        o.addProperty("noticeDate", s(p, "noticeDate"));
        o.addProperty("productStock", st.stock(p, "1") + st.stock(p, "2"));
        o.addProperty("uomChange", Store.qtyText(p, st.stock(p, "1") + st.stock(p, "2")));
        JsonArray images = new JsonArray();
        images.add(st.url(s(p, "image")));
        o.add("productImage", images);
        JsonArray uoms = new JsonArray();
        for (JsonElement e : Store.units(p)) {
            JsonObject u = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            x.addProperty("unitName", s(u, "units"));
            x.addProperty("barcode", s(u, "barcode"));
            x.addProperty("price", Store.money(d(u, "price")));
            x.addProperty("retailPrice", Store.money(u.has("retailPrice") ? d(u, "retailPrice") : d(u, "price") * 1.2));
            x.addProperty("times", String.valueOf(i(u, "unitsSum")));
            x.addProperty("onSale", "1");
            x.addProperty("weight", s(u, "weight"));
            x.addProperty("volume", s(u, "volume"));
            uoms.add(x);
        }
        o.add("uomInfo", uoms);
        o.add("uom_info", uoms.deepCopy());
        return o;
    }
}
