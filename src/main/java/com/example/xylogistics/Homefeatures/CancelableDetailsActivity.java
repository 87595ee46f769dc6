package com.example.xylogistics.Homefeatures;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.R;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.Map;

/**
 * The detail screen of an order (the "orderId" extra) that 取消订单 cancels and 重新下单 places
 * again, which cancels it first. Both ask before they start; a cancel posts the list's event so the
 * list reloads.
 */
public abstract class CancelableDetailsActivity extends DetailsBaseActivity {

    protected String orderId = "";
    private FinishCommomDialog confirmDialog;

    /** Cancels the order with cancelOrder; with reorder it is placed again afterwards. */
    protected abstract void cancellationOfOrder(boolean reorder);

    /** Places the cancelled order again. */
    protected abstract void reorder();

    @Override
    protected void readExtras(Bundle extras) {
        orderId = extras.getString("orderId", "");
    }

    /**
     * Asks with message before cancelling (reorder: before re-ordering); negative names the button
     * that closes the dialog, null keeps 取消.
     */
    protected void confirmCancel(String message, String negative, final boolean reorder) {
        if (confirmDialog == null || !confirmDialog.isShowing()) {
            confirmDialog = new FinishCommomDialog(this, R.style.dialog, message, new FinishCommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        cancellationOfOrder(reorder);
                    }
                    dialog.dismiss();
                }
            }).setTitle("提示").setPositiveButton("确认").setNegativeButton(negative);
            confirmDialog.show();
        }
    }

    /**
     * Cancels the order at url (every kind takes the sale order's cancel form) and posts event; then
     * the order is placed again (reorder) or its new state is loaded. A refusal goes to showError.
     */
    protected void cancelOrder(String url, String tag, final Object event, final boolean reorder) {
        showLoadingDialog("正在加载....");
        Map<String, String> params = server.counterman_cancel_sale_order(orderId);
        VolleyRequest.requestPost(getApplication(), url, tag, params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            EventBus.getDefault().post(event);
                            if (reorder) {
                                reorder();
                            } else {
                                Toast.makeText(getApplication(), "订单取消成功!", Toast.LENGTH_LONG).show();
                                requestDetail(false);
                            }
                        } else {
                            showError(results.getString("error"));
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
     * Fetches the cancelled order's contents at url and opens target in mode 3 with the raw reply,
     * as the lists do. When that is refused the order's new (cancelled) state is shown.
     */
    protected void reloadOrder(String url, String tag, Map<String, String> params, final Class<?> target) {
        showLoadingDialog("正在加载....");
        VolleyRequest.requestPost(getApplication(), url, tag, params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            Intent intent = new Intent(getApplication(), target);
                            intent.putExtra("createOrderType", 3);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("jsonData", result);
                            startActivity(intent);
                            finish();
                        } else {
                            requestDetail(false);
                            showError(results.getString("error"));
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

    /** Shows a refusal of the server. */
    protected void showError(String error) {
        showDialog(error, true);
    }
}
