/*
 * Robolectric tests for screens outside the delivery flows: agreement and help pages, calling a
 * shop from its map marker, the older stock and sale-order lists, the settings pages and the
 * in-app update download. A local test server is started once, and every test begins from the same
 * three stored preferences. Screens are opened from the intents the previous screen fired, after
 * checking that the intent targets the expected class. Web pages are checked twice: by the URL the
 * WebView loaded, and by a real HTTP request to the server. The update tests download an APK over
 * real sockets on the app's own threads. They wait on files and thread stacks rather than the main
 * looper, because the looper's last message would start the installer.
 */
package com.example.xylogistics.legacy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.dialog.APPUpdateDialog;
import com.example.xylogistics.dialog.ServiceAgreementDialog;
import com.example.xylogistics.dialog.ShowPhoneDialog;
import com.example.xylogistics.home.AreaActivity;
import com.example.xylogistics.home.MainActivity;
import com.example.xylogistics.home.UpdateActivty;
import com.example.xylogistics.home.UserAgreementActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.updateapp.AppUpdateProgressDialog;
import com.example.xylogistics.updateapp.UpdateManager;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.wd.AboutusActivity;
import com.example.xylogistics.wd.SettingAtivity;
import com.example.xylogistics.wd.UserfeedbackActivity;
import com.example.xylogistics.ywy.GoodsListActivity;
import com.example.xylogistics.ywy.SelectSalesOrderActivity;
import com.example.xylogistics.ywy.SelectSalesOrderListActivity;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Legacy and orphan screens: agreements, calling a shop from the map, the old stock and sale-order lists, settings, the update download. */
@RunWith(RobolectricTestRunner.class)
public class LegacyTest {

    @BeforeClass
    public static void server() {
        // Runs once before all tests in this class.
        TestServer.start();
    }

    @Before
    public void session() {
        // Stores the same preference values before every test, so no test depends on what an
        // earlier one left behind.
        Application a = app();
        SpUtils.setString(a, "userType", "4");
        SpUtils.setString(a, "partnerId", "1");
        SpUtils.setBooolean(a, "login", false);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // Checks the target class before building the activity, so a wrong navigation fails here
        // with both class names. setup then runs the activity through create, start and resume.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent next() {
        // Removes the oldest started activity from the application's queue. Each call must
        // therefore follow the click that started it, in order.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the started WebViewActivity and checks its header, the page it loads and that the server serves it. */
    private static void assertWebPage(Intent started, String title, String url) throws Exception {
        WebViewActivity page = open(WebViewActivity.class, started);
        assertEquals(title, text(page, R.id.tv_title));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        // Opens a real connection to the same URL. The page must exist on the server, not just be
        // requested by the WebView.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    @Test
    public void agreementRowsOpenEachAgreementPage() throws Exception {
        // Each of the three rows must open its own page with its own title.
        UserAgreementActivity a = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
        a.findViewById(R.id.sjxy).performClick();
        assertWebPage(next(), "司机服务协议", IPAPI.SJFWXY);
        a.findViewById(R.id.mdxy).performClick();
        assertWebPage(next(), "门店服务协议", IPAPI.MDFWXY);
        a.findViewById(R.id.ywyxy).performClick();
        assertWebPage(next(), "业务员服务协议", IPAPI.YWYFWXY);
    }

    @Test
    public void theFirstStartAgreementLinksOpenAgreementAndPrivacy() throws Exception {
        // Launching through the package's launch intent runs MainActivity as a first start, which
        // shows the agreement dialog.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ServiceAgreementDialog);
        TextView content = d.findViewById(R.id.content);
        Spanned s = (Spanned) content.getText();
        // Exactly two clickable links are expected. Their order is not assumed: each is identified
        // by the text it covers.
        ClickableSpan[] links = s.getSpans(0, s.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (ClickableSpan link : links) {
            CharSequence linked = s.subSequence(s.getSpanStart(link), s.getSpanEnd(link));
            link.onClick(content);
            if ("《服务协议》".contentEquals(linked)) {
                assertWebPage(next(), "服务协议", IPAPI.YWYFWXY);
            } else {
                assertEquals("《隐私政策》", linked.toString());
                assertWebPage(next(), "隐私政策", IPAPI.PRIVARCYINFO);
            }
        }
        // Following the links must not dismiss the dialog.
        assertTrue(d.isShowing());
    }

    /** The area map with the info card of the shop whose marker carries that id. */
    private static AreaActivity mapWithCard(String shopId) throws Exception {
        AreaActivity a = Robolectric.buildActivity(AreaActivity.class).setup().get();
        AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
        // Waits until more than two markers are on screen, so the requested shop's marker has been
        // placed before the lookup.
        TestServer.waitFor(() -> map.getMapScreenMarkers().size() > 2);
        for (Marker m : map.getMapScreenMarkers()) {
            // The marker's snippet holds the shop id. The click listener is called directly, just
            // as a tap on the map would call it.
            if (shopId.equals(m.getSnippet())) {
                map.getOnMarkerClickListener().onMarkerClick(m);
            }
        }
        // If no marker matched the id, the card stays hidden and this check fails.
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_store_info).getVisibility());
        return a;
    }

    private static void assertCall(Intent call, String number) {
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call intent's data must be a tel: URI holding exactly the number shown.
        assertEquals("tel:" + number, call.getDataString());
    }

    @Test
    public void aShopWithTwoNumbersIsCalledOnTheChosenOne() throws Exception {
        // The call permission is granted first, so tapping dials without a permission request.
        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        AreaActivity a = mapWithCard("1");   // 好又多便利店: contact 13900000001, other 020-38880001
        assertEquals("13900000001", text(a, R.id.tv_phone));
        a.findViewById(R.id.ll_call_phone).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ShowPhoneDialog && d.isShowing());
        assertEquals("13900000001", ((TextView) d.findViewById(R.id.tv_store_phone)).getText().toString());
        assertEquals("020-38880001", ((TextView) d.findViewById(R.id.tv_other_phone)).getText().toString());
        // Nothing is dialled while the choice is still open.
        assertNull(shadowOf(a).peekNextStartedActivity());
        d.findViewById(R.id.tv_other_phone).performClick();
        // Choosing a number closes the dialog and dials that number.
        assertFalse(d.isShowing());
        assertCall(shadowOf(a).getNextStartedActivity(), "020-38880001");

        // The choice dialog appears again on the next tap. This time the contact number is chosen.
        a.findViewById(R.id.ll_call_phone).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_store_phone).performClick();
        assertCall(shadowOf(a).getNextStartedActivity(), "13900000001");
    }

    @Test
    public void callingNeedsThePermissionAndAContactNumber() throws Exception {
        // This test runs without the call permission, so the first tap must request it.
        AreaActivity a = mapWithCard("2");   // 美宜佳体育西店: contact 13900000002, no other number
        a.findViewById(R.id.ll_call_phone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        // Answers the request as denied, using the request code the activity sent.
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("应用缺少拨打电话权限,请前往设置中心进行权限授权。", ShadowToast.getTextOfLatestToast());
        shadowOf(a).getNextStartedActivity();   // the permission request itself
        // A denied permission leaves nothing dialled.
        assertNull(shadowOf(a).peekNextStartedActivity());

        shadowOf(app()).grantPermissions(Manifest.permission.CALL_PHONE);
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.ll_call_phone).performClick();
        // A shop with one number is dialled at once, so no new dialog is shown and the latest
        // dialog stays the same object.
        assertTrue(before == ShadowDialog.getLatestDialog());   // one number: no choice, it is dialled at once
        assertCall(shadowOf(a).getNextStartedActivity(), "13900000002");

        a.findViewById(R.id.ll_close).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.rl_store_info).getVisibility());
        // Once the card is closed, tapping call starts nothing.
        a.findViewById(R.id.ll_call_phone).performClick();
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    /** Pulls the list up at its end, as the user does to load the next page. */
    private static void pullUp(View refreshLayout, ListView list) {
        // Scrolls to the last item so the refresh layout treats the upward drag as a load-more at
        // the end, not a pull at the top.
        list.setSelection(list.getAdapter().getCount() - 1);
        // Lets the selection's layout pass run before the touch events arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        // The drag goes from y=400 to y=100, 300 pixels upward, over 100 ms of event time.
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 400, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    @Test
    public void theOldStockListPagesAndSearches() throws Exception {
        GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        assertEquals("商品库存列表", text(a, R.id.tv_title));
        ListView list = a.findViewById(R.id.listview);
        // The first load must show a page of exactly ten items.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        pullUp(a.findViewById(R.id.swipe_container), list);
        TestServer.waitFor(() -> list.getAdapter().getCount() == 12);   // the catalogue's 12 products

        ((TextView) a.findViewById(R.id.nr)).setText("可乐");
        TestServer.waitFor(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("可口可乐", ((TextView) row.findViewById(R.id.goods_name)).getText().toString());
        // The price cell ends with "元", so it is shown with its unit.
        assertTrue(((TextView) row.findViewById(R.id.xsjg)).getText().toString().endsWith("元"));
    }

    @SuppressWarnings("unchecked")
    private static List<String> ids(List<?> rows) {
        List<String> out = new ArrayList<>();
        for (Object r : rows) {
            out.add(String.valueOf(r instanceof Map ? ((Map<String, Object>) r).get("orderId") : r));
        }
        return out;
    }

    private static SelectSalesOrderActivity picker(SelectSalesOrderListActivity from) throws Exception {
        // The picker is started for a result and must receive the shop id "4" given to the run
        // screen.
        from.findViewById(R.id.pslc).performClick();
        Intent i = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals("4", i.getStringExtra("shopId"));
        return open(SelectSalesOrderActivity.class, i);
    }

    private static List<?> rows(Activity a) {
        ListView list = a.findViewById(R.id.listview);
        List<Object> out = new ArrayList<>();
        // The null check makes an activity whose adapter is not yet set count as having no rows.
        for (int k = 0; list.getAdapter() != null && k < list.getAdapter().getCount(); k++) {
            out.add(list.getAdapter().getItem(k));
        }
        return out;
    }

    @Test
    public void chosenSaleOrdersJoinTheRunAndAreNotOfferedAgain() throws Exception {
        Intent in = new Intent(app(), SelectSalesOrderListActivity.class)
                .putExtra("order", new ArrayList<HashMap<String, Object>>()).putExtra("shopId", "4");   // 万家福超市
        SelectSalesOrderListActivity run = Robolectric.buildActivity(SelectSalesOrderListActivity.class, in).setup().get();
        // The run was opened with an empty "order" list, so it starts with no rows.
        assertEquals(0, rows(run).size());

        SelectSalesOrderActivity pick = picker(run);
        ListView list = pick.findViewById(R.id.listview);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        String chosen = ids(rows(pick)).get(0);
        // Clicking the row through performItemClick marks it as chosen. The confirm button then
        // returns it.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        pick.findViewById(R.id.qr).performClick();
        assertTrue(pick.isFinishing());
        // The picker finishes with result code 2, the code the run screen is given back below.
        assertEquals(2, shadowOf(pick).getResultCode());
        // A new intent naming the picker is enough here: Robolectric matches it to the earlier
        // request with Intent.filterEquals, which ignores extras.
        shadowOf(run).receiveResult(new Intent(app(), SelectSalesOrderActivity.class), 2, shadowOf(pick).getResultIntent());
        assertEquals(List.of(chosen), ids(rows(run)));
        View row = ((ListView) run.findViewById(R.id.listview)).getAdapter().getView(0, null, null);
        assertEquals("万家福超市", ((TextView) row.findViewById(R.id.md_name)).getText().toString());

        SelectSalesOrderActivity again = picker(run);
        // The second picker receives the orders already in the run under "Delete_list".
        assertEquals(List.of(chosen), ids((List<?>) again.getIntent().getSerializableExtra("Delete_list")));
        ListView list2 = again.findViewById(R.id.listview);
        TestServer.waitFor(() -> list2.getAdapter() != null);
        // The order already in the run must not be offered again.
        assertFalse(ids(rows(again)).contains(chosen));
    }

    @Test
    public void oldSettingsOpenAboutFeedbackGuideAndHelp() throws Exception {
        SettingAtivity s = Robolectric.buildActivity(SettingAtivity.class).setup().get();
        s.findViewById(R.id.xszl).performClick();
        assertWebPage(next(), "新手指南", IPAPI.YWYXSZN);
        s.findViewById(R.id.bzzx).performClick();
        assertWebPage(next(), "帮助中心", IPAPI.BZZX);

        s.findViewById(R.id.gywm).performClick();
        AboutusActivity about = open(AboutusActivity.class, next());
        // The about page shows version "1.0".
        assertEquals("1.0", text(about, R.id.bb));
        about.findViewById(R.id.uer_xy).performClick();
        assertEquals(UserAgreementActivity.class.getName(), next().getComponent().getClassName());
        about.findViewById(R.id.ys_xy).performClick();
        assertWebPage(next(), "隐私政策", IPAPI.PRIVARCYINFO);

        s.findViewById(R.id.yhfk).performClick();
        UserfeedbackActivity feedback = open(UserfeedbackActivity.class, next());
        // Submitting feedback with no text entered is accepted: it shows a toast and closes the
        // page.
        feedback.findViewById(R.id.btn_tj).performClick();
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }

    /** The APK the server's version check names for an older version. */
    private static byte[] servedApk() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(IPAPI.ANDROID).openConnection();
        // Sends the version check as a form POST with version=0.9, like an older app would. The
        // reply's result.url names the APK to expect.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write("version=0.9".getBytes(StandardCharsets.UTF_8));
        }
        String url;
        try (InputStream in = c.getInputStream()) {
            url = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("result").getString("url");
        }
        // Downloads the APK itself from that URL, so the downloaded file can be compared byte for
        // byte.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void theUpdateDownloadsTheServedApk() throws Exception {
        // Makes the installed app report version 0.9, so the launch's version check offers an
        // update.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
        SpUtils.setBooolean(app(), "if_xingshou", false);
        // The storage permission is granted first, so confirming the update starts the download
        // without asking.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Advances the main looper 1.5 s so the launch's delayed work, including the version
        // check, gets to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof APPUpdateDialog);
        // Confirming the update dialog must replace it with the progress dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppUpdateProgressDialog);

        // The download runs on its own threads; the main looper is not run from here on, because its
        // end message starts the installer and exits the process.
        assertDownloaded(servedApk());
    }

    /** Waits until the update's threads have written these bytes as the APK and ended. */
    private static void assertDownloaded(byte[] served) throws Exception {
        File dir = app().getExternalFilesDir("");
        // The download target and the progress file both live in the external files directory. The
        // progress file is named after the package with "0.txt" appended.
        File apk = new File(dir, "1SalesmanRelease.apk");
        File progress = new File(dir, app().getPackageName() + "0.txt");
        // One 15 s deadline covers both loops: waiting for the file, then waiting for the threads
        // to end.
        long end = System.currentTimeMillis() + 15000;
        // Loops until the file has the served length, the progress file is gone and the bytes
        // match. The cheap length check comes first, and the full read happens only when it
        // already matches.
        while (!(apk.length() == served.length && !progress.exists() && sameBytes(apk, served))) {
            assertTrue("the APK was not downloaded", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        // Its threads end before the test does, so their last message is dropped with this test's looper.
        String manager = UpdateManager.class.getName();
        // Counts a thread as the download's if its class, or any frame on its stack, belongs to
        // UpdateManager or one of its nested classes.
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getClass().getName().startsWith(manager)
                || java.util.Arrays.stream(t.getStackTrace()).anyMatch(f -> f.getClassName().startsWith(manager)))) {
            assertTrue("the download's threads did not end", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        // Compares the bytes once more after the threads have ended, in case anything was written
        // late.
        assertArrayEquals(served, Files.readAllBytes(apk.toPath()));
    }

    /** 升级 as UpdateActivty opens it for this APK address, confirmed with the storage permission granted. */
    private static Dialog startUpdate(String url) {
        // The permission is granted first, so confirming starts the download at once.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(UpdateActivty.class, new Intent(app(), UpdateActivty.class)
                .putExtra("explain", "修复已知问题").putExtra("url", url).putExtra("version", "V 1.0")).setup();
        // Confirms the update dialog. The progress dialog must follow.
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_submit).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppUpdateProgressDialog);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void anUpdateThatTheServerRefusesOffersToContinue() throws Exception {
        // The server does not serve this path. The progress dialog must offer to continue, and a
        // network-error toast is shown.
        Dialog progress = startUpdate(IPAPI.BASE + "apk/none.apk");
        TestServer.waitFor(() -> progress.findViewById(R.id.ll_continue).getVisibility() == View.VISIBLE);
        assertEquals("网络连接异常,请重新连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUpdateServerThatIgnoresTheRangeStillDeliversTheApk() throws Exception {
        // Fetches the served APK through the version check first, so the replacement server sends
        // the same bytes.
        byte[] served = servedApk();
        // Port 0 lets the system pick a free port. The URL below reads it back from the server's
        // address.
        HttpServer whole = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        whole.createContext("/", ex -> {
            // Every request gets status 200 with the whole file, whatever Range header it carries.
            // The update must still end with the complete APK.
            ex.sendResponseHeaders(200, served.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(served);
            }
        });
        whole.start();
        try {
            startUpdate("http://127.0.0.1:" + whole.getAddress().getPort() + "/app.apk");
            assertDownloaded(served);
        } finally {
            // The server is stopped in finally, so a failed download does not leave its port open
            // for later tests.
            whole.stop(0);
        }
    }

    private static boolean sameBytes(File f, byte[] expected) throws Exception {
        // Reads the whole file and compares it with the expected bytes. Files of different lengths
        // compare unequal.
        return java.util.Arrays.equals(Files.readAllBytes(f.toPath()), expected);
    }
}
