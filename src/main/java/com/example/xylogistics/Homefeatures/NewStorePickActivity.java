/*
 * Builds a self-pickup order on one screen. The user supplies a store from AddStoreActivity, a
 * receiver name and phone, a pickup day and hourly slot from a two-level picker, and product rows
 * from AddSpuActivity; NewPocture validates all of it and posts it to the
 * counterman_put_ziti_order_v2 endpoint. onCreate runs initUI, initData and initEvent in that
 * order, each using what the previous one built. Rows live in selectProductList, which the adapter
 * shows, while BaseApplication.getProductList() keeps a remaining-stock record per product id that
 * deleting, copying, editing and reloading rows all read and write. Picking a new store while rows
 * exist reloads their stock and unit prices.
 */
package com.example.xylogistics.Homefeatures;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.OrderaProductAdapter;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductResultListBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.bean.RequestProductDetailBean;
import com.example.xylogistics.dialog.BottomAddNewProductDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.salesman.AddStoreActivity;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.StringUtils;
import com.example.xylogistics.views.ListViewForScrollView;
import com.example.xylogistics.views.mypickerview.OnOptionsSelectListener;
import com.example.xylogistics.views.mypickerview.OptionsPickerBuilder;
import com.example.xylogistics.views.mypickerview.OptionsPickerView;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建自提单
 */
public class NewStorePickActivity extends BaseActivity {
    /**
     * Both add rows are made unclickable when tapped and clickable again at the top of
     * onActivityResult, so a second tap cannot launch a second picker screen while the first is
     * still open.
     */
    private LinearLayout img_back,  ll_date, ll_add_store, ll_add_product;
    /**
     * place_amount shows the order total from amountInTotal, and tv_selcet_tip shows how many rows
     * are selected.
     */
    private TextView title, place_submit, tv_distance, shop_name, tv_date, tv_selcet_tip, place_amount;
    /**
     * Rows shown by mProductAdapter, which holds this same list object, so rows are changed in
     * place and followed by notifyDataSetChanged. One product id can occupy several rows because
     * onAddItem inserts copies, and several handlers write the same stock figure to every row with
     * that id.
     */
    private List<ProductBean> selectProductList;
    private ListViewForScrollView list_spu;
    /**
     * Displays selectProductList and reports delete, copy and edit taps through the listener set
     * in initEvent.
     */
    private com.example.xylogistics.adapter.OrderaProductAdapter mProductAdapter;
    private EditText et_name, et_phone;
    /**
     * Request codes that let onActivityResult tell a returned store from returned products; only
     * RESULT_OK results are read.
     */
    private static final int REQUEST_ADD_STORE = 10010;
    private static final int REQUEST_ADD_PRODUCT = 10086;
    private Context mContext;
    /**
     * Pickup window sent with the order, empty until a slot is picked. The picker fills both from
     * the day string of DateUtil.get7date() plus the slot's hours with seconds added, so slot
     * "15:00 ～ 16:00" gives d + " 15:00:00" and d + " 16:00:00".
     */
    private String startTime = "", endTime = "";
    /**
     * Null until a store is returned; isSubmit tests for null, while the add-product click and
     * NewPocture use TextUtils.isEmpty, so an empty id also blocks those two.
     */
    private String shopId = null;
    private Get2Api server;
    /**
     * Built anew on each tap of the date row unless one is already showing.
     */
    private OptionsPickerView pvOptions;
    /**
     * Parallel picker data: options1Items holds the day labels, and options2Items at the same
     * index holds that day's slot labels, so both lists must keep the same length and order.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Formats the total with at least one integer digit and exactly three decimals, e.g. 45.5
     * becomes "45.500".
     */
    private DecimalFormat df = new DecimalFormat("######0.000");
    /**
     * Set by edits to text, slot, store and rows. While true, the back button shows a confirm
     * dialog instead of finishing, since leaving drops everything entered.
     */
    private boolean isUpdateCreateOrder = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_newpick_new);
        this.setStatusBarColor(this, this.getResources().getColor(R.color.white));
        mContext = this;
        // initUI must run first: initData hands list_spu an adapter, and initEvent attaches
        // listeners to the views and to that adapter.
        initUI();
        initData();
        initEvent();
    }

    @SuppressWarnings("ConstantConditions")
    private void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.tv_title);
        title.setText("新建自提单");
        ll_add_store = (LinearLayout) findViewById(R.id.ll_add_store);
        tv_distance = (TextView) findViewById(R.id.tv_distance);
        shop_name = (TextView) findViewById(R.id.shop_name);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        ll_date = (LinearLayout) findViewById(R.id.ll_date);
        tv_date = (TextView) findViewById(R.id.tv_date);
        ll_add_product = (LinearLayout) findViewById(R.id.ll_add_product);
        place_amount = (TextView) findViewById(R.id.place_amount);
        place_submit = (TextView) findViewById(R.id.place_submit);
        list_spu = (ListViewForScrollView) findViewById(R.id.list_spu);
        tv_selcet_tip = (TextView) findViewById(R.id.tv_selcet_tip);
    }

    private void initData() {
        // Created once here and never replaced, because the adapter keeps this reference.
        selectProductList = new ArrayList<>();
        mProductAdapter = new com.example.xylogistics.adapter.OrderaProductAdapter(this, selectProductList);
        list_spu.setAdapter(mProductAdapter);
        //新建自提单时默认清空商品库存列表
        BaseApplication.getProductList().clear();

        // One label per day from DateUtil.get7week(); the picker's first-column index later reads
        // the matching date from DateUtil.get7date(), so both must list the days in the same
        // order.
        List<String> week = DateUtil.get7week();
        for (int i = 0; i < week.size(); i++) {
            String s = week.get(i);
            options1Items.add(s);
        }

        // Day 0 is today: its slots start at the next whole hour and run through the 18:00 ～ 19:00
        // slot. At 14:xx, hour_int is 15 and today gets four slots, 15:00 through 19:00. If
        // hour_int is below 8 or at least 19, e.g. at 05:xx or 19:xx, today gets only the
        // placeholder "--", which the selection handler ignores.
        for (int i = 0; i < options1Items.size(); i++) {
            if (i == 0) {
                ArrayList<String> options2Items_02 = new ArrayList<>();
                // The hour comes from the device clock in the default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("HH");
                String hour = sdf.format(new Date());
                int hour_int = Integer.parseInt(hour) + 1;
                if (hour_int >= 8 && hour_int < 19) {//大于或等于8，小于19
                    for (int k = hour_int; k < 19; k++) {
                        // Hours 8 and 9 are written with a leading zero; from 10 on the number
                        // already has two digits, so every label reads "HH:00 ～ HH:00" and splits
                        // cleanly on " ～ ".
                        if (k == 8) {
                            options2Items_02.add("08:00 ～ 09:00");
                        } else if (k == 9) {
                            options2Items_02.add("09:00 ～ 10:00");
                        } else {
                            options2Items_02.add(k + ":00 ～ " + (k + 1) + ":00");
                        }
                    }
                    this.options2Items.add(options2Items_02);
                } else {
                    options2Items_02.add("--");
                    this.options2Items.add(options2Items_02);
                }
            } else {
                // Every later day gets the full eleven slots, 08:00 ～ 09:00 through 18:00 ～ 19:00.
                ArrayList<String> options2Items_02 = new ArrayList<>();
                for (int k = 8; k < 19; k++) {
                    if (k == 8) {
                        options2Items_02.add("08:00 ～ 09:00");
                    } else if (k == 9) {
                        options2Items_02.add("09:00 ～ 10:00");
                    } else {
                        options2Items_02.add(k + ":00 ～ " + (k + 1) + ":00");
                    }
                }
                this.options2Items.add(options2Items_02);
            }
        }
    }

    /**
     * Wires all user actions; most handlers that change order data also set isUpdateCreateOrder
     * and call isSubmit, so the submit button's look follows the current state.
     */
    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isUpdateCreateOrder) {
                    FinishshowDialog("返回将不保留已编辑信息");
                } else {
                    finish();
                }
            }
        });
        //发布
        place_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled before validating so repeated taps cannot post the order twice;
                // NewPocture turns it back on on every path that does not finish the activity.
                place_submit.setClickable(false);
                NewPocture();
            }
        });
        //添加门店
        ll_add_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ll_add_store.setClickable(false);
                Intent intent = new Intent(getApplication(), AddStoreActivity.class);
                Bundle bundle = new Bundle();
                // AddStoreActivity is opened with type "1"; onActivityResult reads shopId,
                // shopName and distance from the extras it returns.
                bundle.putString("type", "1");
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_ADD_STORE);
            }
        });
        //收货人姓名
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change to the name, including clearing it, so the submit button
                // turns gray again when the field becomes empty.
                isUpdateCreateOrder = true;
                isSubmit();
            }
        });
        //联系电话
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                isUpdateCreateOrder = true;
                isSubmit();
            }
        });
        //添加商品
        ll_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A store must be chosen first because its id is passed to AddSpuActivity.
                if (TextUtils.isEmpty(shopId)) {
                    showToast("请选择门店");
                    return;
                }
                ll_add_product.setClickable(false);
                // With no rows left, the stock record is cleared so the picker does not start from
                // remaining stock computed for earlier rows.
                if (selectProductList.size() == 0) {
                    BaseApplication.getProductList().clear();
                }
                Intent intent = new Intent(getApplication(), AddSpuActivity.class);
                Bundle bundle = new Bundle();
                // The current rows go along as JSON; whatever list comes back under
                // "selectProductList" is appended to the current rows, not swapped in for them.
                bundle.putString("type", "3");
                bundle.putString("flag", "2");
                bundle.putString("shopId", shopId);
                bundle.putString("selectProductListData", BaseApplication.mGson.toJson(selectProductList));
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_ADD_PRODUCT);
            }
        });
        //提货时间
        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the tap while a picker is on screen; otherwise a fresh picker is built
                // over the current slot lists.
                if (pvOptions == null || !pvOptions.isShowing()) {
                    //条件选择器
                    pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int options2, int options3, View v) {
                            try {
                                // options1 picks the day and options2 the slot within that day's
                                // list.
                                String date = options1Items.get(options1);//周几
                                ArrayList<String> arrayList = NewStorePickActivity.this.options2Items.get(options1);
                                String time = arrayList.get(options2);//时间段
                                // The "--" placeholder of a day without slots is ignored, leaving
                                // any earlier choice and the button look unchanged.
                                if(!"--".equals(time)) {
                                    List<String> from7Date = DateUtil.get7date();
                                    String d = from7Date.get(options1);//对应年 月 日
                                    if (!TextUtils.isEmpty(time)) {
                                        // Real slot labels are 13 characters, so they pass the
                                        // length test. Splitting yields start and end hours, e.g.
                                        // "15:00 ～ 16:00" gives "15:00" and "16:00", each stored
                                        // after the day's date with ":00" appended.
                                        if (time.length() > 3) {
                                            String[] split = time.split(" ～ ");
                                            startTime = d + " " + split[0] + ":00";
                                            endTime = d + " " + split[1] + ":00";
                                            tv_date.setText(date + " " + time);
                                        }
                                    }
                                    //是否可以提交判定
                                    isSubmit();
                                    isUpdateCreateOrder = true;
                                }
                            } catch (Exception e) {
                                // Index or parse problems are only printed, so a failed pick
                                // leaves the earlier slot in place.
                                e.printStackTrace();
                            }

                        }
                    }).isRestoreItem(true)
                            .isCenterLabel(false)
                            .setLabels("", "", "")
                            .setOutSideColor(0x00000000)
                            .setTitleText("请选择提货时间")
                            .isDialog(true)
                            .build();
                    SimpleDateFormat sdf = new SimpleDateFormat("HH");
                    String hour = sdf.format(new Date());
                    ArrayList<String> item2 = options2Items.get(0);
                    for (int i = 0; i < item2.size(); i++) {
                        String s = item2.get(i);
                        String h = s.substring(0, 2);
                        if (hour.equals(h)) {
                            pvOptions.setSelectOptions(0, i);
                            break;
                        }
                    }
                    // Hands over both columns; the picker shows options2Items.get(i) when day i is
                    // selected.
                    pvOptions.setPicker(options1Items, options2Items);
                    pvOptions.show();
                }
            }
        });
        //商品选择
        mProductAdapter.setOnItemClickListener(new com.example.xylogistics.adapter.OrderaProductAdapter.OnItemClickListener() {
            // Kept across taps so an edit tap does nothing while the dialog is still open.
            public BottomAddNewProductDialog bottomAddProductDialog;

            @Override
            public void onDelItem(final int position) {
                // Asks first; only a confirmed delete removes the row, returns its claimed
                // quantity to the shared stock and recalculates the total and the submit look.
                new FinishCommomDialog(NewStorePickActivity.this, R.style.dialog, "是否删除该商品?", new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            ProductBean remove = selectProductList.remove(position);//删除该条目
                            // Quantity the removed row held, in base units: selected count times
                            // units_sum for each total entry. E.g. 2 of a unit with units_sum 12
                            // plus 3 with units_sum 1 gives 27.
                            int totalNum = 0;
                            for (int i = 0; i < remove.getResult_units_total().size(); i++) {
                                ProductUnitBean unit = remove.getResult_units_total().get(i);
                                totalNum += MathUtils.multiplyInt(unit.getSelectNun(), unit.getUnits_sum());//总数量
                            }
                            //更新商品列表库存
                            List<ProductBean> recordProductList = BaseApplication.getProductList();
                            int num = 0;
                            for (int i = 0; i < recordProductList.size(); i++) {
                                if (TextUtils.equals(remove.getProductId(), recordProductList.get(i).getProductId())) {
                                    // Returns that quantity to the record: a remaining 50 plus 27
                                    // becomes 77.
                                    num = recordProductList.get(i).getProductStock() + totalNum;
                                    recordProductList.get(i).setProductStock(num);
                                    break;
                                }
                            }
                            //更新已选商品列表库存
                            for (int i = 0; i < selectProductList.size(); i++) {
                                ProductBean bean = selectProductList.get(i);
                                if (TextUtils.equals(bean.getProductId(), remove.getProductId())) {
                                    bean.setProductStock(num);
                                }
                            }
                            isUpdateCreateOrder = true;
                            mProductAdapter.notifyDataSetChanged();
                            amountInTotal();
                            isSubmit();
                        }
                        // Dismissed whether or not the delete was confirmed.
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("删除").show();
            }

            @Override
            public void onAddItem(final int position) {
                // A Gson round trip makes a deep copy, so the new row shares no unit lists or
                // counts with the row it came from.
                ProductBean bean = selectProductList.get(position);
                String jsonData = BaseApplication.mGson.toJson(bean);
                ProductBean product = BaseApplication.mGson.fromJson(jsonData, ProductBean.class);
                //数据重置
                for (int i = 0; i < product.getResult_units_cl().size(); i++) {
                    ProductUnitBean unit = product.getResult_units_cl().get(i);
                    unit.setSelectNun(0);
                }
                for (int i = 0; i < product.getResult_units_zs().size(); i++) {
                    ProductUnitBean unit = product.getResult_units_zs().get(i);
                    unit.setSelectNun(0);
                }
                for (int i = 0; i < product.getResult_units_dh().size(); i++) {
                    ProductUnitBean unit = product.getResult_units_dh().get(i);
                    unit.setSelectNun(0);
                }
                for (int i = 0; i < product.getResult_units().size(); i++) {
                    ProductUnitBean unit = product.getResult_units().get(i);
                    unit.setSelectNun(0);
                }
                product.getResult_units_total().clear();
                //剩余库存重置
                List<ProductBean> recordProductList = BaseApplication.getProductList();
                // The copy's stock is taken from the record, so it sees what is left for this
                // product after the other rows' selections.
                for (int i = 0; i < recordProductList.size(); i++) {
                    if (TextUtils.equals(product.getProductId(), recordProductList.get(i).getProductId())) {
                        product.setProductStock(recordProductList.get(i).getProductStock());
                        break;
                    }
                }
                isUpdateCreateOrder = true;
                // Inserted right below its source, which shifts every later row down by one.
                selectProductList.add(position + 1, product);//直接在该商品下面 创建相同商品
                mProductAdapter.notifyDataSetChanged();
                amountInTotal();
                isSubmit();
            }

            @Override
            public void onEditorItem(int position) {
                // Before the dialog opens, the row's stock becomes the free stock plus what this
                // row already holds, so the user can reassign the row's own amount. E.g. a record
                // of 40 and a row holding 10 base units gives 50.
                ProductBean productBean = selectProductList.get(position);
                //剩余库存恢复
                List<ProductBean> recordProductList = BaseApplication.getProductList();
                int recordNum = 0;
                for (int i = 0; i < recordProductList.size(); i++) {
                    if (TextUtils.equals(productBean.getProductId(), recordProductList.get(i).getProductId())) {
                        recordNum = recordProductList.get(i).getProductStock();
                        break;
                    }
                }
                int totalNum = 0;
                for (int i = 0; i < productBean.getResult_units_total().size(); i++) {
                    ProductUnitBean unit = productBean.getResult_units_total().get(i);
                    totalNum += MathUtils.multiplyInt(unit.getSelectNun(), unit.getUnits_sum());
                }
                productBean.setProductStock(totalNum + recordNum);//记录的剩余库存 + 该商品当前选中的数量
                // Opens at most one edit dialog at a time.
                if (bottomAddProductDialog == null || !bottomAddProductDialog.isShowing()) {
                    bottomAddProductDialog = new BottomAddNewProductDialog(mContext, productBean);
                    bottomAddProductDialog.setOnItemClickListener(new BottomAddNewProductDialog.OnProductClickListener() {
                        @Override
                        public void onProductTipMessage(String message) {
                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                        }

                        // Rebuilds result_units_total from the dialog counts. For each unit in
                        // result_units it adds that unit's count to the count of the first
                        // same-units_id entry in result_units_cl, result_units_zs and
                        // result_units_dh; e.g. 2 + 1 + 0 + 1 gives one total entry of 4, copying
                        // name, id, price, units_sum, volume and weight from the result_units
                        // entry. Units found only in the other lists are not counted, and zero
                        // sums get no entry, so an untouched row ends with empty totals.
                        @Override
                        public void onSureSelect(ProductBean productBean) {
                            //确定选择数量
                            List<ProductUnitBean> result_units_total = productBean.getResult_units_total();
                            result_units_total.clear();
                            List<ProductUnitBean> result_units = productBean.getResult_units();
                            for (int i = 0; i < result_units.size(); i++) {
                                int totalNum = 0;
                                ProductUnitBean productUnitBean = result_units.get(i);
                                String units_id = productUnitBean.getUnits_id();
                                int selectNun = productUnitBean.getSelectNun();
                                totalNum += selectNun;
                                int j = 0;
                                for (j = 0; j < productBean.getResult_units_cl().size(); j++) {
                                    ProductUnitBean productUnitBean_cl = productBean.getResult_units_cl().get(j);
                                    String units_id_cl = productUnitBean_cl.getUnits_id();
                                    if (units_id.equals(units_id_cl)) {
                                        totalNum += productUnitBean_cl.getSelectNun();
                                        break;
                                    }
                                }
                                for (j = 0; j < productBean.getResult_units_zs().size(); j++) {
                                    ProductUnitBean productUnitBean_zs = productBean.getResult_units_zs().get(j);
                                    String units_id_zs = productUnitBean_zs.getUnits_id();
                                    if (units_id.equals(units_id_zs)) {
                                        totalNum += productUnitBean_zs.getSelectNun();
                                        break;
                                    }
                                }
                                for (j = 0; j < productBean.getResult_units_dh().size(); j++) {
                                    ProductUnitBean productUnitBean_dh = productBean.getResult_units_dh().get(j);
                                    String units_id_dh = productUnitBean_dh.getUnits_id();
                                    if (units_id.equals(units_id_dh)) {
                                        totalNum += productUnitBean_dh.getSelectNun();
                                        break;
                                    }
                                }
                                if (totalNum > 0) {
                                    //按单位合计选中数量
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
                            //更新商品列表库存
                            List<ProductBean> recordProductList = BaseApplication.getProductList();
                            // The dialog's remaining figure, getLastProductStork, becomes the
                            // record's stock and is copied to every row of this product as both
                            // stock and last stock.
                            for (int i = 0; i < recordProductList.size(); i++) {
                                if (TextUtils.equals(productBean.getProductId(), recordProductList.get(i).getProductId())) {
                                    recordProductList.get(i).setProductStock(productBean.getLastProductStork());
                                    break;
                                }
                            }
                            //更新已选商品列表库存
                            for (int i = 0; i < selectProductList.size(); i++) {
                                ProductBean bean = selectProductList.get(i);
                                if (TextUtils.equals(bean.getProductId(), productBean.getProductId())) {
                                    bean.setProductStock(productBean.getLastProductStork());
                                    bean.setLastProductStork(productBean.getLastProductStork());
                                }
                            }
                            mProductAdapter.notifyDataSetChanged();
                            amountInTotal();
                            isUpdateCreateOrder = true;
                        }

                        @Override
                        public void notifyDataChange() {
                            mProductAdapter.notifyDataSetChanged();
                        }
                    });
                    bottomAddProductDialog.show();
                }
            }
        });
    }

    /**
     * 判断提交按钮是否可以点击
     */
    public void isSubmit() {
        // Only recolors the button: blue when a store, name, phone, both times and at least one
        // row exist, gray otherwise. It never changes clickability and skips the phone-length,
        // name-symbol and per-row quantity checks that NewPocture makes, so a blue button can
        // still be refused.
        if (shopId == null || TextUtils.isEmpty(et_name.getText().toString()) || TextUtils.isEmpty(et_phone.getText().toString()) ||
                TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime) || selectProductList == null || selectProductList.size() <= 0) {
            place_submit.setBackgroundResource(R.drawable.btn_bg_round_gray_3);
            place_submit.setTextColor(mContext.getResources().getColor(R.color.black_2));
        } else {
            place_submit.setBackgroundResource(R.drawable.btn_bg_round_blue);
            place_submit.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    /**
     * 金额合计计算
     */
    public void amountInTotal() {
        // Sums count times units_money over each row's result_units only; counts in the other unit
        // lists add nothing. E.g. 3 at 12.5 plus 2 at 4 gives 45.5, shown as "45.500".
        double totalPrice = 0;
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean bean = selectProductList.get(i);
            for (int j = 0; j < bean.getResult_units().size(); j++) {
                ProductUnitBean p = bean.getResult_units().get(j);
                totalPrice += MathUtils.multiply(p.getSelectNun(), p.getUnits_money());
            }
        }
        place_amount.setText(df.format(totalPrice));
        // The tip counts rows, not distinct products or units, and is hidden when there are none.
        if (selectProductList.size() > 0) {
            tv_selcet_tip.setVisibility(View.VISIBLE);
            tv_selcet_tip.setText("已选(" + selectProductList.size() + ")");
        } else {
            tv_selcet_tip.setVisibility(View.GONE);
        }
    }

    /**
     * 创建自提单
     */
    public void NewPocture() {
        // Checks run in a fixed order and stop at the first failure, each showing a toast and
        // re-enabling the submit button that its click handler disabled.
        if (TextUtils.isEmpty(shopId)) {
            showToast("请选择门店");
            place_submit.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            showToast("请填写收货人姓名");
            place_submit.setClickable(true);
            return;
        }
        // A true result from inputJudge refuses the name.
        if(com.example.xylogistics.util.StringUtils.inputJudge(et_name.getText().toString())){
            showToast("收货人名称不可输入特殊符号");
            place_submit.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("填写联系人电话");
            place_submit.setClickable(true);
            return;
        }
        // Accepts phones of 7 to 17 characters inclusive; their characters are not inspected here.
        if (et_phone.getText().toString().length() < 7 || et_phone.getText().toString().length() > 17) {
            showToast("请正确填写联系人电话");
            place_submit.setClickable(true);
            return;
        }
        // Only startTime is tested because the picker always sets it together with endTime.
        if (TextUtils.isEmpty(startTime)) {
            showToast("请先选择提货时间");
            place_submit.setClickable(true);
            return;
        }
        if (selectProductList.size() == 0) {
            showToast("请选择配送商品");
            place_submit.setClickable(true);
            return;
        }
        // Finds the first row with no quantity, which onSureSelect leaves as an empty totals list,
        // and names it by its 1-based position; e.g. the third row gives 3.
        int recordProductPosition = -1;
        for (int i = 0; i < selectProductList.size(); i++) {//判断是否选择商品数量
            ProductBean productBean = selectProductList.get(i);
            List<ProductUnitBean> result_units_total1 = productBean.getResult_units_total();
            if (result_units_total1.size() == 0) {
                recordProductPosition = i;
                break;
            }
        }
        if (recordProductPosition >= 0) {
            place_submit.setClickable(true);
            showToast("请选择" + (recordProductPosition + 1) + "号商品数量");
            return;
        }

        //开始请求接口
        List<RequestProductDetailBean> detailList = new ArrayList<RequestProductDetailBean>();
        // Flattens each row into one request entry per unit in each of its four unit lists rather
        // than from the totals, so units with a zero count are sent too. The lists are tagged
        // isFree "0", "3", "1" and "4", and arrIndex holds the row index, so entries from two rows
        // of the same product stay apart.
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean product = selectProductList.get(i);
            //result_units, isFree = 0
            List<ProductUnitBean> result_units = product.getResult_units();
            for (int j = 0; j < result_units.size(); j++) {
                ProductUnitBean unit = result_units.get(j);
                RequestProductDetailBean requestProductDetailBean = new RequestProductDetailBean();
                requestProductDetailBean.setProductId(product.getProductId() + "");
                requestProductDetailBean.setIsFree("0");
                // A null or empty note is sent as an empty string.
                if (TextUtils.isEmpty(product.getNote())) {
                    requestProductDetailBean.setNote("");
                } else {
                    requestProductDetailBean.setNote(product.getNote());
                }
                requestProductDetailBean.setArrIndex(i + "");
                requestProductDetailBean.setProductNum(unit.getSelectNun() + "");
                requestProductDetailBean.setUnits(unit.getUnits());
                requestProductDetailBean.setUnitsId(unit.getUnits_id() + "");
                requestProductDetailBean.setUnitsMoney(unit.getUnits_money() + "");
                requestProductDetailBean.setUnitsSum(unit.getUnits_sum() + "");
                detailList.add(requestProductDetailBean);
            }

            //result_units_cl, isFree = 3
            List<ProductUnitBean> result_units_cl = product.getResult_units_cl();
            for (int j = 0; j < result_units_cl.size(); j++) {
                ProductUnitBean unit = result_units_cl.get(j);
                RequestProductDetailBean requestProductDetailBean = new RequestProductDetailBean();
                requestProductDetailBean.setProductId(product.getProductId() + "");
                requestProductDetailBean.setIsFree("3");
                if (TextUtils.isEmpty(product.getNote())) {
                    requestProductDetailBean.setNote("");
                } else {
                    requestProductDetailBean.setNote(product.getNote());
                }
                requestProductDetailBean.setArrIndex(i + "");
                requestProductDetailBean.setProductNum(unit.getSelectNun() + "");
                requestProductDetailBean.setUnits(unit.getUnits());
                requestProductDetailBean.setUnitsId(unit.getUnits_id() + "");
                requestProductDetailBean.setUnitsMoney(unit.getUnits_money() + "");
                requestProductDetailBean.setUnitsSum(unit.getUnits_sum() + "");
                detailList.add(requestProductDetailBean);
            }

            //result_units_zs, isFree = 1
            List<ProductUnitBean> result_units_zs = product.getResult_units_zs();
            for (int j = 0; j < result_units_zs.size(); j++) {
                ProductUnitBean unit = result_units_zs.get(j);
                RequestProductDetailBean requestProductDetailBean = new RequestProductDetailBean();
                requestProductDetailBean.setProductId(product.getProductId() + "");
                requestProductDetailBean.setIsFree("1");
                if (TextUtils.isEmpty(product.getNote())) {
                    requestProductDetailBean.setNote("");
                } else {
                    requestProductDetailBean.setNote(product.getNote());
                }
                requestProductDetailBean.setArrIndex(i + "");
                requestProductDetailBean.setProductNum(unit.getSelectNun() + "");
                requestProductDetailBean.setUnits(unit.getUnits());
                requestProductDetailBean.setUnitsId(unit.getUnits_id() + "");
                requestProductDetailBean.setUnitsMoney(unit.getUnits_money() + "");
                requestProductDetailBean.setUnitsSum(unit.getUnits_sum() + "");
                detailList.add(requestProductDetailBean);
            }

            //result_units_dh, isFree = 4
            List<ProductUnitBean> result_units_dh = product.getResult_units_dh();
            for (int j = 0; j < result_units_dh.size(); j++) {
                ProductUnitBean unit = result_units_dh.get(j);
                RequestProductDetailBean requestProductDetailBean = new RequestProductDetailBean();
                requestProductDetailBean.setProductId(product.getProductId() + "");
                requestProductDetailBean.setIsFree("4");
                if (TextUtils.isEmpty(product.getNote())) {
                    requestProductDetailBean.setNote("");
                } else {
                    requestProductDetailBean.setNote(product.getNote());
                }
                requestProductDetailBean.setArrIndex(i + "");
                requestProductDetailBean.setProductNum(unit.getSelectNun() + "");
                requestProductDetailBean.setUnits(unit.getUnits());
                requestProductDetailBean.setUnitsId(unit.getUnits_id() + "");
                requestProductDetailBean.setUnitsMoney(unit.getUnits_money() + "");
                requestProductDetailBean.setUnitsSum(unit.getUnits_sum() + "");
                detailList.add(requestProductDetailBean);
            }
        }
        // Logs the full detail JSON under the tag TAG.
        Log.d("TAG", BaseApplication.mGson.toJson(detailList));

        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // partnerId is read from SpUtils with null as the fallback and sent together with the
        // store, contact, times and detail JSON.
        Map<String, String> param = server.counterman_put_ziti_order_v2(SpUtils.getString(getApplication(), "partnerId", null), shopId, et_name.getText().toString(),
                et_phone.getText().toString(), startTime, endTime, BaseApplication.mGson.toJson(detailList));
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_PUT_ZITI_ORDER_V2, "counterman_put_ziti_order_v2", param, new
                VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                JSONObject results = new JSONObject(result);
                                // Only code "0" with result "0" counts as created: the stock
                                // record is cleared for the next order, result code 1 is returned
                                // to the caller and the screen closes. Code "0" with any other
                                // result only re-enables the button, with no message.
                                if (results.getString("code").equals("0")) {
                                    if (results.getString("result").equals("0")) {
                                        BaseApplication.getProductList().clear();
                                        setResult(1);
                                        showToast("新建自提单成功");
                                        finish();
                                    } else {
                                        place_submit.setClickable(true);
                                    }
                                } else {
                                    // Any other code shows the server's error text.
                                    String error = results.getString("error").toString();
                                        showToast(error + "");
                                    dismissLoadingDialog();
                                    place_submit.setClickable(true);
                                }
                            } catch (JSONException e) {
                                place_submit.setClickable(true);
                                e.printStackTrace();
                            }
                        } else {
                            place_submit.setClickable(true);
                        }
                        // Runs on every success path, so the loading dialog also closes when JSON
                        // parsing fails.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Network or server failure: the button comes back on and the message from
                        // VolleyErrorHelper is shown.
                        place_submit.setClickable(true);
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 重新拉取门店库存及商品价格
     */
    private void reloadStoreAndProduct(String partnerId, String shopId, String productIdArrayStr) {
        // Called after a store change with a JSON array of the rows' product ids, one per row.
        // Returned products refresh each matching row's stock and unit prices; then every row's
        // remaining stock is recomputed, the shared record is synced and the total is redrawn.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_reload_product_list_info(shopId, productIdArrayStr, "0");
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_RELOAD_PRODUCT_LIST_INFO, "counterman_reload_product_list_info", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                ProductResultListBean productResultListBean = BaseApplication.mGson.fromJson(result, ProductResultListBean.class);
                                if (productResultListBean.getCode() == 0) {
                                    List<ProductBean> updateProductList = productResultListBean.getResult();
                                    for (int k = 0; k < updateProductList.size(); k++) {
                                        ProductBean productBean = updateProductList.get(k);
                                        List<ProductUnitBean> result_units = productBean.getResult_units();
                                        for (int i = 0; i < selectProductList.size(); i++) {
                                            ProductBean selectProduct = selectProductList.get(i);
                                            // Each returned product updates every row with its
                                            // productId.
                                            // Stock is replaced, and units_money and units_sum are
                                            // refreshed by units_id in all five unit lists.
                                            if (TextUtils.equals(productBean.getProductId(), selectProduct.getProductId())) {
                                                selectProduct.setProductStock(productBean.getProductStock());
                                                for (int j = 0; j < result_units.size(); j++) {
                                                    //更新 result_units
                                                    for (int l = 0; l < selectProduct.getResult_units().size(); l++) {
                                                        if (TextUtils.equals(selectProduct.getResult_units().get(l).getUnits_id(), result_units.get(j).getUnits_id())) {
                                                            selectProduct.getResult_units().get(l).setUnits_money(result_units.get(j).getUnits_money());
                                                            selectProduct.getResult_units().get(l).setUnits_sum(result_units.get(j).getUnits_sum());
                                                            break;
                                                        }
                                                    }
                                                    //更新 result_units_cl
                                                    for (int l = 0; l < selectProduct.getResult_units_cl().size(); l++) {
                                                        if (TextUtils.equals(selectProduct.getResult_units_cl().get(l).getUnits_id(), result_units.get(j).getUnits_id())) {
                                                            selectProduct.getResult_units_cl().get(l).setUnits_money(result_units.get(j).getUnits_money());
                                                            selectProduct.getResult_units_cl().get(l).setUnits_sum(result_units.get(j).getUnits_sum());
                                                            break;
                                                        }
                                                    }
                                                    //更新 result_units_zs
                                                    for (int l = 0; l < selectProduct.getResult_units_zs().size(); l++) {
                                                        if (TextUtils.equals(selectProduct.getResult_units_zs().get(l).getUnits_id(), result_units.get(j).getUnits_id())) {
                                                            selectProduct.getResult_units_zs().get(l).setUnits_money(result_units.get(j).getUnits_money());
                                                            selectProduct.getResult_units_zs().get(l).setUnits_sum(result_units.get(j).getUnits_sum());
                                                            break;
                                                        }
                                                    }
                                                    //更新 result_units_dh
                                                    for (int l = 0; l < selectProduct.getResult_units_dh().size(); l++) {
                                                        if (TextUtils.equals(selectProduct.getResult_units_dh().get(l).getUnits_id(), result_units.get(j).getUnits_id())) {
                                                            selectProduct.getResult_units_dh().get(l).setUnits_money(result_units.get(j).getUnits_money());
                                                            selectProduct.getResult_units_dh().get(l).setUnits_sum(result_units.get(j).getUnits_sum());
                                                            break;
                                                        }
                                                    }
                                                    //更新totalProductlUnit
                                                    for (int l = 0; l < selectProduct.getResult_units_total().size(); l++) {
                                                        if (TextUtils.equals(selectProduct.getResult_units_total().get(l).getUnits_id(), result_units.get(j).getUnits_id())) {
                                                            selectProduct.getResult_units_total().get(l).setUnits_money(result_units.get(j).getUnits_money());
                                                            selectProduct.getResult_units_total().get(l).setUnits_sum(result_units.get(j).getUnits_sum());
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    //重新计算已选商品的剩余库存
                                    for (int i = 0; i < selectProductList.size(); i++) {
                                        ProductBean selectProduct = selectProductList.get(i);
                                        // Sums the base units held by all rows with this product
                                        // id, this row included, so each such row gets the same
                                        // remaining stock. E.g. a stock of 100 with rows holding
                                        // 24 and 6 gives 70 for both.
                                        int nun = 0;
                                        for (int k = 0; k < selectProductList.size(); k++) {
                                            ProductBean sameProduct = selectProductList.get(k);
                                            if (!TextUtils.equals(sameProduct.getProductId(), selectProduct.getProductId())) {
                                                continue;
                                            }
                                            for (int j = 0; j < sameProduct.getResult_units_total().size(); j++) {
                                                nun += MathUtils.multiplyInt(sameProduct.getResult_units_total().get(j).getSelectNun(), sameProduct.getResult_units_total().get(j).getUnits_sum());
                                            }
                                        }
                                        selectProduct.setLastProductStork(selectProduct.getProductStock() - nun);
                                    }
                                    // Redraws first, then pushes the new remaining figures into
                                    // the shared record and recomputes the total with the
                                    // refreshed prices.
                                    mProductAdapter.notifyDataSetChanged();
                                    //更新商品列表及全局列表各个商品库存
                                    updateRecordProductStock();
                                    //计算总价
                                    amountInTotal();
                                } else {
                                    // A nonzero code shows the server's error in a dialog, and the
                                    // rows keep their old stock and prices.
                                    showDialog(productResultListBean.getError(), true);
                                }
                            } catch (Exception e) {
                                // Parse failures are only printed; the loading dialog is still
                                // closed below.
                                e.printStackTrace();
                            }
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        // Shows the error both in a dialog and as a toast.
                        showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 重新读取记录商品及库存
     */
    public void updateRecordProductStock() {
        // Copies each row's remaining stock into the shared record. An empty record gets one new
        // entry per row, so two rows of one product add two entries. Otherwise matching entries
        // are updated and rows with no entry are appended, again once per row.
        List<ProductBean> recordProductList = BaseApplication.getProductList();
        if (recordProductList != null && recordProductList.size() == 0) {
            for (int i = 0; i < selectProductList.size(); i++) {
                ProductBean bean = selectProductList.get(i);
                ProductBean recode = new ProductBean();
                recode.setProductId(bean.getProductId());
                recode.setProductStock(bean.getLastProductStork());
                recordProductList.add(recode);
            }
        } else {
            List<ProductBean> noRecordList = new ArrayList<>();
            for (int i = 0; i < selectProductList.size(); i++) {
                boolean isExitProduct = false;
                ProductBean bean = selectProductList.get(i);
                for (int j = 0; j < recordProductList.size(); j++) {
                    ProductBean recordProduct = recordProductList.get(j);
                    if (TextUtils.equals(recordProduct.getProductId(), bean.getProductId())) {
                        isExitProduct = true;
                        recordProduct.setProductStock(bean.getLastProductStork());
                        break;
                    }
                }
                if (!isExitProduct) {
                    noRecordList.add(bean);
                }
            }
            for (int i = 0; i < noRecordList.size(); i++) {
                ProductBean noRecode = noRecordList.get(i);
                ProductBean recode = new ProductBean();
                recode.setProductId(noRecode.getProductId());
                recode.setProductStock(noRecode.getLastProductStork());
                recordProductList.add(recode);
            }
        }
        // Written back through setProductList after being changed in place.
        BaseApplication.setProductList(recordProductList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both launchers are re-enabled for any result, cancelled ones included, since their click
        // handlers disabled them.
        ll_add_store.setClickable(true);
        ll_add_product.setClickable(true);
        if (requestCode == REQUEST_ADD_STORE && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // Store id, name and distance come back as strings; the distance is shown with a
                // km suffix.
                shopId = bundle.getString("shopId");
                shop_name.setText(bundle.getString("shopName"));
                tv_distance.setVisibility(View.VISIBLE);
                tv_distance.setText("距您 " + bundle.getString("distance") + "km");
                // Existing rows hold stock and prices from the previous store, so they are
                // reloaded for the new one.
                if (selectProductList != null && selectProductList.size() > 0) {
                    List<String> productIdList = new ArrayList<>();
                    for (int i = 0; i < selectProductList.size(); i++) {
                        productIdList.add(selectProductList.get(i).getProductId());
                    }
                    reloadStoreAndProduct(SpUtils.getString(getApplication(), "partnerId", null), shopId, BaseApplication.mGson.toJson(productIdList));
                }
                isUpdateCreateOrder = true;
            }
        } else if (requestCode == REQUEST_ADD_PRODUCT && resultCode == RESULT_OK) {
            try {
                Bundle extras = data.getExtras();
                if (extras != null) {
                    String selectProductListJsonData = extras.getString("selectProductList");
                    if (selectProductListJsonData != null) {
                        // A TypeToken is needed because Gson cannot read the generic
                        // List<ProductBean> type from a plain class.
                        List<ProductBean> o = BaseApplication.mGson.fromJson(selectProductListJsonData, new TypeToken<List<ProductBean>>() {
                        }.getType());
                        // New rows are appended after the existing ones, then the total, the
                        // shared stock record and the edit flag are updated.
                        selectProductList.addAll(o);
                        mProductAdapter.notifyDataSetChanged();
                        //计算总价
                        amountInTotal();
                        //更新商品列表库存
                        updateRecordProductStock();
                        isUpdateCreateOrder = true;
                    }
                }
            } catch (Exception e) {
                // Unreadable JSON is only printed and leaves the rows as they were.
                e.printStackTrace();
            }
        }
        //更新下发布按钮点击状态
        isSubmit();
    }

}
