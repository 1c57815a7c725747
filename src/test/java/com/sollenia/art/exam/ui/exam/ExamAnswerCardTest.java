/*
 * Starts the theory subject, answers its first question, opens the answer card and taps cell 3. It
 * then hands the card's result back to the question screen and checks that the screen moved to
 * question 3 with the first answer kept. It reuses the answer and names helpers of ExamAnswerTest.
 */
package com.sollenia.art.exam.ui.exam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenia.art.exam.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Backend;
import testsupport.Ui;

/** The answer card numbers the subject's questions and jumps to the one tapped. */
@RunWith(RobolectricTestRunner.class)
public class ExamAnswerCardTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void tappedNumberOpensThatQuestion() {
        Backend.loginAs("13800000001");
        ExamQuActivity qu = Screens.start(Screens.freeSubject("music", "音乐联考乐理视唱模拟", "乐理"));
        Ui.tap(() -> Screens.row(qu.findViewById(R.id.rv_paper_subject), "a小调"));

        Ui.tap(() -> qu.findViewById(R.id.tv_anawer_card));
        // The started request is kept before the card opens, so its result can be handed back to
        // the question screen later.
        ShadowActivity.IntentForResult started = shadowOf(qu).peekNextStartedActivityForResult();
        ExamAnswerCardActivity card = Screens.open(qu);
        RecyclerView cells = card.findViewById(R.id.rv_answer_card_list);
        // The card has one cell per question in the subject, four here.
        assertEquals(4, cells.getAdapter().getItemCount());
        Ui.tap(() -> Screens.row(cells, "3"));

        assertEquals(Activity.RESULT_OK, shadowOf(card).getResultCode());
        Ui.settle();
        // Robolectric does not route results between activities, so after settling, the card's
        // result is delivered to the question screen by hand.
        shadowOf(qu).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(card).getResultIntent());
        assertEquals("3/4", Screens.text(qu, R.id.tv_subject_qu_page));
        assertEquals("判断题", Screens.text(qu, R.id.tv_qu_subtitle));
        // The answer given before opening the card is still stored.
        assertEquals("[A]", ExamAnswerTest.names(ExamAnswerTest.answer("q-mt-1")).toString());
    }
}
