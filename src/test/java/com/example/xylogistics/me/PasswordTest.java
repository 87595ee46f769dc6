/*
 * Tests the change-password and reset-password screens against TestServer for the seeded salesman,
 * whose password is SEEDED, and checks each outcome by logging in through the server's login
 * endpoint. restore runs after every test. It tries to set the password back to SEEDED from either
 * value a test may leave, then asserts that login works, so the tests can run in any order. Checks
 * made on screen are read from the toast each click raises, and server answers are awaited with
 * TestServer.waitFor.
 */
package com.example.xylogistics.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.TestServer;
import com.example.xylogistics.home.LoginActivity;
import com.example.xylogistics.my.ForgetThePasswordActivity;
import com.example.xylogistics.my.ModifyPasswordActivity;
import com.example.xylogistics.my.MyActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Change the password (ModifyPasswordActivity) and reset a forgotten one from there (ForgetThePasswordActivity). */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private static final String SEEDED = "123456";

    @BeforeClass
    public static void server() {
        TestServer.start();
    }

    @Before
    public void session() {
        Me.loggedIn();
    }

    /** Puts the seeded password back whatever a test changed it to. */
    @After
    public void restore() throws Exception {
        // Both resets are sent whatever the test changed. The one whose old password does not
        // match is expected to be refused, and its reply is ignored; only the login check below
        // decides whether the state was restored.
        for (String pw : new String[]{"654321", "abc9876"}) {
            Me.call("pwd_change", "userId", "1", "oldpassword", pw, "newpassword", SEEDED);
        }
        assertTrue(logsIn(SEEDED));
    }

    /**
     * Success is code 0 in the login reply; any other code counts as a refusal.
     */
    private static boolean logsIn(String password) throws Exception {
        return Me.call("login", "userName", Me.PHONE, "userPwd", password).getInt("code") == 0;
    }

    /**
     * The toast record is reset first so a toast from an earlier click cannot be returned. The
     * toast is read right after the click, so only checks made on screen without waiting show up
     * here, and null means the click raised none.
     */
    private static String toastAfter(TextView button) {
        ShadowToast.reset();
        button.performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Null-safe at both steps: null when no dialog has been shown yet or it has no common content
     * view, so it can be polled while the server's error dialog is still on its way.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView t = d == null ? null : d.findViewById(R.id.commom_content);
        return t == null ? null : t.getText().toString();
    }

    private static void type(ModifyPasswordActivity a, String old, String pw, String again) {
        ((EditText) a.findViewById(R.id.ymm)).setText(old);
        ((EditText) a.findViewById(R.id.xmm)).setText(pw);
        ((EditText) a.findViewById(R.id.cfxmm)).setText(again);
    }

    @Test
    public void changingThePasswordStoresItAndOpensLogin() throws Exception {
        MyActivity me = Robolectric.buildActivity(MyActivity.class, new Intent()).setup().get();
        // The mmxg row on the Me tab opens ModifyPasswordActivity, and the test builds it from
        // that same Intent.
        me.findViewById(R.id.mmxg).performClick();
        Intent next = Me.nextStarted();
        assertEquals(ModifyPasswordActivity.class.getName(), next.getComponent().getClassName());
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, next).setup().get();

        type(modify, SEEDED, "654321", "654321");
        modify.findViewById(R.id.btn_sure).performClick();
        // Once the server accepts, the screen toasts success and starts LoginActivity. The new
        // password and the old one are then both checked against the server.
        TestServer.waitFor(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), Me.nextStarted().getComponent().getClassName());
        assertTrue(logsIn("654321"));
        assertFalse(logsIn(SEEDED));
    }

    @Test
    public void aChangeIsCheckedOnScreenAndTheWrongOldPasswordIsRefused() throws Exception {
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, new Intent()).setup().get();
        TextView sure = modify.findViewById(R.id.btn_sure);
        // Each case breaks one rule, in order: an old password shorter than 6 characters, a new
        // password in Chinese characters, two new entries that differ, and a new password equal to
        // the old one.
        type(modify, "12345", "654321", "654321");
        assertEquals("原密码不能少于6位", toastAfter(sure));
        type(modify, SEEDED, "密码密码密码", "密码密码密码");
        assertEquals("新密码不能为中文", toastAfter(sure));
        type(modify, SEEDED, "654321", "654320");
        assertEquals("新密码和重复新密码不一致", toastAfter(sure));
        type(modify, SEEDED, SEEDED, SEEDED);
        assertEquals("原密码和重复新密码一致", toastAfter(sure));

        // This input passes every check on screen but has the wrong old password, so the refusal
        // comes back from the server. No screen is started and the seeded password still logs in.
        type(modify, "000000", "654321", "654321");
        sure.performClick();
        TestServer.waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(Me.nextStarted());
        assertTrue(logsIn(SEEDED));
    }

    /**
     * Going from the change screen to the reset screen also finishes the change screen.
     */
    private static ForgetThePasswordActivity forgetScreen() {
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, new Intent()).setup().get();
        modify.findViewById(R.id.wjjmm).performClick();
        Intent next = Me.nextStarted();
        assertEquals(ForgetThePasswordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(modify.isFinishing());
        return Robolectric.buildActivity(ForgetThePasswordActivity.class, next).setup().get();
    }

    /**
     * After a successful code request the button shows a 60-second countdown and stops taking
     * clicks.
     */
    private static void requestCode(ForgetThePasswordActivity forget) throws Exception {
        TextView code = forget.findViewById(R.id.tv_yzm);
        code.performClick();
        TestServer.waitFor(() -> "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("60秒", code.getText().toString());
        assertFalse(code.isClickable());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheTextedCode() throws Exception {
        ForgetThePasswordActivity forget = forgetScreen();
        assertEquals(Me.PHONE, ((TextView) forget.findViewById(R.id.tv_phone)).getText().toString());
        requestCode(forget);
        ((EditText) forget.findViewById(R.id.et_yzm)).setText(TestServer.start().lastCode(Me.PHONE));
        ((EditText) forget.findViewById(R.id.et_password)).setText("abc9876");
        // The code typed above is the one the server last issued to this phone, read back through
        // TestServer.lastCode.
        forget.findViewById(R.id.tv_sure).performClick();
        TestServer.waitFor(() -> "修改密码成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), Me.nextStarted().getComponent().getClassName());
        assertTrue(forget.isFinishing());
        assertTrue(logsIn("abc9876"));
    }

    @Test
    public void aResetNeedsACodeFirstAndAWrongCodeIsRefused() throws Exception {
        ForgetThePasswordActivity forget = forgetScreen();
        TextView sure = forget.findViewById(R.id.tv_sure);
        EditText code = forget.findViewById(R.id.et_yzm);
        EditText password = forget.findViewById(R.id.et_password);
        code.setText("123456");
        password.setText("abc9876");
        // A code and a password are filled in, but without a code request the screen refuses
        // before any other check.
        assertEquals("请先获取验证码", toastAfter(sure));

        requestCode(forget);
        // Length checks come next: a 5-digit code is rejected, and then a 3-character password
        // with a valid code.
        code.setText("12345");
        assertEquals("验证码长度有误", toastAfter(sure));
        code.setText(TestServer.start().lastCode(Me.PHONE));
        password.setText("abc");
        assertEquals("确认密码长度有误", toastAfter(sure));

        // Picks a six-digit code that differs from the issued one, so the server refuses it. That
        // refusal comes back as a dialog rather than a toast, hence the polling of dialogText.
        code.setText(TestServer.start().lastCode(Me.PHONE).equals("000000") ? "000001" : "000000");
        password.setText("abc9876");
        sure.performClick();
        TestServer.waitFor(() -> "验证码错误".equals(dialogText()));
        assertNull(Me.nextStarted());
        assertTrue(logsIn(SEEDED));
    }
}
