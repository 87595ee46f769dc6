/*
 * Robolectric tests of AddSpuActivity as the order form opens it. A test starts the activity with
 * the order extras and waits for spu_list to fill from the test server. It then taps a category in
 * tag_list, opens a product's quantity sheet by clicking its row, and changes the count of each
 * unit. Finally it checks the cart badge, the total, the cart dialog, or the JSON cart returned on
 * submit. Row views are made directly from the list adapters, the sheet's RecyclerView is laid out
 * by hand so that its view holders exist, and count edits are followed by advancing the main
 * looper clock because the sheet reads them after a delay.
 */
package com.example.xylogistics.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.google.gson.reflect.TypeToken;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The product picker (AddSpuActivity) as the order form opens it. */
@RunWith(RobolectricTestRunner.class)
public class ProductPickerTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /** The extras PlaceAnOrderaActivity gives the picker for shop 1. */
    static AddSpuActivity openForOrder() throws Exception {
        Intent intent = new Intent(BaseApplication.getApplication(), AddSpuActivity.class);
        // All extras are strings; an empty JSON array for selectProductListData starts the picker
        // with an empty cart.
        intent.putExtra("type", "1");
        intent.putExtra("flag", "2");
        intent.putExtra("shopId", "1");
        intent.putExtra("isBack", "2");
        intent.putExtra("floorKind", "1");
        intent.putExtra("orderTag", "1");
        intent.putExtra("selectProductListData", "[]");
        final AddSpuActivity a = Robolectric.buildActivity(AddSpuActivity.class, intent).setup().get();
        // Returns only after the first page of products has arrived, so callers can read spu_list
        // immediately.
        TestServer.waitFor(() -> list(a, R.id.spu_list).getAdapter().getCount() > 0);
        return a;
    }

    static ListView list(Activity a, int id) {
        return a.findViewById(id);
    }

    static void clickRow(ListView list, int position) {
        // Builds a new row view and passes the position as both position and id, so the item click
        // listener gets a real row to work with.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Reads names through the adapter items, which are ProductBean in spu_list, not from
            // row views.
            names.add(((ProductBean) list.getAdapter().getItem(i)).getProductName());
        }
        return names;
    }

    static int indexOf(ListView list, String name) {
        // Returns -1 when the name is absent, which clickRow and getItem would then reject.
        return names(list).indexOf(name);
    }

    /** Taps a category of the side list by its name and waits for its products. */
    static void pickCategory(Activity a, String category, final String expectedProduct) throws Exception {
        ListView tags = list(a, R.id.tag_list);
        for (int i = 0; i < tags.getAdapter().getCount(); i++) {
            View row = tags.getAdapter().getView(i, null, tags);
            // Every row whose region_name matches is clicked, not only the first.
            if (category.equals(((TextView) row.findViewById(R.id.region_name)).getText().toString())) {
                tags.performItemClick(row, i, i);
            }
        }
        final ListView spu = list(a, R.id.spu_list);
        // Also waits until the latest dialog is hidden, so the category load has finished before
        // the caller reads the list.
        TestServer.waitFor(() -> names(spu).contains(expectedProduct) && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The unit rows of the quantity sheet (箱 first, then the base unit). */
    static RecyclerView.ViewHolder unitRow(Dialog d, int position) {
        RecyclerView rv = d.findViewById(R.id.recycleView);
        // Without a measure and layout pass the RecyclerView has no view holders and
        // findViewHolderForAdapterPosition returns null; the 1080×2000 bounds are large enough for
        // both unit rows.
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 2000);
        return rv.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void picksQuantitiesOfAProductAndReturnsTheCart() throws Exception {
        AddSpuActivity a = openForOrder();
        pickCategory(a, "零食", "乐事薯片原味");
        ListView spu = list(a, R.id.spu_list);
        clickRow(spu, indexOf(spu, "乐事薯片原味"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Worked total: 1 箱 at 120.00 plus 2 包 at 6.00 each is 120 + 12 = 132, shown as "132.000".
        unitRow(sheet, 0).itemView.findViewById(R.id.rl_add).performClick();   // 1 箱 (20 包, 120.00)
        unitRow(sheet, 1).itemView.findViewById(R.id.rl_add).performClick();   // 2 包 (6.00 each)
        unitRow(sheet, 1).itemView.findViewById(R.id.rl_add).performClick();
        sheet.findViewById(R.id.btn_sure).performClick();

        // The badge counts products, not units, so one product with two unit lines gives "1".
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_shop_car_number)).getText().toString());
        assertEquals("132.000", ((TextView) a.findViewById(R.id.tv_totalPrice)).getText().toString());

        a.findViewById(R.id.rl_submit).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The cart comes back as JSON in selectProductList and is parsed through a TypeToken,
        // because a generic List type cannot be passed as a plain class.
        List<ProductBean> cart = BaseApplication.mGson.fromJson(shadowOf(a).getResultIntent().getStringExtra("selectProductList"),
                new TypeToken<List<ProductBean>>() {
                }.getType());
        assertEquals(1, cart.size());
        assertEquals("5", cart.get(0).getProductId());
        List<ProductUnitBean> totals = cart.get(0).getResult_units_total();
        // The totals keep the sheet's order, 箱 first and then 包, each with its own count.
        assertEquals(2, totals.size());
        assertEquals("箱", totals.get(0).getUnits());
        assertEquals(1, totals.get(0).getSelectNun());
        assertEquals("包", totals.get(1).getUnits());
        assertEquals(2, totals.get(1).getSelectNun());
    }

    @Test
    public void orderPickerOffersStockOnlyFindsBarcodesCapsQuantitiesAndEditsTheCart() throws Exception {
        AddSpuActivity a = openForOrder();
        ListView spu = list(a, R.id.spu_list);
        pickCategory(a, "零食", "乐事薯片原味");
        // In this mode only products with stock are listed, so an out-of-stock product never
        // appears even in its category.
        assertFalse(names(spu).contains("德芙丝滑牛奶巧克力"));   // no stock in 共享仓
        a.findViewById(R.id.rl_shop_car).performClick();
        // Opening an empty cart only shows a toast; no cart dialog appears.
        assertEquals("购物车没有商品！", ShadowToast.getTextOfLatestToast());

        // A barcode (4+ digits) searches every category.
        ((EditText) a.findViewById(R.id.seek_nr)).setText("6901668005946");
        // The search runs after a delay, so the looper clock is advanced past it before waiting
        // for the single match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitFor(() -> names(list(a, R.id.spu_list)).equals(Collections.singletonList("奥利奥夹心饼干")));

        ProductBean oreo = (ProductBean) spu.getAdapter().getItem(0);
        // Stock is read before the sheet opens, so typing stock + 1 is exactly one over the limit.
        int stock = oreo.getProductStock();
        clickRow(spu, 0);
        Dialog sheet = ShadowDialog.getLatestDialog();
        EditText singles = (EditText) unitRow(sheet, 1).itemView.findViewById(R.id.et_number);
        singles.setText(String.valueOf(stock + 1));
        // 700 ms covers the 300 ms delay before a typed count is read. The sheet then shows the
        // shortage toast and puts the field back to the stock value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals("商品库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(stock), singles.getText().toString());
        sheet.findViewById(R.id.btn_sure).performClick();
        TextView badge = a.findViewById(R.id.tv_shop_car_number);
        assertEquals("1", badge.getText().toString());

        a.findViewById(R.id.rl_shop_car).performClick();
        ListView cart = ShadowDialog.getLatestDialog().findViewById(R.id.gwc_list);
        // The delete control is taken from a freshly built cart row. Removing the only product
        // hides the badge and brings the total back to "0.000".
        cart.getAdapter().getView(0, null, cart).findViewById(R.id.ll_delete).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        assertEquals("0.000", ((TextView) a.findViewById(R.id.tv_totalPrice)).getText().toString());
    }

    @Test
    public void aCountTooLongToHoldIsIgnoredAndTheSheetStaysOpen() throws Exception {
        AddSpuActivity a = openForOrder();
        pickCategory(a, "零食", "乐事薯片原味");
        ListView spu = list(a, R.id.spu_list);
        ProductBean chips = (ProductBean) spu.getAdapter().getItem(indexOf(spu, "乐事薯片原味"));
        clickRow(spu, indexOf(spu, "乐事薯片原味"));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // One 包 is added first, so there is a known count, 1, that the oversized entry must leave
        // in place.
        unitRow(sheet, 1).itemView.findViewById(R.id.rl_add).performClick();   // 1 包
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ((EditText) unitRow(sheet, 1).itemView.findViewById(R.id.et_number)).setText("99999999999");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));   // the count is read 300 ms after typing
        assertTrue(sheet.isShowing());
        // The product's own unit data still holds 1, and the sheet is still showing, so the bad
        // entry changed nothing.
        assertEquals(1, chips.getResult_units().get(1).getSelectNun());
    }
}
