/*
 * Tests for location. The fix is set through the system property xylogistics.location as
 * "latitude,longitude,address". GPSUtils is expected to copy the fix into SpUtils, split the
 * address into province, city, district and street, and add up the distance between fixes in the
 * static GPSUtils.totlength. The address picker MapForChoosing is opened from TheNewStoreActivity
 * for a result, and its result is handed back to the form by hand. The property is cleared after
 * each test so a test that sets no fix gets none.
 */
package com.example.xylogistics.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.TheNewStoreActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistiics.GPS.GPSUtils;
import com.example.xylogistiics.GPS.MapForChoosing;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

/** The device fix (setting xylogistics.location) through GPSUtils, and the address picker MapForChoosing. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    /**
     * A full address, so the test can check that it is split into 广东省, 广州市, 天河区 and 天河路.
     */
    static final String ADDRESS = "广东省广州市天河区天河路208号";

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void clearFix() {
        // System properties last for the whole JVM, so without this the no-fix test would inherit
        // an earlier fix.
        System.clearProperty("xylogistics.location");
    }

    static String sp(String key) {
        // The default is null, so a key that was never written fails the comparison instead of
        // matching an empty string.
        return SpUtils.getString(BaseApplication.getApplication(), key, null);
    }

    @Test
    public void gpsUtilsStoresTheFixTheSettingGivesAndAddsUpTheDistance() {
        System.setProperty("xylogistics.location", "23.1291,113.2644," + ADDRESS);
        GPSUtils gps = new GPSUtils(BaseApplication.getApplication());
        // The first fix is delivered through the main looper, so nothing is stored until it is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("23.1291", sp("gps_latitude"));
        assertEquals("113.2644", sp("gps_longitude"));
        assertEquals(ADDRESS, sp("gps_addrstr"));
        assertEquals("广州市", sp("gps_city"));
        assertEquals("广东省", sp("patch_state"));
        assertEquals("广州市", sp("patch_city"));
        assertEquals("天河区", sp("patch_town"));
        assertEquals("天河路", sp("patch_street"));

        // The next fix (2 s later) is 0.01° further north: about 1.1 km travelled.
        System.setProperty("xylogistics.location", "23.1391,113.2644," + ADDRESS);
        // Two seconds of looper time deliver the next fix. 0.01° of latitude is about 0.01 × 111.2
        // km = 1.112 km, which is why totlength in metres, divided by 1000, is within 0.01 of
        // 1.11.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("23.1391", sp("gps_latitude"));
        assertEquals(1.11, GPSUtils.totlength / 1000, 0.01);
        // totlength is static and shared across instances, so stop must reset it to 0 or the next
        // test would start with distance already counted.
        gps.stop();
        assertEquals(0, GPSUtils.totlength, 0);
        gps.destroyLocation();
    }

    /** Taps 选择地址 on the new-store form and returns the MapForChoosing it starts. */
    static MapForChoosing openAddressPicker(TheNewStoreActivity form) {
        shadowOf(BaseApplication.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        form.findViewById(R.id.tv_reload_address).performClick();
        // The form must start the picker for a result with request code 5, and the picker is then
        // built from that same intent so its extras reach it.
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MapForChoosing.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(5, pick.requestCode);
        return Robolectric.buildActivity(MapForChoosing.class, pick.intent).setup().get();
    }

    /** 确定 on the picker, and its result handed back to the form. */
    static void confirm(MapForChoosing map, TheNewStoreActivity form) {
        map.findViewById(R.id.tv_sure).performClick();
        assertTrue(map.isFinishing());
        // Robolectric does not route results between separately built activities, so the picker's
        // result code and intent are passed to the form explicitly.
        shadowOf(form).receiveResult(new Intent(form, MapForChoosing.class), shadowOf(map).getResultCode(),
                shadowOf(map).getResultIntent());
    }

    @Test
    public void mapForChoosingReturnsTheChosenAddressToTheNewStoreForm() {
        TheNewStoreActivity form = Robolectric.buildActivity(TheNewStoreActivity.class).setup().get();
        System.setProperty("xylogistics.location", "23.1291,113.2644," + ADDRESS);
        MapForChoosing map = openAddressPicker(form);
        // Idling delivers the fix that the picker asked for in setup, which fills tv_address and
        // places the marker.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ADDRESS, ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
        List<Marker> markers = ((MapView) map.findViewById(R.id.map)).getMap().getMapScreenMarkers();
        // Exactly one marker, at the fix position.
        assertEquals(1, markers.size());
        assertEquals(23.1291, markers.get(0).getPosition().latitude, 1e-9);

        confirm(map, form);
        assertEquals(ADDRESS, ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void withoutAFixThePickerSaysSoAndTheFormRefusesTheAddress() {
        TheNewStoreActivity form = Robolectric.buildActivity(TheNewStoreActivity.class).setup().get();
        MapForChoosing map = openAddressPicker(form);
        shadowOf(Looper.getMainLooper()).idle();
        // With no property set there is no fix, and the picker shows its failure text in place of
        // an address.
        assertEquals("定位失败，请检查定位权限或GPS是否开启", ((TextView) map.findViewById(R.id.tv_address)).getText().toString());
        confirm(map, form);
        assertEquals("手机GPS无法获取经纬度~!", ShadowToast.getTextOfLatestToast());
        // The form must show the toast and keep its own address text rather than taking the
        // picker's.
        assertFalse(ADDRESS.equals(((TextView) form.findViewById(R.id.tv_address)).getText().toString()));
    }
}
