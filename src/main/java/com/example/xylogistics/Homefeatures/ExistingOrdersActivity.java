/*
 * Lists the user's saved orders page by page, opens one to continue ordering, and in edit mode
 * lets the user select and delete several. Pull-to-refresh resets the page counter nuber to 1 and
 * load-more increments it; both call ShopOreder, whose callback clears the list on page 1, appends
 * the page, and uses isxia to finish the right indicator and to roll the counter back on failure.
 * The issc/isEdit pair switches item taps between opening an order and toggling its selection, and
 * selectOrderList carries selections across reloads. A successful delete, a StoresOrderEditEvent
 * or handler message 1002 reloads from page 1, and a StoresOrderEvent with code 0 closes the
 * screen.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.xylogistics.adapter.ExistingOrdersNewAdapter;
import com.example.xylogistics.bean.ExistingOrderBean;
import com.example.xylogistics.bean.StoresOrderEditEvent;
import com.example.xylogistics.bean.StoresOrderEvent;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.util.UiStartUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ExistingOrdersActivity extends BaseActivity {

    private LinearLayout img_back,ll_delete;
    private ImageView seek,iv_select;
    private TextView title,sc,tb_submit;
    private Get2Api server;
    /**
     * saveOrderList backs the adapter and holds every loaded order; selectOrderList holds selected
     * entries, used to restore their flags when a reload creates new objects.
     */
    private List<ExistingOrderBean.ResultEntity> saveOrderList,selectOrderList;
    private ListView shop_list;
    private ExistingOrdersNewAdapter ordersNewAdapter;
    private SmartRefreshLayout mSwipeLayout;
    /**
     * Page requested from the server, starting at 1; load-more increments it before the request
     * and failures roll it back.
     */
    private int nuber = 1;
    /**
     * isxia is true for a refresh or other page-1 reload and false for load-more; issc is true in
     * browse mode and false while editing.
     */
    private boolean isxia = true,issc = true;
    private DecimalFormat df = new DecimalFormat("######0.000");
    private String keywords = "";
    private LinearLayout ll_all, layout_empty;
    /**
     * isEdit mirrors the inverse of issc and is passed to the adapter after each load so rows keep
     * their edit look.
     */
    private boolean isAllSelect = false,isEdit = false;
    private static final int REQUEST_EXISTING_ORDER_PAY_CODE = 1001;

    MyHandler mHandler = new MyHandler(this);
    /**
     * Holds the activity only weakly so queued messages do not keep a closed screen reachable;
     * messages arriving after it is collected are dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<ExistingOrdersActivity> mActivityReference;

        MyHandler(ExistingOrdersActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final ExistingOrdersActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_existing_order);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initUI();
        initDate();
        // Registered last and unregistered in onDestroy, so events are received for the screen's
        // whole lifetime.
        EventBus.getDefault().register(this);
    }

    private void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.tv_title);
        seek = (ImageView) findViewById(R.id.seek);
        tb_submit = (TextView) findViewById(R.id.tb_submit);
        sc = (TextView) findViewById(R.id.sc);
        ll_delete = (LinearLayout) findViewById(R.id.ll_delete);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        shop_list = (ListView) findViewById(R.id.shop_list);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);

        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        // A refresh restarts at page 1, which makes the success callback clear the list before
        // appending.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {//头部刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                ShopOreder();
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {//尾部加载更多
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Marks the request as load-more so clearRefreshUi finishes the footer and a
                // failure can undo this increment.
                isxia = false;
                nuber++;
                ShopOreder();
            }
        });
    }

    private void initDate() {
        saveOrderList = new ArrayList<>();
        selectOrderList = new ArrayList<>();
        ordersNewAdapter = new ExistingOrdersNewAdapter(this, saveOrderList);
        shop_list.setAdapter(ordersNewAdapter);
        title.setText("已存订单");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "2");
                // Opens the search screen with type "2".
                UiStartUtil.getInstance().startToActivity(getApplication(), SeekActivity.class,bundle);
            }
        });

        tb_submit.setText("  编辑  ");
        // Switches between browse and edit mode; the label, delete bar, search icon, issc, isEdit
        // and the adapter's edit flag change together, and the adapter is redrawn to show it.
        tb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (issc) {
                    tb_submit.setText("  完成  ");
                    ll_delete.setVisibility(View.VISIBLE);
                    seek.setVisibility(View.INVISIBLE);
                    issc = false;
                    isEdit = true;
                    ordersNewAdapter.setEditItem(true);
                    ordersNewAdapter.notifyDataSetChanged();
                } else {
                    tb_submit.setText("  编辑  ");
                    ll_delete.setVisibility(View.GONE);
                    seek.setVisibility(View.VISIBLE);
                    issc = true;
                    isEdit = false;
                    ordersNewAdapter.setEditItem(false);
                    ordersNewAdapter.notifyDataSetChanged();
                }
            }
        });
        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // In browse mode a tap opens the order for further ordering, passing its id as a
                // string and createOrderType 2.
                if (issc)
                {
                    Intent intent = new Intent(ExistingOrdersActivity.this, PlaceAnOrderaActivity.class);
                    intent.putExtra("orderId", "" +  saveOrderList.get(position).getOrderId());
                    intent.putExtra("createOrderType", 2);
                    startActivity(intent);

                } else {

                    // In edit mode a tap flips the row's selected flag.
                    if (saveOrderList.get(position).isSelect())
                    {
                        saveOrderList.get(position).setSelect(false);
                    } else {
                        saveOrderList.get(position).setSelect(true);
                    }

                    ExistingOrderBean.ResultEntity entity = saveOrderList.get(position);
                    // Walks backwards so removals do not shift indexes still to be visited; every
                    // entry with this orderId is dropped before the entry is re-added if now
                    // selected, so this path leaves at most one entry per order.
                    for (int i = selectOrderList.size() - 1; i >= 0; i--) {
                        if (selectOrderList.get(i).getOrderId().equals(entity.getOrderId())) {
                            selectOrderList.remove(i);
                        }
                    }
                    if (entity.isSelect()) {
                        selectOrderList.add(entity);
                    }
                    ordersNewAdapter.notifyDataSetChanged();
                }
            }
        });
        sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeleteOreder();
            }
        });
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAllSelect = !isAllSelect;

                if (isAllSelect)
                {
                    iv_select.setImageResource(R.drawable.icon_item_select);
                }
                else
                {
                    iv_select.setImageResource(R.drawable.icon_item_unselect);
                }
                // The list is refilled with every loaded order whatever the new flag, so after
                // deselect-all it holds entries whose flag is false; deletion reads flags from
                // saveOrderList, not from this list.
                selectOrderList.clear();
                for (int i = 0; i < saveOrderList.size(); i++)
                {
                    ExistingOrderBean.ResultEntity resultEntity = saveOrderList.get(i);
                    resultEntity.setSelect(isAllSelect);
                    selectOrderList.add(resultEntity);
                }

                ordersNewAdapter.notifyDataSetChanged();
            }
        });

        // Fires the refresh listener, which performs the first load of page 1; it runs last so the
        // lists and adapter already exist.
        mSwipeLayout.autoRefresh(); // 自动刷新
    }

    /**
     * Message 1002 reloads from page 1 without setting isxia, so clearRefreshUi finishes whichever
     * indicator isxia last named.
     */
    public boolean handleMessage(Message message) {
        switch (message.what) {

            case 1002:
                nuber = 1;
                ShopOreder();
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 删除已存订单
     */
    public void DeleteOreder() {
        // Ids come from the selected flags of all loaded orders, across every page loaded so far.
        List<String> listice = new ArrayList<String>();
        for (int i = 0; i <  saveOrderList.size(); i++) {
            ExistingOrderBean.ResultEntity resultEntity = saveOrderList.get(i);
            if (resultEntity.isSelect())
            {
                listice.add(""+resultEntity.getOrderId());
            }
        }

        // With nothing selected, no request is sent.
        if (listice.size() == 0)
        {
            Toast.makeText(getApplication(), "请选择订单后再删除", Toast.LENGTH_SHORT).show();
        } else {
            //创建查询请求接口的实例
            showLoadingDialog("正在加载");
            server = BaseApplication.gatService();
            //接口请求
            final Map<String, String> params = server.counterman_delete_shopping_order(listice.toString());
            VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_DELETE_SHOPPING_ORDER, "counterman_delete_shopping_order", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                @Override
                public void onSuccess(String result) {
                    if (result != null) {
                        try {
                            JSONObject results = new JSONObject(result);
                            // On success the loading dialog stays open; the reload started below
                            // dismisses it in its own callbacks.
                            if (results.getString("code").equals("0")) {
                                // Returns to browse mode and clears all selection state before
                                // reloading page 1, so no selection outlives the deleted orders.
                                tb_submit.setText("  编辑  ");
                                seek.setVisibility(View.VISIBLE);
                                ll_delete.setVisibility(View.GONE);
                                issc = true;
                                isxia = true;
                                isEdit = false;
                                selectOrderList.clear();
                                isAllSelect = false;
                                iv_select.setImageResource(R.drawable.icon_item_unselect);
                                ordersNewAdapter.setEditItem(false);
                                nuber = 1;
                                ShopOreder();
                            } else {
                                dismissLoadingDialog();
                                showToast(results.getString("error"));
                            }

                        } catch (Exception e) {
                            dismissLoadingDialog();
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    dismissLoadingDialog();
                    // A network failure is reported twice, as a dialog and as a toast with the
                    // same message.
                    showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                    Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 已存在订单
     */
    public void ShopOreder() {
        //创建查询请求接口的实例
        server = BaseApplication.gatService();
        //接口请求
        final Map<String, String> params = server.get_shopping_order(""+nuber,keywords);
        // Posts the page number and keywords; all list and view updates happen in the callbacks
        // below.
        VolleyRequest.requestPost(getApplication(), IPAPI.GET_SHOPPING_ORDER,"get_shopping_order", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener,VolleyInterface.mErrorListener)
                {
                    @Override
                    public void onSuccess(String result) {
                        // Stops the header or footer spinner first, whatever the response holds.
                        clearRefreshUi(true);
                        dismissLoadingDialog();

                        // Page 1 replaces the list, so it is cleared before parsing; later pages
                        // are appended.
                        if (nuber == 1)
                        {
                            saveOrderList.clear();
                            if (ordersNewAdapter != null)
                            {
                                ordersNewAdapter.notifyDataSetChanged();
                            }
                        }
                        try {
                            if (result != null) {
                                //使用Gson时，有个方法专门用来解析json串
                                ExistingOrderBean existingOrderBean = BaseApplication.mGson.fromJson(result, ExistingOrderBean.class);
                                if (existingOrderBean.getCode() == 0) {
                                    List<ExistingOrderBean.ResultEntity> list = existingOrderBean.getResult();
                                    // The server returns fresh objects with no selection, so in
                                    // edit mode flags are copied by matching orderId; if order 7
                                    // was selected and reappears in this page, its new entry
                                    // becomes selected again.
                                    if (isEdit && selectOrderList.size() > 0) {
                                        for (int i = 0; i < selectOrderList.size(); i++) {
                                            ExistingOrderBean.ResultEntity resultEntity = selectOrderList.get(i);
                                            for (int j = 0; j < list.size(); j++) {
                                                ExistingOrderBean.ResultEntity resultEntity1 = list.get(j);
                                                if (resultEntity1.getOrderId().equals(resultEntity.getOrderId())) {
                                                    resultEntity1.setSelect(resultEntity.isSelect());
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    saveOrderList.addAll(list);

                                    ordersNewAdapter.setEditItem(isEdit);
                                    ordersNewAdapter.notifyDataSetChanged();

                                    // A page of at least 5 orders is taken to mean more may
                                    // follow; a page of 3 marks the end and disables load-more.
                                    if (null != list && list.size() >= 5) {
                                        mSwipeLayout.setNoMoreData(false);
                                    } else {
                                        mSwipeLayout.setNoMoreData(true);
                                    }
                                    // The empty view replaces the list only when nothing at all is
                                    // loaded.
                                    if (null != saveOrderList && saveOrderList.size() > 0) {
                                        mSwipeLayout.setVisibility(View.VISIBLE);
                                        layout_empty.setVisibility(View.GONE);
                                    } else {
                                        mSwipeLayout.setVisibility(View.GONE);
                                        layout_empty.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // An error with nothing loaded shows the empty view. The
                                    // error toast is shown once, after the branch.
                                    if (saveOrderList.size() == 0) {
                                        mSwipeLayout.setVisibility(View.GONE);
                                        layout_empty.setVisibility(View.VISIBLE);
                                    } else {
                                        // Page 1 clears the list before this point, so a non-empty
                                        // list means a later page failed; stepping back lets the
                                        // next load-more ask for that page again.
                                        nuber--;
                                    }
                                    ordersNewAdapter.notifyDataSetChanged();
                                    showToast(existingOrderBean.getError());
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoadingDialog();
                            // Only a failed load-more is rolled back and page 1 never is; a failed
                            // request for page 3 leaves nuber at 2, so the next load-more asks for
                            // 3 again.
                            if (!isxia && nuber > 1) {
                                nuber--;
                            }
                            if (null != saveOrderList && saveOrderList.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                            ordersNewAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        clearRefreshUi(false);
                        dismissLoadingDialog();
                        // Same rollback as a parse failure: the next load-more retries the page
                        // that failed.
                        if (!isxia && nuber > 1) {
                            nuber--;
                        }
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error,mContext), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /** 刷新控件全部停止 */
    private void clearRefreshUi(boolean issc) {
        // The indicator to finish is chosen by the isxia field, set by whatever started the
        // request.
        if (isxia)
        {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a queued reload so it cannot run against a destroyed screen.
        if (mHandler.hasMessages(1002)) {
            mHandler.removeMessages(1002);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoresOrderEvent(StoresOrderEvent event) {
        // Only code 0 closes the screen; other codes are ignored.
        if (event.getCode() == 0) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoresOrderEditEvent(StoresOrderEditEvent event) {
        // Any order edit elsewhere triggers a full reload from page 1, replacing the current list.
        isxia = true;
        nuber = 1;
        ShopOreder();
    }
}
