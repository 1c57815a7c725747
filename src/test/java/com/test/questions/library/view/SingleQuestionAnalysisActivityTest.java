/*
 * Drives one practice run under Robolectric against the test backend. It logs a seeded student in,
 * opens the practice screen from a host activity, answers question 1 of 4, and opens that
 * question's analysis from the intent the practice screen started for a result. It then checks the
 * analysis figures and hands the analysis result back by hand. Last, it checks that practice moves
 * on to question 2 and that the stored record's first cell has right equal to 0.
 */
package com.test.questions.library.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.test.questions.library.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testsupport.Backend;
import testsupport.Ui;

/** While practising, one question's analysis: the right answer and how others answered it; "next" returns to the next question. */
@RunWith(RobolectricTestRunner.class)
public class SingleQuestionAnalysisActivityTest {
    /**
     * Runs before and after the test, so the counts asserted below come from seed data and no
     * screen opened here outlives the test.
     */
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void analysisOfTheChosenQuestionThenNext() {
        Backend.loginAs(Answering.PHONE);
        Activity host = Answering.host();
        DoTheHomeworkActivity.launch(host, "practice", "practice-theory-1", "乐理");
        DoTheHomeworkActivity practice = Answering.start(DoTheHomeworkActivity.class, Answering.started(host));
        Answering.waitForQuestion(practice, 1, 4);
        Answering.choose(practice, R.id.view_single_choice, 1);
        View viewAnalysis = practice.findViewById(R.id.tv_view_resolution);
        assertEquals(View.VISIBLE, viewAnalysis.getVisibility());
        Answering.tap(viewAnalysis);

        ShadowActivity.IntentForResult opened = shadowOf(practice).getNextStartedActivityForResult();
        SingleQuestionAnalysisActivity analysis = Answering.start(SingleQuestionAnalysisActivity.class, opened.intent);
        TextView answered = analysis.findViewById(R.id.tv_answer_number);
        // The analysis fills in after its backend reply reaches the main thread, so the looper is
        // idled until the right-answer text is not empty, failing after about 30 s.
        Ui.waitFor(() -> text(analysis, R.id.tv_right_answer).length() > 0);
        assertEquals("正确答案：A", text(analysis, R.id.tv_right_answer));
        assertEquals("1", answered.getText().toString());
        assertEquals("1", text(analysis, R.id.answer_number_yes));
        assertEquals("0", text(analysis, R.id.tv_wrong_answer_number));
        assertEquals("100%", text(analysis, R.id.accuracy_rate));

        Answering.tap(analysis.findViewById(R.id.tv_last_question));
        // The tap has to finish the analysis with RESULT_OK, or practice would get no result to
        // act on.
        assertEquals(Activity.RESULT_OK, shadowOf(analysis).getResultCode());
        // Lets every request in flight finish and every reply be handed over before practice gets
        // the result.
        Ui.settle();
        // The result is delivered by hand: receiveResult matches opened.intent to the earlier
        // request and passes RESULT_OK and the analysis result intent to the practice screen.
        shadowOf(practice).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(analysis).getResultIntent());
        Answering.waitForQuestion(practice, 2, 4);
        assertEquals(0, Answering.cells(Answering.record("practice", "practice-theory-1")).get(0).get("right").getAsInt());
    }

    /**
     * Casts whatever the id finds to TextView; an id absent from the screen gives null and so a
     * NullPointerException.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
