/*
 * Declares one interface whose methods all return Map<String, String> and take their values mostly
 * as Strings. The exceptions are the raw ArrayList parameters, the two int parameters of
 * driver_get_sendorder and the RequestGoodsReceiptBean of driver_put_confirm. It holds no fields
 * or method bodies, so how each map is built and what it contains is decided by the implementing
 * class. Many names are overloaded and told apart only by argument count. Argument order also
 * varies between related methods, so partnerId and orderId do not always sit in the same place.
 */
package com.example.xylogistics.net;

import com.example.xylogistics.bean.RequestGoodsReceiptBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * An implementing class must supply every method here, each overload included, because the
 * interface has no default bodies.
 */
public interface Get2Api {

    //有订单
    Map<String, String> wait(String orderId, String partnerId);
    //有订单确认
    Map<String, String> confirm(String partnerId, String orderId);
    //确认取货
    Map<String, String> shop_confirm(String partnerId, String orderId);
    //送货完成
    Map<String, String> finish(String partnerId, String orderId);

    /**
     * This overload is chosen by arity. The four-argument form ends with offset, while the
     * six-argument form below keeps offset and adds orderStatus and keywords after it.
     */
    Map<String, String> myorder(String partnerId, String dateBegin, String dateEnd, String offset);


    /**
     * Paging values such as offset are passed as Strings, so any number must be converted by the
     * caller.
     */
    Map<String, String> myorder(String partnerId, String dateBegin, String dateEnd, String offset,String orderStatus,String keywords);




    /**
     * The four Strings come in the same order as in the four-argument myorder, unmyorder and
     * shop_unmyorder: partnerId, dateBegin, dateEnd, offset.
     */
    Map<String, String> shop_myorder(String partnerId, String dateBegin, String dateEnd, String offset);

    /**
     * partnerId comes first and orderId second, the reverse of wait, which takes orderId first;
     * both are Strings, so a swapped call still compiles.
     */
    Map<String, String> myorder_wait(String partnerId, String orderId);

    Map<String, String> myorder_unretrieval(String partnerId, String orderId);

    Map<String, String> myorder_untreated(String partnerId, String orderId);

    /**
     * Only two arguments here, while unorder_over, shop_unorder_over and order_over add orderType
     * as a third.
     */
    Map<String, String> myorder_over(String partnerId, String orderId);

    Map<String, String> myorder_finish(String partnerId, String orderId);

    /**
     * The four-argument unorder below starts with this same partnerId and offset pair.
     */
    Map<String, String> unorder(String partnerId, String offset);

    Map<String, String> unorder_wait(String partnerId, String orderId);

    /**
     * This overload shares its name with unorder(partnerId, offset) but also takes orderState and
     * keywords. Only the argument count tells the two apart.
     */
    Map<String, String> unorder(String partnerId, String offset, String orderState, String keywords);

    /**
     * Dates come before offset here, unlike counterman_myorder, which puts offset second and the
     * dates after it.
     */
    Map<String, String> unmyorder(String partnerId, String dateBegin, String dateEnd, String offset);

    Map<String, String> shop_unmyorder(String partnerId, String dateBegin, String dateEnd, String offset);

    /**
     * Here partnerId comes first, as in the neighbouring methods, followed by orderId and then
     * orderType. Keep this order when calling.
     */
    Map<String, String> unorder_over(String partnerId, String orderId, String orderType);

    Map<String, String> unorder_finish(String partnerId, String orderId);

    Map<String, String> unorder_untreated(String partnerId, String orderId);

    /**
     * pay_info and unpay_info share one shape, partnerId then orderId, so only the method name
     * decides which is used.
     */
    Map<String, String> pay_info(String partnerId, String orderId);

    Map<String, String> unpay_info(String partnerId, String orderId);

    Map<String, String> get_product_info(String partnerId, String orderId);

    /**
     * orderId comes first with current_gps second, the same pair as the two-argument
     * counterman_get_order_product_info; no partnerId is passed.
     */
    Map<String, String> reload_unorder_info(String orderId, String current_gps);

    Map<String, String> unorder_get_product_info(String partnerId, String orderId);

    /**
     * The second argument is shopId, not the orderId that the get_product_info and
     * refuse_get_product_info neighbours take.
     */
    Map<String, String> get_shop_correct_info(String partnerId, String shopId);

    Map<String, String> refuse_get_product_info(String partnerId, String orderId);

    /**
     * Same partnerId-then-offset shape as shop_unorder and the two-argument unorder.
     */
    Map<String, String> shop_order(String partnerId, String offset);

    Map<String, String> shop_unorder(String partnerId, String offset);

    /**
     * As with unorder_over, partnerId is the first argument here, followed by orderId and
     * orderType.
     */
    Map<String, String> shop_unorder_over(String partnerId, String orderId, String orderType);

    /**
     * zt_shop_delivery_list keeps these three arguments in the same order and adds flag as a
     * fourth.
     */
    Map<String, String> shop_delivery_list(String partnerId, String offset, String keywords);

    /**
     * The order after partnerId is keywords, limit, offset, then areaId, whereas shop_list puts
     * offset first and limit last, so the two cannot share a call pattern.
     */
    Map<String, String> shop_all(String partnerId, String keywords, String limit, String offset, String areaId);


    Map<String, String> zt_shop_delivery_list(String partnerId, String offset, String keywords,String flag);



    /**
     * The ArrayList is raw, so this signature does not fix the element type of imageList.
     */
    Map<String, String> put_leave(String partnerId, String reason, ArrayList imageList, String dateBegin,
                                  String dateEnd);

    /**
     * Takes orderId alone, with no partnerId.
     */
    Map<String, String> print_order_info(String orderId);

    /**
     * getinfo, get_myinfo and get_info each take a single partnerId String, so only the name tells
     * them apart.
     */
    Map<String, String> getinfo(String partnerId);

    /**
     * image_list is a raw ArrayList, and its element type is not checked here.
     */
    Map<String, String> submit(String partnerId, String orderId, String pickingType, String orderNum, String result, ArrayList image_list);

    /**
     * This has the same shape as submit, with orderNum in the same fourth place. All but
     * image_list are Strings, so a mix-up still compiles.
     */
    Map<String, String> unsubmit(String partnerId, String orderId, String pickingType, String orderNum, String result, ArrayList image_list);

    Map<String, String> get_myinfo(String partnerId);

    /**
     * longitude precedes latitude, and both are Strings, so any number formatting is up to the
     * caller.
     */
    Map<String, String> update_location(String partnerId, String longitude, String latitude);

    Map<String, String> get_info(String partnerId);

    /**
     * Takes a login name only; check_code pairs the same userLogin with userCode, checkId and
     * newPassword.
     */
    Map<String, String> check_user(String userLogin);

    /**
     * Takes userId rather than partnerId, and the old password comes before the new one.
     */
    Map<String, String> pwd_change(String userId, String oldpassword, String newpassword);

    /**
     * This is the shorter login overload. The longer one replaces registration_id through
     * phone_made with app, sys_module, operation_content, mobile_company, sys_type, mobile_model,
     * sys_version and ip, so app_version is always last in both.
     */
    Map<String, String> login(String userName, String userPwd, String registration_id, String phone_type,
                              String phone_device_no, String phone_system_no, String phone_made, String app_version);

    /**
     * Eleven Strings against eight in the shorter form, so overload choice is never ambiguous, but
     * within this form any two values can be swapped without a compile error.
     */
    Map<String, String> login(String userName, String userPwd, String app, String sys_module, String operation_content,
                              String mobile_company, String sys_type, String mobile_model, String sys_version,
                              String ip, String app_version);

    /**
     * get_line_shop has this exact shape: partnerId, offset, keywords, limit.
     */
    Map<String, String> shop_list(String partnerId, String offset, String keywords, String limit);

    Map<String, String> check_code(String userLogin, String userCode, String checkId, String newPassword);

    /**
     * limit comes before offset here; the dateTag, startDate, endDate triple ends this method and
     * driver_get_sendorder in the same order.
     */
    Map<String, String> get_pay_history(String partnerId, String limit, String offset, String dateTag, String startDate, String endDate);

    /**
     * orderType and paid are Strings here, while driver_get_sendorder takes them as ints, so
     * values cannot be passed between the two without conversion.
     */
    Map<String, String> get_sendorder(String partnerId, String selectDate, String orderType, String paid);

    /**
     * Takes only images, with no partnerId.
     */
    Map<String, String> avatar_change(String images);

    Map<String, String> getDrawData(String keywords, String floorKind);

    /**
     * Takes no arguments; order_notice_read then takes a single noticeId.
     */
    Map<String, String> order_notice_info();

    Map<String, String> order_notice_read(String noticeId);

    //获取拒收列表待审核
    Map<String, String> exception_distr_order(String partnerId);

    //获取拒收列表审核中
    Map<String, String> exception_order(String partnerId);

    //获取拒收列表未审核
    Map<String, String> exception_unorder(String partnerId);

    //取消申请
    Map<String, String> put_distr_confirm(String partnerId, String distrId);

    //上传回单照片
    Map<String, String> put_image(String orderId, String imageList);

    //上传回单照片
    Map<String, String> put_temp_image(String shopId, String imageList);

    //提交回单
    Map<String, String> put_distr_submit(String partnerId, String distrId, String result, ArrayList Image_list);

    //获取单个回单物品
    Map<String, String> distr_order_detail(String partnerId, String orderId);

    /**
     * The two dates follow partnerId directly, with no offset.
     */
    Map<String, String> get_sale_info(String partnerId, String dateBegin, String dateEnd);

    /**
     * This overload has no orderState or keywords. The four-argument form below adds orderState and
     * keywords after partnerId and offset.
     */
    Map<String, String> distr_order_list(String partnerId, String offset);


    /**
     * The first two arguments match the two-argument overload, so adding orderState and keywords
     * does not move them.
     */
    Map<String, String> distr_order_list(String partnerId, String offset, String orderState, String keywords);

    /**
     * The raw ArrayList comes before address. Its element type is not fixed by this signature.
     */
    Map<String, String> put_exception_order(String partnerId, String reason, String applyGps,
                                            ArrayList image_list, String address);

    /**
     * keywords, limit, offset, with no partnerId.
     */
    Map<String, String> search(String keywords, String limit, String offset);


    /**
     * Fifteen Strings; image_list is a String here, not a raw ArrayList as in submit. The
     * patch_state, patch_city, patch_town, patch_street, patch_address run is in the same order
     * that put_shop_correct and both fast-order methods use.
     */
    Map<String, String> create_shop(String new_shopid,
                                    String shop_name,
                                    String contact_name,
                                    String contact_tel,
                                    String other_tel,
                                    String sex,
                                    String images,
                                    String image_list,
                                    String calibration_datetime,
                                    String partner_gps,
                                    String patch_state,
                                    String patch_city,
                                    String patch_town,
                                    String patch_street,
                                    String patch_address);

    /**
     * The second argument is distrId, as in get_distr_state.
     */
    Map<String, String> driver_order(String partnerId, String distrId);

    Map<String, String> driver_unorder_wait(String partnerId, String orderId);

    /**
     * isBack and floorKind end this list, the four-argument counterman_product_category_list and
     * counterman_product_list_info alike.
     */
    Map<String, String> getProduct(String shopId, String barCode, String isBack, String floorKind);

    Map<String, String> get_line_shop(String partnerId, String offset, String keywords, String limit);

    Map<String, String> get_distr_state(String partnerId, String distrId);

    Map<String, String> get_over_line_info(String partnerId, String orderId);


    /**
     * refuseNF and line_list are Strings, so any list must already be in text form when passed.
     */
    Map<String, String> put_over_line(String partnerId, String orderId, String refuseNF, String line_list);

    /**
     * offset comes before keywords, and there is no partnerId.
     */
    Map<String, String> get_shopping_order(String offset, String keywords);

    Map<String, String> get_sale_order(String partnerId, String offset, String keywords);

    Map<String, String> distr_shop_gps(String partnerId);

    Map<String, String> get_sale_order_info(String partnerId, String orderId);

    /**
     * Eight arguments: pickingType is third, as in submit. Four result Strings follow, and the raw
     * ArrayList image_list comes last.
     */
    Map<String, String> put_over_info(String partnerId, String orderId, String pickingType, String send_result, String server_result, String Pack_result, String remark_result, ArrayList image_list);

    Map<String, String> get_shopping_order_info(String partnerId, String orderId);

    /**
     * partnerId, shopId, then line_list, all Strings.
     */
    Map<String, String> put_shopping_order(String partnerId, String shopId, String line_list);

    Map<String, String> counterman_ziti_order_detail(String partnerId, String orderId);



    /**
     * Same first four arguments as product_list, with flag added at the end.
     */
    Map<String, String> jj_product_list(String partnerId, String offset, String keywords, String productIdList, String flag);

    /**
     * limit comes before offset here, as in get_pay_history, and shopId and supplierId follow.
     */
    Map<String, String> get_shop_pay(String partnerId, String limit, String offset, String shopId, String supplierId);

    Map<String, String> counterman_myorder(String partnerId, String offset, String dateBegin, String dateEnd,
                                           String keywords);

    /**
     * Takes no arguments, unlike get_myinfo, which needs partnerId.
     */
    Map<String, String> counterman_get_myinfo();


    /**
     * orderId is fifth here, after line_list, with orderType last.
     */
    Map<String, String> put_new_order(String partnerId, String shopId, String saleType, String line_list, String orderId,String orderType);

    Map<String, String> area_all(String partnerId);



    Map<String, String> uploadTempImage(String image, String type);

    /**
     * orderId comes first and partnerId fourth, so this does not follow the partnerId-first habit
     * of most methods.
     */
    Map<String, String> put_mileage(String orderId, String tour, String type, String partnerId, String attachTour);

    Map<String, String> get_mobile_book(String categoryId, String keywords);

    /**
     * orderId comes before partnerId, as in wait and unconfirm.
     */
    Map<String, String> round_info(String orderId, String partnerId);

    /**
     * Unlike the rest of this interface, orderType and paid are ints here, not Strings.
     */
    Map<String, String> driver_get_sendorder(String partnerId, String offset, int orderType, int paid, String dateTag, String startDate, String endDate);

    /**
     * The only method that takes the imported RequestGoodsReceiptBean; every other parameter in
     * this interface is a String, int or raw ArrayList.
     */
    Map<String, String> driver_put_confirm(RequestGoodsReceiptBean bean);

    /**
     * Five Strings, key, origins, destination, type, output, with no partnerId or orderId.
     */
    Map<String, String> pslc(String key, String origins, String destination, String type, String output);

    Map<String, String> sale_same_sale_order(String shopId, String lineList);

    Map<String, String> android(String version);

    /**
     * partnerId then orderId, the reverse of wait.
     */
    Map<String, String> order_wait(String partnerId, String orderId);

    Map<String, String> order_finish(String partnerId, String orderId);

    /**
     * The same three-argument shape as unorder_over and shop_unorder_over.
     */
    Map<String, String> order_over(String partnerId, String orderId, String orderType);

    /**
     * This three-argument form has orderKind second. The four- and nine-argument overloads insert
     * orderId there, moving orderKind to third.
     */
    Map<String, String> counterman_put_shopping_order_info(String shopId, String orderKind, String line_list);

    Map<String, String> counterman_product_category_list(String flag);

    /**
     * This overload takes orderId alone. The next one adds current_gps.
     */
    Map<String, String> counterman_get_order_product_info(String orderId);

    /**
     * Adds current_gps after orderId, the same pair reload_unorder_info takes.
     */
    Map<String, String> counterman_get_order_product_info(String orderId, String current_gps);

    Map<String, String> product_list(String partnerId, String offset, String keywords, String productIdList);

    Map<String, String> counterman_get_shop_correct_info_v2(String shopId, String type);

    Map<String, String> counterman_get_unorder_productinfo_v2(String partnerId, String orderId);

    /**
     * Seven Strings; limit comes before offset, and current_gps and flag are last.
     */
    Map<String, String> counterman_shop_list_v2(String keywords, String limit, String offset, String gpsState, String areaId, String current_gps, String flag);

    Map<String, String> counterman_temp_shop_list_v2(String keywords, String offset, String orderState);

    Map<String, String> counterman_temp_shop_list(String partnerId, String offset, String keywords);

    Map<String, String> counterman_get_back_list(String keyWords, String limit, String offset, String dateBegin, String dateEnd, String stateId);

    /**
     * The v2 form below drops partnerId, starts with keywords and limit, and ends with orderState,
     * so the two lists cannot share argument code.
     */
    Map<String, String> counterman_refuse_order_list(String partnerId, String offset, String dateBegin, String dateEnd, String keywords);

    Map<String, String> counterman_refuse_order_list_v2(String keywords, String limit, String offset, String dateBegin, String dateEnd, String orderState);

    /**
     * Takes no arguments.
     */
    Map<String, String> counterman_allow_edit_price();

    Map<String, String> counterman_order(String partnerId, String offset, String keywords);

    Map<String, String> counterman_order_detail(String orderId);

    Map<String, String> counterman_refuse_order_detail(String partnerId, String orderId);

    Map<String, String> counterman_refuse_order_detail_v2(String orderId);

    Map<String, String> counterman_temp_shopinfo(String partnerId, String shopId);

    /**
     * Fifteen Strings starting with editAmountMoney. orderId is fourth, and deliveryType and
     * floorKind close the list as they close the nine-argument counterman_put_shopping_order_info.
     */
    Map<String, String> counterman_put_new_order_info(String editAmountMoney, String shopId, String saleType, String orderId, String orderType, String orderKind, String is_pay, String pay_type, String pay_money, String pay_note, String line_list, String remarksInfo, String isBack, String deliveryType, String floorKind);

    Map<String, String> counterman_delete_shopping_order(String orderList);

    /**
     * productIdArrayStr is passed as a String, so any list of ids must already be in text form.
     */
    Map<String, String> counterman_reload_product_list_info(String shopId, String productIdArrayStr, String floorKind);




    Map<String, String> pay_type_list(String partnerId);

    /**
     * orderId then partnerId, the reverse of confirm, which takes partnerId first.
     */
    Map<String, String> unconfirm(String orderId, String partnerId);

    Map<String, String> product_detail_info(String productId);

    /**
     * shopId and apply_gps come before the five patch_ address parts.
     */
    Map<String, String> put_shop_correct(String shopId, String apply_gps, String patch_state, String patch_city, String patch_town, String patch_street, String patch_address);

    /**
     * Starts with area_id rather than partnerId and ends with current_gps after flag.
     */
    Map<String, String> counterman_counterman_shop_delivery_list_v2(String area_id, String offset, String keywords, String flag, String current_gps);

    /**
     * keywords comes before offset here, while the v2 form below also leads with keywords and adds
     * orderState last.
     */
    Map<String, String> counterman_fast_order_list(String partnerId, String keywords, String offset, String dateBegin, String dateEnd);

    Map<String, String> counterman_fast_fast_order_list_v2(String keywords, String offset, String dateBegin, String dateEnd, String orderState);

    Map<String, String> counterman_fast_order_detail(String partnerId, String orderId);

    Map<String, String> counterman_fast_fast_order_detail_v2(String partnerId, String orderId);

    Map<String, String> counterman_fast_fast_get_fast_productinfo_v2(String orderId);

    /**
     * This is a second counterman_product_category_list with four arguments: the flag form plus
     * shopId, isBack and floorKind.
     */
    Map<String, String> counterman_product_category_list(String flag, String shopId, String isBack, String floorKind);

    /**
     * Thirteen Strings here. plan_date sits where counterman_fast_put_fast_order_v2 has begin_date
     * and end_date, so every later argument is one place earlier than there.
     */
    Map<String, String> counterman_put_fast_order(String partnerId, String buyer_name, String buyer_tel, String plan_date, String partner_gps, String patch_state, String patch_city, String patch_town, String patch_street, String patch_address, String calibration_datetime, String distance, String line_list);

    /**
     * begin_date and end_date come here where the non-v2 form has plan_date alone, so every later
     * argument is one place later. Check the order when switching between them.
     */
    Map<String, String> counterman_fast_put_fast_order_v2(String partnerId, String buyer_name, String buyer_tel, String begin_date, String end_date, String partner_gps, String patch_state, String patch_city, String patch_town, String patch_street, String patch_address, String calibration_datetime, String distance, String line_list);

    /**
     * The same six-argument shape as counterman_refuse_order_list_v2, and the non-v2 ziti list
     * below matches counterman_refuse_order_list.
     */
    Map<String, String> counterman_ziti_order_list_v2(String keywords, String limit, String offset, String dateBegin, String dateEnd, String orderState);

    Map<String, String> counterman_ziti_order_list(String partnerId, String offset, String dateBegin, String dateEnd, String keywords);

    Map<String, String> counterman_cancel_sale_order(String orderId);

    /**
     * image_list is a String here, while counterman_put_new_unorder takes a raw ArrayList;
     * begin_date and end_date here replace its single plan_date.
     */
    Map<String, String> counterman_unorder_put_new_unorder_v2(String shopId, String orderKind, String begin_date, String end_date, String reason, String image_list, String line_list, String deliveryType);

    Map<String, String> counterman_counterman_shop_area(String flag);

    Map<String, String> counterman_put_shopping_order_info(String shopId, String orderId, String orderKind, String line_list);

    Map<String, String> counterman_pay_type_list_v2(String partnerId);

    Map<String, String> counterman_sale_type_list(String partnerId);

    Map<String, String> counterman_unorder_unorder_detail_v2(String partnerId, String orderId);

    /**
     * Eight Strings; productIdList comes first, and shopId, isBack and floorKind are last.
     */
    Map<String, String> counterman_product_list_info(String productIdList, String offset, String keywords, String flag, String categ_id, String shopId, String isBack, String floorKind);

    Map<String, String> counterman_unorder_detail(String orderId);

    /**
     * Ten Strings; orderName, shopName and productName follow the state, kind and delivery
     * filters.
     */
    Map<String, String> counterman_unorder_uorder_list_v2(String keywords, String offset, String dateBegin, String dateEnd, String orderState, String orderKind, String deliveryType, String orderName, String shopName, String productName);

    Map<String, String> counterman_uorder_list(String partnerId, String offset, String dateBegin, String dateEnd, String keywords);

    Map<String, String> counterman_refuse_get_product_info_v2(String orderId, String saleId);

    Map<String, String> counterman_ziti_order_detail_v2(String partnerId, String orderId);

    Map<String, String> counterman_ziti_sale_order_list(String partnerId, String offset, String keywords, String orderList, String shopId);

    /**
     * A third identifier, zitiId, comes after partnerId and orderId.
     */
    Map<String, String> counterman_ziti_sale_order_detail(String partnerId, String orderId, String zitiId);

    /**
     * This is the nine-argument overload. The second argument is orderId, as in the four-argument
     * one.
     */
    Map<String, String> counterman_put_shopping_order_info(String shopId, String orderId, String orderKind, String line_list, String remarksInfo, String isBack, String editAmountTotal, String deliveryType, String floorKind);

    /**
     * date_order is a single date; the v2 form below takes begin_date and end_date there instead,
     * which pushes line_list to seventh.
     */
    Map<String, String> counterman_put_ziti_order(String partnerId, String shopId, String contact_name, String contact_tel, String date_order, String line_list);

    Map<String, String> counterman_put_ziti_order_v2(String partnerId, String shopId, String contact_name, String contact_tel, String begin_date, String end_date,String line_list);

    /**
     * offset comes before the dates here, and pay_state is last.
     */
    Map<String, String> counterman_mypay(String partnerId, String offset, String dateBegin, String dateEnd, String keywords, String pay_state);

    /**
     * image_list is a raw ArrayList here, while counterman_put_new_back and
     * counterman_put_order_list take only String arguments.
     */
    Map<String, String> counterman_put_new_unorder(String partnerId, String shopId, String plan_date, String reason, ArrayList image_list, String line_list);

    Map<String, String> counterman_put_new_back(String shopId, String remarkInfo, String lineList);

    /**
     * Ten Strings with keywords first and offset fourth, after both dates.
     */
    Map<String, String> counterman_put_order_list(String keywords, String dateBegin, String dateEnd, String offset, String orderState, String customState, String orderKind, String flag, String deliveryType, String floorKind);

    /**
     * Four Strings; the five-argument overload below is told apart only by its extra argument.
     */
    Map<String, String> counterman_create_user_feedback(String partnerId, String userName, String userTel, String descInfo);

    /**
     * This is the same as the four-argument form, but with osType in place of partnerId and a
     * trailing imageList argument.
     */
    Map<String, String> counterman_create_user_feedback(String osType, String userName, String userTel, String descInfo, String imageList);

    /**
     * cashPay, thisPay and smallMoney are Strings, so any amount must be formatted by the caller
     * before the call.
     */
    Map<String, String> put_pay(String orderId, String cashPay, String thisPay, String note, String smallMoney, String smallSwitch);

    /**
     * ImageList is a raw ArrayList, and its element type is not fixed by this signature.
     */
    Map<String, String> put_registration_id_info(String partnerId, String orderId, String reason, String roundGps, ArrayList ImageList, String address);
}
