/*
 * Lets the salesman pick a shop: regions are listed on the left, the shops of the selected region
 * on the right, and tapping a shop returns its details to the caller with RESULT_OK. Start-up
 * requests only the region list; a successful reply selects the first region and calls
 * autoRefresh, whose refresh listener requests page 1 of shops. Every network reply and the
 * debounced search and clear actions arrive as Messages on mHandler, so handleMessage, the
 * listeners and ShopAdapte all read and write the same state: page number nuber, the isxia refresh
 * flag, area_id, select_category_id and FuzzySearch. The "type" extra of the starting Intent
 * chooses both the region query flag and which shop endpoint is called.
 */
package com.example.xylogistics.salesman;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.RegionAdapter;
import com.example.xylogistics.adapter.ShopAdapter;
import com.example.xylogistics.bean.RegionListBean;
import com.example.xylogistics.bean.ShopListBean;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.ModelAnylize;
import com.example.xylogistics.net.ModelAnylize2;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.net.VolleyResponse;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.ViewCalculateUtil;
import com.example.xylogistiics.GPS.GPSUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择门店列表
 */
public class AddStoreActivity extends BaseActivity {

    /**
     * Endpoint tag and URL of the shop request, reassigned by ShopAdapte from the "type" extra
     * before each post.
     */
    private String TAG;
    private String URL;
    /**
     * Fetched again from BaseApplication.gatService() before each request and used only to build
     * the request parameter maps.
     */
    private Get2Api server;

    private TextView tv_title;          //标题
    private LinearLayout img_back;          //返回
    private EditText seek_nr;               //搜索内容
    private RelativeLayout rl_clear;        //搜索框清空

    /**
     * Shown in place of mSwipeLayout when there are no shops to list; tapping it reloads page 1 of
     * the current region.
     */
    private LinearLayout layout_empty;

    private ListView region_list;     //区域列表
    private RegionAdapter region;   //区域adapter
    private List<RegionListBean.ResultBean> regionListData; //区域数据

    private ListView shop_list;          //门店列表
    private ShopAdapter shop;       //门店adapter
    private List<ShopListBean.ResultBean> shopListData;   //门店数据

    private SmartRefreshLayout mSwipeLayout;

    /**
     * Parameter map of the most recent shop request, built in ShopAdapte.
     */
    private Map<String, String> params;

    /**
     * ShopAdapte sends no request while this is empty, so no shops can load until a region reply
     * has set it.
     */
    private String area_id = "";                    //门店区域
    /**
     * Region last chosen by the region reply or a region tap; clearing the search restores area_id
     * from it, because a search moves area_id to the first region.
     */
    private String select_category_id = "";        //门店区域(记录切换区域请求数据)

    /**
     * Keyword sent with every shop request, including region taps and load-more pages.
     */
    private String FuzzySearch = "";               //搜索内容
    /**
     * One-based page number: a refresh, search, clear or region change resets it to 1, load more
     * raises it, and a failed load more lowers it again.
     */
    private int nuber = 1;
    /**
     * True when the latest shop request came from pull-to-refresh and false for load more; it
     * decides which animation clearRefreshUi finishes and whether a network error rolls the page
     * back.
     */
    private boolean isxia = true;  //判断上提下拉
    /**
     * Set once a clear of the search has been queued or done, so the text watcher does not queue
     * another clear when the box becomes empty again; a query run sets it back to false.
     */
    private boolean isClearSearch = false;

    private String flag; //判断是拜访循环(0),还是拜访(1),还是组合购买(2)

    private Context context;

    /**
     * Holds this activity only through MyHandler's weak reference, so messages delivered after the
     * activity has been collected are dropped.
     */
    MyHandler mHandler = new MyHandler(this);

    private GPSUtils gpsUtils;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int SDK_PERMISSION_REQUEST = 1001;
    private boolean isGetLocationPermissions = true;
    /**
     * The two codes below are used as Message.what values on mHandler for the debounced search and
     * for the clear, not as activity request codes.
     */
    private static final int REQUEST_CODE_QUERY = 1002;
    private static final int REQUEST_CODE_CLEAR = 1003;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        context = this;
        setContentView(R.layout.activity_addstore);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // initUI must run first because initData attaches adapters to the views it finds, and
        // initEvent comes last because its listeners use the adapters and lists that initData
        // creates.
        initUI();
        initData();
        initEvent();
    }

    /**
     * Handles every message posted to mHandler. 6115 and 6114 are the region reply and its error
     * text; 7115 and 7114 are the shop-page reply and its error text. It always returns false, and
     * MyHandler ignores the return value.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case REQUEST_CODE_QUERY:    //搜索
                // A search needs at least one region to search in, so with no regions only a toast
                // is shown.
                if (regionListData == null || regionListData.size() == 0) {
                    showToast("没有门店信息");
                    break;
                }
                isClearSearch = false;

                // A search starts over on page 1 and empties the list at once, so results from the
                // old keyword do not stay on screen.
                nuber = 1;
                shopListData.clear();
                shop.notifyDataSetChanged();

                // The search always runs in the first region, whatever region was selected: with
                // region B highlighted, typing a keyword moves the highlight to index 0.
                area_id = "" + regionListData.get(0).getArea_id();
                region.setArea_id(area_id);
                region.notifyDataSetChanged();
                // Passing false shows no loading dialog.
                ShopAdapte(false);
                break;
            case REQUEST_CODE_CLEAR:    //清空已输入
                if (regionListData == null || regionListData.size() == 0) {
                    break;
                }
                // Both the keyword and the selected region are restored, so the list goes back to
                // the region the user had before the search.
                FuzzySearch = "";
                nuber = 1;
                seek_nr.setText("");  //收索框清空
                rl_clear.setVisibility(View.GONE);

                area_id = select_category_id;
                region.setArea_id(area_id);
                region.notifyDataSetChanged();
                ShopAdapte(false);
                break;
            // Region list reply. Code "0" appends the parsed regions; RegionAdapte runs only once
            // from initData, so nothing is duplicated. A JSON parse failure is only printed, and
            // the loading dialog has already been closed.
            case 6115:
                String getarrarys = (String) msg.obj;
                dismissLoadingDialog();
                if (getarrarys != null) {
                    JSONObject jsonObjec;
                    try {
                        jsonObjec = new JSONObject(getarrarys);
                        if (jsonObjec != null) {
                            String code = jsonObjec.getString("code");
                            if (code.equals("0")) {
                                RegionListBean bean = BaseApplication.mGson.fromJson(getarrarys, RegionListBean.class);

                                List<RegionListBean.ResultBean> getlist = bean.getResult();
                                regionListData.addAll(getlist);

                                // The first region becomes both area_id and select_category_id,
                                // and autoRefresh then fires the refresh listener, which loads
                                // page 1 of its shops.
                                if (regionListData.size() > 0) {
                                    area_id = "" + regionListData.get(0).getArea_id();
                                    select_category_id = area_id;
                                    region.setArea_id(area_id);
                                    region.notifyDataSetChanged();
                                    mSwipeLayout.autoRefresh();
                                } else {
                                    // An empty region list or a non-zero code leaves no region to
                                    // load shops for, so the empty view is shown.
                                    mSwipeLayout.setVisibility(View.GONE);
                                    layout_empty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 6114:
                String error2 = (String) msg.obj;
                dismissLoadingDialog();
                // Region request failure: the text is turned into a user message by
                // VolleyErrorHelper.
                Toast.makeText(this, VolleyErrorHelper.getMessage(error2, this.getApplication()), Toast.LENGTH_SHORT).show();
                break;
            // Shop page reply. Page 1 replaces the list, while later pages are appended to what is
            // already shown.
            case 7115:
                String getarray2 = (String) msg.obj;
                clearRefreshUi();
                dismissLoadingDialog();
                // The list is cleared for page 1 even when the payload is null, so a refresh never
                // shows stale rows.
                if (nuber == 1) {
                    shopListData.clear();
                    shop.notifyDataSetChanged();
                }

                if (getarray2 != null) {
                    JSONObject arraysString = null;
                    try {
                        arraysString = new JSONObject(getarray2);
                        String code = arraysString.getString("code");
                        if (code.equals("0")) {
                            ShopListBean bean = BaseApplication.mGson.fromJson(getarray2, ShopListBean.class);

                            List<ShopListBean.ResultBean> getlist = bean.getResult();
                            shopListData.addAll(getlist);
                            shop.notifyDataSetChanged();

                            // The empty view depends on the whole list, not on this page, so an
                            // empty later page keeps the earlier rows visible.
                            if (shopListData != null && shopListData.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }

                            // Pages hold 10 rows, the size type "3" sends explicitly. A short page
                            // such as 7 rows is taken as the last page, and the footer stops
                            // offering load more.
                            if (getlist == null || getlist.size() < 10) {
                                mSwipeLayout.setNoMoreData(true);
                            } else {
                                mSwipeLayout.setNoMoreData(false);
                            }
                        } else {
                            // On a non-zero code the rows already shown are kept and the page
                            // number steps back, so the next load more asks for the same page
                            // again: a failed page 3 leaves nuber at 2.
                            if (shopListData.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                shop.notifyDataSetChanged();
                            } else {
                                nuber--;
                            }
                            shop.notifyDataSetChanged();
                            showToast(arraysString.getString("error"));
                        }
                    } catch (Exception e) {
                        // Any parse or other exception is only printed; the refresh animation and
                        // dialog were already closed above.
                        e.printStackTrace();
                    }
                }
                break;
            // Shop request failure. The page rolls back only for a load more past page 1, for
            // example 3 back to 2; a failed refresh stays on page 1.
            case 7114:
                String error = (String) msg.obj;
                clearRefreshUi();
                dismissLoadingDialog();
                if (!isxia && nuber > 1) {
                    nuber--;
                }
                // The empty view appears only if nothing is listed, so a failed load more keeps
                // the rows already shown.
                if (shopListData.size() == 0) {
                    mSwipeLayout.setVisibility(View.GONE);
                    layout_empty.setVisibility(View.VISIBLE);
                    shop.notifyDataSetChanged();
                }
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, this.getApplication()), Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Static handler that keeps only a weak reference to the activity and forwards each message to
     * its handleMessage, so delayed search messages do not keep a finished activity alive.
     */
    private static class MyHandler extends Handler {
        WeakReference<AddStoreActivity> mActivityReference;

        MyHandler(AddStoreActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AddStoreActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    private void initUI() {
        //标题
        tv_title = (TextView) findViewById(R.id.tv_title);
        //返回
        img_back = (LinearLayout) findViewById(R.id.img_back);
        seek_nr = (EditText) findViewById(R.id.seek_nr);
        rl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
        //区域列表
        region_list = (ListView) findViewById(R.id.region_list);
        ViewCalculateUtil.setViewLinearLayoutParam(region_list, 100, -1, false);
        //门店列表
        shop_list = (ListView) findViewById(R.id.shop_list);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        //下拉刷新
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        //设置样式
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        //设置监听
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads page 1 with the current region and keyword and hides the
                // empty view first.
                isxia = true;
                nuber = 1;
                layout_empty.setVisibility(View.GONE);
                ShopAdapte(false);
            }
        });
        // Load more raises the page before sending; handleMessage lowers it again if that page
        // fails.
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                isxia = false;
                nuber++;
                ShopAdapte(false);
            }
        });
    }

    /**
     * Both adapters are given the same list objects that handleMessage fills and clears, so the
     * lists must only be changed in place, never reassigned, or the views stop updating. Only the
     * region request is sent here; shops load once regions arrive.
     */
    private void initData() {
        getPersimmions();
        //标题
        tv_title.setText("门店列表");
        //定位
        gpsUtils = new GPSUtils(getApplication());
        // Location tracking starts whether or not the permission request has been answered,
        // because that request completes asynchronously.
        gpsUtils.start();
        //初始化门店列表数据
        shopListData = new ArrayList<>();
        //初始化门店适配器
        shop = new ShopAdapter(context, shopListData);
        //门店列表
        shop_list.setAdapter(shop);
        //初始化区域数据
        regionListData = new ArrayList<>();
        //初始化区域适配器
        region = new RegionAdapter(getApplication(), regionListData, area_id);
        //区域列表
        region_list.setAdapter(region);
        //请求区域数据
        RegionAdapte();
    }

    private void initEvent() {
        //返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Typing debounces a search, and emptying the box triggers a single immediate clear.
        seek_nr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                // Both checks read the text of the same box, so in practice any non-empty text
                // schedules a search.
                if (!TextUtils.isEmpty(content) || !TextUtils.isEmpty(seek_nr.getText().toString())) {
                    rl_clear.setVisibility(View.VISIBLE);
                    FuzzySearch = s.toString();
                    // Each keystroke cancels the pending search and schedules a new one 1000 ms
                    // later, so typing "abc" quickly sends a single request about a second after
                    // the last key.
                    if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                        mHandler.removeMessages(REQUEST_CODE_QUERY);
                    }
                    mHandler.sendEmptyMessageDelayed(REQUEST_CODE_QUERY, 1000);
                } else {
                    // When the box becomes empty, any pending search or clear is dropped and one
                    // clear is sent straight away; the flag stops repeated empty-text events from
                    // queueing more.
                    if (!isClearSearch) {
                        if (mHandler.hasMessages(REQUEST_CODE_CLEAR)) {
                            mHandler.removeMessages(REQUEST_CODE_CLEAR);
                        }
                        if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                            mHandler.removeMessages(REQUEST_CODE_QUERY);
                        }
                        // The flag is set right after sending, and the message runs later on the
                        // same thread, so the setText("") inside the clear handler finds it
                        // already true and queues nothing.
                        mHandler.sendEmptyMessage(REQUEST_CODE_CLEAR);
                        isClearSearch = true;
                    }
                }
            }
        });

        // Clear button: does what the REQUEST_CODE_CLEAR handler does, but directly.
        rl_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInputWindow();
                // The flag must be set before setText("") below, otherwise the text watcher would
                // see empty text and queue a second clear request.
                isClearSearch = true;
                if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                    mHandler.removeMessages(REQUEST_CODE_QUERY);
                }
                FuzzySearch = "";
                nuber = 1;
                seek_nr.setText("");
                seek_nr.clearFocus();
                rl_clear.setVisibility(View.GONE);

                area_id = select_category_id;
                region.setArea_id(area_id);
                region.notifyDataSetChanged();
                ShopAdapte(false);
            }
        });

        // Retry on the empty view: reloads page 1 of the current region with the current keyword.
        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nuber = 1;
                ShopAdapte(false);
            }
        });

        // Region tap: cancels a pending search but keeps FuzzySearch, so the keyword still in the
        // box applies to the new region.
        region_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideSoftInputWindow();
                isClearSearch = true;
                if (mHandler.hasMessages(REQUEST_CODE_QUERY)) {
                    mHandler.removeMessages(REQUEST_CODE_QUERY);
                }
                String tapped_id = "" + regionListData.get(position).getArea_id();
                // Tapping the region already shown changes nothing and sends no request.
                if (!tapped_id.equals(area_id)) {
                    area_id = tapped_id;
                    shopListData.clear();
                    shop.notifyDataSetChanged();
                    nuber = 1;
                    select_category_id = area_id;
                    region.setArea_id(select_category_id);
                    region.notifyDataSetChanged();
                    // True shows the loading dialog, because the list has just been emptied.
                    ShopAdapte(true);
                }
            }
        });

        // Shop tap: returns the tapped shop's fields as RESULT_OK extras and closes; shopId is
        // concatenated with "" to make it a String.
        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (shopListData.size() > 0) {
                    Intent data = new Intent();
                    data.putExtra("shopId", "" + shopListData.get(position).getShopId());
                    data.putExtra("shopName", shopListData.get(position).getShopName());
                    data.putExtra("shopContact", shopListData.get(position).getShopContact());
                    data.putExtra("shopTel", shopListData.get(position).getShopTel());
                    data.putExtra("shopAddress", shopListData.get(position).getShopAddress());
                    data.putExtra("distance", shopListData.get(position).getDistance());
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
    }

    /**
     * Requests the region list. The starting Intent must carry a "type" extra, otherwise
     * getExtras() or equals() throws NullPointerException. Type "1" maps to flag "0", "2" to "2"
     * and "3" to "1", following the flag field's comment.
     */
    public void RegionAdapte() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        if (getIntent().getExtras().getSerializable("type").equals("1")) {  //拜访循环
            flag = "0";
        } else if (getIntent().getExtras().getSerializable("type").equals("2")) {//组合购买
            flag = "2";
        } else if (getIntent().getExtras().getSerializable("type").equals("3")) {//拜访
            flag = "1";
        }
        Map<String, String> map = server.counterman_counterman_shop_area(flag);
        // The reply goes through ModelAnylize to mHandler, where handleMessage treats 6115 or 6114
        // as the outcome.
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_COUNTERMAN_SHOP_AREA, "counterman_counterman_shop_area", map, new VolleyResponse(new ModelAnylize(mHandler)));
    }

    /**
     * Requests page nuber of shops for area_id and FuzzySearch; cache only decides whether the
     * loading dialog is shown.
     */
    public void ShopAdapte(boolean cache) {
        if (cache) {
            showLoadingDialog("正在加载");
        }
        if (!TextUtils.isEmpty(area_id)) {
            server = BaseApplication.gatService();
            String loaction = "";
            // Location is sent as "longitude,latitude", for example "113.2,23.1", only when a
            // stored longitude exists and is not "0.0"; otherwise an empty string is sent.
            if (!TextUtils.isEmpty(SpUtils.getString(getApplication(), "gps_longitude", ""))
                    && !"0.0".equals(SpUtils.getString(getApplication(), "gps_longitude", ""))) {
                loaction = SpUtils.getString(getApplication(), "gps_longitude", "") + ","
                        + SpUtils.getString(getApplication(), "gps_latitude", "");
            }

            // Types "1" and "2" call the same delivery-list endpoint and differ only in the fourth
            // argument, "0" or "1". Type "3" calls the shop-list endpoint with a page size of
            // "10".
            if (getIntent().getExtras().getSerializable("type").equals("1")) {  //拜访循环
                params = server.counterman_counterman_shop_delivery_list_v2(area_id, nuber + "", FuzzySearch, "0", loaction);
                URL = IPAPI.COUNTERMAN_COUNTERMAN_SHOP_DELIVERY_LIST_V2;
                TAG = "counterman_counterman_shop_delivery_list_v2";
            } else if (getIntent().getExtras().getSerializable("type").equals("2")) {//组合购买
                params = server.counterman_counterman_shop_delivery_list_v2(area_id, nuber + "", FuzzySearch, "1", loaction);
                URL = IPAPI.COUNTERMAN_COUNTERMAN_SHOP_DELIVERY_LIST_V2;
                TAG = "counterman_counterman_shop_delivery_list_v2";
            } else if (getIntent().getExtras().getSerializable("type").equals("3")) {//拜访
                params = server.counterman_shop_list_v2(FuzzySearch, "10", nuber + "", "0", area_id, loaction, "1");
                URL = IPAPI.COUNTERMAN_SHOP_LIST_V2;
                TAG = "counterman_shop_list_v2";
            }
            // The reply is handled through ModelAnylize2, and handleMessage treats it as 7115 or
            // 7114.
            VolleyRequest.requestPost(getApplication(), URL, TAG, params, new VolleyResponse(new ModelAnylize2(mHandler)));
        }
    }

    /**
     * Finishes whichever animation the last refresh or load more started; region taps and searches
     * do not change isxia.
     */
    private void clearRefreshUi(){
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gpsUtils != null) {
            gpsUtils.stop();
            gpsUtils.destroyLocation();
        }
        // Pending search, clear and reply messages are removed so none of them runs handleMessage
        // after destruction.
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

        // The lists are cleared in place because the adapters still hold them.
        if (shopListData != null) {
            shopListData.clear();
        }
        if (regionListData != null) {
            regionListData.clear();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A child result with request code 1 and result code 1 is passed on to this activity's
        // caller as RESULT_OK, and this screen closes.
        if (requestCode == 1 && resultCode == 1) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @TargetApi(23)
    private void getPersimmions() {
        // Runtime permission requests exist only from API 23; on older versions nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissions = new ArrayList<>();
            boolean gps = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED;
            if (gps) {
                permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            }
            // The answer arrives later in onRequestPermissionsResult; if the permission is already
            // granted the flag is set here.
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
        // Walks the permissions and results arrays side by side and sets the flag from the
        // fine-location entry's grant result.
        if (requestCode == SDK_PERMISSION_REQUEST) {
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
}
