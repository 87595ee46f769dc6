/*
 * Robolectric tests that drive the pick-up order screens against a local test server, started once
 * per class, with a logged-in state set before each test. Each test starts the next screen from
 * the intent the previous one fired, so it follows the user's path: list, floating button,
 * new-order form, submit, result back to the list, row, details. Rows are found by shop name, and
 * counts are compared before and after, so the checks hold whatever orders the server already
 * lists. The form test checks that each missing or bad field is named in turn.
 */
package com.example.xylogistics.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.Homefeatures.NewStorePickActivity;
import com.example.xylogistics.Homefeatures.SeekActivity;
import com.example.xylogistics.Homefeatures.ShoplistPickActivity;
import com.example.xylogistics.Homefeatures.ShoplistPickDetailsActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.views.PickerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** 门店自提: the pick-up list (grid:4) with its tabs and date filter, creating a pick-up order, opening one. */
@RunWith(RobolectricTestRunner.class)
public class PickupOrderTest {
    /**
     * The shop the create test picks. Its row count before and after submitting shows that exactly
     * one new order was added.
     */
    private static final String SHOP = "石牌东便利店";

    /**
     * Runs once, before any test in the class, so all tests talk to the same started server.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * Runs before every test, so each one starts from a logged-in state.
     */
    @Before
    public void login() {
        Flow.loggedIn();
    }

    /**
     * Waits for rows before returning, so callers can read columns at once instead of seeing a
     * list whose data has not loaded yet.
     */
    private ShoplistPickActivity openList() throws Exception {
        ShoplistPickActivity list = Flow.start(ShoplistPickActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoplistPickActivity.class));
        Flow.waitForRows(list.findViewById(R.id.shop_list));
        return list;
    }

    @Test
    public void createAPickupOrderFromTheList() throws Exception {
        ShoplistPickActivity list = openList();
        ListView rows = list.findViewById(R.id.shop_list);
        // Counts rows instead of checking that the shop is present, because the shop may already
        // have pick-up orders. Success then means exactly one more than this count.
        int before = Collections.frequency(Flow.column(rows, R.id.shop_name), SHOP);

        list.findViewById(R.id.floatbutton).performClick();
        // The floating button must start the form for a result. The captured intent is reused
        // below both to start the form and to route the form's result back to the list.
        ShadowActivity.IntentForResult fab = Flow.next(list);
        NewStorePickActivity form = Flow.start(NewStorePickActivity.class, fab.intent);
        form.findViewById(R.id.ll_add_store).performClick();
        // The shop has to be chosen before products: the validation test shows that the product
        // picker is refused until a shop is set.
        Flow.pickShop(form, SHOP);
        ((EditText) form.findViewById(R.id.et_name)).setText("孙丽");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900000007");
        form.findViewById(R.id.ll_date).performClick();
        Flow.tomorrowFirstSlot();
        form.findViewById(R.id.ll_add_product).performClick();
        Flow.pickProduct(form, 0, 2);
        assertEquals("已选(1)", Flow.text(form, R.id.tv_selcet_tip));
        assertEquals("72.000", Flow.text(form, R.id.place_amount));

        form.findViewById(R.id.place_submit).performClick();
        // Submitting is asynchronous. The form finishing marks that the server accepted it, so the
        // toast is only read after that.
        TestServer.waitFor(form::isFinishing);
        assertEquals("新建自提单成功", Flow.toast());
        // Robolectric does not deliver activity results by itself. This line hands the form's
        // result code and intent to the list, as the system would, and the list is then expected
        // to show the new row.
        shadowOf(list).receiveResult(fab.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        TestServer.waitFor(() -> Collections.frequency(Flow.column(rows, R.id.shop_name), SHOP) == before + 1);
        // indexOf takes the first row with this shop name as the new one. This relies on new
        // orders being listed ahead of older ones for the same shop.
        int at = Flow.column(rows, R.id.shop_name).indexOf(SHOP);
        assertEquals("可分拣", Flow.column(rows, R.id.tv_order_status).get(at));
        Flow.clickRow(rows, at);
        ShoplistPickDetailsActivity details = Flow.start(ShoplistPickDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The details are filled in from a server reply. A non-empty state field marks the load as
        // done before the other fields are compared.
        TestServer.waitFor(() -> !Flow.text(details, R.id.tv_order_state).isEmpty());
        assertEquals("孙丽", Flow.text(details, R.id.tv_ziti_name));
        assertEquals("13900000007", Flow.text(details, R.id.tv_ziti_tel));
        assertEquals(Flow.tomorrowFirstSlotText(), Flow.text(details, R.id.tv_pick_time));
    }

    @Test
    public void theFormSaysWhatIsMissingBeforeItSends() throws Exception {
        NewStorePickActivity form = Flow.start(NewStorePickActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewStorePickActivity.class));
        // Adding products before a shop is chosen is refused with the shop prompt, not with a
        // product prompt.
        form.findViewById(R.id.ll_add_product).performClick();
        assertEquals("请选择门店", Flow.toast());
        form.findViewById(R.id.ll_add_store).performClick();
        Flow.pickShop(form, SHOP);
        form.findViewById(R.id.place_submit).performClick();
        assertEquals("请填写收货人姓名", Flow.toast());
        ((EditText) form.findViewById(R.id.et_name)).setText("孙丽#");
        form.findViewById(R.id.place_submit).performClick();
        assertEquals("收货人名称不可输入特殊符号", Flow.toast());
        ((EditText) form.findViewById(R.id.et_name)).setText("孙丽");
        ((EditText) form.findViewById(R.id.et_phone)).setText("139000");
        form.findViewById(R.id.place_submit).performClick();
        assertEquals("请正确填写联系人电话", Flow.toast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13900000007");
        form.findViewById(R.id.place_submit).performClick();
        assertEquals("请先选择提货时间", Flow.toast());
        form.findViewById(R.id.ll_date).performClick();
        Flow.tomorrowFirstSlot();
        form.findViewById(R.id.place_submit).performClick();
        assertEquals("请选择配送商品", Flow.toast());
        // None of the refused submits may close the form.
        assertFalse(form.isFinishing());
    }

    @Test
    public void tabsAndTheDateRangeFilterTheList() throws Exception {
        ShoplistPickActivity list = openList();
        ListView rows = list.findViewById(R.id.shop_list);
        list.findViewById(R.id.seek).performClick();
        // The search button starts the search screen with type "5", the same extra the search test
        // passes when it opens that screen directly.
        Intent seek = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SeekActivity.class.getName(), seek.getComponent().getClassName());
        assertEquals("5", seek.getStringExtra("type"));
        list.findViewById(R.id.ll_dtj).performClick();
        // The wait needs every row to show the tab's status. The contains check after it then
        // requires at least one known row.
        TestServer.waitFor(() -> Flow.column(rows, R.id.tv_order_status).equals(Collections.nCopies(rows.getCount(), "待提交")));
        assertTrue(Flow.column(rows, R.id.shop_name).contains("万家福超市"));
        list.findViewById(R.id.ll_ywc).performClick();
        TestServer.waitFor(() -> Flow.column(rows, R.id.tv_order_status).equals(Collections.nCopies(rows.getCount(), "已完成")));
        assertTrue(Flow.column(rows, R.id.shop_name).contains("北京路百货商行"));

        String today = DateUtil.getDateForYYYY_MM_DD(new Date());
        list.findViewById(R.id.ll_all).performClick();
        // The all tab is awaited until it shows rows dated on days other than today. That way, the
        // date filter applied next has rows to remove.
        TestServer.waitFor(() -> Flow.column(rows, R.id.tv_order_status).contains("待提交") && !onlyDay(rows, today));
        list.findViewById(R.id.date).performClick();
        Dialog dates = Flow.dialog();
        PickerView end = dates.findViewById(R.id.y_time);
        // The year comes from the device clock, so the end dates tried below are always relative
        // to now: next year, last year, then this year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        end.setYear(year + 1);
        dates.findViewById(R.id.submit).performClick();
        // An end date in the future is rejected with its own toast before any start/end
        // comparison.
        assertEquals("不可选择当天之后的日期", Flow.toast());
        end.setYear(year - 1);
        dates.findViewById(R.id.submit).performClick();
        assertEquals("结束时间必须大于开始时间", Flow.toast());
        // A rejected range keeps the dialog open. Only the third submit, with the current year,
        // closes it and filters the list.
        assertTrue(dates.isShowing());
        end.setYear(year);
        dates.findViewById(R.id.submit).performClick();
        // With the end put back to this year, the list must hold only rows dated today.
        TestServer.waitFor(() -> onlyDay(rows, today));
        assertTrue(Flow.column(rows, R.id.shop_name).contains("万家福超市"));
    }

    @Test
    public void searchingAShopNameFindsItsPickupsInEveryState() throws Exception {
        SeekActivity seek = Flow.start(SeekActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SeekActivity.class).putExtra("type", "5"));
        ((TextView) seek.findViewById(R.id.nr)).setText("北京路百货商行");
        // Advances the main looper by a second after typing, before the suggestion list is
        // awaited.
        Flow.idle(1000);
        ListView suggestions = seek.findViewById(R.id.listView_history);
        TestServer.waitFor(() -> suggestions.getAdapter().getCount() > 0);
        // Picking the first suggestion loads that shop's orders into the order list on the same
        // screen.
        suggestions.performItemClick(null, 0, 0);
        ListView rows = seek.findViewById(R.id.order_list);
        Flow.waitForRows(rows);
        assertTrue(Flow.column(rows, R.id.tv_order_status).contains("已完成"));
    }

    /**
     * Returns true when every date cell starts with the given yyyy-MM-dd prefix. An empty list
     * also gives true, so callers pair it with other checks.
     */
    private static boolean onlyDay(ListView rows, String day) {
        for (String date : Flow.column(rows, R.id.tv_date)) {
            if (!date.startsWith(day)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void aRowOpensThePickupOrderWithTheSaleOrdersItHolds() throws Exception {
        ShoplistPickActivity list = openList();
        ListView rows = list.findViewById(R.id.shop_list);
        // The row is found by shop name, because its position depends on the other orders the
        // server lists.
        Flow.clickRow(rows, Flow.column(rows, R.id.shop_name).indexOf("万家福超市"));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShoplistPickDetailsActivity.class.getName(), open.getComponent().getClassName());

        ShoplistPickDetailsActivity details = Flow.start(ShoplistPickDetailsActivity.class, open);
        ListView sales = details.findViewById(R.id.lv_sale_orders);
        Flow.waitForRows(sales);
        assertEquals("待提交", Flow.text(details, R.id.tv_order_state));
        assertEquals("周杰", Flow.text(details, R.id.tv_ziti_name));
        assertEquals("13900000004", Flow.text(details, R.id.tv_ziti_tel));
        assertEquals("万家福超市", Flow.text(details, R.id.tv_shop_name));
        List<String> shops = Flow.column(sales, R.id.shop_name);
        // The pick-up order must hold exactly one sale order, and it belongs to the same shop as
        // the pick-up order.
        assertEquals(Collections.singletonList("万家福超市"), shops);
        Flow.clickRow(sales, 0);
        Intent sale = shadowOf(details).getNextStartedActivity();
        assertEquals(StoresTheOrderDetailsActivity.class.getName(), sale.getComponent().getClassName());
        // The sale order row passes its id as a String extra named "orderId". The value is the
        // server's id for this order.
        assertEquals("104", sale.getStringExtra("orderId"));
    }
}
