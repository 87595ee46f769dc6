/*
 * Fills in CancelableDetailsActivity's hooks: the layout, the title, the detail request,
 * showDetail and the cancel and re-order steps. showDetail turns the reply into the order field,
 * fills every view and decides which buttons show, using the same state rules as the order list.
 * Collecting takes three steps: fetch the write-off settings, open PaymentDialog, then post
 * put_pay; on success this screen posts a StoresOrderEvent and reloads itself. Printing asks for
 * location permission, checks Bluetooth, and hands the order id to BluetoothSelectActivity.
 */
package com.example.xylogistics.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.ViewCargoRejectionDtailsActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.Homefeatures.CancelableDetailsActivity;
import com.example.xylogistics.bean.SmallSwitchBean;
import com.example.xylogistics.bean.StoresOrderEvent;
import com.example.xylogistics.bean.StoresOrderListBean;
import com.example.xylogistics.bluetooth.BluetoothSelectActivity;
import com.example.xylogistics.dialog.PaymentDialog;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.print.BluetoothManagerUtils;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.util.GlideUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 门店订单详情: one sale order, loaded by the "orderId" extra from COUNTERMAN_ORDER_DETAIL. It offers
 * what the order list offers on the same order (取消订单, 重新下单, 收款, 打印) and posts
 * StoresOrderEvent so the list reloads.
 */
public class StoresTheOrderDetailsActivity extends CancelableDetailsActivity {

    private TextView tv_order_state, tv_order_num, tv_order_date, tv_order_kind, tv_delivery_type,
            tv_floor_kind, tv_is_back, tv_product_kind, tv_remarks;
    private TextView tv_amount_total, tv_amount_old, tv_pay_state, tv_balance_total, tv_small_money, tv_pay_list;
    private ImageView iv_shop;
    private TextView tv_shop_name, tv_shop_contact, tv_shop_tel, tv_shop_address;
    private TextView tv_counterman, tv_counterman_tel;
    private LinearLayout ll_btn;
    private TextView tv_print, tv_cancel_order, tv_reorder, tv_collect;

    /**
     * The loaded order, in the row shape of the order list; null until the first reply.
     */
    private StoresOrderListBean.ResultBean order;

    /**
     * Kept so that a tap on 收款 while a payment dialog is still showing does not open a second one.
     */
    private PaymentDialog paymentDialog;
    /**
     * Together with smallSwitch, set by small_switch_detail just before payDialog reads them; both
     * stay null until the first successful fetch.
     */
    private String maxSmallMoney;
    private String smallSwitch;

    @Override
    protected int layoutId() {
        return R.layout.activity_stores_order_details;
    }

    @Override
    protected String titleText() {
        return "订单详情";
    }

    @Override
    protected void initUI() {
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_date = (TextView) findViewById(R.id.tv_order_date);
        tv_order_kind = (TextView) findViewById(R.id.tv_order_kind);
        tv_delivery_type = (TextView) findViewById(R.id.tv_delivery_type);
        tv_floor_kind = (TextView) findViewById(R.id.tv_floor_kind);
        tv_is_back = (TextView) findViewById(R.id.tv_is_back);
        tv_product_kind = (TextView) findViewById(R.id.tv_product_kind);
        tv_remarks = (TextView) findViewById(R.id.tv_remarks);
        tv_amount_total = (TextView) findViewById(R.id.tv_amount_total);
        tv_amount_old = (TextView) findViewById(R.id.tv_amount_old);
        tv_pay_state = (TextView) findViewById(R.id.tv_pay_state);
        tv_balance_total = (TextView) findViewById(R.id.tv_balance_total);
        tv_small_money = (TextView) findViewById(R.id.tv_small_money);
        tv_pay_list = (TextView) findViewById(R.id.tv_pay_list);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_contact = (TextView) findViewById(R.id.tv_shop_contact);
        tv_shop_tel = (TextView) findViewById(R.id.tv_shop_tel);
        tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
        tv_counterman = (TextView) findViewById(R.id.tv_counterman);
        tv_counterman_tel = (TextView) findViewById(R.id.tv_counterman_tel);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        tv_print = (TextView) findViewById(R.id.tv_print);
        tv_cancel_order = (TextView) findViewById(R.id.tv_cancel_order);
        tv_reorder = (TextView) findViewById(R.id.tv_reorder);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        // OR-ing the strike-through flag into the existing paint flags keeps the other flags
        // already set on the old amount.
        tv_amount_old.getPaint().setFlags(tv_amount_old.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        findViewById(R.id.ll_products).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps before the first reply arrives do nothing.
                if (order == null) {
                    return;
                }
                // The signed / refused tabs of the product screen appear for orderState "6", which
                // is passed for an order that has been delivered (已完成) or is waiting for its
                // refused goods to go back to the warehouse (待回库).
                String customState = order.getCustomState();
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                // Example: customState "5" or "-4" sends "6", while "2" is sent as "2" unchanged.
                bundle.putString("orderState", "5".equals(customState) || "-4".equals(customState) ? "6" : customState);
                Intent intent = new Intent(mContext, ViewCargoRejectionDtailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        iv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no shop image the viewer is not opened.
                if (order == null || TextUtils.isEmpty(order.getShopImage())) {
                    return;
                }
                ArrayList<String> imgs = new ArrayList<String>();
                imgs.add(order.getShopImage());
                ShowOriginPicActivity.navigateTo(StoresTheOrderDetailsActivity.this, order.getShopImage(), imgs);
            }
        });
        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmCancel("请确认是否取消该订单？", null, false);
            }
        });
        tv_reorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Differs from 取消订单 only in the prompt and the final true argument.
                confirmCancel("重新下单将取消之前订单", null, true);
            }
        });
        tv_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (order == null) {
                    return;
                }
                // The amount to show is chosen as the list does: the edited total when it differs.
                String total = TextUtils.isEmpty(order.getEditAmountTotal()) || order.getEditAmountTotal().equals(order.getAmountTotal()) ? order.getAmountTotal() : order.getEditAmountTotal();
                small_switch_detail(orderId, total, order.getBalanceTotal(), order.getSmallMoney());
            }
        });
        tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                printData(orderId);
            }
        });
    }

    /**
     * Loads the order head. The reply is the list row (StoresOrderListBean.ResultBean) plus the
     * shop, the salesman, the remark and the payments.
     */
    @Override
    public void requestDetail(boolean show) {
        // Confirmreceipt calls this with false to reload after a payment.
        requestDetail(IPAPI.COUNTERMAN_ORDER_DETAIL, "counterman_order_detail", server.counterman_order_detail(orderId), show);
    }

    @Override
    protected void showDetail(String result) throws JSONException {
        // A reply without a "result" object throws JSONException, which this method passes on to
        // its caller.
        JSONObject data = new JSONObject(result).getJSONObject("result");
        // The whole result maps onto the list row type; the keys that type lacks (remarks,
        // payments, shop contact and phone, salesman) are read from data below with optString,
        // which gives "" when a key is missing.
        order = BaseApplication.mGson.fromJson(data.toString(), StoresOrderListBean.ResultBean.class);
        tv_order_num.setText(order.getOrderOrgin());
        tv_order_date.setText(order.getOrderDate());
        String orderKind = order.getOrderKind();
        // Any orderKind other than "3" or "2", null included, shows 普通订单.
        if ("3".equals(orderKind)) {
            tv_order_kind.setText("城区订单");
        } else if ("2".equals(orderKind)) {
            tv_order_kind.setText("自提订单");
        } else {
            tv_order_kind.setText("普通订单");
        }
        // Any delivery type other than 1 or 3 shows 客户自提.
        if (order.getDeliveryType() == 1) {
            tv_delivery_type.setText("共享配送");
        } else if (order.getDeliveryType() == 3) {
            tv_delivery_type.setText("商行配送");
        } else {
            tv_delivery_type.setText("客户自提");
        }
        // Only "1" means 共享仓; any other value, null included, shows 商行仓.
        tv_floor_kind.setText("1".equals(order.getFloorKind()) ? "共享仓" : "商行仓");
        tv_is_back.setText("1".equals(order.getIsBack()) ? "是" : "否");
        tv_product_kind.setText("共 " + order.getProductKind() + " 类商品");
        tv_remarks.setText(data.optString("remarksInfo"));

        String rmb = getResources().getString(R.string.rmb);
        // When the edited total differs from the original, the edited one is shown as the total
        // and the original appears beside it, struck through.
        if (!TextUtils.isEmpty(order.getEditAmountTotal()) && !order.getEditAmountTotal().equals(order.getAmountTotal())) {
            tv_amount_total.setText(rmb + order.getEditAmountTotal());
            tv_amount_old.setText(rmb + order.getAmountTotal());
            tv_amount_old.setVisibility(View.VISIBLE);
        } else {
            tv_amount_total.setText(rmb + order.getAmountTotal());
            tv_amount_old.setVisibility(View.GONE);
        }
        tv_balance_total.setText(rmb + order.getBalanceTotal());
        // An empty or null small money shows the rmb prefix followed by "0".
        tv_small_money.setText(TextUtils.isEmpty(order.getSmallMoney()) ? rmb + "0" : rmb + order.getSmallMoney());
        String payState = order.getPayState();
        // Any payState other than "1", "2" or "4", null included, shows 取消收款.
        if ("1".equals(payState)) {
            tv_pay_state.setText("未收款");
        } else if ("2".equals(payState)) {
            tv_pay_state.setText("已收款");
        } else if ("4".equals(payState)) {
            tv_pay_state.setText("部分收款");
        } else {
            tv_pay_state.setText("取消收款");
        }
        StringBuilder pays = new StringBuilder();
        // optJSONArray returns null for a missing key, and then the payment line shows 暂无.
        JSONArray payList = data.optJSONArray("payList");
        if (payList != null) {
            for (int i = 0; i < payList.length(); i++) {
                JSONObject p = payList.optJSONObject(i);
                if (p == null) {
                    continue;
                }
                // The newline goes between entries, so the text has no trailing blank line.
                if (pays.length() > 0) {
                    pays.append("\n");
                }
                // Example: cashPay "50", thisPay "20" and no note give payDate, then "  现金", rmb,
                // "50", then "  其他", rmb, "20".
                pays.append(p.optString("payDate")).append("  现金").append(rmb).append(p.optString("cashPay"))
                        .append("  其他").append(rmb).append(p.optString("thisPay"));
                if (!TextUtils.isEmpty(p.optString("note"))) {
                    pays.append("  ").append(p.optString("note"));
                }
            }
        }
        tv_pay_list.setText(pays.length() > 0 ? pays.toString() : "暂无");

        tv_shop_name.setText(order.getShopName());
        // When the reply has no shopContact, the contact name from the list row is shown instead.
        tv_shop_contact.setText(data.optString("shopContact", order.getContactName()));
        tv_shop_tel.setText(data.optString("shopTel"));
        tv_shop_address.setText(order.getShopAddress());
        String shopImage = order.getShopImage();
        GlideUtils.loadImage(mContext, TextUtils.isEmpty(shopImage) ? "http" : shopImage, R.drawable.mdzwt, iv_shop);
        tv_counterman.setText(data.optString("countermanName"));
        tv_counterman_tel.setText(data.optString("countermanTel"));

        //客户商城状态:-4待回库，-3已取消，-2待提交，-1可分拣，1待分拣，2已分拣，3未接单，4派送中，5已完成
        String customState = order.getCustomState();
        // A state outside this chain leaves the text and colour as they were, either from the
        // layout or from the previous load.
        if ("-4".equals(customState)) {
            tv_order_state.setText("待回库");
            tv_order_state.setTextColor(Color.parseColor("#E02020"));
        } else if ("-3".equals(customState)) {
            tv_order_state.setText("已取消");
            tv_order_state.setTextColor(getResources().getColor(R.color.gray_1));
        } else if ("-2".equals(customState)) {
            tv_order_state.setText("待提交");
            tv_order_state.setTextColor(getResources().getColor(R.color.color_order_uncollected));
        } else if ("-1".equals(customState)) {
            tv_order_state.setText("可分拣");
            tv_order_state.setTextColor(getResources().getColor(R.color.color_order_collected));
        } else if ("1".equals(customState)) {
            tv_order_state.setText("待分拣");
            tv_order_state.setTextColor(getResources().getColor(R.color.bg_main_titleBar));
        } else if ("2".equals(customState)) {
            tv_order_state.setText("已分拣");
            tv_order_state.setTextColor(getResources().getColor(R.color.color_order_yfj));
        } else if ("3".equals(customState)) {
            tv_order_state.setText("未接单");
            tv_order_state.setTextColor(getResources().getColor(R.color.color_order_wjd));
        } else if ("4".equals(customState)) {
            tv_order_state.setText("派送中");
            tv_order_state.setTextColor(getResources().getColor(R.color.color_order_psz));
        } else if ("5".equals(customState)) {
            tv_order_state.setText("已完成");
            tv_order_state.setTextColor(getResources().getColor(R.color.color_order_ywc));
        }

        // The same rules as the order list: cancel and re-order only while the order is 待提交 or
        // 可分拣; collecting only while something is still owed (未收款 / 部分收款) on an order that is
        // not cancelled; printing always.
        boolean canCancel = "-2".equals(customState) || "-1".equals(customState);
        // Example: state "4" with payState "4" shows 收款; state "-3" hides it whatever the payment
        // state.
        boolean canCollect = !"-3".equals(customState) && ("1".equals(payState) || "4".equals(payState));
        tv_cancel_order.setVisibility(canCancel ? View.VISIBLE : View.GONE);
        tv_reorder.setVisibility(canCancel ? View.VISIBLE : View.GONE);
        tv_collect.setVisibility(canCollect ? View.VISIBLE : View.GONE);
        tv_print.setVisibility(View.VISIBLE);
        // The button bar is made visible only here, so it stays hidden until the first successful
        // load.
        ll_btn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void cancellationOfOrder(boolean reorder) {
        // The reorder flag goes through to the base class's cancelOrder, together with the event
        // the order list reloads on.
        cancelOrder(IPAPI.COUNTERMAN_CANCEL_SALE_ORDER, "counterman_cancel_sale_order", new StoresOrderEvent(1, "订单取消成功"), reorder);
    }

    /** The order screen loads the cancelled order itself (mode 3). */
    @Override
    protected void reorder() {
        Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
        intent.putExtra("createOrderType", 3);
        intent.putExtra("orderId", orderId);
        startActivity(intent);
        // Finishing means Back from the order screen does not return to the detail of the order
        // that was just cancelled.
        finish();
    }

    /**
     * Fetches the write-off (抹零) settings that PaymentDialog needs, then opens it.
     */
    public void small_switch_detail(final String orderId, final String totalMoney, final String balanceMoney, final String salesman_prency) {
        // The request carries no order data; the order values are captured in the final parameters
        // and handed on to payDialog once the settings arrive.
        showLoadingDialog("正在加载....");
        Map<String, String> params = new HashMap<>();
        VolleyRequest.requestPost(getApplication(), IPAPI.SMALL_SWITCH_DETAIL, "small_switch_detail", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                // A null reply only closes the loading dialog; no message is shown.
                if (result != null) {
                    try {
                        SmallSwitchBean bean = BaseApplication.mGson.fromJson(result, SmallSwitchBean.class);
                        if (bean.getCode() == 0) {
                            maxSmallMoney = bean.getResult().getMaxSmallMoney();
                            smallSwitch = bean.getResult().getSmallSwitch();
                            payDialog(orderId, totalMoney, balanceMoney, salesman_prency);
                        } else {
                            showDialog(bean.getError(), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据异常");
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

    public void payDialog(final String orderId, String totalMoney, String balanceMoney, String salesman_prency) {
        try {
            // Only a balance equal to 0, for example "0" or "0.00", stops here. A null or
            // unparsable balance throws an exception that is caught, and the dialog opens anyway.
            if (Double.parseDouble(balanceMoney) == 0) {
                showToast("剩余收款金额为0");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // While a previous dialog is still showing nothing happens, so a double tap opens only
        // one.
        if (paymentDialog == null || !paymentDialog.isShowing()) {
            // On cancel the dialog closes itself. On confirm it stays open until put_pay succeeds,
            // so after a failed request the entered amounts are still there.
            paymentDialog = new PaymentDialog(mContext, R.style.dialog, true, totalMoney, balanceMoney, new PaymentDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm, String cashPay, String thisPay, String note, String smallMoney, String smallSwitch) {
                    if (confirm) {//收款
                        Confirmreceipt(paymentDialog, orderId, cashPay, thisPay, note, smallMoney, smallSwitch);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            // Uses the settings fetched by small_switch_detail, together with the order's own
            // small money.
            paymentDialog.setSmallMoney(smallSwitch, salesman_prency, maxSmallMoney);
            paymentDialog.show();
        }
    }

    //收款接口
    public void Confirmreceipt(final PaymentDialog dialog, String oid, String cashPay, String thisPay, String note, String smallMoney, String smallSwitch) {
        showLoadingDialog("正在加载....");
        Map<String, String> params = server.put_pay(oid, cashPay, thisPay, note, smallMoney, smallSwitch);
        VolleyRequest.requestPost(getApplication(), IPAPI.PUT_PAY, "put_pay", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        dismissLoadingDialog();
                        if (result != null) {
                            try {
                                JSONObject results = new JSONObject(result);
                                if (results.getString("code").equals("0")) {
                                    Toast.makeText(getApplication(), "已收款成功！", Toast.LENGTH_SHORT).show();
                                    dialog.dismiss();
                                    // Tells the order list to reload; requestDetail(false) then
                                    // refreshes this page, so 收款 disappears once the order is
                                    // fully paid.
                                    EventBus.getDefault().post(new StoresOrderEvent(1, "已收款成功"));
                                    requestDetail(false);
                                } else {
                                    showToast(results.getString("error"));
                                }
                            } catch (Exception e) {
                                // A reply that cannot be parsed is only logged, after the loading
                                // dialog has already been closed.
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
     * Printing goes through the printer screen, which connects to the chosen Bluetooth printer and
     * prints the order (COUNTERMAN_PRINT_ORDER_INFO). The checks before it are the order list's.
     */
    public void printData(final String orderId) {
        // Location permission is requested first because Android requires it for discovering
        // Bluetooth devices.
        MPermissionUtils.requestPermissionsResult(StoresTheOrderDetailsActivity.this, 1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new MPermissionUtils.OnPermissionListener() {
            @Override
            public void onPermissionGranted() {
                if (!BluetoothManagerUtils.isSupportBluetooth(StoresTheOrderDetailsActivity.this)) {
                    showToast("设备不支持蓝牙");
                } else if (!BluetoothManagerUtils.blueisenable(StoresTheOrderDetailsActivity.this)) {
                    showToast("请打开蓝牙,连接打印设备");
                    // Opens the system Bluetooth settings; the user has to tap print again after
                    // turning Bluetooth on.
                    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                } else {
                    Intent intent = new Intent(mContext, BluetoothSelectActivity.class);
                    intent.putExtra("printOrderId", orderId);
                    startActivity(intent);
                }
            }

            @Override
            public void onPermissionDenied() {
                Toast.makeText(StoresTheOrderDetailsActivity.this, "应用没有定位权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
