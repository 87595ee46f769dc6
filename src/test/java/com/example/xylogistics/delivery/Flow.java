package com.example.xylogistics.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.salesman.AddStoreActivity;
import com.example.xylogistics.timepicker.LoopView;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.SpUtils;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/** Steps the delivery tests share: the login state, the store and product pickers, lists, dialogs. */
final class Flow {
    private Flow() {
    }

    /** What LoginActivity stores for the seeded salesman (the server knows him without a token). */
    static void loggedIn() {
        BaseApplication app = BaseApplication.getApplication();
        SpUtils.setString(app, "userType", "4");
        SpUtils.setString(app, "userId", "1");
        SpUtils.setString(app, "storLng", "113.300000");
        SpUtils.setString(app, "storLat", "23.100000");
        SpUtils.setString(app, "supplierKind", "2");
        BaseApplication.getProductList().clear();
    }

    /** A call straight to the replacement server's public API (form POST), for records a test needs to own. */
    static JSONObject post(String api, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(TestServer.start().getBaseUrl() + api).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            JSONObject reply = new JSONObject(in.next());
            assertEquals(reply.toString(), "0", reply.getString("code"));
            return reply;
        }
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen that {@code caller} asked for with startActivityForResult. */
    static ShadowActivity.IntentForResult next(Activity caller) {
        ShadowActivity.IntentForResult next = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("nothing was started", next);
        return next;
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The text of view {@code id} in each row of a list. */
    static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return out;
    }

    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static void waitForRows(final ListView list) throws Exception {
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        assertTrue("dialog not showing", d.isShowing());
        return d;
    }

    /** Presses the confirm button of the latest CommomDialog / FinishCommomDialog. */
    static void confirm() {
        dialog().findViewById(R.id.commom_submit).performClick();
    }

    /** The shown text of the latest CommomDialog. */
    static String dialogText() {
        return ((TextView) dialog().findViewById(R.id.commom_content)).getText().toString();
    }

    /** Turns the wheel of the latest WheelViewDialog to {@code item} and presses 确定. */
    static void wheel(List<String> items, String item) {
        Dialog d = dialog();
        ((LoopView) d.findViewById(R.id.wheel_loop)).setInitPosition(items.indexOf(item));
        d.findViewById(R.id.picker_submit).performClick();
    }

    /** In the latest day/slot picker: tomorrow, first slot (08:00 ～ 09:00), 确定. */
    static void tomorrowFirstSlot() {
        Dialog d = dialog();
        List<LoopView> wheels = new ArrayList<>();
        collect(d.getWindow().getDecorView(), LoopView.class, wheels);
        wheels.get(0).setInitPosition(1);
        wheels.get(1).setInitPosition(0);
        List<TextView> texts = new ArrayList<>();
        collect(d.getWindow().getDecorView(), TextView.class, texts);
        for (TextView t : texts) {
            if ("确定".contentEquals(t.getText())) {
                t.performClick();
            }
        }
        idle(1000);
    }

    /** How the server shows the slot {@link #tomorrowFirstSlot()} picks. */
    static String tomorrowFirstSlotText() {
        String day = DateUtil.get7date().get(1);
        return day + " 08:00:00 至 " + day + " 09:00:00";
    }

    static <V> void collect(View v, Class<V> type, List<V> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
    }

    /** Runs the store picker the caller opened, taps the shop named {@code shopName}, and hands the pick back. */
    static void pickShop(Activity caller, String shopName) throws Exception {
        ShadowActivity.IntentForResult req = next(caller);
        assertEquals(AddStoreActivity.class.getName(), req.intent.getComponent().getClassName());
        AddStoreActivity store = start(AddStoreActivity.class, req.intent);
        ListView shops = store.findViewById(R.id.shop_list);
        idle(1000);
        waitForRows(shops);
        int at = column(shops, R.id.shop_name).indexOf(shopName);
        assertTrue(shopName + " not offered", at >= 0);
        clickRow(shops, at);
        assertTrue(store.isFinishing());
        shadowOf(caller).receiveResult(req.intent, shadowOf(store).getResultCode(), shadowOf(store).getResultIntent());
        TestServer.waitFor(() -> true);
    }

    /** In the open quantity sheet, presses + on the first unit {@code count} times; returns the count shown. */
    static String addUnits(int count) {
        Dialog sheet = dialog();
        idle(100);
        RecyclerView units = sheet.findViewById(R.id.recycleView);
        View first = units.getChildAt(0);
        for (int i = 0; i < count; i++) {
            first.findViewById(R.id.rl_add).performClick();
        }
        idle(400);
        return ((TextView) first.findViewById(R.id.et_number)).getText().toString();
    }

    /**
     * Runs the product picker the caller opened: taps product row {@code row}, adds {@code count} of its first unit,
     * confirms, submits the cart and hands it back.
     */
    static void pickProduct(Activity caller, int row, int count) throws Exception {
        ShadowActivity.IntentForResult req = next(caller);
        assertEquals(AddSpuActivity.class.getName(), req.intent.getComponent().getClassName());
        AddSpuActivity spu = start(AddSpuActivity.class, req.intent);
        ListView products = spu.findViewById(R.id.spu_list);
        idle(1000);
        waitForRows(products);
        clickRow(products, row);
        addUnits(count);
        dialog().findViewById(R.id.btn_sure).performClick();
        spu.findViewById(R.id.rl_submit).performClick();
        assertTrue(spu.isFinishing());
        shadowOf(caller).receiveResult(req.intent, shadowOf(spu).getResultCode(), shadowOf(spu).getResultIntent());
        TestServer.waitFor(() -> true);
    }
}
