/*
 * Robolectric tests for the store return screens, run against a local test server with storage,
 * camera and location permissions granted up front. Some tests drive the list, filter sheet and
 * new-return form the way a user would. The cancel and re-place tests instead create their own
 * order through the server's API, so they never change orders other tests rely on. Screens are
 * started from the intents the previous screen fired, and activity results are handed back by
 * hand, because Robolectric does not deliver them. Waits poll on visible text or row columns, not
 * on fixed delays, since every load goes through the server.
 */
package com.example.xylogistics.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.Homefeatures.NewReturnActivity;
import com.example.xylogistics.Homefeatures.StoreReturnActivity;
import com.example.xylogistics.Homefeatures.StoreReturnDetailsActivity;
import com.example.xylogistics.Homefeatures.ViewCargoReturnDtailsActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.dialog.CommomDialog;
import com.example.xylogistics.dialog.LoadingDialogWhole;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.views.PickerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** 门店退货: the return list (grid:7) and its filters, creating, opening, cancelling and re-placing a return. */
@RunWith(RobolectricTestRunner.class)
public class ReturnOrderTest {
    /**
     * The state picker's entries in the order it shows them. Each wheel call passes the whole list
     * together with the label to choose.
     */
    private static final List<String> STATES = Arrays.asList("待提交", "待指派", "未接单", "派送中", "全部", "已投放",
            "待入库", "已入库", "已拒绝", "已取消");
    /**
     * The reason picker's entries. The first one is a prompt: the validation test shows that
     * choosing it leaves the reason field empty.
     */
    private static final List<String> REASONS = Arrays.asList("请选择", "商品卖不动", "商品即将过期", "商品质量问题");

    @BeforeClass
    public static void server() {
        // Runs once before all tests in the class.
        TestServer.start();
    }

    @Before
    public void login() {
        Flow.loggedIn();
        // Granted before every test, so the form's photo steps find the permissions already held
        // and no permission request interrupts them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /**
     * Returns only once the list has rows, so callers can read columns straight away.
     */
    private static StoreReturnActivity openList() throws Exception {
        StoreReturnActivity list = Flow.start(StoreReturnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreReturnActivity.class));
        Flow.waitForRows(list.findViewById(R.id.shop_list));
        return list;
    }

    /** A return of one box of 农夫山泉 for shop 8 made through the server's API: one this test may cancel. */
    private static String ownReturn() throws Exception {
        // Posts the form fields straight to the server and returns result.orderId from the reply.
        // A reply without that object throws, which fails the calling test. Each call creates a
        // fresh order, so the cancel tests never share state.
        return Flow.post("counterman_unorder_put_new_unorder_v2", "shopId", "8", "reason", "商品即将过期",
                "beginDate", "2030-01-02 08:00:00", "endDate", "2030-01-02 09:00:00", "deliveryType", "1",
                "lineList", "[{\"productId\":\"1\",\"unitsId\":\"11\",\"productNum\":\"1\",\"isFree\":\"0\"}]")
                .getJSONObject("result").getString("orderId");
    }

    private static StoreReturnDetailsActivity openDetails(String orderId) throws Exception {
        // The details screen reads the order id as a String extra, matching the values returned by
        // ownReturn.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreReturnDetailsActivity.class);
        intent.putExtra("orderId", orderId);
        StoreReturnDetailsActivity details = Flow.start(StoreReturnDetailsActivity.class, intent);
        // The state field is filled from the server reply. Once it is non-empty, the other fields
        // can be read.
        TestServer.waitFor(() -> !Flow.text(details, R.id.tv_order_state).isEmpty());
        return details;
    }

    @Test
    public void createAReturnWithAPhotoFromTheList() throws Exception {
        StoreReturnActivity list = openList();
        ListView rows = list.findViewById(R.id.shop_list);
        // The shop may already have returns, so success is measured as one more row than this
        // count.
        int before = Collections.frequency(Flow.column(rows, R.id.tv_store_name), "猎德家家乐");
        list.findViewById(R.id.floatbutton).performClick();
        // The floating button starts the form for a result, and the captured intent starts the
        // form.
        ShadowActivity.IntentForResult fab = Flow.next(list);
        NewReturnActivity form = Flow.start(NewReturnActivity.class, fab.intent);

        // The shop is picked first. The validation test shows that products are refused until a
        // shop is chosen.
        form.findViewById(R.id.ll_add_store).performClick();
        Flow.pickShop(form, "猎德家家乐");
        form.findViewById(R.id.ll_add_product).performClick();
        Flow.pickProduct(form, 0, 1);
        form.findViewById(R.id.ll_remark).performClick();
        Flow.wheel(REASONS, "商品卖不动");
        form.findViewById(R.id.ll_order_type).performClick();
        Flow.wheel(Arrays.asList("普通订单", "城区订单"), "城区订单");
        form.findViewById(R.id.ll_pink_type).performClick();
        // The second item of the delivery dialog must set the delivery label shown on the form.
        // The new list row later shows the same label.
        Flow.dialog().findViewById(R.id.tv_item2).performClick();
        assertEquals("商行配送", Flow.text(form, R.id.tv_pink_type));
        form.findViewById(R.id.ll_date).performClick();
        Flow.tomorrowFirstSlot();

        form.findViewById(R.id.ll_add_pic).performClick();
        Flow.dialog().findViewById(R.id.choosePhoto).performClick();
        // Choosing a photo must start a gallery pick for a result. The test then answers with
        // RESULT_OK and a file Uri, as a gallery would.
        ShadowActivity.IntentForResult gallery = Flow.next(form);
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        shadowOf(form).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo()));
        // Submitting before the upload finishes could send the order without its image. The one
        // image later counted on the details screen depends on this wait.
        TestServer.waitFor(() -> uploaded());

        form.findViewById(R.id.place_submit).performClick();
        TestServer.waitFor(form::isFinishing);
        assertEquals("新建退货单成功！", Flow.toast());
        TestServer.waitFor(() -> Collections.frequency(Flow.column(rows, R.id.tv_store_name), "猎德家家乐") == before + 1);
        int at = Flow.column(rows, R.id.tv_store_name).indexOf("猎德家家乐");
        // A newly created return is listed as waiting for assignment, with the delivery label
        // chosen on the form.
        assertEquals("待指派", Flow.column(rows, R.id.tv_status).get(at));
        assertEquals("商行配送", Flow.column(rows, R.id.tv_orderKindTip).get(at));

        Flow.clickRow(rows, at);
        StoreReturnDetailsActivity details = Flow.start(StoreReturnDetailsActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        TestServer.waitFor(() -> !Flow.text(details, R.id.tv_order_state).isEmpty());
        assertEquals("商品卖不动", Flow.text(details, R.id.tv_reason));
        assertEquals("城区订单", Flow.text(details, R.id.tv_order_kind));
        assertEquals(Flow.tomorrowFirstSlotText(), Flow.text(details, R.id.tv_pick_time));
        // The uploaded photo appears as exactly one child of the details screen's image row.
        assertEquals(1, ((LinearLayout) details.findViewById(R.id.ll_images)).getChildCount());
    }

    private static Uri photo() throws Exception {
        // Writes a 40×30 ARGB_8888 bitmap as PNG to a temp file. PNG is lossless, so the quality
        // value 100 has no effect.
        File f = File.createTempFile("return", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(f);
    }

    /** The photo's spinner (no text; the upload keeps it) came up and went away again. */
    private static boolean uploaded() {
        // getShownDialogs also keeps dialogs that have since been dismissed. A LoadingDialogWhole
        // that is no longer showing therefore means one was shown and then closed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof LoadingDialogWhole && !d.isShowing()
                    && "".contentEquals(((TextView) d.findViewById(R.id.loading_whole_tip)).getText())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theFormSaysWhatIsMissingBeforeItSends() throws Exception {
        NewReturnActivity form = Flow.start(NewReturnActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewReturnActivity.class));
        // The checks run in a fixed order: shop, reason, products. Each submit fixes only the
        // field named by the previous toast.
        form.findViewById(R.id.place_submit).performClick();
        assertEquals("请选择退货门店", Flow.toast());
        form.findViewById(R.id.ll_add_product).performClick();
        // Adding products before a shop is chosen is refused with a toast, not by opening the
        // picker.
        assertEquals("添加收货门店", Flow.toast());
        form.findViewById(R.id.ll_add_store).performClick();
        Flow.pickShop(form, "猎德家家乐");
        form.findViewById(R.id.place_submit).performClick();
        assertEquals("请选择退货原因", Flow.toast());
        form.findViewById(R.id.ll_remark).performClick();
        Flow.wheel(REASONS, "商品质量问题");
        form.findViewById(R.id.place_submit).performClick();
        assertEquals("请选择退货商品!", Flow.toast());
        form.findViewById(R.id.ll_remark).performClick();
        // Re-selecting the prompt entry clears an earlier reason, as the next assertion shows.
        Flow.wheel(REASONS, "请选择");
        assertEquals("", Flow.text(form, R.id.tv_remark));
        assertFalse(form.isFinishing());
    }

    @Test
    public void stateTypeAndSearchFiltersNarrowTheList() throws Exception {
        StoreReturnActivity list = openList();
        ListView rows = list.findViewById(R.id.shop_list);
        list.findViewById(R.id.ll_order_state).performClick();
        Flow.wheel(STATES, "已拒绝");
        // The row-count guard keeps an empty list from passing the check that every status equals
        // the chosen one.
        TestServer.waitFor(() -> rows.getCount() > 0
                && Flow.column(rows, R.id.tv_status).equals(Collections.nCopies(rows.getCount(), "已拒绝")));
        assertTrue(Flow.column(rows, R.id.tv_store_name).contains("好又多便利店"));
        list.findViewById(R.id.ll_order_state).performClick();
        Flow.wheel(STATES, "全部");
        // Choosing "全部" must bring back rows in other states, shown here by a row waiting for
        // assignment appearing again.
        TestServer.waitFor(() -> Flow.column(rows, R.id.tv_status).contains("待指派"));
        list.findViewById(R.id.ll_order_type).performClick();
        // The type picker lists its entries in this order, with "全部" in the middle.
        Flow.wheel(Arrays.asList("普通", "全部", "城区"), "城区");
        // The city filter must both drop a shop known to have only ordinary returns and keep shops
        // known to have city ones.
        TestServer.waitFor(() -> !Flow.column(rows, R.id.tv_store_name).contains("好又多便利店")
                && Flow.column(rows, R.id.tv_store_name).contains("东山口士多"));
        assertTrue(Flow.column(rows, R.id.tv_store_name).contains("美宜佳体育西店"));
        list.findViewById(R.id.ll_order_type).performClick();
        Flow.wheel(Arrays.asList("普通", "全部", "城区"), "全部");
        TestServer.waitFor(() -> Flow.column(rows, R.id.tv_store_name).contains("好又多便利店"));

        list.findViewById(R.id.seek).performClick();
        Dialog search = Flow.dialog();
        ((EditText) search.findViewById(R.id.et_store_name)).setText("美宜佳#");
        search.findViewById(R.id.tv_sure).performClick();
        assertEquals("不能输入特殊字符", Flow.toast());
        assertTrue(search.isShowing());
        ((EditText) search.findViewById(R.id.et_store_name)).setText("好又多");
        search.findViewById(R.id.ll_pink_type).performClick();
        Flow.wheel(Arrays.asList("全部", "共享配送", "商行配送"), "共享配送");
        search.findViewById(R.id.tv_sure).performClick();
        // The shop-name filter matches by part of the name: the typed text is shorter than the
        // listed name.
        TestServer.waitFor(() -> rows.getCount() > 0
                && Flow.column(rows, R.id.tv_store_name).equals(Collections.nCopies(rows.getCount(), "好又多便利店")));
        // The delivery choice made on the same sheet applies together with the name, so every
        // remaining row shows the shared-delivery label.
        assertEquals(Collections.nCopies(rows.getCount(), "共享配送"), Flow.column(rows, R.id.tv_orderKindTip));
    }

    @Test
    public void theSearchSheetsDateRangeLimitsTheList() throws Exception {
        StoreReturnActivity list = openList();
        ListView rows = list.findViewById(R.id.shop_list);
        list.findViewById(R.id.seek).performClick();
        Dialog search = Flow.dialog();
        // The current time is read once, so the year, month and day set below all come from the
        // same moment.
        Calendar now = Calendar.getInstance();
        search.findViewById(R.id.ll_start_time).performClick();
        PickerView start = Flow.dialog().findViewById(R.id.z_time);
        // A start date in next year lies after the default end, so submitting it is refused with
        // the end-before-start message.
        start.setYear(now.get(Calendar.YEAR) + 1);
        Flow.dialog().findViewById(R.id.submit).performClick();
        assertEquals("结束时间必须大于开始时间", Flow.toast());
        search.findViewById(R.id.ll_start_time).performClick();
        start = Flow.dialog().findViewById(R.id.z_time);
        start.setYear(now.get(Calendar.YEAR));
        // Calendar.MONTH counts from 0. Adding 1 gives the month as people number it; for example,
        // the fifth month is 4 in Calendar and is set here as 5.
        start.setMonth(now.get(Calendar.MONTH) + 1);
        start.setDay(now.get(Calendar.DAY_OF_MONTH));
        Flow.dialog().findViewById(R.id.submit).performClick();
        String today = DateUtil.getDateForYYYY_MM_DD(new Date());
        // The sheet shows the chosen start day with slashes where DateUtil writes dashes, so
        // yyyy-MM-dd becomes yyyy/MM/dd.
        assertEquals(today.replace('-', '/'), ((TextView) search.findViewById(R.id.tv_start_time)).getText().toString());
        search.findViewById(R.id.tv_sure).performClick();
        // Waits until a shop with returns created today is listed and a shop without one is gone,
        // then checks every row's creation date.
        TestServer.waitFor(() -> Flow.column(rows, R.id.tv_store_name).contains("好又多便利店")
                && !Flow.column(rows, R.id.tv_store_name).contains("美宜佳体育西店"));
        for (String date : Flow.column(rows, R.id.tv_createDate)) {
            assertTrue(date, date.startsWith(today));
        }
    }

    @Test
    public void aReturnShowsItsGoodsAndOnlyAnUnassignedOneCanBeCancelled() throws Exception {
        StoreReturnActivity list = openList();
        ListView rows = list.findViewById(R.id.shop_list);
        Flow.clickRow(rows, Flow.column(rows, R.id.tv_store_name).indexOf("美宜佳体育西店"));
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StoreReturnDetailsActivity.class.getName(), open.getComponent().getClassName());
        StoreReturnDetailsActivity details = Flow.start(StoreReturnDetailsActivity.class, open);
        TestServer.waitFor(() -> !Flow.text(details, R.id.tv_order_state).isEmpty());
        assertEquals("待指派", Flow.text(details, R.id.tv_order_state));
        assertEquals("包装破损", Flow.text(details, R.id.tv_reason));
        assertEquals("商行配送", Flow.text(details, R.id.tv_delivery_type));
        // An order waiting for assignment offers the cancel action.
        assertEquals(View.VISIBLE, details.findViewById(R.id.tv_cancel_order).getVisibility());

        // The goods row opens a separate screen that lists the return's products. This order has
        // exactly one product line.
        details.findViewById(R.id.ll_products).performClick();
        Intent goods = shadowOf(details).getNextStartedActivity();
        assertEquals(ViewCargoReturnDtailsActivity.class.getName(), goods.getComponent().getClassName());
        ViewCargoReturnDtailsActivity cargo = Flow.start(ViewCargoReturnDtailsActivity.class, goods);
        ListView products = cargo.findViewById(R.id.sp_list);
        Flow.waitForRows(products);
        assertEquals(1, products.getCount());

        // Order "3" is one the server holds as not yet accepted. It offers neither cancelling nor
        // re-placing.
        StoreReturnDetailsActivity taken = openDetails("3");
        assertEquals("未接单", Flow.text(taken, R.id.tv_order_state));
        assertEquals(View.GONE, taken.findViewById(R.id.tv_cancel_order).getVisibility());
        assertEquals(View.GONE, taken.findViewById(R.id.tv_reorder).getVisibility());
    }

    @Test
    public void cancellingAReturnAndARefusedCancel() throws Exception {
        // Uses an order made just for this test, so cancelling it leaves other tests' data
        // untouched.
        StoreReturnDetailsActivity details = openDetails(ownReturn());
        details.findViewById(R.id.tv_cancel_order).performClick();
        Flow.confirm();
        TestServer.waitFor(() -> "已取消".equals(Flow.text(details, R.id.tv_order_state)));
        assertEquals("订单取消成功!", Flow.toast());
        // After a successful cancel, the cancel action disappears from the same screen without
        // reopening it.
        assertEquals(View.GONE, details.findViewById(R.id.tv_cancel_order).getVisibility());

        String id = ownReturn();
        StoreReturnDetailsActivity stale = openDetails(id);
        // The order is cancelled through the API after the screen has loaded it. The screen still
        // offers cancel, and the server then refuses the second cancel.
        Flow.post("counterman_cancel_unorder", "orderId", id);
        stale.findViewById(R.id.tv_cancel_order).performClick();
        Flow.confirm();
        // The refusal comes back as a CommomDialog whose text is "订单已取消", not as a toast. A fresh
        // load then confirms the cancelled state.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof CommomDialog && "订单已取消".equals(Flow.dialogText()));
        assertEquals("已取消", Flow.text(openDetails(id), R.id.tv_order_state));
    }

    @Test
    public void replacingAReturnCancelsItAndReopensTheFormFilledIn() throws Exception {
        String id = ownReturn();
        StoreReturnDetailsActivity details = openDetails(id);
        // Re-placing asks for confirmation, cancels the original, finishes the details screen and
        // starts the form. All three effects are checked below.
        details.findViewById(R.id.tv_reorder).performClick();
        Flow.confirm();
        TestServer.waitFor(details::isFinishing);
        Intent reopen = shadowOf(details).getNextStartedActivity();
        assertEquals(NewReturnActivity.class.getName(), reopen.getComponent().getClassName());
        // The form is told how it was opened through the int extra createOrderType, which is 3
        // here. If the extra is missing, getIntExtra returns the default 0 and the check fails.
        assertEquals(3, reopen.getIntExtra("createOrderType", 0));
        assertEquals("已取消", Flow.text(openDetails(id), R.id.tv_order_state));

        NewReturnActivity form = Flow.start(NewReturnActivity.class, reopen);
        assertEquals("员村惠民超市", Flow.text(form, R.id.shop_name));
        assertEquals("商品即将过期", Flow.text(form, R.id.tv_remark));
        assertEquals("已选(1)", Flow.text(form, R.id.tv_selcet_tip));
        assertEquals("36.000", Flow.text(form, R.id.place_amount));
        // The pick-up time is not copied into the new form, so the field shows its label. The form
        // still submits without choosing a time.
        assertEquals("取货时间", Flow.text(form, R.id.tv_date));
        form.findViewById(R.id.place_submit).performClick();
        TestServer.waitFor(form::isFinishing);
        assertEquals("新建退货单成功！", Flow.toast());
    }
}
