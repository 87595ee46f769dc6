/*
 * Runs the Me tab and the screens it opens under Robolectric against the shared TestServer, after
 * Me.loggedIn stores a session before every test. Each test opens a screen with open or meTab,
 * clicks a view, reads the started Intent with Me.nextStarted, and builds the next screen from
 * that same Intent with follow, so the extras reach it as the app passes them. Screen state that
 * arrives later is awaited with TestServer.waitFor. Results are cross-checked by calling the
 * server's endpoints directly through Me.call and Me.get, apart from what the screens show.
 */
package com.example.xylogistics.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.Homefeatures.StorelistDetailsAcitvity;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.home.MessageNotificationActivity;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.home.WebViewV2Activity;
import com.example.xylogistics.my.AboutUsSaleActivity;
import com.example.xylogistics.my.MyActivity;
import com.example.xylogistics.my.MyQrCodeActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.wd.PersonalInformationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Me tab, notifications, personal details, web pages, about us and logout. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * Started once for the whole class, so every screen built in a test has a server to send its
     * requests to.
     */
    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    /**
     * The session is seeded again before each test because the logout test clears the token and
     * my_info and rewrites the login flag.
     */
    @Before
    public void session() {
        Me.loggedIn();
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so layouts
     * and click listeners are live when the caller gets it.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Generic over MyActivity so the logout test can pass its LoggingOut subclass. It returns only
     * once the name view shows the seeded salesman's name, so later assertions read a screen whose
     * data has already arrived.
     */
    private static <T extends MyActivity> T meTab(Class<T> cls) throws Exception {
        T me = open(cls, new Intent());
        TextView name = me.findViewById(R.id.name);
        TestServer.waitFor(() -> "张伟".contentEquals(name.getText()));
        return me;
    }

    /** Clicks a row and returns the screen it starts, built from the same intent. */
    private static <T extends Activity> T follow(Activity from, int viewId, Class<T> expected) {
        from.findViewById(viewId).performClick();
        Intent next = Me.nextStarted();
        // Fails here if the click started some other screen rather than building the wrong
        // activity. If nothing was started, next is null and this line throws instead.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return open(expected, next);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the badge drawable was created from, or 0 when the view has no
     * drawable, so tests can compare it with the two message icons.
     */
    private static int badge(Activity me) {
        ImageView gg = me.findViewById(R.id.gg);
        return gg.getDrawable() == null ? 0 : shadowOf(gg.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void meTabShowsTheProfileAndTheUnreadBadge() throws Exception {
        MyActivity me = meTab(MyActivity.class);
        assertEquals("鑫源商行", text(me, R.id.tv_supplier_name));
        assertTrue(SpUtils.getString(me, "my_info", "").contains("张伟"));
        // The expected icon comes from the server's own flag rather than a fixed value: flag 1
        // expects the have-unread icon and any other value the plain one, so the test holds
        // whatever other tests have marked read.
        boolean unread = Me.call("order_notice_info").getJSONObject("result").getInt("flag") == 1;
        int expected = unread ? R.drawable.icon_home_me_message_have : R.drawable.icon_home_me_message;
        TestServer.waitFor(() -> badge(me) == expected);
    }

    /**
     * The list fills only after the notice request returns, so this waits for at least one row;
     * with no notices at all the condition is never met.
     */
    private static ListView notices(MessageNotificationActivity a) throws Exception {
        ListView list = a.findViewById(R.id.listView);
        TestServer.waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * Builds each row view from the adapter to compare its tv_name text, then clicks that
     * position, passing the position as the id too. It throws when no row carries the text.
     */
    private static void clickNotice(ListView list, String value) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (value.contentEquals(((TextView) v.findViewById(R.id.tv_name)).getText())) {
                list.performItemClick(v, i, i);
                return;
            }
        }
        throw new AssertionError("no notice " + value);
    }

    /**
     * Reads a notice's read field from the server's order_notice_info reply, independent of what
     * the screen shows.
     */
    private static int read(int noticeId) throws Exception {
        JSONArray data = Me.call("order_notice_info").getJSONObject("result").getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            JSONObject n = data.getJSONObject(i);
            if (n.getInt("notice_id") == noticeId) {
                return n.getInt("read");
            }
        }
        throw new AssertionError("no notice " + noticeId);
    }

    @Test
    public void readingANoticeOpensItsOrderMarksItReadAndRefreshesTheBadge() throws Exception {
        MyActivity me = meTab(MyActivity.class);
        // Precondition: the seeded data holds an unread notice, so the badge starts on the
        // have-unread icon.
        TestServer.waitFor(() -> badge(me) == R.drawable.icon_home_me_message_have);
        ListView list = notices(follow(me, R.id.gg, MessageNotificationActivity.class));
        ((ImageView) me.findViewById(R.id.gg)).setImageDrawable(null);

        // The badge drawable was cleared just before this, so the later wait on badge(me) != 0 can
        // pass only once the Me tab sets a drawable again.
        clickNotice(list, "我的订单");
        Intent detail = Me.nextStarted();
        assertEquals(StoresTheOrderDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The order notice leads to the order detail screen for order 101 through the orderId
        // extra.
        assertEquals("101", detail.getStringExtra("orderId"));
        // the read reply posts a NotificationEvent, on which the Me tab asks for the badge again
        TestServer.waitFor(() -> badge(me) != 0);
        // Notice 1 is the one just clicked; the server now records it as read, 1.
        assertEquals(1, read(1));
    }

    @Test
    public void aShopNoticeLoadsTheShopBeforeOpeningIt() throws Exception {
        ListView list = notices(open(MessageNotificationActivity.class, new Intent()));
        clickNotice(list, "门店管理");
        // Nothing is started at click time. The shop screen opens only after a further request
        // returns, which the wait below polls for. The one-element array is used because the
        // lambda cannot assign a local variable.
        assertNull(Me.nextStarted());
        Intent[] shop = new Intent[1];
        TestServer.waitFor(() -> (shop[0] = Me.nextStarted()) != null);
        assertEquals(StorelistDetailsAcitvity.class.getName(), shop[0].getComponent().getClassName());
        assertEquals("10", shop[0].getStringExtra("shopId"));
    }

    @Test
    public void personalDetailsShowTheSalesmanAndTakeANewAvatar() throws Exception {
        PersonalInformationActivity info = follow(meTab(MyActivity.class), R.id.grxx, PersonalInformationActivity.class);
        TextView login = info.findViewById(R.id.zh);
        // The login account arrives with the loaded profile, so waiting for it also waits for the
        // other fields checked below.
        TestServer.waitFor(() -> Me.PHONE.contentEquals(login.getText()));
        assertEquals("业务员名称", text(info, R.id.tv_name));
        assertEquals("张伟", text(info, R.id.txname));
        assertEquals("男", text(info, R.id.txsex));
        assertEquals("鑫源商行", text(info, R.id.gys));

        info.findViewById(R.id.ggtx).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.choosePhoto).performClick();
        // The avatar dialog's choose-photo option must start a pick for a result with ACTION_PICK.
        // The test answers it with Me.pickedPhoto's file Uri as RESULT_OK, and that result is what
        // starts the upload.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, Me.pickedPhoto());
        TestServer.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server-side profile confirms the upload through its icon path, beyond the toast.
        assertTrue(Me.call("counterman_get_info").getJSONObject("result").getString("userIcon").contains("/upload/avatar"));
    }

    /**
     * Checks that the WebView was told to load exactly this url, and that the url fetched directly
     * serves text containing content.
     */
    private static void assertPageShown(Activity a, String url, String content) throws Exception {
        WebView web = a.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(Me.get(url).contains(content));
    }

    @Test
    public void newFeatureAndHelpPagesOpenTheirServedPages() throws Exception {
        MyActivity me = meTab(MyActivity.class);
        WebViewV2Activity news = follow(me, R.id.xszl, WebViewV2Activity.class);
        assertEquals("新功能介绍", text(news, R.id.tv_title));
        assertPageShown(news, IPAPI.XGNJS, "新功能介绍");
        // follow runs on the same Me tab a second time. getNextStartedActivity removes each intent
        // it returns, so this reads only the help row's start.
        WebViewV2Activity help = follow(me, R.id.bzzx, WebViewV2Activity.class);
        assertEquals("帮助中心", text(help, R.id.tv_title));
        assertPageShown(help, IPAPI.BZZX, "帮助中心");
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensAgreementPrivacyAndQrCode() throws Exception {
        AboutUsSaleActivity about = follow(meTab(MyActivity.class), R.id.gywm, AboutUsSaleActivity.class);
        assertTrue(text(about, R.id.bb).startsWith("Version "));
        WebViewActivity agreement = follow(about, R.id.ll_server_agreement, WebViewActivity.class);
        assertEquals("服务协议", text(agreement, R.id.tv_title));
        assertPageShown(agreement, IPAPI.YWYFWXY, "业务员服务协议");
        WebViewActivity privacy = follow(about, R.id.ll_private_agreement, WebViewActivity.class);
        assertEquals("隐私政策", text(privacy, R.id.tv_title));
        assertPageShown(privacy, IPAPI.PRIVARCYINFO, "隐私政策");
        // The QR code screen is only checked as started, not built.
        about.findViewById(R.id.ll_my_code).performClick();
        assertEquals(MyQrCodeActivity.class.getName(), Me.nextStarted().getComponent().getClassName());
    }

    /** The Me tab with exit() recorded: BaseActivity.exit() ends in System.exit(0), which would end the test JVM. */
    public static class LoggingOut extends MyActivity {
        /**
         * Set by exit and read after the confirm click, in place of the process exit that super
         * would run.
         */
        boolean exited;

        @Override
        public void exit() {
            exited = true;
        }
    }

    @Test
    public void logoutAsksFirstThenClearsTheSessionAndOpensLogin() throws Exception {
        // A non-empty token is stored first so that clearing it to an empty string can be seen.
        SpUtils.setString(Me.app(), "token", "session-token");
        LoggingOut me = meTab(LoggingOut.class);

        me.findViewById(R.id.exit).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) ask.findViewById(R.id.commom_content)).getText().toString());
        // Cancel must only close the dialog: the token is kept and no screen is started.
        ask.findViewById(R.id.commom_cancel).performClick();
        assertFalse(ask.isShowing());
        assertEquals("session-token", SpUtils.getString(me, "token", ""));
        assertNull(Me.nextStarted());

        me.findViewById(R.id.exit).performClick();
        // Confirming clears token and my_info to empty strings (a null default would still come
        // back as ""), sets login to true, starts LoginActivity, calls exit and finishes the tab.
        ShadowDialog.getLatestDialog().findViewById(R.id.commom_submit).performClick();
        assertEquals("", SpUtils.getString(me, "token", null));
        assertEquals("", SpUtils.getString(me, "my_info", null));
        assertTrue(SpUtils.getBooolean(me, "login", false));
        assertEquals(LoginActivity.class.getName(), Me.nextStarted().getComponent().getClassName());
        assertTrue(me.exited);
        assertTrue(me.isFinishing());
    }
}
