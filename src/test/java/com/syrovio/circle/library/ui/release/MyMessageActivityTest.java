/*
 * Opens the message centre from the circle tab's message icon and taps three messages in turn,
 * each leading to a different detail screen. The works detail is actually started and checked. For
 * the moment and the question, only the recorded intents are read. The second test switches to the
 * likes tab and waits for a liked work. The expected texts and ids come from the backend's data
 * and change with it.
 */
package com.syrovio.circle.library.ui.release;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.syrovio.circle.library.R;
import com.syrovio.circle.library.ui.ArtCirclesFragment;
import com.syrovio.circle.library.ui.CircleTestScreens;
import com.syrovio.circle.library.ui.CirclersDetailsActivity;
import com.syrovio.circle.library.ui.QuestionDetailsActivity;
import com.syrovio.circle.library.ui.WorksDetailsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.Backend;
import testsupport.Ui;

/** The message centre opened from the circle tab; each message opens the detail it is about; my likes. */
@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void eachMessageOpensItsDetail() {
        Backend.loginAs("13800000001");
        FragmentActivity home = CircleTestScreens.host(ArtCirclesFragment.newInstance()).get();
        Ui.tap(() -> home.findViewById(R.id.layout_message_icon));
        MyMessageActivity messages = CircleTestScreens.open(home, MyMessageActivity.class);
        View root = messages.getWindow().getDecorView();
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "颜色很舒服"); });
        // The list found by this text is reused for the later taps, so all three messages are
        // expected in one list.
        RecyclerView list = CircleTestScreens.listShowing(root, "颜色很舒服");

        Ui.tap(() -> CircleTestScreens.scrollTo(list, "颜色很舒服"));
        WorksDetailsActivity work = CircleTestScreens.open(messages, WorksDetailsActivity.class);
        View workRoot = work.getWindow().getDecorView();
        Ui.waitFor(() -> { CircleTestScreens.layout(workRoot); return CircleTestScreens.shows(workRoot, "水粉静物：苹果与陶罐"); });
        // Opening the message marks it read on the backend; readed on msg-3 becomes 1, polled
        // because the call is asynchronous.
        Ui.waitFor(() -> Backend.server().store().find("chatMsgs", "msg-3").get("readed").getAsInt() == 1);

        Ui.tap(() -> CircleTestScreens.scrollTo(list, "坚持就是胜利"));
        Intent moment = shadowOf(messages).getNextStartedActivity();
        assertEquals(CirclersDetailsActivity.class.getName(), moment.getComponent().getClassName());
        // This message is about topic-5, passed as select_id the same way a work's id is.
        assertEquals("topic-5", moment.getStringExtra("select_id"));

        Ui.tap(() -> CircleTestScreens.scrollTo(list, "先用钢琴定音"));
        Intent question = shadowOf(messages).getNextStartedActivity();
        assertEquals(QuestionDetailsActivity.class.getName(), question.getComponent().getClassName());
        // The question detail is keyed by the message's id, msg-2, under message_id.
        assertTrue(question.getStringExtra("message_id").equals("msg-2"));
    }

    @Test
    public void likesTabListsWhatILiked() {
        Backend.loginAs("13800000001");
        FragmentActivity home = CircleTestScreens.host(ArtCirclesFragment.newInstance()).get();
        Ui.tap(() -> home.findViewById(R.id.layout_message_icon));
        MyMessageActivity messages = CircleTestScreens.open(home, MyMessageActivity.class);
        View root = messages.getWindow().getDecorView();
        // One layout pass is enough to find the tab by its text; the list under it loads after the
        // tap, so that check is polled.
        CircleTestScreens.layout(root);
        Ui.tap(() -> CircleTestScreens.text(root, "赞和收藏"));
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "石膏几何体写生"); });
    }
}
