/*
 * Shows one back order and lets an order in state 1 be cancelled or placed again. The base
 * onCreate reads orderId, calls initUI and then requestDetail(true), and a code-0 reply reaches
 * showDetail, which fills the views and stores detail for the products link. Both buttons go
 * through confirmCancel and then cancellationOfOrder, which cancels the order and posts
 * BackOrderEvent. After a plain cancel the detail reloads without a loading dialog; after a
 * reorder, reorder fetches the order and hands it to CreateBackOrderActivity, and this screen
 * finishes.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.BackOrderDetailBean;
import com.example.xylogistics.bean.BackOrderEvent;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.salesman.CreateBackOrderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 还货单详情: one back order (BackOrderDetailBean, COUNTERMAN_BACK_ORDER_DETAIL); its products open in
 * BackOrderProductsActivity. While it is 待提取 it can be cancelled or re-ordered as
 * BackOrderActivity does, and BackOrderEvent makes the list reload.
 */
public class BackOrderDetailsActivity extends CancelableDetailsActivity {

    private TextView tv_order_state, tv_order_num, tv_order_date, tv_amount_total, tv_product_kind;
    private TextView tv_shop_name, tv_shop_address;
    private LinearLayout ll_btn;
    private TextView tv_cancel_order, tv_reorder;

    /**
     * Null until the first code-0 reply, and replaced by each reload; the products click returns
     * early while it is null.
     */
    private BackOrderDetailBean.ResultBean detail;

    @Override
    protected int layoutId() {
        return R.layout.activity_back_order_details;
    }

    @Override
    protected String titleText() {
        return "还货单详情";
    }

    @Override
    protected void initUI() {
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_date = (TextView) findViewById(R.id.tv_order_date);
        tv_amount_total = (TextView) findViewById(R.id.tv_amount_total);
        tv_product_kind = (TextView) findViewById(R.id.tv_product_kind);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        tv_cancel_order = (TextView) findViewById(R.id.tv_cancel_order);
        tv_reorder = (TextView) findViewById(R.id.tv_reorder);
        findViewById(R.id.ll_products).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the first load arrives does nothing.
                if (detail == null) {
                    return;
                }
                List<BackOrderDetailBean.ResultBean.ProductInfoBean> products = detail.getProductInfo();
                // A missing product list is sent as an empty JSON array, so the products screen
                // gets a list in every case.
                if (products == null) {
                    products = new ArrayList<>();
                }
                Bundle bundle = new Bundle();
                bundle.putString("jsonData", BaseApplication.mGson.toJson(products));
                // The state id is passed along with the products.
                bundle.putInt("orderState", detail.getStateId());
                Intent intent = new Intent(mContext, BackOrderProductsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With false, confirming only cancels; 返回 replaces the dialog's default 取消 button
                // text.
                confirmCancel("您确定要取消订单吗？", "返回", false);
            }
        });
        tv_reorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With true, confirming cancels first and, on success, calls reorder.
                confirmCancel("重新下单将取消原有订单哦~", "返回", true);
            }
        });
    }

    /** The back-order detail takes the order id alone, as the sale-order detail does. */
    @Override
    public void requestDetail(boolean show) {
        requestDetail(IPAPI.COUNTERMAN_BACK_ORDER_DETAIL, "counterman_back_order_detail", server.counterman_order_detail(orderId), show);
    }

    @Override
    protected void showDetail(String result) {
        // If the reply lacks result, the next line throws; the base catches it and toasts 数据解析错误,
        // and the views stay as they were.
        detail = BaseApplication.mGson.fromJson(result, BackOrderDetailBean.class).getResult();
        tv_order_num.setText(detail.getOrderName());
        tv_order_date.setText(detail.getCreateDate());
        // The rmb string resource is put before the total exactly as returned, with no number
        // formatting.
        tv_amount_total.setText(getResources().getString(R.string.rmb) + detail.getAmountTotal());
        // Counts product entries, not quantities: three entries give 共 3 类商品, and a null list
        // gives 共 0 类商品.
        int kinds = detail.getProductInfo() == null ? 0 : detail.getProductInfo().size();
        tv_product_kind.setText("共 " + kinds + " 类商品");
        tv_shop_name.setText(detail.getShopName());
        tv_shop_address.setText(detail.getAddressStreet());
        tv_order_state.setText(detail.getOrderState());
        // Same colours as the back-order list: 1待提取 2提取中 3已提取 4已取消.
        int stateId = detail.getStateId();
        // A state id outside 1–4 keeps whatever colour the text already had.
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
        // The button row is hidden as well, so the reload after a cancel (state 4) removes the
        // buttons.
        ll_btn.setVisibility(stateId == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void cancellationOfOrder(boolean reorder) {
        // Success posts BackOrderEvent(0, 订单取消成功) before the reorder or the reload; the cancel
        // form itself comes from the base.
        cancelOrder(IPAPI.COUNTERMAN_CANCEL_BACK_ORDER, "counterman_cancel_back_order", new BackOrderEvent(0, "订单取消成功"), reorder);
    }

    /** Opens CreateBackOrderActivity in mode 3 with the cancelled order, as BackOrderActivity does. */
    @Override
    protected void reorder() {
        // Sends the order id with an empty second value. If that request is refused, the detail
        // reloads and the error is reported.
        reloadOrder(IPAPI.COUNTERMAN_RELOAD_BACK_ORDER, "counterman_reload_back_order", server.reload_unorder_info(orderId, ""),
                CreateBackOrderActivity.class);
    }

    @Override
    protected void showError(String error) {
        // Refusals from the cancel and reorder requests appear as a toast here instead of the base
        // dialog; load refusals in requestDetail still use showDialog.
        showToast(error);
    }
}
