/*
 * Builds and submits a back order from one Android screen. The user picks a store through
 * AddStoreActivity, picks products through AddSpuActivity, edits a product's unit quantities in
 * BottomAddNewProductDialog, and confirms before submitOrder posts the order. selectProductList is
 * the state every step reads or rewrites. Changes to it are followed by notifyDataSetChanged and
 * amountInTotal, and most also by isSubmit, so the rows, total and submit button stay in step.
 * isPrice and submitOrder hand mHandler to their analyzer objects, and handleMessage reacts by
 * msg.what; the price reload after a store change uses an inline VolleyInterface callback instead.
 * When the launch extras carry jsonData, resetData rebuilds a saved order before the user edits
 * it.
 */
package com.example.xylogistics.salesman;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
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
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.OrderaProductAdapter;
import com.example.xylogistics.adapter.PlaceAnOrderaAdapter;
import com.example.xylogistics.bean.BackOrderEvent;
import com.example.xylogistics.bean.BackOrderInfoBean;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductResultListBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.bean.RequestBackProductDetailBean;
import com.example.xylogistics.dialog.BottomAddNewProductDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.ModelAnylize;
import com.example.xylogistics.net.ModelChangePriceAnylize;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.net.VolleyResponse;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.SpUtils;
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
 * 新建还货单
 */
public class CreateBackOrderActivity extends BaseActivity {
    /**
     * Request code for AddSpuActivity; onActivityResult matches it together with RESULT_OK before
     * reading the selectProductList extra.
     */
    private static final int REQUEST_ADD_PRODUCT = 1;
    /**
     * Request code for AddStoreActivity; a RESULT_OK reply with it replaces shopId and, if
     * products are already chosen, triggers reloadStoreAndProduct.
     */
    private static final int REQUEST_ADD_STORE = 0;

    private LinearLayout img_back;

    //编辑还货单为 2
    private int createOrderType = 7;

    //是否更新操作
    private boolean isUpdateCreateOrder = false;

    private EditText et_order_remark;
    private TextView shop_name;

    private TextView title;
    private ListView list_spu;
    private TextView tb_submit;
    private LinearLayout ll_add_store;
    private LinearLayout ll_add_product;
    private TextView tv_select_num;
    private TextView tv_distance;
    private TextView place_amount;
    private Context mContext;
    private TextView place_submit;
    private OrderaProductAdapter mProductAdapter;
    private FinishCommomDialog createOrderDialog;
    /**
     * Set from the allowEdit reply read in handleMessage; the value 1 is stored to SpUtils key
     * "allowEdit" as false, and any other number as true.
     */
    private int allowEdit;
    private String orderKind;
    /**
     * Three fixed decimals and at least one integer digit, so amountInTotal shows a total of 11.5
     * as "11.500" and 0 as "0.000".
     */
    private DecimalFormat df = new DecimalFormat("######0.000");

    /**
     * Refreshed from BaseApplication.gatService() before each request builds its parameter map.
     */
    private Get2Api server;
    /**
     * The same instance is handed to OrderaProductAdapter in initData, and later code changes it
     * in place with clear, addAll and remove followed by notifyDataSetChanged rather than
     * assigning a new list; onDestroy clears and nulls it.
     */
    private List<ProductBean> selectProductList;
    /**
     * Null until a store is picked or resetData loads one; the add-product click refuses to open
     * AddSpuActivity while it is empty, and isSubmit needs it non-null.
     */
    private String shopId = null;

    private String orderId = "";
    private String isBack = "2";
    private GPSUtils gpsUtils;
    private PlaceAnOrderaAdapter placeAnOrderaAdapter;
    public BottomAddNewProductDialog bottomAddProductDialog;


    //记录是否可以提交和可点击
    private boolean is_tv_submit_click = false;
    /**
     * Gate read by the place_submit click listener; only isSubmit sets it, true when a store is
     * set and at least one product is selected.
     */
    private boolean is_place_submit = false;

    /**
     * Passed to the analyzer objects in isPrice and submitOrder; onDestroy drops its queued
     * messages.
     */
    MyHandler mHandler = new MyHandler(this);

    /**
     * Handler that holds the activity only through a WeakReference and forwards each message to
     * the activity's handleMessage, dropping the message once the activity has been collected.
     */
    private static class MyHandler extends Handler {
        WeakReference<CreateBackOrderActivity> mActivityReference;

        MyHandler(CreateBackOrderActivity activity) {
            mActivityReference = new WeakReference<CreateBackOrderActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // get() returns null after the activity is collected, so the check keeps late replies
            // from touching a dead screen.
            final CreateBackOrderActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Order matters: initUI must bind views before initData writes to them, and initEvent needs
     * the views and the mProductAdapter that initData creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_create_back_order);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initUI();  //实例化控件
        getPersimmions();
        initData();
        initEvent();
    }

    /**
     * Dispatches replies by msg.what, reading the payload as a String from msg.obj, and every
     * branch closes the loading dialog. Branches that parse JSON treat code "0" as success and
     * otherwise show the "error" field in a dialog; a parse failure is only printed, and in the
     * 6115 branch it also re-enables place_submit.
     */
    public void handleMessage(Message msg) {
        String result;
        switch (msg.what) {
            // Turns the payload into a readable message through VolleyErrorHelper and shows it
            // only as a toast.
            case 3114:
                result = (String) msg.obj;
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(result, getApplication()), Toast.LENGTH_SHORT).show();
                break;
            // Same message as the 3114 branch, but shown both in a dialog and in a toast.
            case 4114:
                result = (String) msg.obj;
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(result, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(result, getApplication()), Toast.LENGTH_SHORT).show();
                break;
            //是否允许修改金额
            case 4115:
                // Reads result.allowEdit and persists the inverted flag under "allowEdit": 1
                // stores false, 0 or any other number stores true. A null payload skips parsing
                // but still dismisses the loading dialog.
                result = (String) msg.obj;
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            allowEdit = results.getJSONObject("result").getInt("allowEdit");
                            if (allowEdit == 1) {
                                SpUtils.setBooolean(this, "allowEdit", false);
                            } else {
                                SpUtils.setBooolean(this, "allowEdit", true);
                            }
                        } else {
                            String error = results.getString("error").toString();
                            showDialog(error, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
                break;
            // Same handling as the 4114 branch: dialog plus toast with the VolleyErrorHelper
            // message.
            case 5114:
                result = (String) msg.obj;
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(result, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(result, getApplication()), Toast.LENGTH_SHORT).show();
                break;
            // On code "0" it toasts, posts a BackOrderEvent with status 0 on the default EventBus
            // so registered subscribers receive it, and closes the screen; place_submit is not
            // touched in this branch.
            case 5115:
                result = (String) msg.obj;
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            Toast.makeText(getApplication(), "保存订单成功", Toast.LENGTH_LONG).show();
                            //通过EventBus通知下单成功，状态为 0
                            EventBus.getDefault().post(new BackOrderEvent(0, "下单成功"));
                            finish();
                        } else {
                            String error = results.getString("error").toString();
                            showDialog(error, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
                break;
            //提交失败
            case 6114:
                // place_submit was made unclickable when the user tapped it, so it is re-enabled
                // here to allow another attempt.
                result = (String) msg.obj;
                place_submit.setClickable(true);
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(result, getApplication()), Toast.LENGTH_SHORT).show();
                break;
            // Success finishes the screen without re-enabling place_submit; a non-zero code or a
            // JSON error re-enables it so the user can try again.
            case 6115:
                result = (String) msg.obj;
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            Toast.makeText(getApplication(), "下单成功", Toast.LENGTH_LONG).show();
                            //通过EventBus通知下单成功，状态为 0
                            EventBus.getDefault().post(new BackOrderEvent(0, "下单成功"));
                            finish();
                        } else {
                            place_submit.setClickable(true);
                            String error = results.getString("error").toString();
                            showDialog(error, true);
                        }
                    } catch (Exception e) {
                        place_submit.setClickable(true);
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
                break;
        }
    }

    /**
     * Binds every view field from activity_create_back_order; all later methods assume these are
     * non-null, so it must run first.
     */
    private void initUI() {
        ll_add_product = (LinearLayout) findViewById(R.id.ll_add_product);
        ll_add_store = (LinearLayout) findViewById(R.id.ll_add_store);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        shop_name = (TextView) findViewById(R.id.shop_name);
        tv_select_num = (TextView) findViewById(R.id.tv_select_num);
        place_submit = (TextView) findViewById(R.id.place_submit);
        place_amount = (TextView) findViewById(R.id.place_amount);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.title);
        tb_submit = (TextView) findViewById(R.id.tb_submit);
        list_spu = (ListView) findViewById(R.id.list_spu);
        et_order_remark = (EditText) findViewById(R.id.et_order_remark);
    }

    /**
     * Reads createOrderType, orderId and jsonData from the launch extras, falling back to 7, ""
     * and "" when an extra is absent; with no extras at all jsonData stays null. It then sets up
     * the adapter and leaves place_submit unclickable until isSubmit runs. It rebuilds a saved
     * order only when jsonData is non-empty, and finally asks the server whether prices may be
     * edited.
     */
    private void initData() {
        //获取Bundle
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        String jsonData = null;
        if (bundle != null) {
            //2：编辑订单
            createOrderType = bundle.getInt("createOrderType", 7);
            orderId = bundle.getString("orderId", "");
            jsonData = bundle.getString("jsonData", "");
        }
        //创建列表adapter
        selectProductList = new ArrayList<>();
        // Built over the same selectProductList instance and given list type 7 before it is
        // attached to list_spu; initEvent later registers its row listener.
        mProductAdapter = new OrderaProductAdapter(this, selectProductList);
        //设置列表类型
        mProductAdapter.setType(7);
        //创建listview的adapter
        list_spu.setAdapter(mProductAdapter);
        title.setText("新建还货单");
        //头部保存按钮隐藏
        tb_submit.setVisibility(View.GONE);
        // Created here and released in onDestroy with stop and destroyLocation.
        gpsUtils = new GPSUtils(getApplication());
        //下单按钮不可点击
        place_submit.setClickable(false);

        //如果是编辑还货单，数据重置在该集合
        if (!TextUtils.isEmpty(jsonData)) {
            //对数据重新组装
            resetData(jsonData);
        }

        // 判断是否可以修改金额
        isPrice();
    }

    /**
     * 重置数据
     *
     * @param result
     */
    private void resetData(String result) {
        // Rebuilds selectProductList from a saved-order JSON string. Each product is copied by a
        // Gson round trip, then its unit lists are rebuilt: result_units takes product_qty,
        // result_units_cl takes product_qty_show, result_units_zs takes product_qty_free and
        // result_units_dh takes product_qty_exchange, each as both selectNun and
        // originalSelectNum. result_units_total keeps one entry per unit whose four quantities add
        // up to more than zero.
        if (result != null) {
            try {
                // Any exception in this block, including a missing result or data object, is
                // caught below and only printed.
                BackOrderInfoBean infoBean = BaseApplication.mGson.fromJson(result, BackOrderInfoBean.class);
                int code = infoBean.getCode();
                // A non-zero code shows the server's error text in a dialog instead of loading
                // anything.
                if (code == 0) {
                    BackOrderInfoBean.DataBean data = infoBean.getResult().getData();
                    //获得门店id
                    shopId = data.getShopId();
                    //获得门店名称
                    if (!TextUtils.isEmpty(data.getShopName())) {
                        shop_name.setText(data.getShopName());
                    } else {
                        shop_name.setText("");
                    }
                    //获得门店距离
                    tv_distance.setVisibility(View.GONE);
                    tv_distance.setText("距您 " + data.getDistance() + "km");
                    //获得订单备注
                    if (!TextUtils.isEmpty(data.getRemarksInfo())) {
                        et_order_remark.setText(data.getRemarksInfo());
                    } else {
                        et_order_remark.setText("");
                    }
                    tv_distance.requestFocus();
                    tv_distance.setFocusableInTouchMode(true);
                    tv_distance.setFocusable(true);
                    //开始解析product数据
                    List<ProductBean> productList = infoBean.getResult().getProduct();
                    // A null product list leaves the selection empty and skips the count, isSubmit
                    // and total updates.
                    if (productList != null) {
                        List<ProductBean> saveProductList = new ArrayList<>();
                        for (int i = 0; i < productList.size(); i++) {
                            ProductBean bean = productList.get(i);
                            // Serializing and parsing again gives selectBean its own object graph,
                            // so clearing its unit lists below does not empty the result_units of
                            // bean, which the loops still read.
                            ProductBean selectBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(bean), ProductBean.class);
                            //设置商品已选上的规格数量
                            if (selectBean.getResult_units() != null) {
                                // Existing lists are cleared and missing ones created, so the add
                                // calls below never hit null.
                                selectBean.getResult_units().clear();
                            } else {
                                selectBean.setResult_units(new ArrayList<ProductUnitBean>());
                            }
                            if (selectBean.getResult_units_total() != null) {
                                selectBean.getResult_units_total().clear();
                            } else {
                                selectBean.setResult_units_total(new ArrayList<ProductUnitBean>());
                            }
                            // Each of these three lists receives a fresh copy of every unit even
                            // when its quantity is zero; submitOrder later skips units whose
                            // selectNun is not above zero.
                            List<ProductUnitBean> result_units_cl = new ArrayList<ProductUnitBean>();
                            List<ProductUnitBean> result_units_zs = new ArrayList<ProductUnitBean>();
                            List<ProductUnitBean> result_units_dh = new ArrayList<ProductUnitBean>();
                            //添加合格商品
                            for (int j = 0; j < bean.getResult_units().size(); j++) {
                                // Copies product_qty into selectNun and originalSelectNum and
                                // keeps the loaded units_money in record_units_money;
                                // reloadStoreAndProduct later overwrites both prices, but
                                // record_units_money only on result_units.
                                ProductUnitBean unit = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(bean.getResult_units().get(j)),ProductUnitBean.class);
                                unit.setSelectNun(bean.getResult_units().get(j).getProduct_qty());
                                unit.setOriginalSelectNum(bean.getResult_units().get(j).getProduct_qty());
                                unit.setRecord_units_money(bean.getResult_units().get(j).getUnits_money());
                                selectBean.getResult_units().add(unit);
                                ProductUnitBean unit_cl = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(bean.getResult_units().get(j)),ProductUnitBean.class);
                                unit_cl.setSelectNun(bean.getResult_units().get(j).getProduct_qty_show());
                                unit_cl.setOriginalSelectNum(bean.getResult_units().get(j).getProduct_qty_show());
                                result_units_cl.add(unit_cl);
                                ProductUnitBean unit_zs = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(bean.getResult_units().get(j)),ProductUnitBean.class);
                                unit_zs.setSelectNun(bean.getResult_units().get(j).getProduct_qty_free());
                                unit_zs.setOriginalSelectNum(bean.getResult_units().get(j).getProduct_qty_free());
                                result_units_zs.add(unit_zs);
                                ProductUnitBean unit_dh = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(bean.getResult_units().get(j)),ProductUnitBean.class);
                                unit_dh.setSelectNun(bean.getResult_units().get(j).getProduct_qty_exchange());
                                unit_dh.setOriginalSelectNum(bean.getResult_units().get(j).getProduct_qty_exchange());
                                result_units_dh.add(unit_dh);
                            }
                            selectBean.setResult_units_cl(result_units_cl);
                            selectBean.setResult_units_zs(result_units_zs);
                            selectBean.setResult_units_dh(result_units_dh);
                            for (int j = 0; j < bean.getResult_units().size(); j++) {
                                ProductUnitBean unit = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(bean.getResult_units().get(j)),ProductUnitBean.class);
                                // Example: product_qty 2, product_qty_free 1, product_qty_show 0
                                // and product_qty_exchange 3 give total 6, so the copy enters
                                // result_units_total with selectNun 6. A unit with all four at 0
                                // is left out, and a product with no such unit ends with an empty
                                // result_units_total, which the submit click refuses.
                                int total = unit.getProduct_qty() + unit.getProduct_qty_free() + unit.getProduct_qty_show() + unit.getProduct_qty_exchange();
                                if (total > 0) {
                                    unit.setSelectNun(total);
                                    selectBean.getResult_units_total().add(unit);
                                }
                            }

                            saveProductList.add(selectBean);
                        }
                        //释放数据
                        productList.clear();
                        //给集合赋值
                        selectProductList.addAll(saveProductList);
                        // The adapter, header count, submit state and total are refreshed only
                        // after the whole rebuilt list is in place.
                        mProductAdapter.notifyDataSetChanged();
                        tv_select_num.setText("已选  (" + selectProductList.size() + ")");
                        //计算是否可以提交
                        isSubmit();
                        //总价计算
                        amountInTotal();
                    }
                } else {
                    // Non-zero code: the error text is shown and the selection stays empty.
                    String error = infoBean.getError();
                    showDialog(error, true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Wires listeners for back, add store, add product, submit and the adapter's row actions; it
     * relies on initData having created mProductAdapter.
     */
    private void initEvent() {
        //返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In edit mode (createOrderType 2) the confirmation appears only once something
                // has changed, as tracked by isUpdateCreateOrder. For a new order that flag is
                // ignored: leaving silently needs both no store and an empty list, so picking only
                // a store already prompts.
                if (createOrderType == 2) {
                    if (isUpdateCreateOrder) {
                        FinishshowDialog("返回将不保留已编辑信息");
                    } else {
                        finish();
                    }
                } else {
                    if (TextUtils.isEmpty(shopId) && selectProductList.size() <= 0) {
                        finish();
                    } else {
                        FinishshowDialog("返回将不保留已编辑信息");
                    }
                }
            }
        });

        //+添加门店
        ll_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled to stop a second tap from opening another picker; onActivityResult
                // re-enables both add buttons whatever the result.
                ll_add_store.setClickable(false);
                Intent intent = new Intent(getApplication(), AddStoreActivity.class);
                Bundle bundle = new Bundle();
                //1表示还货单添加门店
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_ADD_STORE);
            }
        });
        //添加商品
        ll_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_add_product.setClickable(false);
                // Products can be added only once a store is chosen, because shopId is sent to
                // AddSpuActivity.
                if (TextUtils.isEmpty(shopId)) {
                    Toast.makeText(CreateBackOrderActivity.this, "添加收货门店", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getApplication(), AddSpuActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "7");
                    bundle.putString("flag", "1");
                    bundle.putString("shopId", shopId);
                    // The current selection is serialized into the extras, and the reply replaces
                    // the whole list in onActivityResult rather than merging with it.
                    bundle.putString("selectProductListData", BaseApplication.mGson.toJson(selectProductList));
                    bundle.putString("orderTag", "3");
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_ADD_PRODUCT);
                }
            }
        });
        //下单
        place_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // is_place_submit, not clickability, decides whether anything happens; the button
                // is then made unclickable until validation fails, the dialog is cancelled or a
                // failure reply re-enables it.
                if (is_place_submit) {
                    place_submit.setClickable(false);
                    //计算是否有未选择商品
                    int recordProductPosition = -1;
                    // Finds the first product without any entry in result_units_total. Example: if
                    // the product at index 1 has none, the toast asks for product number 2,
                    // because the index is shown one-based.
                    for (int i = 0; i < selectProductList.size(); i++) {
                        ProductBean productBean = selectProductList.get(i);
                        List<ProductUnitBean> result_units_total = productBean.getResult_units_total();
                        if (result_units_total.size() == 0) {
                            recordProductPosition = i;
                            break;
                        }
                    }
                    if (recordProductPosition >= 0) {
                        place_submit.setClickable(true);
                        showToast("请选择" + (recordProductPosition + 1) + "号商品数量");
                    } else {
                        // Returns without building a new dialog if one is already open, so
                        // repeated taps do not stack confirmations.
                        if (createOrderDialog != null && createOrderDialog.isShowing()) {
                            return;
                        }
                        // Confirm runs submitOrder; cancel re-enables place_submit, since nothing
                        // was sent.
                        createOrderDialog = new FinishCommomDialog(mContext, R.style.dialog, "您确定要提交信息吗？", new FinishCommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    submitOrder();
                                    dialog.dismiss();
                                } else {
                                    place_submit.setClickable(true);
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("提示").setPositiveButton("确认").setNegativeButton("取消");
                        createOrderDialog.show();
                    }
                }
            }
        });

        //列表项的操作事件
        mProductAdapter.setOnItemClickListener(new OrderaProductAdapter.OnItemClickListener() {
            @Override
            public void onDelItem(final int position) {
                //删除弹出框
                new FinishCommomDialog(CreateBackOrderActivity.this, R.style.dialog, "是否删除该商品?", new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // Deleting sets isUpdateCreateOrder so the back button asks before
                            // leaving in edit mode, then refreshes the rows, total, count and
                            // submit state; removing the last product turns submission off through
                            // isSubmit.
                            selectProductList.remove(position);
                            isUpdateCreateOrder = true;
                            mProductAdapter.notifyDataSetChanged();
                            amountInTotal();
                            tv_select_num.setText("已选  (" + selectProductList.size() + ")");
                            isSubmit();
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("删除").show();
            }

            @Override
            public void onAddItem(int position) {
            }

            @Override
            public void onEditorItem(int position) {
                // Opens the edit dialog for the row's ProductBean, but only when no edit dialog is
                // currently showing.
                ProductBean productBean = selectProductList.get(position);
                //编辑商品弹出框 dialog
                if (bottomAddProductDialog == null || !bottomAddProductDialog.isShowing()) {
                    bottomAddProductDialog = new BottomAddNewProductDialog(CreateBackOrderActivity.this, productBean);
                    //监听商品选择结果
                    bottomAddProductDialog.setOnItemClickListener(new BottomAddNewProductDialog.OnProductClickListener() {
                        @Override
                        public void onProductTipMessage(String msgInfo) {
                            Toast.makeText(CreateBackOrderActivity.this, msgInfo, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSureSelect(ProductBean productBean) {
                            //计算下单数量。
                            List<ProductUnitBean> result_units_total = productBean.getResult_units_total();
                            // Rebuilds result_units_total from the confirmed result_units: each
                            // unit with selectNun above zero becomes a new total entry, and each
                            // unit's originalSelectNum is reset to its new selectNun. Example:
                            // units with selectNun 0, 4 and 1 yield two total entries, with 4 and
                            // 1.
                            result_units_total.clear();
                            List<ProductUnitBean> result_units = productBean.getResult_units();
                            for (int i = 0; i < result_units.size(); i++) {
                                int totalNum = 0;
                                ProductUnitBean productUnitBean = result_units.get(i);
                                productUnitBean.getUnits_id();
                                //记录下单数量
                                int selectNun = productUnitBean.getSelectNun();
                                //记录每种规格的初始数量
                                productUnitBean.setOriginalSelectNum(productUnitBean.getSelectNun());
                                totalNum += selectNun;
                                if (totalNum > 0) {
                                    // Each total entry is a new ProductUnitBean holding copies of
                                    // the unit's name, id, price, units_sum, volume and weight, so
                                    // it is separate from the result_units entry it was built
                                    // from.
                                    ProductUnitBean totalProductlUnitBean = new ProductUnitBean();
                                    totalProductlUnitBean.setSelectNun(totalNum);
                                    totalProductlUnitBean.setUnits(productUnitBean.getUnits());
                                    totalProductlUnitBean.setUnits_id(productUnitBean.getUnits_id());
                                    totalProductlUnitBean.setUnits_money(productUnitBean.getUnits_money());
                                    totalProductlUnitBean.setUnits_sum(productUnitBean.getUnits_sum());
                                    totalProductlUnitBean.setUnits_volume(productUnitBean.getUnits_volume());
                                    totalProductlUnitBean.setUnits_weight(productUnitBean.getUnits_weight());
                                    result_units_total.add(totalProductlUnitBean);
                                }
                            }
                            // Marks the order as edited, so the back button asks before leaving,
                            // then refreshes the rows and the total.
                            isUpdateCreateOrder = true;
                            mProductAdapter.notifyDataSetChanged();
                            //计算统计价格
                            amountInTotal();
                        }

                        @Override
                        public void notifyDataChange() {
                            mProductAdapter.notifyDataSetChanged();
                        }
                    });
                    bottomAddProductDialog.setCreateOrderType(createOrderType + "");
                    bottomAddProductDialog.setIsReturnOrder(false);
                    bottomAddProductDialog.setIsCalculateStock(false);
                    bottomAddProductDialog.show();

                }
            }
        });
    }

    //判断是否可以修改金额
    public void isPrice() {
        // Posts the edit-price query with the service's parameter map; handleMessage's 4115 branch
        // reads an allowEdit reply and stores it.
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_allow_edit_price();
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_ALLOW_EDIT_PRICE, "counterman_allow_edit_price",
                params, new VolleyResponse(new ModelChangePriceAnylize(mHandler)));
    }

    //下单
    public void submitOrder() {
        // Flattens every product into one detail row per unit with selectNun above zero, drawn
        // from four lists, each tagged with its own isFree string: result_units "0",
        // result_units_cl "3", result_units_zs "1", result_units_dh "4". Example: a product with 2
        // in a result_units entry and 1 in a result_units_zs entry yields two rows, isFree "0"
        // with productNum "2" and isFree "1" with productNum "1".
        List<RequestBackProductDetailBean> detailList = new ArrayList<>();
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean product = selectProductList.get(i);
            List<ProductUnitBean> result_units = product.getResult_units();
            for (int j = 0; j < result_units.size(); j++) {
                ProductUnitBean unit = result_units.get(j);
                // Zero or negative quantities are dropped, so a unit appears only in the rows of
                // the lists where it was actually chosen.
                if (unit.getSelectNun() > 0) {
                    RequestBackProductDetailBean detailBean = new RequestBackProductDetailBean();
                    detailBean.setProductId("" + product.getProductId());
                    detailBean.setIsFree("0");
                    // An empty or null note is sent as "", so every row carries a string note.
                    if (TextUtils.isEmpty(product.getNote())) {
                        detailBean.setNote("");
                    } else {
                        detailBean.setNote(product.getNote());
                    }
                    detailBean.setArrIndex("0");
                    detailBean.setProductNum("" + unit.getSelectNun());
                    detailBean.setUnits(unit.getUnits());
                    detailBean.setUnitsId("" + unit.getUnits_id());
                    detailBean.setUnitsMoney("" + unit.getUnits_money());
                    detailBean.setUnitsSum("" + unit.getUnits_sum());
                    detailList.add(detailBean);
                }
            }
            // The three extra lists are read the same way as result_units and are expected to be
            // non-null, as resetData creates them.
            List<ProductUnitBean> result_units_cl = product.getResult_units_cl();
            for (int j = 0; j < result_units_cl.size(); j++) {
                ProductUnitBean unit = result_units_cl.get(j);
                if (unit.getSelectNun() > 0) {
                    RequestBackProductDetailBean requestProductDetailBean = new RequestBackProductDetailBean();
                    requestProductDetailBean.setProductId("" + product.getProductId());
                    requestProductDetailBean.setIsFree("3");
                    if (TextUtils.isEmpty(product.getNote())) {
                        requestProductDetailBean.setNote("");
                    } else {
                        requestProductDetailBean.setNote(product.getNote());
                    }
                    requestProductDetailBean.setArrIndex("0");
                    requestProductDetailBean.setProductNum("" + unit.getSelectNun());
                    requestProductDetailBean.setUnits(unit.getUnits());
                    requestProductDetailBean.setUnitsId("" + unit.getUnits_id());
                    requestProductDetailBean.setUnitsMoney("" + unit.getUnits_money());
                    requestProductDetailBean.setUnitsSum("" + unit.getUnits_sum());
                    detailList.add(requestProductDetailBean);
                }
            }
            List<ProductUnitBean> result_units_zs = product.getResult_units_zs();
            for (int j = 0; j < result_units_zs.size(); j++) {
                ProductUnitBean unit = result_units_zs.get(j);
                if (unit.getSelectNun() > 0) {
                    RequestBackProductDetailBean requestProductDetailBean = new RequestBackProductDetailBean();
                    requestProductDetailBean.setProductId("" + product.getProductId());
                    requestProductDetailBean.setIsFree("1");
                    if (TextUtils.isEmpty(product.getNote())) {
                        requestProductDetailBean.setNote("");
                    } else {
                        requestProductDetailBean.setNote(product.getNote());
                    }
                    requestProductDetailBean.setArrIndex("0");
                    requestProductDetailBean.setProductNum("" + unit.getSelectNun());
                    requestProductDetailBean.setUnits(unit.getUnits());
                    requestProductDetailBean.setUnitsId("" + unit.getUnits_id());
                    requestProductDetailBean.setUnitsMoney("" + unit.getUnits_money());
                    requestProductDetailBean.setUnitsSum("" + unit.getUnits_sum());
                    detailList.add(requestProductDetailBean);
                }
            }
            List<ProductUnitBean> result_units_dh = product.getResult_units_dh();
            for (int j = 0; j < result_units_dh.size(); j++) {
                ProductUnitBean unit = result_units_dh.get(j);
                if (unit.getSelectNun() > 0) {
                    RequestBackProductDetailBean requestProductDetailBean = new RequestBackProductDetailBean();
                    requestProductDetailBean.setProductId("" + product.getProductId());
                    requestProductDetailBean.setIsFree("4");
                    if (TextUtils.isEmpty(product.getNote())) {
                        requestProductDetailBean.setNote("");
                    } else {
                        requestProductDetailBean.setNote(product.getNote());
                    }
                    requestProductDetailBean.setArrIndex("0");
                    requestProductDetailBean.setProductNum("" + unit.getSelectNun());
                    requestProductDetailBean.setUnits(unit.getUnits());
                    requestProductDetailBean.setUnitsId("" + unit.getUnits_id());
                    requestProductDetailBean.setUnitsMoney("" + unit.getUnits_money());
                    requestProductDetailBean.setUnitsSum("" + unit.getUnits_sum());
                    detailList.add(requestProductDetailBean);
                }
            }
        }
        // The loading dialog opens before the request; handleMessage closes it in every branch.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // detailList is turned into a JSON string here, before it is cleared on the next line, so
        // clearing does not change the sent parameters.
        Map<String, String> params = server.counterman_put_new_back(shopId, et_order_remark.getText().toString(),
                BaseApplication.mGson.toJson(detailList));
        detailList.clear();
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_PUT_NEW_BACK,
                "put_new_back", params, new VolleyResponse(new ModelAnylize(mHandler)));
    }

    /**
     * 更改门店信息，需要重新获取商品价格数据
     * 设置单位价格，最后总价格
     *
     * @param shopId
     * @param productIdArrayStr
     */
    private void reloadStoreAndProduct(String shopId, String productIdArrayStr) {
        //显示加载信息
        showLoadingDialog("正在加载....");
        // Sends shopId, the JSON array of product ids and "0" to
        // COUNTERMAN_RELOAD_PRODUCT_LIST_INFO; the reply is handled in the inline callback rather
        // than through mHandler.
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_reload_product_list_info(shopId, productIdArrayStr, "0");
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_RELOAD_PRODUCT_LIST_INFO,
                "counterman_reload_product_list_info", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        // Merges new prices into the existing selection without touching chosen
                        // quantities. For each returned product, matched by productId, stock is
                        // copied. For each returned unit, the entry with the same units_id in each
                        // of the five unit lists gets the new units_money and units_sum. Returned
                        // products that are not in the selection are ignored.
                        if (result != null) {
                            try {
                                ProductResultListBean productResultListBean = BaseApplication.mGson.fromJson(result, ProductResultListBean.class);
                                // A non-zero code leaves the selection untouched and shows the
                                // server's error in a dialog.
                                if (productResultListBean.getCode() == 0) {
                                    List<ProductBean> updateProductList = productResultListBean.getResult();
                                    //处理各种类型的商品数量，本地数据
                                    for (int k = 0; k < updateProductList.size(); k++) {
                                        ProductBean productBean = updateProductList.get(k);
                                        //获取到商品规格信息
                                        List<ProductUnitBean> result_units = productBean.getResult_units();
                                        //遍历集合，查找对应的商品
                                        for (int i = 0; i < selectProductList.size(); i++) {
                                            ProductBean selectProduct = selectProductList.get(i);
                                            if (productBean.getProductId().equals(selectProduct.getProductId())) {
                                                selectProduct.setProductStock(productBean.getProductStock());
                                                for (int j = 0; j < result_units.size(); j++) {
                                                    //处理合格商品
                                                    for (int l = 0; l < selectProduct.getResult_units().size(); l++) {
                                                        // units_id is compared with equals and the scan
                                                        // breaks at the first match, so within one list only
                                                        // the first entry with a given id is updated.
                                                        if (selectProduct.getResult_units().get(l).getUnits_id().equals(result_units.get(j).getUnits_id())) {
                                                            selectProduct.getResult_units().get(l).setUnits_money(result_units.get(j).getUnits_money());
                                                            selectProduct.getResult_units().get(l).setRecord_units_money(result_units.get(j).getUnits_money());
                                                            selectProduct.getResult_units().get(l).setUnits_sum(result_units.get(j).getUnits_sum());
                                                            break;
                                                        }
                                                    }
                                                    //处理陈列商品
                                                    for (int l = 0; l < selectProduct.getResult_units_cl().size(); l++) {
                                                        if (selectProduct.getResult_units_cl().get(l).getUnits_id().equals(result_units.get(j).getUnits_id())) {
                                                            selectProduct.getResult_units_cl().get(l).setUnits_money(result_units.get(j).getUnits_money());
                                                            selectProduct.getResult_units_cl().get(l).setUnits_sum(result_units.get(j).getUnits_sum());
                                                            break;
                                                        }
                                                    }
                                                    //处理赠送产品
                                                    for (int l = 0; l < selectProduct.getResult_units_zs().size(); l++) {
                                                        if (selectProduct.getResult_units_zs().get(l).getUnits_id().equals(result_units.get(j).getUnits_id())) {
                                                            selectProduct.getResult_units_zs().get(l).setUnits_money(result_units.get(j).getUnits_money());
                                                            selectProduct.getResult_units_zs().get(l).setUnits_sum(result_units.get(j).getUnits_sum());
                                                            break;
                                                        }
                                                    }
                                                    //处理兑换商品
                                                    for (int l = 0; l < selectProduct.getResult_units_dh().size(); l++) {
                                                        if (selectProduct.getResult_units_dh().get(l).getUnits_id().equals(result_units.get(j).getUnits_id())) {
                                                            selectProduct.getResult_units_dh().get(l).setUnits_money(result_units.get(j).getUnits_money());
                                                            selectProduct.getResult_units_dh().get(l).setUnits_sum(result_units.get(j).getUnits_sum());
                                                            break;
                                                        }
                                                    }
                                                    //处理最后商品集合
                                                    for (int l = 0; l < selectProduct.getResult_units_total().size(); l++) {
                                                        if (selectProduct.getResult_units_total().get(l).getUnits_id().equals(result_units.get(j).getUnits_id())) {
                                                            selectProduct.getResult_units_total().get(l).setUnits_money(result_units.get(j).getUnits_money());
                                                            selectProduct.getResult_units_total().get(l).setUnits_sum(result_units.get(j).getUnits_sum());
                                                            break;
                                                        }
                                                    }
                                                }
                                                // Stops scanning the selection once the matching
                                                // product has been updated, so only the first
                                                // selected entry with that productId changes.
                                                break;
                                            }
                                        }
                                    }
                                    //计算统计数量
                                    for (int i = 0; i < selectProductList.size(); i++) {
                                        // Recomputes lastProductStork for every selected product,
                                        // including ones the reply did not mention: productStock
                                        // minus the sum of MathUtils.multiplyInt(selectNun,
                                        // units_sum) over result_units_total. Example: if
                                        // multiplyInt returns 24 and 3 for two total entries and
                                        // the stock is 100, the result is 73.
                                        ProductBean selectProduct = selectProductList.get(i);
                                        int totalNum = 0;
                                        for (int j = 0; j < selectProduct.getResult_units_total().size(); j++) {
                                            totalNum += MathUtils.multiplyInt(selectProduct.getResult_units_total().get(j).getSelectNun(),
                                                    selectProduct.getResult_units_total().get(j).getUnits_sum());
                                        }
                                        //计算剩余库存
                                        selectProduct.setLastProductStork(selectProduct.getProductStock() - totalNum);
                                    }
                                    mProductAdapter.notifyDataSetChanged();
                                    //计算成交价格
                                    amountInTotal();
                                } else {
                                    showDialog(productResultListBean.getError(), true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        //关闭加载框
                        dismissLoadingDialog();
                    }

                    // On a network error the loading dialog closes and the message appears in both
                    // a dialog and a toast; the selection keeps its old prices.
                    @Override
                    public void onError(VolleyError error) {
                        //关闭加载框
                        dismissLoadingDialog();
                        showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Runs after either picker returns. The add buttons are re-enabled first, whatever the request
     * or result, and isSubmit runs last so the submit button reflects the new store and list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ll_add_store.setClickable(true);
        ll_add_product.setClickable(true);
        //判断返回码是否是成功的
        if (requestCode == REQUEST_ADD_STORE && resultCode == RESULT_OK) {
            //获取Bundle
            Bundle bundle = data.getExtras();
            // A reply without extras leaves the store, its name and the product prices unchanged.
            if (bundle != null) {
                isUpdateCreateOrder = true;
                //更新shopID
                shopId = bundle.getString("shopId");
                //更新name
                shop_name.setText(bundle.getString("shopName"));
                //获得门店距离
                tv_distance.setVisibility(View.GONE);
                // The distance line depends on isGetLocationPermissions, which getPersimmions and
                // onRequestPermissionsResult maintain; a denial shows a red prompt instead of a
                // distance.
                if (!isGetLocationPermissions) {
                    tv_distance.setText("系统未获取定位权限，请手动打开");
                    tv_distance.setTextColor(Color.parseColor("#FF2525"));
                } else {
                    tv_distance.setTextColor(Color.parseColor("#525151"));
                    tv_distance.setText("距您 " + bundle.getString("distance") + "km");
                }

                //更改门店后，需要重新拉取原商品信息
                if (selectProductList != null && selectProductList.size() > 0) {
                    // With products already chosen, their ids are sent as a JSON array so prices
                    // and stock are reloaded for the new store; an empty selection needs no
                    // reload.
                    List<String> productIdList = new ArrayList<>();
                    for (int i = 0; i < selectProductList.size(); i++) {
                        productIdList.add(selectProductList.get(i).getProductId());
                    }
                    reloadStoreAndProduct(shopId, BaseApplication.mGson.toJson(productIdList));
                }
            }
        } else if (requestCode == REQUEST_ADD_PRODUCT && resultCode == RESULT_OK) {
            try {
                //获取Bundle
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        isUpdateCreateOrder = true;
                        String selectProductListJsonData = bundle.getString("selectProductList");
                        if (selectProductListJsonData != null) {
                            // The reply replaces the selection wholesale; a missing
                            // "selectProductList" extra leaves the list and count unchanged,
                            // though the total is still recomputed below.
                            List<ProductBean> o = BaseApplication.mGson.fromJson(selectProductListJsonData,
                                    new TypeToken<List<ProductBean>>() {
                                    }.getType());
                            selectProductList.clear();
                            selectProductList.addAll(o);
                            //重新刷新listview
                            mProductAdapter.notifyDataSetChanged();
                            //设置列表标题
                            tv_select_num.setText("已选  (" + selectProductList.size() + ")");
                        }
                    }
                }
                amountInTotal();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        //计算是否可以提交
        isSubmit();
    }

    //判断是否可以提交
    public void isSubmit() {
        // Submission is allowed when shopId is not null and at least one product is selected; an
        // empty-string shopId counts as set here. Per-product quantities are checked later in the
        // click listener.
        if (shopId != null && selectProductList != null && selectProductList.size() > 0) {
            place_submit.setBackgroundResource(R.drawable.btn_bg_round_blue);
            place_submit.setTextColor(mContext.getResources().getColor(R.color.white));
            place_submit.setClickable(true);
            //是否有权利下单
            is_place_submit = true;
            is_tv_submit_click = true;
        } else {
            place_submit.setBackgroundResource(R.drawable.btn_bg_round_gray_3);
            place_submit.setTextColor(mContext.getResources().getColor(R.color.black_2));
            place_submit.setClickable(false);
            //是否有权利下单
            is_place_submit = false;
            is_tv_submit_click = false;
        }
    }

    //计算统计价格
    public void amountInTotal() {
        // Sums MathUtils.multiply(selectNun, units_money) over result_units only; result_units_cl,
        // result_units_zs, result_units_dh and result_units_total add nothing. Example: terms of
        // 7.5 and 4 give 11.5, shown as "11.500".
        double totalPrice = 0;
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean bean = selectProductList.get(i);
            for (int j = 0; j < bean.getResult_units().size(); j++) {
                ProductUnitBean p = bean.getResult_units().get(j);
                totalPrice += MathUtils.multiply(p.getSelectNun(), p.getUnits_money());
            }
        }
        place_amount.setText(df.format(totalPrice));
    }

    //销毁时移除所有消息任务
    @Override
    protected void onDestroy() {
        // Drops queued handler messages, stops and destroys the GPS helper, then empties and nulls
        // the selection.
        super.onDestroy();
        Log.d("TAG", " PlaceAnOrderaActivity onDestroy");
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        if (gpsUtils != null) {
            gpsUtils.stop();
            gpsUtils.destroyLocation();
        }
        if (selectProductList != null) {
            selectProductList.clear();
            selectProductList = null;
        }
    }

    @Override
    protected void onRestart() {
        // Checks the location permission again each time the screen comes back, since the user may
        // have changed it in system settings meanwhile.
        super.onRestart();
        getPersimmions();//获取权限
    }

    /***************************    获取定位权限         ****************************************/
    private static final int SDK_PERMISSION_REQUEST = 1001;
    /**
     * Starts true, so the distance is shown unless a permission result reports
     * ACCESS_FINE_LOCATION as denied; below API 23 it never changes.
     */
    private boolean isGetLocationPermissions = true;

    /**
     * 动态获取权限
     */
    @TargetApi(23)
    private void getPersimmions() {
        // Runtime permission requests exist only from API 23; older devices grant permissions at
        // install, so nothing is requested there.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            ArrayList<String> permissions = new ArrayList<String>();
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }

            // Requests only the missing permission under SDK_PERMISSION_REQUEST; when it is
            // already granted, the flag is set to true at once.
            if (permissions.size() > 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_REQUEST);
            } else {
                isGetLocationPermissions = true;
            }
        }
    }

    /**
     * 针对申请的权限进行回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == SDK_PERMISSION_REQUEST) {
            // An empty permissions array, which Android delivers when the request is interrupted,
            // leaves the flag as it was.
            if (permissions.length == 0) {
                return;
            } else {
                for (int i = 0; i < permissions.length; i++) {
                    // Only ACCESS_FINE_LOCATION entries change the flag, and grantResults is read
                    // at the same index as permissions.
                    if (permissions[i].equals("android.permission.ACCESS_FINE_LOCATION") && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isGetLocationPermissions = true;
                    } else if (permissions[i].equals("android.permission.ACCESS_FINE_LOCATION") && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isGetLocationPermissions = false;
                    }
                }
            }
        }
    }
}
