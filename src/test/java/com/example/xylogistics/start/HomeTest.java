/*
 * Drives the logged-in salesman's home screens under Robolectric against the shared test server,
 * which is started once per class. Before each test, the preferences are filled in as a finished
 * login would leave them. Helpers open an activity with a given intent, click a view and drain the
 * main looper, read the "name" entry of each map item in a list or grid, and tap an item by that
 * name. The tests follow the bottom tabs, open a feature from the grid, and remove a grid function
 * by long press. They also restore a function through the more-functions screen with its result
 * handed back, search the function names, and search sale orders with server suggestions and a
 * stored history.
 */
package com.example.xylogistics.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.Homefeatures.SeekActivity;
import com.example.xylogistics.Homefeatures.SeekHomeActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.bean.StoresOrderListBean;
import com.example.xylogistics.home.AreaActivity;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.home.MoreFunctionsActivity;
import com.example.xylogistics.home.StoresTheOrder;
import com.example.xylogistics.my.MyActivity;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.views.DragGrid;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home shell (tabs, centre button, feature grid and its editing) and the two searches. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @BeforeClass
    public static void startServer() {
        // Started before any activity, so the requests the screens send when they open have a
        // server to reach.
        TestServer.start();
    }

    /** What LoginActivity stores for the seeded salesman (the server falls back to him without a token). */
    @Before
    public void loggedIn() {
        // Every test begins in this state, so home screens open without a login in between.
        // userType "4" matches what the start-up login test finds stored for this account.
        SpUtils.setString(app(), "userType", "4");
        SpUtils.setString(app(), "userId", "1");
        SpUtils.setString(app(), "userName", "张伟");
        SpUtils.setBooolean(app(), "login", false);
        SpUtils.setBooolean(app(), "if_xingshou", false);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent started(Class<?> expected) {
        // Consumes the next started intent, so each call sees a different start. When nothing was
        // started, null is compared with the expected class name, which gives a readable failure.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals(expected.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs create, start and resume, so the views exist and can be found and clicked.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Draining the main looper runs whatever the click posted to the main thread before the
        // caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<String> names(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items are maps. A missing "name" key turns into the text "null" through
            // String.valueOf instead of throwing.
            out.add(String.valueOf(((Map<?, ?>) list.getAdapter().getItem(i)).get("name")));
        }
        return out;
    }

    private static void tapItem(AdapterView<?> list, String name) {
        int pos = names(list).indexOf(name);
        // Failing here with the name as the message makes a missing item obvious, instead of
        // clicking position -1.
        assertTrue(name, pos >= 0);
        // The adapter builds a fresh row view for the click, and the position doubles as the item
        // id.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int selected(Activity a, int tabText) {
        // A tab counts as selected by its label colour, which the tests compare with #00A2FF.
        return ((TextView) a.findViewById(tabText)).getCurrentTextColor();
    }

    @Test
    public void theTabsSwitchScreensAndTheCentreButtonPlacesAnOrder() throws Exception {
        // Opening home stores partnerId "1" for the seeded account, as checked just below.
        HomeSalesmanV3Activity home = open(HomeSalesmanV3Activity.class, new Intent());
        assertEquals(Color.parseColor("#00A2FF"), selected(home, R.id.tv_tab_pager));
        assertEquals("1", SpUtils.getString(app(), "partnerId", null));
        // Tapping the tab already shown starts nothing and keeps the screen open.
        click(home, R.id.ll_home_pager);
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertFalse(home.isFinishing());
        // The centre button starts the order screen but leaves home running, unlike the tabs.
        click(home, R.id.btnTab_place_order);
        started(PlaceAnOrderaActivity.class);
        assertFalse(home.isFinishing());

        // Each other tab starts its screen and finishes the one it came from, so only one tab
        // screen stays alive.
        click(home, R.id.ll_home_order);
        StoresTheOrder orders = open(StoresTheOrder.class, started(StoresTheOrder.class));
        assertTrue(home.isFinishing());
        assertEquals(Color.parseColor("#00A2FF"), selected(orders, R.id.tv_tab_order));
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());   // 正在加载 covers the tabs until then
        click(orders, R.id.ll_home_data);
        AreaActivity area = open(AreaActivity.class, started(AreaActivity.class));
        assertTrue(orders.isFinishing());
        assertEquals(Color.parseColor("#00A2FF"), selected(area, R.id.tv_tab_data));
        // Same wait as above, so the next tab click is not swallowed by the loading dialog.
        TestServer.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(area, R.id.ll_home_me);
        MyActivity me = open(MyActivity.class, started(MyActivity.class));
        assertTrue(area.isFinishing());
        assertEquals(Color.parseColor("#00A2FF"), selected(me, R.id.tv_tab_me));
        // From the last tab, the home tab starts the home activity again and finishes this one.
        click(me, R.id.ll_home_pager);
        started(HomeSalesmanV3Activity.class);
        assertTrue(me.isFinishing());
    }

    @Test
    public void aGridItemOpensItsFunction() {
        HomeSalesmanV3Activity home = open(HomeSalesmanV3Activity.class, new Intent());
        DragGrid grid = home.findViewById(R.id.drag_grid);
        // Nine entries in this order, with "更多" last. The removal test relies on index 2 and index
        // 8 of this list.
        assertEquals(List.of("已存订单", "新建门店", "门店列表", "门店自提", "商品库存", "门店拒收", "门店退货", "紧急配送", "更多"),
                names(grid));
        tapItem(grid, "商品库存");
        Intent stock = started(AddSpuActivity.class);
        // The stock entry passes type "4" and flag "1" as string extras.
        assertEquals("4", stock.getStringExtra("type"));
        assertEquals("1", stock.getStringExtra("flag"));
        click(home, R.id.seek);
        started(SeekHomeActivity.class);
    }

    @Test
    public void removedFunctionsAreKeptAndMoreFunctionsRestoresThem() {
        HomeSalesmanV3Activity home = open(HomeSalesmanV3Activity.class, new Intent());
        DragGrid grid = home.findViewById(R.id.drag_grid);
        // The third cell, which holds the third name in the grid's list.
        View cell = grid.getChildAt(2);
        // Pressing at the cell's centre makes the grid's hit test map the touch to position 2.
        float x = cell.getLeft() + cell.getWidth() / 2f;
        float y = cell.getTop() + cell.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the virtual clock past the long-press timeout, with a 10 ms margin, lets the
        // long press fire while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // The badge is looked up after the long press. Only the long-pressed cell shows it, while
        // the last cell's badge stays GONE.
        View badge = grid.getChildAt(2).findViewById(R.id.delet_iv);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(View.GONE, grid.getChildAt(8).findViewById(R.id.delet_iv).getVisibility());
        badge.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(names(grid).contains("门店列表"));
        // The removed name is written under work_delete, so it outlives this activity.
        assertTrue(SpUtils.getString(app(), "work_delete", "").contains("门店列表"));

        HomeSalesmanV3Activity again = open(HomeSalesmanV3Activity.class, new Intent());
        DragGrid grid2 = again.findViewById(R.id.drag_grid);
        // A fresh home reads work_delete and shows the remaining eight items.
        assertEquals(8, grid2.getAdapter().getCount());
        tapItem(grid2, "更多");
        // The more-functions screen is started for a result, so its intent is read from the
        // activity rather than from the application.
        Intent more = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals(MoreFunctionsActivity.class.getName(), more.getComponent().getClassName());
        MoreFunctionsActivity functions = open(MoreFunctionsActivity.class, more);
        ListView shown = functions.findViewById(R.id.ytj_list);
        ListView removed = functions.findViewById(R.id.wtj_list);
        // The shown list mirrors the grid's eight entries, and the removed list holds the one
        // taken out.
        assertEquals(8, shown.getAdapter().getCount());
        assertEquals(List.of("门店列表"), names(removed));
        tapItem(shown, "更多");
        // The last entry cannot be removed. A toast explains this and the count stays at eight.
        assertEquals("不可移除更多", ShadowToast.getTextOfLatestToast());
        assertEquals(8, shown.getAdapter().getCount());
        // Tapping moves an item between the lists in either direction. The removed function comes
        // back, and the returns entry goes out and is left alone in the removed list.
        tapItem(removed, "门店列表");
        tapItem(shown, "门店退货");
        assertEquals(List.of("门店退货"), names(removed));
        click(functions, R.id.tb_submit);
        // Submit sets result code 1 and closes the screen.
        assertEquals(1, shadowOf(functions).getResultCode());
        assertTrue(functions.isFinishing());

        // The result is handed to the grid screen with the original intent and code. The grid then
        // shows the restored function first, drops the newly removed one, and work_delete swaps
        // the two names.
        shadowOf(again).receiveResult(more, 1, shadowOf(functions).getResultIntent());
        assertEquals("门店列表", names(grid2).get(0));
        assertFalse(names(grid2).contains("门店退货"));
        String saved = SpUtils.getString(app(), "work_delete", "");
        assertTrue(saved.contains("门店退货") && !saved.contains("门店列表"));
    }

    @Test
    public void functionSearchFindsByNameAndOpensTheFunction() {
        SeekHomeActivity seek = open(SeekHomeActivity.class, new Intent());
        // The results list and the empty layout are switched by the query text.
        ListView results = seek.findViewById(R.id.order_list);
        ((TextView) seek.findViewById(R.id.nr)).setText("没有");
        // 500 ms of virtual time lets the search run after typing. A query that matches nothing
        // shows the empty layout over an empty adapter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, seek.findViewById(R.id.layout_empty).getVisibility());
        assertEquals(0, results.getAdapter().getCount());

        ((TextView) seek.findViewById(R.id.nr)).setText("门店");
        ((TextView) seek.findViewById(R.id.nr)).setText("门店退");
        // Two edits in a row are followed by a single wait, and the list reflects only the last
        // text, which matches one function.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(List.of("门店退货"), names(results));
        assertEquals(View.VISIBLE, results.getVisibility());
        tapItem(results, "门店退货");
        // Tapping a result opens that function's screen and closes the search.
        started(com.example.xylogistics.Homefeatures.StoreReturnActivity.class);
        assertTrue(seek.isFinishing());

        SeekHomeActivity more = open(SeekHomeActivity.class, new Intent());
        ((TextView) more.findViewById(R.id.nr)).setText("更多");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The last grid entry can be found by name too. Tapping it opens the more-functions screen
        // for a result, with all nine names in More_list.
        tapItem(more.findViewById(R.id.order_list), "更多");
        Intent functions = shadowOf(more).getNextStartedActivityForResult().intent;
        assertEquals(MoreFunctionsActivity.class.getName(), functions.getComponent().getClassName());
        assertEquals(9, ((List<?>) functions.getSerializableExtra("More_list")).size());
    }

    @Test
    public void saleOrderSearchSuggestsRemembersAndListsMatches() throws Exception {
        // type "1" selects the sale-order search. The same intent is reused below to reopen it.
        Intent intent = new Intent(app(), SeekActivity.class).putExtra("type", "1");
        SeekActivity seek = open(SeekActivity.class, intent);
        TextView box = seek.findViewById(R.id.nr);
        ListView suggestions = seek.findViewById(R.id.listView_history);
        box.setText("202");
        // Virtual time lets the query go out. The real sleep gives the request, which is handled
        // on other threads, time to finish before the final idle, so the zero count below means no
        // match rather than no answer yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, suggestions.getAdapter().getCount());

        box.setText("美宜佳");
        // Typing shows the history panel at once and echoes the keyword, before any wait.
        assertEquals(View.VISIBLE, seek.findViewById(R.id.ll_history).getVisibility());
        assertEquals("美宜佳", ((TextView) seek.findViewById(R.id.tv_seek_keyword)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // waitFor polls until the server's suggestions have reached the list.
        TestServer.waitFor(() -> suggestions.getAdapter().getCount() > 0);
        assertEquals("美宜佳体育西店", suggestions.getAdapter().getItem(0));
        // Picking a suggestion searches for that shop. At least two orders are expected, and every
        // one of them must belong to it.
        suggestions.performItemClick(null, 0, 0);
        ListView orders = seek.findViewById(R.id.order_list);
        TestServer.waitFor(() -> orders.getAdapter().getCount() > 0);
        assertTrue(orders.getAdapter().getCount() >= 2);
        for (int i = 0; i < orders.getAdapter().getCount(); i++) {
            assertEquals("美宜佳体育西店", ((StoresOrderListBean.ResultBean) orders.getAdapter().getItem(i)).getShopName());
        }
        // The picked name is saved as a JSON array under record_history_1.
        assertEquals("[\"美宜佳体育西店\"]", SpUtils.getString(app(), "record_history_1", ""));

        SeekActivity later = open(SeekActivity.class, intent);
        ListView history = later.findViewById(R.id.listView_record);
        // A new search screen reads that history and shows the record panel straight away.
        assertEquals(View.VISIBLE, later.findViewById(R.id.ll_record).getVisibility());
        assertEquals("美宜佳体育西店", history.getAdapter().getItem(0));
        history.performItemClick(null, 0, 0);
        ListView again = later.findViewById(R.id.order_list);
        TestServer.waitFor(() -> again.getAdapter().getCount() > 0);
        // Choosing the remembered entry reruns the same search and lists as many orders as before.
        assertEquals(orders.getAdapter().getCount(), again.getAdapter().getCount());
        click(later, R.id.tv_clear_history);
        assertEquals(0, history.getAdapter().getCount());
        // Clearing empties the list, and the stored value becomes an empty string rather than
        // being removed.
        assertEquals("", SpUtils.getString(app(), "record_history_1", null));
    }
}
