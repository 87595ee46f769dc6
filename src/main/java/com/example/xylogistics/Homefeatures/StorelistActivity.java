/*
 * Shows the stores list as pages of ten, filtered by six status tabs, and lets the user open a
 * store's details, a search screen, a new-store form or a map of stores. `ShopOreder` is the
 * single loader for the list and is driven by shared fields: `gpsState` picks the tab, `nuber` is
 * the page sent and `isxia` records whether the pending request came from a refresh or a
 * load-more. The response handler either replaces the list on page 1 or appends to it, then
 * toggles the no-more-data flag and the empty view. The map icon first checks the location
 * permission and then runs a separate one-shot query whose results are handed to the map screen as
 * JSON. An EventBus event with code 0, or a result code of 1 from the new-store form, reloads the
 * list from page 1.
 */
package com.example.xylogistics.Homefeatures;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.StoresTheListAdapter;
import com.example.xylogistics.bean.EBusEvent;
import com.example.xylogistics.bean.StoresListBean;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.views.DragFloatActionButton;
import com.example.xylogistics.wd.MapVisualizationActivity;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 门店管理
 */

public class StorelistActivity extends BaseActivity {
    private TextView title;//标题
    /**
     * Set to this activity in onCreate and used as the adapter's context.
     */
    private Context context;
    private ImageView seek;//搜索
    private ImageView date;//地图
    private ListView shop_list;//门店列表
    /**
     * One clickable layout per status tab; each click handler writes its own `gpsState` value,
     * from "0" for ll_all to "5" for ll_yjj.
     */
    private LinearLayout ll_all,ll_wsh,ll_ysh,ll_wxz,ll_xzz,ll_yjj;
    /**
     * The `*_xia` views are the per-tab markers; exactly one is set VISIBLE by each tab handler
     * and by the EventBus handler, and the other five INVISIBLE.
     */
    private TextView tv_all,tv_wsh,tv_ysh,tv_wxz,tv_xzz,tv_yjj,all_xia,wsh_xia,ysh_xia,wxz_xia,xzz_xia,yjj_xia;
    /**
     * Re-fetched from BaseApplication at the start of each request and used only to build that
     * request's parameter map.
     */
    private Get2Api server;
    private StoresTheListAdapter storesTheListAdapter;
    private SmartRefreshLayout mSwipeLayout;
    /**
     * storeListData backs the ListView and is also indexed directly by list click position;
     * allStoreListData only holds the latest map query result.
     */
    private List<StoresListBean.ResultEntity> storeListData,allStoreListData;
    private LinearLayout img_back;
    private DragFloatActionButton floatbutton;
    /**
     * Status value sent as the fourth request parameter; the tab handlers compare against it to
     * skip reloading the tab already shown.
     */
    private String gpsState;
    /**
     * Page number sent with each list request, starting at 1; load-more raises it before the
     * request and failure paths lower it again.
     */
    private int nuber=1;
    /**
     * True while the pending list request is a refresh or first load, false for a load-more;
     * clearRefreshUi reads it to stop the matching spinner.
     */
    private boolean isxia = true;
    private LinearLayout layout_empty;
    /**
     * Sent as the first argument in both the paged list request and the map request; it starts
     * empty.
     */
    private String keywords="";//关键字
    private HorizontalScrollView mHorizontalScrollView;//状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initDate because initDate attaches listeners and the adapter to
        // the views it looks up.
        super.onCreate(savedInstanceState);
        addActivity(this);
        context=this;
        setContentView(R.layout.activity_storelistv2);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initUI();
        initDate();
        // Registered after the first list request is sent; unregistered in onDestroy.
        EventBus.getDefault().register(this);//注册EventBus
    }
    private void initUI() {
        img_back=(LinearLayout)findViewById(R.id.img_back);
        title=(TextView)findViewById(R.id.title);
        seek=(ImageView)findViewById(R.id.seek);
        date=(ImageView)findViewById(R.id.date);
        shop_list=(ListView)findViewById(R.id.shop_list);
        ll_all=(LinearLayout)findViewById(R.id.ll_all); tv_all=(TextView)findViewById(R.id.tv_all);  all_xia=(TextView)findViewById(R.id.all_xia);
        ll_wsh=(LinearLayout)findViewById(R.id.ll_wsh); tv_wsh=(TextView)findViewById(R.id.tv_wsh);  wsh_xia=(TextView)findViewById(R.id.wsh_xia);
        ll_ysh=(LinearLayout)findViewById(R.id.ll_ysh); tv_ysh=(TextView)findViewById(R.id.tv_ysh);  ysh_xia=(TextView)findViewById(R.id.ysh_xia);
        ll_wxz=(LinearLayout)findViewById(R.id.ll_wxz); tv_wxz=(TextView)findViewById(R.id.tv_wxz);  wxz_xia=(TextView)findViewById(R.id.wxz_xia);
        ll_xzz=(LinearLayout)findViewById(R.id.ll_xzz); tv_xzz=(TextView)findViewById(R.id.tv_xzz);  xzz_xia=(TextView)findViewById(R.id.xzz_xia);
        ll_yjj=(LinearLayout)findViewById(R.id.ll_yjj); tv_yjj=(TextView)findViewById(R.id.tv_yjj);  yjj_xia=(TextView)findViewById(R.id.yjj_xia);
        shop_list=(ListView)findViewById(R.id.shop_list);
        floatbutton=(DragFloatActionButton)findViewById(R.id.floatbutton);
        layout_empty=(LinearLayout)findViewById(R.id.layout_empty);
        mHorizontalScrollView=(HorizontalScrollView)findViewById(R.id.mHorizontalScrollView);
        // Pull-down calls onRefresh and pull-up calls onLoadMore; both reload without the blocking
        // dialog since the header or footer already shows progress.
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the success handler clear the list before adding, so a
                // refresh replaces rather than appends.
                isxia=true;
                nuber=1;
                layout_empty.setVisibility(View.GONE);
                ShopOreder(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is raised before the request; if the request fails, onError or the
                // non-zero-code branch lowers it back, so a retry asks for the same page.
                isxia=false;
                nuber++;
                ShopOreder(false);
            }
        });
    }
    private void initDate() {
        // Starts on status "0", the value the ll_all handler treats as already selected.
        gpsState="0";
        //初始化店铺数据
        storeListData=new ArrayList<>();
        // The adapter is given storeListData, which is then only changed in place (clear, addAll)
        // followed by notifyDataSetChanged; replacing the field with a new list would break that
        // link.
        storesTheListAdapter=new StoresTheListAdapter(context,storeListData);
        shop_list.setAdapter(storesTheListAdapter);

        allStoreListData=new ArrayList<>();

        title.setText("门店管理");
        //返回
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        //搜索
        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle=new Bundle();
                bundle.putString("type","4");
                // SeekActivity receives a "type" of "4" in its bundle.
                UiStartUtil.getInstance().startToActivity(getApplication(),SeekActivity.class,bundle);
            }
        });
        //地图
        date.setImageResource(R.drawable.icon_shop_map);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //权限
                ArrayList<String> list=getApplyPermission();
                // An empty list means every needed permission is held, so the map query runs at
                // once; otherwise the request goes to the system dialog and the query does not run
                // on this tap.
                if(list.size()==0){
                    QueryAllStores();
                }else{
                    initPermission(list);
                }
            }
        });
        //点击去门店详情
        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle=new Bundle();
                bundle.putString("shopId",storeListData.get(i).getShopId());
                bundle.putString("type",storeListData.get(i).getType());
                Intent intent = new Intent(getApplication(),StorelistDetailsAcitvity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        // First page for status "0", with the loading dialog because the list is still empty.
        ShopOreder(true);

        //添加门店
        floatbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled so a quick second tap cannot open the form twice; onActivityResult and
                // onResume enable it again.
                floatbutton.setClickable(false);
                Intent intent = new Intent(getApplication(),TheNewStoreActivity.class);
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 1);
            }
        });
        //全部
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the tab that is already selected does nothing; otherwise the page resets
                // to 1 and `isxia` to true so the list is replaced and the refresh spinner is the
                // one finished.
                if(!"0".equals(gpsState)){
                    gpsState="0";
                    nuber=1;
                    isxia=true;
                    all_xia.setVisibility(View.VISIBLE);
                    wsh_xia.setVisibility(View.INVISIBLE);
                    ysh_xia.setVisibility(View.INVISIBLE);
                    wxz_xia.setVisibility(View.INVISIBLE);
                    xzz_xia.setVisibility(View.INVISIBLE);
                    yjj_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });
        //未审核
        ll_wsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!"1".equals(gpsState)){
                    gpsState="1";
                    nuber=1;
                    isxia=true;
                    all_xia.setVisibility(View.INVISIBLE);
                    wsh_xia.setVisibility(View.VISIBLE);
                    ysh_xia.setVisibility(View.INVISIBLE);
                    wxz_xia.setVisibility(View.INVISIBLE);
                    xzz_xia.setVisibility(View.INVISIBLE);
                    yjj_xia.setVisibility(View.INVISIBLE);

                    //滚动
                    mHorizontalScrollView.fullScroll(View.FOCUS_LEFT);
                    ShopOreder(true);
                }
            }
        });
        //已审核
        ll_ysh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!"2".equals(gpsState)){
                    gpsState="2";
                    nuber=1;
                    isxia=true;
                    all_xia.setVisibility(View.INVISIBLE);
                    wsh_xia.setVisibility(View.INVISIBLE);
                    ysh_xia.setVisibility(View.VISIBLE);
                    wxz_xia.setVisibility(View.INVISIBLE);
                    xzz_xia.setVisibility(View.INVISIBLE);
                    yjj_xia.setVisibility(View.INVISIBLE);
                    //滚动
                    mHorizontalScrollView.fullScroll(View.FOCUS_LEFT);
                    ShopOreder(true);
                }
            }
        });
        //未选中
        ll_wxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!"3".equals(gpsState)){
                    gpsState="3";
                    nuber=1;
                    isxia=true;
                    all_xia.setVisibility(View.INVISIBLE);
                    wsh_xia.setVisibility(View.INVISIBLE);
                    ysh_xia.setVisibility(View.INVISIBLE);
                    wxz_xia.setVisibility(View.VISIBLE);
                    xzz_xia.setVisibility(View.INVISIBLE);
                    yjj_xia.setVisibility(View.INVISIBLE);
                    //滚动
                    mHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                    ShopOreder(true);
                }
            }
        });
        //已选中
        ll_xzz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!"4".equals(gpsState)){
                    gpsState="4";
                    nuber=1;
                    isxia=true;
                    all_xia.setVisibility(View.INVISIBLE);
                    wsh_xia.setVisibility(View.INVISIBLE);
                    ysh_xia.setVisibility(View.INVISIBLE);
                    wxz_xia.setVisibility(View.INVISIBLE);
                    xzz_xia.setVisibility(View.VISIBLE);
                    yjj_xia.setVisibility(View.INVISIBLE);
                    //滚动
                    mHorizontalScrollView.fullScroll(View.FOCUS_RIGHT);
                    ShopOreder(true);
                }
            }
        });
        //已解绑
        ll_yjj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!"5".equals(gpsState)){
                    gpsState="5";
                    nuber=1;
                    isxia=true;
                    all_xia.setVisibility(View.INVISIBLE);
                    wsh_xia.setVisibility(View.INVISIBLE);
                    ysh_xia.setVisibility(View.INVISIBLE);
                    wxz_xia.setVisibility(View.INVISIBLE);
                    xzz_xia.setVisibility(View.INVISIBLE);
                    yjj_xia.setVisibility(View.VISIBLE);
                    ShopOreder(true);
                }
            }
        });
    }
    /**
     * 门店列表
     * @param isShowDialog 是否显示loading
     */
    public void ShopOreder(boolean isShowDialog){
        // Sends page `nuber` for tab `gpsState` with a page size of "10"; callers must set `nuber`
        // and `isxia` first, since the callbacks read those fields rather than values captured at
        // send time.
        if(isShowDialog){
            showLoadingDialog("正在加载");
        }
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_shop_list_v2(keywords,"10",""+nuber,gpsState,"0","","0");
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_SHOP_LIST_V3, "counterman_shop_list_v3", params,new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // Spinner and dialog are closed first so they stop even if parsing below throws.
                clearRefreshUi();
                dismissLoadingDialog();
                // Page 1 replaces the list: e.g. after a refresh with 25 rows shown, the old rows
                // are cleared here and only the new page is added.
                if(nuber==1){
                    storeListData.clear();
                    storesTheListAdapter.notifyDataSetChanged();
                }
                try {
                    if(result!=null){
                        JSONObject results=new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            StoresListBean storesListBean=BaseApplication.mGson.fromJson(result,StoresListBean.class);
                            List<StoresListBean.ResultEntity> list=storesListBean.getResult();
                            storeListData.addAll(list);
                            storesTheListAdapter.notifyDataSetChanged();

                            // The page size is 10, so a full page means more may exist: 10 rows
                            // leaves load-more on, 7 rows turns it off.
                            if(list!=null&&list.size()>=10){
                                mSwipeLayout.setNoMoreData(false);
                            }else{
                                mSwipeLayout.setNoMoreData(true);
                            }
                            // Switches between the list and the empty view based on the total
                            // held, not just this page.
                            if(storeListData.size()>0){
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            }else{
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                        }else{
                            // With nothing shown, a failure code shows the empty view; with rows
                            // already shown it was a later page, so the page is lowered back, e.g.
                            // a failed page 3 returns `nuber` to 2 and load-more is stopped.
                            if(storeListData.size()==0){
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                storesTheListAdapter.notifyDataSetChanged();
                            }else{
                                nuber--;
                                mSwipeLayout.setNoMoreData(true);
                            }
                            // The server's "error" text is shown in either case.
                            showToast(results.getString("error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据异常");
                }
            }
            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
                // Only a load-more rolls the page back; a refresh or first load already sits at
                // page 1.
                if(!isxia){
                    nuber--;
                }
            }
        });
    }
    /**
     * 获取全部门店
     */
    public void QueryAllStores() {
        // Independent of the list paging: it does not touch storeListData or `isxia`, and opens
        // the map screen only when the server returns code "0".
        showLoadingDialog("正在加载");
        server = BaseApplication.gatService();
        // The map view asks for up to 100 stores in one page with state "2", whatever tab is
        // selected. It always asks for page 1, so the map starts from the first page and the list's
        // page counter is left alone.
        Map<String, String> params = server.counterman_shop_list_v2(keywords,"100","1","2","0","","0");
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_SHOP_LIST_V3, "counterman_shop_list_v3", params,new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                try {
                    if(result!=null){
                        JSONObject results=new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            // Cleared before adding so the map receives only the rows from this
                            // response.
                            allStoreListData.clear();
                            StoresListBean storesListBean=BaseApplication.mGson.fromJson(result,StoresListBean.class);
                            List<StoresListBean.ResultEntity> list=storesListBean.getResult();
                            allStoreListData.addAll(list);
                            Intent intent = new Intent(getApplication(),MapVisualizationActivity.class);
                            // The rows cross to the map screen as one JSON string under the "arr"
                            // extra, produced with the same Gson instance used for parsing.
                            intent.putExtra("arr", BaseApplication.mGson.toJson(allStoreListData));
                            startActivity(intent);
                        }else{
                            showToast(results.getString("error"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("数据异常");
                }
                // Placed after the try/catch so the spinner and dialog close on every success
                // path, including the error-code and exception cases.
                clearRefreshUi();
                dismissLoadingDialog();
            }
            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Re-enabled for every result so the add button works again even when the form was
        // cancelled.
        floatbutton.setClickable(true);
        // Only a result code of 1 under request code 1 reloads, from page 1 and without the
        // dialog, keeping the current tab.
        if(requestCode==1&&resultCode==1){
            isxia=true;
            nuber=1;
            ShopOreder(false);
        }
    }

    //结束下拉刷新或上拉加载
    private void clearRefreshUi() {
        // Finishes whichever SmartRefreshLayout action matches `isxia`, so a refresh always stops
        // the header and a load-more the footer.
        if(isxia){
            mSwipeLayout.finishRefresh(true);
        }else{
            mSwipeLayout.finishLoadMore(true);
        }
    }
    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEBusEvent(EBusEvent mEvent) {
        // Code 0 resets to tab "0" and page 1 and reloads without the dialog; unlike the ll_all
        // handler it reloads even when that tab is already selected, and it does not scroll the
        // strip.
        if (mEvent.getCode()==0) {
            gpsState="0";
            nuber=1;
            isxia=true;
            all_xia.setVisibility(View.VISIBLE);
            wsh_xia.setVisibility(View.INVISIBLE);
            ysh_xia.setVisibility(View.INVISIBLE);
            wxz_xia.setVisibility(View.INVISIBLE);
            xzz_xia.setVisibility(View.INVISIBLE);
            yjj_xia.setVisibility(View.INVISIBLE);
            ShopOreder(false);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Also re-enables the add button here, in case the form closed without reaching
        // onActivityResult.
        floatbutton.setClickable(true);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties both lists; the EventBus unregister below pairs with the register in onCreate.
        if(storeListData!=null){
            storeListData.clear();
        }
        if(allStoreListData!=null){
            allStoreListData.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    public  ArrayList<String> getApplyPermission() {
        ArrayList<String> toApplyList = new ArrayList<>();
        // Runtime grants only exist from API 23, so on older versions the list stays empty and the
        // map opens directly.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] tmpList = {Manifest.permission.ACCESS_FINE_LOCATION};
            for (String permission : tmpList) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    toApplyList.add(permission);
                    //进入到这里代表没有权限.

                }
            }
        }
        return toApplyList;
    }
    @Override
    protected void initPermission(ArrayList<String> arrayList) {
        // The non-empty check means an empty list sends no request; code 123 is the one
        // onRequestPermissionsResult matches.
        String tmpList[] = new String[arrayList.size()];
        if (!arrayList.isEmpty()) {
            ActivityCompat.requestPermissions(this, arrayList.toArray(tmpList), 123);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //-1是拒绝，0就是同意
        if (requestCode == 123 && grantResults.length > 0 && grantResults[0] != 0) {
            showToast("该功能需要开启权限");
        }
    }
}
