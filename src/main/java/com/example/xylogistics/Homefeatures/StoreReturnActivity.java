/*
 * Shows a paged, filterable list of return orders and lets the user cancel an order, re-place it,
 * or create a new one. Filter criteria live in fields: date range, state code, order kind,
 * delivery type, order number, store and product. ShopOreder reads these fields together with the
 * page counter nuber on every request. Pull gestures, filter dialogs, cancel results, activity
 * results and an EventBus event each reset or advance nuber and then call it. Re-placing an order
 * chains cancellationOfOrder, then reloadOrder, then NewReturnActivity. GPS tracking and EventBus
 * registration start in onCreate and end in onDestroy.
 */
package com.example.xylogistics.Homefeatures;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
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
import com.example.xylogistics.adapter.StoreReturnedNewAdapter;
import com.example.xylogistics.bean.OrderReturnedBean;
import com.example.xylogistics.bean.StoresReturnOrderEvent;
import com.example.xylogistics.dialog.BottomQueryReturnOrderDialog;
import com.example.xylogistics.dialog.CommomDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.WheelViewDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.views.DragFloatActionButton;
import com.example.xylogistiics.GPS.GPSUtils;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 退货订单
 */

public class StoreReturnActivity extends BaseActivity {

    /**
     * The activity itself, used as the context for dialogs that are built inside anonymous
     * listeners.
     */
    private Context mContext;
    private LinearLayout img_back;
    private TextView title;
    private ImageView seek;
    private LinearLayout ll_order_state;
    private TextView tv_order_state;
    private ImageView iv_order_state;
    private LinearLayout ll_order_type;
    private TextView tv_order_type;
    private ImageView iv_order_type;
    private DragFloatActionButton floatbutton;
    private LinearLayout layout_empty;
    private com.scwang.smart.refresh.layout.SmartRefreshLayout mSwipeLayout;
    private android.widget.ListView shop_list;

    /**
     * One-based page number sent with each list request. Every reset path sets it to 1 and
     * load-more increments it. A failed load-more decrements it, so the next attempt asks for the
     * same page again.
     */
    private int nuber = 1;
    /**
     * True when the pending list request is a refresh or reset, false for a load-more. The
     * callbacks read this field rather than a captured value to choose which indicator to close
     * and whether to roll nuber back.
     */
    private boolean isxia = true;
    /**
     * Sent with every list request; nothing in this class changes it from the empty string.
     */
    private String keywords = "";
    /**
     * Backing list shared with returnedNewAdapter. It is cleared for page 1 and appended to for
     * later pages. The row click handler indexes it by position, so its order must match the
     * adapter rows.
     */
    private List<OrderReturnedBean.ResultEntity> returnedList;
    private GPSUtils gpsUtils;
    private StoreReturnedNewAdapter returnedNewAdapter;
    /**
     * Date bounds in the format returned by DateUtil.getDateForYYYY_MM_DD. When empty they default
     * to six days ago and today, a seven-day window counting both ends.
     */
    private  String StartDate="";
    private  String EndDate="";
    /**
     * Label of the current state choice, handed back to the wheel so it opens on that choice.
     */
    private  String stateStr = "全部";
    /**
     * State code sent to the server. "0" is what the all choice maps to, and it is also set by
     * initDate and by the EventBus handler.
     */
    private  String orderState;
    /**
     * Search-dialog criteria, sent as given and empty when unset. They are passed back into the
     * dialog through setData so it reopens with the current values.
     */
    private  String orderName="";
    private  String shopName="";
    private  String productName="";
    private  String deliveryType="";
    /**
     * Kind code chosen on the type wheel; empty when the all choice is active.
     */
    private  String orderKind="";
    /**
     * Label of the current type choice, used to preselect the type wheel.
     */
    private String typeStr = "全部";

    /**
     * Option labels for the two wheels. The handlers map a choice to a code by comparing literal
     * strings, not by index, so renaming a label here needs the matching branch renamed too.
     */
    private List<String> mOrderTypeList;
    private List<String> mOrderStateList;
    /**
     * Kept so that tapping the search icon while the dialog is showing does not stack a second
     * one.
     */
    private BottomQueryReturnOrderDialog bottomQueryReturnOrderDialog;
    private Get2Api server;
    /**
     * Held only to check isShowing, so repeated taps on a row button do not open duplicate
     * confirmations.
     */
    private FinishCommomDialog cancelDialog;
    private FinishCommomDialog againOrderDialog;

    /**
     * Order matters: the layout must be set before initUI looks up views. initUI must run before
     * initDate uses shop_list and the refresh layout. initDate creates returnedNewAdapter, which
     * initEvent then attaches a listener to. EventBus registration here is paired with the
     * unregister call in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext=this;
        setContentView(R.layout.activity_store_return);
        setStatusBarColor(this,getResources().getColor(R.color.white));
        EventBus.getDefault().register(this);
        initUI();
        initDate();
        initEvent();
    }

    /**
     * Binds the views and configures SmartRefreshLayout. Both pull gestures request without the
     * loading dialog because the layout shows its own indicator.
     */
    private void initUI() {
        img_back=(LinearLayout)findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.title);
        seek = (ImageView) findViewById(R.id.seek);
        ll_order_state = (LinearLayout)findViewById(R.id.ll_order_state);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        iv_order_state = (ImageView)  findViewById(R.id.iv_order_state);
        ll_order_type = (LinearLayout)  findViewById(R.id.ll_order_type);
        tv_order_type = (TextView)  findViewById(R.id.tv_order_type);
        iv_order_type = (ImageView)  findViewById(R.id.iv_order_type);
        shop_list = (android.widget.ListView)findViewById(R.id.shop_list);
        floatbutton = (DragFloatActionButton) findViewById(R.id.floatbutton);
        shop_list  = (ListView)  findViewById(R.id.shop_list);
        layout_empty = (LinearLayout)  findViewById(R.id.layout_empty);
        mSwipeLayout = (SmartRefreshLayout)  findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // isxia must be set before the request, because both callbacks read the field when
                // the response arrives.
                isxia = true;
                nuber = 1;
                ShopOreder(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isxia = false;
                // Example: with pages 1 and 2 loaded, nuber is 2. Load-more makes it 3 and
                // requests page 3; if that fails, onError brings it back to 2.
                nuber++;
                ShopOreder(false);
            }
        });
    }

    /**
     * Starts GPS, builds the adapter over returnedList, fills the wheel options, applies the
     * default date range, then makes the first request with the loading dialog.
     */
    private void initDate() {
        gpsUtils = new GPSUtils(this);
        // Stopped again in onDestroy.
        gpsUtils.start();
        orderState="0";
        returnedList = new ArrayList<>();
        returnedNewAdapter = new StoreReturnedNewAdapter(this,returnedList);
        shop_list.setAdapter(returnedNewAdapter);
        seek.setImageResource(R.drawable.icon_search_title);
        title.setText("退货订单");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Insertion order is only the display order in the wheel; the codes come from string
        // comparisons in initEvent.
        mOrderStateList = new ArrayList<>();
        mOrderStateList.add("待提交");
        mOrderStateList.add("待指派");
        mOrderStateList.add("未接单");
        mOrderStateList.add("派送中");
        mOrderStateList.add("全部");
        mOrderStateList.add("已投放");
        mOrderStateList.add("待入库");
        mOrderStateList.add("已入库");
        mOrderStateList.add("已拒绝");
        mOrderStateList.add("已取消");

        mOrderTypeList = new ArrayList<>();
        mOrderTypeList.add("普通");
        mOrderTypeList.add("全部");
        mOrderTypeList.add("城区");

        floatbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Permissions are requested with request code 1. The creation screen opens only
                // once all three are granted; otherwise a toast explains why.
                MPermissionUtils.requestPermissionsResult(StoreReturnActivity.this, 1,
                        new String[]{
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.CAMERA",
                                "android.permission.ACCESS_FINE_LOCATION"}
                        , new MPermissionUtils.OnPermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                // Disabling the button blocks a second tap from launching another
                                // creation screen. onActivityResult and onStoresReturnOrderEvent
                                // enable it again.
                                floatbutton.setClickable(false);
                                Intent intent = new Intent(getApplication(), NewReturnActivity.class);
                                // Request code 1 is the one onActivityResult checks before
                                // reloading.
                                startActivityForResult(intent, 1);
                            }
                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(StoreReturnActivity.this, "应用需要拍照和定位权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });


        // The fields start empty, so this branch runs on first creation. offsetDay with -6 yields
        // the day six days back. If a ParseException occurs, the field stays empty and the empty
        // string is sent.
        if (TextUtils.isEmpty(StartDate)) {
            try {
                StartDate = DateUtil.getDateForYYYY_MM_DD(DateUtil.offsetDay(new Date(), -6));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(EndDate)){
            try {
                EndDate = DateUtil.getDateForYYYY_MM_DD(new Date());
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // isxia starts true, so the response path calls finishRefresh, which is harmless when no
        // refresh is in progress.
        ShopOreder(true);
    }

    /**
     * Wires the search dialog, the state and type wheels, row clicks, and the adapter's cancel and
     * reorder callbacks. Each filter change resets to page 1, empties the list and refetches with
     * the loading dialog.
     */
    private void initEvent() {
       seek.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // A new dialog instance is built on each open, and setData seeds it with the
               // current criteria.
               if (bottomQueryReturnOrderDialog == null || !bottomQueryReturnOrderDialog.isShowing()){
                   bottomQueryReturnOrderDialog = new BottomQueryReturnOrderDialog(mContext,0,
                           new BottomQueryReturnOrderDialog.OnDialogClickListener() {
                               @Override
                               public void sure( String start, String end, String orderNum, String store, String product, String pinkType) {
                                   // The search icon is highlighted when at least one of the six
                                   // returned values is non-empty.
                                   if (TextUtils.isEmpty(start) && TextUtils.isEmpty(end) &&TextUtils.isEmpty(orderNum) &&TextUtils.isEmpty(store)&& TextUtils.isEmpty(product)&& TextUtils.isEmpty(pinkType)){
                                       updateSearchBtn(false);
                                   }else {
                                       updateSearchBtn(true);
                                   }
                                       StartDate = start;
                                       EndDate = end;
                                       productName = product;
                                       shopName = store;
                                       orderName = orderNum;
                                       deliveryType = pinkType;
                                       // Clearing either date in the dialog restores the default
                                       // window instead of dropping the range. EndDate was just
                                       // assigned from end, so testing it is the same as testing
                                       // end.
                                       if (TextUtils.isEmpty(start)) {
                                           try {
                                               StartDate = DateUtil.getDateForYYYY_MM_DD(DateUtil.offsetDay(new Date(), -6));
                                           } catch (ParseException e) {
                                               e.printStackTrace();
                                           }
                                       }
                                       if (TextUtils.isEmpty(EndDate)) {
                                           try {
                                               EndDate = DateUtil.getDateForYYYY_MM_DD(new Date());
                                           } catch (ParseException e) {
                                               e.printStackTrace();
                                           }
                                       }
                                       // Emptying the list and notifying first clears the screen
                                       // at once. The page-1 response clears it again before
                                       // appending.
                                       nuber = 1;
                                       returnedList.clear();
                                       returnedNewAdapter.notifyDataSetChanged();
                                       ShopOreder(true);
                               }
                           });
                   bottomQueryReturnOrderDialog.setData(StartDate,EndDate,productName,shopName,orderName,deliveryType);
                   bottomQueryReturnOrderDialog.show();
               }
           }
       });

        ll_order_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelViewDialog wheelViewDialog = new WheelViewDialog(mContext, mOrderStateList);
                wheelViewDialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String str) {
                        // Maps the chosen label to a server code: the two labels checked first
                        // give "-2" and "-1", and the next seven give "1" to "7". For example,
                        // "已投放" gives "5". Any other label, which here is the all choice, falls to
                        // the last branch.
                        if ("已拒绝".equals(str)) {
                            orderState= "-2";
                            updateStateBtn(true);
                            stateStr = "已拒绝";
                        } else if ("已取消".equals(str)) {
                            orderState= "-1";
                            updateStateBtn(true);
                            stateStr = "已取消";
                        } else if ("待提交".equals(str)) {
                            orderState= "1";
                            updateStateBtn(true);
                            stateStr = "待提交";
                        } else if ("待指派".equals(str)) {
                            orderState= "2";
                            updateStateBtn(true);
                            stateStr = "待指派";
                        } else if ("未接单".equals(str)) {
                            orderState= "3";
                            updateStateBtn(true);
                            stateStr = "未接单";
                        } else if ("派送中".equals(str)) {
                            orderState= "4";
                            updateStateBtn(true);
                            stateStr = "派送中";
                        } else if ("已投放".equals(str)) {
                            orderState= "5";
                            updateStateBtn(true);
                            stateStr = "已投放";
                        } else if ("待入库".equals(str)) {
                            orderState= "6";
                            updateStateBtn(true);
                            stateStr = "待入库";
                        } else if ("已入库".equals(str)) {
                            orderState= "7";
                            updateStateBtn(true);
                            stateStr = "已入库";
                        }else {
                            updateStateBtn(false);
                            stateStr = "全部";
                            orderState="0";
                        }
                        nuber = 1;
                        returnedList.clear();
                        returnedNewAdapter.notifyDataSetChanged();
                        ShopOreder(true);
                    }
                });
                wheelViewDialog.show();
                // Called after show so the wheel opens positioned on the current choice.
                wheelViewDialog.setSelectItem(stateStr);
            }
        });

        ll_order_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WheelViewDialog wheelViewDialog = new WheelViewDialog(mContext, mOrderTypeList);
                wheelViewDialog.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
                    @Override
                    public void wheelViewSelect(String str) {
                        // Maps the type label to orderKind: the all choice gives an empty string,
                        // the other branches give "1", "2" or "3". A label that matches no branch
                        // leaves the fields unchanged but still reloads.
                        if ("全部".equals(str)) {
                            updateOrderTypeBtn(false);
                            orderKind = "";
                            typeStr = "全部";
                        } else if ("普通".equals(str)) {
                            updateOrderTypeBtn(true);
                            orderKind= "1";
                            typeStr = "普通";
                        } else if ("自提".equals(str)) {
                            updateOrderTypeBtn(true);
                            orderKind= "2";
                            typeStr = "自提";
                        } else if ("城区".equals(str)) {
                            updateOrderTypeBtn(true);
                            orderKind= "3";
                            typeStr = "城区";
                        }
                        nuber = 1;
                        returnedList.clear();
                        returnedNewAdapter.notifyDataSetChanged();
                        ShopOreder(true);
                    }
                });
                wheelViewDialog.show();
                wheelViewDialog.setSelectItem(typeStr);
            }
        });

        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle=new Bundle();
                // The id is concatenated with an empty string so whatever getOrderId returns
                // becomes a string for the bundle key "orderId".
                bundle.putString("orderId",returnedList.get(position).getOrderId()+"");
                UiStartUtil.getInstance().startToActivity(getApplication(), StoreReturnDetailsActivity.class, bundle);
            }
        });

        // Both callbacks show a confirmation guarded against duplicates. Only a confirm calls
        // cancellationOfOrder, with isReorder false for cancel and true for reorder.
        returnedNewAdapter.setOnItemClickListener(new StoreReturnedNewAdapter.OnItemClickListener() {
           @Override
           public void cancelOrder(String orderId) {
               if (cancelDialog == null || !cancelDialog.isShowing()){
                   cancelDialog = new FinishCommomDialog(StoreReturnActivity.this, R.style.dialog,
                           "请确认是否取消该订单？", new FinishCommomDialog.OnCloseListener() {
                       @Override
                       public void onClick(Dialog dialog, boolean confirm) {
                           if (confirm) {
                               cancellationOfOrder(orderId,false);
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
               if (againOrderDialog == null || !againOrderDialog.isShowing()){
                   againOrderDialog = new FinishCommomDialog(StoreReturnActivity.this, R.style.dialog,
                           "重新下单将取消之前订单", new FinishCommomDialog.OnCloseListener() {
                       @Override
                       public void onClick(Dialog dialog, boolean confirm) {
                           if (confirm) {
                               cancellationOfOrder(orderId,true);
                               dialog.dismiss();
                           } else {
                               dialog.dismiss();
                           }
                       }
                   }).setTitle("提示").setPositiveButton("确认");
                   againOrderDialog.show();
               }
           }
       });
    }

    /**
     * 取消订单
     * @param orderId
     * @param isReorder 是否重新下单
     */
    public void cancellationOfOrder(String orderId,boolean isReorder) {
        // Posts the cancel request and treats code "0" as success. With isReorder, it reloads page
        // 1 and then calls reloadOrder to fetch data for a replacement order. Otherwise it shows a
        // toast and reloads. A non-zero code shows the server's "error" text in a dialog.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_cancel_sale_order(orderId);

        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_CANCEL_UNORDER, "counterman_cancel_unorder", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (null != result) {
                    try {
                        JSONObject results = new JSONObject(result);
                        // JSONObject.getString converts a numeric code to its text, so both 0 and
                        // "0" in the response match.
                        if (results.getString("code").equals("0")) {
                            // The list reload and reloadOrder run as separate requests. Neither
                            // waits for the other.
                            if (isReorder) {
                                nuber = 1;
                                ShopOreder(false);
                                reloadOrder(orderId);
                            }else {
                                Toast.makeText(getApplication(), "订单取消成功!", Toast.LENGTH_LONG).show();
                                nuber = 1;
                                isxia = true;
                                ShopOreder(false);
                            }
                        } else {
                            // If "error" is absent, getString throws JSONException, which is only
                            // logged; the loading dialog has already been dismissed above.
                            String error = results.getString("error").toString();
                            new CommomDialog(StoreReturnActivity.this, true, R.style.dialog, error,
                                    new CommomDialog.OnCloseListener() {
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setTitle("提示").show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                // The same message is shown twice, once in a dialog and once as a toast.
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the order id with "longitude,latitude" read from SpUtils. A missing coordinate becomes
     * an empty string on its side, giving "," when both are missing. On code "0" it reloads page 1
     * and opens NewReturnActivity with the raw response.
     */
    public void reloadOrder(String orderId) {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.reload_unorder_info(orderId, SpUtils.getString(getApplication(), "gps_longitude", "") + ","
                + SpUtils.getString(getApplication(), "gps_latitude", ""));

        VolleyRequest.requestPost(getApplication(), IPAPI.RELOAD_UNORDER_INFO, "reload_unorder_info", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (null != result) {
                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            nuber = 1;
                            ShopOreder(false);
                            Intent intent = new Intent(getApplication(), NewReturnActivity.class);
                            // createOrderType 3 with orderId and the full response JSON under
                            // "jsonData" is what this screen passes for a re-placed order.
                            intent.putExtra("createOrderType",3);
                            intent.putExtra("orderId",orderId);
                            intent.putExtra("jsonData",result);
                            // Request code 1, so a result code of 1 from that screen also triggers
                            // the reload in onActivityResult.
                            startActivityForResult(intent, 1);
                        } else {
                            String error = results.getString("error").toString();
                            new CommomDialog(StoreReturnActivity.this, true, R.style.dialog, error,
                                    new CommomDialog.OnCloseListener() {
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                dialog.dismiss();
                                            }
                                        }
                                    }).setTitle("提示").show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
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
     * Builds parameters from every filter field plus nuber and posts the list request. Pull
     * gestures pass false here because the refresh layout already shows progress.
     */
    public  void ShopOreder(boolean showDialog) {
        if (showDialog) {
            showLoadingDialog("正在加载");
        }
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_unorder_uorder_list_v2(keywords,nuber+"", StartDate, EndDate,
                orderState, orderKind, deliveryType,orderName,shopName,productName);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_UNORDER_UORDER_LIST_V2, "counterman_unorder_uorder_list_v2", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                // Closes whichever indicator isxia names before any parsing, so a parse failure
                // cannot leave it spinning.
                clearRefreshUi(isxia);
                dismissLoadingDialog();
                // Clearing on the response rather than at request time keeps the old rows visible
                // during a pull-to-refresh.
                if (nuber == 1) {
                    returnedList.clear();
                    if (returnedNewAdapter != null) {
                        returnedNewAdapter.notifyDataSetChanged();
                    }
                }
                    try {
                        if (null != result){
                            OrderReturnedBean bean = BaseApplication.mGson.fromJson(result, OrderReturnedBean.class);
                            if (bean.getCode() == 0) {
                                List<OrderReturnedBean.ResultEntity> list = bean.getResult();
                                // For pages after the first, this appends. A null result list
                                // makes addAll throw, and the catch below handles it.
                                returnedList.addAll(list);
                                returnedNewAdapter.notifyDataSetChanged();
                                // When the list is empty, the refresh layout is hidden and the
                                // empty view shown instead.
                                if (returnedList != null && returnedList.size() > 0) {
                                    mSwipeLayout.setVisibility(View.VISIBLE);
                                    layout_empty.setVisibility(View.GONE);
                                } else {
                                    mSwipeLayout.setVisibility(View.GONE);
                                    layout_empty.setVisibility(View.VISIBLE);
                                }
                                // 不足一页（10条）时视为没有更多数据
                                if (list != null && list.size() >= 10) {
                                    mSwipeLayout.setNoMoreData(false);
                                } else {
                                    mSwipeLayout.setNoMoreData(true);
                                }
                            } else {
                                // Example: on page 3 with rows already shown, an error code keeps
                                // the rows and sets nuber back to 2. When the list is empty, nuber
                                // is left as is and the empty view appears.
                                if (returnedList != null && returnedList.size() == 0) {
                                    mSwipeLayout.setVisibility(View.GONE);
                                    layout_empty.setVisibility(View.VISIBLE);
                                }else {
                                    nuber--;
                                }
                                showToast(bean.getError());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        dismissLoadingDialog();
                        if (returnedList != null && returnedList.size() == 0) {
                            mSwipeLayout.setVisibility(View.GONE);
                            layout_empty.setVisibility(View.VISIBLE);
                        }
                        returnedNewAdapter.notifyDataSetChanged();
                    }
            }
            @Override
            public void onError(VolleyError error) {
                clearRefreshUi(isxia);
                // Only a load-more advanced the page, so only that case steps back. A refresh
                // already requested page 1.
                if (!isxia) {
                    nuber--;
                }
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reloads page 1 only when both the request code and the result code are 1. The button is
     * enabled again for any result, so backing out of the creation screen restores it too.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 1) {
            isxia = true;
            nuber = 1;
            ShopOreder(false);
        }
        floatbutton.setClickable(true);
    }

    /**
     * Uses the field isxia to choose: true closes the refresh header, false closes the load-more
     * footer. Both are marked successful.
     */
    private void clearRefreshUi(boolean issc) {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        }else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

    /**
     * Highlights the type selector while a specific kind is active and restores the plain style
     * for the all choice.
     */
    public void updateOrderTypeBtn(boolean isSearch) {
        if (isSearch) {
            tv_order_type.setTextColor(Color.parseColor("#F5222D"));
            iv_order_type.setImageResource(R.drawable.icon_arrow_down_query_red);
        }else {
            tv_order_type.setTextColor(Color.parseColor("#000000"));
            iv_order_type.setImageResource(R.drawable.icon_arrow_down_query);
        }
    }

    /**
     * Swaps the search icon to the highlighted drawable while any search criterion is set.
     */
    public void updateSearchBtn(boolean isSearch) {
        if (isSearch) {
            seek.setImageResource(R.drawable.icon_search_title_red);
        }else {
            seek.setImageResource(R.drawable.icon_search_title);
        }
    }

    /**
     * Same styling rule as updateOrderTypeBtn, applied to the state selector.
     */
    public void updateStateBtn(boolean isSearch) {
        if (isSearch) {
            tv_order_state.setTextColor(Color.parseColor("#F5222D"));
            iv_order_state.setImageResource(R.drawable.icon_arrow_down_query_red);
        }else {
            tv_order_state.setTextColor(Color.parseColor("#000000"));
            iv_order_state.setImageResource(R.drawable.icon_arrow_down_query);
        }
    }

    /**
     * Runs on the main thread. It sets the state code to "0", reloads page 1 without the dialog,
     * and enables the create button again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStoresReturnOrderEvent(StoresReturnOrderEvent event) {
        orderState = "0";
        nuber = 1;
        ShopOreder(false);
        floatbutton.setClickable(true);
    }

    /**
     * Stops GPS if initDate created it and unregisters from EventBus, matching the setup in
     * onCreate and initDate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gpsUtils!=null){
            gpsUtils.stop();
        }
        EventBus.getDefault().unregister(this);
    }
}
