/*
 * Opens a reviewed work from the feed and checks the review fields the work screen fills in: the
 * visible score block, the score, the comment, the teacher's name, a criterion line and the voice
 * review entry.
 */
package com.syrovio.circle.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.syrovio.circle.library.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Ui;

/** A work opened from the feed shows its teacher's review: score, comment, criteria and the review files. */
@RunWith(RobolectricTestRunner.class)
public class StuWorkInfoActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void reviewedWorkShowsScoreCommentAndCriteria() {
        Backend.loginAs("13800000001");
        StuWorkInfoActivity work = CircleTestScreens.open(CircleTestScreens.tapInFeed("石膏几何体写生"), StuWorkInfoActivity.class);
        View root = work.getWindow().getDecorView();
        // Waiting on a criterion line taken from the review data shows the review has loaded
        // before any field is read.
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "造型:比例准确"); });

        assertEquals(View.VISIBLE, work.findViewById(R.id.layout_score).getVisibility());
        // Score and comment are compared exactly with the backend's sample review, so changing
        // that data changes these strings.
        assertEquals("86", ((TextView) work.findViewById(R.id.tv_score)).getText().toString());
        assertEquals("构图完整，明暗交界线再加强。", ((TextView) work.findViewById(R.id.tv_commont1)).getText().toString());
        assertEquals("陈墨", ((TextView) work.findViewById(R.id.tv_teach_name)).getText().toString());
        // The voice review entry is found by its text anywhere under the root.
        assertTrue(CircleTestScreens.shows(root, "语音点评"));
    }
}
