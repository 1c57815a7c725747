package com.sollenia.art.exam;

import static com.sollenia.art.exam.StartFlow.launch;
import static com.sollenia.art.exam.StartFlow.next;

import com.sollenia.art.exam.ui.login.LoginSelectActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;

/** The launcher asks for its permissions, then opens the login screen or, for a kept login, the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Rule
    public final Backend backend = new Backend();
    @Rule
    public final StartFlow app = new StartFlow();

    @Test
    public void allowedPermissionsOpenTheLoginScreenWhenNobodyIsLoggedIn() {
        launch(true);
        next(LoginSelectActivity.class);
    }

    @Test
    public void deniedPermissionsStillOpenTheMainScreenOfAKeptLogin() {
        Backend.loginAs("13800000001");
        launch(false);
        next(MainActivity.class);
    }
}
