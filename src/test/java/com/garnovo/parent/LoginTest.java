/*
 * Drives the login screen through Robolectric against the backend from AppDriver.server(). The
 * tests cover a good login, a wrong password, empty fields, a locked account unlocked by SMS, and
 * a password reset. typeAndLogin builds a fresh LoginActivity, fills both fields and clicks the
 * button; login then waits for the next activity and casts it to MainActivity, and other test
 * classes call it to get a logged-in app. Results are read from what the app leaves behind: saved
 * preferences, started services and activities, dialogs, toasts and the backend's JSON data. Tests
 * change that data in place and restore it where a later test depends on it.
 */
package com.garnovo.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovo.parent.activity.LoginActivity;
import com.garnovo.parent.activity.MainActivity;
import com.garnovo.parent.activity.UnLockLoginActivity;
import com.garnovo.parent.register.activity.ForgetPasswordActivity;
import com.garnovo.parent.utils.PreferencesService;
import com.garnovo.service.FunctionService;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The same four RealTabs shadows are listed on each class here that reaches MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabs.Activity.class, RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Sandbox.class})
public class LoginTest {
    // The seed parent's phone and password; the lock test reads that parent as parents[0], and the
    // good login expects the child 李小明 with it.
    static final String PHONE = "13800138000", PASSWORD = "123456";

    /** Types the account into the login screen and taps 登录; returns the login screen. */
    static Activity typeAndLogin(String phone, String password) {
        // Makes sure the backend is up before the activity is created and the click sends the
        // login request.
        AppDriver.server();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_userName)).setText(phone);
        ((EditText) login.findViewById(R.id.et_passwd)).setText(password);
        // Callers wait for the result themselves, through a dialog, a toast or the next activity.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in with the seed parent and returns the MainActivity that the app opens. */
    static MainActivity login() {
        typeAndLogin(PHONE, PASSWORD);
        // Throws ClassCastException if any activity other than MainActivity opens.
        return (MainActivity) AppDriver.next(10000);
    }

    // A missing key reads as "", so an isEmpty check after a failed login means nothing was
    // stored.
    private static String pref(String key) {
        return PreferencesService.getSetting_Str(RuntimeEnvironment.getApplication(), key, "");
    }

    @Test
    public void goodPasswordStoresTheAccountAndOpensMain() {
        assertNotNull(login());
        assertTrue(pref("USER_ACCOUNT_STU").contains("\"userName\":\"" + PHONE + "\""));
        assertTrue(pref("USER_PARENT_INFOR").contains("李小明"));
        // The students entry must carry the child's name but not the password text 123456.
        assertTrue(pref("USER_PARENT_STUDENTS_INFOR").contains("李小明") && !pref("USER_PARENT_STUDENTS_INFOR").contains(PASSWORD));
        // The preference key embeds the request path with parentId=501, so another parent id would
        // miss it.
        assertTrue(pref("KEY_GET_GRADUATION_PARENT_AND_URL?parentId=501").contains("WMURL"));
        assertTrue(pref("KEY_USER_PARENT_INFOR_DATA").contains("9001"));
        // Login must have started FunctionService; Robolectric only records the start, so the next
        // lines create the service by hand and let it run.
        assertEquals(FunctionService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        Robolectric.buildService(FunctionService.class).create();
        AppDriver.idle(300);
        // The IM manager's private self field is read by reflection and must hold "1001" after the
        // service has run.
        assertEquals("1001", ReflectionHelpers.getField(com.tencent.TIMManager.getInstance(), "self"));
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        // 654321 is not the seed password, so the server's error comes in a dialog rather than a
        // toast.
        typeAndLogin(PHONE, "654321");
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 8000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("密码错误", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        // Only the start is checked, so the count of attempts left that follows may vary.
        assertTrue(((TextView) d.findViewById(R.id.tv_content)).getText().toString().startsWith("密码错误，您还可以尝试"));
        assertTrue(pref("USER_ACCOUNT_STU").isEmpty());
    }

    @Test
    public void emptyFieldShowsThePrompt() {
        // An empty phone is refused before any request, so the toast is read right after the click
        // without waiting.
        Activity login = typeAndLogin("", PASSWORD);
        assertEquals(login.getString(R.string.user_name_null), ShadowToast.getTextOfLatestToast());
        typeAndLogin(PHONE, "");
        assertEquals(login.getString(R.string.pass_null), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void lockedAccountIsUnlockedWithAnSmsCode() {
        // Sets _fails to 5 on the first parent in the backend's data, which makes the right
        // password answer with a lock.
        JsonObject parent = AppDriver.server().data().getAsJsonArray("parents").get(0).getAsJsonObject();
        parent.addProperty("_fails", 5);
        Activity login = typeAndLogin(PHONE, PASSWORD);
        AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null, 8000);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("账号锁定", ((TextView) d.findViewById(R.id.tv_title)).getText().toString());
        // The unlock button starts UnLockLoginActivity; building it from that intent brings the
        // phone number into et_phone.
        d.findViewById(R.id.but_to_deblock).performClick();
        Activity unlock = Robolectric.buildActivity(UnLockLoginActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        assertEquals(PHONE, ((TextView) unlock.findViewById(R.id.et_phone)).getText().toString());
        unlock.findViewById(R.id.tv_send_message).performClick();
        assertTrue(AppDriver.idleUntil(() -> "发送验证码成功！".equals(ShadowToast.getTextOfLatestToast()), 8000));
        // The code is read from the backend's sms table, keyed by phone, where the send put it.
        String code = AppDriver.server().data().getAsJsonObject("sms").get(PHONE).getAsString();
        ((EditText) unlock.findViewById(R.id.et_check_code)).setText(code);
        ((EditText) unlock.findViewById(R.id.et_password)).setText(PASSWORD);
        ((EditText) unlock.findViewById(R.id.et_repassword)).setText(PASSWORD);
        // Success must finish the screen and reset _fails to 0, and the final login depends on
        // that reset.
        unlock.findViewById(R.id.but_register).performClick();
        assertTrue(AppDriver.idleUntil(unlock::isFinishing, 8000));
        assertEquals("账号已解锁，密码已重置", ShadowToast.getTextOfLatestToast());
        assertEquals(0, parent.get("_fails").getAsInt());
        assertNotNull(login());
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        // The reset changes the seed password to 654321, so the backend data is saved here and
        // restored in finally for later tests.
        JsonObject saved = SchoolWorkTest.snapshot();
        try {
            // Empty fields only serve to get a login screen; the toast they cause is not checked.
            Activity login = typeAndLogin("", "");
            login.findViewById(R.id.tv_forget_password).performClick();
            Activity reset = Robolectric.buildActivity(ForgetPasswordActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
            ((EditText) reset.findViewById(R.id.et_phone)).setText(PHONE);
            reset.findViewById(R.id.tv_send_message).performClick();
            assertTrue(AppDriver.idleUntil(() -> "发送验证码成功！".equals(ShadowToast.getTextOfLatestToast()), 8000));
            ((EditText) reset.findViewById(R.id.et_check_code)).setText(AppDriver.server().data().getAsJsonObject("sms").get(PHONE).getAsString());
            ((EditText) reset.findViewById(R.id.et_password)).setText("654321");
            ((EditText) reset.findViewById(R.id.et_repassword)).setText("654321");
            reset.findViewById(R.id.but_register).performClick();
            assertTrue(AppDriver.idleUntil(reset::isFinishing, 8000));
            assertEquals("密码重置成功！", ShadowToast.getTextOfLatestToast());
            typeAndLogin(PHONE, PASSWORD);
            // The extra tv_title check passes over a latest dialog that has no such view.
            AppDriver.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_title) != null, 8000);
            assertEquals("密码错误", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());
            // Only the new password may now open MainActivity.
            typeAndLogin(PHONE, "654321");
            assertTrue(AppDriver.next(8000) instanceof MainActivity);
        } finally {
            SchoolWorkTest.restore(saved);
        }
    }
}
