/*
 * Robolectric tests that build AreaActivity against the local test server and check what it puts
 * on its AMap: one fence polygon, the shop and warehouse markers, the store panel shown when a
 * marker is tapped, and the warehouse popup that stores floorKind and reloads the fence. Map data
 * arrives asynchronously, so each check first waits on the map's polygons or markers. Tests that
 * need the warehouse switch set supplierKind before building the activity. Other tests check that
 * a bad fence response is not carried into the next load, that destroying the activity unregisters
 * its broadcast receiver, and that a search keyword filters the markers.
 */
package com.example.xylogistics.stores;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.bean.AreaListBean;
import com.example.xylogistics.home.AreaActivity;
import com.example.xylogistics.util.SpUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The area map (tab 数据): the warehouse's delivery fence, the shops as markers, the warehouse switch. */
@RunWith(RobolectricTestRunner.class)
public class AreaMapTest {

    /**
     * Started once for the class and before any activity is built, because setup itself triggers
     * the fence and shop requests.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    static Marker marker(AMap map, String snippet) {
        // Shops are matched by snippet, which in these tests carries the shop id, so "5" finds
        // 北京路百货商行; the first match wins.
        for (Marker m : map.getMapScreenMarkers()) {
            if (snippet.equals(m.getSnippet())) {
                return m;
            }
        }
        // Failing here instead of returning null makes a missing shop fail at the lookup, not
        // later as a NullPointerException.
        throw new AssertionError("no marker " + snippet);
    }

    static LatLng firstFencePoint(AMap map) {
        // Takes polygon 0 and its point 0, so callers wait for exactly one polygon before using
        // it.
        return map.getPolygons().get(0).getPoints().get(0);
    }

    @Test
    public void theMapDrawsTheFenceAndShopsAndSwitchesWarehouse() throws Exception {
        // With supplierKind "2" the warehouse switch is offered; the keyword test builds without
        // it and finds ll_right_title_text GONE.
        SpUtils.setString(BaseApplication.getApplication(), "supplierKind", "2");   // may use both warehouses
        AreaActivity a = Robolectric.buildActivity(AreaActivity.class).setup().get();
        final AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        // The fence comes back from the server after setup, so every assertion below waits until
        // exactly one polygon has been drawn.
        TestServer.waitFor(() -> map.getPolygons().size() == 1);
        assertEquals("共享仓", ((TextView) a.findViewById(R.id.tv_right_title_text)).getText().toString());
        assertEquals(4, map.getPolygons().get(0).getPoints().size());
        assertEquals(23.08, firstFencePoint(map).latitude, 1e-9);
        assertEquals(113.28, firstFencePoint(map).longitude, 1e-9);
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(13, markers.size());   // 12 shops and the warehouse
        Marker shop = marker(map, "5");    // 北京路百货商行, in a city area
        assertEquals(23.1258, shop.getPosition().latitude, 1e-9);

        // Calls the map's listener directly with the Marker objects. The tv_area label changes
        // from 城区 for shop 5 to 普通 for shop 1, so the panel follows the most recently tapped shop.
        map.getOnMarkerClickListener().onMarkerClick(shop);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_store_info).getVisibility());
        assertEquals("北京路百货商行", ((TextView) a.findViewById(R.id.tv_store_name)).getText().toString());
        assertEquals("城区", ((TextView) a.findViewById(R.id.tv_area)).getText().toString());
        map.getOnMarkerClickListener().onMarkerClick(marker(map, "1"));
        assertEquals("普通", ((TextView) a.findViewById(R.id.tv_area)).getText().toString());

        a.findViewById(R.id.ll_right_title_text).performClick();
        // The popup is not part of the activity's view tree, so it is fetched as the application's
        // latest PopupWindow.
        shadowOf(BaseApplication.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.area_popup_shop).performClick();   // 商行仓
        assertEquals("商行仓", ((TextView) a.findViewById(R.id.tv_right_title_text)).getText().toString());
        // The chosen warehouse is persisted as floorKind "2" before the new fence arrives.
        assertEquals("2", SpUtils.getString(a, "floorKind", ""));
        // Waiting on the polygon count alone would pass at once with the old fence, so the wait
        // also requires the new first latitude, 23.09 instead of 23.08.
        TestServer.waitFor(() -> map.getPolygons().size() == 1 && firstFencePoint(map).latitude == 23.09);
        assertEquals(113.27, firstFencePoint(map).longitude, 1e-9);
    }

    @Test
    public void aFenceOfTooFewPointsLeavesNoneOfThemToTheNextLoad() throws Exception {
        SpUtils.setString(BaseApplication.getApplication(), "supplierKind", "2");
        AreaActivity a = Robolectric.buildActivity(AreaActivity.class).setup().get();
        final AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        TestServer.waitFor(() -> map.getPolygons().size() == 1);
        // an area of two points, which the fence client refuses
        a.success(BaseApplication.mGson.fromJson("{\"data\":[{\"draw\":[{\"lat\":\"23.2\",\"lng\":\"113.4\"},"
                + "{\"lat\":\"23.3\",\"lng\":\"113.5\"}]}]}", AreaListBean.class));
        // Runs the main-looper work posted by the bad response before the switch, so any leftover
        // from it would affect the next load.
        shadowOf(Looper.getMainLooper()).idle();

        a.findViewById(R.id.ll_right_title_text).performClick();
        shadowOf(BaseApplication.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.area_popup_shop).performClick();   // 商行仓
        // The wait excludes the old 23.08 fence. The new fence must then have exactly the server's
        // four points, starting at 23.09, with none of the two refused points added.
        TestServer.waitFor(() -> map.getPolygons().size() == 1 && firstFencePoint(map).latitude != 23.08);
        assertEquals(4, map.getPolygons().get(0).getPoints().size());
        assertEquals(23.09, firstFencePoint(map).latitude, 1e-9);
    }

    @Test
    public void closingTheMapUnregistersItsFenceReceiver() {
        ActivityController<AreaActivity> c = Robolectric.buildActivity(AreaActivity.class).setup();
        // One receiver for the fence action is registered by setup alone.
        assertEquals(1, fenceReceivers());
        // Runs the close lifecycle in order, so the receiver has to be released by one of these
        // callbacks.
        c.pause().stop().destroy();
        assertEquals(0, fenceReceivers());
    }

    private static long fenceReceivers() {
        // Counts instead of testing for presence, so a second registration of the same action
        // would show as 2.
        return shadowOf(BaseApplication.getApplication()).getRegisteredReceivers().stream()
                .filter(r -> r.getIntentFilter().hasAction("com.zxgp.xylogisticsSupplier")).count();
    }

    @Test
    public void aKeywordLeavesOnlyTheMatchingShops() throws Exception {
        AreaActivity a = Robolectric.buildActivity(AreaActivity.class).setup().get();   // no supplierKind: 商行仓 only
        assertEquals(View.GONE, a.findViewById(R.id.ll_right_title_text).getVisibility());
        final AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        // Waits until more than two markers exist so the full shop list has loaded; otherwise the
        // filtered count of 2 could be met before filtering happens.
        TestServer.waitFor(() -> map.getMapScreenMarkers().size() > 2);
        ((EditText) a.findViewById(R.id.et_search)).setText("北京路");
        // Advancing the looper clock by one second lets any delayed search run after the text
        // change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitFor(() -> map.getMapScreenMarkers().size() == 2);   // the shop and the warehouse
        assertEquals("北京路百货商行", marker(map, "5").getTitle());
    }
}
