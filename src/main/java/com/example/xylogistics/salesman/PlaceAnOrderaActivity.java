/*
 * Builds a salesman's sales order on one screen: the user picks a store, adds product lines
 * through a picker, a barcode scan or row copies, sets delivery type, warehouse and a return flag,
 * and may override the total price before saving a draft or submitting. The mode comes from the
 * intent (1 new order, 2 edit, 3 reorder); in modes 2 and 3 the existing order is loaded only
 * after the edit-permission response arrives. Volley responses from the analyzer classes reach
 * handleMessage through MyHandler, while the duplicate-order check and the per-store price reload
 * handle their replies in inline callbacks. Shared state is selectProductList (the rows on screen)
 * and the app-wide stock record in BaseApplication.getProductList(), which every add, edit and
 * delete keeps in step with the rows.
 */
package com.example.xylogistics.salesman;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.ExistingOrdersActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.OrderaProductAdapter;
import com.example.xylogistics.adapter.PlaceAnOrderaAdapter;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.ExistingOrderInfoBean;
import com.example.xylogistics.bean.OrderTypeBean;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductResultListBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.bean.RequestProductDetailBean;
import com.example.xylogistics.bean.RequestSameSaleOrderBean;
import com.example.xylogistics.bean.SameSaleOrderBean;
import com.example.xylogistics.bean.StoresOrderEditEvent;
import com.example.xylogistics.bean.StoresOrderEvent;
import com.example.xylogistics.dialog.BottomAddNewProductDialog;
import com.example.xylogistics.dialog.BottomFourAndThreeItemChooseDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.ModifyPriceDialog;
import com.example.xylogistics.dialog.SameSaleOrderTipDialog;
import com.example.xylogistics.dialog.WheelViewDialog;
import com.example.xylogistics.home.StoresTheOrder;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.ModelAnylize;
import com.example.xylogistics.net.ModelChangePriceAnylize;
import com.example.xylogistics.net.ModelInfoAnylize;
import com.example.xylogistics.net.ModelSaveAnylize;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.net.VolleyResponse;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistiics.GPS.GPSUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 下订单
 */
public class PlaceAnOrderaActivity extends BaseActivity {

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. They must
     * stay distinct so that the store, product-picker and scan results each reach their own branch
     * there.
     */
    private static final int REQUEST_ADD_STORE = 0;         //获取门店返回
    private static final int REQUEST_ADD_PRODUCT = 1;       //获取产品返回
    private static final int REQUEST_SCAN_CODE = 2;         //获取条码返回
    private Context mContext;
    private LinearLayout ll_add_product,ll_add_store,ll_order_type;
    private TextView tv_distance,shop_name,tv_send_type,place_amount;
    private TextView tv_save,place_submit,tv_warehouse,tv_back;
    private LinearLayout ll_warehouse,ll_back,img_back;
    private TextView title,tb_submit;
    private ListView list_spu;
    private EditText et_order_remark;
    private TextView place_amount_old,tv_scan;
    private TextView  tv_select_product;
    /**
     * Formats money with exactly three decimals and at least one integer digit, for example 12.5
     * becomes "12.500" and 0 becomes "0.000"; the same format feeds both the displayed total and
     * editAmountMoney.
     */
    private DecimalFormat df = new DecimalFormat("######0.000");
    private PlaceAnOrderaAdapter placeAnOrderaAdapter;
    /**
     * Service used to build request parameter maps. Most request methods fetch it again, but
     * requestSameSaleOrder uses it as it stands and so relies on isPrice having set it during
     * initData.
     */
    private Get2Api server;
    private ArrayList<OrderTypeBean> orderTypeList;
    /**
     * shopId stays null until a store is picked or an existing order is loaded; isSubmit tests it
     * for null while the click handlers test it with TextUtils.isEmpty. orderId is "" for a new
     * order and is blanked again before a reorder is saved or submitted, so the server receives no
     * source order id.
     */
    private String shopId = null,orderKind,orderId="";
    /**
     * Edit permission from the server. handleMessage stores it in SpUtils inverted: a value of 1
     * is saved as false, and anything else as true.
     */
    private int allowEdit;
    private String  isBack = "2",deliveryType = "1",floorKind = "1";             //是否返回 1是 2否 deliveryType  1共享配送，2客户自提，3商行自己配送

    private int createOrderType = 1;     //1下订单，2修改订单，3重新下单
    /**
     * Becomes true after any change by the user (store, products, delivery type). Only the back
     * button reads it, and only in edit mode, to decide whether to ask before leaving.
     */
    private boolean isUpdateCreateOrder = false;

    /**
     * Both flags are written only by isSubmit and are true together exactly when a store and at
     * least one row are present. They gate the save, submit and change-total clicks, which
     * otherwise do nothing.
     */
    private boolean is_tv_submit_click = false;
    private boolean is_place_submit = false;
    /**
     * One entry per order row; the same product may sit on several rows, because onAddItem inserts
     * copies. Each row keeps five unit lists: normal purchase (result_units), outbound (_cl), gift
     * (_zs), exchange (_dh), and a merged total (_total) holding only the units with a positive
     * combined quantity.
     */
    private List<ProductBean> selectProductList;               //该变量一个客户一个子列表。
    public BottomAddNewProductDialog bottomAddProductDialog;
    private OrderaProductAdapter mProductAdapter;
    private static final int SDK_PERMISSION_REQUEST = 1001;        //获取定位权限
    /**
     * Starts true and becomes false only after an explicit denial in onRequestPermissionsResult.
     * onActivityResult reads it to choose between the distance text and a warning.
     */
    private boolean isGetLocationPermissions = true;
    private GPSUtils gpsUtils;
    private WheelViewDialog wheelViewDialog;
    /**
     * Sum of price times quantity over the normal-purchase units only, as computed by
     * amountInTotal, or the server sale amount when a loaded order carries an edited total. A
     * value of 0 keeps the change-total button grey and blocks its dialog.
     */
    private double totalPrice = 0;
    /**
     * Total sent with both save and submit. amountInTotal resets it to the computed total in df
     * format, and the change-total dialog or a loaded order's edited total overrides it.
     */
    private String editAmountMoney;
    private ModifyPriceDialog modifyPriceDialog;
    /**
     * Option lists shown by the bottom chooser dialogs. initData fills them from the supplier
     * kind, and the warehouse and delivery-type choices rebuild each other's list afterwards.
     */
    private List<String> sendTypeList,backList,warehouseList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initUI must bind the views before initData writes to them, and initEvent
        // must run last because it registers a listener on mProductAdapter, which initData
        // creates.
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_placeanordera);
        setStatusBarColor(this,getResources().getColor(R.color.white));
        initUI();
        getPersimmions();
        initData();
        initEvent();
    }

    /**
     * Called on the handler's thread by MyHandler with one reply from the response analyzers.
     * Codes come in error/success pairs, and every branch closes the loading dialog, whether the
     * reply succeeded or not.
     */
    public void handleMessage(Message msg) {
        switch (msg.what){
            // Plain error reply: only a toast is shown, and no button state changes.
            case 3114:
                //错误信息提示
                String failing = (String) msg.obj;
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(failing, getApplication()), Toast.LENGTH_SHORT).show();
                break;
            // Reply carrying the salesman's edit permissions. On code "0" it stores two flags in
            // SpUtils for other screens and then, for edit or reorder, starts loading the existing
            // order.
            case 4115:
                //成功
                String success = (String) msg.obj;
                if (success != null) {
                    try {
                        JSONObject results = new JSONObject(success);
                        String res = results.getString("code");
                        if (res.equals("0")) {
                            JSONObject jsonObject = results.getJSONObject("result");
                            allowEdit = jsonObject.getInt("allowEdit");
                            // The stored flag is the inverse of the server value: allowEdit 1
                            // stores false, while 0 or any other number stores true.
                            if (allowEdit == 1) {
                                SpUtils.setBooolean(PlaceAnOrderaActivity.this, "allowEdit", false);
                            } else {
                                SpUtils.setBooolean(PlaceAnOrderaActivity.this, "allowEdit", true);
                            }

                            int isAllowEditAmount = jsonObject.getInt("isAllowEditAmount"); //2不允许
                            // isAllowEditAmount 2 hides the change-total button and records false;
                            // any other value shows the button and records true.
                            if (isAllowEditAmount == 2) {
                                SpUtils.setBooolean(PlaceAnOrderaActivity.this, "isAllowEditAmount", false);
                                tb_submit.setVisibility(View.GONE);
                            } else {
                                SpUtils.setBooolean(PlaceAnOrderaActivity.this, "isAllowEditAmount", true);
                                tb_submit.setVisibility(View.VISIBLE);
                            }

                            //老订单进来，再进行订单详情请求，否则下单未空
                            if (createOrderType == 2 || createOrderType == 3) {
                                getOrederinfo();
                            }
                        } else {
                            // getString throws JSONException when the reply has no "error" key;
                            // the catch below only prints it, and the loading dialog is still
                            // closed after the try.
                            String error = results.getString("error").toString();
                            showDialog(error,true);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
                break;
            case 4114:
                //错误信息提示
                failing = (String) msg.obj;
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(failing, getApplication()), true);
                // 错误信息返回时提示
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(failing, getApplication()), Toast.LENGTH_SHORT).show();
                break;
            // Existing-order reply (edit or reorder). It copies header fields into the screen
            // state and then rebuilds every product into the five-list row shape that the adapter,
            // the dialogs and the request builders expect.
            case 3115:
                //成功
                success = (String) msg.obj;
                if (success != null) {
                    try {
                        // 返回结果
                        ExistingOrderInfoBean existingOrderInfoBean = BaseApplication.mGson.fromJson(success, ExistingOrderInfoBean.class);
                        if (existingOrderInfoBean.getCode() == 0){
                            ExistingOrderInfoBean.DataBean existingOrderInfo = existingOrderInfoBean.getResult().getData();
                            shopId  = existingOrderInfo.getShopId();                     //下单客户Id
                            orderKind = existingOrderInfo.getOrderKind();
                            // The raw deliveryType is kept as sent; only the label is mapped. "2"
                            // shows customer pickup, "3" shows merchant delivery, and any other
                            // value, null included, shows shared delivery.
                            deliveryType = existingOrderInfo.getDeliveryType();             //送货方式
                            if ("2".equals(deliveryType)) {
                                tv_send_type.setText("客户自提");
                            } else if ("3".equals(deliveryType)) {
                                tv_send_type.setText("商行配送");
                            } else {
                                tv_send_type.setText("共享配送");
                            }

                            //是否共享
                            floorKind = existingOrderInfo.getFloorKind();//1共享仓，2商行仓
                            // Same idea for the warehouse: "2" shows the merchant warehouse label,
                            // and every other value shows the shared warehouse.
                            if ("2".equals(floorKind)) {
                                tv_warehouse.setText("商行仓");
                            } else {
                                tv_warehouse.setText("共享仓");
                            }

                            // When the server omits isBack, the current value (the default "2",
                            // meaning no) is kept, and the label below follows it.
                            if (existingOrderInfo.getIsBack() != null)
                                isBack = existingOrderInfo.getIsBack();

                            if ("1".equals(isBack)){
                                tv_back.setText("是");
                            }else{
                                tv_back.setText("否");
                            }

                            if (!TextUtils.isEmpty(existingOrderInfo.getShopName())){
                                shop_name.setText(existingOrderInfo.getShopName());    //下单客户名称
                            }else{
                                shop_name.setText("");
                            }
                            tv_distance.setVisibility(View.GONE);
                            tv_distance.setText("距您 " + existingOrderInfo.getDistance() + "km");
                           if (!TextUtils.isEmpty(existingOrderInfo.getRemarksInfo())){
                               et_order_remark.setText(existingOrderInfo.getRemarksInfo());
                           }else{
                               et_order_remark.setText("");
                           }

                            //获取焦点
                            tv_distance.requestFocus();
                            tv_distance.setFocusableInTouchMode(true);
                            tv_distance.setFocusable(true);

                            // Each product is cloned with a Gson round trip, so the rows placed on
                            // screen share no objects with the parsed response; the four category
                            // lists are then cloned again from the original's units.
                            List<ProductBean> productList = existingOrderInfoBean.getResult().getProduct();
                            if (productList != null) {
                                List<ProductBean> saveProductList = new ArrayList<>();
                                for (int i = 0; i < productList.size(); i++) {
                                    ProductBean productBean = productList.get(i);
                                    ProductBean productSave = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(productBean),ProductBean.class);

                                    //普通购买
                                    if (productSave.getResult_units() != null)
                                        productSave.getResult_units().clear();
                                    else
                                        productSave.setResult_units(new ArrayList<ProductUnitBean>());

                                    //合计显示
                                    if (productSave.getResult_units_total() != null)
                                        productSave.getResult_units_total().clear();
                                    else
                                        productSave.setResult_units_total(new ArrayList<ProductUnitBean>());

                                    List<ProductUnitBean> result_units_cl = new ArrayList<>();
                                    List<ProductUnitBean> result_units_zs = new ArrayList<>();
                                    List<ProductUnitBean> result_units_dh = new ArrayList<>();

                                    //普通购买
                                    for (int j = 0; j < productBean.getResult_units().size(); j++) {
                                        ProductUnitBean unitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(productBean.getResult_units().get(j)),ProductUnitBean.class);
                                        unitBean.setSelectNun(unitBean.getProduct_qty());
                                        unitBean.setOriginalSelectNum(unitBean.getProduct_qty());
                                        unitBean.setRecord_units_money(unitBean.getUnits_money());
                                        productSave.getResult_units().add(unitBean);
                                    }

                                    //出库
                                    for (int j = 0; j < productBean.getResult_units().size(); j++) {
                                        ProductUnitBean unitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(productBean.getResult_units().get(j)),ProductUnitBean.class);
                                        unitBean.setSelectNun(unitBean.getProduct_qty_show());
                                        unitBean.setOriginalSelectNum(unitBean.getProduct_qty_show());
                                        result_units_cl.add(unitBean);
                                    }
                                    productSave.setResult_units_cl(result_units_cl);

                                    //赠送
                                    for (int j = 0; j < productBean.getResult_units().size(); j++) {
                                        ProductUnitBean unitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(productBean.getResult_units().get(j)),ProductUnitBean.class);
                                        unitBean.setSelectNun(unitBean.getProduct_qty_free());
                                        unitBean.setOriginalSelectNum(unitBean.getProduct_qty_free());
                                        result_units_zs.add(unitBean);
                                    }
                                    productSave.setResult_units_zs(result_units_zs);

                                    //兑换
                                    for (int j = 0; j < productBean.getResult_units().size(); j++) {
                                        ProductUnitBean unitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(productBean.getResult_units().get(j)),ProductUnitBean.class);
                                        unitBean.setSelectNun(unitBean.getProduct_qty_exchange());
                                        unitBean.setOriginalSelectNum(unitBean.getProduct_qty_exchange());
                                        result_units_dh.add(unitBean);
                                    }
                                    productSave.setResult_units_dh(result_units_dh);

                                    //合计
                                    int selectProductNum = 0;
                                    for (int j = 0; j < productBean.getResult_units().size(); j++) {
                                        ProductUnitBean unitBean =BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(productBean.getResult_units().get(j)),ProductUnitBean.class);
                                        int proNum = unitBean.getProduct_qty() + unitBean.getProduct_qty_free() + unitBean.getProduct_qty_show() + unitBean.getProduct_qty_exchange();
                                        if (proNum > 0){
                                            unitBean.setSelectNun(proNum);
                                            productSave.getResult_units_total().add(unitBean);
                                        }

                                        int proNumSon = MathUtils.multiplyInt(proNum, unitBean.getUnits_sum());
                                        selectProductNum = selectProductNum + proNumSon;
                                    }

                                    // Stock left after this row, floored at 0. With productStock
                                    // 50 and the 41 smallest units above, lastProductStork becomes
                                    // 9; with productStock 30 it would be 0 rather than -11.
                                    int lastProductStork = productBean.getProductStock() - selectProductNum;
                                    if (lastProductStork <= 0)
                                        lastProductStork = 0;
                                    productSave.setLastProductStork(lastProductStork);

                                    //加入到最末尾列表
                                    saveProductList.add(productSave);
                                }

                                //加入到订单列表中
                                productList.clear();
                                selectProductList.addAll(saveProductList);
                                mProductAdapter.notifyDataSetChanged();
                                // Seeds the app-wide stock record from each row's
                                // lastProductStork, so later edits and deletes start from the
                                // loaded stock.
                                updateRecordProductStock();

                                String editAmountTotal = existingOrderInfo.getEditAmountTotal(); //如果与消费总金额不相同才显示原先的价格
                                // The string comparison means "120.000" and "120" count as
                                // different. Example: saleAmount "120.000" with editAmountTotal
                                // "100" shows ¥120.000 struck through and 100 as the current
                                // total, sends 100 as editAmountMoney, and keeps totalPrice at
                                // 120.0.
                                if (!TextUtils.isEmpty(editAmountTotal)&&!editAmountTotal.equals(existingOrderInfo.getSaleAmount())) {
                                    //修改后的价钱
                                    editAmountMoney = editAmountTotal;
                                    place_amount_old.setText(mContext.getResources().getString(R.string.rmb) + (existingOrderInfo.getSaleAmount()));
                                    //添加删除线
                                    place_amount_old.getPaint().setFlags(place_amount_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                    place_amount.setText(editAmountMoney);
                                    if (!TextUtils.isEmpty(editAmountMoney))
                                        totalPrice = Double.parseDouble(existingOrderInfo.getSaleAmount());
                                } else {
                                    // With no distinct edited total, the total is recomputed from
                                    // the rows, which also sets editAmountMoney to that computed
                                    // figure.
                                    amountInTotal();
                                }
                                isSubmit();
                            }
                        }else{
                            String error = existingOrderInfoBean.getError();
                            showDialog(error, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
                break;
            // Submit failed at transport level: the submit button, disabled on click, is
            // re-enabled so the user can retry.
            case 6114:
                //错误信息提示
                failing = (String) msg.obj;
                place_submit.setClickable(true);
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(failing, getApplication()), Toast.LENGTH_SHORT).show();
                break;
            // Submit accepted: other screens are told through EventBus, and in every mode the
            // order list screen is opened and this screen closes; only edit mode also returns
            // result code 1 to its caller.
            case 6115:
                //成功
                success = (String) msg.obj;
                if (success != null) {
                    try {
                        JSONObject results = new JSONObject(success);
                        String res = results.getString("code");
                        if (res.equals("0")) {
                            Toast.makeText(getApplication(), "下单成功", Toast.LENGTH_LONG).show();
                            EventBus.getDefault().post(new StoresOrderEvent(0, "下单成功"));

                            if (createOrderType == 3){
                                Intent intent = new Intent(getApplicationContext(), StoresTheOrder.class);
                                startActivity(intent);
                                finish();
                            }else if (createOrderType == 2){
                                Intent intent = new Intent(getApplicationContext(), StoresTheOrder.class);
                                startActivity(intent);
                                setResult(1);
                                finish();
                            }else{
                                Intent intent = new Intent(getApplicationContext(), StoresTheOrder.class);
                                startActivity(intent);
                                finish();
                            }
                        }else {
                            // Rejected by the server: the button is enabled again before the
                            // message is shown.
                            place_submit.setClickable(true);
                            String error = results.getString("error").toString();
                            // When the error text mentions the sale total, the manual total is
                            // dropped by recomputing it, and total editing is switched off both on
                            // screen and in SpUtils.
                            if (error !=null && error.contains("销售总价")){
                                amountInTotal();
                                SpUtils.setBooolean(PlaceAnOrderaActivity.this, "isAllowEditAmount", false);
                                tb_submit.setVisibility(View.GONE);
                            }
                            showDialog(error,true);
                        }
                    } catch (Exception e) {
                        place_submit.setClickable(true);
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
                break;
            // Save failed at transport level: the save button is re-enabled and the message is
            // shown as both a dialog and a toast.
            case 5114:
                //错误信息提示
                failing = (String) msg.obj;
                tv_save.setClickable(true);
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(failing, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(failing, getApplication()), Toast.LENGTH_SHORT).show();
                break;
            // Draft saved. Reorder posts the order event; edit mode posts the edit event; because
            // the else belongs to the edit check, new orders and reorders both also open the
            // existing-orders screen before this one finishes.
            case 5115:
                //成功
                success = (String) msg.obj;
                if (success != null) {
                    try {
                        JSONObject results = new JSONObject(success);
                        String res = results.getString("code");
                        if (res.equals("0")) {
                            Toast.makeText(getApplication(), "保存订单成功", Toast.LENGTH_LONG).show();
                            if (createOrderType == 3){
                                //重新下单需要更新我的订单页面
                                EventBus.getDefault().post(new StoresOrderEvent(0, "保存订单成功"));
                            }
                            if (createOrderType == 2){
                                EventBus.getDefault().post(new StoresOrderEditEvent(0,"编辑订单成功，重新更新列表"));
                            }
                            else {
                                //保存订单后进入已有订单页面
                                UiStartUtil.getInstance().startToActivity(getApplication(), ExistingOrdersActivity.class, null);
                            }
                            finish();
                        }else {
                            // Save rejected by the server: the save button is re-enabled so the
                            // draft can be sent again.
                            tv_save.setClickable(true);
                            String error = results.getString("error").toString();
                            showDialog(error,true);
                        }
                    } catch (Exception e) {
                        tv_save.setClickable(true);
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
                break;
            default:
                break;
        }

    }
    /**
     * Binds every view field; it has to run before initData and initEvent, which read these
     * fields.
     */
    private void initUI(){
        ll_add_product = (LinearLayout) findViewById(R.id.ll_add_product);           //添加商品
        ll_add_store =  (LinearLayout) findViewById(R.id.ll_add_store);
      ll_order_type =  (LinearLayout) findViewById(R.id.ll_order_type);
      tv_send_type =  (TextView) findViewById(R.id.tv_send_type);
        tv_distance =  (TextView) findViewById(R.id.tv_distance);
        shop_name =  (TextView) findViewById(R.id.shop_name);
        tv_save =  (TextView) findViewById(R.id.tv_save);
        place_submit =  (TextView) findViewById(R.id.place_submit);
        place_amount =  (TextView) findViewById(R.id.place_amount);
        ll_warehouse =  (LinearLayout) findViewById(R.id.ll_warehouse);
        tv_warehouse =  (TextView) findViewById(R.id.tv_warehouse);
        ll_back =  (LinearLayout) findViewById(R.id.ll_back);
        tv_back =  (TextView) findViewById(R.id.tv_back);
        img_back =  (LinearLayout) findViewById(R.id.img_back);
        title =  (TextView) findViewById(R.id.title);
        tb_submit =  (TextView) findViewById(R.id.tb_submit);
        list_spu =  (ListView) findViewById(R.id.list_spu);
        et_order_remark =  (EditText) findViewById(R.id.et_order_remark);
        place_amount_old =  (TextView) findViewById(R.id.place_amount_old);
        tv_scan =  (TextView) findViewById(R.id.tv_scan);
        tv_select_product =  (TextView) findViewById(R.id.tv_select_product);
     }


    /**
     * 数据初始化
     */
    private void initData() {
        // Mode and source order id come from the intent extras; without extras the screen stays a
        // new order (mode 1) with an empty orderId.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            createOrderType = bundle.getInt("createOrderType",1);
            orderId = bundle.getString("orderId","");
        }
        orderTypeList = new ArrayList<>();              //客户类型
        selectProductList = new ArrayList<>();         //该变量一个客户一个子列表。
        // Empties the app-wide stock record so that stock left by a previous order screen does not
        // affect this one; onDestroy clears it again.
        BaseApplication.getProductList().clear();       //该变量一个客户一个子列表。
        mProductAdapter = new OrderaProductAdapter(this,selectProductList);            //单位明细
        list_spu.setAdapter(mProductAdapter);

        title.setText("新建订单");
        tb_submit.setVisibility(View.VISIBLE);
        tb_submit.setText("修改总价");
        // The change-total button starts grey; isSubmit turns it blue only once rows exist and
        // totalPrice is non-zero.
        tb_submit.setTextColor(Color.parseColor("#979797"));

        // In edit mode the save button stays hidden until the user changes something; the edit
        // handlers show it again.
        if (createOrderType == 2) {
            tv_save.setVisibility(View.GONE);
        }

        //定位
        gpsUtils = new GPSUtils(getApplication());

        // Submit stays disabled until isSubmit finds a store and at least one row.
        place_submit.setClickable(false);
        tv_send_type.setText("送货");

        // orderKind is "1" for a new order so the non-empty check in isSubmit passes; a loaded
        // order overwrites it.
        orderKind = "1";
        backList = new ArrayList<>();
        backList.add("是");
        backList.add("否");
        tv_back.setText("否");
         //仓库、配送方式

        warehouseList = new ArrayList<>();
        sendTypeList =  new ArrayList<>();
        // The stored supplier kind decides the defaults. Kind 1 and unknown kinds offer shared
        // delivery or pickup from the shared warehouse; 2 allows both warehouses; 3 offers all
        // three delivery types from the merchant warehouse; 4 offers merchant delivery or pickup
        // from the merchant warehouse, with deliveryType 3.
        String supplierKind = SpUtils.getString(this, "supplierKind", "");
        if ("1".equals(supplierKind)) {
            sendTypeList.add("共享配送");
            sendTypeList.add("客户自提");
            tv_send_type.setText("共享配送");
            deliveryType = "1";

            warehouseList.add("共享仓");
            tv_warehouse.setText("共享仓");
            floorKind = "1";
        } else if ("2".equals(supplierKind)) {
            sendTypeList.add("共享配送");
            sendTypeList.add("商行配送");
            sendTypeList.add("客户自提");
            tv_send_type.setText("共享配送");
            deliveryType = "1";

            warehouseList.add("共享仓");
            warehouseList.add("商行仓");
            tv_warehouse.setText("共享仓");
            floorKind = "1";

            // Merchant delivery is removed while the shared warehouse is selected; the warehouse
            // listener adds it back when the merchant warehouse is chosen.
            if (sendTypeList.contains("商行配送")){
                sendTypeList.remove("商行配送");
            }
        } else if ("3".equals(supplierKind)) {
            sendTypeList.add("共享配送");
            sendTypeList.add("商行配送");
            sendTypeList.add("客户自提");
            tv_send_type.setText("共享配送");
            deliveryType = "1";

            warehouseList.add("商行仓");
            tv_warehouse.setText("商行仓");
            floorKind = "2";
        } else if ("4".equals(supplierKind)) {
            sendTypeList.add("商行配送");
            sendTypeList.add("客户自提");
            tv_send_type.setText("商行配送");
            deliveryType = "3";

            warehouseList.add("商行仓");
            tv_warehouse.setText("商行仓");
            floorKind = "2";
        }else{
            sendTypeList.add("共享配送");
            sendTypeList.add("客户自提");
            tv_send_type.setText("共享配送");
            deliveryType = "1";
            warehouseList.add("共享仓");
            tv_warehouse.setText("共享仓");
            floorKind = "1";

            if (sendTypeList.contains("商行配送")){
                sendTypeList.remove("商行配送");
            }
        }

        //请求是否允许修改价格
        isPrice();
    }

    /**
     * 事件初始化
     */
    private void initEvent() {
        //返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode asks for confirmation only after a change. The other modes ask once a
                // store is chosen or any row exists, and otherwise close at once.
                if (createOrderType == 2) {
                    if (isUpdateCreateOrder) {
                        FinishshowDialog("返回将不保留已编辑信息");
                    } else {
                        finish();
                    }
                } else {// 1：下订单
                    if (!TextUtils.isEmpty(shopId)||selectProductList.size() > 0){
                        FinishshowDialog("返回将不保留已编辑信息");
                    }else{
                        finish();
                    }
                }
            }
        });

        //添加门店
        ll_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a double tap cannot open two store screens; onActivityResult
                // re-enables it on any result, cancel included.
                ll_add_store.setClickable(false);
                Intent intent = new Intent(getApplication(), AddStoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_ADD_STORE);
            }
        });

        //添加商品
        tv_select_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_add_product.setClickable(false);
                // Products can only be added after a store is chosen, because the picker is given
                // the shopId.
                if (TextUtils.isEmpty(shopId)){
                    Toast.makeText(PlaceAnOrderaActivity.this,"添加收货门店",Toast.LENGTH_SHORT).show();
                }else {
                    Intent intent = new Intent(getApplication(), AddSpuActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "1");
                    bundle.putString("flag", "2");
                    bundle.putString("shopId", shopId);
                    bundle.putString("isBack", isBack);
                    bundle.putString("floorKind", floorKind);
                    bundle.putString("orderTag", "1");
                    // The current rows travel to the picker as JSON, together with the store,
                    // return flag and warehouse. The picker sends back the complete list, which
                    // replaces the rows in onActivityResult.
                    bundle.putString("selectProductListData", BaseApplication.mGson.toJson(selectProductList));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_ADD_PRODUCT);
                }
            }
        });

        //扫码添加门店下的产品
        tv_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scanning also needs a store. If camera permission is missing, it is requested
                // and the user has to tap again once it is granted.
                if (TextUtils.isEmpty(shopId)) {
                    showToast("添加收货门店");
                    tv_scan.setClickable(true);
                    return;
                } else {
                    ArrayList<String> permissions = getApplyPermission(APPLY_CAMERA_PERMISSION);
                    if (permissions.size() == 0) {               //有所有的权限
                        tv_scan.setClickable(false);
                        Intent intent = new Intent(mContext, ScanCodeActivity.class);
                        intent.putExtra("shopId", shopId);
                        intent.putExtra("isCalculateStock", true);
                        intent.putExtra("isBack", isBack);
                        intent.putExtra("flag", "1");
                        // The scanner receives the current rows and the warehouse so it can work
                        // out stock; it returns a single product, handled in the scan branch of
                        // onActivityResult.
                        intent.putExtra("selectProductListData", BaseApplication.mGson.toJson(selectProductList));
                        intent.putExtra("floorKind", floorKind);
                        startActivityForResult(intent, REQUEST_SCAN_CODE);
                    } else {
                        tv_scan.setClickable(true);
                        initPermission(permissions);
                    }
                }
            }
        });


        // 3:手动给客户选择仓库
        ll_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomFourAndThreeItemChooseDialog dialog = new BottomFourAndThreeItemChooseDialog(mContext, warehouseList, new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String name) {
                        // After a warehouse choice the delivery options are rebuilt from the
                        // supplier kind, using the same table as initData. The shared warehouse
                        // then drops merchant delivery, the delivery type is blanked so it must be
                        // chosen again, and all rows are cleared and the total reset.
                        sendTypeList.clear();
                        String supplierKind = SpUtils.getString(mContext, "supplierKind", "");
                        if ("1".equals(supplierKind)) {
                            sendTypeList.add("共享配送");
                            sendTypeList.add("客户自提");
                        } else if ("2".equals(supplierKind)) {
                            sendTypeList.add("共享配送");
                            sendTypeList.add("商行配送");
                            sendTypeList.add("客户自提");
                        } else if ("3".equals(supplierKind)) {
                            sendTypeList.add("共享配送");
                            sendTypeList.add("商行配送");
                            sendTypeList.add("客户自提");
                        } else if ("4".equals(supplierKind)) {
                            sendTypeList.add("商行配送");
                            sendTypeList.add("客户自提");
                            tv_send_type.setText("商行配送");
                        }else{
                            sendTypeList.add("共享配送");
                            sendTypeList.add("客户自提");
                        }
                        tv_warehouse.setText(name);
                        // floorKind follows the chosen label: the shared warehouse gives "1", and
                        // any other choice gives "2".
                        if ("共享仓".equals(name)){
                            floorKind = "1";
                            if (sendTypeList.contains("商行配送")){
                                sendTypeList.remove("商行配送");
                            }
                        } else{
                            floorKind = "2";
                        }
                        // This runs after the kind-4 branch, so the merchant-delivery label set
                        // there is always replaced by an empty one.
                        tv_send_type.setText("");
                        deliveryType = "";
                        selectProductList.clear();
                        mProductAdapter.notifyDataSetChanged();
                        amountInTotal();
                        isSubmit();
                    }
                });
                dialog.show();
            }
        });

        // 2:送货方式
        ll_order_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomFourAndThreeItemChooseDialog dialog = new BottomFourAndThreeItemChooseDialog(mContext, sendTypeList, new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String name) {
                        // Choosing a delivery type marks the order as edited and maps the label to
                        // deliveryType: shared 1, pickup 2, merchant 3. Merchant delivery narrows
                        // the warehouse options to the merchant warehouse, but the current
                        // floorKind is not changed here.
                        isUpdateCreateOrder = true;
                        if (createOrderType == 2) {
                            tv_save.setVisibility(View.VISIBLE);
                        }

                        tv_send_type.setText(name);
                        if ("共享配送".equals(name)) {
                            deliveryType = "1";
                            warehouseList.clear();
                            warehouseList.add("共享仓");
                            warehouseList.add("商行仓");
                        } else if ("客户自提".equals(name)) {
                            deliveryType = "2";
                            warehouseList.clear();
                            warehouseList.add("共享仓");
                            warehouseList.add("商行仓");
                        } else if ("商行配送".equals(name)) {
                            deliveryType = "3";
                            warehouseList.clear();
                            warehouseList.add("商行仓");
                        }
                    }
                });
                dialog.show();
            }
        });

        // 4:是否返回
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomFourAndThreeItemChooseDialog dialog = new BottomFourAndThreeItemChooseDialog(mContext, backList, new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String name) {
                        // Choosing the current value again changes nothing. Switching the return
                        // flag clears every row, resets the total and empties the stock record;
                        // the new flag is what the picker and the edit dialog receive afterwards.
                        if ("是".equals(name)) {
                            if ("1".equals(isBack))
                                return;
                            isBack = "1";
                            selectProductList.clear();
                            mProductAdapter.notifyDataSetChanged();
                            amountInTotal();
                            if (BaseApplication.getProductList() != null)
                                BaseApplication.getProductList().clear();
                        } else {
                            if ("2".equals(isBack))
                                return;
                            isBack = "2";
                            selectProductList.clear();
                            mProductAdapter.notifyDataSetChanged();
                            amountInTotal();
                            if (BaseApplication.getProductList() != null)
                                BaseApplication.getProductList().clear();
                        }

                        tv_back.setText(name);
                        isSubmit();
                    }
                });
                dialog.show();
            }
        });

        //保存订单
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save is refused while any row has an empty total list, meaning no quantity was
                // chosen. The toast names the first such row by its 1-based position, so an empty
                // third row gives position 3.
                if (is_tv_submit_click) {
                    int recordProductPosition =  - 1;
                    for (int i = 0; i < selectProductList.size(); i++) {
                        ProductBean productBean = selectProductList.get(i);
                        List<ProductUnitBean> result_units_total = productBean.getResult_units_total();
                        if (result_units_total.size() == 0) {
                            recordProductPosition =  i;
                            break;
                        }
                    }
                    if (recordProductPosition >=  0) {
                        showToast("请选择" + (recordProductPosition + 1) + "号商品数量");
                        return;
                    }
                    // Disabled so a save cannot be sent twice; the error branches of handleMessage
                    // enable it again.
                    tv_save.setClickable(false);
                    //重新下单时不带原订单号
                    if (createOrderType == 3)
                        orderId = "";
                    OrderSave();
                }
            }
        });

        //提交订单
        place_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit is disabled before validation, re-enabled if a row has no quantity, and
                // then goes through the duplicate-order check rather than straight to OrderPay.
                if (is_place_submit) {
                    place_submit.setClickable(false);
                    int recordProductPosition =  - 1;
                    for (int i = 0; i < selectProductList.size(); i++) {
                        ProductBean productBean = selectProductList.get(i);
                        List<ProductUnitBean> result_units_total = productBean.getResult_units_total();
                        if (result_units_total.size() == 0) {
                            recordProductPosition =  i;
                            break;
                        }
                    }
                    if (recordProductPosition >=  0) {
                        place_submit.setClickable(true);
                        showToast("请选择" + (recordProductPosition + 1) + "号商品数量");
                        return;
                    }
                    //重新下单时不带原订单号
                    if (createOrderType == 3)
                        orderId = "";
                    // Edit mode submits with order type "2", every other mode with "1"; the pay
                    // arguments start empty.
                    requestSameSaleOrder(createOrderType == 2 ? "2" : "1", false, "", "", "");
                }
            }
        });

        //修改总价
        tb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (is_place_submit) {
                    //修改总价
                    if (totalPrice != 0 && (modifyPriceDialog == null || !modifyPriceDialog.isShowing())) {
                        modifyPriceDialog = new ModifyPriceDialog(mContext, R.style.dialog, new ModifyPriceDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm, String price) {
                                if (confirm) {
                                    // Empty input or a value equal to 0 shows a toast and leaves
                                    // the dialog open. A value equal to the current total just
                                    // closes it; any other value becomes the override.
                                    if (TextUtils.isEmpty(price)) {
                                        showToast("总价不能为0");
                                    } else if (Double.parseDouble(price) == 0) {
                                        showToast("总价不能为0");
                                    } else if (Double.parseDouble(price) == totalPrice) {
                                        dialog.dismiss();
                                    } else {
                                        editAmountMoney = price;
                                        // The previous total is shown struck through in df format.
                                        // Example: totalPrice 120 with entry 100 shows ¥120.000
                                        // crossed out and 100 as the current total, and 100 is
                                        // what save or submit sends.
                                        String oldPrice = df.format(totalPrice);
                                        place_amount_old.setText(mContext.getResources().getString(R.string.rmb) + oldPrice);
                                        //添加删除线
                                        place_amount_old.getPaint().setFlags(place_amount_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                        place_amount.setText(editAmountMoney);
                                        dialog.dismiss();
                                    }
                                }
                            }
                        });
                        modifyPriceDialog.show();
                    }
                }
            }
        });

        //产品明细事件
        mProductAdapter.setOnItemClickListener(new OrderaProductAdapter.OnItemClickListener() {
            @Override
            public void onDelItem(final int position) {
                //删除
                new FinishCommomDialog(PlaceAnOrderaActivity.this, R.style.dialog, "是否删除该商品?", new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // Deleting a row returns its quantity to the stock record. A row with
                            // 2 boxes of units_sum 12 gives back 24, so a record of 10 becomes 34,
                            // and every remaining row of the same product is set to 34. With no
                            // record entry, productStock stays 0 and those rows get 0.
                            ProductBean productBean = selectProductList.remove(position);
                            int totalNum = 0;
                            for (int j = 0; j < productBean.getResult_units_total().size(); j++) {
                                ProductUnitBean productUnitBean = productBean.getResult_units_total().get(j);
                                int mSelectNum = productUnitBean.getSelectNun();    //获得最小单位的销量
                                totalNum += MathUtils.multiplyInt(mSelectNum, productUnitBean.getUnits_sum());
                            }

                            //更新状态本来库存 寻找剩余的库存
                            List<ProductBean> recordProductList = BaseApplication.getProductList();
                            int productStock = 0;
                            for (int k = 0; k < recordProductList.size(); k++) {
                                if (productBean.getProductId().equals(recordProductList.get(k).getProductId())) {
                                    productStock = (recordProductList.get(k).getProductStock() + totalNum);
                                    recordProductList.get(k).setProductStock(productStock);
                                    break;
                                }
                            }

                            //更新销量商品中的产品的状态
                            for (int m = 0; m < selectProductList.size(); m++) {
                                ProductBean productBean1 = selectProductList.get(m);
                                if (productBean1.getProductId().equals(productBean.getProductId())) {
                                    productBean1.setProductStock(productStock);
                                }
                            }

                            // Deletion counts as an edit, so edit mode shows the save button and
                            // the total and button states are recomputed.
                            isUpdateCreateOrder = true;
                            if (createOrderType == 2)
                                tv_save.setVisibility(View.VISIBLE);
                            mProductAdapter.notifyDataSetChanged();
                            amountInTotal();
                            isSubmit();
                        }
                        //删除掉dialog
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("删除").show();
            }

            @Override
            public void onAddItem(int position) {
                //复制
                ProductBean productBean = selectProductList.get(position);
                // The Gson round trip makes an independent deep copy of the row. All four category
                // counts are then zeroed and the merged total emptied, so the copy starts with no
                // quantity.
                String jsonData = BaseApplication.mGson.toJson(productBean);
                ProductBean productCopy = BaseApplication.mGson.fromJson(jsonData, ProductBean.class);

                //出库
                for (int i = 0; i < productCopy.getResult_units_cl().size(); i++) {
                    ProductUnitBean productUnitBean = productCopy.getResult_units_cl().get(i);
                    productUnitBean.setSelectNun(0);
                }

                //赠送
                for (int i = 0; i < productCopy.getResult_units_zs().size(); i++) {
                    ProductUnitBean productUnitBean = productCopy.getResult_units_zs().get(i);
                    productUnitBean.setSelectNun(0);
                }

                //兑换
                for (int i = 0; i < productCopy.getResult_units_dh().size(); i++) {
                    ProductUnitBean productUnitBean = productCopy.getResult_units_dh().get(i);
                    productUnitBean.setSelectNun(0);
                }
                //普通购买
                for (int i = 0; i < productCopy.getResult_units().size(); i++) {
                    ProductUnitBean productUnitBean = productCopy.getResult_units().get(i);
                    productUnitBean.setSelectNun(0);
                }

                //合计
                productCopy.getResult_units_total().clear();

                //购买后的库存
                List<ProductBean> recordProductList = BaseApplication.getProductList();
                int productStock = 0;
                // The copy's stock comes from the stock record, that is, what is left after the
                // existing rows; with no record entry it keeps the stock cloned from the source
                // row.
                for (int j = 0; j < recordProductList.size(); j++) {
                    if (productCopy.getProductId().equals(recordProductList.get(j).getProductId())) {
                        productStock = (recordProductList.get(j).getProductStock());
                        productCopy.setProductStock(productStock);
                        break;
                    }
                }

                // Inserted right after the source row. Because its total list is empty, save and
                // submit refuse until a quantity is set on it.
                selectProductList.add(position + 1, productCopy);
                mProductAdapter.notifyDataSetChanged();

                isUpdateCreateOrder = true;
                if (createOrderType == 2)
                    tv_save.setVisibility(View.VISIBLE);
                isSubmit();
            }

            @Override
            public void onEditorItem(int position) {
                //编辑
                final ProductBean productBean = selectProductList.get(position);

                //获得当前的库存
                List<ProductBean> recordProductList = BaseApplication.getProductList();
                int productStock = 0;
                for (int j = 0; j < recordProductList.size(); j++) {
                    if (productBean.getProductId().equals(recordProductList.get(j).getProductId())) {
                        productStock = (recordProductList.get(j).getProductStock());
                        break;
                    }
                }

                //编辑状态下提示真正的库存
                int totalNum = 0;
                for (int j = 0; j < productBean.getResult_units_total().size(); j++) {
                    ProductUnitBean productUnitBean = productBean.getResult_units_total().get(j);
                    int mSelectNum = productUnitBean.getSelectNun();    //获得最小单位的销量
                    totalNum += MathUtils.multiplyInt(mSelectNum, productUnitBean.getUnits_sum());
                }

                //状态改变提示
                productBean.setProductStock(productStock + totalNum);

                // Only one edit dialog at a time; a tap while it is showing is ignored.
                if (bottomAddProductDialog == null || !bottomAddProductDialog.isShowing()) {
                    bottomAddProductDialog = new BottomAddNewProductDialog(PlaceAnOrderaActivity.this, productBean);
                    bottomAddProductDialog.setOnItemClickListener(new BottomAddNewProductDialog.OnProductClickListener() {
                        @Override
                        public void onProductTipMessage(String result) {
                            Toast.makeText(PlaceAnOrderaActivity.this, result, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSureSelect(ProductBean productBean) {
                            // The merged total is rebuilt for each normal-purchase unit by adding
                            // the first matching unit id from the outbound, gift and exchange
                            // lists. Example: a box with normal 2 and gift 1 gives a total entry
                            // of 3 boxes, while a unit at 0 in every list is left out.
                            List<ProductUnitBean> result_units_total = productBean.getResult_units_total();
                            //清除数据，重新赋值
                            result_units_total.clear();

                            //对照普通价格表，循环总和，如果!=0,则加入到总表中
                            List<ProductUnitBean> result_units = productBean.getResult_units();
                            for (int i = 0; i < result_units.size(); i++) {
                                int total = 0;

                                ProductUnitBean proUnitBean = result_units.get(i);
                                String units_id = proUnitBean.getUnits_id();
                                int selectNun = proUnitBean.getSelectNun();
                                total += selectNun;

                                //1出库
                                for (int j = 0; j < productBean.getResult_units_cl().size(); j++) {
                                    ProductUnitBean proUnitBeanCl = productBean.getResult_units_cl().get(j);
                                    String units_id_cl = proUnitBeanCl.getUnits_id();
                                    if (units_id.equals(units_id_cl)) {
                                        selectNun = proUnitBeanCl.getSelectNun();
                                        total += selectNun;
                                        break;
                                    }
                                }

                                //2赠送
                                for (int j = 0; j < productBean.getResult_units_zs().size(); j++) {
                                    ProductUnitBean proUnitBeanZs = productBean.getResult_units_zs().get(j);
                                    String units_id_zs = proUnitBeanZs.getUnits_id();
                                    if (units_id.equals(units_id_zs)) {
                                        selectNun = proUnitBeanZs.getSelectNun();
                                        total += selectNun;
                                        break;
                                    }
                                }

                                //3兑换
                                for (int j = 0; j < productBean.getResult_units_dh().size(); j++) {
                                    ProductUnitBean proUnitBeanDh = productBean.getResult_units_dh().get(j);
                                    String units_id_dh = proUnitBeanDh.getUnits_id();
                                    if (units_id.equals(units_id_dh)) {
                                        selectNun = proUnitBeanDh.getSelectNun();
                                        total += selectNun;
                                        break;
                                    }
                                }

                                //如果满足条件
                                if (total > 0) {
                                    // A fresh unit bean is built so the total list shares no
                                    // object with the category lists; it carries the selected
                                    // total and the unit's price, size, volume and weight.
                                    ProductUnitBean productUnitBean = new ProductUnitBean();
                                    productUnitBean.setSelectNun(total);
                                    productUnitBean.setUnits(proUnitBean.getUnits());
                                    productUnitBean.setUnits_id(proUnitBean.getUnits_id());
                                    productUnitBean.setUnits_money(proUnitBean.getUnits_money());
                                    productUnitBean.setUnits_sum(proUnitBean.getUnits_sum());
                                    productUnitBean.setUnits_volume(proUnitBean.getUnits_volume());
                                    productUnitBean.setUnits_weight(proUnitBean.getUnits_weight());
                                    result_units_total.add(productUnitBean);
                                }
                            }

                            //更新状态本来库存
                            List<ProductBean> recordProductList = BaseApplication.getProductList();
                            // The remaining stock the dialog left in lastProductStork becomes the
                            // new record value, and it is copied into both stock fields of every
                            // row of the same product so they all see the same remainder.
                            for (int k = 0; k < recordProductList.size(); k++) {
                                if (productBean.getProductId().equals(recordProductList.get(k).getProductId())) {
                                    recordProductList.get(k).setProductStock(productBean.getLastProductStork());
                                    break;
                                }
                            }

                            //更新销量商品中的产品的状态
                            for (int m = 0; m < selectProductList.size(); m++) {
                                ProductBean productBean1 = selectProductList.get(m);
                                if (productBean1.getProductId().equals(productBean.getProductId())) {
                                    productBean1.setProductStock(productBean.getLastProductStork());
                                    productBean1.setLastProductStork(productBean.getLastProductStork());
                                }
                            }

                            isUpdateCreateOrder = true;
                            if (createOrderType == 2)
                                tv_save.setVisibility(View.VISIBLE);
                            mProductAdapter.notifyDataSetChanged();
                            amountInTotal();
                            isSubmit();
                        }

                        @Override
                        public void notifyDataChange() {
                            mProductAdapter.notifyDataSetChanged();
                        }
                    });
                    // The dialog always gets "1" here, whatever this screen's own mode, together
                    // with the current return flag.
                    bottomAddProductDialog.setCreateOrderType("1");
                    bottomAddProductDialog.setIsBack(isBack);
                    bottomAddProductDialog.show();
                }
            }
        });
    }

    /**
     * Created when the activity is constructed and passed to the response analyzers so their
     * replies come back through handleMessage.
     */
    MyHandler mHandler = new MyHandler(this);

    /**
     * Static, holding only a weak reference, so queued replies do not keep a closed activity in
     * memory; a message that arrives after the activity has been collected is dropped. onDestroy
     * also removes any pending messages.
     */
    private static class MyHandler extends Handler {
        WeakReference<PlaceAnOrderaActivity> mActivityReference;

        MyHandler(PlaceAnOrderaActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final PlaceAnOrderaActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }

    }

    public void isPrice(){
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_allow_edit_price();
        // The reply goes through ModelChangePriceAnylize to mHandler, where the permission branch
        // of handleMessage handles it.
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_ALLOW_EDIT_PRICE, "counterman_allow_edit_price",params,new VolleyResponse(new ModelChangePriceAnylize(mHandler)));
    }
    /**
     * 获得订单详情
     */
    public void getOrederinfo() {
        server = BaseApplication.gatService();
        Map<String, String> params;
        // The location is sent as "longitude,latitude" from SpUtils; if either is missing, that
        // side is empty, so with none stored the value is just ",".
        params = server.counterman_get_order_product_info(orderId,(SpUtils.getString(getApplication(), "gps_longitude", "") + "," + SpUtils.getString(getApplication(), "gps_latitude", "")));
        String url = "";
        String tag = "";
        // Only modes 2 and 3 call this; edit mode loads from the order-info endpoint and reorder
        // from the reload endpoint, each with its own request tag.
        if (createOrderType == 2) {
            url = IPAPI.COUNTERMAN_GET_SHOPPING_ORDER_INFO_V2_1;
            tag = "counterman_get_shopping_order_info_v2_1";
        }else if (createOrderType == 3){
            url =IPAPI.RELOAD_SALE_ORDER_INFO;
            tag =  "reload_sale_order_info";
        }
        VolleyRequest.requestPost(getApplication(), url, tag, params,
                new VolleyResponse(new ModelInfoAnylize(mHandler)));
    }

    /**
     * 保存订单
     */
    public void OrderSave() {
        // Flattens the rows into one detail line per unit with a positive count in each category.
        // isFree marks the category: "0" normal, "3" outbound, "1" gift, "4" exchange. arrIndex is
        // the row index, so copies of the same product stay separate. The merged total list is not
        // sent.
        showLoadingDialog("正在加载....");
        //产品
        List<RequestProductDetailBean> productDetailBeans = new ArrayList<>();
        RequestProductDetailBean detailBean;
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean productBean = selectProductList.get(i);

            // 销售商品:普通购买
            List<ProductUnitBean> productUnitBeans = productBean.getResult_units();
            for (int k = 0; k < productUnitBeans.size(); k++) {
                ProductUnitBean productUnitBean = productUnitBeans.get(k);
                if (productUnitBean.getSelectNun() > 0){
                    detailBean = new RequestProductDetailBean();
                    detailBean.setProductId(productBean.getProductId() + "");
                    detailBean.setIsFree("0");
                    if (TextUtils.isEmpty(productBean.getNote())){
                        detailBean.setNote("");
                    }else {
                        detailBean.setNote(productBean.getNote());
                    }
                    detailBean.setArrIndex(i+"");
                    detailBean.setProductNum(productUnitBean.getSelectNun() + "");
                    detailBean.setUnits(productUnitBean.getUnits());
                    detailBean.setUnitsId(productUnitBean.getUnits_id() + "");
                    detailBean.setPrice(productUnitBean.getUnits_money() + "");
                    detailBean.setUnitsSum(productUnitBean.getUnits_sum() + "");
                    productDetailBeans.add(detailBean);
                }
            }

            //销售商品:出库
            List<ProductUnitBean> productUnitBeans_cl = productBean.getResult_units_cl();
            for (int k = 0; k < productUnitBeans_cl.size(); k++) {
                ProductUnitBean productUnitBean = productUnitBeans_cl.get(k);
                if (productUnitBean.getSelectNun() > 0){
                    detailBean = new RequestProductDetailBean();
                    detailBean.setProductId(productBean.getProductId() + "");
                    detailBean.setIsFree("3");
                    if (TextUtils.isEmpty(productBean.getNote())){
                        detailBean.setNote("");
                    }else {
                        detailBean.setNote(productBean.getNote());
                    }
                    detailBean.setArrIndex(i+"");
                    detailBean.setProductNum(productUnitBean.getSelectNun() + "");
                    detailBean.setUnits(productUnitBean.getUnits());
                    detailBean.setUnitsId(productUnitBean.getUnits_id() + "");
                    detailBean.setPrice(productUnitBean.getUnits_money() + "");
                    detailBean.setUnitsSum(productUnitBean.getUnits_sum() + "");
                    productDetailBeans.add(detailBean);
                }
            }

            //赠送商品
            List<ProductUnitBean> productUnitBeans_zs = productBean.getResult_units_zs();
            for (int k = 0; k < productUnitBeans_zs.size(); k++) {
                ProductUnitBean productUnitBean = productUnitBeans_zs.get(k);
                if (productUnitBean.getSelectNun() > 0){
                    detailBean = new RequestProductDetailBean();
                    detailBean.setProductId(productBean.getProductId() + "");
                    detailBean.setIsFree("1");
                    if (TextUtils.isEmpty(productBean.getNote())){
                        detailBean.setNote("");
                    }else {
                        detailBean.setNote(productBean.getNote());
                    }
                    detailBean.setArrIndex(i+"");
                    detailBean.setProductNum(productUnitBean.getSelectNun() + "");
                    detailBean.setUnits(productUnitBean.getUnits());
                    detailBean.setUnitsId(productUnitBean.getUnits_id() + "");
                    detailBean.setPrice(productUnitBean.getUnits_money() + "");
                    detailBean.setUnitsSum(productUnitBean.getUnits_sum() + "");
                    productDetailBeans.add(detailBean);
                }
            }

            //兑换商品
            List<ProductUnitBean> productUnitBeans_dh = productBean.getResult_units_dh();
            for (int k = 0; k < productUnitBeans_dh.size(); k++) {
                ProductUnitBean productUnitBean = productUnitBeans_dh.get(k);
                if (productUnitBean.getSelectNun() > 0){
                    detailBean = new RequestProductDetailBean();
                    detailBean.setProductId(productBean.getProductId() + "");
                    detailBean.setIsFree("4");
                    if (TextUtils.isEmpty(productBean.getNote())){
                        detailBean.setNote("");
                    }else {
                        detailBean.setNote(productBean.getNote());
                    }
                    detailBean.setArrIndex(i+"");
                    detailBean.setProductNum(productUnitBean.getSelectNun() + "");
                    detailBean.setUnits(productUnitBean.getUnits());
                    detailBean.setUnitsId(productUnitBean.getUnits_id() + "");
                    detailBean.setPrice(productUnitBean.getUnits_money() + "");
                    detailBean.setUnitsSum(productUnitBean.getUnits_sum() + "");
                    productDetailBeans.add(detailBean);
                }
            }
         }

        server = BaseApplication.gatService();
        // editAmountMoney is the computed total unless the user or the loaded order overrode it;
        // deliveryType may be empty after a warehouse change.
        Map<String, String> params = server.counterman_put_shopping_order_info(
                shopId,
                orderId,
                orderKind,
                BaseApplication.mGson.toJson(productDetailBeans),
                et_order_remark.getText().toString(),
                isBack,
                editAmountMoney,
                deliveryType,
                floorKind);

        // The list has already been serialized into params, so clearing it does not change the
        // request.
        productDetailBeans.clear();
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_PUT_SHOPPING_ORDER_INFO,
                "counterman_put_shopping_order_info", params, new VolleyResponse(new ModelSaveAnylize(mHandler)));
    }

    /**
     * 产品准备参数设定和下单
     *
     * @param orderType       1下单，2修改订单
     */
    public void OrderPay(String orderType,boolean confirm, String pay_type, String pay_money,String pay_note) {
        // Builds the same detail lines as OrderSave, with two differences: arrIndex is always "0",
        // and the price goes into unitsMoney. saleType counts distinct product ids by checking
        // earlier rows, so rows A, B, A give 2.
        showLoadingDialog("正在加载....");
        //产品
        //先计算产品种类数
        int saleType = 0;
        List<RequestProductDetailBean> productDetailBeans = new ArrayList<>();
        RequestProductDetailBean detailBean;
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean productBean = selectProductList.get(i);
            boolean isCountedProduct = false;
            for (int j = 0; j < i; j++) {
                ProductBean productBean1 = selectProductList.get(j);
                if (productBean1.getProductId().equals(productBean.getProductId()))
                    isCountedProduct = true;
            }
            if (!isCountedProduct)
                saleType++;

            // 销售商品:普通购买
            List<ProductUnitBean> productUnitBeans = productBean.getResult_units();
            for (int k = 0; k < productUnitBeans.size(); k++) {
                ProductUnitBean productUnitBean = productUnitBeans.get(k);
                if (productUnitBean.getSelectNun() > 0){
                    detailBean = new RequestProductDetailBean();
                    detailBean.setProductId(productBean.getProductId() + "");
                    detailBean.setIsFree("0");
                    if (TextUtils.isEmpty(productBean.getNote())){
                        detailBean.setNote("");
                    }else {
                        detailBean.setNote(productBean.getNote());
                    }
                    detailBean.setArrIndex(""+0);
                    detailBean.setProductNum(productUnitBean.getSelectNun() + "");
                    detailBean.setUnits(productUnitBean.getUnits());
                    detailBean.setUnitsId(productUnitBean.getUnits_id() + "");
                    detailBean.setUnitsMoney(productUnitBean.getUnits_money() + "");
                    detailBean.setUnitsSum(productUnitBean.getUnits_sum() + "");
                    productDetailBeans.add(detailBean);
                }
            }

            //销售商品:出库
            List<ProductUnitBean> productUnitBeans_cl = productBean.getResult_units_cl();
            for (int k = 0; k < productUnitBeans_cl.size(); k++) {
                ProductUnitBean productUnitBean = productUnitBeans_cl.get(k);
                if (productUnitBean.getSelectNun() > 0){
                    detailBean = new RequestProductDetailBean();
                    detailBean.setProductId(productBean.getProductId() + "");
                    detailBean.setIsFree("3");
                    if (TextUtils.isEmpty(productBean.getNote())){
                        detailBean.setNote("");
                    }else {
                        detailBean.setNote(productBean.getNote());
                    }
                    detailBean.setArrIndex(""+0);
                    detailBean.setProductNum(productUnitBean.getSelectNun() + "");
                    detailBean.setUnits(productUnitBean.getUnits());
                    detailBean.setUnitsId(productUnitBean.getUnits_id() + "");
                    detailBean.setUnitsMoney(productUnitBean.getUnits_money() + "");
                    detailBean.setUnitsSum(productUnitBean.getUnits_sum() + "");
                    productDetailBeans.add(detailBean);
                }
            }

            //赠送商品
            List<ProductUnitBean> productUnitBeans_zs = productBean.getResult_units_zs();
            for (int k = 0; k < productUnitBeans_zs.size(); k++) {
                ProductUnitBean productUnitBean = productUnitBeans_zs.get(k);
                if (productUnitBean.getSelectNun() > 0){
                    detailBean = new RequestProductDetailBean();
                    detailBean.setProductId(productBean.getProductId() + "");
                    detailBean.setIsFree("1");
                    if (TextUtils.isEmpty(productBean.getNote())){
                        detailBean.setNote("");
                    }else {
                        detailBean.setNote(productBean.getNote());
                    }
                    detailBean.setArrIndex(""+0);
                    detailBean.setProductNum(productUnitBean.getSelectNun() + "");
                    detailBean.setUnits(productUnitBean.getUnits());
                    detailBean.setUnitsId(productUnitBean.getUnits_id() + "");
                    detailBean.setUnitsMoney(productUnitBean.getUnits_money() + "");
                    detailBean.setUnitsSum(productUnitBean.getUnits_sum() + "");
                    productDetailBeans.add(detailBean);
                }
            }

            //兑换商品
            List<ProductUnitBean> productUnitBeans_dh = productBean.getResult_units_dh();
            for (int k = 0; k < productUnitBeans_dh.size(); k++) {
                ProductUnitBean productUnitBean = productUnitBeans_dh.get(k);
                if (productUnitBean.getSelectNun() > 0){
                    detailBean = new RequestProductDetailBean();
                    detailBean.setProductId(productBean.getProductId() + "");
                    detailBean.setIsFree("4");
                    if (TextUtils.isEmpty(productBean.getNote())){
                        detailBean.setNote("");
                    }else {
                        detailBean.setNote(productBean.getNote());
                    }
                    detailBean.setArrIndex(""+0);
                    detailBean.setProductNum(productUnitBean.getSelectNun() + "");
                    detailBean.setUnits(productUnitBean.getUnits());
                    detailBean.setUnitsId(productUnitBean.getUnits_id() + "");
                    detailBean.setUnitsMoney(productUnitBean.getUnits_money() + "");
                    detailBean.setUnitsSum(productUnitBean.getUnits_sum() + "");
                    productDetailBeans.add(detailBean);
                }
            }
        }

        server = BaseApplication.gatService();
        // confirm becomes "1" or "0"; the pay fields are passed through as given, and every caller
        // shown passes them empty.
        Map<String, String> params = server.counterman_put_new_order_info(
                editAmountMoney,
                shopId,
                saleType + "",
                orderId,
                orderType,
                orderKind,
                confirm ? "1" : "0",
                pay_type,
                pay_money,
                pay_note,
                BaseApplication.mGson.toJson(productDetailBeans),
                et_order_remark.getText().toString(),
                isBack,
                deliveryType,
                floorKind);
        productDetailBeans.clear();
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_PUT_NEW_ORDER_INFO,
                "counterman_put_new_order_info", params, new VolleyResponse(new ModelAnylize(mHandler)));

    }


    /**
     * 判断是否存在相同的销售单
     */
    private void requestSameSaleOrder(String orderType, boolean confirm, String pay_type, String pay_money,String pay_note) {
        // Sends one product id per row, duplicates included, and asks the server for existing
        // sales orders of this store with the same products.
        List<RequestSameSaleOrderBean> lineList = new ArrayList<>();
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean productBean = selectProductList.get(i);
            RequestSameSaleOrderBean bean = new RequestSameSaleOrderBean();
            bean.setProductId(productBean.getProductId());
            lineList.add(bean);
        }
        showLoadingDialog("");
        // Uses the server field as it stands, which isPrice set during initData.
        Map<String, String> params = server.sale_same_sale_order(shopId, BaseApplication.mGson.toJson(lineList));
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_SAME_SALE_ORDER, "sale_same_sale_order", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        BaseBean<List<SameSaleOrderBean>> bean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<List<SameSaleOrderBean>>>() {
                        }.getType());
                        if (bean.getCode() == 0) {
                            // Matches found: a dialog lists them. Confirming submits anyway,
                            // declining re-enables submit, and tapping an entry opens that order's
                            // details. The callbacks choose the order type again from
                            // createOrderType rather than from this method's arguments.
                            if (bean.getResult() != null && bean.getResult().size() > 0) {
                                new SameSaleOrderTipDialog(PlaceAnOrderaActivity.this, bean.getResult(), new SameSaleOrderTipDialog.OnDialogClickListener() {
                                    @Override
                                    public void sure(boolean isComfirm) {
                                        if (isComfirm) {
                                            showLoadingDialog("");
                                            if (createOrderType == 2) {
                                                OrderPay("2",false, "", "","");
                                            } else {
                                                OrderPay("1",false, "", "","");
                                            }
                                        } else {
                                            dismissLoadingDialog();
                                            place_submit.setClickable(true);
                                        }
                                    }

                                    @Override
                                    public void onclickItem(String orderId) {
                                        dismissLoadingDialog();
                                        Intent intent = new Intent(PlaceAnOrderaActivity.this, StoresTheOrderDetailsActivity.class);
                                        intent.putExtra("orderId", orderId);
                                        startActivity(intent);
                                        place_submit.setClickable(true);
                                    }
                                }).show();
                            } else {
                                showLoadingDialog("");
                                if (createOrderType == 2) {
                                    OrderPay("2",false, "", "","");
                                } else {
                                    OrderPay("1",false, "", "","");
                                }
                            }
                        } else {
                            // A non-zero code or a parse failure ends the flow with the submit
                            // button enabled again, so the user can retry.
                            dismissLoadingDialog();
                            place_submit.setClickable(true);
                            showToast(bean.getError());
                        }
                    } catch (Exception e) {
                        dismissLoadingDialog();
                        place_submit.setClickable(true);
                        e.printStackTrace();
                        showToast("数据异常");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                place_submit.setClickable(true);
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Reloads prices and stock for the selected products after the store changes, using the new
     * customer id, the selected product ids as JSON and the current warehouse.
     */
    private void reloadStoreAndProduct(String partnerId, String customerId, String idStr) {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_reload_product_list_info(customerId, idStr,floorKind);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_RELOAD_PRODUCT_LIST_INFO, "counterman_reload_product_list_info", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                ProductResultListBean productResultListBean = BaseApplication.mGson.fromJson(result, ProductResultListBean.class);
                                if (productResultListBean.getCode() ==0){
                                    List<ProductBean> productBeanList = productResultListBean.getResult();
                                    //更新价格
                                    for (int i = 0; i < productBeanList.size(); i++) {

                                        ProductBean productBeanTemp = productBeanList.get(i);
                                        List<ProductUnitBean> productUnitBeans = productBeanTemp.getResult_units();

                                        //遍历和已经选择的产品
                                        for (int j = 0; j < selectProductList.size(); j++) {
                                            ProductBean productBean = selectProductList.get(j);
                                            // Each returned product refreshes stock and, for every
                                            // unit id, price and units_sum in all five unit lists
                                            // of every matching selected line.
                                            if (productBeanTemp.getProductId().equals(productBean.getProductId())){
                                                // Stock always comes from the reply; only the normal
                                                // list also updates record_units_money, which keeps
                                                // the recorded price in step with the new price.
                                                productBean.setProductStock(productBeanTemp.getProductStock());
                                                //价格替换
                                                for (int k = 0; k < productUnitBeans.size(); k++) {
                                                    for (int l = 0; l < productBean.getResult_units().size(); l++) {
                                                        if (productBean.getResult_units().get(l).getUnits_id().equals(productUnitBeans.get(k).getUnits_id())){
                                                            productBean.getResult_units().get(l).setUnits_money(productUnitBeans.get(k).getUnits_money());
                                                            productBean.getResult_units().get(l).setRecord_units_money(productUnitBeans.get(k).getUnits_money());
                                                            productBean.getResult_units().get(l).setUnits_sum(productUnitBeans.get(k).getUnits_sum());
                                                            break;
                                                        }
                                                    }

                                                    for (int l = 0; l < productBean.getResult_units_cl().size(); l++) {
                                                        if (productBean.getResult_units_cl().get(l).getUnits_id().equals(productUnitBeans.get(k).getUnits_id())){
                                                            productBean.getResult_units_cl().get(l).setUnits_money(productUnitBeans.get(k).getUnits_money());
                                                            productBean.getResult_units_cl().get(l).setUnits_sum(productUnitBeans.get(k).getUnits_sum());
                                                            break;
                                                        }
                                                    }
                                                    for (int l = 0; l < productBean.getResult_units_zs().size(); l++) {
                                                        if (productBean.getResult_units_zs().get(l).getUnits_id().equals(productUnitBeans.get(k).getUnits_id())){
                                                            productBean.getResult_units_zs().get(l).setUnits_money(productUnitBeans.get(k).getUnits_money());
                                                            productBean.getResult_units_zs().get(l).setUnits_sum(productUnitBeans.get(k).getUnits_sum());
                                                            break;
                                                        }
                                                    }
                                                    for (int l = 0; l < productBean.getResult_units_dh().size(); l++) {
                                                        if (productBean.getResult_units_dh().get(l).getUnits_id().equals(productUnitBeans.get(k).getUnits_id())){
                                                            productBean.getResult_units_dh().get(l).setUnits_money(productUnitBeans.get(k).getUnits_money());
                                                            productBean.getResult_units_dh().get(l).setUnits_sum(productUnitBeans.get(k).getUnits_sum());
                                                            break;
                                                        }
                                                    }

                                                    for (int l = 0; l < productBean.getResult_units_total().size(); l++) {
                                                        if (productBean.getResult_units_total().get(l).getUnits_id().equals(productUnitBeans.get(k).getUnits_id())){
                                                            productBean.getResult_units_total().get(l).setUnits_money(productUnitBeans.get(k).getUnits_money());
                                                            productBean.getResult_units_total().get(l).setUnits_sum(productUnitBeans.get(k).getUnits_sum());
                                                            break;
                                                        }
                                                    }

                                                }
                                            }
                                        }
                                    }

                                    // Each row's remainder is the new stock minus the smallest
                                    // units on every row of that product. Two rows of A holding 12
                                    // each against stock 30 both get 6. No floor applies here, so
                                    // the value can go negative.
                                    for (int i = 0; i < selectProductList.size(); i++) {
                                        ProductBean productBean = selectProductList.get(i);
                                        int totalNum = 0;
                                        for (int k = 0; k < selectProductList.size(); k++) {
                                            ProductBean sameProduct = selectProductList.get(k);
                                            if (!TextUtils.equals(sameProduct.getProductId(), productBean.getProductId())) {
                                                continue;
                                            }
                                            for (int j = 0; j < sameProduct.getResult_units_total().size(); j++) {
                                                ProductUnitBean  productUnitBean =  sameProduct.getResult_units_total().get(j);
                                                totalNum += MathUtils.multiplyInt(productUnitBean.getSelectNun(),productUnitBean.getUnits_sum());
                                            }
                                        }
                                        int lastNum = productBean.getProductStock() - totalNum;
                                        productBean.setLastProductStork(lastNum);
                                    }
                                    mProductAdapter.notifyDataSetChanged();
                                    // The stock record and the total are refreshed from the new
                                    // values, and any manual total is replaced by the recomputed
                                    // one.
                                    updateRecordProductStock();
                                    amountInTotal();
                                }else{
                                    showDialog(productResultListBean.getError(),true);
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }

                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The three launchers are re-enabled first, on every result including cancel, since each
        // was disabled when it was opened.
        super.onActivityResult(requestCode, resultCode, data);
        ll_add_store.setClickable(true);
        ll_add_product.setClickable(true);
        tv_scan.setClickable(true);

    if (requestCode == REQUEST_ADD_STORE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                isUpdateCreateOrder = true;
                if (createOrderType == 2)
                    tv_save.setVisibility(View.VISIBLE);

                shopId = bundle.getString("shopId");
                shop_name.setText(bundle.getString("shopName"));
                tv_distance.setVisibility(View.GONE);
                // Without location permission a red warning replaces the distance, although the
                // label stays hidden.
                if (!isGetLocationPermissions) {
                    tv_distance.setText("系统未获取定位权限，请手动打开");
                    tv_distance.setTextColor(Color.parseColor("#FF2525"));
                } else {
                    tv_distance.setTextColor(Color.parseColor("#525151"));
                    tv_distance.setText("距您 " + bundle.getString("distance") + "km");
                }

                //切换门店之后清空列表
                if ("1".equals(isBack)) {
                    if (selectProductList.size() > 0) {
                        //存在就置空
                        selectProductList.clear();
                        mProductAdapter.notifyDataSetChanged();
                        amountInTotal();
                    }
                }

                if ("2".equals(isBack)){
                    if (selectProductList != null  &&selectProductList.size() >0){
                        //按新门店重新获取已选商品的价格和库存
                        List<String> ids = new ArrayList<>();
                        for (int i = 0; i < selectProductList.size(); i++) {
                            ids.add(selectProductList.get(i).getProductId());
                        }
                        reloadStoreAndProduct(SpUtils.getString(getApplication(), "partnerId", null), shopId, BaseApplication.mGson.toJson(ids));
                    }
                }
            }
        } else if (requestCode == REQUEST_ADD_PRODUCT && resultCode == RESULT_OK) {//选产品
            try {
                if (data != null) {
                    Bundle bundle2 = data.getExtras();
                    if (bundle2 != null) {
                        isUpdateCreateOrder = true;
                        if (createOrderType == 2)
                            tv_save.setVisibility(View.VISIBLE);

                        // The picker returns the full list, which replaces every row, and the
                        // stock record is then brought up to date from the new rows.
                        String line2 = bundle2.getString("selectProductList");
                        if (line2 != null) {
                            List<ProductBean> selectProductList1 = BaseApplication.mGson.fromJson(line2, new TypeToken<List<ProductBean>>() {
                            }.getType());
                            selectProductList.clear();
                            selectProductList.addAll(selectProductList1);
                            mProductAdapter.notifyDataSetChanged();
                            updateRecordProductStock();
                        }
                    }
                }
                // The total is recomputed even when no list came back, which also drops any manual
                // total.
                amountInTotal();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == REQUEST_SCAN_CODE && resultCode == RESULT_OK) {
            try {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String result = bundle.getString("result");
                        if (result != null) {
                            // A scanned product replaces the first row with the same product id,
                            // moving it to the end of the list, or is appended when no row
                            // matches.
                            ProductBean productSelect = BaseApplication.mGson.fromJson(result, ProductBean.class);
                            boolean isExist = false;
                            for (int i = 0; i < selectProductList.size(); i++) {
                                ProductBean productBean1 = selectProductList.get(i);
                                if (productBean1.getProductId().equals(productSelect.getProductId())) {
                                    selectProductList.remove(productBean1);
                                    selectProductList.add(productSelect);
                                    isExist = true;
                                    break;
                                }
                            }

                            if (!isExist)
                                selectProductList.add(productSelect);

                            mProductAdapter.notifyDataSetChanged();
                            updateRecordProductStock();
                        }
                        amountInTotal();
                        isUpdateCreateOrder = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Runs for every result, cancel included, so the button states always match the current
        // store and rows.
        isSubmit();
    }

    /**
     * The stock record keeps the remaining stock for each product id. When it is empty, one entry
     * is added per row. Otherwise, existing ids take the remainder from each matching row, so the
     * last row of a product wins, and ids not yet present are appended.
     */
    public void updateRecordProductStock() {
        List<ProductBean> recordProductList = BaseApplication.getProductList();

        //第一次为空的时候
        if (recordProductList != null && recordProductList.size() == 0) {
            for (int i = 0; i < selectProductList.size(); i++) {
                ProductBean productBean = selectProductList.get(i);
                ProductBean productBeanRe = new ProductBean();
                productBeanRe.setProductId(productBean.getProductId());
                productBeanRe.setProductStock(productBean.getLastProductStork());
                recordProductList.add(productBeanRe);
            }
        } else {
            //非第一次进来，可能有新的产品加入列表
            List<ProductBean> productBeanAdd = new ArrayList<>();
            for (int i = 0; i < selectProductList.size(); i++) {
                boolean isExitProduct = false;
                ProductBean productBean = selectProductList.get(i);
                for (int j = 0; j < recordProductList.size(); j++) {
                    ProductBean productBean1 = recordProductList.get(j);
                    if (productBean1.getProductId().equals(productBean.getProductId())) {
                        isExitProduct = true;
                        productBean1.setProductStock(productBean.getLastProductStork());
                        break;
                    }
                }

                if (!isExitProduct) {
                    productBeanAdd.add(productBean);
                }
            }

            //循环新加入的列表，加入到第一次的表格当中
            for (int k = 0; k < productBeanAdd.size(); k++) {
                ProductBean productBeanTemp = productBeanAdd.get(k);
                ProductBean productBeanRe = new ProductBean();
                productBeanRe.setProductId(productBeanTemp.getProductId());
                productBeanRe.setProductStock(productBeanTemp.getLastProductStork());
                recordProductList.add(productBeanRe);
            }
        }

        // Stores the same list object back; the entries were already changed in place.
        BaseApplication.setProductList(recordProductList);
    }

    public void isSubmit() {
        // Submit needs a non-null shopId, at least one row and a non-empty orderKind; deliveryType
        // and quantities are checked elsewhere.
        if (shopId != null&& selectProductList != null && selectProductList.size() > 0 && !orderKind.equals("")) {
            place_submit.setBackgroundResource(R.drawable.btn_bg_round_blue);
            place_submit.setTextColor(mContext.getResources().getColor(R.color.white));
            place_submit.setClickable(true);

            //字体颜色
            if (totalPrice == 0)
                tb_submit.setTextColor(Color.parseColor("#979797"));
            else
                tb_submit.setTextColor(Color.parseColor("#1677FF"));

            // Outside edit mode the save button appears as soon as the order is complete; in edit
            // mode it appears only after a change.
            if (createOrderType != 2)
                tv_save.setVisibility(View.VISIBLE);
            is_place_submit = true;
            is_tv_submit_click = true;
        } else {
            place_submit.setBackgroundResource(R.drawable.btn_bg_round_gray_3);
            place_submit.setTextColor(mContext.getResources().getColor(R.color.black_2));
            place_submit.setClickable(false);
            tv_save.setVisibility(View.GONE);
            is_place_submit = false;
            is_tv_submit_click = false;
            tb_submit.setTextColor(Color.parseColor("#979797"));
        }
    }

    /**
     * 计算合计
     */
    public void amountInTotal() {
        // Only normal-purchase units count, so gift, outbound and exchange lines add nothing.
        // Example: 2 boxes at 30.5 plus 5 pieces at 2.6 give 61 + 13 = 74, shown as 74.000.
        totalPrice = 0;
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean productBean = selectProductList.get(i);
            for (int j = 0; j < productBean.getResult_units().size(); j++) {
                ProductUnitBean productUnitBean = productBean.getResult_units().get(j);
                totalPrice += MathUtils.multiply(productUnitBean.getSelectNun(), productUnitBean.getUnits_money());
            }
        }

        //编辑全部的价格
        editAmountMoney = df.format(totalPrice);
        place_amount.setText(df.format(totalPrice));
        place_amount_old.setText("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("TAG", " PlaceAnOrderaActivity onDestroy");
        // Pending handler messages are removed so no reply reaches the closing screen, GPS is
        // stopped, and both the rows and the shared stock record are cleared.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (gpsUtils != null) {
            gpsUtils.stop();
            gpsUtils.destroyLocation();
        }

        if (selectProductList != null) {
            selectProductList.clear();
            selectProductList = null;
        }

        if(BaseApplication.getProductList() !=null){
            BaseApplication.getProductList().clear();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Asks again after returning to the screen, so a permission granted in the meantime sets
        // the flag back to true.
        getPersimmions();
    }


    /**
     * 获取当前的定位权限
     */
    @TargetApi(23)
    private void getPersimmions() {
        // Below API 23 nothing is requested, and the flag keeps its initial true.
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            /*** 定位权限为必须权限，用户如果禁止，则每次进入都会申请*/
            // 定位精确位置
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                isGetLocationPermissions = true;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SDK_PERMISSION_REQUEST) {
            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    // The flag follows the grant result for fine location only; other permissions
                    // in the result are ignored.
                    if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isGetLocationPermissions = true;
                    } else if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isGetLocationPermissions = false;
                    }

                }
            }
        }
    }
}
