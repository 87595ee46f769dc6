/*
 * Drives an order list screen: it pages a filtered order list from the server, lets the user
 * cancel, reorder and collect payment on orders, and prints an order to a Bluetooth printer.
 * Filter state (status tab, receipt type, date range and the chip lists) lives in fields that
 * ShopOreder sends with every request, with nuber as the page number and isxia telling whether a
 * pull-to-refresh or a load-more started the request. List responses come back through MyHandler
 * to handleMessage, which fills orderListData, the same list the adapter draws. Printing goes
 * through printData, startPrint, connectBlue and requestPrintData, all sharing the static
 * btSocket, bluetoothConnectFlag and printOrderId. EventBus events and activity results from other
 * screens trigger reloads from page 1.
 */
package com.example.xylogistics.home;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.SeekActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.StoresTheOrderAdapter;
import com.example.xylogistics.bean.BluetoothBean;
import com.example.xylogistics.bean.BluetoothEvent;
import com.example.xylogistics.bean.PrintOrderInfoBean;
import com.example.xylogistics.bean.SmallSwitchBean;
import com.example.xylogistics.bean.StoresOrderEvent;
import com.example.xylogistics.bean.StoresOrderListBean;
import com.example.xylogistics.bluetooth.BluetoothSelectActivity;
import com.example.xylogistics.dialog.CommomDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.PaymentDialog;
import com.example.xylogistics.dialog.TheBottomDateFilterDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.ModelAnylize;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.net.VolleyResponse;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.print.BlueToothConnectReceiver;
import com.example.xylogistics.print.BluetoothManagerUtils;
import com.example.xylogistics.print.PrintUtils;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Also acts as the click listener for the filter-panel views registered in initEvent, all handled
 * by the onClick switch near the end.
 */
public class StoresTheOrder extends BaseActivity implements View.OnClickListener {
    private ImageView seek, btnTab_place_order;
    /**
     * Holds the parameter map from the latest ShopOreder call; the cancel, payment and print
     * requests build their own local maps instead, and onDestroy clears this one.
     */
    private Map<String, String> params;
    /**
     * Backing list shared with storestheorderadapter, so every change made here must be followed
     * by notifyDataSetChanged for the ListView to match.
     */
    private List<StoresOrderListBean.ResultBean> orderListData;
    private ListView order_list;
    private StoresTheOrderAdapter storestheorderadapter;
    private Get2Api server;
    private LinearLayout img_back, layout_empty;
    private Context mContext;
    private TextView title;
    /**
     * Current page number, 1-based; refresh paths reset it to 1, load-more increments it before
     * the request, and handleMessage steps it back when a later page fails.
     */
    private int nuber = 1;
    /**
     * True when the request in flight came from a refresh or page-1 reload, false for load-more;
     * clearRefreshUi uses it to pick which SmartRefreshLayout animation to finish.
     */
    private boolean isxia = true;
    private int lvIndex;
    /**
     * Wraps order_list; handleMessage hides it and shows layout_empty when orderListData ends up
     * empty.
     */
    private SmartRefreshLayout mSwipeLayout;
    //全部
    private RelativeLayout ll_all;
    /**
     * In each tab, the second TextView is shown only on the selected tab; hideXiaView hides all
     * ten before a tab listener shows its own.
     */
    private TextView tv_all, all_xia;
    //待提交
    private RelativeLayout ll_dtj;
    private TextView tv_dtj, xia_dtj;
    //可分剂
    private RelativeLayout ll_kfj;
    private TextView tv_kfj, xia_kfj;
    //待后台确认
    private RelativeLayout ll_dhk;
    private TextView tv_dhk, xia_dhk;
    //待分剂
    private RelativeLayout ll_dfj;
    private TextView tv_dfj, xia_dfj;
    //已分剂
    private RelativeLayout ll_yfj;
    private TextView tv_yfj, xia_yfj;
    //未接单
    private RelativeLayout ll_wjd;
    private TextView tv_wjd, xia_wjd;
    //配送中
    private RelativeLayout ll_psz;
    private TextView tv_psz, xia_psz;
    //已完成
    private RelativeLayout ll_ywc;
    private TextView tv_ywc, xia_ywc;
    //已取消
    private RelativeLayout ll_yqx;
    private TextView tv_yqx, xia_yqx;

    /**
     * Sent unchanged as the receipt filter in ShopOreder and read by updateUIByOrderState to
     * highlight the matching option.
     */
    private String orderState = "0";//0全部1未收款2已收款3取消收款4部分收款
    private RadioGroup radioGroup;
    private TextView tv_receipt_type, tv_order_date_query;
    private LinearLayout ll_search_type_container, ll_search_type, ll_search_date, ll_search_date_container, ll_search_date_hide;
    private TextView tv_search_all, tv_search_all_pay, tv_search_cancel_pay, tv_search_no_pay, tv_search_has_pay;
    private TextView tv_sure, tv_reset;
    private TextView tv_start_time, tv_end_time;
    private TextView tv_order_type_common, tv_order_type_city;
    private TextView tv_order_send, tv_order_pick, tv_order_shop;
    private TextView tv_shop, tv_share;
    /**
     * Set only by the tab listeners in initTabClick and sent unchanged in every list request.
     */
    private String customState = "0";//0全部-2待提交-1可分剂1待分剂2已分剂-4待后台确认3未接单4配送中5已完成-3已取消
    /**
     * Each dialog is rebuilt on every tap unless the previous one is still showing, which blocks a
     * second copy from opening.
     */
    private TheBottomDateFilterDialog startTimeDialog, endTimeDialog;
    /**
     * Stay empty until a date is picked and are emptied again by the reset button; both are sent
     * with every list request.
     */
    private String StartDate = "", EndDate = "";//开始日期，结束日期
    private String orderKind = "0";
    /**
     * Rebuilt from isCommonOrder and isCityOrder only when the confirm button is pressed, then
     * sent as a JSON array.
     */
    private List<String> orderKindList = new ArrayList<>();//订单种类1普通订单3同城当天到货
    /**
     * Set by the radio group listener in initEvent to "0", "1" or "2" and sent with the list
     * request.
     */
    private String flag = "0";
    private List<String> deliveryTypeList = new ArrayList<>();//1配送2自提3直接拿货
    private String floorKind = "";//楼层种类1共享2门店
    private String deliveryType = "";//配送方式
    private List<String> floorKindList = new ArrayList<>();//楼层种类1共享2门店
    /**
     * Track whether the receipt-type panel and the date/filter panel are open, so the toggling
     * taps know whether to show or hide them.
     */
    private boolean isShowReceiptView = false, isShowSearchDateView = false;
    /**
     * Chip toggles for the filter panel; they only change the look of the chips until the confirm
     * button turns them into the request lists.
     */
    private boolean isCommonOrder = false, isCityOrder = false;
    private boolean isOrderSend = false, isOrderPick = false, isOrderShop = false, isShareWarehouse = false, isShopWareHouse = false;
    /**
     * Kept as a field so payDialog can skip opening a second dialog while one is showing, and so
     * Confirmreceipt can dismiss it.
     */
    private PaymentDialog paymentDialog;
    /**
     * Filled by small_switch_detail before payDialog runs and passed into the payment dialog
     * through setSmallMoney.
     */
    private String maxSmallMoney;
    private String smallSwitch;

    /**
     * Holds the activity only through a WeakReference, so a pending message cannot keep a finished
     * activity alive; a message arriving after collection is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<StoresTheOrder> mActivityReference;

        MyHandler(StoresTheOrder activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the activity has been garbage-collected, in which case the message is
            // ignored.
            StoresTheOrder activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);

            }

        }
    }

    /**
     * Passed into ModelAnylize by ShopOreder, so list responses arrive here on the main thread.
     */
    MyHandler mHandler = new MyHandler(this);

    /**
     * Handles only the list request: on success it rebuilds or extends orderListData and updates
     * the paging footer and empty view; on failure it rolls back the page number.
     */
    public void handleMessage(Message message) {
        switch (message.what) {
            case 6115:// 加载数据成功
                // Ends the refresh or load-more animation first, so the spinner stops even when
                // the body below throws.
                clearRefreshUi();
                dismissLoadingDialog();
                String result = (String) message.obj;
                // Page 1 replaces the list, so old rows are dropped before the new page is
                // appended; later pages just append.
                if (nuber == 1) {
                    orderListData.clear();
                    if (null != storestheorderadapter) {
                        storestheorderadapter.notifyDataSetChanged();
                    }
                }
                if (result != null) {
                    JSONObject results = null;
                    try {
                        results = new JSONObject(result);
                        // A "code" of "0" means success; any other value takes the error branch,
                        // which shows the server's "error" text.
                        if (results.getString("code").equals("0")) {

                            StoresOrderListBean storesOrderListBean = BaseApplication.mGson.fromJson(result, StoresOrderListBean.class);

                            List<StoresOrderListBean.ResultBean> list = storesOrderListBean.getResult();
                            if (list != null) {
                                orderListData.addAll(list);
                            }
                            storestheorderadapter.notifyDataSetChanged();
                            // Pages are treated as 10 rows: a page of 10 or more keeps load-more
                            // enabled, while a page of 7 (or none) marks the end, so the footer
                            // stops asking for more.
                            if (list != null && list.size() >= 10) {
                                mSwipeLayout.setNoMoreData(false);
                            } else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                            // Decided on the whole list, not the last page, so an empty later page
                            // keeps the rows already shown.
                            if (orderListData != null && orderListData.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                        } else {
                            // With nothing shown yet, the empty view appears; otherwise the failed
                            // page is undone by decrementing nuber so the next load-more asks for
                            // it again.
                            if (orderListData.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                            nuber--;
                            }
                        storestheorderadapter.notifyDataSetChanged();
                        showToast(results.getString("error"));
                        }

                    } catch (Exception e) {
                        // A JSON or parsing failure is only logged; the refresh UI and loading
                        // dialog were already closed above.
                        e.printStackTrace();
                    }

                }
                break;
            case 6114:// 获取数据失败
                dismissLoadingDialog();
                clearRefreshUi();
                String error = (String) message.obj;
                // Only a failed load-more beyond page 1 is undone, for example nuber 3 back to 2;
                // a failed refresh keeps nuber at 1.
                if (!isxia && nuber > 1) {
                    nuber--;
                }
                showToast(error);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initUI finds the views that initData and initEvent use, initData builds
        // the adapter that initEvent attaches callbacks to, and initData already sends the first
        // list request.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storestheorder3);
        addActivity(this);
        mContext = this;
        initbntview(StoresTheOrder.class);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initUI();
        initData();
        initEvent();
        // Sets up the Bluetooth receiver before EventBus registration; onDestroy undoes both.
        initBlue();
        EventBus.getDefault().register(this);
    }

    /**
     * Creates the receiver that keeps majorDeviceClass and bluetoothConnectFlag up to date from
     * system Bluetooth broadcasts.
     */
    private void initBlue() {
        blueToothConnectReceiver = new BlueToothConnectReceiver();
        //注册蓝牙连接状态监听
        IntentFilter iFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // The bond-state and ACL-disconnect filters are registered on the same receiver instance,
        // and onDestroy unregisters it with a single call.
        IntentFilter disConnectedFilter = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        registerReceiver(blueToothConnectReceiver, iFilter);
        registerReceiver(blueToothConnectReceiver, disConnectedFilter);

        blueToothConnectReceiver.setOnBleConnectListener(new BlueToothConnectReceiver.OnBleConnectListener() {
            //连接
            @Override
            public void onConnect(BluetoothDevice device) {
                // Remembered in a field because printData later refuses to print when the last
                // reported device was a phone or a computer.
                majorDeviceClass = device.getBluetoothClass().getMajorDeviceClass();
                Log.d("TAG", device.getName() + " == majorDeviceClass " + majorDeviceClass);

                // Every major class except IMAGING clears bluetoothConnectFlag; an IMAGING device
                // leaves the flag as it was, so only connectBlue sets it true.
                if (BluetoothClass.Device.Major.PHONE == majorDeviceClass) {
                    bluetoothConnectFlag = false;
                } else if (BluetoothClass.Device.Major.COMPUTER == majorDeviceClass) {
                    bluetoothConnectFlag = false;
                } else if (BluetoothClass.Device.Major.IMAGING != majorDeviceClass) {
                    bluetoothConnectFlag = false;
                }

            }

            //断开连接
            @Override
            public void onDisConnect(BluetoothDevice device) {
                majorDeviceClass = device.getBluetoothClass().getMajorDeviceClass();
                Log.d("TAG", device.getName() + " == majorDeviceClass " + majorDeviceClass);
                // Every branch clears the flag, so after any disconnect the next print reconnects;
                // only an IMAGING device also shows the disconnect toast.
                if (BluetoothClass.Device.Major.IMAGING == majorDeviceClass) {
                    bluetoothConnectFlag = false;
                    showToast("蓝牙打印设备断开连接");
                } else if (BluetoothClass.Device.Major.IMAGING == majorDeviceClass) {
                    bluetoothConnectFlag = false;
                    showToast("蓝牙打印设备断开连接");
                } else {
                    bluetoothConnectFlag = false;
                }

            }
        });


    }


    /**
     * Binds every view field and configures the refresh layout; it must run before any other init
     * method touches these fields.
     */
    private void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.title);
        seek = (ImageView) findViewById(R.id.seek);
        btnTab_place_order = (ImageView) findViewById(R.id.btnTab_place_order);
        //全部
        ll_all = (RelativeLayout) findViewById(R.id.ll_all);
        tv_all = (TextView) findViewById(R.id.tv_all);
        all_xia = (TextView) findViewById(R.id.all_xia);
        //待提交
        ll_dtj = (RelativeLayout) findViewById(R.id.ll_dtj);
        tv_dtj = (TextView) findViewById(R.id.tv_dtj);
        xia_dtj = (TextView) findViewById(R.id.xia_dtj);
        //可分剂
        ll_kfj = (RelativeLayout) findViewById(R.id.ll_kfj);
        tv_kfj = (TextView) findViewById(R.id.tv_kfj);
        xia_kfj = (TextView) findViewById(R.id.xia_kfj);
        //待后台确认
        ll_dhk = (RelativeLayout) findViewById(R.id.ll_dhk);
        tv_dhk = (TextView) findViewById(R.id.tv_dhk);
        xia_dhk = (TextView) findViewById(R.id.xia_dhk);
        //待分剂
        ll_dfj = (RelativeLayout) findViewById(R.id.ll_dfj);
        tv_dfj = (TextView) findViewById(R.id.tv_dfj);
        xia_dfj = (TextView) findViewById(R.id.xia_dfj);
        //已分剂
        ll_yfj = (RelativeLayout) findViewById(R.id.ll_yfj);
        tv_yfj = (TextView) findViewById(R.id.tv_yfj);
        xia_yfj = (TextView) findViewById(R.id.xia_yfj);
        //未接单
        ll_wjd = (RelativeLayout) findViewById(R.id.ll_wjd);
        tv_wjd = (TextView) findViewById(R.id.tv_wjd);
        xia_wjd = (TextView) findViewById(R.id.xia_wjd);
        //配送中
        ll_psz = (RelativeLayout) findViewById(R.id.ll_psz);
        tv_psz = (TextView) findViewById(R.id.tv_psz);
        xia_psz = (TextView) findViewById(R.id.xia_psz);
        //已完成
        ll_ywc = (RelativeLayout) findViewById(R.id.ll_ywc);
        tv_ywc = (TextView) findViewById(R.id.tv_ywc);
        xia_ywc = (TextView) findViewById(R.id.xia_ywc);
        //已取消
        ll_yqx = (RelativeLayout) findViewById(R.id.ll_yqx);
        tv_yqx = (TextView) findViewById(R.id.tv_yqx);
        xia_yqx = (TextView) findViewById(R.id.xia_yqx);
        tv_receipt_type = (TextView) findViewById(R.id.tv_receipt_type);
        tv_order_date_query = (TextView) findViewById(R.id.tv_order_date_query);
        ll_search_type_container = (LinearLayout) findViewById(R.id.ll_search_type_container);
        ll_search_type = (LinearLayout) findViewById(R.id.ll_search_type);
        tv_search_all = (TextView) findViewById(R.id.tv_search_all);
        tv_search_all_pay = (TextView) findViewById(R.id.tv_search_all_pay);
        tv_search_no_pay = (TextView) findViewById(R.id.tv_search_no_pay);
        tv_search_has_pay = (TextView) findViewById(R.id.tv_search_has_pay);
        tv_search_cancel_pay = (TextView) findViewById(R.id.tv_search_cancel_pay);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        ll_search_date_container = (LinearLayout) findViewById(R.id.ll_search_date_container);
        ll_search_date = (LinearLayout) findViewById(R.id.ll_search_date);
        ll_search_date_hide = (LinearLayout) findViewById(R.id.ll_search_date_hide);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_reset = (TextView) findViewById(R.id.tv_reset);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_order_type_common = (TextView) findViewById(R.id.tv_order_type_common);
        tv_order_type_city = (TextView) findViewById(R.id.tv_order_type_city);
        tv_order_send = (TextView) findViewById(R.id.tv_order_send);
        tv_order_pick = (TextView) findViewById(R.id.tv_order_pick);
        tv_order_shop = (TextView) findViewById(R.id.tv_order_shop);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        order_list = (ListView) findViewById(R.id.order_list);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        mSwipeLayout = (SmartRefreshLayout) this.findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        // Pull-to-refresh restarts at page 1 without the loading dialog, because the refresh
        // header already shows progress.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                ShopOreder(false);
            }
        });

        // Load-more bumps the page before the request; if it fails, handleMessage steps nuber back
        // so the same page is retried.
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isxia = false;
                nuber++;
                ShopOreder(false);
            }
        });
    }


    /**
     * Creates orderListData and hands the same instance to the adapter, then sends the first
     * request with a loading dialog.
     */
    private void initData() {
        orderListData = new ArrayList<>();
        // The adapter gets the application context, not this activity, and reads orderListData
        // directly.
        storestheorderadapter = new StoresTheOrderAdapter(BaseApplication.getApplication(), orderListData);
        order_list.setAdapter(storestheorderadapter);

        orderState = "0";
        // The back control is hidden, so this screen offers no in-page back action.
        img_back.setVisibility(View.INVISIBLE);

        title.setText("订单中心");

        ShopOreder(true);


    }

    /**
     * Sends the list request with the current page and every filter field; callers must set nuber
     * and isxia first, since this method reads them as they are.
     */
    public void ShopOreder(boolean isShowDialog) {
        if (isShowDialog) {
            showLoadingDialog("正在加载");
        }
        server = BaseApplication.gatService();
        // The three list filters go out as JSON arrays, for example deliveryTypeList holding "1"
        // and "2" becomes ["1","2"], and an empty list becomes [].
        params = server.counterman_put_order_list("", StartDate, EndDate, nuber + "", orderState, customState, BaseApplication.mGson.toJson(orderKindList), flag, BaseApplication.mGson.toJson(deliveryTypeList), BaseApplication.mGson.toJson(floorKindList));
        // The response is handed to ModelAnylize with mHandler, and handleMessage processes the
        // resulting 6115 or 6114 message.
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_PUT_ORDER_LIST, "counterman_put_order_list", params, new VolleyResponse(new ModelAnylize(mHandler)));

    }


    /**
     * Wires every click, radio and adapter callback; it relies on initUI having bound the views
     * and initData having created storestheorderadapter.
     */
    private void initEvent() {
        tv_search_all.setOnClickListener(this);
        tv_search_all_pay.setOnClickListener(this);
        tv_search_no_pay.setOnClickListener(this);
        tv_search_has_pay.setOnClickListener(this);
        tv_search_cancel_pay.setOnClickListener(this);
        tv_receipt_type.setOnClickListener(this);
        ll_search_type_container.setOnClickListener(this);
        tv_order_date_query.setOnClickListener(this);
        ll_search_date_hide.setOnClickListener(this);
        ll_search_date.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_order_type_common.setOnClickListener(this);
        tv_order_type_city.setOnClickListener(this);
        tv_order_send.setOnClickListener(this);
        tv_order_pick.setOnClickListener(this);
        tv_order_shop.setOnClickListener(this);
        tv_shop.setOnClickListener(this);
        tv_share.setOnClickListener(this);

        // Opens the search screen with type "1" in its bundle.
        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                UiStartUtil.getInstance().startToActivity(getApplication(), SeekActivity.class, bundle);
            }
        });

        // Changing the radio choice only updates flag; the list reloads when the confirm button is
        // pressed.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_all:
                        flag = "0";
                        break;
                    case R.id.rb_yes:
                        flag = "1";
                        break;
                    case R.id.rb_no:
                        flag = "2";
                        break;
                }
            }
        });
        // Tapping the empty view retries from page 1 with the loading dialog.
        layout_empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nuber = 1;
                ShopOreder(true);
            }
        });
        // Started without a result code, so placing an order from here does not reload this list
        // through onActivityResult.
        btnTab_place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiStartUtil.getInstance().startToActivity(getApplication(), PlaceAnOrderaActivity.class, null);
            }
        });
        order_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The ListView position maps straight into orderListData because the adapter draws
                // that same list with no header rows.
                bundle.putString("orderId", orderListData.get(position).getOrderId());
                Intent intent = new Intent(getApplication(), StoresTheOrderDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        initTabClick();
        // Row buttons inside the adapter report back here with the order id and amounts they need.
        storestheorderadapter.setOnItemClickListener(new StoresTheOrderAdapter.OnItemClickListener() {
            @Override
            public void cancelOrder(String orderId) {
                // Only one cancel confirmation can be open at a time; a repeat tap while it shows
                // does nothing.
                if (cancelDialog == null || !cancelDialog.isShowing()) {
                    cancelDialog = new FinishCommomDialog(StoresTheOrder.this, R.style.dialog, "请确认是否取消该订单？", new FinishCommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // false tells cancellationOfOrder to reload only, without opening
                                // the reorder screen afterwards.
                                cancellationOfOrder(orderId, false);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }).setTitle("提示").setPositiveButton("确认");
                    cancelDialog.show();
                }
            }

            @Override
            public void reorder(String orderId) {
                // Reordering first cancels the old order, which the dialog text warns about, then
                // opens the order form for it.
                if (againOrderDialog == null || !againOrderDialog.isShowing()) {
                    againOrderDialog = new FinishCommomDialog(StoresTheOrder.this, R.style.dialog, "重新下单将取消之前订单", new FinishCommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                cancellationOfOrder(orderId, true);
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }).setTitle("提示").setPositiveButton("确认");
                    againOrderDialog.show();
                }

            }

            @Override
            public void collectedMoney(String orderId, String totalMoney, String balanceMoney, String salesman_prency) {
                // Closes any loading dialog left open before small_switch_detail opens its own.
                dismissLoadingDialog();
                small_switch_detail(orderId, totalMoney, balanceMoney, salesman_prency);
            }

            @Override
            public void printData(String orderId) {
                // Asks for fine location permission with request code 1 before any Bluetooth step;
                // if it is denied, only a toast is shown.
                MPermissionUtils.requestPermissionsResult(StoresTheOrder.this, 1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        boolean supportBluetooth = BluetoothManagerUtils.isSupportBluetooth(StoresTheOrder.this);
                        if (!supportBluetooth) {
                            showToast("设备不支持蓝牙");
                            bluetoothConnectFlag = false;
                        } else {
                            //判断蓝牙是否打开
                            boolean blueisenable = BluetoothManagerUtils.blueisenable(StoresTheOrder.this);
                            // With Bluetooth off, the system Bluetooth settings screen opens and
                            // nothing is printed.
                            if (!blueisenable) {
                                showToast("请打开蓝牙,连接打印设备");
                                bluetoothConnectFlag = false;
                                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                            } else {
                                // majorDeviceClass comes from the last connect or disconnect
                                // broadcast and is 0 if none has arrived, which passes both
                                // checks.
                                if (BluetoothClass.Device.Major.PHONE == majorDeviceClass) {
                                    showToast("您连接的是手机设备,请确认连接好打印设备");
                                    bluetoothConnectFlag = false;
                                } else if (BluetoothClass.Device.Major.COMPUTER == majorDeviceClass) {
                                    showToast("您连接的是电脑设备,请确认连接好打印设备");
                                    bluetoothConnectFlag = false;
                                } else {
                                    // Stored before both paths so connectBlue, onActivityResult or
                                    // the confirm dialog can still find the order to print.
                                    printOrderId = orderId;
                                    //判断是否已选择连接默认打印设备
                                    String print_device = SpUtils.getString(mContext, "print_device", "");
                                    // With no saved printer, the picker opens with request code
                                    // 11, and onActivityResult saves the chosen address and calls
                                    // startPrint.
                                    if (TextUtils.isEmpty(print_device)) {
                                        Intent intent = new Intent(mContext, BluetoothSelectActivity.class);
                                        intent.putExtra("printOrderId", printOrderId);
                                        startActivityForResult(intent, 11);
                                    } else {
                                        startPrint();
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(StoresTheOrder.this, "应用没有定位权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

    }

    /**
     * Order waiting to be printed; requestPrintData clears it once the print data response
     * arrives, so a later reconnect does not print it again.
     */
    private String printOrderId = "";
    /**
     * Last major device class reported by the Bluetooth receiver; printData reads it to reject
     * phone and computer devices.
     */
    private int majorDeviceClass;

    /**
     * Uses the saved printer address: when connected it asks for confirmation, then prints; when
     * not connected it connects first and lets connectBlue print on success.
     */
    public void startPrint() {
        String print_device = SpUtils.getString(mContext, "print_device", "");
        // With no saved device, it only sends the user to Bluetooth settings when the flag is
        // false; when the flag is true it does nothing.
        if (TextUtils.isEmpty(print_device)) {
            if (!bluetoothConnectFlag) {
                showToast("设备未连接,请连接打印设备");
                startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
            }
        } else {
            if (bluetoothConnectFlag) {


                // This confirmation reuses the againOrderDialog field, so while the reorder dialog
                // is showing, the print confirmation is not opened.
                if (againOrderDialog == null || !againOrderDialog.isShowing()) {
                    againOrderDialog = new FinishCommomDialog(StoresTheOrder.this, R.style.dialog, "请确认是否打印报表", new FinishCommomDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // Checked again on confirm because the receiver may have cleared
                                // the flag while the dialog was open; in that case it reconnects
                                // and prints from connectBlue.
                                if (!bluetoothConnectFlag) {
                                    connectBlue(SpUtils.getString(mContext, "print_device", ""), true, true);

                                } else {
                                    requestPrintData(printOrderId);
                                }
                                dialog.dismiss();
                            } else {
                                dialog.dismiss();
                            }
                        }
                    }).setTitle("提示").setPositiveButton("确认");
                    againOrderDialog.show();
                }

            } else {
                // The loading dialog opened here is closed by connectBlue's UI callbacks on both
                // success and failure.
                showLoadingDialog("正在连接打印打印机", true);
                connectBlue(SpUtils.getString(mContext, "print_device", ""), true, true);
            }
        }
    }

    /**
     * Each tab sets its customState code, goes back to page 1 and reloads with the loading dialog;
     * see the list at customState for the codes.
     */
    private void initTabClick() {
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All indicators are hidden first so exactly one stays visible after the tab shows
                // its own.
                hideXiaView();
                customState = "0";
                nuber = 1;
                isxia = true;
                all_xia.setVisibility(View.VISIBLE);
                ShopOreder(true);

            }
        });

        ll_dtj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideXiaView();
                customState = "-2";
                nuber = 1;
                isxia = true;
                xia_dtj.setVisibility(View.VISIBLE);
                ShopOreder(true);
            }
        });
        ll_kfj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideXiaView();
                customState = "-1";
                nuber = 1;
                isxia = true;
                xia_kfj.setVisibility(View.VISIBLE);
                ShopOreder(true);
            }
        });
        ll_dfj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideXiaView();
                customState = "1";
                nuber = 1;
                isxia = true;
                xia_dfj.setVisibility(View.VISIBLE);
                ShopOreder(true);
            }
        });
        ll_yfj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideXiaView();
                customState = "2";
                nuber = 1;
                isxia = true;
                xia_yfj.setVisibility(View.VISIBLE);
                // This tab and the next one empty the list at once, before the response; the other
                // tabs leave the old rows visible until handleMessage clears them for page 1.
                orderListData.clear();
                ShopOreder(true);
            }
        });
        ll_dhk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideXiaView();
                customState = "-4";
                nuber = 1;
                isxia = true;
                xia_dhk.setVisibility(View.VISIBLE);
                orderListData.clear();
                ShopOreder(true);
            }
        });
        ll_wjd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideXiaView();
                customState = "3";
                nuber = 1;
                isxia = true;
                xia_wjd.setVisibility(View.VISIBLE);
                ShopOreder(true);
            }
        });
        ll_psz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideXiaView();
                customState = "4";
                nuber = 1;
                isxia = true;
                xia_psz.setVisibility(View.VISIBLE);
                ShopOreder(true);
            }
        });
        ll_ywc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideXiaView();
                customState = "5";
                nuber = 1;
                isxia = true;
                xia_ywc.setVisibility(View.VISIBLE);
                ShopOreder(true);
            }
        });
        ll_yqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideXiaView();
                customState = "-3";
                nuber = 1;
                isxia = true;
                xia_yqx.setVisibility(View.VISIBLE);
                ShopOreder(true);
            }
        });
    }

    /**
     * Hides the indicator of all ten status tabs; every tab listener calls it before showing its
     * own.
     */
    public void hideXiaView() {
        all_xia.setVisibility(View.GONE);
        xia_dtj.setVisibility(View.GONE);
        xia_kfj.setVisibility(View.GONE);
        xia_dfj.setVisibility(View.GONE);
        xia_yfj.setVisibility(View.GONE);
        xia_dhk.setVisibility(View.GONE);
        xia_wjd.setVisibility(View.GONE);
        xia_psz.setVisibility(View.GONE);
        xia_ywc.setVisibility(View.GONE);
        xia_yqx.setVisibility(View.GONE);

    }


    /**
     * Shared by the reorder confirmation and the print confirmation in startPrint.
     */
    private FinishCommomDialog againOrderDialog;

    //取消订单
    public void cancellationOfOrder(final String orderId, final boolean isReorder) {
        // Cancels an order on the server; with isReorder it then opens PlaceAnOrderaActivity for
        // that order with request code 1, so onActivityResult sees the result.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_cancel_sale_order(orderId);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_CANCEL_SALE_ORDER, "counterman_cancel_sale_order", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    JSONObject results = null;
                    try {
                        results = new JSONObject(result);
                        // On success both paths reload page 1 so the cancelled order shows its new
                        // status.
                        if (results.getString("code").equals("0")) {
                            if (isReorder) {
                                nuber = 1;
                                ShopOreder(false);
                                // createOrderType 3 and the old orderId are passed to the order
                                // form; result codes from it are handled in onActivityResult under
                                // request code 1.
                                Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
                                intent.putExtra("createOrderType", 3);
                                intent.putExtra("orderId", orderId);
                                startActivityForResult(intent, 1);
                            } else {
                                Toast.makeText(getApplication(), "订单取消成功!", Toast.LENGTH_LONG).show();
                                nuber = 1;
                                isxia = true;
                                ShopOreder(false);
                            }

                        } else {
                            // A server refusal is shown in a CommomDialog rather than a toast, so
                            // the user must close it.
                            String error = results.getString("error").toString();
                            new CommomDialog(StoresTheOrder.this, true, R.style.dialog, error, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                    }
                                }
                            }).setTitle("提示").show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Reached after success, refusal and parse failure alike, so the loading dialog
                // always closes once a response arrives.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                // Network errors show both a dialog and a toast with the same message from
                // VolleyErrorHelper.
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }

        });
    }

    /**
     * Kept so a second cancel confirmation is not opened while one is showing.
     */
    private FinishCommomDialog cancelDialog;


    /**
     * Fetches the small-amount settings before each payment, stores them in maxSmallMoney and
     * smallSwitch, and only then opens payDialog with the row's amounts.
     */
    public void small_switch_detail(String orderId, String totalMoney, String balanceMoney, String salesman_prency) {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // The request carries no parameters; the server response alone sets the two fields.
        Map<String, String> params = new HashMap<>();
        VolleyRequest.requestPost(getApplication(), IPAPI.SMALL_SWITCH_DETAIL, "small_switch_detail", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        SmallSwitchBean bean = BaseApplication.mGson.fromJson(result, SmallSwitchBean.class);
                        // Only code 0 opens the payment dialog; any other code shows the server
                        // error in a dialog and stops.
                        if (bean.getCode() == 0) {
                            maxSmallMoney = bean.getResult().getMaxSmallMoney();
                            smallSwitch = bean.getResult().getSmallSwitch();
                            payDialog(orderId, totalMoney, balanceMoney, salesman_prency);
                        } else {
                            String error = bean.getError();
                            showDialog(error, true);
                        }
                    } catch (Exception e) {
                        // A malformed response is logged and reported as a generic data toast; no
                        // payment dialog opens.
                        e.printStackTrace();
                        showToast("数据异常");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the payment dialog unless nothing is left to collect; the dialog's confirm button
     * hands its entered values to Confirmreceipt.
     */
    public void payDialog(final String orderId, String totalMoney, String balanceMoney, String salesman_prency) {
        try {
            // Compared as a number, so "0" and "0.00" both parse to 0.0 and stop here; a value
            // that fails to parse is only logged, and the dialog still opens.
            if (Double.parseDouble(balanceMoney) == 0) {
                showToast("剩余收款金额为0");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reuses the guard pattern: a new dialog is built only when none is showing.
        if (paymentDialog == null || !paymentDialog.isShowing()) {
            paymentDialog = new PaymentDialog(mContext, R.style.dialog, true, totalMoney, balanceMoney, new PaymentDialog.OnCloseListener() {

                @Override
                public void onClick(Dialog dialog, boolean confirm, String cashPay, String thisPay, String note, String smallMoney, String smallSwitch) {
                    if (confirm) {//收款
                        // The smallSwitch passed on here is the dialog's own value, which shadows
                        // the field of the same name.
                        Confirmreceipt(paymentDialog, orderId, cashPay, thisPay, note, smallMoney, smallSwitch);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Must run before show so the dialog knows the switch, the salesman value and the
            // maximum small amount when it appears.
            paymentDialog.setSmallMoney(smallSwitch, salesman_prency, maxSmallMoney);
            paymentDialog.show();
        }

    }

    //收款接口
    public void Confirmreceipt(final PaymentDialog dialog, String oid, String paytype, String thisPay, String note, String smallMoney, String smallSwitch) {
        // Posts the collected payment; the dialog stays open on refusal so the user can correct
        // the entry.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // The payment dialog's cashPay value arrives here as paytype and is sent in that position
        // to put_pay.
        Map<String, String> params = server.put_pay(oid, paytype, thisPay, note, smallMoney, smallSwitch);
        VolleyRequest.requestPost(getApplication(), IPAPI.PUT_PAY, "put_pay", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            JSONObject results = null;
                            try {
                                results = new JSONObject(result);
                                // On success the list reloads from page 1 and the dialog closes.
                                if (results.getString("code").equals("0")) {
                                    Toast.makeText(getApplication(), "已收款成功！", Toast.LENGTH_SHORT).show();
                                    nuber = 1;
                                    isxia = true;
                                    ShopOreder(false);
                                    dialog.dismiss();
                                } else {
                                    // A refusal still reloads page 1, since the order may have
                                    // changed on the server, but leaves the dialog open.
                                    String error = results.getString("error").toString();
                                    showToast(error);
                                    nuber = 1;
                                    isxia = true;
                                    ShopOreder(false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Errors close only the loading dialog; the payment dialog stays open for
                        // a retry.
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Request code 1 comes from the order form opened after a reorder, and request code 11 comes
     * from the printer picker opened in printData.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 just reloads page 1.
        if (requestCode == 1 && resultCode == 1) {
            isxia = true;
            nuber = 1;
            ShopOreder(false);
        } else if (requestCode == 1 && resultCode == 2) {

            // Result code 2 reloads and then opens the order form again for the orderId returned
            // in the extras, again under request code 1.
            isxia = true;
            nuber = 1;
            ShopOreder(false);

            Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
            intent.putExtra("createOrderType", 3);
            // Assumes the returned intent carries extras with "orderId"; without them this call
            // throws.
            intent.putExtra("orderId", data.getExtras().getString("orderId"));
            startActivityForResult(intent, 1);
        } else if (requestCode == 11 && resultCode == 1) {//选择蓝牙打印机打印
            // The picker returns the printer address; an empty or missing address leaves the saved
            // printer unchanged and prints nothing.
            Bundle extras = data.getExtras();
            if (extras != null) {
                String address = extras.getString("address");
                if (!TextUtils.isEmpty(address)) {
                    // Saved before startPrint so startPrint takes its saved-device branch and
                    // connects to this printer.
                    SpUtils.setString(mContext, "print_device", address);
                    startPrint();
                }
            }
        }

    }

    /**
     * Lets other screens ask this list to refresh; it runs on the main thread, so it can touch
     * views and start activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoresOrderEvent(StoresOrderEvent event) {
        // Codes 0 and 1 both reload from page 1.
        if (event.getCode() == 0 || event.getCode() == 1) {
            isxia = true;
            nuber = 1;
            ShopOreder(false);
        } else if (event.getCode() == 2) {
            // Code 2 also reloads and opens the order form with the event message as the orderId;
            // it uses startActivity, so no result comes back here.
            isxia = true;
            nuber = 1;
            ShopOreder(false);
            Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
            intent.putExtra("createOrderType", 3);
            intent.putExtra("orderId", event.getMessage());
            startActivity(intent);
        }
    }

    /**
     * A choice of printer made elsewhere arrives as JSON; this connects to it without printing and
     * without toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlueChooseEvent(BluetoothEvent event) {
        if (event.getCode() == 0) {
            String data = event.getData();
            if (data != null) {
                // The event data is parsed into a BluetoothBean only to get the address.
                BluetoothBean bluetoothBean = BaseApplication.mGson.fromJson(data, BluetoothBean.class);
                connectBlue(bluetoothBean.getAddress(), false, false);
            }
        }
    }

    /**
     * Static, so the open socket is shared by every instance of this activity and outlives any
     * single one until cleanBt closes it.
     */
    public static BluetoothSocket btSocket = null;
    /**
     * Filled with the default adapter inside connectBlue's worker thread.
     */
    public BluetoothAdapter adapter;
    /**
     * The remote printer device for the address last passed to connectBlue.
     */
    public static BluetoothDevice btDev = null;
    /**
     * The standard Bluetooth Serial Port Profile service UUID, used to open the RFCOMM socket to
     * the printer.
     */
    public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";


    private BluetoothAdapter myBluetoothAdapter = null;


    /**
     * True only after a socket connect succeeds in connectBlue; the receiver, a failed connect and
     * a failed print all set it back to false.
     */
    public boolean bluetoothConnectFlag = false;

    /**
     * Connects to the printer on a background thread; isStartPrint prints printOrderId once
     * connected, and showTip controls the toasts.
     */
    public void connectBlue(final String address, final boolean isStartPrint, final boolean showTip) {
        if (!TextUtils.isEmpty(address)) {
            // An empty address or a connection already marked open makes this a no-op, so no extra
            // thread starts.
            if (!bluetoothConnectFlag) {
                // Runs off the main thread because connect() blocks until the connection succeeds
                // or fails.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            UUID uuid = UUID.fromString(SPP_UUID);
                            adapter = BluetoothAdapter.getDefaultAdapter();
                            btDev = adapter.getRemoteDevice(address);
                            // Discovery is cancelled before connecting because an active scan
                            // slows or breaks RFCOMM connections.
                            adapter.cancelDiscovery();//注意关闭扫描
                            // Closes any previous socket before a new one replaces the static
                            // btSocket.
                            cleanBt();
                            btSocket = btDev.createRfcommSocketToServiceRecord(uuid);
                            Log.i("TAG", "运行到了btSocket.connect()之前......");
                            // Blocks this worker thread; a failure throws into the catch below.
                            btSocket.connect();
                            // The flag is written here on the worker thread and read afterwards
                            // inside runOnUiThread.
                            bluetoothConnectFlag = btSocket.isConnected();

                            // UI work and the print request are posted to the main thread because
                            // dialogs, toasts and Volley callbacks must run there.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissLoadingDialog();
                                    if (bluetoothConnectFlag) {
                                        Log.i("TAG", "连接成功......");
                                        // The address is saved only after a successful connect, so
                                        // startPrint reuses it next time.
                                        SpUtils.setString(mContext, "print_device", address);
                                        if (showTip) {
                                            showToast("已连接蓝牙打印设备");
                                        }
                                        if (isStartPrint) {
                                            // Prints only when an order is still pending;
                                            // requestPrintData clears printOrderId, so a later
                                            // reconnect does not print twice.
                                            if (!TextUtils.isEmpty(printOrderId)) {
                                                requestPrintData(printOrderId);
                                            }
                                        }
                                    } else {
                                        Log.i("TAG", "连接失败......");
                                        if (showTip) {
                                            showToast("连接失败");
                                        }
                                    }
                                }
                            });
                        } catch (Exception ex) {
                            // Any exception, from a bad address to a refused connect, marks the
                            // printer as not connected.
                            bluetoothConnectFlag = false;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (showTip) {
                                        showToast("打印设备连接失败");
                                    }
                                    dismissLoadingDialog();
                                    // Clears the saved printer, so the next print opens the picker
                                    // instead of retrying the failed address.
                                    SpUtils.setString(mContext, "print_device", "");
                                }
                            });

                            ex.printStackTrace();
                        }
                    }
                }).start();
            }
        }
    }


    /**
     * Fetches the print data for an order and writes it to btSocket through
     * PrintUtils.printFormat.
     */
    public void requestPrintData(String orderId) {
        Log.i("TAG", "请求打印数据......");
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.print_order_info(orderId);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_PRINT_ORDER_INFO, "print_order_info", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        dismissLoadingDialog();
                        // Cleared as soon as any response arrives, whether or not the print
                        // succeeds.
                        printOrderId = "";
                        if (result != null) {
                            try {
                                PrintOrderInfoBean printOrderInfoBean = BaseApplication.mGson.fromJson(result, PrintOrderInfoBean.class);
                                if (printOrderInfoBean.getCode() == 0) {
                                    // btSocket is null until a connect succeeds, and again after
                                    // cleanBt; in that case the user is asked to reconnect.
                                    if (btSocket != null) {
                                        try {
                                            PrintUtils.printFormat(StoresTheOrder.this, btSocket, printOrderInfoBean);
                                            showToast("开始打印");
                                            Log.i("TAG", "开始打印......");
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            // A write failure is taken as a dropped connection, so
                                            // the next print reconnects first.
                                            bluetoothConnectFlag = false;
                                            showToast("蓝牙设备断开连接了...");
                                        }
                                    } else {
                                        showToast("设备未正常连接,请重新连接");
                                    }

                                } else {
                                    showToast("获取打印数据失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Created in initBlue and unregistered in onDestroy.
     */
    private BlueToothConnectReceiver blueToothConnectReceiver;

    /**
     * Closes the PrintUtils stream and the socket, then nulls btSocket; connectBlue calls it
     * before each new connection and onDestroy calls it on exit.
     */
    private void cleanBt() {
        try {
            if (btSocket != null) {    //关闭连接socket
                try {
                    // The PrintUtils stream is closed before the socket it is tied to.
                    PrintUtils.CloseIS();
                    btSocket.close();
                    // Nulled only after a successful close; if close throws, btSocket keeps its
                    // old reference.
                    btSocket = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Finishes whichever gesture started the request, based on isxia; calling both finish methods
     * on the wrong one would leave the other spinner running.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }


    /**
     * Undoes everything registered in onCreate: pending list messages, EventBus, the Bluetooth
     * receiver and the printer socket.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping queued 6115/6114 messages stops handleMessage from touching views after
        // destruction.
        if (mHandler != null) {
            if (mHandler.hasMessages(6115)) {
                mHandler.removeMessages(6115);
            }
            if (mHandler.hasMessages(6114)) {
                mHandler.removeMessages(6114);
            }
        }

        if (null != params) {
            params.clear();
        }
        if (null != orderListData) {
            orderListData.clear();
        }
        // Must match the register call in onCreate; otherwise EventBus keeps a reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(blueToothConnectReceiver);
        // Closes the static socket, so a printer connection does not outlive the screen.
        cleanBt();
    }

    /**
     * Handles the filter panel: the confirm button applies the chips and dates, the date fields
     * open pickers, and the receipt options reload at once.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // Rebuilds the three lists from the chip flags, for example common and city
                // selected give ["1","3"] for orderKindList, then reloads page 1.
                orderKindList.clear();
                if (isCommonOrder) {
                    orderKindList.add("1");
                }
                if (isCityOrder) {
                    orderKindList.add("3");
                }
                deliveryTypeList.clear();
                if (isOrderSend) {
                    deliveryTypeList.add("1");
                }
                if (isOrderPick) {
                    deliveryTypeList.add("2");
                }
                if (isOrderShop) {
                    deliveryTypeList.add("3");
                }
                floorKindList.clear();
                if (isShareWarehouse) {
                    floorKindList.add("1");
                }
                if (isShopWareHouse) {
                    floorKindList.add("2");
                }
                nuber = 1;
                isxia = true;
                ShopOreder(true);
                // The date/filter panel closes after applying, and its toggle state is reset to
                // match.
                ll_search_date_container.setVisibility(View.GONE);
                isShowSearchDateView = false;
                break;
            // Picks the start date; it must not be in the future and, if an end date exists, must
            // not be after it or more than 366 days before it.
            case R.id.tv_start_time:
                if (startTimeDialog == null || !startTimeDialog.isShowing()) {
                    startTimeDialog = new TheBottomDateFilterDialog(mContext, R.style.dialog, new TheBottomDateFilterDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm, String Date) {
                            if (confirm) {
                                // Dates are compared as epoch milliseconds from
                                // DateUtil.getLongFromString against the current time.
                                if (DateUtil.getLongFromString(Date) > System.currentTimeMillis()) {
                                    showToast("开始时间不能超过当前时间");
                                    return;
                                }

                                // With no end date yet, any past start date is accepted.
                                if (TextUtils.isEmpty(EndDate)) {
                                    StartDate = Date;
                                    tv_start_time.setText(StartDate);

                                } else {
                                    //跨度不能超过一年
                                    Long startTime = DateUtil.getLongFromString(Date);
                                    Long endTime = DateUtil.getLongFromString(EndDate);
                                    if (startTime <= endTime) {
                                        try {
                                            // The span check uses DateUtil.getGapCount; for
                                            // example, a start 400 days before the end is rejected
                                            // with a toast, and StartDate is left unchanged.
                                            if (DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(Date), DateUtil.getDateForYYYY_MM_DD(EndDate)) > 366) {
                                                Toast.makeText(mContext, "暂不支持跨度超过1年", Toast.LENGTH_SHORT).show();
                                            } else {
                                                StartDate = Date;
                                                tv_start_time.setText(StartDate);
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        // A start after the existing end date is rejected with a
                                        // toast, and StartDate keeps its old value.
                                        showToast("初始时间不能大于结束时间");
                                    }
                                }

                            }
                        }
                    });
                    startTimeDialog.show();

                }


                break;
            // Picks the end date with the same future, order and 366-day rules, checked against
            // StartDate.
            case R.id.tv_end_time:
                // An end date cannot be chosen before a start date; the tap only shows a prompt.
                if (TextUtils.isEmpty(StartDate)) {
                    showToast("请选择起始时间");
                    return;
                }
                if (endTimeDialog == null || !endTimeDialog.isShowing()) {
                    endTimeDialog = new TheBottomDateFilterDialog(mContext, R.style.dialog, new TheBottomDateFilterDialog.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm, String Date) {
                            if (confirm) {
                                if (DateUtil.getLongFromString(Date) > System.currentTimeMillis()) {
                                    showToast("结束时间不能超过当前时间");
                                    return;
                                }
                                if (!TextUtils.isEmpty(StartDate)) {
                                    //跨度不能超过一年
                                    Long startTime = DateUtil.getLongFromString(StartDate);
                                    Long endTime = DateUtil.getLongFromString(Date);
                                    // Equal start and end dates pass, so a single-day range is
                                    // allowed.
                                    if (startTime <= endTime) {
                                        try {
                                            if (DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(StartDate), DateUtil.getDateForYYYY_MM_DD(Date)) > 366) {
                                                Toast.makeText(mContext, "暂不支持跨度超过1年", Toast.LENGTH_SHORT).show();
                                            } else {
                                                EndDate = Date;
                                                tv_end_time.setText(EndDate);
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        showToast("初始时间不能大于结束时间");
                                    }
                                } else {
                                    EndDate = Date;
                                    tv_end_time.setText(EndDate);
                                }
                            }
                        }
                    });
                    endTimeDialog.show();

                }


                break;
            // Toggles the receipt-type panel and refreshes the highlight so it matches the current
            // orderState.
            case R.id.tv_receipt_type:
                if (!isShowReceiptView) {
                    ll_search_type_container.setVisibility(View.VISIBLE);
                } else {
                    ll_search_type_container.setVisibility(View.GONE);
                }
                isShowReceiptView = !isShowReceiptView;
                updateUIByOrderState(orderState);
                break;
            // Toggles the date/filter panel; nothing is sent until the confirm button.
            case R.id.tv_order_date_query:
                if (!isShowSearchDateView) {
                    ll_search_date_container.setVisibility(View.VISIBLE);
                } else {
                    ll_search_date_container.setVisibility(View.GONE);
                }
                isShowSearchDateView = !isShowSearchDateView;
                break;
            // Tapping the container itself, outside the option list, closes the panel.
            case R.id.ll_search_type_container:
                ll_search_type_container.setVisibility(View.GONE);
                isShowReceiptView = false;
                break;
            // Each receipt filter reloads from page 1.
            case R.id.tv_search_all:
                // Each option's orderState code must match the checks in updateUIByOrderState: all
                // is "0", no_pay "1", all_pay "2", cancel_pay "3", has_pay "4".
                orderState = "0";
                nuber = 1;
                ShopOreder(true);
                updateUIByOrderState(orderState);
                ll_search_type_container.setVisibility(View.GONE);
                isShowReceiptView = false;
                break;
            case R.id.tv_search_all_pay:
                orderState = "2";
                nuber = 1;
                ShopOreder(true);
                updateUIByOrderState(orderState);
                ll_search_type_container.setVisibility(View.GONE);
                isShowReceiptView = false;
                break;
            case R.id.tv_search_no_pay:
                orderState = "1";
                nuber = 1;
                ShopOreder(true);
                updateUIByOrderState(orderState);
                ll_search_type_container.setVisibility(View.GONE);
                isShowReceiptView = false;
                break;
            case R.id.tv_search_has_pay:
                orderState = "4";
                nuber = 1;
                ShopOreder(true);
                updateUIByOrderState(orderState);
                ll_search_type_container.setVisibility(View.GONE);
                isShowReceiptView = false;
                break;
            case R.id.tv_search_cancel_pay:
                orderState = "3";
                nuber = 1;
                ShopOreder(true);
                updateUIByOrderState(orderState);
                ll_search_type_container.setVisibility(View.GONE);
                isShowReceiptView = false;
                break;
            // Closes the date/filter panel without applying anything.
            case R.id.ll_search_date_hide:
                ll_search_date_container.setVisibility(View.GONE);
                isShowSearchDateView = false;
                break;
            case R.id.tv_order_type_common:
                // Each chip flips its flag and switches between the selected and unselected
                // styles; its list is built only on confirm.
                isCommonOrder = !isCommonOrder;
                if (isCommonOrder) {
                    tv_order_type_common.setBackgroundResource(R.drawable.bg_round_stroke_yellow_order_select);
                    tv_order_type_common.setTextColor(Color.parseColor("#FA6400"));
                } else {
                    tv_order_type_common.setBackgroundResource(R.drawable.bg_round_gray_3);
                    tv_order_type_common.setTextColor(Color.parseColor("#303030"));
                }
                break;
            case R.id.tv_order_type_city:
                isCityOrder = !isCityOrder;
                if (isCityOrder) {
                    tv_order_type_city.setBackgroundResource(R.drawable.bg_round_stroke_yellow_order_select);
                    tv_order_type_city.setTextColor(Color.parseColor("#FA6400"));
                } else {
                    tv_order_type_city.setBackgroundResource(R.drawable.bg_round_gray_3);
                    tv_order_type_city.setTextColor(Color.parseColor("#303030"));
                }
                break;
            case R.id.tv_share:
                isShareWarehouse = !isShareWarehouse;
                if (isShareWarehouse) {
                    tv_share.setBackgroundResource(R.drawable.bg_round_stroke_yellow_order_select);
                    tv_share.setTextColor(Color.parseColor("#FA6400"));
                } else {
                    tv_share.setBackgroundResource(R.drawable.bg_round_gray_3);
                    tv_share.setTextColor(Color.parseColor("#303030"));
                }
                break;
            case R.id.tv_shop:
                isShopWareHouse = !isShopWareHouse;
                if (isShopWareHouse) {
                    tv_shop.setBackgroundResource(R.drawable.bg_round_stroke_yellow_order_select);
                    tv_shop.setTextColor(Color.parseColor("#FA6400"));
                } else {
                    tv_shop.setBackgroundResource(R.drawable.bg_round_gray_3);
                    tv_shop.setTextColor(Color.parseColor("#303030"));
                }
                break;
            case R.id.tv_order_send:
                isOrderSend = !isOrderSend;
                if (isOrderSend) {
                    tv_order_send.setBackgroundResource(R.drawable.bg_round_stroke_yellow_order_select);
                    tv_order_send.setTextColor(Color.parseColor("#FA6400"));
                } else {
                    tv_order_send.setBackgroundResource(R.drawable.bg_round_gray_3);
                    tv_order_send.setTextColor(Color.parseColor("#303030"));
                }
                break;
            case R.id.tv_order_shop:
                isOrderShop = !isOrderShop;
                if (isOrderShop) {
                    tv_order_shop.setBackgroundResource(R.drawable.bg_round_stroke_yellow_order_select);
                    tv_order_shop.setTextColor(Color.parseColor("#FA6400"));
                } else {
                    tv_order_shop.setBackgroundResource(R.drawable.bg_round_gray_3);
                    tv_order_shop.setTextColor(Color.parseColor("#303030"));
                }
                break;
            case R.id.tv_order_pick:
                isOrderPick = !isOrderPick;
                if (isOrderPick) {
                    tv_order_pick.setBackgroundResource(R.drawable.bg_round_stroke_yellow_order_select);
                    tv_order_pick.setTextColor(Color.parseColor("#FA6400"));
                } else {
                    tv_order_pick.setBackgroundResource(R.drawable.bg_round_gray_3);
                    tv_order_pick.setTextColor(Color.parseColor("#303030"));
                }
                break;
            // Resets the date fields, chip flags and radio choice to defaults but sends no
            // request; the confirm button has to be pressed to reload.
            case R.id.tv_reset:
                tv_start_time.setText("起始日期");
                tv_end_time.setText("终止日期");
                StartDate = "";
                EndDate = "";
                orderKind = "0";
                orderKindList.clear();
                isCommonOrder = false;
                tv_order_type_common.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_order_type_common.setTextColor(Color.parseColor("#303030"));
                isCityOrder = false;
                tv_order_type_city.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_order_type_city.setTextColor(Color.parseColor("#303030"));
                isOrderSend = false;
                tv_order_send.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_order_send.setTextColor(Color.parseColor("#303030"));
                isOrderPick = false;
                tv_order_pick.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_order_pick.setTextColor(Color.parseColor("#303030"));
                flag = "0";
                // Checking rb_all also fires the radio listener, which sets flag to "0" again.
                radioGroup.check(R.id.rb_all);
                isShopWareHouse = false;
                tv_shop.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_shop.setTextColor(Color.parseColor("#303030"));
                isShareWarehouse = false;
                tv_share.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_share.setTextColor(Color.parseColor("#303030"));
                isOrderSend = false;
                tv_order_send.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_order_send.setTextColor(Color.parseColor("#303030"));
                isOrderShop = false;
                tv_order_shop.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_order_shop.setTextColor(Color.parseColor("#303030"));
                isOrderPick = false;
                tv_order_pick.setBackgroundResource(R.drawable.bg_round_gray_3);
                tv_order_pick.setTextColor(Color.parseColor("#303030"));
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the option matching orderState and puts its label on tv_receipt_type; a code
     * outside "0" to "4" changes nothing.
     */
    public void updateUIByOrderState(String orderState) {
        if ("0".equals(orderState)) {
            tv_search_all.setTextColor(Color.parseColor("#0091FF"));
            tv_search_all_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_has_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_no_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_cancel_pay.setTextColor(Color.parseColor("#000000"));
            tv_receipt_type.setText("收款类型");
        } else if ("1".equals(orderState)) {
            tv_search_all.setTextColor(Color.parseColor("#000000"));
            tv_search_all_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_has_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_no_pay.setTextColor(Color.parseColor("#0091FF"));
            tv_search_cancel_pay.setTextColor(Color.parseColor("#000000"));
            tv_receipt_type.setText("未收款");
        } else if ("2".equals(orderState)) {
            tv_search_all.setTextColor(Color.parseColor("#000000"));
            tv_search_all_pay.setTextColor(Color.parseColor("#0091FF"));
            tv_search_has_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_no_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_cancel_pay.setTextColor(Color.parseColor("#000000"));
            tv_receipt_type.setText("已收款");
        } else if ("3".equals(orderState)) {
            tv_search_all.setTextColor(Color.parseColor("#000000"));
            tv_search_all_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_has_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_no_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_cancel_pay.setTextColor(Color.parseColor("#0091FF"));
            tv_receipt_type.setText("取消收款");
        } else if ("4".equals(orderState)) {
            tv_search_all.setTextColor(Color.parseColor("#000000"));
            tv_search_all_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_has_pay.setTextColor(Color.parseColor("#0091FF"));
            tv_search_no_pay.setTextColor(Color.parseColor("#000000"));
            tv_search_cancel_pay.setTextColor(Color.parseColor("#000000"));
            tv_receipt_type.setText("部分收款");
        }
    }
}
