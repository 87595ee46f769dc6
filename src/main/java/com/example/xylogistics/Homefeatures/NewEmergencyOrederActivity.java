/*
 * Builds and submits an emergency delivery order from a receiver name and phone, a pickup time
 * slot, a location, and a list of product rows with per-unit counts. On start it launches GPSUtils
 * and, 800 ms later, reads the cached fix from SpUtils and asks the server for the distance from
 * the stored store coordinates. The map picker can replace that location. Product rows arrive from
 * AddSpuActivity or an AddOrderProductEvent, and every add, duplicate, edit or delete keeps the
 * shared stock record in BaseApplication.getProductList() in step with what the rows hold.
 * Submitting validates the form, flattens each row's four unit lists into detail entries and posts
 * them; success clears the shared record, posts an EmergencyEvent and closes the screen.
 */
package com.example.xylogistics.Homefeatures;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.example.xylogistics.bean.AddOrderProductEvent;
import com.example.xylogistics.bean.EmergencyEvent;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.bean.RequestProductDetailBean;
import com.example.xylogistics.dialog.BottomAddNewProductDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.info.Units;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.StringUtils;
import com.example.xylogistics.views.ListViewForScrollView;
import com.example.xylogistics.views.mypickerview.OnOptionsSelectListener;
import com.example.xylogistics.views.mypickerview.OptionsPickerBuilder;
import com.example.xylogistics.views.mypickerview.OptionsPickerView;
import com.example.xylogistiics.GPS.GPSUtils;
import com.example.xylogistiics.GPS.MapForChoosing;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新建紧急配送单
 */
public class NewEmergencyOrederActivity extends BaseActivity {

    /**
     * Request code for AddSpuActivity; onActivityResult accepts its result only together with
     * RESULT_OK.
     */
    private static final int REQUEST_ADD_PRODUCT=10086;

    /**
     * Used both as the request code for MapForChoosing and as the result code onActivityResult
     * expects back, so any other result from the map is ignored.
     */
    private static final int REQUEST_SELECT_ADDRESS_CODE=5;

    private EditText et_name;
    private EditText et_phone;

    private LinearLayout ll_date;
    private TextView tv_date;
    private TextView place_amount;
    private TextView place_submit;

    private TextView title;
    private LinearLayout img_back;

    private GPSUtils gpsUtils;

    private Get2Api server;
    private ArrayList<HashMap<String, Object>> SelectSpuData;
    private ArrayList<ArrayList<Units>> SelectSpuData_units;
    private ListViewForScrollView list_spu;
    /**
     * Distance in kilometres rounded to three decimals by DistributionRange. It stays 0, or keeps
     * its last value, when a lookup fails or returns no results, and that value is sent with the
     * order as is.
     */
    private double distance=0;
    /**
     * Set to true once a location has been taken from the cache or the map picker. Both isSubmit
     * and NewPocture require it.
     */
    private boolean isGPS = false;
    /**
     * Used to round the distance to kilometres and to display the order total, always with three
     * decimals, for example 45.5 becomes "45.500".
     */
    private DecimalFormat df = new DecimalFormat("######0.000");
    private LinearLayout ll_add_product;
    private TextView tv_address;
    /**
     * Both stay empty until a real time slot is picked. NewPocture checks only startTime, while
     * isSubmit checks both.
     */
    private String startTime="";
    private String endTime="";
    private TextView tv_reload_address;
    /**
     * Displays selectProductList directly, so every change to that list must be followed by
     * notifyDataSetChanged.
     */
    private OrderaProductAdapter  mProductAdapter;
    /**
     * One entry per product row on the form. The same product id can appear in several rows once
     * onAddItem duplicates a row, which is why the stock loops below update every matching row.
     */
    private List<ProductBean> selectProductList;
    /**
     * Parallel picker columns: options2Items.get(i) holds the hour slots for the day label
     * options1Items.get(i), so both lists must keep the same length and order.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    /**
     * Created on each date click when no picker is showing, so the slot lists are rebuilt into a
     * fresh picker every time.
     */
    private OptionsPickerView pvOptions;
    private Context mContext;
    private TextView tv_selcet_tip;


    /**
     * Delivers the delayed location message without holding the activity strongly, so a message
     * still queued after the screen closes does not keep it alive. Messages that arrive after the
     * activity is collected are dropped.
     */
    private static class MyHandler extends Handler {

        WeakReference<NewEmergencyOrederActivity> mActivityReference;

        MyHandler(NewEmergencyOrederActivity activity) {
            mActivityReference = new WeakReference<NewEmergencyOrederActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The referent may already be gone when the 800 ms delay runs out, hence the null
            // check before forwarding.
            final NewEmergencyOrederActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Only one delayed message is posted, from initDate. onDestroy removes it if it has not run
     * yet.
     */
    private MyHandler mHandler = new MyHandler(this);
    private String patch_state;
    private String patch_city;
    private String patch_town;
    private String patch_street;
    private String patch_address;
    private String latitude;
    private String longitude;
    private String gpstime="";

    /**
     * Runs once, 800 ms after GPSUtils.start(). It takes the address, fix time, coordinates and
     * administrative parts stored under the gps_* and patch_* keys, and starts a silent distance
     * lookup to the stored longitude,latitude. isGPS becomes true even if the stored strings are
     * empty. NewPocture later rejects that case only when all five address parts are empty.
     */
    public boolean handleMessage(Message msg) {
        tv_address.setText(SpUtils.getString(getApplication(), "gps_addrstr", ""));
        gpstime=SpUtils.getString(getApplication(), "gps_time", "");
        latitude=SpUtils.getString(getApplication(), "gps_latitude", "");
        longitude=SpUtils.getString(getApplication(), "gps_longitude", "");
        // Passing false suppresses the loading dialog, so this automatic lookup does not block the
        // form while it opens.
        DistributionRange(false,SpUtils.getString(getApplication(), "gps_longitude",
                "")+","+SpUtils.getString(getApplication(), "gps_latitude", ""));

        patch_state= SpUtils.getString( getApplication(), "patch_state", "");
        patch_city= SpUtils.getString( getApplication(), "patch_city", "");
        patch_town= SpUtils.getString( getApplication(), "patch_town", "");
        patch_street=SpUtils.getString( getApplication(), "patch_street", "");
        patch_address=SpUtils.getString( getApplication(), "gps_addrstr", "");
        isGPS = true;
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addActivity and setStatusBarColor come from BaseActivity; the layout must be set before
        // initUI looks up views.
        addActivity(this);
        mContext=this;
        setContentView(R.layout.activity_new_emergency_oreder_2);
        setStatusBarColor(NewEmergencyOrederActivity.this, getResources().getColor(R.color.bg_main_titleBar));

        // Order matters: initDate uses views found by initUI, and initEvent attaches a listener to
        // mProductAdapter, which initDate creates.
        initUI();
        initDate();
        initEvent();



        fitScreen();
        // Registration enables onAddOrderProductEvent. onDestroy unregisters it.
        EventBus.getDefault().register(this);

    }

    private void fitScreen() {
    }

    public void initUI() {
        img_back=(LinearLayout) findViewById(R.id.img_back);

        title=(TextView)findViewById(R.id.tv_title);
        title.setText("新建配送单");

        et_name=(EditText) findViewById(R.id.et_name);
        et_phone=(EditText)findViewById(R.id.et_phone);
        ll_date=findViewById(R.id.ll_date);
        tv_date=findViewById(R.id.tv_date);
        tv_address=(TextView)findViewById(R.id.tv_address);
        tv_reload_address=findViewById(R.id.tv_reload_address);
        ll_add_product=findViewById(R.id.ll_add_product);

        place_amount=(TextView) findViewById(R.id.place_amount);
        place_submit=(TextView)findViewById(R.id.place_submit);

        list_spu=(ListViewForScrollView) findViewById(R.id.list_spu);
        tv_selcet_tip=findViewById(R.id.tv_selcet_tip);
    }

    public void initDate() {

        // The adapter receives this same list instance, so later add, remove and clear calls on
        // selectProductList show up after notifyDataSetChanged.
        selectProductList=new ArrayList<>();

        mProductAdapter=new OrderaProductAdapter(NewEmergencyOrederActivity.this,selectProductList);
        list_spu.setAdapter(mProductAdapter);
        // Clears the application-wide stock record so a new form does not inherit remaining-stock
        // figures from an earlier order.
        BaseApplication.getProductList().clear();

        place_submit.setClickable(false);

        // The fix is not read from GPSUtils directly. The delayed message below reads it from
        // SpUtils instead.
        gpsUtils = new GPSUtils(this);
        gpsUtils.start();


        // 稍后从缓存读取定位结果
        mHandler.sendMessageDelayed(mHandler.obtainMessage(), 800);
        // Shows any address already cached from an earlier fix right away. The delayed handler
        // overwrites it with the value stored by then.
        tv_address.setText(SpUtils.getString(getApplication(), "gps_addrstr", ""));

        // Each label from DateUtil.get7week() becomes one day in the first picker column. The
        // onOptionsSelect listener later reads DateUtil.get7date() at the same index, so both
        // lists are assumed to line up.
        List<String> week = DateUtil.get7week();
        for (int i=0;i<week.size();i++){
            String s = week.get(i);
            options1Items.add(s);
        }

        // Builds one slot list per day. Only index 0, today, is trimmed by the current hour, while
        // every later day gets the full eleven slots from 08:00 ～ 09:00 to 18:00 ～ 19:00.
        for (int i=0; i< options1Items.size();i++){
            if(i==0){
                ArrayList<String> options2Items_02 = new ArrayList<>();

                SimpleDateFormat  hourSdf = new SimpleDateFormat("HH");

                String hour = hourSdf.format(new Date());
                // Slots for today start at the next whole hour. At 14:35, hour_int is 15, giving
                // 15:00 ～ 16:00 through 18:00 ～ 19:00. Outside 8..18 today holds only "--", which
                // the select listener ignores.
                int hour_int = Integer.parseInt(hour)+1;
                if(hour_int>=8 && hour_int<19){

                    // Hours 8 and 9 are written out with a leading zero because j+":00" would give
                    // "8:00". Every label then starts with two digits, which the preselection loop
                    // in the date listener relies on when it takes the first two characters.
                    for (int j=hour_int;j<19;j++){

                        if(j==8){
                            options2Items_02.add("08:00 ～ 09:00");
                        }else if(j==9){
                            options2Items_02.add("09:00 ～ 10:00");
                        }else{
                            options2Items_02.add(j+":00 ～ "+(j+1)+":00");
                        }
                    }
                    options2Items.add(options2Items_02);
                }else{
                    options2Items_02.add("--");
                    options2Items.add(options2Items_02);
                }

            }else{
                // Later days always get all slots, so the result is the same whatever the current
                // hour is.
                ArrayList<String> options2Items_02 = new ArrayList<>();
                for (int j=8;j<19;j++){

                    if(j==8){
                        options2Items_02.add("08:00 ～ 09:00");
                    }else if(j==9){
                        options2Items_02.add("09:00 ～ 10:00");
                    }else{
                        options2Items_02.add(j+":00 ～ "+(j+1)+":00");
                    }
                }
                options2Items.add(options2Items_02);
            }
        }

    }

    private void initEvent() {
        // The back button shows a dialog warning that edited data will not be kept, instead of
        // closing right away.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FinishshowDialog("返回将不保留已编辑信息");
            }
        });

        //订单提交
        place_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled before validation to block repeat taps during a request. Every failing
                // branch in NewPocture and every failed response turns it back on, and success
                // finishes the activity.
                place_submit.setClickable(false);

                NewPocture();
            }
        });

        //重新选择地址
        tv_reload_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map picker returns its coordinates and address parts through
                // onActivityResult under REQUEST_SELECT_ADDRESS_CODE.
                Intent intent = new Intent(getApplication(), MapForChoosing.class);
                startActivityForResult(intent, REQUEST_SELECT_ADDRESS_CODE);
            }
        });

        // Both text watchers only refresh the submit button's look through isSubmit. They do not
        // validate the content.
        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isSubmit();
            }
        });


        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                isSubmit();
            }
        });

        //添加商品
        ll_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so a second tap cannot start another picker. onActivityResult turns it
                // back on for any returned result.
                ll_add_product.setClickable(false);

                // With no rows on the form, the shared stock record is reset so the picker starts
                // from fresh stock figures.
                if(selectProductList.size() == 0){
                    BaseApplication.getProductList().clear();
                }
                Intent intent=new Intent(getApplication(), AddSpuActivity.class);
                Bundle bundle=new Bundle();
                bundle.putString("type", "3");
                bundle.putString("flag", "2");

                // The current rows go to AddSpuActivity as JSON. Returned rows are appended to
                // these in onActivityResult, not substituted for them.
                String selectProductListData = BaseApplication.mGson.toJson(selectProductList);
                bundle.putString("selectProductListData", selectProductListData);

                intent.putExtras(bundle);
                startActivityForResult(intent,REQUEST_ADD_PRODUCT);
            }
        });

        // 提货时间
        ll_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)  {
                // A new picker is built only when none is open, so a double tap does not stack two
                // dialogs.
                if (pvOptions == null || !pvOptions.isShowing()) {
                    //条件选择器
                    pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3, View v) {
                            //返回的分别是三个级别的选中位置
                            try {
                                // Day label and slot label are looked up by the picked indices.
                                // Any index or parsing problem is caught below and the pick is
                                // ignored.
                                String tx_date = options1Items.get(options1);
                                ArrayList<String> strings = options2Items.get(options1);
                                String time = strings.get(option2);
                                // "--" marks a day with no bookable slots, so picking it leaves
                                // startTime, endTime and the shown date unchanged.
                                if(!"--".equals(time)){
                                    List<String> weekli = DateUtil.get7date();
                                    String YYMMDD =weekli.get(options1);
                                    if (!TextUtils.isEmpty(time)&&time.length()>3){
                                        // For "15:00 ～ 16:00" the split gives "15:00" and "16:00",
                                        // so startTime becomes the date from get7date() followed
                                        // by " 15:00:00" and endTime by " 16:00:00".
                                        String[] times = time.split(" ～ ");

                                        startTime=YYMMDD+" "+times[0]+":00";
                                        endTime=YYMMDD+" "+times[1]+":00";

                                        tv_date.setText(tx_date + " " + time);
                                    }
                                    isSubmit();
                                }
                            } catch (Exception e) {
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

                    //获取当前时间判断是否是选择第一条数据。
                    SimpleDateFormat hourSdf = new SimpleDateFormat("HH");
                    String hour = hourSdf.format(new Date());
                    // Looks for a slot in today's column whose first two characters equal the
                    // current two-digit hour and preselects it if found. Otherwise the picker
                    // opens at its default position.
                    ArrayList<String> item_2_list = options2Items.get(0);
                    for (int j=0;j<item_2_list.size();j++){
                        String hours = item_2_list.get(j);
                        hours = hours.substring(0, 2);
                        if(hour.equals(hours)){
                            pvOptions.setSelectOptions(0,j);
                            break;
                        }
                    }

                    // setSelectOptions is called before setPicker, so the picker receives its data
                    // after the preselected indices are set.
                    pvOptions.setPicker(options1Items, options2Items);
                    pvOptions.show();
                }
            }
        });


        // The adapter's row actions each keep two things in step: the shared stock record in
        // BaseApplication.getProductList(), keyed by product id, and the productStock of every row
        // with that id.
        mProductAdapter.setOnItemClickListener(new OrderaProductAdapter.OnItemClickListener() {

            // Kept on the listener so onEditorItem can tell whether an edit dialog is already
            // open.
            public  BottomAddNewProductDialog bottomAddProductDialog;
            @Override
            public void onDelItem(int position) {
                // The row is removed only when the user confirms. The dialog is dismissed in both
                // cases.
                new FinishCommomDialog(NewEmergencyOrederActivity.this, R.style.dialog, "是否删除该商品?", new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The removed row's quantity is the sum of selectNun × units_sum over
                            // its totals. For example, 2 of a unit with units_sum 6 plus 3 of
                            // units_sum 1 gives 15, which is added back to the product's recorded
                            // stock.
                            ProductBean remove = selectProductList.remove(position);
                            int totalNum=0;
                            for (int i=0;i<remove.getResult_units_total().size();i++){
                                ProductUnitBean t = remove.getResult_units_total().get(i);
                                totalNum+= MathUtils.multiplyInt(t.getSelectNun(),t.getUnits_sum());
                            }

                            //刷新缓存库存数。
                            List<ProductBean> recordProductList = BaseApplication.getProductList();
                            // Stays 0 if the product has no entry in the shared record, and that 0
                            // is then written to the remaining rows below.
                            int num=0;
                            for (int i=0;i<recordProductList.size();i++){

                                if(TextUtils.equals(remove.getProductId(), recordProductList.get(i).getProductId())){

                                    num=recordProductList.get(i).getProductStock()+totalNum;
                                    recordProductList.get(i).setProductStock(num);
                                    break;
                                }
                            }

                            // Every other row of the same product gets the restored stock, so
                            // their edit dialogs see the freed quantity.
                            for (int i=0;i<selectProductList.size();i++){

                                ProductBean bean = selectProductList.get(i);
                                if(TextUtils.equals(bean.getProductId(), remove.getProductId())){
                                    bean.setProductStock(num);
                                }
                            }

                            mProductAdapter.notifyDataSetChanged();
                            amountInTotal();
                            isSubmit();
                        }
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("删除").show();


            }

            @Override
            public void onAddItem(int position) {
                // Duplicates the row for the same product, for example to order it under another
                // note or unit mix. The copy starts empty and is inserted just below the original.
                ProductBean bean = selectProductList.get(position);

                // The Gson round trip makes a deep copy, so resetting counts on the copy does not
                // touch the original row's unit objects.
                String jsonData = BaseApplication.mGson.toJson(bean);
                ProductBean product = BaseApplication.mGson.fromJson(jsonData, ProductBean.class);
                for (int i=0;i<product.getResult_units_cl().size();i++){
                    ProductUnitBean productUnitBean = product.getResult_units_cl().get(i);
                    productUnitBean.setSelectNun(0);
                }

                for (int i=0;i<product.getResult_units_zs().size();i++){
                    ProductUnitBean productUnitBean = product.getResult_units_zs().get(i);
                    productUnitBean.setSelectNun(0);
                }

                for (int i=0;i<product.getResult_units_dh().size();i++){
                    ProductUnitBean productUnitBean = product.getResult_units_dh().get(i);
                    productUnitBean.setSelectNun(0);
                }

                for (int i=0;i<product.getResult_units().size();i++){
                    ProductUnitBean productUnitBean = product.getResult_units().get(i);
                    productUnitBean.setSelectNun(0);
                }
                // Clearing the totals makes the new row count as having no quantity, so NewPocture
                // rejects it until the user edits it.
                List<ProductUnitBean>  result_units_total =product.getResult_units_total();
                result_units_total.clear();

                // The copy takes the product's current remaining stock from the shared record. If
                // no record exists it keeps the stock copied from the original row.
                List<ProductBean> recordProductList = BaseApplication.getProductList();

                for (int i=0;i<recordProductList.size();i++){
                    if(TextUtils.equals(product.getProductId(), recordProductList.get(i).getProductId())){
                        product.setProductStock(recordProductList.get(i).getProductStock());
                        break;
                    }
                }

               // Inserting at position+1 keeps the duplicate next to its source. Later rows shift
               // down by one, which also shifts their 1-based numbers in the "请选择N号商品数量" message.
               selectProductList.add(position+1,product);
                mProductAdapter.notifyDataSetChanged();
                amountInTotal();
                isSubmit();
            }

            @Override
            public void onEditorItem(int position) {
                // Before the dialog opens, the row's own quantity is handed back to the stock it
                // can use. With 30 left in the record and a row holding 2 × 6 = 12, the dialog
                // sees 42.
                ProductBean productBean = selectProductList.get(position);

                List<ProductBean> recordProductList = BaseApplication.getProductList();

                // Stays 0 when the product has no entry in the record, so only the row's own
                // quantity is offered.
                int recordNum=0;
                for (int i=0;i<recordProductList.size();i++){
                    if(TextUtils.equals(productBean.getProductId(), recordProductList.get(i).getProductId())){
                        recordNum=recordProductList.get(i).getProductStock();
                        break;
                    }

                }

                int totalNum = 0;


                for (int i=0;i<productBean.getResult_units_total().size();i++){
                    ProductUnitBean productUnitBean = productBean.getResult_units_total().get(i);
                    totalNum+=MathUtils.multiplyInt(productUnitBean.getSelectNun(),productUnitBean.getUnits_sum());
                }


                productBean.setProductStock(totalNum+recordNum);

                // A new dialog is created only when none is showing, so repeated taps do not open
                // stacked dialogs for the same row.
                if(bottomAddProductDialog==null || !bottomAddProductDialog.isShowing() ){
                    bottomAddProductDialog = new BottomAddNewProductDialog(NewEmergencyOrederActivity.this, productBean);
                    bottomAddProductDialog.setOnItemClickListener(new BottomAddNewProductDialog.OnProductClickListener() {

                        @Override
                        public void onProductTipMessage(String msg) {
                            Toast.makeText(NewEmergencyOrederActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSureSelect(ProductBean productBean) {

                            // Rebuilds the row's totals from its four unit lists. For each regular
                            // unit, the counts of regular, cl, zs and dh entries with the same
                            // units_id are added up. For example 2 + 1 + 0 + 0 gives a total entry
                            // of 3 for that unit.
                            List<ProductUnitBean>  result_units_total=productBean.getResult_units_total();

                            result_units_total.clear();
                            List<ProductUnitBean> result_units = productBean.getResult_units();
                            // The result_units list decides which units get a total. A cl, zs or
                            // dh entry whose units_id is not among the regular units is not
                            // counted.
                            for(int i=0;i<result_units.size();i++){

                                int totalNum=0;
                                ProductUnitBean productUnitBean = result_units.get(i);
                                String units_id = productUnitBean.getUnits_id();

                                int selectNun = productUnitBean.getSelectNun();
                                totalNum+=selectNun;

                                // Each inner loop stops at the first matching units_id, so only
                                // one entry per list is added for a given unit.
                                for (int j=0;j<productBean.getResult_units_cl().size();j++){

                                    ProductUnitBean productUnitBean_cl = productBean.getResult_units_cl().get(j);
                                    String units_id_cl = productUnitBean_cl.getUnits_id();
                                    if(units_id.equals(units_id_cl)){
                                        totalNum+=productUnitBean_cl.getSelectNun();
                                        break;
                                    }

                                }

                                for (int j=0;j<productBean.getResult_units_zs().size();j++){

                                    ProductUnitBean productUnitBean_zs = productBean.getResult_units_zs().get(j);
                                    String units_id_zs = productUnitBean_zs.getUnits_id();
                                    if(units_id.equals(units_id_zs)){
                                        totalNum+=productUnitBean_zs.getSelectNun();
                                        break;
                                    }
                                }

                                for (int j=0;j<productBean.getResult_units_dh().size();j++){

                                    ProductUnitBean productUnitBean_dh = productBean.getResult_units_dh().get(j);
                                    String units_id_dh = productUnitBean_dh.getUnits_id();
                                    if(units_id.equals(units_id_dh)){
                                        totalNum+=productUnitBean_dh.getSelectNun();
                                        break;
                                    }
                                }

                                // Units with a combined count of 0 get no total entry. A row where
                                // everything is 0 ends up with empty totals and blocks submission.
                                if(totalNum>0){

                                    ProductUnitBean totalProductlUnitBean=new ProductUnitBean();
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


                            // The dialog's lastProductStork becomes the product's remaining stock
                            // in the shared record and in every row with that id, including rows
                            // other than the one edited.
                            List<ProductBean> recordProductList = BaseApplication.getProductList();
                            for (int i=0;i<recordProductList.size();i++){
                                if(TextUtils.equals(productBean.getProductId(), recordProductList.get(i).getProductId())){

                                    recordProductList.get(i).setProductStock(productBean.getLastProductStork());
                                    break;
                                }
                            }

                            for (int i=0;i<selectProductList.size();i++){

                                ProductBean bean = selectProductList.get(i);
                                if(TextUtils.equals(bean.getProductId(), productBean.getProductId())){
                                    bean.setProductStock(productBean.getLastProductStork());
                                    bean.setLastProductStork(productBean.getLastProductStork());
                                }
                            }

                            mProductAdapter.notifyDataSetChanged();
                            // Only the amount is refreshed here. isSubmit is not called, so the
                            // button's look changes only on the next text, date or list event.
                            amountInTotal();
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
     * Only switches the submit button between blue and grey. It does not change whether the button
     * is clickable, and NewPocture repeats the checks with messages.
     */
    public void isSubmit(){



        // The button turns blue only when name, phone, start and end time, a location and at least
        // one product row are all present. Row quantities are checked only on submit.
        if (!TextUtils.isEmpty(et_name.getText().toString()) &&
                !TextUtils.isEmpty(et_phone.getText().toString()) &&
                !TextUtils.isEmpty(startTime) &&
                !TextUtils.isEmpty(endTime) &&
                isGPS &&
                selectProductList != null &&
                selectProductList.size() > 0)
        {
            place_submit.setBackgroundResource(R.drawable.btn_bg_round_blue);
            place_submit.setTextColor(mContext.getResources().getColor(R.color.white));

        } else {
            place_submit.setBackgroundResource(R.drawable.btn_bg_round_gray_3);
            place_submit.setTextColor(mContext.getResources().getColor(R.color.black_2));

        }
    }




    //配送范围查询
    public void DistributionRange(boolean show,String DestinationGps) {
        // Asks the server for the distance from the store coordinates stored under storLng and
        // storLat to DestinationGps, given as longitude,latitude, and stores it in distance. With
        // show false it runs without a loading dialog, as the automatic lookup from handleMessage
        // does.
        if(show) {
            showLoadingDialog("加载中....");
        }
        server = BaseApplication.gatService();
        // IPAPI.KEY, "1" and IPAPI.OUTPUT are passed through to the request map built by
        // Get2Api.pslc.
        Map<String, String> pslc = server.pslc(IPAPI.KEY,
                SpUtils.getString(NewEmergencyOrederActivity.this, "storLng", null)+","+
                        SpUtils.getString(NewEmergencyOrederActivity.this, "storLat", null),
                DestinationGps, "1", IPAPI.OUTPUT); ;

        VolleyRequest.requestPost(getApplication(), IPAPI.PSLC, "pslc", pslc,
                new VolleyInterface(getApplication(),
                        VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {

                            JSONObject results;
                            try {
                                results = new JSONObject(result);

                                // A status other than "1" shows "里程计算失败!" and leaves distance
                                // unchanged.
                                String s = results.getString("status");
                                if (s.equals("1")) {
                                    JSONArray jsonObject = results.getJSONArray("results");

                                    if(jsonObject.length()>0) {
                                        JSONObject object = jsonObject.getJSONObject(0);
                                       // The first result's distance is divided by 1000 and
                                       // rounded with df. For example 12345.6 becomes 12.3456 and
                                       // is stored as 12.346.
                                       double index=object.getDouble("distance");
                                        double dou = index/1000;
                                        dou=Double.parseDouble(df.format(dou));
                                        distance=dou;
                                    }


                                } else {
                                    // dismissLoadingDialog is called here and again after the try
                                    // block. Both calls happen on this path.
                                    showDialog("里程计算失败!",true);
                                    dismissLoadingDialog();
                                }

                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                        }
                        dismissLoadingDialog();
                    }

                    // A network error shows the helper's message both as a dialog and as a toast.
                    // distance keeps its previous value.
                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        showDialog(VolleyErrorHelper.getMessage(error, mContext) ,true);
                        Toast.makeText(getApplicationContext(),
                                VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //生成订单
    public void NewPocture() {

        // Checks run in a fixed order and stop at the first failure. Each failure shows one toast
        // and turns the submit button back on, because the click handler disabled it.
        if (TextUtils.isEmpty(et_name.getText().toString())) {
            showToast("请填写收货人姓名");
            place_submit.setClickable(true);
        } else if (StringUtils.inputJudge(et_name.getText().toString())) {
            showToast("收货人名称不可输入特殊符号");
            place_submit.setClickable(true);
        } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
            showToast("填写联系人电话");
            place_submit.setClickable(true);
        } else if (et_phone.getText().toString().length() < 7 || et_phone.getText().toString().length() > 17) {
            showToast("请正确填写联系人电话");
            place_submit.setClickable(true);
        } else if (TextUtils.isEmpty(startTime)) {
            showToast("请先选择提货时间");
            place_submit.setClickable(true);
        } else if (!isGPS) {
            place_submit.setClickable(true);
            showToast("请获取当前位置");
        } else if (TextUtils.isEmpty(patch_state)&&TextUtils.isEmpty(patch_city)&&TextUtils.isEmpty(patch_town)&&TextUtils.isEmpty(patch_street)&&TextUtils.isEmpty(patch_address)) {
            showToast("请再次获取当前位置");
            place_submit.setClickable(true);
        } else {
            // Finds the first row with no totals, meaning no unit count above zero. The message
            // uses its 1-based position, so row index 2 is reported as "3号".
            int recordProductPosition=-1;
            if (selectProductList.size() != 0) {
                for (int i=0;i<selectProductList.size();i++){

                    ProductBean productBean = selectProductList.get(i);
                    List<ProductUnitBean> result_units_total = productBean.getResult_units_total();
                    if(result_units_total.size()==0){
                        recordProductPosition=i;
                        break;
                    }
                }

                if(recordProductPosition>=0){
                    place_submit.setClickable(true);
                    showToast("请选择"+(recordProductPosition+1)+"号商品数量");
                    return;
                }

                // Every unit entry in each of the four lists becomes one detail row, even entries
                // with a selected count of 0. arrIndex holds the row's index in selectProductList,
                // so entries from the same row share it.
                List<RequestProductDetailBean> detailList = new ArrayList<> ();
                for (int i=0;i<selectProductList.size();i++){
                    ProductBean product = selectProductList.get(i);
                    List<ProductUnitBean> result_units = product.getResult_units();
                    for (int j=0;j<result_units.size();j++){
                        ProductUnitBean unit = result_units.get(j);
                        RequestProductDetailBean requestProductDetailBean=new RequestProductDetailBean();
                        requestProductDetailBean.setProductId(product.getProductId()+"");
                        // isFree marks which list an entry came from: "0" for result_units, "3"
                        // for result_units_cl, "1" for result_units_zs and "4" for
                        // result_units_dh. For example, a row at index 1 with two regular units
                        // and one zs unit produces three entries with arrIndex "1" and isFree "0",
                        // "0" and "1".
                        requestProductDetailBean.setIsFree("0");
                        // An empty or missing note is sent as "" instead.
                        if(TextUtils.isEmpty(product.getNote())){

                            requestProductDetailBean.setNote("");
                        }else{
                            requestProductDetailBean.setNote(product.getNote());
                        }
                        requestProductDetailBean.setArrIndex(i+"");
                        requestProductDetailBean.setProductNum(unit.getSelectNun()+"");
                        requestProductDetailBean.setUnits(unit.getUnits());
                        requestProductDetailBean.setUnitsId(unit.getUnits_id()+"");
                        requestProductDetailBean.setUnitsMoney(unit.getUnits_money()+"");
                        requestProductDetailBean.setUnitsSum(unit.getUnits_sum()+"");
                        detailList.add(requestProductDetailBean);
                    }

                    List<ProductUnitBean> result_units_cl = product.getResult_units_cl();
                    for (int j=0;j<result_units_cl.size();j++){
                        ProductUnitBean unit = result_units_cl.get(j);
                        RequestProductDetailBean requestProductDetailBean=new RequestProductDetailBean();
                        requestProductDetailBean.setProductId(product.getProductId()+"");
                        requestProductDetailBean.setIsFree("3");
                        if(TextUtils.isEmpty(product.getNote())){

                            requestProductDetailBean.setNote("");
                        }else{
                            requestProductDetailBean.setNote(product.getNote());
                        }
                        requestProductDetailBean.setArrIndex(i+"");
                        requestProductDetailBean.setProductNum(unit.getSelectNun()+"");
                        requestProductDetailBean.setUnits(unit.getUnits());
                        requestProductDetailBean.setUnitsId(unit.getUnits_id()+"");
                        requestProductDetailBean.setUnitsMoney(unit.getUnits_money()+"");
                        requestProductDetailBean.setUnitsSum(unit.getUnits_sum()+"");
                        detailList.add(requestProductDetailBean);
                    }

                    List<ProductUnitBean> result_units_zs = product.getResult_units_zs();
                    for (int j=0;j<result_units_zs.size();j++){
                        ProductUnitBean unit = result_units_zs.get(j);
                        RequestProductDetailBean requestProductDetailBean=new RequestProductDetailBean();
                        requestProductDetailBean.setProductId(product.getProductId()+"");
                        requestProductDetailBean.setIsFree("1");

                        if(TextUtils.isEmpty(product.getNote())){

                            requestProductDetailBean.setNote("");
                        }else{
                            requestProductDetailBean.setNote(product.getNote());
                        }

                        requestProductDetailBean.setArrIndex(i+"");
                        requestProductDetailBean.setProductNum(unit.getSelectNun()+"");
                        requestProductDetailBean.setUnits(unit.getUnits());
                        requestProductDetailBean.setUnitsId(unit.getUnits_id()+"");
                        requestProductDetailBean.setUnitsMoney(unit.getUnits_money()+"");
                        requestProductDetailBean.setUnitsSum(unit.getUnits_sum()+"");
                        detailList.add(requestProductDetailBean);
                    }

                    List<ProductUnitBean> result_units_dh = product.getResult_units_dh();
                    for (int j=0;j<result_units_dh.size();j++){
                        ProductUnitBean unit = result_units_dh.get(j);
                        RequestProductDetailBean requestProductDetailBean=new RequestProductDetailBean();
                        requestProductDetailBean.setProductId(product.getProductId()+"");
                        requestProductDetailBean.setIsFree("4");
                        if(TextUtils.isEmpty(product.getNote())){

                            requestProductDetailBean.setNote("");
                        }else{
                            requestProductDetailBean.setNote(product.getNote());
                        }
                        requestProductDetailBean.setArrIndex(i+"");
                        requestProductDetailBean.setProductNum(unit.getSelectNun()+"");
                        requestProductDetailBean.setUnits(unit.getUnits());
                        requestProductDetailBean.setUnitsId(unit.getUnits_id()+"");
                        requestProductDetailBean.setUnitsMoney(unit.getUnits_money()+"");
                        requestProductDetailBean.setUnitsSum(unit.getUnits_sum()+"");
                        detailList.add(requestProductDetailBean);
                    }
                }

                // The order sends the location as longitude,latitude, the opposite of the field
                // order, together with the last distance and the detail list as a JSON array.
                showLoadingDialog("正在加载....");
                server = BaseApplication.gatService();
                Map<String, String> merchant_place_aorder = server.counterman_fast_put_fast_order_v2(
                        SpUtils.getString(getApplication(), "partnerId", null),
                        et_name.getText().toString(),
                        et_phone.getText().toString(),
                        startTime,
                        endTime,
                        longitude+","+latitude,
                        patch_state,patch_city,patch_town,patch_street,patch_address,
                        gpstime,
                        distance+"",
                        BaseApplication.mGson.toJson(detailList)); ;

                VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_FAST_PUT_FAST_ORDER_V2, "counterman_fast_put_fast_order_v2", merchant_place_aorder,
                        new VolleyInterface(getApplication(),
                                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                            @Override
                            public void onSuccess(String result) {
                                if (result != null) {

                                    JSONObject results;
                                    try {
                                        results = new JSONObject(result);

                                        // Success needs both code "0" and result "0". code "0"
                                        // with another result only shows a failure toast. Any
                                        // other code shows the server's error text in a dialog.
                                        if (results.getString("code").equals("0")) {

                                            if(results.getString("result").equals("0")) {

                                                // The shared stock record is cleared before closing
                                                // so the next order starts without this form's
                                                // reservations. The EmergencyEvent tells subscribers
                                                // that an order was created.
                                                BaseApplication.getProductList().clear();
                                                EventBus.getDefault().post(new EmergencyEvent(0,"新建紧急配送单成功"));

                                                Toast.makeText(getApplication(), "新建紧急配送单成功！", Toast.LENGTH_SHORT).show();
                                                finish();
                                            } else {
                                                showToast("新建紧急配送单失败");
                                                place_submit.setClickable(true);
                                            }


                                        } else {
                                            // If "error" is missing, getString throws and the
                                            // catch below turns the button back on.
                                            String string = results.getString("error").toString();
                                            showDialog(string,true);
                                            dismissLoadingDialog();
                                            place_submit.setClickable(true);
                                        }
                                    } catch (Exception e1) {
                                        place_submit.setClickable(true);
                                        e1.printStackTrace();

                                    }
                                }

                                // Runs after every non-throwing response, so the loading dialog is
                                // closed on each path, sometimes a second time.
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onError(VolleyError error) {
                                // On a network failure the form stays as it was and the button
                                // becomes usable again for a retry.
                                place_submit.setClickable(true);
                                dismissLoadingDialog();
                                showDialog(VolleyErrorHelper.getMessage(error, mContext) ,true);
                                Toast.makeText(getApplicationContext(),
                                        VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                            }
                        });

            } else {
                showToast("请选择配送商品");
                place_submit.setClickable(true);
            }
        }
    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Turned back on for every result, including cancellations, because the add-product click
        // disabled it before launching.
        ll_add_product.setClickable(true);

        if (requestCode ==REQUEST_SELECT_ADDRESS_CODE && resultCode==REQUEST_SELECT_ADDRESS_CODE) {

            // Missing coordinates default to 0 and become strings such as "0.0".
            latitude=data.getDoubleExtra("latitude",0)+"";
            longitude=data.getDoubleExtra("longitude",0)+"";
            patch_state=data.getStringExtra("patch_state");
            patch_city=data.getStringExtra("patch_city");
            patch_town=data.getStringExtra("patch_town");
            patch_street=data.getStringExtra("patch_street");
            patch_address=data.getStringExtra("patch_address");
            gpstime= SpUtils.getString(getApplication(), "gps_time", "");

            // A null state part means the map gave no usable location. The method returns here, so
            // isGPS and the button look keep their earlier state.
            if (patch_state == null) {
                Toast.makeText(getApplication(), "手机GPS无法获取经纬度~!", Toast.LENGTH_LONG).show();
                return;
            } else {

                // The visible address joins the five parts in order and skips any part whose text
                // contains "null". For example, a state and city with the other parts "null" show
                // only state and city.
                String pash="";
                if(!patch_state.toString().contains("null")){
                    pash=pash+patch_state;
                }

                if(!patch_city.toString().contains("null")){
                    pash=pash+patch_city;
                }

                if(!patch_town.toString().contains("null")){
                    pash=pash+patch_town;
                }

                if(!patch_street.toString().contains("null")){
                    pash=pash+patch_street;
                }

                if(!patch_address.toString().contains("null")){
                    pash=pash+patch_address;
                }

                // If the joined text still contains "null", a note saying GPS could not be
                // obtained is added.
                if(pash.toString().contains("null")){
                    pash=pash+"无法获取GPS";
                }

                tv_address.setText(pash);

                // A picked map location counts as a location fix just like the cached one.
                isGPS = true;

                // This time the lookup shows a loading dialog, because the user is waiting on
                // their own choice.
                DistributionRange(true,longitude+","+latitude);

            }

        }else if(requestCode==REQUEST_ADD_PRODUCT && resultCode==RESULT_OK){
            // Returned rows are appended to the existing ones, so picking the same product twice
            // gives two rows. The shared stock record is then updated from the new rows.
            Bundle extras = data.getExtras();
            if(extras!=null){
                String selectProductListJsonData = extras.getString("selectProductList");
                if(selectProductListJsonData!=null){
                    List<ProductBean> o = BaseApplication.mGson.fromJson(selectProductListJsonData, new TypeToken<List<ProductBean>>() {
                    }.getType());

                    // Gson may return null for JSON "null", and addAll would then throw; the code
                    // assumes a list is returned.
                    selectProductList.addAll(o);
                    mProductAdapter.notifyDataSetChanged();
                    amountInTotal();
                    updateRecordProductStock();
                }

            }
        }

        // Refreshes the button look after every result, except the map path that returned early.
        isSubmit();
    }


    /**
     * Copies each selected row's lastProductStork into the shared stock record, keyed by product
     * id. Ids already recorded are overwritten and new ids are appended. For example, with the
     * record {A:10} and rows A (last 7) and B (last 5), the record becomes {A:7, B:5}.
     */
    public void updateRecordProductStock(){

        List<ProductBean> recordProductList = BaseApplication.getProductList();
        // With an empty record, every row is appended without matching, so duplicate rows of one
        // product produce duplicate record entries.
        if(recordProductList!=null && recordProductList.size()==0){

            for(int i=0;i<selectProductList.size();i++){
                ProductBean bean = selectProductList.get(i);
                ProductBean recode=new ProductBean();
                recode.setProductId(bean.getProductId());
                recode.setProductStock(bean.getLastProductStork());
                recordProductList.add(recode);
            }
        }else{

            // Unmatched rows are collected first and appended after the loop, so new entries are
            // not matched against each other within one pass.
            List<ProductBean> noRecordList =new ArrayList<>();
            for (int i=0;i<selectProductList.size();i++){
                boolean isExitProduct=false;
                ProductBean bean = selectProductList.get(i);
                for (int j=0;j<recordProductList.size();j++){
                    ProductBean recordProduct = recordProductList.get(j);
                    if(TextUtils.equals(recordProduct.getProductId(), bean.getProductId())){

                        isExitProduct=true;
                        recordProduct.setProductStock(bean.getLastProductStork());
                        break;
                    }
                }

                if(!isExitProduct){
                    noRecordList.add(bean);
                }

            }

            for(int i=0;i<noRecordList.size();i++){
                ProductBean noRecode = noRecordList.get(i);
                ProductBean recode=new ProductBean();
                recode.setProductId(noRecode.getProductId());
                recode.setProductStock(noRecode.getLastProductStork());
                recordProductList.add(recode);
            }
        }

        // Stores the same list instance back, which keeps the shared record reachable through
        // getProductList.
        BaseApplication.setProductList(recordProductList);
    }

    /**
     * Sums selectNun × units_money over each row's regular units only. cl, zs and dh entries add
     * nothing. For example, 3 × 12.5 + 2 × 4 gives 45.5, shown as "45.500".
     */
    public void amountInTotal(){
        double totalPrice=0;

        for (int i=0;i<selectProductList.size();i++){

            ProductBean bean = selectProductList.get(i);
            for (int j=0;j<bean.getResult_units().size();j++){
                ProductUnitBean p = bean.getResult_units().get(j);
                totalPrice+=MathUtils.multiply(p.getSelectNun(),p.getUnits_money());
            }
        }

        place_amount.setText(df.format(totalPrice));
        // The tip counts rows, not products, so a duplicated product counts twice.
        if(selectProductList.size()>0){
            tv_selcet_tip.setVisibility(View.VISIBLE);
            tv_selcet_tip.setText("已选("+selectProductList.size()+")");
        }else{
            tv_selcet_tip.setVisibility(View.GONE);
        }
    }

    /**
     * Delivered on the main thread. An event with code 0 replaces all rows with the event's list,
     * unlike the activity result, which appends rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAddOrderProductEvent(AddOrderProductEvent event){
        if(event.getCode() == 0){
            String data = event.getData();
            if(data!=null){
                if(data!=null){
                    List<ProductBean> o = BaseApplication.mGson.fromJson(data, new TypeToken<List<ProductBean>>() {
                    }.getType());
                    // Clearing before addAll makes the form show exactly the event's rows. The
                    // stock record is then overwritten from them.
                    selectProductList.clear();
                    selectProductList.addAll(o);
                    mProductAdapter.notifyDataSetChanged();
                    amountInTotal();

                    updateRecordProductStock();
                }
            }
            isSubmit();
        }
    }

    /**
     * Stops location updates, unregisters from EventBus and drops the pending delayed message, so
     * handleMessage cannot run after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gpsUtils != null)
            gpsUtils.stop();
        EventBus.getDefault().unregister(this);
        mHandler.removeCallbacksAndMessages(null);
    }
}
