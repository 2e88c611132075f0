/*
 * Drives the log-in, registration, password reset and session-expiry screens in Robolectric
 * against the stub server that ServerRule starts for each test. Each test types into the real
 * views, clicks buttons and then reads the started intents, toasts, dialogs and stored account
 * data. Server replies arrive on the main looper, so checks on them go through waitFor or
 * waitForToast. Several tests point HandBrushHttpEngine.URL_API_SERVER elsewhere partway through,
 * and ServerRule sets it back to the server's URL before the next test.
 */
package com.ixnezo.shoushua;

import static com.ixnezo.shoushua.ServerRule.nextStarted;
import static com.ixnezo.shoushua.ServerRule.type;
import static com.ixnezo.shoushua.ServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnezo.shoushua.activity.MainActivity;
import com.ixnezo.shoushua.activity.MyProfiteActivity;
import com.ixnezo.shoushua.activity.OtherRegistActivity;
import com.ixnezo.shoushua.activity.PhoneActiviy;
import com.ixnezo.shoushua.authenticator.AuthenticatorActivity;
import com.ixnezo.shoushua.net.HandBrushHttpEngine;
import com.ixnezo.shoushua.utils.HandBrushUtil;
import com.xiumin.shoushua.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1 (log in), 2 (register), 3 (reset password) and 16 (expired session) on the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * An account the stub server accepts with PASSWORD.
     */
    static final String PHONE = "13800000001";
    static final String PASSWORD = "123456";
    /**
     * A number the stub server has not registered: registration creates it, and the reset test
     * expects the server to refuse it.
     */
    static final String NEW_PHONE = "13900000099";

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * For toasts that only appear after a server reply, where a direct assertion would run too
     * early.
     */
    private static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void logInAddsTheAccountAndOpensTheMainScreen() throws Exception {
        AuthenticatorActivity login = Robolectric.setupActivity(AuthenticatorActivity.class);
        type(login, R.id.account_edit, PHONE);
        type(login, R.id.password_edit, PASSWORD);
        login.findViewById(R.id.login_btn).performClick();

        // Success starts the main screen, finishes log-in and stores the phone and password;
        // result code 0 in the user data marks the accepted log-in.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals(PHONE, HandBrushUtil.getPhoneNum(login));
        assertEquals(PASSWORD, HandBrushUtil.getPassword(login));
        assertEquals(0, HandBrushHttpEngine.getInstance().getUserData().getResultCode().intValue());
    }

    @Test
    public void logInRefusesEmptyFieldsAndShowsTheServersReason() throws Exception {
        AuthenticatorActivity login = Robolectric.setupActivity(AuthenticatorActivity.class);
        login.findViewById(R.id.login_btn).performClick();
        // Local checks run in order without the server: an empty account is reported before an
        // empty password.
        assertEquals(login.getString(R.string.account_cannot_null), ShadowToast.getTextOfLatestToast());

        type(login, R.id.account_edit, PHONE);
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(login.getString(R.string.password_cannot_null), ShadowToast.getTextOfLatestToast());

        type(login, R.id.password_edit, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password gets the server's reason as a toast; no user data is stored and the
        // log-in screen stays open.
        waitForToast("手机号或密码错误");
        assertNull(HandBrushHttpEngine.getInstance().getUserData());
        assertFalse(login.isFinishing());
    }

    @Test
    public void logInRemembersThePasswordAndShowsItAndTypesWithTheKeyDialog() throws Exception {
        // Built with a controller so its pause and stop can be driven; the next instance then
        // shows what was kept.
        ActivityController<AuthenticatorActivity> first = Robolectric.buildActivity(AuthenticatorActivity.class).setup();
        AuthenticatorActivity login = first.get();
        type(login, R.id.account_edit, PHONE);
        EditText password = login.findViewById(R.id.password_edit);
        // Tapping the password field opens a key dialog that types into it.
        password.performClick();
        Dialog keys = ShadowDialog.getLatestDialog();
        assertTrue(keys.isShowing());
        // Keys are found by label: a, 1 and 2 type, the delete key removes the 2 and the done key
        // closes the dialog, leaving a1.
        for (String key : new String[] {"a", "1", "2", "删除", "完成"}) {
            findButton(keys.getWindow().getDecorView(), key).performClick();
        }
        assertEquals("a1", password.getText().toString());
        assertFalse(keys.isShowing());

        ((CheckBox) login.findViewById(R.id.regist_pass_check)).setChecked(true);
        // The show-password box switches to HideReturnsTransformationMethod, which displays the
        // text in plain.
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        ((CheckBox) login.findViewById(R.id.user_protocol_cb1)).setChecked(true);
        // The protocol box is checked before stopping so the next instance can be seen to restore
        // it.
        first.pause().stop();

        ActivityController<AuthenticatorActivity> second = Robolectric.buildActivity(AuthenticatorActivity.class).setup();
        AuthenticatorActivity again = second.get();
        assertEquals(PHONE, ((TextView) again.findViewById(R.id.account_edit)).getText().toString());
        assertEquals("a1", ((TextView) again.findViewById(R.id.password_edit)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.user_protocol_cb1)).isChecked());
        second.pause().stop();
        // A third screen still shows the password, so the saved values survive more than one
        // restart.
        AuthenticatorActivity third = Robolectric.setupActivity(AuthenticatorActivity.class);
        assertEquals("a1", ((TextView) third.findViewById(R.id.password_edit)).getText().toString());
    }

    /**
     * Depth-first search of the view tree for the first Button whose label equals text;
     * contentEquals compares the CharSequence label by content, and null comes back when nothing
     * matches.
     */
    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void registerCreatesTheAccountAndHandsThePhoneBackToLogIn() throws Exception {
        AuthenticatorActivity login = Robolectric.setupActivity(AuthenticatorActivity.class);
        login.findViewById(R.id.regist_tv).performClick();
        Intent open = nextStarted();
        assertEquals(OtherRegistActivity.class.getName(), open.getComponent().getClassName());
        // Built from the very intent that log-in started, so that receiveResult below can pass it
        // back as the request.
        OtherRegistActivity register = Robolectric.buildActivity(OtherRegistActivity.class, open).setup().get();

        type(register, R.id.phone_num_edit1, NEW_PHONE);
        Button code = register.findViewById(R.id.obtian_auth_code_btn);
        // Asking for a code starts a countdown: the label shows 60, then 59, and the button stays
        // disabled meanwhile.
        code.performClick();
        waitFor(() -> "重发验证码(60)".contentEquals(code.getText()));
        assertFalse(code.isEnabled());
        waitFor(() -> "重发验证码(59)".contentEquals(code.getText()));

        // authCode gives the code the server issued for this phone, so the typed code is accepted.
        type(register, R.id.auth_code_edit1, rule.server.authCode(NEW_PHONE));
        type(register, R.id.password_edit1, "abc123");
        type(register, R.id.password_edit2, "abc123");
        register.findViewById(R.id.regist_btn1).performClick();
        // Registration finishes the screen with RESULT_OK and a result intent.
        waitFor(register::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // Handing that result to log-in fills the account field with the new phone, which then
        // logs in with abc123.
        shadowOf(login).receiveResult(open, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        assertEquals(NEW_PHONE, ((TextView) login.findViewById(R.id.account_edit)).getText().toString());
        type(login, R.id.password_edit, "abc123");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void registerChecksPhoneCodeAndPasswords() throws Exception {
        // The phone format is checked locally both on the code button and on register, each with
        // its own message.
        OtherRegistActivity register = Robolectric.setupActivity(OtherRegistActivity.class);
        type(register, R.id.phone_num_edit1, "12345");
        register.findViewById(R.id.obtian_auth_code_btn).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        register.findViewById(R.id.regist_btn1).performClick();
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());

        type(register, R.id.phone_num_edit1, NEW_PHONE);
        register.findViewById(R.id.regist_btn1).performClick();
        assertEquals("验证码不可为空！", ShadowToast.getTextOfLatestToast());
        // No code was requested for NEW_PHONE in this test, so the server rejects 000000 and the
        // screen stays open.
        type(register, R.id.auth_code_edit1, "000000");
        type(register, R.id.password_edit1, "abc123");
        type(register, R.id.password_edit2, "abc124");
        register.findViewById(R.id.regist_btn1).performClick();
        assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());

        type(register, R.id.password_edit2, "abc123");
        register.findViewById(R.id.regist_btn1).performClick();
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());

        // A registered phone is refused when a code is asked for, and the button stays enabled
        // with no countdown.
        type(register, R.id.phone_num_edit1, PHONE);
        register.findViewById(R.id.obtian_auth_code_btn).performClick();
        waitForToast("该手机号已注册");
        assertTrue(register.findViewById(R.id.obtian_auth_code_btn).isEnabled());

        // With the base URL moved under /down, the code request goes to another path; the button
        // ends back at its first label and enabled.
        HandBrushHttpEngine.URL_API_SERVER = rule.server.url() + "/down";
        type(register, R.id.phone_num_edit1, NEW_PHONE);
        Button code = register.findViewById(R.id.obtian_auth_code_btn);
        code.performClick();
        waitFor(() -> "获取验证码".contentEquals(code.getText()));
        assertTrue(code.isEnabled());
    }

    @Test
    public void resetPasswordChangesIt() throws Exception {
        AuthenticatorActivity login = Robolectric.setupActivity(AuthenticatorActivity.class);
        // The forgotten-password link starts PhoneActiviy.
        login.findViewById(R.id.forget_password_tv).performClick();
        Intent open = nextStarted();
        assertEquals(PhoneActiviy.class.getName(), open.getComponent().getClassName());
        PhoneActiviy reset = Robolectric.buildActivity(PhoneActiviy.class, open).setup().get();

        type(reset, R.id.phone_num_edit11, PHONE);
        reset.findViewById(R.id.obtian_auth_code_btn1).performClick();
        // Waits until the server has issued a code for PHONE before reading it.
        waitFor(() -> rule.server.authCode(PHONE) != null);
        // Types a code sure to differ from the issued one, 111111 if that is 000000 and 000000
        // otherwise, so this first attempt is rejected.
        type(reset, R.id.auth_code_edit11, "000000".equals(rule.server.authCode(PHONE)) ? "111111" : "000000");
        type(reset, R.id.password_edit11, "newpass");
        type(reset, R.id.password_edit21, "newpass");
        reset.findViewById(R.id.regist_btn11).performClick();
        waitForToast("验证码错误");
        assertFalse(reset.isFinishing());

        // The issued code changes the password, finishes the screen and toasts success.
        type(reset, R.id.auth_code_edit11, rule.server.authCode(PHONE));
        reset.findViewById(R.id.regist_btn11).performClick();
        waitFor(reset::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // Signing in with the new password shows the change reached the server.
        ServerRule.signIn(PHONE, "newpass");
        assertEquals(PHONE, HandBrushUtil.getPhoneNum(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void resetPasswordChecksItsFields() throws Exception {
        PhoneActiviy reset = Robolectric.setupActivity(PhoneActiviy.class);
        // Seven digits fail the local phone check before any request.
        type(reset, R.id.phone_num_edit11, "1380000");
        reset.findViewById(R.id.obtian_auth_code_btn1).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());

        // NEW_PHONE is unregistered, so the server refuses to send a reset code.
        type(reset, R.id.phone_num_edit11, NEW_PHONE);
        reset.findViewById(R.id.obtian_auth_code_btn1).performClick();
        waitForToast("该手机号未注册");
        // Under /down the button again ends at its first label and enabled.
        HandBrushHttpEngine.URL_API_SERVER = rule.server.url() + "/down";
        Button code = reset.findViewById(R.id.obtian_auth_code_btn1);
        code.performClick();
        waitFor(() -> "获取验证码".contentEquals(code.getText()));
        assertTrue(code.isEnabled());

        // With a code and one password but no confirmation, the empty confirmation is reported
        // locally.
        type(reset, R.id.auth_code_edit11, "123456");
        type(reset, R.id.password_edit11, "a");
        reset.findViewById(R.id.regist_btn11).performClick();
        assertEquals("确认密码不可为空！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyReplySignsTheUserOut() throws Exception {
        ServerRule.signIn(PHONE, PASSWORD);
        // An account number the stub server does not know makes MyProfiteActivity's request end in
        // the session-timeout toast.
        HandBrushHttpEngine.getInstance().getUserData().setSaruNum("unknown");
        Robolectric.setupActivity(MyProfiteActivity.class);
        waitForToast("登录超时，请重新登录");

        // Other activities may start before log-in, so started intents are skipped until
        // AuthenticatorActivity appears; nextStarted fails after its ten-second wait if it never
        // does.
        Intent login = nextStarted();
        while (!AuthenticatorActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = nextStarted();
        }
        // Signing out clears the user data and sets the stored phone to empty.
        assertNull(HandBrushHttpEngine.getInstance().getUserData());
        assertEquals("", HandBrushUtil.getPhoneNum(RuntimeEnvironment.getApplication()));
    }
}
