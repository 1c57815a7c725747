/*
 * Deletes a wish through its confirmation dialog and checks both the list on screen and the store.
 * It then shows that a remaining wish still leads to the confirm-purchase screen.
 */
package com.sollenia.art.exam.ui.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.quadalin.library.view.ConfirmPurchaseActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** The wish list: realise a wish (buy) and delete one. */
@RunWith(RobolectricTestRunner.class)
public class WishListTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void aWishIsDeleted() {
        WishListActivity wishes = Center.open(Center.show("13800000001"), "我的心愿单", WishListActivity.class);
        Screens.waitForText(wishes, "乐理冲刺直播班");
        assertTrue(Screens.shows(wishes, "视唱练耳精讲"));
        assertTrue(Screens.shows(wishes, "已实现"));

        // The test relies on the first delete button belonging to the wish whose title is then
        // gone from the screen.
        Screens.clickNth(wishes, "删除", 0);
        AlertDialog confirm = (AlertDialog) Ui.dialog();
        assertEquals("确认删除该心愿？", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        Ui.tap(() -> confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        Ui.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(Screens.shows(wishes, "视唱练耳精讲"));
        // The server must have dropped the wish for course-2 as well, not only the row on screen.
        assertTrue(Backend.server().store().where("wishes", w -> "course-2".equals(w.get("courseId").getAsString())).isEmpty());

        // Another wish stays in the list, so its realise button must still start a purchase.
        Screens.click(wishes, "实现愿望");
        Ui.waitFor(() -> org.robolectric.Shadows.shadowOf(wishes).peekNextStartedActivity() != null);
        Screens.follow(wishes, ConfirmPurchaseActivity.class);
    }
}
