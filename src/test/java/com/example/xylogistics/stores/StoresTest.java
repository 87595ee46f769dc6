/*
 * Robolectric tests for the store list and its map, store details, the new-store form and review
 * tabs, and the shop picker, all against TestServer. Small static helpers read rows out of list
 * adapters: StoresListBean entries on StorelistActivity, maps keyed "shopName" and "check_state"
 * on NewStoreActivity, and ShopListBean entries on AddStoreActivity. createStore chains openForm,
 * text, chooseSex, LocationTest's address picker and pickPhoto, then submits. Two tests share it,
 * each starting from a new store. Tests set the system property "xylogistics.location" before a
 * location is taken, and clearFix removes it after each test so it does not carry into the next.
 */
package com.example.xylogistics.stores;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.NewStoreActivity;
import com.example.xylogistics.Homefeatures.NewStoreDetailsAcitvity;
import com.example.xylogistics.Homefeatures.StorelistActivity;
import com.example.xylogistics.Homefeatures.StorelistDetailsAcitvity;
import com.example.xylogistics.Homefeatures.TheNewStoreActivity;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.bean.ShopListBean;
import com.example.xylogistics.bean.StoresListBean;
import com.example.xylogistics.salesman.AddStoreActivity;
import com.example.xylogistics.timepicker.LoopView;
import com.example.xylogistics.wd.MapVisualizationActivity;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/** The store list and its map, store details, creating a store, the new-store review list and the shop picker. */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @After
    public void clearFix() {
        // Runs after every test, including failed ones, so a leftover location cannot change the
        // next test's distances or addresses.
        System.clearProperty("xylogistics.location");
    }

    /**
     * All three list screens used here put their list under the same shop_list id.
     */
    static ListView shops(Activity a) {
        return a.findViewById(R.id.shop_list);
    }

    /**
     * The cast holds only on StorelistActivity; NewStoreActivity rows are maps and need
     * indexOfName or allChecked instead.
     */
    static StoresListBean.ResultEntity store(ListView list, int i) {
        return (StoresListBean.ResultEntity) list.getAdapter().getItem(i);
    }

    /**
     * Builds a fresh row for position i and reads the text of view id, which is what the adapter
     * would show for that row.
     */
    static String rowText(ListView list, int i, int id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Checks that every row has the given gpsState, for example 1 for 未审核 or 5 for 已解绑.
     */
    static boolean allInState(ListView list, int gpsState) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (store(list, i).getGpsState() != gpsState) {
                return false;
            }
        }
        // An empty list counts as false, so a wait cannot pass while a tab switch has cleared the
        // list before the server replies.
        return list.getAdapter().getCount() > 0;
    }

    @Test
    public void storeListFiltersByTabAndPagesByTen() throws Exception {
        StorelistActivity a = Robolectric.buildActivity(StorelistActivity.class).setup().get();
        final ListView list = shops(a);
        TestServer.waitFor(() -> list.getAdapter().getCount() == 10);
        ((SmartRefreshLayout) a.findViewById(R.id.swipe_container)).autoLoadMore();
        // Advances the main looper clock by one second so that load-more work posted with a delay
        // can run before the count is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestServer.waitFor(() -> list.getAdapter().getCount() > 10);
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(store(list, i).getShopId());
        }
        // Collecting shop ids into a set shows that page two added no store already on page one.
        assertEquals(list.getAdapter().getCount(), ids.size());

        a.findViewById(R.id.ll_wsh).performClick();   // 未审核
        TestServer.waitFor(() -> allInState(list, 1));
        assertEquals("未审核", rowText(list, 0, R.id.tv_status));
        a.findViewById(R.id.ll_yjj).performClick();   // 已解绑
        TestServer.waitFor(() -> allInState(list, 5));
    }

    @Test
    public void aStoreRowOpensItsDetails() throws Exception {
        StorelistActivity a = Robolectric.buildActivity(StorelistActivity.class).setup().get();
        final ListView list = shops(a);
        TestServer.waitFor(() -> list.getAdapter().getCount() > 0);
        // Taken before the click, so the details screen can be compared with the row that was
        // opened.
        StoresListBean.ResultEntity first = store(list, 0);
        ProductPickerTest.clickRow(list, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(StorelistDetailsAcitvity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.getShopId(), next.getStringExtra("shopId"));
        assertEquals(first.getType(), next.getStringExtra("type"));

        final StorelistDetailsAcitvity d = Robolectric.buildActivity(StorelistDetailsAcitvity.class, next).setup().get();
        // Waits on the name because the details arrive from the server after setup; the address
        // and status are then checked against the list row.
        TestServer.waitFor(() -> first.getShopName().equals(((TextView) d.findViewById(R.id.tv_shop_name)).getText().toString()));
        assertEquals(first.getShopAddress(), ((TextView) d.findViewById(R.id.tv_shop_address)).getText().toString());
        assertEquals(rowText(list, 0, R.id.tv_status), ((TextView) d.findViewById(R.id.tv_state)).getText().toString());
    }

    @Test
    public void theMapShowsTheApprovedStoresAsMarkers() throws Exception {
        final StorelistActivity a = Robolectric.buildActivity(StorelistActivity.class).setup().get();
        TestServer.waitFor(() -> shops(a).getAdapter().getCount() > 0);
        // The date view opens the map.
        a.findViewById(R.id.date).performClick();   // no location permission yet: it is only asked for
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records a permission request as a started activity with this action, and the
        // following null shows the map was not opened as well.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity());

        shadowOf(BaseApplication.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        a.findViewById(R.id.date).performClick();
        // A one-element array lets the lambda store the intent, since a captured local must be
        // effectively final.
        final Intent[] next = new Intent[1];
        TestServer.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(MapVisualizationActivity.class.getName(), next[0].getComponent().getClassName());
        // The "arr" extra carries the stores as JSON; the TypeToken gives Gson the generic list
        // type to parse it back.
        List<StoresListBean.ResultEntity> arr = BaseApplication.mGson.fromJson(next[0].getStringExtra("arr"),
                new TypeToken<List<StoresListBean.ResultEntity>>() {
                }.getType());
        assertFalse(arr.isEmpty());
        for (StoresListBean.ResultEntity s : arr) {
            // Only stores with gpsState 2 are passed to the map, even though the list holds other
            // states.
            assertEquals(2, s.getGpsState());   // 已审核 only
        }

        MapVisualizationActivity map = Robolectric.buildActivity(MapVisualizationActivity.class, next[0]).setup().get();
        AMap amap = ((MapView) map.findViewById(R.id.map)).getMap();
        List<Marker> markers = amap.getMapScreenMarkers();
        // There is one marker per store, in the same order, so the first marker's title and
        // latitude match the first store; latitude is compared within 1e-9.
        assertEquals(arr.size(), markers.size());
        assertEquals(arr.get(0).getShopName(), markers.get(0).getTitle());
        assertEquals(Double.parseDouble(arr.get(0).getShopLat()), markers.get(0).getPosition().latitude, 1e-9);

        // Calls the map's marker listener directly with the second marker, so at least two
        // approved stores must exist in the seed.
        amap.getOnMarkerClickListener().onMarkerClick(markers.get(1));
        assertEquals(View.VISIBLE, map.findViewById(R.id.rl_store_info).getVisibility());
        assertEquals(arr.get(1).getShopName(), ((TextView) map.findViewById(R.id.tv_store_name)).getText().toString());
        map.findViewById(R.id.tv_details).performClick();
        Intent details = shadowOf(map).getNextStartedActivity();
        assertEquals(StorelistDetailsAcitvity.class.getName(), details.getComponent().getClassName());
        assertEquals(arr.get(1).getShopId(), details.getStringExtra("shopId"));
    }

    /** The form as NewStoreActivity's add button opens it. */
    static TheNewStoreActivity openForm(NewStoreActivity list) throws Exception {
        // The add button is clicked only after rows arrive, since 正在加载 covers the list until then.
        TestServer.waitFor(() -> shops(list).getAdapter().getCount() > 0);   // 正在加载 covers the list until then
        list.findViewById(R.id.floatbutton).performClick();
        ShadowActivity.IntentForResult start = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(TheNewStoreActivity.class.getName(), start.intent.getComponent().getClassName());
        // Request code 1 is what createStore later replays when it hands the list the form's
        // result.
        assertEquals(1, start.requestCode);
        return Robolectric.buildActivity(TheNewStoreActivity.class, start.intent).setup().get();
    }

    /**
     * Sets the wheel's position to item and confirms it; item 1 shows 男 (checked in createStore),
     * and the validation test uses item 2.
     */
    static void chooseSex(TheNewStoreActivity form, int item) {
        form.findViewById(R.id.ll_sex).performClick();
        Dialog wheel = ShadowDialog.getLatestDialog();
        ((LoopView) wheel.findViewById(R.id.wheel_loop)).setInitPosition(item);
        wheel.findViewById(R.id.picker_submit).performClick();
    }

    static void text(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** Picks a store photo from the gallery; it is uploaded at once. */
    static void pickPhoto(TheNewStoreActivity form) throws Exception {
        // A real 40×30 RGB PNG is written into the cache dir so the picked Uri points at an image
        // the upload can read.
        File png = new File(form.getCacheDir(), "shop.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        form.findViewById(R.id.ll_take_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returns the file's Uri as the gallery pick result, which starts the upload at once.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The latest dialog after the pick is the upload's loading dialog, and it closes when the
        // upload ends.
        final Dialog loading = ShadowDialog.getLatestDialog();
        TestServer.waitFor(() -> !loading.isShowing());
    }

    /** Fills the form that NewStoreActivity's add button opens and sends it; returns the store's name. */
    static String createStore(NewStoreActivity list) throws Exception {
        // All three permissions are granted up front so neither the address picker nor the photo
        // picker stops to ask.
        shadowOf(BaseApplication.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TheNewStoreActivity form = openForm(list);
        // System.nanoTime() % 100000 adds a suffix of up to five digits, so the store is unlikely
        // to share a name with earlier rows found by indexOfName.
        String name = "测试新店" + (System.nanoTime() % 100000);
        text(form, R.id.shop_name, name);
        text(form, R.id.name, "赵六");
        text(form, R.id.phone, "13712345678");
        chooseSex(form, 1);
        assertEquals("男", ((TextView) form.findViewById(R.id.tv_sex)).getText().toString());
        // The location is given as "lat,lng,address", and the address part is what the new store's
        // row later shows.
        System.setProperty("xylogistics.location", "23.1291,113.2644," + LocationTest.ADDRESS);
        LocationTest.confirm(LocationTest.openAddressPicker(form), form);
        pickPhoto(form);
        // tv_tip_num counts uploaded photos, one here.
        assertEquals("1", ((TextView) form.findViewById(R.id.tv_tip_num)).getText().toString());

        form.findViewById(R.id.tv_sure).performClick();
        TestServer.waitFor(form::isFinishing);
        assertEquals("新建门店成功！", ShadowToast.getTextOfLatestToast());
        // The form finishes with result code 1.
        assertEquals(1, shadowOf(form).getResultCode());
        // Robolectric delivers the result to the request code the form was started with, so the
        // list receives result code 1 and reloads.
        shadowOf(list).receiveResult(new Intent(list, TheNewStoreActivity.class), 1, null);
        TestServer.waitFor(() -> indexOfName(shops(list), name) >= 0);
        // Switches to the 待审核 tab, where every row must have check_state "1" and the new store
        // must be listed.
        list.findViewById(R.id.ll_zzsh).performClick();   // 待审核
        final ListView rows = shops(list);
        TestServer.waitFor(() -> allChecked(rows, "1") && indexOfName(rows, name) >= 0);
        return name;
    }

    @Test
    public void aNewStoreWithAddressAndPhotoGoesUnderReview() throws Exception {
        NewStoreActivity list = Robolectric.buildActivity(NewStoreActivity.class).setup().get();
        String name = createStore(list);
        ListView rows = shops(list);
        int row = indexOfName(rows, name);
        // The row shows the state text, the picked address, and "contact/phone" joined by a slash.
        assertEquals("正在审核", rowText(rows, row, R.id.tv_status));
        assertEquals(LocationTest.ADDRESS, rowText(rows, row, R.id.shop_dz));
        assertEquals("赵六/13712345678", rowText(rows, row, R.id.shop_xm));
    }

    @Test
    public void aPendingApplicationIsChangedFromItsDetailsAndSentAgain() throws Exception {
        NewStoreActivity list = Robolectric.buildActivity(NewStoreActivity.class).setup().get();
        final String name = createStore(list);
        ProductPickerTest.clickRow(shops(list), indexOfName(shops(list), name));
        // Rows of NewStoreActivity start through the application context, so the intent is read
        // from the application's shadow.
        Intent next = shadowOf(BaseApplication.getApplication()).getNextStartedActivity();
        final NewStoreDetailsAcitvity d = Robolectric.buildActivity(NewStoreDetailsAcitvity.class, next).setup().get();
        TestServer.waitFor(() -> name.equals(((TextView) d.findViewById(R.id.tv_shop_name)).getText().toString()));
        assertEquals("正在审核", ((TextView) d.findViewById(R.id.tv_state)).getText().toString());

        // tv_edit opens the same form in edit mode, titled 更改信息 and filled with the stored name
        // and sex.
        d.findViewById(R.id.tv_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(d).getNextStartedActivityForResult();
        TheNewStoreActivity form = Robolectric.buildActivity(TheNewStoreActivity.class, edit.intent).setup().get();
        assertEquals("更改信息", ((TextView) form.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("赵六", ((TextView) form.findViewById(R.id.name)).getText().toString());
        assertEquals("男", ((TextView) form.findViewById(R.id.tv_sex)).getText().toString());
        text(form, R.id.name, "赵七");
        // The address is confirmed again before sending the change.
        LocationTest.confirm(LocationTest.openAddressPicker(form), form);
        form.findViewById(R.id.tv_sure).performClick();
        TestServer.waitFor(form::isFinishing);
        assertEquals("编辑门店成功！", ShadowToast.getTextOfLatestToast());

        // Passes the form's result code back so the details screen reloads; only the contact
        // changes to 赵七 and the name stays the same.
        shadowOf(d).receiveResult(edit.intent, shadowOf(form).getResultCode(), null);
        TestServer.waitFor(() -> "赵七".equals(((TextView) d.findViewById(R.id.tv_shop_contact)).getText().toString()));
        assertEquals(name, ((TextView) d.findViewById(R.id.tv_shop_name)).getText().toString());
    }

    /**
     * Returns the first row whose "shopName" equals name, or -1 when none does.
     */
    static int indexOfName(ListView rows, String name) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (name.equals(((Map<?, ?>) rows.getAdapter().getItem(i)).get("shopName"))) {
                return i;
            }
        }
        return -1;
    }

    static String submit(TheNewStoreActivity form) {
        form.findViewById(R.id.tv_sure).performClick();
        // Returns the most recent toast; if this click shows none, the text is whatever an earlier
        // step left.
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Each message appears only once every earlier field is valid, so fixing one field at a time
     * walks the checks in order. The name 好店#1 is rejected for its special character, a
     * one-character contact name is rejected, and a 10-digit main phone is rejected. A 5-digit
     * second phone falls outside 7–17 digits. Location and photo come last, and the form stays
     * open throughout.
     */
    @Test
    public void theNewStoreFormChecksEachFieldInTurn() throws Exception {
        NewStoreActivity list = Robolectric.buildActivity(NewStoreActivity.class).setup().get();
        TheNewStoreActivity form = openForm(list);
        assertEquals("请输入门店名称!", submit(form));
        text(form, R.id.shop_name, "好店#1");
        assertEquals("不可输入特殊字符!", submit(form));
        text(form, R.id.shop_name, "好店一号");
        text(form, R.id.name, "赵");
        assertEquals("请正确输入联系人姓名!", submit(form));
        text(form, R.id.name, "赵六");
        assertEquals("请选择性别", submit(form));
        chooseSex(form, 2);
        text(form, R.id.phone, "1371234567");
        assertEquals("请正确输入主联系号码", submit(form));
        text(form, R.id.phone, "13712345678");
        text(form, R.id.et_phone_sub, "12345");
        assertEquals("副联系号码只能7-17位", submit(form));
        text(form, R.id.et_phone_sub, "02088886666");
        assertEquals("请获取当前位置!", submit(form));
        System.setProperty("xylogistics.location", "23.1291,113.2644," + LocationTest.ADDRESS);
        LocationTest.confirm(LocationTest.openAddressPicker(form), form);
        assertEquals("图片地址为空请上传图片", submit(form));
        assertFalse(form.isFinishing());
    }

    /**
     * check_state "1", "2" and "3" correspond to the 待审核, 已通过 and 已驳回 tabs; an empty list counts
     * as false so a wait cannot pass mid-reload.
     */
    static boolean allChecked(ListView rows, String state) {
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (!state.equals(((Map<?, ?>) rows.getAdapter().getItem(i)).get("check_state"))) {
                return false;
            }
        }
        return rows.getAdapter().getCount() > 0;
    }

    @Test
    public void theReviewTabsShowApprovedAndRejectedApplications() throws Exception {
        NewStoreActivity a = Robolectric.buildActivity(NewStoreActivity.class).setup().get();
        final ListView rows = shops(a);
        TestServer.waitFor(() -> rows.getAdapter().getCount() > 0);
        a.findViewById(R.id.ll_shtg).performClick();   // 已通过
        TestServer.waitFor(() -> allChecked(rows, "2"));
        assertTrue(indexOfName(rows, "滨江东果蔬店") >= 0);
        assertEquals("审核通过", rowText(rows, 0, R.id.tv_status));
        // Each tab excludes the other tab's store, which shows the filter works in both
        // directions.
        assertEquals(-1, indexOfName(rows, "龙口西小铺"));
        a.findViewById(R.id.ll_yjj).performClick();   // 已驳回
        TestServer.waitFor(() -> allChecked(rows, "3"));
        assertTrue(indexOfName(rows, "龙口西小铺") >= 0);
        assertEquals("已拒绝", rowText(rows, 0, R.id.tv_status));
        assertEquals(-1, indexOfName(rows, "滨江东果蔬店"));

        ProductPickerTest.clickRow(rows, indexOfName(rows, "龙口西小铺"));
        Intent next = shadowOf(BaseApplication.getApplication()).getNextStartedActivity();
        assertEquals(NewStoreDetailsAcitvity.class.getName(), next.getComponent().getClassName());
        // The rejected store's id is passed through so its details screen can load it.
        assertEquals("1003", next.getStringExtra("shopId"));
    }

    /**
     * Collects the shop names shown on AddStoreActivity, whose adapter items are
     * ShopListBean.ResultBean.
     */
    static List<String> shopNames(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ShopListBean.ResultBean) list.getAdapter().getItem(i)).getShopName());
        }
        return names;
    }

    @Test
    public void theShopPickerListsAShopsAreaAndReturnsItWithItsDistance() throws Exception {
        // The device location is set at 喜士多江南西店 itself, which is why its distance comes back as
        // 0.00 at 491.
        System.setProperty("xylogistics.location", "23.0954,113.2725,广东省广州市海珠区江南西路56号");   // at 喜士多江南西店
        shadowOf(BaseApplication.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Intent intent = new Intent(BaseApplication.getApplication(), AddStoreActivity.class);
        intent.putExtra("type", "1");   // as PlaceAnOrderaActivity opens it
        AddStoreActivity a = Robolectric.buildActivity(AddStoreActivity.class, intent).setup().get();
        final ListView regions = a.findViewById(R.id.region_list);
        final ListView list = shops(a);
        // The first of the three regions, 天河片区, loads first, so a 海珠 shop is not listed yet.
        TestServer.waitFor(() -> shopNames(list).contains("好又多便利店"));   // 天河片区 first
        assertEquals(3, regions.getAdapter().getCount());
        assertFalse(shopNames(list).contains("喜士多江南西店"));

        // Row 1 of the region list is 海珠片区; picking it reloads the shop list for that area.
        ProductPickerTest.clickRow(regions, 1);   // 海珠片区
        TestServer.waitFor(() -> shopNames(list).contains("喜士多江南西店"));
        assertFalse(shopNames(list).contains("赤岗小卖部"));   // not audited: no deliveries
        ProductPickerTest.clickRow(list, shopNames(list).indexOf("喜士多江南西店"));
        // Picking a shop finishes with RESULT_OK and returns its id, name and distance as string
        // extras.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("3", result.getStringExtra("shopId"));
        assertEquals("喜士多江南西店", result.getStringExtra("shopName"));
        assertEquals("0.00", result.getStringExtra("distance"));
    }
}
