/*
 * Walks the app's entry path under Robolectric against a stub server shared by the class. It
 * covers the launcher screen with its agreement dialog and version check, the three-page guide,
 * login with its form checks, the remembered-password store, and the SMS password reset. Screens
 * are chained by hand: a click makes the app start an intent, nextStarted waits for it, and open
 * asserts its target class before building that activity, so each test follows the real order of
 * screens. The server keeps state across tests, so the reset test puts the account's password back
 * afterwards. The keystore provider installed for one test is removed again in a finally block.
 */
package com.example.xylogistics.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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
import android.security.keystore.KeyGenParameterSpec;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.dialog.APPUpdateDialog;
import com.example.xylogistics.dialog.ServiceAgreementDialog;
import com.example.xylogistics.home.HomeForgetPasswordActivity;
import com.example.xylogistics.home.HomeSalesmanV3Activity;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.home.MainActivity;
import com.example.xylogistics.home.NewhandActivity;
import com.example.xylogistics.util.SpUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The splash and its version check, the agreement, the guide, login and the forgotten-password reset. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * The eleven-digit number of the seeded account. The validation test shows that ten digits are
     * refused.
     */
    private static final String PHONE = "13800000000";
    /**
     * Kept so tests can read the codes the server issued and build URLs from its base address.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = TestServer.start();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the launcher activity the way the host does. */
    private static MainActivity launch() {
        // Uses the package's launch intent, the same one a launcher sends, instead of a bare
        // intent.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    /** Waits for the next screen the app starts and returns its intent. */
    private static Intent nextStarted() throws Exception {
        // Polls instead of peeking once, since some screens are started only after a server reply
        // or a delay.
        TestServer.waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        // Consuming the intent makes the next call wait for a new start.
        return shadowOf(app()).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // Fails with both class names when a click started a different screen than expected.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fills the form, optionally ticks the agreement, presses login and waits for the screen the
     * app opens next. It is used only for logins that should succeed; the refusal test clicks
     * directly instead.
     */
    private static Intent logIn(LoginActivity login, String password, boolean tickAgreement) throws Exception {
        type(login, R.id.account_number, PHONE);
        type(login, R.id.pwd_number, password);
        if (tickAgreement) {
            click(login, R.id.ll_select);
        }
        click(login, R.id.btn_login);
        return nextStarted();
    }

    @Test
    public void firstStartWalksAgreementGuideAndLoginToTheHomeGrid() throws Exception {
        // A first launch with empty preferences shows the agreement dialog immediately.
        MainActivity main = launch();
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement instanceof ServiceAgreementDialog && agreement.isShowing());
        agreement.findViewById(R.id.submit).performClick();
        assertFalse(agreement.isShowing());
        // After agreeing, 500 ms of virtual time lets the launcher move on to the guide and finish
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        NewhandActivity guide = open(NewhandActivity.class, nextStarted());
        assertTrue(main.isFinishing());
        ViewPager pager = guide.findViewById(R.id.vp_pager);
        // The guide has three pages, and the start button is visible on the last one, index 2.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        View start = guide.findViewById(R.id.btn_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();

        LoginActivity login = open(LoginActivity.class, nextStarted());
        assertTrue(guide.isFinishing());
        // The ticked agreement and the correct password lead to the salesman home. The login
        // screen closes itself and leaves a token stored.
        HomeSalesmanV3Activity home = open(HomeSalesmanV3Activity.class, logIn(login, "123456", true));
        assertTrue(login.isFinishing());
        assertEquals("4", SpUtils.getString(app(), "userType", null));
        assertFalse(SpUtils.getString(app(), "token", "").isEmpty());
        // The default of true in the lookup means a false result was actually stored.
        assertFalse(SpUtils.getBooolean(app(), "login", true));

        GridView grid = home.findViewById(R.id.drag_grid);
        // The account starts with all nine functions, with "更多" last at index 8.
        assertEquals(9, grid.getAdapter().getCount());
        assertEquals("更多", ((java.util.Map<?, ?>) grid.getAdapter().getItem(8)).get("name"));
        for (int id : new int[]{R.id.ll_home_pager, R.id.ll_home_order, R.id.btnTab_place_order, R.id.ll_home_data, R.id.ll_home_me}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
        assertEquals("首页", ((TextView) home.findViewById(R.id.tv_tab_pager)).getText().toString());
    }

    @Test
    public void loginChecksTheFormAndAWrongPasswordShowsTheServersMessage() throws Exception {
        // Built without an intent, straight at the login screen.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.account_number, PHONE);
        type(login, R.id.pwd_number, "123456");
        // The checks run in a fixed order with the agreement first. With valid fields but no tick,
        // the agreement toast appears.
        click(login, R.id.btn_login);
        assertEquals("您需要同意服务协议和隐私政策", ShadowToast.getTextOfLatestToast());
        click(login, R.id.ll_select);
        // The default of false in the lookup means the tick stored true.
        assertTrue(SpUtils.getBooolean(app(), "agreen", false));
        // Ten digits fail the phone length check. The five-character password and the Chinese one
        // below are refused next, each checked only after the earlier fields pass.
        type(login, R.id.account_number, "1380000000");
        click(login, R.id.btn_login);
        assertEquals("手机号码长度有误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.account_number, PHONE);
        type(login, R.id.pwd_number, "12345");
        click(login, R.id.btn_login);
        assertEquals("密码长度有误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.pwd_number, "密码密码密码");
        click(login, R.id.btn_login);
        assertEquals("密码不能为中文", ShadowToast.getTextOfLatestToast());
        // None of the refused forms started a screen.
        assertNull(shadowOf(app()).peekNextStartedActivity());

        // A wrong password that passes every local check is sent to the server.
        type(login, R.id.pwd_number, "654321x");
        click(login, R.id.btn_login);
        // dialogText stays null while the loading dialog is the latest one, so the wait ends when
        // the confirm dialog carrying the server's message appears.
        TestServer.waitFor(() -> dialogText() != null);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused.isShowing());
        assertEquals("密码错误，请重新输入", ((TextView) refused.findViewById(R.id.commom_content)).getText().toString());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        // A refused login leaves no token stored.
        assertTrue(SpUtils.getString(app(), "token", "").isEmpty());
    }

    @Test
    public void disagreeingWithTheAgreementFinishesTheApp() {
        MainActivity main = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // Two seconds of virtual time cover any delayed step. The launcher must finish without
        // starting anything.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(main.isFinishing());
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void aReturningUserSkipsTheGuide() throws Exception {
        // With this flag false, no agreement dialog is shown, so there is none to answer.
        SpUtils.setBooolean(app(), "if_xingshou", false);
        launch();
        assertNull(ShadowDialog.getLatestDialog());
        // After 1.5 s of virtual time, the launcher goes to login when no login is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        SpUtils.setBooolean(app(), "login", false);
        SpUtils.setString(app(), "userType", "4");
        // With login false and userType "4", the same wait leads straight to the salesman home
        // instead.
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(HomeSalesmanV3Activity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashAtOnceOpensNothingAndDoesNotCrashLater() throws Exception {
        SpUtils.setBooolean(app(), "if_xingshou", false);
        // Counts the requests on the app's Volley queue that are queued but not yet finished.
        AtomicInteger inFlight = new AtomicInteger();
        BaseApplication.getHttpQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) inFlight.decrementAndGet();
        });
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // The launcher is destroyed right after setup, before its delayed step can run.
        Robolectric.buildActivity(MainActivity.class, launch).setup().pause().stop().destroy();
        // 1600 ms is longer than the 1500 ms the returning-user test waits, so any delayed action
        // would have run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        // a version check sent anyway must be answered without crashing the app
        TestServer.waitFor(() -> inFlight.get() == 0);
        // The destroyed launcher opened nothing.
        assertNull(shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void anOlderVersionGetsTheUpdateDialog() throws Exception {
        assertEquals("1.0", app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionName);
        // The installed app is version 1.0. Lowering it to 0.9 makes the version the server
        // reports, shown as "V 1.0", newer.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).versionName = "0.9";
        SpUtils.setBooolean(app(), "if_xingshou", false);
        MainActivity main = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The update dialog follows the version reply, so waitFor polls for it.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof APPUpdateDialog);

        Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("发现新版本", ((TextView) update.findViewById(R.id.commom_title)).getText().toString());
        assertEquals("V 1.0", ((TextView) update.findViewById(R.id.commom_version)).getText().toString());
        assertTrue(((TextView) update.findViewById(R.id.commom_content)).getText().toString().contains("修复已知问题"));
        // While the update dialog shows, no next screen is started, and isFirstUse has been stored
        // as true.
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertTrue(SpUtils.getBooolean(app(), "isFirstUse", false));

        update.findViewById(R.id.commom_submit).performClick();
        // Confirming the update first asks for the storage permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is fed back with the activity's own request code. It produces a toast and
        // leaves the update dialog open.
        main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("升级需要读写权限,请务必授权使用,否则无法升级", ShadowToast.getTextOfLatestToast());
        assertTrue(update.isShowing());
    }

    @Test
    public void aRememberedPasswordIsStoredEncryptedAndFilledInAtTheNextLogin() throws Exception {
        // Registers the in-memory keystore provider so the login screen's key calls work on the
        // host JVM.
        Security.addProvider(new DeviceKeyStore());
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Ticks remember-password before logging in.
            click(login, R.id.ll_remember_password);
            logIn(login, "123456", true);
            String stored = SpUtils.getString(app(), "password", "");
            assertFalse(stored.isEmpty());
            // The stored value is present but does not contain the typed password.
            assertFalse(stored.contains("123456"));

            LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // A new login screen finds the same alias's key in the static map, recovers the
            // password and fills it in.
            assertEquals("123456", ((TextView) again.findViewById(R.id.pwd_number)).getText().toString());
        } finally {
            // Removed by name so the provider does not carry over to later tests in the same JVM.
            Security.removeProvider("AndroidKeyStore");
        }
    }

    /** The device's Android Keystore, which the host lacks: AES keys made and kept in memory under their alias. */
    public static final class DeviceKeyStore extends Provider {
        /**
         * Static, so a key generated for one LoginActivity is found by the next, and both engine
         * classes read and write the same entries.
         */
        static final Map<String, Key> KEYS = new HashMap<>();

        /**
         * Registered under the name "AndroidKeyStore", so KeyStore and KeyGenerator lookups for
         * that provider land here. Only a KeyStore and an AES KeyGenerator are offered.
         */
        DeviceKeyStore() {
            super("AndroidKeyStore", "1.0", "the device's keystore");
            put("KeyStore.AndroidKeyStore", Keys.class.getName());
            put("KeyGenerator.AES", Generator.class.getName());
        }

        public static final class Generator extends KeyGeneratorSpi {
            private String alias;

            @Override
            protected void engineInit(AlgorithmParameterSpec params, SecureRandom random) {
                // Only spec-based init is supported. The alias comes from the KeyGenParameterSpec
                // and names the key made next, while the other init overloads throw.
                alias = ((KeyGenParameterSpec) params).getKeystoreAlias();
            }

            @Override
            protected void engineInit(SecureRandom random) {
                throw new UnsupportedOperationException();
            }

            @Override
            protected void engineInit(int keysize, SecureRandom random) {
                throw new UnsupportedOperationException();
            }

            @Override
            protected SecretKey engineGenerateKey() {
                // 32 random bytes make a 256-bit AES key, which is stored under the alias from
                // init and then returned.
                byte[] bytes = new byte[32];
                new SecureRandom().nextBytes(bytes);
                SecretKey key = new SecretKeySpec(bytes, "AES");
                KEYS.put(alias, key);
                return key;
            }
        }

        public static final class Keys extends KeyStoreSpi {
            @Override
            public Key engineGetKey(String alias, char[] password) {
                // The password is ignored, and an unknown alias returns null.
                return KEYS.get(alias);
            }

            @Override
            public boolean engineContainsAlias(String alias) {
                return KEYS.containsKey(alias);
            }

            /**
             * Nothing to load, since entries live only in the map.
             */
            @Override
            public void engineLoad(InputStream stream, char[] password) {
            }

            @Override
            public Certificate[] engineGetCertificateChain(String alias) {
                // Entries are bare secret keys without certificates, so the certificate and date
                // queries return null.
                return null;
            }

            @Override
            public Certificate engineGetCertificate(String alias) {
                return null;
            }

            @Override
            public Date engineGetCreationDate(String alias) {
                return null;
            }

            @Override
            public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
                // Stores a key under its alias, replacing any earlier one. The password and chain
                // are ignored.
                KEYS.put(alias, key);
            }

            @Override
            public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
                // Raw encoded keys and certificate entries are not supported and throw.
                throw new UnsupportedOperationException();
            }

            @Override
            public void engineSetCertificateEntry(String alias, Certificate cert) {
                throw new UnsupportedOperationException();
            }

            @Override
            public void engineDeleteEntry(String alias) {
                KEYS.remove(alias);
            }

            @Override
            public Enumeration<String> engineAliases() {
                // Enumerates the map's own key set, so the result reflects whatever keys exist
                // when it is read.
                return Collections.enumeration(KEYS.keySet());
            }

            @Override
            public int engineSize() {
                return KEYS.size();
            }

            @Override
            public boolean engineIsKeyEntry(String alias) {
                // Every entry is a key entry, so this gives the same answer as
                // engineContainsAlias.
                return KEYS.containsKey(alias);
            }

            @Override
            public boolean engineIsCertificateEntry(String alias) {
                return false;
            }

            @Override
            public String engineGetCertificateAlias(Certificate cert) {
                return null;
            }

            /**
             * Nothing to persist, since entries live only in the map.
             */
            @Override
            public void engineStore(OutputStream stream, char[] password) {
            }
        }
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opens the forgotten-password screen from the login screen's link.
        click(login, R.id.password);
        HomeForgetPasswordActivity forget = open(HomeForgetPasswordActivity.class, nextStarted());
        type(forget, R.id.et_phone, PHONE);
        type(forget, R.id.et_password, "654321");
        type(forget, R.id.et_yzm, "000000");
        click(forget, R.id.tv_sure);
        // Confirming before a code has been requested is refused locally with a toast.
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        type(forget, R.id.et_phone, "13800000099");
        // An unregistered number gets the server's refusal in the confirm dialog.
        click(forget, R.id.tv_yzm);
        TestServer.waitFor(() -> dialogText() != null);
        assertEquals("该手机号未注册", dialogText());

        type(forget, R.id.et_phone, PHONE);
        click(forget, R.id.tv_yzm);
        // A registered number gets a success toast, and the code button stops being clickable.
        TestServer.waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(forget.findViewById(R.id.tv_yzm).isClickable());
        // The stub server reports the code it issued for this number.
        String code = server.lastCode(PHONE);
        // Chooses a code that is sure to differ from the issued one: if the issued code is 000000,
        // the wrong one is 111111.
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(forget, R.id.et_yzm, wrong);
        click(forget, R.id.tv_sure);
        // The server rejects the wrong code, and its message appears in a dialog.
        TestServer.waitFor(() -> "验证码错误".equals(dialogText()));

        type(forget, R.id.et_yzm, code);
        click(forget, R.id.tv_sure);
        // The right code resets the password and reopens the login screen.
        LoginActivity again = open(LoginActivity.class, nextStarted());
        try {
            assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
            assertTrue(forget.isFinishing());
            // The new password now reaches the salesman home.
            assertEquals(HomeSalesmanV3Activity.class.getName(),
                    logIn(again, "654321", true).getComponent().getClassName());
        } finally {
            // Runs even if an assertion fails, because the server keeps the changed password and
            // other tests log in with 123456.
            restorePassword("654321");
        }
    }

    /** Sets the salesman's password back through the server's own change-password call. */
    private static void restorePassword(String current) throws Exception {
        // Posts a form straight to the server's pwd_change endpoint, bypassing the app, with
        // userId 1, the current password and 123456 as the new one.
        HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "pwd_change").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("userId=1&oldpassword=" + current + "&newpassword=123456").getBytes(StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = c.getInputStream()) {
            // Passes only if the JSON reply contains code 0.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"code\":0"));
        }
    }

    /** The message of the latest confirm dialog, or null while the latest dialog is another one (the loading dialog). */
    private static String dialogText() {
        // Null when no dialog has been shown yet.
        Dialog d = ShadowDialog.getLatestDialog();
        // A dialog without a commom_content view, such as the loading dialog, also gives null.
        TextView content = d == null ? null : (TextView) d.findViewById(R.id.commom_content);
        return content == null ? null : content.getText().toString();
    }
}
