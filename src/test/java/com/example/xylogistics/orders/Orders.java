package com.example.xylogistics.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** What the order tests share: the logged-in salesman, server calls through the app's request path, list rows. */
final class Orders {
    private Orders() {
    }

    /** What LoginActivity stores for the seeded salesman (the server takes a missing token as him). */
    static void loggedIn() {
        SpUtils.setString(BaseApplication.getApplication(), "userType", "4");
        SpUtils.setString(BaseApplication.getApplication(), "supplierKind", "2");
        SpUtils.setBooolean(BaseApplication.getApplication(), "login", false);
    }

    /** Posts one request the way the screens do and returns the reply's JSON. */
    static JSONObject call(String url, String tag, Map<String, String> params) throws Exception {
        final String[] reply = new String[1];
        VolleyRequest.requestPost(BaseApplication.getApplication(), url, tag, params,
                new VolleyInterface(BaseApplication.getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        reply[0] = result;
                    }

                    @Override
                    public void onError(VolleyError error) {
                        reply[0] = "{\"code\":-1,\"error\":\"" + error + "\"}";
                    }
                });
        TestServer.waitFor(() -> reply[0] != null);
        return new JSONObject(reply[0]);
    }

    /** A fresh 可分拣 sale order of this test (共享仓, 共享配送), placed through the app's request path; its id. */
    static String newOrder(String shopId, String lineList) throws Exception {
        Map<String, String> p = BaseApplication.gatService().counterman_put_new_order_info(null, shopId, "1", "", "1", "1",
                "0", "", "", "", "[" + lineList + "]", "", "2", "1", "1");
        JSONObject r = call(IPAPI.COUNTERMAN_PUT_NEW_ORDER_INFO, "counterman_put_new_order_info", p);
        if (!"0".equals(r.getString("code"))) {
            throw new AssertionError(r.toString());
        }
        return r.getJSONObject("result").getString("orderId");
    }

    static String line(int productId, String unitsId, int qty) {
        return "{\"productId\":\"" + productId + "\",\"unitsId\":\"" + unitsId + "\",\"productNum\":\"" + qty + "\",\"isFree\":\"0\"}";
    }

    /** True while the screen's loading dialog is up. */
    static boolean loading(Activity a) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getClass().getSimpleName().startsWith("Loading") && owner(d.getContext()) == a) {
                return true;
            }
        }
        return false;
    }

    private static Context owner(Context c) {
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c;
    }

    /** Row position of the item with this order id in a list whose items have getOrderId, or -1. */
    static int indexOf(ListView list, String orderId) {
        ListAdapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            if (orderId.equals(idAt(list, i))) {
                return i;
            }
        }
        return -1;
    }

    /** The order id (as text) of the list item at this position. */
    static String idAt(ListView list, int position) {
        try {
            Object item = list.getAdapter().getItem(position);
            return String.valueOf(item.getClass().getMethod("getOrderId").invoke(item));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen started of this class, skipping others started before it; null when none. */
    static Intent started(Class<?> screen) {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** The row of that item as the adapter binds it on screen. */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
