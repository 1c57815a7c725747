/*
 * Checks that tapping a post's author avatar in the circle feed opens that author's page. The
 * circle tab is hosted in a plain activity, the feed is waited for, and the avatar inside the row
 * showing a given post is tapped. The started page must show the author's name and one of their
 * works, reach the tapped post by scrolling, and not show the viewer's own moment.
 */
package com.syrovio.circle.library.ui;

import static org.junit.Assert.assertFalse;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sollenia.art.exam.R;
import com.sollenia.art.exam.ui.person.PersonCenterActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Ui;

/** A post's author avatar in the circle feed opens that student's page, with their moments and works only. */
@RunWith(RobolectricTestRunner.class)
public class AllDynamicsInfoFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void feedAvatarOpensThatStudentsPage() {
        Backend.loginAs("13800000001");
        FragmentActivity home = CircleTestScreens.host(ArtCirclesFragment.newInstance()).get();
        View feedRoot = home.getWindow().getDecorView();
        // Layout runs on every poll because the feed's rows are only bound after a measure and
        // layout pass.
        Ui.waitFor(() -> { CircleTestScreens.layout(feedRoot); return CircleTestScreens.shows(feedRoot, "素描作品"); });
        Ui.tap(() -> CircleTestScreens.scrollTo(CircleTestScreens.listShowing(feedRoot, "素描作品"), "今天完成了一幅静物素描")
                .findViewById(R.id.layout_head_portrait_two));

        PersonCenterActivity page = CircleTestScreens.open(home, PersonCenterActivity.class);
        View root = page.getWindow().getDecorView();
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "爱学习的王画")
                && CircleTestScreens.shows(root, "石膏几何体写生"); });
        CircleTestScreens.scrollTo(CircleTestScreens.listShowing(root, "石膏几何体写生"), "今天完成了一幅静物素描");
        // That text belongs to the signed-in student's own moment, so it must not appear on
        // another student's page.
        assertFalse(CircleTestScreens.shows(root, "练声打卡第七天"));
    }
}
