/*
 * Product-picking screen: it loads a category list, then pages through products for the chosen
 * category or for search text, lets the user set quantities per unit in a bottom dialog, and
 * returns the chosen products to the caller as JSON. onCreate runs initUI, initData and initEvent.
 * initData reads the extras and calls TagAdapte. The category reply selects the first category and
 * starts an auto refresh, and each refresh or load-more calls SpuAdapte. Network callbacks are
 * given mHandler, and the delayed search messages go through it too, so all replies land in
 * handleMessage on the main thread. That method works from the shared fields nuber, isxia,
 * category_id, FuzzySearch and selectProductList.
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
import android.util.Log;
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
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.ModelAnylize;
import com.example.xylogistics.net.ModelAnylize2;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.net.VolleyResponse;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.ScreenUtils;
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

import org.json.JSONObject;

// 点单Activity

public class AddSpuActivity extends BaseActivity {
    /**
     * The "clear search" handler message.
     */
    private static final int REQUEST_CODE_CLEAR = 1003;
    /**
     * The delayed fuzzy-search handler message.
     */
    private static final int REQUEST_CODE_QUERY = 1002;
    /**
     * Categories shown in tag_list. They are filled once from the category reply, and the entry at
     * index 0 becomes the default category.
     */
    private List<CategoryListBean.ResultBean> tagListData;
    /**
     * Products backing the spu adapter. The list is replaced when a reply for page 1 arrives and
     * appended to for later pages, so it holds every page loaded since the last reset.
     */
    private List<ProductBean> productList;
    private Context context;
    private TextView tv_title;
    private LinearLayout img_back;
    private EditText seek_nr;
    /**
     * rl_clear is visible only while the search box holds text; rl_submit returns the cart through
     * goBack.
     */
    private RelativeLayout rl_clear, rl_submit;
    private ListView tag_list;
    private ListView spu_list;
    // 购物车
    private RelativeLayout rl_shop_car;
    private ImageView iv_car;
    private TextView tv_shop_car_number, tv_totalPrice;
    /**
     * Marks the row whose id equals the value given to setArea_id as selected; it must be told
     * again and notified each time category_id changes.
     */
    private TagAdapter tag;
    private ProductListAdapter spu;
    /**
     * Category sent with the next product request. A search switches it to the "全部" category for a
     * while, and select_category_id keeps the user's own choice so clearing the search can restore
     * it.
     */
    private String category_id = "";
    /**
     * The category last tapped by the user, or the first one loaded. It is not changed by
     * searches, and tag clicks compare against it to skip a repeat request.
     */
    private String select_category_id = "";
    // 当前页码
    private int nuber = 1;
    // true = 下拉刷新; false = 上拉加载
    private boolean isxia = true;
    // 模糊查询
    private String FuzzySearch = "";
    /**
     * Hosts the product list; its header and footer drive page-1 refreshes and load-more.
     */
    private SmartRefreshLayout mSwipeLayout;
    /**
     * Rebuilt from BaseApplication.gatService() before each request and used only to build the
     * request parameter map.
     */
    private Get2Api server;
    // 已选商品
    private List<ProductBean> selectProductList;
    /**
     * Cart handed in by the caller as JSON. It seeds selectProductList, and its product ids are
     * sent with every product-list request.
     */
    private List<ProductBean> oldSelectProductList;
    // 购物车浮层
    private Dialog dialog;
    private View inflate;
    private ListView gwc_list;
    private GwcAdapter gwcAdapter;
    private LinearLayout boottm_cancel;
    /**
     * Shown in place of the refresh layout when productList ends up empty.
     */
    private LinearLayout layout_empty;
    private boolean isiv_xz = false;
    private int spuNumber;
    /**
     * At most one quantity dialog is created at a time; a new one is made only when none is
     * showing.
     */
    private BottomAddNewProductDialog bottomAddNewProductDialog;
    // 1 = 拿货状态; 2 = 全部状态;
    private String flag = "0";
    // 1 = 点单; 2 = 退货; 3 = 补单; 4 = 查看商品; 5 = 退单; 6= 快速入库; 7=重新代下单
    private String type = "";
    // 是否计算库存
    private boolean isCalculateStock = true;
    /**
     * Sent with both the category and product requests; it stays empty when the extra is absent.
     */
    private String shopId = "";
    // 是否需要清空模糊搜索上一次返回的数据
    boolean isClearSearch = false;
    // 是否返回举架      2=不需要返回举架  1=需要返回举架
    private String isBack = "2";
    // 排除某楼层产品   0=不排除   1=排除
    private String floorKind = "1";
    /**
     * Read from the "orderTag" extra and added as the "tag" parameter to both requests.
     */
    private String orderTag = "1";
    /**
     * Receives the network results and the delayed search/clear messages. It holds the activity
     * weakly, and onDestroy drops its pending messages.
     */
    MyHandler mHandler = new MyHandler(this);

    /**
     * initUI must run first because initData and initEvent use the views it finds. initData also
     * sends the first request, so its adapters exist before any reply can arrive.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        context = AddSpuActivity.this;
        setContentView(R.layout.activity_addspu);
        // 设置状态栏颜色
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initUI();
        initData();
        initEvent();
        fitScreen();
    }

    private void fitScreen() {
        ViewCalculateUtil.setViewLinearLayoutParam(tag_list, 100, -1, false);
    }

    /**
     * 初始化控件
     */
    private void initUI() {
        // Every view used later is looked up here once; each later method assumes these fields are
        // set.
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        seek_nr = (EditText) findViewById(R.id.seek_nr);
        seek_nr.setHint("请输入商品名称或条码");
        rl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
        tag_list = (ListView) findViewById(R.id.tag_list);
        spu_list = (ListView) findViewById(R.id.spu_list);
        rl_shop_car = (RelativeLayout) findViewById(R.id.rl_shop_car);
        iv_car = (ImageView) findViewById(R.id.iv_car);
        tv_shop_car_number = (TextView) findViewById(R.id.tv_shop_car_number);
        tv_totalPrice = (TextView) findViewById(R.id.tv_totalPrice);
        rl_submit = (RelativeLayout) findViewById(R.id.rl_submit);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        // 下拉刷新 / 上拉加载
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        // A pull-down starts again from page 1 and sets isxia, so clearRefreshUi finishes the
        // refresh header rather than the load-more footer. The empty view is hidden so the list
        // can show again.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                layout_empty.setVisibility(View.GONE);
                SpuAdapte(false);
            }
        });
        // nuber is raised before the request. If the reply is an error code or a network failure,
        // handleMessage lowers it again so the next load-more asks for the same page.
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isxia = false;
                nuber++;
                SpuAdapte(false);
            }
        });
    }

    /**
     * 读取上个界面传入的参数和已选商品,设置分类和商品适配器
     */
    private void initData() {
        // All extras are optional; when the Intent has no extras the defaults in the field
        // initialisers stay in force.
        tv_title.setText("商品列表");
        if (getIntent().getExtras() != null) {
            orderTag = getIntent().getExtras().getString("orderTag", "1");
            type = getIntent().getExtras().getString("type", "1");
            isBack = getIntent().getExtras().getString("isBack", "2");
            floorKind = getIntent().getExtras().getString("floorKind", "1");
            // The incoming flag is remapped: "1" becomes "0", "2" becomes "1", and any other value
            // leaves the default "0".
            if (getIntent().getExtras().getSerializable("flag").equals("1")) {
                flag = "0";
            } else if (getIntent().getExtras().getSerializable("flag").equals("2")) {
                flag = "1";
            }
            // Type "4" only views products: the cart and submit areas are hidden, and product
            // clicks and scan results are ignored further down.
            if ("4".equals(type)) {  // 隐藏购物车布局 和 确认下单
                rl_shop_car.setVisibility(View.GONE);
                rl_submit.setVisibility(View.GONE);
            }
            // For types "2", "5" and "7", isCalculateStock is false, and that value is handed to
            // the quantity dialog.
            if ("2".equals(type) || "5".equals(type) || "7".equals(type)) {
                isCalculateStock = false;
            }
            // Type "7" overrides the isBack and flag extras, so the isBack check below cannot
            // raise flag for it.
            if ("7".equals(type)) {
                isBack = "2";
                flag = "0";
                isCalculateStock = false;
            }
            // isBack "1" forces flag "1" whatever the flag extra was. This check runs after the
            // type "7" block so that block's reset of isBack takes effect first.
            if ("1".equals(isBack)) {
                flag = "1";
            }
            shopId = getIntent().getExtras().getString("shopId", "");
            // Previously chosen products arrive as a JSON array of ProductBean, parsed with Gson
            // into oldSelectProductList.
            String selectProductListData = getIntent().getExtras().getString("selectProductListData");
            if (!TextUtils.isEmpty(selectProductListData)) {
                oldSelectProductList = BaseApplication.mGson.fromJson(selectProductListData, new TypeToken<List<ProductBean>>() {
                }.getType());
            }
        }
        // The tag adapter starts with an empty category_id; the real id is set when the category
        // reply arrives.
        tagListData = new ArrayList<CategoryListBean.ResultBean>();
        tag = new TagAdapter(getApplication(), tagListData, category_id);
        tag_list.setAdapter(tag);
        // 商品
        productList = new ArrayList<ProductBean>();
        selectProductList = new ArrayList<>();
        // The cart starts with the same bean objects the caller sent. updateTotalPrice fills the
        // badge and total before any product has loaded.
        if (oldSelectProductList != null) {
            selectProductList.addAll(oldSelectProductList);
            updateTotalPrice();
        }
        spu = new ProductListAdapter(context, productList);
        // The product adapter is told isBack and type before it draws any row.
        spu.setIsBack(isBack);
        spu.setType(type);
        spu_list.setAdapter(spu);
        // Starts the load chain: products are requested only after the category reply picks a
        // category.
        TagAdapte();
    }

    /**
     * 处理搜索消息和网络请求结果
     *
     * @param message
     * @return
     */
    public boolean handleMessage(Message message) {
        // Dispatches on message.what. The category and product cases parse JSON strings, the two
        // local codes run a search or a clear, and the failure codes undo paging. The return value
        // is always false, and MyHandler ignores it.
        switch (message.what) {
            // Category reply: message.obj is the raw JSON string. Only code "0" is treated as
            // success; any other code shows the "error" field as a toast.
            case 6115:
                // 分类列表返回
                String result = (String) message.obj;
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        String res = results.getString("code");
                        if (res.equals("0")) {
                            // The whole reply is parsed a second time with Gson to get the typed
                            // category list.
                            List<CategoryListBean.ResultBean> list = BaseApplication.mGson.fromJson(result, CategoryListBean.class).getResult();
                            tagListData.addAll(list);
                            // The first category becomes both category_id and select_category_id.
                            // An empty result list throws here and the catch below swallows it, so
                            // no product request is made.
                            category_id = tagListData.get(0).getCategory_id() + "";
                            select_category_id = category_id;
                            tag.setArea_id(category_id);
                            tag.notifyDataSetChanged();
                            // autoRefresh makes SmartRefreshLayout run the onRefresh listener,
                            // which requests page 1 of the chosen category.
                            mSwipeLayout.autoRefresh();
                        } else {
                            String error = results.getString("error").toString();
                            showToast(error);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Closes the loading dialog opened by TagAdapte, whatever the parse outcome.
                dismissLoadingDialog();
                break;
            // Network failure for either request. For the product request (7114) past page 1,
            // nuber is rolled back: for example, loading page 3 fails, nuber drops to 2, and the
            // next load-more asks for page 3 again.
            case 6114:
            case 7114:
                // 网络异常
                String error = (String) message.obj;
                if (message.what == 7114 && nuber > 1) {
                    nuber--;
                }
                // Stops whichever refresh or load-more animation is running, so the layout does
                // not stay stuck in a loading state.
                clearRefreshUi();
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
                break;
            // Fires 1000 ms after the last qualifying keystroke. Resetting isClearSearch lets a
            // later emptying of the box send a clear again.
            case REQUEST_CODE_QUERY:
                // 模糊搜索
                isClearSearch = false;
                nuber = 1;
                // The old rows are dropped at once, so results from the previous category are not
                // shown while the search reply is pending.
                productList.clear();
                spu.notifyDataSetChanged();
                // The search runs in the category named "全部" when one exists; otherwise
                // category_id stays as it was. select_category_id is not touched, so a clear can
                // restore the user's category.
                for (int i = 0; i < tagListData.size(); i++) {
                    if ("全部".equals(tagListData.get(i).getCategory_name())) {
                        category_id = tagListData.get(i).getCategory_id() + "";
                        break;
                    }
                }
                tag.setArea_id(category_id);
                tag.notifyDataSetChanged();
                SpuAdapte(false);
                break;
            // Clears the search text and restores the user's category at page 1, with no loading
            // dialog.
            case REQUEST_CODE_CLEAR:
                // 清空模糊搜索
                FuzzySearch = "";
                seek_nr.setText("");
                rl_clear.setVisibility(View.GONE);
                nuber = 1;
                category_id = select_category_id;
                tag.setArea_id(category_id);
                tag.notifyDataSetChanged();
                SpuAdapte(false);
                break;
            // Product-list reply. The refresh UI and the loading dialog are closed before parsing,
            // so they close even if parsing throws.
            case 7115:
                // 商品列表返回
                String resultData = (String) message.obj;
                // 清除刷新所有的UI
                clearRefreshUi();
                // 关闭请求loading框
                dismissLoadingDialog();
                // 清除数据
                if (nuber == 1) {
                    // A page-1 reply replaces the list; later pages are appended to what is
                    // already shown.
                    productList.clear();
                    if (spu != null) {
                        spu.notifyDataSetChanged();
                    }
                }
                if (resultData != null) {
                    try {
                        JSONObject results = new JSONObject(resultData);
                        String res = results.getString("code");
                        if (res.equals("0")) {
                            // 解析返回数据
                            ProductResultListBean productResultListBean = BaseApplication.mGson.fromJson(resultData, ProductResultListBean.class);
                            if (productResultListBean.getCode() == 0) {
                                List<ProductBean> resultList = productResultListBean.getResult();
                                if (resultList != null) {
                                    // New rows are appended before their unit lists are built; the
                                    // loop below changes the same bean objects the adapter now
                                    // holds.
                                    productList.addAll(resultList);
                                    for (int i = 0; i < resultList.size(); i++) {
                                        ProductBean productBean = resultList.get(i);
                                        List<ProductUnitBean> result_units_cl = new ArrayList<ProductUnitBean>();
                                        List<ProductUnitBean> result_units_zs = new ArrayList<ProductUnitBean>();
                                        List<ProductUnitBean> result_units_dh = new ArrayList<ProductUnitBean>();
                                        // For each unit, record_units_money keeps a copy of
                                        // units_money, and three fresh copies with selectNun 0 go
                                        // into the cl, zs and dh lists, in the same order and with
                                        // the same units_id. Example: units A and B give cl = [A',
                                        // B'], zs = [A'', B''], dh = [A''', B'''], all at 0.
                                        for (int j = 0; j < productBean.getResult_units().size(); j++) {
                                            ProductUnitBean unit = productBean.getResult_units().get(j);
                                            unit.setRecord_units_money(unit.getUnits_money());
                                            ProductUnitBean productUnitBean_cl = new ProductUnitBean();
                                            productUnitBean_cl.setSelectNun(0);
                                            productUnitBean_cl.setUnits(unit.getUnits());
                                            productUnitBean_cl.setUnits_id(unit.getUnits_id());
                                            productUnitBean_cl.setUnits_money(unit.getUnits_money());
                                            productUnitBean_cl.setUnits_sum(unit.getUnits_sum());
                                            productUnitBean_cl.setUnits_weight(unit.getUnits_weight());
                                            productUnitBean_cl.setUnits_volume(unit.getUnits_volume());
                                            result_units_cl.add(productUnitBean_cl);
                                            ProductUnitBean productUnitBean_zs = new ProductUnitBean();
                                            productUnitBean_zs.setSelectNun(0);
                                            productUnitBean_zs.setUnits(unit.getUnits());
                                            productUnitBean_zs.setUnits_id(unit.getUnits_id());
                                            productUnitBean_zs.setUnits_money(unit.getUnits_money());
                                            productUnitBean_zs.setUnits_sum(unit.getUnits_sum());
                                            productUnitBean_zs.setUnits_weight(unit.getUnits_weight());
                                            productUnitBean_zs.setUnits_volume(unit.getUnits_volume());
                                            result_units_zs.add(productUnitBean_zs);
                                            ProductUnitBean productUnitBean_dh = new ProductUnitBean();
                                            productUnitBean_dh.setSelectNun(0);
                                            productUnitBean_dh.setUnits(unit.getUnits());
                                            productUnitBean_dh.setUnits_id(unit.getUnits_id());
                                            productUnitBean_dh.setUnits_money(unit.getUnits_money());
                                            productUnitBean_dh.setUnits_sum(unit.getUnits_sum());
                                            productUnitBean_dh.setUnits_weight(unit.getUnits_weight());
                                            productUnitBean_dh.setUnits_volume(unit.getUnits_volume());
                                            result_units_dh.add(productUnitBean_dh);
                                        }
                                        productBean.setResult_units_cl(result_units_cl);
                                        productBean.setResult_units_zs(result_units_zs);
                                        productBean.setResult_units_dh(result_units_dh);
                                        if (isCalculateStock) {
                                        }
                                        // 恢复已选商品的选择数量
                                        for (int j = 0; j < selectProductList.size(); j++) {
                                            ProductBean selectProduct = selectProductList.get(j);
                                            if (selectProduct.getProductId().equals(productBean.getProductId())) {
                                                List<ProductUnitBean> result_units = selectProduct.getResult_units();
                                                for (int k = 0; k < result_units.size(); k++) {
                                                    ProductUnitBean unit = result_units.get(k);
                                                    for (int l = 0; l < productBean.getResult_units().size(); l++) {
                                                        if (productBean.getResult_units().get(l).getUnits_id().equals(unit.getUnits_id())) {
                                                            productBean.getResult_units().get(l).setSelectNun(unit.getSelectNun());
                                                            productBean.getResult_units().get(l).setOriginalSelectNum(unit.getSelectNun());
                                                            productBean.getResult_units().get(l).setRecoverPrice(unit.isRecoverPrice());
                                                            break;
                                                        }
                                                    }
                                                }
                                                List<ProductUnitBean> result_units_cl_select = selectProduct.getResult_units_cl();
                                                for (int k = 0; k < result_units_cl_select.size(); k++) {
                                                    ProductUnitBean unit = result_units_cl_select.get(k);
                                                    for (int l = 0; l < productBean.getResult_units_cl().size(); l++) {
                                                        if (productBean.getResult_units_cl().get(l).getUnits_id().equals(unit.getUnits_id())) {
                                                            productBean.getResult_units_cl().get(l).setSelectNun(unit.getSelectNun());
                                                            productBean.getResult_units_cl().get(l).setOriginalSelectNum(unit.getSelectNun());
                                                            break;
                                                        }
                                                    }
                                                }
                                                List<ProductUnitBean> result_units_zs_select = selectProduct.getResult_units_zs();
                                                for (int k = 0; k < result_units_zs_select.size(); k++) {
                                                    ProductUnitBean unit = result_units_zs_select.get(k);
                                                    for (int l = 0; l < productBean.getResult_units_zs().size(); l++) {
                                                        if (productBean.getResult_units_zs().get(l).getUnits_id().equals(unit.getUnits_id())) {
                                                            productBean.getResult_units_zs().get(l).setSelectNun(unit.getSelectNun());
                                                            productBean.getResult_units_zs().get(l).setOriginalSelectNum(unit.getSelectNun());
                                                            break;
                                                        }
                                                    }
                                                }
                                                List<ProductUnitBean> result_units_dh_select = selectProduct.getResult_units_dh();
                                                for (int k = 0; k < result_units_dh_select.size(); k++) {
                                                    ProductUnitBean unit = result_units_dh_select.get(k);
                                                    for (int l = 0; l < productBean.getResult_units_dh().size(); l++) {
                                                        if (productBean.getResult_units_dh().get(l).getUnits_id().equals(unit.getUnits_id())) {
                                                            productBean.getResult_units_dh().get(l).setSelectNun(unit.getSelectNun());
                                                            productBean.getResult_units_dh().get(l).setOriginalSelectNum(unit.getSelectNun());
                                                            break;
                                                        }
                                                    }
                                                }
                                                // The row is marked selected if any unit in the cart
                                                // entry's totals has a quantity above zero. This
                                                // code only sets the flag to true.
                                                for (int k = 0; k < selectProduct.getResult_units_total().size(); k++) {
                                                    if (selectProduct.getResult_units_total().get(k).getSelectNun() > 0) {
                                                        productBean.setSelectProduct(true);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                                // Visibility depends on the whole accumulated list, not on this
                                // page, so an empty later page keeps the earlier rows visible.
                                if (productList != null && productList.size() > 0) {
                                    mSwipeLayout.setVisibility(View.VISIBLE);
                                    layout_empty.setVisibility(View.GONE);
                                } else {
                                    mSwipeLayout.setVisibility(View.GONE);
                                    layout_empty.setVisibility(View.VISIBLE);
                                }
                                // A page is taken as full at 10 or more items; for example, 7
                                // items means no more data. A full page allows further loading
                                // unless category_id is "-1", which always turns load-more off.
                                if (resultList != null && resultList.size() >= 10) {
                                    if ("-1".equals(category_id)) {
                                        mSwipeLayout.setNoMoreData(true);
                                    } else {
                                        mSwipeLayout.setNoMoreData(false);
                                    }
                                } else {
                                    mSwipeLayout.setNoMoreData(true);
                                }

                                spu.notifyDataSetChanged();
                            }
                        } else {
                            // On an error code the empty view is shown only when nothing is loaded
                            // yet. Otherwise nuber steps back, so the failed page is asked for
                            // again on the next load-more.
                            String errorMessage = results.getString("error").toString();
                            if (productList.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                nuber--;
                            }
                            spu.notifyDataSetChanged();
                            showToast(errorMessage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showDialog("获取数据失败", true);
                    }
                }
                break;
        }
        return false;
    }

    /**
     * 设置点击和输入事件
     */
    private void initEvent() {
        // Leaving with a non-empty cart goes through FinishshowDialog with a warning instead of
        // finishing at once; hardware back in onKeyDown does the same.
        img_back.setOnClickListener(new View.OnClickListener() { // 返回
            @Override
            public void onClick(View v) {
                if (selectProductList != null && selectProductList.size() > 0) {
                    FinishshowDialog("返回将清空已选商品");
                } else {
                    finish();
                }
            }
        });
        rl_submit.setOnClickListener(new View.OnClickListener() { //确定 rl_submit
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        seek_nr.addTextChangedListener(new TextWatcher() { //模糊查询
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change cancels the pending query, so only the last edit within 1000 ms
                // triggers a search. Numeric text shorter than 4 characters, as judged by
                // StringUtils.isNumeric, schedules nothing. For example, "69" sends no query,
                // "6901" queries after 1 s, and "ab" queries after 1 s.
                String str = s.toString();
                if (TextUtils.isEmpty(str)) {
                    // Emptying the box sends one immediate clear. isClearSearch then blocks
                    // repeats until a query message runs and resets it. Pending clear and query
                    // messages are removed first so a stale search cannot run after the clear.
                    if (!isClearSearch) {
                        if (mHandler.hasMessages(REQUEST_CODE_CLEAR)) {
                            mHandler.removeMessages(REQUEST_CODE_CLEAR);
                        }
                        if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                            mHandler.removeMessages(REQUEST_CODE_QUERY);
                        }
                        mHandler.sendEmptyMessage(REQUEST_CODE_CLEAR);
                        isClearSearch = true;
                    }
                } else {
                    rl_clear.setVisibility(View.VISIBLE);
                    // FuzzySearch is updated at once, but it is sent only when the delayed query
                    // fires or another request is made.
                    FuzzySearch = s.toString();
                    if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                        mHandler.removeMessages(REQUEST_CODE_QUERY);
                    }
                    // 纯数字(条码)至少4位才搜索
                    if (StringUtils.isNumeric(FuzzySearch)) {
                        if (FuzzySearch.length() >= 4) {
                            mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY, 1000);
                        }
                    } else {
                        mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY, 1000);
                    }
                }
            }
        });
        rl_clear.setOnClickListener(new View.OnClickListener() { // 清空搜索内容rl_clear
            @Override
            public void onClick(View v) {
                hideSoftInputWindow();
                FuzzySearch = "";
                seek_nr.setText("");
                // Set before the text is changed, so the watcher does not send a REQUEST_CODE_CLEAR on top
                // of the request made below.
                isClearSearch = true;
                seek_nr.clearFocus();
                rl_clear.setVisibility(View.GONE);
                // Restores the user's category and reloads page 1 without a loading dialog.
                category_id = select_category_id;
                tag.setArea_id(category_id);
                tag.notifyDataSetChanged();
                nuber = 1;
                SpuAdapte(false);
            }
        });
        tag_list.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 点击 tag 选择
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cancels a search that was typed but has not fired yet, so it cannot override
                // this category choice. FuzzySearch is not cleared, so the category request still
                // carries the current text.
                hideSoftInputWindow();
                isClearSearch = true;
                if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                    mHandler.removeMessages(REQUEST_CODE_QUERY);
                }
                category_id = tagListData.get(position).getCategory_id() + "";
                // 判断是否重复请求
                if (!category_id.equals(select_category_id)) {
                    nuber = 1;
                    select_category_id = category_id;
                    tag.setArea_id(category_id);
                    tag.notifyDataSetChanged();
                    // Unlike refresh and load-more, a category switch shows the loading dialog,
                    // which the reply or failure case dismisses.
                    SpuAdapte(true);
                }
            }
        });
        spu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() { // 点击 购买
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type "4" is view-only, so tapping a product opens no quantity dialog.
                if ("4".equals(type)) {
                    return;
                }
                if (productList.size() > 0) {
                    ProductBean productBean = productList.get(position);
                    showChooseProductAmountDialog(productBean);
                }
            }
        });
        // 底部浮层
        rl_shop_car.setOnClickListener(new View.OnClickListener() { // 购物车
            @Override
            public void onClick(View v) {
                // The bottom cart panel opens only when at least one product is chosen; otherwise
                // a toast is shown.
                if (selectProductList.size() > 0) {
                    show();
                } else {
                    Toast.makeText(getApplication(), "购物车没有商品！", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 返回已选商品
     */
    public void goBack() {
        // The cart is serialised to JSON under "selectProductList" and returned with RESULT_OK to
        // whichever activity started this one. The class set on each Intent does not change where
        // the result goes. Types "2" and "3" also add a "type" extra. With no extras, nothing
        // happens and the screen stays open.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().getString("type").equals("1")) { // 点单
                Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
                intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();
            } else if (getIntent().getExtras().getString("type").equals("2")) { //退货
                Intent intent = new Intent(getApplication(), NewReturnActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();
            } else if (getIntent().getExtras().getString("type").equals("3")) { // 补单
                Intent intent = new Intent(getApplication(), NewEmergencyOrederActivity.class);
                intent.putExtra("type", "3");
                intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();
            } else if (getIntent().getExtras().getString("type").equals("5")) { // 退单
                Intent intent = new Intent(getApplication(), PlaceAnOrderaReturnActivity.class);
                intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();
            } else if (getIntent().getExtras().getString("type").equals("6")) { // 快速入库
                Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
                intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();
            } else if (getIntent().getExtras().getString("type").equals("6")) {
                Intent intent = new Intent(getApplication(), CreateBackOrderActivity.class);
                intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent();
                intent.putExtra("selectProductList", BaseApplication.mGson.toJson(selectProductList));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * The badge counts distinct products, not quantities. The total adds selectNun × units_money
     * over result_units only, so cl, zs and dh quantities are not priced. Example: 2 units at 3.5
     * plus 1 unit at 10 gives 17, formatted by MathUtils.priceDataFormat. onSureSelect and
     * onDeleteClick repeat this calculation.
     */
    private void updateTotalPrice() {
        if (selectProductList.size() > 0) {
            tv_shop_car_number.setVisibility(View.VISIBLE);
        } else {
            tv_shop_car_number.setVisibility(View.GONE);
        }
        tv_shop_car_number.setText(selectProductList.size() + "");
        double totalPrice = 0;
        for (int i = 0; i < selectProductList.size(); i++) {
            ProductBean selectProduct = selectProductList.get(i);
            for (int j = 0; j < selectProduct.getResult_units().size(); j++) {
                ProductUnitBean bean = selectProduct.getResult_units().get(j);
                double units_money = bean.getUnits_money();
                totalPrice += MathUtils.multiply(bean.getSelectNun(), units_money);
            }
        }
        tv_totalPrice.setText(MathUtils.priceDataFormat(totalPrice));
    }

    /**
     * 弹出选择购买数量的对话框
     *
     * @param productBean
     */
    private void showChooseProductAmountDialog(final ProductBean productBean) {
        // A tap while the dialog is showing is ignored. Otherwise a new dialog is built for the
        // tapped bean, so the dialog edits the same object held in productList.
        if (bottomAddNewProductDialog == null || !bottomAddNewProductDialog.isShowing()) {
            bottomAddNewProductDialog = new BottomAddNewProductDialog(AddSpuActivity.this, productBean);
            bottomAddNewProductDialog.setOnItemClickListener(new BottomAddNewProductDialog.OnProductClickListener() {
                @Override
                public void onSureSelect(ProductBean productBean) {
                    List<ProductUnitBean> result_units_total = productBean.getResult_units_total();
                    // Clearing first keeps repeated confirmations from piling up duplicate total
                    // entries.
                    result_units_total.clear();
                    List<ProductUnitBean> result_units = productBean.getResult_units();
                    for (int i = 0; i < result_units.size(); i++) {
                        int totalNum = 0;
                        ProductUnitBean productUnitBean = result_units.get(i);
                        String units_id = productUnitBean.getUnits_id();
                        int selectNun = productUnitBean.getSelectNun();
                        productUnitBean.getUnits_money();
                        productUnitBean.setOriginalSelectNum(productUnitBean.getSelectNun());
                        totalNum += selectNun;

                        for (int j = 0; j < productBean.getResult_units_cl().size(); j++) {
                            ProductUnitBean productUnitBean_cl = productBean.getResult_units_cl().get(j);
                            String units_id_cl = productUnitBean_cl.getUnits_id();
                            if (units_id.equals(units_id_cl)) {
                                productUnitBean_cl.setOriginalSelectNum(productUnitBean_cl.getSelectNun());
                                totalNum += productUnitBean_cl.getSelectNun();
                                break;
                            }
                        }
                        for (int j = 0; j < productBean.getResult_units_zs().size(); j++) {
                            ProductUnitBean productUnitBean_zs = productBean.getResult_units_zs().get(j);
                            String units_id_zs = productUnitBean_zs.getUnits_id();
                            if (units_id.equals(units_id_zs)) {
                                productUnitBean_zs.setOriginalSelectNum(productUnitBean_zs.getSelectNun());
                                totalNum += productUnitBean_zs.getSelectNun();
                                break;
                            }
                        }
                        for (int j = 0; j < productBean.getResult_units_dh().size(); j++) {
                            ProductUnitBean productUnitBean_dh = productBean.getResult_units_dh().get(j);
                            String units_id_dh = productUnitBean_dh.getUnits_id();
                            if (units_id.equals(units_id_dh)) {
                                productUnitBean_dh.setOriginalSelectNum(productUnitBean_dh.getSelectNun());
                                totalNum += productUnitBean_dh.getSelectNun();
                                break;
                            }
                        }
                        // Only units with a positive sum get a total entry. A product with all
                        // zeros ends with empty totals, which removes it from the cart below.
                        if (totalNum > 0) {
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
                    // Insert-or-replace by productId: an existing entry is removed, and this bean
                    // is added again only if it has totals. A changed product therefore moves to
                    // the end of the cart, and one reduced to zero leaves it.
                    String productId = productBean.getProductId();
                    boolean isExistList = false;
                    for (int i = 0; i < selectProductList.size(); i++) {
                        ProductBean productBeanSelect = selectProductList.get(i);
                        if (productBeanSelect.getProductId().equals(productId)) {
                            isExistList = true;
                            break;
                        }
                    }
                    if (isExistList) {
                        for (int i = 0; i < selectProductList.size(); i++) {
                            ProductBean productBeanSelect = selectProductList.get(i);
                            if (productBeanSelect.getProductId().equals(productId)) {
                                selectProductList.remove(productBeanSelect);
                                if (result_units_total.size() > 0) {
                                    selectProductList.add(productBean);
                                }
                            }
                        }
                    } else {
                        if (result_units_total.size() > 0) {
                            selectProductList.add(productBean);
                        }
                    }
                    // Resyncs every visible row's selected flag with cart membership by id. This
                    // clears the flag on a product just removed from the cart.
                    for (int i = 0; i < productList.size(); i++) {
                        boolean isExist = false;
                        ProductBean oldProduct = productList.get(i);
                        for (int j = 0; j < selectProductList.size(); j++) {
                            if (oldProduct.getProductId().equals(selectProductList.get(j).getProductId())) {
                                isExist = true;
                                break;
                            }
                        }
                        if (isExist) {
                            oldProduct.setSelectProduct(true);
                        } else {
                            oldProduct.setSelectProduct(false);
                        }
                    }
                    spu.notifyDataSetChanged();
                    // Same badge and total calculation as updateTotalPrice.
                    if (selectProductList.size() > 0) {
                        tv_shop_car_number.setVisibility(View.VISIBLE);
                    } else {
                        tv_shop_car_number.setVisibility(View.GONE);
                    }
                    tv_shop_car_number.setText(selectProductList.size() + "");
                    double totalPrice = 0;
                    for (int i = 0; i < selectProductList.size(); i++) {
                        ProductBean selectProduct = selectProductList.get(i);
                        for (int j = 0; j < selectProduct.getResult_units().size(); j++) {
                            ProductUnitBean bean = selectProduct.getResult_units().get(j);
                            double units_money = bean.getUnits_money();
                            totalPrice += MathUtils.multiply(bean.getSelectNun(), units_money);
                        }
                    }
                    tv_totalPrice.setText(MathUtils.priceDataFormat(totalPrice));
                }

                @Override
                public void onProductTipMessage(String msg) {
                    showToast(msg);
                }

                @Override
                public void notifyDataChange() {
                    spu.notifyDataSetChanged();
                }
            });
            // The dialog is configured before show(): the stock rule, the return-order mode for
            // type "2" only, the order type and isBack.
            bottomAddNewProductDialog.setIsCalculateStock(isCalculateStock);
            if ("2".equals(type)) {
                bottomAddNewProductDialog.setIsReturnOrder(true);
            }
            bottomAddNewProductDialog.setCreateOrderType(type);
            bottomAddNewProductDialog.setIsBack(isBack);
            bottomAddNewProductDialog.show();
        }
    }


    /**
     * 请求分类列表
     */
    public void TagAdapte() {
        // The loading dialog opened here is closed by the category reply or the network-failure
        // case. The request parameters come from the service helper plus the "tag" entry.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_product_category_list(flag, shopId, isBack, floorKind);
        params.put("tag", orderTag);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_PRODUCT_CATEGORY_LIST,
                "counterman_product_category_list", params, new VolleyResponse(new ModelAnylize(mHandler)));
    }

    /**
     * 请求商品列表
     *
     * @param isShowDialog
     */
    public void SpuAdapte(boolean isShowDialog) {
        // Only category taps ask for the loading dialog; refresh and load-more rely on the
        // layout's own header and footer.
        if (isShowDialog) {
            showLoadingDialog("正在加载");
        }
        server = BaseApplication.gatService();
        // The ids sent are those of the cart passed in at start, not the current selections, as a
        // Gson JSON array of strings (for example ["12","30"]). The page is sent as the decimal
        // string of nuber.
        List<String> productId = new ArrayList<String>();
        if (oldSelectProductList != null) {
            for (int i = 0; i < oldSelectProductList.size(); i++) {
                productId.add(oldSelectProductList.get(i).getProductId());
            }
        }
        Map<String, String> params = server.counterman_product_list_info(BaseApplication.mGson.toJson(productId), nuber + "", FuzzySearch, flag, category_id, shopId, isBack, floorKind);
        params.put("tag", orderTag);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_PRODUCT_LIST_INFO, "counterman_product_list_info",
                params, new VolleyResponse(new ModelAnylize2(mHandler)));
    }

    /**
     * 购物车底部浮层
     */
    public void show() {
        // A new Dialog is built on every open. initUIshow must run before initDateshow, which uses
        // gwc_list, boottm_cancel and gwcAdapter. The window sits at the bottom, is as wide as the
        // screen, and closes on an outside touch or on back.
        dialog = new Dialog(AddSpuActivity.this, R.style.dialog);
        inflate = LayoutInflater.from(AddSpuActivity.this).inflate(R.layout.homebottom_dialogv2, null);
        initUIshow();
        initDateshow();
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        lp.width = ScreenUtils.getScreenWidth(getApplication());
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    public void initUIshow() {
        gwc_list = inflate.findViewById(R.id.gwc_list);// 购物车列表
        // The adapter is given selectProductList itself, so a removal from the cart shows in the
        // panel after notifyDataSetChanged.
        gwcAdapter = new GwcAdapter(getApplication(), selectProductList);
        gwc_list.setAdapter(gwcAdapter);
        boottm_cancel = inflate.findViewById(R.id.boottm_cancel);
    }

    public void initDateshow() {
        boottm_cancel.setOnClickListener(new View.OnClickListener() { // cancel
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        UiStartUtil.getInstance().setListViewHeightBasedOnChildren(gwc_list, 4);
        gwcAdapter.setOnItemDeleteClickListener(new GwcAdapter.onItemDeleteListener() {
            @Override
            public void onDeleteClick(View view, int i) {
                // The cart entry is removed by its position in the panel. Each matching row in
                // productList gets its productStock restored from the removed bean,
                // lastProductStork set to 0 and its selected flag cleared. The panel stays open
                // even when the cart becomes empty.
                ProductBean removeProduct = selectProductList.remove(i);
                for (int j = 0; j < productList.size(); j++) {
                    String removeProductId = removeProduct.getProductId();
                    if (removeProductId.equals(productList.get(j).getProductId())) {
                        productList.get(j).setProductStock(removeProduct.getProductStock());
                        productList.get(j).setLastProductStork(0);
                        productList.get(j).setSelectProduct(false);
                    }
                }
                spu.notifyDataSetChanged();
                gwcAdapter.notifyDataSetChanged();
                // Same badge and total calculation as updateTotalPrice.
                if (selectProductList.size() > 0) {
                    tv_shop_car_number.setVisibility(View.VISIBLE);
                } else {
                    tv_shop_car_number.setVisibility(View.GONE);
                }
                tv_shop_car_number.setText(selectProductList.size() + "");
                double totalPrice = 0;
                for (int i1 = 0; i1 < selectProductList.size(); i1++) {
                    ProductBean selectProduct = selectProductList.get(i1);
                    for (int j = 0; j < selectProduct.getResult_units().size(); j++) {
                        ProductUnitBean bean = selectProduct.getResult_units().get(j);
                        double units_money = bean.getUnits_money();
                        totalPrice += MathUtils.multiply(bean.getSelectNun(), units_money);
                    }
                }
                tv_totalPrice.setText(MathUtils.priceDataFormat(totalPrice));
            }
        });
    }


    /**
     * 结束刷新或加载
     */
    private void clearRefreshUi() {
        // isxia records the last gesture: pull-down sets it true and load-more false. Requests
        // started by taps or searches finish whichever animation that gesture left.
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

    /**
     * 实体返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back follows the same rule as the on-screen back button. super is skipped for
        // that key, so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (selectProductList != null && selectProductList.size() > 0) {
                FinishshowDialog("返回将清空已选商品");
            } else {
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Pending search, clear and result messages are removed so none of them runs after the
        // screen is gone. Clearing selectProductList does not affect a result already sent,
        // because goBack serialised it to JSON first.
        super.onDestroy();
        Log.d("TAG", "AddSpuActivity onDestroy");
        if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
            mHandler.removeMessages(REQUEST_CODE_QUERY);
        }

        if (mHandler.hasMessages(REQUEST_CODE_CLEAR)) {
            mHandler.removeMessages(REQUEST_CODE_CLEAR);
        }
        if (mHandler.hasMessages(6115)) {
            mHandler.removeMessages(6115);
        }
        if (mHandler.hasMessages(6114)) {
            mHandler.removeMessages(6114);
        }
        if (mHandler.hasMessages(7115)) {
            mHandler.removeMessages(7115);
        }
        if (mHandler.hasMessages(7114)) {
            mHandler.removeMessages(7114);
        }
        if (selectProductList != null) {
            selectProductList.clear();
        }
        if (productList != null) {
            productList.clear();
        }
        if (tagListData != null) {
            tagListData.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With request code 1, result code 1 passes the child's data up to this screen's caller
        // and closes; 10022 closes without setting a result.
        if (requestCode == 1 && resultCode == 1) {
            setResult(1, data);
            finish();
        }
        if (requestCode == 1 && resultCode == 10022) {
            finish();
        }
        // Scan result, ignored in view-only type "4". A ProductBean is built from the "OrderData"
        // map: each value is read with toString, and productStock is parsed as an int.
        if (requestCode == 10 && resultCode == 10 && !"4".equals(type)) {   // 扫描返回
            HashMap<String, Object> map = null;
            map = (HashMap<String, Object>) data.getSerializableExtra("OrderData");
            ProductBean productBean = null;
            if (productBean == null) {
                productBean = new ProductBean();
                productBean.setProductId(map.get("productId").toString());
                productBean.setProductImage(map.get("productImage").toString());
                productBean.setProductName(map.get("productName").toString());
                productBean.setProductPrice(map.get("productPrice").toString());
                productBean.setProductModel(map.get("productModel").toString());
                productBean.setBarcode(map.get("barcode").toString());
                productBean.setUnits_change(map.get("units_change").toString());
                productBean.setProductStock(Integer.parseInt(map.get("productStock").toString()));
                productBean.setProductWeight(map.get("productWeight").toString());
                productBean.setProductStandard(map.get("productStandard").toString());
                productBean.setProductUom(map.get("productUom").toString());
                productBean.setProductVolume(map.get("productVolume").toString());
                // The unit list arrives as JSON. Fresh cl, zs and dh copies with selectNun 0 are
                // built from it, exactly as for products loaded from the server.
                String result_units_json = map.get("result_units_json").toString();
                List<ProductUnitBean> unitList = BaseApplication.mGson.fromJson(result_units_json, new TypeToken<List<ProductUnitBean>>() {
                }.getType());
                productBean.setResult_units(unitList);
                List<ProductUnitBean> result_units_cl = new ArrayList<ProductUnitBean>();
                List<ProductUnitBean> result_units_zs = new ArrayList<ProductUnitBean>();
                List<ProductUnitBean> result_units_dh = new ArrayList<ProductUnitBean>();
                for (int j = 0; j < productBean.getResult_units().size(); j++) {
                    ProductUnitBean unit = productBean.getResult_units().get(j);
                    ProductUnitBean productUnitBean_cl = new ProductUnitBean();
                    productUnitBean_cl.setSelectNun(0);
                    productUnitBean_cl.setUnits(unit.getUnits());
                    productUnitBean_cl.setUnits_id(unit.getUnits_id());
                    productUnitBean_cl.setUnits_money(unit.getUnits_money());
                    productUnitBean_cl.setUnits_sum(unit.getUnits_sum());
                    productUnitBean_cl.setUnits_weight(unit.getUnits_weight());
                    productUnitBean_cl.setUnits_volume(unit.getUnits_volume());
                    result_units_cl.add(productUnitBean_cl);
                    ProductUnitBean productUnitBean_zs = new ProductUnitBean();
                    productUnitBean_zs.setSelectNun(0);
                    productUnitBean_zs.setUnits(unit.getUnits());
                    productUnitBean_zs.setUnits_id(unit.getUnits_id());
                    productUnitBean_zs.setUnits_money(unit.getUnits_money());
                    productUnitBean_zs.setUnits_sum(unit.getUnits_sum());
                    productUnitBean_zs.setUnits_weight(unit.getUnits_weight());
                    productUnitBean_zs.setUnits_volume(unit.getUnits_volume());
                    result_units_zs.add(productUnitBean_zs);
                    ProductUnitBean productUnitBean_dh = new ProductUnitBean();
                    productUnitBean_dh.setSelectNun(0);
                    productUnitBean_dh.setUnits(unit.getUnits());
                    productUnitBean_dh.setUnits_id(unit.getUnits_id());
                    productUnitBean_dh.setUnits_money(unit.getUnits_money());
                    productUnitBean_dh.setUnits_sum(unit.getUnits_sum());
                    productUnitBean_dh.setUnits_weight(unit.getUnits_weight());
                    productUnitBean_dh.setUnits_volume(unit.getUnits_volume());
                    result_units_dh.add(productUnitBean_dh);
                }
                productBean.setResult_units_cl(result_units_cl);
                productBean.setResult_units_zs(result_units_zs);
                productBean.setResult_units_dh(result_units_dh);
            }
            // If the scanned product is already in the cart, its stock becomes the cart quantity
            // in base units plus the stock recorded in BaseApplication.getProductList(). Example:
            // a total of 2 units with units_sum 12, plus a recorded 5, gives 29.
            for (int i = 0; i < selectProductList.size(); i++) {
                ProductBean selectProduct = selectProductList.get(i);
                if (productBean.getProductId().equals(selectProduct.getProductId())) {
                    List<ProductBean> recordProductList = BaseApplication.getProductList();
                    int recordNum = 0;
                    for (int j = 0; j < recordProductList.size(); j++) {
                        if (productBean.getProductId().equals(recordProductList.get(j).getProductId())) {
                            recordNum = recordProductList.get(j).getProductStock();
                            break;
                        }
                    }
                    int totalNum = 0;
                    for (int j = 0; j < selectProduct.getResult_units_total().size(); j++) {
                        ProductUnitBean unit = selectProduct.getResult_units_total().get(j);
                        totalNum += MathUtils.multiplyInt(unit.getSelectNun(), unit.getUnits_sum());
                    }
                    productBean.setProductStock(totalNum + recordNum);
                }
            }
            // The quantity dialog opens for the scanned bean, which is not the row object in
            // productList.
            showChooseProductAmountDialog(productBean);
        }
    }

    /**
     * Static nested class with a WeakReference, so queued messages do not keep the activity
     * reachable. It forwards each message to handleMessage while the activity still exists and
     * drops it otherwise.
     */
    private static class MyHandler extends Handler {
        WeakReference<AddSpuActivity> mActivityReference;

        /**
         * Created during activity construction on the main thread, so the no-argument Handler
         * binds to the main looper and all handling runs on the UI thread.
         */
        MyHandler(AddSpuActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AddSpuActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

}
