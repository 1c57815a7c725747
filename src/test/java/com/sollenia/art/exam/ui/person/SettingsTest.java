/*
 * Walks the settings screen from the personal center: it opens the about and version pages, clears
 * the cache, then deletes the account. The deletion is checked both in the local login session and
 * in the server's student records.
 */
package com.sollenia.art.exam.ui.person;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.sollenia.art.exam.ui.login.LoginSelectActivity;
import com.syrovio.library.data.LoginUserInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** The settings pages (about, version, clear cache) and deleting the account. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void settingsPagesThenTheAccountIsDeleted() {
        SettingActivity settings = Center.open(Center.show("13800000001"), "设置", SettingActivity.class);
        Center.open(settings, "关于我们", AboutAsActivity.class);
        VersionInformationActivity version = Center.open(settings, "版本信息", VersionInformationActivity.class);
        assertTrue(Screens.shows(version, "更新时间：20211121"));

        Screens.click(settings, "清除缓存");
        confirm();
        Ui.waitFor(() -> "缓存已清除".equals(ShadowToast.getTextOfLatestToast()));

        // The cancel-account row is driven through the activity's own viewClick handler rather
        // than found by its text.
        settings.viewClick(settings.findViewById(com.sollenia.art.exam.R.id.rl_cance_account));
        confirm();
        Ui.waitFor(() -> org.robolectric.Shadows.shadowOf(settings).peekNextStartedActivity() != null);
        // Deleting the account must send the app back to the login choice screen.
        Screens.follow(settings, LoginSelectActivity.class);
        assertFalse(LoginUserInfo.getInstance().isUserLogin());
        assertNull(Backend.server().store().findBy("students", "mobile", "13800000001"));
    }

    /**
     * Presses the positive button of the dialog that Ui.dialog returns, which must be an
     * AlertDialog.
     */
    private static void confirm() {
        Ui.tap(() -> ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
