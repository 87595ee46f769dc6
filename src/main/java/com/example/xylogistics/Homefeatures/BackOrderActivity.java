/*
 * Shows a paged list of back orders from the server, filtered by status tab and an optional date
 * range, and lets the user cancel or reorder an entry. Tab clicks, the date dialog,
 * pull-to-refresh, load-more and posted BackOrderEvents all set the shared query fields (nuber,
 * isxia, stateId, StartDate, EndDate) and then call ShopOreder. ShopOreder posts the request and
 * applies only the newest response, either replacing or appending rows in mDataList and switching
 * between the list and the empty view. Cancel and reorder each ask for confirmation and then call
 * cancellationOfOrder. After a successful reorder cancel, reloadOrder fetches the order data and
 * opens CreateBackOrderActivity with it. initUI must run before initDate, because initDate wires
 * listeners onto the views that initUI looks up.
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
import com.example.xylogistics.adapter.BackOrderAdapter;
import com.example.xylogistics.bean.BackOrderBean;
import com.example.xylogistics.bean.BackOrderEvent;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.TheDateFilterDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.salesman.CreateBackOrderActivity;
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
import org.json.JSONException;
import org.json.JSONObject;

public class BackOrderActivity extends BaseActivity {

    private Context mContext;
    //上拉下拉刷新UI
    private SmartRefreshLayout mSwipeLayout;
    /**
     * Fetched again from BaseApplication.gatService() before every request and used only to build
     * the parameter map for that request.
     */
    private Get2Api server;

    private LinearLayout img_back;
    private TextView title;

    /**
     * Five status tabs, each a clickable row paired with an indicator view; after any tab click
     * exactly one indicator is VISIBLE and the other four are INVISIBLE.
     */
    private LinearLayout ll_all;
    private TextView tv_all_xia;
    private LinearLayout ll_dtq;
    private TextView tv_dtq_xia;
    private LinearLayout ll_tqz;
    private TextView tv_tqz_xia;
    private LinearLayout ll_ytq;
    private TextView tv_ytq_xia;
    private LinearLayout ll_yqx;
    private TextView tv_yqx_xia;


    private ListView shop_list;
    private LinearLayout layout_empty;
    private DragFloatActionButton floatbutton;
    /**
     * One-based page number sent with each list request. Load-more increments it before the
     * request, and a failed later page steps it back so the next load-more asks for the same page
     * again.
     */
    private int nuber = 1;
    /**
     * Counts list requests. Only the response to the latest one is applied.
     */
    private int requestSeq = 0;
    /**
     * True when the current load is a reset to page one (pull-down, cancel, event), false for
     * load-more; clearRefreshUi reads it to decide which refresh animation to finish.
     */
    private boolean isxia = true;

    /**
     * Shared by the cancel and reorder prompts, so a second prompt is not stacked while either one
     * is showing.
     */
    private FinishCommomDialog againOrderDialog;
    private BackOrderAdapter backOrderAdapter;

    /**
     * Status filter sent to the server, "0" through "4", set by the tabs; "0" belongs to the first
     * tab and is the initial value.
     */
    private String stateId = "0";
    /**
     * The same list instance is handed to the adapter in initDate and is only mutated in place
     * afterwards, so notifyDataSetChanged is enough to refresh the ListView.
     */
    private List<BackOrderBean.ResultEntity> mDataList;

    private ImageView seek;
    private ImageView date;

    /**
     * Never assigned in this class, so list requests always send it as an empty keyword.
     */
    private String keywords = "";
    /**
     * Date range set by the date dialog; cancelling the dialog and every tab click reset both
     * values to empty strings.
     */
    private String StartDate="";
    private String EndDate="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_back_order);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // Views must be looked up here before initDate attaches listeners and the adapter to them.
        initUI();
        initDate();
    }

    private void initUI() {
        img_back = findViewById(R.id.img_back);
        title = findViewById(R.id.title);
        seek = findViewById(R.id.seek);
        date = findViewById(R.id.date);

        shop_list = findViewById(R.id.shop_list);

        ll_all = findViewById(R.id.ll_all);
        tv_all_xia = findViewById(R.id.tv_all_xia);
        ll_dtq = findViewById(R.id.ll_dtq);
        tv_dtq_xia = findViewById(R.id.tv_dtq_xia);
        ll_tqz = findViewById(R.id.ll_tqz);
        tv_tqz_xia = findViewById(R.id.tv_tqz_xia);
        ll_ytq = findViewById(R.id.ll_ytq);
        tv_ytq_xia = findViewById(R.id.tv_ytq_xia);
        ll_yqx = findViewById(R.id.ll_yqx);
        tv_yqx_xia = findViewById(R.id.tv_yqx_xia);

        shop_list = findViewById(R.id.shop_list);
        layout_empty = findViewById(R.id.layout_empty);
        floatbutton = findViewById(R.id.floatbutton);


        mSwipeLayout = findViewById(R.id.swipe_container);
        // Header and footer give visible progress for pull-down and load-more, which is why those
        // paths call ShopOreder(false) without the loading dialog.
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        //刷新监听
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Refresh restarts from page one; the page-one response clears the old rows before
                // adding new ones.
                isxia = true;
                nuber = 1;
                ShopOreder(false);
            }
        });
//加载更多
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                // Marking this as load-more makes the response append rows and makes
                // clearRefreshUi finish the footer animation rather than the header.
                isxia = false;
                nuber++;
                ShopOreder(false);
            }
        });
        // Subscribes onBackOrderEventEvent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initDate() {
        stateId = "0";
        mDataList = new ArrayList<>();
        backOrderAdapter = new BackOrderAdapter(mContext, mDataList);
        shop_list.setAdapter(backOrderAdapter);

        title.setText("还货订单");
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
                bundle.putString("type", "12");
                UiStartUtil.getInstance().startToActivity(getApplication(), SeekActivity.class, bundle);
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TheDateFilterDialog theDateFilterDialog = new TheDateFilterDialog(mContext, R.style.dialog, new TheDateFilterDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String Start, String End) {
                        // Confirm applies the chosen range and cancel clears it; either way the
                        // list reloads from page one with the loading dialog shown.
                        if (confirm) {
                            StartDate = Start;
                            EndDate = End;
                            nuber = 1;
                            ShopOreder(true);
                        } else {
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
        backOrderAdapter.setOnItemClickListener(new BackOrderAdapter.OnItemClickListener() {
            @Override
            public void cancelOrder(final String orderId) {
                // Skips creating a new prompt while one is already on screen, so repeated taps do
                // not open several dialogs.
                if (againOrderDialog == null || !againOrderDialog.isShowing()) {
                    againOrderDialog = new FinishCommomDialog(mContext, R.style.dialog, "您确定要取消订单吗？",
                            new FinishCommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        // false marks a plain cancel, so on success
                                        // cancellationOfOrder only reloads the list.
                                        cancellationOfOrder(orderId, false);
                                        dialog.dismiss();
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            }).setTitle("提示").setPositiveButton("确认").setNegativeButton("返回");
                    againOrderDialog.show();
                }
            }

            @Override
            public void reorder(final String orderId) {
                if (againOrderDialog == null || !againOrderDialog.isShowing()) {
                    againOrderDialog = new FinishCommomDialog(mContext, R.style.dialog, "重新下单将取消原有订单哦~",
                            new FinishCommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        // true makes cancellationOfOrder call reloadOrder after a
                                        // successful cancel, which opens the create screen with
                                        // the old order's data.
                                        cancellationOfOrder(orderId, true);
                                        dialog.dismiss();
                                    } else {
                                        dialog.dismiss();
                                    }
                                }
                            }).setTitle("提示").setPositiveButton("确认").setNegativeButton("返回");
                    againOrderDialog.show();
                }
            }
        });
        shop_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Bundle bundle = new Bundle();
                // Position i indexes mDataList directly, which holds because the adapter is backed
                // by that same list; the empty-string concatenation turns the id into a String
                // whatever type the getter returns.
                bundle.putString("orderId", "" + mDataList.get(i).getOrderId());
                UiStartUtil.getInstance().startToActivity(getApplication(), BackOrderDetailsActivity.class, bundle);
            }
        });

        floatbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转至填写返货页面
                Intent intent = new Intent(getApplication(), CreateBackOrderActivity.class);
                // Opens the create screen with no extras, unlike reloadOrder, which passes
                // createOrderType 3, the order id and the raw JSON.
                startActivity(intent);
            }
        });
        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of the five tab handlers repeats this pattern and differs only in stateId
                // and which indicator is shown: set the status, reset to page one, clear the date
                // range, reload with the loading dialog.
                stateId = "0";
                nuber = 1;
                StartDate="";
                EndDate="";
                tv_all_xia.setVisibility(View.VISIBLE);
                tv_dtq_xia.setVisibility(View.INVISIBLE);
                tv_tqz_xia.setVisibility(View.INVISIBLE);
                tv_ytq_xia.setVisibility(View.INVISIBLE);
                tv_yqx_xia.setVisibility(View.INVISIBLE);
                ShopOreder(true);
            }
        });

        ll_dtq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stateId = "1";
                nuber = 1;
                StartDate="";
                EndDate="";
                tv_all_xia.setVisibility(View.INVISIBLE);
                tv_dtq_xia.setVisibility(View.VISIBLE);
                tv_tqz_xia.setVisibility(View.INVISIBLE);
                tv_ytq_xia.setVisibility(View.INVISIBLE);
                tv_yqx_xia.setVisibility(View.INVISIBLE);
                ShopOreder(true);
            }
        });
        ll_tqz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stateId = "2";
                nuber = 1;
                StartDate="";
                EndDate="";
                tv_all_xia.setVisibility(View.INVISIBLE);
                tv_dtq_xia.setVisibility(View.INVISIBLE);
                tv_tqz_xia.setVisibility(View.VISIBLE);
                tv_ytq_xia.setVisibility(View.INVISIBLE);
                tv_yqx_xia.setVisibility(View.INVISIBLE);
                ShopOreder(true);
            }
        });
        ll_ytq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stateId = "3";
                nuber = 1;
                StartDate="";
                EndDate="";
                tv_all_xia.setVisibility(View.INVISIBLE);
                tv_dtq_xia.setVisibility(View.INVISIBLE);
                tv_tqz_xia.setVisibility(View.INVISIBLE);
                tv_ytq_xia.setVisibility(View.VISIBLE);
                tv_yqx_xia.setVisibility(View.INVISIBLE);
                ShopOreder(true);
            }
        });
        ll_yqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stateId = "4";
                nuber = 1;
                StartDate="";
                EndDate="";
                tv_all_xia.setVisibility(View.INVISIBLE);
                tv_dtq_xia.setVisibility(View.INVISIBLE);
                tv_tqz_xia.setVisibility(View.INVISIBLE);
                tv_ytq_xia.setVisibility(View.INVISIBLE);
                tv_yqx_xia.setVisibility(View.VISIBLE);
                ShopOreder(true);
            }
        });
        // Initial load: status "0", page 1, no dates, with the loading dialog.
        ShopOreder(true);
    }

    /**
     * show controls only whether the blocking loading dialog appears; the page size is fixed at
     * "10" and must agree with the ">= 10" check in onSuccess.
     */
    public void ShopOreder(boolean show) {
        if (show) {
            showLoadingDialog("正在加载");
        }
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_get_back_list(keywords, "10", nuber + "", StartDate, EndDate, stateId);
        // The sequence number and page are captured per request because nuber and requestSeq can
        // change before this response arrives.
        final int seq = ++requestSeq;
        final int page = nuber;
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_GET_BACK_LIST,
                "counterman_get_back_list", params, new VolleyInterface(getApplication(),
                        VolleyInterface.mListener, VolleyInterface.mErrorListener) {

                    @Override
                    public void onSuccess(String result) {
                        // Drops stale responses. For example, if page 2 is in flight as request 4
                        // and a tab click starts request 5, the page-2 rows are ignored and cannot
                        // mix into the new tab's list.
                        if (seq != requestSeq) {
                            return;
                        }
                        clearRefreshUi();
                        dismissLoadingDialog();
                        // A page-one response replaces the list, so it is cleared before parsing;
                        // this happens even if parsing then fails, which leaves the list empty.
                        if (page == 1) {
                            mDataList.clear();
                            if (backOrderAdapter != null) {
                                backOrderAdapter.notifyDataSetChanged();
                            }
                        }

                        try {
                            if (null != result) {
                                BackOrderBean backOrderBean = BaseApplication.mGson.fromJson(result, BackOrderBean.class);
                                int code = backOrderBean.getCode();
                                if (code == 0) {
                                    List<BackOrderBean.ResultEntity> list = backOrderBean.getResult();
                                    // A null result list makes ArrayList.addAll throw, which is
                                    // handled by the catch block below.
                                    mDataList.addAll(list);
                                    backOrderAdapter.notifyDataSetChanged();
                                    if (mDataList != null && mDataList.size() > 0) {
                                        mSwipeLayout.setVisibility(View.VISIBLE);
                                        layout_empty.setVisibility(LinearLayout.GONE);
                                    } else {
                                        mSwipeLayout.setVisibility(View.GONE);
                                        layout_empty.setVisibility(LinearLayout.VISIBLE);
                                    }
                                    // A full page of 10 means more rows may exist; fewer disables
                                    // load-more. For example, 7 rows on page 3 sets no-more-data
                                    // to true.
                                    if (list != null && list.size() >= 10) {
                                        mSwipeLayout.setNoMoreData(false);
                                    } else {
                                        mSwipeLayout.setNoMoreData(true);
                                    }
                                } else {
                                    // Page one cleared the list above, so a non-empty list here
                                    // means a later page failed; stepping nuber back lets the next
                                    // load-more retry that page.
                                    if (mDataList != null && mDataList.size() == 0) {
                                        mSwipeLayout.setVisibility(View.GONE);
                                        layout_empty.setVisibility(LinearLayout.VISIBLE);
                                    } else {
                                        nuber--;
                                    }
                                    showToast(backOrderBean.getError());
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse failures roll back only later pages; page one stays at 1, so
                            // the next refresh still starts from the beginning.
                            if (page > 1) {
                                nuber--;
                            }
                            showToast("加载失败");
                            if (mDataList != null && mDataList.size() == 0) {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(LinearLayout.VISIBLE);
                            }
                            backOrderAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // Same staleness check as onSuccess, so an old failure neither rolls back
                        // nuber nor stops the animation belonging to the newer request.
                        if (seq != requestSeq) {
                            return;
                        }
                        clearRefreshUi();
                        dismissLoadingDialog();
                        // On a network error the rows are left untouched, because clearing happens
                        // only in onSuccess, and only a later page is rolled back.
                        if (page > 1) {
                            nuber--;
                        }
                        showToast(VolleyErrorHelper.getMessage(error, getApplication()));
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 取消订单
     *
     * @param orderId
     */
    public void cancellationOfOrder(final String orderId, final boolean isReorder) {
        // Cancels the order on the server. On success it reloads page one, and for a reorder it
        // also chains reloadOrder.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_cancel_sale_order(orderId);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_CANCEL_BACK_ORDER, "counterman_cancel_back_order", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (null != result) {
                    JSONObject results;
                    try {
                        results = new JSONObject(result);
                        // org.json getString returns numeric values as text, so both 0 and "0" in
                        // the response match the check below.
                        String code = results.getString("code");
                        if (code.equals("0")) {
                            // Both ShopOreder and reloadOrder are started here, so the list reload
                            // and the order fetch run at the same time and each one shows and
                            // dismisses the loading dialog.
                            if (isReorder) { //重新下单
                                nuber = 1;
                                isxia = true;
                                ShopOreder(true);
                                //拉取订单信息

                                reloadOrder(orderId);

                            } else {
                                //刷新数据
                                Toast.makeText(getApplication(), "订单取消成功!", Toast.LENGTH_LONG).show();
                                nuber = 1;
                                isxia = true;
                                ShopOreder(true);


                            }
                        } else {
                            // If the response has no "error" key, getString throws; the
                            // JSONException is only printed and no message is shown.
                            String error = results.getString("error").toString();
                            showToast(error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                // A failed cancel leaves the list as it was; only the error message is shown to
                // the user.
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the data of a just-cancelled order. On code "0" it opens CreateBackOrderActivity
     * with createOrderType 3, the order id and the unparsed response string.
     */
    public void reloadOrder(final String orderId) {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // The second argument is always sent empty from this screen.
        Map<String, String> params = server.reload_unorder_info(orderId, "");
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_RELOAD_BACK_ORDER, "counterman_reload_back_order", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (null != result) {
                    JSONObject results;
                    try {
                        results = new JSONObject(result);
                        String code = results.getString("code");
                        if (code.equals("0")) {

                            Intent intent = new Intent(getApplication(), CreateBackOrderActivity.class);
                            // createOrderType 3 is what this class sends for a reorder; the plain
                            // create button sends no type at all.
                            intent.putExtra("createOrderType", 3);
                            intent.putExtra("orderId", orderId);
                            // The full response text is passed through unparsed; the receiving
                            // activity is left to read it.
                            intent.putExtra("jsonData", result);
                            startActivity(intent);
                        } else {
                            String error = results.getString("error").toString();
                            showToast(error);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                // On failure no screen is opened; the cancel has already succeeded by this point,
                // so the list still shows the refreshed state.
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Ends whichever gesture started the load, based on isxia; it is called only from the newest
     * response, after the stale check.
     */
    private void clearRefreshUi() {
        if (isxia) {
            //结束下拉刷新
            mSwipeLayout.finishRefresh(true);
        } else {
            //消除上拉刷新
            mSwipeLayout.finishLoadMore(true);
        }
    }

    /**
     * Delivered on the main thread, so it can touch views directly; it silently reloads page one,
     * and the pull header's finish animation is triggered through isxia being true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackOrderEventEvent(BackOrderEvent event) {
        nuber =1;
        isxia =true;
        ShopOreder(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initUI so the event bus does not keep a reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
