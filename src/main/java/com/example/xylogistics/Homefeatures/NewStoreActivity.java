/*
 * Shows a paged list of store records fetched from the server, filtered by a review-state tab, and
 * lets the user open a record, search, or start creating a new store. initUI binds the views and
 * wires pull-to-refresh and load-more, then initDate sets up the adapter, click handlers and the
 * four tabs and makes the first request. Every load goes through ShopOreder, which posts keywords,
 * page number nuber and filter gpsState, then either replaces (page 1) or appends to StoreData,
 * the list the adapter is built from. The shared fields isxia and nuber record whether the pending
 * request is a refresh or a load-more, so the callbacks close the right indicator and keep the
 * page number in step.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.example.xylogistics.adapter.NewStoresTheListAdapter;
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

public class NewStoreActivity extends BaseActivity{
    private Context context;
    private LinearLayout img_back;
    private TextView title;
    private ImageView seek;
    private Get2Api server;
    private ListView shop_list;
    private DragFloatActionButton floatbutton;
    private NewStoresTheListAdapter newstoresthelistadapter;
    /**
     * Rows shown by the list; each map gets the same seven string fields in onSuccess, and the
     * item click reads "shopId" by list position, so row order must stay as the adapter shows it.
     */
    private ArrayList<HashMap<String, Object>> StoreData;
    private TextView all,all_xia,zzsh,zzsh_xia,yjj,yjj_xia,shtg,shtg_xia;
    private LinearLayout ll_all,ll_zzsh,ll_yjj,ll_shtg;
    /**
     * The tabs send these codes: ll_all "0", ll_zzsh "1", ll_shtg "2", ll_yjj "3".
     */
    private String gpsState;//0：全部1：待审核2：已通过3：已驳回
    private SmartRefreshLayout mSwipeLayout;
    /**
     * One-based page number sent with each request: reset to 1 on refresh, tab change or a
     * successful create, raised by load-more, and lowered again when a load fails.
     */
    private int nuber=1;
    private LinearLayout layout_empty;
    /**
     * True while the pending request is a refresh, tab switch or first load, false for a
     * load-more; clearRefreshUi and onError both branch on it.
     */
    private boolean isxia=true;
    /**
     * Always sent with the request; no code in this class changes it, so every request here sends
     * an empty string.
     */
    private String keywords="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        context = this;
        setContentView(R.layout.activity_newstore);
        setStatusBarColor(this,getResources().getColor(R.color.white));
        // initUI must run first because initDate uses the views it finds.
        initUI();
        initDate();
    }

    private void initUI() {
        img_back=(LinearLayout) findViewById(R.id.img_back);
        title=(TextView) findViewById(R.id.title);
        seek=(ImageView)findViewById(R.id.seek);
        shop_list=(ListView) findViewById(R.id.shop_list);
        floatbutton=(DragFloatActionButton) findViewById(R.id.floatbutton);
        ll_all=(LinearLayout) findViewById(R.id.ll_all);
        all=(TextView) findViewById(R.id.all);
        all_xia=(TextView) findViewById(R.id.all_xia);
        ll_zzsh=(LinearLayout) findViewById(R.id.ll_zzsh);
        zzsh=(TextView) findViewById(R.id.zzsh);
        zzsh_xia=(TextView) findViewById(R.id.zzsh_xia);
        ll_yjj=(LinearLayout) findViewById(R.id.ll_yjj);
        yjj=(TextView) findViewById(R.id.yjj);
        yjj_xia=(TextView) findViewById(R.id.yjj_xia);
        ll_shtg=(LinearLayout) findViewById(R.id.ll_shtg);
        shtg=(TextView) findViewById(R.id.shtg);
        shtg_xia=(TextView) findViewById(R.id.shtg_xia);
        shop_list=(ListView) findViewById(R.id.shop_list);
        layout_empty =(LinearLayout) findViewById(R.id.layout_empty);
        mSwipeLayout =(SmartRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 makes onSuccess clear StoreData before adding, so a refresh replaces the
                // list; no dialog is shown since the header already shows progress.
                isxia = true;
                nuber = 1;
                ShopOreder(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The flag is set before the page is raised so that clearRefreshUi finishes the
                // footer rather than the header, and onError knows to step the page back.
                isxia = false;
                nuber++;
                ShopOreder(false);
            }
        });
    }

    private void initDate() {
        gpsState="0";
        // The adapter is built from this list; later code changes this same list in place and then
        // calls notifyDataSetChanged instead of assigning a new list.
        StoreData=new ArrayList<>();
        newstoresthelistadapter=new NewStoresTheListAdapter(context,StoreData);
        shop_list.setAdapter(newstoresthelistadapter);
        title.setText("新建门店");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle=new Bundle();
                bundle.putString("type","3");
                UiStartUtil.getInstance().startToActivity(getApplication(),SeekActivity.class,bundle);
            }
        });
        floatbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled so repeated taps cannot open several create screens; onActivityResult
                // enables it again whatever the result, and request code 1 is the one it checks.
                floatbutton.setClickable(false);
                Intent intent=new Intent(getApplication(),TheNewStoreActivity.class);
                startActivityForResult(intent,1);
            }
        });
        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // onSuccess puts "shopId" into every row it adds, so the lookup by position finds
                // a value for any row shown.
                bundle.putString("shopId",StoreData.get(position).get("shopId").toString());
                UiStartUtil.getInstance().startToActivity(getApplication(),NewStoreDetailsAcitvity.class,bundle);
            }
        });
        // Starting tab state matches the initial gpsState of "0".
        all.setTextColor(Color.parseColor("#000000"));
        all_xia.setBackgroundColor(Color.parseColor("#000000"));
        all_xia.setVisibility(View.VISIBLE);
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab already selected does nothing, so it neither resets the page nor
                // reloads. Otherwise the page goes back to 1 and isxia to true, so the response
                // replaces the list and clearRefreshUi calls finishRefresh.
                if (!"0".equals(gpsState)) {
                    gpsState = "0";
                    nuber=1;
                    isxia=true;
                    all.setTextColor(Color.parseColor("#000000"));
                    all_xia.setBackgroundColor(Color.parseColor("#000000"));
                    all_xia.setVisibility(View.VISIBLE);
                    zzsh.setTextColor(Color.parseColor("#000000"));
                    zzsh_xia.setBackgroundColor(Color.parseColor("#000000"));
                    zzsh_xia.setVisibility(View.INVISIBLE);
                    yjj.setTextColor(Color.parseColor("#000000"));
                    yjj_xia.setBackgroundColor(Color.parseColor("#000000"));
                    yjj_xia.setVisibility(View.INVISIBLE);
                    shtg.setTextColor(Color.parseColor("#000000"));
                    shtg_xia.setBackgroundColor(Color.parseColor("#000000"));
                    shtg_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });
        ll_zzsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the first tab, for filter code "1".
                if (!"1".equals(gpsState)) {
                    gpsState = "1";
                    nuber=1;
                    isxia=true;
                    all.setTextColor(Color.parseColor("#000000"));
                    all_xia.setBackgroundColor(Color.parseColor("#000000"));
                    all_xia.setVisibility(View.INVISIBLE);
                    zzsh.setTextColor(Color.parseColor("#000000"));
                    zzsh_xia.setBackgroundColor(Color.parseColor("#000000"));
                    zzsh_xia.setVisibility(View.VISIBLE);
                    yjj.setTextColor(Color.parseColor("#000000"));
                    yjj_xia.setBackgroundColor(Color.parseColor("#000000"));
                    yjj_xia.setVisibility(View.INVISIBLE);
                    shtg.setTextColor(Color.parseColor("#000000"));
                    shtg_xia.setBackgroundColor(Color.parseColor("#000000"));
                    shtg_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });
        ll_yjj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tab sends filter code "3", not the next number in tab order.
                if (!"3".equals(gpsState)) {
                    gpsState = "3";
                    nuber=1;
                    isxia=true;
                    all.setTextColor(Color.parseColor("#000000"));
                    all_xia.setBackgroundColor(Color.parseColor("#000000"));
                    all_xia.setVisibility(View.INVISIBLE);
                    zzsh.setTextColor(Color.parseColor("#000000"));
                    zzsh_xia.setBackgroundColor(Color.parseColor("#000000"));
                    zzsh_xia.setVisibility(View.INVISIBLE);
                    yjj.setTextColor(Color.parseColor("#000000"));
                    yjj_xia.setBackgroundColor(Color.parseColor("#000000"));
                    yjj_xia.setVisibility(View.VISIBLE);
                    shtg.setTextColor(Color.parseColor("#000000"));
                    shtg_xia.setBackgroundColor(Color.parseColor("#000000"));
                    shtg_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });
        ll_shtg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tab sends filter code "2".
                if (!"2".equals(gpsState)) {
                    gpsState = "2";
                    nuber=1;
                    isxia=true;
                    all.setTextColor(Color.parseColor("#000000"));
                    all_xia.setBackgroundColor(Color.parseColor("#000000"));
                    all_xia.setVisibility(View.INVISIBLE);
                    zzsh.setTextColor(Color.parseColor("#000000"));
                    zzsh_xia.setBackgroundColor(Color.parseColor("#000000"));
                    zzsh_xia.setVisibility(View.INVISIBLE);
                    yjj.setTextColor(Color.parseColor("#000000"));
                    yjj_xia.setBackgroundColor(Color.parseColor("#000000"));
                    yjj_xia.setVisibility(View.INVISIBLE);
                    shtg.setTextColor(Color.parseColor("#000000"));
                    shtg_xia.setBackgroundColor(Color.parseColor("#000000"));
                    shtg_xia.setVisibility(View.VISIBLE);
                    ShopOreder(true);
                }
            }
        });
        // First load of the screen shows the blocking dialog, using gpsState "0" and page 1.
        ShopOreder(true);
    }

    /**
     * Posts one list request with the current keywords, page and filter, and merges the answer
     * into StoreData. The argument only decides whether the blocking dialog shows; callers must
     * set nuber and isxia first, since both callbacks read them.
     */
    public void ShopOreder(boolean isShowDialog) {
        if(isShowDialog){
            showLoadingDialog("正在加载");
        }
        server= BaseApplication.gatService();
        // The page goes out as text, so nuber 3 is sent as "3".
        Map<String, String> params=server.counterman_temp_shop_list_v2(keywords,nuber+"", gpsState);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_TEMP_SHOP_LIST_V2, "counterman_temp_shop_list_v2",params,new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // The indicator and dialog are closed before parsing, so they close even when the
                // body fails to parse.
                clearRefreshUi();
                dismissLoadingDialog();
                // Clearing happens before the result is checked, so a page-1 request whose answer
                // fails or has a non-"0" code leaves the list empty.
                if(nuber==1){
                    StoreData.clear();
                    newstoresthelistadapter.notifyDataSetChanged();
                }
                try {
                    if(result != null) {
                        JSONObject results = new JSONObject(result);
                        // Only code "0" counts as success; a missing "code" key throws
                        // JSONException, caught below, which skips the rest of this handler.
                        if (results.getString("code").equals("0")) {
                            JSONArray jsonArray = results.getJSONArray("result");
                            // Each item must hold all seven keys; a missing key throws and ends
                            // the loop, so items already added stay in StoreData and the steps
                            // after the loop are skipped.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("shopName", jsonArray.getJSONObject(i).getString("shopName"));
                                map.put("shopTel", jsonArray.getJSONObject(i).getString("shopTel"));
                                map.put("shopId", jsonArray.getJSONObject(i).getString("shopId"));
                                map.put("shopAddress", jsonArray.getJSONObject(i).getString("shopAddress"));
                                map.put("check_state", jsonArray.getJSONObject(i).getString("check_state"));
                                map.put("shopImage", jsonArray.getJSONObject(i).getString("shopImage"));
                                map.put("shopContact", jsonArray.getJSONObject(i).getString("shopContact"));
                                StoreData.add(map);
                            }
                            newstoresthelistadapter.notifyDataSetChanged();

                            // Ten items per page is taken as full: 7 items turns load-more off,
                            // while exactly 10 keeps it on even if the next page turns out empty.
                            if (jsonArray == null || jsonArray.length() < 10) {
                                //没有更多数据了
                                mSwipeLayout.setNoMoreData(true);
                            } else {
                                mSwipeLayout.setNoMoreData(false);
                            }
                            // Shows either the list or the empty layout, based on the total rows
                            // kept, not on this page alone.
                            if (StoreData == null || StoreData.size() <= 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            }
                        } else {
                            // With a non-"0" code and nothing in the list, the empty layout shows;
                            // when rows already exist the page steps back, so after page 3 fails
                            // nuber is 2 and the next load-more asks for 3 again.
                            if(StoreData.size()==0){
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                newstoresthelistadapter.notifyDataSetChanged();
                            }else{
                                nuber--;
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed; the user sees no message for them.
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(VolleyError error) {
                // Both a dialog and a toast show the same error text. After a failed load-more the
                // page number steps back so the next load-more asks for the same page again.
                if(!isxia){
                    nuber--;
                }
                clearRefreshUi();
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Enabled again on any return, including a cancelled create screen.
        floatbutton.setClickable(true);
        // Only result code 1 from request 1 reloads, going back to page 1 of the current tab
        // without a dialog.
        if (requestCode == 1 && resultCode == 1) {
            isxia=true;
            nuber = 1;
            ShopOreder(false);
        }
    }

    /**
     * Closes whichever indicator the pending request used: the header for refresh, tab and first
     * loads, the footer for load-more.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh( true );
        } else {
            mSwipeLayout.finishLoadMore( true );
        }
    }
}
