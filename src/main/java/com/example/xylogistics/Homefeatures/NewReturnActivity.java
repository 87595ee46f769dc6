/*
 * Runs the screen where a user builds a return order: a store, a pickup time slot, a return
 * reason, a delivery type, an order kind, up to three photos and a list of products with counts
 * per unit. initData fills the pickers and, when a "jsonData" extra is present, pre-fills the form
 * from a saved return order. initEvent wires each row to a dialog or child activity, and the
 * results return through onActivityResult or onAddOrderProductEvent into selectProductList and the
 * other fields. Each photo is uploaded as soon as it is added, and its server path is kept in
 * imageUrlList. submitOrder validates the fields, flattens every product into detail rows and
 * posts them, while isSubmit only recolours the submit button.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.OrderaProductAdapter;
import com.example.xylogistics.bean.AddOrderProductEvent;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductResultListBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.bean.RequestProductDetailBean;
import com.example.xylogistics.bean.StoreReturnReloadBean;
import com.example.xylogistics.bean.StoresReturnOrderEvent;
import com.example.xylogistics.bean.UploadImageBean;
import com.example.xylogistics.dialog.BottomAddNewProductDialog;
import com.example.xylogistics.dialog.BottomFourAndThreeItemChooseDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.ShowPickDialog;
import com.example.xylogistics.dialog.WheelViewDialog;
import com.example.xylogistics.lateralspreads.ShowBitmapPicActivity;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.salesman.AddStoreActivity;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.ImageUtils;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.views.ListViewForScrollView;
import com.example.xylogistics.views.mypickerview.OnOptionsSelectListener;
import com.example.xylogistics.views.mypickerview.OptionsPickerBuilder;
import com.example.xylogistics.views.mypickerview.OptionsPickerView;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 新建退货单界面
 */
public class NewReturnActivity extends BaseActivity {
    private LinearLayout img_back;
    private TextView title;
    private LinearLayout ll_add_store;
    private TextView shop_name;
    private LinearLayout ll_date;
    private TextView tv_date;
    private LinearLayout ll_container_pic;
    private LinearLayout ll_add_pic;
    private LinearLayout ll_order_type;
    private TextView tv_order_type;
    private LinearLayout ll_add_product;
    private ListViewForScrollView list_spu;
    private TextView place_amount, tv_distance;
    private TextView tv_selcet_tip;
    /**
     * Always gives three decimals, so a total of 12.5 shows as "12.500" and an empty list shows
     * "0.000".
     */
    private DecimalFormat df = new DecimalFormat("######0.000");
    private TextView place_submit;
    private Context mContext;
    /**
     * The same list instance is handed to the adapter in initData, so it is changed with clear,
     * addAll and remove and never reassigned; a new list would leave the adapter showing stale
     * rows.
     */
    private List<ProductBean> selectProductList;
    private OrderaProductAdapter mProductAdapter;
    /**
     * Stay empty until a valid slot is picked; once picked they look like "<date> 14:00:00" and
     * "<date> 15:00:00" and are sent as they are, even when empty.
     */
    private String startTime = "", endTime = "";
    private OptionsPickerView pvOptions;
    /**
     * Request codes used to tell the store picker result from the product picker result in
     * onActivityResult.
     */
    private static final int REQUEST_ADD_STORE = 10088;
    private static final int REQUEST_ADD_PRODUCT = 10086;
    /**
     * Null until a store is chosen or the form is pre-filled; isSubmit and submitOrder test for
     * null, while the add-product row tests for empty text.
     */
    private String shopId;
    private Get2Api server;
    private ShowPickDialog pickDialog;
    /**
     * Server paths of uploaded photos, sent as one JSON array on submit; each entry matches the
     * tag of a view in picViewList.
     */
    private List<String> imageUrlList = new ArrayList<>();
    /**
     * Request codes for the camera and gallery results and the crop result, matched in
     * onActivityResult.
     */
    private static final int PHOTO_REQUEST_GALLERY = 1002;            // 从相册中选择
    private static final int PHOTO_REQUEST_CAREMA = 1001;             // 从相机中选择
    private static final int PHOTO_REQUEST_CUT = 3;                   // 剪裁
    /**
     * A fixed name, so each new camera shot overwrites the previous temporary file.
     */
    private static final String PHOTO_FILE_NAME = "details_photo.jpg";//图片名称
    /**
     * Photo tiles currently shown; when it holds three, the add-photo tile is hidden.
     */
    private List<View> picViewList;
    private Uri uritempFile;                                          // 裁剪压缩图片uri
    private Uri outImageUri;                                          //相机图片的uri；
    /**
     * Set by pickPhone before the camera opens and read back when the camera result arrives.
     */
    public File tempFile;                                             //拍照图片文件
    public View inflate;
    private Dialog dialog;
    private Bitmap bitmap;
    private WheelViewDialog wheelViewDialog;
    /**
     * Order kinds shown in the order type wheel; the chosen name sets orderKind.
     */
    private ArrayList<String> wheelViewListData;
    /**
     * Day labels for the first wheel of the pickup picker; options2Items holds, at the same index,
     * that day's hour slots.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private LinearLayout ll_remark;
    private TextView tv_remark;
    private String orderId = "";
    /**
     * Defaults to 2 and is replaced by the "createOrderType" extra when present.
     */
    private int createOrderType = 2;
    /**
     * Starts true and is set false only when the storage and camera request comes back with a
     * denial; the add-photo row checks it.
     */
    private boolean isGetRequestPermission = true;//判断是否获取权限
    private boolean isGetLocationPermissions = true;//判断是否获取权限
    /**
     * "1" for a normal order, "3" when the 城区订单 entry is picked.
     */
    private String orderKind = "1";
    /**
     * Request code for the location permission request, told apart from the code 123 storage and
     * camera request in onRequestPermissionsResult.
     */
    private static final int SDK_PERMISSION_REQUEST = 1001;//申请权限回调监听的Code
    private String remark;
    /**
     * Its first entry is a placeholder that clears the reason instead of setting it.
     */
    private List<String> remarkList = new ArrayList<>();
    //配送类型
    private LinearLayout ll_pink_type;
    private TextView tv_pink_type;
    /**
     * Filled in initData from the stored supplierKind and shown by the delivery type dialog.
     */
    private List<String> pinkList = new ArrayList<>();//配送类型
    /**
     * Only "1" or "2" are set; it is sent with the order and must be non-empty for the button to
     * turn blue.
     */
    private String deliveryType = "1";//1: 共享配送 2: 商行配送


    /**
     * initUI must run first because initData writes into the views it finds, and initData must run
     * before initEvent because initEvent attaches a listener to mProductAdapter, which initData
     * creates; another order would throw a NullPointerException.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_new_return_2);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initUI();
        initData();
        initEvent();
        initPermission();
        getLoacationPersimmions();
        // Registered last and unregistered in onDestroy, so product lists posted as
        // AddOrderProductEvent reach onAddOrderProductEvent while the screen exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Looks up every view that later methods read or change; it has no other side effect on state.
     */
    public void initUI() {
        img_back = findViewById(R.id.img_back);
        title = findViewById(R.id.tv_title);
        ll_add_store = findViewById(R.id.ll_add_store);
        shop_name = findViewById(R.id.shop_name);
        tv_distance = findViewById(R.id.tv_distance);
        ll_date = findViewById(R.id.ll_date);
        tv_date = findViewById(R.id.tv_date);
        ll_container_pic = findViewById(R.id.ll_container_pic);
        ll_add_pic = findViewById(R.id.ll_add_pic);
        ll_order_type = findViewById(R.id.ll_order_type);
        tv_order_type = findViewById(R.id.tv_order_type);
        ll_add_product = findViewById(R.id.ll_add_product);
        list_spu = findViewById(R.id.list_spu);
        place_amount = findViewById(R.id.place_amount);
        tv_selcet_tip = findViewById(R.id.tv_selcet_tip);
        place_submit = findViewById(R.id.place_submit);
        // Makes the amount view focusable in touch mode and gives it the initial focus when the
        // screen opens.
        place_amount.setFocusable(true);
        place_amount.setFocusableInTouchMode(true);
        place_amount.requestFocus();
        ll_remark = findViewById(R.id.ll_remark);
        tv_remark = findViewById(R.id.tv_remark);
        ll_pink_type = findViewById(R.id.ll_pink_type);
        tv_pink_type = findViewById(R.id.tv_pink_type);
        // The distance line is always hidden on this screen.
        tv_distance.setVisibility(View.GONE);
    }

    /**
     * Prepares the lists and option data, applies the delivery options for the supplier kind,
     * optionally restores a saved return order from the extras, and creates the product adapter;
     * it must run before initEvent.
     */
    public void initData() {
        selectProductList = new ArrayList<>();
        picViewList = new ArrayList<>();
        wheelViewListData = new ArrayList<String>();
        //配送方式配置逻辑:
        // 1: 共享配送
        // 2: 共享配送,商行配送
        // 3: 共享配送,商行配送
        // 4: 商行配送
        String supplierKind = SpUtils.getString(this, "supplierKind", "");
        // Kinds 2 and 3 offer both options with 共享配送 preselected, kind 4 offers only 商行配送 and sets
        // deliveryType to "2", and any other value, including a missing one, offers only 共享配送
        // without setting the label text, leaving deliveryType at its default "1".
        if ("1".equals(supplierKind)) {
            pinkList.add("共享配送");
            tv_pink_type.setText("共享配送");
            deliveryType = "1";
        } else if ("2".equals(supplierKind)) {
            pinkList.add("共享配送");
            pinkList.add("商行配送");
            tv_pink_type.setText("共享配送");
            deliveryType = "1";
        } else if ("3".equals(supplierKind)) {
            pinkList.add("共享配送");
            pinkList.add("商行配送");
            tv_pink_type.setText("共享配送");
            deliveryType = "1";
        } else if ("4".equals(supplierKind)) {
            pinkList.add("商行配送");
            tv_pink_type.setText("商行配送");
            deliveryType = "2";
        } else {
            pinkList.add("共享配送");
        }
        // Without extras, or with an empty "jsonData", the form starts blank and only
        // createOrderType may change.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String jsonData = bundle.getString("jsonData", "");
            createOrderType = bundle.getInt("createOrderType", 2);
            if (!TextUtils.isEmpty(jsonData)) {
                //解析退货商品列表
                StoreReturnReloadBean storeReturnReloadBean = BaseApplication.mGson.fromJson(jsonData, StoreReturnReloadBean.class);
                List<ProductBean> product = storeReturnReloadBean.getResult().getProduct();
                List<ProductBean> saveProductList = new ArrayList<>();
                for (int i = 0; i < product.size(); i++) {
                    ProductBean orderBean = product.get(i);
                    // A Gson round trip makes a deep copy, so clearing and refilling the copy's
                    // unit lists never touches orderBean, whose result_units the loops below still
                    // read.
                    ProductBean productBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(orderBean), ProductBean.class);
                    if (productBean.getResult_units() != null) {
                        productBean.getResult_units().clear();
                    } else {
                        productBean.setResult_units(new ArrayList<ProductUnitBean>());
                    }
                    if (productBean.getResult_units_total() != null) {
                        productBean.getResult_units_total().clear();
                    } else {
                        productBean.setResult_units_total(new ArrayList<ProductUnitBean>());
                    }
                    List<ProductUnitBean> result_units_cl = new ArrayList<>();
                    List<ProductUnitBean> result_units_zs = new ArrayList<>();
                    List<ProductUnitBean> result_units_dh = new ArrayList<>();
                    // Each of the following loops makes a fresh copy of every unit, so the
                    // selectNun set in one list does not leak into the others; here result_units
                    // takes product_qty.
                    for (int j = 0; j < orderBean.getResult_units().size(); j++) {
                        ProductUnitBean productUnitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(orderBean.getResult_units().get(j)), ProductUnitBean.class);
                        productUnitBean.setSelectNun(productUnitBean.getProduct_qty());
                        productBean.getResult_units().add(productUnitBean);
                    }
                    // result_units_cl takes product_qty_show as its count.
                    for (int j = 0; j < orderBean.getResult_units().size(); j++) {
                        ProductUnitBean productUnitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(orderBean.getResult_units().get(j)), ProductUnitBean.class);
                        productUnitBean.setSelectNun(productUnitBean.getProduct_qty_show());
                        result_units_cl.add(productUnitBean);
                    }
                    productBean.setResult_units_cl(result_units_cl);
                    // result_units_zs takes product_qty_free as its count.
                    for (int j = 0; j < orderBean.getResult_units().size(); j++) {
                        ProductUnitBean productUnitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(orderBean.getResult_units().get(j)), ProductUnitBean.class);
                        productUnitBean.setSelectNun(productUnitBean.getProduct_qty_free());
                        result_units_zs.add(productUnitBean);
                    }
                    productBean.setResult_units_zs(result_units_zs);
                    // result_units_dh takes product_qty_exchange as its count.
                    for (int j = 0; j < orderBean.getResult_units().size(); j++) {
                        ProductUnitBean productUnitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(orderBean.getResult_units().get(j)), ProductUnitBean.class);
                        productUnitBean.setSelectNun(productUnitBean.getProduct_qty_exchange());
                        result_units_dh.add(productUnitBean);
                    }
                    productBean.setResult_units_dh(result_units_dh);
                    // Only units with a positive sum of all four quantities enter the totals list;
                    // a unit with qty 2, free 1, show 0 and exchange 0 gets selectNun 3, while an
                    // all-zero unit is left out.
                    for (int j = 0; j < orderBean.getResult_units().size(); j++) {
                        ProductUnitBean productUnitBean = BaseApplication.mGson.fromJson(BaseApplication.mGson.toJson(orderBean.getResult_units().get(j)), ProductUnitBean.class);
                        int total = productUnitBean.getProduct_qty() + productUnitBean.getProduct_qty_free() + productUnitBean.getProduct_qty_show() + productUnitBean.getProduct_qty_exchange();
                        if (total > 0) {
                            productUnitBean.setSelectNun(total);
                            productBean.getResult_units_total().add(productUnitBean);
                        }
                    }
                    saveProductList.add(productBean);
                }
                // amountInTotal only reads selectProductList and text views, so it works even
                // though the adapter is created further down.
                selectProductList.addAll(saveProductList);
                amountInTotal();
                //解析门店信息
                StoreReturnReloadBean.ResultBean result = storeReturnReloadBean.getResult();
                // String concatenation turns the shop id into the text form that shopId holds
                // elsewhere.
                shopId = "" + result.getData().getShopId();
                shop_name.setText(result.getData().getShopName());
                // The saved pickup time is not restored: the label returns to its grey placeholder
                // and startTime and endTime stay empty until a new slot is picked.
                tv_date.setText("取货时间");
                tv_date.setTextColor(Color.parseColor("#666666"));
                tv_remark.setText("" + result.getData().getReason());
                //解析图片信息
                List<String> image_list = result.getData().getImage_list();
                if (image_list != null) {
                    for (int i = 0; i < image_list.size(); i++) {
                        String imagerUrl = image_list.get(i);
                        // Each saved URL becomes a tile tagged with its URL; tiles are inserted at
                        // index 0, so the last URL appears first.
                        addPicView(imagerUrl);
                    }
                    // imageUrlList is replaced with the server paths in the same order as the
                    // views added above. The delete handlers remove a path by the view's tag.
                    imageUrlList.clear();
                    imageUrlList.addAll(image_list);
                }
                // Recolours the submit button now that store, products and reason may all be
                // filled.
                isSubmit();
            }
        }
        // Leaves without asking only when nothing has been entered; otherwise a dialog with the
        // warning text is shown.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shopId == null && selectProductList.size() <= 0 && picViewList.size() <= 0 && TextUtils.isEmpty(startTime) && TextUtils.isEmpty(tv_remark.getText().toString())) {
                    finish();
                } else {
                    FinishshowDialog("返回将不保留已编辑信息");
                }
            }
        });
        title.setText("新建退货单");
        // The adapter shares selectProductList, so every later change to that list needs
        // notifyDataSetChanged to show up.
        mProductAdapter = new OrderaProductAdapter(this, selectProductList);
        mProductAdapter.setType(3);
        list_spu.setAdapter(mProductAdapter);
        //初始化时间选择器;
        List<String> week = DateUtil.get7week();
        for (int i = 0; i < week.size(); i++) {
            String s = week.get(i);
            options1Items.add(s);
        }
        for (int i = 0; i < options1Items.size(); i++) {
            if (i == 0) {
                ArrayList<String> options2Items_02 = new ArrayList<>();
                SimpleDateFormat format = new SimpleDateFormat("HH");
                String dateTime = format.format(new Date());
                // The current hour, read as a two-digit "HH" string and parsed, decides which of
                // today's slots remain.
                int hour_int = Integer.parseInt(dateTime);
                //如果当前小时在8:00--19:00之间,那么当天今日所剩小时数单位为当前时间到19点;
                if (hour_int >= 8 && hour_int < 19) {
                    // At 14:xx this loop adds five slots, "14:00 ～ 15:00" through "18:00 ～ 19:00";
                    // hours 8 and 9 are written out with a leading zero so every label starts with
                    // the same two characters as the "HH" pattern used to preselect a slot.
                    for (int j = hour_int; j < 19; j++) {
                        if (j == 8) {
                            options2Items_02.add("08:00 ～ 09:00");
                        } else if (j == 9) {
                            options2Items_02.add("09:00 ～ 10:00");
                        } else {
                            options2Items_02.add("" + j + ":00" + " ～ " + (j + 1) + ":00");
                        }
                    }
                    options2Items.add(options2Items_02);
                } else {
                    //如果当前小时不在8点到19点之间,那么当天所剩时间段为--;
                    options2Items_02.add("--");
                    options2Items.add(options2Items_02);
                }
            } else {
                // Other days always get eleven slots, from 08:00 ～ 09:00 through 18:00 ～ 19:00.
                ArrayList<String> options2Items_02 = new ArrayList<>();
                for (int j = 8; j < 19; j++) {
                    if (j == 8) {
                        options2Items_02.add("08:00 ～ 09:00");
                    } else if (j == 9) {
                        options2Items_02.add("09:00 ～ 10:00");
                    } else {
                        options2Items_02.add("" + j + ":00" + " ～ " + (j + 1) + ":00");
                    }
                }
                options2Items.add(options2Items_02);
            }
        }
        //初始化退货原因
        remarkList.add("请选择");
        remarkList.add("商品卖不动");
        remarkList.add("商品即将过期");
        remarkList.add("商品质量问题");

        //订单类型:
        // 1: 普通订单
        // 3: 城区订单
        wheelViewListData.add("普通订单");
        wheelViewListData.add("城区订单");

    }

    /**
     * Wires every row of the form to its dialog or child activity; each choice writes a field or
     * view and, for fields that decide readiness, calls isSubmit.
     */
    private void initEvent() {
        ll_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks a second tap from starting a second store picker; onActivityResult makes
                // the row clickable again on any result, including a cancel.
                ll_add_store.setClickable(false);
                Intent intent = new Intent(getApplication(), AddStoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("type", "3");
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_ADD_STORE);
            }
        });
        ll_pink_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any name other than 共享配送 counts as "2", so both entries map to one of the two
                // delivery types.
                BottomFourAndThreeItemChooseDialog bottomFourAndThreeItemChooseDialog = new BottomFourAndThreeItemChooseDialog(mContext, pinkList, new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String name) {
                        tv_pink_type.setText(name);
                        if ("共享配送".equals(name)) {
                            deliveryType = "1";
                        } else {
                            deliveryType = "2";
                        }
                        isSubmit();
                    }
                });
                bottomFourAndThreeItemChooseDialog.show();
            }
        });
        ll_remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new wheel is built on each tap; the chosen reason is shown in tv_remark, which
                // submitOrder reads back as the remark.
                WheelViewDialog wheelViewDialog = new WheelViewDialog(mContext, remarkList);
                wheelViewDialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String s) {
                        if (!"请选择".equals(s)) {
                            tv_remark.setText(s);
                        } else {
                            tv_remark.setText("");
                        }
                        isSubmit();
                    }
                });
                wheelViewDialog.show();
            }
        });
        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a new picker only when none is on screen, so a double tap cannot stack
                // two pickers.
                if (pvOptions == null || !pvOptions.isShowing()) {
                    pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            try {
                                // options1 picks the day and options2 picks a slot within that
                                // day's list in options2Items.
                                String date = options1Items.get(options1);
                                ArrayList<String> timeList = options2Items.get(options1);
                                String time = timeList.get(options2);
                                // Picking the "--" placeholder changes nothing and skips isSubmit.
                                if (!"--".equals(time)) {
                                    // The date list is read by the same index as the day labels;
                                    // for "14:00 ～ 15:00" the split gives "14:00" and "15:00", and
                                    // startTime becomes that date plus " 14:00:00".
                                    List<String> dateList = DateUtil.get7date();
                                    String d = dateList.get(options1);
                                    if (!TextUtils.isEmpty(time) && time.length() > 3) {
                                        String[] split = time.split(" ～ ");
                                        startTime = d + " " + split[0] + ":00";
                                        endTime = d + " " + split[1] + ":00";
                                        tv_date.setText(date + " " + time);
                                    }
                                    isSubmit();
                                }
                            } catch (Exception e) {
                                // Any index or parsing failure here is printed and the previous
                                // time is kept.
                                e.printStackTrace();
                            }
                        }
                    })
                            .isRestoreItem(true)//切换时是否还原，设置默认选中第一项。
                            .isCenterLabel(false)
                            .setLabels("", "", "")
                            .setOutSideColor(0x00000000)//设置外部遮罩颜色
                            .setTitleText("请选择取货时间")
                            .isDialog(true)//设置是否显示为对话框样式
                            .build();
                    // Preselects today's slot for the current hour: at 14:xx the "14" prefix
                    // matches "14:00 ～ 15:00"; outside working hours "--" never matches a
                    // two-digit hour, so nothing is preselected.
                    SimpleDateFormat format = new SimpleDateFormat("HH");
                    String dateTime = format.format(new Date());
                    ArrayList<String> item2 = options2Items.get(0);
                    for (int i = 0; i < item2.size(); i++) {
                        String h = item2.get(i).substring(0, 2);
                        if (dateTime.equals(h)) {
                            pvOptions.setSelectOptions(0, i);
                            break;
                        }
                    }
                    pvOptions.setPicker(options1Items, options2Items);
                    pvOptions.show();
                }
            }
        });
        ll_order_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen order kind is sent on submit but is not part of the isSubmit check.
                if (wheelViewDialog == null || !wheelViewDialog.isShowing()) {
                    wheelViewDialog = new WheelViewDialog(NewReturnActivity.this, wheelViewListData);
                    wheelViewDialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                        @Override
                        public void wheelViewSelect(String s) {
                            tv_order_type.setText(s);
                            if ("城区订单".equals(s)) {
                                orderKind = "3";
                            } else {
                                orderKind = "1";
                            }
                        }
                    });
                    wheelViewDialog.show();
                }
            }
        });
        ll_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before the store check; onActivityResult makes the row clickable again
                // when the product picker returns.
                ll_add_product.setClickable(false);
                if (TextUtils.isEmpty(shopId)) {
                    showToast("添加收货门店");
                } else {
                    Intent intent = new Intent(getApplication(), AddSpuActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    bundle.putString("flag", "1");
                    bundle.putString("shopId", shopId);//商铺id
                    bundle.putString("orderTag", "2");
                    // The current selection goes along as JSON, and the picker's answer comes back
                    // in onActivityResult under "selectProductList" or as an AddOrderProductEvent.
                    bundle.putString("selectProductListData", BaseApplication.mGson.toJson(selectProductList));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, REQUEST_ADD_PRODUCT);
                }
            }
        });
        ll_add_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is true unless the storage and camera request was denied, so the photo
                // source dialog opens before any answer to the request arrives.
                if (isGetRequestPermission) {
                    show();
                } else {
                    showToast("没有权限，请设置应用权限");
                }
            }
        });
        mProductAdapter.setOnItemClickListener(new OrderaProductAdapter.OnItemClickListener() {
            // Held in the listener so that onEditorItem opens at most one edit dialog at a time.
            public BottomAddNewProductDialog bottomAddProductDialog;

            @Override
            public void onDelItem(final int position) {

                // The row index is captured when the delete icon is tapped and used only after the
                // user confirms.
                final FinishCommomDialog finishCommomDialog = new FinishCommomDialog(NewReturnActivity.this, R.style.dialog, "是否删除该商品?", new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            selectProductList.remove(position);
                            mProductAdapter.notifyDataSetChanged();
                            amountInTotal();
                            isSubmit();
                        }
                        dialog.dismiss();
                    }
                });
                finishCommomDialog.setTitle("提示").setPositiveButton("删除").show();
            }

            @Override
            public void onAddItem(int position) {
                // Duplicates a row through a Gson round trip, sets every count in the four unit
                // lists to zero and empties the totals, then appends it as a new row for the same
                // product.
                ProductBean orderBean = selectProductList.get(position);
                String jsonData = BaseApplication.mGson.toJson(orderBean);
                ProductBean productBean = BaseApplication.mGson.fromJson(jsonData, ProductBean.class);
                //数量清空
                for (int i = 0; i < productBean.getResult_units_cl().size(); i++) {
                    ProductUnitBean productUnitBean = productBean.getResult_units_cl().get(i);
                    productUnitBean.setSelectNun(0);
                }
                for (int i = 0; i < productBean.getResult_units_zs().size(); i++) {
                    ProductUnitBean productUnitBean = productBean.getResult_units_zs().get(i);
                    productUnitBean.setSelectNun(0);
                }
                for (int i = 0; i < productBean.getResult_units_dh().size(); i++) {
                    ProductUnitBean productUnitBean = productBean.getResult_units_dh().get(i);
                    productUnitBean.setSelectNun(0);
                }
                for (int i = 0; i < productBean.getResult_units().size(); i++) {
                    ProductUnitBean productUnitBean = productBean.getResult_units().get(i);
                    productUnitBean.setSelectNun(0);
                }
                productBean.getResult_units_total().clear();


                // The list only grows here, so the button state cannot change and isSubmit is not
                // called.
                selectProductList.add(productBean);
                mProductAdapter.notifyDataSetChanged();
                amountInTotal();
            }

            @Override
            public void onEditorItem(int position) {
                ProductBean productBean = selectProductList.get(position);
                if (bottomAddProductDialog == null || !bottomAddProductDialog.isShowing()) {
                    bottomAddProductDialog = new BottomAddNewProductDialog(NewReturnActivity.this, productBean);
                    bottomAddProductDialog.setOnItemClickListener(new BottomAddNewProductDialog.OnProductClickListener() {
                        @Override
                        public void notifyDataChange() {
                            mProductAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onSureSelect(ProductBean productBean) {
                            // For each unit in result_units, the first unit with the same units_id
                            // in cl, zs and dh adds its count: a unit with 2 plus cl 1, zs 0 and
                            // dh 1 gives a total of 4, and a unit whose four counts are all 0 is
                            // left out.
                            List<ProductUnitBean> result_units_total = productBean.getResult_units_total();
                            result_units_total.clear();
                            List<ProductUnitBean> result_units = productBean.getResult_units();
                            for (int i = 0; i < result_units.size(); i++) {
                                ProductUnitBean productUnitBean = result_units.get(i);
                                String units_id = productUnitBean.getUnits_id();
                                int selectNun = productUnitBean.getSelectNun();
                                int totalNum = selectNun;
                                for (int k = 0; k < productBean.getResult_units_cl().size(); k++) {
                                    ProductUnitBean productUnitBean_cl = productBean.getResult_units_cl().get(k);
                                    String units_id_cl = productUnitBean_cl.getUnits_id();
                                    if (units_id.equals(units_id_cl)) {
                                        totalNum += productUnitBean_cl.getSelectNun();
                                        break;
                                    }
                                }
                                for (int k = 0; k < productBean.getResult_units_zs().size(); k++) {
                                    ProductUnitBean productUnitBean_zs = productBean.getResult_units_zs().get(k);
                                    String units_id_zs = productUnitBean_zs.getUnits_id();
                                    if (units_id.equals(units_id_zs)) {
                                        totalNum += productUnitBean_zs.getSelectNun();
                                        break;
                                    }
                                }
                                for (int k = 0; k < productBean.getResult_units_dh().size(); k++) {
                                    ProductUnitBean productUnitBean_dh = productBean.getResult_units_dh().get(k);
                                    String units_id_dh = productUnitBean_dh.getUnits_id();
                                    if (units_id.equals(units_id_dh)) {
                                        totalNum += productUnitBean_dh.getSelectNun();
                                        break;
                                    }
                                }
                                if (totalNum > 0) {
                                    // A new bean copies only the unit fields the totals list
                                    // needs, so the totals never share objects with the four unit
                                    // lists.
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
                            mProductAdapter.notifyDataSetChanged();
                            amountInTotal();
                        }

                        @Override
                        public void onProductTipMessage(String message) {
                            Toast.makeText(NewReturnActivity.this, message, Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Puts the dialog in return mode with stock not counted and create type "2".
                    bottomAddProductDialog.setIsCalculateStock(false);
                    //退货单模式
                    bottomAddProductDialog.setIsReturnOrder(true);
                    bottomAddProductDialog.setCreateOrderType("2");
                    bottomAddProductDialog.show();
                }
            }
        });
        place_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled until the request finishes; every failure path in submitOrder makes it
                // clickable again.
                place_submit.setClickable(false);
                submitOrder();
            }
        });
    }

    /**
     * Only changes the look of the submit button: blue when a store, at least one product, a
     * reason and a delivery type are set, grey otherwise; the pickup time is not required, and the
     * button stays clickable either way.
     */
    public void isSubmit() {
        if (shopId == null || selectProductList == null || selectProductList.size() <= 0 || TextUtils.isEmpty(tv_remark.getText().toString()) || TextUtils.isEmpty(deliveryType)) {
            place_submit.setBackgroundResource(R.drawable.btn_bg_round_gray_3);
            place_submit.setTextColor(mContext.getResources().getColor(R.color.black_2));
        } else {
            place_submit.setBackgroundResource(R.drawable.btn_bg_round_blue);
            place_submit.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * Checks store, reason and products in that order, showing the first missing one, then
     * flattens every product into detail rows and posts the new return order.
     */
    public void submitOrder() {
        if (shopId == null) {
            place_submit.setClickable(true);
            Toast.makeText(getApplication(), "请选择退货门店", Toast.LENGTH_SHORT).show();
            return;
        } else {
            remark = tv_remark.getText().toString();
            if (TextUtils.isEmpty(remark)) {
                place_submit.setClickable(true);
                Toast.makeText(getApplication(), "请选择退货原因", Toast.LENGTH_SHORT).show();
                return;
            } else if (selectProductList != null && selectProductList.size() == 0) {
                place_submit.setClickable(true);
                Toast.makeText(getApplicationContext(), "请选择退货商品!", Toast.LENGTH_LONG).show();
                dismissLoadingDialog();
                return;
            }
        }
        // Each product adds one row per unit in result_units (isFree "0"), result_units_cl ("3")
        // and result_units_zs ("1"), zero counts included, plus one row per result_units_dh unit
        // only when its count is above zero; two units in each list with one dh unit counted gives
        // seven rows.
        List<RequestProductDetailBean> requestProductDetailBeanList = new ArrayList<>();
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean productBean = selectProductList.get(i);
            List<ProductUnitBean> result_units = productBean.getResult_units();//默认普通商品
            for (int j = 0; j < result_units.size(); j++) {
                ProductUnitBean productUnitBean = result_units.get(j);
                RequestProductDetailBean requestProductDetailBean = new RequestProductDetailBean();
                requestProductDetailBean.setProductId(productBean.getProductId() + "");
                requestProductDetailBean.setIsFree("0");//普通商品
                if (TextUtils.isEmpty(productBean.getNote())) {
                    requestProductDetailBean.setNote("");
                } else {
                    requestProductDetailBean.setNote(productBean.getNote());
                }
                // arrIndex is "0" on every row in all four loops.
                requestProductDetailBean.setArrIndex("0");
                requestProductDetailBean.setProductNum(productUnitBean.getSelectNun() + "");
                requestProductDetailBean.setUnits(productUnitBean.getUnits());
                requestProductDetailBean.setUnitsId(productUnitBean.getUnits_id() + "");
                requestProductDetailBean.setUnitsMoney(productUnitBean.getUnits_money() + "");
                requestProductDetailBean.setUnitsSum(productUnitBean.getUnits_sum() + "");
                requestProductDetailBeanList.add(requestProductDetailBean);
            }
            List<ProductUnitBean> result_units_cl = productBean.getResult_units_cl();
            for (int j = 0; j < result_units_cl.size(); j++) {
                ProductUnitBean productUnitBean = result_units_cl.get(j);
                RequestProductDetailBean requestProductDetailBean = new RequestProductDetailBean();
                requestProductDetailBean.setProductId(productBean.getProductId() + "");
                requestProductDetailBean.setIsFree("3");
                if (TextUtils.isEmpty(productBean.getNote())) {
                    requestProductDetailBean.setNote("");
                } else {
                    requestProductDetailBean.setNote(productBean.getNote());
                }
                requestProductDetailBean.setArrIndex("0");
                requestProductDetailBean.setProductNum(productUnitBean.getSelectNun() + "");
                requestProductDetailBean.setUnits(productUnitBean.getUnits());
                requestProductDetailBean.setUnitsId(productUnitBean.getUnits_id() + "");
                requestProductDetailBean.setUnitsMoney(productUnitBean.getUnits_money() + "");
                requestProductDetailBean.setUnitsSum(productUnitBean.getUnits_sum() + "");
                requestProductDetailBeanList.add(requestProductDetailBean);
            }
            List<ProductUnitBean> result_units_zs = productBean.getResult_units_zs();//赠品商品
            for (int j = 0; j < result_units_zs.size(); j++) {
                ProductUnitBean productUnitBean = result_units_zs.get(j);
                RequestProductDetailBean requestProductDetailBean = new RequestProductDetailBean();
                requestProductDetailBean.setProductId(productBean.getProductId() + "");
                requestProductDetailBean.setIsFree("1");//赠送
                if (TextUtils.isEmpty(productBean.getNote())) {
                    requestProductDetailBean.setNote("");
                } else {
                    requestProductDetailBean.setNote(productBean.getNote());
                }
                requestProductDetailBean.setArrIndex("0");
                requestProductDetailBean.setProductNum(productUnitBean.getSelectNun() + "");
                requestProductDetailBean.setUnits(productUnitBean.getUnits());
                requestProductDetailBean.setUnitsId(productUnitBean.getUnits_id() + "");
                requestProductDetailBean.setUnitsMoney(productUnitBean.getUnits_money() + "");
                requestProductDetailBean.setUnitsSum(productUnitBean.getUnits_sum() + "");
                requestProductDetailBeanList.add(requestProductDetailBean);
            }
            List<ProductUnitBean> result_units_dh = productBean.getResult_units_dh();//兑换商品
            for (int j = 0; j < result_units_dh.size(); j++) {
                ProductUnitBean productUnitBean = result_units_dh.get(j);
                if (productUnitBean.getSelectNun() > 0) {
                    RequestProductDetailBean requestProductDetailBean = new RequestProductDetailBean();
                    requestProductDetailBean.setProductId(productBean.getProductId() + "");
                    requestProductDetailBean.setIsFree("4");//兑换
                    if (TextUtils.isEmpty(productBean.getNote())) {
                        requestProductDetailBean.setNote("");
                    } else {
                        requestProductDetailBean.setNote(productBean.getNote());
                    }
                    requestProductDetailBean.setArrIndex("0");
                    requestProductDetailBean.setProductNum(productUnitBean.getSelectNun() + "");
                    requestProductDetailBean.setUnits(productUnitBean.getUnits());
                    requestProductDetailBean.setUnitsId(productUnitBean.getUnits_id() + "");
                    requestProductDetailBean.setUnitsMoney(productUnitBean.getUnits_money() + "");
                    requestProductDetailBean.setUnitsSum(productUnitBean.getUnits_sum() + "");
                    requestProductDetailBeanList.add(requestProductDetailBean);
                }
            }
        }
        showLoadingDialog("加载中....");
        server = BaseApplication.gatService();
        // Images and detail rows travel as JSON strings; startTime and endTime are sent empty when
        // no slot was picked.
        Map<String, String> params = server.counterman_unorder_put_new_unorder_v2(shopId, orderKind, startTime, endTime, remark, BaseApplication.mGson.toJson(imageUrlList), BaseApplication.mGson.toJson(requestProductDetailBeanList), deliveryType);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_UNORDER_PUT_NEW_UNORDER_V2, "counterman_unorder_put_new_unorder_v2", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    JSONObject results;
                    try {
                        results = new JSONObject(result);
                        // Code "0" means success: other screens are told through
                        // StoresReturnOrderEvent and this one closes.
                        if (results.getString("code").equals("0")) {
                            // The value is discarded, but a missing "result" object throws
                            // JSONException, which reaches the catch below and only makes the
                            // button clickable again.
                            results.getJSONObject("result");
                            Toast.makeText(getApplication(), "新建退货单成功！", Toast.LENGTH_SHORT).show();
                            EventBus.getDefault().post(new StoresReturnOrderEvent(0, "新建退货单成功"));
                            finish();
                        } else {
                            place_submit.setClickable(true);
                            String error = results.getString("error");
                            showToast(error);
                            dismissLoadingDialog();
                        }
                    } catch (Exception e) {
                        place_submit.setClickable(true);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                place_submit.setClickable(true);
                dismissLoadingDialog();
                // A network error is shown both as a dialog and as a toast.
                showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Without a view, any successful upload path is always added to imageUrlList.
     */
    public void uploadTempImage(String image) {
        uploadTempImage(image, null);
    }

    /**
     * Uploads one Base64 image and records the returned path; the view ties the path to a photo
     * tile.
     */
    private void uploadTempImage(String image, final View view) {
        showLoadingDialog("请求中");
        server = BaseApplication.gatService();
        Map<String, String> params = server.uploadTempImage(image, "4");
        VolleyRequest.requestPost(getApplication(), IPAPI.UPLOADTEMPIMAGE, "uploadtempimage", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    UploadImageBean uploadImageBean = BaseApplication.mGson.fromJson(result, UploadImageBean.class);
                    if (uploadImageBean.getCode() == 0) {
                        UploadImageBean.ResultBean resultBean = uploadImageBean.getResult();
                        // A tile deleted while its upload was in flight is no longer in
                        // picViewList, so its path is dropped and never sent; for a live tile the
                        // path is also stored as the tag that the delete handler removes.
                        if (view == null || picViewList.contains(view)) {
                            imageUrlList.add(resultBean.getPath());
                            if (view != null) {
                                view.setTag(resultBean.getPath());
                            }
                        }
                    } else {
                        showToast(uploadImageBean.getError());
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * After the store changes, fetches product data for the new store and copies stock plus
     * units_money and units_sum, matched by units_id, into all five unit lists of every selected
     * row with that productId; counts are left as they are.
     */
    private void reloadStoreAndProduct(String partnerId, String shopId, String productId) {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // Takes the shop id and the JSON array of product ids, plus "0" as the third argument.
        Map<String, String> params = server.counterman_reload_product_list_info(shopId, productId, "0");
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_RELOAD_PRODUCT_LIST_INFO, "counterman_reload_product_list_info", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    ProductResultListBean productResultListBean;
                    try {
                        productResultListBean = BaseApplication.mGson.fromJson(result, ProductResultListBean.class);
                        if (productResultListBean.getCode() == 0) {
                            List<ProductBean> updateProductList = productResultListBean.getResult();
                            for (int i = 0; i < updateProductList.size(); i++) {
                                ProductBean productBean = updateProductList.get(i);
                                List<ProductUnitBean> result_units = productBean.getResult_units();
                                for (int k = 0; k < selectProductList.size(); k++) {
                                    ProductBean productUpdateBean = selectProductList.get(k);
                                    if (TextUtils.equals(productBean.getProductId(), productUpdateBean.getProductId())) {
                                        productUpdateBean.setProductStock(productBean.getProductStock());
                                        for (int l = 0; l < result_units.size(); l++) {
                                            for (int i1 = 0; i1 < productUpdateBean.getResult_units().size(); i1++) {
                                                if (TextUtils.equals(productUpdateBean.getResult_units().get(i1).getUnits_id(), result_units.get(l).getUnits_id())) {
                                                    productUpdateBean.getResult_units().get(i1).setUnits_money(result_units.get(l).getUnits_money());
                                                    productUpdateBean.getResult_units().get(i1).setUnits_sum(result_units.get(l).getUnits_sum());
                                                    break;
                                                }
                                            }
                                            for (int i1 = 0; i1 < productUpdateBean.getResult_units_cl().size(); i1++) {
                                                if (TextUtils.equals(productUpdateBean.getResult_units_cl().get(i1).getUnits_id(), result_units.get(l).getUnits_id())) {
                                                    productUpdateBean.getResult_units_cl().get(i1).setUnits_money(result_units.get(l).getUnits_money());
                                                    productUpdateBean.getResult_units_cl().get(i1).setUnits_sum(result_units.get(l).getUnits_sum());
                                                    break;
                                                }
                                            }
                                            for (int i1 = 0; i1 < productUpdateBean.getResult_units_zs().size(); i1++) {
                                                if (TextUtils.equals(productUpdateBean.getResult_units_zs().get(i1).getUnits_id(), result_units.get(l).getUnits_id())) {
                                                    productUpdateBean.getResult_units_zs().get(i1).setUnits_money(result_units.get(l).getUnits_money());
                                                    productUpdateBean.getResult_units_zs().get(i1).setUnits_sum(result_units.get(l).getUnits_sum());
                                                    break;
                                                }
                                            }
                                            for (int i1 = 0; i1 < productUpdateBean.getResult_units_dh().size(); i1++) {
                                                if (TextUtils.equals(productUpdateBean.getResult_units_dh().get(i1).getUnits_id(), result_units.get(l).getUnits_id())) {
                                                    productUpdateBean.getResult_units_dh().get(i1).setUnits_money(result_units.get(l).getUnits_money());
                                                    productUpdateBean.getResult_units_dh().get(i1).setUnits_sum(result_units.get(l).getUnits_sum());
                                                    break;
                                                }
                                            }
                                            for (int i1 = 0; i1 < productUpdateBean.getResult_units_total().size(); i1++) {
                                                if (TextUtils.equals(productUpdateBean.getResult_units_total().get(i1).getUnits_id(), result_units.get(l).getUnits_id())) {
                                                    productUpdateBean.getResult_units_total().get(i1).setUnits_money(result_units.get(l).getUnits_money());
                                                    productUpdateBean.getResult_units_total().get(i1).setUnits_sum(result_units.get(l).getUnits_sum());
                                                    break;
                                                }
                                            }
                                        }
                                        // Every selected row with a given productId gets the
                                        // refreshed prices, including duplicated rows made with "add".
                                    }
                                }
                            }
                            mProductAdapter.notifyDataSetChanged();
                            amountInTotal();
                        } else {
                            showDialog(productResultListBean.getError(), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs whether parsing succeeded, failed or threw, so the loading dialog always
                // closes.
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

    /**
     * Sums selectNun times units_money over result_units only, so counts in the cl, zs and dh
     * lists never change the amount; 3 × 12.5 plus 2 × 4 shows as "45.500".
     */
    public void amountInTotal() {
        double totalPrice = 0;
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean productBean = selectProductList.get(i);
            for (int j = 0; j < productBean.getResult_units().size(); j++) {
                ProductUnitBean productUnitBean = productBean.getResult_units().get(j);
                totalPrice += MathUtils.multiply(productUnitBean.getSelectNun(), productUnitBean.getUnits_money());
            }
        }
        place_amount.setText(df.format(totalPrice));
        // The tip counts rows, so a row duplicated with "add" counts twice.
        if (selectProductList.size() > 0) {
            tv_selcet_tip.setVisibility(View.VISIBLE);
            tv_selcet_tip.setText("已选(" + selectProductList.size() + ")");
        } else {
            tv_selcet_tip.setVisibility(View.GONE);
        }
    }

    //选择图片来源：拍照或相册;
    public void show() {
        // Only one source dialog at a time; each choice starts an activity whose result arrives in
        // onActivityResult under its own request code.
        if (pickDialog == null || !pickDialog.isShowing()) {
            pickDialog = new ShowPickDialog(mContext);
            pickDialog.setOnItemClickListener(new ShowPickDialog.OnItemClickListener() {
                @Override
                public void pickPhone() {
                    // EXTRA_OUTPUT makes the camera write the full image to tempFile, which the
                    // camera result branch reads back; without mounted storage no camera is
                    // started.
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                        tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                        outImageUri = ImageUtils.getUriForFile(mContext, tempFile);
                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, outImageUri);
                        startActivityForResult(intentFromCapture, PHOTO_REQUEST_CAREMA);
                    } else {
                        Toast.makeText(mContext, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                    }
                    pickDialog.dismiss();
                }

                @Override
                public void choosePhone() {
                    // The picked image's Uri comes back as the result data of the gallery request.
                    Intent intentFromQuery = new Intent(Intent.ACTION_PICK);
                    intentFromQuery.setType("image/*");
                    startActivityForResult(intentFromQuery, PHOTO_REQUEST_GALLERY);
                    pickDialog.dismiss();
                }
            });
            pickDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both rows become clickable again on every result, including a cancel, which undoes the
        // lock set when they were tapped.
        ll_add_store.setClickable(true);
        ll_add_product.setClickable(true);
        if (requestCode == REQUEST_ADD_STORE && resultCode == Activity.RESULT_OK) {
            //获取门店信息;
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                shopId = bundle.getString("shopId");
                shop_name.setText(bundle.getString("shopName"));
                // Prices only need reloading when products were already chosen for the previous
                // store.
                if (selectProductList != null && selectProductList.size() > 0) {
                    List<String> productIdList = new ArrayList<>();
                    for (int k = 0; k < selectProductList.size(); k++) {
                        productIdList.add(selectProductList.get(k).getProductId());
                    }
                    String partnerId = SpUtils.getString(getApplication(), "partnerId", null);
                    reloadStoreAndProduct(partnerId, shopId, BaseApplication.mGson.toJson(productIdList));
                }
            }
        } else if (requestCode == REQUEST_ADD_PRODUCT && resultCode == Activity.RESULT_OK) {//更新订单列表
            // The picker returns the whole selection, which replaces the list rather than being
            // merged into it; the amount is recomputed even when no data came back.
            try {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String selectProductListJsonData = extras.getString("selectProductList");
                        if (selectProductListJsonData != null) {
                            List<ProductBean> o = BaseApplication.mGson.fromJson(selectProductListJsonData, new TypeToken<List<ProductBean>>() {
                            }.getType());
                            selectProductList.clear();
                            selectProductList.addAll(o);
                            mProductAdapter.notifyDataSetChanged();
                        }
                    }
                }
                amountInTotal();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == PHOTO_REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            //从相册获取
            if (data != null) {
                // The EXIF rotation read from the file path is applied before display, so photos
                // taken sideways appear upright.
                Uri uri = data.getData();
                try {
                    //图片路径
                    String path = ImageUtils.getPath(mContext, uri);
                    //角度图片
                    int angle = ImageUtils.readPictureDegree(path);
                    /*
                     * angle大于0说明图片是选择后需要旋转的相片文件，就要在显示前旋转角度，显示正常.
                     */
                    Bitmap bitmap = ImageUtils.returnRotatePhoto(mContext,uri,angle);
                    addPicView(bitmap, uri);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == Activity.RESULT_OK) {
            //拍照获取
            try {
                // The camera wrote to tempFile through EXTRA_OUTPUT, so the image is read from
                // that file and not from the result intent. After the screen is recreated it is
                // rebuilt from the same fixed name that pickPhone used.
                if (tempFile == null) {
                    tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                }
                // The Uri is rebuilt from tempFile, since the camera was given that file and not a
                // return value.
                Uri uri = ImageUtils.getUriForFile(mContext, tempFile);
                //读取旋转角度
                int angle = ImageUtils.readPictureDegree(tempFile.getPath());
                /*
                 * angle大于0说明图片是选择后需要旋转的相片文件，就要在显示前旋转角度，显示正常.
                 */
                Bitmap bitmap = ImageUtils.returnRotatePhoto(mContext,uri,angle);
                addPicView(bitmap, uri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == PHOTO_REQUEST_CUT && resultCode == Activity.RESULT_OK) {
            // Decodes the cropped image saved by crop into the bitmap field.
            if (data != null) {
                //解析成bitmap对象
                try {
                    bitmap = BitmapFactory.decodeStream(getContentResolver()
                            .openInputStream(uritempFile));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        // Runs after every result so the button colour matches any new store or product list.
        isSubmit();
    }

    /**
     * Shows a local photo as a rounded tile at the front of the row, then compresses and uploads
     * it in the background; the uploaded path is linked to the tile through its tag.
     */
    public void addPicView(Bitmap bitmap, Uri uri) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_returned_pic_layout, null);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        //处理圆角;
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paintColor = new Paint();
        paintColor.setFlags(Paint.ANTI_ALIAS_FLAG);

        final RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),
                bitmap.getHeight()));

        // The corner radii use integer division: a 1300 × 975 photo gets radii of 100 and 75
        // pixels.
        canvas.drawRoundRect(rectF, bitmap.getWidth() / 13, bitmap.getHeight() / 13, paintColor);

        final Paint paintImage = new Paint();
        // SRC_ATOP draws the photo only where the rounded rectangle is opaque, leaving the corners
        // transparent.
        paintImage.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0, 0, paintImage);
        iv_pic.setImageBitmap(output);

        LinearLayout ll_del = view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // The delete handler removes the URL stored as the view's tag from imageUrlList.
                // The tag is set once the photo's upload succeeds. The size check stops a remove
                // on an empty list.
                int position = picViewList.indexOf(view);
                ll_container_pic.removeView(view);
                picViewList.remove(view);
                // Deleting brings the add tile back once fewer than three photos remain.
                if (picViewList.size() >= 3) {
                    ll_add_pic.setVisibility(View.GONE);
                }else {
                    ll_add_pic.setVisibility(View.VISIBLE);
                }
                if (imageUrlList.size() > 0) {
                    imageUrlList.remove(view.getTag());
                }
            }
        });
        // The preview uses the local Uri, so it works before the upload finishes.
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Uri> imagary = new ArrayList<>();
                imagary.add(uri);
                if (imagary.size() > 0) {
                    ShowBitmapPicActivity.navigateTo((Activity) mContext, imagary);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        // Index 0 puts the newest photo first.
        ll_container_pic.addView(view, 0);
        picViewList.add(view);
        // Three photos is the limit: the add tile is hidden once three tiles exist.
        if (picViewList.size() >= 3) {
            ll_add_pic.setVisibility(View.GONE);
        }else {
            ll_add_pic.setVisibility(View.VISIBLE);
        }
        //上传图片
        new Thread(new Runnable() {
            @Override
            public void run() {
                NewReturnActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showLoadingDialog("");
                    }
                });
                //压缩图片再上传;
                final Bitmap bitmapCompress = ImageUtils.compressImage80(bitmap);
                final String base64Str = AppUtils.bitmapToString(bitmapCompress);
                NewReturnActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadTempImage(base64Str, view);
                    }
                });
                // The Base64 string is already built, so recycling the source here does not affect
                // the upload or the displayed rounded copy.
                bitmap.recycle();
            }
        }).start();
    }

    /**
     * Shows an already uploaded photo from its URL; unlike the bitmap variant it uploads nothing
     * and sets the tag at once.
     */
    public void addPicView(final String imageUrl) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_returned_pic_layout, null);
        ImageView iv_pic = view.findViewById(R.id.iv_pic);
        LinearLayout ll_del = view.findViewById(R.id.ll_del);
        ll_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                // This follows the same tag rule as the bitmap variant. The view's tag holds
                // its URL, which is dropped from imageUrlList.
                int position = picViewList.indexOf(view);
                ll_container_pic.removeView(view);
                picViewList.remove(view);
                if (picViewList.size() >= 3) {
                    ll_add_pic.setVisibility(View.GONE);
                }else {
                    ll_add_pic.setVisibility(View.VISIBLE);
                }
                if (imageUrlList.size() > 0) {
                    imageUrlList.remove(view.getTag());
                }
            }
        });
        // The tile is a square a quarter of the screen width, 270 × 270 pixels on a 1080-pixel
        // screen, with the error image both while loading and on failure.
        Picasso.with(mContext)
                .load(imageUrl)
                .placeholder(R.drawable.errsp)
                .error(R.drawable.errsp)
                .transform(new PicassoRoundTransform())
                .resize((int) (ScreenUtils.getScreenWidth(mContext) * 0.25), (int) (ScreenUtils.getScreenWidth(mContext) * 0.25))
                .into(iv_pic);
        // The tag is the URL, so deleting the tile removes the same string that initData puts into
        // imageUrlList.
        view.setTag(imageUrl);
        picViewList.add(view);
        ll_container_pic.addView(view, 0);
        if (picViewList.size() >= 3) {
            ll_add_pic.setVisibility(View.GONE);
        }else {
            ll_add_pic.setVisibility(View.VISIBLE);
        }
        iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imagary = new ArrayList<>();
                imagary.add(imageUrl);
                if (!TextUtils.isEmpty(imageUrl)) {
                    // Opens the full-size viewer with the remote URL.
                    ShowOriginPicActivity.navigateTo((Activity) mContext, imageUrl, imagary);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * Asks the system crop activity for a square 500 × 500 JPEG written to a fixed file; the
     * PHOTO_REQUEST_CUT branch decodes it from uritempFile.
     */
    private void crop(Uri uri) {
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // 裁剪框的比例，1：1
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 裁剪后输出图片的尺寸大小
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("outputFormat", "JPEG");// 图片格式
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        //输出路径
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + "small.jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Delivered on the main thread; code 0 replaces the selection with the posted list, as the
     * product picker result does, and refreshes amount and button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddOrderProductEvent(final AddOrderProductEvent event) {
        if (event.getCode() == 0) {
            String data = event.getData();
            if (data != null) {
                if (data != null) {
                    List<ProductBean> o = BaseApplication.mGson.fromJson(data, new TypeToken<List<ProductBean>>() {
                    }.getType());
                    selectProductList.clear();
                    selectProductList.addAll(o);
                    mProductAdapter.notifyDataSetChanged();
                    amountInTotal();
                }
            }
            isSubmit();
        }
    }

    /**
     * 申请存储与相机权限，适配android6.0调用系统相机
     */
    private void initPermission() {
        // Requests only the storage and camera permissions not yet granted, under code 123; when
        // all are granted no request is made and isGetRequestPermission stays true.
        String permissions[] = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        ArrayList<String> toApplyList = new ArrayList<String>();
        for (String perm : permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm);
            }
        }
        String tmpList[] = new String[toApplyList.size()];
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, toApplyList.toArray(tmpList), 123);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 123) {
            if (grantResults.length > 0) {
                List<String> deniedPermissionList = new ArrayList<>();
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        deniedPermissionList.add(permissions[i]);
                    }
                }
                if (deniedPermissionList.isEmpty()) {
                    //所有权限被授予
                    isGetRequestPermission = true;
                } else {
                    isGetRequestPermission = false;
                    showToast("应用使用需要权限，请务必授权使用");
                }
            }
        } else if (requestCode == SDK_PERMISSION_REQUEST) {
            if (permissions.length > 0) {
                for (int i = 0; i < permissions.length; i++) {
                    if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        isGetLocationPermissions = true;
                    } else if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isGetLocationPermissions = false;
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (selectProductList != null) {
            selectProductList.clear();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getLoacationPersimmions();
    }

    @TargetApi(23)
    private void getLoacationPersimmions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<String>();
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
}
