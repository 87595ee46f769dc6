/*
 * Robolectric tests for the emergency-delivery screens, run against the stub server: the list and
 * its filters, the new-order form and its validation, the order details, and product selection.
 * Before each test, Flow.loggedIn writes the salesman's stored login and warehouse position, and a
 * system property supplies a fixed location. Robolectric does not run an activity another one
 * launches. So each test starts the next screen itself with Flow.start and passes results back
 * through receiveResult. TestServer.waitFor or Flow.idle drives the main looper between steps so
 * Volley replies can land.
 */
package com.example.xylogistics.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.EmergencyDetailsActivity;
import com.example.xylogistics.Homefeatures.EmergencyOrderActivity;
import com.example.xylogistics.Homefeatures.NewEmergencyOrederActivity;
import com.example.xylogistics.Homefeatures.SeekActivity;
import com.example.xylogistics.Homefeatures.ViewCargoDtailsActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.bean.EmergencyOrderBean;
import com.example.xylogistics.dialog.CommomDialog;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.salesman.PlaceAnOrderaReturnActivity;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistiics.GPS.MapForChoosing;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.Date;

/** 紧急配送: the emergency list (grid:8), creating an order for an address picked on the map, opening one, confirming products. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyOrderTest {
    /**
     * Address half of the fixed location; the form's address field is expected to show exactly
     * this text.
     */
    private static final String HERE = "广东省广州市天河区体育西路100号";

    @BeforeClass
    public static void server() {
        // TestServer keeps one server per JVM, so a repeat call from another test class reuses it.
        TestServer.start();
    }

    @Before
    public void login() {
        Flow.loggedIn();
        // Fixed location as "latitude,longitude,address"; 23.13,113.32 lies near the warehouse
        // position 23.10,113.30 that loggedIn stores.
        System.setProperty("xylogistics.location", "23.130000,113.320000," + HERE);
    }

    @After
    public void noFix() {
        // Cleared after every test so later test classes in the same JVM get no fixed location.
        System.clearProperty("xylogistics.location");
    }

    /**
     * Returns only once the list holds at least one row; an empty list makes waitFor fail after 15
     * seconds.
     */
    private static EmergencyOrderActivity openList() throws Exception {
        EmergencyOrderActivity list = Flow.start(EmergencyOrderActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EmergencyOrderActivity.class));
        Flow.waitForRows(list.findViewById(R.id.shop_list));
        return list;
    }

    /**
     * Advances 1000 ms of simulated main-looper time rather than waiting for a condition, giving
     * the form's startup work time to run.
     */
    private static NewEmergencyOrederActivity openForm() {
        NewEmergencyOrederActivity form = Flow.start(NewEmergencyOrederActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewEmergencyOrederActivity.class));
        Flow.idle(1000);
        return form;
    }

    @Test
    public void createAnEmergencyOrderForTheAddressPickedOnTheMap() throws Exception {
        EmergencyOrderActivity list = openList();
        ListView rows = list.findViewById(R.id.shop_list);
        // Counts existing rows with this consignee name, so the check after submitting is one more
        // than before and does not depend on what the server already holds.
        int before = Collections.frequency(Flow.column(rows, R.id.shop_name), "王芳");
        list.findViewById(R.id.floatbutton).performClick();
        // Flow.next asserts the floating button started an activity for result; its intent opens
        // the form just as the app would.
        ShadowActivity.IntentForResult fab = Flow.next(list);
        NewEmergencyOrederActivity form = Flow.start(NewEmergencyOrederActivity.class, fab.intent);
        Flow.idle(1000);
        TestServer.waitFor(() -> HERE.equals(Flow.text(form, R.id.tv_address)));
        // 重新定位: the map hands the province, city, district and street back apart from the number.
        form.findViewById(R.id.tv_reload_address).performClick();
        // The reload tap must start the map picker for result; the form later receives the map's
        // answer through receiveResult.
        ShadowActivity.IntentForResult pick = Flow.next(form);
        MapForChoosing map = Flow.start(MapForChoosing.class, pick.intent);
        map.findViewById(R.id.tv_sure).performClick();
        // Passes the map's result code and intent back to the waiting form, which Robolectric does
        // not do on its own.
        shadowOf(form).receiveResult(pick.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // the distance to the picked address
        // Confirming the map without moving it returns the same fix, so the address still equals
        // HERE.
        assertEquals(HERE, Flow.text(form, R.id.tv_address));

        ((EditText) form.findViewById(R.id.et_name)).setText("王芳");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13700000099");
        form.findViewById(R.id.ll_date).performClick();
        Flow.tomorrowFirstSlot();
        form.findViewById(R.id.ll_add_product).performClick();
        // Opens the product picker, taps product row 0 and adds one of its first unit.
        Flow.pickProduct(form, 0, 1);
        form.findViewById(R.id.place_submit).performClick();
        // The form finishes only when the order is accepted; any rejection leaves it open until
        // waitFor times out.
        TestServer.waitFor(form::isFinishing);
        assertEquals("新建紧急配送单成功！", Flow.toast());

        // The list refreshes asynchronously; waiting for exactly one extra matching row confirms
        // the new order reached it.
        TestServer.waitFor(() -> Collections.frequency(Flow.column(rows, R.id.shop_name), "王芳") == before + 1);
        int at = Flow.column(rows, R.id.shop_name).indexOf("王芳");
        assertEquals("可分拣", Flow.column(rows, R.id.tv_order_status).get(at));
        assertEquals(HERE, Flow.column(rows, R.id.tv_address).get(at));
        // The order id comes from the adapter's item, and the stored record is then read from the
        // server directly.
        String orderId = String.valueOf(((EmergencyOrderBean.ResultEntity) rows.getAdapter().getItem(at)).getOrderId());
        JSONObject stored = Flow.post("counterman_fast_fast_order_detail_v2", "orderId", orderId).getJSONObject("result");
        double km = Double.parseDouble(stored.getString("distance"));
        // Worked example: from the warehouse at 23.10,113.30 to the fix at 23.13,113.32 is about
        // 3.3 km north and 2.0 km east, roughly 3.9 km straight-line, inside the 3.8–4.0 window.
        assertTrue("distance from the warehouse " + km, km > 3.8 && km < 4.0);
        assertEquals("13700000099", stored.getString("shopTel"));
        // The server stores the slot as "<day> 08:00:00 至 <day> 09:00:00" for tomorrow's date.
        assertEquals(Flow.tomorrowFirstSlotText(), stored.getString("pickTime"));
    }

    @Test
    public void theFormSaysWhatIsMissingBeforeItSends() throws Exception {
        NewEmergencyOrederActivity form = openForm();
        form.findViewById(R.id.place_submit).performClick();
        assertEquals("请填写收货人姓名", Flow.toast());
        ((EditText) form.findViewById(R.id.et_name)).setText("王芳!");
        form.findViewById(R.id.place_submit).performClick();
        assertEquals("收货人名称不可输入特殊符号", Flow.toast());
        ((EditText) form.findViewById(R.id.et_name)).setText("王芳");
        form.findViewById(R.id.place_submit).performClick();
        assertEquals("填写联系人电话", Flow.toast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("1370000009912345678");
        form.findViewById(R.id.place_submit).performClick();
        assertEquals("请正确填写联系人电话", Flow.toast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("13700000099");
        form.findViewById(R.id.place_submit).performClick();
        assertEquals("请先选择提货时间", Flow.toast());
        form.findViewById(R.id.ll_date).performClick();
        Flow.tomorrowFirstSlot();
        form.findViewById(R.id.place_submit).performClick();
        assertEquals("请选择配送商品", Flow.toast());
        // No validation failure closes the form.
        assertFalse(form.isFinishing());
    }

    @Test
    public void withoutTheWarehousePositionTheDistanceCannotBeWorkedOut() throws Exception {
        // Blanking the stored warehouse longitude after login means the distance cannot be
        // computed. The form should show the failure dialog and still fill in the located address.
        SpUtils.setString(BaseApplication.getApplication(), "storLng", "");
        NewEmergencyOrederActivity form = openForm();
        TestServer.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Also checks the dialog is a CommomDialog, so another kind of dialog with matching
            // text would not pass.
            return d instanceof CommomDialog && d.isShowing() && "里程计算失败!".equals(Flow.dialogText());
        });
        assertEquals(HERE, Flow.text(form, R.id.tv_address));
    }

    @Test
    public void tabsAndTheDateRangeFilterTheList() throws Exception {
        EmergencyOrderActivity list = openList();
        ListView rows = list.findViewById(R.id.shop_list);
        list.findViewById(R.id.seek).performClick();
        Intent seek = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SeekActivity.class.getName(), seek.getComponent().getClassName());
        // The search button opens SeekActivity with type "9" as a plain start, not for result.
        assertEquals("9", seek.getStringExtra("type"));
        list.findViewById(R.id.ll_ywc).performClick();
        // Every status must equal the tab's status; an empty list would also pass, so the contains
        // check that follows proves rows came back.
        TestServer.waitFor(() -> Flow.column(rows, R.id.tv_order_status).equals(Collections.nCopies(rows.getCount(), "已完成")));
        assertTrue(Flow.column(rows, R.id.shop_name).contains("吴刚"));
        list.findViewById(R.id.ll_yqx).performClick();
        TestServer.waitFor(() -> Flow.column(rows, R.id.tv_order_status).equals(Collections.nCopies(rows.getCount(), "已取消")));
        assertTrue(Flow.column(rows, R.id.shop_name).contains("郑爽"));

        list.findViewById(R.id.ll_all).performClick();
        TestServer.waitFor(() -> Flow.column(rows, R.id.shop_name).contains("钱进"));
        list.findViewById(R.id.date).performClick();
        // Submitting the date dialog with its preset range leaves only rows dated today: a row
        // known to be from another day drops out, and each remaining date starts with today's
        // yyyy-MM-dd.
        Flow.dialog().findViewById(R.id.submit).performClick();
        String today = DateUtil.getDateForYYYY_MM_DD(new Date());
        TestServer.waitFor(() -> !Flow.column(rows, R.id.shop_name).contains("钱进"));
        for (String date : Flow.column(rows, R.id.tv_date)) {
            assertTrue(date, date.startsWith(today));
        }
        assertTrue(Flow.column(rows, R.id.shop_name).contains("赵敏"));
        list.findViewById(R.id.date).performClick();
        // Cancelling the date dialog drops the range, so the earlier row returns.
        Flow.dialog().findViewById(R.id.cancel).performClick();
        TestServer.waitFor(() -> Flow.column(rows, R.id.shop_name).contains("钱进"));
    }

    @Test
    public void aRowOpensTheOrderAndItsGoods() throws Exception {
        EmergencyOrderActivity list = openList();
        ListView rows = list.findViewById(R.id.shop_list);
        list.findViewById(R.id.ll_kfj).performClick();
        TestServer.waitFor(() -> Flow.column(rows, R.id.tv_order_status).equals(Collections.nCopies(rows.getCount(), "可分拣")));
        // If the name is missing, indexOf gives -1 and building the row view for that position
        // fails.
        Flow.clickRow(rows, Flow.column(rows, R.id.shop_name).indexOf("赵敏"));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EmergencyDetailsActivity.class.getName(), open.getComponent().getClassName());
        EmergencyDetailsActivity details = Flow.start(EmergencyDetailsActivity.class, open);
        TestServer.waitFor(() -> !Flow.text(details, R.id.tv_order_state).isEmpty());
        assertEquals("可分拣", Flow.text(details, R.id.tv_order_state));
        assertEquals("13700000001", Flow.text(details, R.id.tv_shop_tel));
        assertEquals("广东省广州市天河区林和西路9号", Flow.text(details, R.id.tv_shop_address));

        details.findViewById(R.id.ll_products).performClick();
        // The products entry opens the goods screen with type "1"; its list must fill with at
        // least one product.
        Intent goods = shadowOf(details).getNextStartedActivity();
        assertEquals(ViewCargoDtailsActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("1", goods.getStringExtra("type"));
        ViewCargoDtailsActivity cargo = Flow.start(ViewCargoDtailsActivity.class, goods);
        ListView products = cargo.findViewById(R.id.sp_list);
        Flow.waitForRows(products);
        assertTrue(products.getCount() > 0);
    }

    @Test
    public void editingAChosenProductCanAddMoreWithinTheStock() throws Exception {
        NewEmergencyOrederActivity form = openForm();
        form.findViewById(R.id.ll_add_product).performClick();
        Flow.pickProduct(form, 0, 2);
        // Worked example: two of the first unit give 72.000, i.e. 36.000 each; adding one more
        // makes 3 and 108.000.
        assertEquals("72.000", Flow.text(form, R.id.place_amount));
        ListView chosen = form.findViewById(R.id.list_spu);
        // Builds a fresh row view from the adapter for position 0 and taps its editor, which opens
        // the quantity sheet.
        chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.rl_product_editor).performClick();
        assertEquals("3", Flow.addUnits(1));
        Flow.dialog().findViewById(R.id.btn_sure).performClick();
        assertEquals("108.000", Flow.text(form, R.id.place_amount));
    }

    @Test
    public void confirmingProductsHandsThemToTheOpenEmergencyForm() throws Exception {
        NewEmergencyOrederActivity form = openForm();
        // Type "3" makes the confirm screen act for the emergency order, as its title shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlaceAnOrderaReturnActivity.class);
        intent.putExtra("type", "3");
        PlaceAnOrderaReturnActivity confirm = Flow.start(PlaceAnOrderaReturnActivity.class, intent);
        assertEquals("紧急配送单", Flow.text(confirm, R.id.tv_title));
        confirm.findViewById(R.id.tjsp).performClick();
        // Peeks rather than takes the request, so Flow.pickProduct can still take it with
        // Flow.next and run the picker with type "6".
        ShadowActivity.IntentForResult spu = shadowOf(confirm).peekNextStartedActivityForResult();
        assertEquals(AddSpuActivity.class.getName(), spu.intent.getComponent().getClassName());
        assertEquals("6", spu.intent.getStringExtra("type"));
        Flow.pickProduct(confirm, 1, 2);
        confirm.findViewById(R.id.place_submit).performClick();
        assertTrue(confirm.isFinishing());
        // No result is passed back to the form here; the form still shows one chosen item and a
        // non-zero amount after the confirm screen finishes.
        assertEquals("已选(1)", Flow.text(form, R.id.tv_selcet_tip));
        assertNotEquals("0.000", Flow.text(form, R.id.place_amount));
    }
}
