/*
 * Drives the salesman's order form end to end against a test server: each test builds real screens
 * with Robolectric, taps their views and checks both what the screens show and what the server
 * then lists or prints. Picker screens started for a result are built from the exact intent the
 * form asked with, run by a step, and their result intent is handed back to the form, so the
 * form's own result handling is exercised. New orders are found by diffing order-centre ids taken
 * before and after a submit, because other tests share the same server data. Tests wait on the
 * loading dialog and on list contents rather than on fixed delays, except where the screen posts
 * delayed work.
 */
package com.example.xylogistics.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.ExistingOrdersActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.dialog.SameSaleOrderTipDialog;
import com.example.xylogistics.home.StoresTheOrder;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.salesman.AddStoreActivity;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.salesman.ScanCodeActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Placing an order for a shop, drafts (已存订单), re-placing a cancelled order, adding a product by barcode. */
@RunWith(RobolectricTestRunner.class)
public class PlaceOrderTest {
    /**
     * The order form under test; each openForm call replaces it, and the helpers below always act
     * on the latest one.
     */
    private PlaceAnOrderaActivity form;

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void loggedIn() {
        // Runs before every test so each screen sees a logged-in salesman in shared preferences.
        Orders.loggedIn();
        // The shadow application starts with no runtime permissions, so location is granted before
        // any screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void noScan() {
        // System properties live for the whole JVM, so the scanner's code is cleared after each
        // test and cannot leak into the next one.
        System.clearProperty("xylogistics.scan");
    }

    /** The order form as its callers start it (the 下单 tab button gives no extras). */
    private void openForm(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume, so the form's first
        // requests are already in flight here.
        form = Robolectric.buildActivity(PlaceAnOrderaActivity.class, intent).setup().get();
        // Returns only once the loading dialog opened by those first requests is gone.
        TestServer.waitFor(() -> !Orders.loading(form));
    }

    private String formText(int id) {
        return Orders.text(form.getWindow().getDecorView(), id);
    }

    /** Follows the form's request to a picker screen, runs that screen and hands its result back; the picker. */
    private <T extends Activity> T runPicker(int button, Class<T> picker, PickerStep<T> step) throws Exception {
        form.findViewById(button).performClick();
        // Pops the form's most recent start-for-result; the assertion below fails if the tap
        // started a different screen.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(picker.getName(), asked.intent.getComponent().getClassName());
        // The picker gets the very intent the form built, so it sees the same extras (such as
        // type) it would on a device.
        T p = Robolectric.buildActivity(picker, asked.intent).setup().get();
        step.run(p);
        // A picker that did not finish would never deliver a result, so this check guards the
        // hand-back below.
        assertTrue(p.isFinishing());
        // receiveResult matches the request code by this same intent, which is why asked.intent is
        // reused instead of a new one.
        shadowOf(form).receiveResult(asked.intent, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        // Handing a result back can make the form reload, so wait for its loading dialog to close
        // again.
        TestServer.waitFor(() -> !Orders.loading(form));
        return p;
    }

    /**
     * A lambda type that, unlike Consumer, may throw checked exceptions, since the steps call
     * waitFor and other throwing helpers.
     */
    interface PickerStep<T> {
        void run(T picker) throws Exception;
    }

    /** 门店列表 (AddStoreActivity type 1): taps the first shop of the first area; its name. */
    private String pickShop() throws Exception {
        // One-element array so the lambda can pass the shop name out.
        String[] name = new String[1];
        runPicker(R.id.ll_add_store, AddStoreActivity.class, store -> {
            assertEquals("1", store.getIntent().getStringExtra("type"));
            ListView shops = store.findViewById(R.id.shop_list);
            // The shop list fills asynchronously, so wait until it has rows and its loading dialog
            // has closed.
            TestServer.waitFor(() -> shops.getAdapter().getCount() > 0 && !Orders.loading(store));
            // Robolectric does not lay out the ListView, so the row is bound through the adapter
            // and passed to performItemClick.
            View row = Orders.row(shops, 0);
            shops.performItemClick(row, 0, 0);
            // Read from the picker's result intent, then compared with the form's label below to
            // show the form took the shop from that result.
            name[0] = shadowOf(store).getResultIntent().getStringExtra("shopName");
        });
        assertEquals(name[0], formText(R.id.shop_name));
        return name[0];
    }

    /** 商品列表 (AddSpuActivity type 1): finds the product by its barcode, n of its base unit, then 确定. */
    private void pickProduct(String barcode, String name, int n) throws Exception {
        runPicker(R.id.tv_select_product, AddSpuActivity.class, spu -> {
            assertEquals("1", spu.getIntent().getStringExtra("type"));
            ListView list = spu.findViewById(R.id.spu_list);
            TestServer.waitFor(() -> list.getAdapter().getCount() > 0 && !Orders.loading(spu));
            ((EditText) spu.findViewById(R.id.seek_nr)).setText(barcode);
            // Moves the main looper's clock a second ahead so the search that typing sets off, if
            // it is posted with a delay, actually runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The search is done once exactly one product is listed and it has the expected name;
            // a mere count of 1 could be a stale list.
            TestServer.waitFor(() -> list.getAdapter().getCount() == 1
                    && name.equals(((ProductBean) list.getAdapter().getItem(0)).getProductName()));
            list.performItemClick(Orders.row(list, 0), 0, 0);
            // Tapping a product opens its unit sheet as the newest dialog.
            Dialog sheet = ShadowDialog.getLatestDialog();
            RecyclerView units = sheet.findViewById(R.id.recycleView);
            // Views in a dialog are not laid out by Robolectric; without measure and layout the
            // view-holder lookup below returns null.
            units.measure(0, 0);
            units.layout(0, 0, 1080, 2000);
            // The last adapter position is the unit the doc comment calls the base unit; n taps on
            // its plus button add n of it.
            View base = units.findViewHolderForAdapterPosition(units.getAdapter().getItemCount() - 1).itemView;
            for (int i = 0; i < n; i++) {
                base.findViewById(R.id.rl_add).performClick();
            }
            sheet.findViewById(R.id.btn_sure).performClick();
            // The picker's submit button finishes the picker with the chosen lines, which
            // runPicker then delivers to the form.
            spu.findViewById(R.id.rl_submit).performClick();
        });
    }

    /** 已存订单 as the grid or the form's 保存 opens it; its first load is the refresh layout's delayed auto-refresh. */
    private static ExistingOrdersActivity savedOrders(Intent intent) throws Exception {
        // A null intent is allowed here, as the tests below pass; Robolectric then builds a
        // default one for the activity.
        ExistingOrdersActivity saved = Robolectric.buildActivity(ExistingOrdersActivity.class, intent).setup().get();
        // Advances the clock past the refresh layout's delayed auto-refresh so the first load is
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView drafts = saved.findViewById(R.id.shop_list);
        TestServer.waitFor(() -> drafts.getAdapter().getCount() > 0 && !Orders.loading(saved));
        return saved;
    }

    /** Taps the item with this text in the open bottom choice sheet. */
    private static void choose(String item) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet offers at most these four slots; hidden slots are skipped so a stale label
        // cannot be matched.
        for (int id : new int[]{R.id.tv_item1, R.id.tv_item2, R.id.tv_item3, R.id.tv_item4}) {
            TextView v = sheet.findViewById(id);
            if (v.getVisibility() == View.VISIBLE && item.equals(v.getText().toString())) {
                v.performClick();
                return;
            }
        }
        // Fails the test at once when the wanted choice is absent instead of leaving the form
        // unchanged.
        throw new AssertionError("no " + item + " in the sheet");
    }

    /** Order ids on the first page of the order centre. */
    private static Set<String> listedOrders() throws Exception {
        // The controller is kept so the screen can be destroyed once read.
        ActivityController<StoresTheOrder> c = Robolectric.buildActivity(StoresTheOrder.class).setup();
        StoresTheOrder list = c.get();
        ListView rows = list.findViewById(R.id.order_list);
        // Waits for at least one row as well as for the dialog, so an empty first frame is not
        // taken as the full list.
        TestServer.waitFor(() -> !Orders.loading(list) && rows.getAdapter().getCount() > 0);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            ids.add(Orders.idAt(rows, i));
        }
        // Destroyed once its ids are read, so it does not stay alive while the next screen runs.
        c.destroy();
        return ids;
    }

    /** The single order the server gained since `before`, as the order centre's row shows it. */
    private static View newRow(Set<String> before) throws Exception {
        ActivityController<StoresTheOrder> c = Robolectric.buildActivity(StoresTheOrder.class).setup();
        StoresTheOrder list = c.get();
        ListView rows = list.findViewById(R.id.order_list);
        TestServer.waitFor(() -> !Orders.loading(list) && rows.getAdapter().getCount() > 0);
        View found = null;
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            String id = Orders.idAt(rows, i);
            // Any id missing from the earlier snapshot counts as new; a second one fails the
            // assertion below, so a test must place exactly one order between the snapshot and
            // this call.
            if (!before.contains(id)) {
                assertNull("one new order", found);
                found = Orders.row(rows, i);
            }
        }
        assertTrue("a new order is listed", found != null);
        c.destroy();
        return found;
    }

    /** Submits; the tip about a like order placed today (other tests place some) is answered with 继续. */
    private void submitAndExpectTheOrderCentre() throws Exception {
        form.findViewById(R.id.place_submit).performClick();
        // Submitting ends one of two ways: the form finishes, or the same-order tip appears and
        // must be answered first.
        TestServer.waitFor(() -> form.isFinishing() || sameOrderTip() != null);
        if (!form.isFinishing()) {
            // tv_sure is the 继续 button; after it the order is sent and the form finishes.
            sameOrderTip().findViewById(R.id.tv_sure).performClick();
            TestServer.waitFor(() -> form.isFinishing());
        }
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        // Checks that a successful submit moves on to the order centre.
        assertTrue(Orders.started(StoresTheOrder.class) != null);
    }

    @Test
    public void placingAnOrderStoresItOnTheServerAndTheOrderCentreListsIt() throws Exception {
        // Snapshot taken before anything is placed so newRow can single out this test's order.
        Set<String> before = listedOrders();
        openForm(new Intent(RuntimeEnvironment.getApplication(), PlaceAnOrderaActivity.class));
        assertEquals("新建订单", formText(R.id.title));
        String shop = pickShop();
        pickProduct("6924743915763", "乐事薯片原味", 2);                     // 2 包 × 6.00
        ListView lines = form.findViewById(R.id.list_spu);
        assertEquals(1, lines.getAdapter().getCount());
        assertEquals("乐事薯片原味", Orders.text(Orders.row(lines, 0), R.id.tv_product_name));
        // The form shows the total with three decimals: 2 × 6.00 gives 12.000.
        assertEquals("12.000", formText(R.id.place_amount));
        submitAndExpectTheOrderCentre();

        View row = newRow(before);
        assertEquals(shop, Orders.text(row, R.id.shop_name));
        // The order centre shows the same total as ¥12.00, with two decimals.
        assertEquals("¥12.00", Orders.text(row, R.id.tv_totalPrice_edit));
        assertEquals("可分拣", Orders.text(row, R.id.tv_order_status));
        assertEquals("未收款", Orders.text(row, R.id.tv_uncollected));
    }

    private static Dialog sameOrderTip() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null unless the newest dialog is this tip and still showing, so a closed tip from an
        // earlier submit is not returned.
        return d instanceof SameSaleOrderTipDialog && d.isShowing() ? d : null;
    }

    @Test
    public void anOrderLikeOnePlacedTodayIsShownBeforeTheNewOneIsSent() throws Exception {
        // The first order makes sure a like order exists today, whatever other tests have run
        // before.
        openForm(new Intent(RuntimeEnvironment.getApplication(), PlaceAnOrderaActivity.class));
        pickShop();
        pickProduct("6924743915763", "乐事薯片原味", 2);
        submitAndExpectTheOrderCentre();

        openForm(new Intent(RuntimeEnvironment.getApplication(), PlaceAnOrderaActivity.class));
        pickShop();
        pickProduct("6924743915763", "乐事薯片原味", 1);
        form.findViewById(R.id.place_submit).performClick();
        // Same shop and product as the first order, so the submit stops at the tip instead of
        // finishing.
        TestServer.waitFor(() -> sameOrderTip() != null);
        RecyclerView like = sameOrderTip().findViewById(R.id.recycleView);
        like.measure(0, 0);
        like.layout(0, 0, 1000, 1000);
        // Tapping a like order in the tip opens its details and leaves the form open with nothing
        // sent.
        like.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = Orders.started(StoresTheOrderDetailsActivity.class);
        assertTrue(detail.getStringExtra("orderId").length() > 0);
        assertFalse(form.isFinishing());

        form.findViewById(R.id.place_submit).performClick();
        TestServer.waitFor(() -> sameOrderTip() != null);
        // tv_cancel closes the tip without placing the order; the form still stays open.
        sameOrderTip().findViewById(R.id.tv_cancel).performClick();
        assertFalse(form.isFinishing());
        // A third submit shows the tip again, and this time the helper answers 继续.
        submitAndExpectTheOrderCentre();
    }

    @Test
    public void theFormNeedsAShopFirstAndAnEditedTotalIsWhatTheServerStores() throws Exception {
        Set<String> before = listedOrders();
        openForm(new Intent(RuntimeEnvironment.getApplication(), PlaceAnOrderaActivity.class));
        // With no shop chosen, both product picking and scanning answer only with this toast.
        form.findViewById(R.id.tv_select_product).performClick();
        assertEquals("添加收货门店", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.tv_scan).performClick();
        assertEquals("添加收货门店", ShadowToast.getTextOfLatestToast());
        form.findViewById(R.id.place_submit).performClick();
        // Without a shop, submit starts no order centre and keeps the form open.
        assertNull(Orders.started(StoresTheOrder.class));
        assertFalse(form.isFinishing());

        pickShop();
        pickProduct("6924743915763", "乐事薯片原味", 2);
        form.findViewById(R.id.tb_submit).performClick();           // 修改总价
        Dialog price = ShadowDialog.getLatestDialog();
        ((EditText) price.findViewById(R.id.et_price)).setText("0");
        price.findViewById(R.id.submit).performClick();
        assertEquals("总价不能为0", ShadowToast.getTextOfLatestToast());
        ((EditText) price.findViewById(R.id.et_price)).setText("10");
        price.findViewById(R.id.submit).performClick();
        assertFalse(price.isShowing());
        // The edited total is shown as typed (10), while the computed one moves to
        // place_amount_old as ¥12.000.
        assertEquals("10", formText(R.id.place_amount));
        assertEquals("¥12.000", formText(R.id.place_amount_old));
        submitAndExpectTheOrderCentre();

        View row = newRow(before);
        // The server keeps both: the edited total as the order's price and the computed 12.00
        // beside it.
        assertEquals("¥10.00", Orders.text(row, R.id.tv_totalPrice_edit));
        assertEquals("¥12.00", Orders.text(row, R.id.tv_totalPrice));
    }

    @Test
    public void switchingTheWarehouseEmptiesTheFormAndItsSubmitSendsNoOrder() throws Exception {
        openForm(new Intent(RuntimeEnvironment.getApplication(), PlaceAnOrderaActivity.class));
        pickShop();
        pickProduct("6924743915763", "乐事薯片原味", 2);
        // Changing the warehouse drops every picked line, so the list is empty and submit is no
        // longer clickable.
        form.findViewById(R.id.ll_warehouse).performClick();
        choose("商行仓");
        assertEquals(0, ((ListView) form.findViewById(R.id.list_spu)).getAdapter().getCount());
        assertFalse("提交 is disabled again", form.findViewById(R.id.place_submit).isClickable());

        form.findViewById(R.id.place_submit).performClick();
        // Even a click on the disabled button opens no loading dialog, so no request went out.
        assertFalse("提交 with no products sends nothing", Orders.loading(form));
    }

    @Test
    public void aRemarkClearedWhenEditingALineIsNotSentWithTheOrder() throws Exception {
        Set<String> before = listedOrders();
        openForm(new Intent(RuntimeEnvironment.getApplication(), PlaceAnOrderaActivity.class));
        pickShop();
        pickProduct("6924743915763", "乐事薯片原味", 2);
        ListView lines = form.findViewById(R.id.list_spu);
        // First pass: the editor is fresh and the remark is set to A. Second pass: the editor
        // shows A and it is cleared.
        for (String remark : new String[]{"A", ""}) {                  // 备注 A, then the line is opened again and cleared
            Orders.row(lines, 0).findViewById(R.id.rl_product_editor).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            EditText et = sheet.findViewById(R.id.et_remark);
            assertEquals(remark.isEmpty() ? "A" : "", et.getText().toString());
            et.setText(remark);
            sheet.findViewById(R.id.btn_sure).performClick();
        }
        submitAndExpectTheOrderCentre();

        // The one id new since the snapshot is the order this test placed.
        Set<String> placed = listedOrders();
        placed.removeAll(before);
        assertEquals(1, placed.size());
        // The print request returns the stored lines, so the note can be checked as the server
        // saved it.
        JSONObject printed = Orders.call(IPAPI.COUNTERMAN_PRINT_ORDER_INFO, "print_order_info",
                BaseApplication.gatService().print_order_info(placed.iterator().next()));
        assertEquals("the stored line has no note", "",
                printed.getJSONObject("result").getJSONArray("product").getJSONObject(0).getString("note"));
    }

    @Test
    public void savingADraftListsItInSavedOrdersWhereItOpensForEditingAndIsDeleted() throws Exception {
        openForm(new Intent(RuntimeEnvironment.getApplication(), PlaceAnOrderaActivity.class));
        String shop = pickShop();
        pickProduct("6901668005946", "奥利奥夹心饼干", 3);
        form.findViewById(R.id.tv_save).performClick();
        // Saving finishes the form and starts 已存订单 instead of the order centre.
        TestServer.waitFor(() -> form.isFinishing());
        assertEquals("保存订单成功", ShadowToast.getTextOfLatestToast());
        Intent next = Orders.started(ExistingOrdersActivity.class);

        // Opened with the very intent the form started, as a device would.
        ExistingOrdersActivity saved = savedOrders(next);
        ListView drafts = saved.findViewById(R.id.shop_list);
        // The just-saved draft is taken to be the first row.
        View mine = Orders.row(drafts, 0);
        assertEquals(shop, Orders.text(mine, R.id.shop_name));
        String draftId = String.valueOf(Orders.idAt(drafts, 0));

        // Tapping a draft starts the form in edit mode (createOrderType 2) with the draft's id.
        drafts.performItemClick(mine, 0, 0);
        Intent edit = Orders.started(PlaceAnOrderaActivity.class);
        assertEquals(2, edit.getIntExtra("createOrderType", 0));
        assertEquals(draftId, edit.getStringExtra("orderId"));
        openForm(edit);
        // The edit form loads the draft from the server, so wait for its shop and then its line.
        TestServer.waitFor(() -> shop.equals(formText(R.id.shop_name)));
        ListView lines = form.findViewById(R.id.list_spu);
        TestServer.waitFor(() -> lines.getAdapter().getCount() == 1);
        assertEquals("奥利奥夹心饼干", Orders.text(Orders.row(lines, 0), R.id.tv_product_name));
        assertFalse(Orders.shown(form.getWindow().getDecorView(), R.id.tv_save));

        // Edited (客户自提 instead of 共享配送) and saved again: the saved list reloads with the change.
        assertEquals("共享配送", Orders.text(Orders.row(drafts, 0), R.id.tv_pink_type));
        // Switches the delivery type to 客户自提 so the reload below can be seen in the saved list.
        form.findViewById(R.id.ll_order_type).performClick();
        choose("客户自提");
        assertEquals("客户自提", formText(R.id.tv_send_type));
        form.findViewById(R.id.tv_save).performClick();
        // The saved list is still alive, so this waits for it to reload and show the new delivery
        // type.
        TestServer.waitFor(() -> form.isFinishing() && !Orders.loading(saved)
                && "客户自提".equals(Orders.text(Orders.row(drafts, 0), R.id.tv_pink_type)));
        // The same id shows that saving an edited draft updates it rather than adding another
        // draft.
        assertEquals(draftId, Orders.idAt(drafts, 0));

        saved.findViewById(R.id.tb_submit).performClick();          // 编辑
        // In edit mode, delete with nothing selected only shows a toast.
        saved.findViewById(R.id.sc).performClick();
        assertEquals("请选择订单后再删除", ShadowToast.getTextOfLatestToast());
        drafts.performItemClick(Orders.row(drafts, 0), 0, 0);
        saved.findViewById(R.id.sc).performClick();
        // After selecting the draft and deleting it, its id must disappear from the list.
        TestServer.waitFor(() -> !Orders.loading(saved) && Orders.indexOf(drafts, draftId) < 0);
    }

    @Test
    public void aDraftOpenedForEditingIsPlacedAsAnOrderAndLeavesTheSavedList() throws Exception {
        openForm(new Intent(RuntimeEnvironment.getApplication(), PlaceAnOrderaActivity.class));
        pickShop();
        pickProduct("6928804011142", "可口可乐", 4);
        form.findViewById(R.id.tv_save).performClick();
        TestServer.waitFor(() -> form.isFinishing());
        ListView drafts = savedOrders(null).findViewById(R.id.shop_list);
        String draftId = String.valueOf(Orders.idAt(drafts, 0));

        Set<String> before = listedOrders();
        // Opens the form with the same extras a tap on the draft would give, without going through
        // the saved list.
        openForm(new Intent(RuntimeEnvironment.getApplication(), PlaceAnOrderaActivity.class)
                .putExtra("createOrderType", 2).putExtra("orderId", draftId));
        ListView lines = form.findViewById(R.id.list_spu);
        // Waits for the draft's single line to load before submitting.
        TestServer.waitFor(() -> lines.getAdapter().getCount() == 1 && !Orders.loading(form));
        submitAndExpectTheOrderCentre();
        assertEquals("¥8.80", Orders.text(newRow(before), R.id.tv_totalPrice_edit));   // 4 罐 × 2.20

        ListView left = savedOrders(null).findViewById(R.id.shop_list);
        // Placing an order from a draft takes it off the saved list.
        assertTrue(Orders.indexOf(left, draftId) < 0);
    }

    @Test
    public void aCancelledOrderIsReplacedWithItsShopAndGoods() throws Exception {
        // Placed and then cancelled straight through the request path, so the form below has a
        // cancelled order to re-place.
        String old = Orders.newOrder("7", Orders.line(2, "22", 3));    // 石牌东便利店, 3 罐 × 2.20
        Orders.call(IPAPI.COUNTERMAN_CANCEL_SALE_ORDER, "counterman_cancel_sale_order",
                BaseApplication.gatService().counterman_cancel_sale_order(old));
        // Snapshot taken after the cancel, so the cancelled order is not taken for the new one.
        Set<String> before = listedOrders();

        // As StoresTheOrder's 重新下单 opens it.
        openForm(new Intent(RuntimeEnvironment.getApplication(), PlaceAnOrderaActivity.class)
                .putExtra("createOrderType", 3).putExtra("orderId", old));
        // In re-order mode (createOrderType 3) the form fills in the old order's shop and lines
        // itself.
        TestServer.waitFor(() -> "石牌东便利店".equals(formText(R.id.shop_name)));
        ListView lines = form.findViewById(R.id.list_spu);
        TestServer.waitFor(() -> lines.getAdapter().getCount() == 1 && !Orders.loading(form));
        assertEquals("可口可乐", Orders.text(Orders.row(lines, 0), R.id.tv_product_name));
        List<String> sent = new ArrayList<>();
        RequestQueue.RequestEventListener placed = (request, event) -> {
            // Records only the new-order request, at queue time, while its form-encoded body is
            // still at hand.
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && IPAPI.COUNTERMAN_PUT_NEW_ORDER_INFO.equals(request.getUrl())) {
                try {
                    // getBody is declared to throw AuthFailureError, so the lambda turns it into a
                    // test failure.
                    sent.addAll(Arrays.asList(new String(request.getBody(), StandardCharsets.UTF_8).split("&")));
                } catch (AuthFailureError e) {
                    throw new AssertionError(e);
                }
            }
        };
        // The listener sits on the application-wide queue for the length of this one submit.
        BaseApplication.getHttpQueue().addRequestEventListener(placed);
        try {
            submitAndExpectTheOrderCentre();
        } finally {
            // Removed in finally so it does not keep catching requests if the submit fails.
            BaseApplication.getHttpQueue().removeRequestEventListener(placed);
        }
        // An orderId parameter with an empty value means the request carries no id, not the
        // cancelled order's.
        assertTrue("a new order does not carry the cancelled one's id", sent.contains("orderId="));

        View row = newRow(before);
        assertEquals("石牌东便利店", Orders.text(row, R.id.shop_name));
        // The shop and goods are carried over: 3 × 2.20 gives ¥6.60.
        assertEquals("¥6.60", Orders.text(row, R.id.tv_totalPrice_edit));
        assertEquals("可分拣", Orders.text(row, R.id.tv_order_status));
    }

    @Test
    public void aScannedBarcodeAddsThatProductToTheOrder() throws Exception {
        // Scanning needs the camera permission as well as a chosen shop.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        openForm(new Intent(RuntimeEnvironment.getApplication(), PlaceAnOrderaActivity.class));
        pickShop();

        // The camera first sees a code the server does not know, then the 奥利奥夹心饼干 box.
        System.setProperty("xylogistics.scan", "0000000000000");
        // The scanner reads its code from the system property set just above.
        ScanCodeActivity scan = runScan();
        assertEquals("扫条形码", Orders.text(scan.getWindow().getDecorView(), R.id.tv_scan_title));
        TestServer.waitFor(() -> "系统无此商品".equals(ShadowToast.getTextOfLatestToast()));
        // An unknown code leaves the scanner open so another code can be read.
        assertFalse(scan.isFinishing());
        System.setProperty("xylogistics.scan", "6901668005946");
        // The second code is known, so a unit sheet opens once the scanner's lookup has finished
        // loading.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !Orders.loading(scan));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("奥利奥夹心饼干", Orders.text(sheet.getWindow().getDecorView(), R.id.tv_product_name));
        RecyclerView units = sheet.findViewById(R.id.recycleView);
        units.measure(0, 0);
        units.layout(0, 0, 1080, 2000);
        // One tap on the last unit's plus button adds one of that unit.
        units.findViewHolderForAdapterPosition(units.getAdapter().getItemCount() - 1).itemView.findViewById(R.id.rl_add).performClick();
        sheet.findViewById(R.id.btn_sure).performClick();
        // Confirming the sheet finishes the scanner with RESULT_OK and the chosen line.
        assertTrue(scan.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        // Delivered with the intent runScan stored, so the form matches it to its scan request.
        shadowOf(form).receiveResult(scanIntent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());

        ListView lines = form.findViewById(R.id.list_spu);
        assertEquals(1, lines.getAdapter().getCount());
        assertEquals("奥利奥夹心饼干", Orders.text(Orders.row(lines, 0), R.id.tv_product_name));
        // With a line added, submit is clickable again.
        assertTrue(form.findViewById(R.id.place_submit).isClickable());
    }

    /**
     * Set by runScan and read when the scanner's result is handed back to the form.
     */
    private Intent scanIntent;

    /** 扫码: the form opens ScanCodeActivity for its shop; the scanner's camera sees xylogistics.scan. */
    private ScanCodeActivity runScan() throws Exception {
        form.findViewById(R.id.tv_scan).performClick();
        // Pops the start-for-result that the 扫码 tap made; the assertion checks that it targets the
        // scanner.
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(ScanCodeActivity.class.getName(), asked.intent.getComponent().getClassName());
        scanIntent = asked.intent;
        // Built from the requested intent so the scanner gets the form's extras.
        return Robolectric.buildActivity(ScanCodeActivity.class, asked.intent).setup().get();
    }
}
