/*
 * Lets the user pick one or more sales orders for a shop from a searchable, paged list, and
 * returns the picked rows to the calling activity. onCreate reads the shop id and an optional
 * Delete_list from the intent extras, then initui and initdate wire the views and start the first
 * load through UorderAdapte. Search text, a tap on the empty view, pull-to-refresh and load-more
 * all call UorderAdapte again, using the shared page counter nuber, the search text spgoods and
 * the list Data. Each row carries an "xz" flag of "0" or "1" that a tap on the row flips. Pressing
 * confirm collects the rows whose flag is "1" and finishes the activity with result code 2.
 */
package com.example.xylogistics.ywy;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.SelectSalesOrderListAdapter;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.views.RefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择销售订单
 */
public class SelectSalesOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{
    /**
     * Adapter over Data; it is rebuilt for page 1, for an empty result and after a page-1 parse
     * failure, and it is notified after a row is tapped.
     */
    private SelectSalesOrderListAdapter home;
    /**
     * Rows shown in the list; each holds the order fields as strings plus the "xz" selection flag.
     */
    private ArrayList<HashMap<String,Object>> Data;
    /**
     * 1-based page sent with each request; load-more raises it, and an empty or failed later page
     * lowers it.
     */
    private int nuber=1;
    /**
     * Counts requests sent. Only the response to the latest request is applied.
     */
    private int reqSeq=0;
    private RefreshLayout mSwipeLayout;//下拉刷新
    /**
     * True in pull-refresh mode and false after a load-more; it chooses which indicator Upadteui
     * and Clerui drive.
     */
    private boolean isxia=true;
    private Get2Api server;
    private LinearLayout img_back,layout_empty;
    private TextView tv_title;
    private String shopId;
    private EditText nr;
    private ImageView rqw;
    private ListView mListView;
    private String spgoods="";
    /**
     * Rows passed in by the caller; their toString form is stored in Deletgoods and sent with
     * every list request.
     */
    private ArrayList<HashMap<String,Object>> Delete_list;//待删除数据
    /**
     * String form of Delete_list, or the empty string when no list was passed.
     */
    private String Deletgoods="";
    private Context mcontext;
    /**
     * Collects the rows marked "1" when confirm is pressed; returned as "order" with result code 2.
     */
    private ArrayList<HashMap<String,Object>> order;
    private TextView qr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mcontext =SelectSalesOrderActivity.this;
        setContentView(R.layout.activity_select_sales_order);
        if (getIntent().getExtras() != null) {
            // Delete_list is optional; when it is absent, Deletgoods stays the empty string.
            Delete_list = (ArrayList<HashMap<String,Object>>) getIntent().getExtras().getSerializable("Delete_list");//接受传来的数据
            if (Delete_list!=null){
                Deletgoods=Delete_list.toString();
            }

        }
        // shopId is read from the extras and sent with every request to limit the list to that
        // shop.
        shopId=getIntent().getExtras().getString("shopId");
        initui();
        initdate();
    }
    /**
     * Finds the views, sets up pull-to-refresh and makes a tap on a row toggle that row's
     * selection.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void initui(){
        tv_title=(TextView)findViewById(R.id.tv_title);
        img_back=(LinearLayout)findViewById(R.id.img_back);
        rqw=(ImageView)findViewById(R.id.rqw);
        nr=(EditText)findViewById(R.id.nr);
        mListView=(ListView)findViewById(R.id.listview);
        layout_empty=(LinearLayout)findViewById(R.id.layout_empty);
        qr=(TextView)findViewById(R.id.qr);
        mSwipeLayout=(RefreshLayout)findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeLayout.setDistanceToTriggerSync(200);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        mSwipeLayout.setProgressBackgroundColor(R.color.white);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped row is replaced by a copy with the seven order fields and the
                // opposite "xz" value; for example, "0" becomes "1" and "1" becomes "0".
                HashMap<String, Object> map2 = new HashMap<>();
                map2.put("orderId", Data.get(i).get("orderId"));
                map2.put("shopName", Data.get(i).get("shopName"));
                map2.put("orderName", Data.get(i).get("orderName"));
                map2.put("orderDate", Data.get(i).get("orderDate"));
                map2.put("productQty", Data.get(i).get("productQty"));
                map2.put("shopAddress", Data.get(i).get("shopAddress"));
                map2.put("amountTotal", Data.get(i).get("amountTotal"));
                if (Data.get(i).get("xz").equals("0")){
                    map2.put("xz", "1");
                }else {
                    map2.put("xz", "0");
                }
                Data.set(i,map2);
                // The adapter shares Data, so notifying it redraws the row with its new flag.
                home.notifyDataSetChanged();
            }
        });

    }
    public void initdate(){
        tv_title.setText("选择销售订单");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Data and order must exist before the first request and before confirm is pressed.
        Data=new ArrayList<HashMap<String,Object>>();
        order=new ArrayList<HashMap<String,Object>>();
        UorderAdapte();
        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view retries with the current page and search text.
                UorderAdapte();
            }
        });
        rqw.setVisibility(View.GONE);
        nr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new search asks for page 1, so onSuccess clears Data and builds a new adapter.
                spgoods=nr.getText().toString();
                nuber=1;
                UorderAdapte();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row with flag "1" is added to order; if no row is selected, an empty list
                // is returned.
                for (int i=0; i<Data.size();i++){
                    if (Data.get(i).get("xz").equals("1")){
                        order.add(Data.get(i));
                    }
                }
                // The caller receives the chosen rows under "order" with result code 2, and then
                // the activity closes.
                setResult(2, new Intent().putExtra("order", order));
                finish();
            }
        });
    }
    /**
     * 更新UI操作
     */
    public void Upadteui() {
        // post runs on the UI thread once the layout is ready; the spinner shows only in
        // pull-refresh mode.
        mSwipeLayout.post(new Runnable() {
            @TargetApi(9)
            @Override
            public void run() {
                // 刷新操作
                if (isxia) {
                    mSwipeLayout.setRefreshing(true);
                }
            }
        });
    }
    /**
     * 清空UI操作
     */
    public void Clerui() {
        // Stops the refresh spinner in pull-refresh mode, otherwise the load-more footer.
        mSwipeLayout.post(new Runnable() {
            @TargetApi(9)
            @Override
            public void run() {
                // 刷新操作
                if (isxia) {
                    mSwipeLayout.setRefreshing(false);
                } else {
                    mSwipeLayout.setLoading(false);
                }
            }
        });
    }
    /**
     * 列表
     */
    public void UorderAdapte(){
        Upadteui();
        // Each call takes a new sequence number; only the response to the newest one changes the
        // list.
        final int seq=++reqSeq;
        server = BaseApplication.gatService();
        //生成Map对象用来装载请求参数
        Map<String, String> params =server.counterman_ziti_sale_order_list(SpUtils.getString(getApplication(),
                "partnerId",  null),""+nuber,spgoods,Deletgoods,shopId);
        // Posts the partner id, page, search text, Deletgoods and shopId; the callbacks run on the
        // UI thread.
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_ZITI_SALE_ORDER_LIST,
                "counterman_ziti_sale_order_list",params,
                new VolleyInterface(getApplication(),
                        VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        // A stale response returns before it touches Data or the indicator; the
                        // newest request's own callback stops it.
                        if (seq!=reqSeq){
                            return;
                        }
                        // Page 1 clears the old rows first, so a refresh or new search replaces
                        // the list and drops the current selections.
                        if (nuber==1){
                            Data.clear();
                        }
                        if (result!=null){
                            try {
                                JSONObject results = new JSONObject(result);
                                if (results.getString("code").equals("0")){
                                    JSONArray jsonObject =results.getJSONArray("result");
                                    for (int i = 0; i < jsonObject.length(); i++) {
                                        HashMap<java.lang.String, Object> map2 = new HashMap<java.lang.String, Object>();
                                        map2.put("orderId", jsonObject.getJSONObject(i).getString("orderId"));
                                        map2.put("shopName", jsonObject.getJSONObject(i).getString("shopName"));
                                        map2.put("orderName", jsonObject.getJSONObject(i).getString("orderName"));
                                        map2.put("orderDate", jsonObject.getJSONObject(i).getString("orderDate"));
                                        map2.put("productQty", jsonObject.getJSONObject(i).getString("productQty"));
                                        map2.put("shopAddress", jsonObject.getJSONObject(i).getString("shopAddress"));
                                        map2.put("amountTotal", jsonObject.getJSONObject(i).getString("amountTotal"));
                                        // Every row loaded from the server starts unselected.
                                        map2.put("xz", "0");
                                        Data.add(map2);
                                    }
                                    //listview展示
                                    mSwipeLayout.setVisibility(View.VISIBLE);
                                    layout_empty.setVisibility(View.GONE);
                                    // Page 1 builds a new adapter, and later pages reuse it and
                                    // notify it.
                                    if (nuber==1){
                                        home =new SelectSalesOrderListAdapter(mcontext,Data,spgoods);
                                        mListView.setAdapter(home);
                                    }
                                    // Load-more is set up only when at least 5 rows are held; for
                                    // example, a first page of 4 orders sets no load listener
                                    // here.
                                    if (Data.size()>=5){
                                        if(nuber!=1){
                                            home.notifyDataSetChanged();
                                        }
                                        mSwipeLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
                                            @Override
                                            public void onLoad() {
                                                // Load-more mode makes Clerui stop the load footer,
                                                // and the next page is requested.
                                                isxia=false;
                                                //加载更多，在这里开始
                                                nuber++;
                                                UorderAdapte();
                                            }
                                        });
                                    }
                                }else {
                                    // A non-zero code with no rows shows the empty view and toasts
                                    // the server's error text.
                                    if (Data.size()==0){
                                        mSwipeLayout.setVisibility(View.GONE);
                                        layout_empty.setVisibility(View.VISIBLE);
                                        home =new SelectSalesOrderListAdapter(mcontext,Data,spgoods);
                                        mListView.setAdapter(home);
                                        String error = results.getString("error").toString();
                                        Toast.makeText(getApplication(), error, Toast.LENGTH_LONG).show();
                                    }else {
                                        // A later page with a non-zero code keeps the rows and
                                        // steps the page back: after page 2 fails, nuber returns
                                        // to 1, so the next load-more asks for page 2 again.
                                        nuber--;
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // On page 1, a parse failure shows the empty view; on later pages
                                // the loaded rows stay.
                                if (nuber==1){
                                    mSwipeLayout.setVisibility(View.GONE);
                                    layout_empty.setVisibility(View.VISIBLE);
                                    home =new SelectSalesOrderListAdapter(mcontext,Data,spgoods);
                                    mListView.setAdapter(home);
                                }
                            }
                        }
                        Clerui();
                    }
                    @Override
                    public void onError(VolleyError error) {
                        // Rolls back the page only for the newest request and only past page 1;
                        // for example, a failed page 3 sets nuber to 2.
                        if (seq==reqSeq && nuber>1){
                            nuber--;
                        }
                        // The indicator is stopped and the error is shown as a dialog and a toast,
                        // even when a newer request is pending.
                        Clerui();
                        //在这里处理错误
                        showDialog(VolleyErrorHelper.getMessage(error, getApplication()),true);
                        Toast.makeText(getApplicationContext(),VolleyErrorHelper.getMessage(error, getApplication()),Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    public void onRefresh() {
        // Resets to pull-refresh mode and page 1, so the reply replaces the list.
        isxia=true;
        nuber=1;
        UorderAdapte();
    }
}
