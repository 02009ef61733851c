/*
 * Robolectric tests drive LoginActivity by typing into its fields and clicking its buttons, then
 * check which activity it starts and what UserPrefs holds afterwards. Each test first calls
 * AppTestSupport.freshStart. The login request finishes asynchronously, so the member and
 * bad-input tests poll: they idle the main looper, check for the result and sleep, for up to 200
 * rounds of 50 ms, about ten seconds. fillIn always copies the code currently shown by the
 * ValidationCode view into the code field, so a test fails code validation only when it changes
 * that value on purpose.
 */
package com.belrozo.yuanpei.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.belrozo.yuanpei.AppTestSupport;
import com.belrozo.yuanpei.R;
import com.belrozo.yuanpei.activitys.main.MainActivity;
import com.belrozo.yuanpei.util.prefs.UserPrefs;
import com.belrozo.yuanpei.view.ValidationCode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * 登录页对接商城后台替身：会员登录成功进入主页并保存用户，游客登录；空用户名、空密码、验证码错、密码错时提示并留在登录页
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        AppTestSupport.freshStart();
    }

    @Test
    public void memberLogsInAndMainOpens() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        fillIn(activity, "member01", "pass1234");

        activity.findViewById(R.id.tv_login).performClick();
        // Polls until the activity starts something. idle runs posted main-thread work such as the
        // login callback, and the sleep gives the background request time. After 200 rounds next
        // stays null and the assertion below fails with its message.
        Intent next = null;
        for (int i = 0; i < 200 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }

        assertNotNull("Main was not opened", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The member's name, password and type must be stored exactly as typed. The login page
        // must also finish, so that back does not return to it.
        UserPrefs prefs = UserPrefs.getInstance(activity.getApplicationContext());
        assertEquals("member01", prefs.getUser());
        assertEquals("pass1234", prefs.getPass());
        assertEquals("会员", prefs.getType());
        assertTrue(prefs.isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guestButtonEntersAsGuest() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Guest entry needs no credentials. The stored type is the guest string resource, and
        // isLoggedIn stays false.
        activity.findViewById(R.id.tv_yk_login).performClick();

        AppTestSupport.nextActivity(activity, MainActivity.class);
        UserPrefs prefs = UserPrefs.getInstance(activity.getApplicationContext());
        assertEquals(activity.getString(R.string.common_youke), prefs.getType());
        assertFalse(prefs.isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badInputShowsItsMessageAndStays() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Each case refills all three fields, so only one input is wrong at a time: empty name,
        // empty password, wrong code, then wrong password.
        fillIn(activity, "", "pass1234");
        assertStaysWith(activity, R.string.login_name_not_null);

        fillIn(activity, "member01", "");
        assertStaysWith(activity, R.string.login_pass_not_null);

        fillIn(activity, "member01", "pass1234");
        ValidationCode code = (ValidationCode) activity.findViewById(R.id.cus_code);
        // Appending a digit makes the typed code differ from the shown one whatever it is; if the
        // view showed 4821, the field gets 48210.
        AppTestSupport.input(activity, R.id.et_code, code.getCode() + "0");
        assertStaysWith(activity, R.string.login_code_error);

        // 密码错误由后台替身判定
        fillIn(activity, "member01", "wrong");
        // The rejection comes back from the server, which is why assertStaysWith waits for the
        // toast. No login may be recorded afterwards.
        assertStaysWith(activity, R.string.login_fail);
        assertFalse(UserPrefs.getInstance(activity.getApplicationContext()).isLoggedIn());
    }

    /** 点登录，等提示出现，仍留在登录页 */
    private void assertStaysWith(LoginActivity activity, int message) throws Exception {
        // Clears earlier toasts, so a message left from the previous case cannot satisfy this
        // wait.
        ShadowToast.reset();
        String expected = activity.getString(message);
        activity.findViewById(R.id.tv_login).performClick();
        String shown = null;
        // Loops until the latest toast equals the expected text or 200 rounds pass. On timeout,
        // shown holds the last toast or null, and the assertion reports it.
        for (int i = 0; i < 200 && !expected.equals(shown); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            shown = AppTestSupport.latestToast();
            Thread.sleep(50);
        }

        assertEquals(expected, shown);
        // No started activity and no finishing together mean the user is still on the login page.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(!activity.isFinishing());
    }

    private void fillIn(LoginActivity activity, String name, String password) {
        AppTestSupport.input(activity, R.id.et_name, name);
        AppTestSupport.input(activity, R.id.et_psd, password);
        ValidationCode code = (ValidationCode) activity.findViewById(R.id.cus_code);
        // Reads the code the view currently displays, so code validation passes.
        AppTestSupport.input(activity, R.id.et_code, code.getCode());
    }
}
