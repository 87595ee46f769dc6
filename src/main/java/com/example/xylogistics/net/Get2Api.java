package com.example.xylogistics.net;

import com.example.xylogistics.bean.RequestGoodsReceiptBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * Every method here returns a String-to-String map, and nearly all take only String arguments.
 * Since the arguments share one type, the compiler cannot catch two of them passed in swapped
 * order, so callers must follow each declared order exactly.
 */
public interface Get2Api {

    //有订单
    Map<String, String> wait(String psdm, String deviceid);
    //有订单确认
    Map<String, String> confirm(String psdy, String deviceid);
    //确认取货
    Map<String, String> shop_confirm(String xh, String psdy);
    //送货完成
    Map<String, String> finish(String xh, String psdy);

    /**
     * This overload is chosen by arity. The four-argument form ends with deviceid, while the
     * six-argument form below drops deviceid and adds type, page and pageSize.
     */
    Map<String, String> myorder(String sh, String time, String end_time, String deviceid);


    /**
     * Paging values such as page and pageSize are passed as Strings, so any number must be
     * converted by the caller.
     */
    Map<String, String> myorder(String sh, String time, String end_time, String type,String page,String pageSize);




    Map<String, String> shop_myorder(String sh, String time, String end_time, String deviceid);

    Map<String, String> myorder_wait(String sh, String deviceid);

    Map<String, String> myorder_unretrieval(String sh, String deviceid);

    Map<String, String> myorder_untreated(String sh, String deviceid);

    Map<String, String> myorder_over(String sh, String deviceid);

    Map<String, String> myorder_finish(String sh, String deviceid);

    Map<String, String> unorder(String ysdm, String deviceid);

    Map<String, String> unorder_wait(String ysdm, String deviceid);

    /**
     * This overload shares its name with unorder(ysdm, deviceid) but takes a time range. Only the
     * argument count tells the two apart.
     */
    Map<String, String> unorder(String sh, String time, String end_time, String deviceid);

    Map<String, String> unmyorder(String sh, String time, String end_time, String deviceid);

    Map<String, String> shop_unmyorder(String sh, String time, String end_time, String deviceid);

    /**
     * Here deviceid comes first, unlike the neighbouring methods where it comes last. Keep this
     * order when calling.
     */
    Map<String, String> unorder_over(String deviceid, String xh, String bz);

    Map<String, String> unorder_finish(String xh, String deviceid);

    Map<String, String> unorder_untreated(String sh, String deviceid);

    Map<String, String> pay_info(String psdy, String deviceid);

    Map<String, String> unpay_info(String psdy, String deviceid);

    Map<String, String> get_product_info(String xh, String deviceid);

    Map<String, String> reload_unorder_info(String jhrn, String deviceid);

    Map<String, String> unorder_get_product_info(String xh, String deviceid);

    Map<String, String> get_shop_correct_info(String xh, String deviceid);

    Map<String, String> refuse_get_product_info(String xh, String deviceid);

    Map<String, String> shop_order(String xh, String deviceid);

    Map<String, String> shop_unorder(String xh, String deviceid);

    /**
     * As with unorder_over, deviceid is the first argument here, not the last.
     */
    Map<String, String> shop_unorder_over(String deviceid, String xh, String bz);

    Map<String, String> shop_delivery_list(String ysdm, String qysj, String jzsj);

    Map<String, String> shop_all(String ysdm, String time, String end_time, String key, String style);


    Map<String, String> zt_shop_delivery_list(String ysdm, String qysj, String jzsj,String point);



    /**
     * The ArrayList is raw, so this signature does not fix the element type of filebase64.
     */
    Map<String, String> put_leave(String xh, String xgr, ArrayList filebase64, String bz,
                                  String sh);

    Map<String, String> print_order_info(String rkxh);

    Map<String, String> getinfo(String ysdm);

    /**
     * submitBeanArrayList is a raw ArrayList, and its element type is not checked here.
     */
    Map<String, String> submit(String xh, String khqm, String khph, String ycyy, String yrdm, ArrayList submitBeanArrayList);

    /**
     * This has the same shape as submit, but bffway takes the place of ycyy. Both are Strings, so
     * a mix-up still compiles.
     */
    Map<String, String> unsubmit(String xh, String khqm, String khph, String bffway, String yrdm, ArrayList submitBeanArrayList);

    Map<String, String> get_myinfo(String ysdm);

    Map<String, String> update_location(String ysdm, String longitude, String latitude);

    Map<String, String> get_info(String ysdm);

    Map<String, String> check_user(String ysdm);

    Map<String, String> pwd_change(String ysdm, String newpassword, String oldpassword);

    /**
     * This is the shorter login overload. The longer one inserts machine_brand, machine_model and
     * sdk_version before device_id, so device_id is always last in both.
     */
    Map<String, String> login(String ysdm, String password, String dlgc, String centercode, String userid, String qrcode,
                              String appversion, String device_id);

    /**
     * There are eleven String arguments in a fixed order, and a swap between them would still
     * compile.
     */
    Map<String, String> login(String ysdm, String password, String dlgc, String centercode, String userid, String qrcode,
                              String appversion, String machine_brand, String machine_model, String sdk_version, String device_id);

    Map<String, String> shop_list(String gisx, String gisy, String dis, String load);

    Map<String, String> check_code(String mobile, String code, String centercode, String type);

    Map<String, String> get_pay_history(String ysdm, String qdate, String hdate, String zffs, String page, String num);

    Map<String, String> get_sendorder(String ysdm, String sh, String xh, String num);

    Map<String, String> avatar_change(String ysdm);

    Map<String, String> getDrawData(String psdm, String trandate);

    /**
     * Takes no arguments.
     */
    Map<String, String> order_notice_info();

    Map<String, String> order_notice_read(String id);

    //获取拒收列表待审核
    Map<String, String> exception_distr_order(String xgr);

    //获取拒收列表审核中
    Map<String, String> exception_order(String xgr);

    //获取拒收列表未审核
    Map<String, String> exception_unorder(String xgr);

    //取消申请
    Map<String, String> put_distr_confirm(String rkxh, String rdxm);

    //上传回单照片
    Map<String, String> put_image(String rkxh, String filebase64);

    //上传回单照片
    Map<String, String> put_temp_image(String rkxh, String filebase64);

    //提交回单
    Map<String, String> put_distr_submit(String rkxh, String bz, String ysdm, ArrayList xh);

    //获取单个回单物品
    Map<String, String> distr_order_detail(String rkxh, String rdxm);

    Map<String, String> get_sale_info(String rkxh, String rdxm, String deviceid);

    /**
     * This overload has no date range. The four-argument form below adds qsdate and jzdate between
     * ysdm and status.
     */
    Map<String, String> distr_order_list(String ysdm, String status);


    Map<String, String> distr_order_list(String ysdm, String qsdate, String jzdate, String status);

    /**
     * The raw ArrayList comes before deviceid. Its element type is not fixed by this signature.
     */
    Map<String, String> put_exception_order(String xh, String yrdm, String bz,
                                            ArrayList submitBeanArrayList, String deviceid);

    Map<String, String> search(String page, String action, String mxph);


    Map<String, String> create_shop(String ysdm,
                                    String org,
                                    String jhskr,
                                    String jhsksj,
                                    String jhmdd,
                                    String xxdz,
                                    String qyhwleix,
                                    String cunhmqs,
                                    String jssjshyq,
                                    String shzhuangt,
                                    String shtp,
                                    String remark,
                                    String hjid,
                                    String shfmw,
                                    String deviceid);

    Map<String, String> driver_order(String ysdm, String deviceid);

    Map<String, String> driver_unorder_wait(String ysdm, String deviceid);

    Map<String, String> getProduct(String daid, String type, String start, String num);

    Map<String, String> get_line_shop(String ysdm, String go_out, String be_back, String deviceid);

    Map<String, String> get_distr_state(String ysdm, String deviceid);

    Map<String, String> get_over_line_info(String ysdm, String startTime);


    Map<String, String> put_over_line(String ysdm, String go_out, String be_back, String deviceid);

    Map<String, String> get_shopping_order(String ysdm, String deviceid);

    Map<String, String> get_sale_order(String ysdm, String start, String end);

    Map<String, String> distr_shop_gps(String resolution);

    Map<String, String> get_sale_order_info(String ysdm, String usrcode);

    /**
     * Eight arguments end with a raw ArrayList, and none of the earlier String fields is typed
     * more narrowly.
     */
    Map<String, String> put_over_info(String ysdm, String driver_no, String carid, String sjlc, String od, String sjgls, String date, ArrayList submitBeanArrayList);

    Map<String, String> get_shopping_order_info(String xh, String ysdm);

    Map<String, String> put_shopping_order(String ysdm, String dddm, String dynn);

    Map<String, String> counterman_ziti_order_detail(String xh, String deviceid);



    Map<String, String> jj_product_list(String ddxh, String dwmc, String spmc, String wpxh, String ysdm);

    Map<String, String> get_shop_pay(String ysdm, String mddm, String btime, String etime, String sftz);

    Map<String, String> counterman_myorder(String sh, String time, String end_time, String deviceid,
                                           String last_id);

    /**
     * Takes no arguments.
     */
    Map<String, String> counterman_get_myinfo();


    Map<String, String> put_new_order(String xh, String zffs, String zzrq, String u, String headfinance,String distributionFeeCount);

    Map<String, String> area_all(String versionCode);



    Map<String, String> uploadTempImage(String rkxh, String filebase64);

    Map<String, String> put_mileage(String ysdm, String begin, String begin_time, String after, String after_time);

    Map<String, String> get_mobile_book(String ysdm, String mddm);

    Map<String, String> round_info(String ysdm, String sh);

    /**
     * Unlike the rest of this interface, innt and num are ints here, not Strings.
     */
    Map<String, String> driver_get_sendorder(String sh, String time, int innt, int num, String ysdm, String zt, String gx_mb_code);

    /**
     * This is the only method that takes a single bean instead of separate String fields.
     */
    Map<String, String> driver_put_confirm(RequestGoodsReceiptBean requestFinishLeave);

    Map<String, String> pslc(String ysdm, String gxMbCode, String gps, String psllx, String psdh);

    Map<String, String> sale_same_sale_order(String bfkh, String skgx_mb_code);

    Map<String, String> android(String versionCode);

    Map<String, String> order_wait(String sh, String deviceid);

    Map<String, String> order_finish(String sh, String deviceid);

    Map<String, String> order_over(String sh, String deviceid, String typ);

    /**
     * counterman_put_shopping_order_info has three overloads, with three, four and nine arguments.
     * The call resolves by argument count alone.
     */
    Map<String, String> counterman_put_shopping_order_info(String rkxh, String rdxm, String deviceid);

    /**
     * This single-argument form shares its name with the four-argument
     * counterman_product_category_list further down.
     */
    Map<String, String> counterman_product_category_list(String ysdm);

    /**
     * This overload takes rkxh alone. The next one adds ysdm.
     */
    Map<String, String> counterman_get_order_product_info(String rkxh);

    Map<String, String> counterman_get_order_product_info(String rkxh, String ysdm);

    Map<String, String> product_list(String rkxh, String page, String num, String is_scan);

    Map<String, String> counterman_get_shop_correct_info_v2(String xh, String deviceid);

    Map<String, String> counterman_get_unorder_productinfo_v2(String xh, String deviceid);

    Map<String, String> counterman_shop_list_v2(String sh, String shop_id, String listtype, String name, String time, String end_time, String deviceid);

    Map<String, String> counterman_temp_shop_list_v2(String sh, String shop_id, String deviceid);

    Map<String, String> counterman_temp_shop_list(String ysdm, String shop_id, String deviceid);

    Map<String, String> counterman_get_back_list(String shop_id, String order_id, String order_type, String last_id, String btime, String etime);

    Map<String, String> counterman_refuse_order_list(String ysdm, String qsrq, String jzrq, String page, String num);

    Map<String, String> counterman_refuse_order_list_v2(String ysdm, String qyrq, String zzrq, String jhh, String fwzt, String page);

    /**
     * Takes no arguments.
     */
    Map<String, String> counterman_allow_edit_price();

    Map<String, String> counterman_order(String ysdm, String deviceid, String last_id);

    Map<String, String> counterman_order_detail(String ddxh);

    Map<String, String> counterman_refuse_order_detail(String jhh, String ysdm);

    Map<String, String> counterman_refuse_order_detail_v2(String jhh);

    Map<String, String> counterman_temp_shopinfo(String mval, String type);

    /**
     * Fifteen String arguments in a fixed order. Any swap between them still compiles.
     */
    Map<String, String> counterman_put_new_order_info(String khdm, String qdrq, String zzrq, String htje, String jyje, String ztje, String kzmxbs, String dbdm, String xgsj, String xgrxm, String fobcfk, String fobfhk, String scdz, String jhddz, String bz);

    Map<String, String> counterman_delete_shopping_order(String ddxh);

    Map<String, String> counterman_reload_product_list_info(String sh, String shop_id, String deviceid);




    Map<String, String> pay_type_list(String ysdm);

    Map<String, String> unconfirm(String psdy, String deviceid);

    Map<String, String> product_detail_info(String goods_id);

    Map<String, String> put_shop_correct(String ydgid, String scan_code, String scan_brcd, String carcd, String carbrcd, String rcrd, String cank_id);

    Map<String, String> counterman_counterman_shop_delivery_list_v2(String sh, String btime, String etime, String cangk_id, String ydgid);

    Map<String, String> counterman_fast_order_list(String sh, String btime, String etime, String typ, String scan_code);

    Map<String, String> counterman_fast_fast_order_list_v2(String sh, String btime, String etime, String typ, String cangk_id);

    Map<String, String> counterman_fast_order_detail(String rdh, String ydgid);

    Map<String, String> counterman_fast_fast_order_detail_v2(String rdh, String scan_code);

    Map<String, String> counterman_fast_fast_get_fast_productinfo_v2(String scan_brcd);

    /**
     * This is a second counterman_product_category_list with four arguments, unrelated in shape to
     * the ysdm form.
     */
    Map<String, String> counterman_product_category_list(String app_source, String product_name, String product_num, String product_brcd);

    /**
     * Thirteen Strings here. Amount and receiver sit in a different relative order than in
     * counterman_fast_put_fast_order_v2.
     */
    Map<String, String> counterman_put_fast_order(String cangk_id, String ydgid, String goods_listxjson, String salecode, String kh_id, String scan_code, String is_temp, String amount, String receiver, String phone, String paymode, String remark, String address);

    /**
     * Receiver and phone come before amount here, while the non-v2 form puts amount first. Check
     * the order when switching between them.
     */
    Map<String, String> counterman_fast_put_fast_order_v2(String goods_listxjson, String salecode, String kh_id, String scan_code, String is_temp, String receiver, String phone, String amount, String paymode, String cangk_id, String remark, String address, String sale_type, String deviceid);

    Map<String, String> counterman_ziti_order_list_v2(String sh, String btime, String etime, String typ, String cangk_id, String ydgid);

    Map<String, String> counterman_ziti_order_list(String sh, String btime, String etime, String typ, String scan_code);

    Map<String, String> counterman_cancel_sale_order(String id);

    Map<String, String> counterman_unorder_put_new_unorder_v2(String transMode, String scan_code, String loads, String shoolhz, String address, String iszt, String succHOnly, String data);

    Map<String, String> counterman_counterman_shop_area(String cangk_id);

    /**
     * This four-argument overload of counterman_put_shopping_order_info differs from the
     * nine-argument one only by arity.
     */
    Map<String, String> counterman_put_shopping_order_info(String ysdm, String ddxh, String dynn, String fffs);

    Map<String, String> counterman_pay_type_list_v2(String cangk_id);

    Map<String, String> counterman_sale_type_list(String cangk_id);

    Map<String, String> counterman_unorder_unorder_detail_v2(String warehouse_no, String scan_code);

    Map<String, String> counterman_product_list_info(String scan_brcd, String cangk_id, String rdh, String amount, String bzxs, String sl, String dj, String jxsname);

    Map<String, String> counterman_unorder_detail(String ydgid);

    Map<String, String> counterman_unorder_uorder_list_v2(String sh, String btime, String etime, String typ, String cangk_id, String ydgid, String achive_type, String keyword, String pipe_key, String dCode);

    Map<String, String> counterman_uorder_list(String sh, String btime, String etime, String typ, String scan_code);

    Map<String, String> counterman_refuse_get_product_info_v2(String rdh, String scan_brcd);

    Map<String, String> counterman_ziti_order_detail_v2(String idarray, String is_temp);

    Map<String, String> counterman_ziti_sale_order_list(String sh, String btime, String etime, String cangk_id, String page);

    Map<String, String> counterman_ziti_sale_order_detail(String zk_sale_detail_id, String cangk_id, String op_type);

    /**
     * This is the nine-argument overload. The second argument is id, not ddxh.
     */
    Map<String, String> counterman_put_shopping_order_info(String ysdm, String id, String dynn, String jbmc, String dj, String sl, String bz, String xsbm, String jbdm);

    Map<String, String> counterman_put_ziti_order(String loads, String sh, String scan_code, String status, String mode, String cangk_id);

    Map<String, String> counterman_put_ziti_order_v2(String loads, String sh, String scan_code, String state, String failure_reason, String picture_1,String id);

    Map<String, String> counterman_mypay(String li, String shop_id, String cangk_id, String sh, String btime, String etime);

    /**
     * order_info is a raw ArrayList here, while counterman_put_new_back and
     * counterman_put_order_list take order_info as a String.
     */
    Map<String, String> counterman_put_new_unorder(String sh, String bmdm, String tag_id, String order_id, ArrayList order_info, String id);

    Map<String, String> counterman_put_new_back(String ysdm, String order_info, String deviceid);

    Map<String, String> counterman_put_order_list(String sh, String shop_id, String cangk_id, String order_id, String order_info, String amount, String paymode, String receiver, String phone, String remark);

    Map<String, String> counterman_create_user_feedback(String content, String images, String ysdm, String psdh);

    /**
     * This is the same as the four-argument form plus a trailing type argument.
     */
    Map<String, String> counterman_create_user_feedback(String content, String images, String ysdm, String psdh, String type);

    Map<String, String> put_pay(String ysdm, String xh, String zffs, String amount, String image, String bz);

    /**
     * tags is a raw ArrayList, and its element type is not fixed by this signature.
     */
    Map<String, String> put_registration_id_info(String ysdm, String registration_id, String device_id, String appversion, ArrayList tags, String alias);
}
