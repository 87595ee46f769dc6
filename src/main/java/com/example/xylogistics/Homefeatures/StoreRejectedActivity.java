/*
 * Shows a paged list of store-rejected orders fetched from the server, filtered by a status tab,
 * an optional date range and a keyword. onCreate inflates the layout, then initUI finds the views
 * and hooks the pull gestures, and initDate wires the tab, date, search and item listeners before
 * making the first request. Every fetch goes through ShopOreder, which reads the shared fields
 * nuber, orderState, StartDate, EndDate and keywords. Its callback replaces the list when nuber is
 * 1 and appends otherwise. isxia records whether the last gesture was a refresh or a load-more, so
 * clearRefreshUi can end the matching animation.
 */
package com.example.xylogistics.Homefeatures;

import android.app.Dialog;
import android.content.Context;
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
import com.example.xylogistics.adapter.StoreRejectedNewAdapter;
import com.example.xylogistics.bean.StoreRejectedBean;
import com.example.xylogistics.dialog.TheDateFilterDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.UiStartUtil;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Description :门店拒收的Activity
 */
public class StoreRejectedActivity extends BaseActivity {
    /**
     * Shown in place of mSwipeLayout whenever the list holds no rows after a load.
     */
    private LinearLayout layout_empty;
    private SmartRefreshLayout mSwipeLayout;
    private ListView shop_list;
    private Get2Api server;//请求服务
    /**
     * The adapter renders this same instance, so it is only mutated in place (clear/addAll) and
     * never reassigned after initDate.
     */
    private List<StoreRejectedBean.ResultEntity> mDataList;
    /**
     * 1-based page number sent with each request; refresh and every filter change reset it to 1,
     * load-more increments it, and failed loads roll it back.
     */
    private int nuber = 1;
    /**
     * True after a pull-to-refresh, false after a load-more; tab and date changes do not touch it,
     * so it keeps the value of the last gesture.
     */
    private boolean isxia = true;
    private StoreRejectedNewAdapter storeReturnedNewAdapter;
    private Context mContext;//本类上下文
    /**
     * Only assigned here, so every request from this screen sends this initial value.
     */
    private String keywords = "";//搜索关键字
    private LinearLayout img_back;//返回
    private TextView title;//标题
    private ImageView seek;//搜索按钮
    private ImageView date;//日期筛选按钮

    private LinearLayout ll_all;
    private TextView all;
    private TextView all_xia;//全部下划线
    private LinearLayout ll_dsh;
    private TextView dsh;
    private TextView dsh_xia;//待审核下划线
    private LinearLayout ll_drk;
    private TextView drk;
    private TextView drk_xia;//待入库下划线
    private LinearLayout ll_yrk;
    private TextView yrk;
    private TextView yrk_xia;//已入库下划线
    private LinearLayout ll_yjj;
    private TextView yjj;
    private TextView yjj_xia;//已拒绝下划线

    /**
     * Set by the tab listeners and sent as the status parameter; starts as "0" in initDate.
     */
    private String orderState;//0 全部  1待审核 2待入库 3 已入库 4 审核拒绝
    /**
     * Set from the date dialog on confirm, reset to "" on cancel and on every tab change; sent
     * unchanged with each page request.
     */
    private String StartDate = "";
    private String EndDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        mContext = this;
        // The layout must be set before initUI, because every findViewById there depends on it.
        setContentView(R.layout.activity_store_rejected);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initUI();
        // initDate runs after initUI because it dereferences the views found there.
        initDate();
    }

    /**
     * UI初始化
     */
    private void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        title = (TextView) findViewById(R.id.title);
        seek = (ImageView) findViewById(R.id.seek);
        date = (ImageView) findViewById(R.id.date);
        shop_list = (ListView) findViewById(R.id.shop_list);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        all = (TextView) findViewById(R.id.all);
        all_xia = (TextView) findViewById(R.id.all_xia);
        ll_dsh = (LinearLayout) findViewById(R.id.ll_dsh);
        dsh = (TextView) findViewById(R.id.dsh);
        dsh_xia = (TextView) findViewById(R.id.dsh_xia);
        ll_drk = (LinearLayout) findViewById(R.id.ll_drk);
        drk = (TextView) findViewById(R.id.drk);
        drk_xia = (TextView) findViewById(R.id.drk_xia);
        ll_yrk = (LinearLayout) findViewById(R.id.ll_yrk);
        yrk = (TextView) findViewById(R.id.yrk);
        yrk_xia = (TextView) findViewById(R.id.yrk_xia);
        ll_yjj = (LinearLayout) findViewById(R.id.ll_yjj);
        yjj = (TextView) findViewById(R.id.yjj);
        yjj_xia = (TextView) findViewById(R.id.yjj_xia);
        shop_list = (ListView) findViewById(R.id.shop_list);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        mSwipeLayout = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        // The header and footer supply the progress indicators, so gesture-driven loads pass false
        // to ShopOreder and skip the loading dialog.
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));

        // Pull-to-refresh restarts at page 1 so the success callback clears the old rows before
        // adding new ones.
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                isxia = true;
                nuber = 1;
                ShopOreder(false);
            }
        });

        // Load-more asks for the next page, e.g. 2 becomes 3; if the request fails, the callbacks
        // step it back to 2.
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
     * 数据初始化
     */
    private void initDate() {
        orderState = "0";
        // The list is created before the adapter so both share one instance and
        // notifyDataSetChanged reflects later edits.
        mDataList = new ArrayList<>();
        storeReturnedNewAdapter = new StoreRejectedNewAdapter(mContext, mDataList);
        shop_list.setAdapter(storeReturnedNewAdapter);
        title.setText("门店拒收");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击搜索
                Bundle bundle = new Bundle();
                bundle.putString("type", "7");
                UiStartUtil.getInstance().startToActivity(getApplication(), SeekActivity.class, bundle);
            }
        });

        // Confirming stores the chosen range and cancelling clears it; either way the current
        // status tab is kept and loading restarts at page 1 with the dialog.
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击日期筛选
                final TheDateFilterDialog theDateFilterDialog = new TheDateFilterDialog(mContext, R.style.dialog, new TheDateFilterDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String Start, String End) {
                        if (confirm) {//点击确定
                            StartDate = Start;
                            EndDate = End;
                            nuber = 1;
                            ShopOreder(true);
                        } else {//点击取消
                            StartDate = "";
                            EndDate = "";
                            nuber = 1;
                            ShopOreder(true);
                        }
                    }
                });
                theDateFilterDialog.show();
            }
        });
        // Marks the "all" tab as selected to match the initial orderState of "0".
        all.setTextColor(getResources().getColor(R.color.black_90));
        all_xia.setVisibility(View.VISIBLE);
        // position indexes mDataList directly, because that list is what the adapter displays.
        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", mDataList.get(position).getOrderId() + "");
                UiStartUtil.getInstance().startToActivity(getApplication(), StoreRejectedDetailsActivity.class, bundle);
            }
        });

        // Each tab listener follows the same steps: set its status, reset the page and the date
        // range, move the underline to itself, then reload with the loading dialog.
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderState = "0";
                nuber = 1;
                StartDate = "";
                EndDate = "";
                all.setTextColor(getResources().getColor(R.color.black));
                all_xia.setVisibility(View.VISIBLE);
                dsh.setTextColor(getResources().getColor(R.color.black));
                dsh_xia.setVisibility(View.INVISIBLE);
                drk.setTextColor(getResources().getColor(R.color.black));
                drk_xia.setVisibility(View.INVISIBLE);
                yrk.setTextColor(getResources().getColor(R.color.black));
                yrk_xia.setVisibility(View.INVISIBLE);
                yjj.setTextColor(getResources().getColor(R.color.black));
                yjj_xia.setVisibility(View.INVISIBLE);
                ShopOreder(true);
            }
        });

        // Status "1" tab; same steps as the "all" tab.
        ll_dsh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderState = "1";
                nuber = 1;
                StartDate = "";
                EndDate = "";
                all.setTextColor(getResources().getColor(R.color.black));
                all_xia.setVisibility(View.INVISIBLE);
                dsh.setTextColor(getResources().getColor(R.color.black));
                dsh_xia.setVisibility(View.VISIBLE);
                drk.setTextColor(getResources().getColor(R.color.black));
                drk_xia.setVisibility(View.INVISIBLE);
                yrk.setTextColor(getResources().getColor(R.color.black));
                yrk_xia.setVisibility(View.INVISIBLE);
                yjj.setTextColor(getResources().getColor(R.color.black));
                yjj_xia.setVisibility(View.INVISIBLE);
                ShopOreder(true);
            }
        });

        // Status "2" tab; same steps as the "all" tab.
        ll_drk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderState = "2";
                nuber = 1;
                StartDate = "";
                EndDate = "";
                all.setTextColor(getResources().getColor(R.color.black));
                all_xia.setVisibility(View.INVISIBLE);
                dsh.setTextColor(getResources().getColor(R.color.black));
                dsh_xia.setVisibility(View.INVISIBLE);
                drk.setTextColor(getResources().getColor(R.color.black));
                drk_xia.setVisibility(View.VISIBLE);
                yrk.setTextColor(getResources().getColor(R.color.black));
                yrk_xia.setVisibility(View.INVISIBLE);
                yjj.setTextColor(getResources().getColor(R.color.black));
                yjj_xia.setVisibility(View.INVISIBLE);
                ShopOreder(true);
            }
        });

        // Status "3" tab; same steps as the "all" tab.
        ll_yrk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderState = "3";
                nuber = 1;
                StartDate = "";
                EndDate = "";
                all.setTextColor(getResources().getColor(R.color.black));
                all_xia.setVisibility(View.INVISIBLE);
                dsh.setTextColor(getResources().getColor(R.color.black));
                dsh_xia.setVisibility(View.INVISIBLE);
                drk.setTextColor(getResources().getColor(R.color.black));
                drk_xia.setVisibility(View.INVISIBLE);
                yrk.setTextColor(getResources().getColor(R.color.black));
                yrk_xia.setVisibility(View.VISIBLE);
                yjj.setTextColor(getResources().getColor(R.color.black));
                yjj_xia.setVisibility(View.INVISIBLE);
                ShopOreder(true);
            }
        });

        // Status "4" tab; same steps as the "all" tab.
        ll_yjj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderState = "4";
                nuber = 1;
                StartDate = "";
                EndDate = "";
                all.setTextColor(getResources().getColor(R.color.black));
                all_xia.setVisibility(View.INVISIBLE);
                dsh.setTextColor(getResources().getColor(R.color.black));
                dsh_xia.setVisibility(View.INVISIBLE);
                drk.setTextColor(getResources().getColor(R.color.black));
                drk_xia.setVisibility(View.INVISIBLE);
                yrk.setTextColor(getResources().getColor(R.color.black));
                yrk_xia.setVisibility(View.INVISIBLE);
                yjj.setTextColor(getResources().getColor(R.color.black));
                yjj_xia.setVisibility(View.VISIBLE);
                ShopOreder(true);
            }
        });
        // The first load uses orderState "0", page 1 and no date range, with the loading dialog
        // shown.
        ShopOreder(true);
    }

    /**
     *
     * @param isDialog 是否需要加载
     */
    public void ShopOreder(boolean isDialog) {
        // Only tab, date and first loads pass true; refresh and load-more rely on the layout's own
        // indicators.
        if (isDialog) {
            showLoadingDialog("正在加载");
        }
        server = BaseApplication.gatService();
        String CompanyID = "10";
        // All filter fields are read at call time, so the request reflects whatever the listeners
        // last set.
        Map<String, String> params = server.counterman_refuse_order_list_v2(keywords, CompanyID, nuber + "", StartDate, EndDate, orderState);
        VolleyInterface mVolleyInterface = new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // Both indicators are closed before parsing, so they end even if the body below
                // throws.
                clearRefreshUi();
                dismissLoadingDialog();
                // Page 1 marks a fresh query, so the old rows are dropped before the new page is
                // appended.
                if (nuber == 1) {
                    mDataList.clear();
                    if (storeReturnedNewAdapter != null) {
                        storeReturnedNewAdapter.notifyDataSetChanged();
                    }
                }
                try {
                    // A null body leaves the list as it is, which is already cleared when nuber is
                    // 1.
                    if (result != null) {
                        StoreRejectedBean storeRejectedBean = BaseApplication.mGson.fromJson(result, StoreRejectedBean.class);
                        if (storeRejectedBean.getCode() == 0) {
                            List<StoreRejectedBean.ResultEntity> list = storeRejectedBean.getResult();
                            // Rows are appended, so a load-more page adds to what earlier pages
                            // loaded.
                            mDataList.addAll(list);
                            storeReturnedNewAdapter.notifyDataSetChanged();
                            if (mDataList == null || mDataList.size() <= 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            }
                            // A page shorter than 10 rows ends paging; e.g. 7 rows disables
                            // load-more, while exactly 10 leaves it on, so the next page may
                            // return 0 rows and then disable it. A refresh sets it back to false
                            // when a full page returns.
                            if (list == null || list.size() < 10) {
                                mSwipeLayout.setNoMoreData(true);
                            } else {
                                mSwipeLayout.setNoMoreData(false);
                            }
                        } else {
                            // On a server-side error with nothing shown, the empty view appears;
                            // with rows already shown, the page is stepped back so the next
                            // load-more asks for the same page again.
                            if (mDataList != null && mDataList.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                nuber--;
                            }
                            showToast(storeRejectedBean.getError());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // On a parse failure, the empty view is shown only if nothing is listed; the
                    // adapter is still notified so rows cleared above disappear.
                    if (mDataList != null && mDataList.size() == 0) {
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                    storeReturnedNewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                dismissLoadingDialog();
                // The rollback stops at 1, so nuber never goes below the first page; e.g. a failed
                // load of page 3 returns it to 2.
                if (nuber > 1) {
                    nuber--;
                }
                showToast(VolleyErrorHelper.getMessage(error, getApplication()));
                Toast.makeText(getApplicationContext(),
                        VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }

        };
        // The request is asynchronous, and the callbacks read nuber when the reply arrives, not
        // when the request was sent.
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_REFUSE_ORDER_LIST_V2,
                "counterman_refuse_order_list_v2", params, mVolleyInterface);
    }

    /**
     * Uses isxia to end only the animation that the last gesture started.
     */
    private void clearRefreshUi() {
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
