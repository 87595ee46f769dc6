/*
 * Shows a searchable, paged list of products and their stock, fetched with Volley, with
 * pull-to-refresh and load-more. onCreate wires the views in initui, then initdate sets up the
 * title and listeners and starts the first request through UgoodsAdapte. Typing in the search box,
 * tapping the empty view, pulling down and scrolling for more all call UgoodsAdapte again. Shared
 * fields carry state between these calls: nuber is the page to request, spgoods the search text,
 * Data the rows the adapter shows, and isxia whether the spinner belongs to pull-refresh or to
 * load-more. Page 1 replaces the list and later pages append to it.
 */
package com.example.xylogistics.ywy;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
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
import com.example.xylogistics.adapter.MyGoodsListAdapter;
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
 * 商品库存列表
 */
public class GoodsListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener{

    private Context context;
    private ImageView img_tx;
    private LinearLayout img_back,title_shang;
    private TextView tv_title,pslc;
    private LinearLayout layout_empty;
    private ListView mListView;
    private EditText nr;
    /**
     * Rows shown by MyGoodsListAdapter; each map holds the product fields as strings under their
     * JSON key names.
     */
    private ArrayList<HashMap<String,Object>> Data;
    /**
     * 1-based page number sent with each request; load-more raises it and a failed or empty later
     * page lowers it again.
     */
    private int nuber=1;
    /**
     * Counts requests sent. Only the response to the latest request is applied.
     */
    private int reqSeq=0;
    private RefreshLayout mSwipeLayout;//下拉刷新
    /**
     * True while in pull-refresh mode and false after a load-more; Upadteui and Clerui pick which
     * indicator to drive from it.
     */
    private boolean isxia=true;
    private Get2Api server;
    /**
     * Current search text, sent with every request and handed to each new adapter.
     */
    private String spgoods="";
    private MyGoodsListAdapter myGoodsListAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = GoodsListActivity.this;
        addActivity(this);
        setContentView(R.layout.activity_inventory);
        initui();
        initdate();
    }
    /**
     * Finds the list views and sets the pull-to-refresh colors and distance, with this activity as
     * the refresh listener.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void initui(){
        tv_title=(TextView)findViewById(R.id.tv_title);
        img_back=(LinearLayout)findViewById(R.id.img_back);
        nr=(EditText)findViewById(R.id.nr);
        mListView=(ListView)findViewById(R.id.listview);
        layout_empty=(LinearLayout)findViewById(R.id.layout_empty);
        mSwipeLayout=(RefreshLayout)findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mSwipeLayout.setDistanceToTriggerSync(200);// 设置手指在屏幕下拉多少距离会触发下拉刷新
        mSwipeLayout.setProgressBackgroundColor(R.color.white);

    }
    /**
     * Must run after initui, because UgoodsAdapte and the listeners below use mSwipeLayout,
     * mListView, nr and layout_empty.
     */
    public void initdate(){
        tv_title=(TextView)findViewById(R.id.tv_title);
        img_back=(LinearLayout)findViewById(R.id.img_back);
        img_tx=(ImageView)findViewById(R.id.img_tx);
        title_shang =(LinearLayout)findViewById(R.id.title_shang);
        title_shang.setBackgroundColor(Color.parseColor("#ffffff"));
        img_tx.setBackgroundResource(R.drawable.fsfh);
        tv_title.setText("商品库存列表");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pslc=(TextView)findViewById(R.id.pslc);
        pslc.setVisibility(View.INVISIBLE);
        // Data must exist before the first request, because onSuccess clears it and fills it.
        Data=new ArrayList<HashMap<java.lang.String,Object>>();
        UgoodsAdapte();
        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view retries with the current page and search text.
                UgoodsAdapte();
            }
        });
        nr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A new search starts from page 1 with a new row list; onSuccess then builds a
                // fresh adapter because nuber is 1.
                spgoods=nr.getText().toString();
                Data=new ArrayList<HashMap<java.lang.String,Object>>();
                nuber=1;
                UgoodsAdapte();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 更新UI操作
     */
    public void Upadteui() {
        // post runs the change on the UI thread once the layout is attached; the spinner shows
        // only in pull-refresh mode, and load-more relies on RefreshLayout's own indicator.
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
        // Stops whichever indicator the current mode started: the refresh spinner when isxia is
        // true, otherwise the load-more footer.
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
     * 商品库存列表
     */
    public void UgoodsAdapte(){
        Upadteui();
        // seq marks this request so that older responses can be ignored; page keeps the page
        // number this request asked for, which onError uses.
        final int seq=++reqSeq;
        final int page=nuber;
        server = BaseApplication.gatService();
        //生成Map对象用来装载请求参数
        Map<String, String> params =server.product_list(SpUtils.getString(getApplication(), "partnerId", null)
                ,""+nuber,spgoods, "");
        // Posts the partner id, page and search text; the callbacks below run on the UI thread.
        VolleyRequest.requestPost(getApplication(), IPAPI.PRODUCT_LIST, "product_list",params,
                new VolleyInterface(getApplication(),
                        VolleyInterface.mListener,
                        VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        // A stale response returns before it touches Data or the indicator; the
                        // newer request's own callback calls Clerui.
                        if (seq!=reqSeq){
                            return;
                        }
                        // The current page is read from the field, not the captured page, so a
                        // refresh or new search clears the old rows before parsing.
                        if (nuber==1){
                            Data.clear();
                        }
                        if (result!=null){
                            try {
                                JSONObject results = new JSONObject(result);
                                // Code "0" means success; a missing field in any row throws
                                // JSONException, and only the catch below handles it.
                                if (results.getString("code").equals("0")){
                                    JSONArray jsonObject =results.getJSONArray("result");
                                    for (int i = 0; i < jsonObject.length(); i++) {
                                        HashMap<String, Object> map = new HashMap<String, Object>();
                                        map.put("productId", jsonObject.getJSONObject(i).getString("productId"));
                                        map.put("productName",jsonObject.getJSONObject(i).getString("productName"));
                                        map.put("productStock",jsonObject.getJSONObject(i).getString("productStock"));
                                        map.put("productPrice",jsonObject.getJSONObject(i).getString("productPrice"));
                                        map.put("productStandard",jsonObject.getJSONObject(i).getString("productStandard"));
                                        map.put("productImage",jsonObject.getJSONObject(i).getString("productImage"));
                                        map.put("productWeight",jsonObject.getJSONObject(i).getString("productWeight"));
                                        map.put("productVolume",jsonObject.getJSONObject(i).getString("productVolume"));
                                        map.put("productUom",jsonObject.getJSONObject(i).getString("productUom"));
                                        Data.add(map);
                                    }
                                    //listview展示
                                    mSwipeLayout.setVisibility(View.VISIBLE);
                                    layout_empty.setVisibility(View.GONE);
                                    // Page 1 gets a new adapter over Data, and later pages reuse
                                    // it and only notify it of the change.
                                    if (nuber==1){
                                        myGoodsListAdapter =new MyGoodsListAdapter(context,Data,spgoods);
                                        mListView.setAdapter(myGoodsListAdapter);
                                    }
                                    // Load-more is set up only once at least 5 rows are held; for
                                    // example, a first page of 3 rows leaves no load listener set
                                    // by this response.
                                    if (Data.size()>=5){
                                        if(nuber!=1){
                                            myGoodsListAdapter.notifyDataSetChanged();
                                        }
                                        mSwipeLayout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
                                            @Override
                                            public void onLoad() {
                                                // Switches to load-more mode so that Clerui stops
                                                // the load footer and not the refresh spinner.
                                                isxia=false;
                                                //加载更多，在这里开始
                                                nuber++;
                                                UgoodsAdapte();
                                            }
                                        });
                                    }
                                }else {
                                    // A non-zero code with no rows shows the empty view and the
                                    // server's error text; with rows already loaded the list is
                                    // kept.
                                    if (Data.size()==0){
                                        mSwipeLayout.setVisibility(View.GONE);
                                        layout_empty.setVisibility(View.VISIBLE);
                                        mListView.setAdapter(new MyGoodsListAdapter(context,Data,spgoods));
                                        String error = results.getString("error").toString();
                                        showDialog(error,true);
                                    }else {
                                        // Steps back the page that returned nothing: after page 3
                                        // fails this way, nuber returns to 2, so the next
                                        // load-more asks for page 3 again.
                                        nuber--;
                                    }
                                }
                            } catch (JSONException e) {
                                // A parse failure is only logged, and any rows already loaded stay
                                // on screen.
                                e.printStackTrace();
                            }
                        }
                        Clerui();
                    }
                    @Override
                    public void onError(VolleyError error) {
                        // Rolls back the page only for the latest request and only past page 1;
                        // for example, a failed load of page 2 sets nuber back to 1.
                        if (seq==reqSeq && page!=1){
                            nuber--;
                        }
                        // The indicator is stopped and the error is shown as both a dialog and a
                        // toast, even when the failing request was not the latest one.
                        Clerui();
                        //在这里处理错误
                        showDialog(VolleyErrorHelper.getMessage(error, mContext),true);
                        Toast.makeText(getApplicationContext(),VolleyErrorHelper.getMessage(error, mContext),Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    public void onRefresh() {
        // Resets to pull-refresh mode and page 1, so the response replaces the whole list.
        isxia=true;
        nuber=1;
        UgoodsAdapte();
    }
}
