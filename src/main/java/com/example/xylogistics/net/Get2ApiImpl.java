/*
 * Builds the request parameters for each call of the Get2Api interface. Every method allocates a
 * new HashMap, stores it in mParams, puts its arguments under the key names the request carries,
 * and returns that same map. Snake_case arguments are renamed to camelCase keys, e.g.
 * registration_id becomes registrationId and patch_address becomes patchAddress. Every value is a
 * String, so lists are turned into text first: either through ArrayList.toString, with an empty
 * list sent as an empty string, or as JSON through BaseApplication.mGson. The only shared state is
 * mParams, which holds the most recently built map, and the methods need no particular call order.
 */
package com.example.xylogistics.net;

import android.text.TextUtils;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.bean.RequestGoodsReceiptBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements Get2Api with plain map builders only. No method here does I/O, validation or network
 * work. An argument passed as null is stored as a null value, because HashMap accepts null values,
 * and the entry is not dropped.
 */
public class Get2ApiImpl implements Get2Api{
    /**
     * Holds the map from the latest call. Each method reassigns it to a fresh HashMap before
     * filling it, so a map handed out earlier keeps its contents when a later method runs. HashMap
     * does not keep insertion order, so code iterating a returned map sees keys in hash order, not
     * in the order they are put below.
     */
    Map<String, String> mParams;

    /**
     * Copies the five arguments one to one under keys of the same names: key, origins,
     * destination, type and output. Nothing is reformatted, so origins and destination are stored
     * exactly as the caller passes them.
     */
    @Override
    public Map<String, String> pslc(String key, String origins, String destination, String type, String output) {
        mParams = new HashMap<>();
        mParams.put("key",key);
        mParams.put("origins",origins);
        mParams.put("destination",destination);
        mParams.put("type",type);
        mParams.put("output",output);
        return mParams;
    }

    /**
     * Builds a single-entry map. A null version still produces one entry, holding null under
     * version, rather than an empty map.
     */
    @Override
    public Map<String, String> android(String version) {
        mParams = new HashMap<>();
        mParams.put("version",version);
        return mParams;
    }

    /**
     * Device-registration form of login. Eight snake_case or camelCase arguments are stored under
     * camelCase keys, e.g. registration_id becomes registrationId and phone_device_no becomes
     * phoneDeviceNo. The password goes into the map exactly as passed, with no hashing or encoding
     * here.
     */
    @Override
    public Map<String, String> login(String userName, String userPwd, String registration_id, String phone_type, String phone_device_no, String phone_system_no, String phone_made, String app_version) {
        mParams = new HashMap<>();
        mParams.put("userName",userName);
        mParams.put("userPwd",userPwd);
        mParams.put("registrationId",registration_id);
        mParams.put("phoneType",phone_type);
        mParams.put("phoneDeviceNo",phone_device_no);
        mParams.put("phoneSystemNo",phone_system_no);
        mParams.put("phoneMade",phone_made);
        mParams.put("appVersion",app_version);
        return mParams;
    }

    /**
     * The eleven-argument overload carries the app, sysModule, operationContent, mobile and ip
     * fields instead of the registration and phone fields of the eight-argument form. Both
     * overloads put userName, userPwd and appVersion, so code reading those three keys works with
     * either map.
     */
    @Override
    public Map<String, String> login(String userName, String userPwd, String app, String sys_module,String operation_content,String mobile_company,String sys_type,String mobile_model,String sys_version,String ip,String app_version) {
        mParams = new HashMap<>();
        mParams.put("userName",userName);
        mParams.put("userPwd",userPwd);
        mParams.put("app",app);
        mParams.put("sysModule",sys_module);
        mParams.put("operationContent",operation_content);
        mParams.put("mobileCompany",mobile_company);
        mParams.put("sysType",sys_type);
        mParams.put("mobileModel",mobile_model);
        mParams.put("sysVersion",sys_version);
        mParams.put("ip",ip);
        mParams.put("appVersion",app_version);
        return mParams;
    }

    /**
     * Builds a one-entry map keyed userLogin, the same key check_code uses for the account.
     */
    @Override
    public Map<String, String> check_user(String userLogin) {
        mParams = new HashMap<>();
        mParams.put("userLogin", userLogin);
        return mParams;
    }

    /**
     * Carries the four values of one reset step under keys identical to the parameter names. Note
     * the key casing newPassword, which differs from the lowercase newpassword key used by
     * pwd_change.
     */
    @Override
    public Map<String, String> check_code(String userLogin, String userCode, String checkId, String newPassword) {
        mParams = new HashMap<>();
        mParams.put("userLogin", userLogin);
        mParams.put("userCode", userCode);
        mParams.put("checkId", checkId);
        mParams.put("newPassword", newPassword);
        return mParams;
    }

    /**
     * The images string is stored as given. No encoding or size handling of picture data happens
     * in this builder.
     */
    @Override
    public Map<String, String> avatar_change(String images) {
        mParams = new HashMap<>();
        mParams.put("images",images);
        return mParams;
    }

    /**
     * The resulting map holds exactly two entries, longitude and latitude, both as the strings
     * passed in. partnerId does not appear in it.
     */
    @Override
    public Map<String, String> update_location(String partnerId, String longitude, String latitude) {

        mParams = new HashMap<>();
        mParams.put("longitude",longitude);
        mParams.put("latitude",latitude);
        return mParams;
    }

    /**
     * Paged list query with filters: offset, orderState and keywords are stored as strings. The
     * two-argument overload below sends only offset, so a caller needing state or keyword
     * filtering picks this form.
     */
    @Override
    public Map<String, String> distr_order_list(String partnerId, String offset, String orderState, String keywords) {
        mParams = new HashMap<>();
        mParams.put("offset",offset);
        mParams.put("orderState",orderState);
        mParams.put("keywords",keywords);
        return mParams;
    }

    /**
     * Offset-only form of the list query; the map has a single entry.
     */
    @Override
    public Map<String, String> distr_order_list(String partnerId,String offset) {
        mParams = new HashMap<>();
        mParams.put("offset",offset);
        return mParams;
    }

    /**
     * Returns an empty map. partnerId is not put into it, so this builder contributes no form
     * fields to the request.
     */
    @Override
    public Map<String, String> distr_shop_gps(String partnerId) {
        mParams = new HashMap<>();
        return mParams;
    }

    /**
     * Returns an empty map, like distr_shop_gps; the argument is not stored.
     */
    @Override
    public Map<String, String> exception_distr_order(String partnerId) {
        mParams = new HashMap<>();
        return mParams;
    }

    @Override
    public Map<String, String> exception_unorder(String partnerId) {
        mParams = new HashMap<>();
        return mParams;
    }

    /**
     * Builds a one-entry map keyed distrId. The driver and distribution builders use distrId,
     * while the order builders use orderId.
     */
    @Override
    public Map<String, String> driver_order(String partnerId, String distrId) {
        mParams = new HashMap<>();
        mParams.put("distrId",distrId);
        return mParams;
    }

    /**
     * Builds a one-entry map keyed orderId, the same shape as most single-order builders in this
     * class.
     */
    @Override
    public Map<String, String> distr_order_detail(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * selectDate, orderType and paid are passed through as strings. Compare driver_get_sendorder,
     * which takes orderType and paid as int and converts them to text itself.
     */
    @Override
    public Map<String, String> get_sendorder(String partnerId, String selectDate,String orderType,String paid) {
        mParams = new HashMap<>();
        mParams.put("selectDate",selectDate);
        mParams.put("orderType",orderType);
        mParams.put("paid",paid);
        return mParams;
    }

    /**
     * Parameter order here is orderId then partnerId, the reverse of most single-order builders in
     * this class. Swapping the two arguments at a call site would place the partner id under the
     * orderId key without any error.
     */
    @Override
    public Map<String, String> wait(String orderId,String partnerId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Same orderId-first parameter order as wait. Only orderId is stored.
     */
    @Override
    public Map<String, String> round_info(String orderId,String partnerId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);

        return mParams;
    }

    /**
     * Takes partnerId first and orderId second, unlike wait and round_info above. It yields the
     * same one-entry orderId map.
     */
    public Map<String, String> untreated(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> confirm(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Builds a one-entry map keyed distrId. It has the same shape as get_distr_state, so the two
     * differ only in which interface call they serve.
     */
    @Override
    public Map<String, String> put_distr_confirm(String partnerId, String distrId) {
        mParams = new HashMap<>();
        mParams.put("distrId",distrId);
        return mParams;
    }

    @Override
    public Map<String, String> get_distr_state(String partnerId, String distrId) {
        mParams = new HashMap<>();
        mParams.put("distrId",distrId);
        return mParams;
    }

    /**
     * Builds an order submission from four string fields plus imageList. The imageList value is
     * derived from the list's text form rather than from its elements one by one.
     */
    @Override
    public Map<String, String> submit(String partnerId, String orderId, String pickingType, String orderNum, String result, ArrayList image_list) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        mParams.put("pickingType",pickingType);
        mParams.put("orderNum",orderNum);
        mParams.put("result",result);
        // An empty ArrayList prints as "[]", so it is sent as an empty string instead. A list
        // holding a.jpg and b.jpg prints as "[a.jpg, b.jpg]" and is sent in that form, brackets
        // and comma-space separators included. A null image_list throws NullPointerException at
        // toString.
        if (image_list.toString().equals("[]")){
            mParams.put("imageList","");
        }else {
            mParams.put("imageList",image_list.toString());
        }

        return mParams;
    }

    /**
     * reason, dateBegin and dateEnd are stored as given.
     */
    @Override
    public Map<String, String> put_leave(String partnerId, String reason, ArrayList imageList, String dateBegin, String dateEnd) {
        mParams = new HashMap<>();
        mParams.put("reason",reason);
        // imageList is set to an empty string whatever the imageList argument holds. The leave
        // request built here therefore never carries the images passed in.
        mParams.put("imageList","");
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        return mParams;
    }

    /**
     * Has the same keys as submit.
     */
    @Override
    public Map<String, String> unsubmit(String partnerId, String orderId, String pickingType, String orderNum, String result, ArrayList image_list) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        mParams.put("pickingType",pickingType);
        mParams.put("orderNum",orderNum);
        mParams.put("result",result);
        // Unlike submit, imageList here is always an empty string, and image_list is not converted
        // or checked.
        mParams.put("imageList","");
        return mParams;
    }

    /**
     * Builds a distribution submission with distrId and result.
     */
    @Override
    public Map<String, String> put_distr_submit(String partnerId, String distrId, String result, ArrayList Image_list) {
        mParams = new HashMap<>();
        mParams.put("distrId",distrId);
        mParams.put("result",result);
        // Same empty-list rule as submit: "[]" becomes an empty string, and any other list is sent
        // as its bracketed toString text. A null Image_list throws here.
        if (Image_list.toString().equals("[]")){
            mParams.put("imageList","");
        }else{
            mParams.put("imageList",Image_list.toString());
        }

        return mParams;
    }

    /**
     * Stores reason and applyGps, then the image text, then address. HashMap ignores this
     * insertion order, so it only matters for reading the code.
     */
    @Override
    public Map<String, String> put_exception_order(String partnerId, String reason, String applyGps, ArrayList image_list, String address) {
        mParams = new HashMap<>();
        mParams.put("reason",reason);
        mParams.put("applyGps",applyGps);
        // An empty list is sent as an empty string; otherwise the list's toString text, e.g.
        // "[p1.png]" for one element.
        if (image_list.toString().equals("[]")){
            mParams.put("imageList","");
        }else{
            mParams.put("imageList",image_list.toString());
        }
        mParams.put("address",address);
        return mParams;
    }

    /**
     * Builds a one-entry map keyed orderId.
     */
    @Override
    public Map<String, String> finish(String partnerId,String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Builds a two-entry map with orderId and orderType. It is identical in content to
     * shop_unorder_over and order_over.
     */
    @Override
    public Map<String, String> unorder_over(String partnerId, String orderId, String orderType) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        mParams.put("orderType",orderType);
        return mParams;
    }

    @Override
    public Map<String, String> shop_unorder_over(String partnerId, String orderId, String orderType) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        mParams.put("orderType",orderType);
        return mParams;
    }

    /**
     * Here userId is put into the map, unlike partnerId in most other builders. The old and new
     * passwords are stored unchanged under the all-lowercase keys oldpassword and newpassword.
     */
    @Override
    public Map<String, String> pwd_change(String userId, String oldpassword, String newpassword) {
        mParams = new HashMap<>();
        mParams.put("userId",userId);
        mParams.put("oldpassword",oldpassword);
        mParams.put("newpassword",newpassword);
        return mParams;
    }

    /**
     * Returns an empty map; partnerId is not stored.
     */
    @Override
    public Map<String, String> get_myinfo(String partnerId) {
        mParams = new HashMap<>();
        return mParams;
    }

    /**
     * Holds the same two keys as unorder_over: orderId and orderType.
     */
    @Override
    public Map<String, String> order_over(String partnerId, String orderId, String orderType) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        mParams.put("orderType",orderType);
        return mParams;
    }

    @Override
    public Map<String, String> get_info(String partnerId) {
        mParams = new HashMap<>();
        return mParams;
    }

    /**
     * Date-range page query with three entries: dateBegin, dateEnd and offset. The dates are
     * stored as given, in whatever text format the caller supplies.
     */
    @Override
    public Map<String, String> myorder(String partnerId, String dateBegin, String dateEnd, String offset) {
        mParams = new HashMap<>();
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("offset",offset);
        return mParams;
    }

    /**
     * Six-argument overload that adds filters. The orderStatus argument is stored under the key
     * orderState, not orderStatus, and keywords keeps its own name.
     */
    @Override
    public Map<String, String> myorder(String partnerId, String dateBegin, String dateEnd, String offset, String orderStatus, String keywords) {
        mParams = new HashMap<>();
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("offset",offset);
        mParams.put("orderState",orderStatus);
        mParams.put("keywords",keywords);
        return mParams;
    }

    /**
     * Holds the same three date and paging keys as the four-argument myorder.
     */
    @Override
    public Map<String, String> shop_myorder(String partnerId, String dateBegin, String dateEnd, String offset) {
        mParams = new HashMap<>();
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("offset",offset);
        return mParams;
    }

    /**
     * Holds the same dateBegin, dateEnd and offset entries as shop_myorder.
     */
    @Override
    public Map<String, String> shop_unmyorder(String partnerId, String dateBegin, String dateEnd, String offset) {
        mParams = new HashMap<>();
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("offset",offset);
        return mParams;
    }

    @Override
    public Map<String, String> unmyorder(String partnerId, String dateBegin, String dateEnd, String offset) {
        mParams = new HashMap<>();
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("offset",offset);
        return mParams;
    }

    /**
     * Parameter order is orderId, tour, type, partnerId, attachTour. Four of these values reach
     * the map, and partnerId is not among them. tour and attachTour stay strings, so no numeric
     * parsing happens here.
     */
    @Override
    public Map<String, String> put_mileage(String orderId, String tour, String type, String partnerId, String attachTour) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        mParams.put("tour",tour);
        mParams.put("type",type);
        mParams.put("attachTour",attachTour);
        return mParams;
    }

    @Override
    public Map<String, String> exception_order(String partnerId) {
        mParams = new HashMap<>();
        return mParams;
    }

    /**
     * Stores orderId, reason, roundGps and address as given.
     */
    @Override
    public Map<String, String> put_registration_id_info(String partnerId, String orderId, String reason, String roundGps, ArrayList ImageList, String address) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        mParams.put("reason",reason);
        mParams.put("roundGps",roundGps);
        // imageList is an empty string regardless of what ImageList contains.
        mParams.put("imageList","");
        mParams.put("address",address);

        return mParams;
    }

    /**
     * Uses the same orderId-first order as wait and round_info. Only orderId is stored.
     */
    @Override
    public Map<String, String> unconfirm(String orderId,String partnerId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Returns an empty map, the same as get_info and get_myinfo.
     */
    @Override
    public Map<String, String> getinfo(String partnerId) {
        mParams = new HashMap<>();
        return mParams;
    }

    /**
     * Builds a one-entry map keyed offset.
     */
    @Override
    public Map<String, String> shop_order(String partnerId, String offset) {
        mParams = new HashMap<>();
        mParams.put("offset",offset);
        return mParams;
    }

    @Override
    public Map<String, String> shop_unorder(String partnerId, String offset) {
        mParams = new HashMap<>();
        mParams.put("offset",offset);
        return mParams;
    }

    @Override
    public Map<String, String> order_finish(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> unorder_finish(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Offset-only overload. The four-argument overload below adds orderState and keywords.
     */
    @Override
    public Map<String, String> unorder(String partnerId, String offset) {
        mParams = new HashMap<>();
        mParams.put("offset",offset);
        return mParams;
    }

    /**
     * Adds orderState and keywords to the paging offset. It has the same three keys as the
     * four-argument distr_order_list.
     */
    @Override
    public Map<String, String> unorder(String partnerId, String offset, String orderState, String keywords) {
        mParams = new HashMap<>();
        mParams.put("offset",offset);
        mParams.put("orderState",orderState);
        mParams.put("keywords",keywords);
        return mParams;
    }

    @Override
    public Map<String, String> unorder_untreated(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> driver_unorder_wait(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * The result arguments are renamed as they are stored: send_result becomes sendResult,
     * server_result becomes serverResult and Pack_result becomes packResult. remark_result becomes
     * the plain key remark.
     */
    @Override
    public Map<String, String> put_over_info(String partnerId, String orderId, String pickingType, String send_result, String server_result, String Pack_result, String remark_result, ArrayList image_list) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        mParams.put("pickingType",pickingType);
        mParams.put("sendResult",send_result);
        mParams.put("serverResult",server_result);
        mParams.put("packResult",Pack_result);
        mParams.put("remark",remark_result);
        // Same empty-list rule as submit: "[]" becomes an empty string, and any other list is sent
        // as its toString text.
        if (image_list.toString().equals("[]")){
            mParams.put("imageList","");
        }else {
            mParams.put("imageList",image_list.toString());
        }

        return mParams;
    }

    @Override
    public Map<String, String> shop_confirm(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * line_list is already a string and is stored under lineList as is. refuseNF keeps its own
     * name and casing as the key.
     */
    @Override
    public Map<String, String> put_over_line(String partnerId, String orderId, String refuseNF, String line_list) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        mParams.put("refuseNF",refuseNF);
        mParams.put("lineList",line_list);
        return mParams;
    }

    /**
     * Builds a one-entry map keyed orderId.
     */
    @Override
    public Map<String, String> get_over_line_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> order_wait(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> unorder_wait(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }


    /**
     * Paged shop search with offset, keywords and limit, all stored as strings. limit is
     * caller-supplied here, unlike the fixed value in driver_get_sendorder.
     */
    @Override
    public Map<String, String> shop_list(String partnerId, String offset, String keywords, String limit) {
        mParams = new HashMap<>();
        mParams.put("offset", offset);
        mParams.put("keywords", keywords);
        mParams.put("limit", limit);
        return mParams;
    }

    /**
     * Same as shop_list but without limit.
     */
    @Override
    public Map<String, String> shop_delivery_list(String partnerId, String offset, String keywords) {
        mParams = new HashMap<>();
        mParams.put("offset", offset);
        mParams.put("keywords", keywords);
        return mParams;
    }

    /**
     * Adds flag to the offset and keywords pair of shop_delivery_list.
     */
    @Override
    public Map<String, String> zt_shop_delivery_list(String partnerId, String offset, String keywords,String flag) {
        mParams = new HashMap<>();
        mParams.put("offset", offset);
        mParams.put("keywords", keywords);
        mParams.put("flag", flag);
        return mParams;
    }

    @Override
    public Map<String, String> get_line_shop(String partnerId, String offset, String keywords, String limit) {
        mParams = new HashMap<>();
        mParams.put("offset", offset);
        mParams.put("keywords", keywords);
        mParams.put("limit", limit);
        return mParams;
    }

    /**
     * productIdList arrives as one string, so any list-to-text conversion happens before this
     * call.
     */
    @Override
    public Map<String, String> product_list(String partnerId, String offset, String keywords, String productIdList) {
        mParams = new HashMap<>();
        mParams.put("offset", offset);
        mParams.put("keywords", keywords);
        mParams.put("productIdList", productIdList);
        return mParams;
    }

    /**
     * Holds the four product_list keys plus flag.
     */
    @Override
    public Map<String, String> jj_product_list(String partnerId, String offset, String keywords, String productIdList,String flag) {
        mParams = new HashMap<>();
        mParams.put("offset", offset);
        mParams.put("keywords", keywords);
        mParams.put("productIdList", productIdList);
        mParams.put("flag", flag);
        return mParams;
    }

    /**
     * Two-entry paged keyword query: offset and keywords.
     */
    @Override
    public Map<String, String> counterman_order(String partnerId, String offset, String keywords) {
        mParams = new HashMap<>();
        mParams.put("offset", offset);
        mParams.put("keywords", keywords);
        return mParams;
    }

    /**
     * Builds a one-entry map keyed orderId, the same shape as pay_info.
     */
    @Override
    public Map<String, String> unpay_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> pay_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Six payment fields are copied under their own names. Amounts such as cashPay, thisPay and
     * smallMoney stay strings, so no rounding or number parsing takes place here.
     */
    @Override
    public Map<String, String> put_pay(String orderId, String cashPay, String thisPay,String note,String smallMoney,String smallSwitch) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        mParams.put("cashPay",cashPay);
        mParams.put("thisPay",thisPay);
	mParams.put("note",note);
	    mParams.put("smallMoney",smallMoney);
	    mParams.put("smallSwitch",smallSwitch);
        return mParams;
    }

    /**
     * Returns an empty map; partnerId is not stored.
     */
    @Override
    public Map<String, String> pay_type_list(String partnerId) {
        mParams = new HashMap<>();
        return mParams;
    }

    /**
     * Five entries, with line_list stored under lineList. orderId and orderType are passed through
     * even when empty, since there is no emptiness check.
     */
    @Override
    public Map<String, String> put_new_order(String partnerId, String shopId, String saleType, String line_list, String orderId, String orderType) {
        mParams = new HashMap<>();
        mParams.put("shopId",shopId);
        mParams.put("saleType",saleType);
        mParams.put("lineList",line_list);
        mParams.put("orderId",orderId);
        mParams.put("orderType",orderType);
        return mParams;
    }

    /**
     * Paged keyword query with offset and keywords.
     */
    @Override
    public Map<String, String> get_sale_order(String partnerId, String offset, String keywords) {
        mParams = new HashMap<>();
        mParams.put("offset", offset);
        mParams.put("keywords", keywords);
        return mParams;
    }

    @Override
    public Map<String, String> get_sale_order_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId", orderId);
        return mParams;
    }

    /**
     * Two entries: shopId and the pre-serialized lineList string.
     */
    @Override
    public Map<String, String> put_shopping_order(String partnerId, String shopId, String line_list) {
        mParams = new HashMap<>();
        mParams.put("shopId", shopId);
        mParams.put("lineList", line_list);
        return mParams;
    }

    /**
     * Takes no partnerId at all. Only offset and keywords are stored.
     */
    @Override
    public Map<String, String> get_shopping_order(String offset,String keywords) {
        mParams = new HashMap<>();
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        return mParams;
    }

    @Override
    public Map<String, String> get_shopping_order_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Builds a one-entry map keyed orderId; unorder_get_product_info has the same shape.
     */
    @Override
    public Map<String, String> get_product_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> unorder_get_product_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Parameter order is offset, dateBegin, dateEnd, keywords, which differs from the
     * keywords-first order of counterman_fast_order_list. Each positional call must follow its own
     * signature.
     */
    @Override
    public Map<String, String> counterman_myorder(String partnerId, String offset, String dateBegin, String dateEnd,String keywords) {
        mParams = new HashMap<>();
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("keywords",keywords);
        return mParams;
    }

    /**
     * The myorder_* builders below each produce a single orderId entry.
     */
    @Override
    public Map<String, String> myorder_unretrieval(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> myorder_untreated(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> myorder_wait(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> myorder_finish(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> myorder_over(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Holds the counterman_myorder keys plus pay_state, stored under the camelCase key payState.
     */
    @Override
    public Map<String, String> counterman_mypay(String partnerId, String offset, String dateBegin, String dateEnd, String keywords, String pay_state) {
        mParams = new HashMap<>();
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("keywords",keywords);
        mParams.put("payState",pay_state);
        return mParams;
    }

    /**
     * Builds a one-entry map keyed shopId.
     */
    @Override
    public Map<String, String> get_shop_correct_info(String partnerId, String shopId) {
        mParams = new HashMap<>();
        mParams.put("shopId",shopId);
        return mParams;
    }

    /**
     * Paged temporary-shop query with offset and keywords.
     */
    @Override
    public Map<String, String> counterman_temp_shop_list(String partnerId, String offset, String keywords) {

        mParams = new HashMap<>();
        mParams.put("offset", offset);
        mParams.put("keywords", keywords);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_temp_shopinfo(String partnerId, String shopId) {
        mParams = new HashMap<>();
        mParams.put("shopId", shopId);
        return mParams;
    }

    /**
     * apply_gps becomes applyGps. The five patch_ address parts become patchState, patchCity,
     * patchTown, patchStreet and patchAddress, the same address keys used by create_shop and the
     * fast-order builders.
     */
    @Override
    public Map<String, String> put_shop_correct(String shopId, String apply_gps, String patch_state, String patch_city, String patch_town, String patch_street, String patch_address) {
        mParams = new HashMap<>();
        mParams.put("shopId",shopId);
        mParams.put("applyGps",apply_gps);
        mParams.put("patchState",patch_state);
        mParams.put("patchCity",patch_city);
        mParams.put("patchTown",patch_town);
        mParams.put("patchStreet",patch_street);
        mParams.put("patchAddress",patch_address);
        return mParams;
    }

    /**
     * Takes no arguments and returns an empty map.
     */
    @Override
    public Map<String, String> counterman_get_myinfo() {
        mParams = new HashMap<>();
        return mParams;
    }

    /**
     * Fifteen entries, one per argument; new_shopid becomes newShopId with a capital I. images and
     * image_list are both plain strings here, so there is no "[]" check, and an empty string stays
     * an empty string.
     */
    @Override
    public Map<String, String> create_shop(String new_shopid, String shop_name, String contact_name, String contact_tel,String other_tel, String sex, String images, String image_list, String calibration_datetime, String partner_gps,String patch_state,String patch_city,String patch_town,String patch_street,String patch_address) {
        mParams = new HashMap<>();
        mParams.put("newShopId",new_shopid);
        mParams.put("shopName",shop_name);
        mParams.put("contactName",contact_name);
        mParams.put("contactTel",contact_tel);
        mParams.put("otherTel",other_tel);
        mParams.put("sex",sex);
        mParams.put("images",images);
        mParams.put("imageList",image_list);
        mParams.put("calibrationDatetime",calibration_datetime);
        mParams.put("partnerGps",partner_gps);
        mParams.put("patchState",patch_state);
        mParams.put("patchCity",patch_city);
        mParams.put("patchTown",patch_town);
        mParams.put("patchStreet",patch_street);
        mParams.put("patchAddress",patch_address);
        return mParams;
    }

    /**
     * Stores shopId, planDate from plan_date, and reason before the image text. lineList is added
     * after it.
     */
    @Override
    public Map<String, String> counterman_put_new_unorder(String partnerId, String shopId, String plan_date, String reason, ArrayList image_list, String line_list) {
        mParams = new HashMap<>();
        mParams.put("shopId",shopId);
        mParams.put("planDate",plan_date);
        mParams.put("reason",reason);
        // Same empty-list rule as submit: "[]" becomes an empty string. A list with one element
        // such as u1 is sent as "[u1]".
        if (image_list.toString().equals("[]")){
            mParams.put("imageList","");
        }else{
            mParams.put("imageList",image_list.toString());
        }
        mParams.put("lineList",line_list);
        return mParams;
    }

    /**
     * Paged date-range query with keywords; four entries.
     */
    @Override
    public Map<String, String> counterman_uorder_list(String partnerId, String offset, String dateBegin, String dateEnd, String keywords) {
        mParams = new HashMap<>();
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("keywords",keywords);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_unorder_detail(String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Takes no arguments and returns an empty map.
     */
    @Override
    public Map<String, String> counterman_allow_edit_price() {
        mParams = new HashMap<>();
        return mParams;
    }

    /**
     * Two entries, dateBegin and dateEnd, with partnerId not stored.
     */
    @Override
    public Map<String, String> get_sale_info(String partnerId, String dateBegin, String dateEnd) {
        mParams = new HashMap<>();
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);

        return mParams;
    }

    /**
     * Here keywords comes before offset in the signature, unlike counterman_myorder, although the
     * same four keys result.
     */
    @Override
    public Map<String, String> counterman_fast_order_list(String partnerId, String keywords, String offset, String dateBegin, String dateEnd) {
        mParams = new HashMap<>();
        mParams.put("keywords",keywords);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        return mParams;
    }

    /**
     * Twelve entries. buyer_name and buyer_tel become buyerName and buyerTel, and plan_date
     * becomes planDate. distance and calibrationDatetime are stored as text with no unit
     * conversion.
     */
    @Override
    public Map<String, String> counterman_put_fast_order(String partnerId, String buyer_name, String buyer_tel, String plan_date, String partner_gps, String patch_state, String patch_city, String patch_town, String patch_street, String patch_address, String calibration_datetime, String distance, String line_list) {
        mParams = new HashMap<>();
        mParams.put("buyerName",buyer_name);
        mParams.put("buyerTel",buyer_tel);
        mParams.put("planDate",plan_date);
        mParams.put("partnerGps",partner_gps);
        mParams.put("patchState",patch_state);
        mParams.put("patchCity",patch_city);
        mParams.put("patchTown",patch_town);
        mParams.put("patchStreet",patch_street);
        mParams.put("patchAddress",patch_address);
        mParams.put("calibrationDatetime",calibration_datetime);
        mParams.put("distance",distance);
        mParams.put("lineList",line_list);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_fast_order_detail(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Holds the same four keys as counterman_fast_order_list, but with offset right after
     * partnerId in the signature.
     */
    @Override
    public Map<String, String> counterman_refuse_order_list(String partnerId, String offset, String dateBegin, String dateEnd, String keywords) {
        mParams = new HashMap<>();
        mParams.put("keywords",keywords);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_refuse_order_detail(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Same keys and parameter order as counterman_refuse_order_list.
     */
    @Override
    public Map<String, String> counterman_ziti_order_list(String partnerId, String offset, String dateBegin, String dateEnd, String keywords) {
        mParams = new HashMap<>();
        mParams.put("keywords",keywords);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        return mParams;
    }

    @Override
    public Map<String, String> refuse_get_product_info(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * date_order is stored under dateOrder, and contact_name and contact_tel under contactName and
     * contactTel.
     */
    @Override
    public Map<String, String> counterman_put_ziti_order(String partnerId, String shopId, String contact_name, String contact_tel, String date_order, String line_list) {
        mParams = new HashMap<>();
        mParams.put("shopId",shopId);
        mParams.put("contactName",contact_name);
        mParams.put("contactTel",contact_tel);
        mParams.put("dateOrder",date_order);
        mParams.put("lineList",line_list);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_ziti_order_detail(String partnerId, String orderId) {
        mParams = new HashMap<>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * orderList is a single string; it is stored together with shopId and the paging fields.
     */
    @Override
    public Map<String, String> counterman_ziti_sale_order_list(String partnerId, String offset, String keywords, String orderList, String shopId) {
        mParams = new HashMap<>();
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        mParams.put("orderList",orderList);
        mParams.put("shopId",shopId);
        return mParams;
    }

    /**
     * Builds a one-entry map keyed flag.
     */
    @Override
    public Map<String, String> counterman_counterman_shop_area(String flag) {
        mParams = new HashMap<>();
        mParams.put("flag",flag);
        return mParams;
    }

    /**
     * Fifteen entries, one per argument. is_pay, pay_money and pay_note become isPay, payMoney and
     * payNote.
     */
    @Override
    public Map<String, String> counterman_put_new_order_info(String editAmountMoney,String shopId,String saleType, String orderId, String orderType,String orderKind, String is_pay, String pay_type, String pay_money, String pay_note, String line_list,String remarksInfo,String isBack,String deliveryType,String floorKind) {
        mParams = new HashMap<>();
        // editAmountMoney is stored under the key editAmountTotal, the same key the nine-argument
        // counterman_put_shopping_order_info uses.
        mParams.put("editAmountTotal",editAmountMoney);
        mParams.put("shopId",shopId);
        mParams.put("saleType",saleType);
        mParams.put("orderId",orderId);
        mParams.put("orderType",orderType);
        mParams.put("orderKind",orderKind);
        mParams.put("isPay",is_pay);
        // pay_type is stored under the key paType, so code reading this map by the key payType
        // finds nothing.
        mParams.put("paType",pay_type);
        mParams.put("payMoney",pay_money);
        mParams.put("payNote",pay_note);
        mParams.put("lineList",line_list);
        mParams.put("remarksInfo",remarksInfo);
        mParams.put("isBack",isBack);
        mParams.put("deliveryType",deliveryType);
        mParams.put("floorKind",floorKind);
        return mParams;
    }

    /**
     * The key here is remarkInfo, without the s used by the remarksInfo key in the order builders.
     */
    @Override
    public Map<String, String> counterman_put_new_back(String shopId, String remarkInfo, String lineList) {
        mParams = new HashMap<>();
        mParams.put("shopId",shopId);
        mParams.put("remarkInfo",remarkInfo);
        mParams.put("lineList",lineList);

        return mParams;
    }

    /**
     * Two entries: shopId and the pre-serialized lineList.
     */
    @Override
    public Map<String, String> sale_same_sale_order(String shopId, String lineList) {
        mParams = new HashMap<>();
        mParams.put("shopId",shopId);
        mParams.put("lineList",lineList);

        return mParams;
    }


    /**
     * Looks up by barCode within a shop. isBack and floorKind are stored as given, with no check.
     */
    @Override
    public Map<String, String> getProduct(String shopId,String barCode,String isBack,String floorKind) {
        mParams = new HashMap<>();
        mParams.put("shopId",shopId);
        mParams.put("barCode", barCode);
        mParams.put("isBack", isBack);
        mParams.put("floorKind", floorKind);
        return mParams;
    }
    /**
     * productIdList is the first parameter but is stored like the others, and categ_id becomes
     * categId. Eight entries in total.
     */
    @Override
    public Map<String, String> counterman_product_list_info(String productIdList,String offset,String keywords,String flag,String categ_id,String shopId,String isBack,String floorKind) {
        mParams = new HashMap<>();
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        mParams.put("categId",categ_id);
        mParams.put("flag",flag);
        mParams.put("productIdList", productIdList);
        mParams.put("shopId", shopId);
        mParams.put("isBack", isBack);
        mParams.put("floorKind", floorKind);
        return mParams;
    }



    /**
     * area_id becomes areaId and current_gps becomes currentGps, the same keys
     * counterman_shop_list_v2 uses.
     */
    @Override
    public Map<String, String> counterman_counterman_shop_delivery_list_v2(String area_id, String offset, String keywords, String flag, String current_gps) {
        mParams = new HashMap<>();
        mParams.put("offset",offset);
        mParams.put("keywords",keywords);
        mParams.put("areaId",area_id);
        mParams.put("flag",flag);
        mParams.put("currentGps",current_gps);
        return mParams;
    }

    /**
     * One-argument overload that stores flag only.
     */
    @Override
    public Map<String, String> counterman_product_category_list(String flag) {
        mParams = new HashMap<>();
        mParams.put("flag",flag);
        return mParams;
    }


    /**
     * Four-argument overload. It adds shopId, isBack and floorKind to flag.
     */
    @Override
    public Map<String, String> counterman_product_category_list(String flag, String shopId, String isBack, String floorKind) {
        mParams = new HashMap<>();
        mParams.put("flag", flag);
        mParams.put("shopId", shopId);
        mParams.put("isBack", isBack);
        mParams.put("floorKind", floorKind);
        return mParams;
    }

    /**
     * Returns an empty map; partnerId is not stored.
     */
    @Override
    public Map<String, String> counterman_pay_type_list_v2(String partnerId) {
        mParams = new HashMap<>();
        return mParams;
    }

    /**
     * Overload with a leading partnerId; it sends three entries: userName, userTel and descInfo.
     */
    @Override
    public Map<String, String> counterman_create_user_feedback(String partnerId, String userName, String userTel, String descInfo) {
        mParams = new HashMap<>();
        mParams.put("userName",userName);
        mParams.put("userTel",userTel);
        mParams.put("descInfo",descInfo);
        return mParams;
    }

	   /**
	    * The five-string form starts with osType and adds imageList as a ready-made string. Both
	    * overloads take only Strings, so the argument count alone decides which one runs.
	    */
	   @Override
	public Map<String, String> counterman_create_user_feedback(String osType,String userName, String userTel, String descInfo, String imageList) {
		mParams = new HashMap<String,String>();
		
		mParams.put("osType",osType);
		mParams.put("userName",userName);
		mParams.put("userTel",userTel);
		mParams.put("descInfo",descInfo);
		mParams.put("imageList",imageList);
		
		return mParams;
	}

    /**
     * Returns an empty map.
     */
    @Override
    public Map<String, String> counterman_sale_type_list(String partnerId) {
        mParams = new HashMap<>();
        return mParams;
    }

    /**
     * Three-argument form; it has no orderId entry.
     */
    @Override
    public Map<String, String> counterman_put_shopping_order_info(String shopId, String orderKind, String line_list) {
        mParams = new HashMap<>();
        mParams.put("shopId", shopId);
        mParams.put("orderKind", orderKind);
        mParams.put("lineList", line_list);
        return mParams;
    }

    /**
     * Adds orderId to the three-argument form's keys.
     */
    @Override
    public Map<String, String> counterman_put_shopping_order_info(String shopId, String orderId, String orderKind, String line_list) {
        mParams = new HashMap<>();
        mParams.put("shopId", shopId);
        mParams.put("orderId", orderId);
        mParams.put("orderKind", orderKind);
        mParams.put("lineList", line_list);
        return mParams;
    }


    /**
     * Nine-argument form. It adds remarksInfo, isBack, editAmountTotal, deliveryType and floorKind
     * to the four-argument keys.
     */
    @Override
    public Map<String, String> counterman_put_shopping_order_info(String shopId, String orderId, String orderKind, String line_list,String remarksInfo,String isBack,String editAmountTotal, String deliveryType, String floorKind) {
        mParams = new HashMap<>();
        mParams.put("shopId", shopId);
        mParams.put("orderId", orderId);
        mParams.put("orderKind", orderKind);
        mParams.put("lineList", line_list);
        mParams.put("remarksInfo",remarksInfo);
        mParams.put("isBack",isBack);
        mParams.put("editAmountTotal", editAmountTotal);
        mParams.put("deliveryType", deliveryType);
        mParams.put("floorKind", floorKind);
        return mParams;
    }

    /**
     * Ten entries, each stored under the parameter's own name.
     */
    @Override
    public Map<String, String> counterman_put_order_list(String keywords, String dateBegin, String dateEnd, String offset,String orderState,String customState,String orderKind,String flag, String deliveryType, String floorKind) {
        mParams = new HashMap<String,String>();
        mParams.put("keywords",keywords);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("offset",offset);
        mParams.put("orderState",orderState);
        mParams.put("customState",customState);
        mParams.put("orderKind",orderKind);
        mParams.put("flag",flag);
        mParams.put("deliveryType", deliveryType);
        mParams.put("floorKind", floorKind);
        return mParams;
    }

    /**
     * current_gps is stored under currentGps. gpsState and areaId are passed through unchanged.
     */
    @Override
    public Map<String, String> counterman_shop_list_v2(String keywords, String limit, String offset, String gpsState, String areaId, String current_gps, String flag) {
        mParams = new HashMap<String,String>();
        mParams.put("keywords",keywords);
        mParams.put("limit",limit);
        mParams.put("offset",offset);
        mParams.put("gpsState",gpsState);
        mParams.put("areaId",areaId);
        mParams.put("currentGps",current_gps);
        mParams.put("flag",flag);
        return mParams;
    }

    /**
     * Six entries, including caller-chosen limit and orderState.
     */
    @Override
    public Map<String, String> counterman_ziti_order_list_v2(String keywords, String limit, String offset, String dateBegin, String dateEnd, String orderState) {
        mParams = new HashMap<String,String>();
        mParams.put("keywords",keywords);
        mParams.put("limit",limit);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("orderState",orderState);
        return mParams;
    }

    /**
     * Same keys and parameter order as counterman_ziti_order_list_v2.
     */
    @Override
    public Map<String, String> counterman_refuse_order_list_v2(String keywords, String limit, String offset, String dateBegin, String dateEnd, String orderState) {
        mParams = new HashMap<String,String>();
        mParams.put("keywords",keywords);
        mParams.put("limit",limit);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("orderState",orderState);
        return mParams;
    }

    /**
     * The key keyWords is spelled with a capital W, unlike the keywords key everywhere else in
     * this class. The filter key is stateId, not orderState.
     */
    @Override
    public Map<String, String> counterman_get_back_list(String keyWords, String limit, String offset, String dateBegin, String dateEnd, String stateId) {
        mParams = new HashMap<String,String>();
        mParams.put("keyWords",keyWords);
        mParams.put("limit",limit);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("stateId",stateId);
        return mParams;
    }

    /**
     * keywords, offset, the two dates, orderState and deliveryType are always put, even when null.
     * The four name and kind filters are added only when non-empty.
     */
    @Override
    public Map<String, String> counterman_unorder_uorder_list_v2(String keywords, String offset, String dateBegin, String dateEnd, String orderState, String orderKind, String deliveryType, String orderName, String shopName, String productName) {
        mParams = new HashMap<String,String>();
        mParams.put("keywords",keywords);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("orderState",orderState);
        // TextUtils.isEmpty is true for null and for a zero-length string, so in either case
        // orderKind is left out entirely rather than sent empty. A value of "2" is sent as
        // orderKind=2.
        if(!TextUtils.isEmpty(orderKind)){
            mParams.put("orderKind", orderKind);
        }
        mParams.put("deliveryType",deliveryType);
        // orderName, shopName and productName follow the same rule: no key at all when the value
        // is null or "".
        if(!TextUtils.isEmpty(orderName)){
            mParams.put("orderName",orderName);
        }
        if(!TextUtils.isEmpty(shopName)) {
            mParams.put("shopName",shopName);
        }
        if(!TextUtils.isEmpty(productName)){
            mParams.put("productName",productName);
        }

        return mParams;
    }

    /**
     * Five entries, with no limit key.
     */
    @Override
    public Map<String, String> counterman_fast_fast_order_list_v2(String keywords, String offset, String dateBegin, String dateEnd, String orderState) {
        mParams = new HashMap<String,String>();
        mParams.put("keywords",keywords);
        mParams.put("offset",offset);
        mParams.put("dateBegin",dateBegin);
        mParams.put("dateEnd",dateEnd);
        mParams.put("orderState",orderState);
        return mParams;
    }

    /**
     * Three entries: keywords, offset and orderState.
     */
    @Override
    public Map<String, String> counterman_temp_shop_list_v2(String keywords, String offset, String orderState) {
        mParams = new HashMap<String,String>();
        mParams.put("keywords",keywords);
        mParams.put("offset",offset);
        mParams.put("orderState",orderState);
        return mParams;
    }

    /**
     * begin_date and end_date become beginDate and endDate. image_list is already a string here,
     * so the "[]" check of the ArrayList builders does not apply.
     */
    @Override
    public Map<String, String> counterman_unorder_put_new_unorder_v2(String shopId, String orderKind, String begin_date, String end_date, String reason, String image_list, String line_list, String deliveryType) {
        mParams = new HashMap<String,String>();
        mParams.put("shopId",shopId);
        mParams.put("orderKind",orderKind);
        mParams.put("beginDate",begin_date);
        mParams.put("endDate",end_date);
        mParams.put("reason",reason);
        mParams.put("imageList",image_list);
        mParams.put("lineList",line_list);
        mParams.put("deliveryType",deliveryType);
        return mParams;
    }

    /**
     * Same keys as counterman_put_fast_order, except that beginDate and endDate replace planDate.
     */
    @Override
    public Map<String, String> counterman_fast_put_fast_order_v2(String partnerId, String buyer_name, String buyer_tel, String begin_date, String end_date, String partner_gps, String patch_state, String patch_city, String patch_town, String patch_street, String patch_address, String calibration_datetime, String distance, String line_list) {
        mParams = new HashMap<String,String>();
        mParams.put("buyerName",buyer_name);
        mParams.put("buyerTel",buyer_tel);
        mParams.put("beginDate",begin_date);
        mParams.put("endDate",end_date);
        mParams.put("partnerGps",partner_gps);
        mParams.put("patchState",patch_state);
        mParams.put("patchCity",patch_city);
        mParams.put("patchTown",patch_town);
        mParams.put("patchStreet",patch_street);
        mParams.put("patchAddress",patch_address);
        mParams.put("calibrationDatetime",calibration_datetime);
        mParams.put("distance",distance);
        mParams.put("lineList",line_list);
        return mParams;
    }

    /**
     * Same as counterman_put_ziti_order, except that beginDate and endDate replace dateOrder.
     */
    @Override
    public Map<String, String> counterman_put_ziti_order_v2(String partnerId, String shopId, String contact_name, String contact_tel, String begin_date, String end_date, String line_list) {
        mParams = new HashMap<String,String>();
        mParams.put("shopId", shopId);
        mParams.put("contactName",contact_name);
        mParams.put("contactTel",contact_tel);
        mParams.put("beginDate",begin_date);
        mParams.put("endDate",end_date);
        mParams.put("lineList",line_list);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_fast_fast_order_detail_v2(String partnerId, String orderId) {
        mParams = new HashMap<String,String>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Builds a one-entry map keyed orderId, with no partnerId parameter.
     */
    @Override
    public Map<String, String> counterman_fast_fast_get_fast_productinfo_v2(String orderId) {
        mParams = new HashMap<String,String>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_unorder_unorder_detail_v2(String partnerId, String orderId) {
        mParams = new HashMap<String,String>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_get_unorder_productinfo_v2(String partnerId, String orderId) {
        mParams = new HashMap<String,String>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Two entries: orderId and saleId.
     */
    @Override
    public Map<String, String> counterman_refuse_get_product_info_v2(String orderId, String saleId) {
        mParams = new HashMap<String,String>();
        mParams.put("orderId",orderId);
        mParams.put("saleId",saleId);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_refuse_order_detail_v2(String orderId) {
        mParams = new HashMap<String,String>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_ziti_order_detail_v2(String partnerId, String orderId) {
        mParams = new HashMap<String,String>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * Stores zitiId alongside orderId.
     */
    @Override
    public Map<String, String> counterman_ziti_sale_order_detail(String partnerId, String orderId, String zitiId) {
        mParams = new HashMap<String,String>();
        mParams.put("orderId",orderId);
        mParams.put("zitiId",zitiId);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_order_detail(String orderId) {
        mParams = new HashMap<String,String>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_cancel_sale_order(String orderId) {
        mParams = new HashMap<String,String>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    /**
     * current_gps becomes currentGps.
     */
    @Override
    public Map<String, String> reload_unorder_info(String orderId, String current_gps) {
        mParams = new HashMap<String,String>();
        mParams.put("orderId",orderId);
        mParams.put("currentGps",current_gps);
        return mParams;
    }

    /**
     * One-argument overload with orderId only. The two-argument overload below adds currentGps.
     */
    @Override
    public Map<String, String> counterman_get_order_product_info(String orderId) {
        mParams = new HashMap<String,String>();
        mParams.put("orderId",orderId);
        return mParams;
    }

    @Override
    public Map<String, String> counterman_get_order_product_info(String orderId, String current_gps) {
        mParams = new HashMap<String,String>();
        mParams.put("orderId",orderId);
        mParams.put("currentGps",current_gps);
        return mParams;
    }

    /**
     * Two entries: shopId and type.
     */
    @Override
    public Map<String, String> counterman_get_shop_correct_info_v2(String shopId, String type) {
        mParams = new HashMap<String,String>();
        mParams.put("shopId",shopId);
        mParams.put("type",type);
        return mParams;
    }

    /**
     * orderList is a single string and is stored as given.
     */
    @Override
    public Map<String, String> counterman_delete_shopping_order(String orderList) {
        mParams = new HashMap<String,String>();
        mParams.put("orderList",orderList);
        return mParams;
    }

    /**
     * productIdArrayStr is stored under the key productIdList, matching the other product
     * builders.
     */
    @Override
    public Map<String, String> counterman_reload_product_list_info(String shopId, String productIdArrayStr, String floorKind) {
        mParams = new HashMap<String,String>();
        mParams.put("shopId",shopId);
        mParams.put("productIdList",productIdArrayStr);
        mParams.put("floorKind",floorKind);
        return mParams;
    }

	/**
	 * Reads six values from the bean. Five getter results are copied as returned, and a null bean
	 * throws NullPointerException at the first getter.
	 */
	@Override
	public Map<String, String> driver_put_confirm(RequestGoodsReceiptBean bean) {
		mParams = new HashMap<String,String>();
		mParams.put("orderId",bean.getOrderId());
		mParams.put("currentGps",bean.getCurrent_gps());
		mParams.put("putState",bean.getPutState());
		mParams.put("reason",bean.getReason());
		mParams.put("flag",bean.getFlag());
		// The line list is the only value serialized here, turned into JSON text by
		// BaseApplication.mGson.toJson.
		mParams.put("lineList", BaseApplication.mGson.toJson(bean.getLine_list()));
		return mParams;
	}

	/**
	 * Two entries: orderId and the pre-built imageList string.
	 */
	@Override
	public Map<String, String> put_image(String orderId, String imageList) {
		mParams = new HashMap<String,String>();
		mParams.put("orderId",orderId);
		mParams.put("imageList",imageList);
		return mParams;
	}

	/**
	 * Like put_image, but keyed by shopId instead of orderId.
	 */
	@Override
	public Map<String, String> put_temp_image(String shopId, String imageList) {
		mParams = new HashMap<String,String>();
		mParams.put("shopId",shopId);
		mParams.put("imageList",imageList);
		return mParams;
	}

	/**
	 * Builds a one-entry map keyed orderId.
	 */
	@Override
	public Map<String, String> print_order_info(String orderId) {
		mParams = new HashMap<String,String>();
		mParams.put("orderId",orderId);
		return mParams;
	}

	/**
	 * Seven entries. offset, dateTag and the two dates are copied as given.
	 */
	@Override
	public Map<String, String> driver_get_sendorder(String partnerId, String offset, int orderType, int paid, String dateTag, String startDate, String endDate) {
		mParams = new HashMap<String, String>();
		mParams.put("offset", offset);
		// limit is fixed at "20", so callers set only offset to move between pages.
		mParams.put("limit", "20");
		// String concatenation turns the ints into decimal text, e.g. orderType 3 gives "3" and
		// paid 0 gives "0". These two entries can therefore never be null, unlike the String
		// arguments.
		mParams.put("orderType", "" + orderType);
		mParams.put("paid", "" + paid);
		mParams.put("dateTag", dateTag);
		mParams.put("startDate", startDate);
		mParams.put("endDate", endDate);
		return mParams;
	}
	
	/**
	 * Takes no arguments and returns an empty map.
	 */
	@Override
	public Map<String, String> order_notice_info(){
		mParams = new HashMap<String,String>();
		return mParams;
	}

	@Override
	public Map<String, String> product_detail_info(String productId) {
		mParams = new HashMap<String,String>();
		mParams.put("productId",productId);
		return mParams;
	}

	/**
	 * Builds a one-entry map keyed noticeId.
	 */
	@Override
	public Map<String, String> order_notice_read(String noticeId) {
		mParams = new HashMap<String,String>();
		mParams.put("noticeId",noticeId);
		return mParams;
	}

	/**
	 * Three entries: keywords, limit and offset.
	 */
	@Override
	public Map<String, String> search(String keywords, String limit, String offset) {
		mParams = new HashMap<String,String>();
		mParams.put("keywords",keywords);
		mParams.put("limit",limit);
		mParams.put("offset",offset);
		return mParams;
	}

	/**
	 * Two entries: categoryId and keywords.
	 */
	@Override
	public Map<String, String> get_mobile_book(String categoryId, String keywords) {
		mParams = new HashMap<String,String>();
		mParams.put("categoryId",categoryId);
		mParams.put("keywords",keywords);
		return mParams;
	}

	/**
	 * Like driver_get_sendorder, it carries dateTag and a date range. Here, however, limit comes
	 * from the caller instead of being fixed at "20".
	 */
	@Override
	public Map<String, String> get_pay_history(String partnerId, String limit, String offset, String dateTag, String startDate, String endDate) {
		mParams = new HashMap<String,String>();
		mParams.put("limit",limit);
		mParams.put("offset",offset);
		mParams.put("dateTag",dateTag);
		mParams.put("startDate",startDate);
		mParams.put("endDate",endDate);
		return mParams;
	}

	/**
	 * Returns an empty map; partnerId is not stored.
	 */
	@Override
	public Map<String, String> area_all(String partnerId) {
		mParams = new HashMap<String,String>();
		return mParams;
	}

	/**
	 * Four entries, with areaId added to the paging and keyword fields.
	 */
	@Override
	public Map<String, String> shop_all(String partnerId, String keywords, String limit, String offset, String areaId) {
		mParams = new HashMap<String,String>();
		mParams.put("keywords",keywords);
		mParams.put("limit",limit);
		mParams.put("offset",offset);
		mParams.put("areaId",areaId);

		return mParams;
	}

	/**
	 * Four entries: the paging fields plus shopId and supplierId.
	 */
	@Override
	public Map<String, String> get_shop_pay(String partnerId, String limit, String offset, String shopId, String supplierId) {
		mParams = new HashMap<String,String>();
		mParams.put("limit",limit);
		mParams.put("offset",offset);
		mParams.put("shopId",shopId);
		mParams.put("supplierId",supplierId);
		return mParams;
	}

	/**
	 * Two entries: keywords and floorKind.
	 */
	@Override
	public Map<String, String> getDrawData(String keywords, String floorKind) {
		mParams = new HashMap<String,String>();
		mParams.put("keywords",keywords);
		mParams.put("floorKind",floorKind);
		return mParams;
	}

	/**
	 * image is stored as the string given, with type beside it, and no encoding happens here.
	 */
	@Override
	public Map<String, String> uploadTempImage(String image, String type) {
		mParams = new HashMap<String,String>();
		mParams.put("image",image);
		mParams.put("type",type);
		return mParams;
	}

}
