/*
 * Drives the store-rejection and back-order screens end to end under Robolectric, against
 * TestServer, which is started once for the class. Each test builds activities and waits through
 * TestServer.waitFor for data loaded from the server. It then clicks views and reads the intents
 * the activities started from their shadows. Picker screens are built from those intents, and
 * their result intents are fed back with receiveResult to play out the activity chain. Tests that
 * need known back orders make their own through newBackOrder over HTTP. Helpers look rows up by
 * order id, read TextView text and set date pickers relative to today.
 */
package com.example.xylogistics.rules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.Homefeatures.BackOrderActivity;
import com.example.xylogistics.Homefeatures.BackOrderDetailsActivity;
import com.example.xylogistics.Homefeatures.BackOrderProductsActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedDetailsActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedProductsActivity;
import com.example.xylogistics.Homefeatures.ViewCargoDtailsActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.bean.BackOrderBean;
import com.example.xylogistics.bean.StoreRejectedBean;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.salesman.AddStoreActivity;
import com.example.xylogistics.salesman.CreateBackOrderActivity;
import com.example.xylogistics.views.PickerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/** Store rejections (门店拒收) and back orders (还货订单). */
@RunWith(RobolectricTestRunner.class)
public class RejectionsAndBackOrdersTest {

    @BeforeClass
    public static void server() {
        // Runs before any test. newBackOrder calls start() again only to get the base URL.
        TestServer.start();
    }

    // ------------------------------------------------------------------ rejections

    @Test
    public void rejectedListFiltersByStateTabAndOpensTheDetails() throws Exception {
        StoreRejectedActivity a = Robolectric.buildActivity(StoreRejectedActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.shop_list);
        // The list fills asynchronously. Four rows matches the four seeded refusals listed in the
        // date-filter test.
        TestServer.waitFor(() -> list.getAdapter().getCount() >= 4);
        assertEquals("门店拒收", text(a.getWindow().getDecorView(), R.id.title));

        a.findViewById(R.id.ll_drk).performClick(); // 待入库
        // allRefusesIn passes only once the list is non-empty and every row has state 2, so state
        // 2 is the tab's filter, shown as 待入库.
        TestServer.waitFor(() -> allRefusesIn(list, 2));
        // getView with a null convertView builds a fresh row, so its labels can be read apart from
        // what is on screen.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("待入库", text(row, R.id.tv_order_status));

        // The entity is captured before the click so the orderId extra can be compared with it.
        StoreRejectedBean.ResultEntity e = (StoreRejectedBean.ResultEntity) list.getAdapter().getItem(0);
        list.performItemClick(row, 0, 0);
        // The started intent is read from the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoreRejectedDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(e.getOrderId(), next.getStringExtra("orderId"));
    }

    @Test
    public void rejectedDateFilterNarrowsTheListAndRefusesBadRanges() throws Exception {
        StoreRejectedActivity a = Robolectric.buildActivity(StoreRejectedActivity.class).setup().get();
        final ListView list = a.findViewById(R.id.shop_list);
        TestServer.waitFor(() -> list.getAdapter().getCount() >= 4);
        // The unfiltered count, used later to check that filtering narrows the list and that
        // cancelling restores it.
        final int all = list.getAdapter().getCount();

        a.findViewById(R.id.date).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        PickerView start = d.findViewById(R.id.z_time);
        PickerView end = d.findViewById(R.id.y_time);
        set(end, 1);
        d.findViewById(R.id.submit).performClick();
        assertEquals("不可选择当天之后的日期", ShadowToast.getTextOfLatestToast());
        set(end, 0);
        set(start, 1);
        d.findViewById(R.id.submit).performClick();
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        set(start, -366);
        d.findViewById(R.id.submit).performClick();
        assertEquals("暂不支持跨度超过1年", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());

        // The seeded refusals are 4, 7, 9 and 11 days old: eight days back keeps two of them.
        set(start, -8);
        // Dates are compared as strings. The zero-padded yyyy-MM-dd form from day() orders the
        // same way as the dates, e.g. "-09" sorts before "-10".
        final String from = day(-8);
        d.findViewById(R.id.submit).performClick();
        assertFalse(d.isShowing());
        // Passes once no row is older than the start date and at least one row remains. With seeds
        // 4, 7, 9 and 11 days old, the 4- and 7-day rows should stay.
        TestServer.waitFor(() -> {
            ListAdapter ad = list.getAdapter();
            for (int i = 0; i < ad.getCount(); i++) {
                if (((StoreRejectedBean.ResultEntity) ad.getItem(i)).getOrderDate().compareTo(from) < 0) {
                    return false;
                }
            }
            return ad.getCount() > 0;
        });
        // Strictly fewer rows than before proves the range was applied on the server, not just
        // echoed.
        assertTrue(list.getAdapter().getCount() < all);

        a.findViewById(R.id.date).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick(); // 取消 drops the range
        TestServer.waitFor(() -> list.getAdapter().getCount() == all);
    }

    @Test
    public void rejectionDetailsOpenTheRefusedGoods() throws Exception {
        // Order "3" is a seeded refusal, expected to show as already stocked with the reason 临期商品.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), StoreRejectedDetailsActivity.class).putExtra("orderId", "3");
        StoreRejectedDetailsActivity d = Robolectric.buildActivity(StoreRejectedDetailsActivity.class, open).setup().get();
        final View screen = d.getWindow().getDecorView();
        // The details load asynchronously, so the state label is polled rather than read at once.
        TestServer.waitFor(() -> text(screen, R.id.tv_order_state).equals("已入库"));
        assertEquals("临期商品", text(screen, R.id.tv_refuse_reason));
        d.findViewById(R.id.ll_products).performClick();
        // Read from the details activity's shadow, since that activity starts the products screen.
        Intent goods = shadowOf(d).getNextStartedActivity();
        assertEquals(StoreRejectedProductsActivity.class.getName(), goods.getComponent().getClassName());

        // The same goods through the products screen and through ViewCargoDtailsActivity type 3.
        Intent cargo = new Intent(RuntimeEnvironment.getApplication(), ViewCargoDtailsActivity.class)
                .putExtra("orderId", "3").putExtra("type", "3");
        // Both screens are built and checked the same way. Each must show exactly one goods row
        // with a non-empty name.
        for (Activity s : new Activity[]{Robolectric.buildActivity(StoreRejectedProductsActivity.class, goods).setup().get(),
                Robolectric.buildActivity(ViewCargoDtailsActivity.class, cargo).setup().get()}) {
            final ListView rows = s.findViewById(R.id.sp_list);
            // The null check lets the wait pass over the time before an adapter is set.
            TestServer.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
            assertFalse(text(rows.getAdapter().getView(0, null, rows), R.id.tv_spu_name).isEmpty());
        }
    }

    // ------------------------------------------------------------------ back orders

    @Test
    public void createABackOrderForAShopWithPickedProducts() throws Exception {
        BackOrderActivity listScreen = backOrders();
        final ListView list = listScreen.findViewById(R.id.shop_list);
        TestServer.waitFor(() -> list.getAdapter().getCount() > 0);   // 正在加载 covers the list until then
        // Id of the newest order before creating one. Ids are parsed as ints, so the new order is
        // recognised later as the first row with a larger id.
        final int top = Integer.parseInt(first(list).getOrderId());
        listScreen.findViewById(R.id.floatbutton).performClick();
        Intent create = shadowOf(listScreen).getNextStartedActivity();
        assertEquals(CreateBackOrderActivity.class.getName(), create.getComponent().getClassName());
        CreateBackOrderActivity c = Robolectric.buildActivity(CreateBackOrderActivity.class, create).setup().get();
        assertEquals("新建还货单", text(c.getWindow().getDecorView(), R.id.title));

        c.findViewById(R.id.ll_add_product).performClick();
        // Without a shop chosen, adding products only shows this toast.
        assertEquals("添加收货门店", ShadowToast.getTextOfLatestToast());

        // The shop, picked in AddStoreActivity as the screen opens it.
        c.findViewById(R.id.ll_add_store).performClick();
        // The store picker is started for result. The same intent builds AddStoreActivity and is
        // what receiveResult matches on.
        Intent storeIntent = shadowOf(c).getNextStartedActivityForResult().intent;
        AddStoreActivity store = Robolectric.buildActivity(AddStoreActivity.class, storeIntent).setup().get();
        final ListView shops = store.findViewById(R.id.shop_list);
        TestServer.waitFor(() -> shops.getAdapter() != null && shops.getAdapter().getCount() > 0);
        // Clicking the first shop sets the picker's result intent, which carries shopName and
        // shopId back to the create screen.
        shops.performItemClick(shops.getAdapter().getView(0, null, shops), 0, 0);
        final Intent shop = shadowOf(store).getResultIntent();
        shadowOf(c).receiveResult(storeIntent, Activity.RESULT_OK, shop);
        assertEquals(shop.getStringExtra("shopName"), text(c.getWindow().getDecorView(), R.id.shop_name));

        // One piece of the first product, picked in AddSpuActivity (type 7).
        c.findViewById(R.id.ll_add_product).performClick();
        Intent spuIntent = shadowOf(c).getNextStartedActivityForResult().intent;
        assertEquals(AddSpuActivity.class.getName(), spuIntent.getComponent().getClassName());
        // The product picker must receive type "7" and the shopId chosen above.
        assertEquals("7", spuIntent.getStringExtra("type"));
        assertEquals(shop.getStringExtra("shopId"), spuIntent.getStringExtra("shopId"));
        AddSpuActivity spu = Robolectric.buildActivity(AddSpuActivity.class, spuIntent).setup().get();
        final ListView products = spu.findViewById(R.id.spu_list);
        TestServer.waitFor(() -> products.getAdapter().getCount() > 0);
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        // Clicking a product opens a sheet whose unit rows load into a RecyclerView, so the test
        // waits for children before clicking.
        Dialog sheet = ShadowDialog.getLatestDialog();
        final RecyclerView units = sheet.findViewById(R.id.recycleView);
        TestServer.waitFor(() -> units.getChildCount() > 0);
        // rl_add on the first unit adds one piece. btn_sure closes the sheet, and rl_submit makes
        // the picker's result intent.
        units.getChildAt(0).findViewById(R.id.rl_add).performClick();
        sheet.findViewById(R.id.btn_sure).performClick();
        spu.findViewById(R.id.rl_submit).performClick();
        shadowOf(c).receiveResult(spuIntent, Activity.RESULT_OK, shadowOf(spu).getResultIntent());
        // The label has two spaces before the count; one picked line gives (1).
        assertEquals("已选  (1)", text(c.getWindow().getDecorView(), R.id.tv_select_num));

        ((TextView) c.findViewById(R.id.et_order_remark)).setText("测试还货");
        c.findViewById(R.id.place_submit).performClick();
        // The confirmation dialog's submit button places the order. The screen finishing is the
        // sign it succeeded.
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_submit).performClick();
        TestServer.waitFor(() -> c.isFinishing());
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());

        // The list reloads (BackOrderEvent) and shows the new order first, waiting to be taken.
        TestServer.waitFor(() -> Integer.parseInt(first(list).getOrderId()) > top
                && shop.getStringExtra("shopName").equals(((BackOrderBean.ResultEntity) list.getAdapter().getItem(0)).getShopName())
                && ((BackOrderBean.ResultEntity) list.getAdapter().getItem(0)).getStateId() == 1);
        // The wait above required a new first row with a larger id than top, the chosen shop's
        // name and stateId 1. State 1 is shown as 待提取 with the action buttons visible.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("待提取", text(row, R.id.tv_order_status));
        assertEquals(View.VISIBLE, row.findViewById(R.id.rl_btn).getVisibility());
    }

    @Test
    public void cancelABackOrderAndReplaceAnother() throws Exception {
        // Made in this order, replaced gets the later id. Both exist before the list screen opens.
        final String cancelled = newBackOrder();
        final String replaced = newBackOrder();
        BackOrderActivity a = backOrders();
        final ListView list = a.findViewById(R.id.shop_list);
        TestServer.waitFor(() -> row(list, replaced) >= 0 && row(list, cancelled) >= 0);

        // 取消: "返回" leaves the order as it is, "确认" cancels it.
        list.getAdapter().getView(row(list, cancelled), null, list).findViewById(R.id.tv_cancel).performClick();
        // The latest dialog is the confirmation opened by tv_cancel.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您确定要取消订单吗？", text(ask.getWindow().getDecorView(), R.id.commom_content));
        // Cancelling the dialog closes it and leaves the order untouched, so the next click on
        // tv_cancel asks again.
        ask.findViewById(R.id.commom_cancel).performClick();
        assertFalse(ask.isShowing());
        // The row index is looked up again before each click because the adapter's contents can
        // change between steps.
        list.getAdapter().getView(row(list, cancelled), null, list).findViewById(R.id.tv_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_submit).performClick();
        // stateId 4 is the cancelled state. Its row shows 已取消 and hides rl_btn.
        TestServer.waitFor(() -> row(list, cancelled) >= 0 && entity(list, cancelled).getStateId() == 4);
        assertEquals("订单取消成功!", ShadowToast.getTextOfLatestToast());
        View row = list.getAdapter().getView(row(list, cancelled), null, list);
        assertEquals("已取消", text(row, R.id.tv_order_status));
        assertEquals(View.GONE, row.findViewById(R.id.rl_btn).getVisibility());

        // 重新下单: cancels the order, then opens it again in the create screen (type 3).
        list.getAdapter().getView(row(list, replaced), null, list).findViewById(R.id.tv_reload_order).performClick();
        // Confirms the reorder. The cancel call and the start of the create screen happen
        // asynchronously, hence the wait that follows.
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_submit).performClick();
        // A one-element array lets the lambda store the intent, since lambdas can only capture
        // effectively final locals.
        final Intent[] started = new Intent[1];
        TestServer.waitFor(() -> (started[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(CreateBackOrderActivity.class.getName(), started[0].getComponent().getClassName());
        // createOrderType 3 marks a reorder. The default 0 is returned when the extra is absent.
        assertEquals(3, started[0].getIntExtra("createOrderType", 0));
        assertEquals(replaced, started[0].getStringExtra("orderId"));
        CreateBackOrderActivity c = Robolectric.buildActivity(CreateBackOrderActivity.class, started[0]).setup().get();
        View screen = c.getWindow().getDecorView();
        // The create screen is pre-filled from the replaced order: the shop and one line of 2 at
        // 36.5, so 73.000, as made by newBackOrder.
        assertEquals("美宜佳体育西店", text(screen, R.id.shop_name));
        assertEquals("已选  (1)", text(screen, R.id.tv_select_num));
        assertEquals("73.000", text(screen, R.id.place_amount)); // 2 箱 x 36.5
        c.findViewById(R.id.place_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_submit).performClick();
        TestServer.waitFor(() -> c.isFinishing());
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        // After the resubmit, the replaced order must be cancelled (4), and the first row must be
        // a new waiting order (1) with an id above the replaced one.
        TestServer.waitFor(() -> row(list, replaced) >= 0 && entity(list, replaced).getStateId() == 4
                && first(list).getStateId() == 1
                && Integer.parseInt(first(list).getOrderId()) > Integer.parseInt(replaced));
        assertEquals("美宜佳体育西店", first(list).getShopName());
    }

    @Test
    public void backOrderDetailsOpenItsGoods() throws Exception {
        final String id = newBackOrder();
        BackOrderActivity a = backOrders();
        final ListView list = a.findViewById(R.id.shop_list);
        TestServer.waitFor(() -> row(list, id) >= 0);
        // Only the position is passed, with no row view.
        list.performItemClick(null, row(list, id), 0);
        // The details intent is read from the application's shadow and must carry the clicked
        // order's id.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BackOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("orderId"));

        BackOrderDetailsActivity d = Robolectric.buildActivity(BackOrderDetailsActivity.class, next).setup().get();
        final View screen = d.getWindow().getDecorView();
        // The details load asynchronously, so the test waits for the shop name before reading the
        // other labels.
        TestServer.waitFor(() -> text(screen, R.id.tv_shop_name).equals("美宜佳体育西店"));
        assertEquals("待提取", text(screen, R.id.tv_order_state));
        d.findViewById(R.id.ll_products).performClick();
        Intent goods = shadowOf(d).getNextStartedActivity();
        BackOrderProductsActivity p = Robolectric.buildActivity(BackOrderProductsActivity.class, goods).setup().get();
        ListView rows = p.findViewById(R.id.sp_list);
        // No wait here: the single goods row is asserted right after setup.
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("农夫山泉饮用天然水", text(rows.getAdapter().getView(0, null, rows), R.id.tv_spu_name));

        // Cancelled from the details, the order shows its new state and loses its buttons.
        d.findViewById(R.id.tv_cancel_order).performClick();
        // Confirms cancelling from the details screen. The screen must then show 已取消 and hide
        // ll_btn.
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_submit).performClick();
        TestServer.waitFor(() -> text(screen, R.id.tv_order_state).equals("已取消"));
        assertEquals(View.GONE, d.findViewById(R.id.ll_btn).getVisibility());
    }

    @Test
    public void backOrderListPagesByTen() throws Exception {
        // Eleven orders, one more than the ten-row page, so at least one of them is pushed off the
        // first page.
        final List<String> mine = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            mine.add(newBackOrder());
        }
        BackOrderActivity a = backOrders();
        final ListView list = a.findViewById(R.id.shop_list);
        // The first load must hold exactly ten rows.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 10);
        assertEquals(-1, row(list, mine.get(0))); // the oldest of mine is on page 2

        ((SmartRefreshLayout) a.findViewById(R.id.swipe_container)).autoLoadMore();
        // After the load-more, the oldest of the new orders must appear.
        TestServer.waitFor(() -> row(list, mine.get(0)) >= 0);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((BackOrderBean.ResultEntity) list.getAdapter().getItem(i)).getOrderId());
        }
        // A set as large as the list means appending page two added no duplicates. containsAll
        // confirms all eleven new orders are present.
        assertEquals(list.getAdapter().getCount(), ids.size());
        assertTrue(ids.containsAll(mine));
    }

    /** The back-order list as the home screen's 还货订单 entry opens it. */
    private static BackOrderActivity backOrders() {
        // The list is built from the intent the home screen actually starts, so it gets whatever
        // extras home passes.
        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        home.findViewById(R.id.ll_back_order).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BackOrderActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(BackOrderActivity.class, open).setup().get();
    }

    /** A back order of 2 箱 of 农夫山泉 at 36.5 for 美宜佳体育西店, made through the server's API. */
    private static String newBackOrder() throws Exception {
        // One line: product 1, unit 11, quantity 2 at 36.5, not free.
        String lines = "[{\"productId\":\"1\",\"isFree\":\"0\",\"productNum\":\"2\",\"unitsId\":\"11\",\"unitsMoney\":\"36.5\"}]";
        // setDoOutput with a written body makes HttpURLConnection send a POST to
        // counterman_put_new_back.
        HttpURLConnection http = (HttpURLConnection) new URL(TestServer.start().getBaseUrl() + "counterman_put_new_back").openConnection();
        http.setDoOutput(true);
        // Form body with shopId=2, an empty remark and the URL-encoded JSON lines.
        http.getOutputStream().write(("shopId=2&remarkInfo=&lineList=" + URLEncoder.encode(lines, "UTF-8")).getBytes("UTF-8"));
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
            // The \A delimiter makes the whole response one token. The new id is read from
            // result.orderId.
            return new JSONObject(in.useDelimiter("\\A").next()).getJSONObject("result").getString("orderId");
        }
    }

    /**
     * Linear search by order id that returns the index, or -1 when absent. Callers use it both as
     * a presence check and as a position.
     */
    private static int row(ListView list, String orderId) {
        ListAdapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (orderId.equals(((BackOrderBean.ResultEntity) ad.getItem(i)).getOrderId())) {
                return i;
            }
        }
        return -1;
    }

    private static BackOrderBean.ResultEntity entity(ListView list, String orderId) {
        // There is no -1 guard here. Callers first test row(...) >= 0 in the same && chain, which
        // short-circuits.
        return (BackOrderBean.ResultEntity) list.getAdapter().getItem(row(list, orderId));
    }

    private static BackOrderBean.ResultEntity first(ListView list) {
        // Reads position 0, which the tests treat as the newest order.
        return (BackOrderBean.ResultEntity) list.getAdapter().getItem(0);
    }

    /**
     * An empty list returns false, so a wait cannot pass while the list is momentarily empty
     * during a reload.
     */
    private static boolean allRefusesIn(ListView list, int state) {
        ListAdapter ad = list.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (((StoreRejectedBean.ResultEntity) ad.getItem(i)).getOrderState() != state) {
                return false;
            }
        }
        return ad.getCount() > 0;
    }

    private static String text(View root, int id) {
        // Assumes the view with this id is a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Calendar.add carries across month and year ends, e.g. -8 from the 3rd lands in the previous
     * month. Months are stored 0-based, hence the +1.
     */
    private static void set(PickerView p, int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        p.setYear(c.get(Calendar.YEAR));
        p.setMonth(c.get(Calendar.MONTH) + 1);
        p.setDay(c.get(Calendar.DAY_OF_MONTH));
    }

    private static String day(int daysFromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysFromToday);
        // Same date as set() produces, zero-padded so string comparison with getOrderDate follows
        // date order.
        return String.format("%04d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
