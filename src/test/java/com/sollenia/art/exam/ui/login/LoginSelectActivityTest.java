/*
 * Tests the launcher's login screen. The cases are password login through StartFlow.logIn, SMS
 * login with the code read back from the backend, and SMS login after taps in password mode. They
 * also cover a wrong password that stays on the screen, WeChat login for a bound account after the
 * not-installed toast, the user-agreement page, and an update prompt whose OK starts a view Intent
 * for the store link. loginScreen launches the app and waits for LoginSelectActivity, and the
 * tests read who is logged in from the LoginUserInfo singleton.
 */
package com.sollenia.art.exam.ui.login;

import static com.sollenia.art.exam.StartFlow.click;
import static com.sollenia.art.exam.StartFlow.launch;
import static com.sollenia.art.exam.StartFlow.next;
import static com.sollenia.art.exam.StartFlow.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sollenia.art.exam.MainActivity;
import com.sollenia.art.exam.R;
import com.sollenia.art.exam.StartFlow;
import com.syrovio.library.data.LoginUserInfo;
import com.syrovio.library.ui.web.WebSimpleActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** Logging in from the launcher by password, SMS code or WeChat, the agreement page, the update prompt. */
@RunWith(RobolectricTestRunner.class)
public class LoginSelectActivityTest {
    @Rule
    public final Backend backend = new Backend();
    @Rule
    public final StartFlow app = new StartFlow();

    private LoginSelectActivity loginScreen() {
        // launch starts the app, and next waits for the login screen to be the next screen
        // started.
        launch(true);
        return next(LoginSelectActivity.class);
    }

    @Test
    public void passwordLogInOpensTheMainScreen() {
        StartFlow.logIn("13800000001", "123456");
        assertEquals("林音", LoginUserInfo.getInstance().getUseName());
    }

    @Test
    public void smsCodeFromTheServerLogsIn() {
        LoginSelectActivity login = loginScreen();
        type(login, R.id.et_phone, "13800000002");
        click(login, R.id.tv_getcode);
        Ui.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.et_code, Backend.server().lastOtp("13800000002"));
        // The agreement box is ticked before login in each test here that taps login.
        click(login, R.id.cb_agreement_consent);
        click(login, R.id.tv_login);
        next(MainActivity.class);
        assertEquals("art", LoginUserInfo.getInstance().getStudentType());
    }

    @Test
    public void smsCodeStillLogsInAfterATapInPasswordMode() {
        LoginSelectActivity login = loginScreen();
        type(login, R.id.et_phone, "13800000002");
        click(login, R.id.tv_getcode);
        Ui.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        click(login, R.id.cb_agreement_consent);
        // tv_forget_password switches between the code and password modes. Tapping login in
        // password mode and then switching back must still let the code requested earlier log in.
        click(login, R.id.tv_forget_password);
        click(login, R.id.tv_login);
        click(login, R.id.tv_forget_password);
        type(login, R.id.et_code, Backend.server().lastOtp("13800000002"));
        click(login, R.id.tv_login);
        next(MainActivity.class);
        assertEquals("art", LoginUserInfo.getInstance().getStudentType());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStays() {
        LoginSelectActivity login = loginScreen();
        type(login, R.id.et_phone, "13800000001");
        // Switches to password mode so that et_password is the field in use.
        click(login, R.id.tv_forget_password);
        type(login, R.id.et_password, "654321");
        click(login, R.id.cb_agreement_consent);
        click(login, R.id.tv_login);
        Ui.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the error no screen has started, and the user info reports no login.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!LoginUserInfo.getInstance().isUserLogin());
    }

    @Test
    public void weChatSignInOfABoundAccountLogsIn() {
        LoginSelectActivity login = loginScreen();
        click(login, R.id.cb_agreement_consent);
        click(login, R.id.layout_weixin);
        // With no WeChat app installed, the first tap only shows the not-installed toast.
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());
        // StartFlow sets the WeChat result for the account wx-art, then brings the login screen
        // back so that it can finish the sign-in.
        StartFlow.weChatAnswers("wx-art");
        StartFlow.comeBack(login);
        next(MainActivity.class);
        assertEquals("王画", LoginUserInfo.getInstance().getUseName());
    }

    @Test
    public void agreementOpensItsWebPage() {
        LoginSelectActivity login = loginScreen();
        click(login, R.id.tv_user_agreement);
        WebSimpleActivity page = next(WebSimpleActivity.class);
        assertEquals("用户协议", page.getIntent().getStringExtra("title"));
    }

    @Test
    public void newerVersionPromptsAnUpdateThatOpensTheStore() {
        // A version record is added to the store before launch, so it is present when the login
        // screen loads and shows the update dialog.
        JsonObject v = new JsonObject();
        v.addProperty("appName", "yk_student");
        v.addProperty("versionCode", 2);
        v.addProperty("versionName", "1.1.0");
        v.addProperty("forceUpdate", 0);
        v.addProperty("updateContent", "新增每日签到");
        v.addProperty("storeUrl", "market://details?id=com.sollenia.art.exam");
        Backend.server().store().add("versions", v);
        loginScreen();
        Dialog dialog = Ui.dialog();
        assertEquals("版本号:1.1.0", ((TextView) dialog.findViewById(R.id.version_code)).getText().toString());
        assertEquals("新增每日签到", ((TextView) dialog.findViewById(R.id.tv_edition_hint)).getText().toString());
        // OK starts a view Intent for storeUrl, which is read back from the application's started
        // Intents.
        click(dialog.findViewById(R.id.ok_btn));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.sollenia.art.exam", store.getDataString());
    }
}
