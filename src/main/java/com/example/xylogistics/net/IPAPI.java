/*
 * Collects the server addresses the app calls as string constants, each made by joining one base
 * with a path. Because BASE comes from a method call, neither BASE nor any field built from it is
 * a compile-time constant. Callers read those fields from this class at run time, and the first
 * read runs the static initialiser, which fixes all of them at once. KEY and OUTPUT are plain
 * literals, so the compiler copies their values into the classes that use them.
 */
package com.example.xylogistics.net;

/**
 * Addresses of the server. Every address is built from one base URL, read from the system property
 * "xylogistics.base.url" when this class loads; it ends with a slash. A JSON endpoint is the base plus
 * the constant's name in lower case; a web page is base + "h5/" + lower-case name + ".html".
 */
public class IPAPI {

    /**
     * When the property is unset, the default is the loopback address on port 8080. The value is
     * read only once, during class initialisation, so setting the property later changes nothing.
     * Since every address is plain concatenation, a base set without the final slash would run
     * into the path, turning a base ending in ":8080" into one ending in ":8080login" for LOGIN.
     */
    public static final String BASE = System.getProperty("xylogistics.base.url", "http://127.0.0.1:8080/");

    // JSON endpoints (form POST)
    public static final String ANDROID = BASE + "android";
    /**
     * With the default base, this becomes the loopback address on port 8080 followed by
     * "/avatar_change"; each endpoint below is built the same way.
     */
    public static final String AVATAR_CHANGE = BASE + "avatar_change";
    public static final String BACK_ORDER_SEARCH = BASE + "back_order_search";
    public static final String CHECK_CODE = BASE + "check_code";
    public static final String CHECK_USER = BASE + "check_user";
    public static final String COUNTERMAN_ALLOW_EDIT_PRICE = BASE + "counterman_allow_edit_price";
    public static final String COUNTERMAN_BACK_ORDER_DETAIL = BASE + "counterman_back_order_detail";
    public static final String COUNTERMAN_CANCEL_BACK_ORDER = BASE + "counterman_cancel_back_order";
    public static final String COUNTERMAN_CANCEL_SALE_ORDER = BASE + "counterman_cancel_sale_order";
    public static final String COUNTERMAN_CANCEL_UNORDER = BASE + "counterman_cancel_unorder";
    public static final String COUNTERMAN_COUNTERMAN_SHOP_AREA = BASE + "counterman_counterman_shop_area";
    /**
     * The path repeats the name's own words, so the constant and the string must change together
     * to keep the lower-case rule.
     */
    public static final String COUNTERMAN_COUNTERMAN_SHOP_DELIVERY_LIST_V2 = BASE + "counterman_counterman_shop_delivery_list_v2";
    public static final String COUNTERMAN_CREATE_USER_FEEDBACK = BASE + "counterman_create_user_feedback";
    public static final String COUNTERMAN_DELETE_SHOPPING_ORDER = BASE + "counterman_delete_shopping_order";
    public static final String COUNTERMAN_FAST_FAST_GET_FAST_PRODUCTINFO_V2 = BASE + "counterman_fast_fast_get_fast_productinfo_v2";
    public static final String COUNTERMAN_FAST_FAST_ORDER_DETAIL_V2 = BASE + "counterman_fast_fast_order_detail_v2";
    public static final String COUNTERMAN_FAST_FAST_ORDER_LIST_V2 = BASE + "counterman_fast_fast_order_list_v2";
    public static final String COUNTERMAN_FAST_PUT_FAST_ORDER_V2 = BASE + "counterman_fast_put_fast_order_v2";
    public static final String COUNTERMAN_GETDRAWDATA = BASE + "counterman_getdrawdata";
    public static final String COUNTERMAN_GETPRODUCT = BASE + "counterman_getproduct";
    public static final String COUNTERMAN_GET_BACK_LIST = BASE + "counterman_get_back_list";
    public static final String COUNTERMAN_GET_INFO = BASE + "counterman_get_info";
    public static final String COUNTERMAN_GET_ORDER_PRODUCT_INFO = BASE + "counterman_get_order_product_info";
    /**
     * Suffixes are copied too: "_V2_1" in the name becomes "_v2_1" in the path.
     */
    public static final String COUNTERMAN_GET_SHOPPING_ORDER_INFO_V2_1 = BASE + "counterman_get_shopping_order_info_v2_1";
    public static final String COUNTERMAN_GET_SHOP_CORRECT_INFO_V2 = BASE + "counterman_get_shop_correct_info_v2";
    public static final String COUNTERMAN_GET_UNORDER_PRODUCTINFO_V2 = BASE + "counterman_get_unorder_productinfo_v2";
    public static final String COUNTERMAN_ORDER_DETAIL = BASE + "counterman_order_detail";
    public static final String COUNTERMAN_PAY_TYPE_LIST_V2 = BASE + "counterman_pay_type_list_v2";
    public static final String COUNTERMAN_PRINT_ORDER_INFO = BASE + "counterman_print_order_info";
    public static final String COUNTERMAN_PRODUCT_CATEGORY_LIST = BASE + "counterman_product_category_list";
    public static final String COUNTERMAN_PRODUCT_LIST_INFO = BASE + "counterman_product_list_info";
    public static final String COUNTERMAN_PUT_NEW_BACK = BASE + "counterman_put_new_back";
    public static final String COUNTERMAN_PUT_NEW_ORDER_INFO = BASE + "counterman_put_new_order_info";
    public static final String COUNTERMAN_PUT_ORDER_LIST = BASE + "counterman_put_order_list";
    public static final String COUNTERMAN_PUT_SHOPPING_ORDER_INFO = BASE + "counterman_put_shopping_order_info";
    public static final String COUNTERMAN_PUT_ZITI_ORDER_V2 = BASE + "counterman_put_ziti_order_v2";
    public static final String COUNTERMAN_REFUSE_GET_PRODUCT_INFO_V2 = BASE + "counterman_refuse_get_product_info_v2";
    public static final String COUNTERMAN_REFUSE_ORDER_DETAIL_V2 = BASE + "counterman_refuse_order_detail_v2";
    public static final String COUNTERMAN_REFUSE_ORDER_LIST_V2 = BASE + "counterman_refuse_order_list_v2";
    public static final String COUNTERMAN_RELOAD_BACK_ORDER = BASE + "counterman_reload_back_order";
    public static final String COUNTERMAN_RELOAD_PRODUCT_LIST_INFO = BASE + "counterman_reload_product_list_info";
    public static final String COUNTERMAN_SAME_SALE_ORDER = BASE + "counterman_same_sale_order";
    /**
     * This field and the next are separate server paths that differ only in their suffix, so the
     * choice of constant decides which one a request reaches.
     */
    public static final String COUNTERMAN_SHOP_LIST_V2 = BASE + "counterman_shop_list_v2";
    public static final String COUNTERMAN_SHOP_LIST_V3 = BASE + "counterman_shop_list_v3";
    public static final String COUNTERMAN_TEMP_SHOPINFO = BASE + "counterman_temp_shopinfo";
    public static final String COUNTERMAN_TEMP_SHOP_LIST_V2 = BASE + "counterman_temp_shop_list_v2";
    public static final String COUNTERMAN_UNORDER_PUT_NEW_UNORDER_V2 = BASE + "counterman_unorder_put_new_unorder_v2";
    public static final String COUNTERMAN_UNORDER_UNORDER_DETAIL_V2 = BASE + "counterman_unorder_unorder_detail_v2";
    public static final String COUNTERMAN_UNORDER_UORDER_LIST_V2 = BASE + "counterman_unorder_uorder_list_v2";
    public static final String COUNTERMAN_ZITI_ORDER_DETAIL_V2 = BASE + "counterman_ziti_order_detail_v2";
    public static final String COUNTERMAN_ZITI_ORDER_LIST_V2 = BASE + "counterman_ziti_order_list_v2";
    public static final String COUNTERMAN_ZITI_SALE_ORDER_DETAIL = BASE + "counterman_ziti_sale_order_detail";
    public static final String COUNTERMAN_ZITI_SALE_ORDER_LIST = BASE + "counterman_ziti_sale_order_list";
    public static final String CREATE_SHOP = BASE + "create_shop";
    public static final String FAST_SEARCH = BASE + "fast_search";
    public static final String GET_INFO = BASE + "get_info";
    public static final String GET_MOBILE_BOOK = BASE + "get_mobile_book";
    public static final String GET_SHOPPING_ORDER = BASE + "get_shopping_order";
    public static final String GET_STORINFO = BASE + "get_storinfo";
    public static final String LOGIN = BASE + "login";
    public static final String MOBILE_BOOK_SEARCH = BASE + "mobile_book_search";
    public static final String ORDER_NOTICE_INFO = BASE + "order_notice_info";
    public static final String ORDER_NOTICE_READ = BASE + "order_notice_read";
    public static final String PRODUCT_DETAIL_INFO = BASE + "product_detail_info";
    public static final String PRODUCT_LIST = BASE + "product_list";
    public static final String PUT_LEAVE = BASE + "put_leave";
    public static final String PUT_LEAVE_IMAGE = BASE + "put_leave_image";
    public static final String PUT_PAY = BASE + "put_pay";
    public static final String PUT_TEMP_IMAGE = BASE + "put_temp_image";
    public static final String PWD_CHANGE = BASE + "pwd_change";
    public static final String REFUSE_ORDER_SEARCH = BASE + "refuse_order_search";
    public static final String RELOAD_SALE_ORDER_INFO = BASE + "reload_sale_order_info";
    public static final String RELOAD_UNORDER_INFO = BASE + "reload_unorder_info";
    public static final String SALE_ORDER_SEARCH = BASE + "sale_order_search";
    public static final String SHOPPING_ORDER_SEARCH = BASE + "shopping_order_search";
    public static final String SHOP_GET_INFO = BASE + "shop_get_info";
    public static final String SHOP_SEARCH_V3 = BASE + "shop_search_v3";
    public static final String SMALL_SWITCH_DETAIL = BASE + "small_switch_detail";
    public static final String TEMP_SHOP_SEARCH = BASE + "temp_shop_search";
    public static final String UNORDER_SEARCH = BASE + "unorder_search";
    /**
     * The path has no separators because the name has none.
     */
    public static final String UPLOADTEMPIMAGE = BASE + "uploadtempimage";
    public static final String ZITI_ORDER_SEARCH = BASE + "ziti_order_search";

    // Web pages opened in a WebView
    public static final String BZZX = BASE + "h5/bzzx.html";
    /**
     * With the default base, this page sits at "/h5/gg.html" on the loopback address, port 8080.
     */
    public static final String GG = BASE + "h5/gg.html";
    public static final String MDFWXY = BASE + "h5/mdfwxy.html";
    public static final String MDXSZN = BASE + "h5/mdxszn.html";
    /**
     * The path is spelled exactly as the constant's name.
     */
    public static final String PRIVARCYINFO = BASE + "h5/privarcyinfo.html";
    public static final String SJFWXY = BASE + "h5/sjfwxy.html";
    public static final String SJXSZN = BASE + "h5/sjxszn.html";
    public static final String XGNJS = BASE + "h5/xgnjs.html";
    public static final String YWYFWXY = BASE + "h5/ywyfwxy.html";
    public static final String YWYXSZN = BASE + "h5/ywyxszn.html";
    // messages page; the caller appends the partnerId
    public static final String XX = BASE + "h5/xx.html?partnerId=";

    // Map distance service (origins/destination "lng,lat"; reply status and results[0].distance in metres)
    public static final String PSLC = BASE + "v3/distance/";
    /**
     * This literal is not built from BASE, so it does not follow the system property; since it is
     * a compile-time constant, changing it requires recompiling every class that uses it.
     */
    public static final String KEY = "local";
    /**
     * Like KEY, this is a literal that is copied into callers when they are compiled, not read
     * from this class at run time.
     */
    public static final String OUTPUT = "json";
}
