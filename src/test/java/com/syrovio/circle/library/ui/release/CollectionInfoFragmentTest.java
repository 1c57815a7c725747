/*
 * Collects a work from its detail screen and then finds it in the collections list. After the
 * collect toast, a new host shows the collections fragment, and the row is scrolled into view and
 * tapped. The intent it starts is read from the shadow instead of running the next screen, and it
 * must target the works detail screen with the work's id.
 */
package com.syrovio.circle.library.ui.release;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.syrovio.circle.library.R;
import com.syrovio.circle.library.ui.CircleTestScreens;
import com.syrovio.circle.library.ui.StuWorkInfoActivity;
import com.syrovio.circle.library.ui.WorksDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** A work collected from its page shows in my collections, which open it again. */
@RunWith(RobolectricTestRunner.class)
public class CollectionInfoFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void collectedWorkIsListedAndOpens() {
        Backend.loginAs("13800000001");
        StuWorkInfoActivity work = CircleTestScreens.open(CircleTestScreens.tapInFeed("石膏几何体写生"), StuWorkInfoActivity.class);
        View workRoot = work.getWindow().getDecorView();
        Ui.waitFor(() -> { CircleTestScreens.layout(workRoot); return CircleTestScreens.shows(workRoot, "构图完整"); });
        Ui.tap(() -> work.findViewById(R.id.layout_collection));
        // The collect call is asynchronous, so the toast text is polled rather than read once.
        Ui.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));

        FragmentActivity collections = CircleTestScreens.host(CollectionInfoFragment.newInstance(false)).get();
        View root = collections.getWindow().getDecorView();
        // The collections list loads after the fragment is hosted, so each poll lays the window
        // out before searching for the title.
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "石膏几何体写生"); });
        CircleTestScreens.scrollTo(CircleTestScreens.listShowing(root, "石膏几何体写生"), "今天完成了一幅静物素描");
        Ui.tap(() -> CircleTestScreens.scrollTo(CircleTestScreens.listShowing(root, "石膏几何体写生"), "石膏几何体写生"));
        // getNextStartedActivity removes the recorded intent as it returns it, so a second call
        // would give the next one or null.
        Intent opened = shadowOf(collections).getNextStartedActivity();
        assertEquals(WorksDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // select_id carries works-1, the same work opened from the feed above.
        assertEquals("works-1", opened.getStringExtra("select_id"));
    }
}
