package com.example.xylogistics.Homefeatures;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.BackOrderDetailBean;
import com.example.xylogistics.bean.BackOrderEvent;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.salesman.CreateBackOrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 还货单详情: one back order (BackOrderDetailBean, COUNTERMAN_BACK_ORDER_DETAIL); its products open in
 * BackOrderProductsActivity. While it is 待提取 it can be cancelled or re-ordered as
 * BackOrderActivity does, and BackOrderEvent makes the list reload.
 */
public class BackOrderDetailsActivity extends BaseActivity {

    private Get2Api server;
    private LinearLayout img_back;
    private TextView tv_title;
    private TextView tv_order_state, tv_order_num, tv_order_date, tv_amount_total, tv_product_kind;
    private TextView tv_shop_name, tv_shop_address;
    private LinearLayout ll_products;
    private LinearLayout ll_btn;
    private TextView tv_cancel_order, tv_reorder;

    private String orderId = "";
    private BackOrderDetailBean.ResultBean detail;
    private FinishCommomDialog againOrderDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_back_order_details);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderId = extras.getString("orderId", "");
        }
        initUI();
        initDate();
    }

    private void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_date = (TextView) findViewById(R.id.tv_order_date);
        tv_amount_total = (TextView) findViewById(R.id.tv_amount_total);
        tv_product_kind = (TextView) findViewById(R.id.tv_product_kind);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
        ll_products = (LinearLayout) findViewById(R.id.ll_products);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        tv_cancel_order = (TextView) findViewById(R.id.tv_cancel_order);
        tv_reorder = (TextView) findViewById(R.id.tv_reorder);
    }

    private void initDate() {
        tv_title.setText("还货单详情");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detail == null) {
                    return;
                }
                List<BackOrderDetailBean.ResultBean.ProductInfoBean> products = detail.getProductInfo();
                if (products == null) {
                    products = new ArrayList<>();
                }
                Bundle bundle = new Bundle();
                bundle.putString("jsonData", BaseApplication.mGson.toJson(products));
                bundle.putInt("orderState", detail.getStateId());
                Intent intent = new Intent(mContext, BackOrderProductsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (againOrderDialog == null || !againOrderDialog.isShowing()) {
                    againOrderDialog = new FinishCommomDialog(mContext, R.style.dialog, "您确定要取消订单吗？",
                            new FinishCommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        cancellationOfOrder(orderId, false);
                                    }
                                    dialog.dismiss();
                                }
                            }).setTitle("提示").setPositiveButton("确认").setNegativeButton("返回");
                    againOrderDialog.show();
                }
            }
        });
        tv_reorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (againOrderDialog == null || !againOrderDialog.isShowing()) {
                    againOrderDialog = new FinishCommomDialog(mContext, R.style.dialog, "重新下单将取消原有订单哦~",
                            new FinishCommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        cancellationOfOrder(orderId, true);
                                    }
                                    dialog.dismiss();
                                }
                            }).setTitle("提示").setPositiveButton("确认").setNegativeButton("返回");
                    againOrderDialog.show();
                }
            }
        });
        requestDetail(true);
    }

    public void requestDetail(boolean show) {
        if (show) {
            showLoadingDialog("正在加载....");
        }
        server = BaseApplication.gatService();
        // The back-order detail takes the order id alone, as the sale-order detail does.
        Map<String, String> params = server.counterman_order_detail(orderId);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_BACK_ORDER_DETAIL, "counterman_back_order_detail", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        BackOrderDetailBean bean = BaseApplication.mGson.fromJson(result, BackOrderDetailBean.class);
                        if (bean.getCode() == 0) {
                            detail = bean.getResult();
                            showDetail();
                        } else {
                            showDialog(bean.getError(), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据解析错误");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showDetail() {
        tv_order_num.setText(detail.getOrderName());
        tv_order_date.setText(detail.getCreateDate());
        tv_amount_total.setText(getResources().getString(R.string.rmb) + detail.getAmountTotal());
        int kinds = detail.getProductInfo() == null ? 0 : detail.getProductInfo().size();
        tv_product_kind.setText("共 " + kinds + " 类商品");
        tv_shop_name.setText(detail.getShopName());
        tv_shop_address.setText(detail.getAddressStreet());
        tv_order_state.setText(detail.getOrderState());
        // Same colours as the back-order list: 1待提取 2提取中 3已提取 4已取消.
        int stateId = detail.getStateId();
        if (stateId == 1) {
            tv_order_state.setTextColor(Color.parseColor("#E02020"));
        } else if (stateId == 2) {
            tv_order_state.setTextColor(Color.parseColor("#00796B"));
        } else if (stateId == 3) {
            tv_order_state.setTextColor(Color.parseColor("#1677FF"));
        } else if (stateId == 4) {
            tv_order_state.setTextColor(Color.parseColor("#546E7A"));
        }
        // As in the list, only a 待提取 order can be cancelled or re-ordered.
        tv_cancel_order.setVisibility(stateId == 1 ? View.VISIBLE : View.GONE);
        tv_reorder.setVisibility(stateId == 1 ? View.VISIBLE : View.GONE);
        ll_btn.setVisibility(stateId == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 取消订单
     */
    public void cancellationOfOrder(final String orderId, final boolean isReorder) {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_cancel_sale_order(orderId);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_CANCEL_BACK_ORDER, "counterman_cancel_back_order", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (null != result) {
                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            EventBus.getDefault().post(new BackOrderEvent(0, "订单取消成功"));
                            if (isReorder) { //重新下单
                                reloadOrder(orderId);
                            } else {
                                Toast.makeText(getApplication(), "订单取消成功!", Toast.LENGTH_LONG).show();
                                requestDetail(false);
                            }
                        } else {
                            showToast(results.getString("error"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
            }
        });
    }

    /**
     * Fetches the cancelled order's contents and opens CreateBackOrderActivity in mode 3 with the
     * raw reply, as BackOrderActivity does.
     */
    public void reloadOrder(final String orderId) {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.reload_unorder_info(orderId, "");
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_RELOAD_BACK_ORDER, "counterman_reload_back_order", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (null != result) {
                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            Intent intent = new Intent(getApplication(), CreateBackOrderActivity.class);
                            intent.putExtra("createOrderType", 3);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("jsonData", result);
                            startActivity(intent);
                            finish();
                        } else {
                            // The order is cancelled by now, so its new state is shown.
                            requestDetail(false);
                            showToast(results.getString("error"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
            }
        });
    }
}
