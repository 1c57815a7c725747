/*
 * Walks a question from the feed to a posted answer. It opens the question, checks that it starts
 * with the no-answers view, and writes an answer with a picture on the answer screen. Back on the
 * question it waits for the answer to be listed. It then reads the stored topic to check that the
 * picture was saved under the backend's file path.
 */
package com.syrovio.circle.library.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.syrovio.circle.library.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.Backend;
import testsupport.Ui;

/** A question opened from the feed gets an answer with a picture, and the question shows it. */
@RunWith(RobolectricTestRunner.class)
public class QuestionDetailsActivityTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void answerWithAPictureShowsUnderTheQuestion() throws Exception {
        Backend.loginAs("13800000001");
        QuestionDetailsActivity question = CircleTestScreens.open(CircleTestScreens.tapInFeed("色彩怎么调出高级灰？"), QuestionDetailsActivity.class);
        // The empty view becoming visible shows the answers have loaded and there are none yet;
        // once an answer exists it must be gone.
        Ui.waitFor(() -> question.findViewById(R.id.tv_no_data).getVisibility() == View.VISIBLE);

        Ui.tap(() -> question.findViewById(R.id.tv_to_answer));
        QuestionToAnswerActivity answer = CircleTestScreens.open(question, QuestionToAnswerActivity.class);
        CircleTestScreens.pictureOnDevice("palette.png");
        RecyclerView grid = answer.findViewById(R.id.recycler);
        // The screen is laid out first so that the grid's first cell exists as a child to pick
        // from.
        CircleTestScreens.layout(answer.getWindow().getDecorView());
        CircleTestScreens.pickFromAlbum(answer, grid.getChildAt(0));
        ((EditText) answer.findViewById(R.id.et_content)).setText("在颜色里加一点它的补色");
        // Publish is found by its visible text.
        Ui.tap(() -> CircleTestScreens.text(answer.getWindow().getDecorView(), "发布"));
        Ui.waitFor(answer::isFinishing);
        assertEquals("回答成功", ShadowToast.getTextOfLatestToast());

        View root = question.getWindow().getDecorView();
        // The answer only shows once the question screen has refreshed its list, so the check is
        // polled with a layout each time.
        Ui.waitFor(() -> { CircleTestScreens.layout(root); return CircleTestScreens.shows(root, "在颜色里加一点它的补色"); });
        assertEquals(View.GONE, question.findViewById(R.id.tv_no_data).getVisibility());
        // The answer is stored as the first message of topic-2, the question opened above; its
        // first image URL must point into the file path.
        JsonObject stored = Backend.server().store().find("circleTopics", "topic-2").getAsJsonArray("msgs").get(0).getAsJsonObject();
        assertTrue(stored.getAsJsonArray("imageUrls").get(0).getAsString().contains("/fs/file/"));
    }
}
