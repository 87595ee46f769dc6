/*
 * Shows a paged list of emergency delivery orders, filtered by a status tab and an optional date
 * range, and lets the user search, open an order or create a new one. Every load goes through
 * ShopOreder, which posts the keywords, page number, date bounds and state to the order-list
 * endpoint and merges the reply into emergencyList, the list behind the adapter. The fields nuber
 * and isxia link the pull gestures to the reply handler: each trigger sets them before calling
 * ShopOreder, and the callback reads them to decide whether to replace the list and which
 * indicator to stop. Tab clicks, the date dialog, a returned creation result and an EmergencyEvent
 * all restart from page 1.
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
import com.example.xylogistics.adapter.EmergencyOrderNewAdapter;
import com.example.xylogistics.bean.EmergencyEvent;
import com.example.xylogistics.bean.EmergencyOrderBean;
import com.example.xylogistics.dialog.TheDateFilterDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.views.DragFloatActionButton;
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

//紧急配送
public class EmergencyOrderActivity extends BaseActivity {
    private LinearLayout img_back;
    private TextView title;
    private ImageView seek, date;
    private Context mContext;
    private ListView shop_list;
    private LinearLayout ll_all, ll_wjd, ll_kfj, ll_dfj, ll_yfj, ll_ywc, ll_yqx, ll_psz;
    private TextView all, wjd, kfj, dfj, yfj, ywc, yqx, psz;
    private TextView all_xia, wjd_xia, kfj_xia, dfj_xia, yfj_xia, ywc_xia, yqx_xia, psz_xia;
    private LinearLayout layout_empty;
    private SmartRefreshLayout mSwipeLayout;
    /**
     * Page number sent with each request, starting at 1. A reply while it is 1 replaces the list,
     * and any higher page is appended to what is already shown.
     */
    private int nuber = 1;
    /**
     * Created once in initDate and handed to the adapter. Later code only clears and appends to
     * this same instance, then calls notifyDataSetChanged, so item positions in the click handler
     * match the rows shown.
     */
    private List<EmergencyOrderBean.ResultEntity> emergencyList;
    //订单状态筛选
    private String orderState;
    /**
     * Fetched again from BaseApplication.gatService on every ShopOreder call rather than kept from
     * onCreate.
     */
    private Get2Api server;
    private EmergencyOrderNewAdapter emergencyOrderNewAdapter;
    /**
     * True for pull-to-refresh and the other full reloads, false for load-more. clearRefreshUi
     * reads it when a reply arrives to choose whether to stop the header or the footer.
     */
    private boolean isxia = true;
    private DragFloatActionButton floatbutton;
    /**
     * Never reassigned in this class, so every list request made here sends it as the empty
     * string.
     */
    private String keywords = "";
    //开始时间
    private String StartDate = "";
    //结束时间
    private String EndDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_emergency_order);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // initUI must run first because the tab, data and event setup all use the views it looks
        // up. initDate also sends the first request, so the list starts loading before the
        // EventBus registration below.
        initUI();
        initTabClick();
        initDate();
        initEvent();
        //进行监听
        EventBus.getDefault().register(this);
    }


    /**
     * Looks up every view and wires the two pull gestures of the SmartRefreshLayout to ShopOreder.
     */
    private void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.title);
        seek = (ImageView) findViewById(R.id.seek);
        date = (ImageView) findViewById(R.id.date);
        shop_list = (ListView) findViewById(R.id.shop_list);

        // Each status tab is a clickable LinearLayout holding a label TextView and a second
        // TextView whose visibility marks the selected tab.
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        all = (TextView) findViewById(R.id.all);
        all_xia = (TextView) findViewById(R.id.all_xia);

        ll_wjd = (LinearLayout) findViewById(R.id.ll_wjd);
        wjd = (TextView) findViewById(R.id.wjd);
        wjd_xia = (TextView) findViewById(R.id.wjd_xia);

        ll_psz = (LinearLayout) findViewById(R.id.ll_psz);
        psz = (TextView) findViewById(R.id.psz);
        psz_xia = (TextView) findViewById(R.id.psz_xia);


        ll_kfj = (LinearLayout) findViewById(R.id.ll_kfj);
        kfj = (TextView) findViewById(R.id.kfj);
        kfj_xia = (TextView) findViewById(R.id.kfj_xia);

        ll_dfj = (LinearLayout) findViewById(R.id.ll_dfj);
        dfj = (TextView) findViewById(R.id.dfj);
        dfj_xia = (TextView) findViewById(R.id.dfj_xia);
        ll_yfj = (LinearLayout) findViewById(R.id.ll_yfj);
        yfj = (TextView) findViewById(R.id.yfj);
        yfj_xia = (TextView) findViewById(R.id.yfj_xia);
        ll_ywc = (LinearLayout) findViewById(R.id.ll_ywc);
        ywc = (TextView) findViewById(R.id.ywc);
        ywc_xia = (TextView) findViewById(R.id.ywc_xia);
        ll_yqx = (LinearLayout) findViewById(R.id.ll_yqx);
        yqx = (TextView) findViewById(R.id.yqx);
        yqx_xia = (TextView) findViewById(R.id.yqx_xia);

        shop_list = (ListView) findViewById(R.id.shop_list);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        floatbutton = (DragFloatActionButton) findViewById(R.id.floatbutton);

        // The header serves pull-to-refresh and the footer serves load-more. Both are finished
        // from clearRefreshUi once the request completes.
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh resets to page 1 so the reply replaces the list. It passes false
                // because the refresh header already shows progress, so no loading dialog is
                // added.
                isxia = true;
                nuber = 1;
                ShopOreder(false);
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Marks this as a load-more so the reply finishes the footer instead of the header
                // and appends rather than clears.
                isxia = false;
                // The page number goes up before the request is sent. A non-zero code, a network
                // error or a parse exception takes it back down.
                nuber = nuber + 1;
                ShopOreder(false);
            }
        });
    }

    private void initDate() {
        title.setText("紧急配送");
        //默认刷新为全部
        orderState = "0";
        // The list and the adapter are built here, before the first request, so the success
        // callback always has both to fill.
        emergencyList = new ArrayList<>();
        emergencyOrderNewAdapter = new EmergencyOrderNewAdapter(this, emergencyList);
        shop_list.setAdapter(emergencyOrderNewAdapter);
        //全部颜色改变
        all.setTextColor(getResources().getColor(R.color.black));
        // This initial selection matches orderState "0", the value the 全部 tab handler checks, so
        // tapping that tab first sends no request.
        all_xia.setVisibility(View.VISIBLE);
        //请求接口
        ShopOreder(true);

    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // SeekActivity receives type "9" in its bundle and handles the search itself. This
                // screen does not read any result back from it.
                bundle.putString("type", "9");
                UiStartUtil.getInstance().startToActivity(getApplication(), SeekActivity.class, bundle);
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog reports confirm plus the chosen start and end strings. Confirming
                // validates them and reloads page 1, and dismissing without confirm clears the
                // range and reloads.
                new TheDateFilterDialog(mContext, R.style.dialog, new TheDateFilterDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String Start, String End) {
                        if (confirm) {
                            StartDate = Start;
                            EndDate = End;
                            try {
                                // Both bounds are compared as millisecond timestamps against the
                                // current time. A start or end later than now only shows a toast
                                // and sends no request.
                                if (DateUtil.getLongFromString(Start) > System.currentTimeMillis()) {
                                    showToast("开始时间不能超过当前时间");
                                } else if (DateUtil.getLongFromString(End) > System.currentTimeMillis()) {
                                    showToast("结束时间不能超过当前时间");
                                } else {
                                    // The gap between the two days decides the outcome. For
                                    // example a gap of -1 gives the ordering toast, 366 gives the
                                    // one-year toast, and 0 through 365 reload page 1 with the
                                    // range.
                                    int day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(StartDate), DateUtil.getDateForYYYY_MM_DD(EndDate));
                                    if (day < 0) {
                                        Toast.makeText(mContext, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                                    } else if (day > 365) {
                                        Toast.makeText(mContext, "查询时间跨度不能超过一年", Toast.LENGTH_SHORT).show();
                                    } else {
                                        nuber = 1;
                                        ShopOreder(true);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Cancelling drops any date filter, so the next request sends empty
                            // start and end values, and the list reloads from page 1.
                            StartDate = "";
                            EndDate = "";
                            nuber = 1;
                            ShopOreder(true);
                        }
                    }
                }).show();
            }
        });
        //创建紧急订单
        floatbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button stays disabled until onResume makes it clickable again. A second tap
                // while the new-order screen is opening therefore cannot launch it twice.
                floatbutton.setClickable(false);
                Intent intent = new Intent(getApplication(), NewEmergencyOrederActivity.class);
                // Request code 1 is the one onActivityResult checks. Only a result code of 1 from
                // that screen makes this list reload.
                startActivityForResult(intent, 1);
            }
        });
        //跳转详情界面
        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The position indexes emergencyList directly. The id is turned into a string by
                // concatenation because the bundle key is read as a String.
                bundle.putString("orderId", emergencyList.get(position).getOrderId() + "");
                UiStartUtil.getInstance().startToActivity(getApplication(), EmergencyDetailsActivity.class, bundle);
            }
        });
    }

    //紧急订单列表 获取订单列表
    public void ShopOreder(boolean b) {
        // The flag only decides whether a blocking loading dialog is shown. Explicit reloads
        // (tabs, date filter, initial load) pass true, and gesture and event reloads pass false.
        if (b) {
            showLoadingDialog("正在加载");
        }
        server = BaseApplication.gatService();
        // The request uses whatever page, date bounds and state are in the fields at call time.
        // Callers must therefore set nuber and the filters before calling.
        Map<String, String> params = server.counterman_fast_fast_order_list_v2(keywords, nuber + "", StartDate, EndDate, orderState);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_FAST_FAST_ORDER_LIST_V2, "counterman_fast_fast_order_list_v2", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // The dialog and the active pull indicator are closed first on every successful
                // reply, whatever its content. This way neither stays on screen after a failed
                // parse.
                dismissLoadingDialog();
                clearRefreshUi();
                // On page 1 the old rows are dropped before parsing. If the reply then fails, the
                // list stays empty and the empty view can take over.
                if (nuber == 1) {
                    emergencyList.clear();
                    if (emergencyOrderNewAdapter != null) {
                        emergencyOrderNewAdapter.notifyDataSetChanged();
                    }
                }
                try {
                    if (result != null) {
                        EmergencyOrderBean emergencyOrderBean = BaseApplication.mGson.fromJson(result, EmergencyOrderBean.class);
                        // A code of 0 means success. The page's entries are appended, and the list
                        // area or the empty layout is shown depending on whether anything is now
                        // in the list.
                        if (emergencyOrderBean.getCode() == 0) {
                            List<EmergencyOrderBean.ResultEntity> list = emergencyOrderBean.getResult();
                            emergencyList.addAll(list);
                            emergencyOrderNewAdapter.notifyDataSetChanged();
                            if (emergencyList != null && emergencyList.size() > 0) {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            } else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                            // Ten or more entries in this page keep load-more enabled. For example
                            // a page of 7 sets no-more-data, so the footer stops offering further
                            // pages until a reset.
                            if (list != null && list.size() >= 10) {
                                mSwipeLayout.setNoMoreData(false);
                            } else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                        } else {
                            // For a non-zero code with nothing shown, the empty layout and the
                            // server's error text appear. When rows are already shown, the page
                            // number steps back instead. For example a failed load of page 3
                            // returns nuber to 2, so the next pull-up asks for page 3 again.
                            if (emergencyList != null && emergencyList.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                showToast(emergencyOrderBean.getError());
                            } else {
                                nuber--;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // After a parse failure, the page steps back only when it is above 1, so it
                    // never drops below the first page. The empty layout appears only if no rows
                    // remain.
                    if (nuber > 1) {
                        nuber--;
                    }
                    if (emergencyList != null && emergencyList.size() == 0) {
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                    emergencyOrderNewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                clearRefreshUi();
                // On a network error the page number steps back only when above 1, as in the
                // parse-failure path. The list itself is left unchanged.
                if (nuber > 1) {
                    nuber--;
                }
                // The same Volley error message is shown both in a dialog and in a toast.
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 关闭刷新状态
     */
    private void clearRefreshUi() {
        // isxia was set by whichever trigger started the request, so a pull-down ends the header
        // and a pull-up ends the footer.
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches request code 1 from the floating button. The list reloads from page 1 without a
        // dialog only when the creation screen returned result code 1.
        if (requestCode == 1 && resultCode == 1) {
            isxia = true;
            nuber = 1;
            ShopOreder(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the floating button that its click handler disabled, whenever this screen
        // returns to the foreground.
        floatbutton.setClickable(true);
    }

    /**
     * Delivered on the main thread, so the reply path can touch views. Any posted EmergencyEvent
     * reloads page 1 with the current filters and no dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEmergencyOrderEvent(EmergencyEvent event) {
        isxia = true;
        nuber = 1;
        ShopOreder(false);
    }

    @Override
    protected void onDestroy() {
        // EventBus registration in onCreate must be matched by the unregister here, or the bus
        // would keep delivering events to a destroyed activity.
        super.onDestroy();
        //取消监听
        EventBus.getDefault().unregister(this);
    }

    //点击按钮
    private void initTabClick() {
        //全部
        ll_all.setOnClickListener(new View.OnClickListener() {
            // Every tab handler follows the same pattern: it ignores a click on the tab already
            // selected, sets its state value, returns to page 1 and clears the date range. It then
            // shows only its own marker view and reloads with the loading dialog.
            @Override
            public void onClick(View v) {
                // The guard compares strings with equals. Tapping the selected tab again sends no
                // request and keeps the current page and date range.
                if (!"0".equals(orderState)) {
                    orderState = "0";
                    nuber = 1;
                    StartDate = "";
                    EndDate = "";
                    // Every label is set to the same color, so only the visibility of the marker
                    // views shows which tab is selected.
                    all.setTextColor(getResources().getColor(R.color.black));
                    all_xia.setVisibility(View.VISIBLE);
                    kfj.setTextColor(getResources().getColor(R.color.black));
                    kfj_xia.setVisibility(View.INVISIBLE);
                    dfj.setTextColor(getResources().getColor(R.color.black));
                    dfj_xia.setVisibility(View.INVISIBLE);
                    yfj.setTextColor(getResources().getColor(R.color.black));
                    yfj_xia.setVisibility(View.INVISIBLE);
                    wjd.setTextColor(getResources().getColor(R.color.black));
                    wjd_xia.setVisibility(View.INVISIBLE);
                    psz.setTextColor(getResources().getColor(R.color.black));
                    psz_xia.setVisibility(View.INVISIBLE);
                    ywc.setTextColor(getResources().getColor(R.color.black));
                    ywc_xia.setVisibility(View.INVISIBLE);
                    yqx.setTextColor(getResources().getColor(R.color.black));
                    yqx_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });

        // Same pattern as the tab above, with state "-1".
        ll_kfj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state strings are sent unchanged as the filter in the request. Each handler
                // must set the same value it checks, or repeat taps would reload every time.
                if (!"-1".equals(orderState)) {
                    orderState = "-1";
                    nuber = 1;
                    StartDate = "";
                    EndDate = "";
                    all.setTextColor(getResources().getColor(R.color.black));
                    all_xia.setVisibility(View.INVISIBLE);
                    kfj.setTextColor(getResources().getColor(R.color.black));
                    kfj_xia.setVisibility(View.VISIBLE);
                    dfj.setTextColor(getResources().getColor(R.color.black));
                    dfj_xia.setVisibility(View.INVISIBLE);
                    yfj.setTextColor(getResources().getColor(R.color.black));
                    yfj_xia.setVisibility(View.INVISIBLE);
                    wjd.setTextColor(getResources().getColor(R.color.black));
                    wjd_xia.setVisibility(View.INVISIBLE);
                    psz.setTextColor(getResources().getColor(R.color.black));
                    psz_xia.setVisibility(View.INVISIBLE);
                    ywc.setTextColor(getResources().getColor(R.color.black));
                    ywc_xia.setVisibility(View.INVISIBLE);
                    yqx.setTextColor(getResources().getColor(R.color.black));
                    yqx_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });

        // Same pattern with state "1". Only this tab's marker is made visible.
        ll_dfj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"1".equals(orderState)) {
                    orderState = "1";
                    nuber = 1;
                    StartDate = "";
                    EndDate = "";
                    all.setTextColor(getResources().getColor(R.color.black));
                    all_xia.setVisibility(View.INVISIBLE);
                    kfj.setTextColor(getResources().getColor(R.color.black));
                    kfj_xia.setVisibility(View.INVISIBLE);
                    dfj.setTextColor(getResources().getColor(R.color.black));
                    dfj_xia.setVisibility(View.VISIBLE);
                    yfj.setTextColor(getResources().getColor(R.color.black));
                    yfj_xia.setVisibility(View.INVISIBLE);
                    wjd.setTextColor(getResources().getColor(R.color.black));
                    wjd_xia.setVisibility(View.INVISIBLE);
                    psz.setTextColor(getResources().getColor(R.color.black));
                    psz_xia.setVisibility(View.INVISIBLE);
                    ywc.setTextColor(getResources().getColor(R.color.black));
                    ywc_xia.setVisibility(View.INVISIBLE);
                    yqx.setTextColor(getResources().getColor(R.color.black));
                    yqx_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });
        // Same pattern with state "2". Only this tab's marker is made visible.
        ll_yfj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"2".equals(orderState)) {
                    orderState = "2";
                    nuber = 1;
                    StartDate = "";
                    EndDate = "";
                    all.setTextColor(getResources().getColor(R.color.black));
                    all_xia.setVisibility(View.INVISIBLE);
                    kfj.setTextColor(getResources().getColor(R.color.black));
                    kfj_xia.setVisibility(View.INVISIBLE);
                    dfj.setTextColor(getResources().getColor(R.color.black));
                    dfj_xia.setVisibility(View.INVISIBLE);
                    yfj.setTextColor(getResources().getColor(R.color.black));
                    yfj_xia.setVisibility(View.VISIBLE);
                    wjd.setTextColor(getResources().getColor(R.color.black));
                    wjd_xia.setVisibility(View.INVISIBLE);
                    psz.setTextColor(getResources().getColor(R.color.black));
                    psz_xia.setVisibility(View.INVISIBLE);
                    ywc.setTextColor(getResources().getColor(R.color.black));
                    ywc_xia.setVisibility(View.INVISIBLE);
                    yqx.setTextColor(getResources().getColor(R.color.black));
                    yqx_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });
        //未接单
        ll_wjd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing this tab also drops any date range picked earlier, because StartDate
                // and EndDate are cleared before the reload.
                if (!"3".equals(orderState)) {
                    orderState = "3";
                    nuber = 1;
                    StartDate = "";
                    EndDate = "";
                    all.setTextColor(getResources().getColor(R.color.black));
                    all_xia.setVisibility(View.INVISIBLE);
                    kfj.setTextColor(getResources().getColor(R.color.black));
                    kfj_xia.setVisibility(View.INVISIBLE);
                    dfj.setTextColor(getResources().getColor(R.color.black));
                    dfj_xia.setVisibility(View.INVISIBLE);
                    yfj.setTextColor(getResources().getColor(R.color.black));
                    yfj_xia.setVisibility(View.INVISIBLE);
                    wjd.setTextColor(getResources().getColor(R.color.black));
                    wjd_xia.setVisibility(View.VISIBLE);
                    psz.setTextColor(getResources().getColor(R.color.black));
                    psz_xia.setVisibility(View.INVISIBLE);
                    ywc.setTextColor(getResources().getColor(R.color.black));
                    ywc_xia.setVisibility(View.INVISIBLE);
                    yqx.setTextColor(getResources().getColor(R.color.black));
                    yqx_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });
        //配送中
        ll_psz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern with state "4". Only this tab's marker is made visible.
                if (!"4".equals(orderState)) {
                    orderState = "4";
                    nuber = 1;
                    StartDate = "";
                    EndDate = "";
                    all.setTextColor(getResources().getColor(R.color.black));
                    all_xia.setVisibility(View.INVISIBLE);
                    kfj.setTextColor(getResources().getColor(R.color.black));
                    kfj_xia.setVisibility(View.INVISIBLE);
                    dfj.setTextColor(getResources().getColor(R.color.black));
                    dfj_xia.setVisibility(View.INVISIBLE);
                    yfj.setTextColor(getResources().getColor(R.color.black));
                    yfj_xia.setVisibility(View.INVISIBLE);
                    wjd.setTextColor(getResources().getColor(R.color.black));
                    wjd_xia.setVisibility(View.INVISIBLE);
                    psz.setTextColor(getResources().getColor(R.color.black));
                    psz_xia.setVisibility(View.VISIBLE);
                    ywc.setTextColor(getResources().getColor(R.color.black));
                    ywc_xia.setVisibility(View.INVISIBLE);
                    yqx.setTextColor(getResources().getColor(R.color.black));
                    yqx_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });
        //已完成
        ll_ywc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern with state "6". Only this tab's marker is made visible.
                if (!"6".equals(orderState)) {
                    orderState = "6";
                    nuber = 1;
                    StartDate = "";
                    EndDate = "";
                    all.setTextColor(getResources().getColor(R.color.black));
                    all_xia.setVisibility(View.INVISIBLE);
                    kfj.setTextColor(getResources().getColor(R.color.black));
                    kfj_xia.setVisibility(View.INVISIBLE);
                    dfj.setTextColor(getResources().getColor(R.color.black));
                    dfj_xia.setVisibility(View.INVISIBLE);
                    yfj.setTextColor(getResources().getColor(R.color.black));
                    yfj_xia.setVisibility(View.INVISIBLE);
                    wjd.setTextColor(getResources().getColor(R.color.black));
                    wjd_xia.setVisibility(View.INVISIBLE);
                    psz.setTextColor(getResources().getColor(R.color.black));
                    psz_xia.setVisibility(View.INVISIBLE);
                    ywc.setTextColor(getResources().getColor(R.color.black));
                    ywc_xia.setVisibility(View.VISIBLE);
                    yqx.setTextColor(getResources().getColor(R.color.black));
                    yqx_xia.setVisibility(View.INVISIBLE);
                    ShopOreder(true);
                }
            }
        });
        //已取消
        ll_yqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern with state "-3", the last tab. Adding a tab means updating the
                // marker visibility in every handler so only one marker stays visible.
                if (!"-3".equals(orderState)) {
                    orderState = "-3";
                    nuber = 1;
                    StartDate = "";
                    EndDate = "";
                    all.setTextColor(getResources().getColor(R.color.black));
                    all_xia.setVisibility(View.INVISIBLE);
                    kfj.setTextColor(getResources().getColor(R.color.black));
                    kfj_xia.setVisibility(View.INVISIBLE);
                    dfj.setTextColor(getResources().getColor(R.color.black));
                    dfj_xia.setVisibility(View.INVISIBLE);
                    yfj.setTextColor(getResources().getColor(R.color.black));
                    yfj_xia.setVisibility(View.INVISIBLE);
                    wjd.setTextColor(getResources().getColor(R.color.black));
                    wjd_xia.setVisibility(View.INVISIBLE);
                    psz.setTextColor(getResources().getColor(R.color.black));
                    psz_xia.setVisibility(View.INVISIBLE);
                    ywc.setTextColor(getResources().getColor(R.color.black));
                    ywc_xia.setVisibility(View.INVISIBLE);
                    yqx.setTextColor(getResources().getColor(R.color.black));
                    yqx_xia.setVisibility(View.VISIBLE);
                    // The loading dialog is shown here because a tab switch replaces the whole
                    // list from page 1.
                    ShopOreder(true);
                }
            }
        });
    }
}
