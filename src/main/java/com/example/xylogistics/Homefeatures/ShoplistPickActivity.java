/*
 * Shows a paged list of store pickup orders fetched from the server and filtered by a state tab,
 * an optional date range and a keyword. The fields nuber (page), orderState, StartDate/EndDate and
 * isxia are shared state: the tab bar, date dialog, pull gestures and result callback all set them
 * and then call ShopOreder. ShopOreder posts the request and, on success, clears the list for page
 * 1 and appends the returned rows. clearRefreshUi reads isxia to close whichever gesture started
 * the request.
 */
package com.example.xylogistics.Homefeatures;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.ShoplistPickAdapter;
import com.example.xylogistics.dialog.TheDateFilterDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.views.DragFloatActionButton;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A full page is 10 rows; a shorter page tells the refresh layout that there is no more data to
 * load.
 */
public class ShoplistPickActivity extends BaseActivity{
    private LinearLayout img_back;//返回键
    private TextView title;//头部title
    private ImageView seek;//搜索
    private ImageView date;//日期

    private ShoplistPickAdapter shoplistpickadapter;
    private ListView shop_list;
    private DragFloatActionButton floatbutton;

    /**
     * Row data shared by reference with shoplistpickadapter, so every change is followed by
     * notifyDataSetChanged; each map holds eight string values keyed by their JSON names.
     */
    private ArrayList<HashMap<String, Object>> StoreData;

    private Context mContext;
    private Get2Api server;

    /**
     * 1-based page number sent to the server as a string; load-more raises it before the request
     * is made.
     */
    private int nuber = 1;
    /**
     * True when the request came from pull-to-refresh or the new-pickup result, false for
     * load-more; clearRefreshUi uses it to pick which indicator to finish.
     */
    private boolean isxia = true;

    /**
     * State filter code sent with every request; "0" is the all tab, and each other tab listener
     * writes its own code.
     */
    private String orderState = "0";
    /**
     * Not changed in this class, so requests carry an empty keyword.
     */
    private String keywords = "";
    /**
     * An empty pair means no date filter; the date dialog sets the pair and every tab switch
     * clears it.
     */
    private  String StartDate="";
    private  String EndDate="";

    /*全部 待退件 库房件 待分件 已分件 已完成 已取消*/
    private LinearLayout ll_all, ll_dtj, ll_kfj, ll_dfj, ll_yfj, ll_ywc, ll_yqx;
    /*全部 待退件 库房件 待分件 已分件 已完成 已取消下面的小箭头图标*/
    private TextView tv_all_xia, tv_dtj_xia, tv_kfj_xia, tv_dfj_xia, tv_yfj_xia, tv_ywc_xia, tv_yqx_xia;

    private LinearLayout layout_empty;//无数据提示
    private SmartRefreshLayout mSwipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run before initDate, because initDate wires listeners onto the views initUI
        // finds and then sends the first request.
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_shoplistpickv2);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initUI();
        initDate();
    }

    private void initUI() {
        img_back = findViewById(R.id.img_back);
        title = findViewById(R.id.title);
        seek = findViewById(R.id.seek);
        date = findViewById(R.id.date);
        shop_list = findViewById(R.id.shop_list);
        floatbutton = findViewById(R.id.floatbutton);
        ll_all = (LinearLayout)findViewById(R.id.ll_all);
        tv_all_xia = (TextView)findViewById(R.id.tv_all_xia);
        ll_dtj = (LinearLayout)findViewById(R.id.ll_dtj);
        tv_dtj_xia = (TextView) findViewById(R.id.tv_dtj_xia);
        ll_kfj = (LinearLayout)findViewById(R.id.ll_kfj);
        tv_kfj_xia = (TextView)findViewById(R.id.tv_kfj_xia);
        ll_dfj = (LinearLayout)findViewById(R.id.ll_dfj);
        tv_dfj_xia = (TextView) findViewById(R.id.tv_dfj_xia);
        ll_yfj = (LinearLayout)findViewById(R.id.ll_yfj);
        tv_yfj_xia = (TextView)findViewById(R.id.tv_yfj_xia);
        ll_ywc = (LinearLayout)findViewById(R.id.ll_ywc);
        tv_ywc_xia = (TextView)findViewById(R.id.tv_ywc_xia);
        ll_yqx = (LinearLayout)findViewById(R.id.ll_yqx);
        tv_yqx_xia = (TextView)findViewById(R.id.tv_yqx_xia);
        layout_empty = (LinearLayout)findViewById(R.id.layout_empty);
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        // The classic header and footer draw the pull-to-refresh and load-more progress, so
        // gesture loads skip the blocking dialog.
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, and onSuccess clears the list for page 1, so the
                // first page replaces the old rows.
                isxia = true;
                nuber = 1;
                ShopOreder(false);

            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Example: after pages 1 and 2 have loaded, this asks for page 3, and onSuccess
                // appends its rows because nuber is not 1.
                isxia = false;
                nuber = nuber + 1;
                ShopOreder(false);
            }
        });
    }

    private void initDate() {
        orderState = "0";
        // The list is built once and only cleared or appended after this, so the adapter's
        // reference stays valid.
        StoreData = new ArrayList<HashMap<String, Object>>();
        shoplistpickadapter = new ShoplistPickAdapter(getApplication(), StoreData);
        shop_list.setAdapter(shoplistpickadapter);
        title.setText("门店自提");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShoplistPickActivity.this.finish();

            }
        });
        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The search screen is opened with type "5" in its bundle.
                bundle.putString("type", "5");
                UiStartUtil.getInstance().startToActivity(getApplication(), SeekActivity.class, bundle);

            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm stores the chosen range and cancel clears it; both then reload from page
                // 1 with the current tab.
                new TheDateFilterDialog(mContext, R.style.dialog, new TheDateFilterDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm,String Start,String End) {
                        if(confirm){
                            StartDate=Start;
                            EndDate=End;
                            nuber = 1;ShopOreder(false);
                        }else{
                            StartDate="";
                            EndDate="";
                            nuber = 1;ShopOreder(false);
                        }
                    }
                }).show();
            }
        });
        floatbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays disabled until onActivityResult re-enables it, so a second tap cannot open
                // another new-pickup screen.
                floatbutton.setClickable(false);
                Intent intent = new Intent(getApplication(),NewStorePickActivity.class);
                startActivityForResult(intent,1);
            }
        });
        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nuber = 1;ShopOreder(false);
            }
        });
        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // Position i indexes StoreData directly, and its orderId is passed to the detail
                // screen.
                bundle.putString("orderId", StoreData.get(i).get("orderId").toString());
                UiStartUtil.getInstance().startToActivity(getApplication(), ShoplistPickDetailsActivity.class,bundle);
            }
        });
        // Each tab works the same way: a tap on the tab already chosen does nothing, otherwise it
        // sets its code, returns to page 1, clears the date range, shows only its own arrow and
        // reloads with the dialog.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!"0".equals(orderState)){
                    orderState = "0";
                    nuber = 1;
                    StartDate="";
                    EndDate="";
                    tv_all_xia.setVisibility(View.VISIBLE);
                    tv_dtj_xia.setVisibility(View.INVISIBLE);
                    tv_kfj_xia.setVisibility(View.INVISIBLE);
                    tv_dfj_xia.setVisibility(View.INVISIBLE);
                    tv_yfj_xia.setVisibility(View.INVISIBLE);
                    tv_ywc_xia.setVisibility(View.INVISIBLE);
                    tv_yqx_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });
        ll_dtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern with code "-2".
                if(!"-2".equals(orderState)){
                    orderState = "-2";
                    nuber = 1;
                    StartDate="";
                    EndDate="";
                    tv_all_xia.setVisibility(View.INVISIBLE);
                    tv_dtj_xia.setVisibility(View.VISIBLE);
                    tv_kfj_xia.setVisibility(View.INVISIBLE);
                    tv_dfj_xia.setVisibility(View.INVISIBLE);
                    tv_yfj_xia.setVisibility(View.INVISIBLE);
                    tv_ywc_xia.setVisibility(View.INVISIBLE);
                    tv_yqx_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });
        ll_kfj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern with code "-1".
                if(!"-1".equals(orderState)){
                    orderState = "-1";
                    nuber = 1;
                    StartDate="";
                    EndDate="";
                    tv_all_xia.setVisibility(View.INVISIBLE);
                    tv_dtj_xia.setVisibility(View.INVISIBLE);
                    tv_kfj_xia.setVisibility(View.VISIBLE);
                    tv_dfj_xia.setVisibility(View.INVISIBLE);
                    tv_yfj_xia.setVisibility(View.INVISIBLE);
                    tv_ywc_xia.setVisibility(View.INVISIBLE);
                    tv_yqx_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });

        ll_dfj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern with code "1".
                if(!"1".equals(orderState)){
                    orderState = "1";
                    nuber = 1;
                    StartDate="";
                    EndDate="";
                    tv_all_xia.setVisibility(View.INVISIBLE);
                    tv_dtj_xia.setVisibility(View.INVISIBLE);
                    tv_kfj_xia.setVisibility(View.INVISIBLE);
                    tv_dfj_xia.setVisibility(View.VISIBLE);
                    tv_yfj_xia.setVisibility(View.INVISIBLE);
                    tv_ywc_xia.setVisibility(View.INVISIBLE);
                    tv_yqx_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });

        ll_yfj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern with code "2".
                if(!"2".equals(orderState)){
                    orderState = "2";
                    nuber = 1;
                    StartDate="";
                    EndDate="";
                    tv_all_xia.setVisibility(View.INVISIBLE);
                    tv_dtj_xia.setVisibility(View.INVISIBLE);
                    tv_kfj_xia.setVisibility(View.INVISIBLE);
                    tv_dfj_xia.setVisibility(View.INVISIBLE);
                    tv_yfj_xia.setVisibility(View.VISIBLE);
                    tv_ywc_xia.setVisibility(View.INVISIBLE);
                    tv_yqx_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });

        ll_ywc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern with code "3".
                if(!"3".equals(orderState)){
                    orderState = "3";
                    nuber = 1;
                    StartDate="";
                    EndDate="";
                    tv_all_xia.setVisibility(View.INVISIBLE);
                    tv_dtj_xia.setVisibility(View.INVISIBLE);
                    tv_kfj_xia.setVisibility(View.INVISIBLE);
                    tv_dfj_xia.setVisibility(View.INVISIBLE);
                    tv_yfj_xia.setVisibility(View.INVISIBLE);
                    tv_ywc_xia.setVisibility(View.VISIBLE);
                    tv_yqx_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });

        ll_yqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pattern with code "-3".
                if(!"-3".equals(orderState)){
                    orderState = "-3";
                    nuber = 1;
                    StartDate="";
                    EndDate="";
                    tv_all_xia.setVisibility(View.INVISIBLE);
                    tv_dtj_xia.setVisibility(View.INVISIBLE);
                    tv_kfj_xia.setVisibility(View.INVISIBLE);
                    tv_dfj_xia.setVisibility(View.INVISIBLE);
                    tv_yfj_xia.setVisibility(View.INVISIBLE);
                    tv_ywc_xia.setVisibility(View.INVISIBLE);
                    tv_yqx_xia.setVisibility(View.VISIBLE);
                    ShopOreder(true);
                }
            }
        });

        // First load of the all tab, page 1, shown with the blocking dialog.
        ShopOreder(true);
    }

    /**
     * b true shows a blocking loading dialog, which tab switches and the first load use; gestures
     * and dialog reloads pass false. Example: page 3 on tab "1" sends keyword, "10", "3", the
     * dates and "1".
     */
    public void ShopOreder(boolean b) {
        if(b==true)showLoadingDialog("正在加载");
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_ziti_order_list_v2(keywords, "10", nuber + "",StartDate,EndDate,orderState);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_ZITI_ORDER_LIST_V2, "counterman_ziti_order_list_v2", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // The indicator and dialog are closed before parsing, so they also close when the
                // code is not "0" or the JSON fails to parse.
                clearRefreshUi();
                dismissLoadingDialog();
                // Page 1 empties the list first so a refresh, tab or date change never mixes old
                // rows with new ones.
                if (nuber == 1) {StoreData.clear();shoplistpickadapter.notifyDataSetChanged();}
                try {
                    if (result != null) {
                        JSONObject results = new JSONObject(result);
                        // Only code "0" adds rows; a missing key makes getString throw, and the
                        // catch below then stops parsing the remaining rows.
                        if (results.getString("code").equals("0")) {
                            JSONArray jsonObject = results.getJSONArray("result");
							for (int i = 0; i < jsonObject.length(); i++) {
							    HashMap<String, Object> map = new HashMap<String, Object>();
                                 map.put("orderId", jsonObject.getJSONObject(i).getString("orderId"));
                                 map.put("orderNum", jsonObject.getJSONObject(i).getString("orderNum"));
                                 map.put("orderState", jsonObject.getJSONObject(i).getString("orderState"));
                                 map.put("shopName", jsonObject.getJSONObject(i).getString("shopName"));
                                 map.put("orderDate", jsonObject.getJSONObject(i).getString("orderDate"));
                                 map.put("saleNum", jsonObject.getJSONObject(i).getString("saleNum"));
                                 map.put("address", jsonObject.getJSONObject(i).getString("address"));
                                 map.put("shopImage", jsonObject.getJSONObject(i).getString("shopImage"));
							     StoreData.add(map);
							}
                            shoplistpickadapter.notifyDataSetChanged();
                            // Example: 10 rows keeps load-more on; 7 rows turns it off until a
                            // later page-1 reload sets it back.
                            if (jsonObject != null && jsonObject.length() >= 10) { mSwipeLayout.setNoMoreData(false); } else { mSwipeLayout.setNoMoreData(true); }
                            // With no rows at all, the list is hidden and the tappable empty view
                            // is shown, and tapping it reloads page 1.
                            if (StoreData != null && StoreData.size() > 0) { mSwipeLayout.setVisibility(View.VISIBLE);layout_empty.setVisibility(View.GONE);} else { mSwipeLayout.setVisibility(View.GONE);layout_empty.setVisibility(View.VISIBLE); }
                        } else {
                            // A non-zero code with an empty list shows the empty view; with rows
                            // already shown it steps the page back, so nuber 3 becomes 2 and the
                            // next load-more asks for 3 again.
                            if (StoreData.size() == 0) {mSwipeLayout.setVisibility(View.GONE);layout_empty.setVisibility(View.VISIBLE); shoplistpickadapter.notifyDataSetChanged(); } else { nuber = nuber - 1; }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(VolleyError error) {
                // Closes the indicator and dialog here as well, so a failed request does not leave
                // a spinner running.
                clearRefreshUi();
                dismissLoadingDialog();
                // A failed later page steps the counter back so the next load-more asks for it again.
                if (nuber > 1) { nuber = nuber - 1; }
                // The same helper-built message is shown both in a dialog and in a toast.
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        floatbutton.setClickable(true);
        if(requestCode==1&&resultCode==1){
            isxia = true;
            nuber = 1;
            ShopOreder(false);
        }
    }

    /**
     * Finishes the refresh header when isxia is true, otherwise the load-more footer, passing
     * success in both cases.
     */
    private void clearRefreshUi() {
        if (isxia) {mSwipeLayout.finishRefresh(true); } else { mSwipeLayout.finishLoadMore(true); }
    }

}
