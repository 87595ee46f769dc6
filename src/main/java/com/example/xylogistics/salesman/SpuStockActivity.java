/*
 * Shows a paged, searchable product-stock list with a category sidebar and a warehouse switch,
 * lets the user build a cart of products with per-unit quantities, and hands that cart back to the
 * calling screen as JSON. onCreate wires the views, reads the launch extras and calls TagAdapte;
 * once categories arrive it triggers a pull-to-refresh, and that refresh calls SpuAdapte for page
 * 1. Typed keywords are delayed through MyHandler messages before SpuAdapte runs, while category
 * taps, the clear button and the warehouse dialog call it directly. Quantities come back through
 * onActivityResult into BottomAddNewProductDialog, whose confirm callback updates
 * selectProductList, the badge and the total price. goBack serialises that list into the result
 * Intent. The paging, filter and cart fields are shared by all these callbacks.
 */
package com.example.xylogistics.salesman;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.NewEmergencyOrederActivity;
import com.example.xylogistics.Homefeatures.NewReturnActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.GwcAdapter;
import com.example.xylogistics.adapter.ProductListAdapter;
import com.example.xylogistics.adapter.TagAdapter;
import com.example.xylogistics.bean.CategoryListBean;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductResultListBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.dialog.BottomAddNewProductDialog;
import com.example.xylogistics.dialog.BottomFourAndThreeItemChooseDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.StringUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.util.ViewCalculateUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SPU列表页面
 */

public class SpuStockActivity extends BaseActivity {

    /**
     * Set to the activity itself in onCreate; used to build the adapters and the dialogs.
     */
    private Context context;

    private TextView tv_title;
    private LinearLayout img_back;

    //侧边栏数据
    private EditText seek_nr;
    /**
     * Sidebar adapter over tagListData; setArea_id tells it which category id to draw as selected,
     * and it must be followed by notifyDataSetChanged.
     */
    private TagAdapter tag;

    /**
     * Filled once by TagAdapte; its first entry becomes the default category, and sidebar taps
     * index into it by position.
     */
    private List<CategoryListBean.ResultBean> tagListData;
    private ListView tag_list;
    /**
     * Category id sent with every product request. The empty string is its value until categories
     * load.
     */
    private String category_id = "";
    /**
     * Page number for the product request, starting at 1. Each new query resets it to 1, load-more
     * adds 1, and a failed load of a later page takes 1 off again so that the same page is
     * retried.
     */
    private int nuber = 1;

    //右侧数据
    private String FuzzySearch = "";
    private ProductListAdapter spu;

    /**
     * Rows shown in spu_list. Page 1 replaces its contents and later pages append to it.
     */
    private List<ProductBean> productList;
    /**
     * Earlier selection parsed from the "selectProductListData" launch extra.
     */
    private List<ProductBean> oldSelectProductList;
    /**
     * Cart contents: one ProductBean per product id. It is what goBack returns, what the badge
     * counts and what the total price sums.
     */
    private List<ProductBean> selectProductList;

    private ListView spu_list;
    private ListView gwc_list;

    private SmartRefreshLayout mSwipeLayout;
    /**
     * True when the running request came from pull-to-refresh and false for load-more, so that
     * clearRefreshUi stops the right animation.
     */
    private boolean isxia = true;

    private boolean isiv_xz = false;

    private LinearLayout layout_empty;
    /**
     * Type "4" hides the cart and the submit button, types "2" and "5" turn off stock calculation,
     * and goBack chooses its result by this value.
     */
    private String type = "";//1：销售下单跳入,2：普通退货下单跳入,3:急速下单跳入4:仅查看；5:退货下单6:仅仅合同订单

    /**
     * Derived from the "flag" extra ("1" gives "0", "2" gives "1") and sent with both the category
     * request and the product request.
     */
    private String flag;
    /**
     * Category chosen by the last sidebar tap, or else the first loaded one; clearing a search
     * returns category_id to this value.
     */
    private String select_category_id="";
    private ImageView iv_car;
    private TextView tv_shop_car_number;
    private TextView tv_totalPrice;//总价格
    private RelativeLayout rl_shop_car;//购物车
    private RelativeLayout rl_submit;//完成

    private int spuNumber;
    private Get2Api server;

    /**
     * False for return types "2" and "5". It decides whether loaded products take their stock from
     * BaseApplication.getProductList, and it is passed to the quantity dialog.
     */
    private boolean isCalculateStock = true; //是否计算库存
    private String shopId="";
    private RelativeLayout rl_clear;
    /**
     * Guard that stops an emptied search box from queuing a clear more than once. It is set after
     * a clear or a sidebar tap and reset when a keyword query runs.
     */
    boolean isClearSearch = false;
    private LinearLayout ll_warehouse;
    private TextView tv_warehouse;
    private String floorKind="1";//1共享仓,2商行仓
    /**
     * Choices offered by the warehouse dialog. initData fills it from the stored supplierKind.
     */
    private List<String> warehouseList;
    /**
     * Carries the delayed search messages, so that only the last edit within the delay starts a
     * request.
     */
    MyHandler mHandler = new MyHandler(this);

    private static final int REQUEST_CODE_QUERY = 1002;
    private static final int REQUEST_CODE_CLEAR = 1003;

    /**
     * Holds the activity only through a WeakReference, so a delayed message still queued after the
     * activity is gone does not keep it alive. handleMessage forwards only while the reference
     * still resolves.
     */
    private static class MyHandler extends Handler
    {
        WeakReference<SpuStockActivity> mActivityReference;

        MyHandler(SpuStockActivity activity)
        {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            final SpuStockActivity activity = mActivityReference.get();
            if (activity != null)
            {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Runs the delayed search actions. QUERY reloads page 1 for the current keyword and moves the
     * category back to the first sidebar entry. CLEAR drops the keyword and reloads page 1 in the
     * remembered category. Both reload without a loading dialog, and false is returned in every
     * case.
     */
    public boolean handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case REQUEST_CODE_QUERY://查询
                // A query after a clear re-arms the watcher, so emptying the box later sends a
                // CLEAR again.
                isClearSearch = false;
                // The old rows are emptied before the request, so stale results disappear at once
                // instead of waiting for the response.
                productList.clear();
                spu.notifyDataSetChanged();
                nuber = 1;
                // A new keyword search resets the category to the first tag, when tags are loaded.
                if (!tagListData.isEmpty()) {
                    category_id = "" + tagListData.get(0).getCategory_id();
                }
                tag.setArea_id(category_id);
                tag.notifyDataSetChanged();


                SpuAdapte(false);
                break;
            case REQUEST_CODE_CLEAR://清除关键字查询
                FuzzySearch = "";
                // setText re-enters the TextWatcher with empty text. isClearSearch is already true
                // at that point, so no second CLEAR is queued.
                seek_nr.setText("");
                rl_clear.setVisibility(View.GONE);

                // Returns to the category the user had picked before searching, rather than the
                // first one.
                category_id = select_category_id;
                tag.setArea_id(category_id);
                tag.notifyDataSetChanged();
                nuber = 1;
                SpuAdapte(false);
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initData, because initData sets text and visibility on those
        // views and attaches adapters to the lists; initEvent then adds listeners that use the
        // adapters and lists.
        super.onCreate(savedInstanceState);
        addActivity(this);
        context = this;
        setContentView(R.layout.activity_spu_stock);
        setStatusBarColor(this,getResources().getColor(R.color.white));
        initUI();
        initData();
        initEvent();
        fitScreen();
    }

    private void fitScreen() {
        // Sets the sidebar list's layout size through ViewCalculateUtil.
        ViewCalculateUtil.setViewLinearLayoutParam(tag_list, 100,-1, false);
    }

    //初始化控件
    private void initUI()
    {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        seek_nr = findViewById(R.id.seek_nr);
        seek_nr.setHint("请输入商品名称或条码");
        rl_clear = findViewById(R.id.rl_clear);
        tag_list = (ListView) findViewById(R.id.tag_list);
        spu_list = (ListView) findViewById(R.id.spu_list);

        rl_shop_car = findViewById(R.id.rl_shop_car);
        iv_car = findViewById(R.id.iv_car);
        tv_shop_car_number = findViewById(R.id.tv_shop_car_number);
        tv_totalPrice = findViewById(R.id.tv_totalPrice);

        rl_submit = findViewById(R.id.rl_submit);

        layout_empty = findViewById(R.id.layout_empty);
        tv_warehouse=findViewById(R.id.tv_warehouse);
        ll_warehouse=findViewById(R.id.ll_warehouse);

        // Pull-to-refresh reloads page 1 and pull-up requests the next page; both go through
        // SpuAdapte without a loading dialog.
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                // The empty view is hidden while reloading; SpuAdapte shows it again if the result
                // is still empty.
                layout_empty.setVisibility(View.GONE);
                SpuAdapte(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isxia = false;
                // The page is advanced before the request; SpuAdapte rolls it back if the load
                // fails.
                nuber = nuber + 1;
                SpuAdapte(false);
            }
        });
    }

    //初始化数据
    private void initData() {
        tv_title.setText("商品库存");

        // Without extras every launch setting keeps its default. With extras, "flag" must be
        // present because equals is called on it directly, and any value other than "1" or "2"
        // leaves flag unset.
        if (getIntent().getExtras() != null) {//读取启动参数
            type = getIntent().getExtras().getString("type");

            if (getIntent().getExtras().getSerializable("flag").equals("1")) {
                flag = "0";
            } else if (getIntent().getExtras().getSerializable("flag").equals("2")){
                flag="1";
            }

            if("4".equals(type)){//仅查看:隐藏购物车,隐藏提交按钮
                rl_shop_car.setVisibility(View.GONE);
                rl_submit.setVisibility(View.GONE);
            }
            if("2".equals(type) || "5".equals(type)){//退货,不计算库存
                isCalculateStock = false;
            }
            // A missing shopId becomes the empty string, which is sent as is.
            shopId = getIntent().getExtras().getString("shopId","");

            String selectProductListData = getIntent().getExtras().getString("selectProductListData");
            if(!TextUtils.isEmpty(selectProductListData)){
                // The JSON text is parsed with Gson, and the TypeToken supplies the generic
                // List<ProductBean> type.
                oldSelectProductList = BaseApplication.mGson.fromJson(selectProductListData,new TypeToken<List<ProductBean>>() {
                }.getType());
            }
        }

        // The adapters keep these list instances, so later addAll and clear calls show up once
        // notifyDataSetChanged runs.
        tagListData = new ArrayList<>();
        productList = new ArrayList<>();

        selectProductList=new ArrayList<>();

        // category_id is still empty here, so no tag is drawn as selected until TagAdapte picks
        // the first one.
        tag = new TagAdapter(getApplication(), tagListData,category_id);
        tag_list.setAdapter(tag);

        spu = new ProductListAdapter(context, productList);
        spu.setType(type);
        spu_list.setAdapter(spu);

        // Starts the category load, and that load's success starts the first product load through
        // autoRefresh.
        TagAdapte();

        warehouseList=new ArrayList<>();
        // Stored supplierKind "1" offers only the shared warehouse and "2" offers both, with
        // shared as the default. "3" and "4" offer only the merchant warehouse, and any other
        // value falls back to shared. floorKind "1" means shared and "2" means merchant.
        String supplierKind = SpUtils.getString(this, "supplierKind", "");
        if ("1".equals(supplierKind)){
            warehouseList.add("共享仓");
            tv_warehouse.setText("共享仓");
            floorKind = "1";
        }else if ("2".equals(supplierKind)){
            warehouseList.add("共享仓");
            warehouseList.add("商行仓");
            tv_warehouse.setText("共享仓");
            floorKind = "1";
        }else if ("3".equals(supplierKind)){
            warehouseList.add("商行仓");
            tv_warehouse.setText("商行仓");
            floorKind = "2";
        }else if ("4".equals(supplierKind)){
            warehouseList.add("商行仓");
            tv_warehouse.setText("商行仓");
            floorKind = "2";
        }else {
            warehouseList.add("共享仓");
            tv_warehouse.setText("共享仓");
            floorKind = "1";
        }

    }

    //初始化点击事件
    private void initEvent()
    {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否选中了商品
                if(selectProductList != null && selectProductList.size()>0){
                    FinishshowDialog("返回将清空已选商品");
                }else{
                    finish();
                }
            }
        });

        ll_warehouse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chosen label sets floorKind, and a label matching neither text leaves
                // floorKind as it was. The list then reloads from page 1 with a loading dialog.
                BottomFourAndThreeItemChooseDialog dialog = new BottomFourAndThreeItemChooseDialog(context,
                        warehouseList, new BottomFourAndThreeItemChooseDialog.OnDialogClickListener() {
                    @Override
                    public void sure(String content) {
                        tv_warehouse.setText(content);
                        if ("商行仓".equals(content)){
                            floorKind = "2";
                        }else if ("共享仓".equals(content)){
                            floorKind = "1";
                        }
                        nuber = 1;
                        SpuAdapte(true);
                    }
                });
                dialog.show();
            }
        });

        rl_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        // Delays the search. Non-empty text replaces any pending QUERY with a new one due 1000 ms
        // later, so typing "milk" quickly sends one request. Numeric text waits for at least four
        // characters: "123" only cancels the pending query, while "1234" schedules one. Empty text
        // queues a CLEAR, once.
        seek_nr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String fuzzySearch = s.toString();
                if (TextUtils.isEmpty(fuzzySearch)) {
                    // When the flag is already true, for example after a sidebar tap or inside the
                    // CLEAR handler's own setText, emptying the box sends nothing.
                    if(!isClearSearch){
                        // Pending CLEAR and QUERY messages are dropped first, so the fresh CLEAR
                        // is the only search action left in the queue.
                        if (mHandler.hasMessages(REQUEST_CODE_CLEAR))
                        {
                            mHandler.removeMessages(REQUEST_CODE_CLEAR);
                        }

                        if (mHandler.hasMessages(REQUEST_CODE_QUERY))
                        {
                            mHandler.removeMessages(REQUEST_CODE_QUERY);
                        }
                        mHandler.sendEmptyMessage(REQUEST_CODE_CLEAR);
                        isClearSearch = true;
                    }
                }else{
                    rl_clear.setVisibility(View.VISIBLE);
                    FuzzySearch = s.toString();

                    if (mHandler.hasMessages(REQUEST_CODE_QUERY))
                    {
                        mHandler.removeMessages(REQUEST_CODE_QUERY);
                    }

                    if(StringUtils.isNumeric(FuzzySearch)){
                        if(FuzzySearch.length() >= 4){
                            mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY, 1000);
                        }
                    }else{
                        mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY, 1000);
                    }
                }

            }
        });

        // The clear button resets the keyword and reloads page 1 in the remembered category at
        // once, without waiting for a delayed message.
        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputWindow();

                FuzzySearch = "";
                seek_nr.setText("");
                isClearSearch = true;
                seek_nr.clearFocus();
                rl_clear.setVisibility(View.GONE);

                category_id = select_category_id;
                tag.setArea_id(category_id);
                tag.notifyDataSetChanged();
                nuber = 1;
                SpuAdapte(false);
            }
        });

        tag_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                hideSoftInputWindow();

                // A pending keyword query is cancelled and the flag is set, so a delayed search
                // cannot replace the category the user just picked.
                isClearSearch = true;

                if (mHandler.hasMessages(REQUEST_CODE_QUERY))
                {
                    mHandler.removeMessages(REQUEST_CODE_QUERY);
                }
                // The current keyword stays in FuzzySearch, so the new category is still filtered
                // by it. Tapping the category already selected triggers no request.
                category_id = "" + tagListData.get(position).getCategory_id();


                //没选择新分类不刷新
                if(!category_id.equals(select_category_id)){
                    nuber = 1;
                    select_category_id = category_id;
                    //设置选中和未选中
                    tag.setArea_id(category_id);
                    tag.notifyDataSetChanged();



                    SpuAdapte(true);//分类
                }

            }
        });

        spu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Opens the detail screen with the row's product id passed as a string.
                bundle.putString("productId",productList.get(position).getProductId()+"");
                UiStartUtil.getInstance().startToActivity(SpuStockActivity.this, SpuStockDetailActivity.class,bundle);
            }
        });

        rl_shop_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart sheet opens only when it has something to list; otherwise a toast is
                // shown.
                if(selectProductList.size()>0){
                    show();
                }else{
                    Toast.makeText(getApplication(),"购物车没有商品！",Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    //返回数据
    public void goBack(){
        if (getIntent().getExtras() != null) {
            if(getIntent().getExtras().getString("type").equals("1")){//订单
                 Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
                 intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();
            }else if(getIntent().getExtras().getString("type").equals("2")){//退货
                Intent intent = new Intent(getApplication(), NewReturnActivity.class);
                intent.putExtra("type","2");
                intent.putExtra("selectProductList",BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK,intent);
                finish();
            }else if(getIntent().getExtras().getString("type").equals("3")){//急速下单进入
                Intent intent = new Intent(getApplication(), NewEmergencyOrederActivity.class);
                intent.putExtra("type","3");
                intent.putExtra("selectProductList",BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK,intent);
                finish();
            }else if(getIntent().getExtras().getString("type").equals("5")){//退货下单
                 Intent intent = new Intent(getApplication(), PlaceAnOrderaReturnActivity.class);
                 intent.putExtra("selectProductList",BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK,intent);
                finish();
            }else if(getIntent().getExtras().getString("type").equals("6")){//合同订单
                Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
                intent.putExtra("selectProductList",BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK,intent);
                finish();
            }else{
                finish();
            }
        }
    }


    //打开底部选择件数弹框
    private BottomAddNewProductDialog bottomAddProductDialog;
    private void showChooseProductAmountDialog(final ProductBean productBean) {

        if (bottomAddProductDialog != null && bottomAddProductDialog.isShowing()) {
            return;
        }

        bottomAddProductDialog = new BottomAddNewProductDialog(SpuStockActivity.this, productBean);
        bottomAddProductDialog.setOnItemClickListener(new BottomAddNewProductDialog.OnProductClickListener() {
            @Override
            public void onProductTipMessage(String tipMessage) {
                Toast.makeText(SpuStockActivity.this, tipMessage, Toast.LENGTH_SHORT).show();
            }

            // Confirm callback. It rebuilds the product's per-unit totals, merges the product into
            // the cart by id, re-marks the listed rows, and refreshes the badge and the total
            // price.
            @Override
            public void onSureSelect(ProductBean productBean) {
                // The totals list is cleared in place and refilled. For each unit in result_units,
                // the counts with the same units_id in result_units, _cl, _zs and _dh are added
                // together. For example 2 + 1 + 0 + 3 gives one total entry of 6 for that unit,
                // and a unit whose sum is 0 gets no entry.
                List<ProductUnitBean> result_units_total = productBean.getResult_units_total();
                result_units_total.clear();

                List<ProductUnitBean> result_units = productBean.getResult_units();
                for(int i=0;i<result_units.size();i++){
                    int totalNum = 0;
                    ProductUnitBean productUnitBean = result_units.get(i);
                    String units_id = productUnitBean.getUnits_id();
                    int selectNun = productUnitBean.getSelectNun();
                    double money = productUnitBean.getUnits_money();
                    // Each counted entry's current count is stored as its original count.
                    productUnitBean.setOriginalSelectNum(productUnitBean.getSelectNun());
                    totalNum += selectNun;

                    for(int j=0; j<productBean.getResult_units_cl().size();j++){
                        ProductUnitBean productUnitBean_cl = productBean.getResult_units_cl().get(j);
                        String units_id_cl = productUnitBean_cl.getUnits_id();
                        if(units_id.equals(units_id_cl)){
                            productUnitBean_cl.setOriginalSelectNum(productUnitBean_cl.getSelectNun());
                            totalNum += productUnitBean_cl.getSelectNun();
                            break;
                        }
                    }

                    for(int j=0; j<productBean.getResult_units_zs().size();j++){
                        ProductUnitBean productUnitBean_zs = productBean.getResult_units_zs().get(j);
                        String units_id_zs = productUnitBean_zs.getUnits_id();
                        if(units_id.equals(units_id_zs)){
                            productUnitBean_zs.setOriginalSelectNum(productUnitBean_zs.getSelectNun());
                            totalNum += productUnitBean_zs.getSelectNun();
                            break;
                        }
                    }

                    for(int j=0; j<productBean.getResult_units_dh().size();j++){
                        ProductUnitBean productUnitBean_dh = productBean.getResult_units_dh().get(j);
                        String units_id_dh = productUnitBean_dh.getUnits_id();
                        if(units_id.equals(units_id_dh)){
                            productUnitBean_dh.setOriginalSelectNum(productUnitBean_dh.getSelectNun());
                            totalNum += productUnitBean_dh.getSelectNun();
                            break;
                        }
                    }

                    if(totalNum>0){
                        //一种单位
                        ProductUnitBean totalProductlUnitBean = new ProductUnitBean();
                        totalProductlUnitBean.setSelectNun(totalNum);
                        totalProductlUnitBean.setUnits(productUnitBean.getUnits());
                        totalProductlUnitBean.setUnits_id(productUnitBean.getUnits_id());
                        totalProductlUnitBean.setUnits_money(productUnitBean.getUnits_money());
                        totalProductlUnitBean.setUnits_sum(productUnitBean.getUnits_sum());
                        totalProductlUnitBean.setUnits_volume(productUnitBean.getUnits_volume());
                        totalProductlUnitBean.setUnits_weight(productUnitBean.getUnits_weight());
                        result_units_total.add(totalProductlUnitBean);

                        productBean.setSelectProduct(true);
                    }
                }
                // Cart merge by product id. An existing entry gets the new totals, or is removed
                // when no unit has a count. A new product is added only when at least one unit has
                // a count.
                String productId = productBean.getProductId();
                //计算选择商品
                boolean isExistList = false;
                for(int i=0; i< selectProductList.size(); i++){
                    ProductBean productBeanSelect = selectProductList.get(i);
                    if(productBeanSelect.getProductId().equals(productId)){
                        isExistList = true;
                        break;
                    }
                }

                if(isExistList){
                    for(int i=0; i< selectProductList.size(); i++){
                        ProductBean productBeanSelect = selectProductList.get(i);
                        if(productBeanSelect.getProductId().equals(productId)){
                            if(result_units_total.size()>0){
                                productBeanSelect.setResult_units_total(result_units_total);
                            }else{
                                selectProductList.remove(productBeanSelect);
                            }
                        }
                    }
                }else{
                    if(result_units_total.size()>0){
                        selectProductList.add(productBean);
                    }
                }

                // Every visible row's selected flag is reset from cart membership, so a product
                // removed from the cart is no longer drawn as selected.
                for(int i=0; i<productList.size(); i++){
                    boolean isExist = false;
                    ProductBean oldProduct = productList.get(i);
                    for(int j=0; j<selectProductList.size(); j++){
                        if(oldProduct.getProductId().equals(selectProductList.get(j).getProductId())){
                            isExist = true;
                            break;
                        }
                    }
                    if(isExist){
                        oldProduct.setSelectProduct(true);
                    }else{
                        oldProduct.setSelectProduct(false);
                    }
                }

                spu.notifyDataSetChanged();
                // The badge counts distinct products in the cart, not units, and is hidden when
                // the cart is empty.
                if(selectProductList.size() > 0){
                    tv_shop_car_number.setVisibility(View.VISIBLE);
                }else{
                    tv_shop_car_number.setVisibility(View.GONE);
                }

                tv_shop_car_number.setText(selectProductList.size()+"");

                // Adds units_money × selectNun over each cart product's result_units only; the
                // _cl, _zs and _dh counts are not priced. For example 2 units at 12.5 plus 1 unit
                // at 30 gives 55, formatted by priceDataFormat.
                double totalPrice = 0;
                for(int i=0; i< selectProductList.size(); i++){
                    ProductBean selectProduct = selectProductList.get(i);
                    for(int j=0;j<selectProduct.getResult_units().size();j++){
                        ProductUnitBean unit = selectProduct.getResult_units().get(j);
                        //计算总价格
                        double productPrice = unit.getUnits_money();
                        int units_sum = unit.getSelectNun();
                        totalPrice += MathUtils.multiply(units_sum, productPrice);
                    }
                }
                tv_totalPrice.setText(MathUtils.priceDataFormat(totalPrice));

            }

            @Override
            public void notifyDataChange() {

            }
        });
        // The stock-calculation mode has to be set before show, so the sheet opens with it.
        bottomAddProductDialog.setIsCalculateStock(isCalculateStock);
        bottomAddProductDialog.show();
    }

    //侧边栏数据
    public void TagAdapte() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        if (getIntent().getExtras().getSerializable("flag").equals("1")) {
            flag = "0";
        } else if (getIntent().getExtras().getSerializable("flag").equals("2")){
            flag="1";
        }
        //定义接口
        Map<String, String> param = server.counterman_product_category_list(flag);
        // "tag" = "0" is added to the parameters that Get2Api built.
        param.put("tag", "0");
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_PRODUCT_CATEGORY_LIST, "counterman_product_category_list", param,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                JSONObject results = new JSONObject(result);
                                String res = results.getString("code");
                                if (res.equals("0")) {
                                    CategoryListBean categoryListBean = BaseApplication.mGson.fromJson(result, CategoryListBean.class);
                                    List<CategoryListBean.ResultBean> resultDate = categoryListBean.getResult();
                                    // addAll appends, so the sidebar only holds one category set
                                    // because this runs once, from initData.
                                    tagListData.addAll(resultDate);
                                    // If the server returns an empty category list, the current
                                    // selection is kept.
                                    if (!tagListData.isEmpty()) {
                                        category_id = "" + tagListData.get(0).getCategory_id();
                                        select_category_id = category_id;
                                        //设置选中和未选中
                                        tag.setArea_id(category_id);
                                        tag.notifyDataSetChanged();
                                    }
                                    // autoRefresh runs even when no category came back, so
                                    // products still load with whatever category_id holds.
                                    mSwipeLayout.autoRefresh();
                                } else {
                                    // A non-"0" code is shown using the response's "error" text.
                                    String error = results.getString("error").toString();
                                    showToast(error);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(),VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Requests page nuber using the keyword, flag, category, shopId, the fixed value "2" and
     * floorKind. isShowDialog only controls whether a loading dialog is opened; both callbacks
     * dismiss one either way.
     */
    public void SpuAdapte(boolean isShowDialog) {
        if(isShowDialog){
            showLoadingDialog("正在加载");
        }
        server = BaseApplication.gatService();
        Map<String, String> param = server.counterman_product_list_info("", nuber+"", FuzzySearch, flag,
                category_id,shopId,"2",floorKind);
        param.put("tag", "0");
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_PRODUCT_LIST_INFO, "counterman_product_list_info", param,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        // The refresh or load-more animation is stopped before parsing, so a parse
                        // failure does not leave it spinning.
                        clearRefreshUi();

                        dismissLoadingDialog();

                        // Page 1 replaces the rows, and later pages are appended after them.
                        if (nuber == 1) {
                            productList.clear();
                            if(spu != null){
                                spu.notifyDataSetChanged();
                            }
                        }

                        if (result != null) {
                            try {
                                JSONObject results = new JSONObject(result);
                                String res = results.getString("code");
                                if (res.equals("0")) {
                                    ProductResultListBean productResultListBean = BaseApplication.mGson.fromJson(result, ProductResultListBean.class);
                                    // After the string code check, the parsed bean's code must
                                    // also be 0 before any rows are used.
                                    if(productResultListBean.getCode() == 0){
                                        List<ProductBean> resultList = productResultListBean.getResult();
                                        if(resultList != null){
                                            productList.addAll(resultList);

                                            // Each new product gets three zero-count copies of its
                                            // result_units, stored as _cl, _zs and _dh. Each copy
                                            // has its own unit id, price, size, weight and volume,
                                            // and onSureSelect later adds all four lists together
                                            // per unit id.
                                            for(int i=0; i<resultList.size(); i++){
                                                ProductBean productBean = resultList.get(i);
                                                //增加默认选择数量为0
                                                {
                                                    List<ProductUnitBean> result_units_cl = new ArrayList<ProductUnitBean>();
                                                    //增加默认选择数量为0
                                                    List<ProductUnitBean> result_units_zs = new ArrayList<ProductUnitBean>();
                                                    //增加默认选择数量为0
                                                    List<ProductUnitBean> result_units_dh = new ArrayList<ProductUnitBean>();
                                                    for(int j=0;j<productBean.getResult_units().size();j++){
                                                        ProductUnitBean unit = productBean.getResult_units().get(j);
                                                        ProductUnitBean bean = new ProductUnitBean();
                                                        bean.setSelectNun(0);
                                                        bean.setUnits(unit.getUnits());
                                                        bean.setUnits_id(unit.getUnits_id());
                                                        bean.setUnits_money(unit.getUnits_money());
                                                        bean.setUnits_sum(unit.getUnits_sum());
                                                        bean.setUnits_weight(unit.getUnits_weight());
                                                        bean.setUnits_volume(unit.getUnits_volume());
                                                       result_units_cl.add(bean);

                                                        ProductUnitBean bean1 = new ProductUnitBean();
                                                        bean1.setSelectNun(0);
                                                        bean1.setUnits(unit.getUnits());
                                                        bean1.setUnits_id(unit.getUnits_id());
                                                        bean1.setUnits_money(unit.getUnits_money());
                                                        bean1.setUnits_sum(unit.getUnits_sum());
                                                        bean1.setUnits_weight(unit.getUnits_weight());
                                                        bean1.setUnits_volume(unit.getUnits_volume());
                                                        result_units_zs.add(bean1);

                                                        ProductUnitBean bean3 = new ProductUnitBean();
                                                        bean3.setSelectNun(0);
                                                        bean3.setUnits(unit.getUnits());
                                                        bean3.setUnits_id(unit.getUnits_id());
                                                        bean3.setUnits_money(unit.getUnits_money());
                                                        bean3.setUnits_sum(unit.getUnits_sum());
                                                        bean3.setUnits_weight(unit.getUnits_weight());
                                                        bean3.setUnits_volume(unit.getUnits_volume());
                                                        result_units_dh.add(bean3);


                                                    }
                                                    productBean.setResult_units_cl(result_units_cl);
                                                    productBean.setResult_units_zs(result_units_zs);
                                                    productBean.setResult_units_dh(result_units_dh);


                                                    // With stock calculation on, stock comes from the
                                                    // application-wide record list, matched by product
                                                    // id; a product with no match keeps the server
                                                    // value.
                                                    if(isCalculateStock){
                                                        //恢复商品库存
                                                        List<ProductBean> recordProductList = BaseApplication.getProductList();
                                                        if(recordProductList != null && recordProductList.size() >0){
                                                            for(int j=0; j<recordProductList.size(); j++){
                                                                ProductBean recordProduct = recordProductList.get(j);
                                                                if(TextUtils.equals(productBean.getProductId(), recordProduct.getProductId())){
                                                                    productBean.setProductStock(recordProduct.getProductStock());
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }

                                                    //数据回显
                                                    for(int h=0;h<selectProductList.size(); h++){
                                                        final ProductBean selectProduct = selectProductList.get(h);
                                                        // A product already in the cart has its counts
                                                        // copied back by units_id into all four unit lists,
                                                        // so quantities survive paging and refresh. Its
                                                        // stock is then set to the cart entry's last stock
                                                        // value, which replaces the record value above, and
                                                        // it is marked selected if any total count is above
                                                        // 0.
                                                        if(TextUtils.equals(selectProduct.getProductId(), productBean.getProductId())){
                                                            List<ProductUnitBean> result_mAdapter_cl = selectProduct.getResult_units();
                                                            for(int g=0; g<result_mAdapter_cl.size(); g++){
                                                                ProductUnitBean unit = result_mAdapter_cl.get(g);
                                                                for(int r=0; r< productBean.getResult_units().size();r++){
                                                                    if(TextUtils.equals(productBean.getResult_units().get(r).getUnits_id(), unit.getUnits_id())){
                                                                        productBean.getResult_units().get(r).setSelectNun(unit.getSelectNun());
                                                                        break;
                                                                    }
                                                                }
                                                            }

                                                            List<ProductUnitBean> result_mAdapter = selectProduct.getResult_units_cl();
                                                            for(int m=0; m<result_mAdapter.size(); m++){
                                                                ProductUnitBean unit = result_mAdapter.get(m);
                                                                for(int r=0; r< productBean.getResult_units_cl().size();r++){
                                                                    if(TextUtils.equals(productBean.getResult_units_cl().get(r).getUnits_id(), unit.getUnits_id())){
                                                                        productBean.getResult_units_cl().get(r).setSelectNun(unit.getSelectNun());
                                                                        break;
                                                                    }
                                                                }
                                                            }


                                                            List<ProductUnitBean> result_mAdapter_re = selectProduct.getResult_units_zs();
                                                            for(int g=0; g<result_mAdapter_re.size(); g++){
                                                                ProductUnitBean unit = result_mAdapter_re.get(g);
                                                                for(int r=0; r< productBean.getResult_units_zs().size();r++){
                                                                    if(TextUtils.equals(productBean.getResult_units_zs().get(r).getUnits_id(), unit.getUnits_id())){
                                                                        productBean.getResult_units_zs().get(r).setSelectNun(unit.getSelectNun());
                                                                        break;
                                                                    }
                                                                }
                                                            }


                                                            List<ProductUnitBean> result_mAdapte_re = selectProduct.getResult_units_dh();
                                                            for(int g=0; g<result_mAdapte_re.size(); g++){
                                                                ProductUnitBean unit = result_mAdapte_re.get(g);
                                                                for(int r=0; r< productBean.getResult_units_dh().size();r++){
                                                                    if(TextUtils.equals(productBean.getResult_units_dh().get(r).getUnits_id(), unit.getUnits_id())){
                                                                        productBean.getResult_units_dh().get(r).setSelectNun(unit.getSelectNun());
                                                                        break;
                                                                    }
                                                                }
                                                            }

                                                            //恢复商品库存
                                                            productBean.setProductStock(selectProduct.getLastProductStork());

                                                            //选中状态
                                                            for (int y = 0;y < selectProduct.getResult_units_total().size();y++){
                                                                if (selectProduct.getResult_units_total().get(y).getSelectNun() > 0){
                                                                    productBean.setSelectProduct(true);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        // The empty view depends on the whole list, so a short
                                        // later page does not blank rows already shown.
                                        if(productList != null && productList.size() > 0){
                                            mSwipeLayout.setVisibility(View.VISIBLE);
                                            layout_empty.setVisibility(View.GONE);
                                        }else{
                                            mSwipeLayout.setVisibility(View.GONE);
                                            layout_empty.setVisibility(View.VISIBLE);
                                        }

                                        // Ten rows count as a full page. A page of 10 or more
                                        // allows another load-more; for example 7 rows mark the
                                        // end of the data.
                                        if(resultList != null && resultList.size() >= 10){
                                            mSwipeLayout.setNoMoreData(false);
                                        }else{
                                            mSwipeLayout.setNoMoreData(true);
                                        }
                                        spu.notifyDataSetChanged();
                                    }

                                } else {
                                    String error = results.getString("error").toString();
                                    // With nothing loaded, the server error shows the empty view.
                                    // Otherwise the page number is rolled back so the next pull-up
                                    // asks for the same page again.
                                    if (productList.size() == 0) {
                                        mSwipeLayout.setVisibility(View.GONE);
                                        layout_empty.setVisibility(View.VISIBLE);
                                        Toast.makeText(SpuStockActivity.this,error,Toast.LENGTH_SHORT).show();
                                    } else {
                                        nuber--;
                                    }
                                    spu.notifyDataSetChanged();
                                    showToast(error);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any exception while parsing or filling rows is reported with a
                                // dialog; the rows added before the failure stay.
                                showDialog("获取数据失败", true);
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        clearRefreshUi();
                        dismissLoadingDialog();
                        // Page 1 is never rolled back below 1, and later pages step back so they
                        // are retried.
                        if (nuber > 1) {
                            nuber--;
                        }
                        showToast(VolleyErrorHelper.getMessage(error, getApplication()));
                    }
                });
    }

    private Dialog dialog;
    private View inflate;

    /**
     * Builds a fresh bottom sheet for the cart each time it opens. The views have to be found
     * (initUIshow) before the listeners are attached (initDateshow), and the window is set to full
     * screen width at the bottom.
     */
    public void show() {
        dialog = new Dialog(this, R.style.dialog);
        inflate = LayoutInflater.from(this).inflate(R.layout.homebottom_dialogv2, null);
        initUIshow();
        initDateshow();
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);

        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口弹出和关闭动画
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        //设置窗口宽度为充满全屏
        lp.width = ScreenUtils.getScreenWidth(getApplication());
        //将属性（设置完窗体尺寸等之后）设置给窗体
        dialogWindow.setAttributes(lp);

        dialog.show();
    }

    private LinearLayout boottm_cancel ;
    private GwcAdapter gwcAdapter;
    public void initUIshow() {
        gwc_list = (ListView) inflate.findViewById(R.id.gwc_list);
        // The adapter shares selectProductList itself, so deletions in the sheet change the cart
        // directly.
        gwcAdapter = new GwcAdapter(getApplication(), selectProductList);
        gwc_list.setAdapter(gwcAdapter);
        boottm_cancel = inflate.findViewById(R.id.boottm_cancel);
    }

    //加载初始化数据
    public void initDateshow() {
        boottm_cancel.setOnClickListener(new View.OnClickListener()  {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The cart list's height is set from its children through UiStartUtil.
        UiStartUtil.getInstance().setListViewHeightBasedOnChildren(gwc_list, 4);
        gwcAdapter.setOnItemDeleteClickListener(new GwcAdapter.onItemDeleteListener() {
            @Override
            public void onDeleteClick(View v,final int position) {
                // Removes the cart entry at the tapped position. The matching listed product takes
                // its stock back from the removed entry, its last stock is reset to 0 and it is
                // unmarked. The badge and the total are then recomputed the same way the confirm
                // callback does it.
                ProductBean removeProduct = selectProductList.remove(position);

                for(int i=0; i<productList.size(); i++){
                    String removeProductId = removeProduct.getProductId();
                    if(removeProductId.equals(productList.get(i).getProductId())){
                        productList.get(i).setProductStock(removeProduct.getProductStock());
                        productList.get(i).setLastProductStork(0);
                        productList.get(i).setSelectProduct(false);
                    }
                }
                spu.notifyDataSetChanged();
                gwcAdapter.notifyDataSetChanged();

                if(selectProductList.size() > 0){
                    tv_shop_car_number.setVisibility(View.VISIBLE);
                }else{
                    tv_shop_car_number.setVisibility(View.GONE);
                }

                tv_shop_car_number.setText(selectProductList.size()+"");


                double totalPrice = 0;
                for(int i=0; i< selectProductList.size(); i++){
                    ProductBean selectProduct = selectProductList.get(i);
                    for(int j=0;j<selectProduct.getResult_units().size();j++){
                        ProductUnitBean unit = selectProduct.getResult_units().get(j);
                        //计算总价格
                        double productPrice = unit.getUnits_money();
                        int units_sum = unit.getSelectNun();
                        totalPrice += MathUtils.multiply(units_sum, productPrice);
                    }
                }
                tv_totalPrice.setText(MathUtils.priceDataFormat(totalPrice));
            }
        });
    }


    /**
     * Stops whichever animation started the request, chosen by isxia.
     */
    private void clearRefreshUi(){
        if(isxia){
            mSwipeLayout.finishRefresh(true);//传入false表示刷新失败
        }else{
            mSwipeLayout.finishLoadMore(true);//传入false表示加载失败
        }
    }


    //拦截系统返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as the back button: it asks for confirmation
        // when the cart is not empty and finishes otherwise.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            //判断是否选中了商品
            if(selectProductList != null && selectProductList.size()>0){
                FinishshowDialog("返回将清空已选商品");
            }else{
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pending search messages are removed so that no delayed query or clear runs after the
        // activity is destroyed.
        if (mHandler.hasMessages(REQUEST_CODE_QUERY))
        {
            mHandler.removeMessages(REQUEST_CODE_QUERY);
        }
        if (mHandler.hasMessages(REQUEST_CODE_CLEAR))
        {
            mHandler.removeMessages(REQUEST_CODE_CLEAR);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with result 1 passes the returned data on to this screen's caller under result
        // code 1. Result 10022 just closes this screen.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1,data);
            finish();
        }
        if (requestCode == 1 && resultCode == 10022) {
            finish();
        }

        //仅查看时不处理
        if(requestCode == 10 && resultCode == 10 && !"4".equals(type)){
            // Every key read below must be present in the map, since toString is called on each
            // value. "productStock" must also parse as an int.
            HashMap map=(HashMap)data.getSerializableExtra("OrderData");

            ProductBean productBean = null;
            if (productBean == null) {
                //构建商品
                productBean = new ProductBean();

                //商品id
                productBean.setProductId(map.get("productId").toString());
                //商品图片
                productBean.setProductImage(map.get("productImage").toString());
                //商品名称
                productBean.setProductName(map.get("productName").toString());
                //商品价格
                productBean.setProductPrice(map.get("productPrice").toString());
                //商品型号
                productBean.setProductModel(map.get("productModel").toString());
                //商品条码
                productBean.setBarcode(map.get("barcode").toString());
                //单位
                productBean.setUnits_change(map.get("units_change").toString());

                //库存
                productBean.setProductStock(Integer.parseInt(map.get("productStock").toString()));
                //商品重量
                productBean.setProductWeight(map.get("productWeight").toString());
                //商品规格
                productBean.setProductStandard(map.get("productStandard").toString());
                //计量单位
                productBean.setProductUom(map.get("productUom").toString());
                //商品体积
                productBean.setProductVolume(map.get("productVolume").toString());
                //商品单位
                String result_units_json = map.get("result_units_json").toString();
                // The unit list arrives as JSON text in the map and is parsed with Gson into
                // List<ProductUnitBean>.
                List<ProductUnitBean> unitList = BaseApplication.mGson.fromJson(result_units_json, new TypeToken<List<ProductUnitBean>>() {
                }.getType());
                productBean.setResult_units(unitList);

                //增加默认选择数量为0
                List<ProductUnitBean> result_units_cl = new ArrayList<ProductUnitBean>();
                //增加默认选择数量为0
                List<ProductUnitBean> result_units_zs = new ArrayList<ProductUnitBean>();
                //增加默认选择数量为0
                List<ProductUnitBean> result_units_dh = new ArrayList<ProductUnitBean>();
                // As in SpuAdapte, three zero-count copies of the units become the _cl, _zs and
                // _dh lists that onSureSelect adds up.
                for(int j=0;j<productBean.getResult_units().size();j++){
                    ProductUnitBean unit = productBean.getResult_units().get(j);
                    ProductUnitBean bean = new ProductUnitBean();
                    bean.setSelectNun(0);
                    bean.setUnits(unit.getUnits());
                    bean.setUnits_id(unit.getUnits_id());
                    bean.setUnits_money(unit.getUnits_money());
                    bean.setUnits_sum(unit.getUnits_sum());
                    bean.setUnits_weight(unit.getUnits_weight());
                    bean.setUnits_volume(unit.getUnits_volume());
                    result_units_cl.add(bean);

                    ProductUnitBean bean1 = new ProductUnitBean();
                    bean1.setSelectNun(0);
                    bean1.setUnits(unit.getUnits());
                    bean1.setUnits_id(unit.getUnits_id());
                    bean1.setUnits_money(unit.getUnits_money());
                    bean1.setUnits_sum(unit.getUnits_sum());
                    bean1.setUnits_weight(unit.getUnits_weight());
                    bean1.setUnits_volume(unit.getUnits_volume());
                    result_units_zs.add(bean1);

                    ProductUnitBean bean3 = new ProductUnitBean();
                    bean3.setSelectNun(0);
                    bean3.setUnits(unit.getUnits());
                    bean3.setUnits_id(unit.getUnits_id());
                    bean3.setUnits_money(unit.getUnits_money());
                    bean3.setUnits_sum(unit.getUnits_sum());
                    bean3.setUnits_weight(unit.getUnits_weight());
                    bean3.setUnits_volume(unit.getUnits_volume());
                    result_units_dh.add(bean3);


                }
                productBean.setResult_units_cl(result_units_cl);
                productBean.setResult_units_zs(result_units_zs);
                productBean.setResult_units_dh(result_units_dh);
            }

            //跟库存中的商品对比,重新计算库存
            for(int i=0; i<selectProductList.size(); i++){
                ProductBean selectProduct = selectProductList.get(i);
                //跟新的商品是同一个商品,需要扣减库存
                if(TextUtils.equals(productBean.getProductId(), selectProduct.getProductId())){
                    //仓库记录库存
                    List<ProductBean> recordProductList = BaseApplication.getProductList();
                    int recordNum = 0;
                    for(int j=0; j<recordProductList.size(); j++){
                        // Ids are compared by text, as above; with no match recordNum stays 0.
                        if(TextUtils.equals(productBean.getProductId(), recordProductList.get(j).getProductId())){
                            recordNum =recordProductList.get(j).getProductStock();
                            break;
                        }
                    }

                    //计算商品总数量
                    int totalNum = 0;
                    for(int j=0; j<productBean.getResult_units_total().size();j++){
                        ProductUnitBean unit = productBean.getResult_units_total().get(j);
                        totalNum += MathUtils.multiplyInt(unit.getSelectNun(),unit.getUnits_sum());
                    }

                    //已选总数量+记录库存
                    productBean.setProductStock(totalNum + recordNum);
                }
            }

            // The quantity sheet opens whether or not the product was already in the cart.
            showChooseProductAmountDialog(productBean);
        }
    }
}
