package com.sollenia.art.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;

import com.github.dfqin.grantor.PermissionActivity;
import com.sollenia.art.exam.ui.login.LoginSelectActivity;
import com.sollenia.art.exam.wxapi.WXEntryActivity;

import com.syrovio.library.BaseApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Ui;

/**
 * Drives the app as its host and a user do: launches the manifest's launcher activity, answers the permission
 * screen, opens each activity the app starts, and logs in on the login screen. As a rule it starts each test with
 * nobody logged in (the login is kept in memory across tests); afterwards it lets the replies the screens asked for
 * come back and closes the screens it opened, so no reply of one test reaches the next.
 */
public final class StartFlow extends ExternalResource {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    @Override
    protected void before() {
        BaseApplication.getInstance().saveNowUser(null);
        WXEntryActivity.resp = null;
    }

    @Override
    protected void after() {
        Ui.settle();
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            ActivityController<?> screen = OPENED.get(i);
            if (!screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
        OPENED.clear();
        Ui.settle();
    }

    /** Creates and shows the screen an intent starts; it is closed after the test. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        OPENED.add(screen);
        return screen.get();
    }

    /** Launches the launcher activity (SplashActivity) and answers its permission request (allow or deny). */
    public static void launch(boolean allow) {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launcher);
        open(SplashActivity.class, launcher);
        answer(next(PermissionActivity.class), allow);
    }

    /** The user taps allow or deny on the system's permission dialog; after a refusal the app explains why, the user cancels. */
    public static void answer(PermissionActivity ask, boolean allow) {
        Application app = RuntimeEnvironment.getApplication();
        String[] asked = shadowOf(ask).getLastRequestedPermission().requestedPermissions;
        int[] results = new int[asked.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        Intent system = shadowOf(app).peekNextStartedActivity();
        if (system != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(system.getAction())) shadowOf(app).getNextStartedActivity();
        if (allow) shadowOf(app).grantPermissions(asked);
        ask.onRequestPermissionsResult(shadowOf(ask).getLastRequestedPermission().requestCode, asked, results);
        if (!allow) click(((AlertDialog) Ui.dialog()).getButton(AlertDialog.BUTTON_NEGATIVE));
    }

    /** The user comes back to screen from another app. */
    public static void comeBack(Activity screen) {
        Ui.settle();
        for (ActivityController<?> c : OPENED) if (c.get() == screen) c.pause().resume();
        Ui.waitFor(() -> true);
    }

    /** WeChat answers a sign-in with code: the SDK hands the answer to the app's WXEntryActivity. */
    public static void weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        open(WXEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)).onResp(resp);
    }

    /** The next activity the app started, which must be of class type, created and shown. */
    public static <T extends Activity> T next(Class<T> type) {
        Ui.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent.toString(), intent.getComponent());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = open(type, intent);
        Ui.waitFor(() -> true);
        return activity;
    }

    /** From the launcher to the main screen: a log-in by password on the login screen. */
    public static MainActivity logIn(String phone, String password) {
        launch(true);
        LoginSelectActivity login = next(LoginSelectActivity.class);
        type(login, R.id.et_phone, phone);
        click(login, R.id.tv_forget_password);
        type(login, R.id.et_password, password);
        click(login, R.id.cb_agreement_consent);
        click(login, R.id.tv_login);
        return next(MainActivity.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        Ui.tap(() -> activity.findViewById(id));
    }

    public static void click(View view) {
        Ui.tap(() -> view);
    }
}
