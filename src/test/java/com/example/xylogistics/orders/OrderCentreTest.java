/*
 * Drives the order centre, the order detail screen and the goods screens against TestServer. The
 * Orders helpers create new orders for the logged-in salesman, read the text of rows and views,
 * and report whether a screen is still loading. openOrderCentre keeps the ActivityController so
 * closeTheList can destroy the screen after each test. idle waits until no load is running, and
 * tap clicks and then waits the same way, so every assertion reads a settled list. Outcomes are
 * checked through the rows the adapter binds, the Intents started, and the dialogs and toasts the
 * screens raise.
 */
package com.example.xylogistics.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.SeekActivity;
import com.example.xylogistics.Homefeatures.ViewCargoDtailsActivity;
import com.example.xylogistics.Homefeatures.ViewCargoRejectionDtailsActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.dialog.PaymentDialog;
import com.example.xylogistics.home.StoresTheOrder;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.views.PickerView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** The order centre (StoresTheOrder), one order's details and goods, cancel, reorder and collecting payment. */
@RunWith(RobolectricTestRunner.class)
public class OrderCentreTest {
    /**
     * Kept so closeTheList can destroy the activity; it stays null in tests that never open the
     * order centre.
     */
    private ActivityController<StoresTheOrder> opened;
    private StoresTheOrder screen;
    private ListView list;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void loggedIn() {
        Orders.loggedIn();
    }

    @After
    public void closeTheList() {
        // Null when the test opened only a detail or goods screen.
        if (opened != null) {
            opened.destroy();        // leaves EventBus and the Bluetooth receiver
        }
    }

    /** Opens the 订单 tab as Home's tab bar does and waits for page 1. */
    private void openOrderCentre() throws Exception {
        opened = Robolectric.buildActivity(StoresTheOrder.class).setup();
        screen = opened.get();
        list = screen.findViewById(R.id.order_list);
        idle();
    }

    /**
     * Every action that changes the list is followed by this wait; reading the adapter while a
     * request is still running could see the old page.
     */
    private void idle() throws Exception {
        TestServer.waitFor(() -> !Orders.loading(screen));
    }

    private void tap(int id) throws Exception {
        screen.findViewById(id).performClick();
        idle();
    }

    /** The list's rows, as the adapter binds them. */
    private Set<String> column(int id) {
        // Collects one view's text from every row into a set, so a filter test can assert that the
        // whole column holds a single value.
        Set<String> out = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(Orders.text(Orders.row(list, i), id));
        }
        return out;
    }

    private View rowOf(String orderId) {
        // A negative index means the order is on none of the loaded pages.
        int i = Orders.indexOf(list, orderId);
        assertTrue("order " + orderId + " listed", i >= 0);
        return Orders.row(list, i);
    }

    /**
     * Asserts that the newest dialog is showing the given message, and returns it so the caller
     * can click its buttons.
     */
    private static Dialog dialog(String content) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(content, Orders.text(d.getWindow().getDecorView(), R.id.commom_content));
        return d;
    }

    @Test
    public void theOrderCentreListsMyOrdersAndATapOpensTheOrder() throws Exception {
        String mine = Orders.newOrder("8", Orders.line(5, "52", 2));       // 员村惠民超市, 2 包 × 6.00
        openOrderCentre();
        assertEquals("订单中心", Orders.text(screen.getWindow().getDecorView(), R.id.title));
        // A page holds ten orders: the first load fills exactly ten rows.
        assertEquals(10, list.getAdapter().getCount());
        View row = rowOf(mine);
        assertEquals("员村惠民超市", Orders.text(row, R.id.shop_name));
        assertEquals("可分拣", Orders.text(row, R.id.tv_order_status));
        assertEquals("¥12.00", Orders.text(row, R.id.tv_totalPrice_edit));
        assertEquals("普通订单", Orders.text(row, R.id.tv_order_type));
        assertEquals("共享配送", Orders.text(row, R.id.tv_pink_type));
        assertEquals("共享仓", Orders.text(row, R.id.tv_warehouse));
        assertEquals("未收款", Orders.text(row, R.id.tv_uncollected));

        // The click passes the row's position as both position and id.
        int at = Orders.indexOf(list, mine);
        list.performItemClick(row, at, at);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(StoresTheOrderDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(mine, next.getStringExtra("orderId"));

        screen.findViewById(R.id.seek).performClick();                     // searching is SeekActivity type 1
        assertEquals("1", Orders.started(SeekActivity.class).getStringExtra("type"));
    }

    @Test
    public void pagingStateTabsAndReceiptFilters() throws Exception {
        openOrderCentre();
        // Load-more appends page 2 (the seed alone has 12 orders) without repeating page 1.
        Set<String> firstPage = ids();
        ((SmartRefreshLayout) screen.findViewById(R.id.swipe_container)).autoLoadMore();
        // Waits until the count passes ten and the load has ended. The set of ids must then be as
        // large as the row count, which means no order appears twice.
        TestServer.waitFor(() -> list.getAdapter().getCount() > 10 && !Orders.loading(screen));
        Set<String> both = ids();
        assertEquals(list.getAdapter().getCount(), both.size());
        assertTrue(both.containsAll(firstPage));

        // A receipt filter shows the first page of its own orders.
        tap(R.id.tv_receipt_type);
        // Each choice in the receipt dropdown reloads the list to a page of one to ten rows whose
        // receipt label all match.
        tap(R.id.tv_search_no_pay);
        assertEquals("未收款", Orders.text(screen.getWindow().getDecorView(), R.id.tv_receipt_type));
        assertTrue(list.getAdapter().getCount() > 0 && list.getAdapter().getCount() <= 10);
        assertEquals(Collections.singleton("未收款"), column(R.id.tv_uncollected));
        tap(R.id.tv_receipt_type);
        tap(R.id.tv_search_has_pay);
        assertEquals(Collections.singleton("部分收款"), column(R.id.tv_uncollected));
        tap(R.id.tv_receipt_type);
        // Back to all receipts, so the state tabs below are checked with no receipt filter.
        tap(R.id.tv_search_all);

        // The cancelled and completed tabs each list only orders in their own state.
        tap(R.id.ll_yqx);
        assertEquals(Collections.singleton("已取消"), column(R.id.tv_order_status));
        tap(R.id.ll_ywc);
        assertEquals(Collections.singleton("已完成"), column(R.id.tv_order_status));
    }

    /** Picks a day in the panel's date sheet. */
    private void pickDate(int field, Calendar day) throws Exception {
        tap(field);
        Dialog sheet = ShadowDialog.getLatestDialog();
        PickerView picker = sheet.findViewById(R.id.time);
        // PickerView takes months from 1 while Calendar.MONTH counts from 0, hence the +1.
        picker.setYear(day.get(Calendar.YEAR));
        picker.setMonth(day.get(Calendar.MONTH) + 1);
        picker.setDay(day.get(Calendar.DAY_OF_MONTH));
        sheet.findViewById(R.id.submit).performClick();
    }

    /**
     * daysAgo(-1) gives tomorrow. Each call reads the clock afresh, so separately computed dates
     * agree unless the day changes between calls.
     */
    private static Calendar daysAgo(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -n);
        return c;
    }

    @Test
    public void thePanelFiltersByDatesKindAndWarehouse() throws Exception {
        openOrderCentre();
        tap(R.id.tv_order_date_query);
        // An end date cannot be picked before a start date has been chosen.
        tap(R.id.tv_end_time);
        assertEquals("请选择起始时间", ShadowToast.getTextOfLatestToast());
        // A start date in the future is refused; the start is then set to three days ago.
        pickDate(R.id.tv_start_time, daysAgo(-1));
        assertEquals("开始时间不能超过当前时间", ShadowToast.getTextOfLatestToast());
        pickDate(R.id.tv_start_time, daysAgo(3));
        // An end date before the start is refused, after which the end is set to two days ago.
        pickDate(R.id.tv_end_time, daysAgo(4));
        assertEquals("初始时间不能大于结束时间", ShadowToast.getTextOfLatestToast());
        pickDate(R.id.tv_end_time, daysAgo(2));
        String from = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(daysAgo(3).getTime());
        String to = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(daysAgo(2).getTime());
        assertEquals(from, Orders.text(screen.getWindow().getDecorView(), R.id.tv_start_time));
        tap(R.id.tv_sure);
        Set<String> days = new HashSet<>();
        for (String date : column(R.id.tv_date)) {
            // Only the first ten characters of each row's date, the yyyy-MM-dd part, are compared
            // with the range.
            days.add(date.substring(0, 10));
        }
        assertEquals(new HashSet<>(Arrays.asList(from, to)), days);   // seeded orders 102 and 103

        tap(R.id.tv_order_date_query);
        tap(R.id.tv_reset);
        // Reset clears the date range. The city order type and the shop warehouse option then
        // narrow the list to rows carrying both labels.
        tap(R.id.tv_order_type_city);
        tap(R.id.tv_shop);
        tap(R.id.tv_sure);
        assertTrue(list.getAdapter().getCount() > 0);
        assertEquals(Collections.singleton("城区订单"), column(R.id.tv_order_type));
        assertEquals(Collections.singleton("商行仓"), column(R.id.tv_warehouse));
        tap(R.id.tv_order_date_query);
        tap(R.id.tv_reset);
        tap(R.id.tv_sure);
        // Resetting with nothing else chosen brings back a full first page of ten rows.
        assertEquals(10, list.getAdapter().getCount());
    }

    /**
     * The order ids on the loaded pages, kept as a set so any duplicate would make it smaller than
     * the row count.
     */
    private Set<String> ids() {
        Set<String> out = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(Orders.idAt(list, i));
        }
        return out;
    }

    @Test
    public void cancellingAnOrderAsksFirstAndTheServerRefusalIsShown() throws Exception {
        String mine = Orders.newOrder("3", Orders.line(1, "12", 4));
        String other = Orders.newOrder("3", Orders.line(1, "12", 5));
        openOrderCentre();
        // An open order offers its cancel button on the row.
        assertTrue(Orders.shown(rowOf(mine), R.id.tv_cancel_order));

        rowOf(mine).findViewById(R.id.tv_cancel_order).performClick();
        Dialog ask = dialog("请确认是否取消该订单？");
        ask.findViewById(R.id.commom_cancel).performClick();
        assertFalse(ask.isShowing());
        // Dismissing the dialog sends nothing, so the screen is not loading.
        assertFalse(Orders.loading(screen));                             // nothing sent

        rowOf(mine).findViewById(R.id.tv_cancel_order).performClick();
        dialog("请确认是否取消该订单？").findViewById(R.id.commom_submit).performClick();
        // The row is updated to the cancelled state, after which it offers neither cancel nor
        // reorder.
        TestServer.waitFor(() -> "已取消".equals(Orders.text(rowOf(mine), R.id.tv_order_status)));
        assertEquals("订单取消成功!", ShadowToast.getTextOfLatestToast());
        assertFalse(Orders.shown(rowOf(mine), R.id.tv_cancel_order));
        assertFalse(Orders.shown(rowOf(mine), R.id.tv_reorder));

        // The other order was cancelled elsewhere meanwhile: the server's refusal is shown, the row stays.
        Orders.call(IPAPI.COUNTERMAN_CANCEL_SALE_ORDER, "counterman_cancel_sale_order", BaseApplication.gatService().counterman_cancel_sale_order(other));
        // The screen still shows the other order as open, so its cancel button is there; the
        // server answers with a refusal dialog.
        rowOf(other).findViewById(R.id.tv_cancel_order).performClick();
        dialog("请确认是否取消该订单？").findViewById(R.id.commom_submit).performClick();
        // Waits for the refusal dialog to show and for the load to end before its text is checked.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && !Orders.loading(screen));
        dialog("订单已取消");
    }

    @Test
    public void reorderCancelsTheOrderAndReopensItInTheOrderForm() throws Exception {
        String mine = Orders.newOrder("4", Orders.line(2, "22", 3));
        openOrderCentre();
        rowOf(mine).findViewById(R.id.tv_reorder).performClick();
        dialog("重新下单将取消之前订单").findViewById(R.id.commom_submit).performClick();
        // The order form is started for a result only after the cancel has been answered, hence
        // the wait.
        TestServer.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PlaceAnOrderaActivity.class.getName(), next.intent.getComponent().getClassName());
        // The form receives createOrderType 3 and the id of the order being replaced.
        assertEquals(3, next.intent.getIntExtra("createOrderType", 0));
        assertEquals(mine, next.intent.getStringExtra("orderId"));
        TestServer.waitFor(() -> "已取消".equals(Orders.text(rowOf(mine), R.id.tv_order_status)));
    }

    /**
     * Clicking the uncollected label opens PaymentDialog, and both the dialog and the end of the
     * load are awaited before it is returned.
     */
    private PaymentDialog openPayment(String orderId) throws Exception {
        rowOf(orderId).findViewById(R.id.tv_uncollected).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PaymentDialog && !Orders.loading(screen));
        return (PaymentDialog) ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog d, int id, String text) {
        ((EditText) d.findViewById(id)).setText(text);
    }

    @Test
    public void collectingPaymentIsCheckedAgainstTheBalance() throws Exception {
        String mine = Orders.newOrder("5", Orders.line(1, "12", 3)); // 3 瓶 × 1.50 = 4.50
        openOrderCentre();
        PaymentDialog pay = openPayment(mine);
        assertEquals("¥4.50", Orders.text(pay.getWindow().getDecorView(), R.id.tv_balance));
        // With no amount entered, the dialog refuses on screen.
        pay.findViewById(R.id.tv_sure).performClick();
        assertEquals("请输入收款金额", ShadowToast.getTextOfLatestToast());
        // 5 in cash exceeds the 4.50 balance.
        type(pay, R.id.et_cash, "5");
        pay.findViewById(R.id.tv_sure).performClick();
        assertEquals("收款不可超过剩余收款金额", ShadowToast.getTextOfLatestToast());
        // 2 online plus 3 in cash makes 5, also over 4.50, and is refused with the total message.
        type(pay, R.id.et_online_cash, "2");
        type(pay, R.id.et_cash, "3");
        pay.findViewById(R.id.tv_sure).performClick();
        assertEquals("总收款不可超过剩余收款金额", ShadowToast.getTextOfLatestToast());

        // Clearing the online amount and taking 2 in cash leaves 2.50 open: the row becomes partly
        // collected and the dialog closes.
        type(pay, R.id.et_online_cash, "");
        type(pay, R.id.et_cash, "2");
        pay.findViewById(R.id.tv_sure).performClick();
        TestServer.waitFor(() -> "部分收款".equals(Orders.text(rowOf(mine), R.id.tv_uncollected)) && !Orders.loading(screen));
        assertEquals("已收款成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isShowing());

        // The rest, 2.50: 2 in cash and the 0.50 written off (抹零, at most 0.99).
        pay = openPayment(mine);
        assertEquals("¥2.50", Orders.text(pay.getWindow().getDecorView(), R.id.tv_balance));
        ((RadioButton) pay.findViewById(R.id.rb_yes)).setChecked(true);
        // Turning on the write-off fills its field from the balance's fractional part: a balance
        // of 2.50 gives 0.5.
        assertEquals("0.5", ((EditText) pay.findViewById(R.id.et_smallPrice)).getText().toString());
        type(pay, R.id.et_cash, "2");
        pay.findViewById(R.id.tv_sure).performClick();
        // Once the order is paid in full, the uncollected label hides and the received label
        // shows.
        TestServer.waitFor(() -> !Orders.shown(rowOf(mine), R.id.tv_uncollected) && !Orders.loading(screen));
        assertTrue(Orders.shown(rowOf(mine), R.id.tv_have_received));
    }

    @Test
    public void theDetailScreenShowsTheOrderAndItsSignedAndRefusedGoods() throws Exception {
        Intent open = new Intent(BaseApplication.getApplication(), StoresTheOrderDetailsActivity.class).putExtra("orderId", "108");
        StoresTheOrderDetailsActivity detail = Robolectric.buildActivity(StoresTheOrderDetailsActivity.class, open).setup().get();
        // The shop name stays empty until the detail data arrives, so it is used as the loaded
        // signal.
        TestServer.waitFor(() -> !Orders.text(detail.getWindow().getDecorView(), R.id.tv_shop_name).isEmpty());
        View v = detail.getWindow().getDecorView();
        assertEquals("已完成", Orders.text(v, R.id.tv_order_state));
        assertEquals("员村惠民超市", Orders.text(v, R.id.tv_shop_name));
        assertEquals("已收款", Orders.text(v, R.id.tv_pay_state));
        // Order 108 is completed and paid, so the detail screen offers neither cancel nor collect.
        assertFalse(Orders.shown(v, R.id.tv_cancel_order));
        assertFalse(Orders.shown(v, R.id.tv_collect));

        detail.findViewById(R.id.ll_products).performClick();
        Intent goods = shadowOf(detail).getNextStartedActivity();
        // For this completed order, the products row opens the goods screen with the sign and
        // refusal tabs, passing orderState 6.
        assertEquals(ViewCargoRejectionDtailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("6", goods.getStringExtra("orderState"));
        ViewCargoRejectionDtailsActivity cargo = Robolectric.buildActivity(ViewCargoRejectionDtailsActivity.class, goods).setup().get();
        ListView products = cargo.findViewById(R.id.sp_list);
        TestServer.waitFor(() -> products.getAdapter().getCount() > 0 && !Orders.loading(cargo));
        View c = cargo.getWindow().getDecorView();
        assertTrue(Orders.shown(c, R.id.ll_tab));
        assertTrue(Orders.shown(c, R.id.tv_rejection_num));
        assertNotEquals("0", Orders.text(c, R.id.tv_rejection_num));
        // The goods list first shows all three lines; the refusal tab then narrows it to the
        // single refused product.
        assertEquals(3, products.getAdapter().getCount());
        cargo.findViewById(R.id.ll_rejection).performClick();
        TestServer.waitFor(() -> products.getAdapter().getCount() > 0 && !Orders.loading(cargo));
        assertEquals(1, products.getAdapter().getCount());
        assertEquals("奥利奥夹心饼干", Orders.text(Orders.row(products, 0), R.id.tv_spu_name));

        // The goods screen of a sale order without the sign/refuse tabs (ViewCargoDtailsActivity type 4).
        Intent type4 = new Intent(BaseApplication.getApplication(), ViewCargoDtailsActivity.class).putExtra("orderId", "105").putExtra("type", "4");
        ViewCargoDtailsActivity plain = Robolectric.buildActivity(ViewCargoDtailsActivity.class, type4).setup().get();
        ListView rows = plain.findViewById(R.id.sp_list);
        // The wait also covers the adapter still being unset, since this screen's list has no
        // adapter to count until its load completes.
        TestServer.waitFor(() -> rows.getAdapter() != null && !Orders.loading(plain));
        assertEquals("康师傅冰红茶", Orders.text(Orders.row(rows, 0), R.id.tv_spu_name));
        assertEquals("旺旺雪饼", Orders.text(Orders.row(rows, 1), R.id.tv_spu_name));
    }

    @Test
    public void theDetailScreenOffersCancelAndCollectOnAnOpenOrder() throws Exception {
        // A new order is open and unpaid, so its detail screen offers both collect and cancel.
        String mine = Orders.newOrder("6", Orders.line(1, "12", 2));
        Intent open = new Intent(BaseApplication.getApplication(), StoresTheOrderDetailsActivity.class).putExtra("orderId", mine);
        StoresTheOrderDetailsActivity detail = Robolectric.buildActivity(StoresTheOrderDetailsActivity.class, open).setup().get();
        View v = detail.getWindow().getDecorView();
        TestServer.waitFor(() -> !Orders.text(v, R.id.tv_shop_name).isEmpty());
        assertEquals("可分拣", Orders.text(v, R.id.tv_order_state));
        assertEquals("未收款", Orders.text(v, R.id.tv_pay_state));
        assertTrue(Orders.shown(v, R.id.tv_collect));
        detail.findViewById(R.id.tv_cancel_order).performClick();
        dialog("请确认是否取消该订单？").findViewById(R.id.commom_submit).performClick();
        // After the cancel is confirmed, the state text changes on the same screen and neither
        // collect nor cancel is shown any longer.
        TestServer.waitFor(() -> "已取消".equals(Orders.text(v, R.id.tv_order_state)));
        assertNotEquals(View.VISIBLE, v.findViewById(R.id.tv_collect).getVisibility());
        assertFalse(Orders.shown(v, R.id.tv_cancel_order));
    }
}
