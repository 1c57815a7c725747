/*
 * Follows the works count on the circle tab into the user's own works and checks that only this
 * user's work is listed. It deletes that work through the row's delete text and a confirmation
 * dialog. Afterwards the row is gone, the header reads zero works, and the backend store no longer
 * has works-2.
 */
package com.syrovio.circle.library.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.syrovio.circle.library.R;
import com.syrovio.circle.library.ui.ArtCirclesFragment;
import com.syrovio.circle.library.ui.CircleTestScreens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** My works, reached through the circle tab's count, and deleting one of them. */
@RunWith(RobolectricTestRunner.class)
public class MyReleaseActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void myWorkIsListedAndDeleted() {
        Backend.loginAs("13800000001");
        FragmentActivity home = CircleTestScreens.host(ArtCirclesFragment.newInstance()).get();
        TextView works = home.findViewById(R.id.tv_work);
        // The count loads asynchronously; waiting for 1 also confirms that this user starts with a
        // single work.
        Ui.waitFor(() -> "1".equals(works.getText().toString()));
        Ui.tap(() -> home.findViewById(R.id.layout_works));
        MyReleaseActivity mine = CircleTestScreens.open(home, MyReleaseActivity.class);
        View root = mine.getWindow().getDecorView();
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "水粉静物：苹果与陶罐"); });
        // A work seen in the feed that is not this user's must not be listed.
        assertFalse(CircleTestScreens.shows(root, "石膏几何体写生"));

        View row = CircleTestScreens.scrollTo(CircleTestScreens.listShowing(root, "水粉静物"), "水粉静物");
        Ui.tap(() -> CircleTestScreens.text(row, "删除"));
        // This screen uses the platform AlertDialog rather than the AppCompat one the publish
        // tests cast to, so the cast must match the imported type.
        Ui.tap(() -> ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Ui.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        CircleTestScreens.layout(root);
        assertFalse(CircleTestScreens.shows(root, "水粉静物"));
        // Exactly one view reads 作品(0), so the count text is updated to zero after the delete.
        assertEquals(1, CircleTestScreens.texts(root, "作品(0)").size());
        assertNull(Backend.server().store().find("circleWorks", "works-2"));
    }
}
