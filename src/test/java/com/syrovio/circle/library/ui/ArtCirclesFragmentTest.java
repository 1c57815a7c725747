/*
 * Tests the circle tab as shown to a signed-in student. The first test checks that the header
 * counters and the new-info marker come from the server, and that two seeded posts appear in the
 * all-circle feed. The second likes and comments on a post in the feed and checks that its counts
 * change. It then opens the full ranking from the header and finds a seeded work and its author
 * there. Rows are found by the text they show, so each check relies on the rows being laid out
 * first.
 */
package com.syrovio.circle.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.circle.library.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** The student's circle tab, as MainActivity's third tab shows it. */
@RunWith(RobolectricTestRunner.class)
public class ArtCirclesFragmentTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void showsMyCountsAndTheAllCircleFeed() {
        Backend.loginAs("13800000001");
        FragmentActivity activity = CircleTestScreens.host(ArtCirclesFragment.newInstance()).get();
        View root = activity.getWindow().getDecorView();

        // For this student's seed, the question, work and circle counters must each read 1 once
        // the request returns.
        Ui.waitFor(() -> "1".equals(((TextView) activity.findViewById(R.id.tv_question)).getText().toString())
                && "1".equals(((TextView) activity.findViewById(R.id.tv_work)).getText().toString())
                && "1".equals(((TextView) activity.findViewById(R.id.circle_num)).getText().toString()));
        // The new-info marker only becomes visible after loading, so it is waited for separately.
        Ui.waitFor(() -> activity.findViewById(R.id.view_new_info).getVisibility() == View.VISIBLE);

        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "素描作品"); });
        RecyclerView feed = CircleTestScreens.listShowing(root, "素描作品");
        // scrollTo fails the test when no data row shows the text, so these two calls act as
        // assertions that both posts are in the feed.
        CircleTestScreens.scrollTo(feed, "今天完成了一幅静物素描");
        CircleTestScreens.scrollTo(feed, "视唱时怎样稳住音准？");
    }

    @Test
    public void likeAndCommentInTheFeedAndTheFullRanking() {
        Backend.loginAs("13800000001");
        FragmentActivity activity = CircleTestScreens.host(ArtCirclesFragment.newInstance()).get();
        View root = activity.getWindow().getDecorView();
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "素描作品"); });
        RecyclerView feed = CircleTestScreens.listShowing(root, "素描作品");

        // The row is looked up again on each tap and read, because scrolling and layout can bind
        // the post to a different row view.
        Ui.tap(() -> CircleTestScreens.scrollTo(feed, "今天完成了一幅静物素描").findViewById(R.id.tv_week_like));
        Ui.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView likes = CircleTestScreens.scrollTo(feed, "今天完成了一幅静物素描").findViewById(R.id.tv_week_like);
        // The post starts with no likes, so a single like must make the count read 1.
        assertEquals("1", likes.getText().toString());

        Ui.tap(() -> CircleTestScreens.scrollTo(feed, "今天完成了一幅静物素描").findViewById(R.id.tv_week_comment));
        // The comment box is a dialog; sendComment fills it and presses send.
        CircleTestScreens.sendComment("构图很稳");
        Ui.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        TextView comments = CircleTestScreens.scrollTo(feed, "今天完成了一幅静物素描").findViewById(R.id.tv_week_comment);
        // The post already has one comment, so after this one the count reads 2.
        assertEquals("2", comments.getText().toString());

        // Scrolling back to the top and laying out puts the "全部排行" entry on screen, because text()
        // fails when nothing visible shows it.
        feed.scrollToPosition(0);
        CircleTestScreens.layout(root);
        Ui.tap(() -> CircleTestScreens.text(root, "全部排行"));
        TotalRankingsActivity ranking = CircleTestScreens.open(activity, TotalRankingsActivity.class);
        View rankingRoot = ranking.getWindow().getDecorView();
        Ui.waitFor(() -> { CircleTestScreens.layout(rankingRoot); return CircleTestScreens.shows(rankingRoot, "石膏几何体写生"); });
        // The ranking must list the seeded work together with its author's name.
        assertTrue(CircleTestScreens.shows(rankingRoot, "王画"));
    }
}
