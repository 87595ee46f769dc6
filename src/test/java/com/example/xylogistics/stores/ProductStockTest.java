/*
 * Tests the product-stock screens against TestServer, which is started once for the class. The
 * first test follows the home grid's 商品库存 entry into AddSpuActivity with type "4" and flag "1",
 * and checks the list is read-only. The second opens SpuStockActivity directly, switches warehouse
 * and follows a product into SpuStockDetailActivity. The third pages the list to its end, then
 * types and clears a quick search. It checks that the reload replaces the paged rows rather than
 * adding to them.
 */
package com.example.xylogistics.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.salesman.SpuStockActivity;
import com.example.xylogistics.salesman.SpuStockDetailActivity;
import com.example.xylogistics.util.SpUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/** Product stock, from the home grid (AddSpuActivity type 4) and the stock list SpuStockActivity. */
@RunWith(RobolectricTestRunner.class)
public class ProductStockTest {

    @BeforeClass
    public static void server() {
        // Started before any activity is built, because each activity's setup fetches its list
        // from this server.
        TestServer.start();
    }

    @Test
    public void theGridOpensAReadOnlyStockListWithEveryProduct() throws Exception {
        HomeSalesmanV3Activity home = Robolectric.buildActivity(HomeSalesmanV3Activity.class).setup().get();
        GridView grid = home.findViewById(R.id.drag_grid);
        // Clicks only the grid entry whose map item has "name" 商品库存; if none matches, nothing
        // starts and next at 56 is null.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if ("商品库存".equals(((HashMap<?, ?>) grid.getAdapter().getItem(i)).get("name"))) {
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
            }
        }
        // The grid starts its activity through the application context, so the intent is read from
        // the application's shadow rather than the activity's.
        Intent next = shadowOf(BaseApplication.getApplication()).getNextStartedActivity();
        assertEquals(AddSpuActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("type"));
        assertEquals("1", next.getStringExtra("flag"));

        // The captured intent is passed into the build so AddSpuActivity sees the same type "4"
        // and flag "1" extras.
        final AddSpuActivity a = Robolectric.buildActivity(AddSpuActivity.class, next).setup().get();
        final ListView spu = ProductPickerTest.list(a, R.id.spu_list);
        TestServer.waitFor(() -> ProductPickerTest.names(spu).contains("德芙丝滑牛奶巧克力"));   // out of stock, still listed
        // In this mode both the cart bar and the submit bar are hidden, which is part of what
        // makes the list read-only.
        assertEquals(View.GONE, a.findViewById(R.id.rl_shop_car).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_submit).getVisibility());
        // A fresh row view is built from the adapter to read the label the list would render for
        // the first product.
        View row = spu.getAdapter().getView(0, null, spu);
        assertEquals("库存:", ((TextView) row.findViewById(R.id.tv_kc_tip)).getText().toString());
        // Clears recorded dialogs so that a null at 70 means the row click itself opened none.
        ShadowDialog.reset();
        ProductPickerTest.clickRow(spu, 0);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theStockListSwitchesWarehouseAndOpensAProductsUnits() throws Exception {
        // supplierKind "2" is stored before the activity is built, so the warehouse selector
        // already offers both warehouses at setup.
        SpUtils.setString(BaseApplication.getApplication(), "supplierKind", "2");   // both warehouses
        Intent intent = new Intent(BaseApplication.getApplication(), SpuStockActivity.class);
        intent.putExtra("type", "4");
        intent.putExtra("flag", "1");
        final SpuStockActivity a = Robolectric.buildActivity(SpuStockActivity.class, intent).setup().get();
        final ListView spu = ProductPickerTest.list(a, R.id.spu_list);
        TestServer.waitFor(() -> ProductPickerTest.names(spu).contains("农夫山泉饮用天然水"));
        int water = ProductPickerTest.indexOf(spu, "农夫山泉饮用天然水");
        // The stock seen under the default warehouse; the wait at 88 passes only once the same
        // product reports a different number.
        final int shared = ((ProductBean) spu.getAdapter().getItem(water)).getProductStock();

        a.findViewById(R.id.ll_warehouse).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_item2).performClick();   // 商行仓
        assertEquals("商行仓", ((TextView) a.findViewById(R.id.tv_warehouse)).getText().toString());
        // The count check skips the moment while the list is empty during the reload.
        TestServer.waitFor(() -> spu.getAdapter().getCount() > 0
                && ((ProductBean) spu.getAdapter().getItem(ProductPickerTest.indexOf(spu, "农夫山泉饮用天然水"))).getProductStock() != shared);

        ProductPickerTest.clickRow(spu, ProductPickerTest.indexOf(spu, "农夫山泉饮用天然水"));
        // A row click starts from the activity itself, so this intent is read from the activity's
        // shadow.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SpuStockDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("productId"));
        final SpuStockDetailActivity d = Robolectric.buildActivity(SpuStockDetailActivity.class, next).setup().get();
        TestServer.waitFor(() -> ((RecyclerView) d.findViewById(R.id.rv_units)).getAdapter().getItemCount() > 0);
        assertEquals("农夫山泉饮用天然水", ((TextView) d.findViewById(R.id.tv_product_name)).getText().toString());
        // The detail screen lists one row per unit, two for this product.
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.rv_units)).getAdapter().getItemCount());   // 箱, 瓶
    }

    @Test
    public void clearingAQuickSearchAfterLoadingMoreListsEachProductOnce() throws Exception {
        Intent intent = new Intent(BaseApplication.getApplication(), SpuStockActivity.class);
        intent.putExtra("type", "4");
        intent.putExtra("flag", "1");
        final SpuStockActivity a = Robolectric.buildActivity(SpuStockActivity.class, intent).setup().get();
        final ListView spu = ProductPickerTest.list(a, R.id.spu_list);
        // The first page holds 10 products.
        TestServer.waitFor(() -> spu.getAdapter().getCount() == 10);
        ((SmartRefreshLayout) a.findViewById(R.id.swipe_container)).autoLoadMore();
        // Load-more fetches the rest, 12 in all.
        TestServer.waitFor(() -> spu.getAdapter().getCount() == 12);   // all the seed's products
        EditText seek = a.findViewById(R.id.seek_nr);
        seek.setText("农");
        // Both edits happen before the search runs, so the only visible effect is a reload with an
        // empty query.
        seek.setText("");   // cleared within the second, before the search runs
        // A count other than 12 shows the list was reloaded; if the reload appended to the 12
        // paged rows, names would repeat.
        TestServer.waitFor(() -> spu.getAdapter().getCount() != 12);   // the list reloads
        List<String> names = ProductPickerTest.names(spu);
        // The set drops repeats, so equal sizes mean no product name appears twice.
        assertEquals(names.size(), new HashSet<>(names).size());
    }
}
