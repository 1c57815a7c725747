/*
 * Tests the moment detail screen reached from the circle feed. In most tests the tab is hosted, a
 * row is tapped, and the started CirclersDetailsActivity is built from its intent. The checks are
 * that a like and a comment update the counts and lists, that a teacher's avatar opens the
 * lecturer page, and that a student's avatar starts that student's page. The last test deletes the
 * viewer's own moment and hands the detail's result back to the feed. It then checks that the
 * moment is gone from every feed row and from the server's store.
 */
package com.syrovio.circle.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.library.view.LecturerDemeanorActivity;
import com.sollenia.art.exam.ui.person.PersonCenterActivity;
import com.syrovio.circle.library.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** A moment opened from the all-circle feed; a like and a comment change what it shows; its author's page; a teacher's. */
@RunWith(RobolectricTestRunner.class)
public class CirclersDetailsActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void likeAndCommentShowOnTheMoment() {
        Backend.loginAs("13800000001");
        // tapInFeed hosts the tab and taps the row showing this post; open waits for the detail
        // activity it starts and builds it.
        CirclersDetailsActivity detail = CircleTestScreens.open(CircleTestScreens.tapInFeed("今天完成了一幅静物素描"), CirclersDetailsActivity.class);
        TextView likes = detail.findViewById(R.id.tv_week_like), comments = detail.findViewById(R.id.tv_week_comment);
        // The detail loads asynchronously, so the comment count (1 in the seed) is waited for
        // first. The like count then reads 0, and the delete button stays hidden on someone else's
        // post.
        Ui.waitFor(() -> "1".equals(comments.getText().toString()));
        assertEquals("0", likes.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_delect).getVisibility());

        Ui.tap(() -> likes);
        Ui.waitFor(() -> "1".equals(likes.getText().toString()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        // After the like, the likers' list names exactly the signed-in student.
        assertEquals("林音", ((TextView) detail.findViewById(R.id.favortListTv)).getText().toString());

        Ui.tap(() -> comments);
        CircleTestScreens.sendComment("明暗交界线处理得很好");
        Ui.waitFor(() -> "2".equals(comments.getText().toString()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        View root = detail.getWindow().getDecorView();
        CircleTestScreens.layout(root);
        // The new comment's text must appear in the detail once it is laid out, not only in the
        // count.
        assertTrue(CircleTestScreens.shows(root, "明暗交界线处理得很好"));
    }

    @Test
    public void teachersAvatarOpensTheLecturerPage() {
        Backend.loginAs("13800000001");
        // This post belongs to a teacher, and the title shows the author's name once loaded.
        CirclersDetailsActivity detail = CircleTestScreens.open(CircleTestScreens.tapInFeed("本周点评了二十份速写"), CirclersDetailsActivity.class);
        Ui.waitFor(() -> "陈墨".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        Ui.tap(() -> detail.findViewById(R.id.layout_avatar));

        LecturerDemeanorActivity lecturer = CircleTestScreens.open(detail, LecturerDemeanorActivity.class);
        // The lecturer page receives the teacher's id under select_id.
        assertEquals("tch-art-1", lecturer.getIntent().getStringExtra("select_id"));
        View root = lecturer.getWindow().getDecorView();
        // The lecturer page fills its header and its answer list separately, so each is waited for
        // on its own.
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "特级讲师"); });
        assertTrue(CircleTestScreens.shows(root, "陈墨"));
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "视唱时怎样稳住音准？"); });
        // The answer list must hold the question together with the teacher's answer, as well as
        // the teacher's own moment.
        View answered = CircleTestScreens.scrollTo(lecturer.findViewById(R.id.answer_list), "视唱时怎样稳住音准？");
        assertTrue(CircleTestScreens.shows(answered, "先用钢琴定音"));
        CircleTestScreens.scrollTo(lecturer.findViewById(R.id.answer_list), "本周点评了二十份速写");
    }

    @Test
    public void studentsAvatarOpensTheirPage() {
        Backend.loginAs("13800000001");
        CirclersDetailsActivity detail = CircleTestScreens.open(CircleTestScreens.tapInFeed("今天完成了一幅静物素描"), CirclersDetailsActivity.class);
        Ui.waitFor(() -> "王画".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString()));
        Ui.tap(() -> detail.findViewById(R.id.layout_avatar));

        // For a student author the test only reads the started intent: it must target
        // PersonCenterActivity with the author's id under empId.
        Intent person = shadowOf(detail).getNextStartedActivity();
        assertEquals(PersonCenterActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("stu-2", person.getStringExtra("empId"));
    }

    @Test
    public void ownMomentIsDeletedAndLeavesTheFeed() {
        Backend.loginAs("13800000001");
        FragmentActivity home = CircleTestScreens.host(ArtCirclesFragment.newInstance()).get();
        View root = home.getWindow().getDecorView();
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "素描作品"); });
        RecyclerView feed = CircleTestScreens.listShowing(root, "素描作品");
        // The feed starts the detail for a result, so the intent is taken with
        // getNextStartedActivityForResult to hand the result back later.
        Ui.tap(() -> CircleTestScreens.scrollTo(feed, "练声打卡第七天"));
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        CirclersDetailsActivity detail = Robolectric.buildActivity(CirclersDetailsActivity.class, started.intent).setup().get();
        // The delete button only becomes visible once the detail has loaded a moment that belongs
        // to the viewer.
        Ui.waitFor(() -> detail.findViewById(R.id.tv_delect).getVisibility() == View.VISIBLE);
        Ui.tap(() -> detail.findViewById(R.id.tv_delect));
        // Deleting asks for confirmation first, and the detail finishes after the positive button
        // succeeds.
        Ui.tap(() -> ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Ui.waitFor(detail::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());

        // Pending work is settled first; then the finished detail's result code and intent go back
        // to the hosting activity, as the framework does after finish.
        Ui.settle();
        shadowOf(home).receiveResult(started.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        // Each position is scrolled to and laid out, so no bound row of the feed may still show
        // the deleted moment.
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            feed.scrollToPosition(i);
            CircleTestScreens.layout(root);
            assertFalse(CircleTestScreens.shows(feed, "练声打卡第七天"));
        }
        // The deleted topic must also be gone from the server's store.
        assertNull(Backend.server().store().find("circleTopics", "topic-5"));
    }
}
